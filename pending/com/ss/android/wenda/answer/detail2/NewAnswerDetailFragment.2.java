package com.ss.android.wenda.answer.detail2;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import com.bytedance.common.util.JellyBeanMR1V17Compat;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.SpipeData;
import com.ss.android.account.auth.QZone;
import com.ss.android.account.model.BaseUser;
import com.ss.android.account.model.SpipeUser;
import com.ss.android.account.utils.DebouncingOnClickListener;
import com.ss.android.action.comment.model.CommentItem;
import com.ss.android.article.base.ImageProvider;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.detail.model.ArticleDetail;
import com.ss.android.article.base.feature.detail.model.CommentCell;
import com.ss.android.article.base.feature.detail.presenter.ArticleCommentListener;
import com.ss.android.article.base.feature.detail.presenter.DetailHelper;
import com.ss.android.article.base.feature.detail.presenter.DetailLoader;
import com.ss.android.article.base.feature.detail2.IDetailFragment;
import com.ss.android.article.base.feature.detail2.IWebClientCallback;
import com.ss.android.article.base.feature.detail2.config.ArticleDetailConfig;
import com.ss.android.article.base.feature.detail2.jsbridge.DetailTTAndroidObject;
import com.ss.android.article.base.feature.detail2.v2.ArticleDetailViewHolder;
import com.ss.android.article.base.feature.detail2.widget.IDetailBarPresenter;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.utils.JsonBuilder;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.comment.CommentPostCallback;
import com.ss.android.common.app.AbsFragment;
import com.ss.android.common.callback.CallbackCenter;
import com.ss.android.common.callback.SSCallback;
import com.ss.android.common.util.LoadUrlUtils;
import com.ss.android.image.loader.ILargeImageContext;
import com.ss.android.newmedia.BaseAppData;
import com.ss.android.newmedia.app.ISwipeBackContext;
import com.ss.android.newmedia.helper.BaseTTAndroidObject;
import com.ss.android.ugc.R;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

