package com.ss.android.charge_lockscreen;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Process;
import android.view.View;
import android.widget.TextView;

import com.ss.android.article.calendar.ArticleApplication;
import com.ss.android.article.calendar.R;
import com.ss.android.article.calendar.activity.SplashActivity;
import com.ss.android.article.calendar.launch.LaunchRunner;
import com.ss.android.charge_lockscreen.component.LockDaemonService;
import com.ss.android.charge_lockscreen.view.HighLightTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(LaunchRunner.class)
@Config(application = ArticleApplication.class)
public class ChargeLockScreenActivityTest {

    /**
     * The app's start starts the charge daemon; with the phone charging, a screen-on broadcast opens
     * the charge lock screen, which shows the level, the time to full and the feed. Its setting button's
     * 关闭充电加速 opens the charge lock setting, titled 充电锁屏 over its switch; the title bar's back closes it.
     */
    @Test
    public void screenOnWhileChargingOpensChargeLockScreen() {
        Application app = RuntimeEnvironment.getApplication();
        Intent daemon = shadowOf(app).getNextStartedService();
        while (daemon != null && !LockDaemonService.class.getName().equals(daemon.getComponent().getClassName())) {
            daemon = shadowOf(app).getNextStartedService();
        }
        assertNotNull(daemon);
        Robolectric.buildService(LockDaemonService.class, daemon).create().startCommand(0, 1);

        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
        battery.putExtra("status", BatteryManager.BATTERY_STATUS_CHARGING);
        battery.putExtra("level", 57);
        battery.putExtra("scale", 100);
        battery.putExtra("plugged", BatteryManager.BATTERY_PLUGGED_AC);
        app.sendBroadcast(battery);
        // The app is in the background when the screen comes on.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                app.getPackageName(), Process.myPid(), null);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(process));
        app.sendOrderedBroadcast(new Intent(Intent.ACTION_SCREEN_ON), null);
        ShadowLooper.idleMainLooper();

        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(ChargeLockScreenActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<ChargeLockScreenActivity> controller =
                Robolectric.buildActivity(ChargeLockScreenActivity.class, started).setup();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ChargeLockScreenActivity activity = controller.get();
        assertFalse(activity.isFinishing());
        assertEquals("57%", ((TextView) activity.findViewById(R.id.charge_quantity)).getText().toString());
        TextView needTime = activity.findViewById(R.id.charge_need_time);
        assertEquals(View.VISIBLE, needTime.getVisibility());
        assertEquals("预计52分钟后充满", needTime.getText().toString());
        assertTrue(activity.findViewById(R.id.charge_highlight_text) instanceof HighLightTextView);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.feed_frame) instanceof ChargeLockFeedFragment);

        activity.findViewById(R.id.lock_screen_setting).performClick();
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
        ArrayList<View> close = new ArrayList<>();
        windows.get(windows.size() - 1).findViewsWithText(close, "关闭充电加速", View.FIND_VIEWS_WITH_TEXT);
        close.get(0).performClick();
        assertTrue(activity.isFinishing());
        Intent setting = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChargeLockSettingActivity.class.getName(), setting.getComponent().getClassName());
        ChargeLockSettingActivity page = Robolectric.buildActivity(ChargeLockSettingActivity.class, setting).setup().get();
        assertEquals("充电锁屏", ((TextView) page.findViewById(R.id.title)).getText().toString());
        assertTrue(page.findViewById(R.id.setting_charge_lock_screen_mode_switcher).isShown());
        page.findViewById(R.id.back).performClick();
        assertTrue(page.isFinishing());
        assertEquals(SplashActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        controller.pause().stop().destroy();
    }
}
