/*
 * An abstract MVP activity base that ties app-wide work into the Android lifecycle. It sets
 * lock-screen window flags, builds an immersed status bar helper, resets startup timing, listens
 * for a local exit-app broadcast and plays or skips transition animations. Static foreground and
 * available activity counters in AppHooks drive the app background and foreground callbacks. Each
 * lifecycle callback forwards to optional AppHooks hooks and to the LifeCycleMonitor objects
 * registered in a WeakContainer. A string key survives activity recreation through the saved-state
 * bundle.
 */
package com.bytedance.article.baseapp.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.LinearLayout;

import com.bytedance.article.common.monitor.MonitorVariables;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.WeakContainer;
import com.bytedance.frameworks.app.activity.AbsMvpActivity;
import com.bytedance.frameworks.base.mvp.MvpPresenter;
import com.ss.android.common.ad.IsSplash;
import com.ss.android.common.app.AppHooks;
import com.ss.android.common.app.IComponent;
import com.ss.android.common.app.LifeCycleInvoker;
import com.ss.android.common.app.LifeCycleMonitor;
import com.ss.android.common.app.permission.ActivityCompatApi23;
import com.ss.android.common.app.permission.PermissionActivityCompat;
import com.ss.android.common.app.permission.PermissionsManager;
import com.ss.android.common.util.ImmersedStatusBarHelper;
import com.ss.android.newmedia.app.ActivityTransUtils;
import com.ss.android.newmedia.app.ChargeLockScreenHelper;
import com.ss.android.newmedia.app.DailyRemindHelper;
import com.ss.android.newmedia.app.InputMethodManagerUtil;

import java.util.Iterator;
import java.util.Map;

public abstract class SSMvpActivity<P extends MvpPresenter> extends AbsMvpActivity<P> implements IComponent, LifeCycleInvoker,ActivityCompatApi23.RequestPermissionsRequestCodeValidator, PermissionActivityCompat.OnRequestPermissionsResultCallback {
    private static final String KEY = "abs_Activity_Key";
    public static final String OVERRIDE_ACTIVITY_TRANS = "delay_override_activity_trans";
    /**
     * Passed to ActivityTransUtils both when the activity opens and when it finishes. A subclass
     * must set it before super.onCreate runs for the opening animation to use it.
     */
    protected int mActivityAnimType = 0;
    /**
     * Read from the intent extra in onCreate. When true, both the opening and the finishing
     * animation calls are skipped.
     */
    protected boolean mIsOverrideAnimation = false;
    /**
     * True between onResume and the next onPause or onStop. isActive reports it.
     */
    protected boolean mStatusActive = false;
    protected boolean mStatusDestroyed = false;
    protected boolean mStatusStopped = false;
    /**
     * Monitors get onResume, onPause, onStop and onDestroy. The container is cleared after
     * onDestroy dispatch.
     */
    private WeakContainer<LifeCycleMonitor> mMonitors = new WeakContainer<>();
    private String mKey;
    private boolean mDisableOptimizeViewHierarchy;
    private BroadcastReceiver mExitAppReceiver;
    public static final String ACTION_EXIT_APP = "com.ss.android.common.app.action.exit_app";
    private ImmersedStatusBarHelper mImmersedStatusBarHelper;

    public SSMvpActivity() {
    }

    public ImmersedStatusBarHelper getImmersedStatusBarHelper() {
        return this.mImmersedStatusBarHelper;
    }

    /**
     * Returns a fresh default config. It is called once, in onCreate, so an override here sets up
     * the status bar helper.
     */
    public ImmersedStatusBarHelper.ImmersedStatusBarConfig getImmersedStatusBarConfig() {
        return new ImmersedStatusBarHelper.ImmersedStatusBarConfig();
    }

    public void requestDisableOptimizeViewHierarchy() {
        this.mDisableOptimizeViewHierarchy = true;
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        if (this.mImmersedStatusBarHelper != null) {
            this.mImmersedStatusBarHelper.onContentChanged();
        }

    }

    @Override
    public void registerLifeCycleMonitor(LifeCycleMonitor monitor) {
        this.mMonitors.add(monitor);
    }

