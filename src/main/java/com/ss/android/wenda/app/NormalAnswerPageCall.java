/*
 * Builds the request for the question's other-answers browse endpoint and converts its reply into
 * the app model. The constructor fixes the path and passes the flag false, the params and the
 * callback to BridgeCall. createEntityCall then produces the Call from an IWendaApi service
 * created on each invocation, and parseModel maps the returned entity through WDConverter. Both
 * overrides first ask the Robust PatchProxy whether a patch replaces their body.
 */
package com.ss.android.wenda.app;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.Callback;
import com.bytedance.retrofit2.mime.FormUrlEncodedTypedOutput;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.topic.TopicContext;
import com.ss.android.topic.http.request.BridgeCall;
import com.ss.android.wenda.IWendaApi;
import com.ss.android.wenda.entity.response.WDQuestionOtherBrowResponseEntity;
import com.ss.android.wenda.model.WDConverter;
import com.ss.android.wenda.model.response.WDQuestionOtherBrowResponse;

import java.util.Map;

public class NormalAnswerPageCall extends BridgeCall<WDQuestionOtherBrowResponseEntity, WDQuestionOtherBrowResponse> {

    /**
     * Robust patch slot read by both methods; each method runs its own body unless
     * PatchProxy.isSupport reports a patch for it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public NormalAnswerPageCall(Map<String, String> params, Callback<WDQuestionOtherBrowResponse> callback) {
        super(false, "/wenda/v1/questionother/brow/", params, callback);
    }

    @Override
    public Call<WDQuestionOtherBrowResponseEntity> createEntityCall(boolean isPostWithUrl, String url, Map<String, String> params) {
        // Stays null when the service cannot be created, so callers of this method must handle a
        // null Call.
        Call<WDQuestionOtherBrowResponseEntity> call = null;
        if (PatchProxy.isSupport(new Object[]{new Byte(isPostWithUrl ? (byte) 1 : (byte) 0), url, params}, this, changeQuickRedirect, false, 58216, new Class[]{boolean.class, String.class, Map.class}, Call.class)) {
            return (Call) PatchProxy.accessDispatch(new Object[]{new Byte(isPostWithUrl ? (byte) 1 : (byte) 0), url, params}, this, changeQuickRedirect, false, 58216, new Class[]{boolean.class, String.class, Map.class}, Call.class);
        }
        IWendaApi iWendaApi = TopicContext.createOkService("https://api.example", IWendaApi.class);
        if (iWendaApi != null) {
            // With isPostWithUrl true the method string is "GET", params go as query values and
            // there is no body. With false it is "POST", the query map is null and params travel
            // as a form body built by createBody.
            call = iWendaApi.normalAnswerPage(isPostWithUrl ? "GET" : "POST", url, isPostWithUrl ? params : null, isPostWithUrl ? null : createBody(params));
        }
        return call;
    }

    @Override
    public WDQuestionOtherBrowResponse parseModel(WDQuestionOtherBrowResponseEntity wdQuestionOtherBrowResponseEntity) {
        return PatchProxy.isSupport(new Object[]{wdQuestionOtherBrowResponseEntity}, this, changeQuickRedirect, false, 58217, new Class[]{WDQuestionOtherBrowResponseEntity.class}, WDQuestionOtherBrowResponse.class) ? (WDQuestionOtherBrowResponse) PatchProxy.accessDispatch(new Object[]{wdQuestionOtherBrowResponseEntity}, this, changeQuickRedirect, false, 58217, new Class[]{WDQuestionOtherBrowResponseEntity.class}, WDQuestionOtherBrowResponse.class) : WDConverter.questionOtherBrowResponse(wdQuestionOtherBrowResponseEntity);
    }
}
