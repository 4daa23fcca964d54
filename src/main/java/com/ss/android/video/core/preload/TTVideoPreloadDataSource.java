/*
 * Supplies the preloader with the fetch URL for a video id; init installs it as the preloader's
 * default source.
 */
package com.ss.android.video.core.preload;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.feature.video.VideoUrlDepend;
import com.ss.ttpreloader.model.TTAVPreloaderDataSource;

import java.util.Map;

public class TTVideoPreloadDataSource implements TTAVPreloaderDataSource {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Builds the URL through VideoUrlDepend with fixed arguments around the video id, so the
     * result depends on the id alone.
     */
    public String apiForFetcher(String videoId) {
        if (PatchProxy.isSupport(new Object[]{videoId}, this, changeQuickRedirect, false, 56337, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{videoId}, this, changeQuickRedirect, false, 56337, new Class[]{String.class}, String.class);
        }
        return VideoUrlDepend.urlWithVideoId(0, videoId, 0, "", 1, 0, null);
    }

    /**
     * The map argument is not passed on, so this overload returns the same URL as the
     * single-argument one for the same id.
     */
    public String apiForFetcher(String videoId, Map map) {
        if (PatchProxy.isSupport(new Object[]{videoId, map}, this, changeQuickRedirect, false, 56338, new Class[]{String.class, Map.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{videoId, map}, this, changeQuickRedirect, false, 56338, new Class[]{String.class, Map.class}, String.class);
        }
        return VideoUrlDepend.urlWithVideoId(0, videoId, 0, "", 1, 0, null);
    }
}
