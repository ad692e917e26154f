/*
 * Builds a tip popup in code: a FrameLayout whose padding forms a coloured rim around a TextView
 * bubble, and each has its own GradientDrawable. The setters only change these views and
 * drawables, so they can be called in any order before show. dp values are converted to pixels on
 * every call.
 */
package com.norvinor.library.ui.widget.popup;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norvinor.library.util.DimensionUtils;

/** A text bubble in a rim of the shadow colour as wide as the margin. Sizes in dp, text in sp. */
public class MenuTipPopup extends BasePopup {

    private final FrameLayout frame;
    private final TextView textView;
    /**
     * Separate drawables let the bubble and the rim take different colours while sharing one
     * corner radius.
     */
    private final GradientDrawable bubble = new GradientDrawable();
    private final GradientDrawable shadow = new GradientDrawable();

    public MenuTipPopup(View anchor) {
        super(anchor);
        frame = new FrameLayout(anchor.getContext());
        frame.setBackground(shadow);
        textView = new TextView(anchor.getContext());
        textView.setBackground(bubble);
        frame.addView(textView);
        popupWindow.setContentView(frame);
    }

    public void setText(CharSequence text) {
        textView.setText(text);
    }

    public void setTextSize(float size) {
        textView.setTextSize(size);
    }

    public void setTextColor(int color) {
        textView.setTextColor(color);
    }

    public void setPadding(int padding) {
        int px = DimensionUtils.dpToPx(padding);
        // The same padding on all four sides: 12 dp on a density-2 screen gives 24 px each.
        textView.setPadding(px, px, px, px);
    }

    public void setGravity(int gravity) {
        textView.setGravity(gravity);
    }

    public void setTipHeight(int height) {
        textView.setHeight(DimensionUtils.dpToPx(height));
    }

    public void setBackgroundColor(int color) {
        bubble.setColor(color);
    }

    public void setShadowColor(int color) {
        shadow.setColor(color);
    }

    public void setRadius(int radius) {
        int px = DimensionUtils.dpToPx(radius);
        // Both drawables get the radius, so the rim's corners follow the bubble's.
        bubble.setCornerRadius(px);
        shadow.setCornerRadius(px);
    }

    public void setMargin(int margin) {
        int px = DimensionUtils.dpToPx(margin);
        frame.setPadding(px, px, px, px);
    }

    public void setSpacing(int spacing) {
        // Stored in pixels in the inherited field, which locate subtracts when placing the popup
        // above the anchor.
        this.spacing = DimensionUtils.dpToPx(spacing);
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        popupWindow.setOnDismissListener(listener);
    }
}
