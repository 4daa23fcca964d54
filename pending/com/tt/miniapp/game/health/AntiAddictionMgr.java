/*
 * Shows anti-addiction dialogs for a mini game and measures foreground play time to drive periodic
 * time reports. Dialog requests from the apply methods pass through dispatch to realDispatch.
 * realDispatch drops a request, queues it by flag, or shows it. Queued requests are replayed one
 * at a time by checkPendingIntent when the app is shown or a dialog flag is removed. Play time is
 * mGameCnt plus the live span since mLastStartRenderTs; it pauses on hide or when a dialog opens
 * and resumes on show. The polling task runs on a worker but reads these counters through a
 * FutureTask handed to pv.c, then reschedules itself with the remaining delay. init must run
 * first; until then invalid() makes most entry points return early.
 */
package com.tt.miniapp.game.health;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.UiThread;
import android.support.annotation.WorkerThread;
import android.support.v4.app.FragmentActivity;
import android.util.SparseArray;

import com.bytedance.bdp.ai;
import com.bytedance.bdp.appbase.base.permission.e;
import com.bytedance.bdp.bt;
import com.bytedance.bdp.ii;
import com.bytedance.bdp.nv;
import com.bytedance.bdp.p0;
import com.bytedance.bdp.pv;
import com.bytedance.bdp.ws;
import com.tt.miniapp.AppbrandApplicationImpl;
import com.tt.miniapp.AppbrandServiceManager;
import com.tt.miniapp.LifeCycleManager;
import com.tt.miniapp.manager.UserInfoManager;
import com.tt.miniapp.manager.UserInfoManagerFlavor;
import com.tt.miniapphost.AppBrandLogger;
import com.tt.miniapphost.AppbrandContext;
import com.tt.miniapphost.util.TimeMeter;
import com.tt.miniapphost.util.d;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 控管各种反沉迷弹窗与游戏时长轮询
 */
public class AntiAddictionMgr extends AppbrandServiceManager.ServiceBase {
    private static final String TAG = "Anti-Mgr";
    public static final String TAG_PREFIX = "Anti-";
    /**
     * Each flag is a distinct bit, so mDialogFlag can hold several open dialogs at once. A flag
     * missing from realDispatch's switch has its requests dropped there.
     */
    public static final byte FLAG_VERIFY_GUIDE = 0x01; //认证引导
    public static final byte FLAG_OVERPAYMENT = 0x02; //低消弹窗
    public static final byte FLAG_DEPARTURE = 4;// 离场弹窗

    // 没有任何反沉迷类型的弹窗
    private static final byte FLAG_IDLE = 0x00;
    /**
     * This value is in seconds. init multiplies it by 1000, so 30 becomes a 30000 ms polling
     * period.
     */
    private static final int PERIOD_DEFAULT = 30; // second
    private static final String KEY_FLAG = "flag";
    private static final String KEY_MSG = "msg";
    private static final String KEY_REASON = "reason";
    private static final String KEY_G2V = "g2v";

    /**
     * This is the fallback FAQ id. init replaces it with faq_item_id from the config when that key
     * is present.
     */
    private volatile long mFAQItemId = 23151L;

    /**
     * Holds the foreground milliseconds accumulated before the current render span. getShownLen
     * adds the live span on top.
     */
    private long mGameCnt;
    /**
     * Zero means no render span is running. getShownLen starts a span lazily when it sees zero.
     */
    private long mLastStartRenderTs = 0;
    private boolean mIsBackground;
    private volatile long mPeriod; // 轮询间隔, MS
    private volatile com.tt.miniapp.game.health.dialog.a_2 mDialogHelper;

    private volatile c_2 mTaskHelper;
    private volatile a_2 mRequestHelper;
    /**
     * Requests are keyed by flag, so each dialog type has at most one pending request, and a newer
     * request of the same type replaces the older one.
     */
    private volatile SparseArray<Request> mPendingRequest;
    private byte mDialogFlag = FLAG_IDLE; // 当前正在显示的弹窗
    private volatile c_2.c_3 mPollingTask;// 轮询定时任务
    private volatile ai mGameActivity; // 轮询界面

