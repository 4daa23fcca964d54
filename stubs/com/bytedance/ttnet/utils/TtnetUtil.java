/*
 * Stand-in for the maker's TTNet SDK (not served by any registry), written from the app's callers:
 * a throwable's stack trace as text, for the network error log.
 */
package com.bytedance.ttnet.utils;

import java.io.PrintWriter;
import java.io.StringWriter;

public class TtnetUtil {
    public static String outputThrowableStackTrace(Throwable throwable) {
        if (throwable == null) {
            return null;
        }
        StringWriter writer = new StringWriter();
        throwable.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }
}
