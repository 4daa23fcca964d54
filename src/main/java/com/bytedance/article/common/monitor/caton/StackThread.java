/*
 * Captures main-thread stack traces for slow messages and uploads them in batches. startDumpStack
 * posts a capture on a dedicated HandlerThread, delayed by the stall threshold, and
 * removeDumpStack cancels it, so only messages outlasting the threshold are captured. Captures
 * accumulate in the shared sAllStack buffer. handleStack drains it into one JSON batch with a
 * header and runs the upload on an executor. A flush is triggered when the buffer passes its
 * limit, or by the timer callback once ten minutes have passed since the last send. An upload
 * failing with status 500 to 600 pauses capturing for thirty minutes.
 */
package com.bytedance.article.common.monitor.caton;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.frameworks.core.thread.TTExecutor;
import com.bytedance.frameworks.core.thread.TTRunnable;
import com.bytedance.framwork.core.monitor.HttpResponseException;
import com.bytedance.framwork.core.monitor.MonitorCommon;
import com.bytedance.framwork.core.monitor.MonitorNetUtil;
import com.bytedance.framwork.core.monitor.MonitorUtils;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONObject;

public class StackThread implements MonitorCommon.ITimer{

    /**
     * Size limit in bytes (1024*1024 = 1,048,576), passed to excutePost with each upload.
     */
    private static final long LIMIT_UPLOAD_LOG_SIZE = 1024*1024;
    private static final String EXCEPTION_UPLOAD_URL = "http://monitor.example/collect/";
    private static final String CONTENT_TYPE = "application/json; charset=utf-8";
    /**
     * 10*60*1000 = 600,000 ms, ten minutes; the next constant is 1,800,000 ms, thirty minutes.
     */
    private final static long UPLOAD_SEND_INTERVAL = 10*60*1000;
    private static final long EXCEPTION_STOP_COLLECT_INTERVAL = 30*60*1000;

    private static volatile StackThread sInstance;
    /**
     * Holds formatted stack strings and is guarded by locking on itself. It is filled on the
     * handler thread and drained on the executor.
     */
    private final static LinkedList sAllStack = new LinkedList();
    /**
     * The size is checked before adding: the 22nd capture sees 21 entries, sets the flush flag,
     * then adds itself, so all 22 are drained.
     */
    private static final int LIMIT_SIZE = 20;
    /**
     * Frames are appended until deep exceeds 50, so one capture holds at most 51 frames.
     */
    private static final int LIMIT_STACK_DEPTH = 50;
    private JSONObject mHeader;
    private volatile long mLastSendTime;

    /**
     * Default delay in ms, used when the configured interval is unavailable or below 20.
     */
    private static final long TIME_BLOCK = 500L;
    private HandlerThread mStackHandlerThread = new HandlerThread("caton_dump_stack");
    private Handler mStackHandler;

    /**
     * Set after a server-error upload; captures return early while it is set, and run() clears it
     * after thirty minutes.
     */
    private static volatile boolean mForceNotUpload;
    private volatile long mStartStopCollectTime;

    private StackThread() {

        // The thread is started before getLooper so the handler binds to its running looper.
        mStackHandlerThread.start();
        mStackHandler = new Handler(mStackHandlerThread.getLooper());
        MonitorCommon.registerTimer(this);

    }

    /**
     * Runs on the handler thread only if removeDumpStack did not cancel it within the delay.
     */
    private Runnable sRunnable = new Runnable() {
        @Override
        public void run() {

            try {
                if(mForceNotUpload)
                {
                    return;
                }
                if (!MonitorUtils.getLogTypeSwitch("caton_monitor")
                    ||
                        Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    return;
                }

                StringBuilder builder = new StringBuilder();
                boolean bNeedHandle = false;
                // Read from the handler thread, so the trace shows where the main thread is at the
                // moment the delay expires.
                StackTraceElement[] stackTrace = Looper.getMainLooper().getThread().getStackTrace();
                int deep = 0;
                for (StackTraceElement stackTraceElement : stackTrace) {
                    // Each frame becomes one line such as "\tat Class.method(File.java:42)".
                    builder.append("\tat " + stackTraceElement.getClassName()).append(".").append(stackTraceElement.getMethodName())
                        .append("(").append(stackTraceElement.getFileName()).append(":").append(stackTraceElement.getLineNumber()).append(")").append("\n");
                    deep++;
                    //在这里进行切分，调用栈可能挺长的，造成采集的控制栈特别的大
                    if (deep > LIMIT_STACK_DEPTH) {
                        break;
                    }
                }

                // The size check and the add share one lock, so the flush decision matches the
                // buffer contents.
                synchronized (sAllStack) {
                    if (sAllStack.size() > LIMIT_SIZE) {
                        bNeedHandle = true;
                    }
                    sAllStack.add(builder.toString());
                }
                // Called outside the lock; handleStack only submits a task and takes the lock
                // itself when it runs.
                if (bNeedHandle) {
                    handleStack();
                }
            } catch (Throwable e) {
                e.printStackTrace();

            }
        }
    };

