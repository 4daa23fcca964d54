/* Stand-in for the maker's video engine (not served): a video the preloader has fetched ahead, at one resolution. */
package com.ss.ttvideoengine.preloader;

public class TTAVPreloaderItem {
    public String mVideoID;
    public int mResolution;
    public int mWidth;
    public int mHeight;
    public String mFilePath;
    public long mFileSize;
}
