/*
 * Re-exports the ids by which the bar's menu, indicator, pause and resume layouts and the confirm
 * dialog's views are found, so tests and callers reach them in one place.
 */
package com.norvinor;

/** Ids of the views that the library looks up, equal to aapt's R.id fields. */
public final class IdRes {

    public static final int layout_pause = R.id.layout_pause;
    public static final int layout_resume = R.id.layout_resume;
    public static final int rv = R.id.rv;
    public static final int indicator = R.id.indicator;
    public static final int tv_tip = R.id.tv_tip;
    public static final int btn_confirm = R.id.btn_confirm;
    public static final int btn_cancel = R.id.btn_cancel;
}
