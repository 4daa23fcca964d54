/*
 * Drives the app-wide start, quit and kill steps for the main Activity that owns an instance.
 * onCreate runs onAppStart only while the helper is neither started nor destroyed. The back-press
 * path quits either at once or after a confirm dialog, and both ways reach doQuit, which runs
 * onAppQuit, saves app data and finishes the Activity. onDestroy marks the helper destroyed and
 * queues kills of plugin processes. When the static kill-process switch set by setCustomValues is
 * on, it also queues onAppKill, a kill broadcast and a kill of this process on the same handler,
 * so these run after the plugin kills.
 */
package com.ss.android.newmedia.helper;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.webkit.CookieSyncManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.SpipeData;
import com.ss.android.common.dialog.AlertDialog;
import com.ss.android.image.BaseImageManager;
import com.ss.android.newmedia.BaseAppData;
import com.ss.android.newmedia.BatchActionService;
import com.ss.android.newmedia.R;
import com.ss.android.newmedia.feedback.FeedbackDBManager;
import com.ss.android.theme.ThemeConfig;
import com.ss.android.update.UpdateHelper;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 主界面辅助类
 */
public abstract class BaseMainHelper {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Action of the broadcast that onDestroy's kill path sends just before this process kills
     * itself.
     */
    public static final String BROADCAST_KILL_APPLICATION = "com.ss.android.newmedia.killApplication";
    protected static boolean sExitByOnePress = false;
    /**
     * Static, so one setCustomValues call applies to every helper, and onDestroy reads it at the
     * time it runs.
     */
    private static boolean sExitByKillProcess = false;

    /**
     * Set to true by doQuit before the Activity is finished.
     */
    protected boolean mExitByUser = false;
    protected Activity mContext;
    /**
     * Bound to the looper of the thread that builds the helper; onDestroy posts its kill runnables
     * here, so they run after the current message and in the order they were posted.
     */
    protected final Handler mExitHandler = new Handler();

    protected BaseAppData mAppData;
    protected long mLastBackPressedTime = 0;
    public boolean mLastBackPressedFlag = false;
    /**
     * Together with mDestroyed this gates onCreate: onAppStart runs only while both are false.
     */
    protected boolean mStarted;
    protected boolean mDestroyed;
    public WeakReference<Fragment> mFragmentRef;
    protected NotificationManager mNm;

    /**
     * The host Activity serves as the Context for system services, dialogs, services and
     * broadcasts, and doQuit finishes it.
     */
    public BaseMainHelper(Activity context) {
        mContext = context;
        mNm = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        mAppData = BaseAppData.inst();
        mStarted = false;
        mDestroyed = false;
    }

