/*
 * Keeps process-wide startup state in static boolean flags and long timestamps, each read and
 * written through plain getters and setters. No locking is used; only sDelayOneSecond is volatile.
 * uploadAppStartTime is the one method with logic. It turns the recorded start time into a single
 * start-duration report and then clears it.
 */
package com.bytedance.article.common.monitor;

public class MonitorVariables {

    //是否从splash页点击跳过
    private static boolean sIsClickSkipToMain;
    //从splash跳过发生的时间
    public static long sClickSkipTime;
    private static boolean sIsDirestToMain;
    //application执行完毕时间
    private static long sApplicationEndTime;
    private static boolean sHasShowAD;
    /**
     * sAppStartTime and sHotAppStartTime are public, so code can write them directly and bypass
     * the setters. uploadAppStartTime treats any value at or below zero as nothing to report.
     */
    public static long sAppStartTime;
    public static long sHotAppStartTime;

    private static boolean sIsHotStart;

    private static boolean sIsShowDialog;
    public static boolean getIsHasStartMain() {
        return sIsHasStartMain;
    }

    public static void setIsHasStartMain(boolean sIsHasStartMain) {
        MonitorVariables.sIsHasStartMain = sIsHasStartMain;
    }

    /**
     * Declared after its accessors, which Java allows for static fields, so placement does not
     * matter.
     */
    private static boolean sIsHasStartMain;
    /**
     * Only uploadAppStartTime sets this, to true, after a report. It has a getter but no setter.
     */
    private static boolean sIsAppStart;

    private static long sMainApplicationStartTime;

    private static long sHotStartTime;

    private static boolean sStartGoTomainTime;

    private static Object mLock = new Object();

    /**
     * The only volatile field, so a write here is seen by other threads without a lock. The other
     * fields give no such guarantee.
     */
    private static volatile boolean sDelayOneSecond = false;
    private static boolean sWaitFresocoInit = false;
    private static boolean sIsFirstStart;

    /**
     * One-way: sets the flag to true, and nothing here clears it.
     */
    public static void setWaitFrescoInit() {
        sWaitFresocoInit = true;
    }

    public static boolean getFrescoInit() {
        return sWaitFresocoInit;
    }

    public static void setDelayOneSecond(boolean delayOneSecond) {
        sDelayOneSecond = delayOneSecond;
    }

    public static boolean getDelayOneSecond() {
        return sDelayOneSecond;
    }

    public static boolean getIsShowDialog() {
        return sIsShowDialog;
    }

    public static void setIsShowDialog(boolean sIsShowDialog) {
        MonitorVariables.sIsShowDialog = sIsShowDialog;
    }

    public static boolean getIsAppStart() {
        return sIsAppStart;
    }

    public static boolean getIsHotStart() {
        return sIsHotStart;
    }

    public static void setIsHotStart(boolean isHotStart) {
        sIsHotStart = isHotStart;
    }

    public static long getMainApplicationStartTime() {
        return sMainApplicationStartTime;
    }

    public static void setMainApplicationStartTime(long applicationStartTime) {
        MonitorVariables.sMainApplicationStartTime = applicationStartTime;
    }

    public static long getHotStartTime() {
        return sHotStartTime;
    }

    public static void setHotStartTime(long sStartTime) {
        sHotStartTime = sStartTime;
    }

    public static boolean issStartGoTomainTime() {
        return sStartGoTomainTime;
    }

    public static void setsStartGoTomainTime(boolean startGoTomainTime) {
        sStartGoTomainTime = startGoTomainTime;
    }

    public static boolean getHasShowAD() {
        return sHasShowAD;
    }

    public static void setHasShowAD(boolean showAD) {
        sHasShowAD = showAD;
    }

    public static boolean getIsDirestToMain() {
        return sIsDirestToMain;
    }

    public static void setIsDirestToMain(boolean direstToMain) {
        sIsDirestToMain = direstToMain;
    }

    public static long getAppStartTime() {
        return sAppStartTime;
    }

    public static long getHotAppStartTime() {
        return sHotAppStartTime;
    }

    public static void setIsClickSkipToMain(boolean clickSkipToMain) {
        sIsClickSkipToMain = clickSkipToMain;
    }

    public static boolean getIsClickSkipToMain() {
        return sIsClickSkipToMain;
    }

    public static void setHotAppStartTime(long startTime) {
        sHotAppStartTime = startTime;
    }

    public static void setAppStartTime(long appStartTime) {
        sAppStartTime = appStartTime;
    }

    public static long getClickSkipTime() {
        return sClickSkipTime;
    }

    public static void setApplicationEndTime(long applicationEndTime) {
        sApplicationEndTime = applicationEndTime;
    }

    public static boolean getIsFirstStart() {
        return sIsFirstStart;
    }

    public static long getApplicationEndTime() {
        return sApplicationEndTime;
    }

    public static void setClickSkipTime(long clickSkipTime) {
        sClickSkipTime = clickSkipTime;
    }

    public static void uploadAppStartTime(int currentVersionCode, int versionCode) {
        // Zero means no start time was recorded or it was already reported, so repeat calls send
        // nothing.
        if (getAppStartTime() > 0) {
            // A stored versionCode of 0, or one unlike the running build, counts as a first start.
            // With current 120 and stored 0 or 119, it reports appFirstStartTime. With both at
            // 120, sAppStartTime 1000 and now 2500, it reports appStartTime with duration 1500.
            // sAppStartTime must use the same clock as System.currentTimeMillis.
            if (versionCode == 0 || currentVersionCode != versionCode) {
                // Only ever set to true; nothing here clears it.
                sIsFirstStart = true;
                MonitorToutiao.monitorDirectOnTimer(MonitorToutiaoConstants.MONITOR_APPFIRSTSTARTTIME, "duration", System.currentTimeMillis() - getAppStartTime());
            } else {
                MonitorToutiao.monitorDirectOnTimer(MonitorToutiaoConstants.MONITOR_APPSTARTTIME, "duration", System.currentTimeMillis() - getAppStartTime());
            }

            // Clearing the start time makes the report fire once per recorded start.
            setAppStartTime(0);
            sIsAppStart = true;
        }
    }
}
