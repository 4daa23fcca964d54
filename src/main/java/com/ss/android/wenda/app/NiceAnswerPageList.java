/*
 * Pages through a question's answers with NiceAnswerCall, 20 per request, taking the offset from
 * the latest loaded page. onCreateCall builds the request parameters and passes this list as the
 * callback. Results therefore come back through the base class into onLoadItemFromResponse, which
 * merges them into the loaded items. A first page fetched as a brow response can be fed in through
 * setResponseOnFirstLoading, which repackages it as a load-more response.
 */
package com.ss.android.wenda.app;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.retrofit2.Call;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.common.http.HttpParams;
import com.ss.android.topic.http.TopicPageList;
import com.ss.android.wenda.model.Answer;
import com.ss.android.wenda.model.response.WDQuestionBrowResponse;
import com.ss.android.wenda.model.response.WDQuestionLoadMoreResponse;

import java.util.HashMap;
import java.util.List;

public class NiceAnswerPageList extends TopicPageList<WDQuestionLoadMoreResponse, Answer> implements HttpParams {
    private static final String TAG = "NiceAnswerPageList";
    public static ChangeQuickRedirect changeQuickRedirect;

    private String mApiParams;
    private String mGdExtJson;
    private String mQuestionId;

    public NiceAnswerPageList(String questionId, String apiParam, String gdExtJson) {
        this.mQuestionId = questionId;
        this.mApiParams = apiParam;
        this.mGdExtJson = gdExtJson;
    }

    @Override
    public Call<WDQuestionLoadMoreResponse> onCreateCall() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 58211, new Class[0], Call.class)) {
            return (Call) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 58211, new Class[0], Call.class);
        }
        // gd_ext_json is put even when it is null, whereas api_param is sent only when non-empty.
        HashMap<String, String> params = new HashMap();
        params.put("count", String.valueOf(20));
        params.put("qid", this.mQuestionId);
        params.put("gd_ext_json", this.mGdExtJson);
        if (!StringUtils.isEmpty(this.mApiParams)) {
            params.put("api_param", this.mApiParams);
        }
        // The offset is 0 when no page has loaded yet or the first page is loading. Otherwise it
        // is the latest page's mOffSet; for example, a latest page reporting 20 makes the next
        // request send offset "20".
        int offset = 0;
        if (!(getLatestPage() == null || isFirstPageLoading())) {
            offset = getLatestPage().mOffSet;
        }
        params.put("offset", String.valueOf(offset));
        return new NiceAnswerCall(params, this);
    }

    @Override
    public void onLoadItemFromResponse(WDQuestionLoadMoreResponse response, List<Answer> loadedItems) {
        if (PatchProxy.isSupport(new Object[]{response, loadedItems}, this, changeQuickRedirect, false, 58212, new Class[]{WDQuestionLoadMoreResponse.class, List.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{response, loadedItems}, this, changeQuickRedirect, false, 58212, new Class[]{WDQuestionLoadMoreResponse.class, List.class}, void.class);
            return;
        }
        List<Answer> items;
        if (!(response == null || loadedItems == null)) {
            // A first-page load replaces the loaded items instead of appending to them.
            if (isFirstPageLoading()) {
                loadedItems.clear();
            }
            items = response.getItems();
            // Answers already present, compared by equals, are skipped, so overlapping pages add
            // no duplicates. A null response or null list leaves the loaded items unchanged.
            for (Answer answer : items) {
                if (!loadedItems.contains(answer)) {
                    loadedItems.add(answer);
                }
            }
        }
    }

    public void setResponseOnFirstLoading(WDQuestionBrowResponse response) {
        if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, 58213, new Class[]{WDQuestionBrowResponse.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, 58213, new Class[]{WDQuestionBrowResponse.class}, void.class);
            return;
        }
        // Copies the error number, tips, has-more flag, offset and answer list into a load-more
        // response. It then passes that response to onResponse, so the brow page follows the same
        // path as pages fetched by NiceAnswerCall.
        WDQuestionLoadMoreResponse loadMoreResponse = new WDQuestionLoadMoreResponse();
        loadMoreResponse.mErrNo = response.mErrNo;
        loadMoreResponse.mErrTips = response.mErrTips;
        loadMoreResponse.mHasMore = response.mHasMore;
        loadMoreResponse.mOffSet = response.mOffSet;
        loadMoreResponse.mAnsList = response.mAnsList;
        onResponse(loadMoreResponse);
    }
}
