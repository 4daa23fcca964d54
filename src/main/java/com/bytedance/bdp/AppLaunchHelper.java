/*
 * Static helpers used when launching and jumping between mini apps. They cover a 600 ms call
 * throttle, a preload request to the host process, Parcel-plus-Base64 round trips for
 * AppInfoEntity, salted and delimiter-based string encoding, success and fail result strings, and
 * callback notifications that tolerate a null callback. The main path is jumpToAppTarget. It fills
 * in the destination's referer, start page and query from a launch config, queues a record of the
 * jump on the IO executor, and tells the fore/background manager. The only static state is the
 * throttle timestamp and the cached salted token, which are shared by all callers.
 */
package com.bytedance.bdp;

import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;

import com.bytedance.bdp.bdpbase.util.FileUtils2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.miniapp.AppbrandApplicationImpl;
import com.tt.miniapphost.AppBrandLogger;
import com.tt.miniapphost.AppbrandContext;
import com.tt.miniapphost.entity.AppInfoEntity;
import com.tt.miniapphost.process.data.CrossProcessDataEntity;
import com.tt.miniapphost.util.JsonBuilder;

import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppLaunchHelper {
    /**
     * Written on the first encodeSaltedToken call that reaches the encoding step. Being volatile,
     * a value written by one thread is seen by later reads on others.
     */
    private static volatile String cachedSaltedToken;
    /**
     * Uptime in milliseconds of the last call that shouldThrottle let through; it starts at 0.
     */
    private static long lastCheckTimeMs;
    public static ChangeQuickRedirect changeQuickRedirect;

    /** Returns true when called again within 600 ms of the last accepted call. */
    public static boolean shouldThrottle() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 5872, new Class[0],
                Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect,
                    true, 5872, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // uptimeMillis is not moved by wall-clock changes. Example: a call accepted at 1000 sets
        // the stamp to 1000. A call at 1500 gives 500, which is not over 600, so it is throttled
        // and the stamp stays at 1000. A call at 1601 gives 601 and is accepted. A gap of exactly
        // 600 is still throttled.
        long uptimeMillis = SystemClock.uptimeMillis();
        if (uptimeMillis - lastCheckTimeMs > 600) {
            lastCheckTimeMs = uptimeMillis;
            return false;
        }
        return true;
    }

    /**
     * Asks the host process to preload one app. It returns without sending anything if a fallback
     * URL exists for the currently running app, or if appId is empty.
     */
    public static void preloadMiniApp(String appId) {
        if (PatchProxy.isSupport(new Object[] {appId}, null, changeQuickRedirect, true, 5882,
                new Class[] {String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] {appId}, null, changeQuickRedirect, true, 5882,
                    new Class[] {String.class}, Void.TYPE);
            return;
        }
        // The fallback check uses the running app's id from AppbrandApplicationImpl, not the appId
        // argument, and it happens before the empty check.
        if (SpringCelebrationHelper.INSTANCE.hasFallbackUrl(AppbrandContext.getInst().getApplicationContext(),
                AppbrandApplicationImpl.getInst().getAppInfo().appId)) {
            return;
        }
        if (TextUtils.isEmpty(appId)) {
            return;
        }
        JsonBuilder jsonBuilder = new JsonBuilder();
        JSONArray appList = new JSONArray();
        // The request holds a single list entry with appType 1 and priority 2. It is sent as JSON
        // text under the key preload_app_args.
        appList.put(new JsonBuilder()
                .put("appId", appId)
                .put("appType", (Integer) 1)
                .put("priority", (Integer) 2)
                .build());
        jsonBuilder.put("appList", appList);
        String preloadArgs = jsonBuilder.build().toString();
        // The host call is asynchronous. Its outcome is handled by PreloadGameCallback, which is
        // built with the same appId.
        PreloadGameCallback preloadGameCallback = new PreloadGameCallback(appId);
        CrossProcessHelper.callHostProcessAsync("preloadMiniApp",
                new CrossProcessDataEntity.Builder().put("preload_app_args", preloadArgs).build(),
                preloadGameCallback);
    }

    /**
     * Pairs with buildResultMessage. It returns true only when the text starts with the exact
     * prefix "success: ", so "success:x" without the space, "fail: x", null and empty all give
     * false.
     */
    public static boolean isSuccessMessage(String message) {
        if (PatchProxy.isSupport(new Object[] {message}, null, changeQuickRedirect, true, 5874,
                new Class[] {String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[] {message}, null, changeQuickRedirect,
                    true, 5874, new Class[] {String.class}, Boolean.TYPE)).booleanValue();
        }
        if (TextUtils.isEmpty(message)) {
            return false;
        }
        return message.startsWith("success: ");
    }

    /**
     * Serialises the entity through a Parcel and encodes the bytes with Base64 flag 0, which is
     * DEFAULT and inserts line breaks. decodeAppInfo reverses this. A null entity gives an empty
     * string, which decodeAppInfo maps back to null.
     */
    public static String encodeAppInfo(AppInfoEntity appInfoEntity) {
        if (PatchProxy.isSupport(new Object[] {appInfoEntity}, null, changeQuickRedirect, true, 5876,
                new Class[] {AppInfoEntity.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[] {appInfoEntity}, null,
                    changeQuickRedirect, true, 5876, new Class[] {AppInfoEntity.class}, String.class);
        }
        if (appInfoEntity == null) {
            return "";
        }
        Parcel parcel = Parcel.obtain();
        appInfoEntity.writeToParcel(parcel, 0);
        byte[] bytes = parcel.marshall();
        // The Parcel is recycled only after marshall() has returned its bytes as a separate array.
        parcel.recycle();
        return Base64.encodeToString(bytes, 0);
    }

    public static AppInfoEntity decodeAppInfo(String encoded) {
        if (PatchProxy.isSupport(new Object[] {encoded}, null, changeQuickRedirect, true, 5877,
                new Class[] {String.class}, AppInfoEntity.class)) {
            return (AppInfoEntity) PatchProxy.accessDispatch(new Object[] {encoded}, null,
                    changeQuickRedirect, true, 5877, new Class[] {String.class}, AppInfoEntity.class);
        }
        if (TextUtils.isEmpty(encoded)) {
            return null;
        }
        // Base64.decode throws IllegalArgumentException for input that is not valid Base64, and
        // nothing in this method catches it.
        byte[] bytes = Base64.decode(encoded, 0);
        Parcel parcel = Parcel.obtain();
        parcel.unmarshall(bytes, 0, bytes.length);
        // After unmarshall the read position sits at the end of the data, so it is reset to 0
        // before createFromParcel reads.
        parcel.setDataPosition(0);
        AppInfoEntity appInfoEntity = AppInfoEntity.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return appInfoEntity;
    }

    /** Computed once; later calls return the cached value whatever the argument. */
    public static String encodeSaltedToken(String value) {
        if (PatchProxy.isSupport(new Object[] {value}, null, changeQuickRedirect, true, 5878,
                new Class[] {String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[] {value}, null, changeQuickRedirect,
                    true, 5878, new Class[] {String.class}, String.class);
        }
        // The cache test is isEmpty, so a result counts as cached only once a non-empty encoding
        // has been stored.
        if (!TextUtils.isEmpty(cachedSaltedToken)) {
            return cachedSaltedToken;
        }
        // getSalt() is called twice, once on each side of the value, and the joined text is
        // encoded as UTF-8 bytes before Base64.
        String encoded = Base64.encodeToString((FileUtils2.getSalt() + value + FileUtils2.getSalt()).getBytes(StandardCharsets.UTF_8), 0);
        cachedSaltedToken = encoded;
        return encoded;
    }

    /** Splits the Base64-decoded key material at the delimiter and decodes the value; falls back to the input. */
    public static String decodeWithDelimiter(String value, String encodedKeys, String delimiter) {
        if (PatchProxy.isSupport(new Object[] {value, encodedKeys, delimiter}, null, changeQuickRedirect, true, 5879,
                new Class[] {String.class, String.class, String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[] {value, encodedKeys, delimiter}, null,
                    changeQuickRedirect, true, 5879, new Class[] {String.class, String.class, String.class},
                    String.class);
        }
        // Every early exit returns value unchanged. That happens for empty keys, decoded keys
        // without the delimiter, a split that does not give two parts, or an empty part.
        if (TextUtils.isEmpty(encodedKeys)) {
            return value;
        }
        String decodedKeys = new String(Base64.decode(encodedKeys, 0), StandardCharsets.UTF_8);
        if (!decodedKeys.contains(delimiter)) {
            return value;
        }
        // split reads delimiter as a regular expression, and the limit of 2 splits only at the
        // first match. Example: "k1:k2:k3" with ":" gives "k1" and "k2:k3".
        String[] parts = decodedKeys.split(delimiter, 2);
        if (parts.length != 2 || TextUtils.isEmpty(parts[0]) || TextUtils.isEmpty(parts[1])) {
            return value;
        }
        String decoded = FileUtils2.decodeValue(parts[0], parts[1], value);
        // If FileUtils2.decodeValue yields null or empty, the original value is returned instead.
        return !TextUtils.isEmpty(decoded) ? decoded : value;
    }

    public static String buildLogTag(Context context, String name) {
        if (PatchProxy.isSupport(new Object[] {context, name}, null, changeQuickRedirect, true, 5875,
                new Class[] {Context.class, String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[] {context, name}, null,
                    changeQuickRedirect, true, 5875, new Class[] {Context.class, String.class}, String.class);
        }
        // Example: package a.b and name x give "#a.b_x#". context must be non-null because
        // getPackageName is called on it directly.
        return "#" + context.getPackageName() + "_" + name + "#";
    }

    public static String buildResultMessage(boolean success, String message) {
        // On the redirect path the boolean is passed as a Byte, 1 for true and 0 for false.
        if (PatchProxy.isSupport(new Object[] {Byte.valueOf(success ? (byte) 1 : (byte) 0), message}, null,
                changeQuickRedirect, true, 5873, new Class[] {Boolean.TYPE, String.class},
                String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[] {Byte.valueOf(success ? (byte) 1
                    : (byte) 0), message}, null, changeQuickRedirect, true, 5873, new Class[] {
                    Boolean.TYPE, String.class}, String.class);
        }
        StringBuilder sb = new StringBuilder();
        // A null message is appended as the text null, so (false, null) gives "fail: null".
        sb.append(success ? "success: " : "fail: ");
        sb.append(message);
        return sb.toString();
    }

    /** Fills the destination app's launch fields from the given (or stored) config and prepares the jump. */
    public static String jumpToAppTarget(AppInfoEntity sourceAppInfo, AppInfoEntity destAppInfo,
                                         JSONObject launchConfig, boolean adjustVersionType) {
        String result;
        if (PatchProxy.isSupport(new Object[] {sourceAppInfo, destAppInfo, launchConfig, Byte.valueOf(
                adjustVersionType ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 5871, new Class[] {
                AppInfoEntity.class, AppInfoEntity.class, JSONObject.class, Boolean.TYPE}, String.class)) {
            result = (String) PatchProxy.accessDispatch(new Object[] {sourceAppInfo, destAppInfo, launchConfig,
                            Byte.valueOf(adjustVersionType ? (byte) 1 : (byte) 0)}, null,
                    changeQuickRedirect, true, 5871, new Class[] {AppInfoEntity.class, AppInfoEntity.class,
                            JSONObject.class, Boolean.TYPE}, String.class);
        } else if (destAppInfo == null || TextUtils.isEmpty(destAppInfo.appId)) {
            result = buildResultMessage(false, "error dest appInfo");
        } else {
            // With adjustVersionType, latest is kept only when the source is a local test app and
            // the destination already asks for latest. Every other case becomes current. Example:
            // a source that is not a local test and a latest destination give current.
            if (adjustVersionType) {
                if (sourceAppInfo.isLocalTest() &&
                        TextUtils.equals("latest", destAppInfo.versionType)) {
                    destAppInfo.versionType = "latest";
                } else {
                    destAppInfo.versionType = "current";
                }
            }
            if (launchConfig == null) {
                // With no config passed in, the stored config for the destination appId is used.
                // The lines below call methods on it directly.
                launchConfig = MiniAppConfigManager.ConfigManagerHolder.instance.getJsonByKey(destAppInfo.appId);
            }
            JSONObject extraData = launchConfig.optJSONObject("extraData");
            if (extraData == null) {
                extraData = new JSONObject();
            }
            JsonBuilder jsonBuilder = new JsonBuilder();
            jsonBuilder.put("appId", sourceAppInfo.appId).put("extraData", extraData);
            // refererInfo tells the destination which app sent it, along with extraData. extraData
            // is an empty object when the config has none, e.g. {"appId":"src","extraData":{}}.
            destAppInfo.refererInfo = jsonBuilder.build().toString();
            // optString returns an empty string for absent keys, so startPage and query become
            // empty rather than null.
            destAppInfo.startPage = launchConfig.optString("startPage");
            destAppInfo.query = launchConfig.optString("query");
            String path = launchConfig.optString("path");
            if (!TextUtils.isEmpty(path)) {
                if (TextUtils.isEmpty(destAppInfo.startPage)) {
                    destAppInfo.startPage = path;
                }
                // 63 is '?'
                int indexOf = path.indexOf(63);
                if (TextUtils.isEmpty(destAppInfo.query) && indexOf >= 0 && indexOf < path.length()) {
                    destAppInfo.query = Logger2.queryToJson(Uri.parse("http://" + path)).toString();
                }
            }
            // The jump is recorded by handing a task to ThreadUtils.execute2 with
            // ThreadPools.ioExecutor(), not by calling recordJump inline. The task reads
            // destAppInfo after all fields above are set.
            ThreadUtils.execute2(new AsyncTask2() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5883, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5883, new Class[0], Void.TYPE);
                        return;
                    }
                    SessionUtil.recordJump(destAppInfo, sourceAppInfo.appId);
                }
            }, ThreadPools.ioExecutor(), true);
            AppbrandApplicationImpl.getInst().getForeBackgroundManager().onJumpToOtherApp();
            AppBrandLogger.d("_MG_Jump", "realJumpTarget: [" + sourceAppInfo.appId + " / " + sourceAppInfo.appName + "] => [" +
                    destAppInfo.appId + " / " + destAppInfo.appName + "](" + destAppInfo.versionType + ")");
            // The message carries the destination id, e.g. "success: jumping to abc", which
            // isSuccessMessage accepts.
            result = buildResultMessage(true, "jumping to " + destAppInfo.appId);
        }
        return result;
    }

    public static <T> void notifySuccess(FetchCallback<T> callback, T value) {
        if (PatchProxy.isSupport(new Object[] {callback, value}, null, changeQuickRedirect, true, 5880,
                new Class[] {FetchCallback.class, Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] {callback, value}, null, changeQuickRedirect, true,
                    5880, new Class[] {FetchCallback.class, Object.class}, Void.TYPE);
            return;
        }
        // A null callback is ignored, so callers can pass an optional FetchCallback without
        // checking it first.
        if (callback == null) {
            return;
        }
        callback.onSuccess(value);
    }

    public static <T> void notifyFailure(FetchCallback<T> callback, int code, String message) {
        if (PatchProxy.isSupport(new Object[] {callback, Integer.valueOf(code), message}, null,
                changeQuickRedirect, true, 5881, new Class[] {FetchCallback.class, Integer.TYPE, String.class},
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] {callback, Integer.valueOf(code), message}, null,
                    changeQuickRedirect, true, 5881, new Class[] {FetchCallback.class, Integer.TYPE,
                            String.class}, Void.TYPE);
            return;
        }
        // Same null rule as notifySuccess; code and message reach onFail unchanged.
        if (callback == null) {
            return;
        }
        callback.onFail(code, message);
    }

}
