/*
 * Samples CPU usage for the current app process and its threads from procfs and formats it as a
 * readable report. Callers pass system-wide tick totals to update() and call updateTime() to take
 * a new sample. updateTime() reads /proc/self/stat, each entry under the process task directory
 * and /proc/loadavg, keeping per-thread deltas in Stats objects. Each Stats keeps the last
 * absolute reading (base_*) and the change since the reading before it (rel_*).
 * printCurrentState() turns these deltas into percentage lines, and copy() takes a deep snapshot
 * so a report can be built from data that later samples will not change.
 */
package com.bytedance.crash.runtime;

import android.os.SystemClock;
import android.util.Log;

import com.bytedance.crash.nativecrash.NativeImpl;
import com.bytedance.crash.util.FileUtils;
import com.bytedance.crash.util.IoUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.FileInputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

public class CpuInfo {
    /**
     * Checked by the PatchProxy guards at the top of many methods below; while a redirect is
     * reported, those methods run through PatchProxy.accessDispatch instead of their own bodies.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private final static String TAG = "ProcessCpuTracker";

    private int mCurrentProcID;//当前app的进程id
    private Stats mCurrentProcStat;//当前app的cpu信息

    private float mLoad1 = 0;//最近1分钟系统平均负载
    private float mLoad5 = 0;//最近5分钟系统平均负载
    private float mLoad15 = 0;//最近15分钟系统平均负载

    /**
     * 记录采样时间和时间差，单位毫秒
     */
    private long mCurrentSampleTime;//当前采样的时刻
    private long mLastSampleTime;
    private long mCurrentSampleRealTime;
    private long mLastSampleRealTime;
    private long mCurrentSampleWallTime;
    private long mLastSampleWallTime;

    /**
     * cpu相关的基础变量
     */
    private long mBaseUserTime;//记录用户态累计cpu时间
    private long mBaseSystemTime;//内核态累计cpu时间
    private long mBaseIoWaitTime;//io等待cpu时间
    private long mBaseIrqTime;//硬中断处理时间
    private long mBaseSoftIrqTime;//软中断处理时间
    private long mBaseIdleTime;//空闲时间

    //相对变化值，是上面的值与上次值的差值
    private int mRelUserTime;
    private int mRelSystemTime;
    private int mRelIoWaitTime;
    private int mRelIrqTime;
    private int mRelSoftIrqTime;
    private int mRelIdleTime;
    //是否再初始化后已经更新过了
    private boolean mRelStatsAreGood;

    /**
     * Length of one clock tick in milliseconds. Tick counts parsed from stat files are multiplied
     * by it, so every per-process and per-thread time is kept in milliseconds.
     */
    private long mJiffyMillis;
    /**
     * When true, update(), updateTime(), collectProcsStats() and printCurrentState() write their
     * raw values to the log under TAG.
     */
    private boolean DEBUG = true;

    private CpuInfo() {
    }

    /**
     * Builds the Stats for /proc/<currentPid>, which sets up its task directory path and an empty
     * thread list. Sample times, bases and loads all start at zero until the first updateTime()
     * and update().
     */
    public CpuInfo(int currentPid, long jiffyMillis) {
        mCurrentProcID = currentPid;
        mCurrentProcStat = new Stats(mCurrentProcID, false);
        mJiffyMillis = jiffyMillis;
    }

