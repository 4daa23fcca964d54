/*
 * Keeps one process-wide settings object. It builds a ConfigStore and SettingsLoader pair, sends
 * app and SDK identity parameters to the ConfigStore, starts a fetch, and passes each loader
 * result with status 0 to registered listeners. The usual path is scheduleUpdate, which after
 * three seconds on the main thread runs ensureDeviceId and then initialize; initialize creates the
 * instance, calls reportAppInfo and then calls enableSync. The loader calls back into oNotify,
 * which stores the JSON in the static settings field and hands it to every listener. The settings
 * field and listener list are shared statics guarded by the class lock, and each method first
 * offers its call to PatchProxy, which may run a registered replacement and return early.
 */
package com.bytedance.sdk.dp.proguard.settings2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.sdk.dp.proguard.settings.ConfigStore;
import com.bytedance.sdk.dp.proguard.settings.SettingsListener;
import com.bytedance.sdk.dp.proguard.settings.SettingsLoader;
import com.bytedance.sdk.dp.proguard.device.DeviceIdListener;
import com.bytedance.sdk.dp.proguard.host.DpSdk;
import com.bytedance.sdk.dp.proguard.log.Logger2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingsManager implements SettingsListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static String TAG = "TTVideoSettingManager";
    private static SettingsManager instance;
    /**
     * Registered listeners. addListener skips any already present by equals, and oNotify calls
     * them in registration order.
     */
    private static ArrayList<UpdateListener> listeners = new ArrayList<>();
    /**
     * Last JSON taken from the loader in oNotify, which addListener replays to listeners added
     * later. It stays null until the first status-0 notification.
     */
    private static JSONObject settings = null;
    private Context context;
    private ConfigStore configStore;
    private SettingsLoader settingsLoader;

    public static void scheduleUpdate() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 24332, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 24332, new Class[0], Void.TYPE);
            return;
        }
        // The Handler is bound to the main looper, so ensureDeviceId and everything it starts runs
        // on the main thread 3000 ms later, whatever thread called this.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // java.lang.Runnable
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24342, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24342, new Class[0], Void.TYPE);
                } else {
                    SettingsManager.ensureDeviceId(DpSdk.getContext());
                }
            }
        }, 3000);
    }

    public static void addListener(UpdateListener updateListener) {
        if (PatchProxy.isSupport(new Object[]{updateListener}, null, changeQuickRedirect, true, 24333, new Class[]{UpdateListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{updateListener}, null, changeQuickRedirect, true, 24333, new Class[]{UpdateListener.class}, Void.TYPE);
            return;
        }
        // Replay and registration hold the same class lock as oNotify, so a listener added around
        // an update still ends up receiving the newest settings. Listeners run while that lock is
        // held.
        synchronized (SettingsManager.class) {
            if (settings != null) {
                updateListener.onUpdated(settings);
            }
            if (listeners != null && !listeners.contains(updateListener)) {
                listeners.add(updateListener);
            }
        }
    }

    @Override // com.bytedance.sdk.dp.proguard.settings.SettingsListener
    public void oNotify(int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 24334, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 24334, new Class[]{Integer.TYPE}, Void.TYPE);
        } else if (i == 0) {
            synchronized (SettingsManager.class) {
                // A null loader result still overwrites the stored settings. Later addListener
                // calls then replay nothing until a non-null result arrives.
                settings = this.settingsLoader.settingsJson;
                if (settings == null) {
                    return;
                }
                Logger2.log(TAG, "settings update json:" + settings.toString());
                if (listeners == null) {
                    return;
                }
                Iterator<UpdateListener> it = listeners.iterator();
                while (it.hasNext()) {
                    it.next().onUpdated(settings);
                }
            }
        }
    }

    public static void enableSync(boolean z) {
        if (PatchProxy.isSupport(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 24335, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 24335, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Without an instance the call does nothing, so getInstance must have run first.
        SettingsManager settingsManager = instance;
        if (settingsManager != null) {
            // The force-update flag is cleared before each fetch, and z is passed unchanged to
            // ConfigStore.fetch.
            settingsManager.configStore.setForceUpdate(false);
            instance.configStore.fetch(z);
        }
    }

    public static synchronized SettingsManager getInstance(Context context) {
        // The synchronized modifier and this block take the same reentrant class lock. The context
        // from the first call is kept, and contexts passed later are ignored.
        synchronized (SettingsManager.class) {
            if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 24336, new Class[]{Context.class}, SettingsManager.class)) {
                return (SettingsManager) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 24336, new Class[]{Context.class}, SettingsManager.class);
            }
            if (instance == null) {
                instance = new SettingsManager(context);
            }
            return instance;
        }
    }

    private SettingsManager(Context context) {
        this.context = context;
        this.configStore = ConfigStore.getInstance(this.context);
        ConfigStore.setHost("settings.example");
        try {
            this.settingsLoader = SettingsLoader.getInstance(this.context);
            // Auto fetch is turned off and this object is registered, so loader results come back
            // through oNotify.
            this.settingsLoader.setAutoFetch(false);
            this.settingsLoader.setListener(this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static void ensureDeviceId(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 24337, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 24337, new Class[]{Context.class}, Void.TYPE);
        } else if (DpSdk.getCore() == null) {
            initialize(context);
        } else if (TextUtils.isEmpty(DpSdk.getCore().getDeviceId())) {
            DpSdk.getCore().requestDeviceId(new DeviceIdListener() {
            });
        } else {
            initialize(context);
        }
    }

    private static void initialize(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 24338, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 24338, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        // Order matters here. reportAppInfo and enableSync both return early without an instance,
        // and the parameters must reach the ConfigStore before the fetch starts.
        getInstance(context);
        reportAppInfo();
        enableSync(true);
    }

    private static void reportAppInfo() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 24339, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 24339, new Class[0], Void.TYPE);
            return;
        }
        SettingsManager settingsManager = instance;
        if (settingsManager == null) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        // Long.parseLong is outside any try, so a null or non-numeric app id throws
        // NumberFormatException out of this method and the fetch in initialize never starts.
        map.put("aid", Long.valueOf(Long.parseLong(DpSdk.getAppId())));
        map.put("app_name", DpSdk.getChannel());
        if (DpSdk.getCore() != null) {
            String deviceId = DpSdk.getCore().getDeviceId();
            if (!TextUtils.isEmpty(deviceId)) {
                map.put("device_id", deviceId);
            }
        }
        // Only the two exact names shown map to a region. Any other value, or null, sends no
        // region key.
        if (DpSdk.getAppName() != null) {
            if (DpSdk.getAppName().equals("china")) {
                map.put("region", "cn-north-1");
            } else if (DpSdk.getAppName().equals("amercia")) {
                map.put("region", "us-east-1");
            }
        }
        // Each SDK's public static VERSION_NAME is read by reflection. Any failure, such as a
        // missing class or field or an unparsable version, skips only that entry.
        for (SdkInfos.SdkInfo sdkInfo : SdkInfos.SDK_INFOS) {
            try {
                Field field = Class.forName(sdkInfo.packageName + "." + sdkInfo.className).getField("VERSION_NAME");
                field.setAccessible(true);
                String str = (String) field.get(null);
                if (!TextUtils.isEmpty(str)) {
                    // The version is stored as the int from parseVersionCode; for example "2.1.5"
                    // becomes 20105.
                    map.put(sdkInfo.key, Integer.valueOf(parseVersionCode(str)));
                }
            } catch (Exception unused) {
            }
        }
        settingsManager.sendParams(map);
    }

    private void sendParams(Map<String, Object> map) {
        if (PatchProxy.isSupport(new Object[]{map}, this, changeQuickRedirect, false, 24340, new Class[]{Map.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{map}, this, changeQuickRedirect, false, 24340, new Class[]{Map.class}, Void.TYPE);
            return;
        }
        HashMap<String, Object> hashMap = new HashMap<>();
        // The whole map is nested under ConfigStore.PARAMS_KEY rather than passed as top-level
        // keys.
        hashMap.put(ConfigStore.PARAMS_KEY, map);
        this.configStore.setCustomParams(hashMap);
    }

    private static int parseVersionCode(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, null, changeQuickRedirect, true, 24341, new Class[]{String.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{str}, null, changeQuickRedirect, true, 24341, new Class[]{String.class}, Integer.TYPE)).intValue();
        } else if (str == null || str.isEmpty()) {
            return 0;
        } else {
            // Segments are joined in base 100: "1.2.3" gives ((1*100)+2)*100+3 = 10203. A segment
            // of 100 or more overlaps the next position, and long versions can overflow int
            // without any error.
            String[] split = str.split("\\.");
            // A string made only of dots splits into an empty array, so it also yields 0.
            if (split.length <= 0) {
                return 0;
            }
            int i = 0;
            for (int i2 = 0; i2 < split.length; i2++) {
                if (i2 == 0) {
                    // Integer.parseInt throws NumberFormatException on any non-numeric segment,
                    // such as "1.0-beta"; reportAppInfo catches it.
                    i = Integer.parseInt(split[i2]);
                } else {
                    i = (i * 100) + Integer.parseInt(split[i2]);
                }
            }
            return i;
        }
    }
}
