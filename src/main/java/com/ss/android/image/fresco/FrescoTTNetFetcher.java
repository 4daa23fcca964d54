/*
 * Fetches images for the Fresco pipeline over one of two HTTP stacks: an INetworkApi call built by
 * RetrofitUtils, or an OkHttp call. The stack is chosen per fetch from a static debug flag and the
 * app config. Both paths follow the same order. They stamp submitTime, hook pipeline cancellation
 * to the network call, and optionally wrap the request in CDN bandwidth sampling. They then hand
 * the body stream to Fresco's callback, and finally report timing and outcome to the static
 * ImageCallBack and to ImageStrategy. The TTNetFetchState carries the timestamps that getExtraMap
 * turns into queue, fetch and total times.
 */
package com.ss.android.image.fresco;

import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Pair;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.frameworks.baselib.network.connectionclass.CdnDeviceBandwidthSampler;
import com.bytedance.frameworks.baselib.network.http.BaseHttpRequestInfo;
import com.bytedance.frameworks.baselib.network.http.NetworkParams;
import com.bytedance.frameworks.baselib.network.http.exception.HttpResponseException;
import com.bytedance.frameworks.baselib.network.http.parser.StreamParser;
import com.bytedance.frameworks.baselib.network.http.retrofit.SsHttpExecutor;
import com.bytedance.frameworks.baselib.network.http.util.UrlUtils;
import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.ExpandCallback;
import com.bytedance.retrofit2.IMetricsCollect;
import com.bytedance.retrofit2.IRequestInfo;
import com.bytedance.retrofit2.RequestBuilder;
import com.bytedance.retrofit2.SsResponse;
import com.bytedance.retrofit2.client.Header;
import com.bytedance.retrofit2.mime.TypedInput;
import com.bytedance.ttnet.INetworkApi;
import com.bytedance.ttnet.config.AppConfig;
import com.bytedance.ttnet.http.HttpRequestInfo;
import com.bytedance.ttnet.http.RequestContext;
import com.bytedance.ttnet.utils.RetrofitUtils;
import com.facebook.imagepipeline.common.BytesRange;
import com.facebook.imagepipeline.image.EncodedImage;
import com.facebook.imagepipeline.producers.BaseNetworkFetcher;
import com.facebook.imagepipeline.producers.BaseProducerContextCallbacks;
import com.facebook.imagepipeline.producers.Consumer;
import com.facebook.imagepipeline.producers.FetchState;
import com.facebook.imagepipeline.producers.NetworkFetcher;
import com.facebook.imagepipeline.producers.ProducerContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.image.FrescoUtils;
import com.ss.android.image.ImageStrategy;
import com.ss.android.image.TTCallerContext;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

import okhttp3.ResponseBody;
import okhttp3.CacheControl;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Fresco network fetcher whose fetch state is TTNetFetchState. Instance state is only the
 * cancellation executor, and the debug flag and result listener are static. Every method first
 * checks the class's changeQuickRedirect hook and, when a patch answers for it, runs that patch
 * instead of its own body.
 */
public class FrescoTTNetFetcher extends BaseNetworkFetcher<FrescoTTNetFetcher.TTNetFetchState> {

    /**
     * Listener for per-image results. On success, spend is fetchCompleteTime minus submitTime. On
     * failure it is that difference, or time elapsed since submit if the fetch never completed.
     * startTime is the elapsedRealtime value taken at submit.
     */
    public interface ImageCallBack {
        void onImageOkCallBack(long spend, long startTime, String url, HttpRequestInfo requestInfo, Throwable exception, JSONObject extraInfo);

        void onImageErrorCallBack(long spend, long startTime, String url, HttpRequestInfo requestInfo, Throwable exception, JSONObject extraInfo);
    }

    /**
     * Per-request state handed from createFetchState to fetch, onFetchCompletion and getExtraMap.
     * Every time field holds SystemClock.elapsedRealtime milliseconds, so differences are not
     * affected by wall-clock changes.
     */
    public static class TTNetFetchState extends FetchState {

        /**
         * Set at the start of fetchWithTtnet or fetchWithOK3, before any URL checks. Every
         * duration below is measured from it.
         */
        public long submitTime;
        public long responseTime;
        /**
         * Stays 0 until onFetchCompletion runs. Error paths test for a non-positive difference to
         * detect that case.
         */
        public long fetchCompleteTime;
        
        public long tempFileLength;

        public TTNetFetchState(
                Consumer<EncodedImage> consumer,
                ProducerContext producerContext) {
            super(consumer, producerContext);
            // tempFileLength is only filled when the request names a byte range (the pipeline's
            // partial cache resumes a download so). Otherwise it stays 0 and no Range header is sent.
            BytesRange range = producerContext.getImageRequest().getBytesRange();
            if (range != null) {
                tempFileLength = range.from;
            }
        }
    }

