/*
 * Converts dp to pixels by the display density, rounding: 12 dp at density 1.5 gives 18.
 */
package com.norvinor.library.util;

import com.norvinor.library.App;

public class DimensionUtils {

    public static int dpToPx(float dp) {
        return Math.round(dp * App.getContext().getResources().getDisplayMetrics().density);
    }
}
