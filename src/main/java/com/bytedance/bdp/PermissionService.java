package com.bytedance.bdp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.bdp.appbase.base.event.EventFactory;
import com.bytedance.bdp.bdpbase.manager.BdpManager;
import com.tt.miniapp.permission.PermissionsManager;
import com.tt.miniapp.permission.PermissionsResultAction;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * A running app's scopes: what the user answered for each scope is stored per app and answers later
 * requests without asking again; scopes not yet answered are asked through the permission dialog
 * (the host's DialogProvider, else ModalDialogProvider) on the app's current activity; system
 * permissions are asked through that activity (PermissionsManager). The outcome of each dialog is
 * reported (mp_auth_alert_result) through revokePermission (allowed and granted by the system),
 * resetPermission (denied by the system) and requestPermission (denied in the dialog).
 */
public class PermissionService extends PermissionManager {
    static final String OK = "ok";
    static final String AUTH_DENY = "auth deny";
    private static final String EVENT_AUTH_RESULT = "mp_auth_alert_result";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public PermissionService(BaseTask task) {
        super(task);
    }

    private AppInfo appInfo() {
        return getContext().createTask();
    }

    private SharedPreferences store() {
        AppInfo info = appInfo();
        String appId = info == null || info.getAppId() == null ? "" : info.getAppId();
        return SharedPrefsProvider.getInstance().getSharedPreferences(getContext().getApplicationContext(),
                "bdp_permission_" + appId);
    }

    /** The stored answer of a scope: "ok", "auth deny", or null when the user was never asked. */
    private String storedAnswer(int type) {
        return store().getString(String.valueOf(type), null);
    }

    @Override
    public boolean hasPermission() {
        return store().getAll().containsValue(OK);
    }

    /** A scope by its name ("scope.camera"), granted by the user. */
    @Override
    public boolean isGranted(String name) {
        BdpPermission permission = BdpPermission.getByName(name);
        return permission != null && isGrantedByType(permission.getId());
    }

    @Override
    public boolean isGrantedByType(int type) {
        return OK.equals(storedAnswer(type));
    }

    /** No domain list is kept for the app here: every target is allowed. */
    @Override
    public boolean isGrantedFor(String name, String key) {
        return true;
    }

    @Override
    public void requestPermission(int type) {
        reportResult(type, "mp_reject");
    }

    @Override
    public void resetPermission(int type) {
        reportResult(type, "system_reject");
    }

    @Override
    public void revokePermission(int type) {
        reportResult(type, null);
    }

    private void reportResult(int type, String failType) {
        String name = getPermissionName(type);
        if (name == null) {
            return;
        }
        if (failType != null) {
            PermissionDialogs.reportAuthFailure(appInfo(), name, failType);
        } else {
            new EventFactory.EventHandle(EVENT_AUTH_RESULT, appInfo()).addParam("auth_type", name)
                    .addParam("result", "success").send();
        }
    }

    /** Asks the system through the app's current activity for the permissions not yet granted. */
    @Override
    public void requestPermissions(Set<String> permissions, final SimpleCallback callback) {
        Activity activity = getContext().getCurrentActivity();
        if (activity == null) {
            Context context = getContext().getApplicationContext();
            for (String permission : permissions) {
                if (!PermissionsManager.getInstance().hasPermission(context, permission)) {
                    callback.onDenied(permission);
                    return;
                }
            }
            callback.onGranted();
            return;
        }
        PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(activity, permissions,
                new PermissionsResultAction() {
                    @Override
                    public void onGranted() {
                        callback.onGranted();
                    }

                    @Override
                    public void onDenied(String permission) {
                        callback.onDenied(permission);
                    }
                });
    }

    /**
     * Answers each scope in permissions into results: stored answers at once, the others through
     * the permission dialog, whose answers are stored. The callback gets the whole map (onResult).
     * Without an activity to ask on, unanswered scopes are denied and nothing is stored.
     */
    @Override
    public void storePermissionState(String name, Set<BdpPermission> permissions,
                                     final LinkedHashMap<Integer, String> results, final PermissionCallback callback,
                                     final HashMap<String, String> params) {
        final Set<Integer> ask = new LinkedHashSet<>();
        for (BdpPermission permission : permissions) {
            String stored = storedAnswer(permission.getId());
            if (stored != null) {
                results.put(permission.getId(), stored);
            } else {
                ask.add(permission.getId());
            }
        }
        if (ask.isEmpty()) {
            callback.onResult(results);
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Activity activity = getContext().getCurrentActivity();
                if (activity == null || activity.isFinishing()) {
                    for (Integer id : ask) {
                        results.put(id, AUTH_DENY);
                    }
                    callback.onResult(results);
                    return;
                }
                DialogProvider provider = BdpManager.getInst().getService(DialogProvider.class);
                if (provider == null) {
                    provider = new ModalDialogProvider();
                }
                Dialog dialog = provider.createDialog(getContext(), activity, ask, results, new PermissionCallback() {
                    @Override
                    public void onResult(LinkedHashMap<Integer, String> answers) {
                        SharedPreferences.Editor editor = store().edit();
                        for (Map.Entry<Integer, String> answer : answers.entrySet()) {
                            if (ask.contains(answer.getKey())) {
                                editor.putString(String.valueOf(answer.getKey()), answer.getValue());
                            }
                        }
                        editor.apply();
                        callback.onResult(answers);
                    }
                }, params);
                dialog.show();
            }
        });
    }
}
