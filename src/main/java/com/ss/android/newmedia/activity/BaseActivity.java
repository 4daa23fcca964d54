/*
 * Base screen that inflates the layout from getLayout, wires an optional title bar and an optional
 * swipe overlay, and tracks a night-mode flag. onCreate runs onCreateHook, then the superclass
 * setup, then setContentView, then init, in that order. init looks up each view by id, so any view
 * field stays null when the layout lacks that id. Swipes on the overlay call onBackPressed, gated
 * by useSwipe, useSwipeRight, userSwipeLeft and the flag set through setSlideable. Subclasses
 * tailor the screen by overriding getLayout, the background getters and these swipe predicates.
 */
package com.ss.android.newmedia.activity;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.R;
import com.ss.android.common.ui.view.SwipeOverlayFrameLayout;
import com.ss.android.theme.ThemeConfig;

public class BaseActivity extends SSActivity {

    /**
     * ORIENTATION_AUTO shares the value 0 with ORIENTATION_DEFAULT, so the two cannot be told
     * apart by value.
     */
    public static final int ORIENTATION_DEFAULT = 0;
    public static final int ORIENTATION_PORTRAIT = 1;
    public static final int ORIENTATION_LANDSCAPE = 2;
    public static final int ORIENTATION_AUTO = 0;

    /**
     * BACK_ANIMATION_DEFAULT and BACK_ANIMATION_ACTIVITY are both 0.
     */
    public static final int BACK_ANIMATION_DEFAULT = 0;
    public static final int BACK_ANIMATION_ACTIVITY = 0;
    public static final int BACK_ANIMATION_VIEW = 1;

    protected static final int THEME_MODE_DAYNIGHT = 0;
    protected static final int THEME_MODE_NONE = 1;
    protected static final int THEME_MODE_OVERLAY = 2;
    public static ChangeQuickRedirect changeQuickRedirect;
    protected View mRootView;
    protected ViewGroup mTitleBar;
    protected TextView mBackBtn;
    protected TextView mRightBtn;
    protected TextView mTitleView;
    protected ProgressBar mRightProgress;
    /**
     * Last night-mode state seen by tryRefreshTheme; starts as day.
     */
    protected boolean mIsNightMode = false;

    /**
     * Set by init only when a swipe_overlay view exists and is a SwipeOverlayFrameLayout;
     * otherwise it stays null and no swipe listener is installed.
     */
    protected SwipeOverlayFrameLayout mSwipeOverlay;
    protected View mNightModeOverlay;
    private boolean mFinishAnimating = false;

    /**
     * True after setSlideable(true); while it is true, useSwipeNew returns false and the overlay
     * swipe callbacks do nothing.
     */
    private boolean mUseNewSwipeBackPlan = false;

    /**
     * Layout inflated in onCreate; an override that returns a missing resource makes onCreate
     * finish the activity.
     */
    public int getLayout() {
        return R.layout.fragment_activity;
    }

    public int getDayBackgroundRes() {
        return R.color.default_window_bg;
    }

    public int getNightBackgroundRes() {
        return R.color.default_window_bg_night;
    }

