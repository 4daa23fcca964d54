package com.ss.android.article.base.feature.detail2.v2;
import android.content.Context;
import android.widget.FrameLayout;

import com.bytedance.article.baseapp.app.SSMvpFragment;
import com.bytedance.article.common.comment.bubble.IShowHotCommentBubbleView;
import com.bytedance.article.common.recordduration.ScrollDurationRecoder;
import com.bytedance.common.util.HoneyCombV11Compat;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.SpipeData;
import com.ss.android.account.app.social.SpipeUserMgr;
import com.ss.android.action.impression.ImpressionHelper;
import com.ss.android.article.base.ImageProvider;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.detail.presenter.ActivityStackManager;
import com.ss.android.article.base.feature.detail.presenter.ArticleCommentListener;
import com.ss.android.article.base.feature.detail.presenter.DetailHelper;
import com.ss.android.article.base.feature.detail.view.MyWebViewClient;
import com.ss.android.article.base.feature.detail.view.ScrollWebView;
import com.ss.android.article.base.feature.detail2.IDetailFragment;
import com.ss.android.article.base.feature.detail2.article.ArticleReadingRecorder;
import com.ss.android.article.base.feature.detail2.article.view.ArticleDetailMvpView;
import com.ss.android.article.base.feature.detail2.comment.NewCommentAdapter;
import com.ss.android.article.base.feature.detail2.preload.ArticleWebViewPreloadHelper;
import com.ss.android.article.base.feature.detail2.widget.IDetailBarPresenter;
import com.ss.android.article.base.feature.impression.TTImpressionManager;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.subscribe.presenter.SubscribeManager;
import com.ss.android.article.base.feature.video.IVideoController;
import com.ss.android.article.base.feature.video.IVideoControllerContext;
import com.ss.android.article.common.module.IVideoDepend;
import com.ss.android.article.common.module.manager.ModuleManager;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.comment.CommentPostCallback;
import com.ss.android.common.app.WebViewTweaker;
import com.ss.android.common.callback.CallbackCenter;
import com.ss.android.common.callback.SSCallback;
import com.ss.android.common.pendant.RecordManager;
import com.ss.android.model.ItemIdInfo;
import com.ss.android.newmedia.BaseAppData;
import com.ss.android.newmedia.app.ISwipeBackContext;
import com.ss.android.newmedia.helper.WapStatHelper;
import com.ss.android.polaris.adapter.ArticleAwardHelper;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Article detail page fragment. It ties the page's web view, comment list, impressions, stay-time
 * and read-progress stats and ad stats to the fragment lifecycle.
 */
public class NewArticleDetailFragment extends SSMvpFragment<ArticleDetailPresenter> implements IShowHotCommentBubbleView, WeakHandler.IHandler, SpipeUserMgr.ISpipeUserClient, ArticleCommentListener, DetailHelper.IItemDetailContext, IDetailFragment, ArticleDetailMvpView, NewCommentAdapter.ICommentContext, IRecodCommentDurationView, IDetailBarPresenter, SubscribeManager.SubscribeListener, IVideoControllerContext, CommentPostCallback, ISwipeBackContext {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TAG = NewArticleDetailFragment.class.getSimpleName();
    private boolean isFromChargeLock;
    private boolean isFromDailyRemind;
    private String mAdArticleUrl;
    int mAggrType;
    AppData mAppData;
    Article mArticle;
    private ArticleAwardHelper mArticleAwardHelper;
    String mCategoryName;
    protected Context mContext;
    int mFontSizePref;
    long mGroupId;
    private ArticleDetailViewHolder mHolder;
    private ImageProvider.ImageClient mImageClient;
    private TTImpressionManager mImpressionManager;
    private boolean mIsOriginalWebType;
    long mItemId;
    String mLogExtra;
    private DetailParams mParams;
    private ArticleReadingRecorder mReadingRecorder;
    private boolean mShouldReAddWebView;
    ItemIdInfo mStayPageIdInfo;
    protected IVideoController mVideoController;
    private FrameLayout mWebContainer;
    private MyWebViewClient mWebViewClient;
    private ArticleWebViewPreloadHelper mWebViewPreloadHelper;
    private int mWebviewScrolled;
    boolean isLeavingPage;
    long mStayPageAdId;
    boolean mFirstResume;
    protected long mTopCommentGroupId;
    protected long mTopCommentId;
    private boolean mPendingShowDlg;
    private final WeakHandler mHandler;
    private Map<String, String> mLeaveEventContext;
    private SSCallback mOnCommentAddListener;
    private boolean mHasViewedComment;
    private AtomicBoolean isStop;
    private AtomicBoolean isTerminate;
    private ScrollDurationRecoder mCommentDurationRecorder;

