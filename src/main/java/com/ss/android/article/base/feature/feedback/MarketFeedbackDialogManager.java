/*
 * Decides whether to show a market feedback dialog and keeps the launch history that decision
 * uses. recordAppLaunch appends the current time to a '#'-separated string in SharedPreferences
 * and keeps only the last three entries. tryShowMarketFeedbackDialog runs a chain of guards and
 * then schedules the show on the main thread. The guards are the shown flag, a playing video, a
 * finishing activity, debug mode, the launch-time rule and AppData. The shared mIsShowDialog flag
 * blocks duplicate scheduling. A weakly held video controller can cancel the show right up until
 * the dialog is built.
 */
package com.ss.android.article.base.feature.feedback;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.common.utility.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.feature.feedback.IMarketFeedbackDialogDepend;
import com.ss.android.newmedia.BaseAppData;

import java.lang.ref.WeakReference;

public class MarketFeedbackDialogManager implements IMarketFeedbackDialogDepend {

    /**
     * When a Robust patch is installed for a method here, PatchProxy redirects the call to it and
     * the original body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Created once, from the Context passed to the first getInstance call; contexts passed to
     * later calls are ignored.
     */
    private static MarketFeedbackDialogManager sManager;

    private static final String TAG = "MarketFeedbackDialogManager";

    private Context mContext;
    private boolean mDebugMode = false;
    /**
     * Set to true as soon as a show is scheduled, so later tryShow calls return early until
     * setIsShowDialog(false) is called or the scheduled run finds a video playing.
     */
    private boolean mIsShowDialog = false;
    private Handler mHandler;
    /**
     * Held weakly, so a collected controller reads as null and is treated the same as no
     * controller.
     */
    private WeakReference<IMarketFeedbackVideoController> mVideController;

    private MarketFeedbackDialogManager(Context ctx) {
        mContext = ctx;
        // Bound to the main looper, so the delayed show always runs on the UI thread whichever
        // thread called tryShow.
        mHandler = new Handler(Looper.getMainLooper());
    }

    public void setIsShowDialog(boolean isShow) {
        mIsShowDialog = isShow;
    }

    public static MarketFeedbackDialogManager getInstance(Context ctx) {
        if (PatchProxy.isSupport(new Object[]{ctx}, null, changeQuickRedirect, true, 38985,
                new Class[]{Context.class}, MarketFeedbackDialogManager.class)) {
            return (MarketFeedbackDialogManager) PatchProxy.accessDispatch(new Object[]{ctx}, null,
                    changeQuickRedirect, true, 38985, new Class[]{Context.class},
                    MarketFeedbackDialogManager.class);
        }
        // Fast path without locking once the singleton exists; the synchronized block below
        // re-checks so two racing first calls create only one instance.
        if (sManager != null) {
            return sManager;
        }
        synchronized (MarketFeedbackDialogManager.class) {
            if (sManager == null) {
                sManager = new MarketFeedbackDialogManager(ctx);
            }
        }
        return sManager;
    }

