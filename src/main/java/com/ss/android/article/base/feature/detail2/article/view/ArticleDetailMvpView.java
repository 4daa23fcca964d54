/*
 * Callbacks through which loaded data for an article detail screen reaches its view: the article
 * detail itself, a refreshed article with its detail, a page of comments, article info, and wap
 * content with its page error code and HTTP response. It joins the web-page contract of
 * DetailWebMvpView with the menu contract of DetailMenuMvpView.
 */
package com.ss.android.article.base.feature.detail2.article.view;

import com.ss.android.article.base.feature.detail.model.ArticleDetail;
import com.ss.android.article.base.feature.detail.model.ArticleInfo;
import com.ss.android.article.base.feature.detail.presenter.TabCommentQueryObj;
import com.ss.android.article.base.feature.detail2.view.DetailMenuMvpView;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.newmedia.model.HttpResponseData;

public interface ArticleDetailMvpView extends DetailWebMvpView, DetailMenuMvpView {

    void doOnDetailLoaded(ArticleDetail articleDetail);

    void onDetailRefreshed(Article article, ArticleDetail articleDetail);

    void onCommentLoaded(TabCommentQueryObj commentQueryObj, boolean isActiveLoading);

    /**
     * This has the same signature as the method in DetailWebMvpView, so one implementation
     * satisfies both interfaces.
     */
    void onArticleInfoLoaded(Article article, ArticleInfo articleInfo);

    void onWapContentLoaded(String apiParams, long pageErrCode, HttpResponseData httpResData);
}
