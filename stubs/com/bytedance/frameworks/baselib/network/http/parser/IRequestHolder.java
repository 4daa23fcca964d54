/*
 * Stand-in for the maker's network SDK (not served by any registry), written from the app's
 * callers: a handle on a request in flight that lets its owner abort it.
 */
package com.bytedance.frameworks.baselib.network.http.parser;

public interface IRequestHolder {
    void abort();
}
