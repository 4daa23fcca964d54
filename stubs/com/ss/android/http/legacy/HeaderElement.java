/*
 * Stand-in for the maker's legacy HTTP types (not served by any registry), written from the app's
 * callers: one element of a header value ("name=value; param=value").
 */
package com.ss.android.http.legacy;

public interface HeaderElement {
    String getName();

    String getValue();

    NameValuePair[] getParameters();

    NameValuePair getParameterByName(String name);

    int getParameterCount();

    NameValuePair getParameter(int index);
}
