/*
 * Declares a Retrofit-style multipart POST whose target URL is given at call time, with a
 * "web_param" text part and one file part for each map entry.
 */
package com.ss.android.article.base.feature.app.browser;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.http.AddCommonParam;
import com.bytedance.retrofit2.http.Multipart;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.retrofit2.http.Part;
import com.bytedance.retrofit2.http.PartMap;
import com.bytedance.retrofit2.http.Url;
import com.bytedance.retrofit2.mime.TypedFile;

import java.util.Map;

public interface IBrowserApi {

    @POST
    @Multipart
    Call<String> uploadFile(@AddCommonParam boolean isMonitor,
                            @Url String url,
                            @Part("web_param") String webParam,
                            @PartMap Map<String, TypedFile> map);
}
