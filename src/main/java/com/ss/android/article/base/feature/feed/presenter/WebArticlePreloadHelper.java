/*
 * Queues web-type articles from the feed and fetches their pages one at a time through an
 * AsyncLoader, recording each successful load time in the database. tryPreloadWebType puts an
 * eligible article into a bounded, access-ordered queue and then calls tryProcessQueue. When the
 * helper is active and not destroyed, no load is in flight and a network is present,
 * tryProcessQueue takes entries from the head until one qualifies and hands it to the loader. The
 * loader's background step calls loadWebUrl, and onLoaded calls onWebUrlLoadFinished, which clears
 * the in-flight state and calls tryProcessQueue again, so loads chain one after another. The
 * lifecycle callbacks set the active flag and pause, resume or stop the loader.
 */
package com.ss.android.article.base.feature.feed.presenter;

import android.content.Context;

import com.bytedance.article.common.monitor.NetUtil;
import com.bytedance.article.common.utils.TTUtils;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.NetworkUtils;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.app.db.DBHelper;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.common.app.LifeCycleMonitor;
import com.ss.android.common.load.AsyncLoader;
import com.ss.android.common.util.NetworkStatusMonitor;
import com.ss.android.http.legacy.Header;
import com.ss.android.http.legacy.message.BasicHeader;
import com.ss.android.newmedia.model.HttpResponseData;
import com.ss.android.newmedia.util.AppUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 预加载webType的文章
 */
public class WebArticlePreloadHelper implements LifeCycleMonitor {

    static final String TAG = "WebArticlePreloadHelper";
    Context mContext;
    String mUserAgent;
    String mDefaultAgent;
    AppData mAppData;
    NetworkStatusMonitor mNetworkMonitor;
    private boolean mDestroyed = false;
    private boolean mStatusActive = false;

    /**
     * Holds at most 10 articles keyed by group id; putting an 11th evicts the head entry.
     */
    PreloadQueue mQueue = new PreloadQueue(10, 16); // 队列
    /**
     * Only one load runs at a time; this flag stays true from loadData until onWebUrlLoadFinished.
     */
    boolean mPreloadingWeb = false; //当前是否正在预加载webType
    Article mPreloadingItem = null; //当前正在预加载的item

    public WebArticlePreloadHelper(Context context, NetworkStatusMonitor networkMonitor) {
        mContext = context.getApplicationContext();
        mNetworkMonitor = networkMonitor;
        mAppData = AppData.inst();
        // loadWebUrl sends the default WebView agent instead of this custom one when the article
        // forbids changing the UA.
        mUserAgent = mAppData.getCustomUserAgent(mContext, null);
        mDefaultAgent = AppUtil.getWebViewDefaultUserAgent(mContext, null);
    }

    /**
     * The queue is processed even when the item is null or not eligible, so this call also
     * restarts a stalled queue.
     */
    public void tryPreloadWebType(Article item) {
        if (item != null && item.isWebType()
                && item.needPreloadWeb(mNetworkMonitor.getNetworkType(), false)) {
            // The article being loaded is not queued again while its load is running.
            if (item != mPreloadingItem) {
                //先移除再放入，使其排到链表的后面
                mQueue.remove(item.mGroupId);
                mQueue.put(item.mGroupId, item);
            }
        }
        tryProcessQueue();
    }

    @Override
    public void onResume() {
        // onResume is the only place the active flag becomes true, so nothing loads before the
        // first onResume.
        mStatusActive = true;
        mLoader.resume();
        tryProcessQueue();
    }

    @Override
    public void onDestroy() {
        mDestroyed = true;
        mStatusActive = false;
        mLoader.stop();
    }

    @Override
    public void onPause() {
        // Only new loads are blocked here; a load already in flight keeps running because the
        // loader is not paused.
        mStatusActive = false;
    }

    @Override
    public void onStop() {
        mStatusActive = false;
        // If a load is paused here, mPreloadingWeb stays true until its onLoaded arrives.
        mLoader.pause();
    }

