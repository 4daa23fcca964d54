/*
 * Declares a Retrofit-style POST call whose full URL is given per call, returning a
 * DailyRemindInfo, with a boolean annotated AddCommonParam.
 */
package com.ss.android.daily_remind.api;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.http.AddCommonParam;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.retrofit2.http.Url;
import com.ss.android.daily_remind.model.DailyRemindInfo;

public interface IDailyRemindApi {
    @POST
    Call<DailyRemindInfo> getDailyRemindInfo(@Url String url, @AddCommonParam boolean request);
}
