/*
 * Reads the orientation and the bottom menu labels through App's context, so both need
 * App.onCreate to have run.
 */
package com.norvinor.library;

import android.content.res.Configuration;

import com.norvinor.R;

import java.util.Arrays;
import java.util.List;

public class DeviceUtils {

    public static boolean isLandscape() {
        return App.getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /** The bottom menu's labels, from the bottom_menu string array. */
    public static List<String> getMenuList() {
        // The returned list has a fixed size and rejects add and remove.
        return Arrays.asList(App.getContext().getResources().getStringArray(R.array.bottom_menu));
    }
}
