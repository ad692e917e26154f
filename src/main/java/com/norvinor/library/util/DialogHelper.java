/*
 * Static helpers that show a two-button confirmation popup over a given view, or over an
 * activity's decor view. The overloads fill in defaults step by step: a string resource becomes
 * text through the application context, missing button labels become the confirm and cancel
 * strings, and an omitted cancelable flag becomes true. Every call ends in
 * showViewDialogWithButtonsCancelable, which builds the ConfirmPopup, wires its buttons and sizes
 * it. Click listeners may be null; each button dismisses the popup first and then calls its
 * listener only if one was given.
 */
package com.norvinor.library.util;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.norvinor.IdRes;
import com.norvinor.LayoutRes;
import com.norvinor.StringRes;
import com.norvinor.library.App;
import com.norvinor.library.ui.widget.popup.ConfirmPopup;

public class DialogHelper {

    public static void showViewDialogById(View view,
                                          int messageId,
                                          View.OnClickListener confirmClickListener,
                                          View.OnClickListener cancelClickListener) {
        // messageId must name a string resource; Resources.getString throws if it cannot be found.
        // The text comes from App's context, not from the view's.
        showViewDialog(view, App.getContext().getString(messageId), confirmClickListener, cancelClickListener);
    }

    public static void showActivityDialogByIdCancelable(Activity activity,
                                                        int messageId,
                                                        View.OnClickListener confirmClickListener,
                                                        View.OnClickListener cancelClickListener, boolean cancelable) {
        showActivityDialogCancelable(activity, App.getContext().getString(messageId), confirmClickListener, cancelClickListener, cancelable);
    }

    public static void showActivityDialogById(Activity activity,
                                              int messageId,
                                              View.OnClickListener confirmClickListener,
                                              View.OnClickListener cancelClickListener) {
        // Identical to the cancelable variant with the flag fixed to true.
        showActivityDialogByIdCancelable(activity, messageId, confirmClickListener, cancelClickListener, true);
    }

    public static void showActivityDialog(Activity activity,
                                          CharSequence message,
                                          View.OnClickListener confirmClickListener,
                                          View.OnClickListener cancelClickListener) {
        showActivityDialogCancelable(activity, message, confirmClickListener, cancelClickListener, true);
    }

    public static void showActivityDialogCancelable(Activity activity,
                                                    CharSequence message,
                                                    View.OnClickListener confirmClickListener,
                                                    View.OnClickListener cancelClickListener,
                                                    boolean cancelable) {
        // Returns without showing anything when the activity is finishing or has no window, and
        // the caller gets no signal that the dialog was skipped. Otherwise the decor view becomes
        // the anchor view passed down.
        if (activity.isFinishing() || activity.getWindow() == null) {
            return;
        }
        showViewDialogCancelable(activity.getWindow().getDecorView(), message,
                confirmClickListener, cancelClickListener,cancelable);
    }

    public static void showViewDialog(View view,
                                      CharSequence message,
                                      View.OnClickListener confirmClickListener,
                                      View.OnClickListener cancelClickListener) {
        showViewDialogWithButtons(view, message,
                App.getContext().getString(StringRes.confirm), confirmClickListener,
                App.getContext().getString(StringRes.cancel), cancelClickListener);
    }

    public static void showViewDialogCancelable(View view,
                                                CharSequence message,
                                                View.OnClickListener confirmClickListener,
                                                View.OnClickListener cancelClickListener,
                                                boolean cancelable) {
        showViewDialogWithButtonsCancelable(view, message,
                App.getContext().getString(StringRes.confirm), confirmClickListener,
                App.getContext().getString(StringRes.cancel), cancelClickListener, cancelable);
    }

    public static void showViewDialogWithButtons(View view,
                                                 CharSequence message,
                                                 CharSequence confirmText,
                                                 View.OnClickListener confirmClickListener,
                                                 CharSequence cancelText,
                                                 View.OnClickListener cancelClickListener) {
        showViewDialogWithButtonsCancelable(view, message, confirmText, confirmClickListener,
                cancelText, cancelClickListener, true);
    }

    public static void showViewDialogWithButtonsCancelable(View view,
                                                           final CharSequence message,
                                                           final CharSequence confirmText,
                                                           final View.OnClickListener confirmClickListener,
                                                           final CharSequence cancelText,
                                                           final View.OnClickListener cancelClickListener,
                                                           boolean cancelable) {
        // The content is filled in the onContentCreated override, which receives the inflated
        // pop_tip view. Message, labels and listeners are captured as finals from this method's
        // parameters.
        ConfirmPopup popup = new ConfirmPopup(view, LayoutRes.pop_tip) {
            @Override
            protected void onContentCreated(final View contentView) {
                final TextView textView = contentView.findViewById(IdRes.tv_tip);
                textView.setText(message);
                // The line count is known only after the TextView is laid out, so the check is
                // posted to run later. A single line stays centred, two or more switch to start
                // alignment, and more than five also halve the content view's left and right
                // padding. Example: 40 px on each side with 7 lines becomes 20 px each.
                textView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (textView.getLineCount() > 1) {
                            textView.setGravity(Gravity.START);
                            if (textView.getLineCount() > 5) {
                                contentView.setPadding(contentView.getPaddingLeft() / 2, contentView.getPaddingTop(),
                                        contentView.getPaddingRight() / 2, contentView.getPaddingBottom());
                            }
                        } else {
                            textView.setGravity(Gravity.CENTER);
                        }
                    }
                });
                Button confirm = contentView.findViewById(IdRes.btn_confirm);
                confirm.setText(confirmText);
                confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismissal happens before the listener runs, so a listener that opens
                        // another dialog does so after this one is closed.
                        dismissPopup();
                        if (confirmClickListener != null) {
                            confirmClickListener.onClick(v);
                        }
                    }
                });
                Button cancel = contentView.findViewById(IdRes.btn_cancel);
                cancel.setText(cancelText);
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissPopup();
                        if (cancelClickListener != null) {
                            cancelClickListener.onClick(v);
                        }
                    }
                });
            }
        };
        // Only the cancelable argument varies; dismissal on an outside touch is always on.
        popup.setShowPosition(132);
        popup.setOutsideDismiss(true);
        popup.setCancelable(cancelable);
        popup.show();

        // Wide containers get half their width, tall ones 70%, but never less than the popup's own minimum
        int dialogWidth = view.getWidth() > view.getHeight() ? ((int) (view.getWidth() * 0.5)) : ((int) (view.getWidth() * 0.7));
        // Width is set after show(), from the anchor's current size. A square view takes the 70%
        // branch. Example: a 1920x1080 view gives 960 px, and a 1080x1920 view gives 756 px. A
        // view not yet measured gives 0, so getMinWidth() wins.
        popup.setWidth(Math.max(dialogWidth, popup.getMinWidth()));
    }
}
