/*
 * Holds an error as an integer code and a message, both set once by the constructor and afterwards
 * only read through getters.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;

public class ErrorResult {
    public static ChangeQuickRedirect changeQuickRedirect;
    private int code;
    private String message;

    public String getMessage() {
        return this.message;
    }

    public int getCode() {
        return this.code;
    }

    public ErrorResult(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
