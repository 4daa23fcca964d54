/*
 * One-time SDK setup: stores the application context and a network executor in GlobalInfo, then
 * starts loading locally cached ad data.
 */
package com.ss.android.ad.splash.core;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class InitHelper {
    private static volatile boolean sInit = false;

    private InitHelper() {

    }

    /**
     * 对开屏广告进行初始化
     * @param context context内部会转换为applicationContext
     */
    public static void init(Context context, ExecutorService netWorkExecutor) {
        if (!sInit) {
            synchronized (InitHelper.class) {
                // Double-checked under the class lock so concurrent callers run doInit only once.
                // sInit is set only after doInit returns, so if doInit throws, the flag stays
                // false and the next call retries. Arguments passed to later calls are ignored.
                if (!sInit) {
                    doInit(context.getApplicationContext(), netWorkExecutor);
                    sInit = true;
                }
            }
        }
    }

    private static void doInit(Context context, ExecutorService netWorkExecutor) {
        GlobalInfo.setContext(context);
        GlobalInfo.setNetWorkExecutor(netWorkExecutor == null ? Executors.newSingleThreadExecutor() : netWorkExecutor);

        SplashAdLocalDataLoader.getInstance().loadLocalSplashAdData();
    }

}
