package com.ss.android.newmedia.helper;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.newmedia.MediaAppUtil;
import com.ss.android.newmedia.util.AppUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds analytics payloads for downloads started from a webview.
 */
public class WebviewDownloadHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * A null context sends nothing. A JSONException is swallowed, and whatever was added before it
     * is still sent.
     */
    public static void sendForbidEvent(Context context, String url, String refererUrl) {
        if (PatchProxy.isSupport(new Object[]{context, url, refererUrl}, null, changeQuickRedirect, true, 49931, new Class[]{Context.class, String.class, String.class}, Void.TYPE)) {
            Object[] objArr = new Object[]{context, url, refererUrl};
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, 49931, new Class[]{Context.class, String.class, String.class}, Void.TYPE);
        } else if (context != null) {
            JSONObject jsonEvent = new JSONObject();
            JSONObject extJson = new JSONObject();
            try {
                extJson.put("url", url);
                extJson.put("referer_url", refererUrl);
                jsonEvent.put("label", "browser");
                jsonEvent.put("ext_json", extJson);
            } catch (JSONException e) {
            }
            AppUtil.onForbidEvent(context, jsonEvent);
        }
    }

    /**
     * Returns null only for a null context. Other failures return a partial event, which may keep
     * "label" but lack "ext_json".
     */
    public static JSONObject createWebViewDownloadEventData(Context context, long adId, String logExtra, String url, String refererUrl, String initUrl, Article article) {
        if (PatchProxy.isSupport(new Object[]{context, new Long(adId), logExtra, url, refererUrl, initUrl, article}, null, changeQuickRedirect, true, 49932, new Class[]{Context.class, Long.TYPE, String.class, String.class, String.class, String.class, Article.class}, JSONObject.class)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[]{context, new Long(adId), logExtra, url, refererUrl, initUrl, article}, null, changeQuickRedirect, true, 49932, new Class[]{Context.class, Long.TYPE, String.class, String.class, String.class, String.class, Article.class}, JSONObject.class);
        } else if (context == null) {
            return null;
        } else {
            JSONObject jsonEvent = new JSONObject();
            JSONObject extJson = new JSONObject();
            try {
                jsonEvent.put("label", "browser");
                extJson.put("url", url);
                if (!TextUtils.isEmpty(refererUrl)) {
                    extJson.put("referer_url", refererUrl);
                }
                // init_url is recorded only when a referer exists and differs from the page first
                // loaded.
                if (!TextUtils.isEmpty(refererUrl) && !refererUrl.equals(initUrl)) {
                    extJson.put("init_url", initUrl);
                }
                extJson.put("ad_id", adId);
                if (!TextUtils.isEmpty(logExtra)) {
                    extJson.put("log_extra", logExtra);
                }
                // An adId of zero or below marks the download as in_white_list.
                if (adId <= 0) {
                    extJson.put("in_white_list", 1);
                }
                if (article != null) {
                    extJson.put("group_id", article.mGroupId);
                    extJson.put("item_id", article.mItemId);
                    extJson.put("aggr_type", article.mAggrType);
                    // Overwrites any init_url set above with the article URL whenever the referer
                    // is not that article's URL.
                    if (!(StringUtils.isEmpty(refererUrl) || MediaAppUtil.isSameUrl(refererUrl, article.mArticleUrl))) {
                        extJson.put("init_url", article.mArticleUrl);
                    }
                }
                jsonEvent.put("ext_json", extJson);
            } catch (Exception e) {
            }
            return jsonEvent;
        }
    }
}
