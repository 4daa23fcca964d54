/*
 * Builds one Gson instance when the class is initialised and hands it out through
 * getInstance().getGson(). BooleanTypeAdapter is registered so boolean fields accept numeric JSON
 * values.
 */
package com.bytedance.sdk.openadsdk.preload.geckox.json;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 单例Gson实例,防止多次初始化
 */
public class GsonProvider {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Created eagerly during class initialisation, which the JVM performs once, so getInstance
     * needs no locking.
     */
    private static GsonProvider INSTANCE = new GsonProvider();

    private Gson gson;

    private GsonProvider() {
        gson = createGson();
    }

    public static GsonProvider getInstance() {
        return INSTANCE;
    }

    private static Gson createGson() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 30994, new Class[0], Gson.class)) {
            return (Gson) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 30994, new Class[0], Gson.class);
        } else {
            GsonBuilder builder = new GsonBuilder();
            // Gson looks adapters up by exact type, so the wrapper Boolean and the primitive
            // boolean need separate registrations. Without the second one, primitive fields would
            // use Gson's default boolean handling.
            builder.registerTypeAdapter(Boolean.class, new BooleanTypeAdapter());
            builder.registerTypeAdapter(boolean.class, new BooleanTypeAdapter());
            return builder.create();
        }
    }

    public Gson getGson() {
        return gson;
    }
}