    public void onCreate() {
        // When a patch is attached to changeQuickRedirect, PatchProxy runs it in place of the body
        // below; most methods here begin with the same check.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49753, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49753, new Class[0], Void.TYPE);
        } else if (!mStarted && !mDestroyed) {
            onAppStart();
        }
    }

    /**
     * onAppStart() 和 onAppQuit() 成对
     * 指应用程序启动时执行的逻辑。
     */
    public void onAppStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49754, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49754, new Class[0], Void.TYPE);
            return;
        }
        //清除可能残留的下载通知

        try {
            // Cancel failures are swallowed so that a notification error cannot stop the rest of
            // startup.
            mNm.cancel(R.id.notify_downloading);
            mNm.cancel(R.id.notify_download_done);
        } catch (Exception e) {
        }

        //尝试获取转化后的did
        BddidToDidUtils.startGetDid();

        // 启动自动更新检查
        if (mAppData.canAutoUpdate()) {
            // Runs only when app data allows auto update; the force-version hint is tried before
            // the update check starts.
            mAppData.tryShowForceVersionHint(mContext);
            UpdateHelper.getInstance().startCheckUpdate();
        }

        (new Handler(android.os.Looper.getMainLooper())).postDelayed(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {

                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49762, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49762, new Class[0], Void.TYPE);
                    return;
                }
                // Runs on the main looper 2000 ms after onAppStart, which keeps clearing the image
                // cache off the startup path.
                final BaseImageManager imageManager = new BaseImageManager(mContext);
                imageManager.tryClearCache();
            }
        }, 2000L);

        // The catch of Throwable lets the user info refresh below still run if the service cannot
        // be started.
        try {
            Intent intent = new Intent(mContext, BatchActionService.class);
            mContext.startService(intent);
        } catch (Throwable e) {
        }
        SpipeData.instance().refreshUserInfo(mContext);
    }

    /**
     * onAppStart() 和 onAppQuit() 成对
     * 指应用程序退出时执行的逻辑。
     */
    public void onAppQuit() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49755, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49755, new Class[0], Void.TYPE);
            return;
        }
        //Application will quit
        UpdateHelper.getInstance().onExit();
        // Stops the same BatchActionService that onAppStart started, before the service's and app
        // data's own quit hooks run.
        Intent intent = new Intent(mContext, BatchActionService.class);
        mContext.stopService(intent);
        BatchActionService.onQuit();
        mAppData.onAppQuit();
        // Cookie sync errors are ignored so that quitting always goes on.
        try {
            CookieSyncManager.getInstance().sync();
        } catch (Throwable e) {
            // ignore
        }
    }

    /**
     * Last step before the process kill in onDestroy's kill path; overriders that call super keep
     * the feedback database close.
     */
    public void onAppKill() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49756, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49756, new Class[0], Void.TYPE);
            return;
        }
        //杀进程前关闭反馈数据库
        FeedbackDBManager.closeDB();

    }

    /**这个函数负责结束插件进程，并在需要时杀掉本进程。
     *
     */
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49757, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49757, new Class[0], Void.TYPE);
            return;
        }
        // Set first, so a later onCreate on this helper does not start the app logic again.
        mDestroyed = true;

        final ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        // getRunningAppProcesses can give null or an empty list, and then no plugin kill is
        // queued.
        final List<ActivityManager.RunningAppProcessInfo> appList = am.getRunningAppProcesses();
        if (appList != null && !appList.isEmpty())
        for (final ActivityManager.RunningAppProcessInfo appProcessInfo : appList) {
            // Matches any process whose name contains ":PluginProcess": for example
            // "app:PluginProcess" matches and "app" does not. Each match gets its own posted kill
            // of its pid.
            if (appProcessInfo.processName != null && appProcessInfo.processName.contains(":PluginProcess")) {
                mExitHandler.post(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49763, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49763, new Class[0], Void.TYPE);
                            return;
                        }
                        android.os.Process.killProcess(appProcessInfo.pid);
                    }
                });
            }
        }

        // Posted after the plugin kills on the same handler, so those run before this process
        // kills itself.
        if (sExitByKillProcess) {
            mExitHandler.post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49764, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49764, new Class[0], Void.TYPE);
                        return;
                    }
                    // The order matters: the feedback database is closed and the broadcast is sent
                    // before killProcess, because nothing after that call runs.
                    onAppKill();
                    sendKillApplicationBroadcast();
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            });
        }
    }

    /**
     * The plain back press always asks for confirmation.
     */
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49758, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49758, new Class[0], Void.TYPE);
            return;
        }
        onBackPressed(true);
    }

    public void onBackPressed(boolean showTipMsg) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(showTipMsg ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 49759, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(showTipMsg ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 49759, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Without a tip the app quits at once, with no dialog.
        if (!showTipMsg) {
            doQuit();
            return;
        }
        AlertDialog.Builder builder = ThemeConfig.getThemedAlertDlgBuilder(mContext);
        builder.setMessage(R.string.info_confirm_to_exit);
        builder.setTitle(R.string.tip);
        builder.setPositiveButton(R.string.confirm,
                new DialogInterface.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 49765, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 49765, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                        } else {
                            doQuit();
                        }
                    }
                });
        // Cancel has no listener, so it only closes the dialog and the app keeps running.
        builder.setNegativeButton(R.string.cancel, null);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Does nothing here; a subclass may override it.
     */
    public void onBackPressedContinuous() {
    }

    public void resetBackPressFlag() {
        mLastBackPressedFlag = false;
    }

    /**
     * Shared end of both back-press paths. Quit work and the data save finish before the Activity
     * is asked to finish.
     */
    public void doQuit() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49760, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49760, new Class[0], Void.TYPE);
            return;
        }
        onAppQuit();
        mAppData.saveData(mContext);
        mExitByUser = true;
        mContext.finish();
    }

    void sendKillApplicationBroadcast() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49761, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49761, new Class[0], Void.TYPE);
            return;
        }
        // Implicit broadcast that carries only the BROADCAST_KILL_APPLICATION action and no
        // extras.
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(BROADCAST_KILL_APPLICATION);
        mContext.sendBroadcast(intent);
    }

    /**
     * Static switches shared by all helpers. exitByKillProcess makes a later onDestroy kill the
     * process, and exitByPressOne is kept in the protected sExitByOnePress.
     */
    public static void setCustomValues(boolean exitByKillProcess, boolean exitByPressOne) {
        sExitByKillProcess = exitByKillProcess;
        sExitByOnePress = exitByPressOne;
    }
}
