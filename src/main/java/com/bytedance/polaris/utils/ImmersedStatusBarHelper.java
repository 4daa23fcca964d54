/*
 * Drives an activity's status bar on API 21 and up: its color, whether its icons are dark (the
 * light-status-bar flag), and whether the content sits beneath the bar with a top padding inset.
 * Options are gathered in ImmersedStatusBarConfig and copied once into a helper bound to one
 * activity. setup() applies the options, and onContentChanged() finds the view to pad, so it must
 * run after the layout is set. Later color changes go through setStatusBarColorInt,
 * setStatusBarColorRes or animStatusBarColor, and each may switch the icon style from the color. A
 * static switch is shared by all helpers, and the color, style and inset changes do nothing while
 * it is off.
 */
package com.bytedance.polaris.utils;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.bytedance.common.utility.UIUtils;
import com.bytedance.polaris.R;
import com.ss.android.common.util.DeviceUtils;
import com.bytedance.polaris.depend.Polaris;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ImmersedStatusBarHelper {

    /**
     * Robust patch hook: when a patch is installed here, PatchProxy.isSupport returns true and
     * each method hands its call to the patch instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Holds the options a helper copies in its constructor. Each setter returns this so calls can
     * be chained, and changes made after the helper is built do not reach it.
     */
    public static class ImmersedStatusBarConfig {
        public static ChangeQuickRedirect changeQuickRedirect;


        /**
         * Defaults to the resolved white status bar color, so Polaris.getApplication() must
         * already return the application when a config is created.
         */
        private int mStatusBarColor =
                Polaris.getApplication().getResources().getColor(R.color.polaris_status_bar_color_white);
        private boolean mIsFullscreen = false;
        private boolean mIsSetContentViewInset = false;
        private boolean mIsUseLightStatusBar = false;
        private boolean mIsAutoSwitchStatusBarStyle = false;
        /**
         * When true, building a helper from this config turns on the static switch that every
         * helper checks.
         */
        private boolean mNeedInitConfig = true;

        public ImmersedStatusBarConfig() {
        }

        public ImmersedStatusBarConfig setStatusBarColorRes(
                int colorRes) {
            if (PatchProxy.isSupport(new Object[]{colorRes}, this, changeQuickRedirect, false, 18567, new Class[]{int.class}, ImmersedStatusBarConfig.class)) {
                return (ImmersedStatusBarConfig) PatchProxy.accessDispatch(new Object[]{colorRes}, this, changeQuickRedirect, false, 18567, new Class[]{int.class}, ImmersedStatusBarConfig.class);
            }
            // Resolves the resource now, so the helper receives an ARGB value and not an id.
            mStatusBarColor = Polaris.getApplication().getResources().getColor(colorRes);
            return this;
        }

        public ImmersedStatusBarConfig setStatusBarColorInt(
                int colorInt) {
            mStatusBarColor = colorInt;
            return this;
        }

        public ImmersedStatusBarConfig setIsFullscreen(boolean isFullscreen) {
            mIsFullscreen = isFullscreen;
            return this;
        }

        public ImmersedStatusBarConfig setIsSetContentViewInset(
                boolean isSetContentViewInset) {
            mIsSetContentViewInset = isSetContentViewInset;
            return this;
        }

        public ImmersedStatusBarConfig setIsUseLightStatusBar(
                boolean isUseLightStatusBar) {
            mIsUseLightStatusBar = isUseLightStatusBar;
            return this;
        }

        public ImmersedStatusBarConfig setIsAutoSwitchStatusBarStyle(
                boolean autoSwitchStatusBarStyle) {
            mIsAutoSwitchStatusBarStyle = autoSwitchStatusBarStyle;
            return this;
        }

        public ImmersedStatusBarConfig setNeedInitConfig(boolean needInitConfig) {
            mNeedInitConfig = needInitConfig;
            return this;
        }



    }

    /**
     * Process-wide switch shared by all helpers. Only initConfig writes it, and only ever to true,
     * so once any helper is built with mNeedInitConfig on, it stays on for every later helper.
     */
    private static boolean mIsEnable;
    /**
     * Status bar height in pixels, cached; 0 means it has not been measured yet.
     */
    private int mStatusBarHeight;
    private Activity mActivity;
    /**
     * Top-level view of the activity content, found by onContentChanged. It is null until then,
     * and while it is null, inset changes leave padding alone.
     */
    private View mContentView;
    /**
     * Holds either an ARGB color or, after animStatusBarColor, a color resource id.
     * mIsStatusBarColorRes tells which, and isStatusBarColor and onNightModeChanged read the value
     * accordingly.
     */
    private int mStatusBarColor;
    private boolean mIsStatusBarColorRes = false;
    private boolean mIsFullscreen;
    private boolean mIsSetContentViewInset;
    private boolean mIsUseLightStatusBar;
    private boolean mIsAutoSwitchStatusBarStyle;
    private boolean mIsNightMode = false;
    /**
     * Created on the first animStatusBarColor call and reused afterwards.
     */
    private ObjectAnimator mStatusBarAnimator;

    public static void setUseLightStatusBar(Window window, boolean value) {
        if (PatchProxy.isSupport(new Object[]{window, new Byte(value ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 18555, new Class[]{Window.class, boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{window, new Byte(value ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 18555, new Class[]{Window.class, boolean.class}, Void.TYPE);
            return;
        }
        // The light flag exists from API 23; below that, or while disabled, this changes nothing.
        // Setting the flag gives dark icons on a light bar and clearing it gives light icons. The
        // read-modify-write keeps the other visibility bits.
        if (Build.VERSION.SDK_INT >= 23 && isEnabled()) {
            int vis = window.getDecorView().getSystemUiVisibility();
            if (value) {
                vis |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                vis &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            window.getDecorView().setSystemUiVisibility(vis);

            // On MIUI, the same value is also passed to the MIUI dark-mode call, alongside the
            // standard flag.
            if (DeviceUtils.isMiui()) { // 小米适配
                DeviceUtils.setMiuiStatusBarDarkMode(value, window);
            }
        }
    }

    private static void initConfig() {
        mIsEnable = true;
    }

    public static boolean isEnabled() {
        // Requires both the static switch and API 21, where window status bar colors first exist.
        return mIsEnable && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static int getStatusBarHeight(Context context, boolean isInPx) {
        if (PatchProxy.isSupport(new Object[]{context, new Byte(isInPx ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 18554, new Class[]{Context.class, boolean.class}, Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{context, new Byte(isInPx ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 18554, new Class[]{Context.class, boolean.class}, Integer.TYPE);
        }
        int height = 0;
        // Looks up the platform dimension by name. A missing one yields 0, which falls to the 25
        // dp default below.
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resId > 0) {
            if (isInPx) {
                height = context.getResources().getDimensionPixelSize(resId);
            } else {
                // Converts to dp by dividing by density and truncating, e.g. 72 px at density 3.0
                // gives 24.
                height = (int) (context.getResources().getDimension(resId) / context.getResources().getDisplayMetrics().density);
            }
        }
        if (isInPx) {
            // Default when the lookup gave 0: 25 dp, converted to pixels when pixels were asked
            // for, e.g. 75 at density 3.0.
            height = height == 0 ? (int) UIUtils.dip2Px(context, 25) : height;
        } else {
            height = height == 0 ? 25 : height;
        }

        return height;
    }

    public ImmersedStatusBarHelper(Activity activity, ImmersedStatusBarConfig immersedStatusBarConfig) {
        this.mActivity = activity;
        this.mStatusBarColor = immersedStatusBarConfig.mStatusBarColor;
        this.mIsFullscreen = immersedStatusBarConfig.mIsFullscreen;
        this.mIsSetContentViewInset = immersedStatusBarConfig.mIsSetContentViewInset;
        this.mIsUseLightStatusBar = immersedStatusBarConfig.mIsUseLightStatusBar;
        this.mIsAutoSwitchStatusBarStyle = immersedStatusBarConfig.mIsAutoSwitchStatusBarStyle;
        // Turning on the shared switch here affects every helper, not just this one.
        if (immersedStatusBarConfig.mNeedInitConfig) {
            initConfig();
        }
    }


    public void setup() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18556, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18556, new Class[0], Void.TYPE);
            return;
        }
        // Order matters: the color is applied first because, with auto switch on, that also picks
        // the icon style from the color. The configured light flag is applied only when auto
        // switch is off.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (isEnabled()) {
                setStatusBarColorInt(mStatusBarColor);
                if (!mIsAutoSwitchStatusBarStyle)
                    setUseLightStatusBarInternal(mIsUseLightStatusBar);
                // LAYOUT_FULLSCREEN lets content draw under the status bar; onContentChanged then
                // pads it down if an inset was requested.
                if (mIsFullscreen) {
                    View decorView = mActivity.getWindow().getDecorView();
                    decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                }
            } else {
                // When disabled on API 21+, stops the window from drawing the system bar
                // background.
                mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            }
        }
    }

    public void onContentChanged() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18557, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18557, new Class[0], Void.TYPE);
            return;
        }
        // Padding is only needed for fullscreen layouts. The last child of the content frame is
        // taken as the content view, which is why this must follow setContentView. The stored
        // inset choice is then applied to that view.
        if (mIsFullscreen) {
            ViewGroup parent = (ViewGroup) mActivity.findViewById(android.R.id.content);
            if (parent != null) {
                mContentView = parent.getChildAt(parent.getChildCount() - 1);
                setContentViewInsetInternal(mIsSetContentViewInset);
            }
        }
    }

    public int getStatusBarHeight() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18558, new Class[0], Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18558, new Class[0], Integer.TYPE);
        }
        // Measured on first call. The static lookup replaces 0 with the 25 dp default, so the
        // cache is filled after one call.
        if (mStatusBarHeight == 0) {
            mStatusBarHeight = getStatusBarHeight(mActivity, true);
        }
        return mStatusBarHeight;
    }

    public void setContentViewInset(boolean setContentViewInset) {
        if (PatchProxy.isSupport(new Object[]{new Byte(setContentViewInset ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 18559, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(setContentViewInset ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 18559, new Class[]{boolean.class}, Void.TYPE);
            return;
        }
        // Acts only when the choice changes. The choice is stored even before a content view
        // exists, so that onContentChanged can apply it later.
        if (mIsSetContentViewInset != setContentViewInset) {
            setContentViewInsetInternal(setContentViewInset);
            mIsSetContentViewInset = setContentViewInset;
        }
    }

    private void setContentViewInsetInternal(boolean isSetContentViewInset) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isSetContentViewInset ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 18560, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isSetContentViewInset ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 18560, new Class[]{boolean.class}, Void.TYPE);
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && isEnabled()) {
            if (mContentView != null) {
                // Sets the top padding to the status bar height or 0, and forces left, right and
                // bottom padding to 0, replacing any padding the view had.
                mContentView.setPadding(0, isSetContentViewInset ? getStatusBarHeight() : 0, 0, 0);
            }
        }
    }

    public void setStatusBarColorRes(int statusBarColor) {
        if (PatchProxy.isSupport(new Object[]{statusBarColor}, this, changeQuickRedirect, false, 18561, new Class[]{int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{statusBarColor}, this, changeQuickRedirect, false, 18561, new Class[]{int.class}, Void.TYPE);
            return;
        }
        // Resolves through the application resources, so this path always stores an ARGB value.
        mStatusBarColor = Polaris.getApplication().getResources().getColor(statusBarColor);
        setStatusBarColorInt(mStatusBarColor);
    }

    public void setStatusBarColorInt(int statusBarColor) {
        if (PatchProxy.isSupport(new Object[]{statusBarColor}, this, changeQuickRedirect, false, 18562, new Class[]{int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{statusBarColor}, this, changeQuickRedirect, false, 18562, new Class[]{int.class}, Void.TYPE);
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && isEnabled()) {
            // The color is stored and marked as ARGB before the style check, because
            // setUseLightStatusBarByColor reads mStatusBarColor. The window is painted afterwards.
            mStatusBarColor = statusBarColor;
            mIsStatusBarColorRes = false;
            setUseLightStatusBarByColor();
            mActivity.getWindow().setStatusBarColor(statusBarColor);
        }
    }

    public void animStatusBarColor(int statusBarColor, int duration) {
        if (PatchProxy.isSupport(new Object[]{statusBarColor, duration}, this, changeQuickRedirect, false, 18563, new Class[]{int.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{statusBarColor, duration}, this, changeQuickRedirect, false, 18563, new Class[]{int.class, int.class}, Void.TYPE);
            return;
        }
        // Here statusBarColor is a color resource id, resolved through the activity resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && isEnabled()) {
            if (mStatusBarAnimator == null) {
                mStatusBarAnimator = ObjectAnimator.ofArgb(mActivity.getWindow(), "statusBarColor",
                        mActivity.getWindow().getStatusBarColor(), mActivity.getResources().getColor(statusBarColor));
            } else {
                // A running animation is cancelled and restarted from the window's current color,
                // so a change in mid-animation starts from wherever the bar is now.
                if (mStatusBarAnimator.isStarted()) {
                    mStatusBarAnimator.cancel();
                }
                mStatusBarAnimator.setIntValues(mActivity.getWindow().getStatusBarColor(),
                        mActivity.getResources().getColor(statusBarColor));
            }
            mStatusBarAnimator.setDuration(duration);
            mStatusBarAnimator.start();
            // Stores the id itself and marks it as an id, so isStatusBarColor compares ids and
            // onNightModeChanged resolves it again. The icon style switches at once, when the
            // animation starts rather than when it ends.
            mStatusBarColor = statusBarColor;
            mIsStatusBarColorRes = true;
            setUseLightStatusBarByColor();
        }
    }

    /**
     * Acts only with auto switch on. Night mode always clears the light-status-bar flag. Otherwise
     * mStatusBarColor is compared with the status bar colors: black, gallery, red and transparent
     * clear the flag, white sets it, and any other value leaves the style unchanged.
     */
    private void setUseLightStatusBarByColor() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18564, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18564, new Class[0], Void.TYPE);
            return;
        }
        if (!mIsAutoSwitchStatusBarStyle) {
            return;
        }
        if(mIsNightMode) {
            setUseLightStatusBarInternal(false);
            return;
        }
        if (isStatusBarColor(R.color.polaris_status_bar_color_black)
                || isStatusBarColor(R.color.polaris_status_bar_color_gallery)
                || isStatusBarColor(R.color.polaris_status_bar_color_red)
                || isStatusBarColor(R.color.polaris_status_bar_color_transparent)) {
            setUseLightStatusBarInternal(false);
        } else if (isStatusBarColor(R.color.polaris_status_bar_color_white)) {
            setUseLightStatusBarInternal(true);
        }
    }

    private boolean isStatusBarColor(int colorRes) {
        // For an id, ids are compared directly. Otherwise the resource is resolved and the ARGB
        // values are compared, so a color set as an int that equals the resolved white counts as
        // white.
        if (mIsStatusBarColorRes) {
            return mStatusBarColor == colorRes;
        }
        return mStatusBarColor == Polaris.getApplication().getResources().getColor(colorRes);
    }

    public void setUseLightStatusBarInternal(boolean value) {
        if (PatchProxy.isSupport(new Object[]{new Byte(value ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 18565, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(value ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 18565, new Class[]{boolean.class}, Void.TYPE);
            return;
        }
        // Goes through the static setter, so the API 23 and enable checks still apply.
        setUseLightStatusBar(mActivity.getWindow(), value);
    }

    /**
     * Repaints the window with mStatusBarColor, resolving it first when it holds a color resource
     * id, then reapplies the icon style for the new mode.
     */
    public void onNightModeChanged(boolean mode) {
        if (PatchProxy.isSupport(new Object[]{new Byte(mode ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 18566, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(mode ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 18566, new Class[]{boolean.class}, Void.TYPE);
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && isEnabled()) {
            // The mode is stored before the style check, so switching to night mode clears the
            // light flag.
            mIsNightMode = mode;
            // An id is resolved through the activity resources at the time of this call; an ARGB
            // value is reapplied as it is.
            mActivity.getWindow().setStatusBarColor(mIsStatusBarColorRes
                    ? mActivity.getResources().getColor(mStatusBarColor) : mStatusBarColor);
            setUseLightStatusBarByColor();
        }
    }

    public interface IStatusBarConfig {
        boolean isEnableImmersedStatusBar();
    }


}
