package com.bytedance.bdp;

/**
 * Told once the system permissions asked for are all granted, or about the first one denied. A
 * caller overrides the events it takes: onGranted, onSuccess and onAuthorized are one event (each
 * hands on to the next), and onDenied, onFail and onSystemAuthDeny are the other.
 */
public abstract class SimpleCallback {
    public void onGranted() {
        onSuccess();
    }

    public void onSuccess() {
        onAuthorized();
    }

    public void onAuthorized() {
    }

    public void onDenied(String permission) {
        onFail(permission);
    }

    public void onFail(String permission) {
        onSystemAuthDeny(permission);
    }

    public void onSystemAuthDeny(String permission) {
    }
}