    private class Request {
        byte flag;
        JSONObject extra;
        Runnable callback;
        /**
         * Holds the creation time. closeVerifiedDialog compares it with its timestamp to expire
         * pending requests, and realDispatch passes it to the dialog helper.
         */
        long time;

        Request(byte flag, @NonNull JSONObject extra, Runnable callback) {
            this.flag = flag;
            this.extra = extra;
            this.callback = callback;
            try {
                extra.put(KEY_FLAG, flag);
            } catch (JSONException e) {
                AppBrandLogger.e(TAG, "put extra.flag exp", e);
            }
            time = System.currentTimeMillis();
        }
    }

    private AntiAddictionMgr(AppbrandApplicationImpl app) {
        super(app);
    }

    public static AntiAddictionMgr inst() {
        return AppbrandApplicationImpl.getInst().getService(AntiAddictionMgr.class);
    }

    /**
     * Stays true until init builds both helpers, and nearly every public method returns early on
     * it.
     */
    private boolean invalid() {
        return mTaskHelper == null || mDialogHelper == null;
    }

    @WorkerThread
    void destroy() {
        if (invalid()) {
            return;
        }
        if (mDialogHelper != null) {
            mDialogHelper.b();
        }
        if (mTaskHelper != null) {
            mTaskHelper.a();
        }
        if (mPendingRequest != null) {
            mPendingRequest.clear();
        }
        mPollingTask = null;
        mGameCnt = 0;
        AppBrandLogger.i(TAG, "Destroyed!!!");
    }

    /**
     * Only the first call while invalid() does anything. The period comes from the config, or from
     * PERIOD_DEFAULT when there is no config.
     */
    public void init(ai gameActivity) {
        if (!invalid()) {
            return;
        }
        JSONObject config = ws.a(AppbrandContext.getInst().getApplicationContext(),
                new Enum[]{bt.BDP_ANTI_ADDICTION});
        JSONObject extra = new JSONObject();
        if (config != null) {
            // Reads task_polling_period in seconds and falls back to PERIOD_DEFAULT when the key
            // is absent. For example, 45 gives mPeriod = 45000.
            long period = config.optLong("task_polling_period", PERIOD_DEFAULT);
            mPeriod = period * 1000; // convert to ms
            try {
                extra.put("task_polling_period", period);
            } catch (JSONException e) {
                // ignore
            }

            mFAQItemId = config.optLong("faq_item_id", mFAQItemId);
        } else {
            mPeriod = PERIOD_DEFAULT * 1000; // 得先给个值
        }
        AppBrandLogger.i(TAG, "init Period=" + mPeriod + "ms, isCfg?" + (config != null));
        mGameActivity = gameActivity;
        mPendingRequest = new SparseArray<>();
        mRequestHelper = new a_2();
        mTaskHelper = new c_2();
        mDialogHelper = new com.tt.miniapp.game.health.dialog.a_2();
        // A zero or negative period leaves mPollingTask null, so pollTiming returns early, and the
        // event reports 0.
        if (mPeriod <= 0) {
            // 无需轮询: period 非法
            ii.a("mp_anti_addiction_task", 0, extra);
        } else if (e.m() && !d.a()) {
            // 无需轮询
        } else {
            mPollingTask = createTask();
            // 首次轮询在 3 秒后触发
            mGameCnt = mPeriod - 3 * 1000;
            ii.a("mp_anti_addiction_task", 1, extra);
        }
    }

    @LifeCycleManager.LifecycleInterest(LifeCycleManager.LifeCycleEvent.ON_APP_SHOW)
    @UiThread
    public void onAppShow() {
        mIsBackground = false;
        if (invalid()) {
            return;
        }
        boolean needNotifyJs = true;
        if (mDialogFlag == FLAG_IDLE) {
            updateRenderState(true);
            needNotifyJs = !checkPendingIntent();
        }
        if (needNotifyJs) {
            ii.a();
        }
    }

