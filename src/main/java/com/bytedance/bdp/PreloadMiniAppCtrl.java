/*
 * Implements ErrorReportApi's three operations by delegating to other components and turning their
 * answers into ErrorCallback calls. handleError and reportError go to the ModalWebviewManager
 * singleton. reportWarning calls the host process asynchronously under the name preloadMiniApp.
 * Each path ends in onResult on success, or in onError with a code and message on failure.
 */
package com.bytedance.bdp;

import com.tt.miniapphost.AppBrandLogger;
import com.tt.miniapphost.monitor.AppBrandMonitor;
import com.tt.miniapphost.process.data.CrossProcessDataEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class PreloadMiniAppCtrl extends ErrorReportApi {

    public PreloadMiniAppCtrl(BaseAppContext ctrContext) {
        super(ctrContext);
    }


    @Override
    public void handleError(Integer errorType, boolean doFetch, final ErrorCallback errorCallback) {
        ModalWebviewManager.getInstance().requestPreload(errorType, doFetch, new ModalWebviewManager.PreloadCallback() {
            @Override
            public void onResult(boolean isSuccess) {
                // Failure is reported with the fixed code 1002 and an empty message.
                if (isSuccess) {
                    errorCallback.onResult(null);
                } else {
                    errorCallback.onError(1002, "");
                }
            }
        });
    }

    @Override
    public void reportError(String appUrl, final ErrorCallback errorCallback) {
        ModalWebviewManager.getInstance().startPreload(appUrl, new ModalWebviewManager.PreloadResultCallback() {
            @Override
            public void onResult(boolean allSuccess, int firstErrorCode, String firstFailedMessage, int defaultRST) {
                // On success, the default result value is put into the result JSON as a string
                // before onResult is called.
                if (allSuccess) {
                    JSONObject rst = new JSONObject();
                    try {
                        rst.put("", String.valueOf(defaultRST));
                    } catch (JSONException e) {
                        AppBrandLogger.e("ApiOpenModalWebViewCtrl", e);
                        errorCallback.onError(0, e.toString());
                    }
                    errorCallback.onResult(rst);
                    AppBrandMonitor.statusRate("", 0, null);
                } else {
                    // On failure, the manager is told that the preload failed. The first error
                    // code and message then go to onError, and the error code is also put into the
                    // JSON sent to the monitor.
                    ModalWebviewManager.getInstance().onPreloadFailed(defaultRST);
                    JSONObject errMsg = new JSONObject();
                    try {
                        errMsg.put("errCode", firstErrorCode);
                    } catch (JSONException e) {
                        AppBrandLogger.e("ApiOpenModalWebViewCtrl", e);
                        errorCallback.onError(0, e.toString());
                    }
                    errorCallback.onError(firstErrorCode, firstFailedMessage);
                    AppBrandMonitor.statusRate("", 9300, errMsg);
                }
            }
        });
    }

    @Override
    public void reportWarning(String arg, final ErrorCallback errorCallback) {
        CrossProcessDataHandler crossProcessDataHandler = new CrossProcessDataHandler() {
            @Override
            public void handleData(CrossProcessDataEntity data) {
                String errMsg = "";
                int errCode = 0;
                // A null reply, or one whose preload_app_result is false, ends in onError with
                // code 0. The message is read from preload_app_failed_message, with an empty
                // default.
                if (data != null) {
                    if (data.getBoolean("preload_app_result")) {
                        errorCallback.onResult(null);
                        return;
                    }
                    errMsg = data.getString("preload_app_failed_message", errMsg);
                }
                errorCallback.onError(errCode, errMsg);
            }

            @Override
            public void release() {
                errorCallback.onError(0, "");
            }
        };
        CrossProcessHelper.callHostProcessAsync(
                "preloadMiniApp", new CrossProcessDataEntity.Builder()
                        .put("preload_app_args", arg)
                        .build(), crossProcessDataHandler);
    }
}
