package com.ss.android.ugc.detail;

import java.util.List;

/**
 * A list page a presenter loads into: the new data, and the loading, error and end states.
 */
public interface AbsView<T> {
    void showNewData(List<T> data);

    void showHasMore();

    void showNoMoreData();

    void showLoading();

    void showLoadError();

    void showNoNetwork();
}
