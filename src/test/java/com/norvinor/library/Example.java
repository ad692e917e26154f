/*
 * Runs the bar in a Robolectric Activity and prints what it shows: each menu page with its labels,
 * the bar state and whether the resume strip is visible, the first-run tip, and then a confirm
 * dialog's texts. Popups are read from the application shadow's latest popup, so each print refers
 * to whichever popup was shown last.
 */
package com.norvinor.library;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norvinor.IdRes;
import com.norvinor.library.ui.view.BottomActionbar;
import com.norvinor.library.util.DialogHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The example (`mvn test -Dtest=Example`): a host Activity shows the bar, then a dialog. */
@RunWith(RobolectricTestRunner.class)
public class Example {

    @Test
    public void run() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BottomActionbar bar = new BottomActionbar(activity);
        activity.setContentView(bar);
        // Idling the main looper runs the posted show calls, so the tip exists before it is read.
        shadowOf(getMainLooper()).idle();

        RecyclerView.Adapter adapter = ((RecyclerView) bar.findViewById(IdRes.rv)).getAdapter();
        System.out.println("Menu: " + adapter.getItemCount() + " pages");
        for (int page = 0; page < adapter.getItemCount(); page++) {
            // A holder is created and bound for every page, so the output does not depend on which
            // pages the RecyclerView laid out.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(bar, 0);
            adapter.bindViewHolder(holder, page);
            System.out.println("  page " + (page + 1) + ": " + texts((ViewGroup) holder.itemView));
        }
        System.out.println("Bar state: " + StateManager.getInstance().getState() + ", resume strip "
                + (bar.findViewById(IdRes.layout_resume).getVisibility() == View.VISIBLE ? "shown" : "hidden"));
        System.out.println("Tip: " + texts((ViewGroup) latestPopup().getContentView()));

        // Null listeners are passed because only the dialog's texts are printed.
        DialogHelper.showActivityDialog(activity, "Delete 2 files?", null, null);
        System.out.println("Dialog: " + texts((ViewGroup) latestPopup().getContentView()));
    }

    private static String texts(ViewGroup group) {
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // Recurses into nested groups; only TextViews contribute text.
            String text = child instanceof ViewGroup ? texts((ViewGroup) child)
                    : child instanceof TextView ? ((TextView) child).getText().toString() : "";
            // A separator goes only before non-empty text after earlier text: children "A", "" and
            // "B" give "A | B".
            texts.append(texts.length() > 0 && !text.isEmpty() ? " | " : "").append(text);
        }
        return texts.toString();
    }

    private static PopupWindow latestPopup() {
        // Idles first so any posted show has run before the latest popup is read.
        shadowOf(getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }
}
