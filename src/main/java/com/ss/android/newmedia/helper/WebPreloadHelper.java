package com.ss.android.newmedia.helper;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Pair;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.http.legacy.Header;
import com.ss.android.http.legacy.message.BasicHeader;
import com.ss.android.newmedia.NewMediaApplication;
import com.ss.android.newmedia.model.HttpResponseData;
import com.ss.android.newmedia.util.AppUtil;
import com.ss.android.newmedia.util.InfoLRUCache;
import com.ss.android.newmedia.webview.SSWebView;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class WebPreloadHelper {
    /**
     * The literal 5000 in the page timeout and in checkNeedLoadRes match this value. Change them
     * together.
     */
    private static final int LOAD_RESOURCE_TIME = 5000;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Responses from full and HTML preloads, keyed by URL path and read back through queryData.
     */
    static Map<String, HttpResponseData> mHttpResponseCache = new InfoLRUCache(16, 4);
    private static WebPreloadHelper mInstance;
    private static Object mLock = new Object();
    /**
     * Paths whose page the preload webview finished loading. Only the keys matter; values are
     * always null.
     */
    static Map<String, Void> mResourcePreloadedUrl = new InfoLRUCache(64, 32);
    boolean mIsPageLoading;
    /**
     * A single thread runs preload tasks one at a time in submission order. While checkNeedLoadRes
     * blocks one task, every queued task waits behind it.
     */
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    /**
     * Bound to the thread that first calls getInstance, which must have a Looper. The page timeout
     * runnables run on it.
     */
    Handler mHandler = new Handler();
    WebView mPreloadWebview;
    /**
     * Bumped once per finished page. A timeout compares it with the value captured at page start
     * to tell whether any page finished in between.
     */
    int mRequestCount;

    /**
     * Fetches the page over HTTP, caches it, then renders the cached bytes in the preload webview
     * so its subresources load too. Always posts a finish event.
     */
    private class FullPreloadTask extends AsyncTask<String, Void, HttpResponseData> {
        public static ChangeQuickRedirect changeQuickRedirect;
        private Map<String, String> mHeaders;
        private String mUrl;

        public FullPreloadTask(Map<String, String> headers) {
            this.mHeaders = headers;
        }

        public HttpResponseData doInBackground(String... params) {
            if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false, 49925, new Class[]{String[].class}, HttpResponseData.class)) {
                return (HttpResponseData) PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, false, 49925, new Class[]{String[].class}, HttpResponseData.class);
            }
            // Lets the webview finish its current page, up to 5 s, before fetching the next one.
            WebPreloadHelper.this.checkNeedLoadRes();
            this.mUrl = params[0];
            // An already preloaded path, or an empty url, returns null, which onPostExecute
            // reports as a failed preload.
            if (WebPreloadHelper.isResourcePreloaded(params[0])) {
                return null;
            }
            return AppUtil.getHttpWithUrlConnection(this.mUrl, 0, WebPreloadHelper.mapToHeaders(this.mHeaders));
        }

        public void onPostExecute(HttpResponseData result) {
            if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 49926, new Class[]{HttpResponseData.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 49926, new Class[]{HttpResponseData.class}, Void.TYPE);
                return;
            }
            // onPostExecute runs on the main thread, so the webview is created and used there.
            WebPreloadHelper.this.ensureWebView();
            if (result != null && result.status == 200 && result.data != null && result.data.length > 0 && WebPreloadHelper.this.mPreloadWebview != null) {
                WebPreloadHelper.mHttpResponseCache.put(Uri.parse(this.mUrl).getPath(), result);
                WebPreloadHelper.loadCachedData(WebPreloadHelper.this.mPreloadWebview, this.mUrl);
                WebPreloadFinishEvent.notifyWebLoadFinishEvent(this.mUrl, true);
            } else {
                WebPreloadFinishEvent.notifyWebLoadFinishEvent(this.mUrl, false);
            }
        }
    }

    /**
     * Fetches and caches the HTML only. It does not render, posts no event, and does not skip
     * already preloaded paths.
     */
    private class HtmlPreloadTask extends AsyncTask<String, Void, HttpResponseData> {
        public static ChangeQuickRedirect changeQuickRedirect;
        private Map<String, String> mHeaders;
        private String mUrl;

        public HtmlPreloadTask(Map<String, String> headers) {
            this.mHeaders = headers;
        }

        public HttpResponseData doInBackground(String... params) {
            if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false, 49927, new Class[]{String[].class}, HttpResponseData.class)) {
                return (HttpResponseData) PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, false, 49927, new Class[]{String[].class}, HttpResponseData.class);
            }
            WebPreloadHelper.this.checkNeedLoadRes();
            this.mUrl = params[0];
            return AppUtil.getHttpWithUrlConnection(this.mUrl, 0, WebPreloadHelper.mapToHeaders(this.mHeaders));
        }

        public void onPostExecute(HttpResponseData result) {
            if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 49928, new Class[]{HttpResponseData.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 49928, new Class[]{HttpResponseData.class}, Void.TYPE);
                return;
            }
            WebPreloadHelper.this.ensureWebView();
            // The response is cached only for a non-empty 200, and only once the webview exists.
            if (result != null && result.status == 200 && result.data != null && result.data.length > 0 && WebPreloadHelper.this.mPreloadWebview != null) {
                WebPreloadHelper.mHttpResponseCache.put(Uri.parse(this.mUrl).getPath(), result);
            }
        }
    }

    /**
     * Hands the URL straight to the webview with the headers, so the webview itself fetches the
     * page and its resources.
     */
    private class ResourcePreloadTask extends AsyncTask<String, Void, String> {
        public static ChangeQuickRedirect changeQuickRedirect;
        private Map<String, String> mHeaders;

        public ResourcePreloadTask(Map<String, String> headers) {
            this.mHeaders = headers;
        }

        public String doInBackground(String... params) {
            if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false, 49929, new Class[]{String[].class}, String.class)) {
                return (String) PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, false, 49929, new Class[]{String[].class}, String.class);
            }
            WebPreloadHelper.this.checkNeedLoadRes();
            // Returning null makes onPostExecute skip the load.
            if (WebPreloadHelper.isResourcePreloaded(params[0])) {
                return null;
            }
            return params[0];
        }

        public void onPostExecute(String result) {
            if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 49930, new Class[]{String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 49930, new Class[]{String.class}, Void.TYPE);
                return;
            }
            WebPreloadHelper.this.ensureWebView();
            if (!StringUtils.isEmpty(result) && WebPreloadHelper.this.mPreloadWebview != null) {
                WebPreloadHelper.this.mPreloadWebview.loadUrl(result, this.mHeaders);
            }
        }
    }

    /**
     * Created lazily under mLock. The first caller's thread also becomes the Handler's thread.
     */
    public static WebPreloadHelper getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 49906, new Class[0], WebPreloadHelper.class)) {
            return (WebPreloadHelper) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 49906, new Class[0], WebPreloadHelper.class);
        }
        if (mInstance == null) {
            synchronized (mLock) {
                if (mInstance == null) {
                    mInstance = new WebPreloadHelper();
                }
            }
        }
        return mInstance;
    }

    private WebPreloadHelper() {
    }

    /**
     * Creates the webview at most once. Callers are the tasks' onPostExecute, which runs on the
     * main thread.
     */
    void ensureWebView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49908, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49908, new Class[0], Void.TYPE);
        } else if (this.mPreloadWebview == null) {
            this.mPreloadWebview = new SSWebView(NewMediaApplication.getInst());
            this.mPreloadWebview.setWebViewClient(new WebViewClient() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    if (PatchProxy.isSupport(new Object[]{view, url, favicon}, this, changeQuickRedirect, false, 49921, new Class[]{WebView.class, String.class, Bitmap.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{view, url, favicon}, this, changeQuickRedirect, false, 49921, new Class[]{WebView.class, String.class, Bitmap.class}, Void.TYPE);
                        return;
                    }
                    super.onPageStarted(view, url, favicon);
                    // about:blank is loaded after every page to reset the webview. Its own
                    // callbacks must not touch the loading flag, the timeout or the counters.
                    if (!url.equals("about:blank")) {
                        WebPreloadHelper.this.mIsPageLoading = true;
                        // Abort the page if no load has finished within the timeout
                        WebPreloadHelper.this.mHandler.postDelayed(new Runnable() {
                            public static ChangeQuickRedirect changeQuickRedirect;
                            // Captured when the page starts, not when the runnable runs.
                            int mLastRequestCount = WebPreloadHelper.this.mRequestCount;

                            public void run() {
                                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49924, new Class[0], Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49924, new Class[0], Void.TYPE);
                                } else if (WebPreloadHelper.this.mRequestCount == this.mLastRequestCount) {
                                    WebPreloadHelper.this.mPreloadWebview.loadUrl("about:blank");
                                    WebPreloadHelper.this.mIsPageLoading = false;
                                    // notify needs the helper's monitor, the same one
                                    // checkNeedLoadRes waits on.
                                    synchronized (WebPreloadHelper.this) {
                                        WebPreloadHelper.this.notify();
                                    }
                                }
                            }
                        }, 5000);
                    }
                }

                public void onPageFinished(WebView view, String url) {
                    if (PatchProxy.isSupport(new Object[]{view, url}, this, changeQuickRedirect, false, 49922, new Class[]{WebView.class, String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{view, url}, this, changeQuickRedirect, false, 49922, new Class[]{WebView.class, String.class}, Void.TYPE);
                        return;
                    }
                    super.onPageFinished(view, url);
                    if (!url.equals("about:blank")) {
                        // Blanks the view so the next preload starts from an empty page.
                        view.loadUrl("about:blank");
                        WebPreloadHelper.this.mIsPageLoading = false;
                        synchronized (WebPreloadHelper.this) {
                            WebPreloadHelper.this.notify();
                        }
                        // After this bump, the pending timeout for this page finds a changed count
                        // and does nothing.
                        WebPreloadHelper.this.mRequestCount++;
                        // Later full and resource preloads of this path are now skipped.
                        WebPreloadHelper.mResourcePreloadedUrl.put(Uri.parse(url).getPath(), null);
                    }
                }

                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    if (PatchProxy.isSupport(new Object[]{view, request, error}, this, changeQuickRedirect, false, 49923, new Class[]{WebView.class, WebResourceRequest.class, WebResourceError.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{view, request, error}, this, changeQuickRedirect, false, 49923, new Class[]{WebView.class, WebResourceRequest.class, WebResourceError.class}, Void.TYPE);
                        return;
                    }
                    super.onReceivedError(view, request, error);
                    // Clears the flag without notifying. A task already waiting resumes on another
                    // notify or when its 5 s wait ends.
                    WebPreloadHelper.this.mIsPageLoading = false;
                }
            });
            // -1 is WebSettings.LOAD_DEFAULT, so the webview follows normal HTTP caching rules.
            this.mPreloadWebview.getSettings().setCacheMode(-1);
        }
    }

    /**
     * Returns the cached response for the URL's path, or null for an empty url or a miss.
     */
    public static HttpResponseData queryData(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, null, changeQuickRedirect, true, 49909, new Class[]{String.class}, HttpResponseData.class)) {
            return (HttpResponseData) PatchProxy.accessDispatch(new Object[]{url}, null, changeQuickRedirect, true, 49909, new Class[]{String.class}, HttpResponseData.class);
        } else if (StringUtils.isEmpty(url)) {
            return null;
        } else {
            return mHttpResponseCache.get(Uri.parse(url).getPath());
        }
    }

    /**
     * An empty or null url counts as preloaded, so tasks do no work for it.
     */
    public static boolean isResourcePreloaded(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, null, changeQuickRedirect, true, 49910, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{url}, null, changeQuickRedirect, true, 49910, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        } else if (StringUtils.isEmpty(url) || mResourcePreloadedUrl.containsKey(Uri.parse(url).getPath())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Forgets one path so it can be preloaded again. Unlike isResourcePreloaded, it does no empty
     * check before parsing.
     */
    public static void clearHisotry(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, null, changeQuickRedirect, true, 49911, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{url}, null, changeQuickRedirect, true, 49911, new Class[]{String.class}, Void.TYPE);
        } else {
            mResourcePreloadedUrl.remove(Uri.parse(url).getPath());
        }
    }

    /**
     * Clears only the preloaded-path set. Responses in mHttpResponseCache stay.
     */
    public void clearHistory() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49907, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49907, new Class[0], Void.TYPE);
        } else {
            mResourcePreloadedUrl.clear();
        }
    }

    public void fullPreload(String url, Map<String, String> headers) {
        if (PatchProxy.isSupport(new Object[]{url, headers}, this, changeQuickRedirect, false, 49912, new Class[]{String.class, Map.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{url, headers}, this, changeQuickRedirect, false, 49912, new Class[]{String.class, Map.class}, Void.TYPE);
        } else {
            // Queued behind earlier preloads on mExecutor. headers may be null, which sends no
            // extra headers.
            new FullPreloadTask(headers).executeOnExecutor(this.mExecutor, new String[]{url});
        }
    }

    public void fullPreload(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, 49913, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, 49913, new Class[]{String.class}, Void.TYPE);
        } else {
            fullPreload(url, null);
        }
    }

    public void resourcePreload(String url, Map<String, String> headers) {
        if (PatchProxy.isSupport(new Object[]{url, headers}, this, changeQuickRedirect, false, 49914, new Class[]{String.class, Map.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{url, headers}, this, changeQuickRedirect, false, 49914, new Class[]{String.class, Map.class}, Void.TYPE);
        } else {
            new ResourcePreloadTask(headers).executeOnExecutor(this.mExecutor, new String[]{url});
        }
    }

    public void resourcePreload(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, 49915, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, 49915, new Class[]{String.class}, Void.TYPE);
        } else {
            resourcePreload(url, null);
        }
    }

    public void htmlPreload(String url, Map<String, String> headers) {
        if (PatchProxy.isSupport(new Object[]{url, headers}, this, changeQuickRedirect, false, 49916, new Class[]{String.class, Map.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{url, headers}, this, changeQuickRedirect, false, 49916, new Class[]{String.class, Map.class}, Void.TYPE);
        } else {
            new HtmlPreloadTask(headers).executeOnExecutor(this.mExecutor, new String[]{url});
        }
    }

    public void htmlPreload(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, 49917, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, 49917, new Class[]{String.class}, Void.TYPE);
        } else {
            htmlPreload(url, null);
        }
    }

    /**
     * Renders a cached non-empty 200 response in view, using url as both base and history URL so
     * relative links resolve against it. Returns false on a miss or a null view.
     */
    public static boolean loadCachedData(WebView view, String url) {
        if (PatchProxy.isSupport(new Object[]{view, url}, null, changeQuickRedirect, true, 49918, new Class[]{WebView.class, String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{view, url}, null, changeQuickRedirect, true, 49918, new Class[]{WebView.class, String.class}, Boolean.TYPE)).booleanValue();
        }
        HttpResponseData data = queryData(url);
        if (data != null && data.status == 200 && data.data != null && data.data.length > 0 && view != null) {
            Pair types = NetworkUtils.parseContentType(data.content_type);
            String mimeType = null;
            String encoding = null;
            if (types != null) {
                mimeType = (String) types.first;
                // A charset is passed on only if supported; otherwise encoding stays null.
                if (types.second != null && Charset.isSupported((String) types.second)) {
                    encoding = (String) types.second;
                }
            }
            try {
                // The body is decoded with the parsed charset, or as UTF-8 when none is usable.
                // The charset also labels the data for the webview.
                view.loadDataWithBaseURL(url, new String(data.data, encoding != null ? encoding : "utf-8"), mimeType, encoding, url);
                return true;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    // Blocks for up to 5 seconds while the preload webview is still loading a page
    private void checkNeedLoadRes() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49919, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49919, new Class[0], Void.TYPE);
        } else {
            synchronized (this) {
                if (this.mIsPageLoading) {
                    try {
                        wait(5000);
                    } catch (InterruptedException e) {
                        // An interrupt is only logged, and the caller goes on to fetch.
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * A null map gives a null list, not an empty one. Each entry becomes one header, in the map's
     * iteration order.
     */
    static List<Header> mapToHeaders(Map<String, String> headers) {
        if (PatchProxy.isSupport(new Object[]{headers}, null, changeQuickRedirect, true, 49920, new Class[]{Map.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{headers}, null, changeQuickRedirect, true, 49920, new Class[]{Map.class}, List.class);
        }
        List<Header> headerList = null;
        if (headers != null) {
            headerList = new ArrayList<>();
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                headerList.add(new BasicHeader(entry.getKey(), entry.getValue()));
            }
        }
        return headerList;
    }
}
