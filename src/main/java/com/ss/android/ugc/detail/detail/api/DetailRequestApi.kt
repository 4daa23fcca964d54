/*
 * Declares the form-encoded POST that fetches a page of activity videos, typed to return
 * RequestResult.
 */
package com.ss.android.ugc.detail.detail.api

import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.http.Field
import com.bytedance.retrofit2.http.FormUrlEncoded
import com.bytedance.retrofit2.http.POST

interface DetailRequestApi {

    /**
     * pageCount defaults to 10 only for Kotlin callers; each argument is sent under the form field
     * named in its annotation.
     */
    @FormUrlEncoded
    @POST("/ugc/video/activity/list/v1/")
    fun requestList(@Field("forum_id") forumId: Long, @Field("sort_type") sortType: Int, @Field("cursor") cursor: Long, @Field("top_cursor") topCursor: Long, @Field("seq") seq: Int,@Field("count") pageCount: Int = 10): Call<RequestResult>

}
