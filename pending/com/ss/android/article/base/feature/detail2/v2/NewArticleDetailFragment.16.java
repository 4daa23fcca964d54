package com.ss.android.article.base.feature.detail2.v2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.bytedance.article.baseapp.app.SSMvpFragment;
import com.bytedance.article.common.comment.bubble.IShowHotCommentBubbleView;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.app.social.SpipeUserMgr;
import com.ss.android.account.utils.AnimationUtils;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.app.impression.ImpressionListAdapter;
import com.ss.android.article.base.feature.detail.presenter.ArticleCommentListener;
import com.ss.android.article.base.feature.detail.presenter.DetailHelper;
import com.ss.android.article.base.feature.detail.presenter.TabCommentInfo;
import com.ss.android.article.base.feature.detail.presenter.TabCommentQueryObj;
import com.ss.android.article.base.feature.detail2.IDetailFragment;
import com.ss.android.article.base.feature.detail2.article.ArticleReadingRecorder;
import com.ss.android.article.base.feature.detail2.article.view.ArticleDetailMvpView;
import com.ss.android.article.base.feature.detail2.comment.NewCommentAdapter;
import com.ss.android.article.base.feature.detail2.preload.ArticleWebViewPreloadHelper;
import com.ss.android.article.base.feature.detail2.widget.IDetailBarPresenter;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.subscribe.presenter.SubscribeManager;
import com.ss.android.article.base.feature.video.IVideoControllerContext;
import com.ss.android.comment.CommentPostCallback;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.newmedia.app.ISwipeBackContext;
import com.ss.android.newmedia.util.InfoLRUCache;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Article detail fragment that hosts the article web view and the comment list below it. It
 * forwards web view callbacks to the preload helper when the page was preloaded, loads the first
 * comment tab, and reports when the reader reaches the comments.
 */
