/* Stand-in for the maker's short-video cache proxy (not served): the folder the proxy caches videos in, with its size bound. */
package com.toutiao.proxyserver.cache;

import java.io.File;
import java.io.IOException;

public class VideoDiskCache {
    private final File mDir;
    private long mMaxSize;

    public VideoDiskCache(File dir) throws IOException {
        mDir = dir;
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create video cache folder " + dir);
        }
    }

    public void setMaxSize(long maxSize) {
        mMaxSize = maxSize;
    }

}
