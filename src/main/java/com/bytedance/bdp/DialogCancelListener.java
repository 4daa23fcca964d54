/*
 * Passes a dialog's cancel event on to its ShareController by calling onDialogCancel. The
 * cancelled DialogInterface is not consulted except when handed to a patch.
 */
package com.bytedance.bdp;

import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DialogCancelListener implements DialogInterface.OnCancelListener
{
    public static ChangeQuickRedirect changeQuickRedirect;
    final ShareController owner;
    
    DialogCancelListener(final ShareController owner) {
        this.owner = owner;
    }
    
    @Override
    public void onCancel(final DialogInterface dialogInterface) {
        // When a Robust patch is installed for this method, the patch handles the cancel instead.
        if (PatchProxy.isSupport(new Object[]{dialogInterface}, this, changeQuickRedirect, false, 3373,
                new Class[]{DialogInterface.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{dialogInterface}, this, changeQuickRedirect, false, 3373,
                    new Class[]{DialogInterface.class}, void.class);
            return;
        }
        this.owner.onDialogCancel();
    }
}
