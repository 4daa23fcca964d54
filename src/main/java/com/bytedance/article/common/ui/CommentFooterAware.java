/*
 * Contract for a comment list footer, where each method puts the footer into one state, such as
 * loading, error, no network, folded, more or all shown.
 */
package com.bytedance.article.common.ui;

public interface CommentFooterAware {
    void showLoading();

    void showError();

    void showNoNetViewComment();

    void hideNoNetViewComment();

    void showNetErrorOnLoadMore();

    void showFoldLayout(boolean show, int count);

    void hide();

    void showMore();

    void showAlreadyShowAll(int total);

    void setMoreText(int resId);

    void refreshTheme();
}
