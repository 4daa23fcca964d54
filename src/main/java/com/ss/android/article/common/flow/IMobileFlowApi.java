/*
 * Retrofit endpoints for carrier data traffic. The GET queries the remaining flow for one carrier,
 * and its body is parsed into a MobileFlowBean. The form-encoded POST sends updated flow values.
 */
package com.ss.android.article.common.flow;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.http.FieldMap;
import com.bytedance.retrofit2.http.FormUrlEncoded;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.retrofit2.http.Query;

import java.util.Map;

public interface IMobileFlowApi {
    String URL_GET_FLOW = "/activity/carrier_flow/query_flow/";
    String URL_POST_FLOW = "/activity/carrier_flow/update_flow/";

    @GET(URL_GET_FLOW)
    Call<MobileFlowBean> getCarrierFlow(@Query("carrier") String carrier);

    /**
     * Each map entry is sent as one form field, and the reply comes back as a raw string for the
     * caller to parse.
     */
    @FormUrlEncoded
    @POST(URL_POST_FLOW)
    Call<String> updateCarrierFlow(@FieldMap Map<String, String> params);
}
