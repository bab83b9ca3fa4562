package com.tortetec.vectorace.platform;

import android.view.View;

/**
 * Player screen 'add player' click.
 */
class AddPlayerClickListener implements View.OnClickListener {

    /** Parent object passed to our constructor. */
    final SelectPlayerScreen selectPlayer;

    /**
     * Constructor.
     *
     * @param o Screen this object belongs to
     */
    AddPlayerClickListener(final SelectPlayerScreen o) {
        selectPlayer = o;
    }

    @Override
    public void onClick(final View v) {
        // Switches to mode 1 and shows the icons to pick a new player from.
        selectPlayer.showAddPlayer();
    }
}
