package com.bytedance.bdp;

/**
 * Why an API operation that reports through an OperateResultHandler failed.
 */
public enum ApiErrorCode {
    AUTH_DENY,
    DIFFUSION_ERROR,
    ERROR_FEATURE_NOT_SUPPORTED,
    JSON_ARRAY_API_STORAGE_FAIL,
    JSON_ARRAY_API_STORAGE_NULL,
    NOT_FOUND,
    OTHER_ERROR,
    PRE_PARAM_ILLEGAL,
    READ_STORAGE_FAIL,
    SERVER_ERROR,
    SERVER_RESPONSE_NULL
}
