package com.tortetec.b;

import org.w3c.dom.Document;

/**
 * Saveable is an abstract base class for objects that report a status value
 * and a tag name, and that write themselves into a DOM Document.
 */
public abstract class Saveable {

    /**
     * ActorGroup.computeStatus treats -9 from this as no status and moves on to the next source.
     */
    public abstract int getId();

    public abstract String getTagName();

    public abstract void writeTo(Document pDoc);
}
