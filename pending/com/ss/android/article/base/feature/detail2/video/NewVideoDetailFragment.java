package com.ss.android.article.base.feature.detail2.video;
import android.content.Context;
import android.content.res.Resources;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.OverScroller;

import com.bytedance.article.common.comment.CommentFooter;
import com.bytedance.article.common.impression.ImpressionGroup;
import com.bytedance.article.common.recordduration.IRecodCommentDurationView;
import com.bytedance.article.common.recordduration.ScrollDurationRecoder;
import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.frameworks.baselib.network.http.util.TaskInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.SpipeData;
import com.ss.android.action.ItemActionHelper;
import com.ss.android.action.comment.model.CommentItem;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.app.db.DBHelper;
import com.ss.android.article.base.feature.app.image.ImageManager;
import com.ss.android.article.base.feature.app.impression.ImpressionListAdapter;
import com.ss.android.article.base.feature.detail.model.ArticleDetail;
import com.ss.android.article.base.feature.detail.model.ArticleInfo;
import com.ss.android.article.base.feature.detail.model.CommentCell;
import com.ss.android.article.base.feature.detail.presenter.ArticleCommentListener;
import com.ss.android.article.base.feature.detail.presenter.DetailHelper;
import com.ss.android.article.base.feature.detail.presenter.DetailLoader;
import com.ss.android.article.base.feature.detail.presenter.TabCommentInfo;
import com.ss.android.article.base.feature.detail.presenter.TabCommentQueryObj;
import com.ss.android.article.base.feature.detail2.IDetailFavoriteListener;
import com.ss.android.article.base.feature.detail2.IDetailFragment;
import com.ss.android.article.base.feature.detail2.IDetailPageListener;
import com.ss.android.article.base.feature.detail2.comment.NewCommentAdapter;
import com.ss.android.article.base.feature.detail2.video.holder.VideoContentHolder;
import com.ss.android.article.base.feature.detail2.video.holder.VideoDetailViewHolder;
import com.ss.android.article.base.feature.detail2.widget.DetailToolBar;
import com.ss.android.article.base.feature.impression.TTImpressionManager;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.share.ArticleShareHelper;
import com.ss.android.article.base.feature.share.VideoAutoPlayHelperDetail;
import com.ss.android.article.base.feature.video.IVideoController;
import com.ss.android.article.base.feature.video.IVideoControllerContext;
import com.ss.android.article.base.feature.video.IVideoFullscreen;
import com.ss.android.article.base.feature.video.ThirdVideoPartnerData;
import com.ss.android.article.base.ui.DiggAnimationView;
import com.ss.android.article.common.module.IProfileGuideLayout;
import com.ss.android.comment.CommentPostCallback;
import com.ss.android.common.app.AbsFragment;
import com.ss.android.common.callback.SSCallback;
import com.ss.android.common.util.NetworkStatusMonitor;
import com.ss.android.image.AvatarLoader;
import com.ss.android.image.BaseImageManager;
import com.ss.android.image.loader.ImageLoader;
import com.ss.android.image.loader.LargeImageLoader;
import com.ss.android.model.ItemIdInfo;
import com.ss.android.newmedia.app.BrowserFragment;
import com.ss.android.newmedia.app.DateTimeFormat;
import com.ss.android.newmedia.app.ISwipeBackContext;
import com.ss.android.newmedia.app.PopupToast;
import com.ss.android.newmedia.helper.ShareHelper;
import com.ss.android.newmedia.util.InfoLRUCache;
import com.ss.android.polaris.adapter.ArticleAwardHelper;
import com.ss.android.recommend.RecommendData;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Map;
import java.util.Stack;
import org.json.JSONObject;

/**
 * Video detail page. It also serves as the WeakHandler target for its own messages and as the
 * listener for the video controller, comment, toolbar and swipe-back callbacks it implements.
 */
