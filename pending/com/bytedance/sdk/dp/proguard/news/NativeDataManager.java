/*
 * Starts native data loading, and handles a click on a native item by turning its opaque extra
 * string back into a news item and opening the matching page. loadNativeData hands the request to
 * a new NativePresenter. onItemClick runs parseNewsItem, which checks the 16-character tail of the
 * extra string against a key built from the group id, decrypts the rest with that id and rebuilds
 * a NewsItem from the JSON. It then sends cell type 0 to openNewsDetail and cell type 49 to
 * openDrawVideo. The string it expects is the one NewsNativeData.getDataExtra produces.
 */
package com.bytedance.sdk.dp.proguard.news;

import android.text.TextUtils;

import com.bytedance.sdk.dp.DPWidgetNewsParams;
import com.bytedance.sdk.dp.IDPNativeData;
import com.bytedance.sdk.dp.act.DPDrawPlayActivity;
import com.bytedance.sdk.dp.act.DPNewsDetailActivity;
import com.bytedance.sdk.dp.core.bunewsdetail.NewsDetailBuilder;
import com.bytedance.sdk.dp.proguard.api2.NewsItemParser;
import com.bytedance.sdk.dp.proguard.model.NewsItem;
import com.bytedance.sdk.dp.proguard.util.Checksum;
import com.bytedance.sdk.dp.proguard.util.HashUtils;
import com.bytedance.sdk.dp.proguard.util.JsonUtils2;
import com.bytedance.sdk.dp.proguard.util.DPLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

/**
 * NativeData 帮助类
 */
