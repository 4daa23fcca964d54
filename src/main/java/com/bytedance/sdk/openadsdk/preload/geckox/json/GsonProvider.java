package com.bytedance.sdk.openadsdk.preload.geckox.json;

import com.bytedance.sdk.openadsdk.preload.a.f;
import com.bytedance.sdk.openadsdk.preload.a.g;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 单例Gson实例,防止多次初始化
 */
public class GsonProvider {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Built eagerly when the class loads, so getInstance() needs no locking and always returns
     * this one instance.
     */
    private static GsonProvider INSTANCE = new GsonProvider();

    private f gson;

    private GsonProvider() {
        gson = createGson();
    }

    public static GsonProvider getInstance() {
        return INSTANCE;
    }

    private static f createGson() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 30994, new Class[0], f.class)) {
            return (f) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 30994, new Class[0], f.class);
        } else {
            g builder = new g();
            // Registered for both the boxed and the primitive type so every boolean passes through
            // BooleanTypeAdapter and accepts numbers.
            builder.a(Boolean.class, new BooleanTypeAdapter());
            builder.a(boolean.class, new BooleanTypeAdapter());
            return builder.a();
        }
    }

    public f getGson() {
        return gson;
    }
}