public class NewVideoDetailFragment extends AbsFragment
        implements IRecodCommentDurationView, WeakHandler.IHandler, ArticleCommentListener, DetailHelper.IItemDetailContext,
        DetailLoader.CallBack, IDetailFavoriteListener, IDetailFragment, IDetailPageListener, NewCommentAdapter.ICommentContext,
        IVideoDetailContext, DetailToolBar.IDetailToolBarChildViewClickCallback, IVideoControllerContext,
        CommentPostCallback, ISwipeBackContext {
    /**
     * Robust patch slot shared by all instances. The PatchProxy checks at method entry consult it
     * before running the original body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The section values are distinct bits (1, 2, 4), so they can be OR-ed into one mask without
     * overlap. A new section needs the next free bit, 8.
     */
    static final int SECTION_HOT = 1;
    static final int SECTION_RECENT = 2;
    static final int SECTION_RELATED = 4;
    public static final int SHARE_SOURCE_ARTICLE_DETAIL = 200;
    public static final int EVENT_SOURCE_CLICK = 1;
    public static final int EVENT_SOURCE_PULL = 2;
    public static final int EVENT_SOURCE_CLICK_LIST = 3;
    public static final String TAG = "NewVideoDetailFragment";
    /**
     * Message codes handled through mHandler. They must not collide with any other code this
     * fragment handles.
     */
    private static final int MSG_RELOAD_VIDEO_PAGE = 15;
    private static final int MSG_SWITCH_VIDEO_PLAY_STATUS = 16;
    private static final int PERMISSION_DLG_TYPE_COMMENT = 1;
    private static final int PERMISSION_DLG_TYPE_FAVOR = 2;
    private static final int MIN_VALID_RECOMMEND_COUNT = 3;
    /**
     * Static but not final, so a change applies to every instance in the process, not just this
     * page.
     */
    private static int PAGE_TOP_DISTANCE_THRESHOLD = 10;
    private Article mNextArticle;
    private ArrayList<CommentCell> mHasShowList;
    private boolean mHasSentModeEvent;
    private ArticleDetail mDetail;
    ItemActionHelper mActionHelper;
    private CommentItem mPendingActionItem;
    InfoLRUCache<Long, ArticleInfo> mInfoCache;
    protected int mPreviousTaskId;
    protected String mPreviousTaskIntent;
    protected String mEnterFrom;
    protected String mDetailSrcLabel;
    private ImpressionGroup mCommentImpressionGroup;
    private ImpressionGroup mRecommendImpressionGroup;
    protected LayoutInflater mInflater;
    private VideoDetailViewHolder mHolder;
    private NetworkStatusMonitor networkMonitor;
    /**
     * Final reference. The map object stays the same for the fragment's lifetime, though its
     * entries may change.
     */
    private final Map<String, ImpressionListHolder> mImpressionListMap;
    private CommentFooter.CommentFooterCallBack mFooterCallBack;
    private int mListType;
    protected boolean mShowWriteCommentDialog;
    JSONObject mLogPb;
    JSONObject[] mLogPbQueue;
    private JSONObject logJsonExtra;
    String mLogExtra;
    private Stack<Article> mArticleLastStack;
    private DetailLoader mDetailLoader;
    private DetailHelper mDetailHelper;
    long mFromGid;
    long mGroupId;
    long mItemId;
    int mGroupFlags;
    int mArticleType;
    String mAdVideoLandingUrl;
    private int mMaxVideoHeight;
    private IProfileGuideLayout mProfileGuideLayout;
    private AvatarLoader mUserAvatarLoader;
    private AvatarLoader mAdBannerLoader;
    private int mAdImageWidth;
    private boolean mIsReload;
    DBHelper mDBHelper;
    protected BaseImageManager mImageManager;
    ImageManager mImageMgr;
    ImageLoader mCellImageLoader;
    ImageLoader mCellLargeImageLoader;
    LargeImageLoader mLargeImageLoader;
    int mCellImageWidth;
    int mCellImageHeight;
    int mCellLargeWidth;
    int mCellMaxLargeHeight;
    private TTImpressionManager mImpressionManager;
    protected Context mContext;
    Resources mResource;
    float mDensity;
    int mBgColor;
    int mFontSizePref;
    boolean mNightMode;
    boolean mFirstResume;
    boolean mDisableInfoLayer;
    DateTimeFormat mTimeFormat;
    PopupToast mPopupToast;
    InfoLRUCache<Long, TabCommentInfo> mCommentCache;
    NewCommentAdapter mCommentAdapter;
    private CommentCell replyComment;
    private SSCallback commentDeletedCallback;
    private boolean isFirstLoadComment;
    private long mVideoPlayPosition;
    private ArticleAwardHelper mArticleAwardHelper;
    private ImageLoader mAdImageLoader;
    private boolean mIsAutoRePlay;
    protected long mTopCommentGroupId;
    protected long mTopCommentId;
    protected boolean mIsJumpComment;
    private ScrollDurationRecoder mCommentDurationRecorder;
    private boolean mCanReportUmengForVideo;
    private DetailToolBar mDetailToolbar;
    protected int mStayTt;
    ShareHelper mShareHelper;
    private Animation showAnim;
    private Animation hideAnim;
    private boolean articleInfoLoadComplete;
    private long mToUserID;
    private boolean mWillScrollToTop;
    private RecommendData mRecommendResult;
    private boolean mIsplayFinished;
    private boolean mIsplayError;
    private String mCategoryName;
    private VideoAutoPlayHelperDetail mVideoAutoPlayHelperDetail;
    private boolean mVideoDirectPlayInFeed;
    private int mLastVideoHeight;
    private ThirdVideoPartnerData mThirdVideoPartnerData;
    JSONObject mHttpHeaders;
    private int mVideoWidth;
    protected TaskInfo mTaskInfo;
    AppData mAppData;
    long mRelatedVideoAlbumDialogOpenTime;
    private boolean mHasRefreshWhenCommentListAdapterInScreen;
    private IVideoController mVideoController;
    private String mOriginLabel;
    private int mEventEnterCommentSource;
    /**
     * WeakHandler refers to this fragment only weakly. Queued messages therefore do not keep a
     * closed page alive.
     */
    private final WeakHandler mHandler;
    private View extendWebViewLayout;
    private String mVideoId;
    private int mVideoDetailFrom;
    IVideoFullscreen mVideoFullscreenListener;
    private int mCurrVideoStatus;
    private BrowserFragment webviewFragment;
    private boolean commentForPerson;
    private int[] mListViewVisibleRange;
    private int mVideoSp;
    private OverScroller mScaleScroller;
    /**
     * Pairs the query with a flag, so the query and its flag are always stored and cleared
     * together.
     */
    private Pair<TabCommentQueryObj, Boolean> pendingCommentResponse;
    private long lastClickId;
    private boolean isFullScreen;
    private boolean hasPendingShowToolbarCmd;
    private VideoDetailUserFollowLayout videoDetailUserFollowLayout;
    private View videoFollowDivider;
    private SSCallback mOnSpipeItemStateListener;
    DiggAnimationView mDiggAnimationView;
    private IVideoController.IPlayCompleteListener playCompleteListener;
    int mAggrType;
    private Article mArticle;
    private IVideoController.IShareListener videoShareListener;
    /**
     * Final listeners, set once per instance. Code that registers them with the video controller
     * always hands over the same objects.
     */
    final IVideoController.ICloseListener mVideoCloseListener;
    final VideoContentHolder.VideoContentCallback mVideoContentCallback;
    private SSCallback mOnCommentAddListener;
    private IVideoController.IThirdPartnerListner mThirdPartnerListner;
    public ArticleShareHelper mArticleShareHelper;
    private boolean mPendingShowDlg;
    private int mCurrentListItemCur;
    private int mVideoHeight;
    FrameLayout mTopVideoView;
    private IVideoFullscreen mInternalVideoFullscreenListener;
    private String mGrowthFrom;
    private String mSearchQuery;
    private String mSearchResultId;
    private String mSearchSource;
    private long msgId;
    private int mScreenWidth;
    private int mScreenHeight;
    private int mLastScrollerHeight;
    private boolean mFlagFollow;
    private boolean mFlagRecommend;
    private ScaleVideoCallback scaleVideoCallback;
    private final boolean isVideoDetailIntensifyAuthorEnabled;
    private boolean mIsScrolledToTop;
    boolean mViewSingleId;
    protected boolean mIsHideVideoSubject;
    private boolean mIsShowUserInfo;
    private VideoAlbumFragment videoAlbumFragment;
    private VideoDetailCommentFragment videoDetailCommentFragment;
    ViewGroup mRootView;
    private boolean mIsCommentListAdapterInScreen;
    ItemIdInfo mStayPageIdInfo;
    long mStayPageAdId;
    long mStartStayPageTime;
    /**
     * Final instance fields, so each is assigned exactly once while the fragment is constructed
     * and never changes afterwards.
     */
    final long INFO_EXPIRE_TIME;
    final long MIN_STAY_TIME;
    boolean mIsUgcStyle;
    long mAdId;
    private MotionFrameLayout mVideoHolder;
    private boolean mHasRelatedVideos;
    private boolean mNeedScrollListViewToTop;
    boolean mHasLocalDataBinded;
    private int mMinVideoHeight;
    private boolean mIsOverHeightVideo;
    private boolean isLocalCache;
    private boolean mIsPlayingWhenShowForm;
    private boolean mIsSwipeRight;
    protected String mGdExtJson;
    private int mLastFirstVisibleItemPosition;
    private boolean mIsBackBtnClicked;
    boolean mIsEnterEventSent;
    protected boolean mFromApn;
    private boolean mIsAutoPaused;
    private boolean mSendEnterCommentEvent;
    private boolean mIsOpenAlbumFragment;
    protected SpipeData mSpipe;
    private boolean mHasSetSkipNeedReset;
    boolean isOpenShareStrongTest;
    private VideoWebviewAdHelper mWebviewAdHelper;
    private boolean mPlayerZoomEnabled;
    boolean mUsedTopCommentGroupId;
    boolean mUsedTopCommentId;
    private MotionDirectionHelper.Callback mMotionCallback;
    private UpdateItemClient mUpdateItemClient;
    boolean isEnterByClickComment;
    private boolean isEnterByClickFeedCommentBtn;
    private boolean willSwipeBack;
    private boolean mHasViewedComment;

    /**
     * Static nested class, so it holds no hidden reference to the fragment. The fragment is
     * reached only through the weak reference below, so a callback kept by a longer-lived object
     * does not keep a closed fragment in memory.
     */
    private static final class ScaleVideoCallback implements SSCallback {
        public static ChangeQuickRedirect changeQuickRedirect;

        ScaleVideoCallback(NewVideoDetailFragment videoDetailFragment) {
            this.videoFragment = new WeakReference<>(videoDetailFragment);
        }

        @Override
        public Object onCallback(Object... objects) {
            // Robust hot-patch hook. If a patch in changeQuickRedirect supports method id 37137,
            // its result is returned and the body below never runs. The id and the parameter types
            // must match the patch.
            if (PatchProxy.isSupport(new Object[]{objects}, this, changeQuickRedirect, false, 37137,
                    new Class[]{Object[].class}, Object.class)) {
                return (Object) PatchProxy.accessDispatch(new Object[]{objects}, this, changeQuickRedirect, false, 37137,
                        new Class[]{Object[].class}, Object.class);
            }
            // Read the reference once into a local. A second get() could return null after the
            // check.
            NewVideoDetailFragment videoDetailFragment = videoFragment.get();
            if (videoDetailFragment != null) {
                // The callback's arguments are ignored. Every invocation asks for the same
                // scaled-video state.
                videoDetailFragment.scaleVideo(true);
            }
            // The return value is always null, whether or not the fragment is still alive.
            return null;
        }

        /**
         * Weak on purpose. Once the fragment has been collected, get() returns null and the
         * callback does nothing.
         */
        private WeakReference<NewVideoDetailFragment> videoFragment;
    }

    /**
     * Inner, not static, class. Every holder carries an implicit reference to its fragment, so it
     * must not outlive the page.
     */
    class ImpressionListHolder {

        ImpressionListAdapter adapter;
        /**
         * Kept alongside its adapter, so a lookup in mImpressionListMap yields both in one step.
         */
        int index;
    }

}
