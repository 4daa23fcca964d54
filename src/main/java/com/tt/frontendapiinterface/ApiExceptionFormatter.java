package com.tt.frontendapiinterface;

/**
 * The failure message of an exception, as ErrorUtil gives it.
 */
public final class ApiExceptionFormatter {
    private ApiExceptionFormatter() {
    }

    public static String format(Throwable throwable) {
        return ErrorUtil.toMessage(throwable);
    }
}
