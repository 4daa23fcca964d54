/*
 * Holds a further page of answers loaded for a question's detail view, with a has-more flag, an
 * offset, and an error code and tip, served through the ListResponse methods.
 */
package com.ss.android.wenda.model.response;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.topic.http.response.ListResponse;
import com.ss.android.wenda.model.Answer;

import java.util.List;

/**
 * 问题详情下拉加载更多反馈
 */
public class WDQuestionLoadMoreResponse implements ListResponse<Answer> {

    public static ChangeQuickRedirect changeQuickRedirect;
    public boolean mHasMore;
    public List<Answer> mAnsList;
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

    public boolean hasAnswerList() {
        // When a patch redirect supports this method, PatchProxy supplies the answer and the check
        // below is skipped.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 58307, new Class[0], boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 58307, new Class[0], boolean.class);
        }
        // True only when the list is non-null and holds at least one answer, so a missing list and
        // an empty one are treated alike.
        return mAnsList != null && mAnsList.size() > 0;
    }
}
