/*
 * Watches a running game on a timer and, when it looks frozen, shows a modal offering to restart
 * the mini app. startDetect opens the platform monitor and schedules run every 5 seconds on a
 * Timer thread. Each tick reads the platform's last enter-frame timestamp and the monitor's
 * drawcall count, and compares them with flags kept from the previous tick. On a hang it cancels
 * the timer and posts the dialog to the main thread. setPause, setFirstPaint and
 * addUnCaughtJSError set the state that run reads, and event logs record each dialog pop and the
 * button the user picks.
 */
package com.tt.miniapp.game;

import lib.common.util.log.event.EventLogUtil;
import lib.core.app.helper.EventParamsBuilder;
import lib.core.app.eventlog.EventLogService;
import lib.core.app.logging.EventLogWriter;
import lib.core.app.service.AppRestarter;
import lib.core.base.Logger2;
import lib.core.base.NativeModule.ModalCallback;

import android.app.Activity;
import android.text.TextUtils;

import com.he.HeliumApp;
import com.ss.android.article.calendar.R;
import com.tt.miniapp.AppbrandApplicationImpl;
import com.tt.miniapphost.AppbrandContext;
import com.tt.miniapphost.entity.AppInfoEntity;
import com.tt.miniapphost.host.HostDependManager;
import com.tt.miniapphost.process.HostProcessBridge;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The detector is itself the TimerTask, so an instance can be scheduled only once; startDetect
 * keeps to this with its mTimer null check.
 */
public class TTGameStuckDetector extends TimerTask {
    public static final String TAG = "TTGameStuckDetector";
    public HeliumApp mPlatform;
    public Timer mTimer;
    /**
     * Wall-clock time of the last resume; run skips its checks for 500 ms after it. It stays 0
     * until setPause(false) is called, so before any resume the grace window has long passed.
     */
    public long mLastResumeTime;
    /**
     * Counts uncaught JS errors reported since the last tick; run resets it to 0 on every tick
     * that does not raise a JS_ERROR warning.
     */
    public AtomicInteger mUnCaughtJSErrorNum;
    /**
     * Whether the previous tick after first paint saw zero drawcalls; two such ticks in a row
     * count as a blank screen.
     */
    public boolean mIsLastDrawcallZero;
    /**
     * Set by a tick that sees a non-positive enter-frame time; a second such tick in a row is
     * reported as a blocked thread.
     */
    public boolean mIsLastEnterFrameMsInvaild;
    /**
     * Turns the blank-screen check on; it is cleared after the zero-drawcall event is logged, so
     * that event fires at most once per setFirstPaint call.
     */
    public boolean mIsFirstPaint;
    public boolean mIsDoraPlatformPause;

    /**
     * Only the ordinal is sent as stuck_reason in the popup event (NONE 0, JS_ERROR 1,
     * THREAD_BLOCK 2, GL_ERROR 3, DRAWCALL_0 4), so reordering the constants changes the logged
     * values.
     */
    public enum StuckReason {
        NONE,
        JS_ERROR,
        THREAD_BLOCK,
        GL_ERROR,
        DRAWCALL_0
    }

    public TTGameStuckDetector(HeliumApp dora) {
        mPlatform = dora;
        mUnCaughtJSErrorNum = new AtomicInteger(0);
        mIsLastDrawcallZero = false;
        mIsLastEnterFrameMsInvaild = false;
        mIsFirstPaint = false;
        mIsDoraPlatformPause = false;
    }

