package com.tortetec.vectorace.platform;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.tortetec.platform.AlertHelper;
import com.tortetec.platform.ItemAdapter;
import com.tortetec.vectorace.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A page handling the select player screen, including both adding and removing players, as these
 * modes are implemented by the same page.
 */
public class SelectPlayerScreen {

    /** The activity. */
    MainActivity activity;

    /** The player slot this screen works on. */
    int playerSlot;

    /**
     * The mode: 0 = select player, 1 = add player, 2 = delete player.
     */
    private int mode = 0;

    /** Last selected position of the player type spinner. */
    int selectedType = -1;

    /**
     * Constructor.
     *
     * @param a - the activity
     * @param p - the player slot we will interact with
     */
    public SelectPlayerScreen(final MainActivity a, final int p) {
        activity = a;
        playerSlot = p;
    }

    /**
     * Adds a human player, or shows an error if that fails.
     *
     * @param sPlayerName - player name
     * @param image       - image to represent the player
     */
    void addPlayer(final String sPlayerName, final String image) {
        // "Humanoid" must match the type string used when querying human players. A false return
        // means the store refused the player.
        if (!activity.getScoreStore().addPlayer(sPlayerName, image, "Humanoid")) {
            // Report through general purpose error message display.
            AlertHelper.showMessage(activity,
                                    activity.getResources().getString(R.string.cannot_add_player),
                                    true);
        } else {
            // On success this returns to select mode, so mode goes back to 0.
            showSelectPlayer();
        }
    }

    /**
     * Set the visibility of the buttons frame; it is only shown for player slot 1.
     *
     * @param visible - true if visible
     */
    private void setButtonsVisible(final boolean visible) {
        final LinearLayout buttonsFrame =
                (LinearLayout) activity.findViewById(R.id.buttonsFrame);
        // Only slot 1 ever shows the buttons. INVISIBLE hides them but keeps their layout space.
        if (!visible || playerSlot != 1) {
            buttonsFrame.setVisibility(View.INVISIBLE);
        } else {
            buttonsFrame.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets up a click listener hook for the edit click.
     *
     * @param imageIds - the icon images
     */
    private void setEditClickListener(String[] imageIds) {
        final GridView grid = (GridView) activity.findViewById(R.id.playersList);
        grid.setOnItemClickListener(new PlayerEditItemClickListener(this, imageIds));
    }

    /**
     * Display the grid of players.
     *
     * @param listName  - the names
     * @param listImage - the icon images
     */
    private void showPlayerGrid(final String[] listName, final String[] listImage) {
        final GridView grid = (GridView) activity.findViewById(R.id.playersList);
        grid.setAdapter(new ItemAdapter(activity, R.layout.list_elem_label_icon,
                                        listName, listImage));
    }

    /**
     * Initialize add delete
     *
     * @param title - title
     */
    private void showAddDeleteScreen(final String title) {
        // setContentView replaces the whole layout, so views must be looked up after this call.
        activity.setContentView(R.layout.add_delete_player);
        final TextView idSelectmsg = (TextView) activity.findViewById(R.id.selectMsg);
        idSelectmsg.setText(title);
        final Button back = (Button) activity.findViewById(R.id.backBtn);
        back.setOnClickListener(new BackClickListener(this));
    }

    /**
     * Sets up a click listener hook for deleting the clicked player.
     */
    private void setDeleteClickListener(final String[] imageIds) {
        final GridView grid = (GridView)activity.findViewById(R.id.playersList);
        // In delete mode the array passed holds player names, and the listener deletes by that
        // name.
        grid.setOnItemClickListener(new AnonymousPlayerItemClickListener(this, imageIds));
    }

    /**
     * Sets up a click listener hook for normal player select clicking.
     */
    private void setPlayerClickListener(final String[] listName, final String[] listImage) {
        final GridView grid = (GridView)activity.findViewById(R.id.playersList);
        grid.setOnItemClickListener(new PlayerChoiceItemClickListener(this, listName, listImage));
    }

    /**
     * Generate the player name dialog.
     *
     * @param img - the icon
     */
    final AlertDialog createNameDialog(final String img) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        final LayoutInflater factory = LayoutInflater.from(activity);
        // Inflated without a parent because the dialog builder attaches the view.
        final View textEntryView = factory.inflate(R.layout.alert_dialog_text_entry, null);
        builder.setIcon(activity.getResources().getIdentifier(img, "drawable",
                                                         "com.tortetec.vectorace"));
        builder.setView(textEntryView);
        builder.setTitle(activity.getResources().getString(R.string.player_name_dialog_title));
        final EditText entry = (EditText) textEntryView.findViewById(R.id.name_entry);
        // The OK listener reads the entry field when clicked, so it gets the text typed so far.
        builder.setPositiveButton(activity.getResources().getString(R.string.player_name_dialog_ok),
                                  new NameEntryOkListener(this, entry, img));
        builder.setNegativeButton(activity.getResources().getString(R.string.player_name_dialog_cancel),
                                  new NameEntryCancelListener(this));
        return builder.create();
    }

    /**
     * Shows the select player screen.
     */
    final void showSelectPlayer() {
        // Resetting mode makes goBack leave to the menu and resumeMode return here.
        mode = 0;
        activity.setContentView(R.layout.selectplayer);
        final Spinner playerTypeSpinner = (Spinner) activity.findViewById(R.id.playerType);

        String[] listTypes = null;
        // The type listener maps spinner positions according to this order. Slot 1 lists Human
        // first; other slots list Android first and add 'No one' at position 2.
        if (playerSlot == 1) {
            listTypes =
                new String[]{activity.getResources().getString(R.string.human),
                             activity.getResources().getString(R.string.android)};
        } else {
            listTypes =
                new String[]{activity.getResources().getString(R.string.android),
                             activity.getResources().getString(R.string.human),
                             activity.getResources().getString(R.string.no_one)};
        }

        ArrayAdapter<String> adapter =
            new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item, listTypes);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        playerTypeSpinner.setAdapter(adapter);
        playerTypeSpinner.setOnItemSelectedListener(new PlayerTypeSelectedListener(this));

        // Restore the selected type if applicable.
        if (selectedType < 0 || selectedType == 2) {
            // The unset value -1 and 'No one' fall back to the first entry instead of being
            // restored.
            selectedType = 0;
        } else {
            // Restoring the selection makes the type listener show the matching player list.
            playerTypeSpinner.setSelection(selectedType);
        }

        final Button addBtn = (Button) activity.findViewById(R.id.addPlayerBtn);
        addBtn.setOnClickListener(new AddPlayerClickListener(this));

        final Button deleteBtn = (Button) activity.findViewById(R.id.deletePlayerBtn);
        deleteBtn.setOnClickListener(new DeletePlayerClickListener(this));
    }

