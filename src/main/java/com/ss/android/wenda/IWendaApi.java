package com.ss.android.wenda;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.http.FieldMap;
import com.bytedance.retrofit2.http.FormUrlEncoded;
import com.bytedance.retrofit2.http.MaxLength;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.retrofit2.http.QueryMap;
import com.bytedance.retrofit2.http.Url;
import com.bytedance.retrofit2.mime.TypedOutput;
import com.ss.android.article.common.model.ActionResponse;
import com.ss.android.wenda.entity.response.WDQuestionBrowResponseEntity;
import com.ss.android.wenda.entity.response.WDQuestionLoadMoreResponseEntity;
import com.ss.android.wenda.entity.response.WDQuestionOtherBrowResponseEntity;
import com.ss.android.wenda.entity.response.WDQuestionOtherLoadMoreResponseEntity;

import java.util.Map;

/**
 * Retrofit service of the Q&A pages: the pages of a question's good and folded answers, following
 * a question, and the answer actions (digg, bury, delete, comment switch) posted as forms to a
 * given path. The answer-page calls take the HTTP method as their first argument; every caller
 * (the BridgeCalls of wenda.app) sends "POST" with a form body, which is what these calls send.
 */
public interface IWendaApi {

    @POST
    Call<WDQuestionBrowResponseEntity> niceAnswerPage(String method, @Url String url,
            @QueryMap(encode = true) Map<String, String> query, TypedOutput body);

    @POST
    Call<WDQuestionLoadMoreResponseEntity> niceAnswer(String method, @Url String url,
            @QueryMap(encode = true) Map<String, String> query, TypedOutput body);

    @POST
    Call<WDQuestionOtherBrowResponseEntity> normalAnswerPage(String method, @Url String url,
            @QueryMap(encode = true) Map<String, String> query, TypedOutput body);

    @POST
    Call<WDQuestionOtherLoadMoreResponseEntity> normalAnswer(String method, @Url String url,
            @QueryMap(encode = true) Map<String, String> query, TypedOutput body);

    @POST("/wenda/v1/commit/followquestion/")
    Call<ActionResponse> followQuestion(TypedOutput body);

    @FormUrlEncoded
    @POST
    Call<ActionResponse> postFormUrl(@MaxLength int maxLength, @Url String url,
            @FieldMap(encode = true) Map<String, String> fields);
}
