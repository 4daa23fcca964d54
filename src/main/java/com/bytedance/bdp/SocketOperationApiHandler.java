/*
 * Base for handlers of a socket operation API. dispatch parses the call into SocketOperationParams
 * and either fails with the recorded error or calls the subclass's handle. socketTaskId and
 * operationType are required, and operationType must be "send" or "close". data,
 * __nativeBuffers__, code and reason are optional and stay null when absent or of the wrong type.
 */
package com.bytedance.bdp;

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONArray;

public abstract class SocketOperationApiHandler extends ApiHandlerBase {
    public static ChangeQuickRedirect changeQuickRedirect;

    public abstract void handle(SocketOperationParams socketOperationParams, ApiInvokeInfo apiInvokeInfo);

    public SocketOperationApiHandler(AppApiRuntime apiRuntime, ApiInfoEntity apiInfo) {
        super(apiRuntime, apiInfo);
    }

    @Override
    public final void dispatch(ApiInvokeInfo apiInvokeInfo) {
        if (PatchProxy.isSupport(new Object[]{apiInvokeInfo}, this, changeQuickRedirect, false, 4088, new Class[]{ApiInvokeInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{apiInvokeInfo}, this, changeQuickRedirect, false, 4088, new Class[]{ApiInvokeInfo.class}, Void.TYPE);
            return;
        }
        SocketOperationParams socketOperationParams = new SocketOperationParams(apiInvokeInfo);
        if (socketOperationParams.error != null) {
            fail(socketOperationParams.error);
        } else {
            handle(socketOperationParams, apiInvokeInfo);
        }
    }

    public final class SocketOperationParams {
        public static ChangeQuickRedirect changeQuickRedirect;
        public final Integer code;
        public final String data;
        /**
         * Checks run in order and each failure overwrites the previous one, so the reported error
         * comes from the last failing check. For example, a missing socketTaskId together with
         * operationType "open" reports an invalid operationType.
         */
        private ApiResult error;
        public final JSONArray nativeBuffers;
        public final String operationType;
        public final String reason;
        public final Integer socketTaskId;

        public SocketOperationParams(ApiInvokeInfo invokeInfo) {
            String str;
            Integer num;
            String apiName = invokeInfo.getApiName();
            Integer num2 = null;
            Object socketTaskIdvalue = invokeInfo.getValue("socketTaskId", Integer.class);
            if (socketTaskIdvalue instanceof Integer) {
                num = (Integer) socketTaskIdvalue;
            } else {
                // A null value means the parameter is missing; any value that is not an Integer,
                // such as the string "3", gives a wrong-type error.
                this.error = socketTaskIdvalue == null ? ApiErrorHelper.ErrorFactory.missingParam(apiName, "socketTaskId") : ApiErrorHelper.ErrorFactory.wrongParamType(apiName, "socketTaskId", "Integer");
                num = null;
            }
            this.socketTaskId = num;
            Object operationTypevalue = invokeInfo.getValue("operationType", String.class);
            if (operationTypevalue instanceof String) {
                str = (String) operationTypevalue;
            } else {
                this.error = operationTypevalue == null ? ApiErrorHelper.ErrorFactory.missingParam(apiName, "operationType") : ApiErrorHelper.ErrorFactory.wrongParamType(apiName, "operationType", "String");
                str = null;
            }
            this.operationType = str;
            String str2 = this.operationType;
            // Only "send" and "close" are accepted operation types.
            if ((str2 == null || !(str2.equals("send") || this.operationType.equals("close"))) ? true : false) {
                this.error = ApiErrorHelper.ErrorFactory.invalidParam(apiName, "operationType");
            }
            Object datavalue = invokeInfo.getValue("data", String.class);
            this.data = datavalue instanceof String ? (String) datavalue : null;
            // The buffers must already be a JSONArray; anything else becomes null without
            // recording an error.
            Object nativeBuffersvalue = invokeInfo.getValue("__nativeBuffers__", JSONArray.class);
            this.nativeBuffers = nativeBuffersvalue instanceof JSONArray ? (JSONArray) nativeBuffersvalue : null;
            // code is optional: any non-Integer value, such as a Double, leaves it null rather
            // than failing the call.
            Object codevalue = invokeInfo.getValue("code", Integer.class);
            if (codevalue instanceof Integer) {
                num2 = (Integer) codevalue;
            }
            this.code = num2;
            Object reasonvalue = invokeInfo.getValue("reason", String.class);
            this.reason = reasonvalue instanceof String ? (String) reasonvalue : null;
        }
    }
}
