/*
 * Buffers monitoring records in four bounded in-memory queues until the monitoring core exists,
 * then replays them once. Callers get the shared instance through getInstance and hand it
 * MetricsData, SerViceMonitorData, LogTypeData or ApiData records. Each insert method locks its
 * own queue and drops the oldest entry once the queue holds more than MAX_LIMIT_SIZE items.
 * handleCacheData starts one background thread that snapshots and clears each queue in turn and
 * passes every record to a private handler, which picks the matching MonitorUtils call. Every
 * method first asks PatchProxy whether changeQuickRedirect redirects it and, if so, delegates
 * there and skips its own body.
 */
package com.bytedance.framwork.core.monitor;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Iterator;
import java.util.LinkedList;

import org.json.JSONObject;

public class CacheData {
    /**
     * Values of ApiData.api_type that handleApiData recognises; the handler compares against the
     * same literal strings, so the two must stay in step.
     */
    public static final String API_ALL = "api_all";
    public static final String API_ERROR = "api_error";
    /**
     * Values of MetricsData.metricType; handleMetricData matches TIMER_CONSTANT ignoring case but
     * COUNTER_CONSTANT and STORE_CONSTANT exactly, so "Timer" is replayed while "Counter" is
     * dropped.
     */
    public static final String COUNTER_CONSTANT = "counter";
    public static final String STORE_CONSTANT = "store";
    public static final String TIMER_CONSTANT = "timer";
    /**
     * Passed to every PatchProxy check in this class to decide whether a method's own body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect = null;
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed instance
     * to other threads.
     */
    private static volatile CacheData sInstance = null;
    /**
     * Set by the first handleCacheData call that finds MonitorCommon ready and never reset here,
     * so records inserted after their queue was drained stay cached.
     */
    private boolean mHasHandleCache;
    /**
     * One FIFO queue per record kind; each queue is also its own lock, shared by its insert method
     * and the drain thread.
     */
    private final LinkedList<MetricsData> mMetricsDatas = new LinkedList<>();
    private final LinkedList<SerViceMonitorData> mServiceMonitorData = new LinkedList<>();
    private final LinkedList<LogTypeData> mLogTypeData = new LinkedList<>();
    private final LinkedList<ApiData> mApiData = new LinkedList<>();
    /**
     * Queue bound: an insert polls the head only when the size already exceeds this, so a full
     * queue settles at 101 entries, e.g. size 101 polls to 100 and the add brings it back to 101.
     */
    private int MAX_LIMIT_SIZE = 100;

    /**
     * Cached network request result; api_type selects monitorApiError or monitorSLA on replay, and
     * the other fields are passed through unchanged.
     */
    static class ApiData {
        String api_type;
        long duration;
        JSONObject extJson;
        String sendIp;
        long sendTime;
        String sendUrl;
        int status;
        String traceCode;

        public ApiData(String apiType, long duration, long sendTime, String sendUrl, String sendIp, String traceCode, int status, JSONObject extJson) {
            this.api_type = apiType;
            this.duration = duration;
            this.sendTime = sendTime;
            this.sendUrl = sendUrl;
            this.sendIp = sendIp;
            this.traceCode = traceCode;
            this.status = status;
            this.extJson = extJson;
        }
    }

    /**
     * Cached common log; replay needs a non-empty loyType and forwards logJson as is.
     */
    static class LogTypeData {
        JSONObject logJson;
        String loyType;

        public LogTypeData(String loyType, JSONObject logJson) {
            this.loyType = loyType;
            this.logJson = logJson;
        }
    }

    /**
     * Cached service status record, replayed through monitorStatusAndDuration when serviceName is
     * non-empty.
     */
    static class SerViceMonitorData {
        JSONObject extrJson;
        String serviceName;
        int status;
        JSONObject value;

        public SerViceMonitorData(String serviceName, int status, JSONObject value, JSONObject extrJson) {
            this.serviceName = serviceName;
            this.status = status;
            this.value = value;
            this.extrJson = extrJson;
        }
    }

    /**
     * Cached metric sample; metricType picks timer, counter or store reporting, and isDirect picks
     * the direct variant for timer and counter.
     */
    static class MetricsData {
        String key;
        String metricType;
        String type;
        float value;
        boolean isDirect;

        public MetricsData(String type, String key, float value, boolean isDirect, String metricType) {
            this.type = type;
            this.key = key;
            this.value = value;
            this.isDirect = isDirect;
            this.metricType = metricType;
        }
    }

