package com.ss.android.article.base;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.MaxLength;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.retrofit2.http.QueryMap;
import com.bytedance.retrofit2.http.Url;
import com.bytedance.ttnet.http.RequestContext;

import java.util.Map;

/** The feed requests: a list of articles at the path of its kind (GET, or POST when apps are sent along), and the refresh tip. */
public interface IArticleApi {
    @GET
    Call<String> getArticleList(@MaxLength int maxLength, @Url String path,
            @QueryMap(encode = true) Map<String, String> params, RequestContext requestContext);

    @POST
    Call<String> postArticleList(@MaxLength int maxLength, @Url String path,
            @QueryMap(encode = true) Map<String, String> params, RequestContext requestContext);

    @GET("/2/article/v39/refresh_tip/")
    Call<String> articleTip(@MaxLength int maxLength, @QueryMap(encode = true) Map<String, String> params);
}
