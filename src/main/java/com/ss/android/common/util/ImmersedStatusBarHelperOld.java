/*
 * Applies a status bar color, a light or dark icon style, and an optional fullscreen layout with
 * top padding to one activity's window. The constructor copies the config, setup() applies it, and
 * onContentChanged() pads the content view when fullscreen. Every color change writes
 * mStatusBarColor and mIsStatusBarColorRes before setUseLightStatusBarByColor reads them, with
 * mIsNightMode, to choose the icon style when auto-switching is on. Window color, icon style and
 * content padding change only when isEnabled() returns true; when it is false, setup instead
 * clears the system-bar-background flag.
 */
package com.ss.android.common.util;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.R;
import com.ss.android.common.app.AbsApplication;
import com.ss.android.theme.ThemeConfig;

/**
 * 沉浸式状态栏
 */
public class ImmersedStatusBarHelperOld {
    /**
     * Every method first asks PatchProxy.isSupport with this field; when it accepts, the method
     * returns PatchProxy.accessDispatch's result and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private Activity mActivity;
    /**
     * Holds either a resolved ARGB color or a color resource id, depending on
     * mIsStatusBarColorRes.
     */
    private int mStatusBarColor;
    /**
     * Only animStatusBarColor sets this to true; the constructor and setStatusBarColorInt leave it
     * false.
     */
    private boolean mIsStatusBarColorRes = false;
    private boolean mIsFullscreen;
    private boolean mIsSetContentViewInset;
    private boolean mIsUseLightStatusBar;
    private boolean mIsAutoSwitchStatusBarStyle;

    /**
     * Pixel height cache, where 0 means not yet looked up; filled by getStatusBarHeight().
     */
    private int mStatusBarHeight;
    /**
     * Last child of the android.R.id.content frame, captured in onContentChanged; while it is
     * null, inset calls change nothing.
     */
    private View mContentView;
    /**
     * Read from the theme config once per instance, then updated only by onNightModeChanged.
     */
    private boolean mIsNightMode = ThemeConfig.isNightModeToggled();
    /**
     * Created on the first animStatusBarColor call and reused for later calls.
     */
    private ObjectAnimator mStatusBarAnimator;

