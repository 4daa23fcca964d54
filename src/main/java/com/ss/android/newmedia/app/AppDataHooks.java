/*
 * Relays observer callbacks for sessions, device ids and remote and A/B config, plus activity
 * lifecycle and result hooks, background switches, start monitoring and version refreshes, to
 * BaseAppData.inst(). Every method has the same shape: a PatchProxy check that may hand the call
 * to an installed patch, then a forward of the same arguments to the matching BaseAppData method,
 * with any return value passed back. The only added logic is in the two id callbacks, which call
 * BddidToDidUtils.startGetDid before forwarding when a relevant id is non-empty. Beyond the patch
 * slot and the shared instance, the class keeps no fields.
 */
package com.ss.android.newmedia.app;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.bytedance.applog.IDataObserver;
import com.bytedance.applog.ISessionObserver;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.app.AppHooks;
import com.ss.android.newmedia.BaseAppData;
import com.ss.android.newmedia.helper.BddidToDidUtils;
import com.ss.android.update.UpdateHelper;

import org.json.JSONObject;

public class AppDataHooks implements IDataObserver, ISessionObserver, AppHooks.ActivityLifeCycleHook, AppHooks.ActivityResultHook, AppHooks.AppBackgroundHook, AppHooks.AppStartMonitorHook, UpdateHelper.OnVersionRefreshListener {
    /**
     * Every method here consults this slot; while it holds no patch for a method's id, isSupport
     * is false and the normal body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared instance created when the class is initialised; it has no state, so any holder of it
     * reaches the same BaseAppData.inst() target.
     */
    public static final AppDataHooks sInstance = new AppDataHooks();

