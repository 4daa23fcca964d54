/*
 * Contract for a feed that auto-plays videos. It holds the current article, play position, list
 * view and card height, and reacts to entering and leaving full screen. It also supplies the next
 * cell to play and keeps an auto-play count that clearAutoPlayCountInFeed resets.
 */
package com.ss.android.article.base.feature.video.auto;

import android.content.Context;
import android.widget.ListView;

import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.article.base.feature.share.ArticleShareHelper;
import com.ss.android.common.callback.CallbackCenter;

public interface IVideoAutoPlayFeed {

    /**
     * CallbackCenter type constant identified by this string, shared by every implementation of
     * the interface.
     */
    CallbackCenter.TYPE TYPE_VIDEO_AUTO_PLAY_IN_FEED = new CallbackCenter.TYPE("__type_video_auto_play_in_feed__");

    void setCurrentArticle(Article article);

    void setArticleShareHelper(ArticleShareHelper shareHelper);

    Article getCurrentArticle();

    void setPlayPosition(int position);

    int getPlayPosition();

    void onTryToPlay(boolean isFullScreen);

    void onEnterFullScreen(Context context);

    void onExitFullScreen(Context context);

    void autoPlayNextVideo();

    void setListView(ListView listView);

    ListView getListView();

    void onAutoPlayFinish();

    void notifyNormalAutoPlay();

    void setCardHeight(int height);

    int getCardHeight();

    void notifyFullscreenAutoPlay();

    void clearAutoPlayCountInFeed();

    long getAutoPlayCountInFeed();

    boolean isDlgShowing();

    CellRef getNextCellRef();

    Article shouldAutoPlayNextVideo();

}
