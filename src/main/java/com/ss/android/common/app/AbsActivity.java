/*
 * Base activity that layers shared behaviour onto the AppCompatActivity lifecycle. onCreate may
 * raise the window above the lock screen and builds the ImmersedStatusBarHelper. It then restores
 * mKey, runs the init hook and registers a local receiver that finishes the activity on
 * ACTION_EXIT_APP; onDestroy unregisters that receiver. Every setContentView variant sends the
 * view through onCreateContentView, which can wrap it with a fake status bar. The lifecycle
 * callbacks update the mStatus flags, forward to AppHooks hooks and registered LifeCycleMonitors,
 * and keep static AppHooks counters that decide foreground and background switches, so
 * onStart/onStop and onCreate/onDestroy must stay paired.
 */
package com.ss.android.common.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.bytedance.article.common.monitor.MonitorVariables;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.WeakContainer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.R;
import com.ss.android.common.ad.IsSplash;
import com.ss.android.common.app.permission.ActivityCompatApi23;
import com.ss.android.common.app.permission.PermissionActivityCompat;
import com.ss.android.common.app.permission.PermissionsManager;
import com.ss.android.common.util.ImmersedStatusBarHelper;
import com.ss.android.newmedia.app.ChargeLockScreenHelper;
import com.ss.android.newmedia.app.DailyRemindHelper;
import com.ss.android.newmedia.app.InputMethodManagerUtil;

import java.util.Map;

/**
 * Activity基类
 */
