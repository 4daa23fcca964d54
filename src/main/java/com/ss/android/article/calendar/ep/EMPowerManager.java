/*
 * Sets up the mini-app and mini-game platform and opens games through it. initEmpower builds an ad
 * SDK config and an EPConfig that plugs in AppbrandProviderImpl and EPApplogImpl, then hands both
 * to EPManager.init with the application. The two open methods check the login state in SpipeData
 * first: one starts login when the user is signed out, the other only shows a toast.
 */
package com.ss.android.article.calendar.ep;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.common.utility.Logger;
import com.bytedance.pangolin.empower.EPConfig;
import com.bytedance.pangolin.empower.EPManager;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.SpipeData;
import com.ss.android.account.v2.AccountManager;
import com.ss.android.article.base.feature.feed.presenter.MsdkUtils;
import com.ss.android.article.calendar.ArticleApplication;
import com.ss.android.common.app.AbsApplication;
import com.ss.android.common.util.ToastUtils;

public class EMPowerManager {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Request code used when openGoldFarmIfNotLogin starts login; it differs from
     * AppbrandProviderImpl's 100, so that class's handleActivityLoginResult returns false for
     * these results.
     */
    public static final int LOGIN_MINI_APP = 102;


    public static void initEmpower() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 42271, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 42271, new Class[0], Void.TYPE);
            return;
        }
        // The channel is logged here and read again inside the EPConfig builder below.
        String channel = AbsApplication.getInst().getChannel();
        Logger.d("EMPowerManager", "channel:" + channel);
        //穿山甲配置
        TTAdConfig defaultConfig = new TTAdConfig
                .Builder()
                .appId("YOUR_PANGLE_APP_ID")
                .useTextureView(true)
                .appName("好运到万年历")
                .titleBarTheme(1)
                .allowShowNotify(true)
                .allowShowPageWhenScreenLock(true)
                .debug(false)
                .directDownloadNetworkType(4, 3)
                .supportMultiProcess(true)
                .needClearTaskReset()
                .data(MsdkUtils.getData())
                .build();

        // Only the exact channels "vivo" and "huawei" select the first rewarded-video id; any
        // other channel, including null or "xiaomi", gets the second.
        boolean hasVideo = TextUtils.equals(channel, "vivo") || TextUtils.equals(channel, "huawei");
        // appbrandProvider and applog route the platform's login, share and event callbacks into
        // this package's classes, and the ad config built above is passed through TTAdConfig.
        EPConfig config = new EPConfig.Builder()
                .appId(String.valueOf(189105))
                .siteId("YOUR_PANGLE_APP_ID")
                .excitingVideoId(hasVideo ? "945566600" : "945294498")
                .hostAppName("好运到万年历")
                .channel(AbsApplication.getInst().getChannel())
                .gameScheme("snssdk1221")
                .appbrandProvider(AppbrandProviderImpl.getInstance())
                .applog(
                        new EPApplogImpl()
                ).hideShareMenu(true)
                .TTAdConfig(defaultConfig)
                .build();
        EPManager.init(ArticleApplication.getInst(), config);
    }

    /**
     * 进入金币农场页面，未登录时先拉起登录
     */
    public static void openGoldFarmIfNotLogin(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, null, changeQuickRedirect, true, 42272, new Class[]{Activity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity}, null, changeQuickRedirect, true, 42272, new Class[]{Activity.class}, Void.TYPE);
            return;
        }
        // When signed in, a fixed game scheme is opened directly; otherwise login starts tagged
        // with from=tab_mini and code 102, and this method does not open the game itself once
        // login completes.
        if (SpipeData.instance().isLogin()) {
            EPManager.openFromSchema(activity, "sslocal://microgame?version=v2&app_id=YOUR_MINI_GAME_APP_ID&scene=131001&version_type=current&query=%7B%22activity_id%22%3A%22100008%22%7D&bdp_log=%7B%22launch_from%22%3A%22pangrowth%22%2C%22location%22%3A%22%22%7D&bdpsum=65d2068");
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("from", "tab_mini");
            AccountManager.getInstance().login(activity, bundle, LOGIN_MINI_APP);
        }
    }

    public static void openMicroGameFromScheme(Activity activity, String scheme) {
        if (PatchProxy.isSupport(new Object[]{activity, scheme}, null, changeQuickRedirect, true, 42273, new Class[]{Activity.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity, scheme}, null, changeQuickRedirect, true, 42273, new Class[]{Activity.class, String.class}, Void.TYPE);
            return;
        }
        // Unlike openGoldFarmIfNotLogin, a signed-out user only sees a toast asking them to log
        // in; no login screen is started and the scheme is not opened.
        if (SpipeData.instance().isLogin()) {
            EPManager.openFromSchema(activity, scheme);
        } else {
            ToastUtils.showToast(activity, "请登录");
        }
    }

}
