/*
 * Callback contract through which ArticleQueryHandler hands list results and network-query notices
 * to a consumer.
 */
package com.ss.android.article.base.feature.feed.presenter;

public interface ArticleQueryListener {

    void onArticleListReceived(boolean query, ArticleQueryObj result);

    void onQueryNetwork(ArticleQueryObj post);
}
