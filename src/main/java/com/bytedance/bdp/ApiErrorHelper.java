package com.bytedance.bdp;

import com.bytedance.bdp.appbase.base.ApiContext;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ContextServiceResult;
import com.bytedance.bdp.appbase.service.protocol.api.entity.ApiCallInfo;
import com.bytedance.bdp.appbase.service.protocol.api.entity.ApiServiceResult;

/**
 * A context API handler as the context registry hands it out (ApiHandlerBase is its full form),
 * with the parameter-error answers under the names handlers use.
 */
public abstract class ApiErrorHelper extends ApiErrors2 {
    public static final ApiParamErrors Companion = ApiParamErrors.DEFAULT;
    public static final ApiParamErrors INSTANCE = ApiParamErrors.DEFAULT;
    public static final ApiParamErrors factory = ApiParamErrors.DEFAULT;
    public static final ApiParamErrors errorFactory = ApiParamErrors.DEFAULT;

    protected ApiErrorHelper() {
    }

    protected ApiErrorHelper(ApiContext apiContext, ApiInfoEntity apiInfoEntity) {
        super(apiContext, apiInfoEntity);
    }

    public abstract String getApiName();

    /**
     * Runs the call. An answer carried by the returned result goes back through the call's callback;
     * a handler that answers later does so through the callback itself.
     */
    public abstract ContextServiceResult handleApiInvoke(ApiInvokeInfo apiInvokeInfo);

    /** A service call runs as a context call of this runtime that answers to it. */
    @Override
    public ApiServiceResult handleApiCall(ApiCallInfo apiCallInfo) {
        ApiRuntime runtime = apiCallInfo.runtimeOrNull();
        ContextServiceResult result = handleApiInvoke(ApiInvokeInfo.of(runtime instanceof AppApiRuntime ? (AppApiRuntime) runtime : null, apiCallInfo));
        return new ApiServiceResult(result.isSuccess(), result.getData());
    }

    public static ApiResult buildParamEmpty(String apiName, String param) {
        return ApiParamErrors.DEFAULT.buildEmpty(apiName, param);
    }

    public static ApiResult buildParamTypeInvalid(String apiName, String param, String type) {
        return ApiParamErrors.DEFAULT.buildTypeError(apiName, param, type);
    }

    public static ApiResult buildParamsIsNull(String apiName, String param) {
        return ApiParamErrors.DEFAULT.buildMissing(apiName, param);
    }

    /** Static forms of {@link ApiParamErrors}. */
    public static class ErrorFactory {
        public static final ApiParamErrors ParamError = ApiParamErrors.DEFAULT;
        public static final ApiParamErrors Companion = ApiParamErrors.DEFAULT;

        public static ApiResult missingParam(String apiName, String param) {
            return ApiParamErrors.DEFAULT.buildMissing(apiName, param);
        }

        public static ApiResult paramMissing(String apiName, String param) {
            return ApiParamErrors.DEFAULT.buildMissing(apiName, param);
        }

        public static ApiResult buildParamMissing(String apiName, String param) {
            return ApiParamErrors.DEFAULT.buildMissing(apiName, param);
        }

        public static ApiResult missing(String apiName, String param) {
            return ApiParamErrors.DEFAULT.buildMissing(apiName, param);
        }

        public static ApiResult paramRequired(String apiName, String param) {
            return ApiParamErrors.DEFAULT.buildMissing(apiName, param);
        }

        public static ApiResult buildParamRequired(String apiName, String param) {
            return ApiParamErrors.DEFAULT.buildMissing(apiName, param);
        }

        public static ApiResult createParamMissing(String apiName, String param) {
            return ApiParamErrors.DEFAULT.buildMissing(apiName, param);
        }

        public static ApiResult createMissingParamError(String apiName, String param) {
            return ApiParamErrors.DEFAULT.buildMissing(apiName, param);
        }

        public static ApiResult buildParamMissingError(String apiName, String param) {
            return ApiParamErrors.DEFAULT.buildMissing(apiName, param);
        }

        public static ApiResult buildParamsIsNull(String apiName, String param) {
            return ApiParamErrors.DEFAULT.buildMissing(apiName, param);
        }

        public static ApiResult buildParamEmpty(String apiName, String param) {
            return ApiParamErrors.DEFAULT.buildEmpty(apiName, param);
        }

