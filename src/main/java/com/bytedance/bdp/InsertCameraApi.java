/*
 * Handles the insertCamera call from a web view by requesting two permissions in turn: first the
 * app-level camera permission through BrandPermissionUtils, then the Android CAMERA system
 * permission through PermissionsManager. A CameraInsertTask with a fresh view id is posted to the
 * main handler only when both are granted. Each failure path reports through invokeCallback with a
 * result built by Logger2: code 101 when there is no current activity, and 104 for either denial.
 * handle itself returns an empty string at once, and the outcome arrives later through the
 * callbacks.
 */
package com.bytedance.bdp;

import android.app.Activity;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.miniapp.WebViewManager;
import com.tt.miniapp.permission.BrandPermissionUtils;
import com.tt.miniapp.permission.PermissionsManager;
import com.tt.miniapp.permission.PermissionsResultAction;
import com.tt.miniapphost.AppbrandContext;

import java.util.HashSet;
import java.util.LinkedHashMap;

public class InsertCameraApi extends BaseWebApiHandler {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public String getApiName() {
        return "insertCamera";
    }

    public InsertCameraApi(WebViewManager.WebViewHolder webViewHolder, String str, int i) {
        super(webViewHolder, str, i);
    }

    @Override
    public String handle() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5948, new Class[0], String.class)) {
            Activity activity = AppbrandContext.getInst().getCurrentActivity();
            // Permission prompts need an activity, so without a current one the call ends here
            // with code 101 and no request is made.
            if (activity == null) {
                invokeCallback(Logger2.buildApiCallResult("insertCamera", "activity is null", 101));
                return "";
            }
            // The set holds only the app-level BdpPermission.CAMERA; an empty LinkedHashMap and a
            // null final argument are passed along with it.
            HashSet miniAppPermission = new HashSet<>();
            miniAppPermission.add(BdpPermission.CAMERA);
            BrandPermissionUtils.requestPermissions(activity, miniAppPermission, new LinkedHashMap(), new AuthCallback() {

                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onGranted(LinkedHashMap<Integer, String> linkedHashMap) {
                    if (!PatchProxy.isSupport(new Object[]{linkedHashMap}, this, changeQuickRedirect, false, 5949, new Class[]{LinkedHashMap.class}, Void.TYPE)) {
                        // The system permission is requested only after the app-level grant, so a
                        // user who refuses the first prompt never sees the Android permission
                        // dialog.
                        HashSet<String> systemPermission = new HashSet<>();
                        systemPermission.add("android.permission.CAMERA");
                        PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(activity, systemPermission, new PermissionsResultAction() {

                            public static ChangeQuickRedirect changeQuickRedirect;

                            public void onGranted() {
                                if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5951, new Class[0], Void.TYPE)) {
                                    // The task is posted to AppbrandContext.mainHandler rather
                                    // than run inline, and View.generateViewId supplies a new id
                                    // that does not clash with generated resource ids.
                                    AppbrandContext.mainHandler.post(new CameraInsertTask(InsertCameraApi.this, View.generateViewId()));
                                    return;
                                }
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5951, new Class[0], Void.TYPE);
                            }

                            @Override
                            public void onDenied(String str) {
                                if (!PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, 5952, new Class[]{String.class}, Void.TYPE)) {
                                    // The denied permission name in str is left out of the result;
                                    // both denial paths use code 104 and differ only in their
                                    // message text.
                                    InsertCameraApi.this.invokeCallback(Logger2.buildApiCallResult("insertCamera", "system auth deny", 104));
                                } else {
                                    PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, 5952, new Class[]{String.class}, Void.TYPE);
                                }
                            }
                        });
                    } else {
                        PatchProxy.accessDispatch(new Object[]{linkedHashMap}, this, changeQuickRedirect, false, 5949, new Class[]{LinkedHashMap.class}, Void.TYPE);
                    }
                }

                @Override
                public void onDenied(LinkedHashMap<Integer, String> linkedHashMap) {
                    if (!PatchProxy.isSupport(new Object[]{linkedHashMap}, this, changeQuickRedirect, false, 5950, new Class[]{LinkedHashMap.class}, Void.TYPE)) {
                        InsertCameraApi.this.invokeCallback(Logger2.buildApiCallResult("insertCamera", "auth deny", 104));
                    } else {
                        PatchProxy.accessDispatch(new Object[]{linkedHashMap}, this, changeQuickRedirect, false, 5950, new Class[]{LinkedHashMap.class}, Void.TYPE);
                    }
                }
            }, null);
            // Returns before any permission result arrives, so the caller receives an empty string
            // while the callbacks above deliver the outcome.
            return "";
        }
        return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5948, new Class[0], String.class);
    }
}
