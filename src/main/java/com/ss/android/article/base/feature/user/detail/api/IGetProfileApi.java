/*
 * Retrofit GET of the user profile homepage; callers supply every query parameter and receive the
 * raw response body as a String.
 */
package com.ss.android.article.base.feature.user.detail.api;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.QueryMap;

import java.util.Map;

public interface IGetProfileApi {

    @GET("/user/profile/homepage/v7/")
    Call<String> getProfile(@QueryMap Map<String, String> params);
}
