/*
 * Declares the click callbacks a bar's presenter must handle: favorite, writing a comment, the
 * back and close buttons, three named share channels that take a channel string and JSON data,
 * repost, share by type, and more.
 */
package com.ss.android.article.base.feature.detail2.widget;

import org.json.JSONObject;

public interface IDetailBarPresenter {
    void handleFavorBtnClicked();

    void handleWriteCommentClicked(boolean clickFromNavigationBar);

    void handleInfoBackBtnClicked();

    void handleBackBtnClicked();

    void handleCommentBtnClicked();

    void handleCloseAllWebpageBtnClicked();

    void handleMomentShareBtnClicked(String channel, JSONObject shareData);

    void handleQQShareBtnClicked(String channel, JSONObject shareData);

    void handleRepostBtnClicked();

    void handleShareBtnClicked(int shareType);

    void handleWxShareBtnClicked(String channel, JSONObject shareData);

    void handleMoreBtnClicked();
}
