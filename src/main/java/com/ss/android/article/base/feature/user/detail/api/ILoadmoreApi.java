package com.ss.android.article.base.feature.user.detail.api;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.QueryMap;

import java.util.Map;

/**
 * The next page of a user's short videos on their profile, after the item at start_cursor; the
 * body comes back as a raw string for the page's script.
 */
public interface ILoadmoreApi {

    @GET("/user/profile/short_video/loadmore/")
    Call<String> getProfileLoadMoreData(@QueryMap Map<String, String> params);
}
