/*
 * Splash screen that picks the next screen: an extend intent from ArticleBaseExtendManager if one
 * applies, otherwise MainActivity. onCreate resets AppData when required, initializes the calendar
 * account, event and reminder managers, and starts SplashAsyncInitThread. When
 * LiteFlags.enableChangeIconAlias is set, it also switches the enabled state of an alias component
 * and of this activity's component. loadExtendIntent releases extendLatch after each attempt.
 * shouldJumpDirectly waits briefly on that latch and resolves the intent itself if it times out,
 * and getNextIntent then prefers the extend intent. Lifecycle callbacks report to LaunchStat.
 */
package com.ss.android.article.lite.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import com.bytedance.common.utility.Logger;
import com.ss.android.article.base.feature.shrink.extend.ArticleBaseExtendManager;
import com.ss.android.article.base.feature.splash.BaseSplashActivity;
import com.ss.android.article.calendar.R;
import com.ss.android.article.lite.LiteFlags;
import com.ss.android.calendar.CalendarAccountManager;
import com.ss.android.calendar.CalendarEventManager;
import com.ss.android.calendar.CalendarReminderManager;
import com.ss.android.common.util.ImmersedStatusBarHelper;
import com.ss.android.launchtrace.LaunchTracer;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class SplashActivity extends BaseSplashActivity {
    /**
     * When true, loadExtendIntent skips the extend check but still releases the latch, so
     * getNextIntent falls back to MainActivity.
     */
    static boolean extendDisabled = false;
    private Intent extendIntent = null;
    /**
     * With a count of one, the first loadExtendIntent call opens it. Later calls only re-resolve
     * extendIntent.
     */
    private CountDownLatch extendLatch = new CountDownLatch(1);

    @Override
    protected ImmersedStatusBarHelper.ImmersedStatusBarConfig getImmersedStatusBarConfig() {
        ImmersedStatusBarHelper.ImmersedStatusBarConfig config = new ImmersedStatusBarHelper.ImmersedStatusBarConfig().setStatusBarColor(R.color.splash_status_bar);
        config.isUseLightStatusBar = false;
        config.isAutoSetStatusBarColor = false;
        config.isFitsSystemWindows = false;
        return config;
    }

    @Override
    protected void onResume() {
        com.bytedance.ttstat.LaunchStat.onSplashResumeStart(this);
        super.onResume();
        com.bytedance.ttstat.LaunchStat.onSplashResumeEnd(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        com.bytedance.ttstat.LaunchStat.onSplashStop(this);
    }

    void loadExtendIntent() {
        try {
            if (!extendDisabled && ArticleBaseExtendManager.getInstance().needExtend(this)) {
                this.extendIntent = ArticleBaseExtendManager.getInstance().getExtendIntent(this);
            }
        } finally {
            // In finally, so the latch opens even if the manager throws and a waiter in
            // shouldJumpDirectly does not sit out the full timeout.
            this.extendLatch.countDown();
        }
    }

    @Override
    protected final Intent getNextIntent() {
        // A resolved extend intent takes priority over the MainActivity route.
        if (this.extendIntent != null) {
            return this.extendIntent;
        }
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(32768);
        // The two extra flags are only added on SDK 21 and above.
        if (Build.VERSION.SDK_INT >= 21) {
            intent.addFlags(67108864);
            intent.addFlags(536870912);
        }
        return intent;
    }

    @Override
    protected final boolean shouldJumpDirectly() {
        try {
            // Give the async init a short time to resolve the extend intent, otherwise resolve it here.
            if (!this.extendLatch.await(100, TimeUnit.MILLISECONDS)) {
                loadExtendIntent();
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // An extend intent forces a direct jump whatever the base class decides.
        if (this.extendIntent != null || super.shouldJumpDirectly()) {
            return true;
        }
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        com.bytedance.ttstat.LaunchStat.onSplashCreateStart(this);
        LaunchTracer.trace();
        if (com.ss.android.article.base.app.AppData.isNeedResetOnLaunch()) {
            com.ss.android.article.base.app.AppData.inst().resetData();
            com.ss.android.article.base.app.AppData.inst().cachedItems.clear();
        }
        CalendarAccountManager.getInstance().init(this);
        CalendarEventManager.getInstance().init(this);
        CalendarReminderManager.getInstance().init(this);
        // Started before super.onCreate, so the async init runs alongside the base splash setup.
        new SplashAsyncInitThread(this, "Splash-AsyncInit").start();
        LaunchTracer.trace();
        super.onCreate(savedInstanceState);
        if (LiteFlags.enableChangeIconAlias) {
            try {
                ComponentName aliasComName = new ComponentName(getBaseContext(), "com.ss.android.article.lite.activity.SplashActivityChangeIconAlias");
                ComponentName normalComName = new ComponentName(getBaseContext(), "com.ss.android.article.lite.activity.SplashActivity");
                PackageManager packageManager = getPackageManager();
                // Each component's state is written only when it differs from the target value, so
                // later launches skip the PackageManager write. Any failure is printed and
                // ignored.
                if (packageManager.getComponentEnabledSetting(aliasComName) != 1) {
                    Logger.d("SplashActivity", "enable alias componnet");
                    packageManager.setComponentEnabledSetting(aliasComName, 1, 1);
                }
                if (packageManager.getComponentEnabledSetting(normalComName) != 2) {
                    Logger.d("SplashActivity", "disenable alias componnet");
                    packageManager.setComponentEnabledSetting(normalComName, 2, 1);
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        LaunchTracer.trace();
        com.bytedance.ttstat.LaunchStat.onSplashCreateEnd(this);
    }
}