    @LifeCycleManager.LifecycleInterest(LifeCycleManager.LifeCycleEvent.ON_APP_HIDE)
    @UiThread
    public void onAppHide() {
        mIsBackground = true;
        if (invalid()) {
            return;
        }
        updateRenderState(false);
    }

    /**
     * @return 有反沉迷弹窗显示时拦截 resume
     */
    public boolean interceptResume() {
        return !invalid() && mDialogFlag != FLAG_IDLE;
    }

    @WorkerThread
    void onUpdateTimeResponse() {
        if (invalid()) {
            return;
        }
        mDialogHelper.d();
    }

    @UiThread
    private boolean realDispatch(Request request) {
        final FragmentActivity activity = AppbrandContext.getInst().getCurrentActivity();
        if (activity == null || invalid()) {
            AppBrandLogger.e(TAG, "realDispatch: invalid");
            ii.a(request.callback);
            return false;
        }
        // A request whose type is already showing is rejected, not queued, and its callback goes
        // to ii.a. For example, mDialogFlag 0x03 and flag 0x02 give 0x02.
        if ((mDialogFlag & request.flag) != 0) {
            AppBrandLogger.w(TAG, "realDispatch not idle: " + mDialogFlag);
            ii.a(request.callback);
            return false;
        }
        switch (request.flag) { // 请确保每一个定义的 Flag 都有对应的分发逻辑
            case FLAG_VERIFY_GUIDE:
            case FLAG_OVERPAYMENT:
            case FLAG_DEPARTURE:
                break; // nothing
            default:
                AppBrandLogger.w(TAG, "realDispatch no handler: " + request.flag);
                return false;
        }
        // When a different dialog is open or the app is hidden, the request is queued with its
        // callback kept. checkPendingIntent replays it later.
        if (mIsBackground || mDialogFlag != FLAG_IDLE) {
            AppBrandLogger.w(TAG, "realDispatch pending: " + mDialogFlag + " , " + mIsBackground);
            if (mPendingRequest != null) {
                mPendingRequest.put(request.flag, request);
            }
            return false;
        }
        if (FLAG_VERIFY_GUIDE == request.flag) {
            // The verify-guide dialog waits for host user info. invalid() is checked again inside
            // onFetched because that callback runs later.
            UserInfoManager.fetchHostClientUserInfo(new UserInfoManager.UserInfoFetcher() {
                @Override
                public void onFetched(UserInfoManagerFlavor.UserInfo userInfo) {
                    if (invalid()) {
                        return;
                    }
                    mDialogHelper.a(request.time);
                    mDialogHelper.a(activity, userInfo);
                }
            });
        } else if (FLAG_OVERPAYMENT == request.flag) {
            UserInfoManager.fetchHostClientUserInfo(new UserInfoManager.UserInfoFetcher() {
                @Override
                public void onFetched(UserInfoManagerFlavor.UserInfo userInfo) {
                    if (invalid()) {
                        return;
                    }
                    String msg = request.extra.optString(KEY_MSG, "");
                    boolean g2v = request.extra.optBoolean(KEY_G2V, false);
                    mDialogHelper.a(request.time);
                    mDialogHelper.a(activity, userInfo, msg, g2v, request.callback);
                }
            });
        } else {
            String msg = request.extra.optString(KEY_MSG, "");
            String reason = request.extra.optString(KEY_REASON, "");
            // request.time is stored in the dialog helper before showing. closeVerifiedDialog
            // later compares mDialogHelper.c() against its timestamp.
            mDialogHelper.a(request.time);
            mDialogHelper.a(activity, msg, reason);
        }
        AppBrandLogger.i(TAG, "realDispatch: flag:" + request.flag + ", extra:" + request.extra);
        return true;
    }

