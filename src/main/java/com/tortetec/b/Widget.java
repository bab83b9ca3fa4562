package com.tortetec.b;

import org.w3c.dom.Document;

/**
 * Widget is an abstract base class for updatable elements.
 * Subclasses must implement methods for updating the widget with a value,
 * reading the widget's data back from a DOM Document,
 * and returning its XML representation as a string.
 */
public abstract class Widget {

    /**
     * ActorGroup.notifyActors passes each signal here, in actorIds order.
     */
    public abstract void update(int pSignal);

    public abstract void readFrom(Document pDoc);

    public abstract String toXml();
}
