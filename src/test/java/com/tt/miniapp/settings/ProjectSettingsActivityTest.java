package com.tt.miniapp.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.ss.android.article.calendar.R;
import com.tt.miniapp.AppbrandApplicationImpl;
import com.tt.miniapp.mmkv.KVUtil;
import com.tt.miniapphost.entity.AppInfoEntity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ProjectSettingsActivityTest {
    private ActivityController<ProjectSettingsActivity> controller;

    @After
    public void tearDown() {
        AppbrandApplicationImpl.getInst().setAppInfo(null);
        if (controller != null) {
            controller.destroy();
        }
    }

    private ProjectSettingsActivity open() {
        controller = Robolectric.buildActivity(ProjectSettingsActivity.class, ProjectSettingsActivity.genIntent(RuntimeEnvironment.getApplication())).setup();
        return controller.get();
    }

    private static SharedPreferences store() {
        return KVUtil.getSharedPreferences(RuntimeEnvironment.getApplication(), "appbrand_file");
    }

    @Test
    public void vdomSwitchIsStoredAndCloseFinishes() {
        ProjectSettingsActivity activity = open();
        LinearLayout list = activity.projectSettingsList;
        // a released app shows only the vdom row
        assertEquals(1, list.getChildCount());
        Switch vdom = list.getChildAt(0).findViewById(R.id.microapp_m_permission_switch);
        assertFalse(vdom.isChecked());
        vdom.setChecked(true);
        assertTrue(store().getBoolean("vdom_version_code", false));

        activity.findViewById(R.id.microapp_m_page_close).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void localTestAppGetsTheBundleUpdateRowFromTheStore() {
        AppInfoEntity appInfo = new AppInfoEntity();
        appInfo.versionType = "latest";
        AppbrandApplicationImpl.getInst().setAppInfo(appInfo);
        store().edit().putBoolean("base_local_test_bundle_update_switch", true).apply();

        LinearLayout list = open().projectSettingsList;
        assertEquals(2, list.getChildCount());
        View row = list.getChildAt(0);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.microapp_m_tip_localtest_jssdk_upgrade_info),
                ((TextView) row.findViewById(R.id.microapp_m_name)).getText().toString());
        Switch bundleUpdate = row.findViewById(R.id.microapp_m_permission_switch);
        assertTrue(bundleUpdate.isChecked());
        bundleUpdate.setChecked(false);
        assertFalse(store().getBoolean("base_local_test_bundle_update_switch", true));
    }
}
