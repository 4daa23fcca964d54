/*
 * Reports a Dart error as a crash. It records a crash-start event and a matching crash-end event
 * at once, then builds, enriches and uploads the crash body on the NpthHandlerThread default
 * handler. Both reportError overloads share this path, and the one-argument overload passes null
 * custom maps and no callback. The upload result reaches the caller only through
 * IUploadCallback.afterUpload, which runs on the handler thread, not on the caller's thread.
 */
package com.bytedance.crash.dart;

import com.bytedance.crash.Constants;
import com.bytedance.crash.CrashType;
import com.bytedance.crash.IUploadCallback;
import com.bytedance.crash.NpthBus;
import com.bytedance.crash.entity.CrashBody;
import com.bytedance.crash.event.Event;
import com.bytedance.crash.event.EventFactory;
import com.bytedance.crash.event.EventMonitor;
import com.bytedance.crash.runtime.NpthHandlerThread;
import com.bytedance.crash.runtime.assembly.CrashContextAssembly;
import com.bytedance.crash.upload.CrashUploadManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

import org.json.JSONObject;

public class DartCrash {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void reportError(final String error, final Map<? extends String, ? extends String> customData, final Map<String, String> customLongData, final IUploadCallback callback) {
        if (PatchProxy.isSupport(new Object[]{error, customData, customLongData, callback}, null, changeQuickRedirect, true, 9834, new Class[]{String.class, Map.class, Map.class, IUploadCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{error, customData, customLongData, callback}, null, changeQuickRedirect, true, 9834, new Class[]{String.class, Map.class, Map.class, IUploadCallback.class}, Void.TYPE);
            return;
        }
        // The same timestamp goes to the start event, the crash body and the upload, so all three
        // carry one time value.
        final long time = System.currentTimeMillis();
        Event startEvent = EventFactory.createByCrash(CrashType.DART, Constants.EventType.CRASH_START, time, null);
        EventMonitor.addEventNow(startEvent);
        // The end event is a clone of the start event with only its type changed, so it keeps the
        // start event's crash type and time.
        Event endEvent = startEvent.clone().eventType(Constants.EventType.CRASH_END);
        // A null error closes the event pair with state 102, and nothing is posted or uploaded.
        // The callback is not called in this case.
        if (error == null) {
            EventMonitor.addEventNow(endEvent.state(102));
            return;
        }
        EventMonitor.addEventNow(endEvent.state(0));
        try {
            // Everything after this point runs asynchronously. If posting throws, the error is
            // swallowed and the callback is never invoked.
            NpthHandlerThread.getDefaultHandler().post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void run() {
                    // This stays false unless uploadDart returns true. Any exception while
                    // building, assembling or uploading therefore reaches the callback as a failed
                    // upload.
                    boolean uploaded = false;
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9836, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9836, new Class[0], Void.TYPE);
                        return;
                    }
                    try {
                        CrashBody body = CrashBody.warpDart(time, NpthBus.getApplicationContext(), error);
                        CrashBody assembledBody = CrashContextAssembly.getInstance().assemblyCrash(CrashType.DART, body);
                        // The caller's entries are merged into the "custom" object that the
                        // assembled JSON already holds, or into a new object if it has none.
                        if (customData != null) {
                            JSONObject custom = assembledBody.getJson().optJSONObject("custom");
                            if (custom == null) {
                                custom = new JSONObject();
                            }
                            CrashBody.putJson(custom, customData);
                            body.put("custom", custom);
                        }
                        // The same merge is done for the "custom_long" key, using the long-value
                        // map.
                        if (customLongData != null) {
                            JSONObject customLong = assembledBody.getJson().optJSONObject("custom_long");
                            if (customLong == null) {
                                customLong = new JSONObject();
                            }
                            CrashBody.putJson(customLong, customLongData);
                            body.put("custom_long", customLong);
                        }
                        uploaded = CrashUploadManager.getInstance().uploadDart(time, assembledBody.getJson());
                    } catch (Throwable ignored) {
                    }
                    // A callback that throws is ignored so that it cannot break the handler
                    // thread.
                    IUploadCallback uploadCallback = callback;
                    if (uploadCallback != null) {
                        try {
                            uploadCallback.afterUpload(uploaded);
                        } catch (Throwable ignored) {
                        }
                    }
                }
            });
        } catch (Throwable ignored) {
        }
    }

    public static void reportError(String error) {
        if (PatchProxy.isSupport(new Object[]{error}, null, changeQuickRedirect, true, 9835, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{error}, null, changeQuickRedirect, true, 9835, new Class[]{String.class}, Void.TYPE);
        } else {
            reportError(error, null, null, null);
        }
    }
}
