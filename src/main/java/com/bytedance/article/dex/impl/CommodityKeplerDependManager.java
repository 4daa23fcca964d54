/*
 * Forwards commodity setup and web-page requests to an adapter that inject() builds by reflection
 * from a fixed class name, so this code compiles without that adapter on its classpath. The shared
 * manager comes from inst(). Until inject() stores an adapter, both interface methods quietly do
 * nothing.
 */
package com.bytedance.article.dex.impl;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.article.dex.ICommodityKeplerDepend;
import com.bytedance.article.dex.util.Singleton;

public class CommodityKeplerDependManager implements ICommodityKeplerDepend {
    private static final String ADAPTER_CLASS = "com.ss.android.ad.commodity4kepler.KeplerAdProcessAdapter";
    private static Singleton<CommodityKeplerDependManager> sInstance = new Singleton<CommodityKeplerDependManager>() {
        @Override
        public CommodityKeplerDependManager create() {
            return new CommodityKeplerDependManager();
        }
    };

    private ICommodityKeplerDepend mKeplerAdProcessAdapter;

    public static CommodityKeplerDependManager inst() {
        return sInstance.get();
    }

    /**
     * Runs only while no adapter is held. If the class is absent, lacks a public no-argument
     * constructor, or throws while being built, the error is caught and logged. An object of the
     * wrong type is dropped. In each of these cases the field stays null and later calls remain
     * no-ops.
     */
    public void inject() {
        if (mKeplerAdProcessAdapter == null) {
            if (TextUtils.isEmpty(ADAPTER_CLASS)) {
                return;
            }
            try {
                Class<?> clazz = Class.forName(ADAPTER_CLASS);
                Object object = clazz.newInstance();
                if (object instanceof ICommodityKeplerDepend) {
                    mKeplerAdProcessAdapter = (ICommodityKeplerDepend) object;
                }

            } catch (Throwable e) {
                Log.d("DexParty", "load CommodityKeplerDependManager exception: " + e);
            }
        }
    }

    @Override
    public void initCommodityKepler(Application application, String appId, String extra) {
        // Reads the field once so the null check and the call use the same reference.
        ICommodityKeplerDepend adapter = mKeplerAdProcessAdapter;
        if (adapter == null) {
            return;
        }
        adapter.initCommodityKepler(application, appId, extra);
    }

    @Override
    public void openWebViewPage(String url, String titleBarText) {
        ICommodityKeplerDepend adapter = mKeplerAdProcessAdapter;
        // A null title drops the request, while a null url is still passed on.
        if (adapter == null || titleBarText == null) {
            return;
        }
        adapter.openWebViewPage(url, titleBarText);
    }
}
