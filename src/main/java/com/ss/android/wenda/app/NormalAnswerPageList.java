/*
 * Pages through a question's answers twenty at a time, building each request from the question id,
 * the extension JSON and optional api params. onCreateCall derives the offset from the latest
 * loaded page. onLoadItemFromResponse merges each response's answers into the shared list without
 * duplicates. setResponseOnFirstLoading lets a browse response that is already fetched stand in
 * for the first page. Page state such as getLatestPage and isFirstPageLoading comes from
 * TopicPageList.
 */
package com.ss.android.wenda.app;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.retrofit2.Call;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.common.http.HttpParams;
import com.ss.android.topic.http.TopicPageList;
import com.ss.android.wenda.model.Answer;
import com.ss.android.wenda.model.response.WDQuestionOtherBrowResponse;
import com.ss.android.wenda.model.response.WDQuestionOtherLoadMoreResponse;

import java.util.HashMap;
import java.util.List;

public class NormalAnswerPageList extends TopicPageList<WDQuestionOtherLoadMoreResponse, Answer> implements HttpParams {
    private static final String TAG = "NormalAnswerPageList";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Optional; sent as api_param only when non-empty.
     */
    private String mApiParams;
    private String mGdExtJson;
    private String mQuestionId;

    public NormalAnswerPageList(String questionId, String apiParams, String gdExtJson) {
        this.mApiParams = apiParams;
        this.mQuestionId = questionId;
        this.mGdExtJson = gdExtJson;
    }

    @Override
    public Call<WDQuestionOtherLoadMoreResponse> onCreateCall() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 58218, new Class[0], Call.class)) {
            return (Call) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 58218, new Class[0], Call.class);
        }
        HashMap hashMap = new HashMap();
        hashMap.put("count", String.valueOf(20));
        hashMap.put("qid", this.mQuestionId);
        hashMap.put("gd_ext_json", this.mGdExtJson);
        if (!StringUtils.isEmpty(this.mApiParams)) {
            hashMap.put("api_param", this.mApiParams);
        }
        // Offset is 0 for a first-page load or when no page has arrived yet; otherwise it
        // continues from the latest page. For example, a latest page with mOffSet 20 makes the
        // next request ask from offset 20.
        hashMap.put("offset", String.valueOf(getLatestPage() == null || isFirstPageLoading() ? 0 : getLatestPage().mOffSet));
        // This object is handed in as the callback argument of the new call.
        return new NormalAnswerCall(hashMap, this);
    }

    @Override
    public void onLoadItemFromResponse(WDQuestionOtherLoadMoreResponse response, List<Answer> list) {
        if (PatchProxy.isSupport(new Object[]{response, list}, this, changeQuickRedirect, false, 58219, new Class[]{WDQuestionOtherLoadMoreResponse.class, List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{response, list}, this, changeQuickRedirect, false, 58219, new Class[]{WDQuestionOtherLoadMoreResponse.class, List.class}, Void.TYPE);
        } else if (response != null && list != null) {
            // A first-page load replaces earlier content instead of appending to it.
            if (isFirstPageLoading()) {
                list.clear();
            }
            for (Answer answer : response.getItems()) {
                // contains relies on Answer.equals and scans the whole list, so an answer repeated
                // across pages is added only once.
                if (!list.contains(answer)) {
                    list.add(answer);
                }
            }
        }
    }

    /**
     * Copies the error fields, paging state and answers from a browse response into a load-more
     * response and hands it to the inherited onResponse, so the first page comes from that browse
     * reply. browResponse must not be null, since its fields are read directly.
     */
    public void setResponseOnFirstLoading(WDQuestionOtherBrowResponse browResponse) {
        if (PatchProxy.isSupport(new Object[]{browResponse}, this, changeQuickRedirect, false, 58220, new Class[]{WDQuestionOtherBrowResponse.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{browResponse}, this, changeQuickRedirect, false, 58220, new Class[]{WDQuestionOtherBrowResponse.class}, Void.TYPE);
            return;
        }
        WDQuestionOtherLoadMoreResponse loadMoreResponse = new WDQuestionOtherLoadMoreResponse();
        loadMoreResponse.mErrNo = browResponse.mErrNo;
        loadMoreResponse.mErrTips = browResponse.mErrTips;
        loadMoreResponse.mHasMore = browResponse.mHasMore;
        loadMoreResponse.mOffSet = browResponse.mOffSet;
        loadMoreResponse.mAnsList = browResponse.mAnsList;
        onResponse(loadMoreResponse);
    }
}