    /**
     * Shows the human players to choose from.
     */
    final void chooseHumanPlayer() {
        // The buttons are shown only here, because adding and deleting apply to human players
        // only.
        showPlayerList("Humanoid");
        setButtonsVisible(true);
    }

    /**
     * To choose Android player.
     */
    final void chooseAndroidPlayer() {
        showPlayerList("Android");
        setButtonsVisible(false);
    }

    /**
     * Show icons that can be used for adding players.
     */
    final void showAddPlayer() {
        mode = 1; // Adding player.
        final String title = activity.getResources().getString(R.string.add_player_msg);
        showAddDeleteScreen(title);
        // Icon ids and names are paired by index, and the click listener receives the ids.
        final String[] imageIds = activity.getResources().getStringArray(R.array.people_icons);
        showPlayerGrid(activity.getResources().getStringArray(R.array.people_names), imageIds);
        setEditClickListener(imageIds);
    }

    /**
     * Show players that can be deleted.
     */
    final void showDeletePlayer() {
        mode = 2; // Deleting player.
        final String title = activity.getResources().getString(R.string.delete_player_msg);

        showAddDeleteScreen(title);
        // Show the human players except the first one.
        List<String> listName = new ArrayList<String>();
        List<String> listImage = new ArrayList<String>();
        // The query must return at least one human, since the first entry is removed.
        activity.getScoreStore().queryPlayers(listName, listImage, "Humanoid");
        // The first human is taken off the list so that it can never be deleted.
        listName.remove(0);
        listImage.remove(0);
        String[] names = new String[listName.size()];
        listName.toArray(names);
        String[] images = new String[listImage.size()];
        listImage.toArray(images);

        // The grid and the listener get the same trimmed arrays, so their positions match.
        showPlayerGrid(names, images);
        setDeleteClickListener(names);
    }

    /**
     * Show the player list for the specified player type
     *
     * @param playerType player type - Humanoid / Android
     */
    private void showPlayerList(final String playerType) {
        List<String> listName = new ArrayList<String>();
        List<String> listImage = new ArrayList<String>();
        activity.getScoreStore().queryPlayers(listName, listImage, playerType);
        String[] names = new String[listName.size()];
        listName.toArray(names);
        String[] images = new String[listImage.size()];
        listImage.toArray(images);

        showPlayerGrid(names, images);
        // The listener gets the same arrays as the grid, so a clicked position picks the matching
        // name and icon.
        setPlayerClickListener(names, images);
    }

    /** Resume the mode we left the select player screen with. */
    public void resumeMode() {
        switch (mode) {
            case 0:
                showSelectPlayer();
                break;
            case 1:
                showAddPlayer();
                break;
            case 2:
                showDeletePlayer();
                break;
            default:
                // Saved modes are always 0 to 2, so nothing is redrawn for any other value.
                break;
        }
    }

    /**
     * Restore our state after a pause.
     *
     * @param state the saved Parcelable representing this view
     */
    public void restoreState(final Parcelable state) {
        // Only restores the fields; resumeMode redraws. Missing keys read as 0.
        mode = ((Bundle) state).getInt("SelectPlayer.Key1");
        selectedType = ((Bundle) state).getInt("SelectPlayer.Key2");
    }

    /**
     * Save our state for a pause.
     *
     * @return the Parcelable representing this view
     */
    public Parcelable saveState() {
        final Bundle bundle = new Bundle();
        bundle.putInt("SelectPlayer.Key1", mode);
        bundle.putInt("SelectPlayer.Key2", selectedType);
        return bundle;
    }

    /**
     * Handle the back button when leaving this page.
     */
    public void goBack() {
        // From add or delete mode, back returns to player selection; from selection it goes to the
        // menu.
        if (mode == 0) {
            activity.showMenu();
        } else {
            showSelectPlayer();
        }
    }
}