    /**
     * Takes absolute system-wide times and stores both the change since the previous call and the
     * new totals. Because the bases start at zero, the first call's deltas equal the full totals
     * passed in.
     */
    public void update(long userTime, long systemTime, long idleTime, long iowaitTime, long irqTime, long softIrqTime) {
        // When PatchProxy.isSupport reports a redirect, the arguments are boxed and handed to
        // accessDispatch and the body below is skipped. Many methods in this class open with the
        // same guard.
        if (PatchProxy.isSupport(new Object[]{new Long(userTime), new Long(systemTime), new Long(idleTime), new Long(iowaitTime), new Long(irqTime), new Long(softIrqTime)}, this, changeQuickRedirect, false, 10204, new Class[]{long.class, long.class, long.class, long.class, long.class, long.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(userTime), new Long(systemTime), new Long(idleTime), new Long(iowaitTime), new Long(irqTime), new Long(softIrqTime)}, this, changeQuickRedirect, false, 10204, new Class[]{long.class, long.class, long.class, long.class, long.class, long.class}, Void.TYPE);
            return;
        }
        // Each delta is the new total minus the stored base, narrowed to int. For example, a user
        // total of 5300 after a base of 5000 gives mRelUserTime = 300.
        mRelUserTime = (int) (userTime - mBaseUserTime);
        mRelSystemTime = (int) (systemTime - mBaseSystemTime);
        mRelIoWaitTime = (int) (iowaitTime - mBaseIoWaitTime);
        mRelIrqTime = (int) (irqTime - mBaseIrqTime);
        mRelSoftIrqTime = (int) (softIrqTime - mBaseSoftIrqTime);
        mRelIdleTime = (int) (idleTime - mBaseIdleTime);

        // Once any update() has run, this stays true. No code in this class resets it, and copy()
        // carries it over.
        mRelStatsAreGood = true;

        if (DEBUG) {
            Log.i(TAG, "Total U:" + userTime + " S:" + systemTime + " I:" + idleTime + " W:" + iowaitTime + " Q:" + irqTime + " O:" + softIrqTime);
            Log.i(TAG, "Rel U:" + mRelUserTime + " S:" + mRelSystemTime + " I:" + mRelIdleTime + " Q:" + mRelIrqTime);
        }

        // The bases are replaced only after the deltas are computed, so the next call measures
        // from this call's totals.
        mBaseUserTime = userTime;
        mBaseSystemTime = systemTime;
        mBaseIoWaitTime = iowaitTime;
        mBaseIrqTime = irqTime;
        mBaseSoftIrqTime = softIrqTime;
        mBaseIdleTime = idleTime;
    }

    /**
     * Multiplies the tick count returned by NativeImpl.getThreadCpuTime for the given thread id by
     * the jiffy length from ProcessCpuTracker.Sysconf, giving milliseconds. It does not use this
     * instance's mJiffyMillis.
     */
    public static long getThreadCpuTimeMills(int threadPid) {
        if (PatchProxy.isSupport(new Object[]{new Integer(threadPid)}, null, changeQuickRedirect, true, 10205, new Class[]{int.class}, Long.TYPE)) {
            return (Long) PatchProxy.accessDispatch(new Object[]{new Integer(threadPid)}, null, changeQuickRedirect, true, 10205, new Class[]{int.class}, Long.TYPE);
        }
        return NativeImpl.getThreadCpuTime(threadPid) * ProcessCpuTracker.Sysconf.getJiffyMills();
    }

