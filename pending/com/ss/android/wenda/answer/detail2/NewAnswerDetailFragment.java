package com.ss.android.wenda.answer.detail2;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bytedance.article.common.impression.ImpressionGroup;
import com.bytedance.common.utility.collection.WeakHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.SpipeData;
import com.ss.android.account.auth.QZone;
import com.ss.android.action.ItemActionHelper;
import com.ss.android.article.base.ImageProvider;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.app.db.DBHelper;
import com.ss.android.article.base.feature.app.impression.ImpressionListAdapter;
import com.ss.android.article.base.feature.detail.model.ArticleDetail;
import com.ss.android.article.base.feature.detail.model.ArticleInfo;
import com.ss.android.article.base.feature.detail.model.CommentCell;
import com.ss.android.article.base.feature.detail.model.WendaNextPage;
import com.ss.android.article.base.feature.detail.presenter.ArticleCommentListener;
import com.ss.android.article.base.feature.detail.presenter.DetailHelper;
import com.ss.android.article.base.feature.detail.presenter.DetailLoader;
import com.ss.android.article.base.feature.detail.presenter.TabCommentInfo;
import com.ss.android.article.base.feature.detail.view.MyWebChromeClient;
import com.ss.android.article.base.feature.detail.view.MyWebViewClient;
import com.ss.android.article.base.feature.detail2.IDetailFragment;
import com.ss.android.article.base.feature.detail2.IWebClientCallback;
import com.ss.android.article.base.feature.detail2.jsbridge.DetailTTAndroidObject;
import com.ss.android.article.base.feature.detail2.v2.ArticleDetailViewHolder;
import com.ss.android.article.base.feature.detail2.widget.IDetailBarPresenter;
import com.ss.android.article.base.feature.impression.TTImpressionManager;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.share.ArticleShareHelper;
import com.ss.android.article.base.feature.share.WeixinShareHelper;
import com.ss.android.article.base.ui.DiggAnimationView;
import com.ss.android.article.base.ui.NoDataView;
import com.ss.android.comment.CommentPostCallback;
import com.ss.android.common.app.AbsFragment;
import com.ss.android.common.callback.SSCallback;
import com.ss.android.common.dialog.AlertDialog;
import com.ss.android.common.ui.view.FullscreenVideoFrame;
import com.ss.android.common.ui.view.SwipeOverlayFrameLayout;
import com.ss.android.image.AsyncImageView;
import com.ss.android.image.loader.ILargeImageContext;
import com.ss.android.model.ItemIdInfo;
import com.ss.android.newmedia.app.ISwipeBackContext;
import com.ss.android.newmedia.helper.BaseTTAndroidObject;
import com.ss.android.newmedia.helper.ShareHelper;
import com.ss.android.newmedia.model.HttpResponseData;
import com.ss.android.newmedia.util.InfoLRUCache;
import com.ss.android.wenda.ui.NextAnswerView;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Map;
import org.json.JSONObject;

/**
 * Detail fragment for a single answer; it carries state for the web content, comments, sharing,
 * impressions and stay time, and implements the callbacks it is registered for.
 */
