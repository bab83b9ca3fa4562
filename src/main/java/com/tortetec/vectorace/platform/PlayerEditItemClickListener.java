package com.tortetec.vectorace.platform;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

/**
 * Opens the name dialog for a new player with the clicked icon.
 */
class PlayerEditItemClickListener implements AdapterView.OnItemClickListener {

    /** Parent object passed to our constructor. */
    final SelectPlayerScreen owner;
    /** List of icon names. */
    private final String[] names;

    /**
     * Constructor.
     *
     * @param o     - Screen this object belongs to
     * @param names - List of icon names
     */
    PlayerEditItemClickListener(final SelectPlayerScreen o, final String[] names) {
        owner = o;
        this.names = names;
    }

    @Override
    public void onItemClick(final AdapterView<?> a, final View v, final int position,
                            final long id) {
        // These names are icon ids, in the same order as the icons shown in the grid.
        final String img = names[position];
        final AlertDialog dialog = owner.createNameDialog(img);
        // The player is added only when OK is pressed; the dialog itself stores nothing.
        dialog.show();
    }
}
