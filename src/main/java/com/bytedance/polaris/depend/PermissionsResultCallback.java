package com.bytedance.polaris.depend;

/** Answer of a runtime permission request made through the foundation depend. */
public interface PermissionsResultCallback {
    void onGranted();

    void onDenied(String permission);
}
