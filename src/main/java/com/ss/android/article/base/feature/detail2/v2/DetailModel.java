/*
 * Connects a detail screen to a DetailLoader and merges what the loader returns into shared state.
 * Each load method stores the caller's callback in a field for that request kind and starts the
 * matching loader call. The loader reports back through the DetailLoader.CallBack methods, which
 * forward results to the stored callback. Because each kind keeps one field, a newer call of the
 * same kind replaces the earlier listener. Loaded detail and article data are written into the
 * shared DetailParams, article info is cached by group id and merged into the Article, and
 * lifecycle events are passed on to the loader.
 */
package com.ss.android.article.base.feature.detail2.v2;

import android.content.Context;

import com.bytedance.article.common.monitor.stack.ExceptionMonitor;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.ss.android.article.base.feature.app.db.DBHelper;
import com.ss.android.article.base.feature.detail.model.ArticleDetail;
import com.ss.android.article.base.feature.detail.model.ArticleInfo;
import com.ss.android.article.base.feature.detail.presenter.DetailLoader;
import com.ss.android.article.base.feature.detail.presenter.TabCommentQueryObj;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.detail.R;
import com.ss.android.model.SpipeItem;
import com.ss.android.newmedia.model.HttpResponseData;
import com.ss.android.newmedia.util.InfoLRUCache;

import org.json.JSONObject;

public class DetailModel implements DetailLoader.CallBack {
    private static final String TAG = DetailModel.class.getSimpleName();

    /**
     * One single-method listener type for each argument count, so the matching loader events can
     * be forwarded with the same arguments.
     */
    public interface Callback1<T> {
        void onSuccess(T t);
    }

    public interface Callback2<T1, T2> {
        void onSuccess(T1 t1, T2 t2);
    }

    public interface Callback3<T1, T2, T3> {
        void onSuccess(T1 t1, T2 t2, T3 t3);
    }

    private Context mContext;
    private DetailParams mParams;
    private DetailLoader mDetailLoader;

    /**
     * Each field holds the listener of the latest call of its kind; while it is null, the matching
     * loader event is dropped without notice.
     */
    private Callback2<Article, ArticleDetail> mDetailCallback;
    private Callback2<Article, ArticleDetail> mDetailRefreshCallback;
    private Callback2<TabCommentQueryObj, Boolean> mCommentCallback;
    private Callback2<Article, ArticleInfo> mArticleInfoCallback;
    private Callback3<String, Long, HttpResponseData> mWapContentCallback;

    /**
     * Filled only in onArticleInfoLoaded and read through getInfoFromCache, keyed by group id.
     */
    private InfoLRUCache<Long, ArticleInfo> mInfoCache;

    public DetailModel(Context context, DetailParams params) {
        mContext = context;
        mParams = params;
        // The loader reports every result back to this object, and the category name and ad id
        // come from the params given at construction.
        mDetailLoader = new DetailLoader(mParams.mCategoryName, "", null, mParams.mAdId, this, null, 0);
        mInfoCache = new InfoLRUCache<>(8, 8);
    }

    public void loadDetail(String from, Article item, SpipeItem cachedItem, boolean asyncLoadLocalCache, Callback2<Article, ArticleDetail> callback) {
        mDetailCallback = callback;
        // loadLocal reports through onLocalDetailLoaded, which may go on to start a network
        // loadDetail; loadDetail reports through onDetailLoaded. Both paths end at
        // mDetailCallback.
        if (asyncLoadLocalCache) {
            mDetailLoader.loadLocal(from, item, cachedItem);
        } else {
            mDetailLoader.loadDetail(from, item, cachedItem);
        }
    }

    public void refreshDetail(String from, Article item, String callerTag, Callback2<Article, ArticleDetail> callback) {
        mDetailRefreshCallback = callback;
        mDetailLoader.loadToRefresh(from, item, callerTag);
    }

    public void loadArticleInfo(String from, Article item, String pageType, Callback2<Article, ArticleInfo> callback) {
        mArticleInfoCallback = callback;
        mDetailLoader.loadInfo(from, item, pageType);
    }

    public void loadComment(String from, TabCommentQueryObj queryObj, Callback2<TabCommentQueryObj, Boolean> callback) {
        mCommentCallback = callback;
        mDetailLoader.loadComment(from, queryObj);
    }

