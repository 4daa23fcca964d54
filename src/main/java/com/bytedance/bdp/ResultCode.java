/*
 * Lists four result outcomes: SUCCESS, IMAGEERROR, INTERNALlERROR and FAIL.
 */
package com.bytedance.bdp;

public enum  ResultCode {
    SUCCESS,
    IMAGEERROR,
    INTERNALlERROR,
    FAIL
}
