/*
 * Publishes plugin lifecycle results as broadcasts restricted to the app's own package. Every
 * report overload fills in null for the missing duration map or error message and ends in the
 * five-argument form, which builds an Intent with ACTION_REPORTER and extras for status,
 * packageName, versionCode, message and a JSON string of durations. The nested classes group
 * status codes by phase: install, resolve and load sit at 10000, 20000 and 30000, with START,
 * SUCCESS and failures told apart by the thousands digit, so 12003 is an install failure. The
 * broadcast is sent through PluginApplication.getAppContext, so that context must be set before
 * any report.
 */
package com.bytedance.frameworks.plugin;

import android.content.Intent;
import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

import org.json.JSONObject;

/**
 * Mira 广播回调接口
 */
public class PluginReporter {

    /**
     * 上报Action ，供Mira调用
     */
    public static final String ACTION_REPORTER = "com.bytedance.frameworks.plugin.ACTION_REPORTER";

    /**
     * Install phase: START is 10000, SUCCESS is 11000, and failures start at 12000, where 12000 is
     * the unspecified error and 12001 to 12006 name particular causes.
     */
    public final static class InstallStatusCode {
        public final static int INSTALL_START = 10000;

        public final static int INSTALL_SUCCESS = 11000;

        public final static int INSTALL_UNKNOWN_ERROR = 12000;
        public final static int INSTALL_SIGNATURES_NOT_MATCH = 12001;
        public final static int INSTALL_PERMISSION_NOT_MATCH = 12002;
        public final static int INSTALL_COPY_APK_FAILED = 12003;
        public final static int INSTALL_COPY_SO_FAILED = 12004;
        public final static int INSTALL_MULTIDEX_FAILED = 12005;
        public final static int INSTALL_DEX_OPT_FAILED = 12006;
    }

    /**
     * Same layout as the install codes, with only one failure code, 22000.
     */
    public final static class ResolveStatusCode {
        public final static int RESOLVE_START = 20000;

        public final static int RESOLVE_SUCCESS = 21000;

        public final static int RESOLVE_UNKNOWN_ERROR = 22000;

    }

    /**
     * Load phase: failures run from 32000, the unspecified one, up to 32009.
     */
    public final static class LoadStatusCode {
        public final static int LOAD_START = 30000;

        public final static int LOAD_SUCCESS = 31000;

        public final static int LOAD_UNKNOWN_ERROR = 32000;
        public final static int LOAD_APPLICATION_NULL = 32001;
        public final static int LOAD_ACTIVITY_THREAD_NULL = 32002;
        public final static int LOAD_PACKAGES_NULL = 32003;
        public final static int LOAD_ALREADY_CONTAINS_PACKAGE = 32004;
        public final static int LOAD_LOADEDAPK_NULL = 32005;
        public final static int LOAD_LOADEDAPK_APPLICATION_NOT_NULL = 32006;
        public final static int LOAD_INSTALL_CONTENT_PROVIDER_FAIL = 32007;
        public final static int LOAD_CALL_APPLICATION_ON_CREATE_FAIL = 32008;
        public final static int LOAD_SOURCE_DIR_NULL = 32009;
    }

    /**
     * Key names offered for the duration map; the reporting code copies any String key from the
     * map, not only these.
     */
    public static final String RESOLVE_DURATION_KEY = "RESOLVE_DURATION";
    public static final String INSTALL_DURATION_KEY = "INSTALL_DURATION";
    public static final String LOAD_DURATION_KEY = "LOAD_DURATION";
    public static final String WAIT_INSTALL_DURATION_KEY = "WAIT_INSTALL_DURATION";
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void report(String packageName, int versionCode, int status) {
        if (PatchProxy.isSupport(new Object[]{packageName, new Integer(versionCode), new Integer(status)}, null, changeQuickRedirect, true, 11846, new Class[]{String.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{packageName, new Integer(versionCode), new Integer(status)}, null, changeQuickRedirect, true, 11846, new Class[]{String.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Passes no durations and no message, so the receiver gets "{}" as duration and null as
        // message.
        report(packageName, versionCode, status, null, null);
    }

    public static void report(String packageName, int versionCode, int status, Map<String, Long> duration) {
        if (PatchProxy.isSupport(new Object[]{packageName, new Integer(versionCode), new Integer(status), duration}, null, changeQuickRedirect, true, 11847, new Class[]{String.class, Integer.TYPE, Integer.TYPE, Map.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{packageName, new Integer(versionCode), new Integer(status), duration}, null, changeQuickRedirect, true, 11847, new Class[]{String.class, Integer.TYPE, Integer.TYPE, Map.class}, Void.TYPE);
            return;
        }
        report(packageName, versionCode, status, duration, null);
    }

    public static void report(String packageName, int versionCode, int status, Map<String, Long> duration, String errMessage) {
        if (PatchProxy.isSupport(new Object[]{packageName, new Integer(versionCode), new Integer(status), duration, errMessage}, null, changeQuickRedirect, true, 11848, new Class[]{String.class, Integer.TYPE, Integer.TYPE, Map.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{packageName, new Integer(versionCode), new Integer(status), duration, errMessage}, null, changeQuickRedirect, true, 11848, new Class[]{String.class, Integer.TYPE, Integer.TYPE, Map.class, String.class}, Void.TYPE);
            return;
        }
        final Intent intent = new Intent();
        intent.setAction(ACTION_REPORTER);
        final Bundle bundle = new Bundle();
        // A null errMessage is stored as-is, so a receiver reading message may get null.
        bundle.putInt("status", status);
        bundle.putString("packageName", packageName);
        bundle.putInt("versionCode", versionCode);
        bundle.putString("message", errMessage);
        try {
            final JSONObject jsonObject = new JSONObject();
            // With a null map the extra is "{}"; a map holding RESOLVE_DURATION=120 gives
            // {"RESOLVE_DURATION":120}, and a key whose value is null is left out because
            // JSONObject.put with null removes the key.
            if (duration != null) {
                for (String key : duration.keySet()) {
                    jsonObject.put(key, duration.get(key));
                }
            }
            bundle.putString("duration", jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        intent.putExtras(bundle);
        // setPackage limits delivery to receivers in this app's package; getAppContext must not be
        // null here, or this line throws NullPointerException.
        intent.setPackage(PluginApplication.getAppContext().getPackageName());
        PluginApplication.getAppContext().sendBroadcast(intent);
    }
}
