/*
 * Times the splash activity's startup and reports intervals through MonitorUtils.onTimer, mixing
 * per-instance timestamps with shared state in MonitorVariables. onCreate begin stamps the
 * activity start and marks the start as hot when no application end time exists. onResume end
 * reports the hot start duration once and stamps the resume time. The show-ad methods then report
 * from activity start, resume and app start to ad display, and onStop reports how long the ad and
 * the activity lasted. A second set of hooks times the splash onCreate and onResume phases only
 * while checkValid finds the startup recent enough, using keys split into hot, first and cold.
 */
package com.bytedance.ttstat;

import com.bytedance.article.common.monitor.MonitorVariables;
import com.bytedance.common.utility.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SplashMonitor {

    /**
     * Exclusive upper bound, in ms, for every interval reported here except appHotStartTime, which
     * is sent without a range check.
     */
    public static final int MAX_DURATION = 15000;  // 最大监控 15s
    /**
     * Window in ms after the application end time within which this activity creation still counts
     * as part of the same cold start.
     */
    private static final int INTERVAL_CONSTANT = 200; // 计算时间的间隔常数

    /**
     * A replacement implementation registered here is run in place of each method body by the
     * PatchProxy checks.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private long mActivityStartTime = 0; // Activity启动的时间
    private long mActivityStopTime = 0; // Activity停止的时间
    /**
     * Stays 0 until on_BaseSplashActivity_onResume_End runs; while it is 0, resumeToAdShow is
     * skipped because the difference is far above MAX_DURATION.
     */
    private long mActivityResumeTime = 0; // Activity开始展示的时间
    private long mSplashStartTime = 0; // 展示开屏广告的时间
    private long mSplashOnCreateBeginTime = 0;
    private long mSplashOnCreateEndTime = 0;
    private long mSplashOnResumeBeginTime = 0;

    SplashMonitor() {

    }

    public void on_BaseSplashActivity_onCreate_Begin() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 31875, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 31875, new Class[0], Void.TYPE);
            return;
        }
        // on_BaseSplashActivity_onResume_End reports against this value and then zeroes it, so
        // appHotStartTime is sent at most once per stamp.
        MonitorVariables.setHotAppStartTime(System.currentTimeMillis());
        // With a recorded application end time, the app start time is copied as the main
        // application start time only if this creation follows within INTERVAL_CONSTANT; e.g. end
        // 5000 and now 5150 gives 150 < 200, so it is copied. With no end time, the start is
        // flagged hot.
        if (MonitorVariables.getApplicationEndTime() > 0) {
            long currentTime = System.currentTimeMillis();
            if (currentTime - MonitorVariables.getApplicationEndTime() < INTERVAL_CONSTANT) {
                MonitorVariables.setMainApplicationStartTime(MonitorVariables.getAppStartTime());
            }
        } else {
            MonitorVariables.setIsHotStart(true);
        }
        mActivityStartTime = System.currentTimeMillis();
        // The shared copy of this stamp is what checkValid and StartupMonitor.saveOld read as the
        // hot start time.
        MonitorVariables.setHotStartTime(mActivityStartTime);
    }

    public void on_BaseSplashActivity_showOwnSplashAd(String tag) {
        if (PatchProxy.isSupport(new Object[]{tag}, this, changeQuickRedirect, false, 31876, new Class[]{String.class},
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag}, this, changeQuickRedirect, false, 31876, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // Also the base for splashAdShowTime in on_SplashActivity_onStop_End, so the latest ad
        // shown before onStop defines that interval.
        mSplashStartTime = System.currentTimeMillis();
        // Example: activity start 2000 and ad at 2600 gives 600 ms; it is logged whatever its
        // value and reported because it lies within range.
        long tempTime = mSplashStartTime - mActivityStartTime;
        Logger.d(tag, "Start activity to show Splash Pic Time = " + tempTime);
        if (tempTime > 0 && tempTime < MAX_DURATION) {
            // startToAdShowTime 曲线
            MonitorUtils.onTimer("startToAdShowTime", tempTime);
        }

        tempTime = mSplashStartTime - mActivityResumeTime;
        if (tempTime > 0 && tempTime < MAX_DURATION) {
            // resumeToAdShow: Activity onResume到开屏广告展示的时间
            MonitorUtils.onTimer("resumeToAdShow", tempTime);
        }

        // Measured from the app start time rather than the main application start time; the key
        // depends on the shared first-start flag.
        tempTime = mSplashStartTime - MonitorVariables.getAppStartTime();
        if (tempTime > 0 && tempTime < MAX_DURATION) {
            // 从App启动到开屏广告展示时间
            if (MonitorVariables.getIsFirstStart()) {
                // 首次启动
                MonitorUtils.onTimer("firstApplicationToAdShow", tempTime);
            } else {
                MonitorUtils.onTimer("applicationToAdShow", tempTime);
            }
        }
    }

    /**
     * Same body and metric keys as on_BaseSplashActivity_showOwnSplashAd, so both write
     * mSplashStartTime and feed the same curves; a change to one should be mirrored in the other
     * to keep the metrics comparable.
     */
    public void on_AbsSplashActivity_showOwnSplashAd(String tag) {
        if (PatchProxy.isSupport(new Object[]{tag}, this, changeQuickRedirect, false, 31874, new Class[]{String.class},
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag}, this, changeQuickRedirect, false, 31874, new Class[]{String.class}, Void.TYPE);
            return;
        }
        mSplashStartTime = System.currentTimeMillis();
        long tempTime = mSplashStartTime - mActivityStartTime;
        Logger.d(tag, "Start activity to show Splash Pic Time = " + tempTime);
        if (tempTime > 0 && tempTime < MAX_DURATION) {
            // startToAdShowTime 曲线
            MonitorUtils.onTimer("startToAdShowTime", tempTime);
        }

        tempTime = mSplashStartTime - mActivityResumeTime;
        if (tempTime > 0 && tempTime < MAX_DURATION) {
            // resumeToAdShow: Activity onResume到开屏广告展示的时间
            MonitorUtils.onTimer("resumeToAdShow", tempTime);
        }

        tempTime = mSplashStartTime - MonitorVariables.getAppStartTime();
        if (tempTime > 0 && tempTime < MAX_DURATION) {
            // 从App启动到开屏广告展示时间
            if (MonitorVariables.getIsFirstStart()) {
                // 首次启动
                MonitorUtils.onTimer("firstApplicationToAdShow", tempTime);
            } else {
                MonitorUtils.onTimer("applicationToAdShow", tempTime);
            }
        }
    }

    /**
     * SplashActivity onStop结束时调用
     */
    public void on_SplashActivity_onStop_End(String tag) {
        if (PatchProxy.isSupport(new Object[]{tag}, this, changeQuickRedirect, false, 31877, new Class[]{String.class},
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag}, this, changeQuickRedirect, false, 31877, new Class[]{String.class}, Void.TYPE);
            return;
        }
        mActivityStopTime = System.currentTimeMillis();
        // If no ad was shown on this instance, mSplashStartTime is 0 and the difference exceeds
        // MAX_DURATION, so splashAdShowTime is skipped.
        long tempTime = mActivityStopTime - mSplashStartTime;
        if (tempTime > 0 && tempTime < MAX_DURATION) {
            // 开屏广告展示时间
            MonitorUtils.onTimer("splashAdShowTime", tempTime);
        }
        // Covers the whole stay from on_BaseSplashActivity_onCreate_Begin to this stop, ad display
        // included.
        tempTime = mActivityStopTime - mActivityStartTime;
        if (tempTime > 0 && tempTime < MAX_DURATION) {
            // 开屏广告展示总时间（Activity启动到页面停留时间）
            MonitorUtils.onTimer("splashCreateToStop", tempTime);
        }
        // Logs the raw difference, so values filtered out above are still printed.
        Logger.d(tag, "SplashActivity duration: " + (mActivityStopTime - mActivityStartTime));
    }

    /**
     * Activity onResume结束时调用
     */
    public void on_BaseSplashActivity_onResume_End() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 31878, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 31878, new Class[0], Void.TYPE);
            return;
        }
        // Zeroing after the report means a second resume without a new onCreate sends nothing; a
        // zero value means no pending hot start.
        if (MonitorVariables.getHotAppStartTime() > 0) {
            long now = System.currentTimeMillis();
            long duration = now - MonitorVariables.getHotAppStartTime();
            MonitorUtils.onTimer("appHotStartTime", duration);
            MonitorVariables.setHotAppStartTime(0);
        }
        // Read by both show-ad methods as the base for resumeToAdShow.
        mActivityResumeTime = System.currentTimeMillis();
    }

    /**
     * SplashActivity onCreate开始时调用
     */
    public void on_SplashActivity_onCreate_begin() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 31879, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 31879, new Class[0], Void.TYPE);
            return;
        }
        mSplashOnCreateBeginTime = System.currentTimeMillis();
    }

    /**
     * SplashActivity onCreate结束时调用
     */
    public void on_SplashActivity_onCreate_end() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 31880, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 31880, new Class[0], Void.TYPE);
            return;
        }
        mSplashOnCreateEndTime = System.currentTimeMillis();

        // The begin stamp must come from on_SplashActivity_onCreate_begin; if it is still 0, the
        // duration exceeds MAX_DURATION and nothing is reported.
        if (checkValid(mSplashOnCreateEndTime)) {
            long duration = mSplashOnCreateEndTime - mSplashOnCreateBeginTime;
            if (duration > 0 && duration < MAX_DURATION) {
                MonitorUtils.onTimer(getSplashOnCreateDurationKey(), duration);
            }
        }
    }

    /**
     * SplashActivity onResume开始时调用
     */
    public void on_SplashActivity_onResume_begin() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 31881, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 31881, new Class[0], Void.TYPE);
            return;
        }
        mSplashOnResumeBeginTime = System.currentTimeMillis();
    }

    /**
     * SplashActivity onResume结束时调用
     */
    public void on_SplashActivity_onResume_end() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 31882, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 31882, new Class[0], Void.TYPE);
            return;
        }
        long splashOnResumeEndTime = System.currentTimeMillis();

        if (checkValid(splashOnResumeEndTime)) {
            // Gap between onCreate ending and onResume starting; if on_SplashActivity_onCreate_end
            // never ran, the end stamp is 0 and the gap is too large, and if onResume begin never
            // ran the gap is negative, so either way it is dropped.
            long idleInterval = mSplashOnResumeBeginTime - mSplashOnCreateEndTime;
            // If on_SplashActivity_onResume_begin never ran, its stamp is 0 and this duration is
            // too large to report.
            long duration = splashOnResumeEndTime - mSplashOnResumeBeginTime;

            if (idleInterval > 0 && idleInterval < MAX_DURATION) {
                MonitorUtils.onTimer(getSplashOnCreateToOnResumeDurationKey(), idleInterval);
            }

            if (duration > 0 && duration < MAX_DURATION) {
                MonitorUtils.onTimer(getSplashOnResumeDurationKey(), duration);
            }
        }
    }

    /**
     * Returns true only when curTime lies close to the start being measured: within 101000 ms of
     * the hot start time for a hot start, otherwise within 20000 ms of the main application start
     * time. A base time of 0 always fails, so a cold start whose main application start time is
     * still 0 reports no phase timings.
     */
    private boolean checkValid(long curTime) {
        if (PatchProxy.isSupport(new Object[]{new Long(curTime)}, this, changeQuickRedirect, false, 31883, new Class[]{long.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Long(curTime)}, this, changeQuickRedirect, false, 31883, new Class[]{long.class}, Boolean.TYPE)).booleanValue();
        }
        // 检查这次计算是否有效
        if (MonitorVariables.getIsHotStart()) {
            if (MonitorVariables.getHotStartTime() > 0 && curTime - MonitorVariables.getHotStartTime() < 101000L) {
                return true;
            } else {
                return false;
            }
        } else {
            if (MonitorVariables.getMainApplicationStartTime() > 0 && curTime - MonitorVariables.getMainApplicationStartTime() < 20000L) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Hot is tested before first start, so a hot start is never filed as first; the two key
     * methods below use the same precedence.
     */
    private String getSplashOnCreateToOnResumeDurationKey() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 31884, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 31884, new Class[0], String.class);
        }
        if (MonitorVariables.getIsHotStart()) {
            return "splashOnCreateToOnResume_hot";
        } else if (MonitorVariables.getIsFirstStart()) {
            return "splashOnCreateToOnResume_first";
        } else {
            return "splashOnCreateToOnResume_cold";
        }
    }

    private String getSplashOnCreateDurationKey() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 31885, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 31885, new Class[0], String.class);
        }
        if (MonitorVariables.getIsHotStart()) {
            return "splashOnCreate_hot";
        } else if (MonitorVariables.getIsFirstStart()) {
            return "splashOnCreate_first";
        } else {
            return "splashOnCreate_cold";
        }
    }

    private String getSplashOnResumeDurationKey() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 31886, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 31886, new Class[0], String.class);
        }
        if (MonitorVariables.getIsHotStart()) {
            return "splashOnResume_hot";
        } else if (MonitorVariables.getIsFirstStart()) {
            return "splashOnResume_first";
        } else {
            return "splashOnResume_cold";
        }
    }
}
