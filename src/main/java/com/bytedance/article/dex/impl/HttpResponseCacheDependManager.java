/*
 * Installs an HTTP response cache through an adapter that inject() loads by reflection or that
 * setAdapter() sets directly. Only install() does any work, and it does nothing until an adapter
 * is held.
 */
package com.bytedance.article.dex.impl;

import android.text.TextUtils;
import android.util.Log;

import com.bytedance.article.dex.IHttpResponseCacheDepend;
import com.bytedance.article.dex.util.Singleton;

import java.io.File;
import java.io.IOException;

public class HttpResponseCacheDependManager implements IHttpResponseCacheDepend {
    private static final String ADAPTER_CLASS = "com.ss.android.dex.party.httpresponsecache.HttpResponseCacheDependAdapter";
    private static Singleton<HttpResponseCacheDependManager> sInstance = new Singleton<HttpResponseCacheDependManager>() {
        @Override
        public HttpResponseCacheDependManager create() {
            return new HttpResponseCacheDependManager();
        }
    };

    private IHttpResponseCacheDepend mHttpResponseCacheDependAdapter;

    public static HttpResponseCacheDependManager inst() {
        return sInstance.get();
    }

    public void setAdapter(IHttpResponseCacheDepend adapter){
        mHttpResponseCacheDependAdapter = adapter;
    }

    /**
     * Skips loading when an adapter is already present, so one given to setAdapter() first takes
     * precedence. Load failures of any kind are only logged and leave the field null.
     */
    public void inject() {
        if (mHttpResponseCacheDependAdapter == null) {
            if (TextUtils.isEmpty(ADAPTER_CLASS)) {
                return;
            }
            try {
                Class<?> clazz = Class.forName(ADAPTER_CLASS);
                Object object = clazz.newInstance();
                if (object instanceof IHttpResponseCacheDepend) {
                    mHttpResponseCacheDependAdapter = (IHttpResponseCacheDepend) object;
                }

            } catch (Throwable e) {
                Log.d("DexParty", "load HttpResponseCacheDependManager exception: " + e);
            }
        }
    }

    @Override
    public void install(File directory, long maxSize) throws IOException {
        // Without an adapter no cache is installed and no error is raised, while an IOException
        // from the adapter passes straight to the caller.
        if (mHttpResponseCacheDependAdapter != null) {
            mHttpResponseCacheDependAdapter.install(directory, maxSize);
        }
    }
}
