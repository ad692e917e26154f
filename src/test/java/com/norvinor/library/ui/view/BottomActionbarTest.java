/*
 * Checks the bar through the shared StateManager singleton: menu paging and the dots across a
 * rotation, the one-time tip and how dismissing it expands the bar, touch regions that collapse
 * and expand, the collapse slide distance, and the rules for notifying listeners. The state
 * outlives each test, so setUp forces state 1 before building the bar. settle changes the state
 * and then idles a simulated second, so posted and delayed work has finished before anything is
 * asserted.
 */
package com.norvinor.library.ui.view;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norvinor.IdRes;
import com.norvinor.library.StateManager;
import com.norvinor.library.listener.StateListener;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowUiAutomation;

@RunWith(RobolectricTestRunner.class)
public class BottomActionbarTest {

    /**
     * The same instance the bar reacts to, so a state set here drives the bar directly.
     */
    private final StateManager states = StateManager.getInstance();
    private Activity activity;
    private BottomActionbar bar;

    @Before
    public void setUp() {
        // Resets state left by an earlier test; because equal values are ignored, listeners are
        // notified only if the state differed.
        states.setState(1);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        bar = new BottomActionbar(activity);
        activity.setContentView(bar);
        settle(1);
    }

    private void settle(int state) {
        // One simulated second lets the posted tip and any timed movement finish.
        states.setState(state);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private View view(int id) {
        return bar.findViewById(id);
    }

    private PopupWindow latestPopup() {
        return shadowOf(activity.getApplication()).getLatestPopupWindow();
    }

    private List<Integer> dots() {
        final List<Integer> colors = new ArrayList<>();
        // Draws into a Canvas that only records each dot's paint colour, which gives the dots in
        // drawing order.
        view(IdRes.indicator).draw(new Canvas() {
            @Override
            public void drawCircle(float cx, float cy, float radius, Paint paint) {
                colors.add(paint.getColor());
            }
        });
        return colors;
    }

    private boolean touch(float x, float y) {
        // Only ACTION_DOWN is sent; the return value tells whether the bar took the touch.
        return bar.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
    }

    @Test
    public void showsTheMenuInPagesThatFollowARotation() {
        RecyclerView menu = (RecyclerView) view(IdRes.rv);
        ViewGroup page = (ViewGroup) menu.getChildAt(0);
        // A full first page of 4 cells means 4 columns, so 3 pages hold 9 to 12 labels.
        assertEquals(3, menu.getAdapter().getItemCount());
        assertEquals(4, page.getChildCount());
        assertEquals("Home", ((TextView) page.getChildAt(0)).getText().toString());
        assertEquals(List.of(Color.WHITE, Color.GRAY, Color.GRAY), dots());
        // Scrolling to the last page and settling moves the white dot to the third place;
        // settle(1) leaves the state as it is and only idles.
        menu.scrollToPosition(2);
        settle(1);
        assertEquals(List.of(Color.GRAY, Color.GRAY, Color.WHITE), dots());

        // Landscape with the same labels gives fewer pages, so each page holds more columns.
        RuntimeEnvironment.setQualifiers("+land");
        bar.dispatchConfigurationChanged(activity.getResources().getConfiguration());
        settle(1);
        assertEquals(2, menu.getAdapter().getItemCount());
        // The indicator follows the rebuilt adapter's page count without being set up again.
        assertEquals(2, dots().size());
    }

    @Test
    public void startsCollapsedUnderTheTipOnceAndItsDismissalExpands() {
        // A new bar in state 1 shows the resume strip and hides the pause layout.
        assertEquals(View.VISIBLE, view(IdRes.layout_resume).getVisibility());
        assertEquals(View.INVISIBLE, view(IdRes.layout_pause).getVisibility());
        // The tip shown during setUp is the latest popup.
        PopupWindow tip = latestPopup();
        View content = tip.getContentView();
        assertEquals("Tap the handle to open the menu", ((TextView) ((ViewGroup) content).getChildAt(0)).getText());
        int[] strip = new int[2];
        int[] above = new int[2];
        view(IdRes.layout_resume).getLocationOnScreen(strip);
        content.getLocationOnScreen(above);
        // The tip's bottom edge is 6 px above the strip's top.
        assertEquals(strip[1] - 6, above[1] + content.getHeight());

        // Back closes the tip, and its dismissal moves the state to 0 and shows the pause layout.
        ShadowUiAutomation.injectInputEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowUiAutomation.injectInputEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(tip.isShowing());
        assertEquals(0, states.getState());
        assertEquals(View.VISIBLE, view(IdRes.layout_pause).getVisibility());

        // A second bar, created after the flag was set, shows no new tip, so the latest popup is
        // still the old one.
        activity.setContentView(new BottomActionbar(activity));
        settle(0);
        assertSame(tip, latestPopup());
    }

    @Test
    public void touchesCollapseAndExpandByRegionAndStatesTwoAndThreeHide() {
        settle(0);
        // The dividing line is 20 px below the pause layout's top. While expanded, a touch just
        // below it is taken but changes nothing, and one just above it collapses the bar.
        int line = view(IdRes.layout_pause).getTop() + 20;
        assertTrue(touch(10, line + 1));
        assertEquals(0, states.getState());
        assertTrue(touch(10, line - 1));
        assertEquals(1, states.getState());

        // While collapsed, a touch at the left edge or 21 px above the bottom centre is refused;
        // only the bottom row of pixels at the centre is taken, and it expands the bar.
        assertFalse(touch(10, bar.getHeight() - 1));
        assertFalse(touch(bar.getWidth() / 2f, bar.getHeight() - 21));
        assertEquals(1, states.getState());
        assertTrue(touch(bar.getWidth() / 2f, bar.getHeight() - 1));
        assertEquals(0, states.getState());
        settle(0);
        assertEquals(View.VISIBLE, view(IdRes.layout_pause).getVisibility());

        // States 2 and 3 both make the whole bar invisible.
        for (int state = 2; state <= 3; state++) {
            settle(state);
            assertEquals(View.INVISIBLE, bar.getVisibility());
        }
    }

    @Test
    public void collapseSlidesByTheLaidOutDistanceAfterEarlyStateChangesAndDetachingStopsIt() {
        // Keeps the first bar, which the new content detaches, to check later that it no longer
        // reacts.
        BottomActionbar detached = bar;
        bar = new BottomActionbar(activity);
        // These changes happen before the new bar is attached and must not disturb the later
        // slide.
        states.setState(0);
        states.setState(1);
        activity.setContentView(bar);
        settle(0);
        settle(1);
        View pause = view(IdRes.layout_pause);
        // The slide distance is the pause layout's height minus the resume strip's, taken after
        // layout; when collapsed, the pause layout is translated by exactly that.
        float distance = pause.getHeight() - view(IdRes.layout_resume).getHeight();
        assertTrue(distance > 0);
        assertEquals(distance, pause.getTranslationY(), 0f);
        // The detached bar stays visible under state 2, so it no longer follows state changes.
        settle(2);
        assertEquals(View.VISIBLE, detached.getVisibility());
    }

    @Test
    public void listenersAreToldOnlyOfAChangeAndMayLeaveWhileTold() {
        final List<String> told = new ArrayList<>();
        // The listener removes itself during its first callback.
        states.addListener(new StateListener() {
            @Override
            public void onStateChanged(int oldState, int newState) {
                told.add(oldState + ">" + newState);
                states.removeListener(this);
            }
        });
        // Starting from 1, setting 1 is no change, 2 notifies once, and 0 finds the listener gone,
        // so only "1>2" is recorded.
        for (int state : new int[] {1, 2, 0}) {
            states.setState(state);
        }
        assertEquals(List.of("1>2"), told);
    }
}
