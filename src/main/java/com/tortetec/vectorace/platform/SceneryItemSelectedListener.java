package com.tortetec.vectorace.platform;

import android.view.View;
import android.widget.AdapterView;

/**
 * A scenery was picked from the spinner; show its scores.
 */
class SceneryItemSelectedListener implements AdapterView.OnItemSelectedListener {

    /** Parent object passed to our constructor. */
    final ScoresScreen scoresScreen;

    /**
     * Constructor.
     *
     * @param o Screen this object belongs to
     */
    SceneryItemSelectedListener(final ScoresScreen o) {
        scoresScreen = o;
    }

    /**
     * The spinner position is used directly as an index into the scenery arrays. This also fires
     * for the initial selection.
     */
    @Override
    public void onItemSelected(final AdapterView<?> arg0, final View arg1, final int position,
                               final long arg3) {
        // Set the value and update the display.
        scoresScreen.selectedIndex = position;
        // selectedIndex has to be updated first, because refreshScores reads it.
        scoresScreen.refreshScores();
    }

    /**
     * The last grid stays on screen when nothing is selected.
     */
    @Override
    public void onNothingSelected(final AdapterView<?> arg0) {
    }
}