public class NewAnswerDetailFragment extends AbsFragment implements WeakHandler.IHandler, ImageProvider.ImageClient,
        ArticleCommentListener, DetailHelper.IItemDetailContext, DetailLoader.CallBack, IDetailFragment,
        IWebClientCallback, IDetailBarPresenter, CommentPostCallback, ILargeImageContext,
        ISwipeBackContext, BaseTTAndroidObject.IJsDataProvider {

    /**
     * Every method first asks PatchProxy whether a replacement is registered for its numeric id.
     * If one is, that replacement runs with the same arguments and the body below is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String TAG = NewAnswerDetailFragment.class.getSimpleName();

    final long MIN_STAY_TIME = 3000;
    /**
     * 10 * 60 * 1000 = 600,000, which is ten minutes if read as milliseconds.
     */
    final long INFO_EXPIRE_TIME = 10 * 60 * 1000;

    protected Context mContext; // 上下文
    protected SpipeData mSpipe;
    AppData mAppData;
    private DetailHelper mDetailHelper;


    // ------- 数据字段
    Article mArticle;
    long mAdId;
    ArticleDetail mDetail;
    long mGroupId;
    String mLogExtra;

    boolean isLeavingPage = true;
    // 统计停留时间用，记录开始浏览的时间
    long mStartStayPageTime = 0;

    long mStayPageAdId = 0;

    // ------- 相关变量

    final QZone.IShareListener mQQListener = new QZone.IShareListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onComplete() {
        }

        @Override
        public void onCancel() {
        }

        @Override
        public void onError(int errorCode, String errorMsg, String detailUrl) {
            if (PatchProxy.isSupport(new Object[]{new Integer(errorCode), errorMsg, detailUrl}, this, changeQuickRedirect, false, 58080, new Class[]{Integer.TYPE, String.class, String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(errorCode), errorMsg, detailUrl}, this, changeQuickRedirect, false, 58080, new Class[]{Integer.TYPE, String.class, String.class}, Void.TYPE);
                return;
            }
            String toastMsg = getString(R.string.toast_qq_share_error);
            // The detail URL is appended only when it is non-empty; otherwise the plain error text
            // is shown.
            if (!StringUtils.isEmpty(detailUrl)) {
                toastMsg = toastMsg + ": " + detailUrl;
            }
            UIUtils.displayToast(getDetailActivity(), R.drawable.close_popup_textpage, toastMsg);
        }
    };

    private final WeakHandler mHandler = new WeakHandler(this);

    int mGroupFlags = 0;
    private Map<String, String> mLeaveEventContext = new HashMap<String, String>();

    int mArticleType = -1;
    int mReqId = 0;
    long mSearchResultId = 0;
    boolean mNightMode = false;

    boolean mFirstResume = true;

    protected boolean mIsJumpComment = false; // 是否直接跳转到评论
    protected boolean mShowWriteCommentDialog = false; // 是否直接跳转到发评论
    protected String mDetailSrcLabel = null; // 进入详情页的来源信息
    protected int mStayTt = 1;
    protected String mGdExtJson = null; // 媒体提供方扩展字段

    protected String mApiParams = null; // 获取详情页自定义API扩展的accessor

    protected String mEnterFrom = null; // 统计项
    protected long mTopCommentGroupId = 0;
    protected long mTopCommentId = 0; // 顶部显示评论的ID
    boolean mUsedTopCommentGroupId = false;
    boolean mUsedTopCommentId = false;
    protected boolean mFromApn = false; // 消息推送
    protected boolean mNoHwAcceleration = false;

    protected int mPreviousTaskId = -1;
    protected String mPreviousTaskIntent = null;

    protected WeakReference<Dialog> mContentProgressDlgRef = null;
    private boolean mPendingShowDlg = false;
    ProgressBar mCenterProgressBar; // 页面中央进度条
    private boolean mIsBackBtnClicked = false;
    private boolean mIsCloseBtnClicked = false;
    private boolean mIsSwipeRight = false;
    ViewGroup mRootView;

    boolean mAllowVideo = true; // 是否允许播放视频
    String mWebviewTrackKey = null;

    private ArticleDetailViewHolder mHolder;

    private boolean isDomReady = false;
    private boolean mIsWebLoadFinished; // WebView是否加载完成了

    private long mStartCheckFinishTime;

    private int mJsCommentReqId;

    private int mWebCatalogHeight = 0;
    private boolean mShownPgcLayoutByJsCallback;
    private DetailTTAndroidObject.UgcDetailJsCallback mUgcDetailJsCallback = new DetailTTAndroidObject.UgcDetailJsCallback() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onGetSeriesLinkPosition(int offset) {
            if (PatchProxy.isSupport(new Object[]{offset}, this, changeQuickRedirect, false, 58061, new Class[]{int.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{offset}, this, changeQuickRedirect, false, 58061, new Class[]{int.class}, Void.TYPE);
                return;
            }
            // The offset is scaled the same way as content heights, so the stored catalog height
            // is in view pixels.
            mWebCatalogHeight = (int) (JellyBeanMR1V17Compat.getWebViewScale(mHolder.webview) * offset);
        }

        @Override
        public void showTitleBarPgcLayout(final boolean show) {
            if (PatchProxy.isSupport(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 58062, new Class[]{boolean.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 58062, new Class[]{boolean.class}, Void.TYPE);
                return;
            }
            // The flag is only ever set here, never cleared, so it records whether JS has driven
            // the title-bar layout at least once.
            if (!mShownPgcLayoutByJsCallback) {
                mShownPgcLayoutByJsCallback = true;
            }
            showTitleBarPgcLayoutInternal(show);
        }

        /**
         * WebView 内页变化回调
         */
        @Override
        public void onWebViewContentResize(int height) {
            if (PatchProxy.isSupport(new Object[]{height}, this, changeQuickRedirect, false, 58063, new Class[]{int.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{height}, this, changeQuickRedirect, false, 58063, new Class[]{int.class}, Void.TYPE);
                return;
            }
            // Negative heights are not valid layout sizes and are dropped before any scaling.
            if (height < 0) // 非法布局尺寸
                return;
            // Resizing can be switched off app-wide; when it is, content size reports are ignored.
            if (!mAppData.shouldResizeWebView())
                return;
            if (mHolder != null && mHolder.webview != null) {
                // The page height is in page units and is scaled to view pixels, then capped at
                // the container height. For example, a scale of 2.0 and a height of 600 give 1200;
                // with a 1000 px container, 1000 is used.
                int realHeight = (int) (JellyBeanMR1V17Compat.getWebViewScale(mHolder.webview) * height);
                realHeight = Math.min(realHeight, mHolder.webview_layout.getHeight()); // 不超过高度
                // The WebView only ever grows here. A smaller reported height leaves the current
                // height unchanged and triggers no relayout.
                if (mHolder.webview.getLayoutParams().height < realHeight) {
                    mHolder.webview.getLayoutParams().height = realHeight;
                    mHolder.webview.requestLayout();
                }
            }

        }

        @Override
        public void onUserFollowed(BaseUser user) {
        }

        @Override
        public void requestVideoInfo(String vid, int width, int height, String title) {
        }

        @Override
        public void requestVideoInfo(String videoId, int width, int height, int quality, int playAuth, String user_ip) {
        }

        @Override
        public void tryUseTranscoding(Uri uri) {
        }

        @Override
        public void handleJsComment(String text, String imageListJson, long videoId, int reqId) {
            if (PatchProxy.isSupport(new Object[]{text, imageListJson, videoId, reqId}, this, changeQuickRedirect, false, 58064, new Class[]{String.class, String.class, Long.TYPE, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{text, imageListJson, videoId, reqId}, this, changeQuickRedirect, false, 58064, new Class[]{String.class, String.class, Long.TYPE, Integer.TYPE}, Void.TYPE);
                return;
            }
            if (!isActive()) {
                return;
            }
            ArticleDetailViewHolder viewHolder = mHolder;
            Article article = mArticle;
            // A JS comment request is dropped without feedback if the fragment is inactive, any
            // needed state is missing, or comments are banned for this article.
            if (viewHolder == null || article == null || article.mBanComment || mSpipe == null || mDetailHelper == null) {
                return;
            }
            mJsCommentReqId = reqId;
            mDetailHelper.writeComment(CommentItem.getText4Repost(mSpipe, text, imageListJson), videoId, true, false);
        }

        @Override
        public void handleDislikeClick(int position, String reason) {

        }

        @Override
        public void onDomReady(WebView view) {
            if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 58065, new Class[]{WebView.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 58065, new Class[]{WebView.class}, Void.TYPE);
                return;
            }
            if (Logger.debug()) {
                Logger.d(TAG, "onDomReady");
            }
            // After finishing starts, a late DOM-ready callback must not touch views or run JS.
            if (isFinishing()) {
                return;
            }
            if (view == null || mArticle == null || mHolder == null) {
                return;
            }
            hideProgressBar();
            UIUtils.setViewVisibility(mCenterProgressBar, View.INVISIBLE);
            try {
                JSONObject object = new JSONObject();
                object.put("article_type", mArticle.mArticleType);
                if (!StringUtils.isEmpty(mLogExtra)) {
                    object.put("log_extra", mLogExtra);
                }
            } catch (JSONException ignored) {

            }
            // isDomReady is set only after both progress indicators are hidden, and only when the
            // view, article and holder are all present.
            isDomReady = true;

            JsonBuilder builder;
            // 发布人id
            if (mDetail != null && mDetail.mAnswerUser != null
                    && mDetail.mAnswerUser.mUserId == mSpipe.getUserId()) {
                builder = new JsonBuilder().put("isAuthor", mDetail.mAnswerUser.mUserId == mSpipe.getUserId());
            }

            // 回答与提问信息
            if (mHolder != null && mHolder.info_holder != null && mHolder.info_holder.mInfo != null &&
                    mHolder.info_holder.mInfo.mWendaData != null) {
                String wendaInfo = JSONObject.quote(mHolder.info_holder.mInfo.mWendaData.mWendaDataStr)
                        .replace("%", "\\u0025");
                LoadUrlUtils.loadUrl(mHolder.webview, "javascript:set_info(" + wendaInfo + ")");
            }
        }

        @Override
        public void handleAccountRefresh() {

        }

    };

    private SSCallback mOnCommentAddListener = new SSCallback() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public Object onCallback(Object... params) {
            if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false, 58089, new Class[]{Object[].class}, Object.class)) {
                return PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, false, 58089, new Class[]{Object[].class}, Object.class);
            }
            // params must be laid out as [type, Long groupId, CommentItem]. A null groupId would
            // throw while unboxing. Only comments for the group shown here are forwarded, and the
            // callback always returns null.
            CallbackCenter.TYPE type = (CallbackCenter.TYPE) params[0];
            if (type == BaseAppData.TYPE_ADD_ARTICLE_COMMENT_FROM_UPDATE) {
                long groupId = (Long) params[1];
                CommentItem item = (CommentItem) params[2];
                if (groupId == mGroupId) {
                    onPostSuccess("", item);
                }
            }
            return null;
        }
    };

    String mUserAgent = null;
    int mTransformChoice = -1;

    boolean mHasLocalDataBinded = false;
    private boolean mHasViewedComment = false;
    private ArrayList<CommentCell> mHasShowList = new ArrayList<CommentCell>();

    private final Map<String, ImpressionListHolder> mImpressionListMap = new HashMap<String, ImpressionListHolder>();
    private final Map<String, ImpressionInfo> mWebImpressionMap = new HashMap<String, ImpressionInfo>();

    View.OnClickListener mUserProfileListener = new View.OnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onClick(View v) {
            if (mDetail != null) {
                SpipeUser user = mDetail.mAnswerUser;
            }
        }
    };

    private void showSearchTitleBar() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57900, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57900, new Class[0], Void.TYPE);
            return;
        }
        // When the search title bar is disabled, mShowPgcTitleBar keeps its current value; it is
        // cleared only after the search layout is installed.
        if (!ArticleDetailConfig.isUseSearchTitleBar()) {
            return;
        }
        getDetailActivity().updateSearchLayout(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 58090, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 58090, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // Clicks that arrive while the activity is finishing are ignored, so no search
                // screen opens over a closing page.
                if (isFinishing())
                    return;
                Intent intent = new Intent();
                intent.setClassName(getDetailActivity(), "com.ss.android.article.base.feature.search.SearchActivity");
                intent.putExtra("delay_override_activity_trans", true);
                //标记  从search框起的SearchActivity
                intent.putExtra("from", "detail");
                startActivity(intent);
                // The fade transition is set right after startActivity, because Android applies an
                // overridden pending transition to the launch that came just before it.
                getDetailActivity().superOverridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                getDetailActivity().animateExit();
                MobClickCombiner.onEvent(mContext, "search", "detail_icon_wenda");

            }
        });
        mShowPgcTitleBar = false;
    }

    /**
     * getActivity returns null when the fragment is detached, and the cast fails if the host is
     * not NewAnswerDetailActivity. Callers chain calls on the result without a null check.
     */
    private NewAnswerDetailActivity getDetailActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57901, new Class[0], NewAnswerDetailActivity.class)) {
            return (NewAnswerDetailActivity) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57901, new Class[0], NewAnswerDetailActivity.class);
        }
        return (NewAnswerDetailActivity) getActivity();
    }

    private boolean shouldInterceptBack() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57902, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57902, new Class[0], Boolean.TYPE);
        }
        // Back is held only on API level 19, for a web-type article with no ad id above zero,
        // while the page has not finished loading and the app setting has not disabled delayed
        // finish. All five conditions must hold.
        boolean is = Build.VERSION.SDK_INT == 19 && !mIsWebLoadFinished && isWebType()
                && mAdId <= 0 && !mAppData.getAppSettings().disabledDelayFinish();
        return is;
    }

    private boolean isWebType() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57903, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57903, new Class[0], Boolean.TYPE);
        }
        // A missing article counts as not web type, so shouldInterceptBack does not hold back.
        return mArticle != null && mArticle.isWebType();
    }

    private View findViewById(int id) {
        if (PatchProxy.isSupport(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 57904, new Class[]{Integer.TYPE}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 57904, new Class[]{Integer.TYPE}, View.class);
        }
        // This only works after mRootView has been assigned; before that it throws.
        return mRootView.findViewById(id);
    }

    private boolean mShowPgcTitleBar = true;
    /**
     * This task is posted on mHandler and polls until the page has loaded or the time limit is
     * hit.
     */
    private Runnable mFinishingTask = new Runnable() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 58091, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 58091, new Class[0], Void.TYPE);
                return;
            }
            // Back is let through once the page reports loaded or more than 1500 ms have passed
            // since mStartCheckFinishTime; otherwise the check runs again in 100 ms. For example,
            // if loading never finishes, roughly 15 re-checks happen before the 1500 ms cut-off.
            // Setting mIsWebLoadFinished first makes shouldInterceptBack return false, so
            // doOnBackPressed is not held back a second time.
            if (mIsWebLoadFinished || System.currentTimeMillis() - mStartCheckFinishTime > 1500L) {
                mIsWebLoadFinished = true;
                doOnBackPressed();
            } else { // 未加载完成
                // 继续检查是否加载完成
                mHandler.removeCallbacks(mFinishingTask);
                mHandler.postDelayed(mFinishingTask, 100);
            }
        }
    };
    private boolean mHasSentModeEvent = false;
}
