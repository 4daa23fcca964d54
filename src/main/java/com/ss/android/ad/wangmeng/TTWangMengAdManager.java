/*
 * Initializes the ad SDK once per process and provides static helpers for its feed ads.
 * getInstance guards one-time setup with a volatile flag and a class lock. doInit builds a JSON
 * array of device, user and extra name/value pairs and passes it, with the app settings, to
 * TTAdSdk.init. The feed helpers convert SDK images into ImageInfo objects, and isValid uses that
 * converted list to decide whether a feed ad can be shown. The logAdEvent overloads report an ad's
 * image mode, interaction type, position and action to the app log, and the string constants are
 * slot code ids such as DETAIL_COMMENT_AD_ID, which the comment helper passes to
 * AdSlot.Builder.setCodeId.
 */
package com.ss.android.ad.wangmeng;

import android.content.Context;
import android.os.Bundle;

import com.bytedance.common.utility.Logger;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.SpipeData;
import com.ss.android.calendar.applog.AppLogNewUtils;
import com.ss.android.image.model.ImageInfo;
import com.ss.android.pushmanager.setting.PushSetting;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TTWangMengAdManager {
    /**
     * Passed as the app id to TTAdConfig in doInit.
     */
    public static final String AD_APPID = "YOUR_APP_ID";
    public static final String SPLASH_AD_ID = "801279051"; //开屏
    public static final String FEED_AD_ALL_CODE_ID = "901279216"; //信息流

    public static final String GOLD_FARM_EXCETITING_VIDEO_ID = "945294498";       // 激励视频id
    public static final String GLOD_FARM_VIDEO_ID_SPECIAL = "945566600";       // 特供激励视频id
    public static final String YAOJIANGJI = "945507822";       //摇奖机
    public static final String YAOJIANGJI_VIVO = "945566586";       //摇奖机

    public static final String DEATIL_BOTTOM_AD_ID = "901279221";//详情页文章底部广告位
    public static final String DEATIL_RELATE_AD_ID = "901279646";//详情页相关阅读广告位
    public static final String VIDEO_DETAIL_BOTTOM_ID = "901279224"; //视频详情页视频下方广告位Id
    public static final String VIDEO_NATIVE_EXPRESS_AD_ID = "901279075";//视频详情页相关阅读
    public static final String DETAI_VIDEO_END_PATCH = "901279800";//视频详情页贴片
    public static final String COMMENT_NATIVE_EXPRESS_AD_ID = "901279127";

    public static final String FEED_PIC_AD_CODE_ID = "901279915";
    public static final String FEED_VIDEO_AD_CODE_ID = "901279279";

    public static final String FEED_VIDEO_END_PATCH = "901279745"; // 视频贴片广告id
    public static final String DETAIL_COMMENT_AD_ID = "901279509"; // 详情评论广告位Id
    public static final String TIKTOK_FEED_AD_ID = "901279204"; //tiktok

    private static final String TAG = "TTWangMengAdManager";

    public static final String DEATIL_PIC_END_AD_ID = "901279712";//看图详情页插入广告位
    public static final String MSDK_BIDING_SPLASH_AD_ID = "887415339";
    public static final String MSDK_BIDING_SPLASH_AD_ID2 = "887417964";

    public static final String MSDK_BIDING_FEED_AD_ID = "945694781";
    public static final String MSDK_BIDING_FEED_AD_ID2 = "945712952";
    public static final String MSDK_BIDING_OTHER_FEED_AD_ID = "945694782";
    public static final String MSDK_BIDING_OTHER_FEED_AD_ID2 = "945712953";

    public static final String MSDK_EXPRESS_FEED_AD_ID = "945187355";
    public static final String MSDK_FULL_VIDEO_AD_ID = "945854596";
    public static final String MSDK_NATIVE_FEED_AD_ID = "945198055";
    public static final String MSDK_NATIVE_OTHER_FEED_AD = "945239225";
    /**
     * Holds the same code id as SPLASH_AD_ID, so either constant selects the same slot.
     */
    public static final String MSDK_SPLASH_AD_ID = "801279051";

    public static final String DP_NEWS_LIST = "945597835";  //dp资讯流广告位
    public static final String DP_NEWS_FIRST = "945597842"; // dp详情页新闻二跳广告位
    public static final String DP_NEWS_SECOND = "945597846"; // dp详情页内容二跳广告位
    public static final String DP_VIDEO_FIRST = "945597848";  //dp详情页视频一跳广告位
    public static final String DP_VIDEO_SECOND = "945597849";  //dp详情页视频二跳广告位
    public static final String DP_RELATED = "945597851"; // dp详情页相关阅读广告位

    public static final String DP_DRAW_CODE = "945493832"; // dp沉浸流广告位
    public static final String DP_VIDEO_CARD_CODE = "945493844"; // dp视频卡片广告位
    public static final String DP_GRID_CODE = "945493835"; // dp互动广告大屏广告位

    /**
     * Consulted by the PatchProxy check at the top of each method; when isSupport reports true,
     * the call goes through accessDispatch and the method's own body below is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Volatile so that the unlocked first check in getInstance sees a write made by another thread
     * under the lock.
     */
    private static volatile boolean sInit;

    /**
     * Helpers call this to get the ad manager. The first call in the process runs doInit and
     * returns its result; later calls return TTAdSdk.getAdManager().
     */
    public static TTAdManager getInstance(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 33520, new Class[]{Context.class}, TTAdManager.class)) {
            return (TTAdManager) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 33520, new Class[]{Context.class}, TTAdManager.class);
        }

        // Double-checked: the unlocked test skips the lock once setup is done, and the second test
        // under the lock stops two threads that both saw false from both initializing.
        if (!sInit) {
            synchronized (TTWangMengAdManager.class) {
                if (!sInit) {
                    // The flag is set once doInit returns or throws, so init is tried once per
                    // process even if doInit throws.
                    try {
                        // Only this first caller gets the manager returned by TTAdSdk.init, and an
                        // exception from doInit propagates to this caller.
                        return doInit(context);
                    } finally {
                        sInit = true;
                    }
                }
            }
        }
        // Reached once the flag is set, including by a thread that waited on the lock while
        // another thread initialized.
        return TTAdSdk.getAdManager();
    }

    /**
     * init the TT SDK
     */
    private static TTAdManager doInit(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 33521, new Class[]{Context.class}, TTAdManager.class)) {
            return (TTAdManager) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 33521, new Class[]{Context.class}, TTAdManager.class);
        }

        // 通过setData传入设备id、用户id等数据
        String didDate = "";
        // If building the JSON fails before the first toString, didDate stays empty; a failure
        // after the uid pair leaves the two-entry array. Either way init still runs with whatever
        // was built.
        try {
            JSONArray jsonArray = new JSONArray();
            JSONObject didJsonObject = new JSONObject();
            didJsonObject.put("name", "device_id");
            // Appending an empty string turns the id into a string value for the pair; the uid
            // below is handled the same way.
            didJsonObject.put("value", PushSetting.getInstance().getDeviceId() + "");
            jsonArray.put(didJsonObject);

            JSONObject uidJsonObject = new JSONObject();
            uidJsonObject.put("name", "uid");
            uidJsonObject.put("value", SpipeData.instance().getUserId() + "");
            jsonArray.put(uidJsonObject);
            didDate = jsonArray.toString();

            JSONObject utJsonObject = new JSONObject();
            utJsonObject.put("name", "ut");
            utJsonObject.put("value", "12");
            jsonArray.put(utJsonObject);
            // The final value has the shape
            // [{"name":"device_id","value":...},{"name":"uid","value":...},{"name":"ut","value":"12"}].
            didDate = jsonArray.toString();

            Logger.d(TAG, "doInit: didDate = " + didDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The catch above keeps a JSON error from blocking init, and whatever didDate holds
        // reaches the SDK through TTAdConfig.data.
        return TTAdSdk.init(context,
                new TTAdConfig.Builder()
                        .appId(AD_APPID)
                        .useTextureView(false) //使用TextureView控件播放视频,默认为SurfaceView,当有SurfaceView冲突的场景，可以使用TextureView
                        .appName("news_calendar")
                        .titleBarTheme(0)
                        .allowShowNotify(true) //是否允许sdk展示通知栏提示
                        .allowShowPageWhenScreenLock(true) //是否在锁屏场景支持展示广告落地页
                        .directDownloadNetworkType(4, 5, 3) //允许直接下载的网络状态集合
                        .data(didDate)
                        .debug(true)
                        .build());
    }

    /**
     * Wraps the icon URL and size in an ImageInfo the same way getTTFeedImageList builds each
     * image. The ad and its icon must be non-null, because both are dereferenced without a check.
     */
    public static ImageInfo getTTFeedIcon(TTFeedAd adInfo) {
        if (PatchProxy.isSupport(new Object[]{adInfo}, null, changeQuickRedirect, true, 33522, new Class[]{TTFeedAd.class}, ImageInfo.class)) {
            return (ImageInfo) PatchProxy.accessDispatch(new Object[]{adInfo}, null, changeQuickRedirect, true, 33522, new Class[]{TTFeedAd.class}, ImageInfo.class);
        }

        TTImage icon = adInfo.getIcon();
        return new ImageInfo(icon.getImageUrl(), null, icon.getWidth(), icon.getHeight(), true);
    }

    /**
     * Converts each SDK image to an ImageInfo and keeps only those whose isValid returns true, in
     * their original order. Example: three images with one failing isValid give a two-element
     * list.
     */
    public static List<ImageInfo> getTTFeedImageList(TTFeedAd ttFeedAd) {
        if (PatchProxy.isSupport(new Object[]{ttFeedAd}, null, changeQuickRedirect, true, 33523, new Class[]{TTFeedAd.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{ttFeedAd}, null, changeQuickRedirect, true, 33523, new Class[]{TTFeedAd.class}, List.class);
        }

        List<TTImage> imageList = ttFeedAd.getImageList();
        List<ImageInfo> ava = new ArrayList<>();
        // With a null or empty image list the loop is skipped, so the result is an empty list
        // rather than null.
        if (imageList != null && !imageList.isEmpty()) {
            for (int i = 0; i < imageList.size(); i++) {
                TTImage ttImage = imageList.get(i);
                ImageInfo img = new ImageInfo(ttImage.getImageUrl(), null, ttImage.getWidth(), ttImage.getHeight(), true);
                if (img.isValid()) {
                    ava.add(img);
                }
            }

        }
        return ava;
    }

    /**
     * 广告需有可用图片，组图模式至少需要3张
     */
    public static boolean isValid(TTFeedAd ad) {
        if (PatchProxy.isSupport(new Object[]{ad}, null, changeQuickRedirect, true, 33524, new Class[]{TTFeedAd.class}, Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{ad}, null, changeQuickRedirect, true, 33524, new Class[]{TTFeedAd.class}, Boolean.TYPE);
        }

        if (ad == null) {
            return false;
        }
        // Only images that passed ImageInfo.isValid are counted. Worked cases: image mode 4 with
        // two usable images returns false; mode 4 with three returns true; any other mode with one
        // usable image returns true.
        List<ImageInfo> imageInfos = getTTFeedImageList(ad);
        if (imageInfos == null || imageInfos.isEmpty()) {
            return false;
        }
        // 4 为组图模式
        if (ad.getImageMode() != 4 || imageInfos.size() >= 3) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns false unconditionally; no state affects it.
     */
    public static boolean isShowDebugFlag() {
        return false;
    }

    /**
     * 打印广告详情
     */
    public static void printAd(TTFeedAd ad) {
        if (PatchProxy.isSupport(new Object[]{ad}, null, changeQuickRedirect, true, 33525, new Class[]{TTFeedAd.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{ad}, null, changeQuickRedirect, true, 33525, new Class[]{TTFeedAd.class}, Void.TYPE);
            return;
        }

        // The icon is read without a null check, so the ad must carry an icon. The image list is
        // indexed only after it is confirmed non-empty, and only its first URL is logged, at error
        // level under TAG.
        StringBuilder builder = new StringBuilder();
        builder.append("printAd:");
        builder.append(" getTitle = ").append(ad.getTitle());
        builder.append(" getTitle = ").append(ad.getTitle());
        builder.append(" getDescription = ").append(ad.getDescription());
        builder.append(" getSource = ").append(ad.getSource());
        builder.append(" getIcon = ").append(ad.getIcon());
        builder.append(" getIcon = ").append(ad.getIcon().getImageUrl());
        builder.append(" getIcon = ").append(ad.getIcon().getWidth());
        builder.append(" getIcon = ").append(ad.getIcon().getHeight());
        builder.append(" getImageList = ").append(ad.getImageList());
        if (ad.getImageList() != null && !ad.getImageList().isEmpty()) {
            builder.append(" getImageList = ").append(ad.getImageList().size());
            builder.append(" getImageList = ").append(ad.getImageList().get(0).getImageUrl());
        }
        builder.append(" getInteractionType = ").append(ad.getInteractionType());
        builder.append(" getImageMode = ").append(ad.getImageMode());
        Logger.e(TAG, builder.toString());
    }

    /**
     * 反馈信息流广告曝光、点击事件
     */
    public static void logAdEvent(TTNativeExpressAd ad, String position, String action) {
        if (PatchProxy.isSupport(new Object[]{ad, position, action}, null, changeQuickRedirect, true, 33526, new Class[]{TTNativeExpressAd.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{ad, position, action}, null, changeQuickRedirect, true, 33526, new Class[]{TTNativeExpressAd.class, String.class, String.class}, Void.TYPE);
            return;
        }

        // A null ad sends nothing. This variant records no title; otherwise its bundle keys match
        // those of the TTNativeAd overload.
        if (ad != null) {
            Bundle args = new Bundle();
            args.putInt("ad_image_model", ad.getImageMode());
            args.putInt("ad_Interaction", ad.getInteractionType());
            args.putString("position", position);
            args.putString("action", action);

            // Both overloads send under the same event name.
            AppLogNewUtils.onEventV3Bundle("wang_memg_ad_event", args);
        }
    }

    /**
     * 反馈信息流广告曝光、点击事件
     */
    public static void logAdEvent(TTNativeAd ad, String position, String action) {
        if (PatchProxy.isSupport(new Object[]{ad, position, action}, null, changeQuickRedirect, true, 33527, new Class[]{TTNativeAd.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{ad, position, action}, null, changeQuickRedirect, true, 33527, new Class[]{TTNativeAd.class, String.class, String.class}, Void.TYPE);
            return;
        }

        // Builds the same bundle as the express overload, plus the ad title under the title key.
        if (ad != null) {
            Bundle args = new Bundle();
            args.putString("title", ad.getTitle());
            args.putInt("ad_image_model", ad.getImageMode());
            args.putInt("ad_Interaction", ad.getInteractionType());
            args.putString("position", position);
            args.putString("action", action);

            AppLogNewUtils.onEventV3Bundle("wang_memg_ad_event", args);
        }
    }
}
