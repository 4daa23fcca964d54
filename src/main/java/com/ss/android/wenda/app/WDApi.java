/*
 * Static helpers that send answer and question actions (digg, bury, delete, follow and comment
 * operations) and report the result to a caller-supplied ActionResponse callback. Each action
 * builds a fresh parameter map from obtainApiParams, adds its ids and adds api_param only when
 * that string is non-empty. It then creates the IWendaApi service for the host and enqueues the
 * request, so the callback runs asynchronously. Four actions post the map as a form to a fixed
 * path via postFormUrl; followQuestion instead builds a form body with createBody. If the service
 * cannot be created, no request is sent and the callback is never invoked.
 */
package com.ss.android.wenda.app;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.retrofit2.Callback;
import com.bytedance.retrofit2.mime.FormUrlEncodedTypedOutput;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.common.model.ActionResponse;
import com.ss.android.topic.TopicContext;
import com.ss.android.wenda.IWendaApi;

import java.util.HashMap;
import java.util.Map;

public class WDApi {
    /**
     * Page size matching the count of 20 that NormalAnswerPageList sends.
     */
    public static final int DEFAULT_QUERY_COUNT = 20;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Parameter names shared by the actions below. The literals "qid", "enter_from" and
     * "follow_type" written inline there equal these constants, so renaming one means changing
     * both.
     */
    public static final String PARAM_ANSWER_ID = "ansid";
    public static final String PARAM_COUNT = "count";
    public static final String PARAM_ENTER_FROM = "enter_from";
    public static final String PARAM_FOLLOW_TYPE = "follow_type";
    public static final String PARAM_OFFSET = "offset";
    public static final String PARAM_OP_TYPE = "op_type";
    public static final String PARAM_QUESTION_ID = "qid";

    /**
     * Private constructor; the class holds only static members.
     */
    private WDApi() {
    }

