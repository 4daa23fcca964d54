package com.bytedance.bdp;

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult;

/**
 * Answers for a call whose parameters are wrong: missing, empty, of the wrong type or of a bad
 * value (code 20000). The other names below are the forms in which handlers ask for these four.
 */
public class ApiParamErrors {
    public static final int PARAM_ERROR = 20000;
    public static final ApiParamErrors DEFAULT = new ApiParamErrors();

    public ApiResult buildMissing(String apiName, String param) {
        return ApiResult.Builder.createFail(apiName, String.format("params %s is required", param), PARAM_ERROR).build();
    }

    public ApiResult buildEmpty(String apiName, String param) {
        return ApiResult.Builder.createFail(apiName, String.format("params %s is empty", param), PARAM_ERROR).build();
    }

    public ApiResult buildTypeError(String apiName, String param, String type) {
        return ApiResult.Builder.createFail(apiName, String.format("params %s type error, %s expected", param, type), PARAM_ERROR).build();
    }

    public ApiResult buildInvalid(String apiName, String param) {
        return ApiResult.Builder.createFail(apiName, String.format("params %s is invalid", param), PARAM_ERROR).build();
    }

    public ApiResult missingParam(String apiName, String param) {
        return buildMissing(apiName, param);
    }

    public ApiResult paramMissing(String apiName, String param) {
        return buildMissing(apiName, param);
    }

    public ApiResult buildParamMissing(String apiName, String param) {
        return buildMissing(apiName, param);
    }

    public ApiResult missing(String apiName, String param) {
        return buildMissing(apiName, param);
    }

    public ApiResult paramRequired(String apiName, String param) {
        return buildMissing(apiName, param);
    }

    public ApiResult buildParamRequired(String apiName, String param) {
        return buildMissing(apiName, param);
    }

    public ApiResult createParamMissing(String apiName, String param) {
        return buildMissing(apiName, param);
    }

    public ApiResult createMissingParamError(String apiName, String param) {
        return buildMissing(apiName, param);
    }

    public ApiResult buildParamMissingError(String apiName, String param) {
        return buildMissing(apiName, param);
    }

    public ApiResult buildParamsIsNull(String apiName, String param) {
        return buildMissing(apiName, param);
    }

    public ApiResult buildParamEmpty(String apiName, String param) {
        return buildEmpty(apiName, param);
    }

    public ApiResult createParamEmptyError(String apiName, String param) {
        return buildEmpty(apiName, param);
    }

    public ApiResult buildParamEmptyError(String apiName, String param) {
        return buildEmpty(apiName, param);
    }

    public ApiResult optionalParamError(String apiName, String param) {
        return buildEmpty(apiName, param);
    }

    public ApiResult wrongParamType(String apiName, String param, String type) {
        return buildTypeError(apiName, param, type);
    }

    public ApiResult invalidParamType(String apiName, String param, String type) {
        return buildTypeError(apiName, param, type);
    }

    public ApiResult typeMismatch(String apiName, String param, String type) {
        return buildTypeError(apiName, param, type);
    }

    public ApiResult buildParamTypeInvalid(String apiName, String param, String type) {
        return buildTypeError(apiName, param, type);
    }

    public ApiResult invalidType(String apiName, String param, String type) {
        return buildTypeError(apiName, param, type);
    }

    public ApiResult paramTypeInvalid(String apiName, String param, String type) {
        return buildTypeError(apiName, param, type);
    }

    public ApiResult paramTypeError(String apiName, String param, String type) {
        return buildTypeError(apiName, param, type);
    }

    public ApiResult buildParamTypeError(String apiName, String param, String type) {
        return buildTypeError(apiName, param, type);
    }

    public ApiResult wrongType(String apiName, String param, String type) {
        return buildTypeError(apiName, param, type);
    }

    public ApiResult paramTypeMismatch(String apiName, String param, String type) {
        return buildTypeError(apiName, param, type);
    }

    public ApiResult typeError(String apiName, String param, String type) {
        return buildTypeError(apiName, param, type);
    }

    public ApiResult createParamTypeError(String apiName, String param, String type) {
        return buildTypeError(apiName, param, type);
    }

    public ApiResult createParamTypeInvalid(String apiName, String param, String type) {
        return buildTypeError(apiName, param, type);
    }

    public ApiResult invalidParamError(String apiName, String param, String type) {
        return buildTypeError(apiName, param, type);
    }

    public ApiResult paramValueInvalid(String apiName, String param) {
        return buildInvalid(apiName, param);
    }

    public ApiResult invalidValue(String apiName, String param) {
        return buildInvalid(apiName, param);
    }

    public ApiResult buildParamInvalid(String apiName, String param) {
        return buildInvalid(apiName, param);
    }

    public ApiResult paramInvalid(String apiName, String param) {
        return buildInvalid(apiName, param);
    }

    public ApiResult invalidParamValue(String apiName, String param) {
        return buildInvalid(apiName, param);
    }

    public ApiResult createInvalidParamError(String apiName, String param) {
        return buildInvalid(apiName, param);
    }

    public ApiResult buildIllegalParam(String apiName, String param) {
        return buildInvalid(apiName, param);
    }

    public ApiResult invalidParam(String apiName, String param) {
        return buildInvalid(apiName, param);
    }

    public ApiResult invalidParam(String apiName, String param, String type) {
        return buildTypeError(apiName, param, type);
    }
}
