/*
 * Keeps at most one preloaded web view helper per article item key so a later caller can take over
 * a web view whose content is already set. preSetContent draws a prepared web view from
 * ArticleWebViewPool, starts the preload, stores the helper and schedules its expiry.
 * peekWebViewPreloadHelper only reads the entry, while fetchWebViewPreloadHelper removes it so the
 * caller owns it and the expiry task skips it. getInstance returns the single shared manager.
 */
package com.ss.android.article.base.feature.detail2.preload;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.feature.detail.model.ArticleDetail;
import com.ss.android.article.base.feature.detail.view.MyWebViewV9;
import com.ss.android.article.base.feature.detail2.v2.ArticleWebViewPool;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.calendar.applog.AppLogNewUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WebViewPreloadManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static WebViewPreloadManager mInstance;
    /**
     * Keyed by Article.getItemKey(); each helper here is destroyed when replaced or expired.
     */
    private Map<String, ArticleWebViewPreloadHelper> preloadHelperMap;

    private WebViewPreloadManager() {
        this.preloadHelperMap = new ArrayMap<>();
    }

    /**
     * The second null test inside the lock keeps two threads that both saw null from creating two
     * managers.
     */
    public static WebViewPreloadManager getInstance(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 36168, new Class[]{Context.class}, WebViewPreloadManager.class)) {
            return (WebViewPreloadManager) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 36168, new Class[]{Context.class}, WebViewPreloadManager.class);
        }
        if (mInstance == null) {
            synchronized (WebViewPreloadManager.class) {
                if (mInstance == null) {
                    mInstance = new WebViewPreloadManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Leaves the helper in the map, so the expiry task can still destroy it; null for a null
     * article or unknown key.
     */
    public ArticleWebViewPreloadHelper peekWebViewPreloadHelper(Article article) {
        if (PatchProxy.isSupport(new Object[]{article}, this, changeQuickRedirect, false, 36169, new Class[]{Article.class}, ArticleWebViewPreloadHelper.class)) {
            return (ArticleWebViewPreloadHelper) PatchProxy.accessDispatch(new Object[]{article}, this, changeQuickRedirect, false, 36169, new Class[]{Article.class}, ArticleWebViewPreloadHelper.class);
        } else if (article != null) {
            return this.preloadHelperMap.get(article.getItemKey());
        } else {
            return null;
        }
    }

    /**
     * Removing hands ownership to the caller: the expiry task then finds another entry or none and
     * leaves this helper alone.
     */
    public ArticleWebViewPreloadHelper fetchWebViewPreloadHelper(Article article) {
        if (PatchProxy.isSupport(new Object[]{article}, this, changeQuickRedirect, false, 36170, new Class[]{Article.class}, ArticleWebViewPreloadHelper.class)) {
            return (ArticleWebViewPreloadHelper) PatchProxy.accessDispatch(new Object[]{article}, this, changeQuickRedirect, false, 36170, new Class[]{Article.class}, ArticleWebViewPreloadHelper.class);
        } else if (article != null) {
            return this.preloadHelperMap.remove(article.getItemKey());
        } else {
            return null;
        }
    }

    public boolean preSetContent(Article article, ArticleDetail articleDetail) {
        if (PatchProxy.isSupport(new Object[]{article, articleDetail}, this, changeQuickRedirect, false, 36171, new Class[]{Article.class, ArticleDetail.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{article, articleDetail}, this, changeQuickRedirect, false, 36171, new Class[]{Article.class, ArticleDetail.class}, Boolean.TYPE)).booleanValue();
        }
        MyWebViewV9 webView = ArticleWebViewPool.INSTANCE.obtainPreparedWebView();
        if (webView != null) {
            final ArticleWebViewPreloadHelper preloadHelper = new ArticleWebViewPreloadHelper(webView);
            boolean success = preloadHelper.startPreload(article, articleDetail);
            if (success) {
                final String key = article.getItemKey();
                // put returns any helper already under this key; that older one is destroyed so
                // only the newest preload per article stays alive.
                ArticleWebViewPreloadHelper previous = this.preloadHelperMap.put(key, preloadHelper);
                if (previous != null && previous != preloadHelper) {
                    previous.destroy(true);
                }
                // After the 5000 delay given to postDelay the helper is removed and destroyed only
                // if the map still holds this exact instance; a newer helper for the key, or one
                // already fetched, is left untouched.
                ArticleWebViewPreloadHelper.Companion.postDelay(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36172, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36172, new Class[0], Void.TYPE);
                        } else if (WebViewPreloadManager.this.preloadHelperMap.get(key) == preloadHelper) {
                            ArticleWebViewPreloadHelper helper = WebViewPreloadManager.this.preloadHelperMap.remove(key);
                            if (helper != null) {
                                helper.destroy(true);
                            }
                        }
                    }
                }, 5000);
                // Logs group_id and item_id as strings; a JSONException only skips the event.
                JSONObject eventParams = new JSONObject();
                try {
                    eventParams.put("group_id", String.valueOf(article.mGroupId));
                    eventParams.put("item_id", String.valueOf(article.mItemId));
                    AppLogNewUtils.onEventV3("feed_webview_pre_set_content", eventParams);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // A failed preload never enters the map, so its helper is destroyed here.
                preloadHelper.destroy(true);
            }
            return success;
        }
        return false;
    }
}
