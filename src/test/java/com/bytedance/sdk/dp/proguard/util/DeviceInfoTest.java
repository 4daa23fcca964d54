package com.bytedance.sdk.dp.proguard.util;

import static org.junit.Assert.assertEquals;

import android.provider.Settings;
import com.bytedance.sdk.dp.IDPPrivacyController;
import com.bytedance.sdk.dp.proguard.config.AppContextHolder;
import com.bytedance.sdk.dp.proguard.config.DPGlobalConfig;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Device ids: the SDK reads them itself unless the host's privacy controller says no. */
@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {
    @After
    public void tearDown() {
        DPGlobalConfig.privacyController = null;
    }

    @Test
    public void hostThatForbidsIdsGivesItsOwn() {
        AppContextHolder.setAppContext(RuntimeEnvironment.getApplication());
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), "android_id", "a1b2");
        assertEquals("a1b2", DeviceInfo.getAndroidId2());

        DPGlobalConfig.privacyController = new IDPPrivacyController() {
            @Override
            public boolean isCanUseAndroidId() {
                return false;
            }

            @Override
            public String getAndroidId() {
                return "host-id";
            }

            @Override
            public boolean isCanUsePhoneState() {
                return false;
            }

            @Override
            public String getImei() {
                return "host-imei";
            }
        };
        assertEquals("host-id", DeviceInfo.getAndroidId2());
        assertEquals("host-imei", DeviceInfo.getImei2());
    }
}
