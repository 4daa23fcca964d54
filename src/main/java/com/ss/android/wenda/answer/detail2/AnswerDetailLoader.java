/*
 * Loads an answer's detail, its info and its comments off the calling thread through four
 * AsyncLoader instances, each driven by a LoaderProxy. Each proxy's doInBackground does the
 * blocking query, and its onLoaded reports the result to a DetailLoader.CallBack. The callback is
 * held weakly, so a result that arrives after the callback has been collected is dropped without
 * notice. loadLocal first serves an in-memory ArticleDetail by posting to the supplied handler,
 * and it only falls back to the local loader when the cache has nothing usable. resume, pause and
 * stop forward to all four loaders in the same order.
 */
package com.ss.android.wenda.answer.detail2;

import android.content.Context;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.collection.WeakHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.app.BaseApplication;
import com.ss.android.article.base.feature.app.db.DBHelper;
import com.ss.android.article.base.feature.detail.model.ArticleDetail;
import com.ss.android.article.base.feature.detail.model.ArticleDetailCache;
import com.ss.android.article.base.feature.detail.model.ArticleInfo;
import com.ss.android.article.base.feature.detail.presenter.DetailLoader;
import com.ss.android.article.base.feature.detail.presenter.TabCommentQueryObj;
import com.ss.android.article.base.feature.detail.presenter.TabCommentThread;
import com.ss.android.article.base.feature.feed.presenter.AnswerQueryUtils;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.common.load.AsyncLoader;
import com.ss.android.model.SpipeItem;

import java.lang.ref.WeakReference;

/**
 * Owns the four loaders and the shared request parameters, and routes every finished load to the
 * single callback given at construction.
 */
public class AnswerDetailLoader {

    private static final String TAG = "AnswerDetailLoader";
    /**
     * Patch hook read by each PatchProxy.isSupport check in this class; when a check passes, the
     * result of accessDispatch replaces the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private AsyncLoader<String, Article, SpipeItem, Void, ArticleDetail> mDetailLoader; // 加载回答详情
    private AsyncLoader<String, Article, SpipeItem, Void, ArticleDetail> mLocalLoader; // 加载回答详情，仅本地
    private AsyncLoader<String, TabCommentQueryObj, Void, Void, Boolean> mCommentLoader; // 加载评论
    private AsyncLoader<String, Article, String, Void, ArticleInfo> mInfoLoader; // 加载回答信息
    /**
     * Each onLoaded path and fireOnLocalDetailLoaded dereferences this, and skips the notification
     * when get() returns null, so this loader never keeps the callback alive.
     */
    private WeakReference<DetailLoader.CallBack> mCallBackRef;
    private Context mContext;
    private DBHelper mDBHelper;
    /**
     * Read only on a cache hit in loadLocal, where it must be non-null; results from the loaders
     * do not go through this handler.
     */
    private WeakHandler mHandler;
    /**
     * mEnterFrom and mGdExtJson reach only loadArticleInfo, while mApiParams is sent by both
     * loadDetail(SpipeItem, boolean) and loadArticleInfo.
     */
    private String mEnterFrom; // 通用参数
    private String mApiParams; // 通用参数
    private String mGdExtJson; // 通用参数