    /**
     * Parses the monitor JSON and returns its drawcall field. Null, empty or unparsable data, or a
     * missing field, all give 0, which run reads as nothing drawn.
     */
    private int getMonitorDrawcall() {
        String info = mPlatform.getMonitorData();
        if (info == null || info.isEmpty()) {
            return 0;
        }
        try {
            JSONObject jsonObject = new JSONObject(info);
            return jsonObject.getInt("drawcall");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 0;
    }

    private void showWarningDialog(final StuckReason reason) {
        // The timer is cancelled first so no further ticks run once a warning is raised; the
        // dialog work is posted to the main handler because this runs on the timer thread.
        mTimer.cancel();
        AppbrandContext.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                final Activity ac = AppbrandContext.getInst().getCurrentActivity();
                HostDependManager.getInst().showModal(ac, null, null, ac.getString(R.string.microapp_g_game_stuck_msg), true,
                        ac.getString(R.string.microapp_g_game_stuck_continue), null, ac.getString(R.string.microapp_g_game_stuck_restart),
                        null, new ModalCallback<Integer>() {
                            @Override
                            public void onNativeModuleCall(Integer result) {
                                // Result 1 logs user_action restart and restarts the app by its id
                                // and schema. Any other result only logs close and leaves the game
                                // running with detection stopped.
                                if (result == 1) {
                                    Logger2.info(TAG, "yes");
                                    AppInfoEntity appInfo = null;
                                    if (EventParamsBuilder.shouldAttachAppInfo()) {
                                        appInfo = AppbrandApplicationImpl.getInst().getAppInfo();
                                    }
                                    JSONObject eventInfo = EventParamsBuilder.fillParams(new JSONObject(), appInfo);
                                    try {
                                        eventInfo.put("user_action", "restart");
                                    } catch (JSONException e) {
                                        Logger2.logStack(5, "tma_Event", e.getStackTrace());
                                    }
                                    if (!TextUtils.isEmpty("mp_restart")) {
                                        HostProcessBridge.logEvent("mp_restart", eventInfo);
                                    }
                                    // Each event goes to the host process and, when a writer is
                                    // installed, also to the local event log; a write failure is
                                    // only logged.
                                    EventLogWriter writer = EventLogUtil.sWriter;
                                    if (writer != null) {
                                        EventLogService.EventLogWriterImpl writerImpl = (EventLogService.EventLogWriterImpl) writer;
                                        try {
                                            writerImpl.this$0.logWriter.write(EventLogUtil.format(new Object[]{"mp_restart", eventInfo.toString()}));
                                        } catch (IOException e) {
                                            Logger2.logStack(6, "tma_EventLogger", e.getStackTrace());
                                        }
                                    }
                                    AppRestarter.sInstance.restart(AppbrandApplicationImpl.getInst().getAppInfo().appId, AppbrandApplicationImpl.getInst().getSchema());
                                } else {
                                    Logger2.info(TAG, "no");
                                    AppInfoEntity appInfo = null;
                                    if (EventParamsBuilder.shouldAttachAppInfo()) {
                                        appInfo = AppbrandApplicationImpl.getInst().getAppInfo();
                                    }
                                    JSONObject eventInfo = EventParamsBuilder.fillParams(new JSONObject(), appInfo);
                                    try {
                                        eventInfo.put("user_action", "close");
                                    } catch (JSONException e) {
                                        Logger2.logStack(5, "tma_Event", e.getStackTrace());
                                    }
                                    if (!TextUtils.isEmpty("mp_restart")) {
                                        HostProcessBridge.logEvent("mp_restart", eventInfo);
                                    }
                                    EventLogWriter writer = EventLogUtil.sWriter;
                                    if (writer != null) {
                                        EventLogService.EventLogWriterImpl writerImpl = (EventLogService.EventLogWriterImpl) writer;
                                        try {
                                            writerImpl.this$0.logWriter.write(EventLogUtil.format(new Object[]{"mp_restart", eventInfo.toString()}));
                                        } catch (IOException e) {
                                            Logger2.logStack(6, "tma_EventLogger", e.getStackTrace());
                                        }
                                    }
                                }
                            }
                        });
                // The popup event is logged as soon as the dialog is requested, before the user
                // answers, and carries the reason's ordinal.
                AppInfoEntity appInfo = null;
                if (EventParamsBuilder.shouldAttachAppInfo()) {
                    appInfo = AppbrandApplicationImpl.getInst().getAppInfo();
                }
                JSONObject eventInfo = EventParamsBuilder.fillParams(new JSONObject(), appInfo);
                try {
                    eventInfo.put("stuck_reason", reason.ordinal());
                } catch (JSONException e) {
                    Logger2.logStack(5, "tma_Event", e.getStackTrace());
                }
                if (!TextUtils.isEmpty("mp_restart_pop")) {
                    HostProcessBridge.logEvent("mp_restart_pop", eventInfo);
                }
                EventLogWriter writer = EventLogUtil.sWriter;
                if (writer != null) {
                    EventLogService.EventLogWriterImpl writerImpl = (EventLogService.EventLogWriterImpl) writer;
                    try {
                        writerImpl.this$0.logWriter.write(EventLogUtil.format(new Object[]{"mp_restart_pop", eventInfo.toString()}));
                    } catch (IOException e) {
                        Logger2.logStack(6, "tma_EventLogger", e.getStackTrace());
                    }
                }
            }
        });
    }

    public void addUnCaughtJSError() {
        mUnCaughtJSErrorNum.getAndIncrement();
    }

    @Override
    public void run() {
        long currentTime = System.currentTimeMillis();
        // Example: a tick at resume + 300 ms returns early, and a tick at resume + 600 ms goes on
        // to the checks.
        if (mIsDoraPlatformPause || ((currentTime - mLastResumeTime) < 500)) {
            return;
        }
        int drawcall = getMonitorDrawcall();
        long lastEnterFrameMs = mPlatform.enterFrameTimeMs;
        Logger2.info(TAG, "enterFrameTimeMs:" + lastEnterFrameMs + ",drawcall=" + drawcall);
        // With a 5-second period, a frame time more than 8000 ms old means at least one full tick
        // passed with no new frame. Example: last frame at t and tick at t + 9000 gives 9000 >
        // 8000, so THREAD_BLOCK.
        if (lastEnterFrameMs > 0) {
            mIsLastEnterFrameMsInvaild = false;
            if ((currentTime - lastEnterFrameMs) > 8000) { // 如果时间已经超过 8 秒了，那么大概率是主线程卡住了
                Logger2.info(TAG, "Main thread is blocked.");
                showWarningDialog(StuckReason.THREAD_BLOCK);
                return;
            }
        } else {
            // A non-positive frame time is tolerated for one tick; if the next tick, about 5 s
            // later, also sees one, it is reported as THREAD_BLOCK.
            if (mIsLastEnterFrameMsInvaild) {
                showWarningDialog(StuckReason.THREAD_BLOCK);
                return;
            }
            mIsLastEnterFrameMsInvaild = true;
        }
        // Errors count only within one 5-second window, because every tick that does not warn
        // resets the counter. Example: 201 errors with drawcall 0 warns; 500 errors with drawcall
        // 3 resets the counter to 0.
        if (mUnCaughtJSErrorNum.get() > 200 && drawcall == 0) {
            Logger2.info(TAG, "JS error may block the game.");
            showWarningDialog(StuckReason.JS_ERROR);
            return;
        } else {
            mUnCaughtJSErrorNum.set(0);
        }

        //判断屏幕上是否是白屏，即第一次绘制到现在为止，有一段时间没有drawcall了
        if (mIsFirstPaint) {
            // Needs two consecutive post-paint ticks with zero drawcalls; this path only logs an
            // event and shows no dialog.
            if (mIsLastDrawcallZero && drawcall == 0) {
                Logger2.info(TAG, "drawcall0 twice");
                // mIsLastDrawcallZero stays true here, so after another setFirstPaint a single
                // zero-drawcall tick is enough to log again.
                mIsFirstPaint = false;
                AppInfoEntity appInfo = null;
                if (EventParamsBuilder.shouldAttachAppInfo()) {
                    appInfo = AppbrandApplicationImpl.getInst().getAppInfo();
                }
                JSONObject eventInfo = EventParamsBuilder.fillParams(new JSONObject(), appInfo);
                if (!TextUtils.isEmpty("mp_continuous_zero_drawcall")) {
                    HostProcessBridge.logEvent("mp_continuous_zero_drawcall", eventInfo);
                }
                EventLogWriter writer = EventLogUtil.sWriter;
                if (writer != null) {
                    EventLogService.EventLogWriterImpl writerImpl = (EventLogService.EventLogWriterImpl) writer;
                    try {
                        writerImpl.this$0.logWriter.write(EventLogUtil.format(new Object[]{"mp_continuous_zero_drawcall",
                                eventInfo.toString()}));
                    } catch (IOException e) {
                        Logger2.logStack(6, "tma_EventLogger", e.getStackTrace());
                    }
                }
            } else {
                mIsLastDrawcallZero = (drawcall == 0);
            }
        }
    }

    //恢复前台后，需运行一定时间才进行卡住检测
    public void setPause(boolean isPause) {
        mIsDoraPlatformPause = isPause;
        if (!isPause) {
            mLastResumeTime = System.currentTimeMillis();
            // Resetting this flag keeps a bad frame time seen before the pause from counting
            // toward the two-tick check.
            mIsLastEnterFrameMsInvaild = false;
        }
    }

    /**
     * Called after the game's first paint; until then zero drawcalls are not treated as a blank
     * screen.
     */
    public void setFirstPaint() {
        Logger2.info(TAG, "setFirstPaint");
        mIsFirstPaint = true;
    }

    /**
     * The first call opens the monitor and runs the first tick at once, then every 5000 ms on the
     * Timer's own thread. After showWarningDialog cancels the timer, mTimer stays non-null, so
     * later calls do nothing on this instance.
     */
    public void startDetect() {
        if (mTimer == null) {
            mPlatform.openMonitor();
            mTimer = new Timer();
            mTimer.schedule(this, 0, 5000);
            Logger2.info(TAG, "startDetect");
        }
    }
}
