/*
 * Sets up the mediation ad SDK and mixes native feed ads into a page of articles. init builds the
 * SDK config, including the name/value list from getData, and initializes the SDK with the
 * application. insertMsdkFeedAd requests one or two ads according to the page length, using video
 * options from VideoOptionUtil and an ad unit chosen by category in getTTAdNative. In the load
 * callback it rebuilds queryObj.mData with ads interleaved through insertAdToDataList and reports
 * through Callback. On no ads or a load error queryObj goes back with its list unchanged.
 */
package com.ss.android.article.base.feature.feed.presenter;

import android.content.Context;

import com.bytedance.common.utility.Logger;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.AdmobNativeAdOptions;
import com.bytedance.msdk.api.TTAdConfig;
import com.bytedance.msdk.api.TTMediationAdSdk;
import com.bytedance.msdk.api.TTVideoOption;
import com.bytedance.msdk.api.nativeAd.TTNativeAd;
import com.bytedance.msdk.api.nativeAd.TTNativeAdLoadCallback;
import com.bytedance.msdk.api.nativeAd.TTUnifiedNativeAd;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.SpipeData;
import com.ss.android.article.base.R;
import com.ss.android.article.base.app.setting.LocalSettings;
import com.ss.android.article.base.feature.feed.model.FilterWord;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.common.app.AbsApplication;
import com.ss.android.pushmanager.setting.PushSetting;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MsdkUtils {

    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "MsdkUtils";

    /**
     * Builds the config from fixed values, the app name resource and getData, initializes the SDK
     * with the application instance, then passes the getData list once more through
     * updatePangleConfig.
     */
    public static void init() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 38919, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 38919, new Class[0], Void.TYPE);
            return;
        }
        TTAdConfig config = new TTAdConfig.Builder()
                .appId("YOUR_APP_ID")
                .appName(AbsApplication.getInst().getResources().getString(R.string.app_name))
                .isPanglePaid(false)
                .openDebugLog(false)
                .usePangleTextureView(true)
                .setPangleTitleBarTheme(1)
                .allowPangleShowNotify(true)
                .allowPangleShowPageWhenScreenLock(true)
                .setPangleDirectDownloadNetworkType(4, 3)
                .needPangleClearTaskReset()
                .openDebugLog(true)
                .data(getData())
                .build();
        TTMediationAdSdk.initialize(AbsApplication.getInst(), config);
        TTMediationAdSdk.updatePangleConfig(new TTAdConfig.Builder().data(getData()).build());
    }

    /**
     * Returns a JSON array of name/value objects: device id, user id, ut fixed at 12, and
     * personal_ads_type of 1 or 0 following the recommend switch in LocalSettings. Each value is
     * turned into a string by concatenating it with an empty string. If a step throws, s holds the
     * array as last serialized, or an empty string if the failure came before the first snapshot.
     */
    public static String getData() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 38920, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 38920, new Class[0], String.class);
        }
        String s = "";
        try {
            JSONArray jsonArray = new JSONArray();
            JSONObject jsonDeviceId = new JSONObject();
            jsonDeviceId.put("name", "device_id");
            jsonDeviceId.put("value", "" + PushSetting.getInstance().getDeviceId());
            jsonArray.put(jsonDeviceId);

            JSONObject jsonUserId = new JSONObject();
            jsonUserId.put("name", "uid");
            jsonUserId.put("value", "" + SpipeData.instance().getUserId());
            jsonArray.put(jsonUserId);
            s = jsonArray.toString();

            JSONObject jsonUt = new JSONObject();
            jsonUt.put("name", "ut");
            jsonUt.put("value", "12");
            jsonArray.put(jsonUt);
            s = jsonArray.toString();

            boolean open = LocalSettings.getInstance().getSwitchRecommend();
            JSONObject recommend = new JSONObject();
            recommend.put("name", "personal_ads_type");
            if (open) {
                recommend.put("value", "1");
            } else {
                recommend.put("value", "0");
            }
            jsonArray.put(recommend);
            s = jsonArray.toString();
            return jsonArray.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return s;
    }

    private static TTUnifiedNativeAd sHomeTTAdNative;
    private static TTUnifiedNativeAd mOtherTTAdNative;

    /**
     * Creates a new loader on each call: the category __all__ gets the home feed unit and every
     * other category, null included, gets the other unit.
     */
    private static TTUnifiedNativeAd getTTAdNative(Context context, String categoryId) {
        if (PatchProxy.isSupport(new Object[]{context, categoryId}, null, changeQuickRedirect, true, 38921,
                new Class[]{Context.class, String.class}, TTUnifiedNativeAd.class)) {
            return (TTUnifiedNativeAd) PatchProxy.accessDispatch(new Object[]{context, categoryId}, null, changeQuickRedirect, true,
                    38921, new Class[]{Context.class, String.class}, TTUnifiedNativeAd.class);
        }
        if ("__all__".equals(categoryId)) {
            return new TTUnifiedNativeAd(context, "YOUR_HOME_FEED_AD_UNIT_ID");
        }
        return new TTUnifiedNativeAd(context, "YOUR_OTHER_FEED_AD_UNIT_ID");
    }

    public static final int FEED_AD_STYLE_NATIVE = 2;

    /**
     * obj is null only when the query itself was missing; otherwise it is the same queryObj, with
     * mData replaced on success.
     */
    public interface Callback {
        void onFinish(boolean succ, ArticleQueryObj obj);
    }

    /**
     * Requests 2 ads when the page has more than 5 articles and 1 otherwise, matching the two
     * insertion rules in onAdLoaded.
     */
    public static final void insertMsdkFeedAd(final Context context, final ArticleQueryObj queryObj,
                                              final Callback callback) {
        if (PatchProxy.isSupport(new Object[]{context, queryObj, callback}, null, changeQuickRedirect, true, 38922,
                new Class[]{Context.class, ArticleQueryObj.class, Callback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, queryObj, callback}, null,
                    changeQuickRedirect, true, 38922,
                    new Class[]{Context.class, ArticleQueryObj.class, Callback.class}, Void.TYPE);
            return;
        }
        // Fails at once, without loading, when there is no page to merge the ads into.
        if (queryObj == null || queryObj.mData == null) {
            if (callback != null) {
                callback.onFinish(false, null);
            }
            return;
        }
        TTVideoOption cttVideoOption = VideoOptionUtil.getTTVideoOption();
        AdmobNativeAdOptions nativeAdOptions = new AdmobNativeAdOptions();
        nativeAdOptions.setAdChoicesPlacement(1).setRequestMultipleImages(true)
                .setReturnUrlsForImageAssets(true);
        // Captured before loading, so insertion positions follow the page size at request time
        // even if mData changes before the callback.
        final int articleSize = queryObj.mData.size();
        AdSlot adSlot = new AdSlot.Builder()
                .setTTVideoOption(cttVideoOption)
                //传入Admob的配置参数
                .setAdmobNativeAdOptions(nativeAdOptions)
                //设置广告类型
                .setAdStyleType(FEED_AD_STYLE_NATIVE)
                //是否支持DeepLink自定义跳转逻辑
                .setSupportDeepLink(true)
                //期望的图片宽高
                .setImageAdSize(640, 320)
                //广告加载个数
                .setAdCount(articleSize > 5 ? 2 : 1)
                .build();
        Logger.d(TAG, "threadName1:" + Thread.currentThread().getName());
        // The loader comes fresh from getTTAdNative; its result arrives in one of the two
        // callbacks below, and the thread names are logged before the request and inside
        // onAdLoaded.
        getTTAdNative(context, queryObj.mCategory).loadAd(adSlot, new TTNativeAdLoadCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAdLoaded(List<TTNativeAd> ads) {
                if (PatchProxy.isSupport(new Object[]{ads}, this, changeQuickRedirect, false, 38924,
                        new Class[]{List.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{ads}, this, changeQuickRedirect,
                            false, 38924, new Class[]{List.class}, Void.TYPE);
                    return;
                }
                Logger.d(TAG, "threadName2:" + Thread.currentThread().getName());
                // An empty result counts as failure and returns queryObj untouched.
                if (ads == null || ads.size() == 0) {
                    if (callback != null) {
                        callback.onFinish(false, queryObj);
                    }
                    return;
                }
                if (queryObj.mData != null) {
                    Logger.d(TAG, "onAdLoadedSuccess:" + ads.size() + " data:" + queryObj.mData.size());
                    // 按位置把广告插入文章列表
                    List<CellRef> dataList = new ArrayList<>();
                    int adIndex = 0;
                    int dataIndex = 0;
                    // Walks every slot of the merged list once; each slot takes either an ad or
                    // the next article.
                    int totalSize = articleSize + ads.size();

                    for (int i = 0; i < totalSize; i++) {
                        // With 6 or more articles an ad goes at the middle slot and at the last
                        // slot. Example: 10 articles and 2 ads give totalSize 12 and middle (int)
                        // 6.5 - 1 = 5, so ads sit at 5 and 11 and articles fill 0 to 4 and 6 to
                        // 10. With only 1 ad, totalSize 11 puts it at 5 and the last slot takes an
                        // article since adIndex has reached ads.size().
                        if (articleSize >= 6 && adIndex < ads.size() && (i == (int) (totalSize / 2.0 + 0.5) - 1 || i == totalSize - 1)) {
                            adIndex = insertAdToDataList(ads, dataList, adIndex, context);
                        } else if (articleSize <= 5 && i == totalSize - 1 && adIndex < ads.size()) {
                            adIndex = insertAdToDataList(ads, dataList, adIndex, context);
                        } else if (dataIndex < queryObj.mData.size()) {
                            dataList.add(queryObj.mData.get(dataIndex));
                            dataIndex++;
                        }
                    }
                    Logger.d(TAG, "onAdLoadedSuccess:" + "adIndex：" + adIndex + " dataIndex:" + dataIndex + " dataList:" + dataList.size());
                    // mData is replaced only here; if it was already null, success is still
                    // reported with the page untouched.
                    queryObj.mData = dataList;
                }
                if (callback != null) {
                    callback.onFinish(true, queryObj);
                }
            }

            @Override
            public void onAdLoadedFial(AdError adError) {
                if (PatchProxy.isSupport(new Object[]{adError}, this, changeQuickRedirect, false, 38925,
                        new Class[]{AdError.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{adError}, this, changeQuickRedirect,
                            false, 38925, new Class[]{AdError.class}, Void.TYPE);
                    return;
                }
                // Reports failure with the original queryObj and its mData unchanged.
                Logger.d(TAG, "onAdLoadedFial:" + adError.code + " " + adError.message);
                if (callback != null) {
                    callback.onFinish(false, queryObj);
                }
            }
        });
    }

    /**
     * Wraps ads[adIndex] in a CellRef built with 70, attaches one FilterWord per dislike_reasons
     * entry with its position as id, and returns adIndex + 1 so the caller moves to the next ad.
     * Callers check adIndex < ads.size() before calling, since an out-of-range index throws.
     */
    private static int insertAdToDataList(List<TTNativeAd> ads, List<CellRef> dataList, int adIndex, Context context) {
        if (PatchProxy.isSupport(new Object[]{ads, dataList, new Integer(adIndex), context}, null, changeQuickRedirect, true,
                38923, new Class[]{List.class, List.class, int.class, Context.class}, int.class)) {
            return (int) PatchProxy.accessDispatch(new Object[]{ads, dataList, new Integer(adIndex), context}, null,
                    changeQuickRedirect, true, 38923,
                    new Class[]{List.class, List.class, int.class, Context.class}, int.class);
        }
        TTNativeAd ad = ads.get(adIndex++);
        CellRef dataItem = new CellRef(70);
        dataItem.mTTNativeAd = ad;
        String[] dislikeReasons = context.getResources().getStringArray(R.array.dislike_reasons);
        // Cleared first so the dislike list holds exactly the resource entries.
        dataItem.filterWords.clear();
        for (int i = 0; i < dislikeReasons.length; i++) {
            FilterWord filterWord = new FilterWord(String.valueOf(i), dislikeReasons[i], false);
            dataItem.filterWords.add(filterWord);
            // 结合多种因素设置唯一key
            dataItem.key = ad.getTitle() + "_" + System.currentTimeMillis() + "_" + i;
        }
        Logger.d(TAG, "title:" + ad.getTitle() + "  source:" + ad.getImageUrl() + "  type:" + ad.getAdImageMode());
        dataList.add(dataItem);
        return adIndex;
    }
}
