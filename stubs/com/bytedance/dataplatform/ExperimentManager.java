/*
 * Stand-in for the maker's A/B experiment SDK (not served by any registry), written from the
 * app's callers. refresh() fetches the experiment config from the host ("data": key -> {"val",
 * "vid"}) on a worker thread. A value is read from that config when it holds the key (the group's
 * vid is exposed once per key), else from the app settings; with libraFirst off the settings are
 * asked first.
 */
package com.bytedance.dataplatform;

import android.app.Application;

import org.json.JSONObject;

import java.lang.reflect.Type;
import java.util.HashSet;
import java.util.Set;

public class ExperimentManager {
    private static String sHost;
    private static ISettings sSettings;
    private static ISerializationService sSerialization;
    private static IExposureService sExposure;
    private static INetService sNet;
    private static volatile boolean sLibraFirst = true;
    private static volatile JSONObject sConfig;
    private static final Set<String> sExposed = new HashSet<>();

    public static void init(Application app, String host, boolean fetchNow, ISettings settings,
                            ISerializationService serialization, IExposureService exposure, INetService net) {
        sHost = host;
        sSettings = settings;
        sSerialization = serialization;
        sExposure = exposure;
        sNet = net;
        if (fetchNow) {
            refresh();
        }
    }

    public static void libraFirst(boolean libraFirst) {
        sLibraFirst = libraFirst;
    }

    public static void refresh() {
        final INetService net = sNet;
        if (net == null || sHost == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                String response = net.request(sHost + "/experiments/");
                if (response == null) {
                    return;
                }
                try {
                    JSONObject data = new JSONObject(response).optJSONObject("data");
                    if (data != null) {
                        sConfig = data;
                    }
                } catch (Exception ignored) {
                }
            }
        }, "ExperimentManager").start();
    }

    public static <T> T getExperimentValue(String key, Type type, T defaultValue, boolean refresh, boolean isSub) {
        if (refresh) {
            refresh();
        }
        if (!sLibraFirst && sSettings != null) {
            T fromSettings = sSettings.getValue(key, type, null);
            if (fromSettings != null) {
                return fromSettings;
            }
        }
        JSONObject config = sConfig;
        JSONObject entry = config == null ? null : config.optJSONObject(key);
        if (entry != null && entry.has("val") && sSerialization != null) {
            try {
                T value = sSerialization.parseObject(String.valueOf(entry.opt("val")), type);
                String vid = entry.optString("vid", null);
                if (vid != null && sExposure != null) {
                    synchronized (sExposed) {
                        if (sExposed.add(key)) {
                            sExposure.expose(vid);
                        }
                    }
                }
                if (value != null) {
                    return value;
                }
            } catch (RuntimeException ignored) {
            }
        }
        return sSettings != null ? sSettings.getValue(key, type, defaultValue) : defaultValue;
    }
}
