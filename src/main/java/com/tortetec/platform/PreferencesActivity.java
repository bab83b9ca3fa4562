/*
 * Loads the settings screen from its XML resource on creation; the framework then shows each
 * setting and stores the choices made on it.
 */
package com.tortetec.platform;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.tortetec.vectorace.R;

/**
 * Shows the settings of res/xml/preferences.xml: music, sound, expert mode, colour-blind themes,
 * demo and the length of the vector tail.
 */
public class PreferencesActivity extends PreferenceActivity {

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
	}
}
