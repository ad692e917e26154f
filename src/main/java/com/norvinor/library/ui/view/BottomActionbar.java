/*
 * A bottom bar that switches between an expanded panel (pauseLayout) and a collapsed strip
 * (resumeLayout) according to the integer state held by the shared StateManager. It registers
 * itself as a StateListener while being built and unregisters on detach. Each state change goes
 * through updateState, which either animates pauseLayout's Y translation with lazily built
 * ObjectAnimators or flips visibility directly. onLayout recomputes the slide distance and the two
 * touch regions that onTouchEvent uses to move the state between 0 and 1. The panel holds a
 * horizontal paging RecyclerView of menu items, with 4 columns in portrait and 7 in landscape.
 */
package com.norvinor.library.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Region;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.PagerSnapHelper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.norvinor.ColorRes;
import com.norvinor.IdRes;
import com.norvinor.LayoutRes;
import com.norvinor.StringRes;
import com.norvinor.library.DeviceUtils;
import com.norvinor.library.StateManager;
import com.norvinor.library.listener.StateListener;
import com.norvinor.library.menu.adapter.BottomMenuAdapter;
import com.norvinor.library.ui.widget.popup.MenuTipPopup;
import com.norvinor.library.util.ConfigManager;
import com.norvinor.library.util.DimensionUtils;
import com.norvinor.library.util.Logger;

public class BottomActionbar extends RelativeLayout implements StateListener {

    private static final String TAG = "BottomActionbar";
    private ObjectAnimator hideAnimator;
    private ObjectAnimator showAnimator;
    /**
     * Pixels pauseLayout moves down when collapsed: its height minus resumeLayout's height, for
     * example 300 px and 80 px giving 220. It stays zero until the first layout pass, so an
     * animation started before then moves nothing.
     */
    private float slideDistance = 0;
    private RecyclerView recyclerView;
    private ViewGroup pauseLayout;
    private RelativeLayout resumeLayout;
    private IndicatorView indicatorView;

    public BottomActionbar(Context context) {
        this(context, null);
    }