    /**
     * Takes one sample. The previous current times move into the last* fields first, so
     * printCurrentState() can report the span between the two most recent calls. Then the process
     * name and stat are refreshed, the thread list is rebuilt and the load averages are reread.
     */
    public void updateTime(long nowUpTime, long nowRealTime, long nowWallTime) {
        if (PatchProxy.isSupport(new Object[]{new Long(nowUpTime), new Long(nowRealTime), new Long(nowWallTime)}, this, changeQuickRedirect, false, 10206, new Class[]{long.class, long.class, long.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(nowUpTime), new Long(nowRealTime), new Long(nowWallTime)}, this, changeQuickRedirect, false, 10206, new Class[]{long.class, long.class, long.class}, Void.TYPE);
            return;
        }
        mLastSampleTime = mCurrentSampleTime;
        mCurrentSampleTime = nowUpTime;
        mLastSampleRealTime = mCurrentSampleRealTime;
        mCurrentSampleRealTime = nowRealTime;
        mLastSampleWallTime = mCurrentSampleWallTime;
        mCurrentSampleWallTime = nowWallTime;

        getName(mCurrentProcStat, mCurrentProcStat.cmdlineFile);//获取进程名称赋给name
        // Process counters always come from /proc/self/stat rather than the statFile path built
        // from the pid, so they describe the calling process.
        collectProcsStats("/proc/self/stat", mCurrentProcStat);//更新Stats

        // workingThreads is non-null only for a process-level Stats, so this block runs only for
        // the process stat created in the constructor.
        if (mCurrentProcStat.workingThreads != null) {
            File pidsDir = new File(mCurrentProcStat.threadsDir);//文件夹
            File[] files = pidsDir.listFiles();
            if (files != null) {
                ArrayList<Stats> liveThreads = new ArrayList<>();
                for (File file : files) {
                    // Each entry name in the task directory is a thread id. An existing Stats is
                    // reused so that its bases carry over and its deltas cover only the time since
                    // the last sample.
                    int curPid = Integer.parseInt(file.getName());
                    Stats stat = findThreadStat(curPid, mCurrentProcStat.workingThreads);
                    if (stat == null) {
                        stat = new Stats(curPid, true);
                        getName(stat, stat.cmdlineFile);
                        // Threads are only ever added to this list here; those no longer listed
                        // are dropped after the loop. A thread whose stat file can no longer be
                        // read keeps its previous deltas.
                        mCurrentProcStat.workingThreads.add(stat);
                    }
                    collectProcsStats(stat.statFile, stat);
                    liveThreads.add(stat);
                }
                // retainAll drops Stats whose thread id no longer appears in the task directory. A
                // thread seen for the first time reports its whole CPU time as its first delta,
                // because its bases start at zero.
                mCurrentProcStat.workingThreads.retainAll(liveThreads);
            }
            // Sorts busiest first by the latest user plus kernel delta. This also runs when
            // listFiles() returned null, in which case the list keeps its old entries.
            Collections.sort(mCurrentProcStat.workingThreads, sLoadComparator);
        }

        // The first three fields of /proc/loadavg are the 1, 5 and 15 minute load averages. When
        // the read yields null, the previous values stay.
        String[] loadAverage = FileUtils.readProcFile("/proc/loadavg");
        if (loadAverage != null) {// 首先解析读取的String[]，获取最近1分钟系统平均负载，5分钟系统平均负载，15分钟系统平均负载
            float load1 = Float.parseFloat(loadAverage[0]);
            float load5 = Float.parseFloat(loadAverage[1]);
            float load15 = Float.parseFloat(loadAverage[2]);

            if (load1 != mLoad1 || load5 != mLoad5 || load15 != mLoad15) {
                mLoad1 = load1;
                mLoad5 = load5;
                mLoad15 = load15;
            }
        }

        if (DEBUG) {
            // Logs how long this sample took, measured from the uptime the caller passed as
            // nowUpTime.
            Log.i(TAG, "*** TIME TO COLLECT STATS: " + (SystemClock.uptimeMillis() - mCurrentSampleTime));
        }
    }

    /**
     * Linear search by id; returns null when no Stats in the list has that id, which tells
     * updateTime() to create one.
     */
    private Stats findThreadStat(int pid, ArrayList<Stats> threadList) {
        if (PatchProxy.isSupport(new Object[]{new Integer(pid), threadList}, this, changeQuickRedirect, false, 10207, new Class[]{int.class, ArrayList.class}, Stats.class)) {
            return (Stats) PatchProxy.accessDispatch(new Object[]{new Integer(pid), threadList}, this, changeQuickRedirect, false, 10207, new Class[]{int.class, ArrayList.class}, Stats.class);
        }
        for (Stats stat : threadList) {
            if (stat.pid == pid) {
                return stat;
            }
        }

        return null;
    }

    /**
     * Busy share of the last update() deltas in percent, counting user, system and irq as busy.
     * iowait and softirq are left out of both sums. Example: user 30, system 10, irq 0, idle 60
     * gives 40 * 100 / 100 = 40.0.
     */
    public final float getTotalCpuPercent() {
        int totalTime = mRelUserTime + mRelSystemTime + mRelIrqTime + mRelIdleTime;
        // Before any update(), or when every delta is zero, the result is 0 rather than a division
        // by zero.
        if (totalTime <= 0) return 0;
        return (mRelUserTime + mRelSystemTime + mRelIrqTime) * 100.0F / totalTime;
    }

