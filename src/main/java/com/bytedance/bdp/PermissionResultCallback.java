/*
 * Finishes a media permission request after the Android system permission prompt. It takes the
 * permission type, the already-granted flag and the responder from the MediaAuthCallback it was
 * built with. Both outcomes report an auth-alert result only when the permission was not granted
 * beforehand, then answer the responder with false on denial and true on grant.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.miniapp.AppbrandApplicationImpl;
import com.tt.miniapp.permission.PermissionsResultAction;
import com.tt.miniapphost.AppBrandLogger;
import com.tt.miniapphost.util.ResourceUtils;

public class PermissionResultCallback extends PermissionsResultAction
{

    public static ChangeQuickRedirect changeQuickRedirect;
    final MediaAuthCallback callback;

    @Override
    public void onDenied(String permission)
    {
        if (PatchProxy.isSupport(new Object[] {
    permission
}, this, changeQuickRedirect, false, 0x210B, new Class[] {
    String.class
}, Void.TYPE))
        {
            PatchProxy.accessDispatch(new Object[] {
    permission
}, this, changeQuickRedirect, false, 0x210B, new Class[] {
    String.class
}, Void.TYPE);
            return;
        }
        if (!callback.alreadyGranted)
        {
            // "system_reject" marks a denial by the system, as opposed to "mp_reject" in
            // MediaAuthCallback.
            Logger2.reportAuthAlertFail(AppbrandApplicationImpl.getInst().getMiniAppContext().getService(PermissionManager.class).getPermissionName(callback.permissionType.getId()), "system_reject");
        }
        // Unlike the grant path, this call is not wrapped in a try, so an exception from the
        // responder propagates to the caller.
        callback.responder.onResponse(false);
    }

    @Override
    public void onGranted()
    {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 0x210A, new Class[0], Void.TYPE))
        {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 0x210A, new Class[0], Void.TYPE);
            return;
        }
        if (!callback.alreadyGranted)
        {
            Logger2.reportAuthAlertSuccess(AppbrandApplicationImpl.getInst().getMiniAppContext().getService(PermissionManager.class).getPermissionName(callback.permissionType.getId()));
        }
        // An exception from the responder is caught and logged under tag tma_MediaLoaderImpl as
        // initMediaRequestCallback(<name>):<exception>, and it is not rethrown.
        try
        {
            callback.responder.onResponse(true);
            return;
        }
        catch (Exception exception)
        {
            AppBrandLogger.e("tma_MediaLoaderImpl", (new StringBuilder("initMediaRequestCallback(")).append(callback.permissionType.getName()).append("):").append(exception).toString());
        }
    }

    /**
     * Package-private; MediaAuthCallback.onGranted creates it and passes itself in.
     */
    PermissionResultCallback(MediaAuthCallback permissioncallback)
    {
        super();
        callback = permissioncallback;
    }
}
