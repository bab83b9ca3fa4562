package com.tortetec.b;

/**
 * The Action class is an abstract class that provides basic functionality for a step.
 * <p>
 * It provides logic for:
 * <ul>
 *     <li>Executing steps associated with a {@link Session}</li>
 *     <li>Tracking the step's index and whether it has run</li>
 * </ul>
 */
public abstract class Action {

    protected Session owner;
    protected boolean done;
    protected int index;
    protected boolean active;

    /**
     * The index stays -1 until Session.addStep sets it. A step starts active and not done.
     */
    public Action(Session pSession) {
        this.owner = pSession;
        this.done = false;
        this.index = -1;
        this.active = true;
    }

    public abstract int evaluate(int pValue);

    public abstract void execute();

    public void setIndex(int pIndex) {
        this.index = pIndex;
    }

    public boolean isDone() {
        return this.done;
    }

    /**
     * done is set only after execute returns, so an exception from execute leaves it false.
     */
    public void run() {
        this.execute();
        this.done = true;
    }

    public int getIndex() {
        return this.index;
    }

    public boolean isActive() {
        return this.active;
    }
}
