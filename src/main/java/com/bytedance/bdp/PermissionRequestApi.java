/*
 * Auth API that turns permission and authorization requests into dialogs on the current Activity.
 * requestPermissions shows an action sheet built from the given permission strings, and
 * requestAuth shows a modal dialog with a title, content and button texts. Dialog results are
 * passed one-to-one to the caller's callback through anonymous adapters. When no Activity is
 * available, each method reports the text "activity == null" through the callback and shows
 * nothing.
 */
package com.bytedance.bdp;

import android.app.Activity;

import com.bytedance.bdp.appbase.base.ApiContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PermissionRequestApi extends BaseAuthApi {
    public static ChangeQuickRedirect changeQuickRedirect;

    public PermissionRequestApi(ApiContext context) {
        super(context);
    }

    @Override
    public void requestPermissions(String[] permissions, final PermissionCallback callback) {
        // When PatchProxy reports a replacement for this method, the call is dispatched there and
        // the body below never runs; every proxied method in this file follows the same pattern.
        if (PatchProxy.isSupport(new Object[]{permissions, callback}, this, changeQuickRedirect, false, 4941,
                new Class[]{String[].class, PermissionCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{permissions, callback}, this, changeQuickRedirect, false, 4941,
                    new Class[]{String[].class, PermissionCallback.class}, Void.TYPE);
            return;
        }
        // The dialog needs an Activity to attach to, so a null current Activity ends the request
        // here after the callback is notified.
        Activity activity = getApiContext().getCurrentActivity();
        if (activity == null) {
            // The failure goes through onSelectedText rather than onCancel, so callers see the
            // reason text instead of a cancel event.
            callback.onSelectedText("activity == null");
            return;
        }

        // The anonymous adapter holds no state of its own and only relays onSelected and onCancel
        // to the caller's callback.
        DialogUtils.showActionSheet(activity, permissions, new DialogUtils.SelectCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSelected(int index) {
                if (PatchProxy.isSupport(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 4943,
                        new Class[]{Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 4943,
                            new Class[]{Integer.TYPE}, Void.TYPE);
                    return;
                }
                // The index is passed on without any bounds check against the permissions array.
                callback.onSelected(index);
            }

            @Override
            public void onCancel() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4944, new Class[0],
                        Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4944, new Class[0],
                            Void.TYPE);
                    return;
                }
                callback.onCancel();
            }
        });
    }

    @Override
    public void requestAuth(String title, String content, String cancelText, String cancelColor,
                            String confirmText, String confirmColor, final AuthCallback callback) {
        if (PatchProxy.isSupport(
                new Object[]{title, content, cancelText, cancelColor, confirmText, confirmColor, callback},
                this, changeQuickRedirect, false, 4942,
                new Class[]{String.class, String.class, String.class, String.class, String.class, String.class,
                        AuthCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(
                    new Object[]{title, content, cancelText, cancelColor, confirmText, confirmColor, callback}, this,
                    changeQuickRedirect, false, 4942,
                    new Class[]{String.class, String.class, String.class, String.class, String.class, String.class,
                            AuthCallback.class}, Void.TYPE);
            return;
        }
        Activity activity = getApiContext().getCurrentActivity();
        if (activity == null) {
            // A missing Activity is reported through onConfirmWithText, not onCancel, so a caller
            // must handle this path separately from a dismissed dialog.
            callback.onConfirmWithText("activity == null");
            return;
        }

        // onShow does nothing, so callback.onCancel is reached only through cancel().
        // The trailing arguments pass confirmText before cancelText, the reverse of this method's
        // parameter order.
        DialogUtils.showModalDialog(activity, new DialogUtils.ModalCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onConfirm() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4945, new Class[0],
                        Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4945, new Class[0],
                            Void.TYPE);
                    return;
                }
                // Confirm maps straight to callback.onConfirm with no text, unlike the no-Activity
                // path above.
                callback.onConfirm();
            }

            @Override
            public void onShow() {

            }


            @Override
            public void cancel() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4946, new Class[0],
                        Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4946, new Class[0],
                            Void.TYPE);
                    return;
                }
                callback.onCancel();
            }

        }, title, content, confirmText, cancelText);
    }
}
