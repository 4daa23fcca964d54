/*
 * Base for the socket task operation API. Its params class checks a required integer socketTaskId
 * and an operationType limited to send or close. It also picks up the optional data,
 * __nativeBuffers__, code and reason values. invoke answers with the recorded error or calls the
 * subclass's handle. closeFail and sendFail give subclasses ready-made failure responses, each
 * with its own error code.
 */
package com.bytedance.bdp;

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONArray;
import org.json.JSONException;

public abstract class SocketTaskOperationHandler extends ApiHandlerBase {
    public static ChangeQuickRedirect changeQuickRedirect;

    public final class SocketTaskOperationParams {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Text payload; null when absent or not a String, with no error recorded.
         */
        public final String data;
        private ApiResult error;
        /**
         * Optional close code and reason; a missing value or one of another type becomes null
         * without an error.
         */
        public final Integer code;
        public final String reason;

        public final Integer socketTaskId;

        public final String operationType;
        public final JSONArray nativeBuffers;

        /**
         * Each failing check overwrites error, so only the last failure is reported. For example,
         * a call with no socketTaskId and operationType "open" first records missingParam for
         * socketTaskId, then invalidParam for operationType. The response carries invalidParam.
         */
        public SocketTaskOperationParams(ApiInvokeInfo apiCallInfo) throws JSONException {
            String apiName = apiCallInfo.getApiName();

            Object socketTaskIdObject = apiCallInfo.getParam("socketTaskId", Integer.class);
            if (socketTaskIdObject instanceof Integer) {
                this.socketTaskId = (Integer) socketTaskIdObject;
            } else if (socketTaskIdObject == null) {
                this.socketTaskId = null;
                this.error = ApiErrors.ParamErrorFactory.missingParam(apiName, "socketTaskId");
            } else {
                this.socketTaskId = null;
                this.error = ApiErrors.ParamErrorFactory.wrongParamType(apiName, "socketTaskId", "Integer");
            }

            Object operationTypeObject = apiCallInfo.getParam("operationType", String.class);
            if (operationTypeObject instanceof String) {
                this.operationType = (String) operationTypeObject;
            } else if (operationTypeObject == null) {
                this.operationType = null;
                this.error = ApiErrors.ParamErrorFactory.missingParam(apiName, "operationType");
            } else {
                this.operationType = null;
                this.error = ApiErrors.ParamErrorFactory.wrongParamType(apiName, "operationType", "String");
            }

            // only "send" and "close" are supported operations
            boolean isValidOperation = false;
            // A null operationType also fails this test, so a missing or wrongly typed
            // operationType ends up reported as invalidParam rather than the error set just above.
            if ((operationType != null &&
                    (operationType.equals("send")
                            || operationType.equals("close")))) {
                isValidOperation = true;
            }
            if (!isValidOperation) {
                this.error = ApiErrors.ParamErrorFactory.invalidParam(apiName, "operationType");
            }

            // data and the native buffers are both optional, so a call may carry either, both or
            // neither, and handle must check for null.
            Object dataObject = apiCallInfo.getParam("data", String.class);
            if (dataObject instanceof String) {
                this.data = (String) dataObject;
            } else {
                this.data = null;
            }

            // A missing value or one that is not an array leaves nativeBuffers null and records no
            // error.
            Object nativeBuffersObject = apiCallInfo.getParam("__nativeBuffers__", JSONArray.class);
            if (nativeBuffersObject instanceof JSONArray) {
                this.nativeBuffers = (JSONArray) nativeBuffersObject;
            } else {
                this.nativeBuffers = null;
            }

            Object codeObject = apiCallInfo.getParam("code", Integer.class);
            if (codeObject instanceof Integer) {
                this.code = (Integer) codeObject;
            } else {
                this.code = null;
            }

            Object reasonObject = apiCallInfo.getParam("reason", String.class);
            if (reasonObject instanceof String) {
                this.reason = (String) reasonObject;
            } else {
                this.reason = null;
            }

        }
    }

    public SocketTaskOperationHandler(AppApiRuntime apiContext, ApiInfoEntity apiInfoEntity) {
        super(apiContext, apiInfoEntity);
    }

    public abstract void handle(SocketTaskOperationParams socketTaskOperationParams, ApiInvokeInfo apiCallInfo);

    @Override
    public final void invoke(ApiInvokeInfo apiCallInfo) throws JSONException {
        if (PatchProxy.isSupport(new Object[]{apiCallInfo}, this, changeQuickRedirect, false, 6999, new Class[]{ApiInvokeInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{apiCallInfo}, this, changeQuickRedirect, false, 6999, new Class[]{ApiInvokeInfo.class}, Void.TYPE);
            return;
        }
        SocketTaskOperationParams socketTaskOperationParams = new SocketTaskOperationParams(apiCallInfo);
        if (socketTaskOperationParams.error != null) {
            respond(socketTaskOperationParams.error);
        } else {
            handle(socketTaskOperationParams, apiCallInfo);
        }
    }

    /**
     * Responds with error code 21101 and the message prefixed by "close fail:", so
     * closeFail("timeout") gives "close fail:timeout".
     */
    public final void closeFail(String msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 7001, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 7001, new Class[]{String.class}, Void.TYPE);
            return;
        }
        respond(ApiResult.Builder.Companion.create(getApiName(), String.format("close fail:%s", msg), 21101).build());
    }

    /**
     * Same shape as closeFail, with code 21100 and the prefix "send fail:".
     */
    public final void sendFail(String msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 7000, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 7000, new Class[]{String.class}, Void.TYPE);
            return;
        }
        respond(ApiResult.Builder.Companion.create(getApiName(), String.format("send fail:%s", msg), 21100).build());
    }
}