    /**
     * Returns a line of the form "Load: 1.5 / 1.2 / 0.9" built from the load averages kept by
     * updateTime().
     */
    private final String printCurrentLoad() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10208, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10208, new Class[0], String.class);
        }
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw, false);
        pw.print("Load: ");
        pw.print(mLoad1);
        pw.print(" / ");
        pw.print(mLoad5);
        pw.print(" / ");
        pw.println(mLoad15);
        pw.flush();
        return sw.toString();
    }

    /**
     * Builds the full report: the load line, the sample span, one line for the process, optionally
     * one line per tracked thread, and a TOTAL line from the system-wide deltas. It is
     * synchronized so that two report builds on one instance do not interleave.
     */
    public final synchronized String printCurrentState(long now, boolean printWorkThread) {
        if (PatchProxy.isSupport(new Object[]{new Long(now), new Byte(printWorkThread ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 10209, new Class[]{Long.TYPE, Boolean.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Long(now), new Byte(printWorkThread ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 10209, new Class[]{Long.TYPE, Boolean.TYPE}, String.class);
        }

        final DateFormat dateFormat = SimpleDateFormat.getDateTimeInstance();
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw, false);

        pw.println("");
        pw.println(printCurrentLoad());
        pw.print("CPU usage from ");
        // Reports the span relative to now. With now = 5000, last = 3000 and current = 4000 this
        // prints "2000ms to 1000ms ago". If now is not past the last sample, the distances are
        // printed as "later".
        if (now > mLastSampleTime) {
            pw.print(now - mLastSampleTime);
            pw.print("ms to ");
            pw.print(now - mCurrentSampleTime);
            pw.print("ms ago");
        } else {
            pw.print(mLastSampleTime - now);
            pw.print("ms to ");
            pw.print(mCurrentSampleTime - now);
            pw.print("ms later");
        }

        pw.print(" (");
        pw.print(dateFormat.format(new Date(mLastSampleWallTime)));
        pw.print(" to ");
        pw.print(dateFormat.format(new Date(mCurrentSampleWallTime)));
        pw.print(")");

        long sampleTime = mCurrentSampleTime - mLastSampleTime;
        long sampleRealTime = mCurrentSampleRealTime - mLastSampleRealTime;
        // Share of elapsed real time that the uptime clock also advanced. For example, uptime
        // moving 900 while real time moves 1000 gives 90, printed as " with 90% awake". When the
        // real-time span is zero the value is 0, and the note is left out only at exactly 100.
        long percAwake = sampleRealTime > 0 ? ((sampleTime * 100) / sampleRealTime) : 0;
        if (percAwake != 100) {
            pw.print(" with ");
            pw.print(percAwake);
            pw.print("% awake");
        }
        pw.println(":");

        // The TOTAL row divides by the sum of all six system-wide deltas, so its parts add up to
        // about 100%.
        int totalTime = mRelUserTime + mRelSystemTime + mRelIoWaitTime
                + mRelIrqTime + mRelSoftIrqTime + mRelIdleTime;

        Stats st = mCurrentProcStat;
        // The process row uses its own elapsed uptime since its previous stat read as the
        // denominator, so user plus kernel time show as a share of wall time for that span.
        printProcessCPU(pw, st.pid, st.name, st.status, (int) st.rel_uptime,
                st.rel_utime, st.rel_stime, 0, 0, 0, 0,
                st.rel_minfaults, st.rel_majfaults);

        ArrayList<Stats> threadList = null;

        // Threads are printed in the order left by the last sort, busiest first. Each thread row
        // uses the process's rel_uptime as its denominator, not the thread's own.
        if (printWorkThread && st.workingThreads != null) {
            pw.println("thread stats:");
            threadList = st.workingThreads;
            int stCount = threadList.size();
            for (int i = 0; i < stCount; i++) {
                final Stats tst = threadList.get(i);
                printProcessCPU(pw,
                        tst.pid, tst.name, tst.status,
                        (int) st.rel_uptime, tst.rel_utime,
                        tst.rel_stime, 0, 0, 0, 0, tst.rel_minfaults,
                        tst.rel_majfaults);
            }
        }

        // A pid of -1 makes printProcessCPU leave out the "pid/" prefix. The zeros for faults hide
        // the faults section on this row.
        printProcessCPU(pw, -1, "TOTAL", "", totalTime, mRelUserTime, mRelSystemTime,
                mRelIoWaitTime, mRelIrqTime, mRelSoftIrqTime, mRelIdleTime, 0, 0);

        if (DEBUG) {
            Log.i(TAG, "totalTime " + totalTime + " over sample time "
                    + (mCurrentSampleTime - mLastSampleTime) + ", real uptime:" + st.rel_uptime);
        }

        pw.flush();

        return sw.toString();
    }

    /**
     * Positions within the array that FileUtils.readProcFile returns for a stat file;
     * collectProcsStats reads these positions and no others.
     */
    private static final int PROCESS_STATS_STATUS = 0;//进程状态
    private static final int PROCESS_STATS_MINOR_FAULTS = 7;//次要缺页中断次数
    private static final int PROCESS_STATS_MAJOR_FAULTS = 9;//主要缺页中断次数
    private static final int PROCESS_STATS_UTIME = 11;//线程从启动到现在用户态运行的时间，代表占用了多少cpu的时间
    private static final int PROCESS_STATS_STIME = 12;//线程从启动到现在内核态运行的时间，代表占用了多少cpu的时间

    /**
     * Scratch buffer used by readFile. It is static, so all instances write into the same array,
     * and only the first 4096 bytes of a file are ever looked at.
     */
    private static byte[] sBuffer = new byte[4096];

    /**
     * Orders Stats by their latest user plus kernel delta in descending order. Example: ta = 50
     * and tb = 20 give -1, so the busier Stats sorts first. Equal sums compare as 0.
     */
    private static final Comparator<Stats> sLoadComparator = new Comparator<Stats>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public final int compare(com.bytedance.crash.runtime.CpuInfo.Stats sta,
                                 com.bytedance.crash.runtime.CpuInfo.Stats stb) {
            int ta = sta.rel_utime + sta.rel_stime;
            int tb = stb.rel_utime + stb.rel_stime;
            if (ta != tb) {
                return ta > tb ? -1 : 1;
            }
            return 0;
        }
    };

    /**
     * 收集/proc/.../stat文件的内容到st
     * 该过程中会计算并存储出app的uptime，utime，stime等
     */
    private void collectProcsStats(String statFile, Stats st) {
        if (PatchProxy.isSupport(new Object[]{statFile, st}, this, changeQuickRedirect, false, 10210, new Class[]{String.class, Stats.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{statFile, st}, this, changeQuickRedirect, false, 10210, new Class[]{String.class, Stats.class}, Void.TYPE);
            return;
        }
        // A null result leaves st untouched, so its rel_* values stay from the previous sample.
        final String[] procStats = FileUtils.readProcFile(statFile);
        if (procStats == null) {
            return;
        }

        // All parsing happens before st is changed. A missing or non-numeric field throws before
        // any assignment, the Throwable is swallowed, and st keeps its previous values.
        try {
            final String procStatString = procStats[PROCESS_STATS_STATUS];
            final long minorFaults = Long.parseLong(procStats[PROCESS_STATS_MINOR_FAULTS]);
            final long majorFaults = Long.parseLong(procStats[PROCESS_STATS_MAJOR_FAULTS]);
            // Tick counts become milliseconds. Example: 150 ticks with mJiffyMillis 10 is 1500 ms;
            // against a base_utime of 1200 this gives rel_utime = 300.
            final long utime = Long.parseLong(procStats[PROCESS_STATS_UTIME]) * mJiffyMillis;
            final long stime = Long.parseLong(procStats[PROCESS_STATS_STIME]) * mJiffyMillis;

            if (DEBUG) {
                Log.v(TAG, "Stats changed " + st.name + " status:"
                        + procStatString + " pid=" + st.pid
                        + " utime=" + utime + "-" + st.base_utime
                        + " stime=" + stime + "-"
                        + st.base_stime + " minfaults=" + minorFaults + "-"
                        + st.base_minfaults + " majfaults=" + majorFaults + "-"
                        + st.base_majfaults);
            }

            // The elapsed time since the last read of this Stats becomes the denominator for its
            // report line. On the first read base_uptime is 0, so rel_uptime is the whole uptime.
            final long nowTime = SystemClock.uptimeMillis();
            st.rel_uptime = nowTime - st.base_uptime;    //距上次采样的时长
            st.base_uptime = nowTime;
            st.rel_utime = (int) (utime - st.base_utime);
            st.rel_stime = (int) (stime - st.base_stime);
            st.base_utime = utime;
            st.base_stime = stime;
            st.rel_minfaults = (int) (minorFaults - st.base_minfaults);
            st.rel_majfaults = (int) (majorFaults - st.base_majfaults);
            st.base_minfaults = minorFaults;
            st.base_majfaults = majorFaults;
            st.status = procStatString;

        } catch (Throwable e) {
        }
    }

    /**
     * Print the ratio of two time values to a PrintWriter.
     */
    private void printRatio(PrintWriter pw, long numerator, long denominator) {
        if (PatchProxy.isSupport(new Object[]{pw, new Long(numerator), new Long(denominator)}, this, changeQuickRedirect, false, 10211, new Class[]{PrintWriter.class, Long.TYPE, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{pw, new Long(numerator), new Long(denominator)}, this, changeQuickRedirect, false, 10211, new Class[]{PrintWriter.class, Long.TYPE, Long.TYPE}, Void.TYPE);
            return;
        }
        // Prints numerator/denominator as a percentage truncated to tenths, and shows the tenth
        // only below 10%. Example: 15/200 gives 75 thousandths, printed as "7.5"; 25/200 gives
        // 125, printed as "12". The denominator must not be zero, which printProcessCPU ensures.
        long thousands = (numerator * 1000) / denominator;
        long hundreds = thousands / 10;

        pw.print(hundreds);

        if (hundreds < 10) {
            long remainder = thousands - (hundreds * 10);
            if (remainder != 0) {
                pw.print('.');
                pw.print(remainder);
            }
        }
    }

    /**
     * Writes one report line: the total percentage, then "pid/label(status): ", then the user and
     * kernel parts. The iowait, irq, softirq and idle parts and the fault counts are added only
     * when they are positive. Example: total 1000, user 50, kernel 25 gives "7.5% 1234/name(S): 5%
     * user + 2.5% kernel".
     */
    private void printProcessCPU(PrintWriter pw, int pid, String label,
                                 String statStatus, int totalTime, int statUTime, int statSTime, int statIOWaitTime,
                                 int statIrqTime, int statSoftIrqTime, int statIdleTime, int statMinFaults,
                                 int statMajFaults) {
        if (PatchProxy.isSupport(new Object[]{pw, new Integer(pid), label, statStatus, new Integer(totalTime), new Integer(statUTime), new Integer(statSTime), new Integer(statIOWaitTime), new Integer(statIrqTime), new Integer(statSoftIrqTime), new Integer(statIdleTime), new Integer(statMinFaults), new Integer(statMajFaults)}, this, changeQuickRedirect, false, 10212, new Class[]{PrintWriter.class, Integer.TYPE, String.class, String.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{pw, new Integer(pid), label, statStatus, new Integer(totalTime), new Integer(statUTime), new Integer(statSTime), new Integer(statIOWaitTime), new Integer(statIrqTime), new Integer(statSoftIrqTime), new Integer(statIdleTime), new Integer(statMinFaults), new Integer(statMajFaults)}, this, changeQuickRedirect, false, 10212, new Class[]{PrintWriter.class, Integer.TYPE, String.class, String.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        long denominator = totalTime;
        // A zero span is divided by 1 instead, so printRatio never divides by zero.
        if (totalTime == 0) denominator = 1;
        // The leading percentage is the sum of all six parts. For process and thread rows only
        // user and kernel are non-zero, because zeros are passed for the rest.
        printRatio(pw, statUTime + statSTime + statIOWaitTime + statIrqTime
                + statSoftIrqTime + statIdleTime, denominator);
        pw.print("% ");
        if (pid >= 0) {
            pw.print(pid);
            pw.print("/");
        }
        pw.print(label + "(" + statStatus + ")");
        pw.print(": ");
        printRatio(pw, statUTime, denominator);
        pw.print("% user + ");
        printRatio(pw, statSTime, denominator);
        pw.print("% kernel");
        if (statIOWaitTime > 0) {
            pw.print(" + ");
            printRatio(pw, statIOWaitTime, denominator);
            pw.print("% iowait");
        }
        if (statIrqTime > 0) {
            pw.print(" + ");
            printRatio(pw, statIrqTime, denominator);
            pw.print("% irq");
        }
        if (statSoftIrqTime > 0) {
            pw.print(" + ");
            printRatio(pw, statSoftIrqTime, denominator);
            pw.print("% softirq");
        }
        if (statIdleTime > 0) {
            pw.print(" + ");
            printRatio(pw, statIdleTime, denominator);
            pw.print("% idle");
        }
        if (statMinFaults > 0 || statMajFaults > 0) {
            pw.print(" / faults:");
            if (statMinFaults > 0) {
                pw.print(" ");
                pw.print(statMinFaults);
                pw.print(" minor");
            }
            if (statMajFaults > 0) {
                pw.print(" ");
                pw.print(statMajFaults);
                pw.print(" major");
            }
        }
        pw.println();
    }

    /**
     * 获取进程名称，如果之前的读取到的名称仍然还是未知的话，就尝试读取应当读的位置
     */
    private void getName(Stats st, final String cmdlineFile) {
        // Replaces st.name only while it is one of the placeholder names listed below. Once a real
        // name is found, later calls leave it unchanged without reading the file.
        if (PatchProxy.isSupport(new Object[]{st, cmdlineFile}, this, changeQuickRedirect, false, 10213, new Class[]{Stats.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{st, cmdlineFile}, this, changeQuickRedirect, false, 10213, new Class[]{Stats.class, String.class}, Void.TYPE);
            return;
        }
        String newName = st.name;
        //如果是以下几种"未知"名字（unknown、app_process、<pre-initialized>），就尝试从cmdlineFile中获取
        if (st.name.equals("unknown") || st.name.equals("app_process")
                || st.name.equals("<pre-initialized>")) {
            String cmdName = null;
            //读取cmdlineFile文件的内容
            try {
                // readFile returns text up to the first NUL or newline, which for a cmdline file
                // is the program path. It returns null instead of throwing when the file cannot be
                // read.
                cmdName = readFile(cmdlineFile, '\0');
            } catch (Exception e) {
                st.name = "dead process or thead";
                return;
            }
            // A name must be longer than one character to be used. Otherwise newName stays the
            // current placeholder.
            if (cmdName != null && cmdName.length() > 1) {
                newName = cmdName;
                int i = newName.lastIndexOf("/");
                // Keeps only the part after the last '/'. "/system/bin/foo" becomes "foo", while a
                // slash at position 0 or at the end leaves the string whole.
                if (i > 0 && i < newName.length() - 1) {//只取最后一个'/'之后的部分
                    newName = newName.substring(i + 1);
                }
            }

            // baseName is used only here and in Stats.copy. No code in this class assigns it.
            if (newName == null) {
                newName = st.baseName;
            }
        }

        if (!newName.equals(st.name)) {
            st.name = newName;
        }
    }

    /**
     * Each getter returns a delta from the most recent update() call, in the unit the caller
     * passed to it.
     */
    public final int getLastUserTime() {
        return mRelUserTime;
    }

    public final int getLastSystemTime() {
        return mRelSystemTime;
    }

    public final int getLastIoWaitTime() {
        return mRelIoWaitTime;
    }

    public final int getLastIrqTime() {
        return mRelIrqTime;
    }

    public final int getLastSoftIrqTime() {
        return mRelSoftIrqTime;
    }

    public final int getLastIdleTime() {
        return mRelIdleTime;
    }

    /**
     * False until update() has been called at least once; after that the getters above hold real
     * deltas rather than zeros.
     */
    public final boolean hasGoodLastStats() {
        return mRelStatsAreGood;
    }

    public long getCurrentSampleTime() {
        return mCurrentSampleTime;
    }

    public final long getLastSampleTime() {
        return mLastSampleTime;
    }

    public final long getLastSampleRealTime() {
        return mLastSampleRealTime;
    }

    public final long getLastSampleWallTime() {
        return mLastSampleWallTime;
    }

    /**
     * Snapshot for report building. Scalar fields are copied one by one and the process Stats is
     * copied deeply, including its thread list, so a later updateTime() on this instance does not
     * change the copy. DEBUG takes its declared value in the copy.
     */
    public CpuInfo copy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10214, new Class[0], CpuInfo.class)) {
            return (CpuInfo) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10214, new Class[0], CpuInfo.class);
        }
        final CpuInfo out = new CpuInfo();
        out.mJiffyMillis = mJiffyMillis;
        out.mLoad1 = mLoad1;
        out.mLoad5 = mLoad5;
        out.mLoad15 = mLoad15;
        out.mCurrentSampleTime = mCurrentSampleTime;
        out.mLastSampleTime = mLastSampleTime;
        out.mCurrentSampleRealTime = mCurrentSampleRealTime;
        out.mLastSampleRealTime = mLastSampleRealTime;
        out.mCurrentSampleWallTime = mCurrentSampleWallTime;
        out.mLastSampleWallTime = mLastSampleWallTime;
        out.mBaseUserTime = mBaseUserTime;
        out.mBaseSystemTime = mBaseSystemTime;
        out.mBaseIoWaitTime = mBaseIoWaitTime;
        out.mBaseIrqTime = mBaseIrqTime;
        out.mBaseSoftIrqTime = mBaseSoftIrqTime;
        out.mBaseIdleTime = mBaseIdleTime;
        out.mRelUserTime = mRelUserTime;
        out.mRelSystemTime = mRelSystemTime;
        out.mRelIoWaitTime = mRelIoWaitTime;
        out.mRelIrqTime = mRelIrqTime;
        out.mRelSoftIrqTime = mRelSoftIrqTime;
        out.mRelIdleTime = mRelIdleTime;
        out.mRelStatsAreGood = mRelStatsAreGood;
        out.mCurrentProcStat = mCurrentProcStat.copy();
        out.mCurrentProcID = mCurrentProcID;
        return out;
    }

    private String readFile(String file, char endChar) {
        if (PatchProxy.isSupport(new Object[]{file, new Character(endChar)}, this, changeQuickRedirect, false, 10215, new Class[]{String.class, Character.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{file, new Character(endChar)}, this, changeQuickRedirect, false, 10215, new Class[]{String.class, Character.TYPE}, String.class);
        }
        FileInputStream is = null;
        try {
            is = new FileInputStream(file);
            // A single read of at most sBuffer.length bytes. When the file is longer, only that
            // first part is scanned.
            final int len = is.read(sBuffer);
            is.close();

            if (len > 0) {
                int i;
                // Stops at the first endChar or newline. If neither appears, all len bytes are
                // used.
                for (i = 0; i < len; i++) {
                    if (sBuffer[i] == endChar || sBuffer[i] == '\n') {
                        break;
                    }
                }
                // Decodes with the platform default charset. A file that is empty or returns no
                // bytes falls through to the null return.
                return new String(sBuffer, 0, i);
            }
        } catch (final Throwable e) {
        } finally {
            IoUtil.close(is);
        }
        return null;
    }

    /**
     * Per-process or per-thread counters. The base_* fields hold the last absolute reading and the
     * rel_* fields hold the change since the reading before it. The uptime fields are in
     * milliseconds of uptime, the utime and stime fields are in milliseconds after the jiffy
     * conversion, and the fault fields are counts.
     */
    public static class Stats {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int pid;
        public String name = "unknown";
        public String baseName;

        public String status;

        String statFile;
        String cmdlineFile;//命令行
        String threadsDir;

        /**
         * Non-null only for a process Stats, where it holds one Stats per thread found under
         * threadsDir. Thread Stats keep it null.
         */
        ArrayList<Stats> workingThreads;

        public long base_uptime;
        public long rel_uptime;

        public long base_utime;
        public long base_stime;
        public int rel_utime;
        public int rel_stime;

        public long base_minfaults;
        public long base_majfaults;
        public int rel_minfaults;
        public int rel_majfaults;

        /**
         * Used only by copy(). It leaves the file paths and list unset, and copy() then fills them
         * in.
         */
        Stats() {
        }

        /**
         * A thread Stats points at /proc/self/task/<id> and has no task directory or thread list.
         * A process Stats points at /proc/<id> and gets its task path and an empty list.
         */
        Stats(int pidn, boolean isThreadn) {
            pid = pidn;

            File procDir;

            if (isThreadn) {
                final File pidDir = new File("/proc/self/task", Integer.toString(pid));
                procDir = pidDir;
                workingThreads = null;
                threadsDir = null;
            } else {
                procDir = new File("/proc", Integer.toString(pid));
                threadsDir = (new File(procDir, "task")).toString();
                workingThreads = new ArrayList<>();
            }

            statFile = (new File(procDir, "stat")).toString();
            // 线程读取comm，进程读取cmdline
            cmdlineFile = (new File(procDir, isThreadn ? "comm" : "cmdline")).toString();
        }

        Stats copy() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10216, new Class[0], Stats.class)) {
                return (Stats) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10216, new Class[0], Stats.class);
            }
            Stats newStat = new Stats();
            newStat.base_majfaults = base_majfaults;
            newStat.base_minfaults = base_minfaults;
            newStat.base_stime = base_stime;
            newStat.baseName = baseName;
            newStat.base_uptime = base_uptime;
            newStat.base_utime = base_utime;
            newStat.cmdlineFile = cmdlineFile;
            newStat.name = name;
            newStat.pid = pid;
            newStat.rel_majfaults = rel_majfaults;
            newStat.rel_minfaults = rel_minfaults;
            newStat.rel_stime = rel_stime;
            newStat.rel_uptime = rel_uptime;
            newStat.rel_utime = rel_utime;
            newStat.statFile = statFile;
            newStat.status = status;
            // The list and each of its Stats elements are copied, so nothing is shared with the original.
            if (workingThreads != null) {
                newStat.workingThreads = new ArrayList<>(workingThreads.size());
                for (Stats thread : workingThreads) {
                    newStat.workingThreads.add(thread.copy());
                }
            }
            newStat.threadsDir = threadsDir;
            return newStat;
        }
    }
}
