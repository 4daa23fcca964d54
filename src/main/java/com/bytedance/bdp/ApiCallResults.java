package com.bytedance.bdp;

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult;

/**
 * The parameter-error answers of the service APIs.
 */
public final class ApiCallResults {
    private ApiCallResults() {
    }

    public static final class Factory {
        private Factory() {
        }

        public static ApiResult buildParamIsNull(String apiName, String param) {
            return ApiParamErrors.DEFAULT.buildMissing(apiName, param);
        }

        public static ApiResult buildParamTypeInvalid(String apiName, String param, String type) {
            return ApiParamErrors.DEFAULT.buildTypeError(apiName, param, type);
        }
    }
}
