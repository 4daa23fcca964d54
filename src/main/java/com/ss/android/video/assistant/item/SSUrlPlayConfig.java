/*
 * Describes one play attempt: the URL and its host, parsed once at construction, the preload,
 * retry and HTTPDNS flags, and a statistics JSON object that the caller sets and that supplies
 * timestamps. The cache scores a host from getHost and the difference between the exit and vv
 * times. Each getter that has a body first lets PatchProxy dispatch to an installed patch.
 */
package com.ss.android.video.assistant.item;

import android.net.Uri;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public class SSUrlPlayConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    public boolean isPreLoad = false;
    public boolean isRetry = false;
    public boolean isUseHttpDns = false;
    /**
     * While this is null, every time getter returns 0 and markWithPlayConfig ignores the config.
     */
    public JSONObject mStatisticsObj;
    private String url;
    private String host;

    public SSUrlPlayConfig(String urlStr){
        parseUrl(urlStr);
    }
    /**
     * A null or empty URL leaves both url and host null; a URL without an authority part can leave
     * host null as well.
     */
    private void parseUrl(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, 55670, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, 55670, new Class[]{String.class}, Void.TYPE);
        } else if (!TextUtils.isEmpty(url)) {
            this.url = url;
            Uri uri = Uri.parse(url);
            if (uri != null) {
                this.host = uri.getHost();
            }
        }
    }

    public String getUrl() {
        return this.url;
    }

    public String getHost() {
        return this.host;
    }

    /**
     * optLong gives 0 when the key is missing or its value cannot be read as a number, so 0 means
     * either unknown or absent.
     */
    public long getPlayClickTime() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 55671, new Class[0], Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 55671, new Class[0], Long.TYPE)).longValue();
        } else if (this.mStatisticsObj != null) {
            return this.mStatisticsObj.optLong("pt");
        } else {
            return 0;
        }
    }

    public long getVVTime() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 55672, new Class[0], Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 55672, new Class[0], Long.TYPE)).longValue();
        } else if (this.mStatisticsObj != null) {
            return this.mStatisticsObj.optLong("vt");
        } else {
            return 0;
        }
    }

    /**
     * Paired with getVVTime: an exit more than 2000 after the vv time marks the play as a success.
     */
    public long getExitTime() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 55673, new Class[0], Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 55673, new Class[0], Long.TYPE)).longValue();
        } else if (this.mStatisticsObj != null) {
            return this.mStatisticsObj.optLong("et");
        } else {
            return 0;
        }
    }

    /**
     * Read like the other times, with 0 when absent; the cache's scoring does not use it.
     */
    public long getLWPTime() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 55674, new Class[0], Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 55674, new Class[0], Long.TYPE)).longValue();
        } else if (this.mStatisticsObj != null) {
            return this.mStatisticsObj.optLong("lt");
        } else {
            return 0;
        }
    }
}
