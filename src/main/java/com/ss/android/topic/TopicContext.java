/*
 * Holds process-wide state for the topic module: a context and a configuration set by initialize,
 * a lazily created network monitor, and a cache of Retrofit instances keyed by base URL.
 * initialize must run before getContext, getAppContext or getNetworkMonitor, since these read the
 * stored fields. createOkService builds a service interface on the cached Retrofit for its base
 * URL, so services that share a base URL also share one Retrofit, its interceptor and its Gson
 * converter.
 */
package com.ss.android.topic;

import android.content.Context;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.frameworks.baselib.network.http.retrofit.converter.gson.GsonConverterFactory;
import com.bytedance.retrofit2.Converter;
import com.bytedance.retrofit2.Retrofit;
import com.bytedance.retrofit2.intercept.Interceptor;
import com.bytedance.ttnet.utils.RetrofitUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.common.impl.TopicConfiguration;
import com.ss.android.calendar.applog.AppContext;
import com.ss.android.common.util.NetworkStatusMonitor;
import com.ss.android.topic.http.TopicInterceptor;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public abstract class TopicContext {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static Context sContext;
    private static TopicConfiguration sConfiguration;
    private static NetworkStatusMonitor sNetworkMonitor;
    /**
     * Every Retrofit built here gets this same interceptor instance and the same Gson converter
     * factory below.
     */
    private static Interceptor sInterceptor = new TopicInterceptor();
    private static Converter.Factory sFactory = GsonConverterFactory.create();
    /**
     * Touched only inside the synchronized getOkRetrofit, so the class lock guards it. Entries are
     * never removed.
     */
    private static Map<String, Retrofit> sOKRetrofitMap = new HashMap<>();

    /**
     * A private constructor on an abstract class, so code outside cannot instantiate or subclass
     * it; every member is static.
     */
    private TopicContext() {
    }

    /**
     * A second call overwrites both fields, but a network monitor that was already created keeps
     * its old context.
     */
    public static void initialize(Context context, TopicConfiguration configuration) {
        if (PatchProxy.isSupport(new Object[]{context, configuration}, null, changeQuickRedirect, true, 53663, new Class[]{Context.class, TopicConfiguration.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, configuration}, null, changeQuickRedirect, true, 53663, new Class[]{Context.class, TopicConfiguration.class}, Void.TYPE);
            return;
        }
        sContext = context;
        sConfiguration = configuration;

        onInitialize();
    }

    private static void onInitialize() {
    }

    /**
     * Throws IllegalStateException when either field is still null; only getContext calls it.
     */
    private static void ensureInitialized() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 53664, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 53664, new Class[0], Void.TYPE);
            return;
        }
        if (sContext == null || sConfiguration == null) {
            throw new IllegalStateException("initialize first!");
        }
    }

    public static Context getContext() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 53665, new Class[0], Context.class)) {
            return (Context) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 53665, new Class[0], Context.class);
        }
        ensureInitialized();
        return sContext;
    }

    public static AppContext getAppContext() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 53666, new Class[0], AppContext.class)) {
            return (AppContext) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 53666, new Class[0], AppContext.class);
        }
        // There is no initialization check here, so initialize must already have set
        // sConfiguration.
        return sConfiguration.getAppContext();
    }

    public static NetworkStatusMonitor getNetworkMonitor() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 53667, new Class[0], NetworkStatusMonitor.class)) {
            return (NetworkStatusMonitor) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 53667, new Class[0], NetworkStatusMonitor.class);
        }
        // Built on the first call from sContext and reused on every later call.
        if (sNetworkMonitor == null) {
            sNetworkMonitor = new NetworkStatusMonitor(sContext);
        }
        return sNetworkMonitor;
    }

    public static synchronized Retrofit getOkRetrofit(final String baseUrl) {
        if (PatchProxy.isSupport(new Object[]{baseUrl}, null, changeQuickRedirect, true, 53668, new Class[]{String.class}, Retrofit.class)) {
            return (Retrofit) PatchProxy.accessDispatch(new Object[]{baseUrl}, null, changeQuickRedirect, true, 53668, new Class[]{String.class}, Retrofit.class);
        }
        // A null or empty base URL yields null and caches nothing.
        if (StringUtils.isEmpty(baseUrl)) {
            return null;
        }

        // Example: the first call with base URL A builds a Retrofit, stores it under A and returns
        // it. A later call with A returns that same instance without building again.
        Retrofit retrofit = sOKRetrofitMap.get(baseUrl);
        if (retrofit != null) {
            return retrofit;
        }

        List<Interceptor> interceptors = new LinkedList<>();
        interceptors.add(sInterceptor);
        retrofit = RetrofitUtils.createOkRetrofit(baseUrl, interceptors, sFactory, null);
        sOKRetrofitMap.put(baseUrl, retrofit);
        return retrofit;
    }

    public static synchronized <S> S createOkService(final String baseUrl, final Class<S> serviceClass) {
        if (PatchProxy.isSupport(new Object[]{baseUrl, serviceClass}, null, changeQuickRedirect, true, 53669, new Class[]{String.class, Class.class}, Object.class)) {
            return (S) PatchProxy.accessDispatch(new Object[]{baseUrl, serviceClass}, null, changeQuickRedirect, true, 53669, new Class[]{String.class, Class.class}, Object.class);
        }
        return RetrofitUtils.createService(getOkRetrofit(baseUrl), serviceClass);
    }

}
