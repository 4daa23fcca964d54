package com.tt.miniapp.permission;

import android.app.Activity;
import android.content.Context;

import java.util.Collection;

/**
 * The runtime's system permission requests. They go through the app's permission manager: granted
 * ones answer at once, the others are asked through the activity, whose onRequestPermissionsResult
 * passes the answer on (notifyPermissionsChange).
 */
public final class PermissionsManager {
    private static final PermissionsManager INSTANCE = new PermissionsManager();

    private PermissionsManager() {
    }

    public static PermissionsManager getInstance() {
        return INSTANCE;
    }

    private static com.ss.android.common.app.permission.PermissionsManager app() {
        return com.ss.android.common.app.permission.PermissionsManager.getInstance();
    }

    public boolean hasPermission(Context context, String permission) {
        return app().hasPermission(context, permission);
    }

    public void requestPermissionsIfNecessaryForResult(Activity activity, Collection<String> permissions,
                                                       PermissionsResultAction action) {
        app().requestPermissionsIfNecessaryForResult(activity, permissions, action);
    }

    public void notifyPermissionsChange(Activity activity, String[] permissions, int[] grantResults) {
        app().notifyPermissionsChange(activity, permissions, grantResults);
    }
}
