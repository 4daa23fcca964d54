/*
 * Receives the answer to the app-level authorization request for one media permission. On a grant
 * it asks PermissionsManager for the single Android permission and passes itself to a
 * PermissionResultCallback, which reads these fields to finish the request. On a denial it reports
 * an mp_reject failure, unless the permission was already granted, and answers the MediaLoader
 * responder with false.
 */
package com.bytedance.bdp;

import com.he.MediaLoader;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.miniapp.AppbrandApplicationImpl;
import com.tt.miniapp.permission.PermissionsManager;

import java.util.HashSet;
import java.util.LinkedHashMap;

public class MediaAuthCallback
    implements AuthCallback
{

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Records whether the permission was already granted when the request started; when it is
     * true, both the denial path and the system-result paths skip the auth-alert report.
     */
    final boolean alreadyGranted;
    final PermissionMediaLoader loader;
    final String permissionName;
    final BdpPermission permissionType;
    final MediaLoader.Responder responder;

    @Override
    public void onGranted(LinkedHashMap<Integer, String> linkedhashmap)
    {
        if (PatchProxy.isSupport(new Object[] {
    linkedhashmap
}, this, changeQuickRedirect, false, 0x2108, new Class[] {
    LinkedHashMap.class
}, Void.TYPE))
        {
            PatchProxy.accessDispatch(new Object[] {
    linkedhashmap
}, this, changeQuickRedirect, false, 0x2108, new Class[] {
    LinkedHashMap.class
}, Void.TYPE);
        } else
        {
            HashSet<String> permissions = new HashSet<>();
            permissions.add(permissionName);
            // The responder is not answered here; PermissionResultCallback answers it once the
            // system request finishes. The map argument is not used.
            PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(loader.activity, permissions, new PermissionResultCallback(this));
            return;
        }
    }

    @Override
    public void onDenied(LinkedHashMap<Integer, String> linkedhashmap)
    {
        if (PatchProxy.isSupport(new Object[] {
    linkedhashmap
}, this, changeQuickRedirect, false, 0x2109, new Class[] {
    LinkedHashMap.class
}, Void.TYPE))
        {
            PatchProxy.accessDispatch(new Object[] {
    linkedhashmap
}, this, changeQuickRedirect, false, 0x2109, new Class[] {
    LinkedHashMap.class
}, Void.TYPE);
            return;
        }
        if (!alreadyGranted)
        {
            Logger2.reportAuthAlertFail(AppbrandApplicationImpl.getInst().getMiniAppContext().getService(PermissionManager.class).getPermissionName(permissionType.getId()), "mp_reject");
        }
        // Runs whatever alreadyGranted holds, so every denial that reaches this point answers the
        // responder with false.
        responder.onResponse(false);
    }

    MediaAuthCallback(PermissionMediaLoader permissionmedialoader, String permission, boolean granted, BdpPermission type, MediaLoader.Responder responder1)
    {
        loader = permissionmedialoader;
        permissionName = permission;
        alreadyGranted = granted;
        permissionType = type;
        responder = responder1;
    }
}
