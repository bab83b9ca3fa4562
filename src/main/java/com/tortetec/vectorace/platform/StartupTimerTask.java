package com.tortetec.vectorace.platform;

import java.util.TimerTask;

/**
 * Timer task that tells the startup activity to launch the main activity.
 */
class StartupTimerTask extends TimerTask {

    /** The startup activity. */
    final StartupActivity2 activity;

    /**
     * Constructor.
     *
     * @param a - the activity
     */
    StartupTimerTask(final StartupActivity2 a) {
        super();
        activity = a;
    }

    @Override
    public void run() {
        // A java.util.Timer runs this on its own background thread, not the UI thread.
        activity.launchMain();
    }
}
