/*
 * A plain holder that implements ITabCommentResult by storing each value a query sets and
 * returning it through a matching getter. Nothing is validated or copied: the list data and the
 * tab name array are kept by reference. Fields that are never set stay null or zero.
 */
package com.bytedance.article.common.model.detail;

import com.meituan.robust.ChangeQuickRedirect;
import com.ss.android.article.base.feature.detail.presenter.TabCommentListData;

/**
 * simple comment tab query result
 *
 */

public class SimpleTabCommentQueryResult implements ITabCommentResult {

    private TabCommentListData listData;

    private int dataSize;

    private int errorCode;

    private String[] mTabNames;

    @Override
    public void setTabCommentListData(TabCommentListData listData) {
        this.listData = listData;
    }

    public TabCommentListData getTabCommentListData() {
        return listData;
    }

    @Override
    public void setDataSize(int size) {
        this.dataSize = size;
    }

    public int getDataSize() {
        return dataSize;
    }

    @Override
    public void setTabNames(String[] tabNames) {
        mTabNames = tabNames;
    }

    public String[] getTabNames() {
        return mTabNames;
    }

    @Override
    public void setError(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
public static ChangeQuickRedirect changeQuickRedirect;
}