    public static CacheData getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 12751, new Class[0], CacheData.class)) {
            return (CacheData) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 12751, new Class[0], CacheData.class);
        }
        // The unsynchronized read skips the lock once the instance exists; the second read inside
        // the lock stops two threads that both saw null from creating two instances.
        if (sInstance == null) {
            synchronized (CacheData.class) {
                if (sInstance == null) {
                    sInstance = new CacheData();
                }
            }
        }
        return sInstance;
    }

    public void insertMetricData(MetricsData metricsData) {
        if (PatchProxy.isSupport(new Object[]{metricsData}, this, changeQuickRedirect, false, 12752, new Class[]{MetricsData.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{metricsData}, this, changeQuickRedirect, false, 12752, new Class[]{MetricsData.class}, Void.TYPE);
        } else if (metricsData != null) {
            // Null records are ignored. Locking the queue itself keeps the size check, poll and
            // add atomic against other inserts and against the drain thread's copy-and-clear.
            synchronized (this.mMetricsDatas) {
                // Evicts the oldest sample so memory stays bounded while the core is not ready.
                if (this.mMetricsDatas.size() > this.MAX_LIMIT_SIZE) {
                    this.mMetricsDatas.poll();
                }
                this.mMetricsDatas.add(metricsData);
            }
        }
    }

    /**
     * Same oldest-first eviction and locking as insertMetricData, applied to the service queue;
     * the log and API inserts below follow the same rule.
     */
    public void insertServiceMonitorData(SerViceMonitorData serViceMonitorData) {
        if (PatchProxy.isSupport(new Object[]{serViceMonitorData}, this, changeQuickRedirect, false, 12753, new Class[]{SerViceMonitorData.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{serViceMonitorData}, this, changeQuickRedirect, false, 12753, new Class[]{SerViceMonitorData.class}, Void.TYPE);
        } else if (serViceMonitorData != null) {
            synchronized (this.mServiceMonitorData) {
                if (this.mServiceMonitorData.size() > this.MAX_LIMIT_SIZE) {
                    this.mServiceMonitorData.poll();
                }
                this.mServiceMonitorData.add(serViceMonitorData);
            }
        }
    }

    public void insertLogTypeData(LogTypeData logTypeData) {
        if (PatchProxy.isSupport(new Object[]{logTypeData}, this, changeQuickRedirect, false, 12754, new Class[]{LogTypeData.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{logTypeData}, this, changeQuickRedirect, false, 12754, new Class[]{LogTypeData.class}, Void.TYPE);
        } else if (logTypeData != null) {
            synchronized (this.mLogTypeData) {
                if (this.mLogTypeData.size() > this.MAX_LIMIT_SIZE) {
                    this.mLogTypeData.poll();
                }
                this.mLogTypeData.add(logTypeData);
            }
        }
    }

    public void insertApiData(ApiData apiData) {
        if (PatchProxy.isSupport(new Object[]{apiData}, this, changeQuickRedirect, false, 12755, new Class[]{ApiData.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{apiData}, this, changeQuickRedirect, false, 12755, new Class[]{ApiData.class}, Void.TYPE);
        } else if (apiData != null) {
            synchronized (this.mApiData) {
                if (this.mApiData.size() > this.MAX_LIMIT_SIZE) {
                    this.mApiData.poll();
                }
                this.mApiData.add(apiData);
            }
        }
    }

    public void handleCacheData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12756, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12756, new Class[0], Void.TYPE);
        } else if (MonitorCommon.getInstance() != null && !this.mHasHandleCache) {
            // Nothing happens while MonitorCommon.getInstance returns null, so the queues stay
            // intact for a later call. The flag is set before the thread starts, so subsequent
            // calls return without starting another drain.
            this.mHasHandleCache = true;
            // Drain each cached queue once and replay its entries through MonitorUtils
            new Thread("handle_cache_monitor_data") {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12761, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12761, new Class[0], Void.TYPE);
                        return;
                    }
                    // A Throwable from any step is swallowed and ends the run: records already
                    // copied out of their queue but not yet handled are lost, and queues not yet
                    // reached keep their data.
                    try {
                        LinkedList linkedList = null;
                        // Copy and clear under the queue lock, then replay outside it, so
                        // MonitorUtils calls never hold the lock and inserts from other threads
                        // are not blocked during replay. Queues are drained in the order metrics,
                        // service, log, API.
                        synchronized (CacheData.this.mMetricsDatas) {
                            linkedList = new LinkedList(CacheData.this.mMetricsDatas);
                            CacheData.this.mMetricsDatas.clear();
                        }
                        Iterator metricsIterator = linkedList.iterator();
                        while (metricsIterator.hasNext()) {
                            CacheData.this.handleMetricData((MetricsData) metricsIterator.next());
                        }
                        synchronized (CacheData.this.mServiceMonitorData) {
                            linkedList = new LinkedList(CacheData.this.mServiceMonitorData);
                            CacheData.this.mServiceMonitorData.clear();
                        }
                        Iterator serviceIterator = linkedList.iterator();
                        while (serviceIterator.hasNext()) {
                            CacheData.this.handleServiceMonitorData((SerViceMonitorData) serviceIterator.next());
                        }
                        synchronized (CacheData.this.mLogTypeData) {
                            linkedList = new LinkedList(CacheData.this.mLogTypeData);
                            CacheData.this.mLogTypeData.clear();
                        }
                        Iterator logIterator = linkedList.iterator();
                        while (logIterator.hasNext()) {
                            CacheData.this.handleLogTypeData((LogTypeData) logIterator.next());
                        }
                        synchronized (CacheData.this.mApiData) {
                            linkedList = new LinkedList(CacheData.this.mApiData);
                            CacheData.this.mApiData.clear();
                        }
                        Iterator apiIterator = linkedList.iterator();
                        while (apiIterator.hasNext()) {
                            CacheData.this.handleApiData((ApiData) apiIterator.next());
                        }
                    } catch (Throwable throwable) {
                    }
                }
            }.start();
        }
    }

    /**
     * Replays one API record. "api_error" goes to monitorApiError and "api_all" to monitorSLA with
     * the same arguments; null records, empty types and any other type are dropped.
     */
    private void handleApiData(ApiData apiData) {
        if (PatchProxy.isSupport(new Object[]{apiData}, this, changeQuickRedirect, false, 12757, new Class[]{ApiData.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{apiData}, this, changeQuickRedirect, false, 12757, new Class[]{ApiData.class}, Void.TYPE);
        } else if (apiData != null && !TextUtils.isEmpty(apiData.api_type)) {
            if (apiData.api_type.equals("api_error")) {
                MonitorUtils.monitorApiError(apiData.duration, apiData.sendTime, apiData.sendUrl, apiData.sendIp, apiData.traceCode, apiData.status, apiData.extJson);
            } else if (apiData.api_type.equals("api_all")) {
                MonitorUtils.monitorSLA(apiData.duration, apiData.sendTime, apiData.sendUrl, apiData.sendIp, apiData.traceCode, apiData.status, apiData.extJson);
            }
        }
    }

    /**
     * Drops records with a null or empty log type and forwards the rest to monitorCommonLog.
     */
    private void handleLogTypeData(LogTypeData logTypeData) {
        if (PatchProxy.isSupport(new Object[]{logTypeData}, this, changeQuickRedirect, false, 12758, new Class[]{LogTypeData.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{logTypeData}, this, changeQuickRedirect, false, 12758, new Class[]{LogTypeData.class}, Void.TYPE);
        } else if (logTypeData != null && !TextUtils.isEmpty(logTypeData.loyType)) {
            MonitorUtils.monitorCommonLog(logTypeData.loyType, logTypeData.logJson);
        }
    }

    /**
     * Drops records without a service name and forwards the rest unchanged.
     */
    private void handleServiceMonitorData(SerViceMonitorData serViceMonitorData) {
        if (PatchProxy.isSupport(new Object[]{serViceMonitorData}, this, changeQuickRedirect, false, 12759, new Class[]{SerViceMonitorData.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{serViceMonitorData}, this, changeQuickRedirect, false, 12759, new Class[]{SerViceMonitorData.class}, Void.TYPE);
        } else if (serViceMonitorData != null && !TextUtils.isEmpty(serViceMonitorData.serviceName)) {
            MonitorUtils.monitorStatusAndDuration(serViceMonitorData.serviceName, serViceMonitorData.status, serViceMonitorData.value, serViceMonitorData.extrJson);
        }
    }

    /**
     * Replays one metric only if type, key and metricType are all non-empty. For example,
     * metricType "TIMER" with isDirect true calls monitorDirectOnTimer, while "COUNTER" matches no
     * branch and is dropped because the counter and store checks are case-sensitive.
     */
    private void handleMetricData(MetricsData metricsData) {
        if (PatchProxy.isSupport(new Object[]{metricsData}, this, changeQuickRedirect, false, 12760, new Class[]{MetricsData.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{metricsData}, this, changeQuickRedirect, false, 12760, new Class[]{MetricsData.class}, Void.TYPE);
        } else if (metricsData != null && !TextUtils.isEmpty(metricsData.type) && !TextUtils.isEmpty(metricsData.key) && !TextUtils.isEmpty(metricsData.metricType)) {
            if (metricsData.metricType.equalsIgnoreCase(TIMER_CONSTANT)) {
                if (metricsData.isDirect) {
                    MonitorUtils.monitorDirectOnTimer(metricsData.type, metricsData.key, metricsData.value);
                } else {
                    MonitorUtils.monitorOnTimer(metricsData.type, metricsData.key, metricsData.value);
                }
            } else if (metricsData.metricType.equals(COUNTER_CONSTANT)) {
                if (metricsData.isDirect) {
                    MonitorUtils.monitorDirectOnCount(metricsData.type, metricsData.key, metricsData.value);
                } else {
                    MonitorUtils.monitorOnCount(metricsData.type, metricsData.key, metricsData.value);
                }
            } else if (metricsData.metricType.equals(STORE_CONSTANT)) {
                // Store has no direct variant, so isDirect is ignored here.
                MonitorUtils.monitorOnStore(metricsData.type, metricsData.key, metricsData.value);
            }
        }
    }
}