    /**
     * mDetailLoader的loaderProxy
     * 在doInBackground里，调用loadDetail。
     * 在onLoaded里，调用外部传参进来的Callback
     */
    AsyncLoader.LoaderProxy<String, Article, SpipeItem, Void, ArticleDetail> mProxy = new AsyncLoader.LoaderProxy<String, Article, SpipeItem, Void, ArticleDetail>() {
        // Each anonymous proxy has its own hook field, separate from the outer class's.
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public ArticleDetail doInBackground(String articleKey, Article article, SpipeItem itemIdInfo) {
            if (PatchProxy.isSupport(new Object[]{articleKey, article, itemIdInfo}, this, changeQuickRedirect, false, 57802, new Class[]{String.class, Article.class, SpipeItem.class}, ArticleDetail.class)) {
                return (ArticleDetail) PatchProxy.accessDispatch(new Object[]{articleKey, article, itemIdInfo}, this, changeQuickRedirect, false, 57802, new Class[]{String.class, Article.class, SpipeItem.class}, ArticleDetail.class);
            }

            // A request made without an Article becomes a local-only query; for example,
            // loadDetail(key, null, item) reaches getAnswerDetail with onlyLocal true.
            boolean onlyLocal = article == null ? true : false;
            // Runs on the loader's worker thread and may return null, which is then passed on to
            // onDetailLoaded unchanged.
            return loadDetail(itemIdInfo, onlyLocal);
        }

        @Override
        public void onLoaded(String articleKey, Article article, SpipeItem itemIdInfo, Void arg2, ArticleDetail detail) {

            if (PatchProxy.isSupport(new Object[]{articleKey, article, itemIdInfo, arg2, detail}, this, changeQuickRedirect, false, 57803, new Class[]{String.class, Article.class, SpipeItem.class, Void.class, ArticleDetail.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{articleKey, article, itemIdInfo, arg2, detail}, this, changeQuickRedirect, false, 57803, new Class[]{String.class, Article.class, SpipeItem.class, Void.class, ArticleDetail.class}, Void.TYPE);
                return;
            }
            // Delivers the detail together with the key and Article of the original request, so
            // the callback can match a reply to its request.
            DetailLoader.CallBack callBack = mCallBackRef.get();
            if (callBack != null) {
                callBack.onDetailLoaded(articleKey, article, detail);
            }
        }
    };

    /**
     * mLocalLoader的loaderProxy
     * 在doInBackground里，调用loadLocalDetail。
     * 在onLoaded里，调用fireOnLocalDetailLoaded，通知observer
     */
    AsyncLoader.LoaderProxy<String, Article, SpipeItem, Void, ArticleDetail> mLocalProxy = new AsyncLoader.LoaderProxy<String, Article, SpipeItem, Void, ArticleDetail>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public ArticleDetail doInBackground(String articleKey, Article article, SpipeItem itemIdInfo) {

            if (PatchProxy.isSupport(new Object[]{articleKey, article, itemIdInfo}, this, changeQuickRedirect, false, 57804, new Class[]{String.class, Article.class, SpipeItem.class}, ArticleDetail.class)) {
                return (ArticleDetail) PatchProxy.accessDispatch(new Object[]{articleKey, article, itemIdInfo}, this, changeQuickRedirect, false, 57804, new Class[]{String.class, Article.class, SpipeItem.class}, ArticleDetail.class);
            }

            // Same rule as the detail proxy: a null Article limits the DBHelper lookup to local
            // data.
            boolean onlyLocal = article == null ? true : false;
            return loadLocalDetail(itemIdInfo, onlyLocal);
        }

        @Override
        public void onLoaded(String articleKey, Article article, SpipeItem itemIdInfo, Void arg2, ArticleDetail detail) {

            if (PatchProxy.isSupport(new Object[]{articleKey, article, itemIdInfo, arg2, detail}, this, changeQuickRedirect, false, 57805, new Class[]{String.class, Article.class, SpipeItem.class, Void.class, ArticleDetail.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{articleKey, article, itemIdInfo, arg2, detail}, this, changeQuickRedirect, false, 57805, new Class[]{String.class, Article.class, SpipeItem.class, Void.class, ArticleDetail.class}, Void.TYPE);
                return;
            }

            // Shares the notification path with the cache-hit branch of loadLocal, so the callback
            // cannot tell the two sources apart.
            fireOnLocalDetailLoaded(article, itemIdInfo, detail);
        }

    };

    /**
     * mCommentLoader的loaderProxy
     * 在doInBackground里，调用TabCommentThread.getComments。
     * 在onLoaded里，调用外部传参进来的Callback
     */
    AsyncLoader.LoaderProxy<String, TabCommentQueryObj, Void, Void, Boolean> mCommentProxy = new AsyncLoader.LoaderProxy<String, TabCommentQueryObj, Void, Void, Boolean>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public Boolean doInBackground(String articleKey, TabCommentQueryObj arg1,
                                      Void arg2) {

            if (PatchProxy.isSupport(new Object[]{articleKey, arg1, arg2}, this, changeQuickRedirect, false, 57806, new Class[]{String.class, TabCommentQueryObj.class, Void.class}, Boolean.class)) {
                return (Boolean) PatchProxy.accessDispatch(new Object[]{articleKey, arg1, arg2}, this, changeQuickRedirect, false, 57806, new Class[]{String.class, TabCommentQueryObj.class, Void.class}, Boolean.class);
            }

            // The Boolean returned here is handed to onLoaded as gotMoreData.
            return TabCommentThread.getComments(mContext, arg1, arg1);
        }

        @Override
        public void onLoaded(String articleKey, TabCommentQueryObj arg1, Void arg2,
                             Void arg3, Boolean gotMoreData) {

            if (PatchProxy.isSupport(new Object[]{articleKey, arg1, arg2, arg3, gotMoreData}, this, changeQuickRedirect, false, 57807, new Class[]{String.class, TabCommentQueryObj.class, Void.class, Void.class, Boolean.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{articleKey, arg1, arg2, arg3, gotMoreData}, this, changeQuickRedirect, false, 57807, new Class[]{String.class, TabCommentQueryObj.class, Void.class, Void.class, Boolean.class}, Void.TYPE);
                return;
            }
            DetailLoader.CallBack callBack = mCallBackRef.get();
            if (callBack != null) {
                // Passes back the same query object that was submitted, so the callback can read
                // what getComments stored in it.
                callBack.onCommentLoaded(arg1, gotMoreData);
            }
        }
    };

    /**
     * mInfoLoader的loaderProxy
     * 在doInBackground里，调用loadArticleInfo。
     * 在onLoaded里，调用外部传参进来的Callback
     */
    AsyncLoader.LoaderProxy<String, Article, String, Void, ArticleInfo> mInfoProxy = new AsyncLoader.LoaderProxy<String, Article, String, Void, ArticleInfo>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public ArticleInfo doInBackground(String articleKey, Article arg1,
                                          String requestExtra) {

            if (PatchProxy.isSupport(new Object[]{articleKey, arg1, requestExtra}, this, changeQuickRedirect, false, 57808, new Class[]{String.class, Article.class, String.class}, ArticleInfo.class)) {
                return (ArticleInfo) PatchProxy.accessDispatch(new Object[]{articleKey, arg1, requestExtra}, this, changeQuickRedirect, false, 57808, new Class[]{String.class, Article.class, String.class}, ArticleInfo.class);
            }

            // requestExtra is the third loadData argument; loadInfo always passes null there, so
            // through loadInfo extraInvited is null.
            return loadArticleInfo(arg1, requestExtra);
        }

        @Override
        public void onLoaded(String articleKey, Article arg1, String arg2, Void arg3,
                             ArticleInfo articleInfo) {

            if (PatchProxy.isSupport(new Object[]{articleKey, arg1, arg2, arg3, articleInfo}, this, changeQuickRedirect, false, 57809, new Class[]{String.class, Article.class, String.class, Void.class, ArticleInfo.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{articleKey, arg1, arg2, arg3, articleInfo}, this, changeQuickRedirect, false, 57809, new Class[]{String.class, Article.class, String.class, Void.class, ArticleInfo.class}, Void.TYPE);
                return;
            }

            DetailLoader.CallBack callBack = mCallBackRef.get();
            if (callBack != null) {
                // articleInfo is null when the Article was null or the query threw.
                callBack.onArticleInfoLoaded(arg1, articleInfo);
            }
        }

    };

    public AnswerDetailLoader(DetailLoader.CallBack callback, WeakHandler handler, String enterFrom, String apiParams, String gdExt) {
        // Uses the application Context for the database helper, so no caller's Context is retained
        // by this object.
        mContext = BaseApplication.getInst();
        mDBHelper = DBHelper.getInstance(mContext);

        mHandler = handler;
        mEnterFrom = enterFrom;
        mApiParams = apiParams;
        mGdExtJson = gdExt;
        // Only a weak reference is kept; the caller must hold the callback strongly for as long as
        // it wants results.
        mCallBackRef = new WeakReference<>(callback);

        // The detail loader uses AsyncLoader's default construction, while the other three pass
        // explicit integer arguments along with their proxies.
        mDetailLoader = new AsyncLoader<>(mProxy);
        mLocalLoader = new AsyncLoader<>(6, 1, mLocalProxy);
        mInfoLoader = new AsyncLoader<>(4, 1, mInfoProxy);
        mCommentLoader = new AsyncLoader<>(4, 1, mCommentProxy);
    }

    /**
     * 加载回答对应的详情，异常或无此类数据的情况，会返回null
     */
    ArticleDetail loadDetail(SpipeItem itemIdInfo, boolean onlyLocal) {
        ArticleDetail detail = null;

        if (PatchProxy.isSupport(new Object[]{itemIdInfo, new Byte(onlyLocal ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 57791, new Class[]{SpipeItem.class, boolean.class}, ArticleDetail.class)) {
            return (ArticleDetail) PatchProxy.accessDispatch(new Object[]{itemIdInfo, new Byte(onlyLocal ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 57791, new Class[]{SpipeItem.class, boolean.class}, ArticleDetail.class);
        }

        // A null item or a group id that is not positive skips the query and yields null.
        if (itemIdInfo != null && itemIdInfo.mGroupId > 0) {
            try {
                // The group id is passed separately from the item, along with mApiParams; onLoaded
                // forwards onlyLocal from the proxy.
                detail = AnswerQueryUtils.getAnswerDetail(mDBHelper, itemIdInfo, itemIdInfo.mGroupId, mApiParams, onlyLocal);
            } catch (Throwable e) {
                // Any Throwable, including Errors, is logged as a warning and leaves detail null,
                // so the callback receives null instead of the failure.
                Logger.w(TAG, "get article detail exception: " + e);
            }
        }
        return detail;
    }

    /**
     * 从本地数据库加载回答对应的详情，异常时返回null
     */
    ArticleDetail loadLocalDetail(SpipeItem itemIdInfo, boolean onlyLocal) {

        if (PatchProxy.isSupport(new Object[]{itemIdInfo, new Byte(onlyLocal ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 57792, new Class[]{SpipeItem.class, boolean.class}, ArticleDetail.class)) {
            return (ArticleDetail) PatchProxy.accessDispatch(new Object[]{itemIdInfo, new Byte(onlyLocal ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 57792, new Class[]{SpipeItem.class, boolean.class}, ArticleDetail.class);
        }

        // Unlike loadDetail, there is no check on itemIdInfo here, so a null item goes straight to
        // DBHelper.
        ArticleDetail detail = null;
        try {
            // Only Exception is caught and it is not logged; an Error thrown by the lookup is not
            // caught here.
            detail = mDBHelper.getArticleDetail(itemIdInfo, onlyLocal);
        } catch (Exception e) {
        }
        return detail;
    }

    /**
     * 加载回答的ArticleInfo，article为空或异常时返回null
     */
    ArticleInfo loadArticleInfo(Article article, String extraInvited) {

        if (PatchProxy.isSupport(new Object[]{article, extraInvited}, this, changeQuickRedirect, false, 57793, new Class[]{Article.class, String.class}, ArticleInfo.class)) {
            return (ArticleInfo) PatchProxy.accessDispatch(new Object[]{article, extraInvited}, this, changeQuickRedirect, false, 57793, new Class[]{Article.class, String.class}, ArticleInfo.class);
        }

        // Without an Article there is nothing to query, so the result is null without touching the
        // database.
        if (article == null) {
            return null;
        }

        ArticleInfo articleInfo = null;

        try {
            // The combination of request parameters is fixed per loader instance; only the Article
            // and extraInvited vary per call.
            articleInfo = AnswerQueryUtils.getAnswerInfo(mDBHelper, article, extraInvited, mEnterFrom, mApiParams, mGdExtJson);
        } catch (Throwable e) {
        }
        return articleInfo;
    }

    /*====================================接口1：加载回答详情=============================================*/

    /**
     * 通过mDetailLoader异步加载回答相关的ArticleDetail
     */
    public void loadDetail(String articleKey, Article article, SpipeItem itemIdInfo) {

        if (PatchProxy.isSupport(new Object[]{articleKey, article, itemIdInfo}, this, changeQuickRedirect, false, 57794, new Class[]{String.class, Article.class, SpipeItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{articleKey, article, itemIdInfo}, this, changeQuickRedirect, false, 57794, new Class[]{String.class, Article.class, SpipeItem.class}, Void.TYPE);
            return;
        }

        // The fourth slot is the unused Void argument; the result comes back through
        // mProxy.onLoaded as onDetailLoaded.
        mDetailLoader.loadData(articleKey, article, itemIdInfo, null);
    }

    /*====================================接口2：加载本地回答详情=============================================*/

    /**
     * 加载回答相关的ArticleDetail。首先查DetailCache缓存，内存无则只查本地数据库
     */
    public void loadLocal(final String articleKey, final Article article, final SpipeItem itemIdInfo) {

        if (PatchProxy.isSupport(new Object[]{articleKey, article, itemIdInfo}, this, changeQuickRedirect, false, 57795, new Class[]{String.class, Article.class, SpipeItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{articleKey, article, itemIdInfo}, this, changeQuickRedirect, false, 57795, new Class[]{String.class, Article.class, SpipeItem.class}, Void.TYPE);
            return;
        }

        // Looks up the process-wide detail cache by articleKey before any database work.
        final ArticleDetail detail = ArticleDetailCache.getDetail(articleKey);

        // Without an Article, only a cached detail that carries its own article is accepted; with
        // an Article, any cached detail is used. For example, article null and detail.article null
        // falls through to mLocalLoader.
        if (detail != null && (article == null ? detail.article != null : true)) {
            // Posting means a cache hit still reaches onLocalDetailLoaded from the handler's
            // queue, never synchronously inside loadLocal.
            mHandler.post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57810, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57810, new Class[0], Void.TYPE);
                        return;
                    }

                    fireOnLocalDetailLoaded(article, itemIdInfo, detail);
                }
            });
        } else {
            // On a miss the request goes to mLocalProxy, whose result also reaches
            // fireOnLocalDetailLoaded.
            mLocalLoader.loadData(articleKey, article, itemIdInfo, null);
        }
    }

    /*====================================接口3：加载回答信息=============================================*/

    /**
     * 加载回答的ArticleInfo
     */
    public void loadInfo(String articleKey, Article article) {

        if (PatchProxy.isSupport(new Object[]{articleKey, article}, this, changeQuickRedirect, false, 57796, new Class[]{String.class, Article.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{articleKey, article}, this, changeQuickRedirect, false, 57796, new Class[]{String.class, Article.class}, Void.TYPE);
            return;
        }

        // The extra-parameter slot is left null, so loadArticleInfo receives a null extraInvited.
        mInfoLoader.loadData(articleKey, article, null, null);
    }

    /*====================================接口4：加载评论数据=============================================*/

    /**
     * 加载回答的评论
     */
    public void loadComment(String articleKey, TabCommentQueryObj queryObj) {

        if (PatchProxy.isSupport(new Object[]{articleKey, queryObj}, this, changeQuickRedirect, false, 57797, new Class[]{String.class, TabCommentQueryObj.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{articleKey, queryObj}, this, changeQuickRedirect, false, 57797, new Class[]{String.class, TabCommentQueryObj.class}, Void.TYPE);
            return;
        }

        // The query object is passed as the loader's argument and is returned unchanged in
        // onCommentLoaded.
        mCommentLoader.loadData(articleKey, queryObj, null, null);
    }

    /**
     * 用于回调Callback，通知observer
     */
    private void fireOnLocalDetailLoaded(Article article, SpipeItem itemIdInfo, ArticleDetail detail) {

        if (PatchProxy.isSupport(new Object[]{article, itemIdInfo, detail}, this, changeQuickRedirect, false, 57798, new Class[]{Article.class, SpipeItem.class, ArticleDetail.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{article, itemIdInfo, detail}, this, changeQuickRedirect, false, 57798, new Class[]{Article.class, SpipeItem.class, ArticleDetail.class}, Void.TYPE);
            return;
        }

        // Called both from mLocalProxy.onLoaded and from the cache-hit Runnable, so it runs on
        // whichever thread delivers those.
        DetailLoader.CallBack callBack = mCallBackRef.get();
        if (callBack != null) {
            callBack.onLocalDetailLoaded(article, itemIdInfo, detail);
        }
    }

    /**
     * 以下resume, pause, stop与AsyncLoader对应操作的调用形式相同，并没有添加新的逻辑
     */
    public void resume() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57799, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57799, new Class[0], Void.TYPE);
            return;
        }

        // The constructor assigns all four loaders, so these checks only guard against later
        // changes to the fields.
        if (mLocalLoader != null) {
            mLocalLoader.resume();
        }
        if (mDetailLoader != null) {
            mDetailLoader.resume();
        }
        if (mCommentLoader != null) {
            mCommentLoader.resume();
        }
        if (mInfoLoader != null) {
            mInfoLoader.resume();
        }
    }

    public void pause() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57800, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57800, new Class[0], Void.TYPE);
            return;
        }

        if (mLocalLoader != null) {
            mLocalLoader.pause();
        }
        if (mDetailLoader != null) {
            mDetailLoader.pause();
        }
        if (mCommentLoader != null) {
            mCommentLoader.pause();
        }
        if (mInfoLoader != null) {
            mInfoLoader.pause();
        }
    }

    /**
     * Forwards stop to each loader; what happens to queued or running work is decided by
     * AsyncLoader.
     */
    public void stop() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57801, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57801, new Class[0], Void.TYPE);
            return;
        }

        if (mLocalLoader != null) {
            mLocalLoader.stop();
        }
        if (mDetailLoader != null) {
            mDetailLoader.stop();
        }
        if (mCommentLoader != null) {
            mCommentLoader.stop();
        }
        if (mInfoLoader != null) {
            mInfoLoader.stop();
        }
    }


}
