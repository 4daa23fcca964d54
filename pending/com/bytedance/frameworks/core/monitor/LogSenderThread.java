/*
 * Runs a background loop that moves queued log items into the SQLite store and uploads them in
 * batches. Each pass takes at most one item from the shared pending queue, calls
 * mMonLog.handleLogToQueue, and then checks whether the row count or the elapsed time calls for
 * packing up to 100 stored rows into one JSON object to send. After a successful send it deletes
 * every row up to the highest id it read. Registered inactive monitors get handleEvent on every
 * pass. The loop ends once the shared AtomicBoolean reads true; if a pass found no queued item it
 * waits up to 15 seconds on mLock, and sendHeartbeat can end that wait early.
 */
package com.bytedance.frameworks.core.monitor;

import android.content.Context;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class LogSenderThread extends Thread {

    /**
     * Wait length in milliseconds, so 15 seconds.
     */
    private static final int WAIT_INTERVAL = 15000;

    private static final String TAG = "logSenderThred";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Static and shared by every instance; a copy-on-write list lets run iterate while other
     * threads register or unregister without a ConcurrentModificationException.
     */
    private static List<IInactiveMonitor> sAllInactiveMonitor =
            new CopyOnWriteArrayList<IInactiveMonitor>();
    /**
     * Used only for the wait in run and the notify in sendHeartbeat.
     */
    private final Object mLock = new Object();
    /**
     * Starting at 0 makes the elapsed-seconds check true on the first packAndSendLog call, so the
     * first pass always tries to pack.
     */
    private long mLastPackTime = 0;
    /**
     * 限定发送的最小间隔
     */
    private int mInterval = 120;
    /**
     * Shared with whoever enqueues; access is guarded by locking on this list object itself.
     */
    private LinkedList<LogItem> mPendingQueue;
    private MonitorLog mMonLog;
    private JSONObject mHeaderInfo;
    /**
     * Shared stop flag: true ends the loop.
     */
    private final AtomicBoolean mFlag;
    /**
     * Volatile because it is set from other threads and read on each pass. When false, queued
     * items are dropped and packed rows are deleted without being sent.
     */
    private volatile boolean mCollectLogSwitch = true;
    /**
     * 触发上报的日志条数阈值
     */
    private int mReportCount = 100;
    private Context mContext;

    public LogSenderThread(Context context, LinkedList<LogItem> pendingQueue, MonitorLog monitorLog,
            AtomicBoolean switcher) {
        mContext = context;
        mPendingQueue = pendingQueue;
        mMonLog = monitorLog;
        mFlag = switcher;
    }

    /**
     * Returns true whenever one item was taken, even if the insert failed or collecting is off, in
     * which case the item is discarded. A true result makes run skip its wait.
     */
    private boolean processPendingQueue() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11727, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11727,
                    new Class[0], Boolean.TYPE);
        }
        LogItem item = null;
        // The queue lock is held only for the poll, so the database insert runs without blocking
        // producers.
        synchronized (mPendingQueue) {
            if (mPendingQueue.isEmpty()) {
                return false;
            } else {
                item = mPendingQueue.poll();
            }
        }

        if (item == null || mMonLog == null) {
            return false;
        }

        // Insert errors are swallowed and that item is lost.
        try {
            if (mCollectLogSwitch) {
                mMonLog.getMonitorDBHelper().insertMonitorLog(item.type, item.value);
            }
        } catch (Exception e) {
        }

        return true;
    }

    /**
     * 注册非活跃监控器
     */
    public static void registerInactiveMonitor(IInactiveMonitor inactiveMonitor) {
        if (PatchProxy.isSupport(new Object[] { inactiveMonitor }, null, changeQuickRedirect, true, 11728,
                new Class[] { IInactiveMonitor.class }, void.class)) {
            PatchProxy.accessDispatch(new Object[] { inactiveMonitor }, null, changeQuickRedirect, true, 11728,
                    new Class[] { IInactiveMonitor.class }, void.class);
            return;
        }
        // Keeps each monitor in the list at most once when added through this method.
        if (!sAllInactiveMonitor.contains(inactiveMonitor)) {
            sAllInactiveMonitor.add(inactiveMonitor);
        }
    }

    public static void unregisterInavtiveMonitor(IInactiveMonitor inactiveMonitor) {
        if (PatchProxy.isSupport(new Object[] { inactiveMonitor }, null, changeQuickRedirect, true, 11729,
                new Class[] { IInactiveMonitor.class }, void.class)) {
            PatchProxy.accessDispatch(new Object[] { inactiveMonitor }, null, changeQuickRedirect, true, 11729,
                    new Class[] { IInactiveMonitor.class }, void.class);
            return;
        }
        if (sAllInactiveMonitor.contains(inactiveMonitor)) {
            sAllInactiveMonitor.remove(inactiveMonitor);
        }
    }

    /**
     * Order per pass: drain one item, let mMonLog refill the queue, check stop, pack and send,
     * notify monitors, then wait unless work was found.
     */
    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11730, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11730, new Class[0], Void.TYPE);
            return;
        }
        boolean ntWork;
        while (true) {
            if (isStop()) {
                break;
            }
            ntWork = processPendingQueue();
            mMonLog.handleLogToQueue();
            // Checking again here lets a shutdown skip the pack and the network send.
            if (isStop()) {
                break;
            }
            packAndSendLog();
            // 通知所有已注册的非活跃监控器
            if (sAllInactiveMonitor != null && !sAllInactiveMonitor.isEmpty()) {
                // handleEvent runs on this thread; an exception it throws is not caught and ends
                // the loop.
                for (IInactiveMonitor inactiveMonitor : sAllInactiveMonitor) {
                    inactiveMonitor.handleEvent();
                }

            }
            if (ntWork) {
                // do not sleep if there is more work to do
                continue;
            }
            // The wait ends after 15 seconds or on a notify from sendHeartbeat; an interrupt is
            // only logged and the loop goes on.
            synchronized (mLock) {
                try {
                    mLock.wait(WAIT_INTERVAL);
                } catch (InterruptedException e) {
                    Log.e(TAG, "Thread wait failed :" + e.toString());
                }
            }
        }
    }

    /**
     * Packs when the stored count exceeds mReportCount or more than mInterval whole seconds have
     * passed. For example, with the defaults 150 rows trigger a pack, and so do 10 rows 121 s
     * after the last pack, but 120999 ms divides to 120, which is not over 120.
     */
    private void packAndSendLog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11731, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11731, new Class[0], Void.TYPE);
            return;
        }
        long curTime = System.currentTimeMillis();
        MonitorDBHelper db = mMonLog.getMonitorDBHelper();
        // A count of -1 from an unavailable database never passes the count test, so only the time
        // test can trigger.
        long count = db.getEventCount(null);
        // 打包发送
        if (count > mReportCount || ((curTime - mLastPackTime) / 1000) > mInterval) {
            // pack and send
            JSONObject finalPack = new JSONObject();
            // Reads at most 100 of the oldest rows; logId is the highest id read, or -1 if the
            // database is missing.
            long logId = db.pollAllLog(finalPack, 100);
            if (logId < 0) {
                return;
            }
            // Updated before the send, so after a failed send the next attempt waits a full
            // interval unless the count threshold is reached.
            mLastPackTime = curTime;
            // 防止发送空的集合
            if (finalPack.length() > 0) {
                try {
                    // add header
                    if (mHeaderInfo != null) {
                        finalPack.put("header", mHeaderInfo);
                    }
                    if (!mCollectLogSwitch) {
                        // directly delete
                        db.deleteLog(logId, true);
                        return;
                    }

                    // deleteLog with true removes every id up to logId, which includes rows
                    // skipped for bad JSON. If the send fails, the rows stay for the next pack.
                    if (MonitorLogSender.send(finalPack.toString())) {
                        // success
                        db.deleteLog(logId, true);
                    }
                } catch (Exception e) {
                    Log.e(TAG, "json resolve failed:" + Log.getStackTraceString(e));
                }
            }
        }

    }

    /**
     * Wakes the run loop from its wait so the next pass starts at once.
     */
    void sendHeartbeat() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11732, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11732, new Class[0], Void.TYPE);
            return;
        }
        synchronized (mLock) {
            mLock.notify();
        }
    }

    /**
     * 设置上传间隔时间
     * @param interval 间隔时间seconds. 最小间隔为1秒
     */
    public void setReportInterval(int interval) {
        // Non-positive values are ignored and the previous interval stays. The value is compared
        // in whole seconds.
        if (interval <= 0) {
            return;
        }

        mInterval = interval;
    }

    /**
     * 设置上报时附带的公用头信息
     */
    public void setHeaderInfo(JSONObject header) {
        if (PatchProxy.isSupport(new Object[] { header }, this, changeQuickRedirect, false, 11733,
                new Class[] { JSONObject.class }, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] { header }, this, changeQuickRedirect, false, 11733,
                    new Class[] { JSONObject.class }, Void.TYPE);
            return;
        }
        // Null or empty objects are ignored, so a header cannot be cleared once set. The reference
        // is kept, and later changes to the caller's object appear in later packs.
        if (header == null || header.length() <= 0) {
            return;
        }
        mHeaderInfo = header;
    }

    /**
     * 设置触发上报的日志条数阈值
     */
    public void setReportCount(int reportCount) {
        // Non-positive values are ignored. Packing starts only when the count is strictly above
        // this value.
        if (reportCount <= 0) {
            return;
        }

        mReportCount = reportCount;
    }

    private boolean isStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11734, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11734,
                    new Class[0], Boolean.TYPE);
        }
        return mFlag.get();
    }

    public void setCollectLogSwitch(boolean collectLogSwitch) {
        mCollectLogSwitch = collectLogSwitch;
    }

    /**
     * Callback run on the sender thread once per loop pass.
     */
    public interface IInactiveMonitor {
        void handleEvent();
    }

}
