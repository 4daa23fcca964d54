/*
 * Decides lazily, once per instance, whether the red-packet feature is on, and keeps the answer in
 * a single shared instance. The first call to isRedPacketEnable reads the integer Polaris setting
 * and counts any value above 1 as enabled. For any positive value it also logs a polaris_test_2
 * event. Later calls return the cached flag without reading the settings or logging again.
 */
package com.ss.android.polaris.adapter;

import android.os.Bundle;

import com.bytedance.common.utility.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.app.AppData;
import com.ss.android.calendar.applog.AppLogNewUtils;
import com.ss.android.common.util.Singleton;

public class RedPacketTestHelper {
    private static final String TAG = "RedPacketTestHelper";

    public static ChangeQuickRedirect changeQuickRedirect;

    private boolean mEnable;
    /**
     * Once true, setting changes made later are not seen by this instance.
     */
    private boolean mHasInitSwitch;

    /**
     * Builds the helper on the first get and returns the same one after that.
     */
    private final static Singleton<RedPacketTestHelper> sInst = new Singleton<RedPacketTestHelper>() {

        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public RedPacketTestHelper create() {
            if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 50834, new Class[]{}, RedPacketTestHelper.class)) {
                return (RedPacketTestHelper) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 50834, new Class[]{}, RedPacketTestHelper.class);
            }

            return new RedPacketTestHelper();
        }
    };

    private RedPacketTestHelper() {

    }

    public static RedPacketTestHelper getInstance() {
        if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, true, 50832, new Class[]{}, RedPacketTestHelper.class)) {
            return (RedPacketTestHelper) PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, true, 50832, new Class[]{}, RedPacketTestHelper.class);
        }

        return sInst.get();
    }

    public boolean isRedPacketEnable() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 50833, new Class[]{}, Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 50833, new Class[]{}, Boolean.TYPE);
        }

        if(mHasInitSwitch) {
            return mEnable;
        }

        int setting = AppData.inst().getAppSettings().isPolarisEnable();
        // Examples: 0 gives off and logs nothing; 1 gives off and logs version 0; 2 gives on and
        // logs version 1; 3 gives on and logs version 0.
        mEnable = setting > 1;
        mHasInitSwitch = true;
        Logger.e(TAG, "mEnable = " + mEnable);

        if (setting > 0) {
            Bundle log = new Bundle();
            // Only the value 2 is reported as version 1; every other positive value is reported as
            // 0.
            log.putInt("polaris_test_version", setting == 2 ? 1 : 0);
            AppLogNewUtils.onEventV3Bundle("polaris_test_2", log);
        }
        return mEnable;
    }
}
