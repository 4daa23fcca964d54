/*
 * Sets up an immersive status bar for an Activity on Android 5.0 and later: the window is made to
 * draw behind the status bar, a plain View painted with the chosen color stands in for the bar's
 * background, and dark or light status bar icons are chosen. Options arrive through the nested
 * builder-style config; the constructor copies them and, unless told otherwise, reads process-wide
 * switches from an IStatusBarConfig service into static fields shared by all helpers. Callers
 * construct the helper, call setup, then call onContentChanged from the Activity, and may later
 * change the color, the inset or the night mode. When the config asks for the old way, most
 * instance methods forward to ImmersedStatusBarHelperOld, the instance fields here stay unset, and
 * getFakeStatusBar returns null.
 */
package com.ss.android.common.util;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.v4.view.OnApplyWindowInsetsListener;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.WindowInsetsCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.bytedance.common.utility.UIUtils;
import com.bytedance.frameworks.runtime.decouplingframework.ServiceManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.R;
import com.ss.android.common.app.AbsApplication;
import com.ss.android.theme.ThemeConfig;

public class ImmersedStatusBarHelper {

    /**
     * Passed to each PatchProxy.isSupport/accessDispatch pair below; when isSupport reports true,
     * the method returns the dispatched result and its own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 这个对象用于配置沉浸式状态栏
     *
     * 1、状态栏颜色，默认为白色。
     *
     * 2、内容是否避免遮挡，默认为避免。
     *
     * 3、状态栏是否使用深色图标。
     *
     * 4、是否全屏。
     *
     * 5、是否自动切换状态栏图标。
     */
    public static class ImmersedStatusBarConfig {
        /**
         * Handed to the PatchProxy check in setStatusBarColorRes, with the same skip-the-body
         * behaviour as the outer class's field.
         */
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Always a resolved ARGB value, never a resource id, because the resource setter resolves
         * the id immediately.
         */
        private int mStatusBarColor;
        private boolean mIsFullscreen;
        private boolean mIsSetContentViewInset;
        private boolean mIsUseLightStatusBar;
        private boolean mIsAutoSwitchStatusBarStyle;
        /**
         * When false, the helper's constructor skips initConfig, so the static switches keep
         * whatever an earlier helper loaded (false if none has).
         */
        private boolean mNeedInitConfig;
        /**
         * Per-screen switch; it only takes effect together with the global switch loaded by
         * initConfig.
         */
        private boolean mEnable;
        private boolean mUseOldStatusBarWay;

        /**
         * Resolving the default white color here reads resources through AbsApplication's context,
         * so the application context must exist before any config is built.
         */
        public ImmersedStatusBarConfig() {
            // 默认的构造函数
            mStatusBarColor = AbsApplication.getAppContext().getResources().getColor(R.color.status_bar_color_white);
            mIsFullscreen = false;
            mIsSetContentViewInset = true;
            mIsUseLightStatusBar = false;
            mIsAutoSwitchStatusBarStyle = false;
            mNeedInitConfig = true;
            mEnable = true;
            mUseOldStatusBarWay = false;
        }

        /**
         * @param enable 默认为 true
         * @return ImmersedStatusBarConfig
         */
        public ImmersedStatusBarConfig setEnable(final boolean enable) {
            this.mEnable = enable;
            return this;
        }

        public ImmersedStatusBarConfig setUseOldStatusWay(final boolean useOldStatusBarWay) {
            this.mUseOldStatusBarWay = useOldStatusBarWay;
            return this;
        }

        /**
         * The id is turned into a color at once, so later theme changes do not affect a config
         * that is already built.
         */
        public ImmersedStatusBarConfig setStatusBarColorRes(@ColorRes int statusBarColor) {
            if (PatchProxy.isSupport(new Object[]{statusBarColor}, this, changeQuickRedirect, false, 45203,
                    new Class[]{int.class}, ImmersedStatusBarConfig.class)) {
                return (ImmersedStatusBarConfig) PatchProxy.accessDispatch(new Object[]{statusBarColor}, this,
                        changeQuickRedirect, false, 45203, new Class[]{int.class}, ImmersedStatusBarConfig.class);
            }
            this.mStatusBarColor = AbsApplication.getAppContext().getResources().getColor(statusBarColor);
            return this;
        }

