package com.tt.frontendapiinterface;

/**
 * The failure message of an exception, as ErrorUtil gives it.
 */
public final class ThrowableFormatter {
    private ThrowableFormatter() {
    }

    public static String format(Throwable throwable) {
        return ErrorUtil.toMessage(throwable);
    }
}
