/*
 * Builds and converts a request to the questionother load-more endpoint, yielding a
 * WDQuestionOtherLoadMoreResponse. BridgeCall holds the path, parameters and callback.
 * createEntityCall turns them into a raw call on the IWendaApi service, and parseModel maps the
 * returned entity through WDConverter.
 */
package com.ss.android.wenda.app;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.Callback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.topic.TopicContext;
import com.ss.android.topic.http.request.BridgeCall;
import com.ss.android.wenda.IWendaApi;
import com.ss.android.wenda.entity.response.WDQuestionOtherLoadMoreResponseEntity;
import com.ss.android.wenda.model.WDConverter;
import com.ss.android.wenda.model.response.WDQuestionOtherLoadMoreResponse;

import java.util.Map;

public class NormalAnswerCall extends BridgeCall<WDQuestionOtherLoadMoreResponseEntity, WDQuestionOtherLoadMoreResponse> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public NormalAnswerCall(Map<String, String> params, Callback<WDQuestionOtherLoadMoreResponse> callback) {
        // BridgeCall receives the questionother load-more path along with the caller's parameters
        // and callback.
        super(false, "/wenda/v1/questionother/loadmore/", params, callback);
    }

    @Override
    public Call<WDQuestionOtherLoadMoreResponseEntity> createEntityCall(boolean isGet, String url, Map<String, String> classicParameters) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(isGet ? (byte) 1 : (byte) 0), url, classicParameters}, this, changeQuickRedirect, false, 58214, new Class[]{Boolean.TYPE, String.class, Map.class}, Call.class)) {
            return (Call) PatchProxy.accessDispatch(new Object[]{Byte.valueOf(isGet ? (byte) 1 : (byte) 0), url, classicParameters}, this, changeQuickRedirect, false, 58214, new Class[]{Boolean.TYPE, String.class, Map.class}, Call.class);
        }
        // The service is obtained from TopicContext. When it is null, the method returns null
        // instead of a call.
        IWendaApi answerApi = TopicContext.createOkService("https://api.example", IWendaApi.class);
        if (answerApi != null) {
            // The parameters travel as the query map for GET, with a null body. For POST, they
            // travel as a body built by createBody, with a null query map.
            return answerApi.normalAnswer(isGet ? "GET" : "POST", url, isGet ? classicParameters : null, isGet ? null : createBody(classicParameters));
        }
        return null;
    }

    @Override
    public WDQuestionOtherLoadMoreResponse parseModel(WDQuestionOtherLoadMoreResponseEntity response) {
        if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, 58215, new Class[]{WDQuestionOtherLoadMoreResponseEntity.class}, WDQuestionOtherLoadMoreResponse.class)) {
            return (WDQuestionOtherLoadMoreResponse) PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, 58215, new Class[]{WDQuestionOtherLoadMoreResponseEntity.class}, WDQuestionOtherLoadMoreResponse.class);
        }
        // WDConverter does the mapping from the questionother entity to its model.
        return WDConverter.questionOtherLoadMoreResponse(response);
    }
}
