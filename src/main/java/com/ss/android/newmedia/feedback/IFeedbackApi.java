/*
 * Declares the three feedback endpoints as retrofit2 calls, relative to the base URL passed to
 * RetrofitUtils.createSsService: a multipart image upload, a multipart message post with extra
 * headers, and a list GET with query parameters. Each call takes a maxLength that bounds its
 * String reply.
 */
package com.ss.android.newmedia.feedback;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.client.Header;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.HeaderList;
import com.bytedance.retrofit2.http.MaxLength;
import com.bytedance.retrofit2.http.Multipart;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.retrofit2.http.PartMap;
import com.bytedance.retrofit2.http.QueryMap;
import com.bytedance.retrofit2.mime.TypedOutput;

import java.util.List;
import java.util.Map;

public interface IFeedbackApi {
    String URL_UPLOAD_IMAGE = "/2/data/upload_image/";
    String URL_POST_MESSAGE = "/pangle_calendar/api/v1/feedback/2/post_message/";
    String URL_GET_LIST = "/pangle_calendar/api/v1/feedback/3/list/";

    /**
     * Takes no header list, so no X-Use-Boe header can be attached to the upload.
     */
    @Multipart
    @POST(URL_UPLOAD_IMAGE)
    Call<String> uploadImage(@MaxLength int maxLength, @PartMap Map<String, TypedOutput> params);


    @Multipart
    @POST(URL_POST_MESSAGE)
    Call<String> postMessage(@MaxLength int maxLength, @PartMap Map<String, TypedOutput> params, @HeaderList List<Header> headerList);

    @GET(URL_GET_LIST)
    Call<String> feedbackList(@MaxLength int maxLength, @QueryMap(encode = true) Map<String, String> params, @HeaderList List<Header> headerList);
}
