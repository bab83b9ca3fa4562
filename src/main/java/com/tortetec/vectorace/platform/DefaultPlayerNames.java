package com.tortetec.vectorace.platform;

import android.content.Context;

import com.tortetec.vectorace.R;

/**
 * Provider of the default player names.
 */
public class DefaultPlayerNames {

    /**
     * Returns the default human player name.
     *
     * @param ctx the Context
     *
     * @return default human name
     */
    public static String getDefaultHumanName(Context ctx) {
        // Read from resources on every call, so the name follows the current locale.
        return ctx.getResources().getString(R.string.default_human);
    }

    /**
     * Returns the default Android player name.
     *
     * @param ctx the Context
     *
     * @return default Android name
     */
    public static String getDefaultAndroidName(Context ctx) {
        // Same lookup as the human name, using the Android player's string.
        return ctx.getResources().getString(R.string.default_android);
    }
}
