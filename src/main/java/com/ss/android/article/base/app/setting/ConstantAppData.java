/*
 * Keeps one process-wide instance holding app flags: a per-category foreground map that
 * setAppForeground fills and isAppForeground reads, a TikTok video SDK switch copied from the AB
 * settings once when the instance is built, and checks that combine AB setting fields with whether
 * the IVideoDepend module is loaded. Each public method except getTikTokVideoSDKSwitch first asks
 * PatchProxy.isSupport about itself. If that returns true, the call is handed to
 * PatchProxy.accessDispatch, its result is returned, and the method body is skipped.
 */
package com.ss.android.article.base.app.setting;

import com.bytedance.article.common.monitor.stack.ExceptionMonitor;
import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.common.module.IVideoDepend;
import com.ss.android.article.common.module.manager.ModuleManager;

import java.util.HashMap;
import java.util.Map;

public class ConstantAppData {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * volatile, so the double-checked locking in inst() hands other threads a fully constructed
     * instance.
     */
    private static volatile ConstantAppData sInstance;
    /**
     * Maps a category name to its foreground flag. Only names that pass the StringUtils.isEmpty
     * check in setAppForeground are ever stored.
     */
    private Map<String, Boolean> mCategoryForeground;
    /**
     * The -1 initializer is always replaced in the constructor. The value callers see is the AB
     * setting read at construction, and it is not refreshed afterwards.
     */
    private int mTikTokVideoSDKSwitch = -1;

    public static ConstantAppData inst() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 34199, new Class[0],
                ConstantAppData.class)) {
            return (ConstantAppData) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 34199,
                    new Class[0], ConstantAppData.class);
        }
        // The outer check keeps later calls free of locking. The second check inside the lock
        // stops two threads that both saw null from each building an instance.
        if (sInstance == null) {
            synchronized (ConstantAppData.class) {
                if (sInstance == null) {
                    sInstance = new ConstantAppData();
                }
            }
        }
        return sInstance;
    }

    private ConstantAppData() {
        this.mCategoryForeground = new HashMap();
        this.mTikTokVideoSDKSwitch = AppData.inst().getAbSettings().getTikTokVideoSDKSwitch();
    }

    public boolean isAppForeground(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, 34200,
                new Class[]{String.class}, boolean.class)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, 34200,
                    new Class[]{String.class}, boolean.class)).booleanValue();
        }
        // A category that was never set counts as foreground: an unknown name, null or an empty
        // string returns true. Only a name explicitly set to false returns false.
        if (this.mCategoryForeground.containsKey(str)) {
            return this.mCategoryForeground.get(str).booleanValue();
        }
        return true;
    }

    /**
     * Names rejected by StringUtils.isEmpty are dropped, so isAppForeground keeps reporting true
     * for them. Setting the same name again overwrites the earlier flag.
     */
    public void setAppForeground(String str, boolean z) {
        if (PatchProxy.isSupport(new Object[]{str, new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect,
                false, 34201, new Class[]{String.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str, new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect,
                    false, 34201, new Class[]{String.class, Boolean.TYPE}, Void.TYPE);
        } else if (!StringUtils.isEmpty(str)) {
            this.mCategoryForeground.put(str, Boolean.valueOf(z));
        }
    }

    public int getTikTokVideoSDKSwitch() {
        return this.mTikTokVideoSDKSwitch;
    }

    public boolean isShowShortVideoTab() {
        boolean show = false;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34202, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34202,
                    new Class[0], Boolean.TYPE)).booleanValue();
        }
        // && short-circuits, so isIVideoDependLoaded, with its exception report and LocalSettings
        // write, runs only when mHuoshanEnable is above zero.
        if (AppData.inst().getAbSettings().mHuoshanEnable > 0 && isIVideoDependLoaded()) {
            show = true;
        }
        return show;
    }

    public boolean isIVideoDependLoaded() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34203, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34203,
                    new Class[0], Boolean.TYPE)).booleanValue();
        }
        ModuleManager.getModule(IVideoDepend.class);
        boolean isModuleLoaded = ModuleManager.isModuleLoaded(IVideoDepend.class);
        if (!isModuleLoaded) {
            // A module that is not loaded is reported through ExceptionMonitor. The method does
            // not stop there; it goes on to return false.
            ExceptionMonitor.ensureNotReachHere("lite: tiktok : getModule - IVideoDepend isLoaded false");
        }
        // The check result is written to LocalSettings on every call, so the stored flag follows
        // the most recent check.
        LocalSettings.setHuoShanEnable(isModuleLoaded);
        return isModuleLoaded;
    }

    public boolean isShortVideoShareEnable() {
        boolean enabled = false;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34204, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34204,
                    new Class[0], Boolean.TYPE)).booleanValue();
        }
        // Any positive mHuoshanShareEnable turns sharing on; zero or a negative value leaves it
        // off. The field is read from AB settings on each call, not cached.
        if (AppData.inst().getAbSettings().mHuoshanShareEnable > 0) {
            enabled = true;
        }
        return enabled;
    }
}
