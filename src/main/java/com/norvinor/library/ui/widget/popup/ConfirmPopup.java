/*
 * Base for popups whose content is inflated from a layout resource. Subclasses wire their views in
 * onContentCreated, and setWidth can resize a popup that is already showing.
 */
package com.norvinor.library.ui.widget.popup;

import android.view.LayoutInflater;
import android.view.View;

/** A popup whose content is inflated from a layout and handed to onContentCreated. */
public abstract class ConfirmPopup extends BasePopup {

    public ConfirmPopup(View anchor, int layoutRes) {
        super(anchor);
        View contentView = LayoutInflater.from(anchor.getContext()).inflate(layoutRes, null);
        popupWindow.setContentView(contentView);
        // This runs inside the constructor, so field initialisers and constructor code of a
        // subclass have not run yet.
        onContentCreated(contentView);
    }

    protected abstract void onContentCreated(View contentView);

    public void dismissPopup() {
        popupWindow.dismiss();
    }

    /** Sets the width; a popup that shows is resized and placed again. */
    public void setWidth(int width) {
        popupWindow.setWidth(width);
        if (popupWindow.isShowing()) {
            int[] location = locate();
            // A height of -1 keeps the current height, and the new location re-centres the popup
            // for the new width.
            popupWindow.update(location[0], location[1], width, -1);
        }
    }

    /** The content's own minimum width, its root's android:minWidth. */
    public int getMinWidth() {
        return popupWindow.getContentView().getMinimumWidth();
    }
}
