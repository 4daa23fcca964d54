/*
 * A debug-mode settings screen built as a list of switch rows. onCreate restyles the title bar and
 * hides its capsule, then sets the status bar colour. It adds a local-test bundle-update row only
 * when AppInfoJsonUtil.isLocalTest() is true, and always adds a vdom version-code row. Each switch
 * starts from a flag in the "appbrand_file" preferences and is given its own listener.
 */
package com.tt.miniapp.settings;

import appbrand.framework.core.appinfo.AppInfoJsonUtil;
import appbrand.framework.core.StatusBarHelper;
import appbrand.framework.core.settings.LocalTestCheckedListener;
import appbrand.framework.core.settings.VdomCheckedListener;
import appbrand.framework.core.settings.CloseClickListener;
import com.tt.miniapp.mmkv.KVUtil;
import appbrand.framework.common.ui.DpUtil;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ss.android.article.calendar.R;
import com.tt.miniapp.view.AppbrandSwitch;
import com.tt.miniapp.view.swipeback.SwipeBackActivity;

public class ProjectSettingsActivity extends SwipeBackActivity {
    public LinearLayout projectSettingsList;

    /**
     * The returned explicit intent carries no extras.
     */
    public static Intent genIntent(Context context) {
        return new Intent(context, ProjectSettingsActivity.class);
    }

    @Override
    public void finish() {
        super.finish();
        // Called right after super.finish() so these animations replace the default closing
        // transition.
        overridePendingTransition(R.anim.microapp_i_slide_in_no, DpUtil.getExitAnimation());
    }

    @Override
    public void onBackPressed() {
        // Back presses go through finish so the custom exit animation runs for them too.
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.microapp_m_activity_project_settings);
        ((ImageView) findViewById(R.id.microapp_m_page_close)).setImageResource(R.drawable.microapp_m_lefterbackicon_titlebar_light_support_rtl);

        DpUtil.fitsStatusBar(this, findViewById(R.id.microapp_m_titleBar_content));
        findViewById(R.id.microapp_m_titlebar_capsule).setVisibility(View.GONE);
        findViewById(R.id.microapp_m_titleBar_content).setBackgroundColor(Color.WHITE);
        findViewById(R.id.microapp_m_page_close).setOnClickListener(new CloseClickListener(this));
        DpUtil.setViewVisibility(findViewById(R.id.microapp_m_titlebar_layout), View.GONE);
        ((TextView) findViewById(R.id.microapp_m_page_title)).setText(getString(R.string.microapp_m_debug_mode));

        Window window = getWindow();
        // Clearing the translucent flag and adding FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS lets
        // setStatusBarColor take effect; that call is guarded because it exists only from API 21.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(getResources().getColor(R.color.microapp_m_status_bar_color));
        }
        LayoutInflater inflater = LayoutInflater.from(this);
        findViewById(R.id.microapp_m_settings_scroll);
        projectSettingsList = (LinearLayout) findViewById(R.id.microapp_m_layout_project_settings);

        if (AppInfoJsonUtil.isLocalTest()) {
            // Inflated against the list with attachToRoot false, so the row gets the list's layout
            // params but is added only after its switch is configured.
            View localTestUpdateBundleView = inflater.inflate(R.layout.microapp_m_layout_permmsion_item, projectSettingsList, false);
            ((TextView) localTestUpdateBundleView.findViewById(R.id.microapp_m_name)).setText(getString(R.string.microapp_m_tip_localtest_jssdk_upgrade_info));
            AppbrandSwitch localTestAccountSwitch = (AppbrandSwitch) localTestUpdateBundleView.findViewById(R.id.microapp_m_permission_switch);
            // Both rows share one layout and switch id, so the tag is what tells this switch (1)
            // apart from the vdom switch (2).
            localTestAccountSwitch.setTag(1);
            // The stored state is applied before the listener is registered. The key defaults to
            // off when absent.
            localTestAccountSwitch.setChecked(KVUtil.getSharedPreferences(this, "appbrand_file").getBoolean("base_local_test_bundle_update_switch", false));
            localTestAccountSwitch.setOnCheckedChangeListener(new LocalTestCheckedListener(this));
            projectSettingsList.addView(localTestUpdateBundleView);
        }

        // This row is always added, after the local-test row when that one exists.
        View vdomUpgradeAccountView = inflater.inflate(R.layout.microapp_m_layout_permmsion_item, projectSettingsList, false);
        ((TextView) vdomUpgradeAccountView.findViewById(R.id.microapp_m_name)).setText(getString(R.string.microapp_m_vdom_version_code_switch));
        AppbrandSwitch vdomUpgradeAccountSwitch = (AppbrandSwitch) vdomUpgradeAccountView.findViewById(R.id.microapp_m_permission_switch);
        vdomUpgradeAccountSwitch.setTag(2);
        // Read from the same "appbrand_file" store under "vdom_version_code", defaulting to off.
        vdomUpgradeAccountSwitch.setChecked(KVUtil.getSharedPreferences(this, "appbrand_file").getBoolean("vdom_version_code", false));
        vdomUpgradeAccountSwitch.setOnCheckedChangeListener(new VdomCheckedListener(this));
        projectSettingsList.addView(vdomUpgradeAccountView);

        // Status bar styling comes last, after the content view and window flags. It runs setup
        // and then apply on a Config with enabled set to true.
        StatusBarHelper.Config params = new StatusBarHelper.Config();
        params.enabled = true;
        StatusBarHelper styler = new StatusBarHelper(this, params);
        styler.setup(true);
        styler.apply(true);
    }

}
