/*
 * Keeps the offset between server time and device time, persisted in the dpsdk_time_diff store,
 * and applies it to the device clock.
 */
package com.bytedance.sdk.dp.proguard.config;

import com.bytedance.sdk.dp.proguard.util.Preferences;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * get the server time
 *
 */
public class TimeDiffManager {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The instance is created when the class loads, so the stored offset is read once at that
     * point.
     */
    private static TimeDiffManager INSTANCE = new TimeDiffManager();

    public static TimeDiffManager getInstance() {
        return INSTANCE;
    }

    private Preferences sp;

    private long timeDiff;

    private TimeDiffManager() {
        sp = SpManager.getTimeDiffSp();
        // This defaults to 0 when nothing was saved, so server time equals device time until
        // setTimeDiff is called.
        timeDiff = sp.getLong("time_diff", 0L);
    }

    public void setTimeDiff(long timeDiff) {
        if (PatchProxy.isSupport(new Object[]{new Long(timeDiff)}, this, changeQuickRedirect, false, 24612, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(timeDiff)}, this, changeQuickRedirect, false, 24612, new Class[]{Long.TYPE}, Void.TYPE);
            return;
        }
        this.timeDiff = timeDiff;
        // The offset is saved as well as cached, so it survives a restart.
        sp.putLong("time_diff", timeDiff);
    }

    public long getTimeDiff() {
        return timeDiff;
    }

    public long getServerTime() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24613, new Class[0], Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24613, new Class[0], Long.TYPE)).longValue();
        }
        // For example, a device clock of 1,000,000 ms and an offset of 5,000 give 1,005,000. A
        // negative offset moves the result back.
        return System.currentTimeMillis() + getTimeDiff();
    }
}
