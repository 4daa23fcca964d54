/*
 * Sets a string value on a native input view of the current page and moves its cursor.
 * handleCallback finds the view through the application's WebViewManager, then the current render,
 * then that render's native view manager by id. It reports failure with code 1 at the first step
 * that finds nothing. The text and cursor change is posted to the main thread, and only when the
 * new value differs from what the view already holds.
 */
package com.bytedance.bdp;

import android.text.TextUtils;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.frontendapiinterface.WebRender;
import com.tt.miniapp.AppbrandApplicationImpl;
import com.tt.miniapp.WebViewManager;
import com.tt.miniapp.component.nativeview.Input;

public class SetInputValueHandler extends AbstractContextHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    public SetInputValueHandler(BaseAppContext appContext) {
        super(appContext);
    }

    @Override
    public void handleCallback(int nativeViewID, int selectionEnd, String value, ServiceCallback callback) {
        // When PatchProxy reports a patch for this method, the call goes to accessDispatch in the
        // else branch and none of the lookups run; the posted runnable has the same guard.
        if (!PatchProxy.isSupport(new Object[]{new Integer(nativeViewID), new Integer(selectionEnd), value, callback}, this, changeQuickRedirect, false, 7172, new Class[]{Integer.TYPE, Integer.TYPE, String.class, ServiceCallback.class}, Void.TYPE)) {
            WebViewManager manager = AppbrandApplicationImpl.getInst().getWebViewManager();
            if (manager == null) {
                callback.onFailed(1, "Can't find web view manager.");
                return;
            }
            WebRender render = manager.getCurrentIRender();
            if (render == null) {
                callback.onFailed(1, "Can't find current render.");
                return;
            }
            View view = render.getNativeViewManager().getView(nativeViewID);
            // Any view that is not an Input, including null for an unknown id, ends in the
            // target-view failure below.
            if (view instanceof Input) {
                Input inputView = (Input) view;
                // An equal value skips the update, so the cursor is left where it is, yet success
                // is still reported.
                if (!TextUtils.equals(inputView.getValue(), value)) {
                    ThreadUtils.postOnMain(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7173, new Class[0], Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7173, new Class[0], Void.TYPE);
                                return;
                            }
                            inputView.setValue(value);
                            // A selectionEnd of -1 puts the cursor after the last character; any
                            // other value is passed to setSelection unchanged.
                            if (selectionEnd != -1) {
                                inputView.setSelection(selectionEnd);
                            } else {
                                inputView.setSelection(inputView.getText().length());
                            }
                        }
                    }, true);
                }
                // Success is reported as soon as the runnable is handed to postOnMain, not from
                // inside it, so the callback does not confirm that setValue has run.
                callback.onSuccess();
                return;
            }
            callback.onFailed(1, "Can't find target view.");
        } else {
            PatchProxy.accessDispatch(new Object[]{new Integer(nativeViewID), new Integer(selectionEnd), value, callback}, this, changeQuickRedirect, false, 7172, new Class[]{Integer.TYPE, Integer.TYPE, String.class, ServiceCallback.class}, Void.TYPE);
        }
    }
}
