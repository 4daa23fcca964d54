package com.ss.android.lockscreen.activity.lock;

import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.ss.android.article.calendar.ArticleApplication;
import com.ss.android.article.calendar.R;
import com.ss.android.article.calendar.launch.LaunchRunner;
import com.ss.android.common.ui.view.SwitchButton;
import com.ss.android.lockscreen.LockscreenSdk;
import com.ss.android.lockscreen.activity.lock.request.FeedRequest;
import com.ss.android.lockscreen.cache.loader.DataLoader;
import com.ss.android.lockscreen.component.DaemonService;
import com.ss.android.lockscreen.http.data.ScreenCell;
import com.ss.android.lockscreen.store.LockScreenStore;
import com.ss.android.lockscreen.wrapper.LockScreenSettingActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(LaunchRunner.class)
@Config(application = ArticleApplication.class)
public class LockScreenActivityTest {

    /**
     * With the lock screen switched on, its daemon runs and the screen going off opens the lock
     * screen, which shows the time and reopens the cached cards after the last one seen.
     */
    @Test
    public void screenOffOpensLockScreenWithCachedCards() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The SDK keeps the context of the first Application of the process (the app's start inits
        // it once); the tests' JVM makes one per test, so point the SDK at this one as a fresh
        // lock-screen process does.
        LockscreenSdk.getInstance().init(app);
        List<ScreenCell> cells = new ArrayList<>();
        for (int i = 1; i <= 3; i++) {
            ScreenCell cell = new ScreenCell();
            cell.groupId = 100 + i;
            cell.title = "标题" + i;
            cells.add(cell);
        }
        final boolean[] saved = {false};
        DataLoader.getInstance().save(app, new FeedRequest(), cells, () -> saved[0] = true);
        LockScreenStore.getInstance().setLastGroupId(102);
        LockScreenStore.getInstance().setLastFetchTime(System.currentTimeMillis());
        idleUntil(saved);

        // The user turns the lock screen on in its settings screen (it is on already when this
        // Application was the one that inited the SDK, its server flag being on).
        SwitchButton lockSwitch = Robolectric.buildActivity(LockScreenSettingActivity.class).setup().get()
                .findViewById(R.id.setting_lockscreen_mode_switcher);
        if (!lockSwitch.isChecked()) {
            lockSwitch.performClick();
        }
        assertTrue(lockSwitch.isChecked());
        Intent daemon = shadowOf(app).getNextStartedService();
        while (daemon != null && !DaemonService.class.getName().equals(daemon.getComponent().getClassName())) {
            daemon = shadowOf(app).getNextStartedService();
        }
        assertNotNull(daemon);
        Robolectric.buildService(DaemonService.class, daemon).create().startCommand(0, 1);
        app.sendOrderedBroadcast(new Intent(Intent.ACTION_SCREEN_OFF), null);
        ShadowLooper.idleMainLooper();

        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(LockScreenActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<LockScreenActivity> controller = Robolectric.buildActivity(LockScreenActivity.class, started).setup();
        LockScreenActivity activity = controller.get();
        ViewPager pager = activity.findViewById(R.id.lockscreen_feed_view_pager);
        for (int i = 0; i < 50 && (pager.getAdapter() == null || pager.getAdapter().getCount() < 3); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        assertFalse(activity.isFinishing());
        assertTrue(((TextView) activity.findViewById(R.id.txt_time)).getText().toString().matches("\\d\\d:\\d\\d"));
        // The phone is set to Chinese: the weekday reads as one.
        assertTrue(((TextView) activity.findViewById(R.id.txt_week)).getText().toString().matches("星期[一二三四五六日]"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.swipe_tip).getVisibility());
        assertEquals(3, pager.getAdapter().getCount());
        // The card after the last one seen (group 102) is shown.
        assertEquals(2, pager.getCurrentItem());
        controller.pause().stop().destroy();
    }

    /**
     * The phone moves to another time zone while the lock screen shows: its clock then reads the
     * time of the new zone.
     */
    @Test
    public void timeZoneChangeMovesLockScreenClock() {
        Application app = RuntimeEnvironment.getApplication();
        LockscreenSdk.getInstance().init(app);
        ActivityController<LockScreenActivity> controller = Robolectric.buildActivity(LockScreenActivity.class).setup();
        LockScreenActivity activity = controller.get();
        long now = System.currentTimeMillis();
        String zoneId = TimeZone.getDefault().getOffset(now) == TimeZone.getTimeZone("Asia/Kolkata").getOffset(now)
                ? "America/New_York" : "Asia/Kolkata";
        SimpleDateFormat expected = new SimpleDateFormat("HH:mm", Locale.getDefault());
        expected.setTimeZone(TimeZone.getTimeZone(zoneId));
        String before = expected.format(new Date());

        Intent change = new Intent(Intent.ACTION_TIMEZONE_CHANGED);
        change.putExtra("time-zone", zoneId);
        app.sendBroadcast(change);
        ShadowLooper.idleMainLooper();

        String shown = ((TextView) activity.findViewById(R.id.txt_time)).getText().toString();
        String after = expected.format(new Date());
        // A minute may turn between the two reads.
        assertTrue(shown, shown.equals(before) || shown.equals(after));
        controller.pause().stop().destroy();
    }

    private static void idleUntil(boolean[] done) throws InterruptedException {
        for (int i = 0; i < 50 && !done[0]; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done[0]);
    }
}
