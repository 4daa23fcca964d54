/*
 * Loads article detail, locally stored detail, refreshed detail, article info, tab comments and
 * raw web page content in the background, and reports each result to one CallBack. Each kind of
 * request has its own AsyncLoader paired with a LoaderProxy. A public load method queues a request
 * by key, the proxy's doInBackground runs the query through ArticleQueryThread, DBHelper,
 * TabCommentThread or AppUtil, and its onLoaded passes the result to the matching CallBack method.
 * The callback is held only through a WeakReference, so results are dropped once it has been
 * cleared. Settings such as ad id, user agent, web headers, page type and log extra sit in fields
 * that background work reads when it runs, and owners forward their lifecycle through pause,
 * resume and stop.
 */
package com.ss.android.article.base.feature.detail.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.collection.WeakHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.app.BaseApplication;
import com.ss.android.article.base.feature.app.db.DBHelper;
import com.ss.android.article.base.feature.detail.model.ArticleDetail;
import com.ss.android.article.base.feature.detail.model.ArticleDetailCache;
import com.ss.android.article.base.feature.detail.model.ArticleInfo;
import com.ss.android.article.base.feature.feed.presenter.ArticleQueryThread;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.common.load.AsyncLoader;
import com.ss.android.http.legacy.Header;
import com.ss.android.http.legacy.message.BasicHeader;
import com.ss.android.model.SpipeItem;
import com.ss.android.newmedia.model.HttpResponseData;
import com.ss.android.newmedia.util.AppUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DetailLoader {
    /**
     * Page types stored by setArticlePage and passed to the article-info query as articlePage;
     * nothing here checks that a stored value is one of these three.
     */
    public static final int ARTICLE_PAGE = 0;
    public static final int VIDEO_ARTICLE_PAGE = 1;
    public static final int PICGROUP_ARTICLE_PAGE = 2;
    private static final String TAG = "DetailLoader";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Read by the info proxy on each background run and forwarded to getArticleInfo together with
     * mArticlePage.
     */
    boolean mUseNewInfoApi;
    int mArticlePage;
    Context mContext;
    /**
     * Weak so the loader does not keep its owner alive; every delivery path reads it at delivery
     * time and silently drops the result if it has been cleared.
     */
    WeakReference<CallBack> mCallBackRef;
    /**
     * Read by the web proxy every time it builds request headers, so setUserAgent and
     * setWapHeaders affect requests whose background work runs afterwards.
     */
    String mUserAgent;
    JSONObject mWapHeaders;
    //load detail
    AsyncLoader.LoaderProxy<String, Article, SpipeItem, Void, ArticleDetail> mProxy = new AsyncLoader
            .LoaderProxy<String, Article, SpipeItem, Void, ArticleDetail>() {
        public static ChangeQuickRedirect changeQuickRedirect;
        // Detail path queued by loadDetail; its result goes to onDetailLoaded.
        @Override
        public ArticleDetail doInBackground(String key, Article article, SpipeItem idInfo) {
            // When a replacement is registered through changeQuickRedirect, PatchProxy runs it and
            // returns its result instead of the body below; the same guard opens every method in
            // this class.
            if (PatchProxy.isSupport(new Object[]{key, article, idInfo}, this, changeQuickRedirect, false, 35042, new Class[]{String.class, Article.class, SpipeItem.class}, ArticleDetail.class)) {
                return (ArticleDetail) PatchProxy.accessDispatch(new Object[]{key, article, idInfo}, this, changeQuickRedirect, false, 35042, new Class[]{String.class, Article.class, SpipeItem.class}, ArticleDetail.class);
            }
            // Content is requested only when the caller supplied no Article: loadDetail(key, null,
            // id) queries with loadContent true, while passing an Article queries with false.
            return loadDetail(idInfo, article == null);
        }

        @Override
        public void onLoaded(String key, Article article, SpipeItem idInfo,
                             Void nothing, ArticleDetail data) {
            if (PatchProxy.isSupport(new Object[]{key, article, idInfo, nothing, data}, this, changeQuickRedirect, false, 35043, new Class[]{String.class, Article.class, SpipeItem.class, Void.class, ArticleDetail.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{key, article, idInfo, nothing, data}, this, changeQuickRedirect, false, 35043, new Class[]{String.class, Article.class, SpipeItem.class, Void.class, ArticleDetail.class}, Void.TYPE);
                return;
            }
            // Runs after the background work; key and article are the ones given to loadDetail, so
            // the receiver can match the result to its request.
            CallBack callBack = mCallBackRef.get();
            if (callBack != null) {
                callBack.onDetailLoaded(key, article, data);
            }
        }

    };
    //load local detail
    AsyncLoader.LoaderProxy<String, Article, SpipeItem, Void, ArticleDetail> mLocalProxy =
            new AsyncLoader.LoaderProxy<String, Article, SpipeItem, Void, ArticleDetail>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public ArticleDetail doInBackground(String key, Article article, SpipeItem idInfo) {
                    if (PatchProxy.isSupport(new Object[]{key, article, idInfo}, this, changeQuickRedirect, false, 35044, new Class[]{String.class, Article.class, SpipeItem.class}, ArticleDetail.class)) {
                        return (ArticleDetail) PatchProxy.accessDispatch(new Object[]{key, article, idInfo}, this, changeQuickRedirect, false, 35044, new Class[]{String.class, Article.class, SpipeItem.class}, ArticleDetail.class);
                    }
                    // Same rule as the detail path: loadContent is true only when no Article came
                    // with the request.
                    return loadLocalDetail(idInfo, article == null);
                }

                @Override
                public void onLoaded(String key, Article article, SpipeItem idInfo,
                                     Void nothing, ArticleDetail data) {
                    if (PatchProxy.isSupport(new Object[]{key, article, idInfo, nothing, data}, this, changeQuickRedirect, false, 35045, new Class[]{String.class, Article.class, SpipeItem.class, Void.class, ArticleDetail.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{key, article, idInfo, nothing, data}, this, changeQuickRedirect, false, 35045, new Class[]{String.class, Article.class, SpipeItem.class, Void.class, ArticleDetail.class}, Void.TYPE);
                        return;
                    }
                    // Shares fireOnLocalDetailLoaded with the cache hit in loadLocal, so both
                    // paths report through onLocalDetailLoaded with the same arguments.
                    fireOnLocalDetailLoaded(article, idInfo, data);
                }

            };
    AsyncLoader.LoaderProxy<String, Article, String, Void, ArticleDetail> mRefreshProxy = new AsyncLoader
            .LoaderProxy<String, Article, String, Void, ArticleDetail>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public ArticleDetail doInBackground(String key, Article article, String appendContent) {
            if (PatchProxy.isSupport(new Object[]{key, article, appendContent}, this, changeQuickRedirect, false, 35046, new Class[]{String.class, Article.class, String.class}, ArticleDetail.class)) {
                return (ArticleDetail) PatchProxy.accessDispatch(new Object[]{key, article, appendContent}, this, changeQuickRedirect, false, 35046, new Class[]{String.class, Article.class, String.class}, ArticleDetail.class);
            }
            // The third loader slot carries the text to append here, not a SpipeItem, and it is
            // passed straight to refreshDetail.
            return refreshDetail(article, appendContent);
        }

        @Override
        public void onLoaded(String key, Article article, String appendContent,
                             Void nothing, ArticleDetail data) {
            if (PatchProxy.isSupport(new Object[]{key, article, appendContent, nothing, data}, this, changeQuickRedirect, false, 35047, new Class[]{String.class, Article.class, String.class, Void.class, ArticleDetail.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{key, article, appendContent, nothing, data}, this, changeQuickRedirect, false, 35047, new Class[]{String.class, Article.class, String.class, Void.class, ArticleDetail.class}, Void.TYPE);
                return;
            }
            CallBack callBack = mCallBackRef.get();
            if (callBack != null) {
                callBack.onDetailRefreshed(article, data);
            }
        }
    };
    /**
     * Comment path: the loader key is the caller's key and the only real argument is the query
     * object.
     */
    AsyncLoader.LoaderProxy<String, TabCommentQueryObj, Void, Void, Boolean> mCommentProxy = new AsyncLoader.LoaderProxy<String, TabCommentQueryObj, Void, Void, Boolean>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public Boolean doInBackground(String key, TabCommentQueryObj queryObj, Void unused) {
            if (PatchProxy.isSupport(new Object[]{key, queryObj, unused}, this, changeQuickRedirect, false, 35048, new Class[]{String.class, TabCommentQueryObj.class, Void.class}, Boolean.class)) {
                return (Boolean) PatchProxy.accessDispatch(new Object[]{key, queryObj, unused}, this, changeQuickRedirect, false, 35048, new Class[]{String.class, TabCommentQueryObj.class, Void.class}, Boolean.class);
            }
            // The Boolean result is handed to onCommentLoaded as hasMore, together with the same
            // query object passed in here.
            return TabCommentThread.getComments(mContext, queryObj, queryObj);
        }

        @Override
        public void onLoaded(String key, TabCommentQueryObj queryObj, Void unused1, Void unused2, Boolean result) {
            if (PatchProxy.isSupport(new Object[]{key, queryObj, unused1, unused2, result}, this, changeQuickRedirect, false, 35049, new Class[]{String.class, TabCommentQueryObj.class, Void.class, Void.class, Boolean.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{key, queryObj, unused1, unused2, result}, this, changeQuickRedirect, false, 35049, new Class[]{String.class, TabCommentQueryObj.class, Void.class, Void.class, Boolean.class}, Void.TYPE);
                return;
            }
            CallBack callBack = mCallBackRef.get();
            if (callBack != null) {
                callBack.onCommentLoaded(queryObj, result);
            }
        }
    };
    /**
     * Article info path: the key is whatever category loadInfo was given, and param carries
     * addedContent.
     */
    AsyncLoader.LoaderProxy<String, Article, String, Void, ArticleInfo> mInfoProxy = new AsyncLoader
            .LoaderProxy<String, Article, String, Void, ArticleInfo>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public ArticleInfo doInBackground(String key, Article article, String param) {
            if (PatchProxy.isSupport(new Object[]{key, article, param}, this, changeQuickRedirect, false, 35050, new Class[]{String.class, Article.class, String.class}, ArticleInfo.class)) {
                return (ArticleInfo) PatchProxy.accessDispatch(new Object[]{key, article, param}, this, changeQuickRedirect, false, 35050, new Class[]{String.class, Article.class, String.class}, ArticleInfo.class);
            }
            // mArticlePage and mUseNewInfoApi are read when the task runs, not when loadInfo
            // queued it; the key goes in as category but loadArticleInfo replaces it with
            // mCategory.
            return loadArticleInfo(key, article, param, mArticlePage, mUseNewInfoApi);
        }

        @Override
        public void onLoaded(String key, Article article, String param,
                             Void nothing, ArticleInfo data) {
            if (PatchProxy.isSupport(new Object[]{key, article, param, nothing, data}, this, changeQuickRedirect, false, 35051, new Class[]{String.class, Article.class, String.class, Void.class, ArticleInfo.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{key, article, param, nothing, data}, this, changeQuickRedirect, false, 35051, new Class[]{String.class, Article.class, String.class, Void.class, ArticleInfo.class}, Void.TYPE);
                return;
            }
            CallBack callBack = mCallBackRef.get();
            if (callBack != null) {
                callBack.onArticleInfoLoaded(article, data);
            }
        }
    };
    //load wap content by url
    AsyncLoader.LoaderProxy<String, Long, Void, Void, HttpResponseData> mWapProxy = new AsyncLoader
            .LoaderProxy<String, Long, Void, Void, HttpResponseData>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public HttpResponseData doInBackground(String url, Long groupId, Void nothing) {
            if (PatchProxy.isSupport(new Object[]{url, groupId, nothing}, this, changeQuickRedirect, false, 35052, new Class[]{String.class, Long.class, Void.class}, HttpResponseData.class)) {
                return (HttpResponseData) PatchProxy.accessDispatch(new Object[]{url, groupId, nothing}, this, changeQuickRedirect, false, 35052, new Class[]{String.class, Long.class, Void.class}, HttpResponseData.class);
            }
            // Headers are rebuilt for every request: gzip and an HTML-leaning Accept list first,
            // then the user agent and extra web headers appended from the current fields.
            List<Header> headers = new ArrayList<>();
            headers.add(new BasicHeader("Accept-Encoding", "gzip"));
            headers.add(new BasicHeader(
                    "Accept",
                    "text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8"));
            AppUtil.appendUserAgentandWapHeader(headers, mUserAgent, mWapHeaders);
            // The page is fetched by URL alone; the group id takes no part in the request and only
            // travels through to onWapContentLoaded.
            return AppUtil.getHttpWithUrlConnection(url, 512000, headers);
        }

        @Override
        public void onLoaded(String url, Long groupId, Void nothing1,
                             Void nothing2, HttpResponseData data) {
            if (PatchProxy.isSupport(new Object[]{url, groupId, nothing1, nothing2, data}, this, changeQuickRedirect, false, 35053, new Class[]{String.class, Long.class, Void.class, Void.class, HttpResponseData.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{url, groupId, nothing1, nothing2, data}, this, changeQuickRedirect, false, 35053, new Class[]{String.class, Long.class, Void.class, Void.class, HttpResponseData.class}, Void.TYPE);
                return;
            }
            CallBack callBack = mCallBackRef.get();
            if (callBack != null) {
                // groupId comes from loadWap's primitive argument, so unboxing it into the long
                // itemId parameter never meets null for requests queued by this class.
                callBack.onWapContentLoaded(url, groupId, data);
            }
        }

    };
    /**
     * One loader per request kind, each built in the constructor around the proxy that does its
     * work; pause, resume and stop act on all six.
     */
    private AsyncLoader<String, Article, SpipeItem, Void, ArticleDetail> mDetailLoader;
    private AsyncLoader<String, Article, SpipeItem, Void, ArticleDetail> mLocalLoader;
    private AsyncLoader<String, Article, String, Void, ArticleDetail> mRefreshLoader;
    private AsyncLoader<String, Long, Void, Void, HttpResponseData> mWapLoader;
    private AsyncLoader<String, Article, String, Void, ArticleInfo> mInfoLoader;
    private AsyncLoader<String, TabCommentQueryObj, Void, Void, Boolean> mCommentLoader;
    /**
     * Category used for every article-info query, fixed at construction; no setter changes it.
     */
    private String mCategory;
    private long mAdId;
    private int mSchemaFlags;
    /**
     * Volatile because setLogExtra can write it on one thread while the info query reads it during
     * background work.
     */
    private volatile String logExtra;
    private DBHelper mDBHelper;
    /**
     * Bound to the main looper so that a cache hit in loadLocal is delivered by a posted message
     * rather than inside the loadLocal call.
     */
    private Handler mHandler;

    public void setLogExtra(String logExtra) {
        this.logExtra = logExtra;
    }

    public void setUseNewInfoApi(boolean useNewInfoApi) {
        mUseNewInfoApi = useNewInfoApi;
    }

    public void setArticlePage(int page) {
        mArticlePage = page;
    }

    /**
     * Takes the context from the application instance, so no caller context is retained. The
     * callback is wrapped weakly before any loader exists, and the loaders are created last, after
     * the fields their proxies read have been set.
     */
    public DetailLoader(String category, String userAgent, JSONObject wapHeaders, long adId,
                        CallBack callBack, WeakHandler handler, int schemaFlags) {
        mContext = BaseApplication.getInst();
        mDBHelper = DBHelper.getInstance(mContext);
        mHandler = new Handler(Looper.getMainLooper());
        mSchemaFlags = schemaFlags;
        mCategory = category;
        mUserAgent = userAgent;
        mWapHeaders = wapHeaders;
        mAdId = adId;
        mCallBackRef = new WeakReference<>(callBack);
        // Uses AsyncLoader's default construction, unlike the other five loaders, which get
        // explicit numeric settings.
        mDetailLoader = new AsyncLoader<String, Article, SpipeItem, Void, ArticleDetail>(mProxy);
        mLocalLoader = new AsyncLoader<String, Article, SpipeItem, Void, ArticleDetail>(
                6,
                1, mLocalProxy);
        mRefreshLoader = new AsyncLoader<String, Article, String, Void, ArticleDetail>(
                6,
                2, mRefreshProxy);
        mWapLoader = new AsyncLoader<>(6, 1,
                mWapProxy);
        mInfoLoader = new AsyncLoader<String, Article, String, Void, ArticleInfo>(
                4, 1, mInfoProxy);
        mCommentLoader = new AsyncLoader<String, TabCommentQueryObj, Void, Void, Boolean>(
                4, 1, mCommentProxy);
    }

    /**
     * Returns null without touching the database when idInfo is null or its group id is negative;
     * a group id of 0 passes. Any Throwable from the query is logged and also yields null, so
     * onDetailLoaded receives null for both a skipped and a failed load.
     */
    ArticleDetail loadDetail(SpipeItem idInfo, boolean loadContent) {
        if (PatchProxy.isSupport(new Object[]{idInfo, new Byte(loadContent ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 35028, new Class[]{SpipeItem.class, Boolean.TYPE}, ArticleDetail.class)) {
            return (ArticleDetail) PatchProxy.accessDispatch(new Object[]{idInfo, new Byte(loadContent ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 35028, new Class[]{SpipeItem.class, Boolean.TYPE}, ArticleDetail.class);
        }
        ArticleDetail detail = null;
        if (idInfo != null && idInfo.mGroupId >= 0) {
            try {
                detail = ArticleQueryThread
                        .getArticleDetail(mDBHelper, idInfo, loadContent, null);
            } catch (Throwable t) {
                Logger.w(TAG, "get article detail exception: " + t);
            }
        }
        return detail;
    }

    /**
     * Unlike loadDetail, this checks neither idInfo nor its group id. Any Exception is swallowed
     * without logging and null is returned, while Errors still propagate.
     */
    ArticleDetail loadLocalDetail(SpipeItem idInfo, boolean loadContent) {
        if (PatchProxy.isSupport(new Object[]{idInfo, new Byte(loadContent ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 35029, new Class[]{SpipeItem.class, Boolean.TYPE}, ArticleDetail.class)) {
            return (ArticleDetail) PatchProxy.accessDispatch(new Object[]{idInfo, new Byte(loadContent ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 35029, new Class[]{SpipeItem.class, Boolean.TYPE}, ArticleDetail.class);
        }
        ArticleDetail detail = null;
        try {
            detail = mDBHelper.getArticleDetail(idInfo, loadContent);
        } catch (Exception ignored) {
        }
        return detail;
    }

    /**
     * Always queries with loadContent false and forwards addedContent; a Throwable is logged and
     * becomes a null result for onDetailRefreshed.
     */
    ArticleDetail refreshDetail(Article queryObj, String addedContent) {
        if (PatchProxy.isSupport(new Object[]{queryObj, addedContent}, this, changeQuickRedirect, false, 35030, new Class[]{Article.class, String.class}, ArticleDetail.class)) {
            return (ArticleDetail) PatchProxy.accessDispatch(new Object[]{queryObj, addedContent}, this, changeQuickRedirect, false, 35030, new Class[]{Article.class, String.class}, ArticleDetail.class);
        }
        ArticleDetail detail = null;
        try {
            detail = ArticleQueryThread
                    .getArticleDetail(mDBHelper, queryObj, false, addedContent);
        } catch (Throwable t) {
            Logger.w(TAG, "get article detail exception: " + t);
        }
        return detail;
    }

    /**
     * The parameter mUseNewInfoApi shadows the field of the same name, so the value passed in
     * reaches the query, not the field; the info proxy passes the field's current value.
     */
    ArticleInfo loadArticleInfo(String category,
                                Article item,
                                String addedContent,
                                int articlePage,
                                boolean mUseNewInfoApi) {
        if (PatchProxy.isSupport(new Object[]{category, item, addedContent, articlePage, new Byte(mUseNewInfoApi ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 35031, new Class[]{String.class, Article.class, String.class, Integer.TYPE, Boolean.TYPE}, ArticleInfo.class)) {
            return (ArticleInfo) PatchProxy.accessDispatch(new Object[]{category, item, addedContent, articlePage, new Byte(mUseNewInfoApi ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 35031, new Class[]{String.class, Article.class, String.class, Integer.TYPE, Boolean.TYPE}, ArticleInfo.class);
        }
        ArticleInfo detail = null;
        // A null item yields null before any query, and onArticleInfoLoaded then receives that
        // null.
        if (item == null) {
            return null;
        }
        // The category argument is discarded here, and every query uses the category given to the
        // constructor; for example loadInfo("x", a, c) still queries with mCategory.
        category = mCategory;
        try {
            // Reads mAdId and logExtra at run time, so setAdId and setLogExtra affect queries that
            // have not run yet. Any Throwable is dropped without logging and yields null.
            detail = ArticleQueryThread.getArticleInfo(mDBHelper, item, this.mAdId, category,
                    0, addedContent, mSchemaFlags, articlePage, mUseNewInfoApi, logExtra);
        } catch (Throwable t) {
        }

        return detail;
    }

    /**
     * Queues a detail load; the result reaches onDetailLoaded together with queryKey and item.
     */
    public void loadDetail(String queryKey, Article item, SpipeItem idInfo) {
        if (PatchProxy.isSupport(new Object[]{queryKey, item, idInfo}, this, changeQuickRedirect, false, 35032, new Class[]{String.class, Article.class, SpipeItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{queryKey, item, idInfo}, this, changeQuickRedirect, false, 35032, new Class[]{String.class, Article.class, SpipeItem.class}, Void.TYPE);
            return;
        }
        mDetailLoader.loadData(queryKey, item, idInfo, null);
    }

    public void loadWap(String url, long groupId) {
        if (PatchProxy.isSupport(new Object[]{url, new Long(groupId)}, this, changeQuickRedirect, false, 35033, new Class[]{String.class, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{url, new Long(groupId)}, this, changeQuickRedirect, false, 35033, new Class[]{String.class, Long.TYPE}, Void.TYPE);
            return;
        }
        // The URL also serves as the loader key, and groupId is boxed into the loader's Long slot.
        mWapLoader.loadData(url, groupId, null, null);
    }

    public void loadLocal(String queryKey, final Article item, final SpipeItem idInfo) {
        if (PatchProxy.isSupport(new Object[]{queryKey, item, idInfo}, this, changeQuickRedirect, false, 35034, new Class[]{String.class, Article.class, SpipeItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{queryKey, item, idInfo}, this, changeQuickRedirect, false, 35034, new Class[]{String.class, Article.class, SpipeItem.class}, Void.TYPE);
            return;
        }
        // Checks the in-memory cache by queryKey first; on a miss, or when the cached entry cannot
        // be used, falls through to the background database read.
        final ArticleDetail detail = ArticleDetailCache.getDetail(queryKey);
        // without an article, a cached detail is only usable if it carries its own article
        final boolean loadContent = (item == null) ? detail != null && detail.article != null :
                true;
        // Example: a null item and a cached detail whose article is null give loadContent false,
        // so the database path runs; with any non-null item a cached detail is always used.
        if (detail != null && loadContent) {
            // Posting to the main looper means that, when loadLocal is called on the main thread,
            // the callback runs only after loadLocal has returned.
            mHandler.post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 35054, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 35054, new Class[0], Void.TYPE);
                        return;
                    }
                    fireOnLocalDetailLoaded(item, idInfo, detail);
                }
            });
            return;
        }
        // item and idInfo go to the local proxy, where a null item makes the database read include
        // content.
        mLocalLoader.loadData(queryKey, item, idInfo, null);
    }

    public void loadInfo(String category, Article item, String addedContent) {
        if (PatchProxy.isSupport(new Object[]{category, item, addedContent}, this, changeQuickRedirect, false, 35035, new Class[]{String.class, Article.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{category, item, addedContent}, this, changeQuickRedirect, false, 35035, new Class[]{String.class, Article.class, String.class}, Void.TYPE);
            return;
        }
        // The category argument serves only as the loader key; loadArticleInfo queries with
        // mCategory instead.
        mInfoLoader.loadData(category, item, addedContent, null);
    }

    public void loadComment(String key, TabCommentQueryObj queryObj) {
        if (PatchProxy.isSupport(new Object[]{key, queryObj}, this, changeQuickRedirect, false, 35036, new Class[]{String.class, TabCommentQueryObj.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{key, queryObj}, this, changeQuickRedirect, false, 35036, new Class[]{String.class, TabCommentQueryObj.class}, Void.TYPE);
            return;
        }
        // The comment loader has no third argument, so null fills its Void slot.
        mCommentLoader.loadData(key, queryObj, null, null);
    }

    public void loadToRefresh(String queryKey, Article queryObj, String addedContent) {
        if (PatchProxy.isSupport(new Object[]{queryKey, queryObj, addedContent}, this, changeQuickRedirect, false, 35037, new Class[]{String.class, Article.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{queryKey, queryObj, addedContent}, this, changeQuickRedirect, false, 35037, new Class[]{String.class, Article.class, String.class}, Void.TYPE);
            return;
        }
        // addedContent travels in the loader's String slot and reaches getArticleDetail unchanged;
        // onDetailRefreshed gets queryObj back with the result.
        mRefreshLoader.loadData(queryKey, queryObj, addedContent, null);
    }

    /**
     * Single delivery point for local results, used both by the posted cache hit and by the local
     * proxy; a cleared callback drops the result.
     */
    void fireOnLocalDetailLoaded(Article item, SpipeItem idInfo, ArticleDetail data) {
        if (PatchProxy.isSupport(new Object[]{item, idInfo, data}, this, changeQuickRedirect, false, 35038, new Class[]{Article.class, SpipeItem.class, ArticleDetail.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item, idInfo, data}, this, changeQuickRedirect, false, 35038, new Class[]{Article.class, SpipeItem.class, ArticleDetail.class}, Void.TYPE);
            return;
        }
        CallBack callBack = mCallBackRef.get();
        if (callBack != null) {
            callBack.onLocalDetailLoaded(item, idInfo, data);
        }
    }

    /**
     * Forwards resume to each of the six loaders; pause and stop walk them in the same order.
     */
    public void resume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 35039, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 35039, new Class[0], Void.TYPE);
            return;
        }
        if (mLocalLoader != null) {
            mLocalLoader.resume();
        }
        if (mDetailLoader != null) {
            mDetailLoader.resume();
        }
        if (mRefreshLoader != null) {
            mRefreshLoader.resume();
        }
        if (mCommentLoader != null) {
            mCommentLoader.resume();
        }
        if (mInfoLoader != null) {
            mInfoLoader.resume();
        }
        if (mWapLoader != null) {
            mWapLoader.resume();
        }
    }

    /**
     * Owners call this in pairs with resume; what a paused loader does with queued requests is
     * decided by AsyncLoader.
     */
    public void pause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 35040, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 35040, new Class[0], Void.TYPE);
            return;
        }
        if (mLocalLoader != null) {
            mLocalLoader.pause();
        }
        if (mDetailLoader != null) {
            mDetailLoader.pause();
        }
        if (mRefreshLoader != null) {
            mRefreshLoader.pause();
        }
        if (mCommentLoader != null) {
            mCommentLoader.pause();
        }
        if (mInfoLoader != null) {
            mInfoLoader.pause();
        }
        if (mWapLoader != null) {
            mWapLoader.pause();
        }
    }

    /**
     * Forwards stop to all six loaders; nothing here clears the callback reference.
     */
    public void stop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 35041, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 35041, new Class[0], Void.TYPE);
            return;
        }
        if (mLocalLoader != null) {
            mLocalLoader.stop();
        }
        if (mDetailLoader != null) {
            mDetailLoader.stop();
        }
        if (mRefreshLoader != null) {
            mRefreshLoader.stop();
        }
        if (mCommentLoader != null) {
            mCommentLoader.stop();
        }
        if (mInfoLoader != null) {
            mInfoLoader.stop();
        }
        if (mWapLoader != null) {
            mWapLoader.stop();
        }
    }

    /**
     * Applies to web requests whose background work runs after this call, because the proxy reads
     * the field on each run.
     */
    public void setWapHeaders(JSONObject headers) {
        mWapHeaders = headers;
    }

    public void setUserAgent(String userAgent) {
        mUserAgent = userAgent;
    }

    /**
     * Read by loadArticleInfo on each run; the value given to the constructor applies until this
     * is called.
     */
    public void setAdId(long adId) {
        mAdId = adId;
    }

    /**
     * Receiver for every result kind. Detail, local, refresh and info results arrive as null when
     * their query was skipped or failed, while comment and web results are passed on exactly as
     * TabCommentThread and AppUtil return them.
     */
    public interface CallBack {
        /**
         * key is the queryKey given to loadDetail; data is null for a missing id, a negative group
         * id or a failed query.
         */
        void onDetailLoaded(String key, Article item, ArticleDetail data);

        /**
         * Called either from the posted cache hit in loadLocal or after the local database read,
         * with the same item and idInfo given to loadLocal.
         */
        void onLocalDetailLoaded(Article item, SpipeItem idInfo, ArticleDetail data);

        void onDetailRefreshed(Article queryObj, ArticleDetail data);

        /**
         * hasMore is the value returned by TabCommentThread.getComments for this query object.
         */
        void onCommentLoaded(TabCommentQueryObj queryObj, boolean hasMore);

        void onArticleInfoLoaded(Article queryObj, ArticleInfo data);

        /**
         * url is the address that was fetched, and itemId is the group id given to loadWap.
         */
        void onWapContentLoaded(String url, long itemId, HttpResponseData content);

    }
}
