/*
 * Declares the permission operations a concrete manager must supply on top of ApiBase bound to a
 * BaseTask: checks by name, type, or name and key, plus requests, resets, revocations and storing
 * a chosen state. Only two behaviors are concrete here: batch authorization defaults to on, and
 * getPermissionName maps integer request codes to scope names.
 */
package com.bytedance.bdp;

import com.bytedance.bdp.appbase.base.ApiBase;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Set;

public abstract class PermissionManager extends ApiBase<BaseTask> {

    public static ChangeQuickRedirect changeQuickRedirect;

    public abstract boolean hasPermission();

    public abstract boolean isGranted(String name);

    public abstract boolean isGrantedByType(int type);

    public abstract boolean isGrantedFor(String name, String key);

    public abstract void requestPermission(int type);

    public abstract void requestPermissions(Set<String> permissions, SimpleCallback callback);

    public abstract void resetPermission(int type);

    public abstract void revokePermission(int type);

    public abstract void storePermissionState(String name, Set<BdpPermission> permissions, LinkedHashMap<Integer, String> entries, PermissionCallback callback, HashMap<String, String> params);

    /** Several scopes may be asked for at once: the permission dialog shows a row for each. */
    public boolean isBatchAuthEnabled() {
        return true;
    }

    public PermissionManager(BaseTask task) {
        super(task);
    }

    /**
     * Codes without a case, such as 0, 18 or 19, fall to default and yield null, so callers must
     * handle null; -1 names a request covering several scopes.
     */
    public String getPermissionName(int requestAPI) {
        switch (requestAPI) {
            case -1:
                return "multiple";
            case 11:
                return "user_info";
            case 12:
                return "location";
            case 13:
                return "record";
            case 14:
                return "camera";
            case 15:
                return "address";
            case 16:
                return "phone_num";
            case 17:
                return "photo";
            case 20:
                return "subscribe_assistant";
            default:
                return null;
        }
    }
}
