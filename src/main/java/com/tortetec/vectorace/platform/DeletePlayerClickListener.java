package com.tortetec.vectorace.platform;

import android.view.View;

/**
 * Player screen 'delete player' click.
 */
class DeletePlayerClickListener implements View.OnClickListener {

    /** Parent object passed to our constructor. */
    final SelectPlayerScreen selectPlayer;

    /**
     * Constructor.
     *
     * @param o Screen this object belongs to
     */
    DeletePlayerClickListener(final SelectPlayerScreen o) {
        selectPlayer = o;
    }

    @Override
    public void onClick(final View v) {
        // Switches to mode 2 and lists every human except the first.
        selectPlayer.showDeletePlayer();
    }
}
