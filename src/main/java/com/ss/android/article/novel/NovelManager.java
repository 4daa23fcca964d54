/*
 * Builds a NovelConfig from fixed ids plus the version name, version code and channel read from
 * AbsApplication. It then attaches NovelSDK through a PangolinDocker that wraps that config. The
 * config turns on the SDK's own app log and leaves its own open-ad SDK off.
 */
package com.ss.android.article.novel;

import android.content.Context;

import com.bytedance.novel.pangolin.NovelConfig;
import com.bytedance.novel.pangolin.NovelSDK;
import com.bytedance.novel.pangolin.PangolinDocker;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.app.AbsApplication;

public class NovelManager {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static void initNovelSDK(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 43546, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 43546, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        // AbsApplication.getInst() must already be set, since the builder reads version and
        // channel from it.
        NovelConfig mConfig = new NovelConfig.Builder()
                .appId("YOUR_APP_ID")
                .appName("lucky_calendar") //应用名
                .appVersionName(AbsApplication.getInst().getVersion()) //版本名
                .appVersionCode(AbsApplication.getInst().getVersionCode()) //版本号
                .channel(AbsApplication.getInst().getChannel())
                .initInnerApplog(true)
                .initInnerOpenAdSdk(false)
                .siteId("YOUR_SITE_ID")
                .preAdCodeId("YOUR_PRE_AD_CODE_ID")
                .midAdCodeId("YOUR_MID_AD_CODE_ID")
                .excitingAdCodeId("YOUR_EXCITING_AD_CODE_ID")
                .build()
        ;
        // The config reaches the SDK only through the docker; the context is passed alongside it.
        NovelSDK.INSTANCE.attach(new PangolinDocker(mConfig), context);
    }

}
