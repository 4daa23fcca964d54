/*
 * Derives a device identifier from the Android ID. The ID is read through Settings.Secure using
 * the context stored in AdDownloadEnv and replaced by the literal "normal" when it is absent. It
 * is then hashed by DigestHelper and turned into text by HexEncoder. Every method is static and,
 * after a PatchProxy check, runs its own body.
 */
package com.ss.android.downloadlib.identity;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.downloadlib.addownload.AdDownloadEnv;

public class DeviceIdentity {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String getDeviceId(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 46136, new Class[]{Context.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 46136, new Class[]{Context.class}, String.class);
        }
        // Any exception from reading, hashing or encoding makes the result null instead of
        // reaching the caller.
        try {
            return toHexString(DigestHelper.digest(getDefaultDeviceId(), ""));
        } catch (Exception unused) {
            return null;
        }
    }

    public static String getDefaultDeviceId() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 46137, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 46137, new Class[0], String.class);
        }
        // Reads from the context stored in AdDownloadEnv, so that context must be set beforehand.
        return getAndroidId(AdDownloadEnv.getContext());
    }

    public static String getAndroidId(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 46138, new Class[]{Context.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 46138, new Class[]{Context.class}, String.class);
        }
        String androidId = null;
        try {
            androidId = Settings.Secure.getString(context.getContentResolver(), "android_id");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null or empty maps to "normal", so this method's own body never returns null or an empty
        // string.
        return TextUtils.isEmpty(androidId) ? "normal" : androidId;
    }

    public static String toHexString(byte[] bytes) {
        return PatchProxy.isSupport(new Object[]{bytes}, null, changeQuickRedirect, true, 46139, new Class[]{byte[].class}, String.class) ? (String) PatchProxy.accessDispatch(new Object[]{bytes}, null, changeQuickRedirect, true, 46139, new Class[]{byte[].class}, String.class) : HexEncoder.encode(bytes);
    }
}
