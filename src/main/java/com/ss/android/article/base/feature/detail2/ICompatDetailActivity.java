/*
 * Contract for a detail host, layered on the item-detail context and comment-post callbacks: it
 * takes video fullscreen listeners, reports stay time, read percentage and video height, and tries
 * to reload a video page from an article plus JSON, optionally with a video source.
 */
package com.ss.android.article.base.feature.detail2;

import com.ss.android.article.base.feature.detail.presenter.DetailHelper;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.video.IVideoFullscreen;
import com.ss.android.comment.CommentPostCallback;

import org.json.JSONObject;

public interface ICompatDetailActivity extends DetailHelper.IItemDetailContext, CommentPostCallback {

    void addVideoFullListener(IVideoFullscreen listener);

    long getStaytime();

    int getReadPct();

    boolean tryReloadVideoPage(Article article, JSONObject json);

    boolean tryReloadVideoPage(Article article, int videoSource, JSONObject json);

    int getVideoHeight();
}