    /**
     * Log tag used for the body-close warning and by getHostAddress.
     */
    private static final String TAG = "OkHttpNetworkFetchProducer";
    /**
     * Keys of the map returned by getExtraMap. IMAGE_SIZE is also the key of the size entry in the
     * success callback's JSON.
     */
    private static final String QUEUE_TIME = "queue_time";
    private static final String FETCH_TIME = "fetch_time";
    private static final String TOTAL_TIME = "total_time";
    private static final String IMAGE_SIZE = "image_size";

    /**
     * Static hook checked at the top of each method. When it is null, PatchProxy.isSupport is
     * expected to report no patch, and the method runs its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * When true, forces the OkHttp path even if the app config enables the INetworkApi path. It is
     * read on each fetch call.
     */
    private static boolean sDebugOk3 = false;
    /**
     * Listener shared by all fetcher instances. Each path checks it for null before every call, so
     * leaving it unset only disables reporting.
     */
    private static ImageCallBack sImageCallBack = null;

    /**
     * Values returned by getImageRequestOrder. Only FIRST and ZERO lead to an ImageStrategy
     * report. ERROR, or any other index, is dropped.
     */
    private static final int IMAGE_REQUEST_ORDER_ERROR = -1;

    private static final int IMAGE_REQUEST_ORDER_FIRST = 1;

    private static final int IMAGE_REQUEST_ORDER_ZERO = 0;

    /**
     * Runs cancel() for both call types when cancellation is requested on the main thread.
     */
    private Executor mCancellationExecutor;

    public static void setDebugOk3(boolean debugOk3) {
        sDebugOk3 = debugOk3;
    }

    public static void setImageCallBack(ImageCallBack callBack) {
        sImageCallBack = callBack;
    }

    /**
     * Without an explicit executor, main-thread cancellations run on a new SsHttpExecutor.
     */
    public FrescoTTNetFetcher() {
        this(new SsHttpExecutor());
    }

    public FrescoTTNetFetcher(Executor cancellationExecutor) {
        mCancellationExecutor = cancellationExecutor;
    }

    @Override
    public TTNetFetchState createFetchState(Consumer<EncodedImage> consumer,
                                      ProducerContext producerContext) {
        // Patch dispatch. If a patch handles this signature, its result is returned and the rest
        // of the method does not run.
        if (PatchProxy.isSupport(new Object[]{consumer, producerContext}, this, changeQuickRedirect, false, 47713, new Class[]{Consumer.class, ProducerContext.class}, TTNetFetchState.class)) {
            return (TTNetFetchState) PatchProxy.accessDispatch(new Object[]{consumer, producerContext}, this, changeQuickRedirect, false, 47713, new Class[]{Consumer.class, ProducerContext.class}, TTNetFetchState.class);
        }
        return new TTNetFetchState(consumer, producerContext);
    }

