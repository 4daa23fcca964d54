package com.ss.android.image;

import android.content.Context;

import com.bytedance.frameworks.baselib.network.http.util.IDownloadPublisher;
import com.bytedance.frameworks.baselib.network.http.util.TaskInfo;

/**
 * What the image module asks of the app: night-mode resource ids, image downloads, and the
 * cache-clearing bookkeeping.
 */
public interface IImageDepend {
    int getId(int id, boolean isNight);

    boolean downloadImage(Context context, int maxSize, String uri, String urlList, String imageDir,
                          String internalImageDir, String imageName, IDownloadPublisher<String> publisher,
                          TaskInfo taskInfo) throws Throwable;

    boolean downloadImage(Context context, int maxSize, String uri, String urlList, String imageDir,
                          String internalImageDir, String imageName, IDownloadPublisher<String> publisher,
                          String targetName, TaskInfo taskInfo) throws Throwable;

    long getClearCacheTime(Context context);

    void setClearCacheTime(Context context, long time);

    int requestCalcCacheSize(BaseImageManager imageManager);

    boolean isHttpUrl(String url);
}
