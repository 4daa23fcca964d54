/*
 * Holds a later page of folded answers for a question, with a has-more flag, offset, error code
 * and tip, all passed unchanged through the ListResponse methods.
 */
package com.ss.android.wenda.model.response;

import com.meituan.robust.ChangeQuickRedirect;
import com.ss.android.topic.http.response.ListResponse;
import com.ss.android.wenda.model.Answer;

import java.util.List;

/**
 * 问题详情展开全部折叠回答加载更多返回bean
 */
public class WDQuestionOtherLoadMoreResponse implements ListResponse<Answer> {

    public static ChangeQuickRedirect changeQuickRedirect;
    public boolean mHasMore;
    public List<Answer> mAnsList;
    /**
     * Not part of ListResponse, so code that needs the next page's offset must read this field
     * directly.
     */
    public int mOffSet;
    public int mErrNo;
    public String mErrTips;

    @Override
    public boolean hasMore() {
        return mHasMore;
    }

    @Override
    public List<Answer> getItems() {
        return mAnsList;
    }

    @Override
    public int getErrorCode() {
        return mErrNo;
    }

    @Override
    public String getErrorTips() {
        return mErrTips;
    }
}
