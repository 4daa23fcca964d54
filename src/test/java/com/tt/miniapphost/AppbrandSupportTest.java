package com.tt.miniapphost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.bytedance.bdp.bdpplatform.AppbrandConfig;
import com.bytedance.bdp.bdpplatform.AppbrandManager;
import com.tt.miniapp.AppbrandApplicationImpl;
import com.tt.miniapphost.entity.AppInfoEntity;
import com.tt.miniapphost.placeholder.MiniappTabHostStackActivity0;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** A mini app opened by its schema runs with the app info that schema gives. */
@RunWith(RobolectricTestRunner.class)
public class AppbrandSupportTest {
    private ActivityController<MiniappTabHostStackActivity0> host;

    @After
    public void tearDown() {
        if (host != null) {
            host.pause().stop().destroy();
        }
        AppbrandApplicationImpl.getInst().setAppInfo(null);
    }

    @Test
    public void openedSchemaIsTheRunningAppsInfo() {
        Application app = RuntimeEnvironment.getApplication();
        AppbrandManager.getInstance().withApplication(app).withConfig(new AppbrandConfig.Builder().build()).initAppbrand();

        AppbrandSupport.inst().openAppbrand("sslocal://microapp?version=v2&app_id=tt07a1&start_page=pages%2Findex");
        Intent started = shadowOf(app).getNextStartedActivity();
        host = Robolectric.buildActivity(MiniappTabHostStackActivity0.class, started).setup();

        AppInfoEntity appInfo = AppbrandApplicationImpl.getInst().getAppInfo();
        assertEquals("tt07a1", appInfo.getAppId());
        assertEquals("pages/index", appInfo.startPage);
        assertFalse(AppbrandContext.getInst().isGame());
    }
}
