/*
 * Stand-in for the maker's retrofit fork (not served by any registry), written from the app's
 * callers: a call that carries the app's per-request data.
 */
package com.bytedance.retrofit2;

public interface IRequestInfo {
    Object getRequestInfo();
}
