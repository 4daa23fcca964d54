/*
 * Contract for a video preloader: callers resolve a task handle from a video id and resolution,
 * then start, stop or inspect that task, hold cached files by video id, and check the native
 * library.
 */
package com.ss.android.video.core.preload;

import com.ss.ttpreloader.model.TTAVPreloaderConfig;
import com.ss.ttpreloader.model.TTAVPreloaderDataSource;
import com.ss.ttvideoengine.preloader.TTAVPreloaderItem;

public interface IVideoPreLoader {

    void setDataSource(TTAVPreloaderDataSource dataSource);

    void increaseFileCite(long videoId);

    void decreaseFileCite(long videoId);

    TTAVPreloaderItem getPreLoaderItem(long taskHandle);

    int startTask(long taskHandle);

    int stopTask(long taskHandle);

    long getTaskId(String videoId, int resolution);

    TTAVPreloaderConfig getDefaultConfig();

    boolean isPreLoadEnabled();

    boolean checkSoLoaded();

    boolean isSoLoaded();
}
