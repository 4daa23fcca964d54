package com.ss.android.newmedia.splash;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.Url;

/**
 * The splash ad request: a GET of the service's base URL (an empty url keeps it), answered with
 * the ads as JSON text.
 */
public interface ISplashAdApi {
    @GET
    Call<String> getSplashAd(@Url String url);
}