    private void tryProcessQueue() {
        if (mDestroyed || !mStatusActive) { //检查onDestroy时，不再处理下一个
            return;
        }
        if (mPreloadingWeb) {
            return;
        }
        if (mQueue.isEmpty()) {
            return;
        }
        NetworkUtils.NetworkType networkType = mNetworkMonitor.getNetworkType();
        if (networkType == null || networkType == NetworkUtils.NetworkType.NONE) {
            return;
        }
        long now = System.currentTimeMillis();

        // Iterating does not reorder an access-ordered map, and iterator.remove is the only way to
        // drop entries during the loop.
        Iterator<Map.Entry<Long, Article>> iterator = mQueue.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Long, Article> entry = iterator.next();
            Article item = entry.getValue();
            // Each visited entry is dropped whether or not it is chosen, so ineligible articles
            // are discarded, not kept for later.
            iterator.remove(); // 从链表剔除
            // An article is retried at most every 30 seconds: one last tried at 100000 ms
            // qualifies again once now reaches 130000.
            if (item.needPreloadWeb(networkType, false)
                    && now - item.mWebTypeTryLoadTime >= 30 * 1000) {
                String url = item.mArticleUrl;
                if (!TTUtils.isHttpUrl(url))
                    continue;
                // The try time is stamped before loading, so a failed load still counts toward the
                // 30 second throttle.
                item.mWebTypeTryLoadTime = now;
                mPreloadingItem = item;
                mPreloadingWeb = true;
                if (Logger.debug()) {
                    Logger.v(TAG, "preload web type: " + item.mArticleUrl);
                }
                mLoader.loadData(url, item, null, null);
                // Stops after starting one load; later entries wait for onWebUrlLoadFinished.
                break;
            }
        }
    }

    /**
     * Returns the HTTP status of the response, or a code from NetUtil if the request throws;
     * without response data the initial value is returned.
     */
    int loadWebUrl(Article webTypeItem, String url) {
        int status = 18;
        try {
            List<Header> headers = new ArrayList<Header>();
            headers.add(new BasicHeader("Accept-Encoding", "gzip"));
            String userAgent = mUserAgent;
            if (webTypeItem.isWebType() && webTypeItem.forbidModiyUA())
                userAgent = mDefaultAgent;
            AppUtil.appendUserAgentandWapHeader(headers, userAgent, webTypeItem.mWapHeaders);
            HttpResponseData httpData = AppUtil.getHttpWithUrlConnection(url,
                    512000, headers);
            if (httpData != null)
                status = httpData.status;
        } catch (Exception exception) {
            status = NetUtil.checkHttpRequestException(exception, null);
        }
        return status;
    }

    void onWebUrlLoadFinished(int status, String contentUrl) {
        Article item = mPreloadingItem;
        // The in-flight state is cleared first so the tryProcessQueue call at the end can start
        // the next load.
        mPreloadingItem = null;
        mPreloadingWeb = false;
        if (item != null)
            mQueue.remove(item.mGroupId);
        if (item != null && contentUrl != null) {
            if (Logger.debug()) {
                Logger.v(TAG, "preload web done " + item.mGroupId + " " + status + " " + contentUrl);
            }
            // onLoaded turns a null result into 0, so a null result is treated as success here
            // too.
            if (status == 0 || status == 200) {
                item.mWebTcLoadTime = System.currentTimeMillis();
                DBHelper dbHelper = DBHelper.getInstance(mContext);
                dbHelper.updateWebTypeLoadTime(item.mGroupId, item.mItemId, item.mWebTcLoadTime,
                        true);
            }
        }
        tryProcessQueue();
    }

    AsyncLoader.LoaderProxy<String, Article, Void, Void, Integer> mLoaderProxy
            = new AsyncLoader.LoaderProxy<String, Article, Void, Void, Integer>() {
        @Override
        public Integer doInBackground(String key, Article item, Void extra) {
            return loadWebUrl(item, key);
        }

        @Override
        public void onLoaded(String url, Article item, Void progress, Void extra, Integer result) {
            // The url key is passed back so that onWebUrlLoadFinished can tell a finished load
            // from a missing url.
            int status = 0;
            if (result != null)
                status = result;
            onWebUrlLoadFinished(status, url);
        }
    };

    /**
     * Field initializers run in source order, so mLoaderProxy is already set when it is passed
     * here.
     */
    AsyncLoader<String, Article, Void, Void, Integer> mLoader
            = new AsyncLoader<String, Article, Void, Void, Integer>(8, 1, mLoaderProxy);

    static class PreloadQueue extends LinkedHashMap<Long, Article> {

        private static final long serialVersionUID = -586159710183835312L;
        final int mMaxSize;

        public PreloadQueue(int maxSize, int initialCapacity) {
            // The true argument sets access order, so reading or re-putting a key moves it to the
            // tail.
            super(initialCapacity, 0.75f, true);
            mMaxSize = maxSize;
            if (maxSize <= 0)
                throw new IllegalArgumentException("maxSize <= 0");
        }

        @Override
        public boolean removeEldestEntry(Map.Entry<Long, Article> eldest) {
            // Returns true once size exceeds mMaxSize, so put removes the head entry, the one
            // least recently accessed.
            return size() <= mMaxSize ? false : true;
        }
    }
}
