package com.tt.frontendapiinterface;

/**
 * The failure message of an exception, as ErrorUtil gives it.
 */
public final class ApiErrorUtil {
    private ApiErrorUtil() {
    }

    public static String getErrorMessage(Throwable throwable) {
        return ErrorUtil.toMessage(throwable);
    }
}
