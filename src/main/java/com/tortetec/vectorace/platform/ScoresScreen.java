package com.tortetec.vectorace.platform;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.Spinner;

import com.tortetec.platform.DualLabelAdapter;
import com.tortetec.vectorace.R;

import java.util.ArrayList;
import java.util.List;

/** manage the scores screen. */
public class ScoresScreen {

    /** Selected scenery index. We also use this as a flag to show whether we have initialized. */
    int selectedIndex = -1;

    /** The activity. */
    private MainActivity activity;

    /** The names. */
    private String[] sceneryNames;

    /** The identifiers. */
    private String[] sceneryIds;

    /**
     * Constructor.
     *
     * @param a - the main activity
     */
    public ScoresScreen(final MainActivity a) {
        activity = a;
        sceneryNames = a.getResources().getStringArray(R.array.scenery_names);
        // Names and ids are paired by index, so both arrays must have the same length and order.
        sceneryIds = a.getResources().getStringArray(R.array.scenery_ids);
    }

    /**
     * Refresh the scores on the screen.
     */
    final void refreshScores() {
        // Read race mode.
        final SharedPreferences sharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());
        // Scores are kept per mode. Expert mode counts as off when the preference has never been
        // set.
        final String mode = activity.getScoreStore().modeName(
                sharedPreferences.getBoolean("expertModePref", false));

        // Get the scores and populate the grid.
        List<String> listName = new ArrayList<String>();
        List<String> listTime = new ArrayList<String>();
        List<String> listWinner = new ArrayList<String>();
        // selectedIndex must already be a valid index here, because -1 would fail when indexing
        // sceneryIds.
        activity.getScoreStore().queryScores(mode, sceneryIds[selectedIndex], listName,
                                             listTime, listWinner);
        String[] names = new String[listName.size()];
        listName.toArray(names);
        String[] times = new String[listTime.size()];
        listTime.toArray(times);
        String[] winners = new String[listWinner.size()];
        listWinner.toArray(winners);
        final GridView grid = (GridView)activity.findViewById(R.id.scoresList);
        // The columns are passed as names, winners, times, which differs from the order the query
        // fills them.
        grid.setAdapter(new DualLabelAdapter(activity, R.layout.list_elem_label_icon_label,
                        names, winners, times));
        grid.setOnItemClickListener(new ScoresItemClickListener(this));
    }

    /** Shows the scores screen. */
    public void show() {
        // Set the content of the scenery spinner for current scores.
        activity.setContentView(R.layout.scores);
        final Spinner spinner = (Spinner) activity.findViewById(R.id.scenery);
        final ArrayAdapter<String> adapter =
                new ArrayAdapter<String>(activity,
                                         android.R.layout.simple_spinner_item, sceneryNames);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        // The grid is filled by this listener when the spinner reports its selection, not directly
        // in show.
        spinner.setOnItemSelectedListener(new SceneryItemSelectedListener(this));

        // Choose our default scenery.
        if (selectedIndex < 0) {
            // Set the group to the selected scenery.
            final SharedPreferences sharedPreferences =
                    PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());
            // An unset or unknown scenery preference leaves the first scenery selected.
            final String sceneryId = sharedPreferences.getString("sceneryPref", "");
            selectedIndex = 0;
            for (int ii = 0; ii < sceneryIds.length; ii++) {
                if (sceneryId.equals(sceneryIds[ii])) {
                    selectedIndex = ii;
                    break;
                }
            }
        }

        spinner.setSelection(selectedIndex);
    }

    /**
     * Restore our state after a pause.
     *
     * @param state the saved Parcelable representing this view
     */
    public void restoreState(final Parcelable state) {
        final Bundle bundle = (Bundle) state;
        // Bundle.getInt returns 0 when the key is absent.
        selectedIndex = bundle.getInt("Scores.Key1");
    }

    /**
     * Save our state for a pause.
     *
     * @return the Parcelable representing this view
     */
    public Parcelable saveState() {
        final Bundle bundle = new Bundle();
        bundle.putInt("Scores.Key1", selectedIndex);
        return bundle;
    }

    /** Forgets the selected scenery. */
    public void reset() {
        // The next show reads the scenery preference again.
        selectedIndex = -1;
    }
}
