/*
 * Holds an integer code and a message, both set once by the constructor and only read afterwards;
 * neither value is validated.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;

public class CodeMessage {
    public static ChangeQuickRedirect changeQuickRedirect;
    private int code;
    private String message;

    public CodeMessage(int code, String msg) {
        this.code = code;
        this.message = msg;
    }

    public String getMessage() {
        return this.message;
    }

    public int getCode() {
        return this.code;
    }
}