    @Override
    public void tryShowMarketFeedbackDialog(final Activity activity, final int from) {
        if (PatchProxy.isSupport(new Object[]{activity, Integer.valueOf(from)}, this, changeQuickRedirect, false,
                38986, new Class[]{Activity.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity, Integer.valueOf(from)}, this, changeQuickRedirect, false,
                    38986, new Class[]{Activity.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Any Throwable from the guards, including a malformed stored launch time, is swallowed so
        // the caller is never disturbed.
        try {
            if (mIsShowDialog) {
                return;
            }
            if (mContext == null) {
                return;
            }

            // The first video check rejects the request outright; the scheduled run checks again
            // because playback may start during the delay.
            IMarketFeedbackVideoController videoController = mVideController != null ? mVideController.get() : null;
            if (videoController != null && videoController.isVideoPlaying()) {
                return;
            }

            if (activity == null || activity.isFinishing()) {
                return;
            }
            // Activity.isDestroyed exists only from API 17, so older devices rely on the
            // isFinishing check alone.
            if (Build.VERSION.SDK_INT >= 17) {
                if (activity.isDestroyed()) {
                    return;
                }
            }

            if (!isEnableShowMarketFeedbackDialog()) {
                return;
            }
            // A present but idle controller gets 200 ms instead of 100 ms, which leaves a wider
            // window for playback to start and be caught by the re-check.
            if (videoController != null && !videoController.isVideoPlaying()) {
                showMarketFeedbackDialogDelay(activity, 200, from);
                return;
            }
            showMarketFeedbackDialogDelay(activity, 100, from);
        } catch (Throwable tr) {
        }
    }

    private void showMarketFeedbackDialogDelay(final Activity activity, int delay, final int from) {
        if (PatchProxy.isSupport(new Object[]{activity, Integer.valueOf(delay), Integer.valueOf(from)}, this,
                changeQuickRedirect, false, 38987, new Class[]{Activity.class, Integer.TYPE, Integer.TYPE},
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity, Integer.valueOf(delay), Integer.valueOf(from)}, this,
                    changeQuickRedirect, false, 38987, new Class[]{Activity.class, Integer.TYPE, Integer.TYPE},
                    Void.TYPE);
            return;
        }
        // Stops a second post from being queued when this method is reached again before the first
        // runnable has run.
        if (mIsShowDialog) {
            return;
        }
        mHandler.postDelayed(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38995,
                        new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38995,
                            new Class[0], Void.TYPE);
                    return;
                }
                showMarketFeedbackDialog(activity, from);
            }
        }, delay);
        // Set after posting, so it stays true even if the runnable later shows nothing, unless
        // that run finds a video playing.
        mIsShowDialog = true;
    }

    private boolean isEnableShowMarketFeedbackDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38988, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38988,
                    new Class[0], Boolean.TYPE);
        }
        // Debug mode skips both the launch-time rule and AppData's own permission check.
        if (mDebugMode) {
            return true;
        }
        if (!isLaunchTimeMatchRule()) {
            return false;
        }
        if (!AppData.inst().canShowFeedbackDlg()) {
            return false;
        }
        return true;
    }

    /**
     * 时间使用# 分割，保存近3次的启动时间
     * 近3次启动在5天之内时满足规则
     * @return launch time match rule
     */
    private boolean isLaunchTimeMatchRule() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38989, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38989,
                    new Class[0], Boolean.TYPE);
        }
        // The stored value is the trimmed list written by recordAppLaunch, so the first element is
        // the oldest of the last three launches.
        String launchTime = getLaunchTime();
        if (TextUtils.isEmpty(launchTime)) {
            return false;
        }
        if (!launchTime.contains("#")) {
            return false;
        }
        String[] launchTimes = launchTime.split("#");
        // Needs at least three launches. For example, launches at day 0, day 1 and day 4 give a
        // 4-day span, which is within 432,000,000 ms (5 days), so the rule passes; a span of 6
        // days fails.
        if (launchTimes != null && launchTimes.length >= 3) {
            long begin = Long.valueOf(launchTimes[0]);
            long end = Long.valueOf(launchTimes[launchTimes.length - 1]);
            if (end - begin <= DEFAULT_MIN_SHOW_FEEDBACK_DIALOG_TIME) {
                return true;
            }
        }
        return false;
    }

    private void showMarketFeedbackDialog(Activity activity, int from) {
        if (PatchProxy.isSupport(new Object[]{activity, Integer.valueOf(from)}, this, changeQuickRedirect, false,
                38990, new Class[]{Activity.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity, Integer.valueOf(from)}, this, changeQuickRedirect, false,
                    38990, new Class[]{Activity.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        try {
            // Re-checks at run time; a video playing now clears the flag so a later tryShow can
            // schedule again.
            IMarketFeedbackVideoController videoController = mVideController != null ? mVideController.get() : null;
            if (videoController != null && videoController.isVideoPlaying()) {
                mIsShowDialog = false;
                return;
            } else {
                mIsShowDialog = true;
            }

            MarketFeedbackDialog dialog = new MarketFeedbackDialog(activity);
            dialog.setFrom(from);
            dialog.show();
            // Records the show time in AppData only after show() returns without throwing.
            AppData.inst().setFeedbackDlgShowLastTime(System.currentTimeMillis());
        } catch (Throwable tr) {
        }

    }

    // 默认3次的启动时间
    public static final int DEFAULT_MIN_APP_MIN_LAUNCH_TIME = 3;
    // 默认3次启动需在5天之内
    public static final long DEFAULT_MIN_SHOW_FEEDBACK_DIALOG_TIME = (long) 1000 * 60 * 60 * 24 * 5;

    /**
     * SharedPreferences key of the '#'-separated launch timestamp string, in milliseconds.
     */
    public static final String KEY_APP_LAUNCH_TIME = "key_app_launch_time";

    public void recordAppLaunch() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38991, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38991, new Class[0], Void.TYPE);
            return;
        }
        long launchTime = System.currentTimeMillis();
        String preLaunchTime = getLaunchTime();
        StringBuilder sb = new StringBuilder(preLaunchTime);
        // An empty history gets no leading '#'. For example, "" becomes "t1", and "t1" becomes
        // "t1#t2".
        if (TextUtils.isEmpty(sb.toString())) {
            sb.append(launchTime);
        } else {
            sb.append("#").append(launchTime);
        }
        String time = sb.toString();
        String[] launchTimes = time.split("#");
        // Trims to the newest three entries. For example, "a#b#c" plus d gives "a#b#c#d", which is
        // length 4, so indices 1 to 3 are kept as "b#c#d".
        if (launchTimes.length >= DEFAULT_MIN_APP_MIN_LAUNCH_TIME) {
            time = launchTimes[launchTimes.length - DEFAULT_MIN_APP_MIN_LAUNCH_TIME]
                    + "#" + launchTimes[launchTimes.length - DEFAULT_MIN_APP_MIN_LAUNCH_TIME + 1]
                    + "#" + launchTimes[launchTimes.length - DEFAULT_MIN_APP_MIN_LAUNCH_TIME + 2];
        }
        saveLaunchTime(time);
    }

    /**
     * 获取保存的启动时间
     */
    private String getLaunchTime() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38992, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38992,
                    new Class[0], String.class);
        }
        SharedPreferences sp = BaseAppData.inst().getSharedPreferences(mContext);
        // Returns "" when nothing is stored, which both callers treat as no history.
        return sp.getString(KEY_APP_LAUNCH_TIME, "");
    }

    /**
     * 保存启动时间
     */
    private void saveLaunchTime(String time) {
        if (PatchProxy.isSupport(new Object[]{time}, this, changeQuickRedirect, false, 38993, new Class[]{String.class},
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{time}, this, changeQuickRedirect, false, 38993,
                    new Class[]{String.class}, Void.TYPE);
            return;
        }
        // Logged before writing so the trimmed value can be seen in debug logs.
        Logger.d(TAG, "launchTime : " + time);
        SharedPreferences sp = BaseAppData.inst().getSharedPreferences(mContext);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(KEY_APP_LAUNCH_TIME, time);
        // apply 异步写入磁盘并立即返回
        editor.apply();
    }

    @Override
    public void setDebugMode(boolean debug) {
        mDebugMode = debug;
    }

    @Override
    public void setVideoController(IMarketFeedbackVideoController videoController) {
        if (PatchProxy.isSupport(new Object[]{videoController}, this, changeQuickRedirect, false, 38994,
                new Class[]{IMarketFeedbackVideoController.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{videoController}, this, changeQuickRedirect, false, 38994,
                    new Class[]{IMarketFeedbackVideoController.class}, Void.TYPE);
            return;
        }
        // A weak reference keeps the manager, which lives as long as the process, from holding a
        // player or its activity alive.
        mVideController = new WeakReference<IMarketFeedbackVideoController>(videoController);
    }

}
