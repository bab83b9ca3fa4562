package com.tortetec.vectorace.platform;

import android.view.View;
import android.widget.AdapterView;

/**
 * Deletes the clicked player.
 */
class AnonymousPlayerItemClickListener implements AdapterView.OnItemClickListener {

    /** Parent object passed to our constructor. */
    final SelectPlayerScreen owner;
    /** List of player names. */
    private final String[] names;

    /**
     * Constructor.
     *
     * @param o     - Screen this object belongs to
     * @param names - List of player names
     */
    AnonymousPlayerItemClickListener(final SelectPlayerScreen o, final String[] names) {
        owner = o;
        this.names = names;
    }

    @Override
    public void onItemClick(final AdapterView<?> a, final View v, final int position,
                            final long id) {
        // names excludes the first human, so positions line up with the trimmed grid.
        final String name = names[position];
        // The slot is reset to the default human even when the deleted player was not the one
        // assigned to it.
        owner.activity.getScoreStore().deletePlayer(name);
        // Set this slot to the default human player.
        owner.activity.savePlayer(owner.playerSlot,
                                 DefaultPlayerNames.
                                         getDefaultHumanName(owner.activity.getApplicationContext()),
                                 "anonymous");
        // Returns to select mode with mode 0.
        owner.showSelectPlayer();
    }
}
