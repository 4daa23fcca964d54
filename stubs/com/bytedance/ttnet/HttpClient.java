/*
 * Stand-in for the maker's TTNet SDK (not served by any registry), written from the app's callers:
 * requests go through the okhttp engine, not Cronet, so there is never a Cronet start-up failure
 * to report.
 */
package com.bytedance.ttnet;

public class HttpClient {
    public static String getCronetExceptionMessage() {
        return null;
    }
}
