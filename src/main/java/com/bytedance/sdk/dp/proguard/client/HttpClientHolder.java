/*
 * Callers share the OkHttpClient and main-looper Handler returned through getInstance, while
 * createDispatcher gives out a new Dispatcher on each call. The constructor resolves the cache
 * directory from the context in AppContextHolder. The cache location is therefore fixed by
 * whatever context AppContextHolder holds at the first getInstance call.
 */
package com.bytedance.sdk.dp.proguard.client;

import android.os.Handler;
import android.os.Looper;

import com.bytedance.sdk.dp.proguard.call.Dispatcher;
import com.bytedance.sdk.dp.proguard.call.SignInterceptor;
import com.bytedance.sdk.dp.proguard.config.AppContextHolder;
import okhttp3.Cache;
import okhttp3.OkHttpClient;
import com.bytedance.sdk.dp.proguard.interceptor.LoggingInterceptor;
import com.bytedance.sdk.dp.proguard.util.CacheDirUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.util.concurrent.TimeUnit;

/**
 * Process-wide holder for one OkHttpClient and a main-thread Handler, built lazily on the first
 * getInstance call.
 */
public class HttpClientHolder {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * volatile makes a fully built instance visible to threads that read it outside the lock in
     * getInstance.
     */
    private static volatile HttpClientHolder instance;
    private final Handler handler;
    private OkHttpClient client;

    /**
     * OkHttp runs interceptors in the order they are added, so LoggingInterceptor wraps
     * SignInterceptor: it sees each request before SignInterceptor does and each response after
     * it. Connecting times out after 15 seconds; reads and writes time out after 25.
     */
    private HttpClientHolder() {
        File cacheDir = CacheDirUtils.getNetCacheDir(AppContextHolder.getAppContext());
        handler = new Handler(Looper.getMainLooper());
        // 20 MB disk cache
        client = new OkHttpClient.Builder()
                .cache(new Cache(cacheDir, 20L * 1024 * 1024))
                .addInterceptor(new LoggingInterceptor())
                .connectTimeout(15L, TimeUnit.SECONDS)
                .addInterceptor(SignInterceptor.getInstance())
                .readTimeout(25L, TimeUnit.SECONDS)
                .writeTimeout(25L, TimeUnit.SECONDS)
                .build();
    }

    public static HttpClientHolder getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 22729, new Class[0], HttpClientHolder.class)) {
            return (HttpClientHolder) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 22729, new Class[0], HttpClientHolder.class);
        }
        // The outer check avoids locking once the instance exists. The inner check, inside the
        // lock, stops two threads that both saw null from building two clients.
        if (instance == null) {
            synchronized (HttpClientHolder.class) {
                if (instance == null) {
                    instance = new HttpClientHolder();
                }
            }
        }
        return instance;
    }

    public Handler getHandler() {
        return handler;
    }

    public OkHttpClient getClient() {
        return client;
    }

    public static Dispatcher createDispatcher() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 22730, new Class[0], Dispatcher.class)) {
            return (Dispatcher) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 22730, new Class[0], Dispatcher.class);
        }
        // Each call builds a separate Dispatcher, so callers never share one through this method.
        return new Dispatcher();
    }
}
