package com.tortetec.b;

/**
 * Hotspot is an abstract base class that represents an interactive
 * square hotspot. It provides common positioning and
 * enabling logic, requiring subclasses to implement
 * the activation behavior.
 */
public abstract class Hotspot {

    protected double originX;
    protected double originY;
    protected double size;
    private boolean enabled = false;

    public abstract void activate(int pSignal);

    /**
     * Edges count as inside. For example, origin (10,10) with size 5 covers 10 to 15 on both axes.
     */
    public boolean contains(double pPx, double pPy) {
        return pPx >= this.originX && pPx <= this.originX + this.size && pPy >= this.originY && pPy <= this.originY + this.size;
    }

    /**
     * A hotspot starts disabled, so update does nothing until setEnabled(true) is called.
     */
    public void update(int pSignal) {
        if (this.enabled) {
            this.activate(pSignal);
        }

    }

    public void setEnabled(boolean pEnabled) {
        this.enabled = pEnabled;
    }
}
