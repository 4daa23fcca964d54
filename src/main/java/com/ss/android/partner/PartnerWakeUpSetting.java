/*
 * Process-wide singleton that keeps two partner wake-up values: a partner list string and the time
 * of the last partner check. Both live in PushMultiProcessSharedProvider's multi-process shared
 * store, so separate processes see the same values. Setters write through the store's editor with
 * apply, and getters read back with defaults of an empty string and zero.
 */
package com.ss.android.partner;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.pushmanager.setting.PushMultiProcessSharedProvider;

public class PartnerWakeUpSetting {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String WAKE_UP_PARTNERS = "wake_up_partners";
    public static final String LAST_CHECK_PARTNERS_TIME = "last_check_partners_time";

    private Context mContext;
    private PushMultiProcessSharedProvider.MultiProcessShared multiProcessShared;

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed instance
     * to other threads.
     */
    private static volatile PartnerWakeUpSetting sPushSetting;

    public static PartnerWakeUpSetting getInstance(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 50687, new Class[]{Context.class}, PartnerWakeUpSetting.class)) {
            return (PartnerWakeUpSetting) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 50687, new Class[]{Context.class}, PartnerWakeUpSetting.class);
        }
        // The unsynchronized check skips the lock once the instance exists, and the second check
        // inside the lock stops two racing first callers from both constructing one; on later
        // calls the context argument is ignored.
        if (sPushSetting == null) {
            synchronized (PartnerWakeUpSetting.class) {
                if (sPushSetting == null) {
                    sPushSetting = new PartnerWakeUpSetting(context);
                }
            }
        }
        return sPushSetting;
    }

    private PartnerWakeUpSetting(Context context) {
        // The application context is kept rather than the caller's, so the long-lived singleton
        // does not hold on to an Activity.
        mContext = context.getApplicationContext();
        multiProcessShared = PushMultiProcessSharedProvider
                .getMultiprocessShared(mContext);
    }

    public void setWakeUpPartners(String partners) {
        if (PatchProxy.isSupport(new Object[]{partners}, this, changeQuickRedirect, false, 50688, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{partners}, this, changeQuickRedirect, false, 50688, new Class[]{String.class}, Void.TYPE);
            return;
        }
        multiProcessShared.edit().putString(WAKE_UP_PARTNERS, partners).apply();
    }

    public String getWakeUpPartners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 50689, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 50689, new Class[0], String.class);
        }
        // Returns an empty string when no partner list has been saved.
        return multiProcessShared.getString(WAKE_UP_PARTNERS, "");
    }

    public void setLastCheckPartnersTime(long time) {
        if (PatchProxy.isSupport(new Object[]{new Long(time)}, this, changeQuickRedirect, false, 50690, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(time)}, this, changeQuickRedirect, false, 50690, new Class[]{Long.TYPE}, Void.TYPE);
            return;
        }
        multiProcessShared.edit().putLong(LAST_CHECK_PARTNERS_TIME, time)
                .apply();
    }

    public long getLastCheckPartnersTime() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 50691, new Class[0], Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 50691, new Class[0], Long.TYPE)).longValue();
        }
        // Zero means no check time has been stored yet.
        return multiProcessShared.getLong(LAST_CHECK_PARTNERS_TIME, 0);
    }
}
