package com.bytedance.crash.runtime;

import org.json.JSONObject;

import java.util.Map;
import java.util.TreeMap;

/**
 * The app's common params over time: each update is kept under the time it arrived, so a crash's
 * header holds the params that were in force when it happened.
 */
public final class RuntimeContext {
    private static final RuntimeContext sInstance = new RuntimeContext();
    private final TreeMap<Long, String> mParams = new TreeMap<>();

    private RuntimeContext() {
    }

    public static RuntimeContext getInstance() {
        return sInstance;
    }

    public synchronized void update(Map<String, Object> params) {
        mParams.put(System.currentTimeMillis(), new JSONObject(params).toString());
    }

    /**
     * The params in force at time (the first ones for an earlier time), or null before any update.
     */
    public synchronized byte[] read(long time) {
        Map.Entry<Long, String> entry = mParams.floorEntry(time);
        if (entry == null) {
            entry = mParams.firstEntry();
        }
        return entry == null ? null : entry.getValue().getBytes();
    }
}
