package com.ss.android.wenda.answer.detail2;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebBackForwardList;
import com.bytedance.common.util.HoneyCombV11Compat;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.SpipeData;
import com.ss.android.account.SpipeHelper;
import com.ss.android.account.auth.QZone;
import com.ss.android.article.base.ImageProvider;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.detail.presenter.ActivityStackManager;
import com.ss.android.article.base.feature.detail.presenter.ArticleCommentListener;
import com.ss.android.article.base.feature.detail.presenter.DetailHelper;
import com.ss.android.article.base.feature.detail.presenter.DetailLoader;
import com.ss.android.article.base.feature.detail.view.MyWebChromeClient;
import com.ss.android.article.base.feature.detail2.IDetailFragment;
import com.ss.android.article.base.feature.detail2.IWebClientCallback;
import com.ss.android.article.base.feature.detail2.jsbridge.DetailTTAndroidObject;
import com.ss.android.article.base.feature.detail2.v2.ArticleDetailViewHolder;
import com.ss.android.article.base.feature.detail2.widget.IDetailBarPresenter;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.ui.NoDataView;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.comment.CommentPostCallback;
import com.ss.android.common.app.AbsFragment;
import com.ss.android.common.app.WebViewTweaker;
import com.ss.android.common.callback.CallbackCenter;
import com.ss.android.common.callback.SSCallback;
import com.ss.android.common.ui.view.SwipeOverlayFrameLayout;
import com.ss.android.common.util.LoadUrlUtils;
import com.ss.android.image.loader.ILargeImageContext;
import com.ss.android.model.ItemIdInfo;
import com.ss.android.newmedia.BaseAppData;
import com.ss.android.newmedia.app.ISwipeBackContext;
import com.ss.android.newmedia.helper.BaseTTAndroidObject;
import com.ss.android.newmedia.helper.ShareHelper;
import com.ss.android.newmedia.util.AppUtil;
import com.ss.android.ugc.R;
import java.util.Map;
import org.json.JSONObject;

/**
 * Detail page that shows an Article in a web view with a comment list below it. It routes back
 * navigation, activity results and lifecycle events to the web view, the comment adapter and the
 * host activity.
 */
