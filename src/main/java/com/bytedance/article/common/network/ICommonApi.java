package com.bytedance.article.common.network;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.client.Header;
import com.bytedance.retrofit2.http.AddCommonParam;
import com.bytedance.retrofit2.http.Body;
import com.bytedance.retrofit2.http.FieldMap;
import com.bytedance.retrofit2.http.FormUrlEncoded;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.HeaderList;
import com.bytedance.retrofit2.http.MaxLength;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.retrofit2.http.Url;
import com.bytedance.retrofit2.mime.TypedOutput;

import java.util.List;
import java.util.Map;

/**
 * The generic calls SSNetworkClient makes: a GET, a form POST and a POST of raw bytes to any path
 * of a host, answered as text.
 */
public interface ICommonApi {
    @GET
    Call<String> get(@MaxLength int maxLength, @Url String url, @HeaderList List<Header> headers,
                     @AddCommonParam boolean addCommonParams);

    @FormUrlEncoded
    @POST
    Call<String> postForm(@MaxLength int maxLength, @Url String url, @FieldMap Map<String, String> fields,
                          @HeaderList List<Header> headers, @AddCommonParam boolean addCommonParams);

    @POST
    Call<String> postData(@MaxLength int maxLength, @Url String url, @Body TypedOutput body,
                          @HeaderList List<Header> headers, @AddCommonParam boolean addCommonParams);
}