    @Override
    public void unregisterLifeCycleMonitor(LifeCycleMonitor monitor) {
        this.mMonitors.remove(monitor);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The window is shown over the keyguard when either helper reports lock-screen display.
        if (ChargeLockScreenHelper.getInstance().isInLockScreenState() || DailyRemindHelper.inst().isShowOnLockScreen()) {
            // FLAG_SHOW_WHEN_LOCKED | FLAG_DISMISS_KEYGUARD
            this.getWindow().addFlags(4718592);
        }

        // The helper is built and set up before super.onCreate. onCreateContentView dereferences
        // it without a null check, so it must exist before any content view is made.
        this.mImmersedStatusBarHelper = new ImmersedStatusBarHelper(this, this.getImmersedStatusBarConfig());
        this.mImmersedStatusBarHelper.setup();
        super.onCreate(savedInstanceState);
        // A recorded application end time older than 3000 ms makes the start time 0, so the start
        // monitor hook in onResume will not fire. For example, end 10000 and now 14000 gives 4000
        // > 3000, so it resets. The end time is then zeroed either way, so this check runs once.
        if (MonitorVariables.getApplicationEndTime() > 0L) {
            if (System.currentTimeMillis() - MonitorVariables.getApplicationEndTime() > 3000L) {
                MonitorVariables.setAppStartTime(0L);
            }

            MonitorVariables.setApplicationEndTime(0L);
        }

        if (savedInstanceState != null && savedInstanceState.containsKey("abs_Activity_Key")) {
            this.mKey = savedInstanceState.getString("abs_Activity_Key");
        }

        AppHooks.InitHook initHook = AppHooks.getInitHook();
        if (initHook != null && this.enableInitHook()) {
            initHook.tryInit(this);
        }

        // Any activity of this type finishes itself on the exit-app broadcast unless it is already
        // finishing. The receiver is unregistered in onDestroy.
        this.mExitAppReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (!SSMvpActivity.this.isFinishing()) {
                    SSMvpActivity.this.finish();
                }

            }
        };
        LocalBroadcastManager.getInstance(this).registerReceiver(this.mExitAppReceiver, new IntentFilter("com.ss.android.common.app.action.exit_app"));
        this.mIsOverrideAnimation = this.getIntent().getBooleanExtra("delay_override_activity_trans", false);
        if (!this.mIsOverrideAnimation) {
            ActivityTransUtils.startActivityAnim(this, this.mActivityAnimType);
        }

        // Counts activities between onCreate and onDestroy. onDestroy decrements it.
        ++AppHooks.mAvailableActivityNum;
    }

    @Override
    public void finish() {
        super.finish();
        // The finish animation follows super.finish and uses the same anim type and override flag
        // as the opening one.
        if (!this.mIsOverrideAnimation) {
            ActivityTransUtils.finishActivityAnim(this, this.mActivityAnimType);
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // The key is written even when null. Both onCreate and onRestoreInstanceState read it
            // back only if the key is present.
            outState.putString("abs_Activity_Key", this.mKey);
            outState.putBoolean("WORKAROUND_FOR_BUG_19917_KEY", true);
        }

    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null && savedInstanceState.containsKey("abs_Activity_Key")) {
            this.mKey = savedInstanceState.getString("abs_Activity_Key");
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        this.mStatusActive = true;
        this.enableMobClick();

        AppHooks.AppStartMonitorHook startMonitorHook = AppHooks.getAppStartMonitorHook();
        if (startMonitorHook != null && MonitorVariables.getAppStartTime() > 0L) {
            startMonitorHook.onAppStartMonitor();
        }

        AppHooks.ActivityLifeCycleHook activityHook = AppHooks.getActivityHook();
        if (activityHook != null) {
            activityHook.onActivityResumed(this);
        }

        // Entries may come back null from the container, so each one is checked before dispatch.
        if (!this.mMonitors.isEmpty()) {
            Iterator iterator = this.mMonitors.iterator();

            while (iterator.hasNext()) {
                LifeCycleMonitor monitor = (LifeCycleMonitor) iterator.next();
                if (monitor != null) {
                    monitor.onResume();
                }
            }
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        this.mStatusStopped = false;
        // A count of zero means no activity was started before this one, so the app is coming to
        // the foreground. fromNotification becomes true if the intent carries that extra or this
        // class is annotated with IsSplash. It stays false if there is no intent.
        if (AppHooks.mForegroundActivityNum == 0) {
            AppHooks.AppBackgroundHook appBackgroundHook = AppHooks.getAppBackgroundHook();
            if (appBackgroundHook != null) {
                Intent intent = this.getIntent();
                boolean fromNotification = false;
                if (intent != null) {
                    fromNotification = intent.getBooleanExtra("from_notification", false);
                    boolean isSplash = this.getClass().getAnnotation(IsSplash.class) != null;
                    if (fromNotification || isSplash) {
                        fromNotification = true;
                    }
                }

                appBackgroundHook.onAppBackgroundSwitch(false, fromNotification);
            }
        }

        // The increment comes after the zero check, so the check sees the count from before this
        // activity started.
        ++AppHooks.mForegroundActivityNum;
    }

    @Override
    public void onStop() {
        super.onStop();
        this.mStatusStopped = true;
        // The decrement comes first, so the last activity to stop brings the count to 0 and
        // reports the switch to background. A fromNotification value of false is always passed
        // then.
        --AppHooks.mForegroundActivityNum;
        if (AppHooks.mForegroundActivityNum == 0) {
            AppHooks.AppBackgroundHook appBackgroundHook = AppHooks.getAppBackgroundHook();
            if (appBackgroundHook != null) {
                appBackgroundHook.onAppBackgroundSwitch(true, false);
            }
        }

        this.mStatusActive = false;
        if (!this.mMonitors.isEmpty()) {
            Iterator iterator = this.mMonitors.iterator();

            while (iterator.hasNext()) {
                LifeCycleMonitor monitor = (LifeCycleMonitor) iterator.next();
                if (monitor != null) {
                    monitor.onStop();
                }
            }
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        this.mStatusActive = false;
        this.enableMobClick();

        AppHooks.ActivityLifeCycleHook activityHook = AppHooks.getActivityHook();
        if (activityHook != null) {
            activityHook.onActivityPaused(this);
        }

        if (!this.mMonitors.isEmpty()) {
            Iterator iterator = this.mMonitors.iterator();

            while (iterator.hasNext()) {
                LifeCycleMonitor monitor = (LifeCycleMonitor) iterator.next();
                if (monitor != null) {
                    monitor.onPause();
                }
            }
        }

    }

    @Override
    public void onDestroy() {
        // The receiver is unregistered before super.onDestroy, matching its registration in
        // onCreate.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(this.mExitAppReceiver);
        super.onDestroy();
        InputMethodManagerUtil.tryFixMemoryLeakOnDestroy(this);

        // The flag is set before monitors run, so isViewValid is already false inside their
        // onDestroy.
        this.mStatusDestroyed = true;
        if (!this.mMonitors.isEmpty()) {
            Iterator iterator = this.mMonitors.iterator();

            while (iterator.hasNext()) {
                LifeCycleMonitor monitor = (LifeCycleMonitor) iterator.next();
                if (monitor != null) {
                    monitor.onDestroy();
                }
            }

            // Clearing drops every monitor reference, so none is called again after destroy.
            this.mMonitors.clear();
        }
        --AppHooks.mAvailableActivityNum;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppHooks.ActivityResultHook activityResultHook = AppHooks.getActivityResultHook();
        // The hook consumes the result when it returns true. Otherwise, or with no hook, the super
        // implementation handles it.
        if (activityResultHook == null || !activityResultHook.onActivityResult(this, requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }

    }

    @Override
    public boolean isActive() {
        return this.mStatusActive;
    }

    @Override
    public boolean isViewValid() {
        return !this.mStatusDestroyed;
    }

    @Override
    public boolean isDestroyed() {
        // On API 17 and later the platform answer is used. If that call throws, or on older APIs,
        // it falls back to the flag set in onDestroy.
        if (Build.VERSION.SDK_INT >= 17) {
            try {
                return super.isDestroyed();
            } catch (Throwable e) {
            }
        }

        return this.mStatusDestroyed;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only codes whose bits 8 to 15 are zero reach PermissionsManager. For example, 0x0005
        // gives 0 and is notified, while 0x0105 gives 1 and is skipped.
        if ((requestCode >> 8 & 255) == 0) {
            PermissionsManager.getInstance().notifyPermissionsChange(this, permissions, grantResults, this.showSelfPermissionDialog());
        }
    }

    /**
     * Returns true by default. onResume and onPause call it but ignore the result.
     */
    public boolean enableMobClick() {
        return true;
    }

    public boolean enableInitHook() {
        return true;
    }

    public boolean showSelfPermissionDialog() {
        return true;
    }

    /**
     * A null result means no extra event context. The same holds for the leave variant.
     */
    public Map<String, String> getEnterEventContext() {
        return null;
    }

    public Map<String, String> getLeaveEventContext() {
        return null;
    }

    /**
     * Unlike onCreateContentView, this checks the helper for null and returns null if it is
     * missing.
     */
    public View getFakeStatusBar() {
        return this.mImmersedStatusBarHelper != null ? this.mImmersedStatusBarHelper.getFakeStatusBar() : null;
    }

    @Override
    public View onCreateContentView(View contentView) {
        // With a fake status bar, the content is wrapped in a vertical LinearLayout. The bar gets
        // full width (-1) and the system status bar height, and the content fills the rest.
        // Without one, the super implementation decides.
        View statusBar = this.getImmersedStatusBarHelper().getFakeStatusBar();
        if (statusBar != null) {
            LinearLayout container = new LinearLayout(this);
            container.setOrientation(LinearLayout.VERTICAL);
            container.addView(statusBar, new LinearLayout.LayoutParams(-1, UIUtils.getStatusBarHeight(this)));
            container.addView(contentView, new LinearLayout.LayoutParams(-1, -1));
            return container;
        } else {
            return super.onCreateContentView(contentView);
        }
    }
}
