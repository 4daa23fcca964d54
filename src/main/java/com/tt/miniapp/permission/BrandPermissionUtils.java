package com.tt.miniapp.permission;

import android.app.Activity;

import com.bytedance.bdp.AuthCallback;
import com.bytedance.bdp.BdpPermission;
import com.bytedance.bdp.PermissionCallback;
import com.bytedance.bdp.PermissionManager;
import com.tt.miniapp.AppbrandApplicationImpl;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The running mini app's scopes as a native view or API asks for them: the app's permission manager
 * answers from the stored answers or through its permission dialog (on the app's current activity,
 * the one the caller passes), and the callback hears onGranted when every scope asked for is
 * allowed, else onDenied, with the answer of each scope.
 */
public final class BrandPermissionUtils {
    private BrandPermissionUtils() {
    }

    public static void requestPermissions(Activity activity, Set<BdpPermission> permissions,
                                          LinkedHashMap<Integer, String> results, final AuthCallback callback,
                                          HashMap<String, String> params) {
        final Set<BdpPermission> asked = permissions;
        AppbrandApplicationImpl.getInst().getMiniAppContext().getService(PermissionManager.class)
                .storePermissionState("requestPermissions", permissions, results, new PermissionCallback() {
                    @Override
                    public void onResult(LinkedHashMap<Integer, String> answers) {
                        for (BdpPermission permission : asked) {
                            if (!"ok".equals(answers.get(permission.getId()))) {
                                callback.onDenied(answers);
                                return;
                            }
                        }
                        callback.onGranted(answers);
                    }
                }, params);
    }

    private static final Map<Integer, Boolean> permissionStates = new TreeMap<>();

    /** What a permission report is about: the app's permission settings page. */
    public enum BrandPermission {
        AUTH_SETTING(0);

        public final int permissionId;

        BrandPermission(int permissionId) {
            this.permissionId = permissionId;
        }
    }

    /** The user's answer for a scope (a BdpPermission id), as the permission settings page changed it. */
    public static synchronized void setPermissionState(int permissionId, boolean granted) {
        permissionStates.put(permissionId, granted);
    }

    /** The user's answer for a scope (a BdpPermission id); defaultGranted while none was given. */
    public static synchronized boolean isGranted(int permissionId, boolean defaultGranted) {
        Boolean granted = permissionStates.get(permissionId);
        return granted == null ? defaultGranted : granted;
    }

    /** A report of the scopes' answers, about that permission (asked for now or not). */
    public static synchronized JSONObject buildPermissionReport(int permissionId, boolean requested) {
        JSONObject report = new JSONObject();
        try {
            report.put("permission", permissionId);
            report.put("requested", requested);
            JSONObject states = new JSONObject();
            for (Map.Entry<Integer, Boolean> entry : permissionStates.entrySet()) {
                states.put(String.valueOf(entry.getKey()), entry.getValue());
            }
            report.put("states", states);
        } catch (JSONException e) {
            // keys are never null
        }
        return report;
    }
}
