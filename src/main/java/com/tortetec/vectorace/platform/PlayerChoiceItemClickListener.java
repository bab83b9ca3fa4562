package com.tortetec.vectorace.platform;

import android.view.View;
import android.widget.AdapterView;

/**
 * Player selection action.
 */
class PlayerChoiceItemClickListener implements AdapterView.OnItemClickListener {

    /** Parent object passed to our constructor. */
    final SelectPlayerScreen owner;
    /** List of player names. */
    private final String[] names;
    /** Their corresponding image names. */
    private final String[] icons;

    /**
     * Constructor.
     *
     * @param o      - Screen this object belongs to
     * @param names  - List of player names
     * @param images - Their corresponding image names
     */
    PlayerChoiceItemClickListener(final SelectPlayerScreen o, final String[] names,
                                  final String[] images) {
        owner = o;
        this.names = names;
        this.icons = images;
    }

    @Override
    public void onItemClick(final AdapterView<?> a, final View v, final int position,
                            final long id) {
        // The position indexes the arrays the grid was built from, so both must keep the same
        // order.
        final String name = names[position];
        final String icon = icons[position];
        owner.activity.savePlayer(owner.playerSlot, name, icon);
        // The slot is saved before the menu replaces this screen.
        owner.activity.showMenu();
    }
}