    public void loadWapContent(String url, long groupId, Callback3<String, Long, HttpResponseData> callback) {
        mWapContentCallback = callback;
        mDetailLoader.loadWap(url, groupId);
    }

    public void setUserAgent(String userAgent) {
        mDetailLoader.setUserAgent(userAgent);
    }

    public void setWapHeaders(JSONObject headers) {
        mDetailLoader.setWapHeaders(headers);
    }

    public void setUseNewInfoApi(boolean useNewInfoApi) {
        mDetailLoader.setUseNewInfoApi(useNewInfoApi);
    }

    public void setArticlePage(int articlePage) {
        mDetailLoader.setArticlePage(articlePage);
    }

    /**
     * Holds only info stored by onArticleInfoLoaded, so it can be asked for ids whose info was
     * never loaded.
     */
    public ArticleInfo getInfoFromCache(long groupId) {
        return mInfoCache.get(groupId);
    }

    @Override
    public void onDetailLoaded(String from, Article item, ArticleDetail articleDetail) {
        if (articleDetail != null) {
            mParams.mArticleDetail = articleDetail;
            // The article is copied into params only when none is set yet, so an article given at
            // setup is kept; flags and type are copied with it so later checks such as
            // isNativePictureArticle see them.
            if (mParams.mArticle == null && articleDetail.article != null) {
                mParams.mArticle = articleDetail.article;
                mParams.mGroupFlags = mParams.mArticle.mGroupFlags;
                mParams.mArticleType = mParams.mArticle.mArticleType;
            }
        }

        if (mDetailCallback != null) {
            mDetailCallback.onSuccess(item, articleDetail);
        }
    }

    @Override
    public void onLocalDetailLoaded(Article item, SpipeItem cacheItem, ArticleDetail articleDetail) {
        String content = null;
        String wapUrl = null;
        if (articleDetail != null) {
            mParams.mArticleDetail = articleDetail;
            content = articleDetail.mContent;
            // A deleted article is reported at once with the caller's item, and no network load is
            // started.
            if (articleDetail.mDeleted) {
                // show delete article
                if (mDetailCallback != null) {
                    mDetailCallback.onSuccess(item, articleDetail);
                }
                return;
            }
            // With no caller item and an article of type 1, its URL counts as content, so the
            // check below does not fetch it again.
            if (item == null && articleDetail.article != null && articleDetail.article.mArticleType == 1) {
                wapUrl = articleDetail.article.mArticleUrl;
            }
            if (mParams.mArticle == null && articleDetail.article != null) {
                mParams.mArticle = articleDetail.article;
                mParams.mGroupFlags = mParams.mArticle.mGroupFlags;
                mParams.mArticleType = mParams.mArticle.mArticleType;
            }
        }

        // Network is needed only when there is neither content nor a wap URL; for example, empty
        // content with a type 1 article that has a URL gives false and falls through to a later
        // branch.
        boolean needLoadDetail = StringUtils.isEmpty(content) && StringUtils.isEmpty(wapUrl);

        if (!mParams.isNativePictureArticle() && needLoadDetail && NetworkUtils.isNetworkAvailable(mContext)) {
            // cacheItem must be non-null here, and its item key is passed as the "from" argument.
            mDetailLoader.loadDetail(cacheItem.getItemKey(), item, cacheItem);
        } else if (mParams.isNativePictureArticle() && (articleDetail == null || !articleDetail.isPictureContentValid())) {
            if (NetworkUtils.isNetworkAvailable(mContext)) {
                mDetailLoader.loadDetail(cacheItem.getItemKey(), item, cacheItem);
            } else {
                if (mDetailCallback != null) {
                    mDetailCallback.onSuccess(mParams.mArticle, articleDetail);
                }
            }
        } else if (mDetailCallback != null) {
            // isLocalCache is set only on this branch, where the local detail is handed over
            // without any reload.
            mParams.isLocalCache = true;
            mDetailCallback.onSuccess(mParams.mArticle, articleDetail);
        }
    }

    @Override
    public void onDetailRefreshed(Article item, ArticleDetail articleDetail) {
        if (mDetailRefreshCallback != null) {
            mDetailRefreshCallback.onSuccess(item, articleDetail);
        }
    }

    @Override
    public void onCommentLoaded(TabCommentQueryObj queryObj, boolean isLoadMore) {
        if (mCommentCallback != null) {
            mCommentCallback.onSuccess(queryObj, isLoadMore);
        }
    }

