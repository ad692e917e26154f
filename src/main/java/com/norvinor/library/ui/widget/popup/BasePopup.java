/*
 * Wraps a PopupWindow tied to an anchor view and places it at window coordinates worked out from
 * the anchor and the measured content. Subclasses supply the content and may set the width and
 * spacing. show then measures the content in locate and positions it centred horizontally on the
 * anchor, either above it with a gap of spacing pixels or centred vertically. The touch
 * interceptor and setOutsideDismiss together decide whether an outside tap closes it.
 */
package com.norvinor.library.ui.widget.popup;

import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A PopupWindow by its anchor: show position 129 puts it above, centred across; 132 centres it.
 */
abstract class BasePopup {

    private static final int POSITION_CENTER = 132;
    protected final PopupWindow popupWindow = new PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
    private final View anchor;
    /**
     * Any value other than POSITION_CENTER, including the initial 0, places the popup above the
     * anchor.
     */
    private int showPosition;
    private boolean outsideDismiss;
    /**
     * Gap in pixels between the popup's bottom and the anchor's top when the popup is above;
     * ignored when it is centred.
     */
    protected int spacing;

    BasePopup(View anchor) {
        this.anchor = anchor;
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Unless outside touches dismiss it, one outside stops here, before it closes it.
                return !outsideDismiss && (event.getX() < 0 || event.getY() < 0
                        || event.getX() >= v.getWidth() || event.getY() >= v.getHeight());
            }
        });
    }

    public void setShowPosition(int showPosition) {
        this.showPosition = showPosition;
    }

    public void setOutsideDismiss(boolean outsideDismiss) {
        this.outsideDismiss = outsideDismiss;
        popupWindow.setOutsideTouchable(outsideDismiss);
    }

    /** A cancelable popup takes key focus, so Back reaches it and closes it. */
    public void setCancelable(boolean cancelable) {
        popupWindow.setFocusable(cancelable);
    }

    /** Shows the popup now, or after a layout while the anchor has no window or place. */
    public void show() {
        // The anchor's position and size mean nothing before it is attached and laid out.
        if (anchor.isAttachedToWindow() && anchor.isLaidOut()) {
            int[] location = locate();
            popupWindow.showAtLocation(anchor, Gravity.TOP | Gravity.START, location[0], location[1]);
        } else {
            // Retries on the anchor's message queue and posts again until both checks pass.
            anchor.post(new Runnable() {
                @Override
                public void run() {
                    show();
                }
            });
        }
    }

    protected int[] locate() {
        View content = popupWindow.getContentView();
        int width = popupWindow.getWidth();
        // A set width is measured exactly; otherwise the content may take up to the root view's
        // width. The height is unconstrained.
        content.measure(width > 0 ? View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY)
                        : View.MeasureSpec.makeMeasureSpec(anchor.getRootView().getWidth(), View.MeasureSpec.AT_MOST),
                View.MeasureSpec.UNSPECIFIED);
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        // Example: an anchor at x 100 that is 400 wide, with content 200 wide, gives x = 100 + 100
        // = 200.
        location[0] += (anchor.getWidth() - content.getMeasuredWidth()) / 2;
        // Above: an anchor top of 800, content 150 tall and spacing 6 give y = 644.
        location[1] += showPosition == POSITION_CENTER ? (anchor.getHeight() - content.getMeasuredHeight()) / 2
                : -content.getMeasuredHeight() - spacing;
        return location;
    }
}
