/*
 * Singleton over the private "config" preferences that records whether the one-time menu tip has
 * been shown.
 */
package com.norvinor.library.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.norvinor.library.App;

/** Settings kept in SharedPreferences. */
public class ConfigManager {

    private static final ConfigManager INSTANCE = new ConfigManager();

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    /** True the first time it is asked on an install, false after. */
    public boolean shouldShowMenuTip() {
        SharedPreferences preferences = App.getContext().getSharedPreferences("config", Context.MODE_PRIVATE);
        if (preferences.getBoolean("menu_tip_shown", false)) {
            return false;
        }
        // The tip is marked as shown when this is asked, not when it is dismissed. apply writes to
        // disk in the background but updates the in-memory value at once, so a second call returns
        // false.
        preferences.edit().putBoolean("menu_tip_shown", true).apply();
        return true;
    }
}
