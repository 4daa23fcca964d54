package com.bytedance.bdp;

import java.util.LinkedHashMap;

/**
 * Told how the user answered the permission dialog, as a map of scope id to "ok" or "auth deny".
 * onResult is the dialog's raw answer; the permission manager then calls onSuccess when the user
 * allowed at least one scope (the caller goes on to the system permissions) and onFailure when the
 * user denied them all. An implementation overrides the names it takes: onSuccess,
 * requestSysPermissions, onRequestPermissions and checkAndRequest are one event (each hands on to
 * the next), and onFailure, onPermissionsChecked, onCheckResult and onRequestResult are the other.
 */
public interface PermissionCallback {
    default void onResult(LinkedHashMap<Integer, String> results) {
        if (results.containsValue("ok")) {
            onSuccess(results);
        } else {
            onFailure(results);
        }
    }

    default void onSuccess(LinkedHashMap<Integer, String> results) {
        requestSysPermissions(results);
    }

    default void requestSysPermissions(LinkedHashMap<Integer, String> results) {
        onRequestPermissions(results);
    }

    default void onRequestPermissions(LinkedHashMap<Integer, String> results) {
        checkAndRequest(results);
    }

    default void checkAndRequest(LinkedHashMap<Integer, String> results) {
    }

    default void onFailure(LinkedHashMap<Integer, String> results) {
        onPermissionsChecked(results);
    }

    default void onPermissionsChecked(LinkedHashMap<Integer, String> results) {
        onCheckResult(results);
    }

    default void onCheckResult(LinkedHashMap<Integer, String> results) {
        onRequestResult(results);
    }

    default void onRequestResult(LinkedHashMap<Integer, String> results) {
    }
}
