/*
 * GET of user decorations that passes one id as the user_ids query and returns the raw body
 * string.
 */
package com.ss.android.article.base.helper;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.Query;

public interface IUserDecorationApi {
    @GET("/ugc/user/decoration/v1/")
    Call<String> getDecoration(@Query("user_ids") long userId);
}
