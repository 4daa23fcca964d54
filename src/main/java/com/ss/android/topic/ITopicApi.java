/*
 * Retrofit service for the topic post endpoints. Delete, operate and digg send their parameters in
 * the query string of a GET, while the UGC video digg and cancel send theirs as a form-encoded
 * POST body. Paths are relative to the base URL of the Retrofit instance that creates the service.
 */
package com.ss.android.topic;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.http.FieldMap;
import com.bytedance.retrofit2.http.FormUrlEncoded;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.retrofit2.http.QueryMap;
import com.ss.android.article.common.model.ActionResponse;
import com.ss.android.article.common.model.UGCVideoActionResponse;

import java.util.Map;

public interface ITopicApi {

    /**
     * Each map entry becomes one query pair, and the response body is parsed into ActionResponse.
     */
    @GET("/ttdiscuss/v1/commit/threaddelete/")
    Call<ActionResponse> deletePost(
            @QueryMap(encode = true) Map<String, String> paramMaps);

    /**
     * 操作帖子
     */
    @GET("/ttdiscuss/v1/commit/opthread/")
    Call<ActionResponse> operatePost(@QueryMap(encode = true) Map<String, String> queryMap);


    /**
     * 帖子digg
     */
    @GET("/ttdiscuss/v1/commit/threaddigg/")
    Call<ActionResponse> diggPost(@QueryMap(encode = true) Map<String, String> queryMap);

    /**
     * 小视频点赞, 利用UGC小视频点赞接口
     */
    @FormUrlEncoded
    @POST("/ugc/video/v1/digg/digg/")
    Call<UGCVideoActionResponse> diggUGCVideo(@FieldMap(encode = true) Map<String, String> paramMap);

    /**
     * 小视频取消点赞, 利用UGC小视频点赞接口
     */
    @FormUrlEncoded
    @POST("/ugc/video/v1/digg/cancel/")
    Call<UGCVideoActionResponse> cancelDiggUGCVideo(@FieldMap(encode = true) Map<String, String> paramMap);
}
