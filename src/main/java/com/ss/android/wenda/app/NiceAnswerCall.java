/*
 * Builds and converts a request to the question load-more endpoint; NiceAnswerPageList uses it for
 * its further pages. BridgeCall receives the path, parameters and callback. createEntityCall turns
 * them into a raw call on the IWendaApi service, and parseModel turns the returned entity into a
 * WDQuestionLoadMoreResponse.
 */
package com.ss.android.wenda.app;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.Callback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.topic.TopicContext;
import com.ss.android.topic.http.request.BridgeCall;
import com.ss.android.wenda.IWendaApi;
import com.ss.android.wenda.entity.response.WDQuestionLoadMoreResponseEntity;
import com.ss.android.wenda.model.WDConverter;
import com.ss.android.wenda.model.response.WDQuestionLoadMoreResponse;

import java.util.Map;

public class NiceAnswerCall extends BridgeCall<WDQuestionLoadMoreResponseEntity, WDQuestionLoadMoreResponse> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public NiceAnswerCall(Map<String, String> params, Callback<WDQuestionLoadMoreResponse> callback) {
        // The fixed load-more path is passed to BridgeCall together with the caller's parameters
        // and callback.
        super(false, "/wenda/v1/question/loadmore/", params, callback);
    }

    @Override
    public Call<WDQuestionLoadMoreResponseEntity> createEntityCall(boolean isGet, String url, Map<String, String> classicParameters) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(isGet ? (byte) 1 : (byte) 0), url, classicParameters}, this, changeQuickRedirect, false, 58207, new Class[]{Boolean.TYPE, String.class, Map.class}, Call.class)) {
            return (Call) PatchProxy.accessDispatch(new Object[]{Byte.valueOf(isGet ? (byte) 1 : (byte) 0), url, classicParameters}, this, changeQuickRedirect, false, 58207, new Class[]{Boolean.TYPE, String.class, Map.class}, Call.class);
        }
        // The service comes from TopicContext. If it cannot be created, the method returns null
        // instead of a call.
        IWendaApi answerApi = TopicContext.createOkService("https://api.example", IWendaApi.class);
        if (answerApi != null) {
            // For GET, the parameters go as the query map and the body is null. For POST, the
            // query map is null and the same parameters are encoded by createBody.
            return answerApi.niceAnswer(isGet ? "GET" : "POST", url, isGet ? classicParameters : null, isGet ? null : createBody(classicParameters));
        }
        return null;
    }

    @Override
    public WDQuestionLoadMoreResponse parseModel(WDQuestionLoadMoreResponseEntity response) {
        if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, 58208, new Class[]{WDQuestionLoadMoreResponseEntity.class}, WDQuestionLoadMoreResponse.class)) {
            return (WDQuestionLoadMoreResponse) PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, 58208, new Class[]{WDQuestionLoadMoreResponseEntity.class}, WDQuestionLoadMoreResponse.class);
        }
        // WDConverter does the entire conversion from entity to model.
        return WDConverter.questionLoadMoreResponse(response);
    }
}
