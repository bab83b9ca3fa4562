package com.tortetec.vectorace.platform;

import android.view.View;

/**
 * Player screen 'back' click.
 */
class BackClickListener implements View.OnClickListener {

    /** Parent object passed to our constructor. */
    final SelectPlayerScreen selectPlayer;

    /**
     * Constructor.
     *
     * @param o Screen this object belongs to
     */
    BackClickListener(final SelectPlayerScreen o) {
        selectPlayer = o;
    }

    /**
     * Rebuilding the select screen also sets mode back to 0, whether add or delete was showing.
     */
    @Override
    public void onClick(final View v) {
        // Back from delete/add to select.
        selectPlayer.showSelectPlayer();
    }
}
