package com.ss.android.article.base.feature.feed.dataprovider;

/** A source of a feed's pages, asked for the first page again (refresh) or for the next one. */
public interface IDataProvider<T> {
    void pullRefresh(T queryParams, boolean doRefresh);

    void loadMore(T queryParams);
}
