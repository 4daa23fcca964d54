/*
 * Offers a settings screen with a single switch for the local daily reminder. onCreate logs
 * click_daily_notify, and getLayout and init, both BaseActivity overrides, supply the layout and
 * wire the switch. The switch starts from DailyRemindManager.isDailyRemindLocalEnable; each change
 * is saved, switching off also calls finishDailyRemind, and an event records the new state. When
 * this activity is the task root, a back press opens the app's launch intent.
 */
package com.ss.android.daily_remind.activity;

import android.content.Intent;
import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.calendar.applog.AppLogNewUtils;
import com.ss.android.common.ui.view.SwitchButton;
import com.ss.android.common.util.ToolUtils;
import com.ss.android.daily_remind.DailyRemindManager;
import com.ss.android.daily_remind.R;
import com.ss.android.newmedia.activity.BaseActivity;

import org.json.JSONObject;

public class DailyRemindSettingActivity extends BaseActivity {
    public static ChangeQuickRedirect changeQuickRedirect;

    private SwitchButton mLockScreenSwitcher;
    private String mEnterFrom;
    public static final String ENTER_FROM = "enter_from";
    public static final String DAILY_REMIND_LOCAL_ENABLE = "daily_remind_local_enable";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 45629, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 45629, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        // This runs on every onCreate, so the event is logged again each time the activity is
        // created anew.
        AppLogNewUtils.onEventV3("click_daily_notify", null);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_daily_remind_setting_layout;
    }

    @Override
    public void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 45630, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 45630, new Class[0], Void.TYPE);
            return;
        }
        super.init();
        setTitle(getString(R.string.daily_remind_setting_title));
        mEnterFrom = getIntent().getStringExtra(ENTER_FROM);
        mLockScreenSwitcher = (SwitchButton) findViewById(R.id.sb_daily_remind_setting);
        // The switch mirrors the stored setting, so each opening shows the current value.
        mLockScreenSwitcher.setChecked(DailyRemindManager.inst().isDailyRemindLocalEnable());
        mLockScreenSwitcher.setOnCheckStateChangeListener(new SwitchButton.OnCheckStateChangeListener() {
            @Override
            public boolean beforeChange(SwitchButton sb, boolean state) {
                if (PatchProxy.isSupport(new Object[]{sb, new Byte(state ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 45632, new Class[]{SwitchButton.class, Boolean.TYPE}, Boolean.TYPE)) {
                    return ((Boolean) PatchProxy.accessDispatch(new Object[]{sb, new Byte(state ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 45632, new Class[]{SwitchButton.class, Boolean.TYPE}, Boolean.TYPE)).booleanValue();
                }
                DailyRemindManager.inst().changeDailyRemindLocalEnable(state);
                if (!state) {
                    DailyRemindManager.inst().finishDailyRemind(getApplicationContext());
                }
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("success_or_not", state ? 1 : 0);
                    AppLogNewUtils.onEventV3("click_daily_notify_open", jsonObject);
                } catch (Throwable t) {
                    //ignore
                }
                return true;
            }


        });
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 45631, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 45631, new Class[0], Void.TYPE);
        } else if (isFinishing()) {
        } else {
            Intent intent = null;
            // The launch intent is fetched only when this is the last activity in its task, so
            // closing it opens the app's launch screen; if no launch intent is found, the activity
            // only finishes.
            if (isTaskRoot()) {
                intent = ToolUtils.getLaunchIntentForPackage(this, getPackageName());
            }
            finish();
            if (intent != null) {
                startActivity(intent);
            }
        }
    }
}
