/*
 * Receives a load result: the Media list on success or the Exception on error, each with refresh,
 * hasMore and conan flags.
 */
package com.ss.android.ugc.detail.detail.presenter;

import com.ss.android.ugc.detail.detail.model.Media;

import java.util.List;

public interface ILoadMoreListener {
    void onLoadMoreSuccess(List<Media> modelList, boolean refresh, boolean hasMore, boolean hasMoreToShowTips, boolean conan);
    void onLoadMoreError(Exception exception, boolean refresh, boolean hasMore, boolean conan);
}
