package com.tt.miniapp.component.nativeview.camera;

import android.content.Context;
import android.hardware.Camera.CameraInfo;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.bytedance.bdp.BaseWebApiHandler;
import com.tt.frontendapiinterface.ApiCallResult;
import com.tt.miniapp.component.nativeview.NativeViewManager;
import com.tt.miniapphost.AppBrandLogger;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * The camera a page lays over its web view: it shows the preview of the device's back camera, or
 * its front camera when the page's params say "devicePosition": "front", while its surface lives.
 * Zoom goes by the camera's zoom ratios (1 = no zoom). An update moves it (position) or turns it
 * to the other camera (devicePosition).
 */
public class Camera extends SurfaceView implements SurfaceHolder.Callback, NativeViewManager.Component {
    private static final String TAG = "tma_Camera";
    private boolean front;
    private android.hardware.Camera device;

    public Camera(Context context, String params) {
        super(context);
        JSONObject json;
        try {
            json = new JSONObject(params);
        } catch (JSONException e) {
            json = new JSONObject();
        }
        front = "front".equals(json.optString("devicePosition"));
        getHolder().addCallback(this);
    }

    @Override
    public void update(String params, BaseWebApiHandler handler) {
        try {
            JSONObject json = new JSONObject(params);
            JSONObject position = json.optJSONObject("position");
            if (position != null) {
                setLayoutParams(NativeViewManager.layoutOf(position));
            }
            if (json.has("devicePosition") && front != "front".equals(json.optString("devicePosition"))) {
                front = !front;
                if (device != null) {
                    release();
                    surfaceCreated(getHolder());
                }
            }
            handler.invokeCallback(handler.buildOkResult());
        } catch (JSONException e) {
            handler.invokeCallback(handler.exceptionResult(e));
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        int facing = front ? CameraInfo.CAMERA_FACING_FRONT : CameraInfo.CAMERA_FACING_BACK;
        CameraInfo info = new CameraInfo();
        for (int id = 0; id < android.hardware.Camera.getNumberOfCameras() && device == null; id++) {
            android.hardware.Camera.getCameraInfo(id, info);
            if (info.facing == facing) {
                try {
                    device = android.hardware.Camera.open(id);
                    device.setPreviewDisplay(holder);
                    device.startPreview();
                } catch (Exception e) {
                    AppBrandLogger.e(TAG, "open camera", e);
                    release();
                }
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        release();
    }

    private void release() {
        if (device != null) {
            device.release();
            device = null;
        }
    }

    /** Stops handing the preview's frames on, and answers through the handler. */
    public void stopCameraFrame(BaseWebApiHandler handler) {
        if (device != null) {
            device.setPreviewCallback(null);
        }
        handler.invokeCallback(handler.buildOkResult());
    }

    private List<Integer> zoomRatios() {
        if (device == null || !device.getParameters().isZoomSupported()) {
            return null;
        }
        return device.getParameters().getZoomRatios();
    }

    /** The largest zoom the camera gives; 1 while it is not open or cannot zoom. */
    public float getMaxZoom() {
        List<Integer> ratios = zoomRatios();
        return ratios == null ? 1f : ratios.get(ratios.size() - 1) / 100f;
    }

    /** Zooms to the largest ratio not above zoom and answers the zoom set through the handler. */
    public void setZoom(float zoom, BaseWebApiHandler handler) {
        List<Integer> ratios = zoomRatios();
        if (ratios == null) {
            handler.invokeCallback(ApiCallResult.Builder.createFail(handler.getApiName()).appendMessage("camera cannot zoom").build().toString());
            return;
        }
        int index = 0;
        while (index + 1 < ratios.size() && ratios.get(index + 1) <= zoom * 100) {
            index++;
        }
        android.hardware.Camera.Parameters parameters = device.getParameters();
        parameters.setZoom(index);
        device.setParameters(parameters);
        JSONObject data = new JSONObject();
        try {
            data.put("zoom", ratios.get(index) / 100f);
        } catch (JSONException ignored) {
        }
        handler.invokeCallback(ApiCallResult.Builder.createOk(handler.getApiName()).setExtra(data).build().toString());
    }
}
