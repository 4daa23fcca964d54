/*
 * Stand-in for the maker's TTNet SDK (not served by any registry), written from the app's
 * callers: the service through which a file is fetched as a stream (GET on the path given, with
 * the query parameters and headers given). The last argument is the caller's request context.
 */
package com.bytedance.ttnet;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.client.Header;
import com.bytedance.retrofit2.http.AddCommonParam;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.HeaderList;
import com.bytedance.retrofit2.http.MaxLength;
import com.bytedance.retrofit2.http.QueryMap;
import com.bytedance.retrofit2.http.Url;
import com.bytedance.retrofit2.mime.TypedInput;

import java.util.List;
import java.util.Map;

public interface INetworkApi {
    @GET
    Call<TypedInput> downloadFile(@AddCommonParam boolean addCommonParams, @MaxLength int maxLength, @Url String path,
                                  @QueryMap Map<String, String> params, @HeaderList List<Header> headers,
                                  Object requestContext);
}
