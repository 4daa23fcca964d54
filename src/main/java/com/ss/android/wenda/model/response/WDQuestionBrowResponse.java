/*
 * Holds the default answer feed for a question's detail view: a page of answers, the question
 * itself, a has-more flag and offset, an error code and tip, and an optional channel
 * recommendation. The ListResponse methods hand out the answers and error fields, and
 * hasAnswerList lets callers check for an empty page.
 */
package com.ss.android.wenda.model.response;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.topic.http.response.ListResponse;
import com.ss.android.wenda.model.Answer;
import com.ss.android.wenda.model.Question;

import java.util.List;

/**
 * 问题详情默认feed展示返回bean
 */
public class WDQuestionBrowResponse implements ListResponse<Answer> {

    public static ChangeQuickRedirect changeQuickRedirect;
    public boolean mHasMore;
    public List<Answer> mAnsList;
    public Question mQuestion;
    public int mOffSet;
    public int mErrNo;
    public String mErrTips;
    public ChannelRecommendStruct mChannelRecommendStruct;//问大家底部频道内feed推荐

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
        // When a patch redirect supports this method, PatchProxy runs it and its result is
        // returned in place of the body below.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 58304, new Class[0], boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 58304, new Class[0], boolean.class);
        }
        // A null list and an empty list both count as having no answers.
        return mAnsList != null && mAnsList.size() > 0;
    }
}
