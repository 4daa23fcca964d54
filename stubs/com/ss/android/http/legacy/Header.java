/*
 * Stand-in for the maker's legacy HTTP types (not served by any registry), written from the app's
 * callers: an HTTP header, and its value split into elements.
 */
package com.ss.android.http.legacy;

public interface Header {
    String getName();

    String getValue();

    HeaderElement[] getElements() throws ParseException;
}
