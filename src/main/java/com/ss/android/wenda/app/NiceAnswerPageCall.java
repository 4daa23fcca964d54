/*
 * Builds and converts a request to the question brow endpoint, yielding a WDQuestionBrowResponse.
 * NiceAnswerPageList.setResponseOnFirstLoading can accept that response as a first page.
 * createEntityCall produces the raw call on IWendaApi, and parseModel maps the entity through
 * WDConverter.
 */
package com.ss.android.wenda.app;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.Callback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.topic.TopicContext;
import com.ss.android.topic.http.request.BridgeCall;
import com.ss.android.wenda.IWendaApi;
import com.ss.android.wenda.entity.response.WDQuestionBrowResponseEntity;
import com.ss.android.wenda.model.WDConverter;
import com.ss.android.wenda.model.response.WDQuestionBrowResponse;

import java.util.Map;

public class NiceAnswerPageCall extends BridgeCall<WDQuestionBrowResponseEntity, WDQuestionBrowResponse> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public NiceAnswerPageCall(Map<String, String> params, Callback<WDQuestionBrowResponse> callback) {
        // BridgeCall receives the brow path with the caller's parameters and callback.
        super(false, "/wenda/v1/question/brow/", params, callback);
    }

    @Override
    public Call<WDQuestionBrowResponseEntity> createEntityCall(boolean isGet, String url, Map<String, String> classicParameters) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(isGet ? (byte) 1 : (byte) 0), url, classicParameters}, this, changeQuickRedirect, false, 58209, new Class[]{Boolean.TYPE, String.class, Map.class}, Call.class)) {
            return (Call) PatchProxy.accessDispatch(new Object[]{Byte.valueOf(isGet ? (byte) 1 : (byte) 0), url, classicParameters}, this, changeQuickRedirect, false, 58209, new Class[]{Boolean.TYPE, String.class, Map.class}, Call.class);
        }
        // If TopicContext cannot create the service, the method returns null and no request is
        // built.
        IWendaApi answerApi = TopicContext.createOkService("https://api.example", IWendaApi.class);
        if (answerApi != null) {
            // GET sends the parameters as the query map with a null body. POST sends a null query
            // map and encodes the same parameters with createBody.
            return answerApi.niceAnswerPage(isGet ? "GET" : "POST", url, isGet ? classicParameters : null, isGet ? null : createBody(classicParameters));
        }
        return null;
    }

    @Override
    public WDQuestionBrowResponse parseModel(WDQuestionBrowResponseEntity response) {
        if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, 58210, new Class[]{WDQuestionBrowResponseEntity.class}, WDQuestionBrowResponse.class)) {
            return (WDQuestionBrowResponse) PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, 58210, new Class[]{WDQuestionBrowResponseEntity.class}, WDQuestionBrowResponse.class);
        }
        // WDConverter does the conversion from the brow entity to its model.
        return WDConverter.questionBrowResponse(response);
    }
}
