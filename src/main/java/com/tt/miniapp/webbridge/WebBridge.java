package com.tt.miniapp.webbridge;

import android.webkit.JavascriptInterface;

import com.bytedance.bdp.SnapShotReadyHandler;
import com.bytedance.bdp.CameraZoomBridge;
import com.bytedance.bdp.GetScaleHandler;
import com.bytedance.bdp.IncludePointsHandler;
import com.bytedance.bdp.InsertCameraApi;
import com.bytedance.bdp.MoveToLocationHandler;
import com.bytedance.bdp.RemoveCameraHandler;
import com.bytedance.bdp.RemoveCanvasApi;
import com.bytedance.bdp.ShowToastApi;
import com.bytedance.bdp.StopCameraFrameApi;
import com.bytedance.bdp.UpdateCameraHandler;
import com.bytedance.bdp.UpdateCanvasApi;
import com.bytedance.bdp.UpdateTextAreaHandler;
import com.bytedance.bdp.WebApiHandler;
import com.tt.frontendapiinterface.ApiCallResult;
import com.tt.miniapp.AppbrandApplicationImpl;
import com.tt.miniapp.WebViewManager;

/**
 * The object a page's web view gives its script: a call of a web API by name runs that API's
 * handler on the page; an API that answers later does so through AppbrandApplication.invokeHandler.
 */
public class WebBridge {
    private final WebViewManager.WebViewHolder render;

    /** The bridge of the app's page render. */
    public WebBridge(AppbrandApplicationImpl app, WebViewManager.WebViewHolder render) {
        this.render = render;
    }

    /** The answer of the API, or "" when it answers later under callbackId. */
    @JavascriptInterface
    public String invoke(String event, String params, int callbackId) {
        WebApiHandler handler = create(event, params, callbackId);
        if (handler == null) {
            return ApiCallResult.Builder.createFail(event).appendMessage("not supported").build().toString();
        }
        return handler.handle();
    }

    private WebApiHandler create(String event, String params, int callbackId) {
        switch (event) {
            case "showToast":
                return new ShowToastApi(render, params, callbackId);
            case "updateTextArea":
                return new UpdateTextAreaHandler(render, params, callbackId);
            case "updateCanvas":
                return new UpdateCanvasApi(render, params, callbackId);
            case "removeCanvas":
                return new RemoveCanvasApi(render, params, callbackId);
            case "insertCamera":
                return new InsertCameraApi(render, params, callbackId);
            case "setCameraZoom":
                return new CameraZoomBridge(render, params, callbackId);
            case "updateCamera":
                return new UpdateCameraHandler(render, params, callbackId);
            case "stopCameraFrame":
                return new StopCameraFrameApi(render, params, callbackId);
            case "removeCamera":
                return new RemoveCameraHandler(render, params, callbackId);
            case "moveToLocation":
                return new MoveToLocationHandler(render, params, callbackId);
            case "getScale":
                return new GetScaleHandler(render, params, callbackId);
            case "includePoints":
                return new IncludePointsHandler(render, params, callbackId);
            case "snapshotReady":
                return new SnapShotReadyHandler(render, params, callbackId);
            default:
                return null;
        }
    }
}
