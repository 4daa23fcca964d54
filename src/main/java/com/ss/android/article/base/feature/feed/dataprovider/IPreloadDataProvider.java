package com.ss.android.article.base.feature.feed.dataprovider;

/** A feed source that can start loading before its screen is shown. */
public interface IPreloadDataProvider<T> extends IDataProvider<T> {
    void preload();
}
