/*
 * Declares the one Retrofit GET for minute-level data; callers pass the full URL and a flag for
 * adding common parameters.
 */
package com.ss.android.weather.api;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.http.AddCommonParam;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.Url;
import com.ss.android.weather.api.model.caiyunweather.CaiyunWeatherMinutelyModel;

public interface ICaiyunWeatherApi {
	@GET
	Call<CaiyunWeatherMinutelyModel> getWeatherMinutely(@Url String url, @AddCommonParam boolean addCommonParam);
}