    @Override
    public void onActivityResumed(Activity activity) {
        // The arguments are boxed into an Object array and paired with their Class types, so the
        // patch side can match the method signature.
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, 49355, new Class[]{Activity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, 49355, new Class[]{Activity.class}, Void.TYPE);
            return;
        }
        BaseAppData.inst().onActivityResumed(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, 49356, new Class[]{Activity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, 49356, new Class[]{Activity.class}, Void.TYPE);
            return;
        }
        BaseAppData.inst().onActivityPaused(activity);
    }

    @Override
    public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{activity, Integer.valueOf(requestCode), Integer.valueOf(resultCode), data}, this, changeQuickRedirect, false, 49357, new Class[]{Activity.class, Integer.TYPE, Integer.TYPE, Intent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{activity, Integer.valueOf(requestCode), Integer.valueOf(resultCode), data}, this, changeQuickRedirect, false, 49357, new Class[]{Activity.class, Integer.TYPE, Integer.TYPE, Intent.class}, Boolean.TYPE)).booleanValue();
        }
        // The boolean from BaseAppData is returned unchanged, so BaseAppData decides whether the
        // result counts as consumed.
        return BaseAppData.inst().onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onAppBackgroundSwitch(boolean isBackground, boolean isFirstSwitch) {
        // Booleans reach the patch dispatcher as Byte 1 or 0, while the declared parameter types
        // stay Boolean.TYPE; for example, isBackground=true and isFirstSwitch=false become {1, 0}.
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(isBackground ? (byte) 1 : (byte) 0), Byte.valueOf(isFirstSwitch ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 49358, new Class[]{Boolean.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(isBackground ? (byte) 1 : (byte) 0), Byte.valueOf(isFirstSwitch ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 49358, new Class[]{Boolean.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        BaseAppData.inst().onAppBackgroundSwitch(isBackground, isFirstSwitch);
    }

    @Override
    public void onAppStartMonitor() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49359, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49359, new Class[0], Void.TYPE);
            return;
        }
        // Pure forward: nothing is done here before or after BaseAppData handles the start-monitor
        // signal.
        BaseAppData.inst().onAppStartMonitor();
    }

    @Override
    public void onVersionRefreshed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49360, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49360, new Class[0], Void.TYPE);
            return;
        }
        // Version-refresh listener callback; the refresh is forwarded without reading any version
        // value.
        BaseAppData.inst().onVersionRefreshed();
    }

    @Override
    public void onSessionStart(long sessionId, String protocol) {
        // Long arguments are boxed with Long.valueOf for the patch check, matching Long.TYPE in
        // the class array.
        if (PatchProxy.isSupport(new Object[]{Long.valueOf(sessionId), protocol}, this, changeQuickRedirect, false, 49361, new Class[]{Long.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Long.valueOf(sessionId), protocol}, this, changeQuickRedirect, false, 49361, new Class[]{Long.TYPE, String.class}, Void.TYPE);
            return;
        }
        BaseAppData.inst().onSessionStart(sessionId, protocol);
    }

    @Override
    public void onSessionTerminate(long stayTime, String lastSession, JSONObject jsonObject) {
        if (PatchProxy.isSupport(new Object[]{Long.valueOf(stayTime), lastSession, jsonObject}, this, changeQuickRedirect, false, 49362, new Class[]{Long.TYPE, String.class, JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Long.valueOf(stayTime), lastSession, jsonObject}, this, changeQuickRedirect, false, 49362, new Class[]{Long.TYPE, String.class, JSONObject.class}, Void.TYPE);
            return;
        }
        // The JSON object is passed on as received; this class neither reads it nor copies it.
        BaseAppData.inst().onSessionTerminate(stayTime, lastSession, jsonObject);
    }

    @Override
    public void onSessionBatchEvent(long stayTime, String lastSession, JSONObject categories) {
        if (PatchProxy.isSupport(new Object[]{Long.valueOf(stayTime), lastSession, categories}, this, changeQuickRedirect, false, 49363, new Class[]{Long.TYPE, String.class, JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Long.valueOf(stayTime), lastSession, categories}, this, changeQuickRedirect, false, 49363, new Class[]{Long.TYPE, String.class, JSONObject.class}, Void.TYPE);
            return;
        }
        // Batch events follow the same pass-through as onSessionTerminate, and the categories
        // object is handed on untouched.
        BaseAppData.inst().onSessionBatchEvent(stayTime, lastSession, categories);
    }

    @Override
    public void onIdLoaded(String deviceId, String installId, String ssid) {
        if (PatchProxy.isSupport(new Object[]{deviceId, installId, ssid}, this, changeQuickRedirect, false, 49364, new Class[]{String.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{deviceId, installId, ssid}, this, changeQuickRedirect, false, 49364, new Class[]{String.class, String.class, String.class}, Void.TYPE);
            return;
        }
        // startGetDid is triggered only for a non-empty deviceId, and TextUtils.isEmpty treats
        // both null and "" as empty. BaseAppData is notified in either case, after the trigger.
        if (!TextUtils.isEmpty(deviceId)) {
            BddidToDidUtils.startGetDid();
        }
        BaseAppData.inst().onIdLoaded(deviceId, installId, ssid);
    }

    @Override
    public void onRemoteIdGet(boolean changed, String deviceId, String installId, String ssid, String udid, String openUdid, String clientUdid) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(changed ? (byte) 1 : (byte) 0), deviceId, installId, ssid, udid, openUdid, clientUdid}, this, changeQuickRedirect, false, 49365, new Class[]{Boolean.TYPE, String.class, String.class, String.class, String.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(changed ? (byte) 1 : (byte) 0), deviceId, installId, ssid, udid, openUdid, clientUdid}, this, changeQuickRedirect, false, 49365, new Class[]{Boolean.TYPE, String.class, String.class, String.class, String.class, String.class, String.class}, Void.TYPE);
            return;
        }
        // Unlike onIdLoaded, the gate here is installId, not deviceId. With installId empty and
        // deviceId set, startGetDid is not started, but BaseAppData still receives all seven
        // values, including changed.
        if (!TextUtils.isEmpty(installId)) {
            BddidToDidUtils.startGetDid();
        }
        BaseAppData.inst().onRemoteIdGet(changed, deviceId, installId, ssid, udid, openUdid, clientUdid);
    }

    @Override
    public void onRemoteConfigGet(boolean changed, JSONObject config) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(changed ? (byte) 1 : (byte) 0), config}, this, changeQuickRedirect, false, 49366, new Class[]{Boolean.TYPE, JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(changed ? (byte) 1 : (byte) 0), config}, this, changeQuickRedirect, false, 49366, new Class[]{Boolean.TYPE, JSONObject.class}, Void.TYPE);
            return;
        }
        // The changed flag and config go to BaseAppData as they are; nothing here skips the
        // forward when changed is false.
        BaseAppData.inst().onRemoteConfigGet(changed, config);
    }

    @Override
    public void onRemoteAbConfigGet(boolean changed, JSONObject newAbConfig) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(changed ? (byte) 1 : (byte) 0), newAbConfig}, this, changeQuickRedirect, false, 49367, new Class[]{Boolean.TYPE, JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(changed ? (byte) 1 : (byte) 0), newAbConfig}, this, changeQuickRedirect, false, 49367, new Class[]{Boolean.TYPE, JSONObject.class}, Void.TYPE);
            return;
        }
        // Same pass-through for the A/B config; a null newAbConfig is forwarded rather than
        // filtered out.
        BaseAppData.inst().onRemoteAbConfigGet(changed, newAbConfig);
    }

    @Override
    public void onAbVidsChange(String vids, String triggerVids) {
        if (PatchProxy.isSupport(new Object[]{vids, triggerVids}, this, changeQuickRedirect, false, 49368, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{vids, triggerVids}, this, changeQuickRedirect, false, 49368, new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }
        // Both vid strings are forwarded without parsing, even when null or empty.
        BaseAppData.inst().onAbVidsChange(vids, triggerVids);
    }
}
