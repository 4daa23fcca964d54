/*
 * Collects image-request samples, merges them per scheme, host and status in a shared map, and
 * from time to time sends each merged sample to MonitorCommon as a JSON string. monitorImageSample
 * records a sample under the map's lock and then calls handleImageMap, which run() also calls. On
 * its first call handleImageMap only starts the interval clock. Once the interval has passed, it
 * resets the clock and submits a task that copies and clears the map under the lock, then reports
 * each sample through handleImageMonitor. quit() undoes the timer registration made by the
 * constructor.
 */
package com.bytedance.article.common.monitor;

import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.frameworks.core.thread.TTExecutor;
import com.bytedance.frameworks.core.thread.TTRunnable;
import com.bytedance.framwork.core.monitor.MonitorCommon;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ImageMonitor implements MonitorCommon.ITimer {

    /**
     * Default reporting interval in milliseconds (120000 ms is two minutes), used when
     * MonitorCommon is absent or gives no positive interval.
     */
    private static final long IMAGE_SAMPLE_INTERVAL = 120000;

    public static ChangeQuickRedirect changeQuickRedirect;

    private static volatile ImageMonitor sInstance;

    /**
     * Keyed by scheme, host and status. Both the recording path and the flush task synchronize on
     * this map itself, so every read and write of it happens under that lock.
     */
    private final HashMap<String, ImageSample> mImageMap = new HashMap();

    /**
     * Zero means the clock has not started. The first handleImageMap call only sets it, so no
     * flush happens on that call.
     */
    private volatile static long mStartMonitorTime;

    private static final Object mLock = new Object();

    private ImageMonitor() {
        // Registers this instance as a MonitorCommon timer so that run() can check the interval
        // even when no new samples arrive; quit() reverses this.
        MonitorCommon.registerTimer(this);
    }

    public static ImageMonitor getInstance() {
        // When PatchProxy reports a patch for this method, the call is handed to it and the normal
        // body is skipped; most methods in this class open with the same guard.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 1089, new Class[0], ImageMonitor.class)) {
            return (ImageMonitor) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 1089, new Class[0], ImageMonitor.class);
        }
        // Double-checked locking on mLock; sInstance is volatile, so a thread that skips the lock
        // still sees a fully built instance.
        if (sInstance == null) {
            synchronized (mLock) {
                if (sInstance == null) {
                    sInstance = new ImageMonitor();
                }
            }
        }
        return sInstance;
    }

    public void monitorImageSample(String last_uri, int status, String last_ip, long last_duration, JSONObject last_extra) {
        if (PatchProxy.isSupport(new Object[]{last_uri, new Integer(status), last_ip, new Long(last_duration), last_extra}, this, changeQuickRedirect, false, 1090, new Class[]{String.class, Integer.TYPE, String.class, Long.TYPE, JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{last_uri, new Integer(status), last_ip, new Long(last_duration), last_extra}, this, changeQuickRedirect, false, 1090, new Class[]{String.class, Integer.TYPE, String.class, Long.TYPE, JSONObject.class}, Void.TYPE);
            return;
        }
        try {
            // When the log type is switched off, nothing is recorded. With no MonitorCommon
            // instance the switch counts as on.
            if (!getImageSampleSwitch("image_monitor")) {
                return;
            }
            if (matchPattern(last_uri)) {
                ImageSample imageSample;
                // The key is built from the parsed parts. StringBuilder writes a null host as the
                // text "null", so scheme "https", no host and status 200 give the key
                // "httpsnull200".
                Uri uri = Uri.parse(last_uri);
                String host = uri.getHost();
                // Samples are grouped by scheme, host and status
                String key = new StringBuilder().append(uri.getScheme()).append(host).append(status).toString();
                synchronized (this.mImageMap) {
                    imageSample = this.mImageMap.get(key);
                    if (imageSample == null) {
                        // The first sample for a key starts with count 1 and the current time.
                        imageSample = new ImageSample(last_uri, status, last_ip, System.currentTimeMillis(), last_duration, last_extra);
                        this.mImageMap.put(key, imageSample);
                    } else {
                        // Durations are summed, not averaged, so the reported duration is the
                        // total across count requests. For example, two requests of 30 and 50 ms
                        // report 80 with count 2.
                        imageSample.last_duration += last_duration;
                        imageSample.count = imageSample.count + 1;
                        // An empty IP does not replace an earlier known one. The URI, timestamp
                        // and extra always take the newest values.
                        if (!TextUtils.isEmpty(last_ip)) {
                            imageSample.last_ip = last_ip;
                        }
                        imageSample.last_uri = last_uri;
                        imageSample.last_timestamp = System.currentTimeMillis();
                        imageSample.last_extra = last_extra;
                    }
                }
                // Called after the map lock is released, so a flush triggered here can take the
                // lock in its own task.
                handleImageMap();
            }
        } catch (Throwable th) {
        }
    }

    private void handleImageMap() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1091, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1091, new Class[0], Void.TYPE);
        } else if (mStartMonitorTime == 0) {
            mStartMonitorTime = System.currentTimeMillis();
        } else if (System.currentTimeMillis() - mStartMonitorTime > getSampleInterval()) {
            mStartMonitorTime = System.currentTimeMillis();
            // Reporting runs on the executor so that the caller does not do the JSON building and
            // sending.
            TTExecutor.getTTExecutor().executeApiTask(new TTRunnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1097, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1097, new Class[0], Void.TYPE);
                        return;
                    }
                    try {
                        // Copy then clear under the lock, so samples arriving during reporting go
                        // into the now empty shared map and are sent in a later flush.
                        Map<String, ImageSample> map = new HashMap<>();
                        synchronized (ImageMonitor.this.mImageMap) {
                            map.putAll(ImageMonitor.this.mImageMap);
                            ImageMonitor.this.mImageMap.clear();
                        }
                        if (!map.isEmpty()) {
                            for (Map.Entry<String, ImageSample> entry : map.entrySet()) {
                                ImageMonitor.this.handleImageMonitor(entry.getValue());
                            }
                        }
                    } catch (Throwable th) {
                    }
                }
            });
        }
    }

    private long getSampleInterval() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1092, new Class[0], Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1092, new Class[0], Long.TYPE)).longValue();
        } else if (MonitorCommon.getInstance() == null || MonitorCommon.getInstance().getImageInterval() <= 0) {
            return IMAGE_SAMPLE_INTERVAL;
        } else {
            return MonitorCommon.getInstance().getImageInterval() * 1000;
        }
    }

    private boolean getImageSampleSwitch(String logType) {
        if (PatchProxy.isSupport(new Object[]{logType}, this, changeQuickRedirect, false, 1093, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{logType}, this, changeQuickRedirect, false, 1093, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        } else if (TextUtils.isEmpty(logType) || MonitorCommon.getInstance() == null) {
            return true;
        } else {
            return MonitorCommon.getInstance().getLogTypeSwitch(logType);
        }
    }

    private void handleImageMonitor(ImageSample imageSample) {
        if (PatchProxy.isSupport(new Object[]{imageSample}, this, changeQuickRedirect, false, 1094, new Class[]{ImageSample.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{imageSample}, this, changeQuickRedirect, false, 1094, new Class[]{ImageSample.class}, Void.TYPE);
        } else if (imageSample != null && MonitorCommon.getInstance() != null) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("log_type", "image_monitor");
                jsonObject.put("uri", imageSample.last_uri);
                jsonObject.put("count", imageSample.count);
                jsonObject.put("ip", imageSample.last_ip);
                jsonObject.put("status", imageSample.status);
                jsonObject.put("timestamp", imageSample.last_timestamp);
                jsonObject.put("duration", imageSample.last_duration);
                jsonObject.put("network_type", MonitorCommon.getInstance().getNetWorkType());
                // session_id is added only when it is non-empty; the extra is added only when
                // non-null.
                if (!(MonitorCommon.getInstance() == null || TextUtils.isEmpty(MonitorCommon.getInstance().getSessionId()))) {
                    jsonObject.put("session_id", MonitorCommon.getInstance().getSessionId());
                }
                if (imageSample.last_extra != null) {
                    jsonObject.put("extra", imageSample.last_extra);
                }
                MonitorCommon.getInstance().sendImageMonitor(jsonObject.toString());
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
    }

    public boolean matchPattern(String uri) {
        if (PatchProxy.isSupport(new Object[]{uri}, this, changeQuickRedirect, false, 1095, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{uri}, this, changeQuickRedirect, false, 1095, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        } else if (MonitorCommon.getInstance() == null || TextUtils.isEmpty(uri)) {
            return true;
        } else {
            return MonitorCommon.getInstance().matchImagePattern(uri);
        }
    }

    public void quit() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1096, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1096, new Class[0], Void.TYPE);
        } else {
            MonitorCommon.unRegisterTimer(this);
        }
    }

    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1088, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1088, new Class[0], Void.TYPE);
            return;
        }
        // Timer entry point: checks the interval the same way a new sample does. Errors are
        // printed and not rethrown.
        try {
            handleImageMap();
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    /**
     * Mutable running total for one key. Its fields are changed only under the mImageMap lock
     * while it is in the map, and it is read by the flush task only after being removed.
     */
    class ImageSample {
        String last_ip;
        String last_uri;
        int status;
        long last_timestamp;
        long last_duration;
        JSONObject last_extra;
        int count;

        public ImageSample(String last_uri, int status, String last_ip, long last_timestamp, long last_duration, JSONObject last_extra) {
            this.last_ip = last_ip;
            this.last_uri = last_uri;
            this.status = status;
            this.last_timestamp = last_timestamp;
            this.last_duration = last_duration;
            this.last_extra = last_extra;
            this.count = 1;
        }
    }
}