public class NewAnswerDetailFragment extends AbsFragment implements WeakHandler.IHandler, ImageProvider.ImageClient,
        ArticleCommentListener, DetailHelper.IItemDetailContext, DetailLoader.CallBack,
        IDetailFragment, IWebClientCallback, IDetailBarPresenter,
        CommentPostCallback, ILargeImageContext, ISwipeBackContext,
        BaseTTAndroidObject.IJsDataProvider {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String TAG = NewAnswerDetailFragment.class.getSimpleName();

    protected Context mContext;
    boolean mHasLocalDataBinded;
    boolean mFirstResume;
    long mGroupId;
    long mItemId;
    long mAdId;
    long mStayPageAdId;
    long mStartStayPageTime;
    ItemIdInfo mStayPageIdInfo;
    AppData mAppData;
    int mFontSizePref;
    String mLogExtra;
    int mAggrType;
    private Runnable mFinishingTask;
    private long mStartCheckFinishTime;
    private final WeakHandler mHandler;
    private boolean mIsBackBtnClicked;
    private boolean mIsCloseBtnClicked;
    private boolean mIsSwipeRight;
    protected String mGdExtJson;
    boolean isLeavingPage;
    protected boolean mFromApn;
    private boolean mPendingShowDlg;

    MyWebChromeClient mChromeClient;
    Article mArticle;
    private AnswerDetailLoader mDetailLoader;
    private DetailHelper mDetailHelper;


    SwipeOverlayFrameLayout mSwipeOverlay;
    private NoDataView mNoNetViewComment;
    final QZone.IShareListener mQQListener;
    private boolean mHasViewedComment;
    private ArticleDetailViewHolder mHolder;
    ShareHelper mShareHelper;
    DetailTTAndroidObject mJsObject;
    private SSCallback mOnCommentAddListener;
    private final Map<String, ImpressionInfo> mWebImpressionMap;

    /**
     * 离开页面时，传递给activity的context
     */
    private Map<String, String> mLeaveEventContext;


    /**
     * Scroll statistics for one web page. When reported, percentage is multiplied by 100 and
     * rounded, so 0.456 becomes 46.
     */
    private static class ImpressionInfo {

        public static ChangeQuickRedirect changeQuickRedirect;
        @Override
        public String toString() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 58098, new Class[0], String.class)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 58098, new Class[0], String.class);
            }
            return "url = " + url + ", screencount = " + screencount
                    + ", precentage = " + percentage + ", maxscrollheight = " + maxscrollheight;
        }

        public String url;
        /**
         * Only the entry with index 0 feeds the read_pct event; the other entries are only logged.
         */
        public int index = 0;


        public int screencount;

        public float percentage;

        public int maxscrollheight;
    }


    /**
     * 当前评论tab可以加载更多时返回其索引，否则返回-1
     */
    int needLoadMore(ArticleDetailViewHolder holder) {
        // If PatchProxy reports a redirect for this method id, the dispatched result replaces the
        // whole body. The same guard opens every method below.
        if (PatchProxy.isSupport(new Object[]{holder}, this, changeQuickRedirect, false, 57917, new Class[]{ArticleDetailViewHolder.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{holder}, this, changeQuickRedirect, false, 57917, new Class[]{ArticleDetailViewHolder.class}, Integer.TYPE));
        }
        // Returns -1 when the holder or its comment info is missing or comments are hidden. The
        // current tab index is used directly in both arrays, so it must be within their bounds.
        if (holder != null && holder.commentInfo != null
                && !shouldHideComment()) {
            int tabIndex = holder.commentInfo.mTabIndex;
            if (!holder.commentInfo.mLoadingComments[tabIndex]
                    && holder.commentInfo.mTabCommentList[tabIndex].mHasMore) {
                return tabIndex;
            }

        }
        return -1;
    }

    @Override
    public Article getCurrentItem() {
        return mArticle;
    }

    @Override
    public void disableSwipeBack() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57918, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57918, new Class[0], Void.TYPE);
            return;
        }
        if (mSwipeOverlay != null) {
            mSwipeOverlay.setSwipeEnabled(false);
        }
    }

    @Override
    public void enableSwipeBack() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57919, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57919, new Class[0], Void.TYPE);
            return;
        }
        if (mSwipeOverlay != null) {
            mSwipeOverlay.setSwipeEnabled(true);
        }
    }

    @Override
    public void onBackPressed() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57920, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57920, new Class[0], Void.TYPE);
            return;
        }
        onWebViewImpression();

        if (mHolder != null) {
            AppUtil.debugWebHistory(mHolder.webview, TAG, "backPressed");
        }

        if (mHolder != null && mHolder.webview != null && mHolder.webview.canGoBack()) {
            String url = mHolder.webview.getUrl();

            //当前网页是assets的资源，直接调用doOnBackPressed
            if (url != null && url.startsWith("file:///android_asset/article/")) {
                doOnBackPressed();
                return;
            }

            //已绑定本地数据时，若上一页是空白页则直接退出，否则重新绑定内容
            if (mHasLocalDataBinded && !mHolder.webview.canGoBackOrForward(-2)) {
                // canGoBackOrForward(-2) being false means at most one history entry lies behind
                // the current one. If copying the list throws, backList stays null and the content
                // is rebound instead of leaving.
                WebBackForwardList backList = null;
                try {
                    backList = mHolder.webview.copyBackForwardList();
                } catch (Exception e) {
                }
                if (backList != null && backList.getCurrentIndex() == 1 &&
                        ("about:blank".equals
                                (backList.getItemAtIndex(0).getUrl()))) {
                    doOnBackPressed();
                    return;
                }
                // A null article rebinds with group id 0.
                tryBindContent(mHolder, mArticle, null == mArticle? 0 : mArticle.mGroupId, mAdId, true);
            }
            else {
                mHolder.webview.goBack();
                mHolder.webview.setTag(R.id.webview_transform_key, null);
                showCloseAllWebpageBtn();
            }
            mHolder.webview_layout.closeDrawer();
            // The event name depends on mIsBackBtnClicked. It is reset so the next press counts as
            // the hardware key unless the button sets it again.
            onEvent(mIsBackBtnClicked? "page_back_button" : "page_back_key");
            mIsBackBtnClicked = false;
            return;
        }
        doOnBackPressed();
    }

    private void showCloseAllWebpageBtn() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57921, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57921, new Class[0], Void.TYPE);
            return;
        }
        if (!isFinishing()) {
            getDetailActivity().showCloseWebPageBtn();
        }
    }

    void doOnBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57922, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57922, new Class[0], Void.TYPE);
            return;
        }
        // While back is intercepted, the web view is blanked and mFinishingTask runs after 100 ms.
        // Removing the pending task first keeps repeated presses from queuing several runs.
        if (shouldInterceptBack()) {
            mStartCheckFinishTime = System.currentTimeMillis();
            LoadUrlUtils.loadUrl(mHolder.webview, "about:blank");
            mHandler.removeCallbacks(mFinishingTask);
            mHandler.postDelayed(mFinishingTask, 100);
            return;
        }
        showCloseAllWebpageBtn();

        // Swipe takes priority over the close button, and the close button over the back button.
        // The hardware key is the fallback. type goes into the leave context and location goes to
        // the activity.
        String location = "back_gesture";
        String type = "back_gesture";
        if (mIsSwipeRight) {
            location = "back_gesture";
            type = "back_gesture";
        } else {
            if (mIsCloseBtnClicked) {
                type = "close_button";
                location = "close_button";
            } else if (mIsBackBtnClicked) {
                type = "page_back_button";
                location = "page_close_button";
            } else {
                type = "back_key";
                location = "page_close_key";
            }
        }

        // Assumes mLeaveEventContext is non-null here.
        mLeaveEventContext.put("type", type);
        mIsBackBtnClicked=false;

        if (!isFinishing()) {
            getDetailActivity().doOnBackPressed(location);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, 57923, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, 57923, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
            return;
        }
        // This is only flagged here. Activity results arrive before onResume, which shows the
        // dialog and clears the flag.
        if (SpipeHelper.isRepeatBindAccountError(requestCode, resultCode, data)) {
            //在resume的时候再弹出绑定失败对话框
            mPendingShowDlg = true;
            return;
        }

        //评论时登录返回
        if (requestCode == 1003) {
            mDetailHelper.onLoginWhenComment();
            return;
        }

        // The result reaches the chrome client and super only if the share helper and both QQ
        // checks decline it. The chain short-circuits, so earlier handlers win.
        if ((mShareHelper == null || !mShareHelper.onActivityResult(requestCode))
                && !QZone.checkShareToQQResult(requestCode, resultCode, data, mQQListener)
                && !QZone.checkShareResult(requestCode, resultCode, data, mQQListener, true)) {
            if (mChromeClient != null) {
                mChromeClient.onActivityResult(requestCode, resultCode, data);
            }
            super.onActivityResult(requestCode, resultCode, data);
        }

    }


    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57924, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57924, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        if (mHolder != null) {
            // Cancels message 10011, which onPause queues when the activity is not finishing, and
            // then re-enables network loads.
            mHandler.removeMessages(10011);
            //去掉禁止网络加载状态
            mHolder.webview.getSettings().setBlockNetworkLoads(false);

            //Resume时刷新一下
            if (!mFirstResume && mHolder.info_holder != null) {
                mHolder.info_holder.refreshAppAdView();
            }
        }

        // One-time work: the apn notice event and bindItem run only on the first resume. The app
        // ad view refresh above runs only on later resumes.
        if (mFirstResume) {
            mFirstResume = false;

            if (this.mFromApn) {
                JSONObject params = new JSONObject();
                try {
                    params.put("item_id", this.mItemId);
                    params.put("aggr_type", this.mAggrType);
                } catch (Exception ex) {
                }
                MobClickCombiner
                        .onEvent(this.getContext(), "apn", "notice", null, this.mGroupId, 0,
                                params);
            }

            bindItem();
        }

        onNightModeChanged();
        mFontSizePref = mAppData.getFontSizePref();

        if (mDetailLoader != null) {
            mDetailLoader.resume();
        }

        if (mHolder != null) {
            mHolder.commentAdapter.onResume();

            HoneyCombV11Compat.resumeWebView(mHolder.webview);
        }

        Article article = mArticle;
        final long adId = mAdId;

        //记录停留页面时间
        if (isLeavingPage) {
            if (article != null && mHolder != null && mHolder.pageBinded) {
                mStartStayPageTime = System.currentTimeMillis();
                mStayPageIdInfo = new ItemIdInfo(article.mGroupId, article.mItemId, article.mAggrType);
                mStayPageAdId = adId;
            } else {
                mStartStayPageTime = 0;
                mStayPageIdInfo = null;
                mStayPageAdId = 0;
            }
        } else {
            isLeavingPage = true;
        }

        if (article != null) {
            //重新读入文章
            reloadArticle(article);
        }

        if (mPendingShowDlg) {
            SpipeData.showFailBindAccountDlg(getActivity(), true);
        }
        // Cleared whether or not the dialog was shown.
        mPendingShowDlg = false;

        if (mJsObject != null) {
            mJsObject.onResume();
        }
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57925, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57925, new Class[0], Void.TYPE);
            return;
        }
        //停止网页中的音频
        stopWebAudio();
        // Impressions are flushed before the read percentage is computed from them.
        onWebViewImpression();

        final ArticleDetailViewHolder holder = mHolder;
        Article article = mArticle;

        sendReadPctEvent(article);

        if (isLeavingPage) {

            // Stay time is reported only when the article being left has the group recorded at
            // resume. The stay fields are reset in every case.
            if (holder != null &&
                    article != null && holder.pageBinded &&
                    mStayPageIdInfo != null && article.mGroupId == mStayPageIdInfo.mGroupId) {
                checkPageStay();
            }
            mStartStayPageTime = 0;
            mStayPageIdInfo = null;
            mStayPageAdId = 0;

            sendReadPctEvent(article);

            if (mLeaveEventContext != null) {
                // read_pct and page_count are handed to the activity, then the map is cleared so
                // the next leave starts empty.
                mLeaveEventContext.put("read_pct", String.valueOf(getReadPct()));
                mLeaveEventContext.put("page_count", String.valueOf(getPageCount()));
                setLeaveContext(mLeaveEventContext);
                mLeaveEventContext.clear();
            }
        }

        mAppData.trySendUserSettings();

        if (holder != null) {
            holder.commentAdapter.onPause();

            if (holder.info_holder != null) {
                holder.info_holder.onPause();
            }

            //相当于调用webview.pause
            HoneyCombV11Compat.pauseWebView(holder.webview);

            WebViewTweaker.tweakPauseIfFinishing(mContext, holder.webview);


            // When finishing, JavaScript is turned off. Otherwise message 10011 is queued for
            // 120000 ms (two minutes), and onResume cancels it.
            if (isFinishing()) {
                holder.webview.getSettings().setJavaScriptEnabled(false);

            } else {
                mHandler.sendEmptyMessageDelayed(10011, 120000);
            }

        }
        super.onPause();

        if (mJsObject != null) {
            mJsObject.onPause();
        }
    }


    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57926, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57926, new Class[0], Void.TYPE);
            return;
        }
        super.onStop();

        if (mHolder != null && mHolder.commentAdapter != null) {
            mHolder.commentAdapter.onStop();
        }

        if (mDetailLoader != null) {
            mDetailLoader.pause();
        }

        if (mNoNetViewComment != null) {
            mNoNetViewComment.onActivityStop();
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57927, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57927, new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
        // Impressions are packed before the web view is torn down below.
        packAndClearImpression();

        CallbackCenter.removeCallback(BaseAppData.TYPE_ADD_ARTICLE_COMMENT_FROM_UPDATE, mOnCommentAddListener);
        mAppData.removeArticleFromCache(mArticle);

        final ArticleDetailViewHolder holder = mHolder;
        if (holder != null) {

            if (holder.commentAdapter != null) {
                holder.commentAdapter.onDestroy();
            }

            // Ad click and track-url stats are sent only when an article is loaded.
            if (mArticle != null) {
                holder.stat_helper.trySendAdClickStat(getDetailActivity(), mAdId, mLogExtra);
                holder.stat_helper.trySendTrackUrls(getDetailActivity(), mAdId, mLogExtra);
            }
            if (holder.webview != null) {
                // The web view is blanked, cleared and removed from its layout, and then the
                // holder drops its reference.
                holder.webview.loadUrl("about:blank");
                holder.webview.stopLoading();
            }

            WebViewTweaker.clearWebviewOnDestroy(holder.webview);

            if (holder.webview_layout != null) {
                holder.webview_layout.removeAllViews();
            }
            // 置为null，便于GC回收
            holder.webview = null;


        }

        if (mDetailLoader != null) {
            mDetailLoader.stop();
        }

        ImageProvider.removeClient(this);

        if (mJsObject != null) {
            mJsObject.onDestroy();
        }

        if (mHasViewedComment) {
            mAppData.setIsLoginCommentFirst(false);
        }


        // A null token removes every pending message and callback, including mFinishingTask, so
        // none of them fires after destroy.
        mHandler.removeCallbacksAndMessages(null);
        ActivityStackManager.removeActivity(ActivityStackManager.Type.WENDA_ACTIVITY, getActivity());

    }

    void sendReadPctEvent(Article article) {
        if (PatchProxy.isSupport(new Object[]{article}, this, changeQuickRedirect, false, 57928, new Class[]{Article.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{article}, this, changeQuickRedirect, false, 57928, new Class[]{Article.class}, Void.TYPE);
            return;
        }

        // A null article sends nothing.
        if (article == null) {
            return;
        }

        int precentage = 0;
        int screenCount = 0;
        ImpressionInfo info = null;
        // If several entries have index 0, the last one iterated wins.
        for (ImpressionInfo value : mWebImpressionMap.values()) {
            if (value.index == 0) {
                info = value;
            }

            if (Logger.debug()) {
                Logger.v(TAG, "== " + value.index + " " + value.url + " " + value.percentage + " " +
                        value.screencount);
            }
        }

        if (info != null && info.url != null) {
            // Percent and page count come only from the bundled article page or the article's own
            // URL. Any other page reports 0 and 0.
            if (info.url.startsWith("file:///android_asset/article/") || info.url.equals(article.mArticleUrl)) {
                precentage = Math.round(info.percentage * 100);
                screenCount = info.screencount;
            }
        }

        getDetailSrcLabel();

        // The event is sent only when the new app log setting is on.
        if (AppData.inst().getAbSettings().isAppLogNew()) {
            JSONObject extra = null;
            try {
                JSONObject params;
                // mGdExtJson seeds the params. If it is not valid JSON, the exception leaves extra
                // null and the event goes out without extras.
                if (StringUtils.isEmpty(mGdExtJson)) {
                    params = new JSONObject();
                } else {
                    params = new JSONObject(mGdExtJson);
                }
                // ad_id and group_id are added only when the stay started with an ad id above 0.
                if (mStayPageAdId > 0) {
                    params.put("ad_id", mStayPageAdId);
                    params.put("group_id", article.mGroupId);
                }
                params.put("percent", precentage);
                params.put("page_count", screenCount);
                extra = params;
            } catch (Exception e) {

            }

            sendEventV3("read_pct", extra, new ItemIdInfo(article.mGroupId, article.mItemId, article.mAggrType));
        }
    }
}