        public ImmersedStatusBarConfig setStatusBarColorInt(final @ColorInt int statusBarColor) {
            this.mStatusBarColor = statusBarColor;
            return this;
        }

        public ImmersedStatusBarConfig setIsSetContentViewInset(final boolean isSetContentViewInset) {
            this.mIsSetContentViewInset = isSetContentViewInset;
            return this;
        }

        public ImmersedStatusBarConfig setIsUseLightStatusBar(final boolean isUseLightStatusBar) {
            this.mIsUseLightStatusBar = isUseLightStatusBar;
            return this;
        }

        public ImmersedStatusBarConfig setIsFullScreen(final boolean isFullscreen) {
            this.mIsFullscreen = isFullscreen;
            return this;
        }

        public ImmersedStatusBarConfig setIsAutoSwitchStatusBarStyle(final boolean isAutoSwitcher) {
            this.mIsAutoSwitchStatusBarStyle = isAutoSwitcher;
            return this;
        }

        public ImmersedStatusBarConfig setNeedInitConfig(final boolean needInitConfig) {
            mNeedInitConfig = needInitConfig;
            return this;
        }

        public int getStatusBarColor() {
            return mStatusBarColor;
        }

        public boolean isFullScreen() {
            return mIsFullscreen;
        }

        public boolean isSetContentViewInset() {
            return mIsSetContentViewInset;
        }

        public boolean isUseLightStatusBar() {
            return mIsUseLightStatusBar;
        }

        public boolean isAutoSwitchStatusBarStyle() {
            return mIsAutoSwitchStatusBarStyle;
        }

    }

    protected Activity mActivity;
    protected int mStatusBarColor;
    private boolean mIsStatusBarColorRes = false;
    protected boolean mIsSetContentViewInset;
    protected boolean mIsUseLightStatusBar;
    protected boolean mIsAutoSwitchStatusBarStyle;
    protected boolean mIsNightMode;
    private View mFakeStatusBar;
    private ObjectAnimator mStatusBarAnimator;
    protected boolean mSelfEnable;

    // 是否使用旧版状态栏方案
    private final boolean mUseOldStatusBarWay;
    private ImmersedStatusBarHelperOld mOldStatusBarHelper;
    protected int mStatusBarHeight;

    protected static boolean sDowngradeTranslucentStatusBar;
    protected static boolean sOreoStatusBarDrawBackground;
    private static boolean sIsEnable;

    /**
     * The night-mode flag is read first so that both branches start from the current theme; the
     * config's values are copied, so changing the config afterwards has no effect on this helper.
     */
    public ImmersedStatusBarHelper(Activity activity, ImmersedStatusBarConfig config) {
        mIsNightMode = ThemeConfig.isNightModeToggled();
        mUseOldStatusBarWay = config.mUseOldStatusBarWay;
        if (mUseOldStatusBarWay) {
            mOldStatusBarHelper = new ImmersedStatusBarHelperOld(activity, config);
        } else {
            mActivity = activity;
            mStatusBarColor = config.mStatusBarColor;
            mIsSetContentViewInset = config.mIsSetContentViewInset;
            mIsUseLightStatusBar = config.mIsUseLightStatusBar;
            mIsAutoSwitchStatusBarStyle = config.mIsAutoSwitchStatusBarStyle;
            mSelfEnable = config.mEnable;
        }

        // initConfig writes static fields, so building a helper with this flag set overwrites the
        // switches for every other helper in the process.
        if (config.mNeedInitConfig) {
            initConfig();
        }
    }

