/*
 * Runs one request from a JavaScript bridge call on a worker thread. run() reads "url", "method"
 * and "data" from the JSON object given to the constructor, builds an API URL under
 * TaskCenterUtils.getUrl(), and sends either a GET with data as query pairs or a POST with data as
 * a gzip JSON body. The response string goes back to the handler as message 12, with the caller's
 * id in a Bundle under "__callback_id" so the page can match it. After a POST, freshmanSuccess
 * checks task-done results and may send message 14 first. run fills the path and data fields, and
 * freshmanSuccess reads them afterward.
 */
package com.ss.android.article.calendar.task;

import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.bytedance.common.utility.Logger;
import com.bytedance.ttnet.http.RequestContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.SpipeData;
import com.ss.android.article.base.app.setting.LocalSettings;
import com.ss.android.common.AbsApiThread;
import com.ss.android.common.util.NetworkUtils;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class JsApiThread extends AbsApiThread {
    private static final String TAG = "JsApiThread";
    public static ChangeQuickRedirect changeQuickRedirect;

    private JSONObject mJsonObject;
    private WeakHandler mHandler;
    /**
     * Put into every response Bundle so the receiver can route the reply. The constructor
     * parameter is named cardID, but it is stored here as the callback id.
     */
    private String mCallbackId;
    /**
     * Starts as the raw "url" value. run overwrites it with the full request URL, which
     * freshmanSuccess later checks for "/task/done".
     */
    private String path;
    private JSONObject data;

    public JsApiThread(JSONObject jsonobject, WeakHandler handler, String cardID) {
        super("JsApiThread");
        mJsonObject = jsonobject;
        mHandler = handler;
        mCallbackId = cardID;
    }

    @Override
    public void run() {
        // When a patch is registered for this method, PatchProxy runs the patch instead and the
        // body below is skipped. The same guard opens the other methods in these files.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 42306, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 42306, new Class[0], Void.TYPE);
            return;
        }
        try {
            // With no request object nothing is sent, so the page gets no reply for this callback
            // id.
            if (mJsonObject == null) {
                return;
            }
            path = mJsonObject.optString("url");
            String method = mJsonObject.optString("method");
            data = mJsonObject.optJSONObject("data");
            // The method is matched ignoring case, so "GET" and "get" both take this branch. Any
            // value other than get or post is only logged and gets no reply.
            if ("get".equalsIgnoreCase(method)) {
                StringBuilder sb = new StringBuilder(TaskCenterUtils.getUrl() + "/pangle_calendar/api/v1");
                // An empty path leaves the base URL as it is. Otherwise encodePath rejects dot
                // segments and percent-encodes everything except slashes.
                if (!TextUtils.isEmpty(path)) {
                    sb.append(encodePath(path));
                }
                sb.append("?aid=1221&app_id=1221");
                // Each data entry becomes one query pair, with the key and String.valueOf(value)
                // both URI-encoded. For example, data {"page":2,"q":"a b"} appends
                // &page=2&q=a%20b, in the order JSONObject iteration gives.
                if (data != null) {
                    Iterator<String> keys = data.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        Object value = data.opt(key);
                        Logger.d(TAG, "key:" + key + " value:" + value);
                        sb.append("&");
                        sb.append(Uri.encode(key));
                        sb.append("=");
                        sb.append(Uri.encode(String.valueOf(value)));
                    }
                }
                path = sb.toString();
                // The session cookie is set for the exact final URL, so the whole URL has to be
                // built before this step.
                if (SpipeData.instance().isLogin()) {
                    SpipeData.instance().setCookieSessionIdForWebView(path);
                }
                Logger.d(TAG, "httpRequest.request get1==" + path);
                // Connect and read time out after 3000 ms, and write after 5000 ms. The catch
                // below answers only exceptions whose message mentions TIMED_OUT or Bad Gateway.
                RequestContext requestContext = new RequestContext();
                requestContext.timeout_connect = 3000;
                requestContext.timeout_read = 3000;
                requestContext.timeout_write = 5000;
                String response = NetworkUtils.executeGet(-1, path, true, true, null, null, true, requestContext);
                Logger.d(TAG, "response:" + response);
                Logger.d(TAG, "httpRequest.response get1==" + response);
                sendResponse(response);
            } else if ("post".equalsIgnoreCase(method)) {
                String url = TaskCenterUtils.getUrl() + "/pangle_calendar/api/v1";
                // Unlike GET, this branch passes path to encodePath even when it is empty.
                // encodePath returns "" in that case, so the URL ends in the base path plus the
                // query.
                path = new StringBuilder(url).append(encodePath(path)).append("?aid=1221&app_id=1221").toString();
                if (SpipeData.instance().isLogin()) {
                    SpipeData.instance().setCookieSessionIdForWebView(path);
                }
                RequestContext requestContext = new RequestContext();
                requestContext.timeout_connect = 3000;
                requestContext.timeout_read = 3000;
                requestContext.timeout_write = 5000;
                Logger.d(TAG, "httpRequest.post request ==" + path + " data:" + data);
                // A null data object sends no body. Otherwise the JSON text is sent as UTF-8
                // bytes, gzip compressed, with a JSON content type.
                byte[] dataBytes = data == null ? null : data.toString().getBytes("UTF-8");
                String response = NetworkUtils.executePostForJs(-1, path, dataBytes, com.bytedance.common.utility.NetworkUtils.CompressType.GZIP, "application/json; charset=utf-8", null, requestContext);
                Logger.d(TAG, "httpRequest.post response==" + response);
                // freshmanSuccess runs before the response is forwarded. When it fires, message 14
                // is queued ahead of reply message 12 on the same handler.
                freshmanSuccess(response);
                sendResponse(response);
            } else {
                Logger.d(TAG, method + " NOT IMPLEMENTED");
            }
        } catch (Exception exception) {
            String message = exception.getMessage();
            Logger.d(TAG, "message:" + message);
            if (!TextUtils.isEmpty(message) && (message.contains("TIMED_OUT") || message.contains("Bad Gateway"))) {
                JSONObject baseRespJson = new JSONObject();
                try {
                    baseRespJson.put("status", -1);
                    baseRespJson.put("code", -1);
                    baseRespJson.put("message", "ERR_TTNET_APP_TIMED_OUT");
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("base_resp", baseRespJson);
                    Logger.d(TAG, jsonObject.toString());
                    sendResponse(jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            exception.printStackTrace();
        }
    }

    /**
     * Returns "" for null or empty input. Each "/"-separated segment is checked: "/task/../x" and
     * "./a" throw IllegalArgumentException, while "/task/done" comes back unchanged because
     * slashes are kept and plain letters need no encoding.
     */
    private static String encodePath(String apiPath) {
        if (TextUtils.isEmpty(apiPath)) {
            return "";
        }
        for (String segment : apiPath.split("/")) {
            if ("..".equals(segment) || ".".equals(segment)) {
                throw new IllegalArgumentException("invalid path: " + apiPath);
            }
        }
        return Uri.encode(apiPath, "/");
    }

    /**
     * 处理新手奖励任务完成结果
     **/
    private void freshmanSuccess(String response) {
        if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, 42307, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, 42307, new Class[]{String.class}, Void.TYPE);
            return;
        }
        Logger.d(TAG, "freshmanSuccess:" + path);
        // Acts only when the built URL contains /task/done and a data object was sent. Missing
        // form or type keys read as 0 through optInt.
        if (!TextUtils.isEmpty(path) && this.data != null && path.contains("/task/done")) {
            try {
                int form = data.optInt("form");
                int type = data.optInt("type");
                Logger.d(TAG, "form:" + form + " type:" + type);
                if (form == 6 && type == 0) {
                    if (!TextUtils.isEmpty(response)) {
                        JSONObject jsonObject = new JSONObject(response);
                        JSONObject baseResp = jsonObject.optJSONObject("base_resp");
                        if (baseResp != null) {
                            int status = baseResp.optInt("status");
                            int code = baseResp.optInt("code");
                            Logger.d(TAG, "status：" + status + " code:" + code);
                            // Status 200 with code 0, or status 400 with code 10006, both set the
                            // show count to 5. Any other pair leaves it unchanged.
                            if (status == 200 && code == 0) {
                                LocalSettings.getInstance().setFreshmanRedpacketShowCount(5);
                            } else if (status == 400 && code == 10006) {
                                LocalSettings.getInstance().setFreshmanRedpacketShowCount(5);
                            }
                        }
                    }
                    // For form 6 with type 0, the close event is sent whatever the status, even
                    // for an empty response. A response that is not JSON throws above and skips
                    // this step.
                    sendCloseFreshmanEvent();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    private void sendCloseFreshmanEvent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 42308, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 42308, new Class[0], Void.TYPE);
            return;
        }
        // Sends an empty message 14. mHandler must be non-null here.
        Message msg = mHandler.obtainMessage(14);
        mHandler.sendMessage(msg);
    }

    private void sendResponse(String response) {
        if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, 42309, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, 42309, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // The response, which may be null, travels as msg.obj. The callback id travels in the data
        // Bundle.
        Message msg = mHandler.obtainMessage(12);
        msg.obj = response;
        Bundle bundle = new Bundle();
        bundle.putString("__callback_id", mCallbackId);
        msg.setData(bundle);
        mHandler.sendMessage(msg);
    }

}
