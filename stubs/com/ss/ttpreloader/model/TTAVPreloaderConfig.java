/* Stand-in for the maker's video preloader (not served): where and how much it may cache. */
package com.ss.ttpreloader.model;

public class TTAVPreloaderConfig {
    public String mCachePath;
    public long mMaxCacheSize;
    public int mMaxConcurrentCount;
}