    @UiThread
    public void closeVerifiedDialog(long timestamp) {
        if (invalid()) {
            return;
        }
        if (mDialogFlag != FLAG_IDLE) {
            if (mPendingRequest != null && mPendingRequest.size() > 0) {
                // Expired requests are collected into a separate array first, so that removing
                // them does not shift the indices the loop walks.
                final SparseArray<Request> expired = new SparseArray<>();
                for (int i = 0; i < mPendingRequest.size(); i++) {
                    Request ph = mPendingRequest.valueAt(i);
                    if (ph.time <= timestamp) {
                        expired.put(ph.flag, ph);
                    }
                }
                if (expired.size() > 0) {
                    for (int i = 0; i < expired.size(); i++) {
                        mPendingRequest.remove(expired.keyAt(i));
                    }
                    pv.b(new Runnable() {
                        @Override
                        public void run() {
                            // The copy is drained from index 0, so each expired callback is handed
                            // to ii.a exactly once.
                            while (expired.size() > 0) {
                                Request ph = expired.valueAt(0);
                                expired.removeAt(0);
                                if (ph != null) {
                                    ii.a(ph.callback);
                                }
                            }
                        }
                    });
                }
            }
            if (mDialogHelper != null && mDialogHelper.c() <= timestamp) {
                mDialogHelper.a();
            }
        }
    }

    /**
     * Returns true when nothing was shown, meaning the caller should resume normal state. Only
     * index 0 is taken, and SparseArray sorts its keys ascending, so VERIFY_GUIDE goes before
     * OVERPAYMENT, then DEPARTURE.
     */
    private boolean checkPendingIntent() {
        if (invalid()) {
            return true;
        }
        if (mPendingRequest == null || mPendingRequest.size() < 1) {
            AppBrandLogger.d(TAG, "checkPendingIntent: no pending intent");
            return true;
        }
        boolean notifyJs = true;
        try {
            Request request = mPendingRequest.valueAt(0);
            // The request is removed before dispatch so that if realDispatch re-queues it, for
            // example while still in the background, it is not held twice.
            mPendingRequest.removeAt(0);
            AppBrandLogger.i(TAG, "checkPendingIntent: next intent");
            if (realDispatch(request)) {
                notifyJs = false;
            }
        } catch (Exception e) {
            // ignore
        }
        return notifyJs;
    }

    /**
     * 提交轮询任务
     *
     * @param taskFlag 标记轮询来源: 1 登录态, 2 游戏计时
     */
    public void pollTiming(int taskFlag) {
        if (invalid() || mPollingTask == null) {
            AppBrandLogger.w(TAG, "pollTiming: invalid");
            return;
        }
        AppBrandLogger.d(TAG, "pollTiming: login?" + (taskFlag == 1));
        mTaskHelper.a(mPollingTask, 0, taskFlag);
    }

