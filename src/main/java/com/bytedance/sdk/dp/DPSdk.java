package com.bytedance.sdk.dp;

import android.content.Context;

import com.bytedance.sdk.dp.proguard.config.InitHelperBase;
import com.bytedance.sdk.dp.proguard.config.WidgetFactoryProxy;
import com.bytedance.sdk.dp.proguard.util.Preconditions;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * SDK 入口类
 * <p>
 * 通过 init 方法来初始化 SDK，通过 {@link #factory()} 获取 {@link IDPWidgetFactory}
 */
public final class DPSdk {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Not meant to be instantiated; the constructor always calls Preconditions.fail.
     */
    private DPSdk() {
        Preconditions.fail("DPSdk can not access");
    }

    /**
     * 初始化 DPSdk
     *
     * @param context 上下文
     * @param config  配置
     */
    @Deprecated
    public static void init(Context context, DPSdkConfig config) {
        InitHelperBase.init(context, config);
    }

    /**
     * 初始化DPSdk
     *
     * @param context    上下文
     * @param configPath 配置
     * @param config     配置
     */
    public static void init(Context context, String configPath, DPSdkConfig config) {
        // If a hot patch is registered for this method, it runs instead and the original body is
        // skipped.
        if (PatchProxy.isSupport(new Object[]{context, configPath, config}, null, changeQuickRedirect, true, 20964,
                new Class[]{Context.class, String.class, DPSdkConfig.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, configPath, config}, null, changeQuickRedirect, true,
                    20964, new Class[]{Context.class, String.class, DPSdkConfig.class}, void.class);
            return;
        }
        // Unlike the deprecated overload, this also passes the config file path to the init
        // helper.
        InitHelperBase.initWithConfigFile(context, configPath, config);
    }

    /**
     * 返回 Widget 提供者
     *
     * @return Widget 提供者
     */
    public static IDPWidgetFactory factory() {
        // Every call returns the same shared proxy instance.
        return WidgetFactoryProxy.instance;
    }

    /**
     * 获取 SDK version
     *
     * @return Version string
     */
    public static String getVersion() {
        return "2.7.1.0";
    }
}
