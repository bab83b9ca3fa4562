package com.tortetec.b;

import com.tortetec.render.Painter;
import java.util.HashMap;
import java.util.Map;

/**
 * The ActorGroup class manages a group of {@link Widget} instances
 * and a group of {@link Saveable} status sources.
 * <p>
 * It provides functionality for:
 * <ul>
 *     <li>Distributing update signals to all managed widgets</li>
 *     <li>Reporting the first status that differs from -9</li>
 *     <li>Exposing access to the controller</li>
 * </ul>
 */
public abstract class ActorGroup {

    protected int[] actorIds;
    protected int[] statusSourceIds;
    protected Painter controller;
    protected Map actors;
    protected Map statusSources;

    public ActorGroup(Painter pController) {
        this.actors = new HashMap();
        this.statusSources = new HashMap();
        this.setController(pController);
    }

    public void setController(Painter pController) {
        this.controller = pController;
    }

    /**
     * Copies the ids, so later changes to the caller's array do not affect this group.
     */
    protected void setActorIds(int[] pActorIds) {
        this.actorIds = new int[pActorIds.length];

        for (int i = 0; i < pActorIds.length; ++i) {
            this.actorIds[i] = pActorIds[i];
        }

    }

    protected void setStatusSourceIds(int[] pStatusSourceIds) {
        this.statusSourceIds = new int[pStatusSourceIds.length];

        for (int i = 0; i < pStatusSourceIds.length; ++i) {
            this.statusSourceIds[i] = pStatusSourceIds[i];
        }

    }

    /**
     * setActorIds must run first, because actorIds starts null. Each id must map to a Widget in
     * actors.
     */
    public void notifyActors(int pSignal) {
        for (int i = 0; i < this.actorIds.length; ++i) {
            ((Widget) this.actors.get(this.actorIds[i])).update(pSignal);
        }

    }

    /**
     * Returns the map itself, so entries added by callers are what notifyActors looks up.
     */
    public Map getActors() {
        return this.actors;
    }

    public Painter getController() {
        return this.controller;
    }

    public Map getStatusSources() {
        return this.statusSources;
    }

    /**
     * Returns the first status other than -9 in statusSourceIds order, or -9 when there is none or
     * the list is empty. For example, sources reporting -9, 4, 2 give 4. setStatusSourceIds must
     * run first.
     */
    public int computeStatus() {
        int status = -9;

        for (int i = 0; i < this.statusSourceIds.length; ++i) {
            status = ((Saveable) this.statusSources.get(this.statusSourceIds[i])).checkStatus();
            if (status != -9) {
                break;
            }
        }

        return status;
    }
}
