package com.bytedance.bdp;

/**
 * Why a storage operation (local or cloud) failed.
 */
public enum StorageFailType {
    PRE_PARAM_ILLEGAL,
    EMPTY_VALUE,
    NO_READ_PERMISSION,
    BDP_DISK_NO_SPACE,
    INTERNAL_ERROR,
    FAIL_DATA_FORMAT_ERROR,
    FAIL_DATA_SIZE_LIMIT_ERROR,
    FAIL_REQUEST_ERROR
}
