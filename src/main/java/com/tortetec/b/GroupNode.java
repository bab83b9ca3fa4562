/*
 * Forwards update signals to child Hotspot objects held in children by id, visiting them in the
 * order of childIds, and answers hit tests for one child by id. Two flags, both on at
 * construction, gate each path. setChildIds must run before update while updatable, or the loop
 * reads a null array.
 */
package com.tortetec.b;

import com.tortetec.render.Painter;
import java.util.HashMap;
import java.util.Map;

/**
 * The GroupNode class represents a composite scene object that contains
 * multiple child {@link Hotspot} instances.
 * It coordinates the behaviour of the entire group by delegating
 * hit-testing and update logic to its contained children.
 */
public abstract class GroupNode {

    private Painter controller;
    private boolean hitTestEnabled;
    private boolean updatable;
    protected int[] childIds;
    protected Map children;

    public GroupNode(Painter pController) {
        this.hitTestEnabled = true;
        this.updatable = true;
        this.children = new HashMap();
        this.setController(pController);
    }

    public void setController(Painter pController) {
        this.controller = pController;
    }

    /**
     * Copies the ids, so later changes to the caller's array do not alter the visiting order.
     */
    protected void setChildIds(int[] pChildIds) {
        this.childIds = new int[pChildIds.length];

        for (int i = 0; i < pChildIds.length; ++i) {
            this.childIds[i] = pChildIds[i];
        }

    }

    public boolean hitTest(int pHotspotId, double pX, double pY) {
        // When disabled it returns false without looking up the child; an id missing from children
        // makes the call throw.
        return this.hitTestEnabled ? ((Hotspot) this.children.get(pHotspotId)).contains(pX, pY) : false;
    }

    public void update(int pSignal) {
        if (this.updatable) {
            for (int i = 0; i < this.childIds.length; ++i) {
                ((Hotspot) this.children.get(this.childIds[i])).update(pSignal);
            }
        }

    }

    public void setHitTestEnabled(boolean pHitTestEnabled) {
        this.hitTestEnabled = pHitTestEnabled;
    }

    public Painter getController() {
        return this.controller;
    }

    public void setUpdatable(boolean pUpdatable) {
        this.updatable = pUpdatable;
    }

    public boolean isHitTestEnabled() {
        return this.hitTestEnabled;
    }

    public boolean isUpdatable() {
        return this.updatable;
    }
}
