/*
 * Shows a single switch bound to the charge_lock_screen_local_enable flag in DisplayStateStore and
 * reports each interaction to EventLogger, tagged with the enter_from extra. Turning the switch on
 * takes effect at once, persisting true and starting ChargeInfoProvider. Turning it off goes
 * through a confirmation dialog, and only its positive button unchecks the switch and persists
 * false. Back navigation relaunches the app when this screen is the root of its task. Every method
 * and listener first checks PatchProxy for a hot patch on its numbered slot and dispatches to it
 * when present.
 */
package com.ss.android.charge_lockscreen;

import android.content.DialogInterface;
import android.content.Intent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.calendar.R;
import com.ss.android.charge_lockscreen.component.ChargeInfoProvider;
import com.ss.android.charge_lockscreen.store.DisplayStateStore;
import com.ss.android.common.log.EventLogger;
import com.ss.android.common.ui.view.SwitchButton;
import com.ss.android.common.util.ToolUtils;
import com.ss.android.dialog.AlertDialogBuilder;
import com.ss.android.newmedia.activity.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class ChargeLockSettingActivity extends BaseActivity {
    // Robust hot-patch redirect
    public static ChangeQuickRedirect quickRedirect;
    /**
     * Read once in init; it is null when the launching intent carried no extra.
     */
    private String enterFrom;
    private SwitchButton modeSwitch;
    /**
     * The shared store that supplies the switch's initial state and that both switch paths write
     * to.
     */
    private DisplayStateStore settings;

    public int getLayout() {
        return R.layout.activity_charge_lockscreen_setting;
    }

    public void init() {
        if (!PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 23111, new Class[0], Void.TYPE)) {
            super.init();
            setTitle(getString(R.string.charge_lock_screen_setting_title));
            this.enterFrom = getIntent().getStringExtra("enter_from");
            this.modeSwitch = (SwitchButton) findViewById(R.id.setting_charge_lock_screen_mode_switcher);
            this.settings = DisplayStateStore.getInstance(this);
            // An unset key defaults to true, matching chargeLockScreenLocalEnable, so the screen
            // starts enabled.
            this.modeSwitch.setChecked(this.settings.getBoolean("charge_lock_screen_local_enable", true));
            this.modeSwitch.setOnCheckStateChangeListener(new SwitchButton.OnCheckStateChangeListener() {
                public static ChangeQuickRedirect quickRedirect;

                @Override
                public boolean beforeChange(SwitchButton switchButton, boolean z) {
                    if (!PatchProxy.isSupport(new Object[]{switchButton, new Byte(z ? (byte) 1 : 0)}, this, quickRedirect, false, 23116, new Class[]{SwitchButton.class, Boolean.TYPE}, Boolean.TYPE)) {
                        boolean z2 = true;
                        // Logged before branching, so each tap is reported, even an off request
                        // that the dialog later keeps.
                        ChargeLockSettingActivity.this.reportSwitchClick(z);
                        if (!z) {
                            // turning off is confirmed in a dialog first
                            ChargeLockSettingActivity.this.showFinishDialog();
                            // Returning false leaves the off case to the dialog; the stored flag
                            // stays true until its positive button is pressed.
                            z2 = false;
                        } else {
                            // Enabling needs no dialog: persist true, then start the provider with
                            // the application context.
                            ChargeLockSettingActivity.this.settings.putBoolean("charge_lock_screen_local_enable", true);
                            ChargeInfoProvider.getInstance(ChargeLockSettingActivity.this.getApplicationContext()).start();
                        }
                        return z2;
                    }
                    return ((Boolean) PatchProxy.accessDispatch(new Object[]{switchButton, new Byte(z ? (byte) 1 : 0)}, this, quickRedirect, false, 23116, new Class[]{SwitchButton.class, Boolean.TYPE}, Boolean.TYPE)).booleanValue();
                }
            });
        } else {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 23111, new Class[0], Void.TYPE);
        }
    }

    private void showFinishDialog() {
        if (!PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 23112, new Class[0], Void.TYPE)) {
            AlertDialogBuilder.with(this).setTitle(R.string.tip).setMessage(R.string.finish_lock_screen_tips).setPositiveButton(R.string.lock_screen_finish, new DialogInterface.OnClickListener() {
                public static ChangeQuickRedirect quickRedirect;

                public void onClick(DialogInterface dialogInterface, int i) {
                    if (!PatchProxy.isSupport(new Object[]{dialogInterface, new Integer(i)}, this, quickRedirect, false, 23118, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
                        // The switch, the stored flag and the close report change together only on
                        // this button.
                        ChargeLockSettingActivity.this.modeSwitch.setChecked(false);
                        ChargeLockSettingActivity.this.settings.putBoolean("charge_lock_screen_local_enable", false);
                        ChargeLockSettingActivity.this.reportCloseClick(true);
                        return;
                    }
                    PatchProxy.accessDispatch(new Object[]{dialogInterface, new Integer(i)}, this, quickRedirect, false, 23118, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                }
            }).setNegativeButton(R.string.lock_screen_reserve, new DialogInterface.OnClickListener() {
                public static ChangeQuickRedirect quickRedirect;

                public void onClick(DialogInterface dialogInterface, int i) {
                    if (!PatchProxy.isSupport(new Object[]{dialogInterface, new Integer(i)}, this, quickRedirect, false, 23117, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
                        // Keeping the lock screen changes nothing; only the remain choice is
                        // reported.
                        ChargeLockSettingActivity.this.reportCloseClick(false);
                        return;
                    }
                    PatchProxy.accessDispatch(new Object[]{dialogInterface, new Integer(i)}, this, quickRedirect, false, 23117, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                }
            }).setCancelable(true).show();
        } else {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 23112, new Class[0], Void.TYPE);
        }
    }

    public void onBackPressed() {
        if (!PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 23113, new Class[0], Void.TYPE)) {
            // Skipped when already finishing, so a repeated back press does not finish or relaunch
            // twice.
            if (!isFinishing()) {
                Intent intent = null;
                // When launched with NEW_TASK this screen can be its task's root; the app's launch
                // intent is fetched so that back leads into the app's launch activity instead of
                // just closing the task.
                if (isTaskRoot()) {
                    intent = ToolUtils.getLaunchIntentForPackage(this, getPackageName());
                }
                // The intent is fetched before finish and started after it; a null intent just
                // finishes.
                finish();
                if (intent != null) {
                    startActivity(intent);
                }
            }
            return;
        }
        PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 23113, new Class[0], Void.TYPE);
    }

    private void reportSwitchClick(boolean z) {
        if (!PatchProxy.isSupport(new Object[]{new Byte(z ? (byte) 1 : 0)}, this, quickRedirect, false, 23114, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            try {
                JSONObject jSONObject = new JSONObject();
                jSONObject.put("enter_from", this.enterFrom);
                // click_behavior is 1 when the switch was asked to turn on and 0 for off.
                jSONObject.put("click_behavior", z ? 1 : 0);
                EventLogger.onEvent("click_charge_lock_screen_setting_button", jSONObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{new Byte(z ? (byte) 1 : 0)}, this, quickRedirect, false, 23114, new Class[]{Boolean.TYPE}, Void.TYPE);
        }
    }

    private void reportCloseClick(boolean z) {
        if (!PatchProxy.isSupport(new Object[]{new Byte(z ? (byte) 1 : 0)}, this, quickRedirect, false, 23115, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            try {
                JSONObject jSONObject = new JSONObject();
                jSONObject.put("enter_from", this.enterFrom);
                // Example: confirming gives button_choice "close" plus the current millis as a
                // string under time; keeping gives "remain" with no time field.
                jSONObject.put("button_choice", z ? "close" : "remain");
                if (z) {
                    jSONObject.put("time", String.valueOf(System.currentTimeMillis()));
                }
                EventLogger.onEvent("click_close_charge_confirmation", jSONObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{new Byte(z ? (byte) 1 : 0)}, this, quickRedirect, false, 23115, new Class[]{Boolean.TYPE}, Void.TYPE);
        }
    }
}