    /**
     * Delegates to ImmersedStatusBarHelper, so both helpers are switched on and off together.
     */
    public static boolean isEnabled() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 45204, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 45204, new Class[0], Boolean.TYPE)).booleanValue();
        } else {
            return ImmersedStatusBarHelper.isEnabled();
        }
    }

    /**
     * Reads the platform status_bar_height dimension. With inPixels it returns pixels; otherwise
     * it divides by density and truncates to dp, e.g. 72.0 px at density 3.0 gives 24. A missing
     * identifier or a zero result falls back to 25 dp, so the result is never 0.
     */
    public static int getStatusBarHeight(Context context, boolean inPixels) {
        if (PatchProxy.isSupport(new Object[]{context, new Byte(inPixels ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 45205, new Class[]{Context.class, Boolean.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{context, new Byte(inPixels ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 45205, new Class[]{Context.class, Boolean.TYPE}, Integer.TYPE)).intValue();
        }
        int height;
        int identifier = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (identifier > 0) {
            if (inPixels) {
                height = context.getResources().getDimensionPixelSize(identifier);
            } else {
                height = (int) (context.getResources().getDimension(identifier) / context.getResources().getDisplayMetrics().density);
            }
        } else {
            height = 0;
        }
        // A found identifier whose value is zero also takes this fallback.
        if (height == 0) {
            // fall back to 25dp
            if (inPixels) {
                height = (int) UIUtils.dip2Px(context, 25.0f);
            } else {
                height = 25;
            }
        }
        return height;
    }

    /**
     * Works only on API 23 and up while isEnabled(). It toggles just the light-status-bar bit in
     * the decor view's systemUiVisibility and keeps every other flag, then repeats the choice
     * through the DeviceUtils MIUI call when DeviceUtils.isMiui() holds.
     */
    public static void setUseLightStatusBar(Window window, boolean useLight) {
        boolean darkMode = false;
        if (PatchProxy.isSupport(new Object[]{window, new Byte(useLight ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 45206, new Class[]{Window.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{window, new Byte(useLight ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 45206, new Class[]{Window.class, Boolean.TYPE}, Void.TYPE);
        } else if (Build.VERSION.SDK_INT >= 23 && isEnabled()) {
            int systemUiVisibility;
            View decorView = window.getDecorView();
            systemUiVisibility = window.getDecorView().getSystemUiVisibility();
            // 8192 = SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            if (useLight) {
                systemUiVisibility |= 8192;
            } else {
                // -8193 is the bitwise complement of 8192, so this clears that one bit and keeps
                // all the others.
                systemUiVisibility &= -8193;
            }
            decorView.setSystemUiVisibility(systemUiVisibility);
            if (DeviceUtils.isMiui()) {
                if (useLight) {
                    // The DeviceUtils call therefore receives the same value as useLight.
                    darkMode = true;
                }
                DeviceUtils.setMiuiStatusBarDarkMode(darkMode, window);
            }
        }
    }

    /**
     * Only copies the config; no window call happens until setup().
     */
    public ImmersedStatusBarHelperOld(Activity activity, ImmersedStatusBarHelper.ImmersedStatusBarConfig immersedStatusBarConfig) {
        this.mActivity = activity;
        this.mStatusBarColor = immersedStatusBarConfig.getStatusBarColor();
        this.mIsFullscreen = immersedStatusBarConfig.isFullScreen();
        this.mIsSetContentViewInset = immersedStatusBarConfig.isSetContentViewInset();
        this.mIsUseLightStatusBar = immersedStatusBarConfig.isUseLightStatusBar();
        this.mIsAutoSwitchStatusBarStyle = immersedStatusBarConfig.isAutoSwitchStatusBarStyle();
    }

    /**
     * Needs API 21 and up, and below that it does nothing. The color is applied first because,
     * with auto-switch on, setStatusBarColorInt already picks the icon style from that color.
     * Fullscreen ORs the layout flag into the existing visibility flags.
     */
    public void setup() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 45207, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 45207, new Class[0], Void.TYPE);
        } else if (Build.VERSION.SDK_INT >= 21) {
            if (isEnabled()) {
                setStatusBarColorInt(this.mStatusBarColor);
                // With auto-switch on, the configured light flag is ignored and the style comes
                // from the color instead.
                if (!this.mIsAutoSwitchStatusBarStyle) {
                    setUseLightStatusBarInternal(this.mIsUseLightStatusBar);
                }
                if (this.mIsFullscreen) {
                    // 1024 = SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    View decorView = this.mActivity.getWindow().getDecorView();
                    decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | 1024);
                    return;
                }
                return;
            }
            // Integer.MIN_VALUE = FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
            this.mActivity.getWindow().clearFlags(Integer.MIN_VALUE);
        }
    }

    /**
     * Only acts in fullscreen mode. It takes the last child of the content frame and applies the
     * configured inset. Each call replaces mContentView, so it must run after the content has been
     * set. If the frame is empty, getChildAt(-1) returns null and no padding is applied.
     */
    public void onContentChanged() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 45208, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 45208, new Class[0], Void.TYPE);
        } else if (this.mIsFullscreen) {
            ViewGroup viewGroup = (ViewGroup) this.mActivity.findViewById(android.R.id.content);
            if (viewGroup != null) {
                this.mContentView = viewGroup.getChildAt(viewGroup.getChildCount() - 1);
                setContentViewInsetInternal(this.mIsSetContentViewInset);
            }
        }
    }

    public int getStatusBarHeight() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 45209, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 45209, new Class[0], Integer.TYPE)).intValue();
        } else if (this.mStatusBarHeight != 0) {
            return this.mStatusBarHeight;
        } else {
            this.mStatusBarHeight = getStatusBarHeight(this.mActivity, true);
            return this.mStatusBarHeight;
        }
    }

    /**
     * Does nothing when the value is unchanged. The flag is stored even when no padding could be
     * applied, either because the helper is disabled or no content view is captured yet, so a
     * later onContentChanged applies it.
     */
    public void setContentViewInset(boolean inset) {
        if (PatchProxy.isSupport(new Object[]{new Byte(inset ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 45210, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(inset ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 45210, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else if (this.mIsSetContentViewInset != inset) {
            setContentViewInsetInternal(inset);
            this.mIsSetContentViewInset = inset;
        }
    }

    private void setContentViewInsetInternal(boolean inset) {
        if (PatchProxy.isSupport(new Object[]{new Byte(inset ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 45211, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(inset ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 45211, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else if (isEnabled() && this.mContentView != null) {
            // Overwrites all four paddings: top becomes the status bar height or 0, and left,
            // right and bottom become 0.
            this.mContentView.setPadding(0, inset ? getStatusBarHeight() : 0, 0, 0);
        }
    }

    public void setStatusBarColorRes(int colorRes) {
        if (PatchProxy.isSupport(new Object[]{new Integer(colorRes)}, this, changeQuickRedirect, false, 45212, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(colorRes)}, this, changeQuickRedirect, false, 45212, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Resolved through the application context at call time. The field is written even when
        // the helper is disabled, because the isEnabled check lives in setStatusBarColorInt.
        this.mStatusBarColor = AbsApplication.getAppContext().getResources().getColor(colorRes);
        setStatusBarColorInt(this.mStatusBarColor);
    }

    public void setStatusBarColorInt(int color) {
        if (PatchProxy.isSupport(new Object[]{new Integer(color)}, this, changeQuickRedirect, false, 45213, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(color)}, this, changeQuickRedirect, false, 45213, new Class[]{Integer.TYPE}, Void.TYPE);
        } else if (isEnabled()) {
            // Both fields are updated before the style check so that isStatusBarColor compares
            // against the new color.
            this.mStatusBarColor = color;
            this.mIsStatusBarColorRes = false;
            setUseLightStatusBarByColor();
            this.mActivity.getWindow().setStatusBarColor(color);
        }
    }

    /**
     * Animates the window's statusBarColor property in ARGB space from its current color to the
     * resolved resource color. The icon style is switched when the animation starts, not when it
     * ends.
     */
    public void animStatusBarColor(int colorRes, int duration) {
        if (PatchProxy.isSupport(new Object[]{new Integer(colorRes), new Integer(duration)}, this, changeQuickRedirect, false, 45214, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(colorRes), new Integer(duration)}, this, changeQuickRedirect, false, 45214, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
        } else if (isEnabled()) {
            if (this.mStatusBarAnimator == null) {
                this.mStatusBarAnimator = ObjectAnimator.ofArgb(this.mActivity.getWindow(), "statusBarColor", new int[]{this.mActivity.getWindow().getStatusBarColor(), this.mActivity.getResources().getColor(colorRes)});
            } else {
                // Cancelling first means the new animation starts from whatever intermediate color
                // the window shows now.
                if (this.mStatusBarAnimator.isStarted()) {
                    this.mStatusBarAnimator.cancel();
                }
                this.mStatusBarAnimator.setIntValues(new int[]{this.mActivity.getWindow().getStatusBarColor(), this.mActivity.getResources().getColor(colorRes)});
            }
            this.mStatusBarAnimator.setDuration((long) duration);
            this.mStatusBarAnimator.start();
            // This stores the resource id and not a resolved color, and the flag tells the
            // comparisons and onNightModeChanged to read the field that way.
            this.mStatusBarColor = colorRes;
            this.mIsStatusBarColorRes = true;
            setUseLightStatusBarByColor();
        }
    }

    private void setUseLightStatusBarByColor() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 45215, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 45215, new Class[0], Void.TYPE);
        } else if (this.mIsAutoSwitchStatusBarStyle) {
            if (this.mIsNightMode) {
                setUseLightStatusBarInternal(false);
            } else if (isStatusBarColor(R.color.status_bar_color_black) || isStatusBarColor(R.color.status_bar_color_gallery) || isStatusBarColor(R.color.status_bar_color_red) || isStatusBarColor(R.color.status_bar_color_transparent)) {
                setUseLightStatusBarInternal(false);
            } else if (isStatusBarColor(R.color.status_bar_color_white)) {
                setUseLightStatusBarInternal(true);
            }
        }
    }

    /**
     * Compares resource ids when the field holds an id, and otherwise resolved colors. In the
     * second case, any resource that resolves to the same ARGB value also matches.
     */
    private boolean isStatusBarColor(int colorRes) {
        if (this.mIsStatusBarColorRes) {
            return this.mStatusBarColor == colorRes;
        }
        return this.mStatusBarColor == AbsApplication.getAppContext().getResources().getColor(colorRes);
    }

    /**
     * Applies the static style switch to this activity's window, with the same API and isEnabled
     * gates.
     */
    public void setUseLightStatusBarInternal(boolean useLight) {
        if (PatchProxy.isSupport(new Object[]{new Byte(useLight ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 45216, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(useLight ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 45216, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else {
            setUseLightStatusBar(this.mActivity.getWindow(), useLight);
        }
    }

    public void onNightModeChanged(boolean nightMode) {
        if (PatchProxy.isSupport(new Object[]{new Byte(nightMode ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 45217, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(nightMode ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 45217, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else if (isEnabled()) {
            this.mIsNightMode = nightMode;
            // A color resource is resolved again, which picks up whichever color the resource
            // gives under the current theme.
            this.mActivity.getWindow().setStatusBarColor(this.mIsStatusBarColorRes
                    ? this.mActivity.getResources().getColor(this.mStatusBarColor) : this.mStatusBarColor);
            setUseLightStatusBarByColor();
        }
    }
}
