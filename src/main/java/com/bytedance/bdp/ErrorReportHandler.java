/*
 * Handles the JS error-report API call. The message, stack, errorType and extend arguments are
 * read into ErrorParams and packed, together with the whole parameter set as JSON, into a
 * JsRuntimeError. That error is handed to the JsErrorReportManager singleton, and the caller then
 * gets callbackOk. A non-null extraEntity on the params diverts the call to respond with that
 * result instead. If the registry holds no ErrorReportApi service, a NullPointerException is
 * thrown, and nothing is reported or called back.
 */
package com.bytedance.bdp;

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.tt.miniapp.util.JsErrorReportManager;

public abstract class ErrorReportHandler extends ApiHandlerBase {


    public ErrorReportHandler(AppApiRuntime runtime, ApiInfoEntity contextService) {
        super(runtime, contextService);
    }


    @Override
    public final void handleError(ApiInvokeInfo invokeInfo) {
        ErrorParams errorParams = new ErrorParams(invokeInfo);
        if (errorParams.extraEntity != null) {
            respond(errorParams.extraEntity);
            return;
        }
        ErrorReportHandler host = this;
        ErrorReportApi errorReportApi = host.getServiceRegistry().getService(ErrorReportApi.class);
        ErrorReportApi.JsRuntimeError jsRuntimeError = new ErrorReportApi.JsRuntimeError(
                errorParams.message, errorParams.stack, errorParams.errorType, errorParams.extend, invokeInfo.getParams().toJson()
        );
        if (errorReportApi == null) {
            throw new NullPointerException();
        }
        JsErrorReportManager.getInstance().report(jsRuntimeError);

        // Success is sent only after the report call has returned without throwing.
        host.callbackOk();
    }


    public final class ErrorParams {

        private ApiResult extraEntity;

        public final String message;

        public final String stack;

        public final String errorType;

        public final String extend;

        /**
         * Each argument is fetched with getParam and kept only if it is a String. Absent or
         * other-typed values become null instead of producing an error, so a report can carry null
         * fields.
         */
        public ErrorParams(ApiInvokeInfo invokeInfo) {
            invokeInfo.getApiName();
            Object messageObj = invokeInfo.getParam("message",String.class);
            if (messageObj instanceof String) {
                message = (String) messageObj;
            }else {
                message = null;
            }

            Object stackObj = invokeInfo.getParam("stack",String.class);
            if (stackObj instanceof String) {
                stack = (String) stackObj;
            }else {
                stack = null;
            }

            Object errorTypeObj = invokeInfo.getParam("errorType",String.class);
            if (errorTypeObj instanceof String) {
                errorType = (String) errorTypeObj;
            }else {
                errorType = null;
            }

            Object extendObj = invokeInfo.getParam("extend",String.class);
            if (extendObj instanceof String) {
                extend = (String) extendObj;
            }else {
                extend = null;
            }
        }
    }
}
