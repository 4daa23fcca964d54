/*
 * Times the main activity's startup and reports it through MonitorUtils.onTimer, combining fields
 * kept here with flags and timestamps shared in MonitorVariables and StartupMonitor. The onCreate
 * and onResume begin and end hooks store timestamps. on_MainActivity_onResume_end turns them into
 * three stage durations whose keys depend on whether the start is hot, first cold or cold.
 * on_ArticleMainActivity_onResume_End reports the ad-click-to-main time and the
 * application-to-main time, then clears the shared startup flags so the next resume is judged
 * afresh. Each method except the constructor and getOnCreateBeginTime first gives PatchProxy the
 * chance to redirect the call.
 */
package com.bytedance.ttstat;

import com.bytedance.article.common.monitor.MonitorVariables;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ArticleMainMonitor {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Set by the onCreate begin hook and also exposed through getOnCreateBeginTime.
     */
    private long mOnCreateBeginTime;
    private long mOnCreateEndTime;
    private long mOnResumeBeginTime;

    ArticleMainMonitor() {
    }

    void on_ArticleMainActivity_onResume_End() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 31855, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 31855, new Class[0], Void.TYPE);
            return;
        }
        // Reported only when a click-skip time was recorded and the skip led to main. Both values
        // are cleared right after either way, so one click is counted at most once.
        if (MonitorVariables.getClickSkipTime() > 0 && MonitorVariables.getIsClickSkipToMain()) {
            MonitorUtils.onTimer("clickAdToMainTime", System
                    .currentTimeMillis() - MonitorVariables.getClickSkipTime());
        }
        MonitorVariables.setClickSkipTime(0);
        MonitorVariables.setIsClickSkipToMain(false);
        // Runs before setIsHasStartMain(true), so the hot-start branch inside uploadStartTime sees
        // the flag as it was before this call.
        uploadStartTime();
        MonitorVariables.setIsHasStartMain(true);
    }

    /**
     * 分冷启动、热启动两种情况上报到主页面的耗时
     */
    private void uploadStartTime() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 31856, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 31856, new Class[0], Void.TYPE);
            return;
        }
        long currentTimeMillis = System.currentTimeMillis();
        StartupMonitor.saveOld();
        // All four conditions must hold for any report: the start went directly to main, no ad was
        // shown, an app start was flagged, and no dialog was shown.
        if (MonitorVariables.getIsDirestToMain() && !MonitorVariables
                .getHasShowAD() && MonitorVariables.getIsAppStart()
                && !MonitorVariables.getIsShowDialog()) {

            boolean isHotStart = MonitorVariables.getIsHotStart();
            if (isHotStart) {
                long hotStartTime = MonitorVariables.getHotStartTime();
                // getIsDirestToMain is tested again here. The currentTimeMillis > hotStartTime
                // check keeps the duration positive.
                if (MonitorVariables.getIsHasStartMain() && MonitorVariables
                        .getIsDirestToMain() && hotStartTime > 0 &&
                        currentTimeMillis > hotStartTime) {

                    long duration = currentTimeMillis - hotStartTime;
                    // Hot starts use a 5000 ms cap, and longer gaps are not reported.
                    if (duration < 5000) {
                        MonitorUtils.onTimer("hotApplicationToMain", duration);
                    }
                }
            } else {
                long mainApplicationStartTime = MonitorVariables
                        .getMainApplicationStartTime();
                if (mainApplicationStartTime > 0 && currentTimeMillis >
                        mainApplicationStartTime) {

                    // Example: a cold, non-first start without the one-second delay flag, whose
                    // application start was stored 2,300 ms ago, reports applicationToMain as
                    // 2,300. At 10,000 ms or more, nothing is sent.
                    long duration = currentTimeMillis - mainApplicationStartTime;
                    if (duration < 10000) {
                        // The first-start key takes priority over the delay key when both flags
                        // are set.
                        if (MonitorVariables.getIsFirstStart()) {
                            MonitorUtils.onTimer("firstApplicationToMain", duration);
                        } else if (MonitorVariables.getDelayOneSecond()) {
                            MonitorUtils.onTimer("applicationDelayToMain", duration);
                        } else {
                            MonitorUtils.onTimer("applicationToMain", duration);
                        }
                    }
                }
            }
        }
        // The reset runs whether or not a timer was sent, so stale flags and times from this start
        // cannot feed the next measurement.
        MonitorVariables.setIsDirestToMain(false);
        MonitorVariables.setHasShowAD(false);
        MonitorVariables.setIsHotStart(false);
        MonitorVariables.setIsShowDialog(false);
        MonitorVariables.setHotStartTime(0);
        MonitorVariables.setMainApplicationStartTime(0);
        MonitorVariables.setDelayOneSecond(false);
    }

    public void on_MainActivity_onCreate_begin() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 31857, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 31857, new Class[0], Void.TYPE);
            return;
        }
        mOnCreateBeginTime = System.currentTimeMillis();
    }

    public void on_MainActivity_onCreate_end() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 31858, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 31858, new Class[0], Void.TYPE);
            return;
        }
        mOnCreateEndTime = System.currentTimeMillis();
    }

    public void on_MainActivity_onResume_begin() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 31859, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 31859, new Class[0], Void.TYPE);
            return;
        }
        mOnResumeBeginTime = System.currentTimeMillis();
    }

    public void on_MainActivity_onResume_end() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 31860, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 31860, new Class[0], Void.TYPE);
            return;
        }
        // 上报开始阶段的提速数据
        long onResumeEndTime = System.currentTimeMillis();

        // Checks the resume end against the start recorded in StartupMonitor, not against this
        // activity's timestamps. It must fall within 10,000 ms of the hot-start time, or within
        // 20,000 ms of the application start.
        if (checkValid(onResumeEndTime)) {
            long onCreateDuration = mOnCreateEndTime - mOnCreateBeginTime;
            long toResumeDuration = mOnResumeBeginTime - mOnCreateEndTime;
            long onResumeDuration = onResumeEndTime - mOnResumeBeginTime;

            // Each stage is reported only if positive, so a stage whose later timestamp is still 0
            // gives a negative difference and is skipped.
            if (onCreateDuration > 0) {
                MonitorUtils.onTimer(getMainOnCreateDurationKey(), onCreateDuration);
            }

            if (toResumeDuration > 0) {
                MonitorUtils.onTimer(getMainOnCreateToOnResumeDurationKey(), toResumeDuration);
            }

            if (onResumeDuration > 0) {
                MonitorUtils.onTimer(getMainOnResumeDurationKey(), onResumeDuration);
            }
        }
    }

    /**
     * Returns false whenever the relevant StartupMonitor start time is 0 or less, because then
     * there is no reference point.
     */
    private boolean checkValid(long time) {
        if (PatchProxy.isSupport(new Object[]{new Long(time)}, this, changeQuickRedirect, false, 31861, new Class[]{Long.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Long(time)}, this, changeQuickRedirect, false, 31861, new Class[]{Long.TYPE}, Boolean.TYPE)).booleanValue();
        }
        // Hot versus cold is read from StartupMonitor here, while uploadStartTime reads it from
        // MonitorVariables.
        if (StartupMonitor.getIsHotStart()) {
            return StartupMonitor.getHotStartTime() > 0 &&
                    (time - StartupMonitor.getHotStartTime()) < 10000;
        } else {
            return StartupMonitor.getMainApplicationStartTime() > 0 &&
                    (time - StartupMonitor.getMainApplicationStartTime()) < 20000;
        }
    }

    private String getMainOnCreateToOnResumeDurationKey() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 31862, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 31862, new Class[0], String.class);
        }
        // The order is hot, then first cold, then cold. For example, a hot start gives
        // mainOnCreateToOnResume_hot even when the first-start flag is also set.
        if (StartupMonitor.getIsHotStart()) {
            return NewMonitorConsts.MAIN_ONCREATE_TO_ONRESUME_HOT;
        } else if (MonitorVariables.getIsFirstStart()) {
            return NewMonitorConsts.MAIN_ONCREATE_TO_ONRESUME_FIRST_COLD;
        } else {
            return NewMonitorConsts.MAIN_ONCREATE_TO_ONRESUME_COLD;
        }
    }

    private String getMainOnCreateDurationKey() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 31863, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 31863, new Class[0], String.class);
        }
        // Same selection order as the other two key getters, giving mainOnCreate_hot,
        // mainOnCreate_first or mainOnCreate_cold.
        if (StartupMonitor.getIsHotStart()) {
            return NewMonitorConsts.MAIN_ONCREATE_HOT;
        } else if (MonitorVariables.getIsFirstStart()) {
            return NewMonitorConsts.MAIN_ONCREATE_FIRST_COLD;
        } else {
            return NewMonitorConsts.MAIN_ONCREATE_COLD;
        }
    }

    private String getMainOnResumeDurationKey() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 31864, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 31864, new Class[0], String.class);
        }
        // Resolves to mainOnResume_hot, mainOnResume_first or mainOnResume_cold. All start with
        // mainOn, so MonitorUtils also logs them.
        if (StartupMonitor.getIsHotStart()) {
            return NewMonitorConsts.MAIN_ONRESUME_HOT;
        } else if (MonitorVariables.getIsFirstStart()) {
            return NewMonitorConsts.MAIN_ONRESUME_FIRST_COLD;
        } else {
            return NewMonitorConsts.MAIN_ONRESUME_COLD;
        }
    }

    /**
     * Returns 0 if the onCreate begin hook has not run.
     */
    public long getOnCreateBeginTime() {
        return mOnCreateBeginTime;
    }
}