    public BottomActionbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Order matters here: initViews must find the views and register the listener before
     * updateState touches them. updateState(false) applies the current state without animation,
     * since slideDistance is still zero before layout.
     */
    public BottomActionbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
        updateState(false);
        // The tip is anchored to resumeLayout, and its dismiss listener sets state 0, which
        // expands the panel.
        if (ConfigManager.getInstance().shouldShowMenuTip()) {
            showMenuTip();
        }
    }

    private void initViews() {

        inflate(getContext(), LayoutRes.operate_bottom_actionbar, this);
        resumeLayout = findViewById(IdRes.layout_resume);
        pauseLayout = findViewById(IdRes.layout_pause);
        recyclerView = findViewById(IdRes.rv);
        indicatorView = findViewById(IdRes.indicator);

        setupRecyclerView();

        // Paired with removeListener in onDetachedFromWindow, so the singleton stops calling back
        // into this view once it is detached.
        StateManager.getInstance().addListener(this);
    }

    private void setupRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // The snap helper makes each fling settle on a single page, and the indicator is bound
        // only after the adapter is set.
        new PagerSnapHelper().attachToRecyclerView(recyclerView);
        // onConfigurationChanged rebuilds the adapter with the same 4 or 7 rule when the
        // orientation changes.
        int columnNum = DeviceUtils.isLandscape() ? 7 : 4;
        adapter = new BottomMenuAdapter(columnNum, DeviceUtils.getMenuList());
        recyclerView.setAdapter(adapter);
        indicatorView.setupWithRecyclerView(recyclerView);
    }

    private void showMenuTip() {
        MenuTipPopup popup = new MenuTipPopup(resumeLayout);
        popup.setText(getResources().getString(StringRes.bottom_menu_tip));
        popup.setTextSize(12);
        popup.setTextColor(Color.WHITE);
        popup.setPadding(12);
        popup.setGravity(Gravity.CENTER);
        popup.setTipHeight(144);
        popup.setBackgroundColor(ContextCompat.getColor(getContext(), ColorRes.black_50));
        popup.setShadowColor(Color.parseColor("#33000000"));
        popup.setRadius(6);
        popup.setMargin(4);
        popup.setSpacing(6);
        popup.setShowPosition(129);
        popup.setOutsideDismiss(false);
        popup.setCancelable(true);
        popup.show();
        // Set after show(); any dismissal, whether cancelled or not, resets the state to 0.
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                StateManager.getInstance().setState(0);
            }
        });
    }

    /**
     * Built once, on the first animated collapse. Its end listener swaps visibility, so
     * resumeLayout appears and pauseLayout hides only after the slide finishes.
     */
    private void ensureHideAnimator() {
        if (hideAnimator == null) {
            // hidePanel gives it the current slideDistance each time it starts, since onLayout
            // may change slideDistance after the animator was made.
            hideAnimator = ObjectAnimator.ofFloat(pauseLayout, "TranslationY", 0f, slideDistance);
            hideAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    resumeLayout.setVisibility(VISIBLE);
                    pauseLayout.setVisibility(INVISIBLE);
                    Logger.info(TAG, "底部收缩动画结束:" + pauseLayout.getTranslationY());
                }
            });
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Takes the orientation from newConfig rather than from DeviceUtils and swaps in a new
        // adapter so the items use the new column count.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            adapter = new BottomMenuAdapter(4, DeviceUtils.getMenuList());
        } else {
            adapter = new BottomMenuAdapter(7, DeviceUtils.getMenuList());
        }
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Recomputed on every layout pass so a size change, such as after rotation, is picked up.
        // In any state other than 0 the panel is snapped to the collapsed offset at once, with no
        // animation.
        slideDistance = pauseLayout.getHeight() - resumeLayout.getHeight();
        if (StateManager.getInstance().getState() != 0) {
            pauseLayout.setTranslationY(slideDistance);
        }
        int margin = DimensionUtils.dpToPx(20.0F);
        // touchRegion spans the full width, from y 0 down to 20 dp below pauseLayout's top.
        // handleRegion is 80 dp wide and 20 dp tall, centred horizontally and ending at
        // getBottom(). Example: width 1080 px and margin 60 px give handle x from 420 to 660.
        touchRegion.set(0, 0, getWidth(), pauseLayout.getTop() + margin);
        handleRegion.set(getWidth() / 2 - margin * 2, getBottom() - margin, getWidth() / 2 + margin * 2, getBottom());
    }

    /**
     * Both regions are empty until onLayout fills them, so touches before the first layout never
     * change the state.
     */
    private Region touchRegion = new Region();
    private Region handleRegion = new Region();

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every action, including moves, is tested, not just taps. In state 0 the event is always
        // consumed, and a point inside touchRegion moves the state to 1. In state 1 only points in
        // handleRegion are consumed, returning to state 0; other touches fall through. Any other
        // state returns false.
        switch (StateManager.getInstance().getState()) {
            case 0:
                if (touchRegion.contains((int) event.getX(), (int) event.getY())) {
                    StateManager.getInstance().setState(1);
                }
                return true;
            case 1:
                if (handleRegion.contains((int) event.getX(), (int) event.getY())) {
                    StateManager.getInstance().setState(0);
                    return true;
                }
                return false;
        }
        return false;
    }

    private BottomMenuAdapter adapter;

    @Override
    public void onStateChanged(int oldState, int newState) {
        updateState(true);
    }

    /**
     * States 2 and 3 collapse without animation and hide the whole bar. Any state value not listed
     * leaves the view unchanged.
     */
    private void updateState(boolean hasAnim) {
        switch (StateManager.getInstance().getState()) {
            case 0:
                setVisibility(VISIBLE);
                showPanel(hasAnim);
                break;
            case 1:
                setVisibility(VISIBLE);
                hidePanel(hasAnim);
                break;
            case 2:
            case 3:
                hidePanel(false);
                setVisibility(INVISIBLE);
                break;
        }
    }

    /**
     * Unlike the hide animator, this one swaps visibility at the start, so pauseLayout stays
     * visible for the whole upward slide.
     */
    private void ensureShowAnimator() {
        if (showAnimator == null) {
            showAnimator = ObjectAnimator.ofFloat(pauseLayout, "TranslationY", slideDistance, 0f);
            showAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    Logger.info(TAG, "底部展开动画结束:" + pauseLayout.getTranslationY());
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    pauseLayout.setVisibility(VISIBLE);
                    resumeLayout.setVisibility(INVISIBLE);
                }
            });
        }
    }

    private void showPanel(boolean hasAnim) {
        if (hasAnim) {
            ensureShowAnimator();
            // If the hide animator is running, cancel() also fires its end listener, which makes
            // pauseLayout invisible. Doing this before start() lets the show animator's start
            // listener run afterwards and make it visible again. The start value is reloaded from
            // the current slideDistance each time.
            if (hideAnimator != null) {
                hideAnimator.cancel();
            }
            showAnimator.setFloatValues(slideDistance, 0f);
            showAnimator.start();
        } else {
            pauseLayout.setVisibility(VISIBLE);
            resumeLayout.setVisibility(INVISIBLE);
        }
    }

    /**
     * Mirrors showPanel: when animated, a running show animator is cancelled first, then the hide
     * animator runs from 0 to the current slideDistance.
     */
    private void hidePanel(boolean hasAnim) {
        if (hasAnim) {
            ensureHideAnimator();
            if (showAnimator != null) {
                showAnimator.cancel();
            }
            hideAnimator.setFloatValues(0f, slideDistance);
            hideAnimator.start();
        } else {
            pauseLayout.setVisibility(INVISIBLE);
            resumeLayout.setVisibility(VISIBLE);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Running animators are cancelled before unregistering, so their listeners do not toggle
        // views after detach.
        if (hideAnimator != null) {
            hideAnimator.cancel();
        }
        if (showAnimator != null) {
            showAnimator.cancel();
        }
        StateManager.getInstance().removeListener(this);
        super.onDetachedFromWindow();
    }

}
