/*
 * Re-exports three string resource ids, which the dialog tests pass to the ById dialog helpers.
 */
package com.norvinor;

/** Strings that the library shows, equal to aapt's R.string fields. */
public final class StringRes {

    public static final int bottom_menu_tip = R.string.bottom_menu_tip;
    public static final int confirm = R.string.confirm;
    public static final int cancel = R.string.cancel;
}
