/*
 * Wraps one WebSettings and applies groups of settings to it: a default profile, a zoom profile,
 * DOM storage and a user-agent suffix. applyDefaultSettings replaces the whole user agent and
 * turns zoom off. For that reason appendUserAgent and applyZoomSettings only keep their effect
 * when called after it.
 */
package com.bytedance.bdp;

import android.os.Build;
import android.webkit.WebSettings;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.miniapp.util.ActivityUtils;

public class WebSettingsConfigurator {
    public static ChangeQuickRedirect changeQuickRedirect;
    private WebSettings settings;

    public void appendUserAgent(String suffix) {
        if (PatchProxy.isSupport(new Object[]{suffix}, this, changeQuickRedirect, false, 4336, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{suffix}, this, changeQuickRedirect, false, 4336, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // For example, "UA" with suffix "x" becomes "UA; x"; each call appends again, so two calls
        // add the suffix twice.
        String userAgentString = this.settings.getUserAgentString();
        StringBuilder sb = new StringBuilder();
        sb.append(userAgentString);
        sb.append("; ");
        sb.append(suffix);
        this.settings.setUserAgentString(sb.toString());
    }

    public void enableDomStorage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4337, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4337, new Class[0], Void.TYPE);
        } else {
            this.settings.setDomStorageEnabled(true);
        }
    }

    public void applyDefaultSettings() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4334, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4334, new Class[0], Void.TYPE);
            return;
        }
        this.settings.setJavaScriptEnabled(true);
        // These setters are applied only on API level 11 and above.
        if (Build.VERSION.SDK_INT >= 11) {
            this.settings.setDisplayZoomControls(false);
            this.settings.setAllowContentAccess(true);
        }
        this.settings.setSupportZoom(false);
        this.settings.setBuiltInZoomControls(false);
        // Replaces any user agent set earlier, including appended suffixes.
        this.settings.setUserAgentString(ActivityUtils.getUserAgent());
        this.settings.setSavePassword(false);
        this.settings.setPluginState(WebSettings.PluginState.ON);
        this.settings.setAppCacheEnabled(false);
        // A cache mode of -1 is WebSettings.LOAD_DEFAULT.
        this.settings.setCacheMode(-1);
        this.settings.setGeolocationEnabled(true);
        this.settings.setAllowFileAccess(true);
        this.settings.setDatabaseEnabled(true);
        // File access stays on, but pages loaded from file URLs may not reach other files or other
        // origins.
        this.settings.setAllowFileAccessFromFileURLs(false);
        this.settings.setAllowUniversalAccessFromFileURLs(false);
        this.settings.setDefaultTextEncodingName("utf-8");
        // Fixes text zoom at 100 percent.
        this.settings.setTextZoom(100);
        if (Build.VERSION.SDK_INT >= 21) {
            this.settings.setMixedContentMode(0);
        }
    }

    public WebSettingsConfigurator(WebSettings webSettings) {
        this.settings = webSettings;
    }

    /**
     * Reverses the default profile's zoom-off settings and adds a wide viewport with overview
     * mode. If the defaults ran first, the built-in controls work but stay hidden, because display
     * zoom controls remain off.
     */
    public void applyZoomSettings() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4335, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4335, new Class[0], Void.TYPE);
            return;
        }
        this.settings.setSupportZoom(true);
        this.settings.setLoadWithOverviewMode(true);
        this.settings.setBuiltInZoomControls(true);
        this.settings.setUseWideViewPort(true);
    }
}
