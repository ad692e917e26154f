/*
 * Re-exports two layout resource ids from the generated R class as public constants.
 */
package com.norvinor;

/** Layouts that the library inflates, equal to aapt's R.layout fields. */
public final class LayoutRes {

    public static final int operate_bottom_actionbar = R.layout.operate_bottom_actionbar;
    public static final int pop_tip = R.layout.pop_tip;
}
