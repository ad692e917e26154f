/*
 * Exercises DialogHelper's confirm dialogs through the latest PopupWindow that Robolectric
 * recorded. It covers texts and button labels, centring over the activity, width rules in
 * landscape and for a small anchor, which dismissals Back and outside touches cause, no popup over
 * a finishing activity, the button closing the popup before its listener runs, and message gravity
 * and padding by line count. Each read idles the main looper first so posted shows have run.
 */
package com.norvinor.library.util;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norvinor.IdRes;
import com.norvinor.StringRes;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowUiAutomation;

@RunWith(RobolectricTestRunner.class)
public class DialogHelperTest {

    /**
     * Listener calls in order; each entry notes whether the popup was still showing when its
     * listener ran.
     */
    private final List<String> events = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static PopupWindow popup() {
        shadowOf(getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static String text(PopupWindow popup, int id) {
        return ((TextView) popup.getContentView().findViewById(id)).getText().toString();
    }

    private static WindowManager.LayoutParams params(PopupWindow popup) {
        // The root's window layout params give the x, y and width the popup window was placed
        // with.
        return (WindowManager.LayoutParams) popup.getContentView().getRootView().getLayoutParams();
    }

    private View.OnClickListener record(final String name) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reading the popup inside the click shows whether it was dismissed before this
                // listener ran.
                events.add(name + (popup().isShowing() ? " while showing" : ""));
            }
        };
    }

    private static void pressBack() {
        ShadowUiAutomation.injectInputEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowUiAutomation.injectInputEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void showsAConfirmDialogCentredOverTheActivity() {
        DialogHelper.showActivityDialog(activity, "Delete 2 files?", record("confirm"), record("cancel"));
        PopupWindow popup = popup();
        assertEquals("Delete 2 files?", text(popup, IdRes.tv_tip));
        assertEquals("Confirm", text(popup, IdRes.btn_confirm));
        assertEquals("Cancel", text(popup, IdRes.btn_cancel));
        View window = activity.getWindow().getDecorView();
        View root = popup.getContentView().getRootView();
        // Centred: x and y are half the difference between the decor view's size and the popup
        // root's size.
        assertEquals((window.getWidth() - root.getWidth()) / 2, params(popup).x);
        assertEquals((window.getHeight() - root.getHeight()) / 2, params(popup).y);
        assertEquals(224, params(popup).width);
    }

    @Test
    @Config(qualifiers = "land")
    public void widthIsHalfOfAWideAnchorButNoLessThanTheMinimum() {
        DialogHelper.showActivityDialog(activity, "Wide", null, null);
        assertEquals(235, params(popup()).width);
        View small = new View(activity);
        // A 100 by 300 view replaces the content to serve as a narrow anchor, and idling lays it
        // out.
        activity.setContentView(small, new ViewGroup.LayoutParams(100, 300));
        shadowOf(getMainLooper()).idle();
        DialogHelper.showViewDialog(small, "Small", null, null);
        // On the 100 px anchor the width is 200 px, which is twice the anchor's own width.
        assertEquals(200, params(popup()).width);
    }

    @Test
    public void backClosesOnlyACancelableDialogAndAnOutsideTouchClosesIt() {
        // Cancelable, so Back dismisses it.
        DialogHelper.showActivityDialogByIdCancelable(activity, StringRes.bottom_menu_tip, null, null, true);
        PopupWindow popup = popup();
        assertEquals(activity.getString(StringRes.bottom_menu_tip), text(popup, IdRes.tv_tip));
        pressBack();
        assertFalse(popup.isShowing());

        DialogHelper.showActivityDialogById(activity, StringRes.confirm, null, null);
        popup = popup();
        // A down at (1, 1) is outside the centred dialog and closes this non-cancelable dialog.
        ShadowUiAutomation.injectInputEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertFalse(popup.isShowing());

        // Not cancelable, so Back leaves it showing.
        DialogHelper.showActivityDialogByIdCancelable(activity, StringRes.cancel, null, null, false);
        popup = popup();
        pressBack();
        assertTrue(popup.isShowing());
    }

    @Test
    public void nothingShowsOverAFinishingActivity() {
        // Once the activity is finishing, the helper shows nothing and no popup is recorded.
        activity.finish();
        DialogHelper.showActivityDialog(activity, "Gone", record("confirm"), null);
        assertNull(popup());
    }

    @Test
    public void eachButtonClosesThePopupBeforeItsListenerRuns() {
        View anchor = activity.getWindow().getDecorView();
        DialogHelper.showViewDialogWithButtons(anchor, "Save?", "Yes", record("yes"), "No", record("no"));
        PopupWindow popup = popup();
        assertEquals("Yes", text(popup, IdRes.btn_confirm));
        assertEquals("No", text(popup, IdRes.btn_cancel));
        // Each click records only the bare name, so the popup had closed before the listener ran.
        popup.getContentView().findViewById(IdRes.btn_confirm).performClick();
        DialogHelper.showViewDialogWithButtons(anchor, "Save?", "Yes", record("yes"), "No", record("no"));
        popup().getContentView().findViewById(IdRes.btn_cancel).performClick();
        assertEquals(List.of("yes", "no"), events);

        // With null listeners, a button still dismisses the dialog.
        DialogHelper.showViewDialog(anchor, "Save?", null, null);
        popup = popup();
        popup.getContentView().findViewById(IdRes.btn_confirm).performClick();
        assertFalse(popup.isShowing());
    }

    @Test
    public void oneLineIsCentredSeveralStartAlignedAndAboveFiveThePaddingHalves() {
        // One line centres the text, while two or more lines start-align it; the six-line message
        // halves the side padding from 24 to 12, and the top padding stays 24 in every case.
        String[] messages = {"One", "One\nTwo", "1\n2\n3\n4\n5\n6"};
        int[] gravities = {Gravity.CENTER, Gravity.START | Gravity.TOP, Gravity.START | Gravity.TOP};
        int[] paddings = {24, 24, 12};
        for (int i = 0; i < messages.length; i++) {
            DialogHelper.showActivityDialog(activity, messages[i], null, null);
            View content = popup().getContentView();
            assertEquals(gravities[i], ((TextView) content.findViewById(IdRes.tv_tip)).getGravity());
            assertEquals(paddings[i], content.getPaddingLeft());
            assertEquals(24, content.getPaddingTop());
        }
    }
}