    @Override
    public ArticleDetailPresenter createPresenter(Context context) {
        // When a patch is installed for this method, the dispatch runs it instead and the body
        // below is skipped; every method here follows the same pattern.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 36410, new Class[]{Context.class}, ArticleDetailPresenter.class)) {
            return (ArticleDetailPresenter) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 36410, new Class[]{Context.class}, ArticleDetailPresenter.class);
        } else {
            return new ArticleDetailPresenter(context, getDetailActivity().getDetailParams(), mHolder, getDetailActivity().getMenuInteractor(), mImpressionManager);
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36411, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36411, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        this.isStop.set(false);
        TTImpressionManager tTImpressionManager = this.mImpressionManager;
        if (tTImpressionManager != null) {
            tTImpressionManager.resumeImpressions();
        }
        ArticleDetailViewHolder articleDetailViewHolder = this.mHolder;
        if (articleDetailViewHolder != null) {
            // Cancels message 10011, which onPause posts 120000 ms (two minutes) after a
            // non-finishing pause, so returning within that window keeps it from firing.
            this.mHandler.removeMessages(10011);
            // Network loads are re-enabled on every resume that has a view holder.
            articleDetailViewHolder.webview.getSettings().setBlockNetworkLoads(false);
            // The app ad view is refreshed only on later resumes, never on the first one.
            if (!(this.mFirstResume || articleDetailViewHolder.info_holder == null)) {
                articleDetailViewHolder.info_holder.refreshAppAdView();
            }
        }
        if (this.mFirstResume) {
            this.mFirstResume = false;
            // The web view layout is added back only when it has no parent, since adding a view
            // that already has a parent throws.
            if (this.mShouldReAddWebView && this.mHolder.webview_layout.getParent() == null) {
                this.mWebContainer.addView(this.mHolder.webview_layout);
            }
            // The push-notice event is sent only once, on the first resume. A failed JSON put is
            // ignored and the event still goes out with the fields already set.
            if (this.mParams.mFromApn) {
                JSONObject jSONObject = new JSONObject();
                try {
                    jSONObject.put("item_id", this.mItemId);
                    jSONObject.put("aggr_type", this.mAggrType);
                } catch (Exception unused) {
                }
                MobClickCombiner.onEvent(getContext(), "apn", "notice", null, this.mGroupId, 0, jSONObject);
            }
            // With fragment preload disabled, content loads here on the first resume. Later
            // resumes go straight to resumePage instead.
            if (this.mAppData.getAppSettings().disableDetailFragmentPreload()) {
                loadContent();
            }
        } else {
            resumePage();
        }
        onNightModeChanged();
        this.mFontSizePref = this.mAppData.getFontSizePref();
        if (!(articleDetailViewHolder == null || articleDetailViewHolder.commentAdapter == null)) {
            articleDetailViewHolder.commentAdapter.onResume();
            HoneyCombV11Compat.resumeWebView(articleDetailViewHolder.webview);
        }
        // The pending bind-failure dialog is shown at most once, because the flag is cleared on
        // every resume whether or not it was set.
        if (this.mPendingShowDlg) {
            SpipeData.showFailBindAccountDlg(getActivity(), true);
        }
        this.mPendingShowDlg = false;
        tryResumeDownload();
        if (this.mCommentDurationRecorder != null) {
            this.mCommentDurationRecorder.resume();
        }
        resumeVideoAdLayout();
        if (this.mArticleAwardHelper != null) {
            ArticleAwardHelper articleAwardHelper = this.mArticleAwardHelper;
            // A group id of 0 is passed when no article is bound.
            long j = 0;
            if (this.mArticle != null) {
                j = this.mArticle.getGroupId();
            }
            articleAwardHelper.onResume(j, this.mParams.mFromApn);
        }
        Logger.d("tag_pendant", "onResume");
        if (!(this.mHolder == null || this.mHolder.floatRecordView == null)) {
            RecordManager.getInstance().updateView(this.mHolder.floatRecordView);
        }
    }

    /**
     * Binds clients to the web view, copies ids and params from the article, and starts the page.
     * Nothing past the client setup runs when params or its article is null.
     */
    public void loadContent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36412, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36412, new Class[0], Void.TYPE);
            return;
        }
        if (!(this.mHolder == null || this.mHolder.webview == null)) {
            this.mHolder.webview.setWebViewClient(this.mWebViewClient);
            this.mHolder.webview.setWebChromeClient(getPresenter().getWebChromeClient());
        }
        if (!(this.mParams == null || this.mParams.mArticle == null)) {
            // The fields below read this.mArticle, so setArticle has to run first.
            setArticle(this.mParams.mArticle);
            getPresenter().querySubscrible();
            this.mIsOriginalWebType = this.mArticle.isWebType();
            this.mGroupId = this.mArticle.mGroupId;
            this.mItemId = this.mArticle.mItemId;
            this.mAggrType = this.mArticle.mAggrType;
            this.mCategoryName = this.mParams.mCategoryName;
            this.mLogExtra = this.mParams.mLogExtra;
            this.mAdArticleUrl = this.mParams.mAdArticleUrl;
            this.mTopCommentGroupId = this.mParams.mTopCommentGroupId;
            this.mTopCommentId = this.mParams.mTopCommentId;
            if (!(this.mHolder == null || this.mHolder.commentAdapter == null)) {
                this.mHolder.commentAdapter.setArticle(this.mArticle);
            }
            if (this.mHolder != null) {
                tryBindUserAgent(this.mArticle, this.mHolder.webview);
            }
            tryBindWapHeaders(this.mArticle);
            // The web-trans timer is only armed for non-ad pages (ad id <= 0) with the feature on.
            // The article must be web type and the delay above 1 s. For example, 2.5 s posts
            // message 17 after 2500 ms, while 1.0 s posts nothing.
            if (!(this.mAppData.isWebTransDisable() || this.mParams.mAdId > 0)) {
                float webTransDelaySec = this.mAppData.getWebTransDelaySec();
                if (!(this.mArticle == null || !this.mArticle.isWebType() || webTransDelaySec <= 1.0f)) {
                    this.mHandler.sendEmptyMessageDelayed(17, (long) (webTransDelaySec * 1000.0f));
                }
            }
            // The item is bound before resumePage, which checks pageBinded to decide whether stay
            // time starts.
            bindItem();
            resumePage();
        }
    }

    /**
     * The first call only sets isLeavingPage and does not start stay time. Later calls start stay
     * time if the page is bound, and otherwise zero it. Every call then reloads the article, even
     * when it is null.
     */
    private void resumePage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36413, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36413, new Class[0], Void.TYPE);
            return;
        }
        Logger.w(TAG, "resumePage");
        Article article = this.mArticle;
        if (this.isLeavingPage) {
            if (article == null || this.mHolder == null || !this.mHolder.pageBinded) {
                setStartStayPageTime(0);
                this.mStayPageIdInfo = null;
                this.mStayPageAdId = 0;
            } else {
                setStartStayPageTime(System.currentTimeMillis());
                this.mStayPageIdInfo = new ItemIdInfo(article.mGroupId, article.mItemId, article.mAggrType);
                this.mStayPageAdId = this.mParams.mAdId;
            }
        } else {
            this.isLeavingPage = true;
        }
        reloadArticle(article);
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36414, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36414, new Class[0], Void.TYPE);
            return;
        }
        super.onPause();
        Logger.w(TAG, "onPause");
        if (this.mCommentDurationRecorder != null) {
            // The comment duration recorder is paused with whether the comment region was entered.
            this.mCommentDurationRecorder.pause(checkIsEnterCommentRegion());
        }
        TTImpressionManager tTImpressionManager = this.mImpressionManager;
        if (tTImpressionManager != null) {
            tTImpressionManager.pauseImpressions();
        }
        stopWebAudio();
        // The video is released only while visible. The field is nulled so later pauses and
        // destroy skip it.
        if (this.mVideoController != null && this.mVideoController.isVideoVisible()) {
            this.mVideoController.releaseMedia();
            this.mVideoController = null;
            notifyWebVideoClose();
        }
        onWebViewImpression();
        ArticleDetailViewHolder articleDetailViewHolder = this.mHolder;
        Article article = this.mArticle;
        if (this.isLeavingPage) {
            // Stay time is reported only if the bound article still has the group id recorded at
            // resume. It is then reset regardless, so the next resume starts a fresh interval.
            if (!(articleDetailViewHolder == null || article == null || !articleDetailViewHolder.pageBinded || this.mStayPageIdInfo == null || article.mGroupId != this.mStayPageIdInfo.mGroupId)) {
                checkPageStay();
            }
            setStartStayPageTime(0);
            this.mStayPageIdInfo = null;
            this.mStayPageAdId = 0;
            sendReadPctEvent(article);
            if (this.mLeaveEventContext != null) {
                // Read percentage and page count are added to the leave context, which is handed
                // on and then cleared so the next leave starts empty.
                this.mLeaveEventContext.put("read_pct", String.valueOf(getReadPct()));
                this.mLeaveEventContext.put("page_count", String.valueOf(getPageCount()));
                setLeaveContext(this.mLeaveEventContext);
                this.mLeaveEventContext.clear();
            }
        }
        this.mAppData.trySendUserSettings();
        resetWebTransStatus();
        // Web stats are sent only when the page is finishing with a bound web-type article. A JSON
        // failure leaves the extra object partly filled, and the ad id is 0 when params is null.
        if (isFinishing() && article != null && articleDetailViewHolder != null && article.isWebType()) {
            JSONObject jSONObject = null;
            try {
                jSONObject = new JSONObject();
                jSONObject.put("article_type", article.mArticleType);
                if (!StringUtils.isEmpty(this.mLogExtra)) {
                    jSONObject.put("log_extra", this.mLogExtra);
                }
            } catch (JSONException unused) {
            }
            WapStatHelper wapStatHelper = articleDetailViewHolder.stat_helper;
            ScrollWebView scrollWebView = articleDetailViewHolder.webview;
            long j = 0;
            if (this.mParams != null) {
                j = this.mParams.mAdId;
            }
            wapStatHelper.trySendStat(scrollWebView, article, j, null, jSONObject);
            loadDomCompleteJsForAd();
        }
        if (articleDetailViewHolder != null) {
            articleDetailViewHolder.commentAdapter.onPause();
            if (articleDetailViewHolder.info_holder != null) {
                articleDetailViewHolder.info_holder.onPause();
            }
            HoneyCombV11Compat.pauseWebView(articleDetailViewHolder.webview);
            WebViewTweaker.tweakPauseIfFinishing(this.mContext, articleDetailViewHolder.webview);
            // A finishing page has JavaScript turned off. Otherwise message 10011 is queued for
            // 120000 ms, and onResume cancels it.
            if (isFinishing()) {
                articleDetailViewHolder.webview.getSettings().setJavaScriptEnabled(false);
            } else {
                this.mHandler.sendEmptyMessageDelayed(10011, 120000);
            }
        }
        pauseShowBottomBubbleComment();
        tryPauseDownload();
        if (this.mArticleAwardHelper != null) {
            this.mArticleAwardHelper.onPause();
        }
    }

    private void loadDomCompleteJsForAd() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36415, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36415, new Class[0], Void.TYPE);
            return;
        }
        if (!(this.mHolder == null || this.mHolder.webview == null)) {
            if (!(this.mParams == null || this.mParams.mAdId <= 0 || !AppData.inst().getAppSettings().isWebViewInjectPrompt())) {
                this.mHolder.webview.loadUrl("javascript:void prompt('sslocal://loadtime:' + (performance.timing.domComplete - performance.timing.navigationStart))");
            }
        }
    }

    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36416, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36416, new Class[0], Void.TYPE);
            return;
        }
        super.onStop();
        Logger.w(TAG, "onStop");
        // Paired with the reset in onResume, so isStop is true only between stop and the next
        // resume.
        this.isStop.set(true);
        if (this.mHolder != null) {
            if (this.mHolder.commentAdapter != null) {
                this.mHolder.commentAdapter.onStop();
            }
            if (this.mHolder.commentFooter != null) {
                this.mHolder.commentFooter.onActivityStop();
            }
        }
        if (this.mReadingRecorder != null) {
            // The reading record is saved with false on every stop. onDestroy later adds the final
            // scroll value.
            this.mReadingRecorder.trySaveRecord(false);
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36417, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36417, new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
        Logger.w(TAG, "onDestroy");
        if (this.isTerminate != null) {
            this.isTerminate.set(false);
        }
        // Any failure here is caught so the rest of teardown still runs.
        try {
            if (this.mArticle != null) {
                getArticleInfo();
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
        if (this.mAppData != null && this.mAppData.getAbSettings().isEnableArticleRecord() && this.mHolder != null && this.mHolder.webview != null && this.mArticle != null) {
            // Serial articles are recorded under the book key and item key and also uploaded.
            // Other articles are only added locally, keyed by item key.
            if (isSerialArticle()) {
                String bookKey = this.mParams.mArticleDetail.mSerialData.getBookKey();
                String itemKey = this.mArticle.getItemKey();
                this.mReadingRecorder.addSerialRecord(bookKey, itemKey, this.mWebviewScrolled);
                this.mReadingRecorder.uploadSerialRecord(this.mArticle.mItemId, this.mWebviewScrolled, null);
            } else {
                this.mReadingRecorder.addRecord(this.mArticle.getItemKey(), this.mWebviewScrolled);
            }
        }
        if (this.mImpressionManager != null) {
            // Impressions are packed and cleared, so saving them here does not repeat data already
            // taken.
            ImpressionHelper.getInstance().saveImpressionData(this.mImpressionManager.packAndClearImpressions());
        }
        packAndClearImpression();
        CallbackCenter.removeCallback(BaseAppData.TYPE_ADD_ARTICLE_COMMENT_FROM_UPDATE, this.mOnCommentAddListener);
        if (this.mAppData != null) {
            this.mAppData.removeArticleFromCache(this.mArticle);
        }
        if (ModuleManager.getModule(IVideoDepend.class).getInst() != null) {
            ModuleManager.getModule(IVideoDepend.class).getInst().clearOnCloseListener();
        }
        tryDestroyDownload();
        if (this.mHolder != null) {
            if (this.mHolder.commentAdapter != null) {
                this.mHolder.commentAdapter.onDestroy();
            }
            if (this.mArticle != null) {
                // Ad click and track-url stats are sent only when an article was bound, using the
                // ad id from params.
                this.mHolder.stat_helper.trySendAdClickStat(getDetailActivity(), this.mParams.mAdId, this.mLogExtra);
                this.mHolder.stat_helper.trySendTrackUrls(getDetailActivity(), this.mParams.mAdId, this.mLogExtra);
            }
            WebViewTweaker.clearWebviewOnDestroy(this.mHolder.webview);
        }
        if (this.mWebViewPreloadHelper != null) {
            this.mWebViewPreloadHelper.destroy(false);
        }
        ArticleWebViewPool.INSTANCE.onIdle(SizeParams.Companion.buildParams(this.mHolder.webview), getActivity());
        ImageProvider.removeClient(this.mImageClient);
        if (this.mHasViewedComment && this.mAppData != null) {
            this.mAppData.setIsLoginCommentFirst(false);
        }
        // Drops every pending message, including 17 and 10011, so none fires after destroy.
        this.mHandler.removeCallbacksAndMessages(null);
        ActivityStackManager.removeActivity(ActivityStackManager.Type.DETAIL_ACTIVITY, getActivity());
        if (this.mVideoController != null) {
            this.mVideoController.unRegisterReceiver();
        }
        stopShowBottomBubbleComment();
        // These flags are cleared on destroy, so they never carry over from this page.
        this.isFromChargeLock = false;
        this.isFromDailyRemind = false;
        RecordManager.getInstance().reset();
    }
}