    private c_2.c_3 createTask() {
        // a(taskFlag) decides on the UI side whether to report, then sends the period in seconds
        // through mRequestHelper. a() computes the next delay and resubmits this same task with
        // flag 2.
        return new c_2.c_3() {
            @WorkerThread
            @Override
            public void a(final int taskFlag) {
                if (invalid()) {
                    return;
                }
                // Flag 2 reports only when the game is in the foreground with no dialog and
                // shownLen >= mPeriod. For example, mGameCnt 27000 plus 3500 live ms gives 30500,
                // which is reported and the counter is reset. Any other flag always reports and
                // resets.
                Callable<Boolean> callable = (2 == taskFlag) ? new Callable<Boolean>() {
                    @Override
                    public Boolean call() {
                        if (mDialogFlag != FLAG_IDLE || mIsBackground) {
                            AppBrandLogger.d(TAG, "Task cancel.un rendered." + mGameCnt);
                            return false;
                        }

                        final long shownLen = getShownLen();
                        if (shownLen < mPeriod) {
                            AppBrandLogger.d(TAG, "Task cancel.not enough." + shownLen);
                            return false;
                        }

                        clearShownLen();

                        return true;
                    }
                } : new Callable<Boolean>() {
                    @Override
                    public Boolean call() { // 登录态
                        clearShownLen();
                        return true;
                    }
                };

                // 在 UI 线程上执行并等待结果
                FutureTask<Boolean> futureTask = new FutureTask<>(callable);
                pv.c(futureTask);
                Boolean submit;
                try {
                    // get() blocks this worker until the callable has run. Any exception yields
                    // null, which skips the report.
                    submit = futureTask.get();
                } catch (Throwable e) {
                    AppBrandLogger.eWithThrowable("Anti-HealthUtil", "callOnUiThread Exception", e);
                    submit = null;
                }
                if (!Boolean.TRUE.equals(submit)) {
                    return;
                }

                AppBrandLogger.d(TAG, "Task running.taskFlag?" + taskFlag);
                pv.a(new nv() {
                    @Override
                    public void act() {
                        if (mRequestHelper != null) {
                            // The period is converted back to seconds for the request. For
                            // example, 30000 becomes 30.
                            mRequestHelper.a(taskFlag, mPeriod / 1000);
                        }
                    }
                }, p0.d(), true);
            }

            @WorkerThread
            @Override
            public void a() {
                if (invalid()) {
                    AppBrandLogger.w(TAG, "PollTiming finished.invalid");
                    return;
                }

                // 在 UI 线程上计算剩余时长并等待结果
                Callable<Long> callable = new Callable<Long>() {
                    @Override
                    public Long call() {
                        // This is the remaining milliseconds before the next report. For example,
                        // 30000 - 12000 = 18000.
                        return mPeriod - getShownLen();
                    }
                };
                FutureTask<Long> futureTask = new FutureTask<>(callable);
                pv.c(futureTask);
                Long submit;
                try {
                    submit = futureTask.get();
                } catch (Throwable e) {
                    AppBrandLogger.eWithThrowable("Anti-HealthUtil", "callOnUiThread Exception", e);
                    submit = null;
                }

                if (submit == null) {
                    AppBrandLogger.e(TAG, "PollTiming finished.null delay");
                    return;
                }
                long delay = submit;
                // A period that has already been exceeded gives a negative delay. For example,
                // 30000 - 31000 = -1000 falls back to 30000.
                if (delay <= 0 || delay > mPeriod) {
                    // 超出范围时回落为完整周期
                    delay = mPeriod;
                }
                if (mRequestHelper != null) {
                    mTaskHelper.a(this, delay, 2);
                    AppBrandLogger.d(TAG, "Next Task submit(delay=" + delay + ")");
                }
            }
        };
    }

    /**
     * Returns total foreground milliseconds. A missing span start is set to now first, so the live
     * part begins at zero.
     */
    private long getShownLen() {
        if (0 == mLastStartRenderTs) {
            mLastStartRenderTs = TimeMeter.currentMillis();
        }
        return mGameCnt + TimeMeter.nowDiff(mLastStartRenderTs);
    }

    /**
     * Resetting both values starts the next period at the moment of the report.
     */
    private void clearShownLen() {
        mGameCnt = 0;
        mLastStartRenderTs = TimeMeter.currentMillis();
    }

    @UiThread
    private void updateRenderState(boolean runOrPause) {
        if (invalid()) {
            return;
        }
        if (runOrPause) {
            if (!mIsBackground && mDialogFlag == FLAG_IDLE) {
                mLastStartRenderTs = TimeMeter.currentMillis();
                if (mGameCnt > 0) {
                    pollTiming(2);
                }
                AppBrandLogger.d(TAG, "updateRender rendering submit?" + (mGameCnt > 0));
            }
        } else {
            // Nothing to do when hidden with a dialog already open, because addDialogFlag has
            // already paused counting. Nothing to do when visible with no dialog, because nothing
            // needs pausing.
            if ((mIsBackground && mDialogFlag != FLAG_IDLE) || (!mIsBackground && mDialogFlag == FLAG_IDLE)) {
                // 状态不需要处理
                return;
            }
            // 切到后台时累计本次前台时长, 否则清零
            if (mIsBackground) {
                // Going to the background adds the live span, with negative spans clamped to 0.
                // For example, 5000 + 7000 gives 12000. A dialog opening in the foreground
                // discards the count instead.
                long delta = TimeMeter.nowDiff(mLastStartRenderTs);
                mGameCnt += delta >= 0 ? delta : 0;
                mLastStartRenderTs = 0;
            } else {
                mGameCnt = 0;
            }
            AppBrandLogger.d(TAG, "updateRender paused gameCnt=" + mGameCnt);
        }
    }

