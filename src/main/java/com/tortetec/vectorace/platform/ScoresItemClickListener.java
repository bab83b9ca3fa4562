package com.tortetec.vectorace.platform;

import android.view.View;
import android.widget.AdapterView;

/**
 * Clicking one of the scores does nothing.
 */
class ScoresItemClickListener implements AdapterView.OnItemClickListener {

    /** Parent object passed to our constructor. */
    final ScoresScreen scoresScreen;

    /**
     * Constructor.
     *
     * @param o Screen this object belongs to
     */
    ScoresItemClickListener(final ScoresScreen o) {
        scoresScreen = o;
    }

    /**
     * Installed each time refreshScores fills the grid; tapping a score row has no effect.
     */
    @Override
    public void onItemClick(final AdapterView<?> arg0, final View arg1, final int position,
                            final long arg3) {
    }
}
