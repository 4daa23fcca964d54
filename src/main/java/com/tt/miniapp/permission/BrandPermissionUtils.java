package com.tt.miniapp.permission;

import android.app.Activity;

import com.bytedance.bdp.AuthCallback;
import com.bytedance.bdp.BdpPermission;
import com.bytedance.bdp.PermissionCallback;
import com.bytedance.bdp.PermissionManager;
import com.tt.miniapp.AppbrandApplicationImpl;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Set;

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
}