    @Override
    public void onArticleInfoLoaded(Article item, ArticleInfo info) {
        // Results are kept only for the same Article instance held in params (a reference
        // compare), so info arriving for any other article is discarded.
        if (null == item || item != mParams.mArticle) {
            ExceptionMonitor.ensureNotReachHere("item is null or item != mParams.mArticle");
            return;
        }
        if (null == info) {
            long id = item.mGroupId;
            if (Logger.debug()) {
                // The failure toast appears only when debug logging is on; in other builds a null
                // info is ignored silently.
                UIUtils.displayToast(mContext, R.drawable.close_popup_textpage, "load info failed: " + id);
            }
            return;
        }

        if (Logger.debug()) {
            Logger.d(TAG, "onArticleInfoLoaded " + info.groupId);
        }

        mInfoCache.put(info.groupId, info);

        boolean update = false;
        boolean appActivity = info.isAppActivity;

        // fields that bring no change are cleared so only changes get stored
        if (info.diggCount >= 0 && item.mDiggCount != info.diggCount) {
            update = true;
            item.mDiggCount = info.diggCount;
        } else {
            info.diggCount = -1;
        }

        if (info.buryCount >= 0 && item.mBuryCount != info.buryCount) {
            update = true;
            item.mBuryCount = info.buryCount;
        } else {
            info.buryCount = -1;
        }

        // The watch count is only raised: with the item at 100 and the info at 90, the item stays
        // at 100 and the info value becomes -1.
        if (info.mVideoWatchCount >= 0 && item.mVideoWatchCount < info.mVideoWatchCount) {
            update = true;
            item.mVideoWatchCount = info.mVideoWatchCount;
        } else {
            info.mVideoWatchCount = -1;
        }

        // A vote is applied only when the item has none yet, so an existing local digg or bury
        // wins. Digg takes precedence, and userBury is always cleared when userDigg is set.
        if (info.userDigg) {
            if (!item.mUserDigg && !item.mUserBury) {
                update = true;
                item.mUserDigg = true;
            } else {
                info.userDigg = false;
            }
            info.userBury = false;
        } else if (info.userBury) {
            if (!item.mUserDigg && !item.mUserBury) {
                update = true;
                item.mUserBury = true;
            } else {
                info.userBury = false;
            }
        }

        if (!StringUtils.isEmpty(info.shareUrl) && !info.shareUrl.equals(item.mShareUrl)) {
            update = true;
            item.mShareUrl = info.shareUrl;
        } else {
            info.shareUrl = null;
        }

        if (!StringUtils.isEmpty(info.displayUrl) && !info.displayUrl.equals(item.mDisplayUrl)) {
            update = true;
            item.mDisplayUrl = info.displayUrl;
        } else {
            info.displayUrl = null;
        }

        if (!StringUtils.isEmpty(info.displayTitle) && !info.displayTitle.equals(item.mDisplayTitle)) {
            update = true;
            item.mDisplayTitle = info.displayTitle;
        } else {
            info.displayTitle = null;
        }

        // Deletion changes the item without setting update, and a deleted info also blocks the
        // database write below.
        if (info.deleted) {
            item.mDeleted = true;
            item.mCommentCount = 0;
        }

        // The ban is only ever switched on here, and the info's flag is left as received.
        if (info.banComment && !item.mBanComment) {
            update = true;
            item.mBanComment = true;
        }

        // Only the fields still set in info are meaningful for the write, since unchanged ones
        // were cleared above.
        if (update && !info.deleted) {
            DBHelper.getInstance(mContext).updateArticleInfo(info);
        }

        // The callback runs even when nothing changed, and it receives the trimmed info.
        if (mArticleInfoCallback != null) {
            mArticleInfoCallback.onSuccess(item, info);
        }
    }

    @Override
    public void onWapContentLoaded(String url, long groupId, HttpResponseData httpResponseData) {
        if (mWapContentCallback != null) {
            mWapContentCallback.onSuccess(url, groupId, httpResponseData);
        }
    }

    /**
     * The host screen should call these three from its matching lifecycle callbacks so the loader
     * can resume, pause or stop its work.
     */
    public void onResume() {
        mDetailLoader.resume();
    }

    public void onPause() {
        mDetailLoader.pause();
    }

    public void onStop() {
        mDetailLoader.stop();
    }
}
