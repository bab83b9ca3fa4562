package com.tortetec.vectorace.platform;

import android.view.View;
import android.widget.AdapterView;

import com.tortetec.vectorace.R;

/**
 * Lets user make a selection from the player combo box.
 */
class PlayerTypeSelectedListener implements AdapterView.OnItemSelectedListener {

    /** Parent object passed to our constructor. */
    final SelectPlayerScreen selectPlayer;

    /**
     * Constructor.
     *
     * @param o Screen this object belongs to
     */
    PlayerTypeSelectedListener(final SelectPlayerScreen o) {
        selectPlayer = o;
    }

    /**
     * Positions follow the list order built in showSelectPlayer. Only slots 1 and 2 map to player
     * lists.
     */
    @Override
    public void onItemSelected(final AdapterView<?> arg0, final View arg1, final int position,
                               final long arg3) {
        // Split into players and show corresponding playerlist.
        if (selectPlayer.playerSlot == 1 && position == 0 ||
            selectPlayer.playerSlot == 2 && position == 1) {
            selectPlayer.chooseHumanPlayer();
        } else if (selectPlayer.playerSlot == 1 && position == 1 ||
                   selectPlayer.playerSlot == 2 && position == 0) {
            // For slot 2, position 2 is 'No one'. The guard skips it when it was already the last
            // selection, so it is not saved and left again.
            selectPlayer.chooseAndroidPlayer();
        } else if (position == 2 && selectPlayer.selectedType != 2) {
            // 'No one' is only offered for player 2.
            selectPlayer.activity.savePlayer(selectPlayer.playerSlot,
                                             selectPlayer.activity.getResources().
                                                     getString(R.string.no_one), "android_none");
            selectPlayer.activity.showMenu();
        }
        // Recorded after acting, so the 'No one' check above compares against the previous
        // selection.
        selectPlayer.selectedType = position;
    }

    @Override
    public void onNothingSelected(final AdapterView<?> arg0) {
    }
}
