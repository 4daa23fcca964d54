/*
 * Collects exception records, batches them in memory and sends each batch as one gzip-compressed
 * JSON post. Callers hand records to enqueue, which may first write an annotated copy through a
 * registered IStoreLog. Once the per-type switch allows, enqueue queues the record under the
 * shared lock; records that arrive before MonitorCommon exists go to a cache instead. Uploads
 * start either from enqueue, when the queue is full, or from run, which MonitorCommon can call as
 * a registered timer. A server error during upload pauses collection for thirty minutes, and run
 * lifts the pause.
 */
package com.bytedance.article.common.monitor.stack;

import android.text.TextUtils;

import com.bytedance.frameworks.core.thread.TTExecutor;
import com.bytedance.frameworks.core.thread.TTRunnable;
import com.bytedance.framwork.core.monitor.HttpResponseException;
import com.bytedance.framwork.core.monitor.MonitorCommon;
import com.bytedance.framwork.core.monitor.MonitorNetUtil;
import com.bytedance.framwork.core.monitor.MonitorUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One instance, reached through getInstance, holds the queue and the upload state. Its fields are
 * shared between callers of enqueue, the timer calling run and the upload task on the executor.
 */
public class ExceptionMonitorManager implements MonitorCommon.ITimer {
    public static ChangeQuickRedirect changeQuickRedirect;
    private volatile static ExceptionMonitorManager sInstance;

    //正常堆栈上传间隔
    private static final long EXCEPTION_UPLOAD_INTERVAL = 20 * 60 * 1000;
    //异常服务降级时间
    private static final long EXCEPTION_STOP_COLLECT_INTERVAL = 30 * 60 * 1000;

    //单次处理消息条数
    private static final int EXCEPTION_LOGS_LIMIT_SIZE = 20;
    //单条堆栈大小
    private static final int EXCEPTION_MSG_LIMIT_SIZE = 10240;

    private static final String EXCEPTION_UPLOAD_URL = "http://monitor.example/collect/";
    private static final String CONTENT_TYPE = "application/json; charset=utf-8";
    private static final String EXCEPTION_FILTER_SWITCH = "exception_filter_network";
    private static final long LIMIT_UPLOAD_LOG_SIZE = 1024 * 1024;

    /**
     * One queued record: the type that is checked against the collect switch, and the raw value,
     * which the upload task parses as JSON object text.
     */
    static class StackInfoItem {
        String type;
        String value;

        public StackInfoItem(String type, String value) {
            this.type = type;
            this.value = value;
        }
    }

    /**
     * Filled from MonitorCommon on the first upload and reused for every later batch.
     */
    volatile private JSONObject mHeaderInfo;
    /**
     * Set when processLogs schedules an upload, not when the upload finishes, so run waits 20
     * minutes (1,200,000 ms) from the last attempt, whether it succeeded or not.
     */
    volatile private long mLastUploadTime;
    /**
     * Time the thirty-minute pause began, set by uploadLogs on a 5xx status.
     */
    volatile private long mStartStopCollectTime;
    /**
     * Copy of the queue size, written only under mLock, so that run can read it without taking the
     * lock.
     */
    volatile private int mExceptionLogSize;
    /**
     * While true, enqueue drops records instead of queueing them; uploadLogs sets it and run
     * clears it.
     */
    volatile private boolean mForceNotUpload;
    /**
     * Guarded by mLock; enqueue appends to it and the upload task drains it.
     */
    private final LinkedList<StackInfoItem> sExceptionLogs = new LinkedList<>();

    volatile static private IStoreLog sStoreLog;