    /**
     * Records a digg for answerId together with its enter_from source. The request goes out only
     * if the service exists, and the result arrives on callback.
     */
    public static void diggAnswer(String answerId, String enterFrom, String apiParam, Callback<ActionResponse> callback) {
        if (PatchProxy.isSupport(new Object[]{answerId, enterFrom, apiParam, callback}, null, changeQuickRedirect, true, 58221, new Class[]{String.class, String.class, String.class, Callback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{answerId, enterFrom, apiParam, callback}, null, changeQuickRedirect, true, 58221, new Class[]{String.class, String.class, String.class, Callback.class}, Void.TYPE);
            return;
        }
        Map<String, String> params = obtainApiParams();
        params.put(PARAM_ANSWER_ID, answerId);
        params.put("enter_from", enterFrom);
        if (!StringUtils.isEmpty(apiParam)) {
            params.put("api_param", apiParam);
        }
        IWendaApi iWendaApi = TopicContext.createOkService("https://api.example", IWendaApi.class);
        if (iWendaApi != null) {
            iWendaApi.postFormUrl(20480, "/wenda/v1/commit/digganswer/", params).enqueue(callback);
        }
    }

    /**
     * Builds the same parameters as diggAnswer and differs only in the posted path.
     */
    public static void buryAnswer(String answerId, String enterFrom, String apiParam, Callback<ActionResponse> callback) {
        if (PatchProxy.isSupport(new Object[]{answerId, enterFrom, apiParam, callback}, null, changeQuickRedirect, true, 58222, new Class[]{String.class, String.class, String.class, Callback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{answerId, enterFrom, apiParam, callback}, null, changeQuickRedirect, true, 58222, new Class[]{String.class, String.class, String.class, Callback.class}, Void.TYPE);
            return;
        }
        Map<String, String> params = obtainApiParams();
        params.put(PARAM_ANSWER_ID, answerId);
        params.put("enter_from", enterFrom);
        if (!StringUtils.isEmpty(apiParam)) {
            params.put("api_param", apiParam);
        }
        IWendaApi iWendaApi = TopicContext.createOkService("https://api.example", IWendaApi.class);
        if (iWendaApi != null) {
            iWendaApi.postFormUrl(20480, "/wenda/v1/commit/buryanswer/", params).enqueue(callback);
        }
    }

    /**
     * Sends only the answer id and the optional api_param; unlike digg and bury, no enter_from is
     * included.
     */
    public static void deleteAnswer(String answerId, String apiParam, Callback<ActionResponse> callback) {
        if (PatchProxy.isSupport(new Object[]{answerId, apiParam, callback}, null, changeQuickRedirect, true, 58223, new Class[]{String.class, String.class, Callback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{answerId, apiParam, callback}, null, changeQuickRedirect, true, 58223, new Class[]{String.class, String.class, Callback.class}, Void.TYPE);
            return;
        }
        Map<String, String> params = obtainApiParams();
        params.put(PARAM_ANSWER_ID, answerId);
        if (!StringUtils.isEmpty(apiParam)) {
            params.put("api_param", apiParam);
        }
        IWendaApi iWendaApi = TopicContext.createOkService("https://api.example", IWendaApi.class);
        if (iWendaApi != null) {
            iWendaApi.postFormUrl(20480, "/wenda/v1/commit/deleteanswer/", params).enqueue(callback);
        }
    }

    /**
     * followType is sent as its decimal string, so 1 becomes "1". Here the callback comes before
     * apiParam, unlike in the other actions.
     */
    public static void followQuestion(String questionId, int followType, Callback<ActionResponse> callback, String apiParam) {
        if (PatchProxy.isSupport(new Object[]{questionId, new Integer(followType), callback, apiParam}, null, changeQuickRedirect, true, 58224, new Class[]{String.class, Integer.TYPE, Callback.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{questionId, new Integer(followType), callback, apiParam}, null, changeQuickRedirect, true, 58224, new Class[]{String.class, Integer.TYPE, Callback.class, String.class}, Void.TYPE);
            return;
        }
        Map<String, String> params = obtainApiParams();
        params.put("qid", questionId);
        params.put("follow_type", String.valueOf(followType));
        if (!StringUtils.isEmpty(apiParam)) {
            params.put("api_param", apiParam);
        }
        IWendaApi iWendaApi = TopicContext.createOkService("https://api.example", IWendaApi.class);
        if (iWendaApi != null) {
            // Uses the followQuestion endpoint with a form body from createBody, rather than
            // postFormUrl with a path.
            iWendaApi.followQuestion(createBody(params)).enqueue(callback);
        }
    }

    /**
     * Sends opType as a decimal string under op_type together with the answer id to the answer
     * comment operation path.
     */
    public static void answerCommentAction(int opType, String answerId, String apiParam, Callback<ActionResponse> callback) {
        if (PatchProxy.isSupport(new Object[]{new Integer(opType), answerId, apiParam, callback}, null, changeQuickRedirect, true, 58225, new Class[]{Integer.TYPE, String.class, String.class, Callback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(opType), answerId, apiParam, callback}, null, changeQuickRedirect, true, 58225, new Class[]{Integer.TYPE, String.class, String.class, Callback.class}, Void.TYPE);
            return;
        }
        Map<String, String> params = obtainApiParams();
        params.put(PARAM_OP_TYPE, String.valueOf(opType));
        params.put(PARAM_ANSWER_ID, answerId);
        params.put(PARAM_ANSWER_ID, answerId);
        if (!StringUtils.isEmpty(apiParam)) {
            params.put("api_param", apiParam);
        }
        IWendaApi iWendaApi = TopicContext.createOkService("https://api.example", IWendaApi.class);
        if (iWendaApi != null) {
            iWendaApi.postFormUrl(20480, "/wenda/v1/opanswer/comment/", params).enqueue(callback);
        }
    }

    /**
     * Each call returns a new mutable HashMap, so one action's parameters do not carry into
     * another's.
     */
    private static Map<String, String> obtainApiParams() {
        return PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 58226, new Class[0], Map.class) ? (Map) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 58226, new Class[0], Map.class) : new HashMap();
    }

    /**
     * Copies every map entry into a form-encoded body in the map's iteration order, which is
     * unspecified for a HashMap. A null map yields an empty body rather than an exception.
     */
    public static FormUrlEncodedTypedOutput createBody(Map<String, String> map) {
        if (PatchProxy.isSupport(new Object[]{map}, null, changeQuickRedirect, true, 58227, new Class[]{Map.class}, FormUrlEncodedTypedOutput.class)) {
            return (FormUrlEncodedTypedOutput) PatchProxy.accessDispatch(new Object[]{map}, null, changeQuickRedirect, true, 58227, new Class[]{Map.class}, FormUrlEncodedTypedOutput.class);
        }
        FormUrlEncodedTypedOutput formUrlEncodedTypedOutput = new FormUrlEncodedTypedOutput();
        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                formUrlEncodedTypedOutput.addField(entry.getKey(), entry.getValue());
            }
        }
        return formUrlEncodedTypedOutput;
    }
}