    @Override
    public void fetch(final TTNetFetchState fetchState, final NetworkFetcher.Callback callback) {
        if (PatchProxy.isSupport(new Object[]{fetchState, callback}, this, changeQuickRedirect, false, 47714, new Class[]{TTNetFetchState.class, NetworkFetcher.Callback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{fetchState, callback}, this, changeQuickRedirect, false, 47714, new Class[]{TTNetFetchState.class, NetworkFetcher.Callback.class}, Void.TYPE);
            return;
        }
        // A null state returns without touching the callback, so the pipeline gets neither a
        // response nor a failure for it.
        if (fetchState == null) {
            return;
        }

        // The INetworkApi path is used only when the debug flag is off and AppConfig reports image
        // fetching through it as enabled. In every other case, OkHttp serves the request.
        if (!sDebugOk3 && AppConfig.getInstance(FrescoUtils.getContext()).isImageTtnetEnabled()){
            fetchWithTtnet(fetchState, callback);
        } else {
            fetchWithOK3(fetchState, callback);
        }
    }

    @Override
    public void onFetchCompletion(final TTNetFetchState fetchState,
                                  int byteSize) {
        if (PatchProxy.isSupport(new Object[]{fetchState, new Integer(byteSize)}, this, changeQuickRedirect, false, 47715, new Class[]{TTNetFetchState.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{fetchState, new Integer(byteSize)}, this, changeQuickRedirect, false, 47715, new Class[]{TTNetFetchState.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Fresco calls this once the body has been consumed. This is what makes the fetch-time and
        // total-time measurements end here, and what the success callbacks read after
        // callback.onResponse returns.
        fetchState.fetchCompleteTime = SystemClock.elapsedRealtime();
    }

    @Override
    public Map<String, String> getExtraMap(final TTNetFetchState fetchState,
                                           int byteSize) {
        if (PatchProxy.isSupport(new Object[]{fetchState, new Integer(byteSize)}, this, changeQuickRedirect, false, 47716, new Class[]{TTNetFetchState.class, Integer.TYPE}, Map.class)) {
            return (Map) PatchProxy.accessDispatch(new Object[]{fetchState, new Integer(byteSize)}, this, changeQuickRedirect, false, 47716, new Class[]{TTNetFetchState.class, Integer.TYPE}, Map.class);
        }
        // Worked example: submit 1000, response 1300, complete 1800 gives queue_time 300,
        // fetch_time 500 and total_time 800. If onFetchCompletion never ran, fetchCompleteTime is
        // 0 and the last two come out negative.
        Map<String, String> extraMap = new HashMap<>(4);
        extraMap.put(QUEUE_TIME, Long.toString(fetchState.responseTime - fetchState.submitTime));
        extraMap.put(FETCH_TIME, Long.toString(fetchState.fetchCompleteTime - fetchState.responseTime));
        extraMap.put(TOTAL_TIME, Long.toString(fetchState.fetchCompleteTime - fetchState.submitTime));
        extraMap.put(IMAGE_SIZE, Integer.toString(byteSize));
        return extraMap;
    }

    private void fetchWithTtnet(final TTNetFetchState fetchState, final NetworkFetcher.Callback callback) {
        if (PatchProxy.isSupport(new Object[]{fetchState, callback}, this, changeQuickRedirect, false, 47717, new Class[]{TTNetFetchState.class, NetworkFetcher.Callback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{fetchState, callback}, this, changeQuickRedirect, false, 47717, new Class[]{TTNetFetchState.class, NetworkFetcher.Callback.class}, Void.TYPE);
            return;
        }
        // Stamped before the URI checks. An early return below still leaves a start time but
        // produces no callback.
        fetchState.submitTime = SystemClock.elapsedRealtime();
        final Uri uri = fetchState.getUri();
        // A missing or empty URI ends the fetch silently. Neither onResponse nor onFailure is
        // called.
        if (uri == null) {
            return;
        }
        final String urlString = uri.toString();
        if (StringUtils.isEmpty(urlString)) {
            return;
        }
        try {
            LinkedHashMap<String, String> params = new LinkedHashMap<>();
            // Splits the URL into a base host and a path, and puts query parameters into params in
            // their original order (hence LinkedHashMap). A null result aborts the fetch.
            Pair<String, String> pair = UrlUtils.parseUrl(urlString, params);
            if (pair == null) {
                return;
            }
            String baseHost = pair.first;
            String urlPath = pair.second;
            // The service is bound to the URL's own host, so each image host gets its own service.
            // A null service skips the request entirely.
            INetworkApi networkApi = RetrofitUtils.createSsService(baseHost, INetworkApi.class);
            // Shared with the response callback. getOutIp falls back to its remoteIp when no
            // header carries the server address.
            final RequestContext requestContext = new RequestContext();
            List<Header> headers = null;
            // Resume support: an open-ended Range asks for the bytes after those already held. For
            // example, tempFileLength 4096 sends "bytes=4096-".
            if (fetchState.tempFileLength > 0) {
                headers = new LinkedList<>();
                headers.add(new Header("Range", "bytes=" + fetchState.tempFileLength + "-"));
            }
            if (Logger.debug()) {
                Logger.d("FrescoTTNetFetcher", "request image url = " + urlString);
            }
            if (networkApi != null) {
                final Call<TypedInput> call = networkApi.downloadFile(
                        false, -1, urlPath, params, headers, requestContext);
                // Registered before enqueue, so a cancellation requested while the request is
                // queued still reaches this call.
                fetchState.getContext().addCallbacks(new ProducerCancellationListenerImpl(call));
                final boolean tempIsCdnSampling;
                // Sampling starts only if the hook is installed and accepts this URL.
                // tempIsCdnSampling records that choice so that exactly one stopSampling follows,
                // in either the response finally block or onFailure.
                final NetworkParams.CdnConnectionQualitySamplerHook hook = NetworkParams.getCdnConnectionQualitySamplerHook();
                if (hook != null && hook.cdnShouldSampling(urlString)){
                    tempIsCdnSampling = true;
                    CdnDeviceBandwidthSampler.getInstance().startSampling();
                } else {
                    tempIsCdnSampling = false;
                }
                call.enqueue(new ExpandCallback<TypedInput>() {
                    public static ChangeQuickRedirect changeQuickRedirect;
                    // Filled from the raw response's extra info on success. On failure,
                    // callHandleException may fill it from the call instead, and it is then shared
                    // with getOutIp and handleException.
                    HttpRequestInfo reqInfo = null;
                    // Wall-clock millis, not elapsedRealtime, because it is copied into
                    // HttpRequestInfo next to requestEnd, which also uses
                    // System.currentTimeMillis.
                    long completeReadResponse = -1;

                    @Override
                    public void onAsyncResponse(Call<TypedInput> call, SsResponse<TypedInput> ssResponse) {
                        if (PatchProxy.isSupport(new Object[]{call, ssResponse}, this, changeQuickRedirect, false, 47728, new Class[]{Call.class, SsResponse.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{call, ssResponse}, this, changeQuickRedirect, false, 47728, new Class[]{Call.class, SsResponse.class}, Void.TYPE);
                            return;
                        }
                        InputStream in = null;
                        long contentLength = 0;
                        try {
                            completeReadResponse = System.currentTimeMillis();
                            if (ssResponse == null) {
                                return;
                            }
                            // The raw response may carry an HttpRequestInfo with connection
                            // details. Any other object type is ignored, and reqInfo then stays
                            // null.
                            Object object = ssResponse.raw().getExtraInfo();
                            if (object instanceof HttpRequestInfo) {
                                reqInfo = (HttpRequestInfo) object;
                            }

                            fetchState.responseTime = SystemClock.elapsedRealtime();
                            final TypedInput body = ssResponse.body();
                            // A non-2xx response is turned into an IOException. The catch below
                            // then routes it through callHandleException like a transport failure.
                            if (!ssResponse.isSuccessful()) {
                                throw new IOException("Unexpected HTTP code " + ssResponse.code());
                            }
                            in = body.in();
                            contentLength = body.length();
                            
                            //判断当前请求是否包含断点续传
                            if (contentLength < 0 || fetchState.tempFileLength > 0 && ssResponse.code() != 206) {
                                contentLength = 0;
                            }
                            
                            // Fresco reads the stream here. The int cast truncates lengths above
                            // Integer.MAX_VALUE.
                            callback.onResponse(in, (int) contentLength);

                            JSONObject extraInfo = new JSONObject();
                            extraInfo.put(IMAGE_SIZE, contentLength);
                            try {
                                // Metric collection failures are printed and ignored, so they
                                // cannot turn a delivered image into a failure.
                                if (call instanceof IMetricsCollect) {
                                    IMetricsCollect metricsCollect = (IMetricsCollect) call;
                                    metricsCollect.doCollect();
                                }
                            } catch (Throwable t) {
                                t.printStackTrace();
                            }
                            // Timings are written only when the response supplied an
                            // HttpRequestInfo. getOutIp fills remoteIp only if it is still empty.
                            if (reqInfo != null) {
                                reqInfo.completeReadResponse = completeReadResponse;
                                reqInfo.requestEnd = System.currentTimeMillis();
                                getOutIp(reqInfo, ssResponse.headers(), requestContext, null);
                            }
                            if (sImageCallBack != null) {
                                // The spend value depends on onFetchCompletion having run during
                                // callback.onResponse. If it did not, the value is negative.
                                sImageCallBack.onImageOkCallBack(fetchState.fetchCompleteTime - fetchState.submitTime, fetchState.submitTime, ssResponse.raw().getUrl(), reqInfo, null, extraInfo);
                            }

                            // Reports success to ImageStrategy only if the caller context gives
                            // this URL index 0 or 1.
                            handleRequest(fetchState, true, fetchState.fetchCompleteTime - fetchState.submitTime);
                        } catch (Exception e) {
                            // Any exception after the response arrives, including errors thrown by
                            // the consumer inside callback.onResponse, ends up as a failure
                            // report.
                            callHandleException(ssResponse, e);
                        } finally {
                            // Runs on success, failure and the early null return. It stops
                            // sampling started above and closes the stream after Fresco has read
                            // it. Errors while closing or cancelling are only printed.
                            if (tempIsCdnSampling) {
                                CdnDeviceBandwidthSampler.getInstance().stopSampling();
                            }
                            try {
                                StreamParser.safeClose(in);
                                if (call != null) {
                                    call.cancel();
                                }
                            } catch (Throwable t) {
                                t.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<TypedInput> call, Throwable throwable) {
                        if (PatchProxy.isSupport(new Object[]{call, throwable}, this, changeQuickRedirect, false, 47729, new Class[]{Call.class, Throwable.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{call, throwable}, this, changeQuickRedirect, false, 47729, new Class[]{Call.class, Throwable.class}, Void.TYPE);
                            return;
                        }
                        completeReadResponse = System.currentTimeMillis();
                        if (tempIsCdnSampling) {
                            CdnDeviceBandwidthSampler.getInstance().stopSampling();
                        }

                        // Non-Exception throwables such as Errors are rewrapped with the same
                        // message and cause. The message must survive, because callHandleException
                        // filters on it and getHostAddress parses it.
                        Exception e = (throwable instanceof Exception ? (Exception) throwable : new Exception(throwable.getMessage(), throwable.getCause()));
                        callHandleException(null, e);
                    }

                    // Shared failure handler for both callback methods. It always notifies Fresco
                    // first, then skips reporting for benign outcomes, and otherwise gathers
                    // request info and reports the error.
                    private void callHandleException(SsResponse<TypedInput> ssResponse, Exception e) {
                        if (PatchProxy.isSupport(new Object[]{ssResponse, e}, this, changeQuickRedirect, false, 47730, new Class[]{SsResponse.class, Exception.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{ssResponse, e}, this, changeQuickRedirect, false, 47730, new Class[]{SsResponse.class, Exception.class}, Void.TYPE);
                            return;
                        }

                        if (e == null) {
                            return;
                        }
                        try {
                            // Fresco is told of the failure before any filtering, so even a 304 or
                            // a cancellation still completes the pipeline request.
                            callback.onFailure(e);
                        } catch (Throwable t) {
                            t.printStackTrace();
                        }
                        // A 304, the three cancellation or offline messages, and any other
                        // filtered case return here. They produce no metrics, no error callback
                        // and no ImageStrategy report. The match is exact and case-sensitive.
                        if (e instanceof HttpResponseException) {
                            HttpResponseException exception = (HttpResponseException) e;
                            if (exception != null && exception.getStatusCode() == 304) {
                                return;
                            }
                        }
                        if (e instanceof IOException) {
                            if ("request canceled".equals(e.getMessage())) {
                                return;
                            }
                        }
                        if (e instanceof IOException) {
                            if ("Canceled".equals(e.getMessage())) {
                                return;
                            }
                        }
                        if (e instanceof IOException) {
                            if ("network not available".equals(e.getMessage())) {
                                return;
                            }
                        }

                        try {
                            // A failed call may never yield a response, so request info is taken
                            // from the call itself when the response gave none.
                            if (reqInfo == null && call instanceof IRequestInfo) {
                                IRequestInfo requestInfo = (IRequestInfo) call;
                                Object object = requestInfo.getRequestInfo();
                                if (object instanceof HttpRequestInfo) {
                                    reqInfo = (HttpRequestInfo) object;
                                }
                            }
                            if (call instanceof IMetricsCollect) {
                                IMetricsCollect metricsCollect = (IMetricsCollect) call;
                                metricsCollect.doCollect();
                            }
                            // Headers are passed only when a response exists. Otherwise the
                            // address comes from requestContext or from the exception message.
                            getOutIp(reqInfo, ssResponse != null ? ssResponse.headers() : null, requestContext, e);
                            if (reqInfo != null) {
                                reqInfo.requestEnd = System.currentTimeMillis();
                                // Keeps a completeReadResponse already recorded by the network
                                // layer. Only an unset (non-positive) value is replaced with this
                                // callback's timestamp.
                                if (reqInfo.completeReadResponse <= 0) {
                                    reqInfo.completeReadResponse = completeReadResponse;
                                }
                                if (reqInfo.extraInfo != null) {
                                    try {
                                        reqInfo.extraInfo.put("ex", e.getMessage());
                                    } catch (Throwable t) {
                                        t.printStackTrace();
                                    }
                                }
                            }
                            // Failures while gathering metrics are caught by the outer handler.
                            // They can skip this report, but Fresco has already been notified.
                            handleException(ssResponse, fetchState, e, reqInfo);
                        } catch (Throwable t) {
                            t.printStackTrace();
                        }
                    }

                    // Both hooks are left empty: results arrive only through onAsyncResponse and
                    // onFailure.
                    @Override
                    public void onAsyncPreRequest(RequestBuilder requestBuilder) {

                    }

                    @Override
                    public void onResponse(Call<TypedInput> call, SsResponse<TypedInput> ssResponse) {

                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Fills remoteIp on the request info and its context. The first non-empty source wins: a
     * response header, then the request context, then the part of the exception message before the
     * first pipe.
     */
    private static void getOutIp(BaseHttpRequestInfo reqInfo, List<Header> headers, RequestContext context, Exception e) {
        if (PatchProxy.isSupport(new Object[]{reqInfo, headers, context, e}, null, changeQuickRedirect, true, 47718, new Class[]{BaseHttpRequestInfo.class, List.class, RequestContext.class, Exception.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{reqInfo, headers, context, e}, null, changeQuickRedirect, true, 47718, new Class[]{BaseHttpRequestInfo.class, List.class, RequestContext.class, Exception.class}, Void.TYPE);
            return;
        }
        if (reqInfo == null) {
            return;
        }
        try {
            String outIp = null;
            // An address already recorded by the network layer is never overwritten.
            if (!StringUtils.isEmpty(reqInfo.remoteIp)) {
                return;
            }
            // The header name matches ignoring case. If several headers match, the last one wins.
            if (headers != null && headers.size() > 0) {
                for (Header header : headers) {
                    if ("x-net-info.remoteaddr".equalsIgnoreCase(header.getName())) {
                        outIp = header.getValue();
                    }
                }
            }
            if (StringUtils.isEmpty(outIp) && context != null) {
                outIp = context.remoteIp;
            }
            if (StringUtils.isEmpty(outIp)) {
                outIp = getHostAddress(e);
            }
            if (StringUtils.isEmpty(outIp)) {
                return;
            }
            if (reqInfo != null) {
                reqInfo.remoteIp = outIp;
                if (reqInfo.reqContext != null) {
                    reqInfo.reqContext.remoteIp = outIp;
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Error reporting for the INetworkApi path. It works out the elapsed time and URL, reports to
     * ImageStrategy, then to the static listener.
     */
    private void handleException(SsResponse<TypedInput> ssResponse, TTNetFetchState state, Throwable exception, HttpRequestInfo requestInfo) {
        if (PatchProxy.isSupport(new Object[]{ssResponse, state, exception, requestInfo}, this, changeQuickRedirect, false, 47719, new Class[]{SsResponse.class, TTNetFetchState.class, Throwable.class, HttpRequestInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{ssResponse, state, exception, requestInfo}, this, changeQuickRedirect, false, 47719, new Class[]{SsResponse.class, TTNetFetchState.class, Throwable.class, HttpRequestInfo.class}, Void.TYPE);
            return;
        }

        try {
            if (state != null) {
                String remoteIp = null;
                String urlString = null;
                long startTime = state.submitTime;
                // If the fetch never completed, fetchCompleteTime is 0 and the difference is not
                // positive, so elapsed time since submit is used. For example, submit 1000 and now
                // 1600 gives 600.
                long diffTime = state.fetchCompleteTime - state.submitTime;
                if (diffTime <= 0) {
                    diffTime = SystemClock.elapsedRealtime() - state.submitTime;
                }
                // The URL comes from the raw response when there is one, otherwise from the
                // state's URI.
                if (!StringUtils.isEmpty(remoteIp)) {

                } else if (ssResponse != null) {
                    urlString = ssResponse.raw().getUrl();
                } else {
                    urlString = state.getUri().toString();
                }

                if (Logger.debug() && exception != null) {
                    Logger.d("FrescoTTNetFetcher", "exception for ttnet response url = " + urlString + " exception = " + exception.toString());
                }

                // On this path ImageStrategy is informed before the listener. The OkHttp handler
                // uses the reverse order.
                handleRequest(state, false, diffTime);

                if (sImageCallBack != null) {
                    sImageCallBack.onImageErrorCallBack(diffTime, startTime, urlString, requestInfo, exception, null);
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Builds a plain GET for the OkHttp path and hands it to fetchWithRequest. Unlike the other
     * path, the URI is not checked for null here.
     */
    private void fetchWithOK3(final TTNetFetchState fetchState, final NetworkFetcher.Callback callback) {
        if (PatchProxy.isSupport(new Object[]{fetchState, callback}, this, changeQuickRedirect, false, 47720, new Class[]{TTNetFetchState.class, NetworkFetcher.Callback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{fetchState, callback}, this, changeQuickRedirect, false, 47720, new Class[]{TTNetFetchState.class, NetworkFetcher.Callback.class}, Void.TYPE);
            return;
        }
        fetchState.submitTime = SystemClock.elapsedRealtime();
        final Uri uri = fetchState.getUri();
        Request.Builder builder = new Request.Builder();

        // Same resume rule as the other path. For example, tempFileLength 4096 adds "Range:
        // bytes=4096-".
        if (fetchState.tempFileLength > 0) {
            builder.addHeader("Range", "bytes=" + fetchState.tempFileLength + "-");
        }
        // filterUrl may rewrite the URL. An empty result falls back to the unmodified URI string.
        String urlString = NetworkParams.filterUrl(uri.toString());
        if (StringUtils.isEmpty(urlString)) {
            urlString = uri.toString();
        }
        // no-store keeps OkHttp from writing image responses to its own cache.
        CacheControl cacheControl = new CacheControl.Builder().noStore().build();
        Request request = builder.cacheControl(cacheControl).url(urlString).get().build();
        fetchWithRequest(fetchState, callback, request);
    }

    /**
     * Public entry for a caller-built Request. It links pipeline cancellation to the call,
     * optionally samples CDN bandwidth, and routes the result through onResponse or
     * handleException.
     */
    public void fetchWithRequest(final TTNetFetchState fetchState, final NetworkFetcher.Callback callback, final Request request) {
        if (PatchProxy.isSupport(new Object[]{fetchState, callback, request}, this, changeQuickRedirect, false, 47721, new Class[]{TTNetFetchState.class, NetworkFetcher.Callback.class, Request.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{fetchState, callback, request}, this, changeQuickRedirect, false, 47721, new Class[]{TTNetFetchState.class, NetworkFetcher.Callback.class, Request.class}, Void.TYPE);
            return;
        }

        // The call comes from the shared client returned by FrescoOkHttpClient.getIns().
        final okhttp3.Call httpCall = FrescoOkHttpClient.getIns().newCall(request);

        // Registered before enqueue, so cancelling while queued still cancels this call.
        fetchState.getContext().addCallbacks(new BaseProducerContextCallbacks() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onCancellationRequested() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 47731, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 47731, new Class[0], Void.TYPE);
                    return;
                }
                // On a background thread the call is cancelled directly. On the main thread
                // cancel() is handed to mCancellationExecutor, so it never runs on the main
                // looper.
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    httpCall.cancel();
                } else {
                    mCancellationExecutor.execute(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 47732, new Class[0], Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 47732, new Class[0], Void.TYPE);
                                return;
                            }
                            httpCall.cancel();
                        }
                    });
                }
            }
        });
        // As on the other path, the flag pairs startSampling with exactly one stopSampling, in
        // onFailure or in the response finally block.
        final boolean tempIsCdnSampling;
        final NetworkParams.CdnConnectionQualitySamplerHook hook = NetworkParams.getCdnConnectionQualitySamplerHook();
        if (hook != null && hook.cdnShouldSampling(request.url().toString())){
            tempIsCdnSampling = true;
            CdnDeviceBandwidthSampler.getInstance().startSampling();
        } else {
            tempIsCdnSampling = false;
        }
        httpCall.enqueue(new okhttp3.Callback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                if (PatchProxy.isSupport(new Object[]{call, e}, this, changeQuickRedirect, false, 47734, new Class[]{okhttp3.Call.class, IOException.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{call, e}, this, changeQuickRedirect, false, 47734, new Class[]{okhttp3.Call.class, IOException.class}, Void.TYPE);
                    return;
                }
                if (tempIsCdnSampling) {
                    CdnDeviceBandwidthSampler.getInstance().stopSampling();
                }
                handleException(null, fetchState, call, e, callback);
            }

            @Override
            public void onResponse(okhttp3.Call call, Response response) throws IOException {
                if (PatchProxy.isSupport(new Object[]{call, response}, this, changeQuickRedirect, false, 47733, new Class[]{okhttp3.Call.class, Response.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{call, response}, this, changeQuickRedirect, false, 47733, new Class[]{okhttp3.Call.class, Response.class}, Void.TYPE);
                    return;
                }
                ResponseBody body = null;
                String remoteIp = null;
                try {
                    if (response != null) {
                        try {
                            // Header read failures are printed and ignored, so missing address
                            // data never fails the fetch.
                            remoteIp = response.header("x-snssdk.remoteaddr");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    fetchState.responseTime = SystemClock.elapsedRealtime();
                    body = response.body();
                    // A non-2xx status is reported with an IOException whose message includes the
                    // response's string form. The early return still runs the finally block, which
                    // closes the body.
                    if (!response.isSuccessful()) {
                        handleException(response, fetchState, call, new IOException("Unexpected HTTP code " + response), callback);
                        return;
                    }
                    long contentLength = body.contentLength();

                    //判断当前请求是否包含断点续传
                    if (contentLength < 0 || fetchState.tempFileLength > 0 && response.code() != 206) {
                        contentLength = 0;
                    }

                    callback.onResponse(body.byteStream(), (int) contentLength);
                    JSONObject extraInfo = new JSONObject();
                    extraInfo.put(IMAGE_SIZE, contentLength);
                    // A fresh HttpRequestInfo carries only the address for the listener. No timing
                    // fields are filled on this path.
                    HttpRequestInfo requestInfo = new HttpRequestInfo();
                    requestInfo.remoteIp = remoteIp;
                    if (sImageCallBack != null) {
                        sImageCallBack.onImageOkCallBack(fetchState.fetchCompleteTime - fetchState.submitTime, fetchState.submitTime, request.url().toString(), requestInfo, null, extraInfo);
                    }
                    handleRequest(fetchState, true, fetchState.fetchCompleteTime - fetchState.submitTime);
                } catch (Exception e) {
                    // Exceptions from the consumer or from JSON building become failures, even
                    // after callback.onResponse may have run.
                    handleException(response, fetchState, call, e, callback);
                } finally {
                    // Closing after Fresco has consumed byteStream releases the connection. Close
                    // errors are logged as warnings and not rethrown.
                    if (tempIsCdnSampling) {
                        CdnDeviceBandwidthSampler.getInstance().stopSampling();
                    }
                    if (body != null) {
                        try {
                            body.close();
                        } catch (Exception e) {
                            com.facebook.common.logging.FLog.w(TAG, "Exception when closing response body", e);
                        }
                    }
                }
            }
        });
    }

    /**
     * OkHttp error reporting. It notifies Fresco first, then builds address, URL and timing for
     * the listener and ImageStrategy.
     */
    private void handleException(Response response, TTNetFetchState state, okhttp3.Call call, Exception exception, NetworkFetcher.Callback callback) {
        if (PatchProxy.isSupport(new Object[]{response, state, call, exception, callback}, this, changeQuickRedirect, false, 47722, new Class[]{Response.class, TTNetFetchState.class, okhttp3.Call.class, Exception.class, NetworkFetcher.Callback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{response, state, call, exception, callback}, this, changeQuickRedirect, false, 47722, new Class[]{Response.class, TTNetFetchState.class, okhttp3.Call.class, Exception.class, NetworkFetcher.Callback.class}, Void.TYPE);
            return;
        }
        try {
            // onFailure runs even when state is null. Only the reporting that follows needs state.
            callback.onFailure(exception);
            if (state == null) {
                return;
            }
            String remoteIp = null;
            String urlString = null;
            if (response != null) {
                try {
                    // Both values come from the response when present. A failure while reading
                    // them leaves whichever is still null to the fallbacks below.
                    remoteIp = response.header("x-snssdk.remoteaddr");
                    urlString = response.request().url().toString();
                } catch (Exception ignored) {
                }
            }
            // Without the header, the address is the part of the exception message before the
            // first pipe, or empty.
            if (StringUtils.isEmpty(remoteIp)) {
                remoteIp = getHostAddress(exception);
            }
            long startTime = state.submitTime;
            // Uses the same fallback as the other path. For example, submit 5000,
            // fetchCompleteTime 0 and now 5250 gives 250.
            long diffTime = state.fetchCompleteTime - state.submitTime;
            if (diffTime <= 0) {
                diffTime = SystemClock.elapsedRealtime() - state.submitTime;
            }
            if (StringUtils.isEmpty(urlString)) {
                urlString = state.getUri().toString();
            }
            if (Logger.debug() && exception != null) {
                Logger.d("FrescoTTNetFetcher", "exception for ok3 response url = " + urlString + " exception = " + exception.toString());
            }
            HttpRequestInfo requestInfo = new HttpRequestInfo();
            requestInfo.remoteIp = remoteIp;
            if (sImageCallBack != null) {
                sImageCallBack.onImageErrorCallBack(diffTime, startTime, urlString, requestInfo, exception, null);
            }
            // Here the listener is called before ImageStrategy.
            handleRequest(state, false, diffTime);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Returns the text before the first pipe in the exception message, or an empty string. For
     * example, "host|reason" gives "host", and a message with no pipe gives "". A null message
     * throws inside the try and also yields "".
     */
    private static String getHostAddress(Throwable e) {
        if (PatchProxy.isSupport(new Object[]{e}, null, changeQuickRedirect, true, 47723, new Class[]{Throwable.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{e}, null, changeQuickRedirect, true, 47723, new Class[]{Throwable.class}, String.class);
        }
        if (e == null) {
            return "";
        }
        try {
            String message = e.getMessage();
            // split on "|" drops trailing empty parts. So "host|" has length 1 and returns "",
            // while "|reason" returns an empty first part.
            String[] mesArray = message.split("\\|");
            if (mesArray == null || mesArray.length < 2) {
                return "";
            }
            if (Logger.debug()) {
                Logger.d(TAG, "getHostAddress remoteIp = " + mesArray[0]);
            }
            return mesArray[0];
        } catch (Throwable e2) {
            e2.printStackTrace();
        }
        return "";
    }

    /**
     * Cancellation bridge for the INetworkApi path. It holds the call created in fetchWithTtnet
     * and uses the fetcher's cancellation executor.
     */
    private class ProducerCancellationListenerImpl extends BaseProducerContextCallbacks {

        public static ChangeQuickRedirect changeQuickRedirect;

        private Call<TypedInput> call;

        private ProducerCancellationListenerImpl(Call<TypedInput> call) {
            this.call = call;
        }

        @Override
        public void onCancellationRequested() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 47726, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 47726, new Class[0], Void.TYPE);
                return;
            }
            // Same thread rule as the OkHttp listener: cancel() runs directly off the main thread
            // and through mCancellationExecutor on it.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                call.cancel();
            } else {
                mCancellationExecutor.execute(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 47727, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 47727, new Class[0], Void.TYPE);
                            return;
                        }
                        call.cancel();
                    }
                });
            }
        }
    }

    /**
     * 获取url中图片请求的index，如果是第一个图片请求输出1
     *
     * @param state 任务请求上下文
     * @return 请求顺序
     */
    private int getImageRequestOrder(TTNetFetchState state) {
        if (PatchProxy.isSupport(new Object[]{state}, this, changeQuickRedirect, false, 47724, new Class[]{TTNetFetchState.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{state}, this, changeQuickRedirect, false, 47724, new Class[]{TTNetFetchState.class}, Integer.TYPE)).intValue();
        }
        // Stays -1 when there is no context, no caller context, a caller context of another type,
        // or a null URI.
        int requestOrder = IMAGE_REQUEST_ORDER_ERROR;
        if (state == null || state.getContext() == null || state.getContext().getCallerContext() == null) {
            return requestOrder;
        }

        Object callerContextObject = state.getContext().getCallerContext();
        // Only a TTCallerContext can supply an index. Its getUrlIndex result for the full URI
        // string is returned as is.
        if (callerContextObject instanceof TTCallerContext) {
            TTCallerContext ttCallerContext = (TTCallerContext) callerContextObject;
            Uri uri = state.getUri();
            if (uri != null) {
                requestOrder = ttCallerContext.getUrlIndex(uri.toString());
            }
        }
        return requestOrder;
    }

    /**
     * @param state      任务请求上下文
     * @param succ       是否成功
     * @param spendMills 请求耗时
     */
    private void handleRequest(TTNetFetchState state, boolean succ, long spendMills) {
        if (PatchProxy.isSupport(new Object[]{state, new Byte(succ ? (byte) 1 : (byte) 0), new Long(spendMills)}, this, changeQuickRedirect, false, 47725, new Class[]{TTNetFetchState.class, Boolean.TYPE, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{state, new Byte(succ ? (byte) 1 : (byte) 0), new Long(spendMills)}, this, changeQuickRedirect, false, 47725, new Class[]{TTNetFetchState.class, Boolean.TYPE, Long.TYPE}, Void.TYPE);
            return;
        }
        // The order is looked up after the outcome, so a request whose caller context is not a
        // TTCallerContext is never reported.
        int requestOrder = getImageRequestOrder(state);
        // Index 1 is reported with the final flag true and index 0 with false. The URL, success
        // flag and elapsed milliseconds are passed unchanged.
        if (requestOrder == IMAGE_REQUEST_ORDER_FIRST) {
            ImageStrategy.getInstance().handleImageRequest(state.getUri().toString(), succ, spendMills, true);
        } else if (requestOrder == IMAGE_REQUEST_ORDER_ZERO) {
            ImageStrategy.getInstance().handleImageRequest(state.getUri().toString(), succ, spendMills, false);
        }
    }
}