    /**
     * The fields are left unchanged when the service lookup returns null; on a first run that
     * leaves all three false, which disables the immersive path entirely.
     */
    private static void initConfig() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 45187, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 45187, new Class[0], void.class);
            return;
        }
        IStatusBarConfig statusBarConfig = ServiceManager.getService(IStatusBarConfig.class);
        if (statusBarConfig != null) {
            sIsEnable = statusBarConfig.isEnableImmersedStatusBar();
            sDowngradeTranslucentStatusBar = statusBarConfig.downgradeTranslucentStatusBar();
            sOreoStatusBarDrawBackground = statusBarConfig.isOreoStatusBarDrawBackground();
        }
    }

    /**
     * Same test as isEnabled: the loaded global switch plus API 21, which setStatusBarColor and
     * ObjectAnimator.ofArgb need.
     */
    public static boolean isGlobalEnabled() {
        return sIsEnable && Build.VERSION.SDK_INT>= Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean isEnabled() {
        return sIsEnable && Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * Used as the gate by every new-way method except setup's API check, so a false result turns
     * color, inset and night-mode calls into no-ops.
     */
    private boolean isGlobalAndSelfEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 45188, new Class[0], boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 45188,
                    new Class[0], boolean.class);
        }
        return mSelfEnable && isGlobalEnabled();
    }

    public void setup() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 45189, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 45189, new Class[0], void.class);
            return;
        }
        // Below API 21 the new way does nothing at all, not even clearing flags.
        if (mUseOldStatusBarWay) {
            if (mOldStatusBarHelper != null) {
                mOldStatusBarHelper.setup();
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (isGlobalAndSelfEnabled()) {
                // Three cases take the transparent-bar path: the downgrade switch, a Huawei device
                // on Android 7.0 or later, or Android 8.0 exactly with the Oreo switch on; every
                // other device gets FLAG_TRANSLUCENT_STATUS.
                if (sDowngradeTranslucentStatusBar || (DeviceUtils.isHuawei()&& Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                        || (sOreoStatusBarDrawBackground && Build.VERSION.SDK_INT == Build.VERSION_CODES.O)) {

                    // The system bar background flag is needed for setStatusBarColor to take
                    // effect, and the two layout flags let content extend under the bar once its
                    // color is transparent.
                    mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    mActivity.getWindow().getDecorView().setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                    mActivity.getWindow().setStatusBarColor(Color.TRANSPARENT);
                } else {
                    mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                }

                mFakeStatusBar = new View(mActivity);
                mFakeStatusBar.setId(R.id.fake_status_bar);
                if (!mIsSetContentViewInset) {
                    mFakeStatusBar.setVisibility(View.GONE);
                }
                // Painting goes through setStatusBarColorInt so the auto-switch of icon style runs
                // with the configured color as well.
                this.setStatusBarColorInt(mStatusBarColor);
                // With auto-switch on, setStatusBarColorInt has already chosen the icon style from
                // the color, so the configured flag is used only when auto-switch is off.
                if (!mIsAutoSwitchStatusBarStyle) {
                    this.setUseLightStatusBarInternal(mIsUseLightStatusBar);
                }

                // The existing callback is wrapped rather than replaced, so the Activity still
                // receives its window events while attribute changes are observed here.
                mActivity.getWindow().setCallback(new ImmersedStatusBarWindowCallback(mActivity.getWindow().getCallback(), new ImmersedStatusBarWindowCallback.OnWindowAttributesChangedCallback() {
                    @Override
                    public void onWindowAttributesChanged(WindowManager.LayoutParams attrs) {
                        if (PatchProxy.isSupport(new Object[]{attrs}, this, changeQuickRedirect, false, 45201,
                                new Class[]{WindowManager.LayoutParams.class}, void.class)) {
                            PatchProxy.accessDispatch(new Object[]{attrs}, this, changeQuickRedirect, false, 45201,
                                    new Class[]{WindowManager.LayoutParams.class}, void.class);
                            return;
                        }
                        if((attrs.flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0) {
                            if(mFakeStatusBar.getVisibility() != View.GONE) {
                                mFakeStatusBar.setVisibility(View.GONE);
                            }
                        } else if(mIsSetContentViewInset && mFakeStatusBar.getVisibility() != View.VISIBLE) {
                            mFakeStatusBar.setVisibility(View.VISIBLE);
                        }
                    }
                }));
            } else {
                // The disabled path clears only the background flag; flags set by an earlier setup
                // call, such as FLAG_TRANSLUCENT_STATUS, are left in place.
                mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            }
        }
    }

    /**
     * 在 FragmentActivity.onContentChanged() 方法里调用 onContentChanged
     */
    public void onContentChanged() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 45190, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 45190, new Class[0], void.class);
            return;
        }
        if (mUseOldStatusBarWay) {
            if (mOldStatusBarHelper != null) {
                mOldStatusBarHelper.onContentChanged();
            }
            return;
        }
        // This must run after setup and after the content view exists, because it looks up the
        // wrapper view and relies on mActivity being set.
        if (!isGlobalAndSelfEnabled()) {
            return;
        }

        // Covers windows that were already fullscreen before the callback from setup could observe
        // a change.
        int flag = mActivity.getWindow().getAttributes().flags;
        if ((flag & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0) {
            if (mFakeStatusBar != null && mFakeStatusBar.getVisibility() != View.GONE) {
                mFakeStatusBar.setVisibility(View.GONE);
            }
        }
        // If the layout has no view with this id, no insets are adjusted.
        View wrapper = mActivity.findViewById(R.id.content_view_wrapper);
        if (wrapper != null) {
            ViewCompat.setOnApplyWindowInsetsListener(wrapper, new OnApplyWindowInsetsListener() {
                @Override
                public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
                    if (PatchProxy.isSupport(new Object[]{view, insets}, this, changeQuickRedirect, false, 45202,
                            new Class[]{View.class, WindowInsetsCompat.class}, WindowInsetsCompat.class)) {
                        return (WindowInsetsCompat) PatchProxy.accessDispatch(new Object[]{view, insets}, this,
                                changeQuickRedirect, false, 45202, new Class[]{View.class, WindowInsetsCompat.class},
                                WindowInsetsCompat.class);
                    }
                    // The top inset is always dropped, so the wrapper is padded left, right and
                    // bottom but not under the status bar. For example, insets of left 0, top 72,
                    // right 0, bottom 126 become 0, 0, 0, 126.
                    boolean isFullScreen = (mActivity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
                    // A nonzero stable left inset or system window right inset counts as the
                    // side-inset case; together with fullscreen it zeroes all four insets so the
                    // wrapper gets no padding at all.
                    boolean isInMultiWindow = insets.getStableInsetLeft() != 0 || insets.getSystemWindowInsetRight() != 0;
                    if (isFullScreen && isInMultiWindow) {
                        insets = insets.replaceSystemWindowInsets(0, 0, 0, 0);
                    } else {
                        insets = insets.replaceSystemWindowInsets(insets.getSystemWindowInsetLeft(), 0, insets.getSystemWindowInsetRight(),
                                insets.getSystemWindowInsetBottom());
                    }
                    return ViewCompat.onApplyWindowInsets(view, insets);
                }
            });
            // fitsSystemWindows is what makes the view apply the rewritten insets as padding;
            // without it the listener's result would not change the layout.
            wrapper.setFitsSystemWindows(true);
        }
    }

    /**
     * @return StatusBarHeight  or default StatusBarHeight:25dp
     */
    public int getStatusBarHeight() {
        // The result is in pixels and is cached in mStatusBarHeight; zero means not yet measured,
        // so a real height of zero is looked up again on every call.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 45191, new Class[0], int.class)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 45191,
                    new Class[0], int.class);
        }
        // In the old way, the old helper's answer is returned, or 0 when that helper is missing.
        if (mUseOldStatusBarWay) {
            if (mOldStatusBarHelper != null) {
                return mOldStatusBarHelper.getStatusBarHeight();
            }
            return 0;
        } else if (mStatusBarHeight != 0) {
            return mStatusBarHeight;
        }
        mStatusBarHeight = getStatusBarHeight(mActivity, true);
        return mStatusBarHeight;
    }

    /**
     * The height comes from the platform's status_bar_height dimension: in pixels when needPixel
     * is true, otherwise in dp, by dividing by density, so 72 px at density 3.0 gives 24. If that
     * lookup finds nothing or yields zero, 25 dp is used, or its pixel size from UIUtils.dip2Px.
     */
    public static int getStatusBarHeight(Context context, boolean needPixel) {
        if (PatchProxy.isSupport(new Object[]{context, new Byte(needPixel ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 45192, new Class[]{Context.class, boolean.class}, int.class)) {
            return (int) PatchProxy.accessDispatch(new Object[]{context, new Byte(needPixel ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 45192, new Class[]{Context.class, boolean.class}, int.class);
        }
        int statusBarHeight = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            if (needPixel) {
                statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
            } else {
                // The cast truncates, so a dimension of 73 px at density 3.0 gives 24, not 24.33.
                statusBarHeight = (int) (context.getResources().getDimension(resourceId) / context.getResources().getDisplayMetrics().density);
            }
        }

        if (statusBarHeight == 0) {
            statusBarHeight = needPixel ? (int) UIUtils.dip2Px(context, 25) : 25;
        }
        return statusBarHeight;
    }

    /**
     * setContentViewInset
     * <p></p>
     * 这个方法可以动态改变是否要为内容添加Inset。
     * <p></p>
     * @param isSetContentViewInset 是否要为内容添加Inset
     */
    public void setContentViewInset(boolean isSetContentViewInset) {
        // Only a real change is applied: passing the current value returns without touching the
        // view.
        if (PatchProxy.isSupport(new Object[]{new Byte(isSetContentViewInset ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 45193, new Class[]{boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isSetContentViewInset ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 45193, new Class[]{boolean.class}, void.class);
            return;
        }
        if (mUseOldStatusBarWay) {
            if (mOldStatusBarHelper != null) {
                mOldStatusBarHelper.setContentViewInset(isSetContentViewInset);
            }
            return;
        }
        // The field is updated even while the helper is disabled or before setup, so a later setup
        // or window callback uses the new value.
        if (mIsSetContentViewInset != isSetContentViewInset) {
            mIsSetContentViewInset = isSetContentViewInset;
        } else {
            return;
        }
        if (isGlobalAndSelfEnabled() && mFakeStatusBar != null) {
            mFakeStatusBar.setVisibility(isSetContentViewInset ? View.VISIBLE : View.GONE);
        }
    }

    public void setStatusBarColorRes(@ColorRes int statusBarColor) {
        if (PatchProxy.isSupport(new Object[]{new Integer(statusBarColor)}, this, changeQuickRedirect, false, 45194, new Class[]{int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(statusBarColor)}, this, changeQuickRedirect, false, 45194, new Class[]{int.class}, void.class);
            return;
        }
        if (mUseOldStatusBarWay) {
            if (mOldStatusBarHelper != null) {
                mOldStatusBarHelper.setStatusBarColorRes(statusBarColor);
            }
            return;
        }
        // The color is stored before setStatusBarColorInt's enabled check, so a disabled helper
        // still remembers it.
        mStatusBarColor = AbsApplication.getAppContext().getResources().getColor(statusBarColor);
        this.setStatusBarColorInt(mStatusBarColor);
    }

    /**
     * Storing an ARGB value here clears the resource-id mode set by animStatusBarColor, so later
     * color matching compares resolved colors.
     */
    public void setStatusBarColorInt(final @ColorInt int statusBarColor) {
        if (PatchProxy.isSupport(new Object[]{new Integer(statusBarColor)}, this, changeQuickRedirect, false, 45195, new Class[]{int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(statusBarColor)}, this, changeQuickRedirect, false, 45195, new Class[]{int.class}, void.class);
            return;
        }
        if (mUseOldStatusBarWay) {
            if (mOldStatusBarHelper != null) {
                mOldStatusBarHelper.setStatusBarColorInt(statusBarColor);
            }
            return;
        }
        if (!isGlobalAndSelfEnabled()) {
            return;
        }
        mStatusBarColor = statusBarColor;
        mIsStatusBarColorRes = false;
        setUseLightStatusBarByColor();

        if (mFakeStatusBar != null) {
            mFakeStatusBar.setBackgroundColor(mStatusBarColor);
        }
    }

    public void animStatusBarColor(@ColorRes int statusBarColor, int duration) {
        if (PatchProxy.isSupport(new Object[]{new Integer(statusBarColor), new Integer(duration)}, this, changeQuickRedirect, false, 45196, new Class[]{int.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(statusBarColor), new Integer(duration)}, this, changeQuickRedirect, false, 45196, new Class[]{int.class, int.class}, void.class);
            return;
        }
        if (mUseOldStatusBarWay) {
            if (mOldStatusBarHelper != null) {
                mOldStatusBarHelper.animStatusBarColor(statusBarColor, duration);
            }
            return;
        }
        if (!isGlobalAndSelfEnabled()) {
            return;
        }

        // One animator is kept and reused; a running animation is cancelled first so it does not
        // keep writing the old target while the new one starts.
        if (mStatusBarAnimator == null) {
            mStatusBarAnimator = ObjectAnimator.ofArgb(mActivity.getWindow(), "statusBarColor", new int[]{mActivity.getWindow().getStatusBarColor(), mActivity.getResources().getColor(statusBarColor)});
        } else {
            if (mStatusBarAnimator.isStarted()) {
                mStatusBarAnimator.cancel();
            }
            mStatusBarAnimator.setIntValues(mActivity.getWindow().getStatusBarColor(), mActivity.getResources().getColor(statusBarColor));
        }
        mStatusBarAnimator.setDuration(duration);
        mStatusBarAnimator.start();
        // Unlike the other setters, this stores the resource id itself and flags it as such, so
        // isStatusBarColor and onNightModeChanged treat mStatusBarColor as an id until an ARGB
        // setter runs again.
        mStatusBarColor = statusBarColor;
        mIsStatusBarColorRes = true;
        setUseLightStatusBarByColor();
    }

    /**
     * Chooses the icon style from the stored color, but only when auto-switch is enabled;
     * otherwise the style set once in setup stays until setUseLightStatusBarInternal is called
     * directly.
     */
    private void setUseLightStatusBarByColor() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 45197, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 45197, new Class[0], void.class);
            return;
        }
        if (!mIsAutoSwitchStatusBarStyle) {
            return;
        }

        // Night mode always chooses white icons. Otherwise mStatusBarColor is matched against the
        // listed status bar colors; any other value leaves the current icon style unchanged.
        if (mIsNightMode) {
            this.setUseLightStatusBarInternal(false);
        } else if (isStatusBarColor(R.color.status_bar_color_black) || isStatusBarColor(R.color.status_bar_color_gallery) ||
                isStatusBarColor(R.color.status_bar_color_red) || isStatusBarColor(R.color.status_bar_color_transparent)) {
            this.setUseLightStatusBarInternal(false);
        } else if (isStatusBarColor(R.color.status_bar_color_white)) {
            this.setUseLightStatusBarInternal(true);
        }
    }

    /**
     * Matches in the same mode the color was stored in: by id after animStatusBarColor, otherwise
     * by resolving the id and comparing ARGB values, so two resources with the same color value
     * both match.
     */
    private boolean isStatusBarColor(@ColorRes int colorRes) {
        if (mIsStatusBarColorRes) {
            return mStatusBarColor == colorRes;
        }
        return mStatusBarColor == AbsApplication.getAppContext().getResources().getColor(colorRes);
    }

    /**
     * This bypasses the enabled check of the helper, but the static method it calls still needs
     * Android 6.0 and the global switch.
     */
    public void setUseLightStatusBarInternal(boolean isUseLightStatusBar) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isUseLightStatusBar ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 45198, new Class[]{boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isUseLightStatusBar ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 45198, new Class[]{boolean.class}, void.class);
            return;
        }
        if (mUseOldStatusBarWay) {
            if (mOldStatusBarHelper != null) {
                mOldStatusBarHelper.setUseLightStatusBarInternal(isUseLightStatusBar);
            }
            return;
        }
        setUseLightStatusBar(mActivity.getWindow(), isUseLightStatusBar);
    }

    /**
     * 在 夜间/日间模式切换的时候调用
     * @param isNightMode 当前是否是夜间模式
     */
    public void onNightModeChanged(boolean isNightMode) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isNightMode ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 45199, new Class[]{boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isNightMode ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 45199, new Class[]{boolean.class}, void.class);
            return;
        }
        if (mUseOldStatusBarWay) {
            if (mOldStatusBarHelper != null) {
                mOldStatusBarHelper.onNightModeChanged(isNightMode);
            }
            return;
        }
        if (!isGlobalAndSelfEnabled()) {
            return;
        }

        // The night flag is stored only when the helper is enabled, so a disabled helper keeps the
        // value read in the constructor.
        mIsNightMode = isNightMode;
        if (mFakeStatusBar != null) {
            mFakeStatusBar.setBackgroundColor(mIsStatusBarColorRes
                    ? mActivity.getResources().getColor(mStatusBarColor) : mStatusBarColor);
        }
        setUseLightStatusBarByColor();
    }

    /**
     * 设置状态栏的图标和文字颜色
     * <p>
     * 仅在6.0及以上且沉浸式状态栏开启时生效，MIUI上同时设置其深色模式
     * @param isUseLightStatusBar true表示状态栏文字设置成深灰色或黑色,false表示状态栏文字设置成白色
     */
    public static void setUseLightStatusBar(Window window, boolean isUseLightStatusBar) {
        if (PatchProxy.isSupport(new Object[]{window, new Byte(isUseLightStatusBar ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 45200, new Class[]{Window.class, boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{window, new Byte(isUseLightStatusBar ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 45200, new Class[]{Window.class, boolean.class}, void.class);
            return;
        }
        // The global switch is checked without any per-helper flag, so any caller can set the icon
        // style while the immersive bar is on globally, and nothing happens below Android 6.0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && sIsEnable) {
            // Only the light-status-bar bit is set or cleared; the layout flags set in setup and
            // any other visibility bits are kept.
            int flag = window.getDecorView().getSystemUiVisibility();
            if (isUseLightStatusBar) {
                flag |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flag &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            window.getDecorView().setSystemUiVisibility(flag);
            // On MIUI the same choice is also passed to DeviceUtils, after the standard flag is
            // set.
            if (DeviceUtils.isMiui()) {
                DeviceUtils.setMiuiStatusBarDarkMode(isUseLightStatusBar, window);
            }
        }
    }

    /**
     * Returns null in the old way and before setup, since the view is created only by setup's
     * enabled path.
     */
    public View getFakeStatusBar() {
        if (mUseOldStatusBarWay) {
            return null;
        }
        return mFakeStatusBar;
    }

    /**
     * Supplies the three process-wide switches that initConfig loads through ServiceManager: the
     * global enable, the transparent-bar downgrade, and drawing the background on Android 8.0.
     */
    public interface IStatusBarConfig {
        boolean isEnableImmersedStatusBar();
        boolean downgradeTranslucentStatusBar();
        boolean isOreoStatusBarDrawBackground();
    }
}
