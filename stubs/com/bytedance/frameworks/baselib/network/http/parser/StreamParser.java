/*
 * Stand-in for the maker's network SDK (not served by any registry), written from the app's
 * callers: closes a stream, ignoring a failure to close.
 */
package com.bytedance.frameworks.baselib.network.http.parser;

import java.io.Closeable;

public class StreamParser {
    public static void safeClose(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }
}