public class NewArticleDetailFragment extends SSMvpFragment<ArticleDetailPresenter>
        implements IShowHotCommentBubbleView, WeakHandler.IHandler, SpipeUserMgr.ISpipeUserClient,
        ArticleCommentListener, DetailHelper.IItemDetailContext, IDetailFragment, ArticleDetailMvpView,
        NewCommentAdapter.ICommentContext, IRecodCommentDurationView, IDetailBarPresenter,
        SubscribeManager.SubscribeListener, IVideoControllerContext, CommentPostCallback, ISwipeBackContext {

    /**
     * Every method first asks PatchProxy whether a replacement is registered for it. If so, the
     * call is dispatched there and the body below is skipped, so the ids and signatures in those
     * checks must match the method.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String TAG = NewArticleDetailFragment.class.getSimpleName();

    // article info
    Article mArticle;
    private long mAdId;
    // extra param
    private DetailParams mParams;

    protected Context mContext;

    private ArticleDetailViewHolder mHolder;

    InfoLRUCache<Long, TabCommentInfo> mCommentCache;

    AppData mAppData;

    ViewGroup mRootView;

    private long mEnterTimestamp;

    private boolean mIsClickCommentBtn;

    private boolean mNeedWaitForRefresh;

    private ImpressionListAdapter mImpressionListAdapter;

    // 状态记录
    private int mAppearAnimStatus = 0;

    /**
     * id of the top comment.
     */
    protected long mTopCommentId;
    /**
     * group id of top comment.
     */
    protected long mTopCommentGroupId;

    /**
     * Has used mTopCommentId.
     */
    boolean mUsedTopCommentId = false;

    private final WeakHandler mHandler;

    private boolean mSendEnterCommentEvent;

    private boolean mIsWebLoadFinished;

    private long feedClickStart;
    private boolean mDisableProgressBar;

    private boolean mHasViewedComment;

    private boolean mProgressCompleteFlag;

    private void handleCommentListImpression(ArticleDetailViewHolder holder) {
        if (PatchProxy.isSupport(new Object[]{holder}, this, changeQuickRedirect, false, 36522, new Class[]{ArticleDetailViewHolder.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{holder}, this, changeQuickRedirect, false, 36522, new Class[]{ArticleDetailViewHolder.class}, void.class);
            return;
        }
        // Runs before the guards below, so the enter/exit check happens even when the holder is
        // missing or enter_comment was already sent.
        onCheckCommentEnterOrExitEvent(false);
        if (holder == null || holder.webview_layout == null || holder.info_holder == null || holder.sent_enter_comment) {
            return;
        }
        Article textArticle = mArticle;
        if (textArticle == null) {
            return;
        }
        int webViewLocationTop;
        int secondHeaderLocationBottom;
        int[] loc = new int[2];
        holder.webview_layout.getLocationInWindow(loc);
        // Despite its name, this is the bottom edge of the web view in window coordinates. For
        // example, top 100 plus height 2000 gives 2100.
        webViewLocationTop = loc[1] + holder.webview_layout.getHeight();
        loc[1] = Integer.MAX_VALUE;
        if (holder.info_holder.mSecondHeaderContent != null && holder.info_holder.mSecondHeaderContent.isShown()) {
            holder.info_holder.mSecondHeaderContent.getLocationInWindow(loc);
            secondHeaderLocationBottom = loc[1] + holder.info_holder.mSecondHeaderContent.getHeight();
        } else {
            secondHeaderLocationBottom = Integer.MAX_VALUE;
        }
        // Fires once the second header has scrolled above the web view's bottom edge. A hidden
        // second header yields Integer.MAX_VALUE, so the event never fires while it is not shown.
        if (secondHeaderLocationBottom < webViewLocationTop && mSendEnterCommentEvent) {
            // Set before sending so enter_comment is sent at most once per holder, even if the
            // page keeps scrolling.
            holder.sent_enter_comment = true;
            JSONObject extJson = new JSONObject();
            try {
                extJson.put("action", mIsClickCommentBtn ? "click" : "pull");
                extJson.put("source", "article");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            sendEventWithSrc("enter_comment", textArticle, mParams.mAdId, extJson);
            if (!mAppData.isLoginCommentFirst()) {
                checkShowLoginDlg(mContext);
            }
            mHasViewedComment = true;
        }
    }

    /**
     * Returns the cached comment info of the item, creating and caching it when missing,
     * and binds it to the holder.
     * @param itemId current item id.
     * @param holder Holder containing all the view, data, adapter, presenter used to
     *               represent item detail.
     * @return comment info of the item.
     */
    private TabCommentInfo instanceCommentInfo(long itemId, ArticleDetailViewHolder holder) {
        if (PatchProxy.isSupport(new Object[]{new Long(itemId), holder}, this, changeQuickRedirect, false, 36523, new Class[]{long.class, ArticleDetailViewHolder.class}, TabCommentInfo.class)) {
            return (TabCommentInfo)PatchProxy.accessDispatch(new Object[]{new Long(itemId), holder}, this, changeQuickRedirect, false, 36523, new Class[]{long.class, ArticleDetailViewHolder.class}, TabCommentInfo.class);
        }
        TabCommentInfo info = mCommentCache.get(itemId);
        if (info == null) {
            // A missing cache entry reuses the holder's info when it belongs to the same item, so
            // its state is not lost after eviction. Otherwise a fresh empty info is created. The
            // holder must be non-null here.
            if (holder.commentInfo == null || itemId != holder.commentInfo.mItemId) {
                info = new TabCommentInfo(itemId);
            } else {
                info = holder.commentInfo;
            }
            mCommentCache.put(itemId, info);
        }

        // After this, the cache and the holder always point at the same info for this item.
        if (holder.commentInfo != info) {
            holder.commentInfo = info;
        }
        return info;
    }

    /**
     * Loads the first comment tab for the current article, but only when its last fetch is over
     * ten minutes old. It does nothing when there is no article or comments are hidden.
     */
    void tryLoadComments() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36524, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36524, new Class[0], void.class);
            return;
        }
        Article localArticle = mParams.mArticle;
        ArticleDetailViewHolder holder = mHolder;
        if (localArticle != null) {
            if (shouldHideComment()) {
                return;
            }

            TabCommentInfo commentInfo = instanceCommentInfo(localArticle.mGroupId, holder);
            // reload when the last fetch is older than ten minutes
            boolean shouldLoad = System.currentTimeMillis() - commentInfo.mTabCommentList[0].mFetchTime > 600000L;
            if (shouldLoad) {
                long topCommentId = 0;
                // The top comment is pinned only for its own group, and only on the first load.
                // Later reloads pass 0.
                if (localArticle.mGroupId > 0
                        && (localArticle.mGroupId == mTopCommentGroupId) && !mUsedTopCommentId) {
                    topCommentId = mTopCommentId;
                    mUsedTopCommentId = true;
                }

                // Each load takes a new request id from tab 0 before the request is built.
                TabCommentQueryObj queryObj = new TabCommentQueryObj(commentInfo.mTabCommentList[0].increaseAndGetRequestId(),
                        localArticle, 0, 0, 20, topCommentId);
                getPresenter().loadComment(queryObj.createRequestKey(), queryObj);
                // The loading flag is set for tab 0 only, after the request has been handed to the
                // presenter.
                commentInfo.mLoadingComments[0] = true;

                if (holder != null && NetworkUtils.isNetworkAvailable(mContext)) {
                    // The loading footer is shown only when the list is still empty, so existing
                    // comments are not covered. It is also skipped offline.
                    if (holder.commentAdapter.getCount() == 0) {
                        holder.commentFooter.showLoading();
                    }
                }
            }
        }
    }

    public void hideNoNetViewComment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36525, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36525, new Class[0], void.class);
            return;
        }
        if (null != this.mHolder && null != this.mHolder.commentFooter) {
            this.mHolder.commentFooter.hideNoNetViewComment();
        }
    }

    public void showNoNetViewComment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36526, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36526, new Class[0], void.class);
            return;
        }
        if (null != this.mHolder && null != this.mHolder.commentFooter) {
            this.mHolder.commentFooter.showNoNetViewComment();
        }
    }

    // ----- browser -----

    /**
     * 是否页面是否开始load
     */
    private boolean isPageStart;
    /**
     * h5页面是否经过 onPageFinished 回调
     */
    private boolean isPageFinish;

    /**
     * h5 详情页是否在等待 onDomReady 回调
     */
    private boolean isWaitDomReady;

    /**
     * h5 是否是预加载页面
     */
    private boolean isWebViewPreload;

    private ArticleWebViewPreloadHelper mWebViewPreloadHelper;


    @Override
    public void onDomReady(WebView webView) {
        if (PatchProxy.isSupport(new Object[]{webView}, this, changeQuickRedirect, false, 36527, new Class[]{WebView.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{webView}, this, changeQuickRedirect, false, 36527, new Class[]{WebView.class}, void.class);
            return;
        }
        // Only the first dom-ready of a preloaded page reaches the helper. Clearing isWaitDomReady
        // drops any later ones.
        if (isWebViewPreload && isWaitDomReady) {
            isWaitDomReady = false;
            mWebViewPreloadHelper.onDomReady();
        }
    }

    private FrameLayout mWebContainer;

    private boolean isPagePreloadFinish;

    private boolean isJsDetected;


    @Override
    public void client_onPageStarted(WebView paramWebView, String url) {
        if (PatchProxy.isSupport(new Object[]{paramWebView, url}, this, changeQuickRedirect, false, 36528, new Class[]{WebView.class, String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{paramWebView, url}, this, changeQuickRedirect, false, 36528, new Class[]{WebView.class, String.class}, void.class);
            return;
        }
        isPageStart = true;
        // a preloaded page is handled by the preload helper
        if (isWebViewPreload && (mWebViewPreloadHelper.onPageStart(paramWebView,url))) {
            return;
        }

        // The fade-in is skipped on KITKAT and when disabled by settings. It starts only while
        // mAppearAnimStatus is 0, meaning no fade has started yet.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.KITKAT
                && !mAppData.getAppSettings().disableDetailWebViewAnimation()
                && mAppearAnimStatus == 0 && mWebContainer != null) {
            // The container stays invisible until the fade begins. With a 400 ms delay and a 100
            // ms duration, it is fully shown about 500 ms after page start.
            mWebContainer.setAlpha(0);
            Animator alphaAnimator = AnimationUtils.animateFadeIn(mWebContainer, new AnimatorListenerAdapter() {

                @Override
                public void onAnimationStart(Animator animation) {
                    if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 36619, new Class[]{Animator.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 36619, new Class[]{Animator.class}, void.class);
                        return;
                    }
                    super.onAnimationStart(animation);
                    mAppearAnimStatus = 1;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 36620, new Class[]{Animator.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 36620, new Class[]{Animator.class}, void.class);
                        return;
                    }
                    super.onAnimationEnd(animation);
                    mAppearAnimStatus = 2;
                }
            });
            alphaAnimator.setInterpolator(new LinearInterpolator());
            alphaAnimator.setStartDelay(400);
            alphaAnimator.setDuration(100);
            alphaAnimator.start();
        }

        if (mDisableProgressBar) {
            // Fallback for when the progress bar is disabled. After 5 s the root view is shown and
            // the error view dismissed, whatever the page state, unless the fragment is finishing.
            paramWebView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36621, new Class[0], void.class)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36621, new Class[0], void.class);
                        return;
                    }
                    if (isFinishing()) {
                        return;
                    }
                    hideProgressBar();
                    mRootView.setVisibility(View.VISIBLE);
                    getDetailActivity().dismissErrorView();
                }
            }, 5000);
        }
        mProgressCompleteFlag = false;
    }

    @Override
    public boolean client_onPreloadPageFinished(WebView paramWebView, String url) {
        if (PatchProxy.isSupport(new Object[]{paramWebView, url}, this, changeQuickRedirect, false, 36529, new Class[]{WebView.class, String.class}, boolean.class)) {
            return (Boolean)PatchProxy.accessDispatch(new Object[]{paramWebView, url}, this, changeQuickRedirect, false, 36529, new Class[]{WebView.class, String.class}, boolean.class);
        }
        // Recorded even for pages that were not preloaded. True is returned only when a preloaded
        // page is handled by the helper.
        isPagePreloadFinish = true;
        return isWebViewPreload && mWebViewPreloadHelper.onPreloadPageFinish(paramWebView, url);
    }

    @Override
    public boolean client_onDetectJs(WebView paramWebView, String url, String token, boolean isFlowTest) {
        if (PatchProxy.isSupport(new Object[]{paramWebView, url, token, new Byte(isFlowTest ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 36530, new Class[]{WebView.class, String.class, String.class, boolean.class}, boolean.class)) {
            return (Boolean)PatchProxy.accessDispatch(new Object[]{paramWebView, url, token, new Byte(isFlowTest ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 36530, new Class[]{WebView.class, String.class, String.class, boolean.class}, boolean.class);
        }

        isJsDetected = true;
        return isWebViewPreload && mWebViewPreloadHelper.onDetectJs(paramWebView, url, token, isFlowTest);
    }

    @Override
    public void client_onPageFinished(final WebView view, final String url) {
        if (PatchProxy.isSupport(new Object[]{view, url}, this, changeQuickRedirect, false, 36531, new Class[]{WebView.class, String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{view, url}, this, changeQuickRedirect, false, 36531, new Class[]{WebView.class, String.class}, void.class);
            return;
        }
        NewDetailActivity detailActivity = getDetailActivity();
        if (detailActivity == null) {
            return;
        }

        if (mArticle.mAdId <= 0 && !mArticle.isWebType() && !getPresenter().getDetailParams().isPictureGroupArticle()) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36622, new Class[0], void.class)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36622, new Class[0], void.class);
                        return;
                    }
                    if (mArticle.mAdId <= 0 && !getPresenter().getDetailParams().isPictureGroupArticle()) {
                        if (mArticle.isWebType()) {
                        }
                    }
                }
            });
        }
        mIsWebLoadFinished = true;
        isPageFinish = true;
        mHandler.removeMessages(17);

        DetailParams detailParams = mParams;
        if (detailParams != null) {
            boolean isLocalCache = detailParams.isLocalCache;
        }

        long now = System.currentTimeMillis();

        // For a preloaded page, the end time is the later of its dom-ready and the first window
        // focus. For example, click 1000, dom ready 1300, focus 1450 gives a cost of 450 ms. A
        // dom-ready time of 0 keeps the current time.
        if (isWebViewPreload) {
            long preloadOnDomReadyTime = mWebViewPreloadHelper.getPreloadOnDomReadyTime();
            if (preloadOnDomReadyTime > 0L) {
                now = Math.max(preloadOnDomReadyTime, detailActivity.getFirstOnWindowFocusChangeTime());
            }

            Logger.i(TAG, "isWebViewPreload : feed click to dom ready cost : " + (now - feedClickStart) + " ms");
            Logger.i(TAG, "isWebViewPreload : feed click to windowFocusChange: " + (detailActivity.getFirstOnWindowFocusChangeTime() - feedClickStart) + "ms");
        }

        long cost = now - feedClickStart;
        Logger.i(TAG, "feed click to dom ready cost " + cost + " ms");
        // Cleared so a later page finish measures from 0 instead of repeating this click.
        feedClickStart = 0L;

        initIdleScreenRecord();

        // The delayed init runs at the latest here, if it has not already run.
        if (!isDelayInited) {
            mDelayInitTask.run();
        }

        // A single retry with an empty url 1 s later. It runs only when the first call returned a
        // non-empty string and no impression holders were collected.
        if (!StringUtils.isEmpty(ensureImpressionListAdapter(url)) && (mImpressionListAdapter != null) && mImpressionListAdapter.getImpressionHolderList().isEmpty()) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36623, new Class[0], void.class)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36623, new Class[0], void.class);
                        return;
                    }
                    ensureImpressionListAdapter("");
                }
            }, 1000L);
        }

        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.KITKAT
                && !mAppData.getAppSettings().disableDetailWebViewAnimation()
                && mAppearAnimStatus == 0 && mWebContainer != null) {
            // If the page-start fade is still waiting out its 400 ms delay, it is cancelled and
            // restarted with a 200 ms delay. A fast finish therefore shows the content sooner.
            AnimationUtils.cancelAnimation(mWebContainer);
            Animator alphaAnimator = AnimationUtils.animateFadeIn(mWebContainer, new AnimatorListenerAdapter() {

                @Override
                public void onAnimationStart(Animator animation) {
                    if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 36624, new Class[]{Animator.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 36624, new Class[]{Animator.class}, void.class);
                        return;
                    }
                    super.onAnimationStart(animation);
                    mAppearAnimStatus = 1;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 36625, new Class[]{Animator.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 36625, new Class[]{Animator.class}, void.class);
                        return;
                    }
                    super.onAnimationEnd(animation);
                    mAppearAnimStatus = 2;
                }
            });

            alphaAnimator.setInterpolator(new LinearInterpolator());
            alphaAnimator.setStartDelay(200);
            alphaAnimator.setDuration(100);
            alphaAnimator.start();
        }

        // When a refresh is pending, restoring the reading position is left until after that
        // refresh.
        if (!mNeedWaitForRefresh) {
            scrollToRecord();
        }
        if (getPresenter().isShowPushTag(detailActivity) && !mParams.mArticle.isWebType()) {
            String tipCount = AppData.inst().getCategoryAllTipCount();
            if (TextUtils.isEmpty(tipCount)) {
                // Falls back to "8" when no category tip count is stored.
                tipCount = "8";
            }
            detailActivity.showPushTagCount(tipCount, !TextUtils.isEmpty(tipCount));
        }
    }

    private final Runnable mDelayInitTask;

    private boolean isDelayInited;

    /**
     * record reading status.
     */
    private ArticleReadingRecorder mReadingRecorder;

    /**
     * Set only when a serial record greater than 0 was found during scrollToRecord.
     */
    private boolean mHasSerialRecord = false;

    /**
     * scroll to reading record.
     */
    private void scrollToRecord() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36532, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36532, new Class[0], void.class);
            return;
        }
        // The position is restored only within 2000 ms of entering, and only when the setting is
        // enabled. Opening straight to the comments skips it.
        if (mAppData.getAbSettings().isEnableArticleRecord() && !isFinishing() && System.currentTimeMillis() - mEnterTimestamp <= 2000) {
            if (mParams.mJumpToComment) {
                return;
            }

            int record = 0;
            if (isSerialArticle()) {
                record = mReadingRecorder.querySerialRecord(mParams.mArticleDetail.mSerialData.getBookKey(), mArticle.getItemKey());
                if (record > 0) {
                    mHasSerialRecord = true;
                }
                // A serial record is removed right after it is read, so it is applied only once.
                // Non-serial records are kept.
                mReadingRecorder.removeSerialRecord(mParams.mArticleDetail.mSerialData.getBookKey());
            } else {
                record = mReadingRecorder.queryRecord(mArticle.getItemKey());
            }

            scrollToRecord(record);
        }
    }
}
