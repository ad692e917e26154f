/*
 * Re-exports one colour resource id from the generated R class as a public constant.
 */
package com.norvinor;

/** Colours that the library paints with, equal to aapt's R.color fields. */
public final class ColorRes {

    public static final int black_50 = R.color.black_50;
}
