/*
 * Stand-in for the maker's retrofit fork (not served by any registry), written from the app's
 * callers: what sends a request and gives its response.
 */
package com.bytedance.retrofit2.client;

import java.io.IOException;

public interface Client {
    Response execute(Request request) throws IOException;
}