public abstract class AbsActivity extends AppCompatActivity
        implements IComponent, LifeCycleInvoker, ActivityCompatApi23.RequestPermissionsRequestCodeValidator,
        PermissionActivityCompat.OnRequestPermissionsResultCallback {
    /**
     * Sent through LocalBroadcastManager; each live AbsActivity registered in onCreate receives it
     * and finishes itself.
     */
    public static final String ACTION_EXIT_APP = "com.ss.android.common.app.action.exit_app";
    /**
     * Bundle key under which mKey is written in onSaveInstanceState and read back in onCreate and
     * onRestoreInstanceState.
     */
    private static final String KEY = "abs_Activity_Key";
    /**
     * Checked by every PatchProxy.isSupport call in this class; the anonymous exit receiver
     * declares its own field of the same name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private BroadcastReceiver mExitAppReceiver;
    private boolean mDisableOptimizeViewHierarchy;
    /**
     * true : activity 已经不在前台
     */
    protected boolean mStatusStopped = false;
    /**
     * true : activity 被显示
     */
    protected boolean mStatusActive = false;
    /**
     * true : activity 被销毁
     */
    protected boolean mStatusDestroyed = false;
    /**
     * Only ever set from a saved Bundle here, and written back on save, so it survives process
     * recreation unchanged.
     */
    private String mKey;
    /**
     * Iterated by onResume, onPause, onStop and onDestroy, which skip null entries; onDestroy
     * empties it after the last notification.
     */
    private WeakContainer<LifeCycleMonitor> mMonitors = new WeakContainer<LifeCycleMonitor>();

    public void requestDisableOptimizeViewHierarchy() {
        mDisableOptimizeViewHierarchy = true;
    }

    @Override
    public void onContentChanged() {
        // When PatchProxy.isSupport reports a replacement for this method, accessDispatch runs it
        // and the body below is skipped; the same guard opens most overridden methods here.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 44430, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 44430, new Class[0], Void.TYPE);
            return;
        }
        super.onContentChanged();
        // The helper is null when its construction or setup threw in onCreate, so this guard is
        // required.
        if (this.mImmersedStatusBarHelper != null) {
            this.mImmersedStatusBarHelper.onContentChanged();
        }
    }

    @Override
    public void registerLifeCycleMonitor(LifeCycleMonitor monitor) {
        if (PatchProxy.isSupport(new Object[]{monitor}, this, changeQuickRedirect, false, 44431, new Class[]{LifeCycleMonitor.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{monitor}, this, changeQuickRedirect, false, 44431, new Class[]{LifeCycleMonitor.class}, Void.TYPE);
        } else {
            // Monitors added here receive onResume, onPause, onStop and onDestroy callbacks until
            // they are unregistered or the activity is destroyed.
            this.mMonitors.add(monitor);
        }
    }

    @Override
    public void unregisterLifeCycleMonitor(LifeCycleMonitor monitor) {
        if (PatchProxy.isSupport(new Object[]{monitor}, this, changeQuickRedirect, false, 44432, new Class[]{LifeCycleMonitor.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{monitor}, this, changeQuickRedirect, false, 44432, new Class[]{LifeCycleMonitor.class}, Void.TYPE);
        } else {
            this.mMonitors.remove(monitor);
        }
    }

    private ImmersedStatusBarHelper mImmersedStatusBarHelper;


    public ImmersedStatusBarHelper getImmersedStatusBarHelper() {
        return mImmersedStatusBarHelper;
    }


    /**
     * Called from onCreate before super.onCreate, so an override must not depend on state that is
     * set up later in onCreate.
     */
    public ImmersedStatusBarHelper.ImmersedStatusBarConfig getImmersedStatusBarConfig() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 44433, new Class[0], ImmersedStatusBarHelper.ImmersedStatusBarConfig.class)) {
            return (ImmersedStatusBarHelper.ImmersedStatusBarConfig) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 44433, new Class[0], ImmersedStatusBarHelper.ImmersedStatusBarConfig.class);
        } else {
            return new ImmersedStatusBarHelper.ImmersedStatusBarConfig();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 44434, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 44434, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }

        if (ChargeLockScreenHelper.getInstance().isInLockScreenState()
                || DailyRemindHelper.inst().isShowOnLockScreen()) {
            // 锁屏状态下显示在锁屏之上
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                    WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        }

        // A failure here is only logged and the helper stays null. onCreateContentView then
        // returns the content without a fake status bar.
        try {
            // Built before super.onCreate, so a subclass that calls setContentView after
            // super.onCreate finds the helper ready in onCreateContentView.
            mImmersedStatusBarHelper = new ImmersedStatusBarHelper(this, getImmersedStatusBarConfig());
            mImmersedStatusBarHelper.setup();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        super.onCreate(savedInstanceState);

        //应用启动打点
        if (MonitorVariables.getApplicationEndTime() > 0) {
            //上次应用退出与本次启动间隔超过3s时，清除启动时间
            if (System.currentTimeMillis() - MonitorVariables.getApplicationEndTime() > 3000) {
                // Example: end time 10000 ms and now 14000 ms give a gap of 4000 > 3000, so the
                // start time becomes 0 and onResume then skips the app-start monitor.
                MonitorVariables.setAppStartTime(0);
            }
            // Zeroed on both paths so the gap check runs only for the first activity created after
            // an exit.
            MonitorVariables.setApplicationEndTime(0);
        }

        // onRestoreInstanceState repeats this read later, so mKey holds the saved value by the
        // time either callback has run.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(KEY)) {
                mKey = savedInstanceState.getString(KEY);
            }
        }
        AppHooks.InitHook initHook = AppHooks.getInitHook();
        // Subclasses can return false from enableInitHook to skip the hook for themselves.
        if (initHook != null && enableInitHook()) {
            initHook.tryInit(this);
        }
        mExitAppReceiver = new BroadcastReceiver() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onReceive(Context context, Intent intent) {
                if (PatchProxy.isSupport(new Object[]{context, intent}, this, changeQuickRedirect, false, 44449, new Class[]{Context.class, Intent.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{context, intent}, this, changeQuickRedirect, false, 44449, new Class[]{Context.class, Intent.class}, Void.TYPE);
                    return;
                }
                // The isFinishing check avoids calling finish a second time on an activity that is
                // already closing.
                if (!isFinishing()) {
                    AbsActivity.this.finish();
                }
            }
        };
        // Registered with the local manager, so only in-process broadcasts reach it; onDestroy
        // removes it before anything else.
        LocalBroadcastManager.getInstance(this).registerReceiver(mExitAppReceiver, new IntentFilter(ACTION_EXIT_APP));
        // Counts activities that have been created and not yet destroyed; onDestroy decrements it.
        AppHooks.mAvailableActivityNum++;
    }

    public boolean enableInitHook() {
        return true;
    }

    @Override
    public void setContentView(int layoutResID) {
        if (PatchProxy.isSupport(new Object[]{new Integer(layoutResID)}, this, changeQuickRedirect, false, 44435, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(layoutResID)}, this, changeQuickRedirect, false, 44435, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            // Inflating with a null parent drops the root's layout_ attributes; passing the result
            // to the View overload keeps the fake-status-bar wrapping.
            setContentView(getLayoutInflater().inflate(layoutResID, null));
        }
    }

    @Override
    public void setContentView(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 44436, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 44436, new Class[]{View.class}, Void.TYPE);
            return;
        }

        // Example: without a fake status bar and with a view whose id is NO_ID, the view itself
        // receives content_view_wrapper; an id that is already set is kept.
        View root = onCreateContentView(view);
        if (root != null && root.getId() == View.NO_ID) {
            root.setId(R.id.content_view_wrapper);
        }

        super.setContentView(root);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        if (PatchProxy.isSupport(new Object[]{view, params}, this, changeQuickRedirect, false, 44437, new Class[]{View.class, ViewGroup.LayoutParams.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, params}, this, changeQuickRedirect, false, 44437, new Class[]{View.class, ViewGroup.LayoutParams.class}, Void.TYPE);
            return;
        }

        // The params are applied to whatever onCreateContentView returns, which is the
        // LinearLayout wrapper when a fake status bar exists.
        View root = onCreateContentView(view);
        if (root != null && root.getId() == View.NO_ID) {
            root.setId(R.id.content_view_wrapper);
        }

        super.setContentView(root, params);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (PatchProxy.isSupport(new Object[]{outState}, this, changeQuickRedirect, false, 44438, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{outState}, this, changeQuickRedirect, false, 44438, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onSaveInstanceState(outState);
        if (null != outState) {
            // mKey is written even when null, so restore finds the key and reads null back.
            outState.putString(KEY, mKey);
            outState.putBoolean("WORKAROUND_FOR_BUG_19917_KEY", true);
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 44439, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 44439, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }

        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(KEY)) {
                mKey = savedInstanceState.getString(KEY);
            }
        }
    }


    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 44440, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 44440, new Class[0], Void.TYPE);
            return;
        }

        super.onResume();
        // Stays true until onPause or onStop clears it; isActive reports this flag.
        mStatusActive = true;

        AppHooks.AppStartMonitorHook appstartmonitor = AppHooks.getAppStartMonitorHook();
        // Fires only while the start time is still positive, that is, when onCreate's three-second
        // check did not clear it.
        if (appstartmonitor != null && MonitorVariables.getAppStartTime() > 0) {
            appstartmonitor.onAppStartMonitor();
        }

        AppHooks.ActivityLifeCycleHook activityHook = AppHooks.getActivityHook();
        if (activityHook != null) {
            activityHook.onActivityResumed(this);
        }

        // Monitors are notified after super.onResume and the activity hook.
        if (!mMonitors.isEmpty()) {
            for (LifeCycleMonitor monitor : mMonitors) {
                if (monitor != null) {
                    monitor.onResume();
                }
            }
        }
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 44441, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 44441, new Class[0], Void.TYPE);
            return;
        }
        super.onStart();
        mStatusStopped = false;
        // A zero count means no other activity is started, so this start is the app's switch to
        // the foreground.
        if (AppHooks.mForegroundActivityNum == 0) {
            AppHooks.AppBackgroundHook appBackgroundHook = AppHooks.getAppBackgroundHook();
            if (appBackgroundHook != null) {
                // 从通知或启动页进入时标记为 true
                Intent intent = getIntent();
                boolean fromNotification = false;
                if (null != intent) {
                    fromNotification = intent.getBooleanExtra("from_notification", false);
                    // An activity class annotated with IsSplash counts as entered from a
                    // notification even without the extra, but only when an intent is present.
                    if (getClass().getAnnotation(IsSplash.class) != null) {
                        fromNotification = true;
                    }
                }
                appBackgroundHook.onAppBackgroundSwitch(false, fromNotification);
            }
        }
        // Incremented after the check, so only the first started activity sees zero.
        AppHooks.mForegroundActivityNum++;
    }


    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 44442, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 44442, new Class[0], Void.TYPE);
            return;
        }
        super.onStop();
        mStatusStopped = true;
        // Example: A starts (1), B starts (2), A stops (1) with no switch; B stops (0) and the
        // background hook fires with fromNotification false.
        AppHooks.mForegroundActivityNum--;
        if (AppHooks.mForegroundActivityNum == 0) {
            AppHooks.AppBackgroundHook appBackgroundHook = AppHooks.getAppBackgroundHook();
            if (appBackgroundHook != null) {
                appBackgroundHook.onAppBackgroundSwitch(true, false);
            }
        }
        // Also cleared in onPause; cleared here after the counter and hook have been handled.
        mStatusActive = false;

        if (!mMonitors.isEmpty()) {
            for (LifeCycleMonitor monitor : mMonitors) {
                if (monitor != null) {
                    monitor.onStop();
                }
            }
        }

    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 44443, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 44443, new Class[0], Void.TYPE);
            return;
        }
        super.onPause();
        mStatusActive = false;

        AppHooks.ActivityLifeCycleHook activityHook = AppHooks.getActivityHook();
        if (activityHook != null) {
            activityHook.onActivityPaused(this);
        }
        if (!mMonitors.isEmpty()) {
            for (LifeCycleMonitor monitor : mMonitors) {
                if (monitor != null) {
                    monitor.onPause();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 44444, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 44444, new Class[0], Void.TYPE);
            return;
        }
        // Unregistered before super.onDestroy so no exit broadcast reaches an activity that is
        // being torn down.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mExitAppReceiver);
        super.onDestroy();
        InputMethodManagerUtil.tryFixMemoryLeakOnDestroy(this);


        // From here on isViewValid returns false, and isDestroyed returns true where it relies on
        // this flag.
        mStatusDestroyed = true;

        if (!mMonitors.isEmpty()) {
            for (LifeCycleMonitor monitor : mMonitors) {
                if (monitor != null) {
                    monitor.onDestroy();
                }
            }
            // Cleared only after every monitor has had onDestroy, so none is held past
            // destruction.
            mMonitors.clear();
        }
        // Pairs with the increment at the end of onCreate.
        AppHooks.mAvailableActivityNum--;

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, 44445, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, 44445, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
            return;
        }
        AppHooks.ActivityResultHook activityResultHook = AppHooks.getActivityResultHook();
        // A hook that returns true consumes the result and super is skipped; with no hook or a
        // false return, super handles it as usual.
        if (activityResultHook == null || !activityResultHook.onActivityResult(this, requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean isActive() {
        return mStatusActive;
    }

    @Override
    public boolean isViewValid() {
        // Becomes false only in onDestroy, so a stopped but living activity still counts as valid.
        return !mStatusDestroyed;
    }

    @Override
    public boolean isDestroyed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 44446, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 44446, new Class[0], Boolean.TYPE)).booleanValue();
        } else if (Build.VERSION.SDK_INT < 17) {
            // Activity.isDestroyed does not exist below API 17, so the flag set in onDestroy
            // stands in.
            return mStatusDestroyed;
        } else {
            try {
                return super.isDestroyed();
            } catch (Throwable e) {
                // Any failure in the framework call also falls back to the local flag.
                return mStatusDestroyed;
            }
        }
    }

    /**
     * 是否展示对权限取消的提示框
     */
    public boolean showSelfPermissionDialog() {
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (PatchProxy.isSupport(new Object[]{requestCode, permissions, grantResults}, this, changeQuickRedirect, false, 44447, new Class[]{Integer.TYPE, String[].class, int[].class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{requestCode, permissions, grantResults}, this, changeQuickRedirect, false, 44447, new Class[]{Integer.TYPE, String[].class, int[].class}, Void.TYPE);
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 仅处理请求码第二个字节为0的请求
        if ((requestCode >> 8 & 0xFF) == 0) {
            PermissionsManager.getInstance().notifyPermissionsChange(this, permissions, grantResults,
                    showSelfPermissionDialog());
        }
    }

    public boolean isAppBackground() {
        // Reads the static counter shared by all AbsActivity instances, so it reports the app's
        // state, not this activity's.
        return AppHooks.mForegroundActivityNum == 0;
    }


    public View onCreateContentView(View contentView) {
        if (PatchProxy.isSupport(new Object[]{contentView}, this, changeQuickRedirect, false, 44448, new Class[]{View.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{contentView}, this, changeQuickRedirect, false, 44448, new Class[]{View.class}, View.class);
        }

        // Uses the helper created in onCreate, when there is one.
        ImmersedStatusBarHelper helper = getImmersedStatusBarHelper();
        // Without a helper or a fake status bar the content is returned unwrapped.
        View statusBar = helper != null ? helper.getFakeStatusBar() : null;
        if (statusBar != null) {
            // The vertical root places the fake status bar at the top and the content below it.
            LinearLayout root = new LinearLayout(this);
            root.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, UIUtils.getStatusBarHeight(this));
            root.addView(statusBar, llp);
            llp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            root.addView(contentView, llp);
            contentView = root;
        }
        // Either the original view or the new LinearLayout; setContentView then gives it the
        // wrapper id if it has none.
        return contentView;
    }

    /**
     * Defaults for subclasses to override; the two event-context getters return null when nothing
     * is supplied.
     */
    public boolean enableMobClick() {
        return true;
    }

    public Map<String, String> getLeaveEventContext() {
        return null;
    }

    public Map<String, String> getEnterEventContext() {
        return null;
    }

    public boolean getScreenSwitch() {
        return true;
    }


}
