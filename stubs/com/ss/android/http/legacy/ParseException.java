/*
 * Stand-in for the maker's legacy HTTP types (not served by any registry), written from the app's
 * callers: a header value that can't be parsed.
 */
package com.ss.android.http.legacy;

public class ParseException extends RuntimeException {
    public ParseException() {
    }

    public ParseException(String message) {
        super(message);
    }
}
