/*
 * Recurring poll task for an AntiAddictionManager. execute decides through a callable whether to
 * proceed, resetting the game time when it does. It then reports the period in seconds to the
 * login manager on the scheduled executor. onFinish computes the delay until the next full period
 * and resubmits this same task to the manager's poller with flag 2. Both methods do nothing useful
 * once the manager reports itself unavailable. In this class, game time is read and reset only
 * inside callables passed to AntiHealthUtil.callOnUiThread.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.miniapphost.AppBrandLogger;

import java.util.concurrent.Callable;

public class AntiMgrPollTask extends AntiTaskScheduler.AntiTask {
    public static ChangeQuickRedirect changeQuickRedirect;
    final AntiAddictionManager pollManager;

    AntiMgrPollTask(AntiAddictionManager antiAddictionManager) {
        this.pollManager = antiAddictionManager;
    }

    @Override
    public void onFinish() {
        Long delay;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5271, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5271, new Class[0], Void.TYPE);
            return;
        }
        // When the manager is unavailable, only a warning is logged and nothing is rescheduled,
        // which ends the polling chain.
        if (!this.pollManager.isUnavailable()) {
            final AntiAddictionManager antiAddictionManager = this.pollManager;
            // The remaining time is the period minus the game time so far. For example, a period
            // of 300000 with 120000 of game time gives a delay of 180000.
            delay = (Long) AntiHealthUtil.callOnUiThread(new Callable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public Object call() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5275, new Class[0], Object.class)) {
                        return PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5275, new Class[0], Object.class);
                    }
                    return Long.valueOf(antiAddictionManager.config.period - AntiAddictionManager.getGameTime(antiAddictionManager));
                }
            });
            // A null result from callOnUiThread logs an error and stops rescheduling.
            if (delay == null) {
                AppBrandLogger.e("Anti-Mgr", "PollTiming finished.null delay");
                return;
            }
            // Out-of-range delays fall back to a full period. Game time at or past the period
            // gives a delay of 0 or less. Negative game time gives a delay above the period. In
            // both cases the next run waits the whole period.
            if (delay.longValue() <= 0 || delay.longValue() > this.pollManager.config.period) {
                delay = Long.valueOf(this.pollManager.config.period);
            }
            // Without a login manager nothing is resubmitted, so polling stops here.
            if (this.pollManager.loginManager == null) {
                return;
            }
            // Flag 2 makes the next execute check elapsed time instead of resetting
            // unconditionally.
            this.pollManager.poller.submit(this, delay.longValue(), 2);
            AppBrandLogger.d("Anti-Mgr", "Next Task submit(delay=" + delay + ")");
            return;
        }
        AppBrandLogger.w("Anti-Mgr", "PollTiming finished.invalid");
    }

    @Override
    public void execute(final int taskFlag) {
        Boolean bool;
        if (PatchProxy.isSupport(new Object[]{new Integer(taskFlag)}, this, changeQuickRedirect, false, 5270, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(taskFlag)}, this, changeQuickRedirect, false, 5270, new Class[]{Integer.TYPE}, Void.TYPE);
        } else if (!this.pollManager.isUnavailable()) {
            // Flag 2 proceeds only when no pause flags are set, the manager is not paused, and the
            // game time has reached the period; game time is then reset and TRUE returned. For
            // example, period 300000 with 299000 elapsed logs "not enough" and returns FALSE.
            if (2 == taskFlag) {
                bool = (Boolean) AntiHealthUtil.callOnUiThread(new Callable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public Object call() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5272, new Class[0], Object.class)) {
                            return PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5272, new Class[0], Object.class);
                        }
                        if (AntiMgrPollTask.this.pollManager.pauseFlags != 0 || AntiMgrPollTask.this.pollManager.paused) {
                            AppBrandLogger.d("Anti-Mgr", "Task cancel.un rendered." + AntiMgrPollTask.this.pollManager.accumulatedMillis);
                        } else {
                            long elapsed = AntiAddictionManager.getGameTime(AntiMgrPollTask.this.pollManager);
                            if (elapsed >= AntiMgrPollTask.this.pollManager.config.period) {
                                AntiAddictionManager.resetGameTime(AntiMgrPollTask.this.pollManager);
                                return Boolean.TRUE;
                            }
                            AppBrandLogger.d("Anti-Mgr", "Task cancel.not enough." + elapsed);
                        }
                        return Boolean.FALSE;
                    }
                });
            } else {
                // Any other flag resets the game time unconditionally and always proceeds.
                bool = (Boolean) AntiHealthUtil.callOnUiThread(new Callable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public Object call() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5273, new Class[0], Object.class)) {
                            return PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5273, new Class[0], Object.class);
                        }
                        AntiAddictionManager.resetGameTime(AntiMgrPollTask.this.pollManager);
                        return Boolean.TRUE;
                    }
                });
            }
            // A FALSE or null outcome skips the report entirely.
            if (!Boolean.TRUE.equals(bool)) {
                return;
            }
            AppBrandLogger.d("Anti-Mgr", "Task running.taskFlag?" + taskFlag);
            // The report runs on the scheduled executor and rechecks loginManager at run time. The
            // period is sent in seconds, e.g. 300000 becomes 300, and the task flag is passed
            // through.
            ThreadUtils.execute2(new AsyncTask2() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5274, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5274, new Class[0], Void.TYPE);
                    } else if (AntiMgrPollTask.this.pollManager.loginManager != null) {
                        AntiMgrPollTask.this.pollManager.loginManager.updateTime(taskFlag, AntiMgrPollTask.this.pollManager.config.period / 1000);
                    }
                }
            }, ThreadPools.scheduledExecutor(), true);
        }
    }
}
