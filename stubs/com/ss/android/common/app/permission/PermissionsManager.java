/*
 * Stand-in for the maker's permission SDK (not served by any registry), written from the app's
 * callers: asks the system for the permissions not yet granted and tells each waiting action the
 * outcome once the activity passes the result on (notifyPermissionsChange).
 */
package com.ss.android.common.app.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.ss.android.common.dialog.AlertDialog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class PermissionsManager {
    /** Gives the dialog builder the app's explanation dialogs use. */
    public interface IAlertBuilder {
        AlertDialog.Builder getAlertDialogBuilder(Context context);
    }

    // Below 256: the app's activities pass on only results whose second byte is 0.
    private static final int REQUEST_CODE = 0x11;
    private static final PermissionsManager sInstance = new PermissionsManager();
    private static IAlertBuilder sAlertBuilder;

    private final List<Pending> mPending = new ArrayList<>();

    public static PermissionsManager getInstance() {
        return sInstance;
    }

    public static void setAlertBuilder(IAlertBuilder builder) {
        sAlertBuilder = builder;
    }

    public static IAlertBuilder getAlertBuilder() {
        return sAlertBuilder;
    }

    public boolean hasPermission(Context context, String permission) {
        return context != null && permission != null
                && ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public boolean hasAllPermissions(Context context, String[] permissions) {
        if (permissions == null) {
            return true;
        }
        for (String p : permissions) {
            if (!hasPermission(context, p)) {
                return false;
            }
        }
        return true;
    }

    public void requestPermissionsIfNecessaryForResult(Activity activity, Collection<String> permissions,
                                                       PermissionsResultAction action) {
        requestPermissionsIfNecessaryForResult(activity,
                permissions == null ? new String[0] : permissions.toArray(new String[0]), action);
    }

    /** Runs the action at once when all are granted; otherwise asks for the missing ones. */
    public synchronized void requestPermissionsIfNecessaryForResult(Activity activity, String[] permissions,
                                                                    PermissionsResultAction action) {
        if (activity == null) {
            return;
        }
        Set<String> missing = new LinkedHashSet<>();
        if (permissions != null) {
            for (String p : permissions) {
                if (p != null && !hasPermission(activity, p)) {
                    missing.add(p);
                }
            }
        }
        if (missing.isEmpty()) {
            if (action != null) {
                action.onGranted();
            }
            return;
        }
        if (action != null) {
            mPending.add(new Pending(missing, action));
        }
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE);
    }

    public void notifyPermissionsChange(Activity activity, String[] permissions, int[] grantResults) {
        notifyPermissionsChange(activity, permissions, grantResults, false);
    }

    /** Hands the system's answer to the waiting actions; an action is done once it is told. */
    public synchronized void notifyPermissionsChange(Activity activity, String[] permissions, int[] grantResults,
                                                     boolean showSelfDialog) {
        if (permissions == null || grantResults == null) {
            return;
        }
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            (grantResults[i] == PackageManager.PERMISSION_GRANTED ? granted : denied).add(permissions[i]);
        }
        for (Iterator<Pending> it = mPending.iterator(); it.hasNext(); ) {
            Pending pending = it.next();
            String deniedOne = null;
            for (String d : denied) {
                if (pending.permissions.contains(d)) {
                    deniedOne = d;
                    break;
                }
            }
            if (deniedOne != null) {
                it.remove();
                pending.action.onDenied(deniedOne);
                continue;
            }
            pending.permissions.removeAll(granted);
            if (pending.permissions.isEmpty()) {
                it.remove();
                pending.action.onGranted();
            }
        }
    }

    private static final class Pending {
        final Set<String> permissions;
        final PermissionsResultAction action;

        Pending(Set<String> permissions, PermissionsResultAction action) {
            this.permissions = new LinkedHashSet<>(permissions);
            this.action = action;
        }
    }

}
