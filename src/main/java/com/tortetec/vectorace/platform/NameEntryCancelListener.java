package com.tortetec.vectorace.platform;

import android.content.DialogInterface;

/**
 * Player dialog 'cancel'.
 */
class NameEntryCancelListener implements DialogInterface.OnClickListener {

    /** Parent object passed to our constructor. */
    final SelectPlayerScreen owner;

    /**
     * Constructor.
     *
     * @param o Screen this object belongs to
     */
    NameEntryCancelListener(final SelectPlayerScreen o) {
        owner = o;
    }

    /**
     * The dialog closes itself and add mode stays on screen.
     */
    @Override
    public void onClick(final DialogInterface dialog, final int whichButton) {
        // No action required.
    }
}
