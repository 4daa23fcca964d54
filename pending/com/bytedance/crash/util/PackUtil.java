/*
 * Builds a unique key for a crash report from the app id ("aid"), the device id, the crash time
 * and the crash type, and writes it under "unique_key". The CrashBody overload only unwraps the
 * body's JSON and passes it to the JSONObject overload, which does the work. The key goes into the
 * header JSON when a Header is given, otherwise into the crash JSON itself.
 */
package com.bytedance.crash.util;

import android.text.TextUtils;

import com.bytedance.crash.CrashType;
import com.bytedance.crash.NpthBus;
import com.bytedance.crash.entity.CrashBody;
import com.bytedance.crash.entity.Header;
import com.bytedance.crash.event.EventFactory;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

public final class PackUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    private PackUtil() {
    }

    public static void packUniqueKey(CrashBody crashBody, Header header, CrashType crashType) {
        // When PatchProxy reports a registered patch for this method index, the call goes to
        // accessDispatch and the body below is skipped.
        if (PatchProxy.isSupport(new Object[]{crashBody, header, crashType}, null, changeQuickRedirect, true, 10671, new Class[]{CrashBody.class, Header.class, CrashType.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{crashBody, header, crashType}, null, changeQuickRedirect, true, 10671, new Class[]{CrashBody.class, Header.class, CrashType.class}, Void.TYPE);
        } else if (crashBody != null) {
            packUniqueKey(crashBody.getJson(), header, crashType);
        }
    }

    public static void packUniqueKey(JSONObject jSONObject, Header header, CrashType crashType) {
        if (PatchProxy.isSupport(new Object[]{jSONObject, header, crashType}, null, changeQuickRedirect, true, 10672, new Class[]{JSONObject.class, Header.class, CrashType.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{jSONObject, header, crashType}, null, changeQuickRedirect, true, 10672, new Class[]{JSONObject.class, Header.class, CrashType.class}, Void.TYPE);
        } else if (jSONObject != null && crashType != null) {
            // optLong yields 0 for a missing or unparsable "crash_time", so the positive check
            // below drops such reports without writing a key.
            long optLong = jSONObject.optLong("crash_time");
            int parseInt = EventFactory.parseInt(EventFactory.getCommonValue("aid"));
            String deviceId = NpthBus.getSettingManager().getDeviceId();
            if (optLong > 0 && parseInt > 0 && !TextUtils.isEmpty(crashType.getName())) {
                try {
                    // For example, aid 12 and crash_time 5000 give
                    // "android_12_<deviceId>_5000_<crashType>".
                    String str = "android_" + parseInt + "_" + deviceId + "_" + optLong + "_" + crashType;
                    // A non-null header takes precedence; if its header JSON is null, no key is
                    // written anywhere.
                    if (header != null) {
                        JSONObject headerJson = header.getHeaderJson();
                        if (headerJson != null) {
                            headerJson.put("unique_key", str);
                        }
                    } else {
                        jSONObject.put("unique_key", str);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
