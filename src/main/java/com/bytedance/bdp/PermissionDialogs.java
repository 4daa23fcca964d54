/*
 * Builds the permission-request dialog, stores a per-app user-info grant flag in shared
 * preferences, and sends an analytics event when authorization fails. The three static methods
 * share no state; the dialog's two button listeners take the permission maps and the callback
 * built here.
 */
package com.bytedance.bdp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.SharedPreferences;

import com.bytedance.bdp.appbase.R;
import com.bytedance.bdp.appbase.base.event.EventFactory;
import com.bytedance.bdp.bdpbase.manager.BdpManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.LinkedHashMap;
import java.util.Set;

public class PermissionDialogs {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The set must hold Integer permission ids; any other element type fails with a
     * ClassCastException in the loop.
     */
    public static Dialog createPermissionDialog(BaseTask baseTask, Activity activity, Set set, LinkedHashMap linkedHashMap, PermissionCallback permissionCallback) {
        PermissionCallback permissionCallback2 = permissionCallback;
        if (PatchProxy.isSupport(new Object[]{baseTask, activity, set, linkedHashMap, permissionCallback2}, null, changeQuickRedirect, true, 3428, new Class[]{BaseTask.class, Activity.class, Set.class, LinkedHashMap.class, PermissionCallback.class}, Dialog.class)) {
            return (Dialog) PatchProxy.accessDispatch(new Object[]{baseTask, activity, set, linkedHashMap, permissionCallback2}, null, changeQuickRedirect, true, 3428, new Class[]{BaseTask.class, Activity.class, Set.class, LinkedHashMap.class, PermissionCallback.class}, Dialog.class);
        }
        // Every requested id starts as true here; both button listeners get this map together with
        // the caller's map and callback.
        LinkedHashMap<Integer, Boolean> linkedHashMap2 = new LinkedHashMap<>();
        StringBuffer stringBuffer = new StringBuffer();
        // Message lines follow the set's iteration order, one description per id. For ids whose
        // descriptions are A and B, the buffer becomes "A\nB\n" before trimming.
        for (Integer num : (Set<Integer>) set) {
            int intValue = num.intValue();
            linkedHashMap2.put(Integer.valueOf(intValue), true);
            stringBuffer.append(BdpPermission.of(intValue).getDescription());
            stringBuffer.append("\n");
        }
        // Dropping the last character removes only the trailing newline, giving "A\nB". An empty
        // set leaves length 0, so nothing is deleted and the message is empty.
        int length = stringBuffer.length();
        if (length > 0) {
            stringBuffer.deleteCharAt(length - 1);
        }
        // Because the dialog is not cancelable, back or outside taps do not dismiss it; the user
        // must press cancel or OK. The dialog is only created here, and the caller must show it.
        return new AlertDialog.Builder(activity).setTitle(R.string.bdpapp_m_permission_request).setMessage(stringBuffer.toString()).setCancelable(false).setNegativeButton(R.string.bdpapp_m_permission_cancel, new CancelClickListener(linkedHashMap2, linkedHashMap, permissionCallback2)).setPositiveButton(R.string.bdpapp_m_brand_permission_ok, new PermissionDialogListener(linkedHashMap2, linkedHashMap, permissionCallback2)).create();
    }

    /**
     * A null bool throws NullPointerException on unboxing before anything is written.
     */
    public static void saveUserInfoGrantState(AppInfo appInfo, Boolean bool) {
        if (PatchProxy.isSupport(new Object[]{appInfo, bool}, null, changeQuickRedirect, true, 3426, new Class[]{AppInfo.class, Boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{appInfo, bool}, null, changeQuickRedirect, true, 3426, new Class[]{AppInfo.class, Boolean.class}, Void.TYPE);
            return;
        }
        // Preferences come from the file "HostOptionPermissionDependImpl" under the application
        // obtained from AppContextService.
        SharedPreferences preferences = SharedPrefsProvider.getInstance().getSharedPreferences(BdpManager.getInst().getService(AppContextService.class).getApplication(), "HostOptionPermissionDependImpl");
        // The key is the app id followed by "UserInfoGrantState", so each app keeps its own flag;
        // commit writes synchronously on the calling thread.
        preferences.edit().putBoolean(appInfo.getAppId() + "UserInfoGrantState", bool.booleanValue()).commit();
    }

    public static void reportAuthFailure(AppInfo appInfo, String str, String str2) {
        if (PatchProxy.isSupport(new Object[]{appInfo, str, str2}, null, changeQuickRedirect, true, 3427, new Class[]{AppInfo.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{appInfo, str, str2}, null, changeQuickRedirect, true, 3427, new Class[]{AppInfo.class, String.class, String.class}, Void.TYPE);
            return;
        }
        // Sends "mp_auth_alert_result" with auth_type from str, fail_type from str2 and result
        // fixed to "fail".
        new EventFactory.EventHandle("mp_auth_alert_result", appInfo).addParam("auth_type", str).addParam("fail_type", str2).addParam("result", "fail").send();
    }
}
