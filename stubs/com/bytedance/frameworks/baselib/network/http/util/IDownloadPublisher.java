/*
 * Stand-in for the maker's network SDK (not served by any registry), written from the app's
 * callers: told the progress (0-100) of a download.
 */
package com.bytedance.frameworks.baselib.network.http.util;

public interface IDownloadPublisher<T> {
    void publishProgress(int progress, T tag);
}
