/*
 * Handles the removeCamera web API call. It checks that a host render exists, posts the view
 * removal through TaskFacade and waits on a latch until that task finishes. It then turns the
 * outcome into an ApiCallResult string. The calling thread blocks for the whole removal, so the
 * result shows whether removeView threw. Failures before or during the wait become fail results
 * that carry the exception.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.frontendapiinterface.ApiCallResult;
import com.tt.miniapp.WebViewManager;
import com.tt.miniapphost.AppBrandLogger;

import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;

public class RemoveCameraHandler extends BaseWebApiHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    public RemoveCameraHandler(WebViewManager.IRender render, String params, int callbackId) {
        super(render, params, callbackId);
    }

    @Override
    public String handle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6451, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6451, new Class[0], String.class);
        }
        try {
            if (this.host == null) {
                return ApiCallResult.Builder.createFail(getApiName()).appendMessage("render is null").build().toString();
            }
            // A one-element array lets the anonymous task record an exception that handle reads
            // after the wait, since captured locals must be effectively final.
            final Throwable[] failure = new Throwable[1];
            final CountDownLatch countDownLatch = new CountDownLatch(1);
            // Remove the camera view on the posted task and block until it has finished.
            TaskFacade.postTask(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6452, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6452, new Class[0], Void.TYPE);
                        return;
                    }
                    try {
                        // A missing or non-integer cameraId yields -1, which is passed to
                        // removeView unchanged.
                        int cameraId = new JSONObject(RemoveCameraHandler.this.params).optInt("cameraId", -1);
                        RemoveCameraHandler.this.host.getNativeViewManager().removeView(cameraId, RemoveCameraHandler.this);
                    } catch (Exception e) {
                        AppBrandLogger.e("tma_RemoveCameraHandler", e);
                        failure[0] = e;
                    }
                    // The latch is counted down after the catch, so the waiting thread is released
                    // whether or not removal threw an Exception.
                    countDownLatch.countDown();
                }
            });
            // An interrupt during the wait throws InterruptedException, which the outer catch
            // turns into a fail result.
            countDownLatch.await();
            return failure[0] == null ? buildOkResult() : exceptionResult(failure[0]);
        } catch (Exception e) {
            AppBrandLogger.e("tma_RemoveCameraHandler", e);
            return ApiCallResult.Builder.createFail(getApiName()).setThrowable(e).build().toString();
        }
    }

    @Override
    public String getApiName() {
        return "removeCamera";
    }
}
