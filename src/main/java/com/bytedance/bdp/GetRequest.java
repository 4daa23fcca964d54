/*
 * GET request holding a url and token; both fields start null and change only through their
 * setters.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;

public class GetRequest extends HttpRequest {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * This field is not filled by the constructor; getUrl returns null until setUrl is called.
     */
    private String url;
    private String token;

    public GetRequest(String url, boolean isSupportPre) {
        super(url, "GET", isSupportPre);
    }

    public void setUrl(String v) {
        this.url = v;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUrl() {
        return url;
    }

    public String getToken() {
        return token;
    }
}
