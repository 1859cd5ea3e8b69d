/*
 * Stores one boolean setting under a fixed key in the app's default shared preferences.
 */
package com.mivorio.dev335074.app436073;

import android.content.Context;
import android.support.v7.preference.PreferenceManager;

final class SettingsUtils {

    static final String SETTING_KEY = "setting";

    private SettingsUtils() {
    }

    static void updateSetting(Context context, boolean value) {
        // apply() updates the in-memory preferences at once and writes to disk in the background.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(SETTING_KEY, value).apply();
    }
}
