/*
 * Stand-in for the maker's permission SDK (not served by any registry), written from the app's
 * callers: told once all asked permissions are granted, or about the first one denied.
 */
package com.ss.android.common.app.permission;

public abstract class PermissionsResultAction {
    public abstract void onGranted();

    public abstract void onDenied(String permission);
}
