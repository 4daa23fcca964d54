package com.bytedance.bdp;

import java.util.LinkedHashMap;

/**
 * Receives the outcome of an authorization: the permissions granted or denied (by index and
 * name), or, for an account authorization, success, failure or an invalid session. An
 * implementation overrides the events it takes; onGranted and onAuthSuccess, onDenied and
 * onAuthDeny are the same events (each hands on to the other).
 */
public interface AuthCallback {
    default void onGranted(LinkedHashMap<Integer, String> permissions) {
        onAuthSuccess(permissions);
    }

    default void onAuthSuccess(LinkedHashMap<Integer, String> permissions) {
        onGranted(permissions);
    }

    default void onDenied(LinkedHashMap<Integer, String> permissions) {
        onAuthDeny(permissions);
    }

    default void onAuthDeny(LinkedHashMap<Integer, String> permissions) {
        onDenied(permissions);
    }

    default void onSuccess() {
    }

    default void onException(Throwable throwable) {
    }

    default void onSessionInvalid(String session, String aId, String appId) {
    }

    default void onResultEmpty() {
    }

    default void onRequestFailed(String errorMessage, int errorCode) {
    }
}
