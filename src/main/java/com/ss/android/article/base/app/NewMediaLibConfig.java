/*
 * Supplies INewMediaLibConfig values by reading them from AppData's app settings and AB settings
 * on each call. Nothing is cached here, so a change in those settings shows up on the next call.
 * Every getter first checks the PatchProxy hook and returns its dispatched value when it is
 * supported.
 */
package com.ss.android.article.base.app;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.newmedia.config.INewMediaLibConfig;

public class NewMediaLibConfig implements INewMediaLibConfig {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The interval in seconds comes from app settings, unlike the other getters, which read AB
     * settings.
     */
    public int getWapMonitorSeconds() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 33896, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 33896, new Class[0], Integer.TYPE)).intValue();
        }
        return AppData.inst().getAppSettings().getWapMonitorSeconds();
    }

    /**
     * The three applog flags map one to one onto the AB settings flags for old, new and staging.
     */
    public boolean getApplogEventOld() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 33897, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 33897, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return AppData.inst().getAbSettings().isAppLogOld();
    }

    public boolean getApplogEventNew() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 33898, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 33898, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return AppData.inst().getAbSettings().isAppLogNew();
    }

    public boolean getApplogEventStaging() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 33899, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 33899, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return AppData.inst().getAbSettings().isApplogStaging();
    }

    public boolean isTopShare() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 33900, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 33900, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return AppData.inst().getAbSettings().isTopShare();
    }
}
