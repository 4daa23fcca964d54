/*
 * Runs one HTTP request on a background thread for a JavaScript bridge call and reports the
 * outcome to a Handler. The parameter JSON string becomes a map, common parameters are added to
 * it, and the request goes out as GET query parameters, a raw JSON POST body, or form pairs. The
 * response text must parse as a JSON object. That object, or an error object holding errorCode and
 * errorMessage, is posted as message what 14, with arg1 set to 1 for success or 0 for failure and
 * arg2 holding the numeric callback id.
 */
package com.bytedance.polaris.browser.jsbridge.bridge;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.polaris.depend.Polaris;
import com.bytedance.polaris.utils.JsonUtils;
import com.bytedance.polaris.utils.UriUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class SafeHttpRequestThread extends Thread {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final String mBodyContentType;
    private final String mCallbackId;
    private final WeakReference<Activity> mContextRef;
    private final Handler mHandler;
    private final String mMethod;
    private final String mParams;
    private final String mUrl;

    /**
     * callbackId must be a decimal integer string, since run parses it into arg2 on both the
     * success and failure paths.
     */
    SafeHttpRequestThread(Handler handler, WeakReference<Activity> weakReference, String url,
                          String method, String params, String bodyContentType, String callbackId) {
        this.mHandler = handler;
        this.mContextRef = weakReference;
        this.mUrl = url;
        this.mMethod = method;
        this.mParams = params;
        this.mBodyContentType = bodyContentType;
        this.mCallbackId = callbackId;
    }

    public void run() {
        // When a patch is active, the dispatched body runs instead and the rest of run is skipped.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18361, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18361, new Class[0], Void.TYPE);
            return;
        }
        int errorCode = 18;
        try {
            String method = this.mMethod;
            String url = this.mUrl;
            String paramsJson = this.mParams;
            String result;
            // Non-http URLs, and methods other than get or post, leave result null, which sends
            // control to the failure message.
            if (UriUtils.isHttpUrl(url)) {
                Uri uri = Uri.parse(url);
                Map params;
                // An empty parameter string still yields a map, so the common parameters are
                // appended even with no caller parameters.
                if (!StringUtils.isEmpty(paramsJson)) {
                    params = JsonUtils.jsonToMap(new JSONObject(paramsJson));
                } else {
                    params = new HashMap<>();
                }
                UriUtils.appendCommonParams(params, true);
                // The method is lower-cased before comparing, so "GET" and "Get" both take this
                // branch.
                if (method.toLowerCase().equals("get")) {
                    Uri.Builder builder = uri.buildUpon();
                    if (params != null && !params.isEmpty()) {
                        // Keys that are empty are skipped, and each value is cast to String before
                        // being added to the query.
                        for (String key : (Set<String>) params.keySet()) {
                            if (!TextUtils.isEmpty(key)) {
                                builder.appendQueryParameter(key, (String) params.get(key));
                            }
                        }
                    }
                    try {
                        // A failing GET is swallowed here, so result becomes null and the failure
                        // is reported through the parse step below.
                        result = Polaris.getFoundationDepend().executeGet(20480, builder.build().toString(), false);
                    } catch (Throwable e) {
                        e.printStackTrace();
                        result = null;
                    }
                } else if (method.toLowerCase().equals("post")) {
                    // In JSON mode the original parameter string is the body, so the common
                    // parameters added to the map are not sent.
                    if ("json".equals(this.mBodyContentType)) {
                        byte[] body = paramsJson.getBytes("UTF-8");
                        result = Polaris.getFoundationDepend()
                                .executePost(20480, url, body, "application/json; charset=utf-8");
                    } else {
                        // Form mode sends every non-empty key from the map as a pair, including
                        // the common parameters.
                        List pairs = new ArrayList<>();
                        if (params != null && !params.isEmpty()) {
                            for (String key : (Set<String>) params.keySet()) {
                                if (!TextUtils.isEmpty(key)) {
                                    pairs.add(new Pair(key, params.get(key)));
                                }
                            }
                        }
                        result = Polaris.getFoundationDepend().executePost(20480, url, pairs);
                    }
                } else {
                    result = null;
                }
            } else {
                result = null;
            }
            // An empty result switches the code to 17. The JSONObject constructor then throws:
            // NullPointerException for null text, JSONException for empty text. Control moves into
            // the catch with code 17, unless the activity check replaces it.
            if (StringUtils.isEmpty(result)) {
                errorCode = 17;
            }
            JSONObject data = new JSONObject(result);
            Message message = Message.obtain();
            message.what = 14;
            message.arg1 = 1;
            message.arg2 = Integer.valueOf(this.mCallbackId).intValue();
            message.obj = data;
            this.mHandler.sendMessage(message);
        } catch (Exception e) {
            // The activity is reached only through the weak reference; if it has been collected,
            // the code set in the try block is reported unchanged.
            Activity context = null;
            if (this.mContextRef != null) {
                context = this.mContextRef.get();
            }
            if (context != null) {
                errorCode = Polaris.getBusinessDepend().checkApiException(context, e);
            }
            String errorMsg = e.getMessage();
            JSONObject errorData = new JSONObject();
            try {
                errorData.put("errorCode", errorCode);
                errorData.put("errorMessage", errorMsg);
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
            Message failureMessage = Message.obtain();
            failureMessage.what = 14;
            failureMessage.arg1 = 0;
            failureMessage.arg2 = Integer.valueOf(this.mCallbackId).intValue();
            failureMessage.obj = errorData;
            this.mHandler.sendMessage(failureMessage);
        }
    }
}
