package com.tortetec.vectorace.platform;

import android.content.DialogInterface;
import android.widget.EditText;

/**
 * Player dialog 'Ok'.
 */
class NameEntryOkListener implements DialogInterface.OnClickListener {

    /** Parent object passed to our constructor. */
    final SelectPlayerScreen owner;
    /** The entry field that users typed the name into. */
    private final EditText entry;
    /** The image name for the new player. */
    private final String img;

    /**
     * Constructor.
     *
     * @param o     - Screen this object belongs to
     * @param entry - entry field
     * @param img   - image name
     */
    NameEntryOkListener(final SelectPlayerScreen o, final EditText entry, final String img) {
        owner = o;
        this.entry = entry;
        this.img = img;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int whichButton) {
        // The name is passed on exactly as typed, even when empty. addPlayer shows a message if
        // the store refuses it.
        final String value = entry.getText().toString();
        owner.addPlayer(value, img);
    }
}
