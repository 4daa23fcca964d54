/*
 * Receives the outcome of a comment tab query: the data size, the list data, the tab names and an
 * error code, each through its own setter.
 */
package com.bytedance.article.common.model.detail;

import com.ss.android.article.base.feature.detail.presenter.TabCommentListData;

/**
 * comment tab query result
 *
 */
public interface ITabCommentResult {
    void setDataSize(int size);

    void setTabCommentListData(TabCommentListData listData);

    void setTabNames(String[] tabNames);

    void setError(int errorCode);
}
