/*
 * Stand-in for the maker's permission SDK (not served by any registry), written from the app's
 * callers.
 */
package com.ss.android.common.app.permission;

public final class PermissionActivityCompat {
    private PermissionActivityCompat() {
    }

    /** Receives the result of a permission request. */
    public interface OnRequestPermissionsResultCallback {
        void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    }
}