        public static ApiResult createParamEmptyError(String apiName, String param) {
            return ApiParamErrors.DEFAULT.buildEmpty(apiName, param);
        }

        public static ApiResult buildParamEmptyError(String apiName, String param) {
            return ApiParamErrors.DEFAULT.buildEmpty(apiName, param);
        }

        public static ApiResult optionalParamError(String apiName, String param) {
            return ApiParamErrors.DEFAULT.buildEmpty(apiName, param);
        }

        public static ApiResult wrongParamType(String apiName, String param, String type) {
            return ApiParamErrors.DEFAULT.buildTypeError(apiName, param, type);
        }

        public static ApiResult invalidParamType(String apiName, String param, String type) {
            return ApiParamErrors.DEFAULT.buildTypeError(apiName, param, type);
        }

        public static ApiResult typeMismatch(String apiName, String param, String type) {
            return ApiParamErrors.DEFAULT.buildTypeError(apiName, param, type);
        }

        public static ApiResult buildParamTypeInvalid(String apiName, String param, String type) {
            return ApiParamErrors.DEFAULT.buildTypeError(apiName, param, type);
        }

        public static ApiResult invalidType(String apiName, String param, String type) {
            return ApiParamErrors.DEFAULT.buildTypeError(apiName, param, type);
        }

        public static ApiResult paramTypeInvalid(String apiName, String param, String type) {
            return ApiParamErrors.DEFAULT.buildTypeError(apiName, param, type);
        }

        public static ApiResult paramTypeError(String apiName, String param, String type) {
            return ApiParamErrors.DEFAULT.buildTypeError(apiName, param, type);
        }

        public static ApiResult buildParamTypeError(String apiName, String param, String type) {
            return ApiParamErrors.DEFAULT.buildTypeError(apiName, param, type);
        }

        public static ApiResult wrongType(String apiName, String param, String type) {
            return ApiParamErrors.DEFAULT.buildTypeError(apiName, param, type);
        }

        public static ApiResult paramTypeMismatch(String apiName, String param, String type) {
            return ApiParamErrors.DEFAULT.buildTypeError(apiName, param, type);
        }

        public static ApiResult typeError(String apiName, String param, String type) {
            return ApiParamErrors.DEFAULT.buildTypeError(apiName, param, type);
        }

        public static ApiResult createParamTypeError(String apiName, String param, String type) {
            return ApiParamErrors.DEFAULT.buildTypeError(apiName, param, type);
        }

        public static ApiResult createParamTypeInvalid(String apiName, String param, String type) {
            return ApiParamErrors.DEFAULT.buildTypeError(apiName, param, type);
        }

        public static ApiResult invalidParamError(String apiName, String param, String type) {
            return ApiParamErrors.DEFAULT.buildTypeError(apiName, param, type);
        }

        public static ApiResult paramValueInvalid(String apiName, String param) {
            return ApiParamErrors.DEFAULT.buildInvalid(apiName, param);
        }

        public static ApiResult invalidValue(String apiName, String param) {
            return ApiParamErrors.DEFAULT.buildInvalid(apiName, param);
        }

        public static ApiResult buildParamInvalid(String apiName, String param) {
            return ApiParamErrors.DEFAULT.buildInvalid(apiName, param);
        }

        public static ApiResult paramInvalid(String apiName, String param) {
            return ApiParamErrors.DEFAULT.buildInvalid(apiName, param);
        }

        public static ApiResult invalidParamValue(String apiName, String param) {
            return ApiParamErrors.DEFAULT.buildInvalid(apiName, param);
        }

        public static ApiResult createInvalidParamError(String apiName, String param) {
            return ApiParamErrors.DEFAULT.buildInvalid(apiName, param);
        }

        public static ApiResult buildIllegalParam(String apiName, String param) {
            return ApiParamErrors.DEFAULT.buildInvalid(apiName, param);
        }

        public static ApiResult invalidParam(String apiName, String param) {
            return ApiParamErrors.DEFAULT.buildInvalid(apiName, param);
        }

        public static ApiResult invalidParam(String apiName, String param, String type) {
            return ApiParamErrors.DEFAULT.buildTypeError(apiName, param, type);
        }
    }
}
