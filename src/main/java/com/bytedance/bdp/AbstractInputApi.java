/*
 * Base for API handlers that take an integer inputId, an integer cursor and a string value.
 * handleRequest parses the invocation into InputParams. If any field is missing or of the wrong
 * type, it reports that error through callbackResult. Otherwise it passes the parsed values to the
 * subclass's handle.
 */
package com.bytedance.bdp;

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class AbstractInputApi extends ApiHandlerBase {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Called only when all three fields parsed, so inputId, cursor and value are non-null here.
     */
    public abstract void handle(InputParams inputParams, ApiInvokeInfo apiInvokeInfo);

    public AbstractInputApi(SandboxAppApiRuntime sandboxAppApiRuntime, ApiInfoEntity apiInfoEntity) {
        super(sandboxAppApiRuntime, apiInfoEntity);
    }

    /**
     * A field that fails to parse is set to null. Each failure overwrites error, so when several
     * fail the reported one is the last checked. For example, a missing inputId together with a
     * numeric value reports the wrong type for value.
     */
    public final class InputParams {
        public static ChangeQuickRedirect changeQuickRedirect;
        private ApiResult error;
        public final Integer inputId;
        public final Integer cursor;
        public final String value;

        public InputParams(ApiInvokeInfo apiInvokeInfo) {
            String apiName = apiInvokeInfo.getApiName();
            Object inputIdParam = apiInvokeInfo.getParam("inputId", Integer.class);
            if (inputIdParam instanceof Integer) {
                this.inputId = (Integer) inputIdParam;
            } else {
                // A null result counts as missing. Any other non-Integer value counts as the wrong
                // type.
                this.error = inputIdParam == null ? ApiErrors.ErrorFactory.missingParam(apiName, "inputId") : ApiErrors.ErrorFactory.wrongParamType(apiName, "inputId", "Integer");
                this.inputId = null;
            }
            Object cursorParam = apiInvokeInfo.getParam("cursor", Integer.class);
            if (cursorParam instanceof Integer) {
                this.cursor = (Integer) cursorParam;
            } else {
                this.error = cursorParam == null ? ApiErrors.ErrorFactory.missingParam(apiName, "cursor") : ApiErrors.ErrorFactory.wrongParamType(apiName, "cursor", "Integer");
                this.cursor = null;
            }
            Object valueParam = apiInvokeInfo.getParam("value", String.class);
            if (valueParam instanceof String) {
                this.value = (String) valueParam;
            } else {
                this.error = valueParam == null ? ApiErrors.ErrorFactory.missingParam(apiName, "value") : ApiErrors.ErrorFactory.wrongParamType(apiName, "value", "String");
                this.value = null;
            }
        }
    }

    /**
     * Final, so subclasses cannot skip the parameter check; they implement handle instead.
     */
    @Override
    public final void handleRequest(ApiInvokeInfo apiInvokeInfo) {
        if (!PatchProxy.isSupport(new Object[]{apiInvokeInfo}, this, changeQuickRedirect, false, 6423, new Class[]{ApiInvokeInfo.class}, Void.TYPE)) {
            InputParams inputParams = new InputParams(apiInvokeInfo);
            // On error, handle is not called and the error result is sent back as the response.
            if (inputParams.error != null) {
                callbackResult(inputParams.error);
            } else {
                handle(inputParams, apiInvokeInfo);
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{apiInvokeInfo}, this, changeQuickRedirect, false, 6423, new Class[]{ApiInvokeInfo.class}, Void.TYPE);
        }
    }
}
