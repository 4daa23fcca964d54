package com.bytedance.bdp;

import com.bytedance.bdp.appbase.base.ApiContext;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult;

/**
 * A context API handler as pre-handlers see it (ApiHandlerBase is its full form), with the
 * parameter-error answers under the names handlers use.
 */
public abstract class ApiErrors extends ApiErrorHelper {
    public static final ApiParamErrors PARAMS = ApiParamErrors.DEFAULT;
    public static final ApiParamErrors PARAM = ApiParamErrors.DEFAULT;
    public static final ApiParamErrors Params = ApiParamErrors.DEFAULT;
    public static final ApiParamErrors paramErrors = ApiParamErrors.DEFAULT;

    private final AppApiRuntime apiRuntime;
    private final ApiInfoEntity apiInfoEntity;

    public ApiErrors(AppApiRuntime apiRuntime, ApiInfoEntity apiInfoEntity) {
        this.apiRuntime = apiRuntime;
        this.apiInfoEntity = apiInfoEntity;
    }

    @Override
    public String getApiName() {
        return apiInfoEntity.getApi();
    }

    public ApiInfoEntity getApiInfoEntity() {
        return apiInfoEntity;
    }

    public ApiInfoEntity getApiInfo() {
        return apiInfoEntity;
    }

    public AppApiRuntime getApiRuntime() {
        return apiRuntime;
    }

    public ApiContext getContext() {
        return apiRuntime.getAppContext();
    }

    public ApiContext getAppContext() {
        return getContext();
    }

    public ApiContext getApiContext() {
        return getContext();
    }

    public ApiContext getServiceRegistry() {
        return getContext();
    }

    /** Success with no data. */
    public ApiResult buildOkResult() {
        return ApiResult.Builder.createOk(getApiName()).build();
    }

    public ApiResult makeResult() {
        return buildOkResult();
    }

    /** Runs after the call was handed on; nothing to do unless a handler needs it. */
    public void afterApi(ApiInvokeInfo apiInvokeInfo) {
    }

    public ApiResult makeErrorResult(Throwable throwable) {
        return ApiResult.Builder.createFail(getApiName(), String.format("native exception stack: %s", android.util.Log.getStackTraceString(throwable)), ApiResult.INTERNAL_ERROR).build();
    }

    public ApiResult buildFailResponse(String errMsg) {
        return ApiResult.Builder.createFail(getApiName(), errMsg, ApiResult.INTERNAL_ERROR).build();
    }

    public static ApiResult buildParamMissing(String apiName, String param) {
        return ApiParamErrors.DEFAULT.buildMissing(apiName, param);
    }

    public static ApiResult buildParamTypeError(String apiName, String param, String type) {
        return ApiParamErrors.DEFAULT.buildTypeError(apiName, param, type);
    }

    /** The parameter-error answers under the service APIs' name. */
    public static class ParamErrorFactory extends ErrorFactory {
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
