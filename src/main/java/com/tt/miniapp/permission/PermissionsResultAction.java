package com.tt.miniapp.permission;

/**
 * Told once the system permissions a mini app asked for are all granted, or about the first one
 * denied. The app's own permission manager answers it, so a result an activity passes on reaches
 * the runtime's requests too.
 */
public abstract class PermissionsResultAction extends com.ss.android.common.app.permission.PermissionsResultAction {
}
