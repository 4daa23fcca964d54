/*
 * Handles the stopCameraFrame web call. It reads cameraId from the JSON params, looks up that
 * native view on the host and tells the Camera there to stop its frames, passing this handler
 * along. Bad input comes back as an error result string.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.miniapp.WebViewManager;
import com.tt.miniapp.component.nativeview.camera.Camera;

import org.json.JSONObject;

public class StopCameraFrameApi extends BaseWebApiHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    public StopCameraFrameApi(WebViewManager.Render render, String str, int i) {
        super(render, str, i);
    }

    @Override
    public String handle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7087, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7087, new Class[0], String.class);
        }
        try {
            // A missing cameraId falls back to -1, which is rejected below with code 102.
            int optInt = new JSONObject(this.params).optInt("cameraId", -1);
            if (optInt == -1) {
                return Logger2.buildApiCallResult("stopCameraFrame", "invalid camera id", 102);
            }
            ((Camera) this.host.getNativeViewManager().getView(optInt)).stopCameraFrame(this);
            // On success an empty string is returned; no result string is built here.
            return "";
        } catch (Exception e) {
            return Logger2.buildApiErrorResult("stopCameraFrame", e, 2101);
        }
    }

    @Override
    public String getApiName() {
        return "stopCameraFrame";
    }
}
