package com.tt.frontendapiinterface;

/**
 * The message an API answers with when it fails with an exception: the exception's class and
 * message.
 */
public final class ErrorUtil {
    private ErrorUtil() {
    }

    public static String toMessage(Throwable throwable) {
        return throwable == null ? "" : throwable.toString();
    }
}
