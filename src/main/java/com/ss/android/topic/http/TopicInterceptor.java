/*
 * Network interceptor that rewrites outgoing requests and checks decoded responses. For each call,
 * intercept(Chain) first passes the request through intercept(Request), which adds wd_version=1 to
 * URLs containing /wenda/v1/. It then proceeds down the chain and hands the response to
 * intercept(Request, SsResponse). That method turns an ApiResponse body with a positive error code
 * into a thrown ApiError.
 */
package com.ss.android.topic.http;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.frameworks.baselib.network.http.util.UrlBuilder;
import com.bytedance.retrofit2.SsResponse;
import com.bytedance.retrofit2.client.Request;
import com.bytedance.retrofit2.intercept.Interceptor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.common.http.ApiError;
import com.ss.android.article.common.http.ApiResponse;

public class TopicInterceptor implements Interceptor {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * A null response and a body that is not an ApiResponse both pass without action. Only an
     * error code above zero fails, so code 0 passes, while code 5 throws ApiError with code 5 and
     * the response's error tips.
     */
    public void intercept(Request request, SsResponse response) throws Exception {
        if (PatchProxy.isSupport(new Object[]{request, response}, this, changeQuickRedirect, false, 53760, new Class[]{Request.class, SsResponse.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{request, response}, this, changeQuickRedirect, false, 53760, new Class[]{Request.class, SsResponse.class}, Void.TYPE);
            return;
        }
        if (response == null) {
            return;
        }

        Object body = response.body();
        if (!(body instanceof ApiResponse)) {
            return;
        }

        ApiResponse apiResponse = (ApiResponse) body;
        int errCode = apiResponse.getErrorCode();
        if (errCode > 0) {
            String errMsg = apiResponse.getErrorTips();

            throw new ApiError(errCode, errMsg);
        }
    }

    /**
     * A null request is returned unchanged. Any other request is rebuilt through newBuilder, even
     * when its URL is left as it is.
     */
    public Request intercept(Request request) {
        if (PatchProxy.isSupport(new Object[]{request}, this, changeQuickRedirect, false, 53761, new Class[]{Request.class}, Request.class)) {
            return (Request) PatchProxy.accessDispatch(new Object[]{request}, this, changeQuickRedirect, false, 53761, new Class[]{Request.class}, Request.class);
        }
        if (request == null) {
            return request;
        }

        String url = request.getUrl();

        Request.Builder builder = request.newBuilder();
        if (!StringUtils.isEmpty(url)) {
            if (url.contains("/wenda/v1/")) {
                UrlBuilder urlBuilder = new UrlBuilder(url);
                urlBuilder.addParam("wd_version", "1");

                builder.url(urlBuilder.build());
            }
        }

        return builder.build();
    }

    @Override public SsResponse intercept(Chain chain) throws Exception {
        if (PatchProxy.isSupport(new Object[]{chain}, this, changeQuickRedirect, false, 53762, new Class[]{Chain.class}, SsResponse.class)) {
            return (SsResponse) PatchProxy.accessDispatch(new Object[]{chain}, this, changeQuickRedirect, false, 53762, new Class[]{Chain.class}, SsResponse.class);
        }
        // The rewritten request, not the original, is the one sent and the one given to the error
        // check.
        Request request = intercept(chain.request());

        SsResponse response = chain.proceed(request);

        intercept(request, response);

        return response;
    }

}
