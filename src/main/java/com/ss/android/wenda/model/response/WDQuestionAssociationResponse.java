/*
 * Carries the questions associated with a question, as parsed from a server response, and exposes
 * them with an error code and tip through the ListResponse contract.
 */
package com.ss.android.wenda.model.response;

import com.meituan.robust.ChangeQuickRedirect;
import com.ss.android.topic.http.response.ListResponse;
import com.ss.android.wenda.model.SimpleQuestion;

import java.util.List;

/**
 * 关联问题
 */
public class WDQuestionAssociationResponse implements ListResponse<SimpleQuestion> {

    public static ChangeQuickRedirect changeQuickRedirect;
    public List<SimpleQuestion> mSimpleQuestions;
    public int mErrNo;
    public String mErrTips;

    @Override
    public boolean hasMore() {
        // The result is fixed at false, so anything paging through ListResponse stops after this
        // single page of associated questions.
        return false;
    }

    @Override
    public List<SimpleQuestion> getItems() {
        return mSimpleQuestions;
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
