/*
 * Developer options screen of switches for playback flags, market-feedback debug mode and starting
 * the daily reminder service. init sets the title, then calls one setup method per switch, each of
 * which finds its views by id and installs a beforeChange callback. Each callback acts on the new
 * state and then returns true. The three playback switches start from the current AppData values
 * and get their labels in code, while the feedback and daily-remind switches keep whatever checked
 * state the layout gives them.
 */
package com.ss.android.mine;

import android.widget.TextView;

import com.bytedance.frameworks.runtime.decouplingframework.ServiceManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.common.module.manager.ModuleManager;
import com.ss.android.article.feature.feedback.IMarketFeedbackDialogDepend;
import com.ss.android.common.module.IDailyRemindDepend;
import com.ss.android.common.ui.view.SwitchButton;
import com.ss.android.newmedia.activity.BaseActivity;

/**
 * 开发者选项
 */
public class DevelopActivity extends BaseActivity {
    /**
     * Static patch hook; each method below first asks PatchProxy whether a patch is registered
     * against it and, if so, returns the patch's result instead.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public int getLayout() {
        return R.layout.develop_activity;
    }

    @Override
    public void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 48704,
                new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 48704,
                    new Class[0], Void.TYPE);
            return;
        }
        // The base init runs first, ahead of any use of the inherited mTitleView.
        super.init();
        mTitleView.setText(R.string.setting_develop);

        // The five setup calls do not depend on each other; each works only on its own views.
        initTTEngineSwitchLayout();
        initTTPlayerSwitchLayout();
        initTTPlayerIPSwitchLayout();
        initMarketFeedbackDialogSwitcher();
        initDailyRemindDialogSwitcher();
    }

    private void initTTEngineSwitchLayout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 48705,
                new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 48705,
                    new Class[0], Void.TYPE);
            return;
        }
        TextView textView = (TextView) findViewById(R.id.ttengine_text);
        // The label says the setting takes effect after another cold start; the callback only
        // stores the flag and restarts nothing.
        textView.setText("使用点播SDK（再次冷启动生效）");

        SwitchButton switchButton = (SwitchButton) findViewById(R.id.ttengine_switcher);

        // Reads through isTTEngineEnable but writes through setDebugTTEngineEnable; these are
        // different AppData members, so the shown state comes from the getter, not from the last
        // value written.
        switchButton.setChecked(AppData.inst().isTTEngineEnable());
        switchButton.setOnCheckStateChangeListener(new SwitchButton.OnCheckStateChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean beforeChange(SwitchButton v, boolean newStatus) {
                // The boolean argument is boxed as a Byte 1 or 0 for the patch lookup.
                if (PatchProxy.isSupport(new Object[]{v, new Byte(newStatus ? (byte) 1 : (byte) 0)},
                        this, changeQuickRedirect, false, 48710,
                        new Class[]{SwitchButton.class, boolean.class}, boolean.class)) {
                    return ((Boolean) PatchProxy
                            .accessDispatch(new Object[]{v, new Byte(newStatus ? (byte) 1 : (byte) 0)},
                                    this, changeQuickRedirect, false, 48710,
                                    new Class[]{SwitchButton.class, boolean.class}, boolean.class))
                            .booleanValue();
                }
                // Stores the new value and then answers true for every value, so this callback
                // never refuses a toggle.
                AppData.inst().setDebugTTEngineEnable(newStatus);
                return true;
            }
        });
    }

    private void initTTPlayerSwitchLayout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 48706,
                new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 48706,
                    new Class[0], Void.TYPE);
            return;
        }
        TextView textView = (TextView) findViewById(R.id.ttplayer_text);
        // Label text is set here, overriding anything the layout gives ttplayer_text.
        textView.setText("使用自研播放器");

        SwitchButton switchButton = (SwitchButton) findViewById(R.id.ttplayer_switcher);

        // Initial state comes from isTTPlayerEnable, while changes go to setDebugTTPlayerEnable.
        switchButton.setChecked(AppData.inst().isTTPlayerEnable());
        switchButton.setOnCheckStateChangeListener(new SwitchButton.OnCheckStateChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean beforeChange(SwitchButton v, boolean newStatus) {
                if (PatchProxy.isSupport(new Object[]{v, new Byte(newStatus ? (byte) 1 : (byte) 0)},
                        this, changeQuickRedirect, false, 48711,
                        new Class[]{SwitchButton.class, boolean.class}, boolean.class)) {
                    return ((Boolean) PatchProxy
                            .accessDispatch(new Object[]{v, new Byte(newStatus ? (byte) 1 : (byte) 0)},
                                    this, changeQuickRedirect, false, 48711,
                                    new Class[]{SwitchButton.class, boolean.class}, boolean.class))
                            .booleanValue();
                }
                // Persists through AppData and answers true for both on and off.
                AppData.inst().setDebugTTPlayerEnable(newStatus);
                return true;
            }
        });
    }

    private void initTTPlayerIPSwitchLayout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 48707,
                new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 48707,
                    new Class[0], Void.TYPE);
            return;
        }
        TextView textView = (TextView) findViewById(R.id.ttplayer_ip_text);
        // Label text for the separate-process switch is set in code.
        textView.setText("点播SDK使用单独进程");

        SwitchButton switchButton = (SwitchButton) findViewById(R.id.ttplayer_ip_switcher);

        // Initial state comes from isTTPlayerIPEnable, while changes go to
        // setDebugTTPlayerIPEnable.
        switchButton.setChecked(AppData.inst().isTTPlayerIPEnable());
        switchButton.setOnCheckStateChangeListener(new SwitchButton.OnCheckStateChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean beforeChange(SwitchButton v, boolean newStatus) {
                if (PatchProxy.isSupport(new Object[]{v, new Byte(newStatus ? (byte) 1 : (byte) 0)},
                        this, changeQuickRedirect, false, 48712,
                        new Class[]{SwitchButton.class, boolean.class}, boolean.class)) {
                    return ((Boolean) PatchProxy
                            .accessDispatch(new Object[]{v, new Byte(newStatus ? (byte) 1 : (byte) 0)},
                                    this, changeQuickRedirect, false, 48712,
                                    new Class[]{SwitchButton.class, boolean.class}, boolean.class))
                            .booleanValue();
                }
                // Stores newStatus and always answers true.
                AppData.inst().setDebugTTPlayerIPEnable(newStatus);
                return true;
            }
        });
    }

    /**
     * 市场评分调试开关
     */
    public void initMarketFeedbackDialogSwitcher() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 48708,
                new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 48708,
                    new Class[0], Void.TYPE);
            return;
        }
        // No setChecked call here, so the switch starts in the layout's checked state, not the
        // service's current debug mode.
        SwitchButton marketFeedbackDialogSwithcer = (SwitchButton) findViewById(R.id.market_feedback_dialog_switcher);
        marketFeedbackDialogSwithcer
                .setOnCheckStateChangeListener(new SwitchButton.OnCheckStateChangeListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public boolean beforeChange(SwitchButton v, boolean checked) {
                        if (PatchProxy.isSupport(new Object[]{v, new Byte(checked ? (byte) 1 : (byte) 0)},
                                this, changeQuickRedirect, false, 48713,
                                new Class[]{SwitchButton.class, boolean.class}, boolean.class)) {
                            return ((Boolean) PatchProxy
                                    .accessDispatch(new Object[]{v, new Byte(checked ? (byte) 1 : (byte) 0)},
                                            this, changeQuickRedirect, false, 48713,
                                            new Class[]{SwitchButton.class, boolean.class},
                                            boolean.class))
                                    .booleanValue();
                        }
                        // Looks the service up on every toggle rather than once at setup.
                        IMarketFeedbackDialogDepend marketFeedbackDialog =
                                ServiceManager.getService(IMarketFeedbackDialogDepend.class);
                        // Both on and off are forwarded to setDebugMode.
                        marketFeedbackDialog.setDebugMode(checked);
                        return true;
                    }
                });
    }

    private void initDailyRemindDialogSwitcher() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 48709,
                new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 48709,
                    new Class[0], Void.TYPE);
            return;
        }
        // Like the feedback switch, its initial checked state comes from the layout.
        SwitchButton dailyRemindSwitcher = (SwitchButton) findViewById(R.id.sw_daily_remind_switch);
        dailyRemindSwitcher
                .setOnCheckStateChangeListener(new SwitchButton.OnCheckStateChangeListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public boolean beforeChange(SwitchButton v, boolean checked) {
                        if (PatchProxy.isSupport(new Object[]{v, new Byte(checked ? (byte) 1 : (byte) 0)},
                                this, changeQuickRedirect, false, 48714,
                                new Class[]{SwitchButton.class, boolean.class}, boolean.class)) {
                            return ((Boolean) PatchProxy
                                    .accessDispatch(new Object[]{v, new Byte(checked ? (byte) 1 : (byte) 0)},
                                            this, changeQuickRedirect, false, 48714,
                                            new Class[]{SwitchButton.class, boolean.class},
                                            boolean.class))
                                    .booleanValue();
                        }

                        // Only turning the switch on acts; turning it off does nothing here and
                        // still returns true.
                        if (checked) {
                            // getModuleOrNull can yield null when the module is absent; the check
                            // below then skips the start while the switch still flips.
                            IDailyRemindDepend dailyRemindDialog = ModuleManager.getModuleOrNull(
                                    IDailyRemindDepend.class);
                            if (dailyRemindDialog != null) {
                                // DevelopActivity.this is passed because plain this here is the
                                // listener, not a Context.
                                dailyRemindDialog.startDailyRemindService(DevelopActivity.this);
                            }
                        }

                        return true;
                    }
                });
    }

}
