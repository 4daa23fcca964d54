/*
 * Builds navigation parameters. create returns an empty builder, the setters record a path and a
 * web view URL, and build puts path, webViewUrl and channel into a JsonDataWrapper, which it
 * returns wrapped in an EmptyDataStore.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class NavigateParamsBuilder {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String channel;
    private String path;
    private String webViewUrl;

    private NavigateParamsBuilder() {
    }

    public static NavigateParamsBuilder create() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 1893, new Class[0], NavigateParamsBuilder.class)) {
            return (NavigateParamsBuilder) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 1893, new Class[0], NavigateParamsBuilder.class);
        }
        return new NavigateParamsBuilder();
    }

    /**
     * Returns this so that calls chain, as in create().setPath(p).build().
     */
    public NavigateParamsBuilder setPath(String str) {
        this.path = str;
        return this;
    }

    /**
     * All three keys are written on every build, with any field that was not set going in as null.
     * Each call builds a new wrapper from the current fields.
     */
    public EmptyDataStore build() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1894, new Class[0], EmptyDataStore.class)) {
            return (EmptyDataStore) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1894, new Class[0], EmptyDataStore.class);
        }
        JsonDataWrapper jsonDataWrapper = new JsonDataWrapper();
        jsonDataWrapper.put("path", this.path);
        jsonDataWrapper.put("webViewUrl", this.webViewUrl);
        jsonDataWrapper.put("channel", this.channel);
        return new EmptyDataStore(jsonDataWrapper);
    }

    public NavigateParamsBuilder setWebViewUrl(String str) {
        this.webViewUrl = str;
        return this;
    }
}
