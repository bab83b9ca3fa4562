package com.tortetec.b;

import org.w3c.dom.Document;

/**
 * Saveable is an abstract base class for objects that report a status value,
 * return their XML representation, and read themselves back from a DOM Document.
 */
public abstract class Saveable {

    /**
     * ActorGroup.computeStatus treats -9 from this as no status and moves on to the next source.
     */
    public abstract int checkStatus();

    public abstract String toXml();

    public abstract void readFrom(Document pDoc);
}
