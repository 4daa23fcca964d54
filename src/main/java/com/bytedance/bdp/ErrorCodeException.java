/*
 * An Exception that carries an ErrorCode beside its message, so callers can branch on the code
 * through getErrorCode.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;

public class ErrorCodeException extends Exception {
    public static ChangeQuickRedirect changeQuickRedirect;
    private ErrorCode errorCode;

    public ErrorCodeException(ErrorCode code, String detailMessage) {
        // code must be non-null here, and this message embeds code.getCode(), while the other
        // constructor embeds the code's toString().
        super("ErrorCode: " + code.getCode() + ", " + detailMessage);
        this.errorCode = code;
    }

    public ErrorCodeException(ErrorCode code, Throwable cause) {
        // cause must be non-null, since its message is read here.
        super("ErrorCode: " + code + ", " + cause.getMessage(), cause);
        this.errorCode = code;
    }

    public ErrorCode getErrorCode() {
        return this.errorCode;
    }
}