    @Override
    public void setTitle(CharSequence title) {
        // When PatchProxy supports this call, the dispatched replacement runs instead and the body
        // below is skipped; the same guard opens the other patched methods here.
        if (PatchProxy.isSupport(new Object[]{title}, this, changeQuickRedirect, false, 49248, new Class[]{CharSequence.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{title}, this, changeQuickRedirect, false, 49248, new Class[]{CharSequence.class}, Void.TYPE);
            return;
        }
        // mTitleView is null before init runs or when the layout has no title bar, and in that
        // case the title is dropped.
        if (mTitleView != null) {
            mTitleView.setText(title);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 49249, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 49249, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        // Runs before super.onCreate and setContentView, so the window feature it requests is in
        // place before any content is added.
        onCreateHook();
        super.onCreate(savedInstanceState);
        try {
            setContentView(getLayout());
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
            finish();
            return;
        }
        init();
    }


    public void onCreateHook() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49250, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49250, new Class[0], Void.TYPE);
            return;
        }
        // Requests that action modes draw over the content instead of pushing it down.
        supportRequestWindowFeature(Window.FEATURE_ACTION_MODE_OVERLAY);
    }

    public void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49251, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49251, new Class[0], Void.TYPE);
            return;
        }
        // Each lookup can return null when the layout lacks that id, and later code checks for
        // null before using the view.
        mRootView = findViewById(R.id.root_view);
        mTitleBar = findViewById(R.id.title_bar);

        mNightModeOverlay = findViewById(R.id.night_mode_overlay);

        // The title bar's children are searched inside mTitleBar only, so without a title bar all
        // four fields stay null.
        if (mTitleBar != null) {
            mBackBtn = mTitleBar.findViewById(R.id.back);
            mRightBtn = mTitleBar.findViewById(R.id.right_text);
            mTitleView = mTitleBar.findViewById(R.id.title);
            mRightProgress = mTitleBar.findViewById(R.id.right_progress);
        }
        // set title click listener

        if (mBackBtn != null) {
            mBackBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 49259, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 49259, new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    onBackBtnClick();
                }
            });
        }

        View swipe_overlay = findViewById(R.id.swipe_overlay);
        // The instanceof test rejects a view with this id that is of another type.
        if (swipe_overlay != null && swipe_overlay instanceof SwipeOverlayFrameLayout) {
            mSwipeOverlay = (SwipeOverlayFrameLayout) swipe_overlay;
        }

        // The listener is installed only if swipe is allowed at init time. Each callback checks
        // useSwipeNew again because setSlideable can change the result later.
        if (useSwipeNew() && mSwipeOverlay != null) {
            mSwipeOverlay.setOnSwipeListener(new SwipeOverlayFrameLayout.OnSwipeListener() {
                @Override
                public boolean onSwipeRight() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49260, new Class[0], Boolean.TYPE)) {
                        return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49260, new Class[0], Boolean.TYPE);
                    }
                    boolean result = false;
                    // Returning true reports the swipe as consumed after going back; false lets
                    // the overlay treat it as unhandled.
                    if (useSwipeNew() && useSwipeRight()) {
                        onBackPressed();
                        result = true;
                    }
                    return result;
                }

                @Override
                public boolean onSwipeLeft() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49261, new Class[0], Boolean.TYPE)) {
                        return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49261, new Class[0], Boolean.TYPE);
                    }
                    boolean result = false;
                    // Left swipe goes back only when right swipe is turned off. With the default
                    // predicates, useSwipeRight returns true, so this branch never fires. A
                    // subclass that returns false from useSwipeRight and true from userSwipeLeft
                    // goes back on a left swipe.
                    if (useSwipeNew() && !useSwipeRight() && userSwipeLeft()) {
                        onBackPressed();
                        result = true;
                    }
                    return result;
                }
            });
        }

    }

    private boolean useSwipeNew() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49252, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49252, new Class[0], Boolean.TYPE);
        }
        // Example: after setSlideable(true) the flag is true, so this returns false even though
        // useSwipe returns true, and the overlay swipes then do nothing.
        return !mUseNewSwipeBackPlan && useSwipe();
    }

    @Override
    public void setSlideable(boolean slideable) {
        if (PatchProxy.isSupport(new Object[]{new Byte(slideable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 49253, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(slideable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 49253, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // The flag is recorded only after the superclass has applied the setting.
        super.setSlideable(slideable);
        mUseNewSwipeBackPlan = slideable;
    }

    public void onBackBtnClick() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49254, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49254, new Class[0], Void.TYPE);
        } else {
            // Path for the title-bar back button; a subclass can override onBackBtnClick to act
            // before, or instead of, onBackPressed.
            onBackPressed();
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49255, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49255, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        // Checked on every resume, so a night-mode change made while the screen was in the
        // background is picked up.
        tryRefreshTheme();
    }

    public void tryRefreshTheme() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49256, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49256, new Class[0], Void.TYPE);
            return;
        }
        // Only updates mIsNightMode; no view is redrawn here.
        boolean toBeNightMode = ThemeConfig.isNightModeToggled();
        if (mIsNightMode != toBeNightMode) {
            mIsNightMode = toBeNightMode;
        }
    }

    /**
     * Does nothing when the layout has no title bar.
     */
    public void showTitleBar() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49257, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49257, new Class[0], Void.TYPE);
        } else if (mTitleBar != null) {
            mTitleBar.setVisibility(View.VISIBLE);
        }
    }

    public void hideTitleBar() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49258, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49258, new Class[0], Void.TYPE);
        } else if (mTitleBar != null) {
            mTitleBar.setVisibility(View.GONE);
        }
    }

    /**
     * Default swipe predicates, all true; subclasses override them to turn a direction off.
     */
    public boolean useSwipe() {
        return true;
    }

    public boolean useSwipeRight() {
        return true;
    }

    public boolean userSwipeLeft() {
        return true;
    }

}
