/*
 * Queues server-sent alerts, shows them one at a time as dialogs once the app session has run long
 * enough, and offers a dialog when a feedback poll reports new feedback. Alert lists arrive as
 * handler messages, are filtered, sorted by latency into mPendingAlerts, and have their images
 * fetched in the background by the download loader. A delayed task on the main-looper handler then
 * runs checkAlert, which shows the head alert or reschedules itself, so scheduleAlert and
 * checkAlert form a loop driven by the pending list. Activity resume and pause start and stop that
 * loop and the image loaders. Every method except the constructor first asks PatchProxy whether a
 * patch handles it; if so, the patch runs and the body below is skipped.
 */
package com.ss.android.newmedia.helper;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Message;
import android.view.LayoutInflater;

import com.bytedance.common.utility.DigestUtils;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.frameworks.baselib.network.http.util.TaskInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.app.ComponentUtil;
import com.ss.android.common.dialog.AlertDialog;
import com.ss.android.common.load.AsyncLoader;
import com.ss.android.image.BaseImageManager;
import com.ss.android.image.loader.ImageLoader;
import com.ss.android.newmedia.BaseAppData;
import com.ss.android.newmedia.R;
import com.ss.android.newmedia.activity.AbsSplashActivity;
import com.ss.android.newmedia.feedback.FeedBackGlobalSetting;
import com.ss.android.newmedia.feedback.FeedbackActivity;
import com.ss.android.newmedia.feedback.QueryFeedbackObject;
import com.ss.android.newmedia.model.Alert;
import com.ss.android.newmedia.util.AppUtil;
import com.ss.android.theme.ThemeConfig;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AlertManager implements WeakHandler.IHandler {
    public static ChangeQuickRedirect changeQuickRedirect;
    static final String TAG = "AlertManager";

    public static final int TYPE_NEW_FEEDBACK = 1;
    public static final int TYPE_NEW_VERSION = 2;

    /**
     * Always the application context, so this long-lived manager never holds an Activity.
     */
    final Context mContext;
    final BaseAppData mAppData;
    final String mAppKey;
    /**
     * Built on the main looper, so handleMsg and the posted alert task run on the UI thread.
     */
    final WeakHandler mHandler;
    final BaseImageManager mImageManager;
    final TaskInfo mTaskInfo;
    private final LayoutInflater mInflater;
    private final ImageLoader mImageLoader;
    /**
     * Runs mDownloadImageProxy.doInBackground off the UI thread and delivers its result to
     * onLoaded.
     */
    private final AsyncLoader<String, Alert, Void, Void, Alert> mDownloadImageLoader;
    /**
     * Ensures an alert's image is on disk before checkAlert shows it, recording the outcome in the
     * alert's download flag.
     */
    private final AsyncLoader.LoaderProxy<String, Alert, Void, Void, Alert>
            mDownloadImageProxy =
            new AsyncLoader.LoaderProxy<String, Alert, Void, Void, Alert>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public Alert doInBackground(String tag, Alert data, Void params) {
                    if (PatchProxy.isSupport(new Object[]{tag, data, params}, this,
                            changeQuickRedirect, false, 49748,
                            new Class[]{String.class, Alert.class, Void.class}, Alert.class)) {
                        return (Alert) PatchProxy.accessDispatch(
                                new Object[]{tag, data, params}, this,
                                changeQuickRedirect, false, 49748,
                                new Class[]{String.class, Alert.class, Void.class}, Alert.class);
                    }
                    // A null alert yields a null result, which onLoaded ignores.
                    if (data == null) {
                        return null;
                    }
                    String imageUrl = data.getImageUrl();
                    // The cache key is the MD5 hex of the image URL, used both for the downloaded
                    // check and for the download's target directory.
                    String key = DigestUtils.md5Hex(imageUrl);
                    boolean hasDownloaded = mImageManager.isImageDownloaded(key);
                    if (hasDownloaded) {
                        data.setHasDownloadImage(true);
                        return data;
                    }
                    data.setHasDownloadImage(false);
                    // Any download failure is only logged; hasDownloaded stays false, so
                    // checkAlert will request the image again.
                    try {
                        hasDownloaded =
                                AppUtil.downloadImage(mContext, -1, imageUrl, null,
                                        mImageManager.getImageDir(key), null, key, null, null,
                                        mTaskInfo);
                    } catch (Throwable e) {
                        Logger.d(TAG, "download alert image error:" + e);
                    }
                    // Stored on the same Alert object that was passed in, so the pending list sees
                    // it when that object is still queued.
                    data.setHasDownloadImage(hasDownloaded);
                    return data;
                }

                @Override
                public void onLoaded(String tag, Alert data, Void params, Void result,
                                     Alert loadedData) {
                    if (PatchProxy.isSupport(new Object[]{tag, data, params, result, loadedData},
                            this, changeQuickRedirect, false, 49749,
                            new Class[]{String.class, Alert.class, Void.class, Void.class,
                                    Alert.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{tag, data, params, result, loadedData},
                                this, changeQuickRedirect, false, 49749,
                                new Class[]{String.class, Alert.class, Void.class, Void.class,
                                        Alert.class}, void.class);
                        return;
                    }
                    // onLoaded also matches by rule id, since mPendingAlerts may have been
                    // replaced by a newer list while the download ran.
                    if (data == null) {
                        return;
                    }
                    for (Alert alert : mPendingAlerts) {
                        if (alert == null) {
                            continue;
                        }
                        // Copies the flag onto the first queued alert with the same rule id; later
                        // duplicates of that id are left unchanged.
                        if (alert.getRuleId() == loadedData.getRuleId()) {
                            alert.setHasDownloadImage(loadedData.getHasDownloadImage());
                            break;
                        }
                    }
                }
            };
    /**
     * Held weakly so a closed dialog can be collected; hasAlertShowing reads it.
     */
    private WeakReference<Dialog> mDialogRef;
    //间隔获取feedback数据
    private long mFetchFeedbackTime = 0;
    private long mFetchAlertTime = 0;
    /**
     * Alerts waiting to be shown, sorted by ascending latency; index 0 is always the next
     * candidate for scheduleAlert and checkAlert.
     */
    final List<Alert> mPendingAlerts = new ArrayList<Alert>(8);
    /**
     * Posted through mHandler by scheduleAlert; each run performs one checkAlert pass.
     */
    private final Runnable mAlertTask = new Runnable() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49750,
                    new Class[0], void.class)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49750,
                        new Class[0], void.class);
                return;
            }
            checkAlert();
        }
    };
    private final Comparator<Alert> mAlertCmp = new Comparator<Alert>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public int compare(Alert lhs, Alert rhs) {
            if (PatchProxy.isSupport(new Object[]{lhs, rhs}, this, changeQuickRedirect, false,
                    49751,
                    new Class[]{Alert.class, Alert.class}, int.class)) {
                return (Integer) PatchProxy.accessDispatch(new Object[]{lhs, rhs}, this, changeQuickRedirect,
                        false, 49751, new Class[]{Alert.class, Alert.class}, int.class);
            }
            // Orders by latency only; since Collections.sort is stable, alerts with equal latency
            // keep the order the server sent.
            int l1 = lhs.getLatency();
            int l2 = rhs.getLatency();
            if (l1 != l2) {
                return l1 < l2 ? -1 : 1;
            }
            return 0;
        }
    };

    public AlertManager(Context ctx, BaseAppData cb) {
        mContext = ctx instanceof Application ? ctx : ctx.getApplicationContext();
        mAppData = cb;
        mHandler = new WeakHandler(mContext.getMainLooper(), this);
        mAppKey = mAppData.getAppContext().getFeedbackAppKey();
        mDownloadImageLoader = new AsyncLoader<String, Alert, Void, Void, Alert>(
                mDownloadImageProxy);
        mImageManager = new BaseImageManager(mContext);

        mTaskInfo = new TaskInfo();
        mInflater = LayoutInflater.from(mContext);
        Resources resources = mContext.getResources();
        int width = resources.getDimensionPixelSize(R.dimen.alert_image_width);
        int height = resources.getDimensionPixelSize(R.dimen.alert_image_height);
        // Shows alert images at the alert_image_width by alert_image_height pixel size read from
        // resources above.
        mImageLoader = new ImageLoader(ctx, mTaskInfo, 4, 8, 1, mImageManager, width, height);
    }

    /**
     * 当前是否有alert正在显示
     */
    public boolean hasAlertShowing() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49736,
                new Class[0], boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,
                    false, 49736, new Class[0], boolean.class);
        }
        // True only when the last recorded dialog still exists and is showing.
        Dialog dialog = mDialogRef != null ? mDialogRef.get() : null;
        return dialog != null && dialog.isShowing();
    }

    /**
     * 记录展示的alert
     */
    public void setAlertDialog(Dialog dialog) {
        if (PatchProxy.isSupport(new Object[]{dialog}, this, changeQuickRedirect, false, 49737,
                new Class[]{Dialog.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{dialog}, this, changeQuickRedirect, false, 49737,
                    new Class[]{Dialog.class}, void.class);
            return;
        }
        // Passing null forgets the previous dialog.
        if (dialog != null) {
            mDialogRef = new WeakReference<Dialog>(dialog);
        } else {
            mDialogRef = null;
        }
    }

    /**
     * 应用切到前台的处理
     */
    public void onResume(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, 49738,
                new Class[]{Activity.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false,
                    49738,
                    new Class[]{Activity.class}, void.class);
            return;
        }
        // Splash screens neither start an alert check nor poll feedback.
        if (activity instanceof AbsSplashActivity) {
            return;
        }
        final long now = System.currentTimeMillis();
        // Zero means the default 5-second delay, or longer when the head alert's latency is not
        // yet reached.
        scheduleAlert(0);
        // Feedback is polled at most once every 30 minutes (1,800,000 ms) of wall time; onAppQuit
        // resets the timestamp so the next resume polls at once.
        if (now - mFetchFeedbackTime > 30 * 60 * 1000) {
            mFetchFeedbackTime = now;
            FeedbackActivity.needNotify(mContext, mAppKey, mHandler);
        }
        if (mDownloadImageLoader != null) {
            mDownloadImageLoader.resume();
        }
        if (mImageLoader != null) {
            mImageLoader.resume();
        }
    }

    /**
     * 应用切到后台的处理
     */
    public void onPause(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, 49739,
                new Class[]{Activity.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false,
                    49739,
                    new Class[]{Activity.class}, void.class);
            return;
        }
        // Cancels any pending check so no alert fires while the app is in the background; onResume
        // schedules a new one.
        mHandler.removeCallbacks(mAlertTask);
        if (mDownloadImageLoader != null) {
            mDownloadImageLoader.pause();
        }
        if (mImageLoader != null) {
            mImageLoader.pause();
        }
    }

    /**
     * 应用退出的处理
     */
    public void onAppQuit() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49740,
                new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49740,
                    new Class[0], void.class);
            return;
        }
        // Clearing state here makes the next session start with a fresh feedback poll and an empty
        // queue.
        mFetchAlertTime = 0;
        mFetchFeedbackTime = 0;
        mPendingAlerts.clear();
        mAppData.setShowFeedbackAlert(true);
    }

    @Override
    public void handleMsg(Message msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 49741,
                new Class[]{Message.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 49741,
                    new Class[]{Message.class}, void.class);
            return;
        }
        // Messages are ignored until the global app data exists.
        if (BaseAppData.inst() == null || msg == null) {
            return;
        }
        // A message with what 10004 reaches onAppAlertReceived with success false, which returns
        // at once, so the pending queue is left as is.
        if (msg.what == 10004) {
            onAppAlertReceived(false, null);
        } else if (msg.what == 10003) {
            // The payload cast is unchecked; an exception thrown here or inside onAppAlertReceived
            // is swallowed and the message dropped.
            try {
                onAppAlertReceived(true, (List<Alert>) msg.obj);
            } catch (Exception e) {
                return;
            }
        } else if (msg.what == 10) {
            // feedback
            if (msg.obj instanceof QueryFeedbackObject) {
                QueryFeedbackObject poll = (QueryFeedbackObject) msg.obj;
                if (poll.data == null || poll.data.size() <= 0) {
                    return;
                }
                final int n = poll.data.size();
                boolean hasNew = false;
                // One entry of type TYPE_NEW_FEEDBACK is enough to trigger needUpdate.
                for (int i = 0; i < n; i++) {
                    if (poll.data.get(i).type == TYPE_NEW_FEEDBACK) {
                        hasNew = true;
                        break;
                    }
                }
                if (hasNew) {
                    needUpdate();
                }
            }
        }
    }

    /**
     * 收到服务器的alert数据
     */
    private void onAppAlertReceived(boolean success, List<Alert> alerts) {
        if (PatchProxy.isSupport(new Object[]{new Byte(success ? (byte) 1 : (byte) 0), alerts}, this,
                changeQuickRedirect, false,
                49742, new Class[]{boolean.class, List.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(success ? (byte) 1 : (byte) 0), alerts}, this,
                    changeQuickRedirect,
                    false, 49742, new Class[]{boolean.class, List.class}, void.class);
            return;
        }
        if (!success) {
            return;
        }
        // An empty or null list keeps the current pending queue rather than clearing it.
        if (alerts == null || alerts.size() <= 0) {
            return;
        }
        List<Alert> tmp = new ArrayList<Alert>();
        int count = 0;
        // Null and invalid alerts are skipped; count is checked after adding, so the loop stops
        // once 21 valid alerts are collected.
        for (Alert alert : alerts) {
            if (alert == null || !alert.isValid()) {
                continue;
            }
            tmp.add(alert);
            count++;
            if (count > 20) {
                break;
            }
        }
        Logger.v(TAG, "alert count " + tmp.size());
        if (tmp.size() <= 0) {
            return;
        }
        // Sorting before the queue is replaced keeps the lowest-latency alert at index 0.
        Collections.sort(tmp, mAlertCmp);
        // The new list replaces the old one completely, and any check already posted for the old
        // head is cancelled.
        mPendingAlerts.clear();
        mHandler.removeCallbacks(mAlertTask);
        mPendingAlerts.addAll(tmp);
        //下载alert
        for (Alert alert : mPendingAlerts) {
            // Starts background image downloads for every queued alert so most are ready when
            // checkAlert reaches them.
            mDownloadImageLoader.loadData(alert.getImageUrl(), alert, null, null);
        }
        // With no live foreground activity nothing is scheduled; the next onResume schedules the
        // check.
        if (mAppData.mActivityRef == null) {
            return;
        }
        Activity activity = mAppData.mActivityRef.get();
        if (activity == null) {
            return;
        }
        scheduleAlert(0);
    }

    private void scheduleAlert(long delay) {
        if (PatchProxy.isSupport(new Object[]{delay}, this, changeQuickRedirect, false, 49743,
                new Class[]{long.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{delay}, this, changeQuickRedirect, false, 49743,
                    new Class[]{long.class}, void.class);
            return;
        }
        // An empty queue stops the check loop.
        if (mPendingAlerts.isEmpty()) {
            return;
        }
        final Alert alert = mPendingAlerts.get(0);
        long latency = alert.getLatency();
        // A negative latency is treated as zero, i.e. the alert may show as soon as the delay
        // passes.
        if (latency < 0) {
            latency = 0;
        }
        if (delay <= 0) {
            delay = 5000;
        }
        // Latency is compared in seconds of app session time. If the session has not reached it
        // yet, wait for the rest: latency 60 and session time 20 give 40000 ms. That wait is used
        // only when it is at least the requested delay.
        if (mAppData.mAppSessionTime < latency) {
            long wait = (latency - mAppData.mAppSessionTime) * 1000;
            if (wait >= delay) {
                delay = wait;
            }
        }
        // Removing first keeps at most one pending check task at any time.
        mHandler.removeCallbacks(mAlertTask);
        mHandler.postDelayed(mAlertTask, delay);
        Logger.d(TAG, "schedule alert " + mPendingAlerts.size() + " with delay " + delay);
    }

    void checkAlert() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49744,
                new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49744,
                    new Class[0], void.class);
            return;
        }
        Logger.v(TAG, "check alert " + mPendingAlerts.size());
        if (mPendingAlerts.isEmpty()) {
            return;
        }
        // Each early return below leaves the alert queued without rescheduling; onResume or a new
        // alert list starts the loop again.
        if (mAppData.mActivityRef == null) {
            return;
        }
        Activity activity = mAppData.mActivityRef.get();
        if (activity == null) {
            return;
        }
        // The dialog is only shown on an activity that ComponentUtil reports as active.
        if (!ComponentUtil.isActive(activity)) {
            return;
        }
        final Alert alert = mPendingAlerts.get(0);
        long latency = alert.getLatency();
        // Seconds since the current activity was resumed, added to the stored session time to get
        // the live session length.
        long pastTime =
                (System.currentTimeMillis() - mAppData.mActivityResumeTime)
                        / 1000;
        // Clamped to the range 1 to 3600 seconds, so a clock change or a very long stay cannot
        // produce zero, negative or huge values.
        if (pastTime <= 0) {
            pastTime = 1;
        }
        if (pastTime > 60 * 60) {
            pastTime = 60 * 60;
        }
        // Example: session time 20 s, resumed 45 s ago, latency 60 gives 65, which is at least 60,
        // so the alert fires.
        long activeSessionTime = mAppData.mAppSessionTime + pastTime;
        Logger.d(TAG,
                "check past time " + mAppData.mAppSessionTime + " " + pastTime + " " + latency);

        // An alert with an image URL waits at the head until its image is on disk; the download is
        // requested again and the check repeats in about 5 seconds.
        if (!StringUtils.isEmpty(alert.getImageUrl()) &&
                !alert.getHasDownloadImage()) {
            mDownloadImageLoader.loadData(alert.getImageUrl(), alert, null, null);
            scheduleAlert(0);
            return;
        }
        // If the latency is still ahead, the alert stays queued and scheduleAlert computes the
        // remaining wait.
        if (activeSessionTime >= latency) {
            // Removed before showing, so each alert is shown at most once even if showAlert fails.
            mPendingAlerts.remove(0);
            Logger.d(TAG, "fire alert " + alert.getRuleId());
            Dialog dialog =
                    alert.showAlert(activity, mImageLoader, mInflater);
            // When a dialog is shown, the next queued alert is not checked for at least 20
            // seconds; a null dialog leaves the queue without a new check scheduled.
            if (dialog != null) {
                setAlertDialog(dialog);
                scheduleAlert(20000);
            }
        } else {
            scheduleAlert(0);
        }
    }

    public void needUpdate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49745,
                new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49745,
                    new Class[0], void.class);
            return;
        }
        Activity activity =
                mAppData.mActivityRef != null ? mAppData.mActivityRef.get() : null;
        // No prompt while the user is already on the feedback screen, and the global new-feedback
        // flag is not set either.
        if (activity instanceof FeedbackActivity) {
            return;
        }
        // The dialog needs an active activity to attach to.
        if (ComponentUtil.isActive(activity)) {
            if (canShowFeedbackAlert(activity)) {
                showNewFeedbackAlert(activity);
            }
        }

        // Set whenever the feedback screen is not in front, even if no dialog was shown, so other
        // screens can show a new-feedback marker.
        FeedBackGlobalSetting.getIns().setHasNewFeedback(true);
    }

    private boolean canShowFeedbackAlert(Context ctx) {
        if (PatchProxy.isSupport(new Object[]{ctx}, this, changeQuickRedirect, false, 49746,
                new Class[]{Context.class}, boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{ctx}, this, changeQuickRedirect,
                    false, 49746, new Class[]{Context.class}, boolean.class);
        }
        // Uses the non-short-circuit or, so both getters are called; the result is true if the
        // stored flag is set or the last version code is positive.
        return mAppData.isShowFeedbackAlert() | (mAppData.getLastVersionCode() > 0);
    }

    void showNewFeedbackAlert(final Context ctx) {
        if (PatchProxy.isSupport(new Object[]{ctx}, this, changeQuickRedirect, false, 49747,
                new Class[]{Context.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{ctx}, this, changeQuickRedirect, false, 49747,
                    new Class[]{Context.class}, void.class);
            return;
        }
        // Opens FeedbackActivity from the same context that hosts the dialog, passing the feedback
        // app key under key_appkey.
        final DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (PatchProxy.isSupport(new Object[]{dialog, which}, this, changeQuickRedirect,
                        false, 49752, new Class[]{DialogInterface.class, int.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{dialog, which}, this, changeQuickRedirect, false,
                            49752, new Class[]{DialogInterface.class, int.class}, void.class);
                    return;
                }
                Intent intent = new Intent(ctx, FeedbackActivity.class);
                intent.putExtra("key_appkey", mAppKey);
                ctx.startActivity(intent);
            }
        };
        // Themed builder; the title says new feedback exists, the positive button opens feedback
        // and the negative button has no listener.
        AlertDialog.Builder builder = ThemeConfig.getThemedAlertDlgBuilder(ctx);
        builder.setTitle(R.string.info_has_new_feedback)
                .setPositiveButton(R.string.label_view,
                        listener).setNegativeButton(
                R.string.label_cancel, null);
        // Recorded so hasAlertShowing reports this dialog while it is open.
        AlertDialog dialog = builder.show();
        setAlertDialog(dialog);
    }

}
