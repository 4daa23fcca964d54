/*
 * Caches four feed and weather settings in one instance, loading them on first use and keeping
 * them until reset() is called. Every getter calls tryInit first, and tryInit fills all four
 * fields in one pass. In debug mode with the IWeatherDepend "sp_api_enable_switch" flag on, the
 * feed and weather values come from the IWeatherDepend module; otherwise they come from AppData's
 * app settings. The top-ad flag always comes from app settings. reset only clears the loaded flag,
 * so the next getter reloads every value.
 */
package com.ss.android.article.base.app.setting;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.utils.DebugUtils;
import com.ss.android.article.common.module.IWeatherDepend;
import com.ss.android.article.common.module.manager.ModuleManager;

public class OnceAppSettings {
    public static ChangeQuickRedirect changeQuickRedirect;
    private int mFeedFullType;
    private boolean mIsTopAdEnable = false;
    private int mLeftWeatherStyle;
    private int mWeatherStyle;
    /**
     * Guards tryInit. It is set true only after every field has been assigned, and reset clears
     * it.
     */
    private boolean isInited = false;

    /**
     * The JVM initializes this holder class on its first access in getInstance. The single
     * instance is therefore created lazily and only once, without explicit locking.
     */
    private static class InstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static OnceAppSettings sInstanceHolder = new OnceAppSettings();

        private InstanceHolder() {
        }
    }

    private OnceAppSettings() {
    }

    public static OnceAppSettings getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 34298, new Class[0],
                OnceAppSettings.class)) {
            return (OnceAppSettings) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 
                    34298, new Class[0], OnceAppSettings.class);
        }
        return InstanceHolder.sInstanceHolder;
    }

    private void tryInit() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34299, new Class[0], 
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34299, 
                    new Class[0], Void.TYPE);
        } else if (!this.isInited) {
            // Both conditions must hold. Debug mode alone, or the switch alone, falls through to
            // app settings. The switch is read with a default of false.
            if (DebugUtils.isDebugMode(AppData.inst().getApp()) && ModuleManager.getModule(IWeatherDepend.class)
                    .getBoolean("sp_api_enable_switch", false)) {
                // If IWeatherDepend has no stored value, the defaults are 0 for the feed full type
                // and 2 for the left weather style. The weather style comes from the module's own
                // getWeatherStyle.
                this.mFeedFullType = ModuleManager.getModule(IWeatherDepend.class).getInt("sp_feed_full_type", 0);
                this.mWeatherStyle = ModuleManager.getModule(IWeatherDepend.class).getWeatherStyle();
                this.mLeftWeatherStyle = ModuleManager.getModule(IWeatherDepend.class).getInt("sp_left_weather_style"
                        , 2);
            } else {
                this.mFeedFullType = AppData.inst().getAppSettings().getFeedFullType();
                this.mWeatherStyle = AppData.inst().getAppSettings().getWeatherStyle();
                this.mLeftWeatherStyle = AppData.inst().getAppSettings().getLeftWeatherStyle();
            }
            // Read outside the branch, so the debug path never changes the top-ad flag.
            this.mIsTopAdEnable = AppData.inst().getAppSettings().isTopAdEnable();
            // Set last, only after every cached field has been assigned.
            this.isInited = true;
        }
    }

    public int getFeedFullType() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34300, new Class[0],
                Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34300,
                    new Class[0], Integer.TYPE)).intValue();
        }
        tryInit();
        return this.mFeedFullType;
    }

    public int getWeatherStyle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34301, new Class[0],
                Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34301,
                    new Class[0], Integer.TYPE)).intValue();
        }
        tryInit();
        return this.mWeatherStyle;
    }

    public int getLeftWeatherStyle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34302, new Class[0],
                Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34302,
                    new Class[0], Integer.TYPE)).intValue();
        }
        tryInit();
        return this.mLeftWeatherStyle;
    }

    public String getFeedFullTypeStr() {
        String str = "default";
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34303, new Class[0],
                String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34303,
                    new Class[0], String.class);
        }
        tryInit();
        // 1 maps to "moji" and 2 to "aggressive". 0 or any other value, such as 5, falls through
        // to "default".
        switch (this.mFeedFullType) {
            case 0:
                break;
            case 1:
                return "moji";
            case 2:
                return "aggressive";
            default:
                break;
        }
        return str;
    }

    public boolean isTopAdEnable() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34304, new Class[0],
                Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34304,
                    new Class[0], Boolean.TYPE)).booleanValue();
        }
        tryInit();
        return this.mIsTopAdEnable;
    }

    public void reset() {
        // The cached values stay as they are until the next getter runs tryInit; reset itself
        // reloads nothing.
        this.isInited = false;
    }
}
