/* Stand-in for the maker's short-video cache proxy (not served): where the proxy keeps its cache. */
package com.toutiao.proxyserver;

import android.content.Context;
import com.toutiao.proxyserver.cache.VideoDiskCache;

public class ProxyCacheConfig {
    static VideoDiskCache sCache;

    public static void init(VideoDiskCache cache, Context context) {
        sCache = cache;
    }
}
