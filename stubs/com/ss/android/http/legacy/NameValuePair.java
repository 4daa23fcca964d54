/*
 * Stand-in for the maker's legacy HTTP types (not served by any registry; a repackaged copy of the
 * old Apache HTTP core interfaces), written from the app's callers: a name and its value.
 */
package com.ss.android.http.legacy;

public interface NameValuePair {
    String getName();

    String getValue();
}