    @UiThread
    public void addDialogFlag(byte flag) {
        // Flags are ORed into the mask, so 0x01 | 0x04 gives 0x05. The event code is 1 for
        // departure, 2 for overpayment and 0 for the verify guide.
        mDialogFlag |= flag;
        mGameActivity.a(true);
        updateRenderState(false);
        ii.a("mp_anti_addiction_dialog",
                FLAG_DEPARTURE == flag ? 1 : FLAG_OVERPAYMENT == flag ? 2 : 0, new JSONObject());
    }

    @UiThread
    public void removeDialogFlag(byte flag) {
        // Clears only this bit. Counting resumes, and b(true) runs, only if no pending request was
        // shown. updateRenderState still checks that the mask is idle.
        mDialogFlag &= ~flag;
        if (checkPendingIntent()) {
            mGameActivity.b(true);
            updateRenderState(true);
        }
    }

    /**
     * A departure request carries no callback, so there is nothing to hand back when it is
     * dropped.
     */
    public void applyDeparture(@NonNull CharSequence msg, String reason) {
        JSONObject data = new JSONObject();
        try {
            data.put(KEY_MSG, String.valueOf(msg));
            data.put(KEY_REASON, reason);
        } catch (JSONException e) {
            AppBrandLogger.e(TAG, "put extra.msg exp");
        }
        dispatch(new Request(FLAG_DEPARTURE, data, null));
    }

    /**
     * The callback goes to ii.a when the request is dropped, stays queued with a pending request,
     * or is passed to the dialog when shown.
     */
    public void applyOverpayment(@NonNull CharSequence msg, boolean g2v, Runnable callback) {

        JSONObject data = new JSONObject();
        try {
            data.put(KEY_MSG, String.valueOf(msg));
            data.put(KEY_G2V, g2v);
        } catch (JSONException e) {
            AppBrandLogger.e(TAG, "put extra.msg & extra.g2v exp");
        }
        dispatch(new Request(FLAG_OVERPAYMENT, data, callback));
    }

    public void applyVerifyGuide() {
        dispatch(new Request(FLAG_VERIFY_GUIDE, new JSONObject(), null));
    }

    private void dispatch(final Request request) {
        if (invalid()) {
            ii.a(request.callback);
            return;
        }
        pv.c(new Runnable() {
            @Override
            public void run() {
                realDispatch(request);
            }
        });
    }

    public void submitVerifyInfo(String name, String userBirthDay, String region, String email, a_2.b resultCallBack) {
        // Before init the result callback still fires, with null, through pv.c.
        if (invalid()) {
            if (resultCallBack != null) {
                pv.c(new Runnable() {
                    @Override
                    public void run() {
                        resultCallBack.a(null);
                    }
                });
            }
            return;
        }
        mRequestHelper.a(name, userBirthDay, region, email, resultCallBack);
    }

    public long getFAQItemId() {
        return mFAQItemId;
    }

    public boolean handleLoginResult(int requestCode, int resultCode, Intent data) {
        // Returns false before init, so the caller treats the result as unhandled.
        if (invalid()) {
            return false;
        }
        return mDialogHelper.a(requestCode, resultCode, data);
    }

    public boolean onKeyboardChanged(boolean active, int keyboardHeight) {
        if (invalid()) {
            return false;
        }
        return mDialogHelper.a(active, keyboardHeight);
    }
}