public class NativeDataManager {
    /**
     * Patch hook read by every PatchProxy.isSupport guard in this class. When isSupport reports a
     * patch for a method's number, accessDispatch runs the patch and the method body below is
     * skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private NativeDataManager() {
    }

    /**
     * Despite the name, each call returns a new manager. The class keeps no instance state, so any
     * instance behaves the same.
     */
    public static NativeDataManager getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 25576, new Class[0], NativeDataManager.class)) {
            return (NativeDataManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 25576, new Class[0], NativeDataManager.class);
        }
        return new NativeDataManager();
    }

    /**
     * Each call builds its own NativePresenter, so that presenter's loading flag only guards this
     * one request. A null params or listener is dropped inside the presenter without any callback.
     */
    public void loadNativeData(DPWidgetNewsParams params, IDPNativeData.DPNativeDataListener listener) {
        if (PatchProxy.isSupport(new Object[]{params, listener}, this, changeQuickRedirect, false, 25577, new Class[]{DPWidgetNewsParams.class, IDPNativeData.DPNativeDataListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{params, listener}, this, changeQuickRedirect, false, 25577, new Class[]{DPWidgetNewsParams.class, IDPNativeData.DPNativeDataListener.class}, Void.TYPE);
            return;
        }
        new NativePresenter().requestNativeData(listener, params);
    }

    /**
     * id must be the group id of the item whose getDataExtra produced extra, because the group id
     * is both the check key and the decryption key. If the id is wrong or extra is malformed,
     * parseNewsItem returns null and the click is ignored. Cell types other than 0 and 49 also do
     * nothing.
     */
    public void onItemClick(DPWidgetNewsParams params, long id, String extra) {
        if (PatchProxy.isSupport(new Object[]{params, new Long(id), extra}, this, changeQuickRedirect, false, 25578, new Class[]{DPWidgetNewsParams.class, Long.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{params, new Long(id), extra}, this, changeQuickRedirect, false, 25578, new Class[]{DPWidgetNewsParams.class, Long.TYPE, String.class}, Void.TYPE);
            return;
        }
        NewsItem newsItem = parseNewsItem(id, extra);
        if (newsItem == null)
            return;
        if (newsItem.getCellType() == 0) {
            openNewsDetail(params, newsItem);
        } else if (newsItem.getCellType() == 49) {
            openDrawVideo(params, newsItem);
        }
    }

    private NewsItem parseNewsItem(long groupId, String extra) {
        if (PatchProxy.isSupport(new Object[]{new Long(groupId), extra}, this, changeQuickRedirect, false, 25579, new Class[]{Long.TYPE, String.class}, NewsItem.class)) {
            return (NewsItem) PatchProxy.accessDispatch(new Object[]{new Long(groupId), extra}, this, changeQuickRedirect, false, 25579, new Class[]{Long.TYPE, String.class}, NewsItem.class);
        }
        // Requires at least 17 characters, so that something is left to decrypt after the
        // 16-character tail is cut off. Null, empty or 16-character input yields null.
        if (TextUtils.isEmpty(extra) || extra.length() <= 16) return null;
        String key = String.valueOf(groupId);
        // the trailing 16 characters carry an encoded key derived from the group id
        String check1 = Checksum.compute(extra.substring(extra.length() - 16));
        String check2 = HashUtils.buildShortKey(key);
        // A tail whose value does not equal the short key built from this group id rejects the
        // whole string before any decryption is tried.
        if (!TextUtils.isEmpty(check1) && !check1.equals(check2))
            return null;

        // Everything before the tail is ciphertext. It is decrypted with the decimal group id as
        // key, matching the HashUtils.encrypt call in NewsNativeData.getDataExtra.
        String content = extra.substring(0, extra.length() - 16);
        content = HashUtils.decrypt(content, key);
        JSONObject object = JsonUtils2.parseObject(content);
        boolean isLike = JsonUtils2.getBoolean(object, "is_like");
        boolean isFavor = JsonUtils2.getBoolean(object, "is_favor");
        String category = JsonUtils2.getString(object, "category");
        JSONObject feedOrigin;
        // feed_original is stored as a JSON string rather than a nested object, so it is read as
        // text and parsed a second time before NewsItemParser rebuilds the item.
        String feedJson = JsonUtils2.getString(object, "feed_original");
        feedOrigin = JsonUtils2.parseObject(feedJson);
        NewsItem reple = NewsItemParser.parse(feedOrigin);
        // Like and favor states come from the wrapper JSON, not from the feed, so they reflect
        // what the item held when getDataExtra was called.
        reple.setLike(isLike);
        reple.setFavor(isFavor);
        // An empty category keeps whatever category the parser took from the feed.
        if (!TextUtils.isEmpty(category))
            reple.setCategory(category);
        return reple;
    }

    private void openDrawVideo(DPWidgetNewsParams param, NewsItem newsItem) {
        if (PatchProxy.isSupport(new Object[]{param, newsItem}, this, changeQuickRedirect, false, 25580, new Class[]{DPWidgetNewsParams.class, NewsItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{param, newsItem}, this, changeQuickRedirect, false, 25580, new Class[]{DPWidgetNewsParams.class, NewsItem.class}, Void.TYPE);
            return;
        }
        DPLog.debug("DPNativeDataManager", "click native news draw video item, start draw video page");
        // Without params, the draw page starts with empty ad code ids and scene, no listeners, and
        // a fixed top padding of 64.
        if (param == null) {
            DPDrawPlayActivity.startNewsDraw(newsItem, "", "", "", null, null, 64.0F);
        } else {
            DPDrawPlayActivity.startNewsDraw(newsItem, param.mNewsDrawAdCodeId, param.mNewsDrawNativeAdCodeId, param.mScene,
                    param.mListener, param.mAdListener, param.mReportTopPadding);
        }
    }

    /**
     * Opens the article page with the decoded item as feed and its own category as the page
     * category. params may be null and is passed through unchanged.
     */
    private void openNewsDetail(DPWidgetNewsParams dpWidgetNewsParams, NewsItem item) {
        if (PatchProxy.isSupport(new Object[]{dpWidgetNewsParams, item}, this, changeQuickRedirect, false, 25581, new Class[]{DPWidgetNewsParams.class, NewsItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dpWidgetNewsParams, item}, this, changeQuickRedirect, false, 25581, new Class[]{DPWidgetNewsParams.class, NewsItem.class}, Void.TYPE);
            return;
        }
        if (item == null) {
            return;
        }
        DPLog.debug("DPNativeDataManager", "click native news item, start news detail page");
        DPNewsDetailActivity.start(NewsDetailBuilder.obtain().setStartState(false, 0L).setFeed(item).setCategory(item.getCategory())
                .setWidgetParams(dpWidgetNewsParams));
    }
}
