/*
 * Relays the outcome of a permission request back to a WebFileChooser. The chooser and a Uri are
 * fixed at construction. Whichever of onGranted or onDenied runs calls the static
 * WebFileChooser.onPermissionResult with that chooser, passing the Uri on grant and null on
 * denial.
 */
package com.bytedance.bdp;

import android.net.Uri;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.miniapp.permission.PermissionsResultAction;

public class UriPermissionCallback extends PermissionsResultAction {
    public static ChangeQuickRedirect changeQuickRedirect;
    final WebFileChooser owner;
    final Uri uri;

    /**
     * The constructor is package-private, so only classes in com.bytedance.bdp can create this
     * callback.
     */
    UriPermissionCallback(WebFileChooser webFileChooser, Uri uri) {
        this.owner = webFileChooser;
        this.uri = uri;
    }

    @Override
    public void onGranted() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6753, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6753, new Class[0], Void.TYPE);
        } else {
            WebFileChooser.onPermissionResult(this.owner, this.uri);
        }
    }

    @Override
    public void onDenied(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, 6754, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, 6754, new Class[]{String.class}, Void.TYPE);
        } else {
            // The denial reason in str is not passed on. A null Uri is the only sign to the
            // chooser that permission was refused.
            WebFileChooser.onPermissionResult(this.owner, null);
        }
    }
}