    /**
     * Created lazily with double-checked locking; the first call starts the capture thread and
     * registers the timer.
     */
    static StackThread getInstance() {
        if (sInstance == null) {
            synchronized (StackThread.class) {
                if (sInstance == null) {
                    sInstance = new StackThread();
                }
            }
        }
        return sInstance;
    }

    public void startDumpStack() {
        mStackHandler.postDelayed(sRunnable, getCatonInterval());
    }

    private long getCatonInterval()
    {
        long defaultInterval = TIME_BLOCK;
        // For example, a configured 15 gives 500 ms and a configured 300 gives 300 ms.
        if(MonitorCommon.getInstance()!=null && MonitorCommon.getInstance().getCatonInterval()>=20)
        {
            defaultInterval = MonitorCommon.getInstance().getCatonInterval();
        }
        return defaultInterval;
    }

    public void removeDumpStack() {
        // Removes every pending post of the capture runnable from the handler queue.
        mStackHandler.removeCallbacks(sRunnable);
    }

    @Override
    public void run() {

        long time = System.currentTimeMillis();
        if (mForceNotUpload && time - mStartStopCollectTime > EXCEPTION_STOP_COLLECT_INTERVAL) {
            mForceNotUpload = false;
        }

        if (time - mLastSendTime > UPLOAD_SEND_INTERVAL) {
            handleStack();
        }
    }

    private void handleStack() {
        TTExecutor.getTTExecutor().executeApiTask(new TTRunnable() {
            @Override
            public void run() {

                try {
                    // Recorded before draining, so even an empty buffer restarts the ten-minute
                    // window.
                    mLastSendTime = System.currentTimeMillis();
                    LinkedList localStack = new LinkedList();

                    // Copy-and-clear under the lock lets captures keep adding while this batch is
                    // built and sent.
                    synchronized (sAllStack) {
                        localStack.addAll(sAllStack);
                        sAllStack.clear();

                    }
                    if (localStack.isEmpty()) {
                        return;
                    }
                    JSONObject jsonObject = new JSONObject();
                    JSONArray jsonArray = new JSONArray();
                    while (!localStack.isEmpty()) {
                        String stack = (String) localStack.poll();

                        if (!TextUtils.isEmpty(stack)) {
                            JSONObject obj = new JSONObject();
                            obj.put("stack", stack);
                            // This is the time the batch was built, not the capture time, so
                            // entries in one batch get nearly equal values.
                            obj.put("timestamp", System.currentTimeMillis());
                            obj.put("event_type", "lag");
                            jsonArray.put(obj);
                        }
                    }
                    jsonObject.put("data", jsonArray);
                    // The header is fetched on the first batch and reused for later ones.
                    if (mHeader == null) {
                        mHeader = MonitorCommon.getInstance().getHeaderInfo();
                    }
                    jsonObject.put("header", mHeader);
                    uploadCatonStack(EXCEPTION_UPLOAD_URL, jsonObject.toString());
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void uploadCatonStack(String urlStr, String str) {

        try {
            if (MonitorCommon.getInstance() != null) {
                // The JSON body is sent gzip-compressed, and only when a MonitorCommon instance
                // exists.
                MonitorNetUtil.excutePost(LIMIT_UPLOAD_LOG_SIZE, MonitorCommon.getInstance().addParamsToURL(urlStr), str.getBytes(), MonitorNetUtil.CompressType.GZIP, CONTENT_TYPE, true);
            }
        } catch (Throwable e) {
            // Status stays -1 for failures that are not HTTP responses, so they never pause
            // capturing. A 503 pauses capturing; a 404 does not.
            int status = -1;
            if (e instanceof HttpResponseException) {
                status = ((HttpResponseException) e).getStatusCode();
            }
            if (status >= 500 && status <= 600) {
                mStartStopCollectTime = System.currentTimeMillis();
                mForceNotUpload = true;

            }
        }
    }


}
