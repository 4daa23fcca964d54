/*
 * Callbacks a detail page uses to drive its video host: moving to the next, previous or auto-next
 * video, fullscreen changes and scroll-top checks. It also covers the prepared next article, empty
 * play containers, album dialog closing, and play error or finish flags.
 */
package com.ss.android.article.base.feature.detail2;

import com.ss.android.article.base.feature.model.Article;

public interface IDetailPageListener {

    public void loadNextVideo();

    public void loadLastVideo();

    public void loadAutoNextVideo(Article article, int videoSource);

    public void onFullScreen(boolean fullscreen);

    public boolean isScrolledToTop();

    Article getNextPreparedArticle();

    public void handleEmptyVideoDataContainerOnPlay();

    public void setFromGid();

    public void ensureVideoAlbumDialogClose();

    public void setIsPlayError(boolean isPlayError);

    public void setIsPlayFinished(boolean isPlayFinished);

}
