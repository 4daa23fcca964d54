package com.ss.android.http;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.ss.android.pushmanager.app.OpenUrlReceiverUtil;

import java.util.Map;

/**
 * The local server a web page on one of the deep-link hosts calls to open the app at a URL:
 * GET http://127.0.0.1:port/open?url=... . Requests whose Referer or Origin host is not in the
 * deep-link host list are refused.
 */
public class HttpMonitorServer extends NanoHTTPD {

    private final Context mContext;

    public HttpMonitorServer(Context context, int port) {
        super("127.0.0.1", port);
        mContext = context.getApplicationContext();
    }

    @Override
    public Response serve(String method, String uri, Map<String, String> headers, Map<String, String> params) {
        if (!"/open".equals(uri)) {
            return new Response(404, "text/plain", "not found");
        }
        if (!isAllowedHost(headers.get("referer")) && !isAllowedHost(headers.get("origin"))) {
            return new Response(403, "text/plain", "forbidden");
        }
        String url = params.get("url");
        if (TextUtils.isEmpty(url)) {
            return new Response(400, "text/plain", "no url");
        }
        return OpenUrlReceiverUtil.openUrl(url) ? new Response(200, "text/plain", "ok")
                : new Response(503, "text/plain", "not ready");
    }

    private boolean isAllowedHost(String pageUrl) {
        if (TextUtils.isEmpty(pageUrl)) {
            return false;
        }
        String host = Uri.parse(pageUrl).getHost();
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        String hosts = LocalHttpSetting.getInstance(mContext).getDeepLinkHost();
        if (hosts == null) {
            return false;
        }
        for (String allowed : hosts.split(",")) {
            if (host.equalsIgnoreCase(allowed.trim())) {
                return true;
            }
        }
        return false;
    }
}
