package com.bytedance.bdp;

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult;

/**
 * Base of base64ToTempFilePath(Sync): reads the "base64Data" parameter, answers a missing or
 * mistyped one itself, and hands the parsed call to invokeParse, whose result is the answer.
 */
public abstract class Base64ToTempFilePathApiBase extends SyncApiHandlerBase {
    public Base64ToTempFilePathApiBase(AppApiRuntime runtime, ApiInfoEntity apiInfoEntity) {
        super(runtime, apiInfoEntity);
    }

    public abstract ApiResult invokeParse(ApiParamParser paramParser, ApiInvokeInfo apiInvokeInfo);

    @Override
    public final ApiResult handleInvoke(ApiInvokeInfo apiInvokeInfo) {
        ApiParamParser parser = new ApiParamParser(apiInvokeInfo);
        if (parser.parseError != null) {
            return parser.parseError;
        }
        return invokeParse(parser, apiInvokeInfo);
    }

    public AppApiRuntime runtime() {
        return getApiRuntime();
    }

    public String apiName() {
        return getApiName();
    }

    public ApiResult buildResponseSuccess(ParamMap2 data) {
        return ApiResult.Builder.createOk(getApiName(), data).build();
    }

    public ApiResult buildInternalErrorResult(String apiName) {
        return ApiResult.Builder.createFail(apiName, "internal error", ApiResult.INTERNAL_ERROR).build();
    }

    public static final class ApiParamParser {
        private ApiResult parseError;
        public final String base64Data;

        public ApiParamParser(ApiInvokeInfo invokeInfo) {
            Object value = invokeInfo.getParam("base64Data", String.class);
            if (value instanceof String) {
                base64Data = (String) value;
                return;
            }
            base64Data = null;
            parseError = value == null
                    ? ApiErrorHelper.ErrorFactory.buildParamMissing(invokeInfo.getApiName(), "base64Data")
                    : ApiErrorHelper.ErrorFactory.buildParamTypeInvalid(invokeInfo.getApiName(), "base64Data", "String");
        }
    }

    public static final class ResultBuilder {
        private String tempFilePath;

        private ResultBuilder() {
        }

        public static ResultBuilder create() {
            return new ResultBuilder();
        }

        public ResultBuilder tempFilePath(String tempFilePath) {
            this.tempFilePath = tempFilePath;
            return this;
        }

        public JsonDataWrapper toApiResult() {
            JsonDataWrapper data = new JsonDataWrapper();
            data.put("tempFilePath", tempFilePath);
            return data;
        }
    }
}