    static ExceptionMonitorManager getInstance() {
        // When PatchProxy.isSupport reports a replacement for this method, the call goes through
        // accessDispatch and that result is returned in place of the body; most methods here start
        // with the same check.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 1190, new Class[0], ExceptionMonitorManager.class)) {
            return (ExceptionMonitorManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 1190, new Class[0], ExceptionMonitorManager.class);
        } else {
            // Double-checked locking: the volatile read skips the lock once the instance exists.
            // The second check inside mLock stops two threads that both saw null from building two
            // instances, each of which would register its own timer.
            if (sInstance == null) {
                synchronized (mLock) {
                    if (sInstance == null) {
                        sInstance = new ExceptionMonitorManager();
                    }
                }
            }
            return sInstance;
        }
    }

    public static void registerLogToFileModule(IStoreLog iStoreLog) {
        // Only the first non-null module is kept and later calls do not replace it; a null
        // argument leaves the field empty, so a later call can still set it.
        if (sStoreLog == null) {
            sStoreLog = iStoreLog;
        }
    }

    private ExceptionMonitorManager() {
        // Registering with MonitorCommon is what lets run be called. The cache receives the
        // records that enqueue gets while MonitorCommon.getInstance() is null.
        MonitorCommon.registerTimer(this);
        mCacheInstance = new CacheExceptionLog();
    }

    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1189, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1189, new Class[0], Void.TYPE);
            return;
        }
        try {
            // The cache is given a turn on each timer call, before the upload decision.
            if (mCacheInstance != null) {
                mCacheInstance.handleCacheLog();
            }
            boolean uploadNow = false;
            long currTime = System.currentTimeMillis();
            // There are two triggers: at least one record queued and more than 20 minutes since
            // the last scheduled upload, or more than 20 records queued at any time. For example,
            // 3 records 21 minutes after the last upload send now, while 3 records after 5 minutes
            // wait.
            if (currTime - mLastUploadTime > EXCEPTION_UPLOAD_INTERVAL && mExceptionLogSize > 0) {
                uploadNow = true;
            } else if (mExceptionLogSize > EXCEPTION_LOGS_LIMIT_SIZE) {
                uploadNow = true;
            }
            if (uploadNow) {
                processLogs();
            }
            // The pause lifts on the first call that comes more than 30 minutes (1,800,000 ms)
            // after it began, so the resume time depends on when run is next called.
            if (mForceNotUpload) {
                if (currTime - mStartStopCollectTime > EXCEPTION_STOP_COLLECT_INTERVAL) {
                    mForceNotUpload = false;
                }
            }
        } catch (Throwable throwable) {
            // Any failure is printed and swallowed, so the timer caller never sees an exception.
            throwable.printStackTrace();
        }
    }

    boolean getCollectExceptionSwitch(String type) {
        if (PatchProxy.isSupport(new Object[]{type}, this, changeQuickRedirect, false, 1191, new Class[]{String.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{type}, this, changeQuickRedirect, false, 1191, new Class[]{String.class}, Boolean.TYPE);
        } else {
            return MonitorUtils.getLogTypeSwitch(type);
        }
    }

    void enqueue(String type, String value, String extraMessage, boolean forUpload) {
        if (PatchProxy.isSupport(new Object[]{type, value, extraMessage, new Byte(forUpload ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1192, new Class[]{String.class, String.class, String.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{type, value, extraMessage, new Byte(forUpload ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1192, new Class[]{String.class, String.class, String.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        try {
            // An empty or null type or value drops the record; nothing is queued or written.
            if (!(TextUtils.isEmpty(type) || TextUtils.isEmpty(value))) {
                if (forUpload) {
                    // The value must be JSON object text here; otherwise the parse throws, the
                    // catch below prints it, and the record is not queued either.
                    JSONObject jsonObjectValue = new JSONObject(value);
                    jsonObjectValue.put("log_type", "log_exception");
                    if (extraMessage != null) {
                        // Extra text is cut to its first 10,240 chars, so a 15,000-char message
                        // keeps chars 0 to 10,239. Only the file copy carries log_type and
                        // extraMessage; the queue gets the original value string.
                        if (extraMessage.length() > EXCEPTION_MSG_LIMIT_SIZE) {
                            jsonObjectValue.put("extraMessage", extraMessage.substring(0, EXCEPTION_MSG_LIMIT_SIZE));
                        } else {
                            jsonObjectValue.put("extraMessage", extraMessage);
                        }
                    }
                    if (sStoreLog != null) {
                        sStoreLog.writeLogToFile(jsonObjectValue.toString());
                    }
                }
                // Before MonitorCommon exists, the record goes to the cache and skips both the
                // switch check and the queue.
                if (MonitorCommon.getInstance() == null) {
                    if (mCacheInstance != null) {
                        mCacheInstance.cacheLog(type, value);
                    }
                    return;
                }
                if (getCollectExceptionSwitch(type)) {
                    if (!mForceNotUpload) {
                        boolean shouldUploadNow = false;
                        // The size is read and the item added inside one lock, so
                        // mExceptionLogSize matches the queue. With 20 already queued, the 21st
                        // record is still added and it flags an upload, which is scheduled after
                        // the lock is released.
                        synchronized (mLock) {
                            int size = sExceptionLogs.size();
                            if (size >= EXCEPTION_LOGS_LIMIT_SIZE) {
                                shouldUploadNow = true;
                            }
                            sExceptionLogs.add(new StackInfoItem(type, value));
                            mExceptionLogSize = size + 1;
                        }
                        if (shouldUploadNow) {
                            processLogs();
                        }
                    }
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Receives records while MonitorCommon is unavailable; it is created in the constructor.
     */
    private volatile CacheExceptionLog mCacheInstance;

    /**
     * 防止上传时并发访问
     */
    private static final Object mLock = new Object();

    private void processLogs() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1193, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1193, new Class[0], Void.TYPE);
        } else {
            // The timestamp is taken before the task runs, so a failed or slow upload still resets
            // the 20-minute timer.
            mLastUploadTime = System.currentTimeMillis();
            // The network work runs as an API task on TTExecutor, so enqueue and run return
            // without waiting for it.
            TTExecutor.getTTExecutor().executeApiTask(new TTRunnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1196, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1196, new Class[0], Void.TYPE);
                        return;
                    }
                    try {
                        LinkedList<StackInfoItem> listUpload = new LinkedList<>();
                        // The queue is moved to a local list and emptied under the lock. Records
                        // enqueued meanwhile start the next batch, and the drained ones are not
                        // put back if the upload fails.
                        synchronized (mLock) {
                            listUpload.addAll(sExceptionLogs);
                            sExceptionLogs.clear();
                            mExceptionLogSize = 0;
                        }
                        if (!listUpload.isEmpty()) {
                            JSONObject logJson = new JSONObject();
                            JSONArray array = new JSONArray();
                            while (!listUpload.isEmpty()) {
                                StackInfoItem stackInfo = listUpload.poll();
                                if (stackInfo != null) {
                                    // A value that is not JSON object text is skipped, and the
                                    // rest of the batch is still sent.
                                    try {
                                        array.put(new JSONObject(stackInfo.value));
                                    } catch (Throwable throwable) {
                                        throwable.printStackTrace();
                                    }
                                }
                            }
                            // The body has the shape {"data": [records], "header": header info}.
                            logJson.put("data", array);
                            if (mHeaderInfo == null) {
                                mHeaderInfo = MonitorCommon.getInstance().getHeaderInfo();
                            }
                            logJson.put("header", mHeaderInfo);
                            uploadLogs(EXCEPTION_UPLOAD_URL, logJson.toString());
                        }
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }
            });
        }
    }

    boolean getExceptionFilterSwitch() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1195, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1195, new Class[0], Boolean.TYPE);
        } else if (MonitorCommon.getInstance() != null) {
            // Returns true when the exception_filter_network switch is off and false when it is
            // on; it also returns true when there is no MonitorCommon instance.
            return !MonitorCommon.getInstance().getLogTypeSwitch(EXCEPTION_FILTER_SWITCH);
        } else {
            return true;
        }
    }

    private void uploadLogs(String url, String logInfo) {
        if (PatchProxy.isSupport(new Object[]{url, logInfo}, this, changeQuickRedirect, false, 1194, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{url, logInfo}, this, changeQuickRedirect, false, 1194, new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }
        try {
            // Without a MonitorCommon instance the batch is not sent, and it is gone, since the
            // queue was already drained.
            if (MonitorCommon.getInstance() != null) {
                url = MonitorCommon.getInstance().addParamsToURL(url);
                // The body is the JSON text as platform-default bytes, gzip-compressed and posted
                // with the JSON content type.
                MonitorNetUtil.excutePost(LIMIT_UPLOAD_LOG_SIZE, url, logInfo.getBytes(), MonitorNetUtil.CompressType.GZIP, CONTENT_TYPE, true);
            }
        } catch (Throwable throwable) {
            // Only an HttpResponseException carries a status. Any other failure keeps -1 and drops
            // the batch without starting a pause.
            int statusCode = -1;
            if (throwable instanceof HttpResponseException) {
                statusCode = ((HttpResponseException) throwable).getStatusCode();
            }
            // A status from 500 to 600 inclusive, such as 503, starts the thirty-minute pause; a
            // 404 does not.
            if (statusCode >= 500 && statusCode <= 600) {
                mStartStopCollectTime = System.currentTimeMillis();
                mForceNotUpload = true;
            }
        }
    }

    /**
     * Receives the annotated copy that enqueue builds when forUpload is true.
     */
    public interface IStoreLog {
        void writeLogToFile(String logInfo);
    }
}
