/*
 * Serves the setCameraZoom web API. It needs a current activity, then passes an app-level camera
 * permission check and the Android runtime camera permission, and only then parses the JSON params
 * and applies a clamped zoom to the native camera view with the given id. handle returns an empty
 * string at once, or defers to a Robust patch if one is registered. Errors reach the caller later
 * through invokeCallback with a code, and on success the bridge is handed to the camera's setZoom
 * instead.
 */
package com.bytedance.bdp;

import android.app.Activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.miniapp.WebViewManager;
import com.tt.miniapp.component.nativeview.camera.Camera;
import com.tt.miniapp.permission.BrandPermissionUtils;
import com.tt.miniapp.permission.PermissionsManager;
import com.tt.miniapp.permission.PermissionsResultAction;
import com.tt.miniapphost.AppbrandContext;

import java.util.HashSet;
import java.util.LinkedHashMap;

import org.json.JSONObject;

public class CameraZoomBridge extends BaseWebApiHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    public CameraZoomBridge(WebViewManager.Render render, String params, int callbackId) {
        super(render, params, callbackId);
    }

    @Override
    public String getApiName() {
        return "setCameraZoom";
    }

    @Override
    public String handle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6636, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6636, new Class[0], String.class);
        }
        final Activity currentActivity = AppbrandContext.getInst().getCurrentActivity();
        // Without an activity no permission prompt can be shown, so the call fails at once with
        // code 101.
        if (currentActivity == null) {
            invokeCallback(Logger2.buildApiCallResult("setCameraZoom", "activity is null", 101));
            return "";
        }
        HashSet hashSet = new HashSet();
        hashSet.add(BdpPermission.CAMERA);
        // The two permission stages run in sequence: this app-level check first, then the system
        // check started from onGranted. A denial at either stage reports code 104, and only the
        // message tells them apart.
        BrandPermissionUtils.requestPermissions(currentActivity, hashSet, new LinkedHashMap(), new AuthCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onGranted(LinkedHashMap<Integer, String> linkedHashMap) {
                if (PatchProxy.isSupport(new Object[]{linkedHashMap}, this, changeQuickRedirect, false, 6637, new Class[]{LinkedHashMap.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{linkedHashMap}, this, changeQuickRedirect, false, 6637, new Class[]{LinkedHashMap.class}, Void.TYPE);
                    return;
                }
                HashSet hashSet = new HashSet();
                // The system stage names the Android manifest permission, while the first stage
                // used the BdpPermission constant.
                hashSet.add("android.permission.CAMERA");
                PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(currentActivity, hashSet, new PermissionsResultAction() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onDenied(String str) {
                        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, 6640, new Class[]{String.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, 6640, new Class[]{String.class}, Void.TYPE);
                            return;
                        }
                        CameraZoomBridge.this.invokeCallback(Logger2.buildApiCallResult("setCameraZoom", "system auth deny", 104));
                    }

                    @Override
                    public void onGranted() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6639, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6639, new Class[0], Void.TYPE);
                            return;
                        }
                        try {
                            JSONObject json = new JSONObject(CameraZoomBridge.this.params);
                            // A missing or non-numeric cameraId falls back to -1 and fails with
                            // code 102; a numeric string such as "3" is coerced to 3 and accepted.
                            int optInt = json.optInt("cameraId", -1);
                            if (optInt != -1) {
                                Object opt = json.opt("zoom");
                                // zoom must itself be a JSON number; the string "2" fails with
                                // code 108 even though optDouble could convert it, so the 1.0
                                // default below is never used.
                                if (opt instanceof Number) {
                                    float f = (float) json.optDouble("zoom", 1.0d);
                                    // The cast expects a Camera under that id. A view of another
                                    // type throws ClassCastException and a null view throws at
                                    // getMaxZoom; the catch below reports both as code 2101, along
                                    // with JSON parse errors.
                                    Camera camera = (Camera) CameraZoomBridge.this.host.getNativeViewManager().getView(optInt);
                                    float maxZoom = camera.getMaxZoom();
                                    // Clamp the requested zoom to [1, maxZoom]
                                    if (f > maxZoom) {
                                        f = maxZoom;
                                    } else if (f < 1.0f) {
                                        f = 1.0f;
                                    }
                                    // Example: with maxZoom 4, a request of 6 is sent as 4, 0.5 is
                                    // sent as 1, and 2.5 is sent unchanged.
                                    camera.setZoom(f, CameraZoomBridge.this);
                                    return;
                                }
                                CameraZoomBridge.this.invokeCallback(Logger2.buildApiCallResult("setCameraZoom", "invalid zoom", 108));
                                return;
                            }
                            CameraZoomBridge.this.invokeCallback(Logger2.buildApiCallResult("setCameraZoom", "invalid camera id", 102));
                        } catch (Exception e) {
                            CameraZoomBridge.this.invokeCallback(Logger2.buildApiErrorResult("setCameraZoom", e, 2101));
                        }
                    }
                });
            }

            @Override
            public void onDenied(LinkedHashMap<Integer, String> linkedHashMap) {
                if (PatchProxy.isSupport(new Object[]{linkedHashMap}, this, changeQuickRedirect, false, 6638, new Class[]{LinkedHashMap.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{linkedHashMap}, this, changeQuickRedirect, false, 6638, new Class[]{LinkedHashMap.class}, Void.TYPE);
                    return;
                }
                // This denial comes from the app-level stage, so the system stage is never
                // started.
                CameraZoomBridge.this.invokeCallback(Logger2.buildApiCallResult("setCameraZoom", "auth deny", 104));
            }
        }, null);
        return "";
    }
}