public class NewAnswerDetailFragment extends AbsFragment implements WeakHandler.IHandler,
        ImageProvider.ImageClient, ArticleCommentListener, DetailHelper.IItemDetailContext,
        DetailLoader.CallBack, IDetailFragment, IWebClientCallback, IDetailBarPresenter,
        CommentPostCallback, ILargeImageContext, ISwipeBackContext, BaseTTAndroidObject.IJsDataProvider {
    /**
     * Stays null until a redirect is installed; every method guarded by PatchProxy.isSupport then
     * runs its normal body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String BASEURL_PREFIX = "file:///android_asset/article/";
    /**
     * Derived from the class, so the log tag follows a rename of the class.
     */
    public static final String TAG = NewAnswerDetailFragment.class.getSimpleName();
    protected LayoutInflater mInflater;
    MyWebViewClient mWebViewClient;
    MyWebChromeClient mChromeClient;
    DetailTTAndroidObject mJsObject;
    int mTransformChoice;
    AppData mAppData;
    ItemActionHelper mActionHelper;
    Resources mResource;
    int mFontSizePref;
    ProgressBar mProgressBar;
    DiggAnimationView mDiggAnimationView;
    ProgressBar mCenterProgressBar;
    /**
     * Final with no initializer, so every constructor must assign it exactly once.
     */
    final QZone.IShareListener mQQListener;
    float mDensity;
    View mCustomView;
    WebChromeClient.CustomViewCallback mCustomViewCallback;
    FullscreenVideoFrame mCustomViewLayout;
    protected Context mContext;
    Article mArticle;
    ViewGroup mRootView;
    HttpResponseData mWebData;
    boolean mViewSingleId;
    private AnswerDetailLoader mDetailLoader;
    long mGroupId;
    long mItemId;
    int mArticleType;
    int mAggrType;
    String mQuery;
    long mAdId;
    int mReqId;
    long mSearchResultId;
    JSONObject mLogPb;
    int mListType;
    private String mGrowthFrom;
    private LinearLayout info_header_first;
    private int[] mListViewVisibleRange;
    public ArticleShareHelper mArticleShareHelper;

    // ISwipeBackContext
    SwipeOverlayFrameLayout mSwipeOverlay;

    // 日夜间模式
    boolean mNightMode;

    protected boolean mShowWriteCommentDialog;

    /**
     * Final with no initializer; each constructor must set it before the fragment is used.
     */
    final long INFO_EXPIRE_TIME;

    boolean mFirstResume;

    boolean mHasLocalDataBinded;
    String mLogExtra;
    long mFromGid;
    boolean mDisableInfoLayer;
    String mCategoryName;
    String mSource;
    private int mJsCommentReqId;
    ShareHelper mShareHelper;
    private WeixinShareHelper mWeixinShareHelper;

    private DetailHelper mDetailHelper;

    private static final int MSG_HIDE_PROGRESS = 14;

    protected long mTopCommentGroupId;
    protected long mTopCommentId;
    boolean mUsedTopCommentGroupId;
    boolean mUsedTopCommentId;
    // 详情页停留时间
    protected int mStayTt;

    private boolean isDomReady;
    ArticleDetail mDetail;

    DBHelper mDBHelper;

    /**
     * Pairs an adapter with an index so one map entry can track a list's position.
     */
    static class ImpressionListHolder {
        ImpressionListAdapter adapter;
        int index;
    }

    /**
     * Final, so the map instance is fixed at construction; keys are strings, and a repeated key
     * replaces the earlier holder.
     */
    private final Map<String, ImpressionListHolder> mImpressionListMap;
    private final Map<String, ImpressionInfo> mWebImpressionMap;
    ItemIdInfo mStayPageIdInfo;
    long mStayPageAdId;
    long mStartStayPageTime;
    int mGroupFlags;
    boolean isLeavingPage;
    boolean mAllowVideo;
    private static final int PERMISSION_DLG_TYPE_COMMENT = 1;
    private static final int PERMISSION_DLG_TYPE_FAVOR = 2;
    private AlertDialog mPgcUserFollowDlg; // 关注及取消关注用户提示框

    private View.OnClickListener mWendaClickListener;
    /**
     * Per-page scroll impression data, kept in mWebImpressionMap keyed by string.
     */
    private static class ImpressionInfo {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String url;
        public int screencount;
        public float percentage;
        /**
         * Starts at 0 for each new instance.
         */
        public int index = 0;
        public int maxscrollheight;
        @Override
        public String toString() {
            // When changeQuickRedirect is set and supports id 58098, the result comes from
            // accessDispatch and the string below is never built.
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 58098, new Class[0], String.class)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 58098, new Class[0], String.class);
            }
            return "url = " + url + ", screencount = " + screencount
                    + ", precentage = " + percentage + ", maxscrollheight = "
                    + maxscrollheight;
        }

    }
    /**
     * Final with no initializer; assigned once per constructor like INFO_EXPIRE_TIME.
     */
    final long MIN_STAY_TIME;
    protected boolean mIsJumpComment;

    protected String mDetailSrcLabel;
    protected String mGdExtJson;

    protected String mApiParams;

    protected String mEnterFrom;

    protected boolean mFromApn;
    protected boolean mNoHwAcceleration;

    /**
     * The content progress dialog.
     */
    protected WeakReference<Dialog> mContentProgressDlgRef;
    /**
     * 是否有等待中的显示进度对话框的动作
     */
    private boolean mPendingShowDlg;
    String mUserAgent;
    String mDefaultUA;

    protected String mPreviousTaskIntent;
    protected int mPreviousTaskId;

    /**
     * The l suffix makes this a long literal, matching mStartCheckFinishTime.
     */
    private static final long CHECK_FINISH_TIMEOUT = 1500l;
    private long mStartCheckFinishTime;
    private Runnable mFinishingTask;

    private boolean mHasViewedComment;

    private AsyncImageView mPgcUserAvaterIv;

    private TextView mPgcUserNameTv;

    private boolean mIsWebLoadFinished;
    /**
     * Final, so a single handler serves the fragment's whole lifetime; it is assigned in the
     * constructor.
     */
    private final WeakHandler mHandler;
    InfoLRUCache<Long, ArticleInfo> mInfoCache;

    InfoLRUCache<Long, TabCommentInfo> mCommentCache;

    /**
     * Section values are distinct single bits (1, 2, 4) so they can be OR-ed into one mask, e.g.
     * SECTION_HOT | SECTION_RELATED = 5, and tested with &.
     */
    final static int SECTION_HOT = 0x01;

    final static int SECTION_RECENT = 0x01 << 1;

    final static int SECTION_RELATED = 0x01 << 2;

    View.OnClickListener mUserProfileListener;

    /**
     * -1 is kept apart from TC_CHOICE_NO_TRANSFORM (0) so an unset choice never reads as an
     * explicit one.
     */
    private static final int TC_CHOICE_NONE = -1;
    private static final int TC_CHOICE_NO_TRANSFORM = 0;

    private NoDataView mNoNetViewComment;

    private boolean mIsPgcLayoutShown;

    private boolean mIsPgcLayoutReady;

    private boolean mShownPgcLayoutByJsCallback;

    private Map<String, String> mLeaveEventContext;

    private DetailTTAndroidObject.UgcDetailJsCallback mUgcDetailJsCallback;

    private boolean mIsCloseBtnClicked;
    private boolean mIsBackBtnClicked;
    private boolean mIsSwipeRight;
    private boolean mIsClickCommentBtn;
    private boolean mIsCommentOpened;
    private boolean mPendingScrollDownWebView;
    private NextAnswerView mCatalogLayout;
    private WendaNextPage mWendaNextPage;
    private ImpressionListAdapter mImpressionListAdapter;
    private int mWebCatalogHeight;
    private boolean mIsCatalogShown;

    private boolean mShowPgcTitleBar;

    private boolean mIsCommentListAdapterInScreen;
    private boolean mHasRefreshWhenCommentListAdapterInScreen;
    private ArrayList<CommentCell> mHasShowList;
    private String mAdArticleUrl;
    String mAdVideoLandingUrl;

    private TTImpressionManager mImpressionManager;
    private ImpressionGroup mCommentImpressionGroup;

    private ArticleDetailViewHolder mHolder;
    protected SpipeData mSpipe;
    String mWebviewTrackKey;
    private SSCallback mOnCommentAddListener;
    private boolean mHasSentModeEvent;
}
