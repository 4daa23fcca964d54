/*
 * Stand-in for the maker's monitor SDK (not served by any registry), written from the app's
 * callers. It gathers metrics (counts, timers, stored values: summed per type and key until the
 * next report; "direct" ones and logs as single items) and, every report interval or once the
 * report count is reached, packs them with the configured header into one JSON upload that goes
 * through MonitorLogSender (the app's sender), then asks the app to handle its timer event.
 */
package com.bytedance.frameworks.core.monitor;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class MonitorManager {
    /** Called on every report tick. */
    public interface IHandleOnTimerEvent {
        void handleEvent();
    }

    private final IHandleOnTimerEvent mTimerEvent;
    private final Map<String, float[]> mAggregates = new LinkedHashMap<>();
    private JSONArray mItems = new JSONArray();
    private volatile boolean mCollectLog = true;
    private final ScheduledExecutorService mTimer = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "MonitorManager");
            t.setDaemon(true);
            return t;
        }
    });

    public MonitorManager(Context context, IHandleOnTimerEvent timerEvent) {
        mTimerEvent = timerEvent;
        MonitorLogSender.setImpl(new MonitorLogSender.DefaultImpl(context, "monitor"));
        long interval = Math.max(10, MonitorConfigure.getReportInterval());
        mTimer.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                report();
                if (mTimerEvent != null) {
                    mTimerEvent.handleEvent();
                }
            }
        }, interval, interval, TimeUnit.SECONDS);
    }

    public void setCollectLogSwitch(boolean collect) {
        mCollectLog = collect;
    }

    /** Applies a changed configuration at the next report. */
    public void updateConfig() {
        synchronized (this) {
            if (mItems.length() + mAggregates.size() >= MonitorConfigure.getReportCount()) {
                report();
            }
        }
    }

    public void onCount(String type, String key) {
        onCount(type, key, 1f);
    }

    public void onCount(String type, String key, float value) {
        aggregate("count", type, key, value);
    }

    public void onTimer(String type, String key, float value) {
        aggregate("timer", type, key, value);
    }

    public void onStore(String type, String key, float value) {
        aggregate("store", type, key, value);
    }

    public void directOnCount(String type, String key, float value) {
        item("count", type, key, value);
    }

    public void directOnTimer(String type, String key, float value) {
        item("timer", type, key, value);
    }

    public void onDebug(String key, String value) {
        JSONObject o = new JSONObject();
        put(o, "log_type", "debug_real");
        put(o, "key", key);
        put(o, "value", value);
        add(o);
    }

    public void onDebug(String value) {
        onDebug(null, value);
    }

    /** A log of the given type whose body is the JSON text given (or kept as text). */
    public void logSend(String logType, String data) {
        if (!mCollectLog || data == null) {
            return;
        }
        JSONObject o;
        try {
            o = new JSONObject(data);
        } catch (JSONException e) {
            o = new JSONObject();
            put(o, "data", data);
        }
        put(o, "log_type", logType);
        add(o);
    }

    private void aggregate(String metric, String type, String key, float value) {
        synchronized (this) {
            String id = metric + "\u0001" + type + "\u0001" + key;
            float[] sum = mAggregates.get(id);
            if (sum == null) {
                mAggregates.put(id, new float[]{value, 1});
            } else {
                sum[0] += value;
                sum[1] += 1;
            }
            flushIfFull();
        }
    }

    private void item(String metric, String type, String key, float value) {
        JSONObject o = new JSONObject();
        put(o, "log_type", metric);
        put(o, "type", type);
        put(o, "key", key);
        put(o, "value", (double) value);
        put(o, "timestamp", System.currentTimeMillis());
        add(o);
    }

    private void add(JSONObject o) {
        synchronized (this) {
            mItems.put(o);
            flushIfFull();
        }
    }

    private void flushIfFull() {
        if (mItems.length() + mAggregates.size() >= MonitorConfigure.getReportCount()) {
            mTimer.execute(new Runnable() {
                @Override
                public void run() {
                    report();
                }
            });
        }
    }

    /** Sends what was gathered; what can't be queued for upload is dropped. */
    void report() {
        JSONArray data;
        synchronized (this) {
            for (Map.Entry<String, float[]> e : mAggregates.entrySet()) {
                String[] parts = e.getKey().split("\u0001", -1);
                JSONObject o = new JSONObject();
                put(o, "log_type", parts[0]);
                put(o, "type", parts[1]);
                put(o, "key", parts[2]);
                put(o, "value", (double) e.getValue()[0]);
                put(o, "count", (int) e.getValue()[1]);
                mItems.put(o);
            }
            mAggregates.clear();
            if (mItems.length() == 0) {
                return;
            }
            data = mItems;
            mItems = new JSONArray();
        }
        JSONObject pack = new JSONObject();
        put(pack, "header", MonitorConfigure.getReportJsonHeaderInfo());
        put(pack, "data", data);
        MonitorLogSender.send(pack.toString());
    }

    private static void put(JSONObject o, String key, Object value) {
        try {
            o.put(key, value);
        } catch (JSONException ignored) {
            // plain values only
        }
    }
}
