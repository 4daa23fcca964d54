package com.ss.android.article.base.feature.detail2.video;
import com.ss.android.newmedia.app.ChargeLockScreenHelper;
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
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import com.bytedance.article.common.utils.TTUtils;
import com.bytedance.common.utility.StringUtils;
import com.ss.android.article.base.feature.detail2.v2.DetailParams;
import com.ss.android.article.base.feature.detail2.v2.NewDetailActivity;
import com.ss.android.article.base.feature.update.presenter.UpdateItemMgr;
import com.ss.android.article.base.utils.URLUtil;
import com.ss.android.article.common.ShareType;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.common.app.AbsApplication;
import com.ss.android.common.callback.CallbackCenter;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.model.SpipeItem;
import com.ss.android.newmedia.BaseAppData;
import com.ss.android.newmedia.util.AppUtil;
import java.util.HashMap;
import java.util.List;
import org.json.JSONException;
import android.os.Bundle;
import com.bytedance.article.common.helper.AlertDialogHelper;
import com.ss.android.article.base.feature.detail.view.DetailActionListener;
import com.ss.android.article.base.utils.WeakReferenceWrapper;
import com.ss.android.article.common.module.manager.ModuleManager;
import com.ss.android.article.feature.feedback.IMarketFeedbackDialogDepend;
import com.ss.android.article.share.dialog.BaseDialog;
import com.ss.android.article.share.entity.MoreItem;
import com.ss.android.detail.R;
import com.ss.android.messagebus.BusProvider;
import com.ss.android.model.ItemType;
import com.ss.android.night.NightModeManager;
import com.ss.android.theme.ThemeConfig;
import android.support.v4.app.FragmentTransaction;
import com.bytedance.article.common.comment.CommentImpressionHelper;
import com.bytedance.common.utility.UIUtils;
import com.ss.android.article.base.feature.model.RelatedVideoAlbum;
import com.ss.android.article.base.feature.model.UgcUser;
import com.ss.android.article.base.utils.JsonBuilder;
import com.ss.android.calendar.applog.AppLogNewUtils;
import com.ss.android.common.util.ToastUtils;
import android.view.ViewTreeObserver;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import com.bytedance.common.utility.Logger;
import com.ss.android.ad.model.BaseAd;
import com.ss.android.article.base.feature.mine.UgcJsManager;
import com.ss.android.article.base.feature.model.AppAd;
import com.ss.android.article.base.ui.AnimationListenerAdapter;
import com.ss.android.common.taskcenter.ReadReportUtils;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import com.ss.android.article.base.feature.detail.view.MyListViewV9;
import com.ss.android.article.base.feature.detail2.video.holder.UserInfoHolder;
import com.ss.android.article.base.feature.detail2.video.holder.VideoRelatedHolder;
import com.ss.android.article.base.feature.detail2.widget.DetailErrorView;
import com.ss.android.common.app.WebViewTweaker;
import com.ss.android.account.SpipeHelper;
import com.ss.android.article.base.feature.video.IDetailVideoController;
import com.ss.android.article.base.feature.video.IFeedVideoController;
import com.ss.android.article.base.feature.video.IMediaLayout;
import com.ss.android.article.base.utils.BannerUtils;
import com.ss.android.article.common.module.IVideoDepend;
import com.ss.android.common.ad.AdEventModel;
import com.ss.android.common.ad.MobAdClickCombiner;
import com.ss.android.common.util.ToolUtils;
import com.bytedance.article.common.utils.VideoPauseTaskUtils;
import com.bytedance.common.utility.JsonUtils;
import com.ss.android.action.impression.ImpressionHelper;
import com.ss.android.article.base.app.EventConfigHelper;
import com.ss.android.article.base.feature.detail.presenter.ActivityStackManager;
import com.ss.android.article.base.manager.DetailEventManager;
import com.ss.android.article.common.model.DetailDurationModel;
import android.os.Message;
import com.ss.android.article.base.feature.report.model.DialogParamsModelUtils;
import java.util.Iterator;
import android.content.DialogInterface;
import com.ss.android.article.base.feature.app.PermissionDialog;
import com.ss.android.article.base.utils.FeedHelper;
import com.ss.android.common.dialog.AlertDialog;
import com.ss.android.common.module.IDailyRemindDepend;
import android.content.res.Configuration;
import android.view.WindowManager;
import com.ss.android.article.base.feature.detail2.event.FormDialogDismissEvent;
import com.ss.android.article.base.feature.video.IMediaViewLayout;
import com.ss.android.common.ReadGroupRecorder;
import java.util.EnumSet;
import com.ss.android.article.base.feature.app.ArticleItemUtil;
import com.ss.android.article.base.feature.feed.IArticleMainActivity;
import com.ss.android.article.base.feature.main.MainContext;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.article.base.feature.detail.presenter.TabCommentListData;
import com.ss.android.article.base.feature.detail.presenter.TabCommentThread;
import com.ss.android.action.impression.IImpressionRecorder;
import com.ss.android.article.base.feature.detail.model.NewRelatedCreativeAd;
import com.ss.android.article.base.feature.detail2.ad.DetailAdEventDispatcher;
import com.ss.android.article.base.feature.detail2.video.holder.NewRelatedViewHolder;
import com.ss.android.article.base.feature.feed.model.ButtonAd;
import com.ss.android.article.base.feature.model.NewVideoRef;
import com.ss.android.article.base.utils.Tools;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import android.Manifest;
import android.app.Activity;
import com.ss.android.ad.model.AdsAppItem;
import com.ss.android.article.base.feature.app.schema.AdsAppActivity;
import com.ss.android.common.app.permission.PermissionsManager;
import com.ss.android.common.app.permission.PermissionsResultAction;
import com.ss.android.common.download.DownloadManager;
import com.ss.android.common.download.DownloadShortInfo;
import java.net.MalformedURLException;
import java.net.URL;
import com.ss.android.ad.event.BaseAdEventModel;
import com.ss.android.article.base.feature.model.PgcUser;
import com.ss.android.newmedia.activity.browser.BrowserActivity;
import java.text.SimpleDateFormat;
import java.util.Date;
import android.os.SystemClock;
import android.view.animation.AnimationUtils;
import com.ss.android.article.base.feature.detail.view.OnOverScrolledListener;
import com.ss.android.article.common.flow.MobileFlowChangeEvent;
import com.ss.android.messagebus.Subscriber;
import com.bytedance.article.common.helper.ShareSortUtils;
import com.bytedance.article.common.utils.ViewUtils;
import com.ss.android.newmedia.model.HttpResponseData;
import com.bytedance.article.common.helper.ParamsTransHelper;
import com.bytedance.article.common.helper.other.CommentHelper;
import com.bytedance.article.common.model.other.UpdateGroup;
import com.bytedance.article.common.pinterface.other.IUpdateDetailActivity;
import com.bytedance.article.common.ui.richtext.model.RichContent;
import com.bytedance.article.common.ui.richtext.model.RichContentUtils;
import com.bytedance.article.common.ui.richtext.model.RichItem;
import com.bytedance.article.dex.impl.GsonDependManager;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ss.android.action.comment.thread.PostMessageThread;
import com.ss.android.article.base.feature.update.activity.UpdateCommentDialog;
import com.ss.android.article.base.feature.update.model.UpdateActionData;
import com.ss.android.article.base.feature.update.model.UpdateComment;
import com.ss.android.article.base.feature.update.model.UpdateItem;
import com.ss.android.article.base.feature.update.model.UpdateItemRef;

/**
 * Video detail page. It also serves as the WeakHandler target for its own messages and as the
 * listener for the video controller, comment, toolbar and swipe-back callbacks it implements.
 */
public class NewVideoDetailFragment extends AbsFragment
        implements IRecodCommentDurationView, WeakHandler.IHandler, ArticleCommentListener, DetailHelper.IItemDetailContext,
        DetailLoader.CallBack, IDetailFavoriteListener, IDetailFragment, IDetailPageListener, NewCommentAdapter.ICommentContext,
        IVideoDetailContext, DetailToolBar.IDetailToolBarChildViewClickCallback, IVideoControllerContext,
        CommentPostCallback, ISwipeBackContext {
    private boolean isFromChargeLock = ChargeLockScreenHelper.getInstance().isInLockScreenState();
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

    private ArrayList<CommentCell> mHasShowList = new ArrayList<>();
    private boolean mHasSentModeEvent;
    private ArticleDetail mDetail;
    ItemActionHelper mActionHelper;
    private CommentItem mPendingActionItem;
    InfoLRUCache<Long, ArticleInfo> mInfoCache;
    protected int mPreviousTaskId = -1;
    protected String mPreviousTaskIntent;
    protected String mEnterFrom;
    protected String mDetailSrcLabel;
    private ImpressionGroup mCommentImpressionGroup;
    private ImpressionGroup mRecommendImpressionGroup;
    protected LayoutInflater mInflater;
    private VideoDetailViewHolder mHolder;
    private NetworkStatusMonitor networkMonitor;
    private final Map<String, ImpressionListHolder> mImpressionListMap = new HashMap<String, ImpressionListHolder>();
    /**
     * Handles the comment list footer: loading more, explaining folded comments, and opening the
     * full list of folded comments.
     */
    private CommentFooter.CommentFooterCallBack mFooterCallBack = new CommentFooter.CommentFooterCallBack() {
        @Override
        public void loadMore() {
            // Loading more is skipped until the holder and its comment info exist. It uses the tab
            // currently shown.
            if (mHolder != null && mHolder.commentInfo != null)
                loadMoreComment(mHolder.commentInfo.mTabIndex);
        }

        @Override
        public void clickWhyFold() {
            // Without an article, neither the event nor the link is sent.
            if (mArticle == null) {
                return;
            }

            JSONObject params = new JSONObject();
            try {
                params.put("position", "comment_bottom");
                params.put("item_id", mArticle.mItemId);
                MobClickCombiner.onEvent(getActivity(), "fold_comment_reason", "click", mArticle.mGroupId, 0, params);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            AppUtil.startAdsAppActivity(getContext(),
                    "snssdk143://detail?groupid=6390437677456851202" +
                            "&item_id=6390494584190796290");
        }

        @Override
        public void viewAllFoldComment() {
            DetailParams params = getDetailActivity().getDetailParams();
            // Returns without logging or navigating when there are no detail params or no article.
            if (params == null || mArticle == null) {
                return;
            }

            JSONObject object = new JSONObject();
            try {
                object.put("item_id", mArticle.mItemId);
                MobClickCombiner.onEvent(getActivity(), "fold_comment", "click", mArticle.mGroupId, 0, object);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            Intent intent = new Intent();
            intent.setClassName(getContext(), "com.ss.android.article.base.feature.fold_comment.FoldCommentActivity");
            long groupId = 0;
            long itemId = 0;
            int aggrType = 0;
            // Stays null when there is no article or its mZZCommentList is empty, and the extra is
            // then sent as null.
            long[] zzCommentIds = null;

            if (params.mArticle != null) {
                groupId = params.mArticle.mGroupId;
                itemId = params.mArticle.mItemId;
                aggrType = params.mArticle.mAggrType;
                List<CommentItem> list = params.mArticle.mZZCommentList;
                if (list != null && !list.isEmpty()) {
                    int size = list.size();
                    zzCommentIds = new long[size];
                    for (int i = 0; i < size; i++) {
                        zzCommentIds[i] = list.get(i).mId;
                    }
                }
            }

            // A non-positive id or aggregation type from params.mArticle counts as missing and
            // falls back to the DetailParams value.
            if (groupId <= 0) {
                groupId = params.mGroupId;
            }

            if (itemId <= 0) {
                itemId = params.mItemId;
            }

            if (aggrType <= 0) {
                aggrType = params.mAggrType;
            }

            intent.putExtra("group_id", groupId);
            intent.putExtra("item_id", itemId);
            intent.putExtra("aggr_type", aggrType);
            intent.putExtra("zz_comment_ids", zzCommentIds);
            getContext().startActivity(intent);
        }
    };
    private int mListType;
    protected boolean mShowWriteCommentDialog;
    JSONObject mLogPb;
    /**
     * Holds at most two log entries.
     */
    JSONObject[] mLogPbQueue = new JSONObject[2];
    private JSONObject logJsonExtra;
    String mLogExtra;
    private Stack<Article> mArticleLastStack;
    private DetailLoader mDetailLoader;
    private DetailHelper mDetailHelper;
    long mFromGid;
    long mGroupId;
    long mItemId;
    int mGroupFlags;
    int mArticleType = -1;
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
    boolean mFirstResume = true;
    boolean mDisableInfoLayer;
    DateTimeFormat mTimeFormat;
    PopupToast mPopupToast;
    InfoLRUCache<Long, TabCommentInfo> mCommentCache;
    NewCommentAdapter mCommentAdapter;
    private CommentCell replyComment;

    private SSCallback commentDeletedCallback = new SSCallback() {
        @Override
        public Object onCallback(Object... params) {
            // The callback ignores a call unless params[0] is a Long. The comment is removed from
            // this page first, then from UpdateItemMgr.
            if (params == null || params.length <= 0 || !(params[0] instanceof Long)) {
                return null;
            }
            long commentId = (Long) params[0];
            doDeleteCommentFromDetail(commentId);

            Article article = getCurrentItem();
            // Read from the current item, with 0 used when there is none.
            long groupId = article != null ? article.mGroupId : 0L;

            UpdateItemMgr.getInstance(AbsApplication.getInst()).deleteComment(commentId);

            return null;
        }
    };
    private boolean isFirstLoadComment = true;
    private long mVideoPlayPosition;
    private ArticleAwardHelper mArticleAwardHelper;
    private ImageLoader mAdImageLoader;
    private boolean mIsAutoRePlay;
    protected long mTopCommentGroupId;
    protected long mTopCommentId;
    protected boolean mIsJumpComment;

    private ScrollDurationRecoder mCommentDurationRecorder = new ScrollDurationRecoder();
    private boolean mCanReportUmengForVideo;
    private DetailToolBar mDetailToolbar;
    protected int mStayTt = 1;
    ShareHelper mShareHelper;
    private Animation showAnim;
    private Animation hideAnim;
    private boolean articleInfoLoadComplete = true;
    private long mToUserID;
    private boolean mWillScrollToTop;
    private RecommendData mRecommendResult;
    private boolean mIsplayFinished;
    private boolean mIsplayError;
    private String mCategoryName;
    private VideoAutoPlayHelperDetail mVideoAutoPlayHelperDetail;
    private boolean mVideoDirectPlayInFeed;

    private int mLastVideoHeight = Integer.MIN_VALUE;
    private ThirdVideoPartnerData mThirdVideoPartnerData;
    JSONObject mHttpHeaders;
    private int mVideoWidth;
    protected TaskInfo mTaskInfo;
    AppData mAppData;
    long mRelatedVideoAlbumDialogOpenTime;
    private boolean mHasRefreshWhenCommentListAdapterInScreen;
    private IVideoController mVideoController;
    private String mOriginLabel;
    private int mEventEnterCommentSource = 2;
    private final WeakHandler mHandler = new WeakHandler(this);
    private View extendWebViewLayout;
    private String mVideoId;
    private int mVideoDetailFrom;
    IVideoFullscreen mVideoFullscreenListener;
    private int mCurrVideoStatus = -1;
    private BrowserFragment webviewFragment;
    private boolean commentForPerson;

    /**
     * Two slots for the visible range of the list.
     */
    private int[] mListViewVisibleRange = new int[2];
    private int mVideoSp;
    private OverScroller mScaleScroller;
    /**
     * Pairs the query with a flag, so the query and its flag are always stored and cleared
     * together.
     */
    private Pair<TabCommentQueryObj, Boolean> pendingCommentResponse;

    private long lastClickId = -1;
    private boolean isFullScreen;
    private boolean hasPendingShowToolbarCmd;
    private VideoDetailUserFollowLayout videoDetailUserFollowLayout;
    private View videoFollowDivider;

    private SSCallback mOnSpipeItemStateListener = new SSCallback() {
        @Override
        public Object onCallback(Object... params) {
            // params[1] must be a Long and params[2] a UserActionState. A missing or differently
            // typed entry throws here instead of being ignored.
            long groupId = (Long) params[1];
            SpipeItem.UserActionState state = (SpipeItem.UserActionState) params[2];
            // The state is applied only to the article with the same group id, so updates for
            // other items leave this page unchanged.
            if (mArticle != null && mArticle.getGroupId() == groupId && state != null) {
                state.applyNewStateToSpipeItem(mArticle);
                onDiggUpdate();
            }
            return null;
        }
    };
    DiggAnimationView mDiggAnimationView;

    private IVideoController.IPlayCompleteListener playCompleteListener = new VideoPlayCompleteListener(this);
    int mAggrType;
    private Article mArticle;

    private IVideoController.IShareListener videoShareListener = new VideoShareListener(this);

    final IVideoController.ICloseListener mVideoCloseListener = new IVideoController.ICloseListener() {
        @Override
        public void onClose(boolean closeThrowable) {
            // A close that is not throwable, or one arriving while finishing, leaves the page
            // open.
            if (isFinishing() || !closeThrowable) {
                return;
            }
            try {
                JSONObject jo = new JSONObject();
                jo.put("enter_from", getShareSrcLabel());
                MobClickCombiner.onEvent(mContext, "detail", "page_close_button", mGroupId, 0, jo);
            } catch (JSONException e) {

            }
            // The close event is logged before the back action runs, so it is sent even though the
            // page is leaving.
            doOnBackPressed(true);
        }
    };

    final VideoContentHolder.VideoContentCallback mVideoContentCallback = new VideoContentHolder.VideoContentCallback() {
        @Override
        public void onPlayVideo() {
            switchVideoPlayStatus(1, mHolder);
            // Data is loaded on play only if the page was never bound and the network is up.
            // Without network, the next play tries again.
            if (!mHolder.pageBinded && NetworkUtils.isNetworkAvailable(getContext())) {
                loadData();
            }
        }

        @Override
        public DetailParams getDetailParams() {
            // Returns null when the fragment has no detail activity.
            return getDetailActivity() != null ? getDetailActivity().getDetailParams(): null;
        }

        @Override
        public void onBackPressed() {
            try {
                JSONObject jo = new JSONObject();
                jo.put("enter_from", getShareSrcLabel());
                MobClickCombiner.onEvent(mContext, "detail", "page_close_button", mGroupId, 0, jo);
            } catch (JSONException e) {

            }
            doOnBackPressed(true);
        }

        @Override
        public void onPraiseClick(View view) {
            // Clicking does nothing unless the detail has praise data with a non-empty select
            // link.
            if (null == mDetail || mDetail.praise_data == null || StringUtils.isEmpty(mDetail.praise_data.select_link))
                return;

            AppUtil.startAdsAppActivity(getDetailActivity(), mDetail.praise_data.select_link);
        }

        @Override
        public void onThirdPartnerClick() {
            handleThirdPartnerClick(false);
        }

        @Override
        public void onThirdPartnerShowEvent(String eventName, boolean impression) {
            onThirdVideoEvent(eventName, impression);
        }

        @Override
        public void onGetPgcSubscribeStat(boolean subscribed) {
            NewVideoDetailFragment.this.mFlagFollow = true;
        }

        @Override
        public void onPgcSubscribe(boolean subscribe, long toUserID) {
            NewVideoDetailFragment.this.mToUserID = toUserID;
        }

        @Override
        public void onShareClick() {
            shareArticle(true);
        }

        @Override
        public void onDirectShareClick(ShareType.Share share) {
            shareArticleDirect(share, "centre_button_exposed");
        }

        @Override
        public void onAbstractUrlClick(String url) {
            // Empty urls are ignored, and no click event is logged for them.
            if (TextUtils.isEmpty(url)) {
                return;
            }
            final NewDetailActivity context = getDetailActivity();
            MobClickCombiner.onEvent(context, "video", "detail_abstract_click");
            // Only http urls open in the web browser. Any other url is parsed as a uri: one with a
            // keyword goes to search, and everything else goes through startAdsAppActivity.
            if (TTUtils.isHttpUrl(url)) {
                URLUtil.startWebBrowserActivity(context, url, true);
            } else {
                Uri uri = Uri.parse(url);
                try {
                    String keyword = uri.getQueryParameter("keyword");
                    if (!StringUtils.isEmpty(keyword)) {
                        JSONObject params = new JSONObject();
                        try {
                            params.put("click_keyword", keyword);
                        } catch (Exception e) {

                        }
                        MobClickCombiner.onEvent(context, "video", "detail_abstract_click",0,0, params);
                        Intent intent = new Intent();
                        intent.setClassName(context, "com.ss.android.article.base.feature.search.SearchActivity");
                        intent.putExtra("keyword", keyword);
                        intent.putExtra("from", "content");
                        long groupId = 0l;
                        long itemId = 0l;
                        int aggType = 0;
                        // The group, item and aggregation ids stay 0 when there is no current
                        // item.
                        SpipeItem item = getCurrentItem();
                        if (item != null) {
                            groupId = item.mGroupId;
                            itemId = item.mItemId;
                            aggType = item.mAggrType;
                        }
                        intent.putExtra("group_id", groupId);
                        intent.putExtra("item_id", itemId);
                        intent.putExtra("aggr_type", aggType);

                        startActivity(intent);
                    } else {
                        JSONObject params = new JSONObject();
                        try {
                            // Long.valueOf throws when the groupid parameter is absent or not
                            // numeric. The event is then logged without click_groupid.
                            params.put("click_groupid", Long.valueOf(uri.getQueryParameter("groupid")).longValue());
                        } catch (Exception e) {

                        }
                        MobClickCombiner.onEvent(context, "video", "detail_abstract_click",0,0, params);
                        AppUtil.startAdsAppActivity(context, url);
                    }
                } catch (Exception e) {
                }
            }

        }

        @Override
        public void onClickRecommendSwitch(boolean autoPlay) {
        }

        @Override
        public void onPgcAvatarClick() {

        }
    };

    private SSCallback mOnCommentAddListener = new SSCallback() {
        @Override
        public Object onCallback(Object... params) {
            // params[0] must be a CallbackCenter.TYPE; only TYPE_ADD_ARTICLE_COMMENT_FROM_UPDATE
            // is handled. params[1] is unboxed into a long and compared with mGroupId, not
            // mItemId. params[2] is the posted comment, replayed through onPostSuccess with an
            // empty string.
            if ((CallbackCenter.TYPE)params[0] == BaseAppData.TYPE_ADD_ARTICLE_COMMENT_FROM_UPDATE) {
                long itemId = (long)params[1];
                CommentItem item = (CommentItem)params[2];
                if(itemId == mGroupId) {
                    onPostSuccess("", item);
                }
            }

            return null;
        }
    };

    private IVideoController.IThirdPartnerListner mThirdPartnerListner = new IVideoController.IThirdPartnerListner() {
        @Override
        public void onClick() {
            handleThirdPartnerClick(true);
        }

        @Override
        public void onShowEvent(String eventName, boolean impression) {
            onThirdVideoEvent(eventName, impression);
        }
    };
    public ArticleShareHelper mArticleShareHelper;
    private boolean mPendingShowDlg;
    private int mCurrentListItemCur;
    private int mVideoHeight;
    FrameLayout mTopVideoView;

    /**
     * Keeps the activity's slide-back and the toolbar in step with the video's fullscreen state.
     */
    private IVideoFullscreen mInternalVideoFullscreenListener = new IVideoFullscreen() {
        @Override
        public void onFullscreen(boolean fullscreen) {
            // No changes are made after the page begins finishing. Swiping back is disabled while
            // the video is fullscreen.
            if (!isFinishing()) {
                getDetailActivity().setSlideable(!fullscreen);
                // the toolbar follows the fullscreen state only for display type 0
                boolean video_detail = getCurrentDisplayType() == 0;
                if (video_detail) {
                    setToolBarVisibility(!fullscreen);
                    hideToolBarIfNeed();
                }
            }
        }

    };
    private String mGrowthFrom;
    private String mSearchQuery = "";
    private String mSearchResultId = "";
    private String mSearchSource = "";
    private long msgId;
    private int mScreenWidth;
    private int mScreenHeight;
    private int mLastScrollerHeight;
    private boolean mFlagFollow;
    private boolean mFlagRecommend;
    private ScaleVideoCallback scaleVideoCallback;
    private final boolean isVideoDetailIntensifyAuthorEnabled = true;
    private boolean mIsScrolledToTop = true;
    boolean mViewSingleId;
    protected boolean mIsHideVideoSubject;
    private boolean mIsShowUserInfo;
    private VideoAlbumFragment videoAlbumFragment;
    private VideoDetailCommentFragment videoDetailCommentFragment;
    ViewGroup mRootView;
    private boolean mIsCommentListAdapterInScreen = true;
    ItemIdInfo mStayPageIdInfo;
    long mStayPageAdId;
    long mStartStayPageTime;
    /**
     * 1000 * 60 * 10 = 600000 ms, i.e. 10 minutes.
     */
    final long INFO_EXPIRE_TIME = 1000 * 60 * 10;
    /**
     * 3000 ms, i.e. 3 seconds.
     */
    final long MIN_STAY_TIME = 3000;
    boolean mIsUgcStyle;
    long mAdId;
    private MotionFrameLayout mVideoHolder;
    private boolean mHasRelatedVideos;
    private boolean mNeedScrollListViewToTop;
    boolean mHasLocalDataBinded;

    private int mMinVideoHeight = Integer.MIN_VALUE;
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
    boolean isOpenShareStrongTest = AppData.inst().getAbSettings().isVideoDetailShareStrong();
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
                return PatchProxy.accessDispatch(new Object[]{objects}, this, changeQuickRedirect, false, 37137,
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

    public NewVideoDetailFragment() {
    }

    // Resets divider styles: the cell before a non-type-1 cell gets style 1 if it is type 1, the last cell gets style 2.
    public static void adjustCommentCellAttributes(List<CommentCell> list) {
        // If PatchProxy reports a replacement for this method, it runs instead and the body below
        // is skipped. The same guard opens most methods here.
        if (PatchProxy.isSupport(new Object[]{list}, null, changeQuickRedirect, true, 36873, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{list}, null, changeQuickRedirect, true, 36873, new Class[]{List.class}, Void.TYPE);
        } else if (list != null) {
            // A null or empty list is left untouched. A single-cell list ends up with style 2.
            if (list.size() != 0) {
                for(int i = 0; i < list.size(); ++i) {
                    CommentCell cell = list.get(i);
                    cell.dividerStyle = 0;
                    CommentCell otherCell;
                    // Only the cell directly before a non-type-1 cell is marked. That cell was
                    // reset on the previous pass, so style 1 is not overwritten. Example: types
                    // [1, 1, 0] give styles [0, 1, 2].
                    if (cell.cellType != 1 && i > 0) {
                        otherCell = list.get(i - 1);
                        if (otherCell.cellType == 1) {
                            otherCell.dividerStyle = 1;
                        }
                    }

                    // This runs after the style-1 check, so the last cell always ends with 2, even
                    // when it is type 1.
                    if (i == list.size() - 1) {
                        otherCell = list.get(i);
                        otherCell.dividerStyle = 2;
                    }
                }

            }
        }
    }

    @Override
    public void setIsPlayFinished(boolean isPlayFinished) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isPlayFinished ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 36874, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isPlayFinished ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 36874, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else {
            // The flag is always stored. Only a finished playback expands the web ad, and only
            // when the ad helper exists.
            this.mIsplayFinished = isPlayFinished;
            if (isPlayFinished && this.mWebviewAdHelper != null) {
                this.mWebviewAdHelper.expandFullScreen();
            }

        }
    }

    @Override
    public void setIsPlayError(boolean isPlayError) {
        this.mIsplayError = isPlayError;
    }

    @Override
    public void handleEmptyVideoDataContainerOnPlay() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36875, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36875, new Class[0], Void.TYPE);
        } else {
            this.switchVideoPlayStatus(1, this.mHolder);
        }
    }

    NewDetailActivity getDetailActivity() {
        // Returns null when detached. Throws ClassCastException if the host activity is not a
        // NewDetailActivity.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36876, new Class[0], NewDetailActivity.class) ? (NewDetailActivity)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36876, new Class[0], NewDetailActivity.class) : (NewDetailActivity)this.getActivity();
    }

    private View findViewById(int id) {
        // Depends on mRootView, which is set in onCreateView; calling this before then throws
        // NullPointerException.
        return PatchProxy.isSupport(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 36877, new Class[]{Integer.TYPE}, View.class) ? (View)PatchProxy.accessDispatch(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 36877, new Class[]{Integer.TYPE}, View.class) : this.mRootView.findViewById(id);
    }

    private boolean isFinishing() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36878, new Class[0], Boolean.TYPE)) {
            return (Boolean)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36878, new Class[0], Boolean.TYPE);
        } else {
            NewDetailActivity detailActivity = this.getDetailActivity();
            // A detached fragment counts as finishing, so callers stop instead of touching a null
            // activity.
            return detailActivity == null || detailActivity.isFinishing();
        }
    }

    private void showVideoDeleteDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36879, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36879, new Class[0], Void.TYPE);
        } else {
            AlertDialogHelper.showAttentionDialog(this.getActivity(), WeakReferenceWrapper.wrap(new AlertDialogHelper.CallBackListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void confirm() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37129, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37129, new Class[0], Void.TYPE);
                    } else {
                        // Only confirm acts. Cancel and mobEvent are empty.
                        NewVideoDetailFragment.this.handleUgcVideoDeleteActionClick();
                    }
                }

                @Override
                public void cancel() {
                }

                @Override
                public void mobEvent() {
                }
            }), R.string.delete_post_dialog, R.string.tip_delete_update, R.string.label_ok, R.string.label_cancel);
        }
    }

    @Override
    public void addVideoFullListener(IVideoFullscreen listener) {
        // Null is ignored and keeps the earlier listener. A non-null listener replaces it, since
        // only one is held.
        if (listener != null) {
            this.mVideoFullscreenListener = listener;
        }
    }

    private void internalOnCreate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36880, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36880, new Class[0], Void.TYPE);
        } else {
            // Must come first: mAppData is read below for night mode and later by the share menu.
            this.mAppData = AppData.inst();
            // These two registrations run on every onViewCreated, before extractParams() is
            // checked, so they happen even when the activity is then finished.
            CallbackCenter.addCallback(BaseAppData.TYPE_ADD_ARTICLE_COMMENT_FROM_UPDATE, this.mOnCommentAddListener);
            CallbackCenter.addCallback(BaseAppData.TYPE_SPIPE_ITEM_STATE_CHANGED, this.mOnSpipeItemStateListener);
            this.networkMonitor = new NetworkStatusMonitor(this.getContext());
            this.mActionHelper = new ItemActionHelper(this.getContext(), null, null);
            this.mContext = this.getContext();
            // mContext has to be assigned on the line above, or this call throws.
            this.mResource = this.mContext.getResources();
            this.mSpipe = SpipeData.instance();
            this.mNightMode = this.mAppData.isNightModeToggled();
            this.mFirstResume = true;
            this.mDBHelper = DBHelper.getInstance(this.getContext());
            this.mArticleLastStack = new Stack<>();
            this.mVideoAutoPlayHelperDetail = VideoAutoPlayHelperDetail.getInst();
            // On failed extraction the activity finishes and everything below stays unset:
            // mDetailHelper, mDetailLoader, mArticleShareHelper. Code reached later must cope with
            // those being null.
            if (!this.extractParams()) {
                this.getActivity().finish();
            } else {
                this.mDetailHelper = new DetailHelper(this.getDetailActivity(), ItemType.ARTICLE, this.mHandler, this.mActionHelper, "detail");
                Bundle arguments = this.getArguments();
                if (arguments != null) {
                    this.msgId = arguments.getLong("msg_id", 0L);
                }

                // This runs before initArticleAdapter() below. Sticky comments are requested only
                // for a positive msg_id; a missing argument leaves msgId at 0. An adapter that does
                // not exist yet takes the flag when initViewHolder creates it.
                if (this.msgId > 0L && this.mCommentAdapter != null) {
                    this.mCommentAdapter.setNeedShowStickComments(true);
                }

                this.mScreenHeight = this.mResource.getDisplayMetrics().heightPixels;
                // The ternary binds the margins to the portrait branch only. Landscape uses the
                // raw height. Example: 1080x1920 with 30 px margins gives 1020; 1920x1080 gives
                // 1080.
                this.mAdImageWidth = this.mResource.getDisplayMetrics().widthPixels > this.mResource.getDisplayMetrics().heightPixels ? this.mResource.getDisplayMetrics().heightPixels : this.mResource.getDisplayMetrics().widthPixels - this.mResource.getDimensionPixelOffset(R.dimen.detail_image_ad_margin_left) - this.mResource.getDimensionPixelOffset(R.dimen.detail_image_ad_margin_right);
                this.mImpressionManager = new TTImpressionManager();
                this.mCommentImpressionGroup = this.makeCommentImpressionGroup();
                this.mRecommendImpressionGroup = this.makeRecommendImpressionGroup();
                this.init();
                this.initArticleAdapter();
                this.initViewHolder(this.getView());
                this.mDetailLoader = new DetailLoader(this.mCategoryName, "", this.mHttpHeaders, this.mAdId, this, this.mHandler, 64);
                this.mDetailLoader.setArticlePage(1);
                this.mDetailLoader.setUseNewInfoApi(true);
                DetailActionListener actionListener = new DetailActionListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public boolean onMoreActionItemClick(MoreItem item, View view, BaseDialog dialog) {
                        if (PatchProxy.isSupport(new Object[]{item, view, dialog}, this, changeQuickRedirect, false, 37071, new Class[]{MoreItem.class, View.class, BaseDialog.class}, Boolean.TYPE)) {
                            return (Boolean)PatchProxy.accessDispatch(new Object[]{item, view, dialog}, this, changeQuickRedirect, false, 37071, new Class[]{MoreItem.class, View.class, BaseDialog.class}, Boolean.TYPE);
                        } else if (item == null) {
                            return false;
                        } else {
                            boolean handled = false;
                            // Menu ids 1 and 2 refresh the share button with the same id; 3 and 4
                            // both map to 3. Only 13, 14 and 16 report handled; every other id
                            // returns false.
                            switch(item.actionId) {
                            case 1:
                                if (NewVideoDetailFragment.this.getDetailActivity() != null) {
                                    NewVideoDetailFragment.this.getDetailActivity().refreshShareBtn(1);
                                }
                                break;
                            case 2:
                                if (NewVideoDetailFragment.this.getDetailActivity() != null) {
                                    NewVideoDetailFragment.this.getDetailActivity().refreshShareBtn(2);
                                }
                                break;
                            case 3:
                            case 4:
                                if (NewVideoDetailFragment.this.getDetailActivity() != null) {
                                    NewVideoDetailFragment.this.getDetailActivity().refreshShareBtn(3);
                                }
                                break;
                            default:
                                break;
                            case 12:
                                NewVideoDetailFragment.this.onPGCEvent("pgc_button");
                                break;
                            case 13:
                                if (NewVideoDetailFragment.this.mArticle != null) {
                                    // The event name is picked from mUserRepin before
                                    // handleFavorClick() runs, so it names the action taken, not
                                    // the resulting state.
                                    NewVideoDetailFragment.this.onEvent(NewVideoDetailFragment.this.mArticle.mUserRepin ? "unfavorite_button" : "favorite_button", NewVideoDetailFragment.this.mArticle);
                                    NewVideoDetailFragment.this.handleFavorClick();
                                }

                                // Reported as handled even when mArticle is null and nothing
                                // happened.
                                handled = true;
                                break;
                            case 14:
                                boolean nightMode = !NewVideoDetailFragment.this.mAppData.isNightModeToggled();
                                // Order matters: app data, then NightModeManager, then the
                                // broadcast. Listeners of TYPE_NIGHT_MODE_CHANGED see the new
                                // value.
                                NewVideoDetailFragment.this.mAppData.setNightMode(nightMode);
                                NightModeManager.setNightMode(NewVideoDetailFragment.this.mContext, nightMode);
                                CallbackCenter.notifyCallback(ThemeConfig.TYPE_NIGHT_MODE_CHANGED);
                                if (nightMode) {
                                    NewVideoDetailFragment.this.onEvent("click_to_night");
                                } else {
                                    NewVideoDetailFragment.this.onEvent("click_to_day");
                                }

                                // Re-themes the open dialog in place and asks it not to dismiss,
                                // so the user sees the switch at once.
                                if (dialog != null) {
                                    dialog.tryRefreshTheme();
                                    dialog.requestInterruptDissmiss();
                                }

                                handled = true;
                                break;
                            case 15:
                                NewVideoDetailFragment.this.onEvent("display_setting");
                                break;
                            case 16:
                                NewVideoDetailFragment.this.handleReportClick();
                                handled = true;
                            }

                            return handled;
                        }
                    }

                    @Override
                    public void fontAction(int fontSize) {
                        if (PatchProxy.isSupport(new Object[]{new Integer(fontSize)}, this, changeQuickRedirect, false, 37072, new Class[]{Integer.TYPE}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{new Integer(fontSize)}, this, changeQuickRedirect, false, 37072, new Class[]{Integer.TYPE}, Void.TYPE);
                        } else {
                            // The preference changes for any value. Only 0 to 3 are logged: 0 is
                            // middle, 1 small, 2 big, 3 ultra big.
                            NewVideoDetailFragment.this.onFontSizePrefChanged(fontSize);
                            if (fontSize == 0) {
                                NewVideoDetailFragment.this.onEvent("font_middle");
                            } else if (fontSize == 1) {
                                NewVideoDetailFragment.this.onEvent("font_small");
                            } else if (fontSize == 2) {
                                NewVideoDetailFragment.this.onEvent("font_big");
                            } else if (fontSize == 3) {
                                NewVideoDetailFragment.this.onEvent("font_ultra_big");
                            }

                        }
                    }

                    @Override
                    public void brightAction(int change) {
                        if (PatchProxy.isSupport(new Object[]{new Integer(change)}, this, changeQuickRedirect, false, 37073, new Class[]{Integer.TYPE}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{new Integer(change)}, this, changeQuickRedirect, false, 37073, new Class[]{Integer.TYPE}, Void.TYPE);
                        } else {
                            // A change of zero logs nothing.
                            if (change > 0) {
                                NewVideoDetailFragment.this.onEvent("intensity_up");
                            } else if (change < 0) {
                                NewVideoDetailFragment.this.onEvent("intensity_down");
                            }

                        }
                    }
                };
                // Created after actionListener because setCallBack below needs it.
                this.mArticleShareHelper = new ArticleShareHelper(this.getDetailActivity(), this.mActionHelper, this.mDetailHelper, 200);
                if (this.mVideoAutoPlayHelperDetail != null) {
                    // The auto-play helper comes from getInst() and keeps only the latest share
                    // helper, so a newer fragment replaces this one.
                    this.mVideoAutoPlayHelperDetail.setArticleShareHelper(this.mArticleShareHelper);
                }

                this.mArticleShareHelper.setArticleDetail(this.mDetail);
                this.mArticleShareHelper.setForceNoContentShare(true);
                this.mArticleShareHelper.setCallBack(actionListener);
                this.mArticleShareHelper.setExtJson(this.getExtJsonObj());
                this.mArticleShareHelper.setCategoryName(this.mCategoryName);
                this.mArticleShareHelper.setShareSrcLabel(this.getShareSrcLabel());
            }
        }
    }

    private void onRepostEvent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36881, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36881, new Class[0], Void.TYPE);
        } else {
            try {
                JSONObject extJsonObj;
                // The share helper's extra JSON is preferred. Without it, a minimal object with
                // item_id and source is built.
                if (this.mArticleShareHelper != null) {
                    extJsonObj = this.mArticleShareHelper.getExtJsonObj();
                } else {
                    extJsonObj = new JSONObject();
                    extJsonObj.put("item_id", this.mArticle.mItemId);
                    extJsonObj.put("source", this.getDetailSrcLabel());
                }

                MobClickCombiner.onEvent(this.getContext(), "detail_share", "share_weitoutiao", this.mArticle.mGroupId, 0L, extJsonObj);
            } catch (Exception e) {
                // Any exception, including one from a null mArticle, is printed and the event is
                // dropped. The method never throws.
                e.printStackTrace();
            }

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 36882, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View)PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 36882, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        } else {
            // Paired with the removal in onDestroyView, so a recreated view registers once per
            // view.
            CallbackCenter.addCallback(VideoDetailCommentFragment.ACTION_COMMENT_DELETED, this.commentDeletedCallback);
            // The scroll state resets with each new view.
            this.mIsScrolledToTop = true;
            this.mWillScrollToTop = false;
            this.mVideoAutoPlayHelperDetail = VideoAutoPlayHelperDetail.getInst();
            if (this.getActivity() != null && this.getActivity().getWindow() != null) {
                // Set before inflation and only while a window exists; a detached fragment skips
                // it.
                this.getActivity().getWindow().setSoftInputMode(48);
            }

            // mRootView is assigned here, and findViewById() and internalOnCreate() depend on it.
            // The A/B setting picks one of two layouts.
            return this.mRootView = (ViewGroup)inflater.inflate(AppData.inst().getAbSettings().isVideoDetailShowCommodityList() ? R.layout.new_video_detail_fragment : R.layout.video_detail_fragment, container, false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 36883, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 36883, new Class[]{Bundle.class}, Void.TYPE);
        } else {
            super.onCreate(savedInstanceState);
            BusProvider.register(this);
        }
    }

    @Override
    public void onDestroyView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36884, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36884, new Class[0], Void.TYPE);
        } else {
            // Must mirror the registration in onCreateView, or a destroyed view keeps receiving
            // callbacks.
            CallbackCenter.removeCallback(VideoDetailCommentFragment.ACTION_COMMENT_DELETED, this.commentDeletedCallback);
            CallbackCenter.removeCallback(DetailHelper.SCALE_VIDEO_WHEN_DIALOG_SHOW, this.scaleVideoCallback);
            IMarketFeedbackDialogDepend module = ModuleManager.getModule(IMarketFeedbackDialogDepend.class);
            // The feedback module may be absent, so it is checked before its video controller is
            // cleared.
            if (module != null) {
                module.setVideoController(null);
            }

            super.onDestroyView();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 36885, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 36885, new Class[]{View.class, Bundle.class}, Void.TYPE);
        } else {
            super.onViewCreated(view, savedInstanceState);
            // Runs after super and after onCreateView, so getView() inside internalOnCreate() is
            // non-null. It runs again whenever the view is recreated.
            this.internalOnCreate();
        }
    }

    /**
     * Impression group for the comment list. It is keyed by group id, taken from the article when
     * one is loaded.
     */
    private ImpressionGroup makeCommentImpressionGroup() {
        // When PatchProxy reports support, the call is dispatched through it and the body below is
        // skipped. Every method here follows this pattern.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36886, new Class[0], ImpressionGroup.class)) {
            return (ImpressionGroup) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36886, new Class[0], ImpressionGroup.class);
        } else {
            return new ImpressionGroup() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public String getKeyName() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37074, new Class[0], String.class)) {
                        return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37074, new Class[0], String.class);
                    } else {
                        // Falls back to mGroupId until mArticle is set.
                        return String.valueOf(mArticle != null ? mArticle.mGroupId : mGroupId);
                    }
                }

                @Override
                public JSONObject getExtra() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37075, new Class[0], JSONObject.class)) {
                        return (JSONObject) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37075, new Class[0], JSONObject.class);
                    } else if (mArticle != null) {
                        JsonBuilder builder = new JsonBuilder();
                        builder.put("item_id", mArticle.mItemId);
                        builder.put("aggr_type", mArticle.mAggrType);
                        return CommentImpressionHelper.fillArticleCommentExtra(builder.create());
                    } else {
                        // Comment extras are filled even without an article, starting from a null
                        // base.
                        return CommentImpressionHelper.fillArticleCommentExtra(null);
                    }
                }

                @Override
                public int getListType() {
                    // A fixed list type for this group. The recommend group returns 23, which
                    // keeps the two apart.
                    return 2;
                }
            };
        }
    }

    /**
     * Impression group for recommendations, keyed by the target user id.
     */
    private ImpressionGroup makeRecommendImpressionGroup() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36887, new Class[0], ImpressionGroup.class)) {
            return (ImpressionGroup) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36887, new Class[0], ImpressionGroup.class);
        } else {
            return new ImpressionGroup() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public String getKeyName() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37076, new Class[0], String.class)) {
                        return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37076, new Class[0], String.class);
                    } else {
                        // The key is empty when no positive target user id is set.
                        return mToUserID > 0 ? String.valueOf(mToUserID) : "";
                    }
                }

                @Override
                public JSONObject getExtra() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37077, new Class[0], JSONObject.class)) {
                        return (JSONObject) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37077, new Class[0], JSONObject.class);
                    } else if (mArticle != null) {
                        JsonBuilder builder = new JsonBuilder();
                        builder.put("to_uid", mToUserID);
                        builder.put("item_id", mArticle.mItemId);
                        builder.put("aggr_type", mArticle.mAggrType);
                        return builder.create();
                    }
                    // There is no extra without an article, unlike the comment group.
                    return null;
                }

                @Override
                public int getListType() {
                    return 23;
                }
            };
        }
    }

    /**
     * Loads the update item for the tapped comment through UpdateItemMgr. A null item is ignored.
     */
    public void commentForPerson(CommentItem commentItem) {
        if (PatchProxy.isSupport(new Object[]{commentItem}, this, changeQuickRedirect, false, 36888, new Class[]{CommentItem.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{commentItem}, this, changeQuickRedirect, false, 36888, new Class[]{CommentItem.class}, void.class);
            return;
        }
        if (commentItem == null) {
            return;
        }

        long id = commentItem.mId;
        // ignore repeated clicks on the same comment
        if (lastClickId > 0 && lastClickId == id) {
            return;
        } else {
            // This flag is cleared again by showCommentFragment.
            commentForPerson = true;
            lastClickId = id;
            UpdateItemMgr.UpdateParams params = new UpdateItemMgr.UpdateParams();
            params.source = 5;
            params.enterFromPage = 200;
            // The client is created once and reused. The containsClient check stops it from being
            // registered twice with the shared UpdateItemMgr.
            if (mUpdateItemClient == null) {
                mUpdateItemClient = new UpdateItemClient();
            }
            mUpdateItemClient.setCommentItem(this, commentItem);
            if (!UpdateItemMgr.getInstance(AbsApplication.getInst()).containsClient(mUpdateItemClient)) {
                UpdateItemMgr.getInstance(AbsApplication.getInst()).addClient(mUpdateItemClient);
            }
            // The load is asynchronous, so the result reaches the registered client later and not
            // this call.
            UpdateItemMgr.getInstance(AbsApplication.getInst()).loadUpdateItemAsync(id, params);
        }
    }

    public void hideVideoView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36889, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36889, new Class[0], void.class);
            return;
        }
        // INVISIBLE keeps the video view's layout space, so the content below does not shift up.
        UIUtils.setViewVisibility(mTopVideoView, View.INVISIBLE);
    }

    @Override
    public String getCategoryName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36890, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36890, new Class[0], String.class);
        }
        String categoryName = mDetailSrcLabel;
        // A label containing "click_" wins over mListType and has every "click_" removed. For
        // example, "click_headline" gives "headline".
        if (!StringUtils.isEmpty(categoryName) && categoryName.indexOf("click_") >= 0) {
            return categoryName.replace("click_", "");
        } else if (mListType == 1) {
            // List type 1 prefers mCategoryName and falls back to the raw label, which may itself
            // be empty or null.
            return StringUtils.isEmpty(mCategoryName) ? categoryName : mCategoryName;
        } else if (mListType == 3 || StringUtils.equal(categoryName, "click_search")) {
            return "search";
        } else if (mListType == 4 || StringUtils.equal(categoryName, "click_pgc")) {
            return "pgc_list";
        } else if (mListType == 2) {
            return "favorite";
        } else if (StringUtils.equal(categoryName, "click_subject")) {
            return "subject";
        } else {
            // Returns an empty string, never null, when no rule matches.
            return "";
        }
    }

    @Override
    public String getEnterFrom() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36891, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36891, new Class[0], String.class);
        }
        return getNewEnterFrom();
    }

    @Override
    public JSONObject getLogPB() {
        return mLogPb;
    }

    @Override
    public long getProfileUserId() {
        UgcUser ugcUser = null;
        long userId = 0;
        if (mArticle != null) {
            ugcUser = mArticle.mUgcUser;
        }
        // The UGC user id is used only when positive. The result is 0 when neither source has a
        // positive id.
        if (ugcUser != null && ugcUser.user_id > 0) {
            userId = ugcUser.user_id;
        }
        // A positive mediaUserId overrides the UGC user id.
        if (mArticle != null && mArticle.mediaUserId > 0) {
            userId = mArticle.mediaUserId;
        }
        return userId;
    }

    @Override
    public long getGroupId() {
        return mGroupId;
    }

    @Override
    public long getItemId() {
        return mItemId;
    }

    @Override
    public void onWriteCommentLayClicked(boolean showKeyboard) {
        if (PatchProxy.isSupport(new Object[]{showKeyboard ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 36892, new Class[]{Boolean.TYPE}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{showKeyboard ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 36892, new Class[]{Boolean.TYPE}, void.class);
            return;
        }
        // While this fragment is not visible, a loading toast is shown instead of opening the
        // comment input.
        if (isVisible()) {
            handleWriteCommentClicked(showKeyboard);
            // The emoticon event is logged only when showKeyboard is true.
            if (showKeyboard) {
                Bundle bundle = new Bundle();
                bundle.putString("source", "comment");
                bundle.putString("status", "no_keyboard");
                AppLogNewUtils.onEventV3Bundle("emoticon_click", bundle);
            }
        } else {
            ToastUtils.showToast(getContext(), R.string.article_comment_loading);
        }
    }

    @Override
    public void onFavorBtnClicked() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36893, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36893, new Class[0], void.class);
            return;
        }
        getDetailActivity().onFavorBtnClicked();
    }

    @Override
    public void onViewCommentBtnClicked() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36894, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36894, new Class[0], void.class);
            return;
        }
        // The same visibility rule as onWriteCommentLayClicked applies. Hidden fragments show the
        // loading toast.
        if (isVisible()) {
            handleCommentBtnClicked();
        } else {
            ToastUtils.showToast(getActivity(), R.string.article_comment_loading);
        }
    }

    @Override
    public void onRepostBtnClicked() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36895, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36895, new Class[0], void.class);
            return;
        }
        getDetailActivity().onRepostBtnClicked();
    }

    @Override
    public void onShareBtnClicked() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36896, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36896, new Class[0], void.class);
            return;
        }
        getDetailActivity().onShareBtnClicked();
    }

    public void showAlbumFragment(NetworkStatusMonitor networkStatusMonitor, ImageLoader imageLoader, ImageLoader pgcImageLoader, int defaultImageResId, int detailImageResId, int avatarBackgroundResId, int detailPgcDrawableResId, long groupId, RelatedVideoAlbum album) {
        if (PatchProxy.isSupport(new Object[]{networkStatusMonitor, imageLoader, pgcImageLoader, defaultImageResId, detailImageResId, avatarBackgroundResId, detailPgcDrawableResId, groupId, album}, this, changeQuickRedirect, false, 36897, new Class[]{NetworkStatusMonitor.class, ImageLoader.class, ImageLoader.class, int.class, int.class, int.class, int.class, long.class, RelatedVideoAlbum.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{networkStatusMonitor, imageLoader, pgcImageLoader, defaultImageResId, detailImageResId, avatarBackgroundResId, detailPgcDrawableResId, groupId, album}, this, changeQuickRedirect, false, 36897, new Class[]{NetworkStatusMonitor.class, ImageLoader.class, ImageLoader.class, int.class, int.class, int.class, int.class, long.class, RelatedVideoAlbum.class}, void.class);
            return;
        }
        // Only one album fragment exists at a time. Repeated calls do nothing until
        // hideAlbumFragment clears the reference.
        if (videoAlbumFragment != null) {
            return;
        }
        videoAlbumFragment = new VideoAlbumFragment();
        // mArticle must be non-null here. This line runs outside the try, so a null article throws
        // before any state changes.
        videoAlbumFragment.setArgs(networkStatusMonitor, imageLoader, pgcImageLoader, defaultImageResId, detailImageResId, avatarBackgroundResId, detailPgcDrawableResId, mArticle.getGroupId(), groupId, album
        );
        // A failed transaction is only printed. The state below is still set, so the album counts
        // as open either way.
        try {
            scaleVideo(false);
            CallbackCenter.notifyCallback(IVideoController.STOP_END_COVER);
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            ft.setCustomAnimations(R.anim.slide_show, R.anim.slide_hide);
            // replace swaps out whatever child currently sits in content_layout, including a
            // comment fragment. commitAllowingStateLoss lets this run after state has been saved.
            ft.replace(R.id.content_layout, videoAlbumFragment).commitAllowingStateLoss();
            // The toolbar is hidden only if it was visible. The flag records that it has to be
            // restored on hide.
            if (UIUtils.isViewVisible(mDetailToolbar)) {
                hasPendingShowToolbarCmd = true;
                setToolBarVisibility(false);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        // mVideoAutoPlayHelperDetail and mVideoController are used without null checks, so both
        // must be set before this call.
        mVideoAutoPlayHelperDetail.setRelatedVideoAlbumDialogOpenStatus(true, mVideoController);
        // The open time is read by hideAlbumFragment to compute how long the album stayed open.
        mRelatedVideoAlbumDialogOpenTime = System.currentTimeMillis();
        mIsOpenAlbumFragment = true;
        mVideoController.setIsShowNext(true);
    }

    public void setToolBarVisibility(boolean show) {
        if (PatchProxy.isSupport(new Object[]{show ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 36898, new Class[]{Boolean.TYPE}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{show ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 36898, new Class[]{Boolean.TYPE}, void.class);
            return;
        }
        // GONE frees the toolbar's space, unlike hideVideoView.
        UIUtils.setViewVisibility(mDetailToolbar, show ? View.VISIBLE : View.GONE);
    }

    public void hideAlbumFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36899, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36899, new Class[0], void.class);
            return;
        }
        if (videoAlbumFragment == null) {
            return;
        }
        try {
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            ft.setCustomAnimations(R.anim.slide_show, R.anim.slide_hide);
            ft.remove(videoAlbumFragment).commitAllowingStateLoss();
            // The toolbar comes back only if a show call hid it. The album and comment overlays
            // share this flag.
            if (hasPendingShowToolbarCmd) {
                hasPendingShowToolbarCmd = false;
                setToolBarVisibility(true);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        // The reference is cleared even if the removal threw, so showAlbumFragment can run again.
        videoAlbumFragment = null;
        long duration = 0;
        // If the open time was never set, the logged duration is 0. Resetting it keeps a second
        // hide from counting again. For example, opened at 1000 ms and hidden at 4500 ms gives
        // 3500.
        if (mRelatedVideoAlbumDialogOpenTime != 0) {
            duration = System.currentTimeMillis() - mRelatedVideoAlbumDialogOpenTime;
            mRelatedVideoAlbumDialogOpenTime = 0;
        }
        MobClickCombiner.onEvent(mContext, "stay_category", "video_album", duration, 0L);
        mVideoAutoPlayHelperDetail.stopAutoPlayToShowEndCover(mVideoController);
        mIsOpenAlbumFragment = false;
        // With no related videos, the show-next flag is left as it is.
        if (mHasRelatedVideos) {
            mVideoController.setIsShowNext(true);
        }
    }

    public void showCommentFragment(VideoDetailCommentFragment fragment) {
        if (PatchProxy.isSupport(new Object[]{fragment}, this, changeQuickRedirect, false, 36900, new Class[]{VideoDetailCommentFragment.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{fragment}, this, changeQuickRedirect, false, 36900, new Class[]{VideoDetailCommentFragment.class}, void.class);
            return;
        }
        // A null fragment, or one already being shown, makes this a no-op.
        if (fragment == null || videoDetailCommentFragment != null) {
            return;
        }
        commentForPerson = false;
        try {
            scaleVideo(false);

            JSONObject object = new JSONObject();
            try {
                object.put("action_type", "comment_float");
            } catch (Exception e) {
            }

            // The reduction event is logged only when the container height differs from
            // mMinVideoHeight and the article is loaded. Here mVideoController is null-checked,
            // unlike in showAlbumFragment.
            if (mVideoController != null && mVideoController.getContainerHeight() != mMinVideoHeight && mArticle != null) {
                MobClickCombiner.onEvent(mContext, "video_player", "reduction", mArticle.mGroupId, 0L, object);
            }
            CallbackCenter.notifyCallback(IVideoController.STOP_END_COVER);
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            ft.setCustomAnimations(R.anim.slide_show, R.anim.slide_hide);
            ft.replace(R.id.content_layout, fragment).commitAllowingStateLoss();
            if (UIUtils.isViewVisible(mDetailToolbar)) {
                hasPendingShowToolbarCmd = true;
                setToolBarVisibility(false);
            }
            // Comment reading time is paused while the overlay covers the page.
            // hideCommentFragmentRightNow resumes it.
            if (mCommentDurationRecorder != null)
                mCommentDurationRecorder.pause(true);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        // The reference is stored even if the transaction threw, so later show calls treat it as
        // shown.
        videoDetailCommentFragment = fragment;
    }

    public void hideCommentFragmentRightNow(VideoDetailCommentFragment fragment) {
        if (PatchProxy.isSupport(new Object[]{fragment}, this, changeQuickRedirect, false, 36901, new Class[]{VideoDetailCommentFragment.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{fragment}, this, changeQuickRedirect, false, 36901, new Class[]{VideoDetailCommentFragment.class}, void.class);
            return;
        }
        // The guard checks the stored field but removes the passed fragment. A null argument still
        // restores the toolbar and clears the field.
        if (videoDetailCommentFragment == null) {
            return;
        }
        try {
            if (fragment != null) {
                // There are no custom animations here, unlike the album removal.
                getChildFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
            }
            if (hasPendingShowToolbarCmd) {
                hasPendingShowToolbarCmd = false;
                setToolBarVisibility(true);
            }
            if (mCommentDurationRecorder != null)
                mCommentDurationRecorder.resume();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        videoDetailCommentFragment = null;
    }


    /**
     * Closes a comment panel and undoes what opening it changed. It acts only while a comment
     * fragment is tracked. A null current skips the removal but still runs the rest and clears the
     * tracked fragment.
     */
    public void hideCommentFragment(VideoDetailCommentFragment current) {
        // When a patch is registered in changeQuickRedirect, it replaces this method body and the
        // code below is skipped. Every method here starts with the same guard.
        if (PatchProxy.isSupport(new Object[]{current}, this, changeQuickRedirect, false, 36902, new Class[]{VideoDetailCommentFragment.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{current}, this, changeQuickRedirect, false, 36902, new Class[]{VideoDetailCommentFragment.class}, Void.TYPE);
            return;
        }
        if (videoDetailCommentFragment != null) {
            try {
                if (current != null) {
                    FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                    ft.setCustomAnimations(R.anim.slide_show, R.anim.slide_hide);
                    // commitAllowingStateLoss does not throw after the host state is saved. The
                    // removal can then be lost on restore.
                    ft.remove(current).commitAllowingStateLoss();
                    CallbackCenter.notifyCallback(IVideoController.RESHOW_END_COVER);
                }
                // This flag is set only when hideToolBarIfNeed actually hid a visible toolbar. It
                // is shared by every overlay that hides the toolbar, so the first one to close
                // restores it, and clearing it first makes that happen once.
                if (hasPendingShowToolbarCmd) {
                    hasPendingShowToolbarCmd = false;
                    setToolBarVisibility(true);
                }
                if (mCommentDurationRecorder != null) {
                    mCommentDurationRecorder.resume();
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            // This sits outside the try, so a failed transaction still leaves no comment fragment
            // tracked.
            videoDetailCommentFragment = null;
        }
    }

    /**
     * Shows the bottom web overlay for an extend link. The layout is inflated once and reused. Its
     * title and close handler are bound only on that first inflation, so they keep the link from
     * the first call.
     */
    private void showWebExtendView(final ArticleInfo.VideoExtendLink videoExtendLink) {
        if (PatchProxy.isSupport(new Object[]{videoExtendLink}, this, changeQuickRedirect, false, 36903, new Class[]{ArticleInfo.VideoExtendLink.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{videoExtendLink}, this, changeQuickRedirect, false, 36903, new Class[]{ArticleInfo.VideoExtendLink.class}, Void.TYPE);
            return;
        }
        if (extendWebViewLayout == null) {
            // Inflating against contentLayout without attaching gives the root MarginLayoutParams.
            // positionExtendWebView casts to that type.
            extendWebViewLayout = LayoutInflater.from(getContext()).inflate(R.layout.video_detail_web_extend, mHolder.contentLayout, false);
            mHolder.contentLayout.addView(extendWebViewLayout);
            TextView title = (TextView) extendWebViewLayout.findViewById(R.id.video_detail_web_extend_title);
            ImageView close = (ImageView) extendWebViewLayout.findViewById(R.id.video_detail_web_extend_close);
            title.setText(videoExtendLink.wapTitle);
            close.setOnClickListener(new View.OnClickListener() {

                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View view) {
                    if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 37078, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 37078, new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    hideWebExtendView(true);
                    sendExtendWebViewLog("close", videoExtendLink.id);
                }
            });
        }
        // The browser fragment is dropped whenever the overlay is hidden. So each show after a
        // hide builds a new one with the current link's URL.
        if (webviewFragment == null) {
            webviewFragment = new BrowserFragment();
            webviewFragment.setAllowShowCustomView(false);
            Bundle arguments = new Bundle();
            arguments.putString("bundle_download_app_log_extra", mLogExtra);
            arguments.putLong("ad_id", videoExtendLink.id);
            arguments.putString("bundle_url", videoExtendLink.url);
            arguments.putBoolean("show_toolbar", false);
            arguments.putBoolean("bundle_user_webview_title", false);
            arguments.putBoolean("bundle_show_load_anim", false);
            tryAddAppAdParams(arguments);
            webviewFragment.setArguments(arguments);
            try {
                getChildFragmentManager().beginTransaction().replace(R.id.video_detail_web_extend_webview_container, webviewFragment).commitAllowingStateLoss();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        extendWebViewLayout.setTag(videoExtendLink);
        extendWebViewLayout.setVisibility(View.VISIBLE);
        // This must come after setVisibility. hideToolBarIfNeed reads the overlay's visibility to
        // decide whether to hide the toolbar.
        hideToolBarIfNeed();
        if (showAnim == null) {
            // Slides up from one own height below its place (Y offset 1f to 0f of its height) over
            // 300 ms.
            showAnim = new TranslateAnimation(Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
            showAnim.setDuration(300);
        }
        extendWebViewLayout.startAnimation(showAnim);
        positionExtendWebView();
        sendExtendWebViewLog("detail_show", videoExtendLink.id);
    }

    /**
     * Adds ad extras to a browser bundle, only when the article carries a button ad. The source
     * falls back to the article source when the ad has no app name.
     */
    public void tryAddAppAdParams(Bundle arguments) {
        if (PatchProxy.isSupport(new Object[]{arguments}, this, changeQuickRedirect, false, 36904, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{arguments}, this, changeQuickRedirect, false, 36904, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        if (mArticle != null && mArticle.mBaseBtnAd != null) {
            BaseAd baseAd = mArticle.mBaseBtnAd;
            String source = TextUtils.isEmpty(baseAd.mAppName) ? mArticle.mSource : baseAd.mAppName;
            arguments.putString("bundle_source", source);
            // Type 1 is treated as a download ad. The cast below requires every type 1 ad to be an
            // AppAd, otherwise it throws ClassCastException.
            if (baseAd.mType == 1) {
                arguments.putBoolean("bundle_is_from_app_ad", true);
                arguments.putString("bundle_app_ad_event", "detail_download_ad");

                arguments.putString("bundle_download_url", baseAd.mDownloadUrl);
                arguments.putString("bundle_download_app_name", baseAd.mAppName);
                arguments.putString("package_name", baseAd.mPackage);
                arguments.putString("bundle_download_app_extra", String.valueOf(baseAd.mId));
                arguments.putInt("bundle_link_mode", ((AppAd)baseAd).mLinkMode);
                arguments.putString("bundle_deeplink_open_url", baseAd.mOpenUrl);
                arguments.putString("bundle_deeplink_web_url", baseAd.mWebUrl);
                arguments.putString("title", baseAd.mWebTitle);
                arguments.putString("bundle_deeplink_web_title", baseAd.mWebTitle);
            }
        }
    }

    /**
     * Hides the toolbar when any overlay is open (extend web view, comments, full screen or album)
     * and the toolbar is currently visible. Callers must update that overlay state before calling.
     * The pending flag tells the closing overlay to show the toolbar again.
     */
    private void hideToolBarIfNeed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36905, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36905, new Class[0], Void.TYPE);
            return;
        }
        if ((extendWebViewLayout != null && extendWebViewLayout.getVisibility() == View.VISIBLE ||
                videoDetailCommentFragment != null ||
                isFullScreen || videoAlbumFragment != null) && UIUtils.isViewVisible(mDetailToolbar)) {
            hasPendingShowToolbarCmd = true;
            setToolBarVisibility(false);
        }
    }

    /**
     * Sends a landing page event for the extend overlay. The group id is 0 when there is no
     * article. If building the JSON fails, the event is still sent with whatever fields were
     * already put.
     */
    private void sendExtendWebViewLog(String tag, long adId) {
        if (PatchProxy.isSupport(new Object[]{tag, new Long(adId)}, this, changeQuickRedirect, false, 36906, new Class[]{String.class, long.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag, new Long(adId)}, this, changeQuickRedirect, false, 36906, new Class[]{String.class, long.class}, Void.TYPE);
            return;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("is_ad_event", "1");
            if (!TextUtils.isEmpty(mLogExtra)) {
                json.put("log_extra", mLogExtra);
            }
        } catch (JSONException e1) {
        }
        MobClickCombiner.onEvent(getContext(), "detail_landingpage", tag, adId, mArticle != null ? mArticle.mGroupId : 0, json);
    }

    /**
     * Puts the overlay's top margin at the height of the ad button area, so the overlay starts
     * right below it. Without that holder the margin is left as it is.
     */
    private void positionExtendWebView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36907, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36907, new Class[0], Void.TYPE);
            return;
        }
        if (mHolder.videoContentHolder.mAdVideoInfoHolder != null && mHolder.videoContentHolder.mAdVideoInfoHolder.detail_btn_ad_root != null) {
            final View anchorView = mHolder.videoContentHolder.mAdVideoInfoHolder.detail_btn_ad_root;
            // Comparing first avoids needless setLayoutParams. It requests a new layout, which
            // would fire the global layout listener again.
            if (anchorView.getHeight() != ((ViewGroup.MarginLayoutParams)extendWebViewLayout.getLayoutParams()).topMargin) {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)extendWebViewLayout.getLayoutParams();
                params.topMargin = anchorView.getHeight();
                extendWebViewLayout.setLayoutParams(params);
            }
            // Keeps the margin in step when the anchor's height changes after later layout passes.
            anchorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                public static ChangeQuickRedirect changeQuickRedirect;
                @Override
                public void onGlobalLayout() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37079, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37079, new Class[0], Void.TYPE);
                        return;
                    }
                    if (anchorView.getHeight() != ((ViewGroup.MarginLayoutParams)extendWebViewLayout.getLayoutParams()).topMargin) {
                        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)extendWebViewLayout.getLayoutParams();
                        params.topMargin = anchorView.getHeight();
                        extendWebViewLayout.setLayoutParams(params);
                    }

                }
            });
        }

    }

    /**
     * Hides the extend overlay. It does nothing unless the overlay is visible. With animation,
     * removing the browser fragment and restoring the toolbar wait for the animation to end;
     * without it, both happen at once.
     */
    private void hideWebExtendView(boolean needAnim) {

        if (PatchProxy.isSupport(new Object[]{new Byte(needAnim ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 36908, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(needAnim ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 36908, new Class[]{boolean.class}, Void.TYPE);
            return;
        }
        if (extendWebViewLayout != null && extendWebViewLayout.getVisibility() == View.VISIBLE) {
            extendWebViewLayout.setVisibility(View.GONE);
            if (needAnim) {
                // The animation and its listener are built once and reused. The listener reads the
                // fields when the animation ends, not when it was created.
                if (hideAnim == null) {
                    // Slides down from its place to one own height below over 300 ms.
                    hideAnim = new TranslateAnimation(Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f);
                    hideAnim.setDuration(300);
                    hideAnim.setAnimationListener(new AnimationListenerAdapter() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 37080, new Class[]{Animation.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 37080, new Class[]{Animation.class}, Void.TYPE);
                                return;
                            }
                            super.onAnimationEnd(animation);
                            if (webviewFragment != null) {
                                try {
                                    getChildFragmentManager().beginTransaction().remove(webviewFragment).commitAllowingStateLoss();
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                }
                                webviewFragment = null;
                            }
                            if (hasPendingShowToolbarCmd) {
                                hasPendingShowToolbarCmd = false;
                                setToolBarVisibility(true);
                            }
                        }
                    });
                }
                extendWebViewLayout.startAnimation(hideAnim);
            } else {
                if (webviewFragment != null) {
                    try {
                        getChildFragmentManager().beginTransaction().remove(webviewFragment).commitAllowingStateLoss();
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    webviewFragment = null;
                }
                if (hasPendingShowToolbarCmd) {
                    hasPendingShowToolbarCmd = false;
                    setToolBarVisibility(true);
                }
            }
        }

    }

    /**
     * Fills the fragment state from its arguments and the detail activity. Returns false when
     * there are no arguments or no article, and true once every field is set. The auto play helper
     * gets the article before the null check, so it is updated even when the article is null.
     */
    boolean extractParams() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36909, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36909, new Class[0], Boolean.TYPE);
        }
        Bundle bundle = getArguments();
        if (bundle == null) {
            return false;
        }
        setArticle(getDetailActivity().getArticle());

        if (getDetailActivity() != null) {
            DetailParams params = getDetailActivity().getDetailParams();
            if (params != null && !TextUtils.isEmpty(params.mLogPbStr)) {
                try {
                    addLogpbToQueue(new JSONObject((params).mLogPbStr));
                } catch (JSONException e) {
                    e.printStackTrace();
                    Logger.e("NewVideoDetailFragment", e.getMessage());
                }
            }
        }

        mVideoAutoPlayHelperDetail.setCurrentArticle(mArticle, mVideoDetailFrom);
        mVideoAutoPlayHelperDetail.setIsCurrentArticleFromDetailAutoPlay(false);
        if (mArticle == null) {
            return false;
        }

        // The stack is seeded with the activity's article only while it is empty. That first
        // article stays at the bottom.
        if (mArticleLastStack == null) {
            mArticleLastStack = new Stack<>();
        }
        if (mArticleLastStack.isEmpty()) {
            mArticleLastStack.push(getDetailActivity().getArticle());
        }

        // A matching group id is consumed once: it is reset to 0, so only this entry counts as
        // coming from the feed comment button.
        if (mArticle.getGroupId() == UgcJsManager.instance().getGroupId()
                ) {
            isEnterByClickFeedCommentBtn = true;
            UgcJsManager.instance().setGroupId(0);
        }

        mDetail = getDetailActivity().getArticleDetail();

        mFromApn = bundle.getBoolean("from_notification", false);

        mGdExtJson = bundle.getString("gd_ext_json");
        mCategoryName = bundle.getString("category");

        mEnterFrom = bundle.getString("enter_from");
        isEnterByClickComment = bundle.getBoolean("view_comments", false);
        mIsJumpComment = bundle.getBoolean("is_jump_comment", false);
        mShowWriteCommentDialog = bundle.getBoolean("show_write_comment_dialog", false);
        mGrowthFrom = bundle.getString("growth_from");
        // An explicit detail_source wins. Entry from a notification falls back to click_apn.
        // Otherwise the previous label is kept. mOriginLabel keeps a copy of the label that was
        // chosen.
        if (bundle.containsKey("detail_source")) {
            mDetailSrcLabel = bundle.getString("detail_source");
        } else if (mFromApn) {
            mDetailSrcLabel = "click_apn";
        }
        mOriginLabel = mDetailSrcLabel;

        // The previous task fields are read only when stay_tt is present and equals 0.
        if (bundle.containsKey("stay_tt")) {
            mStayTt = bundle.getInt("stay_tt");
            if (mStayTt == 0) {
                mPreviousTaskId = bundle.getInt("previous_task_id");
                mPreviousTaskIntent = bundle.getString("previous_task_intent");
            }
        }
        mIsUgcStyle = bundle.getBoolean("is_ugc_style");

        mViewSingleId = bundle.getBoolean("view_single_id", false);
        mGroupId = mArticle.mGroupId;
        mItemId = mArticle.mItemId;
        mAggrType = mArticle.mAggrType;
        // The search fields default to empty strings, never null.
        mSearchQuery = bundle.getString("query", "");
        mSearchResultId = bundle.getString("search_result_id", "");
        mSearchSource = bundle.getString("source", "");
        try {
            // A missing log_pb gives "". new JSONObject("") throws, so mLogPb becomes null both
            // when the key is absent and when the value is malformed.
            String logPb = bundle.getString("log_pb", "");
            mLogPb = new JSONObject(logPb);
        } catch (Exception e) {
            mLogPb = null;
        }

        mGroupFlags = mArticle.mGroupFlags;
        mArticleType = mArticle.mArticleType;

        mAdId = bundle.getLong("ad_id", 0L);
        mLogExtra = bundle.getString("bundle_download_app_extra");

        // A single id entry reads only from_gid. The list type, the comment adapter's ad id and
        // the top comment target are left unchanged.
        if (mViewSingleId) {
            mFromGid = bundle.getLong("from_gid", 0);
        } else {
            mListType = bundle.getInt("list_type", 0);
            if (mHolder != null && mHolder.commentAdapter != null) {
                mHolder.commentAdapter.mAdId = mAdId;
            }
            if (isEnterByClickComment && mArticle != null) {
                mTopCommentGroupId = mArticle.mGroupId;
                if (mArticle.mComment != null) {
                    mTopCommentId = mArticle.mComment.mId;
                }
            }
        }
        // For example, list_type 1 without jump_comment gives false. Any list type of 0 or below,
        // including the default, hides the subject.
        mIsHideVideoSubject = mIsJumpComment || mListType <= 0;

        mVideoPlayPosition = bundle.getLong("video_play_position");

        mVideoDirectPlayInFeed = bundle.getBoolean("video_direct_play_in_feed",false);
        // Video reporting is enabled only when entering to jump to comments.
        mCanReportUmengForVideo = mIsJumpComment? true : false;

        mIsAutoRePlay = bundle.getBoolean("video_auto_replay", false);

        return true;
    }

    private void setArticle(Article article) {
        // Each method first asks PatchProxy whether a replacement is registered for this method
        // id. If one is, the call is dispatched to it and the body below is skipped.
        if (PatchProxy.isSupport(new Object[]{article}, this, changeQuickRedirect, false, 36910, new Class[]{Article.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{article}, this, changeQuickRedirect, false, 36910, new Class[]{Article.class}, Void.TYPE);
            return;
        }
        this.mArticle = article;
        // Only articles with a positive group id go into the shared cache. A null article is
        // stored but not cached.
        if (this.mArticle != null && this.mArticle.mGroupId > 0) {
            this.mAppData.addArticleToCache(this.mArticle);
        }
    }

    public void onSwipeBack() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36911, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36911, new Class[0], Void.TYPE);
            return;
        }
        try {
            JSONObject object = new JSONObject();
            object.put("enter_from", getShareSrcLabel());
            MobClickCombiner.onEvent(this.mContext, "detail", "back_gesture", this.mGroupId, 0, object);
        } catch (JSONException e) {
        }
        // The flag is set even if building the event JSON fails, because the JSONException is
        // swallowed.
        this.willSwipeBack = true;
    }

    /**
     * Expects mDetailHelper, mAppData and mArticle to be set before it runs.
     */
    public void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36912, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36912, new Class[0], Void.TYPE);
            return;
        }
        this.mDetailHelper.init();
        if (this.mDetailHelper.getDialog() != null) {
            this.mDetailHelper.getDialog().setShowByClickFeedCommentBtn(this.isEnterByClickFeedCommentBtn);
            this.mDetailHelper.getDialog().setCategoryName(this.mCategoryName);
            // mArticle must already be set when the helper created a dialog, or this line throws.
            this.mDetailHelper.getDialog().setGroupId(this.mArticle.getGroupId());
        }
        this.mShareHelper = new ShareHelper(getContext(), this, this.mAppData, false);
        this.mTimeFormat = new DateTimeFormat(getContext());
        this.mAppData.isNightModeToggled();
        this.mTopVideoView = (FrameLayout) findViewById(R.id.top_video_holder);
        // Both fields refer to the same top_video_holder view, once as a FrameLayout and once as a
        // MotionFrameLayout.
        this.mVideoHolder = (MotionFrameLayout) findViewById(R.id.top_video_holder);
        // Keeps the video holder drawn above its sibling views.
        this.mVideoHolder.bringToFront();

        // Keeps the top video holder sized to the player's container height while video drag is enabled
        this.mVideoHolder.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onGlobalLayout() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37081, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37081, new Class[0], Void.TYPE);
                    return;
                }
                if (AppData.inst().getAbSettings().isEnableVideoDrag()) {
                    ViewGroup.LayoutParams topVideoLp = NewVideoDetailFragment.this.mTopVideoView.getLayoutParams();
                    // A holder whose height is already MATCH_PARENT (-1) is left alone.
                    if (topVideoLp == null || topVideoLp.height != -1) {
                        // Resizing waits until the controller exists, has a media view layout and
                        // reports a positive container height.
                        if (!(NewVideoDetailFragment.this.mVideoController == null || NewVideoDetailFragment.this.mVideoController.getMediaViewLayout() == null || NewVideoDetailFragment.this.mVideoController.getContainerHeight() <= 0)) {
                            topVideoLp = NewVideoDetailFragment.this.mTopVideoView.getLayoutParams();
                            // Layout params are written only when width or height differ.
                            // setLayoutParams requests a new layout, which fires this listener
                            // again, so writing unchanged values would keep re-laying out.
                            if (topVideoLp != null && !(topVideoLp.width == -1 && topVideoLp.height == NewVideoDetailFragment.this.mVideoController.getContainerHeight())) {
                                topVideoLp.width = -1;
                                topVideoLp.height = NewVideoDetailFragment.this.mVideoController.getContainerHeight();
                                NewVideoDetailFragment.this.mTopVideoView.setLayoutParams(topVideoLp);
                            }
                        }
                    }
                }
            }
        });
        Resources resources = getResources();
        int adBannerWidth = resources.getDimensionPixelSize(R.dimen.detail_ad_banner_img_size);
        int cornerRadius = resources.getDimensionPixelSize(R.dimen.detail_ad_banner_img_corner);
        this.mTaskInfo = new TaskInfo();
        this.mImageManager = new BaseImageManager(getContext());
        this.mAdBannerLoader = new AvatarLoader(R.drawable.detail_ad_banner_img_bg, this.mTaskInfo, this.mImageManager, adBannerWidth, false, cornerRadius, false);
        // From here cornerRadius holds the avatar size, which is passed both as the avatar size
        // and as its corner radius.
        cornerRadius = resources.getDimensionPixelOffset(R.dimen.detail_pgc_avatar_size);
        this.mUserAvatarLoader = new AvatarLoader(R.drawable.feed_user, this.mTaskInfo, this.mImageManager, cornerRadius, false, cornerRadius, true);
        this.mAdImageLoader = new ImageLoader(getContext(), this.mTaskInfo, 4, 8, 2, this.mImageManager, this.mAdImageWidth, 2000, R.drawable.clip_progress_listpage);
        int itemImageMaxWidth = resources.getDimensionPixelSize(R.dimen.item_image_max_width);
        resources.getDimensionPixelSize(R.dimen.item_image_height);
        // cornerRadius is reused again, now as the minimum cell image width.
        cornerRadius = resources.getDimensionPixelSize(R.dimen.item_image_width);
        int screenWidth = resources.getDisplayMetrics().widthPixels;
        int totalPadding = resources.getDimensionPixelOffset(R.dimen.item_image_total_padding);
        int adTotalPadding = resources.getDimensionPixelOffset(R.dimen.item_ad_total_padding);
        // The cell width is a third of the usable screen width, clamped between item_image_width
        // and item_image_max_width. For example, a 1080 screen with 60 padding gives 340; with a
        // minimum of 300 and a maximum of 400 it stays 340.
        int itemImageWidth = (screenWidth - totalPadding) / 3;
        if (itemImageWidth >= cornerRadius) {
            cornerRadius = itemImageWidth;
        }
        if (cornerRadius <= itemImageMaxWidth) {
            itemImageMaxWidth = cornerRadius;
        }
        this.mCellImageWidth = itemImageMaxWidth;
        // 16:9 height with integer division, so 340 gives 191.
        this.mCellImageHeight = (this.mCellImageWidth * 9) / 16;
        this.mCellLargeWidth = screenWidth - adTotalPadding;
        // Large images may be at most as tall as they are wide.
        this.mCellMaxLargeHeight = this.mCellLargeWidth;
        this.mCellImageLoader = new ImageLoader(getContext(), this.mTaskInfo, 16, 20, 2, this.mImageManager, this.mCellImageWidth, this.mCellImageHeight);
        this.mCellLargeImageLoader = new ImageLoader(getContext(), this.mTaskInfo, 4, 8, 2, this.mImageManager, this.mCellLargeWidth, this.mCellMaxLargeHeight, R.drawable.clip_progress_listpage);
        if (ReadReportUtils.isOpen()) {
            // The award helper exists only while read reporting is open and stays null otherwise.
            this.mArticleAwardHelper = new ArticleAwardHelper(this.mHandler, 1);
        }
    }

    private void initArticleAdapter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36913, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36913, new Class[0], Void.TYPE);
            return;
        }
        Context context = getContext();
        this.mInflater = LayoutInflater.from(context);
        this.mFontSizePref = this.mAppData.getFontSizePref();
        this.mDensity = context.getResources().getDisplayMetrics().density;
        // mBgColor holds the color resource id, not a resolved color value.
        this.mBgColor = R.color.detail_activity_bg_color;
        this.mInfoCache = new InfoLRUCache<>(8, 8);
        this.mCommentCache = new InfoLRUCache<>(8, 8);
        this.mImageMgr = new ImageManager(this.mContext);
        // This replaces the TaskInfo that init() handed to the image loaders.
        this.mTaskInfo = new TaskInfo();
        this.mDisableInfoLayer = this.mAppData.getDisableInfoLayer();
    }

    public void initViewHolder(View container) {
        // When PatchProxy reports a replacement for this method, the call is dispatched to it and
        // the body is skipped. The same pattern guards every method and listener below.
        if (PatchProxy.isSupport(new Object[]{container}, this, changeQuickRedirect, false, 36914, new Class[]{View.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{container}, this, changeQuickRedirect, false, 36914, new Class[]{View.class}, void.class);
            return;
        }

        this.videoDetailUserFollowLayout = (VideoDetailUserFollowLayout) container.findViewById(R.id.video_user_stick_layout);
        videoDetailUserFollowLayout.setVideoDetailContext(this);
        mDetailToolbar = (DetailToolBar) container.findViewById(R.id.tool_bar);
        mDetailToolbar.setOnChildViewClickCallback(this);

        videoFollowDivider = container.findViewById(R.id.video_follow_divider);

        // 初始化holder
        final VideoDetailViewHolder holder = new VideoDetailViewHolder();

        holder.contentLayout = (RelativeLayout) container.findViewById(R.id.content_layout);
        // mContext and mInflater must be set before this method runs.
        holder.contentLayout.setBackgroundColor(mContext.getResources().getColor(R.color.activity_bg_color));
        holder.listview = (MyListViewV9) container.findViewById(R.id.bottom_listview);
        holder.detailErrorView = (DetailErrorView) container.findViewById(R.id.detail_error_view);
        holder.detailErrorView.setOnRetryClickListener(new View.OnClickListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 37082, new Class[]{View.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 37082, new Class[]{View.class}, void.class);
                    return;
                }

                loadData();
            }
        });
        // The holder is stored as the container's tag as well as in mHolder.
        container.setTag(holder);
        WebViewTweaker.tryTweakWebCoreHandler(mAppData.getHackWebCoreHandler(),
                mAppData.getHackWebCoreHandlerZte(), mAppData.getHackWebCoreHandlerAll());
        holder.commentFooter = new CommentFooter(getContext(), holder.listview, mFooterCallBack);
        holder.commentFooter.hide();
        // The comment footer is added hidden and is not selectable.
        holder.listview.addFooterView(holder.commentFooter.getView(), null, false);
        addUserInfoHeader(holder);
        addHeaderFirst(holder);
        // 增加相关视频及沙发header
        final LinearLayout infoHeaderLayout = (LinearLayout) mInflater.inflate(
                R.layout.new_video_detail_info_second_header, holder.listview, false);
        View sofaHeaderView = mInflater.inflate(R.layout.new_article_detail_sofa_header, holder.listview, false);
        holder.mVideoRelatedHolder = new VideoRelatedHolder(this.getActivity(), this.networkMonitor, this.mInflater, infoHeaderLayout, sofaHeaderView, mAdImageLoader, mCellImageLoader,
                mCellLargeImageLoader, mCellImageWidth, mCellImageHeight, mCellLargeWidth, mCellMaxLargeHeight, mAdImageWidth);
        // Headers appear in the order they are added: the user info header when enabled, then the
        // content header, related videos and the sofa header. Passing false makes them
        // unselectable as list items.
        holder.listview.addHeaderView(infoHeaderLayout, null, false);
        holder.listview.addHeaderView(sofaHeaderView, null, false);
        View.OnClickListener writeCommentListener = new View.OnClickListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 37083, new Class[]{View.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 37083, new Class[]{View.class}, void.class);
                    return;
                }

                if (mDetailHelper != null) {
                    mDetailHelper.writeComment("", 0L, true, false);
                }
            }
        };
        holder.mVideoRelatedHolder.setOnTouchListener(new View.OnTouchListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean onTouch(View arg0, MotionEvent event) {
                if (PatchProxy.isSupport(new Object[]{arg0, event}, this, changeQuickRedirect, false, 37084, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE)) {
                    return (Boolean) PatchProxy.accessDispatch(new Object[]{arg0, event}, this, changeQuickRedirect, false, 37084, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE);
                }

                switch (event.getAction()) {
                    // Swipe-back stays off while a touch that started in the related area is in
                    // progress. Up or cancel always turns it back on, even when the finger ends
                    // inside the list.
                    case MotionEvent.ACTION_DOWN:
                        disableSwipeBack();
                        break;

                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // 当ACTION_DOWN在上面的relateView内，ACTION_UP或者ACTION_CANCEL在listview内时，
                        // 要打开返回手势，且不能影响listview的touch
                        enableSwipeBack();
                        break;
                }
                // Returning false leaves the event unconsumed, so the related view and the list
                // still handle the touch.
                return false;
            }
        });
        holder.mVideoRelatedHolder.mSofaText.setOnClickListener(writeCommentListener);
        holder.mVideoRelatedHolder.setupForVideoPage();

        holder.listview.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onGlobalLayout() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37088, new Class[0], void.class)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37088, new Class[0], void.class);
                    return;
                }

                if (mHolder == null || mHolder.listview == null) {
                    return;
                }
                if (mListViewVisibleRange == null) {
                    mListViewVisibleRange = new int[2];
                }
                int[] location = new int[2];
                mHolder.listview.getLocationInWindow(location);
                mListViewVisibleRange[0] = location[1];
                mListViewVisibleRange[1] = location[1] + mHolder.listview.getHeight();

                // The window range is kept only once the list has a positive height. Before its
                // first real layout the top and bottom are equal, so the listener stays registered
                // and measures again on the next pass.
                if (mListViewVisibleRange[0] < mListViewVisibleRange[1]) {
                    mHolder.listview.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }

            }
        });

        // 初始化或新建评论适配器
        initOrNewCommentAdapter(holder);

        holder.listview.setOnScrollListener(new AbsListView.OnScrollListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (PatchProxy.isSupport(new Object[]{view, new Integer(scrollState)}, this, changeQuickRedirect, false, 37089, new Class[]{AbsListView.class, int.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{view, new Integer(scrollState)}, this, changeQuickRedirect, false, 37089, new Class[]{AbsListView.class, int.class}, void.class);
                    return;
                }

                VideoDetailViewHolder holder = mHolder;
                if (holder == null) {
                    return;
                }
                CallbackCenter.notifyCallback(IVideoController.STOP_END_COVER);
                // If the list has no children, the previous offset is kept and reused.
                if (holder.listview != null && holder.listview.getChildAt(0) != null) {
                    mCurrentListItemCur = holder.listview.getChildAt(0).getTop();
                }

                // This is the absolute offset of the first visible child. For example, a top of
                // -25 gives 25, which is not below the threshold of 10, so the page no longer
                // counts as at the top.
                int top = mCurrentListItemCur > 0 ? mCurrentListItemCur : -mCurrentListItemCur;
                setListScrolledState(top);

                // State 0 is the idle scroll state. The end cover is shown again only when the
                // list rests exactly at position 0 with a top of 0. Any scroll state change first
                // stops it above.
                if (scrollState == 0 && holder.listview != null) {
                    View topChild = holder.listview.getChildAt(0);
                    int topPosition = holder.listview.getFirstVisiblePosition();

                    if (topChild != null && topChild.getTop() == 0 && topPosition == 0) {
                        CallbackCenter.notifyCallback(IVideoController.RESHOW_END_COVER);
                    }
                }

                // Any non-idle state means the user scrolled, which enables the later video
                // report.
                if (scrollState != 0) {
                    mCanReportUmengForVideo = true;
                }

                switchDidiverVisible(holder.listview);
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (PatchProxy.isSupport(new Object[]{absListView, new Integer(firstVisibleItem), new Integer(visibleItemCount), new Integer(totalItemCount)}, this, changeQuickRedirect, false, 37090, new Class[]{AbsListView.class, int.class, int.class, int.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{absListView, new Integer(firstVisibleItem), new Integer(visibleItemCount), new Integer(totalItemCount)}, this, changeQuickRedirect, false, 37090, new Class[]{AbsListView.class, int.class, int.class, int.class}, void.class);
                    return;
                }

                VideoDetailViewHolder holder = mHolder;
                if (holder == null) {
                    return;
                }
                switchDidiverVisible(holder.listview);
                handleCommentFooterShowImpression();
                handleAdImpression(holder);
                handleCommentListImpression(holder);
                handleRelatedVideosImpression(holder);
                handleRelatedYouku(holder);
                handleAdButtonImpression(holder);
                if (holder.mVideoRelatedHolder != null) {
                    holder.mVideoRelatedHolder.calculateVisiblePosition(mListViewVisibleRange);
                }
                int lastVisibleItem = firstVisibleItem + visibleItemCount;
                // 可见条目超出header时，表明评论列表在屏幕中可见；首次可见时刷新一次adapter
                mIsCommentListAdapterInScreen = lastVisibleItem > ((ListView) absListView).getHeaderViewsCount();
                if (!mHasRefreshWhenCommentListAdapterInScreen && mIsCommentListAdapterInScreen) {
                    holder.commentAdapter.notifyDataSetChanged();
                    mHasRefreshWhenCommentListAdapterInScreen = true;
                }

                // Loading continues only when the last adapter position, the footer, is visible,
                // that is when lastVisibleItem equals totalItemCount.
                if (lastVisibleItem < totalItemCount) {// 拉到最后一个item时才加载更多评论
                    return;
                }

                /** 列表中除header和footer外还有条目时才做loadmore操作 */
                ListView listView = (ListView) absListView;
                // If the list holds nothing but headers and the footer, there are no comments to
                // page, so loading more is skipped. For example, with 4 headers and 1 footer, a
                // total of 5 stops here.
                if (totalItemCount <= listView.getHeaderViewsCount() + listView.getFooterViewsCount()) {
                    return;
                }

                if (!NetworkUtils.isNetworkAvailable(mContext)) {
                    return;
                }

                // Load more only when the current tab is neither loading nor exhausted.
                int tabIndex = needLoadMore(holder);
                if (tabIndex < 0) {
                    return;
                }

                int tab = holder.commentInfo.mTabIndex;
                // After a failed load-more request, scrolling to the end does not request again.
                // This avoids a repeated request on every scroll callback.
                if (holder.commentInfo.mTabCommentList[tab].isLastRequestError()) { // 最后一次LoadMore请求失败时不执行LoadMore逻辑。
                    return;
                }
                loadMoreComment(tabIndex);
            }
        });
        // mHolder is set only after every listener is registered. The scroll and layout callbacks
        // above return early while it is null, so events that fire during setup are ignored.
        mHolder = holder;

        initVideoPlayerScale();
    }

    private void addUserInfoHeader(VideoDetailViewHolder holder) {
        if (PatchProxy.isSupport(new Object[]{holder}, this, changeQuickRedirect, false, 36915, new Class[]{VideoDetailViewHolder.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{holder}, this, changeQuickRedirect, false, 36915, new Class[]{VideoDetailViewHolder.class}, void.class);
            return;
        }
        // This returns early if the header already exists, so it adds at most one user info header
        // per holder. It is added only when the commodity list setting is on.
        if (holder == null || holder.listview == null || holder.mUserInfoHolder != null) {
            return;
        }
        if (!AppData.inst().getAbSettings().isVideoDetailShowCommodityList()) {
            return;
        }
        UserInfoHolder userInfoHolder = new UserInfoHolder(getContext(), holder.listview);
        userInfoHolder.setFragmentUserInfoView(videoDetailUserFollowLayout);
        holder.mUserInfoHolder = userInfoHolder;

        holder.listview.addHeaderView(userInfoHolder.getRootView(), null, false);
    }

    private void addHeaderFirst(VideoDetailViewHolder holder) {
        if (PatchProxy.isSupport(new Object[]{holder}, this, changeQuickRedirect, false, 36916, new Class[]{VideoDetailViewHolder.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{holder}, this, changeQuickRedirect, false, 36916, new Class[]{VideoDetailViewHolder.class}, void.class);
            return;
        }
        // This adds at most one content header per holder. The layout depends on
        // isOpenShareStrongTest.
        if (holder == null || holder.listview == null || mInflater == null || holder.videoContentHolder != null) {
            return;
        }
        View articleContentLayout = null;
        int contentLayoutId = isOpenShareStrongTest ? R.layout.detail_video_new_content_layout : R.layout.detail_video_content_layout;
        articleContentLayout = mInflater.inflate(contentLayoutId, holder.listview, false);

        // mRootView must already be set, because the digg animation view is attached to it.
        mDiggAnimationView = DiggAnimationView.addDiggAnimationView(mRootView);

        holder.videoContentHolder = new VideoContentHolder(getContext(), articleContentLayout,
                mCellLargeImageLoader, mUserAvatarLoader, mActionHelper, mDiggAnimationView, isOpenShareStrongTest);
        holder.videoContentHolder.setVideoDetailContext(this);

        holder.listview.addHeaderView(articleContentLayout, null, false);
    }

    private void setListScrolledState(int top) {
        if (PatchProxy.isSupport(new Object[]{new Integer(top)}, this, changeQuickRedirect, false, 36917, new Class[]{int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(top)}, this, changeQuickRedirect, false, 36917, new Class[]{int.class}, void.class);
            return;
        }
        // The threshold is in pixels, so an offset of 0 to 9 counts as scrolled to the top.
        if (top < PAGE_TOP_DISTANCE_THRESHOLD) {
            if (!mIsScrolledToTop) {
                mIsScrolledToTop = true;
            }
        } else {
            if (mIsScrolledToTop) {
                mIsScrolledToTop = false;
            }
        }

        // Auto-play cancelling applies only after playback has finished. From then on,
        // mVideoController and mVideoAutoPlayHelperDetail must be non-null, because they are used
        // without checks.
        if (!mIsplayFinished) {
            return;
        }

        if (!mIsScrolledToTop && !mVideoController.isFullScreen()) {
            mVideoAutoPlayHelperDetail.tryCancelDetailAutoPlayAnimOnScroll(mVideoController);
        }
    }

    /**
     * Returns the current comment tab index if more comments should be loaded, otherwise -1. It
     * returns -1 when there is no comment info, comments are hidden, the tab is already loading,
     * or the tab has no more comments.
     */
    int needLoadMore(VideoDetailViewHolder holder) {
        if (PatchProxy.isSupport(new Object[]{holder}, this, changeQuickRedirect, false, 36918, new Class[]{VideoDetailViewHolder.class}, Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{holder}, this, changeQuickRedirect, false, 36918, new Class[]{VideoDetailViewHolder.class}, Integer.TYPE);
        }
        if (holder == null || holder.commentInfo == null) {
            return -1;
        }
        if (shouldHideComment()) {
            return -1;
        }
        int tabIndex = holder.commentInfo.mTabIndex;
        if (!holder.commentInfo.mLoadingComments[tabIndex] && holder.commentInfo.mTabCommentList[tabIndex].mHasMore) {
            return tabIndex;
        }
        return -1;
    }

    @Override
    public Article getCurrentItem() {
        return mArticle;
    }

    @Override
    public void disableSwipeBack() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36919, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36919, new Class[0], void.class);
            return;
        }
        // Without a detail activity, for example before attach or after detach, this does nothing.
        if (getDetailActivity() != null) {
            getDetailActivity().setSlideable(false);
        }
    }

    @Override
    public void enableSwipeBack() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36920, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36920, new Class[0], void.class);
            return;
        }
        // Without a detail activity, for example before attach or after detach, this does nothing.
        if (getDetailActivity() != null) {
            getDetailActivity().setSlideable(true);
        }
    }

    // ======================= 生命周期 =========================

    @Override
    public void onBackPressed() {
        // When PatchProxy reports a replacement for this method number, the call goes there and
        // the body below is skipped. Every method here opens this way.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36921, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36921, new Class[0], Void.TYPE);
        } else if (willSwipeBack) {
            this.doOnBackPressed(true);
        } else if (getVideoController() != null) {
            // Each back press closes only the topmost layer. Fullscreen goes first, then the
            // comment fragment, web ad, extend web view and album, and the page closes last.
            if (this.mVideoController.isFullScreen()) {
                this.mVideoController.handleFullScreenBackClick(null, null);
            } else {
                if (this.videoDetailCommentFragment != null) {
                    videoDetailCommentFragment.onBackPressed();
                    // Clearing the reference lets the next back press move on to the next layer.
                    videoDetailCommentFragment = null;
                } else if (this.mWebviewAdHelper != null && this.mWebviewAdHelper.onWebviewBackPressed()) {
                } else {
                    if (extendWebViewLayout != null && this.extendWebViewLayout.getVisibility() == View.VISIBLE) {
                        // The embedded browser may take the press to go back in its own history.
                        // The panel is hidden only when it does not.
                        if (webviewFragment != null && this.webviewFragment.onBackPressed()) {
                        } else {
                            this.hideWebExtendView(true);
                            extendWebViewLayout.setVisibility(View.GONE);
                            // The tag is cleared after logging, so "close" is sent at most once
                            // per opening of the panel.
                            ArticleInfo.VideoExtendLink tag = (ArticleInfo.VideoExtendLink) extendWebViewLayout.getTag();
                            if (tag != null) {
                                this.sendExtendWebViewLog("close", tag.id);
                                this.extendWebViewLayout.setTag(null);
                            }
                        }
                    } else {
                        if (this.videoAlbumFragment != null) {
                            this.hideAlbumFragment();
                        } else {
                            // doOnBackPressed sits inside the try, so it runs only after the
                            // page_close_key event has been built and sent.
                            try {
                                //pageclose
                                JSONObject extra = new JSONObject();
                                extra.put("enter_from", getShareSrcLabel());
                                extra.put("back_position", "list");

                                MobClickCombiner.onEvent(this.mContext, "detail", "page_close_key", this.mGroupId, 0L, extra);
                                this.doOnBackPressed(true);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                    }
                }
            }
        }
    }

    /**
     * switchStatus only matters when a direct-play video is stopped mid-playback. In every other
     * case the status is set to 4 regardless.
     */
    void doOnBackPressed(boolean switchStatus) {
        if (PatchProxy.isSupport(new Object[]{new Byte(switchStatus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 36922, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(switchStatus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 36922, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else {
            if (mVideoController != null) {
                // A fullscreen controller that consumes the press ends the call here. No close
                // events are logged and the activity is not told.
                if (this.mVideoController.isFullScreen() && this.mVideoController.backPress(this.getActivity())) {
                    return;
                }
                if (this.mVideoController.isDirectPlay() && !this.mVideoController.isVideoPlaybackCompleted()) {
                    // For a detail controller, the feed controller from the video module is paused
                    // if one exists. Otherwise this controller pauses itself.
                    if (this.mVideoController instanceof IDetailVideoController && ModuleManager.getModule(IVideoDepend.class).getInst() != null && ModuleManager.getModule(IVideoDepend.class).getInst() instanceof IFeedVideoController) {
                        ModuleManager.getModule(IVideoDepend.class).getInst().pauseAtList();
                    } else {
                        this.mVideoController.pauseAtList();
                    }

                    if (switchStatus && this.mCurrVideoStatus != 4) {
                        this.switchVideoPlayStatus(4, this.mHolder);
                    }
                } else {
                    this.switchVideoPlayStatus(4, this.mHolder);
                }

                // The ad close event is only sent when the page belongs to an ad (mAdId > 0).
                if (this.mAdId > 0L) {
                    this.sendCloseVideoDetailAdEvent(this.mVideoController);
                }
            }

            if (this.mVideoAutoPlayHelperDetail != null) {
                this.mVideoAutoPlayHelperDetail.handleAutoPlayExitEvents(this.mContext);
            }

            if (this.videoAlbumFragment != null) {
                long stayTime = 0L;
                // An open time of 0 means none was recorded, so stay time is reported as 0. The
                // time is reset after use, so it is not counted twice.
                if (this.mRelatedVideoAlbumDialogOpenTime != 0L) {
                    stayTime = System.currentTimeMillis() - this.mRelatedVideoAlbumDialogOpenTime;
                    this.mRelatedVideoAlbumDialogOpenTime = 0L;
                }

                MobClickCombiner.onEvent(this.mContext, "stay_category", "video_album", stayTime, 0L);
            }

            // Label precedence is swipe gesture over back button over hardware key.
            String closeLabel = "page_close_key";
            if (this.mIsSwipeRight) {
                closeLabel = "back_gesture";
            } else if (this.mIsBackBtnClicked) {
                closeLabel = "page_close_button";
            }

            // Only the button flag is reset here. mIsSwipeRight keeps its value.
            this.mIsBackBtnClicked = false;
            // The activity is not notified again once it is already finishing.
            if (!this.isFinishing()) {
                this.getDetailActivity().doOnBackPressed(closeLabel);
            }
        }

    }

    private void sendCloseVideoDetailAdEvent(IVideoController controller) {
        if (PatchProxy.isSupport(new Object[]{controller}, this, changeQuickRedirect, false, 36923, new Class[]{IVideoController.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{controller}, this, changeQuickRedirect, false, 36923, new Class[]{IVideoController.class}, Void.TYPE);
        } else if (controller != null) {
            Map<String, Object> map = new HashMap<>();
            // Percent is reported as 100 once playback has completed, even if getPct would return
            // less.
            map.put("percent", controller.isVideoPlaybackCompleted() ? 100 : controller.getPct());
            map.put("video_length", controller.getDuration());
            MobAdClickCombiner.onAdEvent((new AdEventModel.Builder()).setAdId(this.mAdId).setTag("embeded_ad").setLabel("close_detail").setEventMap(map).setLogExtra(this.mLogExtra).build());
        }
    }

    /**
     * Picks the in-video banner image. An H5 URL gets the H5 image. For the package matched by
     * BannerUtils.isHuoShan, and for any other package, the choice between open and download
     * depends on whether the app is installed.
     */
    private void refreshThirdPartnerBanner() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36924, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36924, new Class[0], Void.TYPE);
        } else if (this.mThirdVideoPartnerData != null && this.mThirdVideoPartnerData.isValid() && this.getVideoController() != null) {
            this.mVideoController.showThirdPartnerGuide(this.mThirdVideoPartnerData, this.mThirdPartnerListner);
            IMediaLayout mediaLayout = this.mVideoController.getMediaViewLayout();
            if (BannerUtils.isOpenH5(this.mThirdVideoPartnerData.androidH5Url)) {
                mediaLayout.setThirdImageUrl(this.mThirdVideoPartnerData.inBannerH5ImgUrl);
            } else if (BannerUtils.isHuoShan(this.mThirdVideoPartnerData.packageName)) {
                if (BannerUtils.isInstalledHuoShan(this.mContext)) {
                    mediaLayout.setThirdImageUrl(this.mThirdVideoPartnerData.inBannerOpenImgUrl);
                } else {
                    mediaLayout.setThirdImageUrl(this.mThirdVideoPartnerData.inBannerDownloadImgUrl);
                }
            } else if (!ToolUtils.isInstalledApp(this.mContext, this.mThirdVideoPartnerData.packageName)) {
                mediaLayout.setThirdImageUrl(this.mThirdVideoPartnerData.inBannerDownloadImgUrl);
            } else {
                mediaLayout.setThirdImageUrl(this.mThirdVideoPartnerData.inBannerOpenImgUrl);
            }
        }

    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{reqCode, resultCode, data}, this, changeQuickRedirect, false, 36925, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{reqCode, resultCode, data}, this, changeQuickRedirect, false, 36925, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
        } else if (SpipeHelper.isRepeatBindAccountError(reqCode, resultCode, data)) {
            this.mPendingShowDlg = true;
        } else if (reqCode == 1003) {
            this.mDetailHelper.onLoginWhenComment();
        } else if (this.mShareHelper == null || !this.mShareHelper.onActivityResult(reqCode)) {
            super.onActivityResult(reqCode, resultCode, data);
            // -1 is Activity.RESULT_OK. A missing comment_id extra yields 0.
            if (100 == reqCode && -1 == resultCode && data != null) {
                long delId = data.getLongExtra("comment_id", 0);
                doDeleteCommentFromDetail(delId);
            }

        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36926, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36926, new Class[0], Void.TYPE);
        } else {
            // Holder refreshes run before super.onResume, while later steps run after it.
            if (this.mImpressionManager != null) {
                this.mImpressionManager.resumeImpressions();
            }

            if (this.networkMonitor != null) {
                this.networkMonitor.onResume();
            }

            if (this.mHolder != null) {
                // App ad views are refreshed only on later resumes, not the first. Install state
                // may have changed while the page was hidden.
                if (!this.mFirstResume && this.mHolder.mVideoRelatedHolder != null) {
                    this.mHolder.mVideoRelatedHolder.refreshAppAdView();
                }

                if (!this.mFirstResume && this.mHolder.videoContentHolder != null && this.mHolder.videoContentHolder.mAdVideoInfoHolder != null) {
                    this.mHolder.videoContentHolder.mAdVideoInfoHolder.refreshAppAdStatus();
                }

                if (this.mHolder.videoContentHolder != null && this.mThirdVideoPartnerData != null) {
                    this.mHolder.videoContentHolder.bindThirdPartnerGuide(this.mThirdVideoPartnerData, false);
                }
            }

            super.onResume();
            UIUtils.setViewVisibility(this.mTopVideoView, View.VISIBLE);
            // The first resume starts data loading and may log the notification-open event. Later
            // resumes only resume the related-video holder.
            if (this.mFirstResume) {
                this.mFirstResume = false;
                // The apn event is sent only once, on the first resume of a page opened from a
                // notification.
                if (this.mFromApn) {
                    JSONObject jSONObject = new JSONObject();
                    try {
                        jSONObject.put("item_id", this.mItemId);
                        jSONObject.put("aggr_type", this.mAggrType);
                    } catch (Exception e) {
                    }
                    MobClickCombiner.onEvent(getContext(), "apn", "notice",null, this.mGroupId,0, jSONObject);
                }

                this.loadData();
            } else if (this.mHolder != null && this.mHolder.mVideoRelatedHolder != null) {
                this.mHolder.mVideoRelatedHolder.onResume();
            }

            if (this.getVideoController() != null) {
                // Listeners are set again on every resume, so the current controller always
                // carries them.
                this.mVideoController.setPlayCompleteListener(this.playCompleteListener);
                this.mVideoController.setShareListener(this.videoShareListener);
            }

            this.onNightModeChanged();
            this.mFontSizePref = this.mAppData.getFontSizePref();
            if (this.mDetailLoader != null) {
                this.mDetailLoader.resume();
            }

            if (this.mLargeImageLoader != null) {
                this.mLargeImageLoader.resume();
            }

            if (this.mCellImageLoader != null) {
                this.mCellImageLoader.resume();
            }

            if (this.mCellLargeImageLoader != null) {
                this.mCellLargeImageLoader.resume();
            }

            if (this.mHolder != null) {
                this.mHolder.commentAdapter.onResume();
            }

            if (this.mAdImageLoader != null) {
                this.mAdImageLoader.resume();
            }

            Article article = this.mArticle;
            long adId = this.mAdId;
            // Stay time is only tracked once the page has been bound. Otherwise the start time, id
            // info and ad id are zeroed, so nothing is attributed.
            if (article != null && this.mHolder != null && this.mHolder.pageBinded) {
                this.setStartStayPageTime(System.currentTimeMillis());
                this.mStayPageIdInfo = new ItemIdInfo(article.mGroupId, article.mItemId, article.mAggrType);
                this.mStayPageAdId = adId;
            } else {
                this.setStartStayPageTime(0L);
                this.mStayPageIdInfo = null;
                this.mStayPageAdId = 0L;
            }

            if (article != null) {
                this.reloadArticle(article);
            }

            if (this.mPendingShowDlg) {
                SpipeData.showFailBindAccountDlg(this.getActivity(), true);
            }

            this.mPendingShowDlg = false;
            if (this.mAdBannerLoader != null) {
                this.mAdBannerLoader.resume();
            }

            if (this.mUserAvatarLoader != null) {
                this.mUserAvatarLoader.resume();
            }

            // The field is refreshed from getVideoController before use, because the controller
            // may differ between resumes.
            this.mVideoController = this.getVideoController();
            if (this.mVideoController != null) {
                this.mVideoController.onPageResume();
            }

            this.refreshThirdPartnerBanner();
            // Restores the screen after an automatic pause. A finished, non-live video without
            // auto-replay shows a cover. An error shows retry. Any other case switches to status
            // 3.
            if (this.mIsAutoPaused) {
                if (this.mIsplayFinished && !this.mVideoController.isLiveVideo()
                        && this.mVideoController != null && !this.mIsAutoRePlay) {
                    IMediaLayout mediaLayout = mVideoController.getMediaViewLayout();
                    if (mediaLayout != null) {
                        // The ad cover is used only when the article carries a base button ad with
                        // a positive id.
                        if (this.mArticle.mBaseBtnAd != null && this.mArticle.mBaseBtnAd.mId > 0L) {
                            mediaLayout.showAdCover(this.mArticle, new WeakReference<>(this.mContext), false);
                        } else {
                            mediaLayout.showNewCover(this.mArticle);
                        }
                    }
                } else if (this.mIsplayError) {
                    IMediaLayout mediaLayout = this.mVideoController.getMediaViewLayout();
                    if (mediaLayout != null) {
                        mediaLayout.dismissLoading();
                        mediaLayout.dismissToolBar();
                        mediaLayout.showRetry();
                    }
                } else {
                    this.switchVideoPlayStatus(3, this.mHolder);
                }
            }

            // A stored value of 0 becomes 2. Other values are left as they are.
            if (this.mAppData != null && this.mAppData.getVideoTipGuideShow() == 0) {
                this.mAppData.saveVideoTipGuideShow(2);
            }

            // Under the share test, visibility is checked through isShareVisiable. Otherwise it is
            // checked on the share list container view.
            if (this.isOpenShareStrongTest) {
                if (this.mHolder != null && mHolder.videoContentHolder != null && mHolder.videoContentHolder.isShareVisiable()) {
                    this.mHolder.videoContentHolder.updateShareLayout();
                }
            } else if (this.mHolder != null && this.mHolder.videoContentHolder != null && UIUtils.isViewVisible(this.mHolder.videoContentHolder.mShareListContainer)) {
                this.mHolder.videoContentHolder.updateShareLayout();
            }

            if (this.mCommentDurationRecorder != null) {
                this.mCommentDurationRecorder.resume();
            }

            if (this.mArticleAwardHelper != null) {
                // Without an article, group id 0 is passed.
                mArticleAwardHelper.onResume(this.mArticle != null ? this.mArticle.getGroupId() : 0L, mFromApn);
            }
        }

    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36927, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36927, new Class[0], Void.TYPE);
            return;
        }
        // The comment-duration recorder is paused with the result of checkIsEnterCommentRegion.
        ScrollDurationRecoder scrollDurationRecoder = this.mCommentDurationRecorder;
        if (scrollDurationRecoder != null) {
            scrollDurationRecoder.pause(checkIsEnterCommentRegion());
        }
        CallbackCenter.notifyCallback(IVideoController.STOP_END_COVER);
        mVideoAutoPlayHelperDetail.stopAutoPlayToShowEndCover(getVideoController());
        if (mImpressionManager != null) {
            mImpressionManager.pauseImpressions();
        }
        // The video pauses here only when pausing on stop is switched off; otherwise onStop pauses
        // it. A video that hit a play error is left alone.
        if (!AppData.inst().getAppSettings().isVideoPauseOnStopEnable() && mVideoController != null && mVideoController.isVideoVisible() && !mIsplayError) {
            // mIsAutoPaused is set only when the video was actually playing, so a video the user
            // had already paused is not marked as paused by the page.
            if (mVideoController.isVideoPlaying()) {
                mIsAutoPaused = true;
            }
            switchVideoPlayStatus(2, mHolder);
        } else {
            // With pause-on-stop enabled, the pause is handed to VideoPauseTaskUtils instead of
            // running now.
            VideoPauseTaskUtils.runAfterSecondActivityCreate(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37091, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37091, new Class[0], Void.TYPE);
                        return;
                    }
                    // The controller state is checked again because this runs later than onPause,
                    // and the controller, visibility or error flag may have changed by then.
                    if (mVideoController != null && mVideoController.isVideoVisible() && !mIsplayError) {
                        if (mVideoController.isVideoPlaying()) {
                            mIsAutoPaused = true;
                        }
                        switchVideoPlayStatus(2, mHolder);
                    }
                }
            });
        }
        VideoDetailViewHolder videoDetailViewHolder = this.mHolder;
        Article article = this.mArticle;
        // A stay is reported only while the holder is bound and the stay being timed belongs to
        // the current article. A stay left over from another group id is dropped without being
        // sent.
        if (!(videoDetailViewHolder == null || article == null || !videoDetailViewHolder.pageBinded || mStayPageIdInfo == null || article.mGroupId != this.mStayPageIdInfo.mGroupId)) {
            checkPageStay();
        }
        // The stay state is cleared after checkPageStay has read it, so the next tryStartStayPage
        // starts a fresh timing. Clearing it first would make checkPageStay send nothing.
        setStartStayPageTime(0L);
        mStayPageIdInfo = null;
        mStayPageAdId = 0;
        mAppData.trySendUserSettings();
        if (mHolder != null) {
            mHolder.commentAdapter.onPause();
        }
        // super.onPause is called after the stay report and the comment adapter pause, but before
        // the popup toast and related-video holder are handled.
        super.onPause();
        // The popup toast is destroyed on every pause, not only on destroy.
        if (mPopupToast != null) {
            mPopupToast.onDestroy();
        }
        if (!(mHolder == null || mHolder.mVideoRelatedHolder == null)) {
            mHolder.mVideoRelatedHolder.onPause();
        }
        unbindAdVideoInfoHolder();
        mAppData.saveExitVideoDetail();
        if (mVideoController != null) {
            mVideoController.onPagePause();
        }
        if (mArticleAwardHelper != null) {
            mArticleAwardHelper.onPause();
        }
    }

    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36928, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36928, new Class[0], Void.TYPE);
            return;
        }
        super.onStop();
        // This is the counterpart of the check in onPause: the video pauses here only when
        // pause-on-stop is enabled.
        if (AppData.inst().getAppSettings().isVideoPauseOnStopEnable() && mVideoController != null && mVideoController.isVideoVisible() && !mIsplayError) {
            if (mVideoController.isVideoPlaying()) {
                mIsAutoPaused = true;
            }
            switchVideoPlayStatus(2, mHolder);
        }
        if (mAdBannerLoader != null) {
            mAdBannerLoader.pause();
        }
        if (mUserAvatarLoader != null) {
            mUserAvatarLoader.pause();
        }
        if (mHolder != null) {
            if (mHolder.commentAdapter != null) {
                mHolder.commentAdapter.onStop();
            }
            if (mHolder.commentFooter != null) {
                mHolder.commentFooter.onActivityStop();
            }
        }
        if (mDetailLoader != null) {
            mDetailLoader.pause();
        }
        if (this.mLargeImageLoader != null) {
            this.mLargeImageLoader.pause();
        }
        if (this.mAdImageLoader != null) {
            this.mAdImageLoader.pause();
        }
        if (this.mCellImageLoader != null) {
            this.mCellImageLoader.pause();
        }
        if (this.mCellLargeImageLoader != null) {
            this.mCellLargeImageLoader.pause();
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36929, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36929, new Class[0], Void.TYPE);
            return;
        }
        BusProvider.unregister(this);
        if (mImpressionManager != null) {
            ImpressionHelper.getInstance().saveImpressionData(mImpressionManager.packAndClearImpressions());
        }
        // Impressions are saved before packAndClearImpression runs, because the pack call also
        // clears them.
        packAndClearImpression();
        if (mVideoAutoPlayHelperDetail != null) {
            mVideoAutoPlayHelperDetail.setRelatedVideoAlbumDialogOpenStatus(false, mVideoController);
        }
        CallbackCenter.removeCallback(BaseAppData.TYPE_ADD_ARTICLE_COMMENT_FROM_UPDATE, mOnCommentAddListener);
        CallbackCenter.removeCallback(BaseAppData.TYPE_SPIPE_ITEM_STATE_CHANGED, mOnSpipeItemStateListener);
        // Listeners are notified with mArticle before it is removed from the app cache.
        CallbackCenter.notifyCallback(BaseAppData.TYPE_STORY_VIDEO_ARTICLE_INFO_CHANGE_CALLBACK, mArticle);
        if (this.mAppData != null) {
            this.mAppData.removeArticleFromCache(mArticle);
        }
        if (this.mPopupToast != null) {
            this.mPopupToast.onDestroy();
        }
        if (this.networkMonitor != null) {
            this.networkMonitor.onDestroy();
        }
        if (mAdBannerLoader != null) {
            mAdBannerLoader.stop();
        }
        if (mUserAvatarLoader != null) {
            mUserAvatarLoader.stop();
        }
        if (mTaskInfo != null) {
            mTaskInfo.setCanceled();
        }
        if (ModuleManager.getModule(IVideoDepend.class).getInst() != null) {
            ModuleManager.getModule(IVideoDepend.class).getInst().clearOnCloseListener();
        }
        if (mHolder != null) {
            mHolder.commentAdapter.onDestroy();
        }
        if (mDetailLoader != null) {
            mDetailLoader.stop();
        }
        if (mCellImageLoader != null) {
            this.mCellImageLoader.stop();
        }
        if (mCellLargeImageLoader != null) {
            this.mCellLargeImageLoader.stop();
        }
        if (mLargeImageLoader != null) {
            this.mLargeImageLoader.stop();
        }
        if (this.mAdImageLoader != null) {
            this.mAdImageLoader.stop();
        }
        if (mHasViewedComment && this.mAppData != null) {
            this.mAppData.setIsLoginCommentFirst(false);
        }
        // The motion callback is detached from both the list view and the video holder, so neither
        // keeps calling into a destroyed fragment.
        if (mMotionCallback != null) {
            mMotionCallback = null;
            if (!(mHolder == null || mHolder.listview == null)) {
                mHolder.listview.setMotionCallback(null, null);
            }
            if (mVideoHolder != null) {
                mVideoHolder.setMotionCallback(null, null);
            }
        }
        // Pending handler messages are dropped so none are handled after destroy.
        mHandler.removeCallbacksAndMessages(null);
        ActivityStackManager.removeActivity(ActivityStackManager.Type.DETAIL_ACTIVITY, getActivity());
        super.onDestroy();
        // The controller's share data is stored before its receiver is unregistered. This happens
        // after super.onDestroy.
        if (mVideoController != null) {
            if (mVideoController instanceof IDetailVideoController) {
                ((IDetailVideoController) mVideoController).storeVideoControllerShareData();
            }
            mVideoController.unRegisterReceiver();
        }
        if (this.mArticleShareHelper != null) {
            BusProvider.unregister(this.mArticleShareHelper);
        }
        // The client is removed only if the manager still holds it.
        if (mUpdateItemClient != null && UpdateItemMgr.getInstance(AbsApplication.getInst()).containsClient(mUpdateItemClient)) {
            UpdateItemMgr.getInstance(AbsApplication.getInst()).removeClient(mUpdateItemClient);
        }
    }

    void tryStartStayPage(VideoDetailViewHolder videoDetailViewHolder) {
        if (PatchProxy.isSupport(new Object[]{videoDetailViewHolder}, this, changeQuickRedirect, false, 36930, new Class[]{VideoDetailViewHolder.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{videoDetailViewHolder}, this, changeQuickRedirect, false, 36930, new Class[]{VideoDetailViewHolder.class}, Void.TYPE);
            return;
        }
        if (videoDetailViewHolder != null) {
            Article article = this.mArticle;
            if (isActive() && article != null) {
                // When the group id changes, the previous article's stay is flushed before the id
                // info is replaced. Otherwise its time would be counted under the new article.
                if (this.mStayPageIdInfo == null || this.mStayPageIdInfo.mGroupId != article.mGroupId) {
                    checkPageStay();
                    setStartStayPageTime(0L);
                    this.mStayPageIdInfo = new ItemIdInfo(article.mGroupId, article.mItemId, article.mAggrType);
                }
                this.mStayPageAdId = mAdId;
                // The start time is set only when no timing is running, so repeated calls keep the
                // first start time.
                if (mStartStayPageTime <= 0) {
                    setStartStayPageTime(System.currentTimeMillis());
                }
            }
        }
    }

    void checkPageStay() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36931, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36931, new Class[0], Void.TYPE);
        } else if (this.mStayPageIdInfo != null && this.mStayPageIdInfo.mGroupId > 0 && mStartStayPageTime > 0) {
            long currentTimeMillis = System.currentTimeMillis() - mStartStayPageTime;
            // The duration model is saved for every stay. The stay_page events below are sent only
            // for ads or for stays longer than 3000 ms. For example, a 2500 ms stay on a non-ad
            // article saves only the duration model.
            mocDetailDurationEvent(currentTimeMillis, mStayPageIdInfo);
            if (this.mStayPageAdId > 0 || currentTimeMillis > 3000) {
                JSONObject jSONObject = new JSONObject();
                long commentDurationAndReset;
                // If a put fails, the exception is printed and the partly filled object is still
                // sent.
                try {
                    if (this.mStayPageAdId > 0) {
                        jSONObject.put("ad_id", this.mStayPageAdId);
                        jSONObject.put("is_ad_event", "1");
                        if (!StringUtils.isEmpty(mLogExtra)) {
                            jSONObject.put("log_extra", mLogExtra);
                        }
                    }
                    jSONObject.put("page_type", "video");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                commentDurationAndReset = mCommentDurationRecorder != null ? getCommentDurationAndReset() : 0L;
                // A negative comment duration is reported as 0.
                long j = commentDurationAndReset <= 0 ? 0L : commentDurationAndReset;
                try {
                    jSONObject.put("stay_comment_time", j);
                    if (mFromGid > 0) {
                        JsonUtils.optPut(jSONObject, "from_gid", mFromGid);
                    }
                    if (mLogPb != null && !jSONObject.has("log_pb")) {
                        jSONObject.put("log_pb", mLogPb);
                    }
                } catch (Exception e2) {
                }
                if (mStayPageAdId > 0) {
                    MobAdClickCombiner.onAdEvent(mContext, "wap_stat", "full_stay_page", getDetailSrcLabel(), mStayPageAdId, currentTimeMillis, jSONObject, 0);
                }
                // When the auto-play helper returns true, none of the stay_page events below are
                // sent from here.
                if (!mVideoAutoPlayHelperDetail.handleAutoPlayStayPageEvents(mContext, getDetailSrcLabel(), this.mStayPageIdInfo, currentTimeMillis, jSONObject)) {
                    // With isFixAppLog on, only the v3 event is sent. Otherwise the
                    // EventConfigHelper flags decide whether to send v3, the older event, or both.
                    if (AppData.inst().getAppSettings().isFixAppLog()) {
                        sendEventV3WithSrc("stay_page", mStayPageIdInfo, currentTimeMillis, jSONObject);
                    } else {
                        if (EventConfigHelper.getInstance().isSendEventV3()) {
                            sendEventV3WithSrc("stay_page", mStayPageIdInfo, currentTimeMillis, jSONObject);
                        }
                        if (!EventConfigHelper.getInstance().isOnlySendEventV3()) {
                            sendEventWithSrc("stay_page", mStayPageIdInfo, currentTimeMillis, jSONObject);
                        }
                    }
                    // stay_page2 is sent only for ad stays, in addition to stay_page.
                    if (mStayPageAdId > 0) {
                        sendEventWithSrc("stay_page2", mStayPageIdInfo, mStayPageAdId);
                    }
                }
            }
        }
    }

    private void mocDetailDurationEvent(long duration, ItemIdInfo itemIdInfo) {
        Object[] objArr = {new Long(duration), itemIdInfo};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        Class[] clsArr = new Class[2];
        clsArr[0] = Long.TYPE;
        clsArr[1] = ItemIdInfo.class;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, 36932, clsArr, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(duration), itemIdInfo}, this, changeQuickRedirect, false, 36932, new Class[]{Long.TYPE, ItemIdInfo.class}, Void.TYPE);
            return;
        }
        // The duration is set before the try block, so the model is saved with its duration even
        // if filling the other fields throws.
        DetailDurationModel detailDurationModel = new DetailDurationModel();
        detailDurationModel.setDuration(duration);
        long j = 0;
        // A null itemIdInfo gives item id 0 and group id 0.
        long j2 = itemIdInfo != null ? itemIdInfo.mItemId : 0;
        try {
            String detailSrcLabel = getDetailSrcLabel();
            // The "click_related" label is kept as it is. Every other label is mapped through
            // getLabelV3, where list type 1 selects the alternate mapping.
            if (!detailSrcLabel.equals("click_related")) {
                detailSrcLabel = EventConfigHelper.getLabelV3(detailSrcLabel, mListType == 1);
            }
            JSONObject logpbFromQueue = getLogpbFromQueue();
            if (logpbFromQueue != null) {
                detailDurationModel.setLogPb(logpbFromQueue.toString());
            }
            detailDurationModel.setEnterFrom(detailSrcLabel);
            // The category name is taken from the unmapped source label, not from the mapped
            // enter_from value.
            detailDurationModel.setCategoryName(EventConfigHelper.getCategoryNameV3(getDetailSrcLabel()));
            if (itemIdInfo != null) {
                j = itemIdInfo.mGroupId;
            }
            detailDurationModel.setGroupId(j);
            detailDurationModel.setItemId(j2);
        } catch (Exception e) {
        }
        DetailEventManager.Companion.inst().saveDetailDuration(detailDurationModel);
    }

    /**
     * A null article is ignored. The favourite icon is updated only for display type 0. The
     * comment count and write button are updated whenever the toolbar exists and the screen is not
     * finishing.
     */
    private void reloadArticle(Article article) {
        if (PatchProxy.isSupport(new Object[]{article}, this, changeQuickRedirect, false, 36933, new Class[]{Article.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{article}, this, changeQuickRedirect, false, 36933, new Class[]{Article.class}, Void.TYPE);
        } else if (article != null) {
            if (getCurrentDisplayType() == 0 && !isFinishing() && this.mDetailToolbar != null) {
                this.mDetailToolbar.setFavorIconSelected(article.mUserRepin);
            }
            int i = article.mCommentCount;
            if (!isFinishing() && this.mDetailToolbar != null) {
                this.mDetailToolbar.updateCommentCountView(i);
                // While a reply target is set, the input hint names the user being replied to.
                if (!(this.replyComment == null || this.replyComment.comment == null)) {
                    this.mDetailToolbar.setCommentText(String.format(getResources().getString(R.string.fmt_update_comment_reply_hint), new Object[]{this.replyComment.comment.mUserName}));
                }
                this.mDetailToolbar.setWriteCommentEnabled(true);
            }
        }
    }

    /**
     * Opens or toggles the comment section immediately, with no drawer animation, as if not
     * triggered from the header.
     */
    private void handleViewComment(boolean by_client) {
        if (PatchProxy.isSupport(new Object[]{new Byte(by_client ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 36934, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(by_client ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 36934, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        toggleInfo(false, 4, false, by_client);
    }

    /**
     * The current article may be null here. Report extras come from the hosting activity's intent.
     */
    private void tryStartReportActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36935, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36935, new Class[0], Void.TYPE);
            return;
        }
        Article article = getCurrentItem();
        if (this.mDetailHelper != null) {
            Bundle reportExtras = DialogParamsModelUtils.getReportExtrasFromIntent(getActivity().getIntent());
            this.mDetailHelper.startReportActivity(article, null, this.mAdId, reportExtras);
        }
    }

    /**
     * Toasts are dropped while the screen is finishing.
     */
    private void showToast(int iconid, int textid) {
        if (PatchProxy.isSupport(new Object[]{new Integer(iconid), new Integer(textid)}, this, changeQuickRedirect, false, 36936, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(iconid), new Integer(textid)}, this, changeQuickRedirect, false, 36936, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
        } else if (!isFinishing()) {
            ToastUtils.showToast(getContext(), textid, iconid);
        }
    }

    private void showToast(int iconid, int textid, int time) {
        if (PatchProxy.isSupport(new Object[]{new Integer(iconid), new Integer(textid), new Integer(time)}, this, changeQuickRedirect, false, 36937, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(iconid), new Integer(textid), new Integer(time)}, this, changeQuickRedirect, false, 36937, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
        } else if (!isFinishing()) {
            ToastUtils.showToastWithDuration(getContext(), getResources().getString(textid), getResources().getDrawable(iconid), time);
        }
    }

    @Override
    public int getCurrentDisplayType() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36938, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36938, new Class[0], Integer.TYPE)).intValue();
        }
        Article item = getCurrentItem();
        if (item == null) {
            return 0;
        }
        return item.getDisplayType();
    }

    /**
     * True only for display types 1 and 2. With no current item the result is false.
     */
    private boolean shouldHideComment() {
        boolean z = true;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36939, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36939, new Class[0], Boolean.TYPE)).booleanValue();
        }
        int displayType = getCurrentDisplayType();
        boolean z2 = displayType == 1 || displayType == 2;
        if (!z2) {
            z = false;
        }
        return z;
    }

    /**
     * Ignored once the view is no longer valid. DetailHelper handles the message first; only
     * messages it leaves unhandled reach the switch below.
     */
    @Override
    public void handleMsg(Message msg) {
        boolean z = true;
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 36940, new Class[]{Message.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 36940, new Class[]{Message.class}, Void.TYPE);
        } else if (isViewValid()) {
            if (this.mDetailHelper == null || !this.mDetailHelper.handleMsg(msg)) {
                this.mAppData.isNightModeToggled();
                switch (msg.what) {
                    case 10:
                        // Marked as received even when the payload is not RecommendData.
                        this.mFlagRecommend = true;
                        if (msg.obj instanceof RecommendData) {
                            // Recommendations are shown only if the follow flag was already set.
                            // The result is cached either way.
                            if (this.mFlagFollow) {
                                showRecommendFollow((RecommendData) msg.obj);
                            }
                            this.mRecommendResult = (RecommendData) msg.obj;
                            return;
                        }
                        return;
                    case 11:
                        this.mHolder.videoContentHolder.onGetRecommendError();
                        return;
                    case 15:
                        doReloadVideoPage((Article) msg.obj, false);
                        return;
                    case 16:
                        // An arg1 of 0 carries no play status and is ignored.
                        if (msg.arg1 != 0) {
                            switchVideoPlayStatus(msg.arg1, this.mHolder);
                            return;
                        }
                        return;
                    // 1003 and 1004 share a handler and differ only in the boolean passed on: true
                    // for 1003, false for 1004.
                    case 1003:
                    case 1004:
                        if (msg.what == 1004) {
                            z = false;
                        }
                        if (msg.obj instanceof TabCommentQueryObj) {
                            onCommentLoaded((TabCommentQueryObj) msg.obj, z);
                            return;
                        }
                        return;
                    case 10001:
                        showToast(R.drawable.doneicon_popup_textpage, R.string.toast_report_ok);
                        return;
                    case 10002:
                        showToast(R.drawable.close_popup_textpage, R.string.toast_report_fail);
                        return;
                    default:
                        return;
                }
            }
        }
    }

    /**
     * Clears both flags, so another recommendation is shown only after the follow flag is set
     * again.
     */
    private void showRecommendFollow(RecommendData data) {
        this.mFlagFollow = false;
        this.mFlagRecommend = false;
    }

    /**
     * Removes, in place, every entity missing a name, description or avatar URL. The caller's list
     * is changed. An empty list stays empty, and a null list throws.
     */
    private void filterRecommendResult(List<RecommendData.RecommendEntity> entityList) {
        if (PatchProxy.isSupport(new Object[]{entityList}, this, changeQuickRedirect, false, 36941, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{entityList}, this, changeQuickRedirect, false, 36941, new Class[]{List.class}, Void.TYPE);
            return;
        }
        Iterator<RecommendData.RecommendEntity> iterator = entityList.iterator();
        while (iterator.hasNext()) {
            RecommendData.RecommendEntity entity = iterator.next();
            if (StringUtils.isEmpty(entity.name) || StringUtils.isEmpty(entity.description) || StringUtils.isEmpty(entity.avatar_url)) {
                iterator.remove();
            }
        }
    }

    /**
     * Scrolls the list either to the comment section or back to the top, then resizes the video.
     * Position 4 means the comment section; any other position scrolls to the first row after the
     * list headers.
     */
    private void toggleInfo(boolean smooth_transition, int position, boolean from_header, boolean by_click_comment) {
        if (PatchProxy.isSupport(new Object[]{new Byte(smooth_transition ? (byte) 1 : (byte) 0), new Integer(position), new Byte(from_header ? (byte) 1 : (byte) 0), new Byte(by_click_comment ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 36942, new Class[]{Boolean.TYPE, Integer.TYPE, Boolean.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(smooth_transition ? (byte) 1 : (byte) 0), new Integer(position), new Byte(from_header ? (byte) 1 : (byte) 0), new Byte(by_click_comment ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 36942, new Class[]{Boolean.TYPE, Integer.TYPE, Boolean.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (isFinishing() || this.mHolder == null) {
            return;
        }
        boolean shouldScrollToCommentTop;
        int headerViewsCount = this.mHolder.listview.getHeaderViewsCount();
        Article article = getCurrentItem();
        // A natant article opened from the header is forced off position 4, so it always lands
        // just past the list headers.
        if (article != null && article.isNatant() && from_header) {
            position = 2;
        }
        int commentPosition;
        // Comment row index: video articles use 2, or 4 when the commodity list is shown; other
        // articles use 1.
        if (position != 4) {
            commentPosition = headerViewsCount;
        } else if (isVideoArticle()) {
            commentPosition = 2;
            if (AppData.inst().getAbSettings().isVideoDetailShowCommodityList()) {
                commentPosition = 4;
            }
        } else {
            commentPosition = 1;
        }
        // This makes position 4 a toggle. If the list is already scrolled and the comment row is
        // on screen, the target becomes 0 (top). For example, with the commodity list on and rows
        // 3 to 7 visible, the target 4 becomes 0.
        if (this.mHolder.listview.getFirstVisiblePosition() > 0 && this.mHolder.listview.getLastVisiblePosition() >= commentPosition && position == 4) {
            commentPosition = 0;
        }
        // Any target above 0 counts as moving into the comments, including the header-count case
        // for positions other than 4.
        if (commentPosition > 0) {
            shouldScrollToCommentTop = true;
        } else {
            shouldScrollToCommentTop = false;
        }
        if (by_click_comment) {
            if (shouldScrollToCommentTop) {
                MobClickCombiner.onEvent(this.mContext, "xiangping", "video_detail_enter_comment", this.mArticle.mGroupId, 0L);
            } else {
                MobClickCombiner.onEvent(this.mContext, "xiangping", "video_detail_enter_backtop", this.mArticle.mGroupId, 0L);
            }
        }
        // Set only on moves into the comments and never cleared here.
        if (commentPosition > 0) {
            this.mCanReportUmengForVideo = true;
        }
        if (this.mHolder.listview != null) {
            if (AppData.inst().getAbSettings().isVideoDetailShowCommodityList()) {
                // With the commodity list shown, the target row is placed 44dp below the list's
                // top edge rather than flush with it.
                this.mHolder.listview.setSelectionFromTop(commentPosition, (int) UIUtils.dip2Px(getContext(), 44.0f));
            } else {
                this.mHolder.listview.setSelection(commentPosition);
            }
            // Records the first visible row's offset after the jump, so later scroll handling
            // starts from the new position.
            if (this.mHolder.listview.getChildAt(0) != null) {
                this.mCurrentListItemCur = this.mHolder.listview.getChildAt(0).getTop();
            }
        }
        if (shouldScrollToCommentTop) {
            this.mIsScrolledToTop = false;
        } else {
            this.mIsScrolledToTop = true;
            // Returning to the top asks the player to show its end cover again.
            CallbackCenter.notifyCallback(IVideoController.RESHOW_END_COVER);
        }
        if (smooth_transition) {
            onEvent("handle_open_drawer");
        } else {
            toggleInfo();
        }
        if (this.mHolder != null && this.mHolder.listview != null) {
            switchDidiverVisible(this.mHolder.listview);
        }
        // The mWillScrollToTop branch collapses the video and the other branch expands it. Both
        // are posted, so they run after this method returns.
        if (this.mWillScrollToTop) {
            this.mHandler.post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37092, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37092, new Class[0], Void.TYPE);
                    } else if (NewVideoDetailFragment.this.isEnterByClickComment) {
                        NewVideoDetailFragment.this.isEnterByClickComment = false;
                    } else if (!(NewVideoDetailFragment.this.mMotionCallback == null || NewVideoDetailFragment.this.mVideoHolder == null || NewVideoDetailFragment.this.mVideoHolder.getMotionDirectionHelper() == null)) {
                        JSONObject extJson = new JSONObject();
                        // A failed put is ignored. The event is still sent with whatever the JSON
                        // object holds.
                        try {
                            extJson.put("action_type", "comment_button");
                        } catch (Exception e) {
                        }
                        // "reduction" is logged only when the player is not already at its minimum
                        // height, so a no-op collapse is not counted.
                        if (!(NewVideoDetailFragment.this.mVideoController == null || NewVideoDetailFragment.this.mVideoController.getContainerHeight() == NewVideoDetailFragment.this.mMinVideoHeight || NewVideoDetailFragment.this.mArticle == null)) {
                            MobClickCombiner.onEvent(NewVideoDetailFragment.this.mContext, "video_player", "reduction", NewVideoDetailFragment.this.mArticle.mGroupId, 0L, extJson);
                        }
                        NewVideoDetailFragment.this.mVideoHolder.getMotionDirectionHelper().smoothAutoScrollToEdge(true);
                    }
                }
            });
            return;
        }
        this.mHandler.post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37093, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37093, new Class[0], Void.TYPE);
                } else if (!(NewVideoDetailFragment.this.mMotionCallback == null || NewVideoDetailFragment.this.mVideoHolder == null || NewVideoDetailFragment.this.mVideoHolder.getMotionDirectionHelper() == null)) {
                    JSONObject extJson = new JSONObject();
                    try {
                        extJson.put("action_type", "comment_button");
                    } catch (Exception e) {
                    }
                    // "enlargement" is logged only when the player is not already at its maximum
                    // height.
                    if (!(NewVideoDetailFragment.this.mVideoController == null || NewVideoDetailFragment.this.mVideoController.getContainerHeight() == NewVideoDetailFragment.this.mMaxVideoHeight || NewVideoDetailFragment.this.mArticle == null)) {
                        MobClickCombiner.onEvent(NewVideoDetailFragment.this.mContext, "video_player", "enlargement", NewVideoDetailFragment.this.mArticle.mGroupId, 0L, extJson);
                    }
                    NewVideoDetailFragment.this.mVideoHolder.getMotionDirectionHelper().smoothAutoScrollToEdge(false);
                }
            }
        });
    }

    /**
     * The video collapses whether or not is_full_screen is set. The flag only decides whether a
     * "reduction" event is logged, and only when the player is not already at its minimum height.
     */
    public void scaleVideo(boolean is_full_screen) {
        if (PatchProxy.isSupport(new Object[]{new Byte(is_full_screen ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 36943, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(is_full_screen ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 36943, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else if (this.mMotionCallback != null && this.mVideoHolder != null && this.mVideoHolder.getMotionDirectionHelper() != null) {
            JSONObject extJson = new JSONObject();
            if (is_full_screen) {
                try {
                    extJson.put("action_type", "album_float");
                } catch (Exception e) {
                }
                if (!(this.mVideoController == null || this.mVideoController.getContainerHeight() == this.mMinVideoHeight || this.mArticle == null)) {
                    MobClickCombiner.onEvent(this.mContext, "video_player", "reduction", this.mArticle.mGroupId, 0L, extJson);
                }
            }
            this.mVideoHolder.getMotionDirectionHelper().smoothAutoScrollToEdge(true);
        }
    }

    /**
     * Marks comments as viewed. An article with zero comments also opens the comment writer.
     */
    void toggleInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36944, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36944, new Class[0], Void.TYPE);
            return;
        }
        if (!isFinishing()) {
            VideoDetailViewHolder vh = this.mHolder;
            if (vh != null) {
                if (!(this.mArticle == null || this.mArticle.mCommentCount != 0)) {
                    handleWriteComment(false);
                }
                // view_comments is set only once. Cached commentInfo is rendered only if the
                // adapter has no sections yet, so an already loaded list is not rebuilt.
                if (!vh.view_comments) {
                    vh.view_comments = true;
                    if (vh.commentAdapter.isAllSectionEmpty() && vh.commentInfo != null) {
                        doShowComments(vh, vh.commentInfo);
                    }
                }
            }
        }
    }

    /**
     * Does nothing when the list is GONE (visibility 8).
     */
    void scrollListViewToTop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36945, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36945, new Class[0], Void.TYPE);
        } else if (this.mHolder != null && this.mHolder.listview != null && this.mHolder.listview.getVisibility() != 8) {
            this.mHolder.listview.setSelection(0);
            if (this.mHolder.listview.getChildAt(0) != null) {
                this.mCurrentListItemCur = this.mHolder.listview.getChildAt(0).getTop();
            }
        }
    }

    @Override
    public long getCurrentAdId() {
        return this.mAdId;
    }

    /**
     * Display types 1 and 2 hide the toolbar and the whole comment area and clear the adapter.
     * Every other type restores them and re-renders any cached comments. This is the same 1-or-2
     * test as shouldHideComment.
     */
    private void handleDisplayType() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36946, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36946, new Class[0], Void.TYPE);
            return;
        }
        Article item = getCurrentItem();
        if (item != null) {
            this.mAppData.isNightModeToggled();
            if (this.mHolder != null) {
                int display_type = getCurrentDisplayType();
                boolean should_hide = display_type == 1 || display_type == 2;
                if (should_hide) {
                    if (!isFinishing()) {
                        setToolBarVisibility(false);
                    }
                    this.mHolder.commentFooter.hide();
                    this.mHolder.mVideoRelatedHolder.setSecondHeaderVisible(8);
                    this.mHolder.commentAdapter.setList(null);
                    this.mHolder.commentAdapter.notifyDataSetChanged();
                } else {
                    if (!isFinishing()) {
                        setToolBarVisibility(true);
                        hideToolBarIfNeed();
                    }
                    this.mHolder.mVideoRelatedHolder.setSecondHeaderVisible(0);
                    if (this.mHolder.commentInfo != null) {
                        doShowComments(this.mHolder, this.mHolder.commentInfo);
                    }
                }
                // Sent for both outcomes, but only when a current item and holder exist.
                sendModeEvent();
            }
        }
    }

    /**
     * With no current item, neither the event nor the report screen is triggered.
     */
    public void handleReportClick() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36947, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36947, new Class[0], Void.TYPE);
        } else if (getCurrentItem() != null) {
            onEvent("report_button");
            tryStartReportActivity();
        }
    }

    /**
     * Only logs a "detail_share"/"delete_ugc" event for the current article. Nothing happens when
     * mArticle is null.
     */
    public void handleUgcVideoDeleteActionClick() {
        // When a Robust patch is loaded for this method, the patched code handles the call and the
        // body below is skipped. Every method here, and each listener, starts with the same check.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36948, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36948, new Class[0], Void.TYPE);
            return;
        }
        if (this.mArticle != null) {
            long pgcUserId;
            JSONObject object = new JSONObject();
            // If any put fails, the rest are skipped and the event is still sent with whatever
            // fields were added.
            try {
                object.put("source", "click_video");
                object.put("aggr_type", this.mArticle.mAggrType);
                object.put("type", 1);
                object.put("item_id", this.mArticle.mItemId);
            } catch (Exception e) {
            }
            long ugcUserId = 0;
            if (this.mArticle.mUgcUser != null) {
                ugcUserId = this.mArticle.mUgcUser.user_id;
            }
            if (this.mArticle.mPgcUser != null) {
                pgcUserId = this.mArticle.mPgcUser.id;
            } else {
                pgcUserId = 0;
            }
            MobClickCombiner.onEvent(this.mContext, "detail_share", "delete_ugc", this.mArticle.mGroupId, 0, object);
        }
    }

    /**
     * Returns false when there is no article or the network is reported off. Otherwise returns
     * true. A null networkMonitor counts as online.
     */
    public boolean handleFavorClick() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36949, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36949, new Class[0], Boolean.TYPE)).booleanValue();
        }
        Article article = this.mArticle;
        if (article == null) {
            return false;
        }
        if (this.networkMonitor == null || this.networkMonitor.isNetworkOn()) {
            long adId = this.mAdId;
            // The favor flag flips whenever the network check passes. The toolbar, toast, count
            // change and server action follow only for display type 0 or 1 while not finishing.
            article.mUserRepin = !article.mUserRepin;
            if ((getCurrentDisplayType() == 0 || getCurrentDisplayType() == 1) && !isFinishing()) {
                if (this.mDetailToolbar != null) {
                    this.mDetailToolbar.setFavorIconSelected(article.mUserRepin);
                }
                int action;
                if (article.mUserRepin) {
                    showToast(R.drawable.doneicon_popup_textpage, R.string.toast_favor, 1500);
                    article.mRepinCount++;
                    FeedHelper.sForwardDetailItemIsFavored = true;
                    IMarketFeedbackDialogDepend module = ModuleManager.getModule(IMarketFeedbackDialogDepend.class);
                    if (module != null) {
                        module.tryShowMarketFeedbackDialog(getActivity(), 0);
                    }
                    onEvent("favorite_success", article);
                    // The server action is 4 after favoriting and 5 after unfavoriting.
                    action = 4;
                } else {
                    showToast(R.drawable.doneicon_popup_textpage, R.string.toast_unfavor, 1500);
                    article.mRepinCount--;
                    // The count never goes negative. Unfavoring at 0 gives -1, which is reset to
                    // 0.
                    if (article.mRepinCount < 0) {
                        article.mRepinCount = 0;
                    }
                    action = 5;
                    FeedHelper.sForwardDetailItemIsFavored = false;
                }
                // The favor change time is recorded before the action is sent, on both favor and
                // unfavor.
                this.mAppData.setFavorChangeTime(System.currentTimeMillis());
                this.mActionHelper.sendItemAction(action, article, adId);
            }
            return true;
        }
        // Offline, mUserRepin is left unchanged. The icon animation is cleared and the icon is
        // reset to the unchanged state, so the tap shows no toggle.
        showToast(R.drawable.close_popup_textpage, R.string.toast_error_info_no_network, 1500);
        if (this.mDetailToolbar != null) {
            this.mDetailToolbar.clearFavorIconAnim();
            this.mDetailToolbar.setFavorIconSelected(article.mUserRepin);
        }
        return false;
    }

    /**
     * Does nothing without a current item. A pending reply target is used once: it opens a reply
     * on that comment and is then cleared. With no target, a blank comment is opened.
     */
    private void handleWriteComment(boolean flag) {
        if (PatchProxy.isSupport(new Object[]{new Byte(flag ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 36950, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(flag ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 36950, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (getCurrentItem() != null) {
            if (this.replyComment == null || this.replyComment.comment == null) {
                if (this.mDetailHelper != null) {
                    this.mDetailHelper.writeComment("", 0, true, flag);
                }
            } else {
                this.mCommentAdapter.onCommentItemRootViewClick(this.replyComment.comment, 3, "");
                setReplyComment(null);
            }
        }
    }

    /**
     * Ignored when the view is no longer valid or the item is null. The item is kept as pending so
     * repostComment can read it.
     */
    @Override
    public void onClickCommentBtn(CommentItem commentItem) {
        if (PatchProxy.isSupport(new Object[]{commentItem}, this, changeQuickRedirect, false, 36951, new Class[]{CommentItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{commentItem}, this, changeQuickRedirect, false, 36951, new Class[]{CommentItem.class}, Void.TYPE);
        } else if (isViewValid()) {
            if (commentItem != null) {
                this.mPendingActionItem = commentItem;
                repostComment();
            }
        }
    }

    /**
     * Reposts only a comment from the same group as the shown article. A mismatched pending item
     * is dropped. When the holder or article is null, the pending item is kept untouched.
     */
    void repostComment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36952, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36952, new Class[0], Void.TYPE);
        } else if (this.mHolder != null && this.mArticle != null) {
            if (this.mPendingActionItem != null && this.mArticle.mGroupId == this.mPendingActionItem.mGroupId) {
                MobClickCombiner.onEvent(getContext(), "comment", "click_comment");
                MobClickCombiner.onEvent(getContext(), "comment", "repost_menu");
                if (this.mDetailHelper != null) {
                    // The cursor is reset before the editor opens prefilled with the repost text
                    // and the comment id.
                    this.mDetailHelper.resetCursor(true);
                    this.mDetailHelper.writeComment(this.mPendingActionItem.getText4Repost(this.mSpipe), this.mPendingActionItem.mId, false, false);
                }
                // On a match, mPendingActionItem stays set after the editor opens.
                return;
            }
            this.mPendingActionItem = null;
        }
    }

    @Override
    public void onClickDeleteBtn(CommentCell commentCell, boolean canDelete) {
        if (PatchProxy.isSupport(new Object[]{commentCell, new Byte(canDelete ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 36953, new Class[]{CommentCell.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{commentCell, new Byte(canDelete ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 36953, new Class[]{CommentCell.class, Boolean.TYPE}, Void.TYPE);
        } else if (commentCell != null && commentCell.comment != null) {
            final CommentItem commentItem = commentCell.comment;
            if (canDelete) {
                // Autoplay is stopped to show the end cover before the network and permission
                // check, so it stops even if no dialog follows.
                this.mVideoAutoPlayHelperDetail.stopAutoPlayToShowEndCover(getVideoController());
                if (UpdateItemMgr.getInstance(getContext()).checkNetworkAndPermission(commentItem.mUserId)) {
                    // The confirm dialog appears only if the network and permission check passes.
                    // Confirm deletes; cancel and the dialog's own event each log a "comment"
                    // event.
                    AlertDialogHelper.showAttentionDialog(getContext(), WeakReferenceWrapper.wrap(new com.bytedance.article.common.helper.AlertDialogHelper.CallBackListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void confirm() {
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37094, new Class[0], Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37094, new Class[0], Void.TYPE);
                                return;
                            }
                            NewVideoDetailFragment.this.doDeleteComment(commentItem);
                        }

                        @Override
                        public void cancel() {
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37095, new Class[0], Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37095, new Class[0], Void.TYPE);
                                return;
                            }
                            MobClickCombiner.onEvent(NewVideoDetailFragment.this.getContext(), "comment", "delete_cancel");
                        }

                        @Override
                        public void mobEvent() {
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37096, new Class[0], Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37096, new Class[0], Void.TYPE);
                                return;
                            }
                            MobClickCombiner.onEvent(NewVideoDetailFragment.this.getContext(), "comment", "delete");
                        }
                    }), R.string.delete_post_dialog, R.string.delete_post_message, R.string.ok, R.string.cancel);
                }
            }
        }
    }

    /**
     * Requires the comment, the holder and its comment info to be non-null.
     */
    private void doDeleteComment(CommentItem commentItem) {
        if (PatchProxy.isSupport(new Object[]{commentItem}, this, changeQuickRedirect, false, 36954, new Class[]{CommentItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{commentItem}, this, changeQuickRedirect, false, 36954, new Class[]{CommentItem.class}, Void.TYPE);
        } else if (commentItem != null && this.mHolder != null && this.mHolder.commentInfo != null) {
            // The local list, adapter, comment count and comment display update only when
            // removeComment reports a removal.
            if (this.mHolder.commentInfo.removeComment(1, commentItem.mId)) {
                // The adapter is given the list of the currently selected tab, so the view matches
                // that tab.
                this.mHolder.commentAdapter.setList(this.mHolder.commentInfo.mTabCommentList[this.mHolder.commentInfo.mTabIndex].mList);
                this.mHolder.commentAdapter.notifyDataSetChanged();
                Article article = this.mArticle;
                // The count is decremented once per local removal, then the article is reloaded
                // and comments are shown again.
                article.mCommentCount--;
                reloadArticle(this.mArticle);
                doShowComments(this.mHolder, this.mHolder.commentInfo);
            }
            Article currentItem = getCurrentItem();
            if (currentItem != null) {
                long groupId = currentItem.mGroupId;
            }
            // The server delete is requested even when the comment was not found locally.
            UpdateItemMgr.getInstance(getContext()).deleteComment(commentItem.mId);
        }
    }

    /**
     * Type 1 is the comment prompt and type 2 the favor prompt. Any other type does nothing. Both
     * apply only to users who are not logged in.
     */
    private void checkShowLoginDlg(Context context, int type) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(type)}, this, changeQuickRedirect, false, 36955, new Class[]{Context.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(type)}, this, changeQuickRedirect, false, 36955, new Class[]{Context.class, Integer.TYPE}, Void.TYPE);
        } else if (type == 1) {
            // The comment prompt is rate-limited through canShowLoginPermissionDlg(5).
            if (!this.mSpipe.isLogin() && this.mAppData.canShowLoginPermissionDlg(5)) {
                showLoginPermissionDlg(context, type, new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View view) {
                        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 37097, new Class[]{View.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 37097, new Class[]{View.class}, Void.TYPE);
                            return;
                        }
                        // Accepting marks the login dialog as OK and opens a blank comment editor.
                        NewVideoDetailFragment.this.mAppData.setIsLoginDlgOK(true);
                        if (NewVideoDetailFragment.this.mDetailHelper != null) {
                            NewVideoDetailFragment.this.mDetailHelper.writeComment("", 0, true, false);
                        }
                    }
                });
                // Show time and count are recorded even if showLoginPermissionDlg skipped the
                // dialog because the view was invalid.
                this.mAppData.setLoginDlgShowLastTime(System.currentTimeMillis());
                this.mAppData.addLoginDlgShowCount(5);
            }
        } else if (type == 2) {
            // The favor prompt appears only on the first favor while logged out.
            if (!this.mSpipe.isLogin() && this.mAppData.isDetailFavorFirstUnLogin()) {
                AlertDialog.Builder themedAlertDlgBuilder = ThemeConfig.getThemedAlertDlgBuilder(getDetailActivity());
                themedAlertDlgBuilder.setMessage(R.string.permision_login_favor_content);
                themedAlertDlgBuilder.setPositiveButton(R.string.permision_login_favor_btn, new DialogInterface.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        if (PatchProxy.isSupport(new Object[]{dialogInterface, new Integer(which)}, this, changeQuickRedirect, false, 37098, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{dialogInterface, new Integer(which)}, this, changeQuickRedirect, false, 37098, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                            return;
                        }
                        // Dismiss only while the view is valid. Marking OK and starting login
                        // happen either way.
                        if (NewVideoDetailFragment.this.isViewValid()) {
                            dialogInterface.dismiss();
                        }
                        NewVideoDetailFragment.this.mAppData.setIsLoginDlgOK(true);
                        NewVideoDetailFragment.this.mSpipe.gotoLoginActivity(NewVideoDetailFragment.this.getDetailActivity());
                        MobClickCombiner.onEvent(NewVideoDetailFragment.this.getDetailActivity(), "auth", "login_detail_favor_done");
                    }
                });
                themedAlertDlgBuilder.setNegativeButton(R.string.label_cancel, new DialogInterface.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        if (PatchProxy.isSupport(new Object[]{dialogInterface, new Integer(which)}, this, changeQuickRedirect, false, 37099, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{dialogInterface, new Integer(which)}, this, changeQuickRedirect, false, 37099, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                            return;
                        }
                        if (NewVideoDetailFragment.this.isViewValid()) {
                            dialogInterface.dismiss();
                        }
                        MobClickCombiner.onEvent(NewVideoDetailFragment.this.getDetailActivity(), "auth", "login_detail_favor_cancel");
                    }
                });
                MobClickCombiner.onEvent(getDetailActivity(), "auth", "login_detail_favor");
                themedAlertDlgBuilder.setCancelable(true);
                // The dialog shows only while the view is valid.
                if (isViewValid()) {
                    themedAlertDlgBuilder.show();
                }
                // The first-time flag is cleared even when the dialog was not shown, so this
                // prompt is tried at most once.
                this.mAppData.setIsDetailFavorFirstUnLogin(false);
            }
        }
    }

    /**
     * Builds the comment (type 1) or favor (type 2) permission dialog. For any other type nothing
     * is shown.
     */
    private void showLoginPermissionDlg(Context context, int type, View.OnClickListener onClickListener) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(type), onClickListener}, this, changeQuickRedirect, false, 36956, new Class[]{Context.class, Integer.TYPE, View.OnClickListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(type), onClickListener}, this, changeQuickRedirect, false, 36956, new Class[]{Context.class, Integer.TYPE, View.OnClickListener.class}, Void.TYPE);
            return;
        }
        PermissionDialog permissionDialog;
        if (type == 1) {
            permissionDialog = new PermissionDialog(context, "login_detail_comment");
            permissionDialog.setMidContent(R.drawable.comments_picture_android, R.string.permision_login_dlg_title_comment, R.string.permision_login_dlg_text_comment);
            permissionDialog.setBottomButton(R.string.permision_login_dlg_positive_btn_comment, onClickListener);
        } else if (type == 2) {
            permissionDialog = new PermissionDialog(context, "login_detail_favor");
            permissionDialog.setMidContent(R.drawable.collection_picture_android, R.string.permision_login_dlg_title_faver, R.string.permision_login_dlg_text_faver);
            permissionDialog.setBottomButton(R.string.permision_login_dlg_positive_btn, onClickListener);
        } else {
            permissionDialog = null;
        }
        // Shows only with a non-null context and a valid view. Showing either type clears the
        // favor-first-unlogged flag.
        if (permissionDialog != null && context != null && isViewValid()) {
            permissionDialog.show();
            this.mAppData.setIsDetailFavorFirstUnLogin(false);
        }
    }

    private void shareArticleDirect(ShareType.Share share, String str) {
        if (PatchProxy.isSupport(new Object[]{share, str}, this, changeQuickRedirect, false, 36957, new Class[]{ShareType.Share.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{share, str}, this, changeQuickRedirect, false, 36957, new Class[]{ShareType.Share.class, String.class}, Void.TYPE);
            return;
        }
        ArticleInfo articleInfo = null;
        // articleInfo stays null when there is no related-video holder. The share helper then
        // receives null info.
        if (!(this.mHolder == null || this.mHolder.mVideoRelatedHolder == null)) {
            articleInfo = this.mHolder.mVideoRelatedHolder.mInfo;
        }
        if (!(this.mArticleShareHelper == null || this.mArticle == null)) {
            // Info and category are set only when both the helper and the article exist.
            this.mArticleShareHelper.setArtilceInfo(articleInfo);
            this.mArticleShareHelper.setCategoryName(this.mCategoryName);
        }
        this.mArticleShareHelper.shareArticleDirect(share, this.mArticle, this.mAdId, true, str);
    }

    /**
     * Does nothing without a share helper or a current item. showMenu chooses the menu; false
     * shares directly.
     */
    void shareArticle(boolean showMenu) {
        if (PatchProxy.isSupport(new Object[]{new Byte(showMenu ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 36958, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(showMenu ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 36958, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        Article currentItem = getCurrentItem();
        if (this.mArticleShareHelper != null && currentItem != null) {
            int currentDisplayType;
            if (showMenu) {
                ArticleInfo articleInfo;
                if (this.mHolder == null || this.mHolder.mVideoRelatedHolder == null) {
                    articleInfo = null;
                } else {
                    articleInfo = this.mHolder.mVideoRelatedHolder.mInfo;
                }
                currentDisplayType = getCurrentDisplayType();
                // Display types 1 and 2 get the full action panel, with the category set first.
                if (currentDisplayType == 1 || currentDisplayType == 2) {
                    this.mArticleShareHelper.setCategoryName(this.mCategoryName);
                    this.mArticleShareHelper.showAllAction(currentItem, articleInfo, this.mAdId);
                } else if (currentItem.isPictureArticle() || currentItem.isWebPictureArticle()) {
                    this.mArticleShareHelper.showMenu(currentItem, articleInfo, this.mAdId, false);
                } else {
                    this.mArticleShareHelper.showMenu(currentItem, articleInfo, this.mAdId);
                }
            } else {
                this.mArticleShareHelper.setCategoryName(this.mCategoryName);
                this.mArticleShareHelper.shareArticle(currentItem, this.mAdId, true);
            }
        }
    }

    /**
     * Maps the font size code to a size name: 1 gives "s", 2 gives "l", 3 gives "xl". Any other
     * value, including 0, gives "m". For example, 2 calls setTextSize("l", 2).
     */
    void onFontSizePrefChanged(int fontSize) {
        if (PatchProxy.isSupport(new Object[]{new Integer(fontSize)}, this, changeQuickRedirect, false, 36959, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(fontSize)}, this, changeQuickRedirect, false, 36959, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        String sizeName = "m";
        if (fontSize == 1) {
            sizeName = "s";
        } else if (fontSize == 2) {
            sizeName = "l";
        } else if (fontSize == 3) {
            sizeName = "xl";
        }
        setTextSize(sizeName, fontSize);
    }
    @Override
    public void onNightModeChanged() {
        // When PatchProxy reports a redirect for this method id, the call is handed to it and the
        // body below is skipped. The same guard opens every method here.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36960, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36960, new Class[0], Void.TYPE);
            return;
        }
        if (!isActive())
            return;
        boolean isNightMode = mAppData.isNightModeToggled();
        // Nothing is refreshed unless the mode actually changed since the last refresh.
        if (isNightMode == this.mNightMode)
            return;

        if (mHolder != null) {
            if (mHolder.contentLayout != null) {
                mHolder.contentLayout.setBackgroundColor(mContext.getResources().getColor(R.color.ssxinmian4));
            }
            if (mHolder.detailErrorView != null) {
                mHolder.detailErrorView.setBackgroundColor(getResources().getColor(R.color.detail_activity_bg_color));
            }
        }

        if (mWebviewAdHelper != null) {
            mWebviewAdHelper.refreshTheme();
        }

        // The new mode is recorded before refreshTheme runs, so a later call with the same mode
        // stops at the check above.
        mNightMode = isNightMode;
        mDetailHelper.tryRefershTheme();
        mDetailToolbar.refreshTheme();

        refreshTheme(isNightMode);
    }

    void refreshTheme(boolean nightMode) {
        if (PatchProxy.isSupport(new Object[]{new Byte(nightMode ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 36961, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(nightMode ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 36961, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        VideoDetailViewHolder holder = mHolder;
        if (holder == null) {
            return;
        }

        tryRefreshHolderTheme(holder, nightMode);
        // The comment list is redrawn on every call, even when the holder was already in this
        // mode.
        holder.commentAdapter.notifyDataSetChanged();

    }

    void tryRefreshHolderTheme(VideoDetailViewHolder holder, boolean nightMode) {
        if (PatchProxy.isSupport(new Object[]{holder, new Byte(nightMode ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 36962, new Class[]{VideoDetailViewHolder.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Byte(nightMode ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 36962, new Class[]{VideoDetailViewHolder.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (null == holder) {
            return;
        }
        // The holder keeps its own mode, so repeat calls with the same value are no-ops.
        // mVideoRelatedHolder is used without a null check, so it must be set.
        if (holder.nightMode != nightMode) {

            holder.nightMode = nightMode;

            holder.mVideoRelatedHolder.tryRefreshTheme();

            if (holder.commentFooter != null) {
                holder.commentFooter.refreshTheme();
            }
            if(holder.videoContentHolder != null){
                holder.videoContentHolder.tryRefreshTheme();
            }
            if(holder.mUserInfoHolder != null){
                holder.mUserInfoHolder.onNightTheme(nightMode);
            }
            // Only a visible follow layout is recoloured.
            if(UIUtils.isViewVisible(videoDetailUserFollowLayout)){
                videoDetailUserFollowLayout.setBackgroundColor(mContext.getResources().getColor(R.color.ssxinmian4));
                videoDetailUserFollowLayout.onNightModeChanged(nightMode);
            }
            if (videoFollowDivider != null) {
                videoFollowDivider.setBackgroundColor(mContext.getResources().getColor(R.color.ssxinxian1));
            }
        }

    }

    @Override
    public void setTextSize(String filter, int textSize) {
        if (PatchProxy.isSupport(new Object[]{filter, new Integer(textSize)}, this, changeQuickRedirect, false, 36963, new Class[]{String.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{filter, new Integer(textSize)}, this, changeQuickRedirect, false, 36963, new Class[]{String.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        VideoDetailViewHolder holder = mHolder;
        if (holder == null) {
            return;
        }

        // Redraws comments so they pick up the new size. A null holder means no view exists yet.
        holder.commentAdapter.notifyDataSetChanged();
        holder.mVideoRelatedHolder.setRelatedTextSize(textSize);

        if (holder.commentFooter != null) {
            holder.commentFooter.refreshTextSize();
        }
    }

    @Override
    public void sendModeEvent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36964, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36964, new Class[0], Void.TYPE);
            return;
        }
        Article article = getCurrentItem();
        // The flag is set before the tag is chosen, so only the first call can send. A display
        // type other than 1 or 2 uses up that chance without sending.
        if (mHasSentModeEvent) {
            return;
        }
        mHasSentModeEvent = true;
        String tag = null;
        switch (article.getDisplayType()) {
            case 1:
                tag = "no_comments_mode";
                break;
            case 2:
                tag = "hide_mode";
                break;
        }

        if (StringUtils.isEmpty(tag)) {
            return;
        }

        onEvent(tag, article);
    }

    private void onEvent(String tag) {
        if (PatchProxy.isSupport(new Object[]{tag}, this, changeQuickRedirect, false, 36965, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag}, this, changeQuickRedirect, false, 36965, new Class[]{String.class}, Void.TYPE);
            return;
        }
        MobClickCombiner.onEvent(getContext(), "detail", tag);
    }

    private void onPGCEvent(String tag) {
        if (PatchProxy.isSupport(new Object[]{tag}, this, changeQuickRedirect, false, 36966, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag}, this, changeQuickRedirect, false, 36966, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // Sent only with a PGC author, whose id takes the event value slot instead of a group id.
        if (mArticle == null || mArticle.mPgcUser == null) {
            return;
        }

        JSONObject obj = new JSONObject();
        try {
            obj.put("item_id", mArticle.mItemId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        MobClickCombiner.onEvent(mContext, "detail", tag, mArticle.mPgcUser.id, 0L, obj);
    }

    public void onEvent(String tag, ItemIdInfo article) {
        if (PatchProxy.isSupport(new Object[]{tag, article}, this, changeQuickRedirect, false, 36967, new Class[]{String.class, ItemIdInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag, article}, this, changeQuickRedirect, false, 36967, new Class[]{String.class, ItemIdInfo.class}, Void.TYPE);
            return;
        }
        // A null article or a group id of 0 or less sends nothing. A failed put still sends the
        // event with whatever fields were added.
        long gid = article == null ? 0 : article.mGroupId;
        if (gid <= 0) {
            return;
        }
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("item_id", article.mItemId);
            jsonObj.put("aggr_type", article.mAggrType);
        } catch (JSONException e) {
        }
        MobClickCombiner.onEvent(getContext(), "detail", tag, gid, 0L, jsonObj);
    }

    private String getShareSrcLabel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36968, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36968, new Class[0], String.class);
        }
        // A non-empty label is returned as is, so the equality checks below only ever see an empty
        // value. Unmatched list types give an empty string. Example: list type 1 with category
        // "__all__" gives "headline".
        String srcLabelFromIntent = mDetailSrcLabel;
        if (!StringUtils.isEmpty(srcLabelFromIntent)) {
            return srcLabelFromIntent;
        }
        String eventName = srcLabelFromIntent;
        if (mListType == 1) {
            if ("__all__".equals(mCategoryName)) {
                eventName = "headline";
            } else if (!StringUtils.isEmpty(mCategoryName)) {
                eventName = mCategoryName;
            }
        } else if (mListType == 3 || StringUtils.equal(srcLabelFromIntent, "click_search")) {
            eventName = "search";
        } else if (mListType == 4 || StringUtils.equal(srcLabelFromIntent, "click_pgc")) {
            eventName = "pgc_list";
        } else if (mListType == 2) {
            eventName = "favorite";
        } else if (StringUtils.equal(srcLabelFromIntent, "click_subject")) {
            eventName = "subject";
        } else {
            eventName = "";
        }

        return eventName;
    }

    /**
     * Lookup order is the caller's label, then the list type, then mEnterFrom, then
     * "click_unknow", so only the last resort is a fixed unknown value. Example: list type 1 with
     * category "video" gives "click_video".
     */
    public String getDetailSrcLabel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36969, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36969, new Class[0], String.class);
        }
        String srcLabelFromIntent = mDetailSrcLabel;
        if (!StringUtils.isEmpty(srcLabelFromIntent)) {
            return srcLabelFromIntent;
        }
        String eventName = "";
        if (mListType == 1) {
            if ("__all__".equals(mCategoryName)) {
                eventName = "click_headline";
            } else if (!StringUtils.isEmpty(mCategoryName)) {
                eventName = "click_" + mCategoryName;
            }
        } else if (mListType == 3) {
            eventName = "click_search";
        } else if (mListType == 4) {
            eventName = "click_pgc_list";
        } else if (mListType == 2) {
            eventName = "click_favorite";
        } else if (mListType == 8) {
            eventName = "click_read_history";
        } else if (mListType == 9) {
            eventName = "click_push_history";
        }
        // fall back to the enter_from value
        if (StringUtils.isEmpty(eventName)) {
            eventName = mEnterFrom;
        }

        if (StringUtils.isEmpty(eventName)) {
            return "click_unknow";
        }

        return eventName;
    }

    public String getCategory() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36970, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36970, new Class[0], String.class);
        }
        // An empty category returns "unknow" before the list type is checked. Other list types
        // return the category unchanged.
        String cate = mCategoryName;
        if (StringUtils.isEmpty(cate)) {
            return "unknow";
        }

        String eventName = "";
        if (mListType == 1) {
            if ("__all__".equals(mCategoryName)) {
                eventName = "headline";
            } else if (!StringUtils.isEmpty(mCategoryName)) {
                eventName = mCategoryName;
            }
        } else if (mListType == 3) {
            eventName = "search";
        } else if (mListType == 4) {
            eventName = "pgc_list";
        } else if (mListType == 2) {
            eventName = "favorite";
        } else if (mListType == 8) {
            eventName = "read_history";
        } else if (mListType == 9) {
            eventName = "push_history";
        } else {
            eventName = cate;
        }

        return eventName;
    }

    //new_enter_from
    public String getNewEnterFrom() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36971, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36971, new Class[0], String.class);
        }
        String srcLabelFromIntent = mDetailSrcLabel;
        if (!StringUtils.isEmpty(srcLabelFromIntent)) {
            return srcLabelFromIntent;
        }
        String eventName = srcLabelFromIntent;
        if (mListType == 1) {
            if ("__all__".equals(mCategoryName)) {
                eventName = "click_headline";
            } else if (!StringUtils.isEmpty(mCategoryName)) {
                eventName = "click_category";
            }
        } else if (mListType == 3) {
            eventName = "click_search";
        } else if (mListType == 4) {
            eventName = "click_pgc_list";
        } else if (mListType == 2) {
            eventName = "click_favorite";
        } else {
            eventName = "click_others";
        }

        return eventName;
    }

    public void sendEventWithSrc(String tag, ItemIdInfo article, long duration) {
        if (PatchProxy.isSupport(new Object[]{tag, article, new Long(duration)}, this, changeQuickRedirect, false, 36972, new Class[]{String.class, ItemIdInfo.class, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag, article, new Long(duration)}, this, changeQuickRedirect, false, 36972, new Class[]{String.class, ItemIdInfo.class, Long.TYPE}, Void.TYPE);
            return;
        }
        sendEventWithSrc(tag, article, duration, null);
    }

    public void sendEventWithSrc(String tag, ItemIdInfo article, long duration, JSONObject jsonObj) {
        if (PatchProxy.isSupport(new Object[]{tag, article, new Long(duration), jsonObj}, this, changeQuickRedirect, false, 36973, new Class[]{String.class, ItemIdInfo.class, Long.TYPE, JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag, article, new Long(duration), jsonObj}, this, changeQuickRedirect, false, 36973, new Class[]{String.class, ItemIdInfo.class, Long.TYPE, JSONObject.class}, Void.TYPE);
            return;
        }
        String srcLabel = getDetailSrcLabel();
        if (StringUtils.isEmpty(tag)) {
            return;
        }
        long itemId = article == null ? 0 : article.mItemId;
        int aggrType = article == null ? 0 : article.mAggrType;
        try {
            // Unlike the v3 path, a caller's object is filled in place, so it keeps item_id and
            // aggr_type afterwards.
            if (jsonObj == null) {
                jsonObj = new JSONObject();
            }

            if (!jsonObj.has("item_id")) {
                jsonObj.put("item_id", itemId);
            }

            if (!jsonObj.has("aggr_type")) {
                jsonObj.put("aggr_type", aggrType);
            }

        } catch (Exception e) {
        }
        // A null article sends group id 0 together with item id 0 and aggr type 0.
        MobClickCombiner.onEvent(getContext(), tag, srcLabel, article == null ? 0L : article.mGroupId, duration, jsonObj);
    }

    public void sendEventV3WithSrc(String tag, ItemIdInfo article, long duration, JSONObject jsonObj) {
        if (PatchProxy.isSupport(new Object[]{tag, article, new Long(duration), jsonObj}, this, changeQuickRedirect, false, 36974, new Class[]{String.class, ItemIdInfo.class, Long.TYPE, JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag, article, new Long(duration), jsonObj}, this, changeQuickRedirect, false, 36974, new Class[]{String.class, ItemIdInfo.class, Long.TYPE, JSONObject.class}, Void.TYPE);
            return;
        }
        if (StringUtils.isEmpty(tag)) {
            return;
        }

        long itemId = article == null ? 0 : article.mItemId;
        int aggrType = article == null ? 0 : article.mAggrType;

        // The caller's object is copied through its JSON text, so keys added below never change
        // it. Keys the caller already set win, except enter_from and article_type. Any exception
        // drops the whole event, so nothing is sent.
        try {
            JSONObject agrs1 = null;
            if (jsonObj == null) {
                agrs1 = new JSONObject();
            } else {
                agrs1 = new JSONObject(jsonObj.toString());
            }

            String srcLabel = getDetailSrcLabel();
            // The search source, id and query are only added for results opened from search.
            if (srcLabel.equals("click_search")) {
                if (!agrs1.has("source")) {
                    agrs1.put("source", mSearchSource);
                }
                if (!agrs1.has("search_result_id")) {
                    agrs1.put("search_result_id", mSearchResultId);
                }
                if (!agrs1.has("query")) {
                    agrs1.put("query", mSearchQuery);
                }
            }

            // click_related is sent as is. Other labels are mapped, with the flag set for list
            // types 0 and 1.
            if (!srcLabel.equals("click_related")) {
                srcLabel = EventConfigHelper.getLabelV3(srcLabel, mListType == 1 || mListType == 0);
            }

            // log_pb is added only when mLogPb is set and the caller gave none. stay_page takes it
            // from the queue instead and may add nothing.
            if (null != mLogPb && !agrs1.has("log_pb")) {
                if (tag.equals("stay_page")) {
                    JSONObject logPb = getLogpbFromQueue();
                    if (null != logPb) {
                        agrs1.put("log_pb", logPb);
                    }
                } else {
                    agrs1.put("log_pb", mLogPb);
                }
            }

            if (!agrs1.has("enter_from")) {
                agrs1.put("enter_from", srcLabel);
            }
            // These overrides replace even a caller-supplied enter_from. They compare the label
            // after the v3 mapping, and the daily remind value wins when both apply.
            if (StringUtils.equal(srcLabel, "click_headline") && isFromChargeLock) {
                agrs1.put("enter_from", "click_charge_lockscreen");
            }
            IDailyRemindDepend dailyRemindDepend = ModuleManager.getModuleOrNull(IDailyRemindDepend.class);
            if (StringUtils.equal(srcLabel, "click_headline") && null != dailyRemindDepend && dailyRemindDepend.isDailyRemindActive()) {
                agrs1.put("enter_from", "click_daily_remind");
            }
            if (!agrs1.has("category_name")) {
                // This uses the raw detail label, not the mapped srcLabel above.
                agrs1.put("category_name", EventConfigHelper.getCategoryNameV3(getDetailSrcLabel()));
            }
            if (!agrs1.has("group_id")) {
                agrs1.put("group_id", article == null ? 0L : article.mGroupId);
            }
            if (!agrs1.has("item_id")) {
                agrs1.put("item_id", itemId);
            }
            if (!agrs1.has("aggr_type")) {
                agrs1.put("aggr_type", aggrType);
            }
            if (!agrs1.has("from_gid") && mFromGid > 0) {
                agrs1.put("from_gid", mFromGid);
            }
            // A zero duration leaves stay_time out rather than sending 0.
            if (duration != 0) {
                agrs1.put("stay_time", duration);
            }
            if ("go_detail".equals(tag)) {
                // is_ad is 1 only when go_detail is sent with a positive duration.
                agrs1.put("is_ad", duration > 0 ? 1 : 0);
            }

            if (!AppData.inst().getAppSettings().isFixAppLog() && !EventConfigHelper.getInstance().isOnlySendEventV3()) {
                agrs1.put("_staging_flag", 1);
            }

            // Always overwritten, whatever the caller passed.
            agrs1.put("article_type", "video");
            AppLogNewUtils.onEventV3(tag, agrs1);

        } catch (Exception e) {

        }

    }

    /**
     * Keeps the last two distinct log_pb objects, compared by their JSON text, with the newer one
     * in slot 1. Nothing is queued for a null argument or while the array is null. The array needs
     * at least two slots. Example: adding A, B, A, C gives [A,-], [A,B], [A,B] (a repeat is
     * ignored), then [B,C].
     */
    public void addLogpbToQueue(JSONObject log_pb) {
        if (PatchProxy.isSupport(new Object[]{log_pb}, this, changeQuickRedirect, false, 36975, new Class[]{JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{log_pb}, this, changeQuickRedirect, false, 36975, new Class[]{JSONObject.class}, Void.TYPE);
            return;
        }
        if (null == log_pb) {
            return;
        }
        if (null != mLogPbQueue) {
            if (null == mLogPbQueue[0]) {
                mLogPbQueue[0] = log_pb;
            } else if (null == mLogPbQueue[1] && !log_pb.toString().equals(mLogPbQueue[0].toString())) {
                mLogPbQueue[1] = log_pb;
            } else if (!log_pb.toString().equals(mLogPbQueue[0].toString()) && !log_pb.toString().equals(mLogPbQueue[1].toString())) {
                mLogPbQueue[0] = mLogPbQueue[1];
                mLogPbQueue[1] = log_pb;
            }
        }

    }

    /**
     * Only the head of the queue is read. A null queue or a null head gives null, and a
     * zero-length array is not handled here.
     */
    public JSONObject getLogpbFromQueue() {
        if (mLogPbQueue != null && mLogPbQueue[0] != null) {
            return mLogPbQueue[0];
        }
        return null;
    }

    public void sendGoDetailEvent(ItemIdInfo itemIdInfo, long adId) {
        // With the fix flag on, only the V3 event is sent. Otherwise the two config flags decide
        // independently, so both, one or neither may go out. The last group id is recorded in
        // every case.
        if (AppData.inst().getAppSettings().isFixAppLog()) {
            sendEventV3WithSrc("go_detail", itemIdInfo, adId, getExtJsonObj());
        } else {
            if (EventConfigHelper.getInstance().isSendEventV3()) {
                sendEventV3WithSrc("go_detail", itemIdInfo, adId, getExtJsonObj());
            }
            if (!EventConfigHelper.getInstance().isOnlySendEventV3()) {
                sendEventWithSrc("go_detail", itemIdInfo, adId, getExtJsonObj());
            }
        }
        ReadGroupRecorder.getInstance().recordLastGid(mGroupId, System.currentTimeMillis());
    }

    private JSONObject getExtJsonObj() {
        JSONObject extObj = null;
        try {
            if (!StringUtils.isEmpty(mGdExtJson)) {
                try {
                    // A malformed mGdExtJson is dropped silently, leaving extObj null unless
                    // from_gid is added.
                    extObj = new JSONObject(mGdExtJson);
                } catch (Exception e) {
                    // ignore
                }
            }
            // from_gid is added only when positive and overrides any from_gid in mGdExtJson. For
            // example, an empty mGdExtJson with mFromGid 42 gives {"from_gid":42}. An empty ext
            // json with mFromGid 0 returns null.
            if (mFromGid > 0) {
                if (extObj == null) {
                    extObj = new JSONObject();
                }
                extObj.put("from_gid", mFromGid);
            }
        } catch (JSONException e) {
            // ignore
        }
        return extObj;
    }

    @Override
    public void handleBackBtnClicked() {
        // The flag is set before onBackPressed so it is already true while the back handling runs.
        mIsBackBtnClicked = true;
        onBackPressed();
    }

    @Override
    public void handleInfoBackBtnClicked() {
        toggleInfo();
    }

    @Override
    public void handleWriteCommentClicked(boolean directly) {
        mVideoAutoPlayHelperDetail.stopAutoPlayToShowEndCover(getVideoController());

        if (getActivity() != null) {
            // ADJUST_NOTHING keeps the window from resizing or panning when the keyboard opens for
            // the comment box.
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        }
        if (mIsCommentListAdapterInScreen) {
            MobClickCombiner.onEvent(getContext(), "comment", "write_button");
        } else {
            onEvent("write_button");
        }

        handleWriteComment(directly);
    }

    @Override
    public void handleCommentBtnClicked() {
        mEventEnterCommentSource = 1;
        // The flag flips on every comment button click, so successive clicks alternate its value.
        if (mWillScrollToTop) {
            mWillScrollToTop = false;
        } else {
            mWillScrollToTop = true;
        }
        handleViewComment(true);

        try {
            JSONObject json = new JSONObject();
            json.put("group_id", mGroupId);
            json.put("item_id", mItemId);
            json.put("enter_from", mEnterFrom);
            json.put("category_name", mCategoryName);
            json.put("stay_time", getStaytime());
            AppLogNewUtils.onEventV3("rt_comment", json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void handleFavoriteBtnClickEvent() {
        if (mArticle != null) {
            onEvent(mArticle.mUserRepin ? "unfavorite_button" : "favorite_button", mArticle);
        }
    }

    @Override
    public void handleFavorBtnClicked() {
        final Article article = mArticle;
        if (article != null) {
            handleFavorClick();

            try {
                JSONObject json = new JSONObject();
                json.put("group_id", mGroupId);
                json.put("item_id", mItemId);
                json.put("enter_from", mEnterFrom);
                json.put("category_name", mCategoryName);
                json.put("stay_time", getStaytime());
                AppLogNewUtils.onEventV3("rt_restore", json);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // mUserRepin is read after handleFavorClick has run. The login dialog takes precedence,
        // and the feedback dialog is tried only when a controller exists and is not playing.
        if (mAppData.isDetailFavorFirstUnLogin() && article != null && article.mUserRepin) {
            checkShowLoginDlg(mContext, 2);
        } else {
            if (article != null && article.mUserRepin) {
                // The field is used directly, so this path never creates a controller.
                IVideoController controller = mVideoController;
                if (controller != null && !controller.isVideoPlaying()) {
                    IMarketFeedbackDialogDepend module = ModuleManager.getModuleOrNull(IMarketFeedbackDialogDepend.class);
                    if (module != null) {
                        module.tryShowMarketFeedbackDialog(getActivity(), 0);
                    }
                }
            }
        }
    }

    @Override
    public void handleRepostBtnClicked() {
        JSONObject extJson = new JSONObject();
        try {
            extJson.put("source_type", "video");
            extJson.put("section", "detail_bottom_bar");
            extJson.put("fullscreen", "notfullscreen");
            extJson.put("icon_seat", "inside");
        } catch (JSONException e) {
        }
        mArticleShareHelper.setSharePosition("detail");
        mArticleShareHelper.addEventExtJson(extJson);

        mVideoAutoPlayHelperDetail.stopAutoPlayToShowEndCover(getVideoController());
        if (mAppData.getAbSettings().isQQTopShare()) {
            shareArticle(true);
        } else {
            shareArticle(false);
        }
    }

    @Override
    public void handleShareBtnClicked(int shareType) {
        // A negative share type sends no event and shares nothing.
        if (shareType < 0) {
            return;
        }
        try {
            JSONObject json = new JSONObject();
            json.put("group_id", mGroupId);
            json.put("item_id", mItemId);
            json.put("enter_from", mEnterFrom);
            json.put("category_name", mCategoryName);
            json.put("stay_time", getStaytime());
            json.put("channel_share", shareType);
            AppLogNewUtils.onEventV3("rt_share", json);
        } catch (Exception e) {
            e.printStackTrace();
        }

        mArticleShareHelper.setSharePosition("detail_bottom_bar_out");
        mArticleShareHelper.handleItemShare(shareType, mArticle);
    }

    @Override
    public void ensureVideoAlbumDialogClose() {
        hideAlbumFragment();
    }

    private void requestVideoInfo(String vid, int sp, int width, int height) {
        // The fields are stored before the check because playVideo reads them, not the arguments.
        mVideoId = vid;
        mVideoSp = sp;
        mVideoWidth = width;
        mVideoHeight = height;
        playVideoCheck();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        IVideoController videoController = getVideoController();
        if (videoController != null) {
            videoController.onConfigurationChanged(newConfig);
        }
        // Form dialogs are dismissed when the screen turns landscape.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            BusProvider.post(new FormDialogDismissEvent());
        }
        if (mWebviewAdHelper != null) {
            mWebviewAdHelper.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public IVideoController getVideoController() {
        // The controller is created lazily, and only once the top video view exists. If creation
        // returns null, the next call tries again.
        if (mVideoController == null && mTopVideoView != null) {
            IVideoController lastController = ModuleManager.getModule(IVideoDepend.class).getInst();
            // A player paused from the list is continued by a new detail controller rather than
            // restarted by a fresh one.
            if (lastController != null && lastController.isPauseFromList()) {
                IDetailVideoController controller = ModuleManager.getModule(IVideoDepend.class).createDetailVideoController(
                        getContext(),
                        mTopVideoView,
                        false,
                        EnumSet.of(IMediaViewLayout.CtrlFlag.hideCloseBtn, IMediaViewLayout.CtrlFlag.alwayShowBackBtn,
                         IMediaViewLayout.CtrlFlag.alwayShowMediaView, IMediaViewLayout.CtrlFlag.fixedSize));

                // The field briefly holds the shared instance so its play state can be stored. It
                // is then replaced by the new detail controller, which picks that state up.
                mVideoController = ModuleManager.getModule(IVideoDepend.class).getInst();
                // carry the paused list player's state over to the detail controller
                if (mVideoController instanceof IFeedVideoController) {
                    ((IFeedVideoController)mVideoController).storeVideoPlayShareData();
                    controller.extractVideoPlayShareData();
                }
                mVideoController = controller;
            } else {
                mVideoController = ModuleManager.getModule(IVideoDepend.class).createNew(getContext(), mTopVideoView, false,
                        EnumSet.of(IMediaViewLayout.CtrlFlag.hideCloseBtn, IMediaViewLayout.CtrlFlag.alwayShowBackBtn,
                                IMediaViewLayout.CtrlFlag.alwayShowMediaView, IMediaViewLayout.CtrlFlag.fixedSize));
            }

            // Close and fullscreen listeners are attached only when a controller is created. The
            // detail page listener below is re-attached on every call.
            if (mVideoController != null) {
                mVideoController.setOnCloseListener(mVideoCloseListener);
                mVideoController.setFullScreenListener(mInternalVideoFullscreenListener);
            }
        }
        if (mVideoController != null) {
            mVideoController.setDetailPageListener(this);
        }
        return mVideoController;
    }

    @Override
    public IVideoController tryGetVideoController() {
        // Unlike getVideoController, this never creates a controller.
        return mVideoController;
    }

    /**
     * 前序检查视频播放的状态，如网络，等
     */
    private void playVideoCheck() {
        Context ctx = mContext;
        if (!NetworkUtils.isNetworkAvailable(ctx)) {
            showToast(R.drawable.close_popup_textpage, R.string.network_unavailable);
            // The cover is still laid out at mVideoHeight so the top area keeps its size without
            // playback.
            mHandler.obtainMessage(16, 4, 0).sendToTarget();
            ensureVideoCoverLayout(mHolder);
            updateCoverAndTopViewHeight(mHolder, mVideoHeight);
        } else {
            // On mobile data, play goes ahead if playing was already allowed or the traffic tip
            // cover setting is on. Otherwise the notice dialog is shown instead.
            if (!NetworkUtils.isWifi(ctx) && !AppData.inst().getAllowPlay() &&
                    !AppData.inst().getAbSettings().isUseTrafficTipCover()) {
                showNoWifiNoticeDialog(ctx);
                ensureVideoCoverLayout(mHolder);
                updateCoverAndTopViewHeight(mHolder, mVideoHeight);
            } else {
                playVideo();
            }
        }
    }

    private void playVideo() {
        IVideoController videoController = getVideoController();
        if (videoController == null) {
            return;
        }

        // The controller is handed to the feedback module even when there is no current item.
        IMarketFeedbackDialogDepend module = ModuleManager.getModule(IMarketFeedbackDialogDepend.class);
        if (module != null) {
            module.setVideoController(videoController);
        }
        Article item = getCurrentItem();
        if (item == null) {
            return;
        }
        if (videoController instanceof IDetailVideoController) {
            // Search log fields are set only together with log_pb, and only on detail controllers.
            if (mLogPb != null) {
                IDetailVideoController detailVideoController = (IDetailVideoController) videoController;
                detailVideoController.setLogpb(mLogPb);
                detailVideoController.setSearchLog(mSearchSource, mSearchResultId, mSearchQuery);
            }
        }

        videoController.setAutoReplay(mIsAutoRePlay);
        // The rename is written back to the field, so later plays keep "charge_lock_screen".
        if (!StringUtils.isEmpty(mCategoryName) && "__all__".equals(mCategoryName) && isFromChargeLock) {
            mCategoryName = "charge_lock_screen";
        }

        videoController.play(null, mCategoryName, item.mTitle, getCurrentAdId(), item, mVideoId, mVideoSp, mVideoWidth,
                mVideoHeight, item.mVideoAdTrackUrls, mVideoPlayPosition, mDetailSrcLabel == null ? getDetailSrcLabel() : mDetailSrcLabel, mVideoDirectPlayInFeed, mAdVideoLandingUrl, mLogExtra);
        // Direct play from the feed applies only to the first play call.
        mVideoDirectPlayInFeed = false;
        // the start position is only used by the first play
        if (mVideoPlayPosition > 0) {
            mVideoPlayPosition = -1;
        }

        if (mThirdVideoPartnerData != null && mThirdVideoPartnerData.isValid() && getVideoController() != null) {
            mVideoController.showThirdPartnerGuide(mThirdVideoPartnerData, mThirdPartnerListner);
        }
    }

	private void showNoWifiNoticeDialog(final Context contextFinal) {
		if (PatchProxy.isSupport(new Object[]{contextFinal}, this, changeQuickRedirect, false, 36992, new Class[]{Context.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{contextFinal}, this, changeQuickRedirect, false, 36992, new Class[]{Context.class}, void.class);
			return;
		}
		mHandler.obtainMessage(16, 4, 0).sendToTarget();
		AlertDialog.Builder builder = ThemeConfig.getThemedAlertDlgBuilder(contextFinal);
		final long aidFinal = getCurrentAdId();
		// The ids are captured when the dialog is shown, so the confirm and cancel events log this
		// item even if the page changes meanwhile. With no current item the group id is 0.
		final long gidFinal = getCurrentItem() == null ? 0 : getCurrentItem().mGroupId;
		builder.setMessage(R.string.video_mobile_play_dlg_content);
		builder.setPositiveButton(R.string.video_mobile_play,
		new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 37100, new Class[]{DialogInterface.class, int.class}, void.class)) {
					PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 37100, new Class[]{DialogInterface.class, int.class}, void.class);
					return;
				}
				// Play is allowed before playVideo is called, and only then is the confirm event
				// logged.
				mAppData.setAllowPlay(true);
				playVideo();
				MobClickCombiner.onEvent(contextFinal, "video", "net_alert_confirm", gidFinal, aidFinal);
			}

		});
		builder.setNegativeButton(R.string.video_mobile_stop,
		new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 37102, new Class[]{DialogInterface.class, int.class}, void.class)) {
					PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 37102, new Class[]{DialogInterface.class, int.class}, void.class);
					return;
				}
				MobClickCombiner.onEvent(contextFinal, "video", "net_alert_cancel", gidFinal, aidFinal);
			}
		});
		MobClickCombiner.onEvent(contextFinal, "video", "net_alert_show", gidFinal, aidFinal);
		// Not cancelable, so the dialog closes only through one of the two buttons, and each of
		// them logs its own event.
		builder.setCancelable(false);
		builder.show();
	}

	private void setupVideoCover(VideoDetailViewHolder holder, int height) {
		if (PatchProxy.isSupport(new Object[]{holder, new Integer(height)}, this, changeQuickRedirect, false, 36993, new Class[]{VideoDetailViewHolder.class, int.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{holder, new Integer(height)}, this, changeQuickRedirect, false, 36993, new Class[]{VideoDetailViewHolder.class, int.class}, void.class);
			return;
		}
		// Returns without change when either holder is missing, because
		// updateCoverAndTopViewHeight dereferences both.
		if (holder == null || holder.videoContentHolder == null) {
			return;
		}
		updateCoverAndTopViewHeight(holder, height);
	}

	private void updateCoverAndTopViewHeight(VideoDetailViewHolder holder, int height) {
		if (PatchProxy.isSupport(new Object[]{holder, new Integer(height)}, this, changeQuickRedirect, false, 36994, new Class[]{VideoDetailViewHolder.class, int.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{holder, new Integer(height)}, this, changeQuickRedirect, false, 36994, new Class[]{VideoDetailViewHolder.class, int.class}, void.class);
			return;
		}
		// mVideoHolder must be non-null here. It is dereferenced without a check.
		ViewGroup.LayoutParams lp = mVideoHolder.getLayoutParams();
		// Cover and top-view heights change only when the video holder has layout params that are
		// not MATCH_PARENT.
		if(lp != null && lp.height != ViewGroup.LayoutParams.MATCH_PARENT) {
			UIUtils.setViewVisibility(holder.videoContentHolder.coverLayout, View.VISIBLE);
			UIUtils.updateLayout(holder.videoContentHolder.coverLayout, -3, height);
			// The top video view is resized only when the detail-optimize AB setting is off. The
			// cover is resized either way.
			if (!AppData.inst().getAbSettings().isOpenVideoDetailOptimize()) {
				UIUtils.updateLayout(mTopVideoView, -3, height);
			}
		}
	}

	@Override
	public boolean tryReloadVideoPage(Article article, JSONObject logpb) {
		if (PatchProxy.isSupport(new Object[]{article, logpb}, this, changeQuickRedirect, false, 36995, new Class[]{Article.class, JSONObject.class}, boolean.class)) {
			return (boolean) PatchProxy.accessDispatch(new Object[]{article, logpb}, this, changeQuickRedirect, false, 36995, new Class[]{Article.class, JSONObject.class}, boolean.class);
		}
		// Passes 0 as detailFrom, the ordinary (non-album) source per the mVideoDetailFrom field.
		return tryReloadVideoPage(article, 0, logpb);
	}

	@Override
	public boolean tryReloadVideoPage(Article article, int detailFrom, JSONObject logpb) {
		if (PatchProxy.isSupport(new Object[]{article, new Integer(detailFrom), logpb}, this, changeQuickRedirect, false, 36996, new Class[]{Article.class, int.class, JSONObject.class}, boolean.class)) {
			return (boolean) PatchProxy.accessDispatch(new Object[]{article, new Integer(detailFrom), logpb}, this, changeQuickRedirect, false, 36996, new Class[]{Article.class, int.class, JSONObject.class}, boolean.class);
		}
		if (article == null || !ArticleItemUtil.isVideoArticle(article)) {
			return false;
		}
		mVideoDetailFrom = detailFrom;
		mLogPb = logpb;
		addLogpbToQueue(mLogPb);
		// The reload is only posted to mHandler here, and true is returned before it runs. Null or
		// non-video articles return false and leave state untouched.
		mHandler.obtainMessage(15, article).sendToTarget();
		return true;
	}

	/**
	 * 上一个，下一个统计的统计
	 */
	public void mobLastNextStatistics(String label) {
		if (PatchProxy.isSupport(new Object[]{label}, this, changeQuickRedirect, false, 36997, new Class[]{String.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{label}, this, changeQuickRedirect, false, 36997, new Class[]{String.class}, void.class);
			return;
		}
		// No event is sent without a current article.
		if (mArticle == null) {
			return;
		}
		JSONObject jo = new JSONObject();
		try {
			String name = "";
			// A stack of exactly one article with a non-empty category logs the category name.
			// Otherwise the name comes from the detail source label.
			if (mArticleLastStack != null && mArticleLastStack.size() == 1 && mCategoryName != null && !mCategoryName.isEmpty()) {
				name = getCategory();
			} else {
				String src = getDetailSrcLabel();
				// Drops the first six characters of the source label, so "click_related" becomes
				// "related" and "click_album" becomes "album". A label shorter than six characters
				// throws, and the catch below drops the event.
				name = TextUtils.isEmpty(src) ? "" : src.substring(6);
			}
			jo.put("category_name", name);
			jo.put("group_id", mArticle.getGroupId());
			jo.put("item_id", mArticle.getItemId());
			AppLogNewUtils.onEventV3(label, jo);
		} catch (Exception e) {
		}
	}

	private void doReloadVideoPage(Article article, boolean isAutoPlayNext) {
		if (PatchProxy.isSupport(new Object[]{article, new Byte(isAutoPlayNext ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 36998,
				new Class[]{Article.class, boolean.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{article, new Byte(isAutoPlayNext ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 36998,
					new Class[]{Article.class, boolean.class}, void.class);
			return;
		}
		//退出自动详情页
		if(!isAutoPlayNext) {
			mVideoAutoPlayHelperDetail.handleAutoPlayExitEvents(mContext);
		}
		if (mVideoAutoPlayHelperDetail != null) {
			mVideoAutoPlayHelperDetail.setWriteCommentVisible(false);
		}
		if (videoDetailCommentFragment != null) {
			hideCommentFragmentRightNow(videoDetailCommentFragment);
		}
		if (mWebviewAdHelper != null) {
			mWebviewAdHelper.removeFullScreenWebview();
			mWebviewAdHelper = null;
		}
		if (extendWebViewLayout != null && extendWebViewLayout.getVisibility() == View.VISIBLE) {
			hideWebExtendView(false);
			extendWebViewLayout.setVisibility(View.GONE);
			ArticleInfo.VideoExtendLink link = (ArticleInfo.VideoExtendLink) extendWebViewLayout.getTag();
			if (link != null) {
				sendExtendWebViewLog("close", link.id);
				extendWebViewLayout.setTag(null);
			}
		}
		
		// The comment fragment, webview ad and extend view are torn down before this check, so a
		// null article still clears them, but no state is reset and nothing loads.
		if (article == null) {
			return;
		}
		
		if (mArticleLastStack == null) {
			mArticleLastStack = new Stack<Article>();
		}
		mArticleLastStack.push(article);
		// Impressions collected for the previous article are packed and saved before setArticle,
		// so they are not credited to the new one.
		if (mImpressionManager != null) {
			mImpressionManager.pauseImpressions();
			ImpressionHelper.getInstance().saveImpressionData(mImpressionManager.packAndClearImpressions());
			mImpressionManager.reset();
		}
		
		/* 重置部分东西 */
		setArticle(article);

		reloadArticle(article);

		// The comment and recommend impression groups are rebuilt after setArticle, so they belong
		// to the new article.
		mCommentImpressionGroup = makeCommentImpressionGroup();
		mRecommendImpressionGroup = makeRecommendImpressionGroup();
		mDetail = null;
		mIsReload = true;
		// Must run before mGroupId is overwritten, so mFromGid keeps the group id of the video
		// being left.
		mFromGid = mGroupId;
		// From here the fields read mArticle, which at this point must already be the new article.
		mGroupId = mArticle.mGroupId;
		mItemId = mArticle.mItemId;
		mAggrType = mArticle.mAggrType;
		mGroupFlags = mArticle.mGroupFlags;
		mArticleType = mArticle.mArticleType;
		mNeedScrollListViewToTop = true;
		mIsEnterEventSent = false;
		mIsJumpComment = false;
		mTopCommentGroupId = 0;
		mTopCommentId = 0;
		mUsedTopCommentGroupId = false;
		mUsedTopCommentId = false;
		mPendingShowDlg = false;
		mIsBackBtnClicked = false;
		mIsSwipeRight = false;

		mIsCommentListAdapterInScreen = false;
		mHasRefreshWhenCommentListAdapterInScreen = false;
		mHasLocalDataBinded = false;
		mCanReportUmengForVideo = false;
		if (null != mInfoCache) {
			mInfoCache.clear();
		}
		if (null != mCommentCache) {
			mCommentCache.clear();
		}
		mThirdVideoPartnerData = null;
		mThirdPartnerListner = null;
		if (null != mVideoController) {
			mVideoController.showThirdPartnerGuide(null, null);
			mVideoController.markMidPatchADsHasShown();
		}
		
		if (null != mHolder) {
			mHolder.reset();
			if (mHolder.videoContentHolder != null) {
				mHolder.videoContentHolder.reset();
				mHolder.videoContentHolder.hideRecommendSwitchBtn();
			}
			if (mHolder.mVideoRelatedHolder != null) {
				mHolder.mVideoRelatedHolder.bindArticleInfo(article, null, mVideoDetailFrom);
			}
		}
		
		switchVideoPlayStatus(4, mHolder);
		
		checkPageStay();
		
		// The stack only grows, so a size of one means the first video shown here keeps the
		// original source label. Later videos are labelled as album or related picks by
		// mVideoDetailFrom.
		if (mArticleLastStack.size() == 1) {
			mDetailSrcLabel = mOriginLabel;
		} else if (mVideoDetailFrom == 1) {
			mDetailSrcLabel = "click_album";
		} else {
			mDetailSrcLabel = "click_related";
		}
		
		initOrNewCommentAdapter(mHolder);
		
		initVideoPlayerScale();
		// The ad id is reset to 0 first and set only from a positive list-field ad id. The loader
		// gets the same value, and the comment adapter's ad id is always cleared.
		mAdId = 0;
		if (article.mListFields != null && article.mListFields.mAdId > 0) {
			mAdId = article.mListFields.mAdId;
		}
		if (mDetailLoader != null) {
			mDetailLoader.setAdId(mAdId);
		}
		if (mHolder != null && mHolder.commentAdapter != null) {
			mHolder.commentAdapter.mAdId = 0;
		}
		// Log extra is kept only for ad videos. Otherwise it is an empty string.
		if (mAdId > 0) {
			mLogExtra = article.mRelatedVideoAdLogExtra;
		} else {
			mLogExtra = "";
		}

		if(mVideoAutoPlayHelperDetail != null) {
			mVideoAutoPlayHelperDetail.clearStayPageQueue();
			mVideoAutoPlayHelperDetail.setCurrentArticle(mArticle, mVideoDetailFrom);
			mVideoAutoPlayHelperDetail.setIsCurrentArticleFromDetailAutoPlay(isAutoPlayNext);
		}

		// The stay-page timer and ids are cleared before the go-detail event for the new article.
		setStartStayPageTime(0);
		mStayPageIdInfo = null;
		mStayPageAdId = 0;
		// An ad id takes precedence over auto-play, so an auto-played ad video still sends the
		// plain go-detail event with its ad id.
		if (mAdId > 0) {
			sendGoDetailEvent(new ItemIdInfo(mGroupId, mItemId, mAggrType), mAdId);
		} else if (isAutoPlayNext) {
			sendEventWithSrc("go_detail_auto", new ItemIdInfo(mGroupId, mItemId, mAggrType),0, getExtJsonObj());
		} else {
			sendGoDetailEvent(new ItemIdInfo(mGroupId, mItemId, mAggrType), 0);
		}


		// Runs last, after every per-article field has been reset, so loaded data is bound to a
		// clean state.
		loadData();

		//详情页如果是专辑+1分集，最后一个分集不显示下一个
		if (mIsOpenAlbumFragment && videoAlbumFragment != null && mVideoController != null) {
			mVideoController.setIsShowNext(!videoAlbumFragment.isEndArticleInAlbum(mArticle));
		}
	}

	private void ensureVideoCoverLayout(VideoDetailViewHolder holder) {
		if (PatchProxy.isSupport(new Object[]{holder}, this, changeQuickRedirect, false, 36999, new Class[]{VideoDetailViewHolder.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{holder}, this, changeQuickRedirect, false, 36999, new Class[]{VideoDetailViewHolder.class}, void.class);
			return;
		}
		// Runs at most once per holder. An existing cover layout ends the call, so nothing is
		// inflated twice.
		if (holder.videoContentHolder.coverLayout != null) {
			return;
		}
		if (mInflater == null || mTopVideoView == null) {
			return;
		}
		// Inflated without attaching, then added explicitly with full width and wrapped height
		// before the holder binds it to mArticle.
		View cover = mInflater.inflate(R.layout.detail_video_cover_layout, mTopVideoView, false);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		mTopVideoView.addView(cover,lp);
		holder.videoContentHolder.initCover(cover);
		holder.videoContentHolder.bindCover(mArticle);
	}

	/**
	 * Syncs mCurrVideoStatus with the state of the video controller (-1 when there is no controller).
	 */
	private void syncCurrentVideoStatus() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37000, new Class[0], void.class)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37000, new Class[0], void.class);
			return;
		}
		if(mVideoController == null) {
			mCurrVideoStatus = -1;
		} else if(mVideoController.isVideoPaused()) {
			mCurrVideoStatus = 2;
		} else if(mVideoController.isVideoPlaying()) {
			mCurrVideoStatus = 1;
		} else if(mVideoController.isVideoStopped()) {
			mCurrVideoStatus = 4;
		}
	}


    ///////////////////////////////////////////////////////////////////////////
    // video play status

    private static final int VIDEO_PLAY_STATUS_UNKNOW = -1;
    private static final int VIDEO_PLAY_STATUS_PAUSE = 2;
    private static final int VIDEO_PLAY_STATUS_RESUME = 3;
    private static final int VIDEO_PLAY_STATUS_PLAY = 1;
    private static final int VIDEO_PLAY_STATUS_PAGE_UNLOAD = 4;

    private void switchVideoPlayStatus(int status, VideoDetailViewHolder holder) {
        if (PatchProxy.isSupport(new Object[]{new Integer(status), holder}, this, changeQuickRedirect, false, 37001, new Class[]{int.class, VideoDetailViewHolder.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(status), holder}, this, changeQuickRedirect, false, 37001, new Class[]{int.class, VideoDetailViewHolder.class}, void.class);
            return;
        }
        // The stored status is synced from the player before the comparison, so a request that
        // matches what the player is already doing is dropped.
        syncCurrentVideoStatus();
        if (mCurrVideoStatus == status) {
            return;
        }
        Article article = mArticle;
        if (article == null || holder == null) {
            mCurrVideoStatus = VIDEO_PLAY_STATUS_UNKNOW;
            return;
        }

        if (VIDEO_PLAY_STATUS_PLAY == status) {
            // The height is refreshed before it is read below, so a PLAY request uses the current
            // cover height and not the one from the last bind.
            updateVideoHeight(holder);
        }

        int height = mLastVideoHeight;

        switch (status) {
            case VIDEO_PLAY_STATUS_PLAY: {
                String vid = article.mVid;
                if (null == getVideoController() || StringUtils.isEmpty(vid)) {
                    mCurrVideoStatus = VIDEO_PLAY_STATUS_UNKNOW;
                    break;
                }

                if (!mVideoController.isVideoPlaying()) {
                    requestVideoInfo(vid, 0, mScreenWidth, height);
                }

                mCurrVideoStatus = VIDEO_PLAY_STATUS_PLAY;
                break;
            }
            case VIDEO_PLAY_STATUS_PAUSE: {
                if (null != mVideoController) {
                    if (mVideoController.isVideoPlaying()) {
                        // The first argument is the inverse of the auto-pause mark: it is false
                        // only when the media was released by an earlier PAUSE.
                        mVideoController.pauseVideo(!mIsAutoPaused, true);
                    } else if (mVideoController.isVideoVisible()) {
                        if (mVideoController instanceof IDetailVideoController) {
                            ((IDetailVideoController) mVideoController).setFromGid(mFromGid);
                        }
                        mVideoController.releaseMedia();
                        mIsAutoPaused = true;
                    }
                }
                mCurrVideoStatus = VIDEO_PLAY_STATUS_PAUSE;
            }
            break;
            case VIDEO_PLAY_STATUS_RESUME: {
                Logger.d(TAG, "VideoPlayStatus.RESUME message");
                if (null != mVideoController && mVideoController.isVideoPaused()) {
                    mVideoController.resumeVideo();
                } else {
                    requestVideoInfo(mVideoId, 0, mScreenWidth, height);
                }
                // A resume is recorded as PLAY. No separate RESUME status is ever stored.
                mCurrVideoStatus = VIDEO_PLAY_STATUS_PLAY;
            }
            break;
            case VIDEO_PLAY_STATUS_PAGE_UNLOAD: {
                if (null != mVideoController) {
                    if (mVideoController.isVideoVisible()) {
                        if (mVideoController instanceof IDetailVideoController) {
                            ((IDetailVideoController) mVideoController).setFromGid(mFromGid);
                        }
                        mVideoController.releaseMedia();
                    }
                    if (mVideoController instanceof IDetailVideoController) {
                        ((IDetailVideoController) mVideoController).clearPendingMidPatchAD();
                    }
                }
                mCurrVideoStatus = VIDEO_PLAY_STATUS_PAGE_UNLOAD;
            }
            break;

            default: {
                Logger.d(TAG, "VideoPlayStatus.UNKNOW message");
                mCurrVideoStatus = VIDEO_PLAY_STATUS_UNKNOW;
            }
            return;
        }

        // Every state except PAUSE clears the auto-pause mark, so only a pause that released the
        // media is remembered for the next PAUSE. The default branch returns before this and
        // leaves the mark as it was.
        if (VIDEO_PLAY_STATUS_PAUSE != mCurrVideoStatus && mIsAutoPaused) {
            mIsAutoPaused = false;
        }
    }

    private void updateVideoHeight(VideoDetailViewHolder holder) {
        if (PatchProxy.isSupport(new Object[]{holder}, this, changeQuickRedirect, false, 37002, new Class[]{VideoDetailViewHolder.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{holder}, this, changeQuickRedirect, false, 37002, new Class[]{VideoDetailViewHolder.class}, void.class);
            return;
        }
        if (mArticle == null || holder == null) {
            return;
        }
        if(mScreenWidth == 0){
            mScreenWidth = UIUtils.getScreenWidth(getContext());
        }
        mMaxVideoHeight = Math.min(UIUtils.getScreenHeight(mContext), UIUtils.getScreenWidth(mContext));
        int fullVideoHeight = FeedHelper.getArticleHeight(mArticle.mVideoImageInfo, mScreenWidth, false, mScreenHeight, mArticle, false);
        // True for every entry source except 1 to 4. Only those four sources use the optimized
        // 16:9 layout.
        boolean onlyWifiPlay = (mVideoDetailFrom != 1 && mVideoDetailFrom != 3 && mVideoDetailFrom != 4 && mVideoDetailFrom != 2);

        int videoHeight = 0;
        // In the optimized path the height is a fixed 16:9 of the screen width, capped at the
        // screen height. It stays 0 when image info is missing or has zero width, and the cover is
        // then left untouched.
        if (AppData.inst().getAbSettings().isOpenVideoDetailOptimize() && !onlyWifiPlay) {
            if (mArticle.mVideoImageInfo != null && mScreenWidth > 0 && mArticle.mVideoImageInfo.mWidth != 0) {
                videoHeight = mScreenWidth * 9 / 16;
                if (videoHeight > mScreenHeight) {
                    videoHeight = mScreenHeight;
                }
            }
        } else {
            videoHeight = fullVideoHeight;
        }


        // The maximum starts as the screen's shorter side and is lowered to the content height
        // when that is smaller. A 1080x1920 screen gives 1080; a content height of 1300 is clamped
        // to 1080.
        if (fullVideoHeight < mMaxVideoHeight) {
            //最大高度取全屏高度和最大高度限制中的较小值
            mMaxVideoHeight = fullVideoHeight;
        } else {
            fullVideoHeight = mMaxVideoHeight;
        }
        // The minimum height is 16:9 of the screen width, for example 1080 * 9 / 16 = 607.
        mMinVideoHeight = (int) (mScreenWidth * 1.0 * 9 / 16);
        // After the lowering above, the maximum is raised back to the 16:9 minimum. With a content
        // height of 400 the maximum becomes 607, but fullVideoHeight stays 400.
        if (mMaxVideoHeight < mMinVideoHeight) {
            //最大高度起码要适配最小高度
            mMaxVideoHeight = mMinVideoHeight;
        }
        // Entering by tapping a comment shrinks the video to its minimum height.
        if (isEnterByClickComment) {
            fullVideoHeight = mMinVideoHeight;
        }

        if (AppData.inst().getAbSettings().isOpenVideoDetailOptimize() && !onlyWifiPlay) {
            // The cover is resized only when the height actually changes, and mLastVideoHeight
            // records the last height applied.
            if (mLastVideoHeight != videoHeight && videoHeight > 0) {
                setupVideoCover(holder, videoHeight);
                mLastVideoHeight = videoHeight;
            }
        } else {
            if (mLastVideoHeight != fullVideoHeight) {
                setupVideoCover(holder, fullVideoHeight);
                mLastVideoHeight = fullVideoHeight;
            }
        }
        // The over-height flag is always judged on fullVideoHeight, even when the optimized path
        // sized the cover.
        if (fullVideoHeight > (mScreenWidth * 9 / 16)) {
            mIsOverHeightVideo = true;
        } else {
            mIsOverHeightVideo = false;
        }
        mLastScrollerHeight = 0;
    }

    private void updateVideoAspectInfo(Article article, ArticleDetail detail) {
        if (PatchProxy.isSupport(new Object[]{article, detail}, this, changeQuickRedirect, false, 37003, new Class[]{Article.class, ArticleDetail.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{article, detail}, this, changeQuickRedirect, false, 37003, new Class[]{Article.class, ArticleDetail.class}, void.class);
            return;
        }
        if (article == null || detail == null) {
            return;
        }
        if (!TextUtils.isEmpty(detail.videoSource)) {
            article.setVideoSource(detail.videoSource);
        }
        // The detail's aspect ratio replaces the article's only when it is positive. The portrait
        // flag is copied together with it, so the two stay consistent.
        if (detail.aspectRatioDetail > 0) {
            article.setAspectRatioDetail(detail.aspectRatioDetail);
            article.setPortraitDetail(detail.portraitDetail);
        }
    }

    private void bindVideoPage(Article article, VideoDetailViewHolder holder, ArticleDetail detail) {
        if (PatchProxy.isSupport(new Object[]{article, holder, detail}, this, changeQuickRedirect, false, 37004, new Class[]{Article.class, VideoDetailViewHolder.class, ArticleDetail.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{article, holder, detail}, this, changeQuickRedirect, false, 37004, new Class[]{Article.class, VideoDetailViewHolder.class, ArticleDetail.class}, void.class);
            return;
        }
        if (article == null
                || holder == null
                || holder.videoContentHolder == null) {
            return;
        }
        updateVideoAspectInfo(article, detail);

        // Scrolling to the top is a one-shot request, and only the non-optimized layout uses it.
        if (!AppData.inst().getAbSettings().isOpenVideoDetailOptimize() && mNeedScrollListViewToTop && holder.listview != null) {
            mNeedScrollListViewToTop = false;
            scrollListViewToTop();
        }
        boolean directPlay = article.mDirectPlay;
        // A deleted article is bound as null and is never played directly, so the first bind
        // unloads the page.
        if (article.mDeleted) {
            article = null;
            directPlay = false;
        }

        // check if is direct play
        if (!directPlay) {
            ensureVideoCoverLayout(mHolder);
        }

        holder.videoContentHolder.bindContent(article, detail, mVideoContentCallback);
        holder.videoContentHolder.setOriginal(detail != null && detail.mIsOriginal);

        // pageBinded is set only once the detail has non-empty content. Until then every bind
        // repeats the play status switch.
        if (!holder.pageBinded) {
            switchVideoPlayStatus(directPlay ?
                    VIDEO_PLAY_STATUS_PLAY :
                    VIDEO_PLAY_STATUS_PAGE_UNLOAD, holder);

            if (detail != null && !TextUtils.isEmpty(detail.mContent)) {
                holder.pageBinded = true;
                tryStartStayPage(holder);
            }
        }

    }

    private void loadData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37005, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37005, new Class[0], void.class);
            return;
        }
        if (mHolder == null) {
            return;
        }
        // A deleted article is handed to the activity and nothing is loaded.
        if (mArticle != null && mArticle.mDeleted && !isFinishing()) {
            getDetailActivity().handleArticleDeleted(mArticle);
            return;
        }
        VideoDetailViewHolder holder = mHolder;
        // Per-page event flags are reset so the events can fire again for this load.
        holder.sent_enter_comment = false;
        holder.sent_enter_ad = false;
        holder.sent_finish_comment = false;
        holder.pageFinished = false;
        holder.pageBinded = false;
        holder.view_comments = false;

        // The top-comment group id opens the comment view only once, on the first load of the
        // matching article.
        if (mArticle != null
                && mArticle.mGroupId == mTopCommentGroupId
                && mTopCommentGroupId > 0 && !mUsedTopCommentGroupId) {
            mUsedTopCommentGroupId = true;
            holder.view_comments = true;
        }
        tryLoadData(holder);
        // The display type is not recalculated while the player is full screen.
        if (this.mVideoController != null && !this.mVideoController.isFullScreen()) {
            handleDisplayType();
        }
        tryRefreshHolderTheme(holder, mAppData.isNightModeToggled());
    }

    @Override
    public void onFullScreen(boolean fullScreen) {
        if (PatchProxy.isSupport(new Object[]{new Byte(fullScreen ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 37006, new Class[]{boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(fullScreen ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 37006, new Class[]{boolean.class}, void.class);
            return;
        }
        this.isFullScreen = fullScreen;
        NewDetailActivity detailActivity = getDetailActivity();
        if (detailActivity != null) {
            // Swipe-to-close is disabled while the video is full screen.
            detailActivity.setSlideable(!this.isFullScreen);
            // The toolbar follows full-screen state only in display type 0.
            if (getCurrentDisplayType() == 0) {
                setToolBarVisibility(!this.isFullScreen);
            }
        }
        // Any pending request to show the toolbar is discarded on every full-screen change.
        hasPendingShowToolbarCmd = false;
    }

    void tryLoadData(VideoDetailViewHolder holder) {
        if (PatchProxy.isSupport(new Object[]{holder}, this, changeQuickRedirect, false, 37007, new Class[]{VideoDetailViewHolder.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{holder}, this, changeQuickRedirect, false, 37007, new Class[]{VideoDetailViewHolder.class}, void.class);
            return;
        }
        if (holder == null) {
            return;
        }
        // mArticle must be non-null here; only the holder is checked.
        long itemId = mArticle.mItemId;
        int aggrType = mArticle.mAggrType;
        long groupId = mArticle.mGroupId;
        long adId = mAdId;
        boolean isSpecialDetailFrom = false;
        isSpecialDetailFrom = mVideoDetailFrom == 2 ||
                mVideoDetailFrom == 1 || mVideoDetailFrom == 3 || mVideoDetailFrom == 4;
        if (AppData.inst().getAbSettings().isOpenVideoDetailOptimize() && isSpecialDetailFrom) {
            holder.contentLayout.setVisibility(View.VISIBLE);
        } else {
            holder.contentLayout.setVisibility(View.GONE);
            holder.detailErrorView.showLoadingView();
        }
        if (mDetail == null) {
            mDetailLoader.loadLocal(mArticle.getItemKey(), mArticle, mArticle);
        } else {
            doOnDetailLoaded(mDetail);
        }

        if (holder.pageBinded) {
            long now = System.currentTimeMillis();
            // Read status is refreshed only if the article was read within the last minute (60 *
            // 1000 ms).
            if (mArticle != null && (now - mArticle.mReadTimestamp) < 60 * 1000) {
                updateReadStatus(mArticle);
            }
            // The stay-page timer starts once. A later load does not restart it while
            // mStartStayPageTime is positive.
            if (mStartStayPageTime <= 0) {
                setStartStayPageTime(now);
                mStayPageIdInfo = new ItemIdInfo(groupId, itemId, aggrType);
                mStayPageAdId = adId;
            }
        }
        holder.mVideoRelatedHolder.bindItem(mArticle);
        // Info-load state is reset before the info and comment loads start, so nothing from a
        // previous load carries over.
        articleInfoLoadComplete = false;
        pendingCommentResponse = null;
        tryLoadInfo(mArticle);
        tryLoadComments(mArticle, holder);
    }

    void tryLoadInfo(Article article) {
        if (PatchProxy.isSupport(new Object[]{article}, this, changeQuickRedirect, false, 37008, new Class[]{Article.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{article}, this, changeQuickRedirect, false, 37008, new Class[]{Article.class}, void.class);
            return;
        }
        if (article != null) {
            ArticleInfo articleInfo = mInfoCache.get(article.mGroupId);
            long now = System.currentTimeMillis();
            // Info is fetched again when it is not cached, when it is older than ten minutes
            // (600,000 ms), or when the article is the one the page came from.
            boolean needFetchInfo = articleInfo == null
                    || (now - articleInfo.fetchTime > 10 * 60 * 1000) || mFromGid == article.mGroupId;

            if (needFetchInfo && NetworkUtils.isNetworkAvailable(mContext)) {
                mDetailLoader.setLogExtra(mLogExtra);
                // The source label is "apn" when the page was opened that way, otherwise the
                // detail source label.
                mDetailLoader.loadInfo(article.getItemKey(), article, mFromApn ? "apn" : mDetailSrcLabel);
            } else {
                // Without a network, a stale or even null cache entry is passed on as is.
                onArticleInfoLoaded(article, articleInfo);
            }
        }
    }

    void updateReadStatus(Article article) {
        if (PatchProxy.isSupport(new Object[]{article}, this, changeQuickRedirect, false, 37009, new Class[]{Article.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{article}, this, changeQuickRedirect, false, 37009, new Class[]{Article.class}, void.class);
            return;
        }
        if (article == null) {
            return;
        }
        // The in-memory timestamp is updated even when the database helper is unavailable. The
        // card update is skipped in that case.
        article.mReadTimestamp = System.currentTimeMillis();
        DBHelper dbHelper = DBHelper.getInstance(mContext);
        if (dbHelper == null) {
            return;
        }
        dbHelper.updateReadStatus(article);
        updateCardArticleReadStatus(article);
    }

    private void updateCardArticleReadStatus(Article article) {
        if (PatchProxy.isSupport(new Object[]{article}, this, changeQuickRedirect, false, 37010, new Class[]{Article.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{article}, this, changeQuickRedirect, false, 37010, new Class[]{Article.class}, void.class);
            return;
        }
        // A negative card position means no feed card footer was clicked.
        if (FeedHelper.footerClickedCardPositionInFeed < 0) {
            return;
        }
        if (article == null || mAppData == null) {
            return;
        }
        IArticleMainActivity iMainActivity = mAppData.getIMainActivity();
        if (null == iMainActivity) return;
        MainContext context = iMainActivity.getTabFragmentMainContext();
        if (null == context) return;
        List<CellRef> list = new ArrayList<>();
        context.getCurrentList(-1, list);
        // The position is checked against the current feed list, which may have changed since the
        // click.
        if (list.size() <= FeedHelper.footerClickedCardPositionInFeed) return;
        CellRef cellRef = list.get(FeedHelper.footerClickedCardPositionInFeed);

        if (cellRef == null || cellRef.articleList == null || cellRef.articleList.size() == 0) {
            return;
        }
        // Only the first card article with the same group id is marked as read.
        for (int i = 0; i < cellRef.articleList.size(); i++) {
            CellRef ref = cellRef.articleList.get(i);
            if (ref.article.mGroupId == article.mGroupId) {
                ref.article.mReadTimestamp = System.currentTimeMillis();
                FeedHelper.updateCardArticleReadStatus(getContext(), cellRef, i);
                return;
            }
        }

    }

    private void initOrNewCommentAdapter(VideoDetailViewHolder holder) {
        if (holder == null) {
            return;
        }
        if (holder.commentAdapter != null) {
            holder.commentAdapter.onPause();
            holder.commentAdapter.onDestroy();
        }
        // The adapter is created once per fragment. The digg animation view is added to the root
        // lazily and stays null if there is no root yet.
        if (mCommentAdapter == null) {
            if (mDiggAnimationView == null) {
                if (mRootView != null) {
                    mDiggAnimationView = DiggAnimationView.addDiggAnimationView(mRootView);
                }
            }
            mCommentAdapter = new NewCommentAdapter(mContext, this, mDiggAnimationView, mImpressionManager, mCommentImpressionGroup );
            mCommentAdapter.setExpendCommentInCurrentPage(AppData.inst().isShowVideoCommentCover());
            mCommentAdapter.setNeedShowStickComments(msgId > 0);
            holder.commentAdapter = mCommentAdapter;
            holder.commentAdapter.setArticle(getCurrentItem());
            holder.commentAdapter.setCategory(getCategoryName());
            holder.commentAdapter.setFromPage("detail_video_comment");
            holder.commentAdapter.setLogJsonExtra(generateCommonLogExtra());
            holder.commentAdapter.setListView(holder.listview);
            holder.commentAdapter.setArticleCommentListener(this);
            holder.commentAdapter.mAdId = getCurrentAdId();
            holder.listview.setAdapter(holder.commentAdapter);
        }
    }


    private JSONObject generateCommonLogExtra() {
        // The same JSONObject is reused on every call. putOpt skips null values, so a null field
        // keeps whatever value an earlier call stored.
        if (logJsonExtra == null) {
            logJsonExtra = new JSONObject();
        }
        try {
            logJsonExtra.putOpt("comment_report_rich_text_click", false);
            logJsonExtra.putOpt("category_name", mCategoryName);
            logJsonExtra.putOpt("enter_from", mEnterFrom);
            logJsonExtra.putOpt("group_id", mGroupId);
            if (mLogPb != null) {
                logJsonExtra.putOpt("log_pb", mLogPb.toString());
                // optString gives an empty string when log_pb has no group_source.
                String groupSource = mLogPb.optString("group_source");
                logJsonExtra.putOpt("group_source", groupSource);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return logJsonExtra;
    }

    @Override
    public void onPostSuccess(String tag, CommentItem model) {
        if (isFinishing()){
            return;
        }
        if (mHolder == null) {
            return;
        }
        Article article = mArticle;
        if (article == null || model == null) {
            return;
        }

        boolean isSend;
        if (article.mGroupId == model.mGroupId && article.mItemId == model.mItemId) {
            isSend = true;
        } else {
            isSend = false;
        }

        // A comment belongs to this article if its group and item ids both match, or if its key
        // matches the article's item key. Comments with empty content are ignored.
        if (!(isSend || (article.getItemKey().equals(model.key)))) {
            return;
        } else if (StringUtils.isEmpty(model.mContent)) {
            return;
        }

        TabCommentInfo commentInfo = instanceCommentInfo(mGroupId,
                mHolder);
        TabCommentListData currentTabCommentList = commentInfo.mTabCommentList[commentInfo.mTabIndex];
        // The new comment goes at the head of both tabs. A negative total is left unchanged, so
        // only non-negative totals are counted up.
        currentTabCommentList.mList.add(0, CommentCell.trans(model));
        if (currentTabCommentList.mTotalNumber >= 0) {
            currentTabCommentList.mTotalNumber++;
        }

        TabCommentListData otherTabCommentList = commentInfo.mTabCommentList[commentInfo.mTabIndex == 0 ? 1 : 0];
        otherTabCommentList.mList.add(0, CommentCell.trans(model));
        if (otherTabCommentList.mTotalNumber >= 0) {
            otherTabCommentList.mTotalNumber++;
        }

        article.mCommentCount++;

        // The adapter is refreshed only if the holder still shows this comment info. The article's
        // comment count is raised either way.
        if (mHolder.commentInfo == commentInfo) {
            mHolder.mVideoRelatedHolder.setSofaVisible(false);
            mHolder.commentAdapter.setList(currentTabCommentList.mList);
            mHolder.commentAdapter.setNewCommentAdded();
            mHolder.commentAdapter.setNewCommentId(model.mId);

            mHolder.commentAdapter.notifyDataSetChanged();
            reloadArticle(article);
        }

        toggleInfo(true, 2, true, false);
    }

    void doShowComments(VideoDetailViewHolder holder, TabCommentInfo commentInfo) {
        if (holder == null || commentInfo == null) {
            return;
        }

        // An empty tab hides the footer and shows the sofa view. Otherwise "load more" is shown
        // only while the tab reports more comments.
        if (commentInfo.mTabCommentList[commentInfo.mTabIndex].isNoComments()) {
            holder.commentFooter.hide();
            holder.mVideoRelatedHolder.setSofaVisible(true);
        } else {
            holder.commentFooter.setMoreText(R.string.ss_load_more_comment);

            if (commentInfo.mTabCommentList[commentInfo.mTabIndex].mHasMore) {
                holder.commentFooter.showMore();
            } else {
                holder.commentFooter.hide();
            }
            holder.mVideoRelatedHolder.setSofaVisible(false);
        }

        // A running load takes priority over the no-network footer. The no-network footer shows
        // only when the tab is idle.
        if (commentInfo.mLoadingComments[commentInfo
                .mTabIndex]) {
            holder.commentFooter.showLoading();
        } else if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            holder.commentFooter.showNoNetViewComment();
        }
        holder.commentAdapter.setList(commentInfo.mTabCommentList[commentInfo.mTabIndex].mList);
        holder.commentAdapter.notifyDataSetChanged();
    }

    @Override
    public NewCommentAdapter getCommentAdapter() {
        return mCommentAdapter;
    }

    /**
     * The duration recorder is reset so comment reading time is counted from the new start time.
     */
    private void setStartStayPageTime(long mStartStayPageTime) {
        this.mStartStayPageTime = mStartStayPageTime;
        if (mCommentDurationRecorder != null) {
            mCommentDurationRecorder.reset(false);
        }
    }

    private void unbindAdVideoInfoHolder() {
        // mHolder is dereferenced without a null check, so it must be set before this call.
        if (mHolder.videoContentHolder != null){
            mHolder.videoContentHolder.unbindVideoAdInfo();
        }
    }

    @Override
    public void onCheckCommentEnterOrExitEvent(boolean shouldSendEvent) {
        if (mCommentDurationRecorder != null) {
            // A true argument always closes the duration interval. Otherwise the interval opens or
            // closes depending on the current scroll position.
            if (shouldSendEvent) {
                mCommentDurationRecorder.markExit();
            } else {
                if (checkIsEnterCommentRegion()) {
                    mCommentDurationRecorder.markEnter();
                } else {
                    mCommentDurationRecorder.markExit();
                }
            }
        }
    }

    @Override
    public long getCommentDurationAndReset() {
        // Returns 0 when no recorder exists.
        return mCommentDurationRecorder != null ? mCommentDurationRecorder.getTotalDurationAndReset() : 0;
    }

    @Override
    public boolean checkIsEnterCommentRegion() {
        boolean isInCommentPage;
        if (mHolder == null || mHolder.mVideoRelatedHolder == null) {
            return false;
        }

        if (mArticle == null) {
            return false;
        }

        int[] location = new int[2];
        int height = mListViewVisibleRange != null ? mListViewVisibleRange[1] : 0;
        // Top and bottom default to Integer.MAX_VALUE, so when the second header is hidden the
        // check "bottom < height" always fails.
        int top = Integer.MAX_VALUE;
        int bottom = Integer.MAX_VALUE;
        if (mHolder.mVideoRelatedHolder != null) {
            if (mHolder.mVideoRelatedHolder.mSecondHeaderContent != null && mHolder.mVideoRelatedHolder.mSecondHeaderContent.isShown()) {

                mHolder.mVideoRelatedHolder.mSecondHeaderContent.getLocationInWindow(location);
                top = location[1];

                bottom = top + mHolder.mVideoRelatedHolder.mSecondHeaderContent.getHeight();
            }
        }
        // The view counts as in the comment area if the header's bottom is above the visible
        // height, or if the first visible row is past the list headers. For example, first visible
        // 3 with 2 headers gives 1, which is at least 0.
        if (bottom < height || (mHolder.listview != null && (mHolder.listview.getFirstVisiblePosition() - mHolder.listview.getHeaderViewsCount()) >= 0)) {
            isInCommentPage = true;
        } else {
            isInCommentPage = false;
        }
        return isInCommentPage
                && mSendEnterCommentEvent;
    }

    private void handleCommentListImpression(VideoDetailViewHolder holder) {
        onCheckCommentEnterOrExitEvent(false);
        if (holder == null || holder.mVideoRelatedHolder == null) {
            return;
        }
        if (holder.sent_enter_comment){
            return;
        }
        Article article = mArticle;
        if (article == null) {
            return;
        }

        if (!mCanReportUmengForVideo) {
            return;
        }

        int[] location = new int[2];
        int height = mListViewVisibleRange != null ? mListViewVisibleRange[1] : 0;
        int top = Integer.MAX_VALUE;
        int bottom = Integer.MAX_VALUE;
        if (holder.mVideoRelatedHolder.mSecondHeaderContent != null && holder.mVideoRelatedHolder.mSecondHeaderContent.isShown()) {

            holder.mVideoRelatedHolder.mSecondHeaderContent.getLocationInWindow(location);
            top = location[1];

            bottom = top + holder.mVideoRelatedHolder.mSecondHeaderContent.getHeight();

        }
        // Unlike checkIsEnterCommentRegion, only the header position counts here. Scrolling past
        // the list headers alone does not send the event.
        if (bottom < height && mSendEnterCommentEvent) {

            // The flag is set before sending, so enter_comment goes out at most once per holder.
            holder.sent_enter_comment = true;
            JSONObject extra = new JSONObject();
            try {
                String action = "";
                // Sources 1, 2 and 3 map to click, pull and click_list. Any other value sends an
                // empty action.
                switch (mEventEnterCommentSource) {
                    case 1:
                        action = "click";
                        break;
                    case 2:
                        action = "pull";
                        break;
                    case 3:
                        action = "click_list";
                        break;
                }
                extra.put("action", action);
                extra.put("source", "video");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            sendEventWithSrc("enter_comment", article, mAdId, extra);
            if (!mAppData.isLoginCommentFirst()) {
                checkShowLoginDlg(mContext, 1);
            }
            mHasViewedComment = true;
        }
    }

    /**
     * Looks up by group id first. A cache miss reuses the holder's info only when its item id
     * matches, and otherwise creates a new one. The holder always ends up bound to the returned
     * info, and the holder must not be null because it is dereferenced here.
     */
    private TabCommentInfo instanceCommentInfo(long groupId, VideoDetailViewHolder holder) {
        TabCommentInfo commentInfo = mCommentCache.get(groupId);
        if (commentInfo == null) {
            commentInfo = holder.commentInfo;
            if (commentInfo == null || groupId != commentInfo.mItemId) {
                commentInfo = new TabCommentInfo(groupId);
            }
            mCommentCache.put(groupId, commentInfo);
        }
        if (holder.commentInfo != commentInfo) {
            holder.commentInfo = commentInfo;
        }
        return commentInfo;
    }

    void tryLoadComments(Article article, VideoDetailViewHolder holder) {
        if (article == null || shouldHideComment()){
            return;
        }

        TabCommentInfo commentInfo = instanceCommentInfo(article.mGroupId,
                holder);

        // Comments are refetched only when tab 0 was last fetched more than 600000 ms (10 minutes)
        // ago, so repeated calls within that window reuse the cached lists.
        boolean needUpdate = System.currentTimeMillis() - commentInfo.mTabCommentList[0].mFetchTime > 600000;
        if (!needUpdate) {
            return;
        }

        long commentId = 0l;
        // The top comment id is sent at most once per fragment, and only for the positive group id
        // it was given for. Later loads pass 0 for it.
        if (article.mGroupId > 0 && article.mGroupId == mTopCommentGroupId && mUsedTopCommentId == false) {
            // 第一次用topCommentId
            commentId = mTopCommentId;
            mUsedTopCommentId = true;
        }
        TabCommentQueryObj queryObj = new TabCommentQueryObj(commentInfo
                .mTabCommentList[0].increaseAndGetRequestId(), article, 0, 0, 20, commentId);
        queryObj.setMsgId(msgId);
        mDetailLoader.loadComment(queryObj.createRequestKey(), queryObj);
        commentInfo.mLoadingComments[0] = true;
        preLoadComments(1, commentId);

        if (holder != null && NetworkUtils.isNetworkAvailable(mContext)
                && holder.commentAdapter.getCount() == 0) {
            holder.commentFooter.showLoading();
        }
    }


    private void loadMoreComment(int tab) {
        VideoDetailViewHolder holder = mHolder;
        if (holder == null) {
            return;
        }
        Article article = mArticle;
        if (article == null) {
            holder.commentFooter.hide();
            return;
        }

        // The previous flag is read before it is set, so only the first call for a holder can take
        // the branch below that shows cached comments instead of fetching.
        boolean view_comments = holder.view_comments;
        holder.view_comments = true;
        TabCommentInfo commentInfo = instanceCommentInfo(article.mGroupId,
                holder);
        // This guard checks the loading flag of the current tab index, not of the requested tab.
        if (commentInfo.mLoadingComments[commentInfo.mTabIndex]) {
            // 正在下载中
            return;
        }
        TabCommentListData tabCommentListData = commentInfo.mTabCommentList[tab];
        if (!tabCommentListData.isHasInited()) {
            // The first page of an uninitialized tab is requested at offset 0 with 20 items, and
            // the other tab is preloaded alongside it.
            if (NetworkUtils.isNetworkAvailable(mContext)) {
                TabCommentQueryObj queryObj = new TabCommentQueryObj(commentInfo
                        .mTabCommentList[tab].increaseAndGetRequestId(), article, tab, 0, 20, 0L);
                queryObj.setMsgId(msgId);
                mDetailLoader.loadComment(queryObj.createRequestKey(), queryObj);
                commentInfo.mLoadingComments[commentInfo.mTabIndex] = true;

                holder.commentFooter.showLoading();
                preLoadComments(tab == 1 ? 0 : 1, 0L);

            } else {
                showNoNetViewComment();
            }
            return;
        } else if (article.mGroupId != commentInfo.mItemId) {
            holder.commentFooter.hide();
            return;
        } else if (!view_comments && holder.commentAdapter.isAllSectionEmpty()) {
            doShowComments(holder, commentInfo);
            if (!holder.sent_enter_comment){
                holder.sent_enter_comment = true;
                sendEventWithSrc("enter_comment", article, mAdId);
            }
            return;
        }

        if (tabCommentListData.isNoComments()) {
            holder.commentFooter.hide();
        } else if (commentInfo.mLoadingComments[tab]) {
            holder.commentFooter.showLoading();
        } else {
            if (!NetworkUtils.isNetworkAvailable(mContext)) {
                showNoNetViewComment();
            } else {

                MobClickCombiner.onEvent(getContext(), "detail", "comment_loadmore");

                commentInfo.mLoadingComments[tab] = true;
                holder.commentFooter.showLoading();
                // Later pages continue from the tab's stored offset. The thread delivers its
                // result through mHandler.
                int offset = tabCommentListData.offset;
                TabCommentQueryObj queryObj = new TabCommentQueryObj(tabCommentListData.increaseAndGetRequestId(), article, tab, offset, 20, 0L);
                queryObj.setMsgId(msgId);
                TabCommentThread thread = new TabCommentThread(mContext, mHandler, queryObj);
                thread.start();
                // finish_comment is sent at most once per holder.
                if (!holder.sent_finish_comment){
                    holder.sent_finish_comment = true;
                    sendEventWithSrc("finish_comment", article, mAdId);
                }
            }
        }
    }

    private void preLoadComments(int index, long uid) {
        // This only runs when multi-tab comment loading is on. index must be a valid slot in both
        // mTabCommentList and mLoadingComments.
        if (mHolder != null && mHolder.commentInfo != null && mAppData.getCommentLoadMultiTab()) {
            TabCommentListData data = mHolder.commentInfo.mTabCommentList[index];
            // A tab that is already initialised is not requested again.
            if (!data.isHasInited()) {
                TabCommentQueryObj obj = new TabCommentQueryObj(data.increaseAndGetRequestId(),
                        mArticle, index, 0, 20, uid);
                obj.setMsgId(msgId);
                mDetailLoader.loadComment(obj.createRequestKey(), obj);
                // The loading flag is set right after the request is sent, so the slot shows as
                // busy until a result comes back.
                mHolder.commentInfo.mLoadingComments[index] = true;
            }
        }
    }

    public void hideNoNetViewComment() {
        if (mHolder != null && mHolder.commentFooter != null) {
            mHolder.commentFooter.hideNoNetViewComment();
        }
    }

    public void showNoNetViewComment() {
        if (mHolder != null && mHolder.commentFooter != null) {
            mHolder.commentFooter.showNoNetViewComment();
        }
    }

    // 查看全部评论 埋点
    private void handleCommentFooterShowImpression() {
        if (mHolder == null || mHolder.commentFooter == null || mArticle == null) {
            return;
        }
        // The footer decides whether this event is due; when it reports false, nothing is sent.
        if (mHolder.commentFooter.sendViewAllFoldCommentEvent()) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("item_id", mArticle.mItemId);
                MobClickCombiner
                        .onEvent(getActivity(), "fold_comment", "show", mArticle.mGroupId, 0, jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void handleAdImpression(VideoDetailViewHolder holder) {
        if (holder == null) {
            return;
        }

        if (holder.sent_enter_ad) {
            return;
        }

        if (holder.mVideoRelatedHolder != null && holder.mVideoRelatedHolder.mAdLayout != null
                && holder.mVideoRelatedHolder.mAdLayout.getVisibility() == View.VISIBLE
                && holder.mVideoRelatedHolder.mInfo != null) {
            if (!holder.mVideoRelatedHolder.hasAd()) {
                return;
            }
            int[] location = new int[2];
            holder.contentLayout.getLocationOnScreen(location);
            int contentBottom = location[1] + holder.contentLayout.getHeight();
            holder.mVideoRelatedHolder.mAdLayout.getLocationOnScreen(location);
            // The range is inclusive at both ends. With content at y=100 and height 800, the
            // bottom is 900 and an ad top of exactly 900 still counts.
            if (location[1] >= 0 && location[1] <= contentBottom) {
                DetailAdEventDispatcher.sendShowAdEvent(mContext, holder.mVideoRelatedHolder.mInfo);
                // This flag makes the show event fire once per holder.
                holder.sent_enter_ad = true;
            }
        }
    }

    private void handleRelatedVideosImpression(VideoDetailViewHolder holder) {
        if (holder == null) {
            return;
        }

        if (holder.mVideoRelatedHolder == null || holder.mVideoRelatedHolder.mInfo == null ||
                holder.mVideoRelatedHolder.mInfo.newRelatedVideoList.isEmpty()) {
            return;
        }

        if (holder.send_enter_related_videos && holder.send_enter_related_albums
                && holder.send_enter_related_videos_ad) {
            return;
        }

        int[] location = new int[2];
        if (holder.mVideoRelatedHolder.mVideoDetailRelated == null) {
            return;
        }
        holder.mVideoRelatedHolder.mVideoDetailRelated.getLocationInWindow(location);

        int[] relatedRange = new int[]{location[1],
                location[1] + holder.mVideoRelatedHolder.mVideoDetailRelated.getHeight()
        };
        // Both ranges are in window coordinates, and nothing is logged while the related block is
        // outside the visible list range.
        if (!Tools.intersected(relatedRange, mListViewVisibleRange)) {
            return;
        }

        // The loop stops at whichever is shorter, the child views or the video list, so a mismatch
        // never indexes past either one.
        for (int i = 0; i < holder.mVideoRelatedHolder.mVideoDetailRelated.getChildCount()
                && i < holder.mVideoRelatedHolder.mInfo.newRelatedVideoList.size(); i++) {

            NewVideoRef videoRef = holder.mVideoRelatedHolder.mInfo.newRelatedVideoList.get(i);
            View view = holder.mVideoRelatedHolder.mVideoDetailRelated.getChildAt(i);

            int[] relatedItemLocation = new int[2];
            view.getLocationOnScreen(relatedItemLocation);
            // The first item whose top lies within 45dp of the screen bottom ends the whole pass,
            // and no later items are checked on this call.
            if (relatedItemLocation[1] >= mScreenHeight - UIUtils.dip2Px(mContext, 45.0F)) {
                return;
            }

            long ad_id = 0;
            if (videoRef.article != null && videoRef.article.mListFields != null &&
                    videoRef.article.mListFields.mAdId > 0) {
                ad_id = videoRef.article.mListFields.mAdId;
            }

            // Only one related ad show event is sent per holder, no matter how many items have
            // this type.
            if (videoRef.type == 2 && !holder.send_enter_related_videos_ad) { // 有相关广告

                JSONObject json = new JSONObject();
                // An empty logExtra is sent as the string "{}" rather than left out.
                if (!StringUtils.isEmpty(videoRef.logExtra)) {
                    try {
                        json.put("log_extra", videoRef.logExtra);
                    } catch (JSONException exception) {
                        exception.printStackTrace();
                    }
                } else {
                    try {
                        json.put("log_extra", "{}");
                    } catch (JSONException exception) {
                        exception.printStackTrace();
                    }
                }
                MobClickCombiner.onEvent(mContext, "embeded_ad", "show", ad_id, 0, json);

                if (videoRef.mRelatedAd != null) {
                    // The cast assumes mRelatedAd is a NewRelatedCreativeAd and throws if it is
                    // not.
                    NewRelatedCreativeAd ad = videoRef.mRelatedAd;
                    AppUtil.sendAdsStats(ad.mTrackUrl, mContext, false);
                }

                holder.send_enter_related_videos_ad = true;
            }

            // Album shows are tracked per item index, so each album item is logged at most once
            // per holder. Nothing is logged while the album fragment is open.
            if (videoRef.type == 1 && videoAlbumFragment == null
                    && !holder.showed_related_albums.contains(i)) { // 是剧集 并且剧集页没有打开
                // Extras are attached only when subject_id is positive; otherwise null is passed.
                JSONObject obj = null;
                if (videoRef.relatedVideoAlbum.subject_id > 0) {
                    obj = new JSONObject();
                    try {
                        obj.put("video_subject_id", videoRef.relatedVideoAlbum.subject_id);
                    } catch (JSONException ignore) {
                    }
                }
                MobClickCombiner.onEvent(mContext, "video", "detail_album_show",
                        videoRef.relatedVideoAlbum.mediaId, 0, obj);

                if (!holder.send_enter_related_albums) {
                    holder.send_enter_related_albums = true; // 不包括广告
                }

                holder.showed_related_albums.add(i);
            }

            if (videoRef.type == 0 && !holder.send_enter_related_videos) { // 不包括广告
                MobClickCombiner.onEvent(mContext, "detail", "related_video_show", mGroupId, 0);
                holder.send_enter_related_videos = true;
            }

            // isShowed lives on the item itself, so these types are logged once per item. It is
            // set even when mRelatedAd is null, so such an item is never checked again.
            if ((videoRef.type == 3 || videoRef.type == 4) && !videoRef.isShowed) {
                if (videoRef.mRelatedAd != null) {
                    try {
                        JSONObject adObj = new JSONObject();
                        adObj.put("is_ad_event", "1");
                        adObj.put("log_extra", videoRef.mRelatedAd.mLogExtra);
                        // A hidden ad logs "hide" and sends no tracking URLs; only a shown ad
                        // sends them.
                        if (videoRef.mRelatedAd.checkHide(mContext)) {
                            MobAdClickCombiner.onAdEvent(mContext, "detail_ad_list", "hide", videoRef.mRelatedAd.mId,
                                    0, adObj, 1);
                        } else {
                            MobAdClickCombiner.onAdEvent(mContext, "detail_ad_list", "show", videoRef.mRelatedAd.mId,
                                    0, adObj, 1);
                            NewRelatedCreativeAd ad = videoRef.mRelatedAd;
                            AppUtil.sendAdsStats(ad.mTrackUrl, mContext, false);
                        }
                    } catch (JSONException ignore) {
                    }
                }
                videoRef.isShowed = true;
            }
        }
    }

    // 相关 优酷视频的展示打点
    private void handleRelatedYouku(VideoDetailViewHolder holder) {
        if (holder == null) {
            return;
        }

        if (holder.send_enter_related_youku) {
            return;
        }

        if (holder.mVideoRelatedHolder != null && holder.mVideoRelatedHolder.mInfo != null &&
                holder.mVideoRelatedHolder.mInfo.relatedVideoLargeImage != null) {
            int[] location = new int[2];
            holder.contentLayout.getLocationOnScreen(location);
            int contentBottom = location[1] + holder.contentLayout.getHeight();

            holder.mVideoRelatedHolder.mVideoLayout.getLocationOnScreen(location);
            // The bottom bound is exclusive here, while the ad impression check is inclusive. Once
            // sent, the flag stops further events for this holder.
            if (location[1] >= 0 && location[1] < contentBottom) {
                holder.send_enter_related_youku = true;
                MobClickCombiner.onEvent(mContext, "detail", "ad_video_show");
            }
        }
    }

    // 按钮广告
    private void handleAdButtonImpression(VideoDetailViewHolder holder) {
        if (holder == null) {
            return;
        }

        if (holder.videoContentHolder != null && holder.videoContentHolder.mAdVideoInfoHolder != null
                && holder.videoContentHolder.mAdVideoInfoHolder.detail_btn_ad_root != null) {
            if (holder.videoContentHolder.mAdVideoInfoHolder.mBtnAd == null) {
                return;
            }

            ButtonAd buttonAd = holder.videoContentHolder.mAdVideoInfoHolder.mBtnAd;
            int[] location = new int[2];
            holder.contentLayout.getLocationOnScreen(location);

            int contentTop = location[1];
            int contentBottom = contentTop + holder.contentLayout.getHeight();
            holder.videoContentHolder.mAdVideoInfoHolder.detail_btn_ad_root.getLocationOnScreen(location);
            // The range is [contentTop, contentBottom). Leaving it clears the flag, so the event
            // and tracking URLs fire again each time the button scrolls back in.
            if (location[1] >= contentTop && location[1] < contentBottom) {
                if (!holder.send_enter_ad_button) {
                    holder.send_enter_ad_button = true;
                    try {
                        JSONObject jsonObject = new JSONObject();
                        if (!StringUtils.isEmpty(buttonAd.mLogExtra)) {
                            jsonObject.put("log_extra", buttonAd.mLogExtra);
                        }
                        MobAdClickCombiner.onAdEvent(mContext, "embeded_ad", "detail_show", buttonAd.mId,
                                0, jsonObject, 1);
                    } catch (Exception ignored) {

                    }
                    AppUtil.sendAdsStats(buttonAd.mTrackUrl, mContext, false);
                }
            } else {
                holder.send_enter_ad_button = false;
            }
        }
    }

    @Override
    public void loadAutoNextVideo(Article article, int detailSource) {
        this.mVideoDetailFrom = detailSource;
        // This relies on the isFullScreen field rather than the controller's state, unlike
        // loadLastVideo and loadNextVideo.
        if (isFullScreen && mVideoController != null) {
            mVideoController.setNeedKeepFullScreen(true);
        }
        doReloadVideoPage(article, true);
    }

    @Override
    public void loadLastVideo() {
        // This local shadows the isFullScreen field and asks the controller directly, so full
        // screen is kept even if the field is stale.
        boolean isFullScreen = false;
        if (mVideoController != null) {
            isFullScreen = mVideoController.isFullScreen();
        }
        if (isFullScreen) {
            // need keep full screen
            if (mVideoController != null) {
                mVideoController.setNeedKeepFullScreen(true);
            }
        }
        if (mArticleLastStack != null && !mArticleLastStack.isEmpty()) {
            // The first pop drops the top entry and the second gives the article to reload, so a
            // stack of one does nothing. With [A, B, C], C is dropped and B reloads, leaving A
            // below, so the last button stays shown; with [A, B], A reloads and the stack ends
            // empty, so it is hidden.
            if (mArticleLastStack.size() > 1) {
                if (mArticleLastStack.size() > 2) {
                    if (mVideoController != null) {
                        mVideoController.setIsShowLast(true);
                    }
                } else {
                    if (mVideoController != null) {
                        mVideoController.setIsShowLast(false);
                    }
                }
                mArticleLastStack.pop();
                if (mArticleLastStack.isEmpty()) {
                    return;
                }
                Article oldArticle = mArticleLastStack.pop();
                if (mIsOpenAlbumFragment && videoAlbumFragment != null) {
                    videoAlbumFragment.scrollToTargetArticle(oldArticle, false);
                }
                if (oldArticle != null) {
                    mobLastNextStatistics("last_button_click");
                    mVideoDetailFrom = 3;
                    // This is a static shared by every related view holder, so clearing it here
                    // affects all of them, not only this page.
                    NewRelatedViewHolder.lastClickIndex = -1;
                    doReloadVideoPage(oldArticle, false);
                }
            }
        }
    }

    @Override
    public void loadNextVideo() {
        boolean isFullScreen = false;
        if (mVideoController != null) {
            isFullScreen = mVideoController.isFullScreen();
        }
        if (isFullScreen) {
            if (mVideoController != null) {
                mVideoController.setNeedKeepFullScreen(true);
            }
        }

        // When the album list is open, its next entry replaces any stored mNextArticle; otherwise
        // the stored one is used as is.
        if (mIsOpenAlbumFragment && videoAlbumFragment != null) {
            mNextArticle = videoAlbumFragment.getAlbumNextArticle(mArticle);
            if (mNextArticle != null) {
                videoAlbumFragment.scrollToTargetArticle(mNextArticle, true);
            }
        }

        if (mNextArticle != null) {
            mobLastNextStatistics("next_button_click");
            mVideoDetailFrom = 4;
            NewRelatedViewHolder.lastClickIndex = -1;
            doReloadVideoPage(mNextArticle, false);
            // After moving forward there is always something behind, so the last button is shown.
            if (mVideoController != null) {
                mVideoController.setIsShowLast(true);
            }
        }
    }

    @Override
    public void setFromGid() {
        // The from gid is passed only when the controller implements IDetailVideoController;
        // otherwise this call does nothing.
        if (mVideoController instanceof IDetailVideoController) {
            ((IDetailVideoController) mVideoController).setFromGid(mFromGid);
        }
    }

    void packAndClearImpression() {
        for (Map.Entry<String, ImpressionListHolder> entry : mImpressionListMap.entrySet()) {
            ImpressionListHolder holder = entry.getValue();
            if (holder == null) {
                continue;
            }

            // Entries with a negative index, a null adapter or a null recorder are skipped without
            // being packed.
            if (holder.index >= 0) {
                ImpressionListAdapter adapter = holder.adapter;
                if (adapter == null) {
                    continue;
                }
                IImpressionRecorder recorder = adapter.recorder;
                if (recorder == null) {
                    continue;
                }

                ImpressionHelper.getInstance().packAndClearImpression(recorder, adapter.key);
            }
        }
    }

    @Override
    public void onDetailLoaded(String url, Article article, ArticleDetail info) {
        // Results that arrive while the page is finishing are dropped.
        if (isFinishing()) {
            return;
        }
        // This result is marked as not coming from the local cache before it is applied.
        this.isLocalCache = false;
        doOnDetailLoaded(info);
    }

    @Override
    public boolean isScrolledToTop() {
        return mIsScrolledToTop;
    }
    private void showRetryView() {
        if (mHolder != null) {
            mHolder.detailErrorView.showRetryView(false);
        }
    }

    private void downloadImage(Uri uri){
        ImagePipelineFactory imagePipeline = null;
        try {
            // The application context is used for initialization so the pipeline does not hold
            // this fragment's activity. Without a context the pipeline stays null and nothing is
            // requested.
            imagePipeline = ImagePipelineFactory.getInstance();
        } catch (NullPointerException e) {
            // 图片库尚未初始化时，先初始化再重新获取
            if (getContext() != null) {
                ImagePipelineFactory.initialize(getContext().getApplicationContext());
                imagePipeline = ImagePipelineFactory.getInstance();
            }
        }

        if (imagePipeline != null) {

            ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(uri)
                    .setProgressiveRenderingEnabled(true)
                    .build();
            imagePipeline.getImagePipeline().prefetchToDiskCache(imageRequest, null);

        }
    }

    void doOnDetailLoaded(ArticleDetail data) {
        // A deleted article is handed to the activity and nothing is bound.
        if (data != null && data.mDeleted) {
            if (!isFinishing()) {
                getDetailActivity().handleArticleDeleted(mArticle);
            }
            return;
        }

        // The enter event is sent once per reload.
        if (mIsReload) {
            mIsReload = false;
            sendEnterEvent();
        }
        Article article = mArticle;
        VideoDetailViewHolder holder = mHolder;
        bindVideoPage(article, holder, data);
        // The middle image is requested only when its URL is non-empty.
        if(mArticle != null && mArticle.mMiddleImage != null && mArticle.mMiddleImage.mImage != null  && !StringUtils.isEmpty(mArticle.mMiddleImage.mImage.url)){
            downloadImage(Uri.parse(mArticle.mMiddleImage.mImage.url));
        }

        // Without content, mDetail keeps its previous value and the retry view is shown.
        if (data != null && (!TextUtils.isEmpty(data.mContent))) {
            this.mDetail = data;

            UIUtils.setViewVisibility(mHolder.contentLayout, View.VISIBLE);
            // Stay-time tracking starts only once the page is bound, recording the ids and ad id
            // for that stay.
            if (holder.pageBinded) {
                setStartStayPageTime(System.currentTimeMillis());
                mStayPageIdInfo = new ItemIdInfo(article.mGroupId, article.mItemId, article.mAggrType);
                mStayPageAdId = mAdId;
            }
            getDetailActivity();

        } else {
            showRetryView();
        }
    }

    @Override
    public void onLocalDetailLoaded(Article item, SpipeItem localItem, ArticleDetail detail) {
        if (isFinishing()) {
            return;
        }

        if (detail != null && detail.mDeleted) {
            if (!isFinishing()) {
                getDetailActivity().handleArticleDeleted(mArticle);
            }
            return;
        }

        // A network fetch happens only when there is no cached content and the network is up.
        // Otherwise the cached detail is used, even if empty, and doOnDetailLoaded then shows the
        // retry view.
        final boolean hasLocalCache = detail != null && !TextUtils.isEmpty(detail.mContent);
        if (!hasLocalCache && NetworkUtils.isNetworkAvailable(mContext)) {
            mDetailLoader.loadDetail(localItem.getItemKey(), item, localItem);
        } else {
            isLocalCache = true;
            doOnDetailLoaded(detail);
        }
    }

    @Override
    public void onCommentLoaded(TabCommentQueryObj queryObj, boolean success) {
        if (isFinishing()) {
            return;
        }
        if (queryObj == null || queryObj.mItem == null) {
            return;
        }
        // Only the newest request for this sort tab is accepted. A response whose request id
        // differs from the tab's current one is stale and ignored.
        if (queryObj.mReqId != mHolder.commentInfo.mTabCommentList[queryObj.mSortType].getRequestId()) {
            return;
        }

        // The detail has to render before comments. If it has not finished loading, this response
        // is parked in pendingCommentResponse and the method returns. Once it has, any parked
        // response is dropped.
        if (articleInfoLoadComplete) { // 详情数据和回复数据同时返回
            pendingCommentResponse = null;
        } else { // 要求详情先刷新
            pendingCommentResponse = Pair.create(queryObj, success);
            return;
        }
        mSendEnterCommentEvent = true;

        VideoDetailViewHolder holder = mHolder;
        boolean isTabSelected = queryObj.mSortType == holder.commentInfo.mTabIndex && !shouldHideComment();
        long groupId = queryObj.mItem.mGroupId;
        long itemId = queryObj.mItem.mItemId;
        if (Logger.debug()) {
            Logger.d("NewVideoDetailFragment", "onCommentLoaded " +
                    groupId + " " + queryObj.mSortType + " " + queryObj.mOffset + " " + success);
        }

        // Cleared before the success check, so a failed request does not leave the tab marked as
        // loading.
        holder.commentInfo.mLoadingComments[queryObj.mSortType] = false;
        TabCommentListData data = holder.commentInfo.mTabCommentList[queryObj.mSortType];
        data.setLastRequestError(!success);

        if (!success) {
            if (holder != null && isTabSelected) {
                // Error 12 shows the no-network view; any other failure shows the footer error.
                // Both happen only for the visible tab.
                if (queryObj.mError == 12) {
                    showNoNetViewComment();
                } else {
                    holder.commentFooter.showError();
                }
            }
            return;
        }

        // Set only on the first successful load; later pages keep the original fetch time.
        if (data.mFetchTime <= 0) {
            data.mFetchTime = System.currentTimeMillis();
        }

        // The first comment goes to setReplyComment only on the first load, with a positive msgId
        // and a non-empty page. The flag is cleared after any successful response, even an empty
        // one.
        if(isFirstLoadComment && msgId > 0 && queryObj.mTabCommentListData != null &&
                queryObj.mTabCommentListData.mList.size() > 0){
            setReplyComment(queryObj.mTabCommentListData.mList.get(0));
        }
        isFirstLoadComment = false;

        data.merge(queryObj.mTabCommentListData); //将queryObj.mTabCommentListData和data.mList合并

        // 调整几个属性
        adjustCommentCellAttributes(data.mList);
        // The offset advances by the response's data size, not by the merged list length. An empty
        // merged list forces mHasMore off, so the footer never offers more.
        data.offset += queryObj.mDataSize;
        if (data.mList.isEmpty()) {
            data.mHasMore = false;
        }

        boolean commentsHidden = false;
        if (isTabSelected) { // 当前 comment row 在可见 tab 内

            // When the detail reports no comments and view_comments is off, the adapter gets a
            // null list, and the footer later offers "click to view comments".
            if (data.mDetailNoComments && !holder.view_comments) {
                commentsHidden = true;
                holder.commentAdapter.setList(null);
            } else {

                holder.commentAdapter.setList(data.mList);
            }
            holder.commentAdapter.setShouldGoTopicDetail(data.mGoTopicDetail);
            holder.commentAdapter.notifyDataSetChanged();

            // Scrolls to the first row after the headers. mCurrentListItemCur keeps its previous
            // value when no child is laid out yet.
            if (!commentsHidden && queryObj.mTopCommentId > 0) { // 指定了置顶评论时，滚动到评论列表顶部

                int index = holder.listview.getHeaderViewsCount();
                if (holder.listview != null) {
                    holder.listview.setSelection(index);
                    if (holder.listview.getChildAt(0) != null) {
                        mCurrentListItemCur = holder.listview.getChildAt(0).getTop();
                    }
                    setListScrolledState(Math.abs(mCurrentListItemCur));
                }
            }
        }


        if (isTabSelected) {
            if (data.mList.size() == 0) { // 没有评论
                holder.commentFooter.hide();
                foldCommentLogic(queryObj.fold, data.getFoldCommentCount(),
                        new Runnable() {
                            @Override
                            public void run() {
                                // 显示沙发视图
                                holder.mVideoRelatedHolder.setSofaVisible(true);
                            }
                        }, new Runnable() {
                            @Override
                            public void run() {
                                // 有折叠评论：隐藏沙发视图，底部显示折叠入口
                                holder.mVideoRelatedHolder.setSofaVisible(false);
                                holder.commentFooter.showFoldLayout(false, -1);
                            }
                        });
            } else {
                if (data.mDetailNoComments && !holder.view_comments) {
                    holder.commentFooter.setMoreText(R.string.label_click_to_view_comments);
                    holder.commentFooter.showMore();
                } else {
                    holder.commentFooter.setMoreText(R.string.ss_load_more_comment);
                    if (data.mHasMore) {
                        holder.commentFooter.showMore();
                    } else {
                        foldCommentLogic(queryObj.fold, data.getFoldCommentCount(),
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        // 评论足够多时底部显示“已显示全部”，否则隐藏底部
                                        if (canShowAlreadyShowAll()) {
                                            holder.commentFooter.showAlreadyShowAll(-1);
                                        } else {
                                            holder.commentFooter.hide();
                                        }
                                    }
                                }, new Runnable() {
                                    @Override
                                    public void run() {
                                        // 有评论且有折叠评论，底部显示折叠入口
                                        holder.commentFooter.showFoldLayout(true, -1);
                                    }
                                });
                    }
                }
            }
        }

        // 数量有更新的时候及时保存，保证数据统一
        if (data.mTotalNumber >= 0 && queryObj.mItem != null) {
            // The stored total never falls below the loaded count: a total of 3 with 5 loaded
            // becomes 5. The database is written only when the count actually changes.
            if (data.mTotalNumber < data.mList.size()) {
                data.mTotalNumber = data.mList.size();
            }
            if (queryObj.mItem.mCommentCount != data.mTotalNumber) {
                queryObj.mItem.mCommentCount = data.mTotalNumber;
                DBHelper.getInstance(NewVideoDetailFragment.this.mContext).updateArticleCommentCount(groupId, itemId,
                        data.mTotalNumber);
                VideoDetailViewHolder currentHolder = mHolder;
                Article article = mArticle;
                // Reference comparison: the ban flag and reload apply only when the response
                // belongs to the exact article instance shown now.
                if (currentHolder != null && article != null && article == queryObj.mItem) {
                    if (data.mBanComment) {
                        queryObj.mItem.mBanComment = true;
                    }
                    if (isTabSelected) {
                        reloadArticle(article);
                    }
                }
            }
        }

        if (isTabSelected) {
            // Any ad id above 0 bans faces, and once set the flag stays on for this tab's data.
            data.mBanFace = data.mBanFace || mAdId > 0;
            DetailToolBar detailToolbar = mDetailToolbar;
            if (detailToolbar != null) {
                detailToolbar.banFace(data.mBanFace);
            }
            DetailHelper detailHelper = mDetailHelper;
            if (detailHelper != null) {
                detailHelper.getDialog().banFace(data.mBanFace);
            }
        }
        if (isTabSelected) {
            tryJumpToComment();
        }
        // Runs for every successful response, whether or not the tab is visible.
        tryShowWriteCommentDialog();
    }

    /**
     * "Already showed all" appears only with at least 10 adapter rows; with fewer, the footer is
     * hidden instead.
     */
    private boolean canShowAlreadyShowAll () {
        VideoDetailViewHolder holder = mHolder;
        return holder != null && holder.commentAdapter != null && holder.commentAdapter.getCount() >= 10;
    }

    /**
     * 折叠评论展示逻辑
     *
     * @param fold       fold类型
     * @param foldCount  折叠评论数量
     * @param noFoldRun  无折叠评论时执行
     * @param hasFoldRun 有折叠评论时执行
     */
    private void foldCommentLogic(int fold, long foldCount, Runnable noFoldRun, Runnable hasFoldRun) {
        // Fold 0 always runs noFoldRun. Fold 1 runs hasFoldRun only with a positive count. Any
        // other value logs and runs neither, leaving the footer unchanged.
        switch (fold) {
            case 0:
                noFoldRun.run();
                break;
            case 1:
                if (foldCount > 0) {
                    hasFoldRun.run();
                } else {
                    noFoldRun.run();
                }
                break;
            default:
                Logger.e("NewVideoDetailFragment", "wrong value: query.fold = " + fold);
        }
    }

    @Override
    public boolean hasSendShowAction(CommentCell cell) {
        return mHasShowList.contains(cell);
    }

    @Override
    public void setHasSendShowAction(CommentCell cell, boolean value) {
        mHasShowList.add(cell);
    }

    @Override
    public boolean isCommentListAdapterInScreen() {
        return mIsCommentListAdapterInScreen;
    }

    @Override
    public Article getNextPreparedArticle() {
        VideoDetailViewHolder holder = mHolder;
        // Auto-play continues only on Wi-Fi. Other networks return null without firing any
        // auto-play event.
        if (NetworkUtils.getNetworkType(mContext) != com.bytedance.common.utility.NetworkUtils.NetworkType.WIFI) {
            return null;
        }

        //限制条数
        if (mVideoAutoPlayHelperDetail != null && AppData.inst().getAbSettings().getVideoAutoPlayCount() == mVideoAutoPlayHelperDetail.getAutoPlayArticleCountTotal() + 1) {
            return null;
        }

        if (holder != null && holder.mVideoRelatedHolder != null && holder.mVideoRelatedHolder.mInfo != null &&
                holder.mVideoRelatedHolder.mInfo.newRelatedVideoList != null &&
                !holder.mVideoRelatedHolder.mInfo.newRelatedVideoList.isEmpty()) {
            List<NewVideoRef> videoRefList = holder.mVideoRelatedHolder.mInfo.newRelatedVideoList;

            // With an album, the next article is the entry after the one matching the current
            // group id. If the current one is last, the no-next event fires. If it is not in the
            // list at all, playback restarts from the first entry. A null entry fires the exit
            // event and null is still returned.
            if (videoAlbumFragment != null) {
                if (videoAlbumFragment.mDataList.size() > 0) {
                    int size = videoAlbumFragment.mDataList.size();
                    for (int i = 0; i < size; i++) {
                        Article article = videoAlbumFragment.mDataList.get(i);
                        if (mArticle.mGroupId == article.mGroupId) {
                            if (i < size - 1) {
                                Article nextArticle = videoAlbumFragment.mDataList.get(i + 1);
                                if (nextArticle == null) {
                                    mVideoAutoPlayHelperDetail.handleAutoPlayExitEvents(mContext);
                                }
                                return nextArticle;
                            } else {
                                mVideoAutoPlayHelperDetail.handleAutoPlayNoneNextEvents(mContext, true);
                                return null;
                            }
                        }
                    }
                    Article firstArticle = videoAlbumFragment.mDataList.get(0);
                    if (firstArticle == null) {
                        mVideoAutoPlayHelperDetail.handleAutoPlayExitEvents(mContext);
                    }
                    return firstArticle;
                } else {
                    mVideoAutoPlayHelperDetail.handleAutoPlayExitEvents(mContext);
                    return null;
                }
            } else {
                // Without an album, the first related entry is picked that has type 0, is not an
                // ad (no list fields, or an ad id of 0 or less) and is not already in the player
                // queue. A null article passes these checks, fires the exit event and yields null.
                for (int i = 0; i < videoRefList.size(); i++) {
                    NewVideoRef ref = videoRefList.get(i);
                    // 广告不能自动播放
                    if (ref.type == 0 && (ref.article == null || ref.article.mListFields == null || ref.article.mListFields.mAdId <= 0)
                            && (mVideoAutoPlayHelperDetail.getPlayerVideoQueue() == null || ref.article == null || !mVideoAutoPlayHelperDetail.getPlayerVideoQueue().contains(ref.article.getGroupId()))) {
                        if (ref.article == null) {
                            mVideoAutoPlayHelperDetail.handleAutoPlayExitEvents(mContext);
                        }
                        return ref.article;
                    }
                }
                // 没有下一个视频
                mVideoAutoPlayHelperDetail.handleAutoPlayNoneNextEvents(mContext, false);
                return null;
            }
        } else {
            mVideoAutoPlayHelperDetail.handleAutoPlayNoneNextEvents(mContext, false);
            mVideoAutoPlayHelperDetail.handleAutoPlayExitEvents(mContext);
            return null;
        }
    }

    /**
     * Delivers a comment response that was held back, then clears it so the same response is never
     * rendered twice.
     */
    private void renderCommentsIfNeed() {

        if (pendingCommentResponse != null) {
            onCommentLoaded(pendingCommentResponse.first, pendingCommentResponse.second);
            pendingCommentResponse = null;
        }
    }

    /**
     * Legacy events pass mGroupId as the event value, while v3 events carry it as "group_id"
     * inside extras. Nothing is sent unless the partner data is present and valid.
     */
    public void onThirdVideoEvent(String tag, boolean isV3Event) {
        if (mThirdVideoPartnerData != null && mThirdVideoPartnerData.isValid()) {
            JSONObject extras = new JSONObject();
            // A failed put is ignored, so the event still goes out, just without that field.
            try {
                extras.put("app", mThirdVideoPartnerData.partnerName);
            } catch (Exception e) {
            }
            if (!isV3Event) {
                MobClickCombiner.onEvent(getContext(), "video_banner", tag, mGroupId, 0, extras);
            } else {
                try {
                    extras.put("group_id", mGroupId);
                } catch (Exception e) {
                }
                AppLogNewUtils.onEventV3(tag, extras);
            }
        }
    }

    /**
     * The branch order sets the precedence: an H5 page wins over an installed app, and downloading
     * is the last resort. isFromVideo only picks which event name is logged.
     */
    private void handleThirdPartnerClick(final boolean isFromVideo) {
        if (mThirdVideoPartnerData != null && mThirdVideoPartnerData.isValid()) {
            // This branch logs a v3 event. The app-jump and download branches log legacy events.
            if (BannerUtils.isOpenH5(mThirdVideoPartnerData.androidH5Url)) {
                onThirdVideoEvent(isFromVideo ? "video_banner_player_click_h5page" : "video_banner_subscribe_click_h5page", true);
                // If the URL is malformed, host stays empty and the page is still opened.
                String host = "";
                try {
                    URL url = new URL(mThirdVideoPartnerData.androidH5Url);
                    host = url.getHost();
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
                AdsAppItem.handleWebItemAd(mContext, "", mThirdVideoPartnerData.androidH5Url, host, 0, true, null);
            } else if (BannerUtils.isHuoShan(mThirdVideoPartnerData.packageName) && BannerUtils.isInstalledHuoShan(mContext)) {
                onThirdVideoEvent(isFromVideo ? "player_click_jump" : "subscribe_click_jump", false);
                AdsAppActivity.startAdsAppActivity(getContext(), mThirdVideoPartnerData.androidOpenUrl, mThirdVideoPartnerData.packageName);
            } else if (!BannerUtils.isHuoShan(mThirdVideoPartnerData.packageName) && ToolUtils.isInstalledApp(getContext(), mThirdVideoPartnerData.packageName)) {
                onThirdVideoEvent(isFromVideo ? "player_click_jump" : "subscribe_click_jump", false);
                AdsAppActivity.startAdsAppActivity(getContext(), mThirdVideoPartnerData.androidOpenUrl, mThirdVideoPartnerData.packageName);
            } else {
                final JSONObject extraJsonObject = new JSONObject();
                // mContext must be an Activity here, or the cast throws ClassCastException.
                PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult((Activity) mContext, new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                }, new PermissionsResultAction() {
                    @Override
                    public void onGranted() {
                        DownloadShortInfo downloadShortInfo = null;
                        // The field is checked again because the grant callback runs later and the
                        // field may have changed by then.
                        if (mThirdVideoPartnerData != null) {
                            downloadShortInfo = DownloadManager.inst().queryDownloadInfo(mContext, mThirdVideoPartnerData.androidDownloadUrl);
                        }
                        // An id above 0 means a download record already exists for this URL, so no
                        // new download is started.
                        if (downloadShortInfo != null && downloadShortInfo.id > 0) {
                            // Statuses 1 and 2 only show the toast. Status 8 skips the toast.
                            // Every other status gets both the toast and handleStatusClick.
                            if (downloadShortInfo.status != 1 && downloadShortInfo.status != 2) {
                                if (downloadShortInfo.status != 8){
                                    UIUtils.displayToastWithIcon(mContext, R.drawable.doneicon_popup_textpage, R.string.toast_download_app);
                                }
                                DownloadManager.inst().handleStatusClick(mContext, downloadShortInfo.status, downloadShortInfo.id, null);

                            } else {
                                UIUtils.displayToastWithIcon(mContext, R.drawable.doneicon_popup_textpage, R.string.toast_download_app);
                            }
                        } else {
                            if (mThirdVideoPartnerData != null) {
                                onThirdVideoEvent(isFromVideo ? "player_click_download" : "subscribe_click_download", false);
                                // extraJsonObject is always empty at this point.
                                AppUtil.downloadUrlLink(mThirdVideoPartnerData.androidDownloadUrl, mThirdVideoPartnerData.packageName, mContext, true, extraJsonObject);

                            }
                        }
                    }

                    @Override
                    public void onDenied(String permission) {

                    }
                });
            }
        }
    }

    /**
     * Merges freshly loaded info into the current article, saves what changed and rebinds the
     * detail page. A result for another article only triggers comment rendering.
     */
    @Override
    public void onArticleInfoLoaded(final Article article, final ArticleInfo info) {
        // mLogPb keeps the first log_pb seen; every later one is still queued.
        if (info != null && info.logPb != null) {
            if (mLogPb == null) {
                mLogPb = info.logPb;
            }
            this.addLogpbToQueue(info.logPb);
        }
        // A button ad from info is used only when the article has none, and it takes this page's
        // log extra.
        if (article != null && article.mBaseBtnAd == null && info != null && info.mBtnAdInfo != null) {
            article.mBaseBtnAd = info.mBtnAdInfo;
            article.mBaseBtnAd.mLogExtra = mLogExtra;
        }

        // Done before the finishing and staleness checks, so every result dismisses the error view
        // and marks the load complete, including failed or stale ones.
        mHolder.detailErrorView.dismissView();
        articleInfoLoadComplete = true;
        if (isFinishing()) {
            return;
        }
        // Stale or failed results still render comments before returning.
        if (article == null || article != mArticle) {
            //返回结果里的article不是当前mArticle，不处理
            renderCommentsIfNeed();
            return;
        } else {
            if (info == null) {
                //当前article的信息加载失败
                long groupId = article.mGroupId;
                MobClickCombiner.onEvent(mContext, "video_detail", "related_video_stat", 1L, 0L);
                renderCommentsIfNeed();
                return;
            }
        }
        checkAlbum(info);
        if (Logger.debug()) {
            Logger.d("NewVideoDetailFragment", "onArticleInfoLoaded " + info.groupId);
        }
        mInfoCache.put(Long.valueOf(info.groupId), info);

        mAdVideoLandingUrl = info.adVideoLandingUrl;
        mThirdVideoPartnerData = info.thirdVideoPartnerData;

        // curArticle is the same object as article and mArticle here, because a different article
        // already returned above. A write through one name is seen through the others.
        Article curArticle = mArticle;
        ArticleInfo newInfo = info;
        boolean changed = false;

        curArticle.mVideoWatchCount = newInfo.mVideoWatchCount;
        curArticle.mDetailShowFlags = newInfo.mDetailShowFlags;
        curArticle.mReadCount = newInfo.mReadCount;
        VideoDetailViewHolder holder = mHolder;
        if (article.banDigg != newInfo.banDigg) {
            article.banDigg = newInfo.banDigg;
            changed = true;
        }
        if (article.banBury != newInfo.banBury) {
            article.banBury = newInfo.banBury;
            changed = true;
        }
        // A negative server digg count is stored as -1 and ignored. When digging is banned, the
        // server value replaces the local one even if lower; otherwise it only raises it. For
        // example, local 10 and server 7 keeps 10 unless banDigg is set.
        if (newInfo.diggCount >= 0) {
            if (newInfo.banDigg && article.mDiggCount != newInfo.diggCount) {
                article.mDiggCount = newInfo.diggCount;
                changed = true;
            } else if (article.mDiggCount < newInfo.diggCount) {
                article.mDiggCount = newInfo.diggCount;
                changed = true;
            }
        } else {
            newInfo.diggCount = -1;
        }
        // Same rule as the digg count, driven by banBury.
        if (newInfo.buryCount >= 0) {
            if (newInfo.banBury && article.mBuryCount != newInfo.buryCount) {
                article.mBuryCount = newInfo.buryCount;
                changed = true;
            } else if (article.mBuryCount < newInfo.buryCount) {
                article.mBuryCount = newInfo.buryCount;
                changed = true;
            }
        } else {
            newInfo.buryCount = -1;
        }

        if (newInfo.mVideoWatchCount >= 0
                && article.mVideoWatchCount < newInfo.mVideoWatchCount) {
            article.mVideoWatchCount = newInfo.mVideoWatchCount;
            changed = true;
        } else {
            newInfo.mVideoWatchCount = -1;
        }

        if (newInfo.mReadCount >= 0 && article.mReadCount < newInfo.mReadCount) {
            article.mReadCount = newInfo.mReadCount;
            changed = true;
        } else {
            newInfo.mReadCount = -1;
        }
        article.mDetailShowFlags = newInfo.mDetailShowFlags;

        // A server-side digg or bury is applied only when the user has neither locally, so a local
        // vote always wins. A flag that is not applied is cleared in newInfo, and userBury is
        // always cleared once userDigg is set.
        if (newInfo.userDigg) {
            if (!article.mUserDigg && !article.mUserBury) {
                article.mUserDigg = true;
                changed = true;
            } else {
                newInfo.userDigg = false;
            }
            newInfo.userBury = false;
        } else if (newInfo.userBury) {
            if (!article.mUserDigg && !article.mUserBury) {
                article.mUserBury = true;
                changed = true;
            } else {
                newInfo.userBury = false;
            }
        }

        // In the blocks below, newInfo keeps only strings that are non-empty and differ from the
        // article; the others become null.
        if (!StringUtils.isEmpty(newInfo.shareUrl) && !newInfo.shareUrl.equals(article.mShareUrl)) {
            article.mShareUrl = newInfo.shareUrl;

            changed = true;
        } else {
            newInfo.shareUrl = null;
        }
        if ((!StringUtils.isEmpty(newInfo.displayUrl)) && (!newInfo.displayUrl.equals(article.mDisplayUrl))) {
            article.mDisplayUrl = newInfo.displayUrl;
            changed = true;
        } else {
            newInfo.displayUrl = null;
        }

        if ((!StringUtils.isEmpty(newInfo.displayTitle)) && (!newInfo.displayTitle.equals(article.mDisplayTitle))) {
            article.mDisplayTitle = newInfo.displayTitle;
            changed = true;
        } else {
            newInfo.displayTitle = null;
        }

        // A deleted article's comment count drops to 0. The deleted branch further down hands the
        // article to the activity.
        if (newInfo.deleted) {
            article.mDeleted = true;
            article.mCommentCount = 0;
        }
        if (newInfo.banComment) {
            if (!article.mBanComment) {
                article.mBanComment = true;
                changed = true;
            }
        }
        // Persisted only when some field changed, and never for a deleted article.
        if (changed && !newInfo.deleted) {
            DBHelper.getInstance(mContext).updateArticleInfo(newInfo);
        }

        if (TextUtils.isEmpty(mArticle.mTitleRichSpan)) {
            mArticle.mTitleRichSpan = newInfo.mRichTextTitle;
        }

        bindVideoPage(mArticle, mHolder, mDetail);

        if (mArticle == article) {
            reloadArticle(article);
        }
        if (!StringUtils.isEmpty(mAdVideoLandingUrl)) {
            if (getVideoController() != null) {
                mVideoController.showAdGoLanding(mAdVideoLandingUrl);
            }
        }
        if (mThirdVideoPartnerData != null && mThirdVideoPartnerData.isValid()) {
            if (getVideoController() != null) {
                mVideoController.showThirdPartnerGuide(mThirdVideoPartnerData, mThirdPartnerListner);
            }
        }

        ArticleInfo.VideoExtendLink videoExtendLink = info.getVideoExtendLink();
        String videoAbstract = info.mVideoAbstract;
        // isSelfAd ends true in these cases: there is no content holder, there is no ad video
        // info, or there is no button ad at all. It is also true when the button ad lands through
        // a non-empty extend link, either a ButtonAd on the article or a "web" button from info.
        // Only when it is false is the ad bound. Author info is shown only when it is true.
        boolean isSelfAd;
        if (mHolder.videoContentHolder != null) {
            if (mDetail != null && !StringUtils.isEmpty(mDetail.mContent)) {
                // Detail content goes before the abstract from info.
                videoAbstract = mDetail.mContent + videoAbstract;
            }
            if (mArticle.mPublishTime > 0) {
                // mPublishTime is in seconds and Date expects milliseconds, so 1500000000 becomes
                // 1500000000000. The date is formatted with the pattern from video_publish_prefix
                // and placed in front of the abstract.
                String publish = new SimpleDateFormat(mContext.getString(R.string.video_publish_prefix)).format(new Date(mArticle.mPublishTime * 1000));
                if (StringUtils.isEmpty(videoAbstract)) {
                    videoAbstract = publish;
                } else {
                    videoAbstract = publish + videoAbstract;
                }
            }
            mHolder.videoContentHolder.bindVideoAbstract(videoAbstract);
            if (newInfo.mAdVideoInfo != null) {
                if (!StringUtils.isEmpty(mArticle.mSource)) {
                    newInfo.mAdVideoInfo.mSource = this.mArticle.mSource;
                } else if (!StringUtils.isEmpty(this.mArticle.mPgcName)) {
                    newInfo.mAdVideoInfo.mSource = this.mArticle.mPgcName;
                }

                if (this.mArticle.mBaseBtnAd != null) {
                    if ((this.mArticle.mBaseBtnAd instanceof ButtonAd) && videoExtendLink != null
                            && !TextUtils.isEmpty(videoExtendLink.url)) {
                        isSelfAd = true;
                    } else {
                        isSelfAd = false;
                        mHolder.videoContentHolder.bindVideoAdInfo(this.mArticle.mBaseBtnAd,
                                newInfo.mAdVideoInfo);
                    }
                } else if (newInfo.mBtnAdInfo == null) {
                    isSelfAd = true;
                } else {
                    // The button ad from info inherits this page's log extra when it has none, and
                    // always takes this page's ad id.
                    if (StringUtils.isEmpty(newInfo.mBtnAdInfo.mLogExtra)) {
                        newInfo.mBtnAdInfo.mLogExtra = mLogExtra;
                    }
                    newInfo.mBtnAdInfo.mId = this.mAdId;
                    if ("web".equals(newInfo.mBtnAdInfo.mBtnType) && videoExtendLink != null
                            && !TextUtils.isEmpty(videoExtendLink.url)) {
                        isSelfAd = true;
                    } else {
                        isSelfAd = false;
                        mHolder.videoContentHolder.bindVideoAdInfo(newInfo.mBtnAdInfo,
                                newInfo.mAdVideoInfo);
                    }
                }
            } else {
                isSelfAd = true;
                // Without ad video info the ad holder is reset with nulls, so a previous ad does
                // not stay on screen.
                if (this.mHolder.videoContentHolder.mAdVideoInfoHolder != null) {
                    this.mHolder.videoContentHolder.mAdVideoInfoHolder.bindData(null, null);
                }
            }
        } else {
            isSelfAd = true;
        }

        if (holder != null && mArticle == article) {
            // For a deleted article the rest is skipped: no comments render and mVideoDetailFrom
            // is not reset.
            if (article.mDeleted) {
                if (!isFinishing()) {
                    getDetailActivity().handleArticleDeleted(article);
                }
                return;
            }
            mHolder.videoContentHolder
                   .bindInfo(newInfo, !isSelfAd);
            // Without the detail optimize switch, old related views are cleared before rebinding.
            if (!AppData.inst().getAbSettings().isOpenVideoDetailOptimize()
                    && mHolder.mVideoRelatedHolder.mVideoDetailRelated != null
                    && mHolder.mVideoRelatedHolder.mVideoDetailRelated.getChildCount() != 0) {
                mHolder.mVideoRelatedHolder.mVideoDetailRelated.removeAllViews();
            }
            // Only entries with from value 1 or 2 scroll to the clicked related item.
            boolean isRelatedFrom = mVideoDetailFrom == 2
                    || mVideoDetailFrom == 1;
            mHolder.mVideoRelatedHolder.bindArticleInfo(article,newInfo,mVideoDetailFrom);


            if(isOpenShareStrongTest){
                // Under this test, an INVISIBLE related divider stays INVISIBLE and any other
                // state becomes GONE.
                if(mHolder.mVideoRelatedHolder.getPagcBottomDivederVisible() == View.INVISIBLE){
                    mHolder.videoContentHolder.updatePgcBottomDiveder(View.INVISIBLE);
                }else{
                    mHolder.videoContentHolder.updatePgcBottomDiveder(View.GONE);
                }
            } else {
                if(mHolder.videoContentHolder != null){
                    mHolder.videoContentHolder.updatePgcBottomDiveder(mHolder.mVideoRelatedHolder.getPagcBottomDivederVisible());
                }
            }

            //判断是否加载了相关视频专辑

            if (article.mVideoSubjectId > 0 && !mIsHideVideoSubject) {
                // The related video subject is shown at most once, because the flag stays set
                // after the first show.
                mHolder.mVideoRelatedHolder.showRelatedVideoSubject();
                mIsHideVideoSubject = true;
            }
            View relatedClickItem = mHolder.mVideoRelatedHolder.getRelatedClickItem();
            if (isRelatedFrom && mHolder.listview != null && relatedClickItem != null) {
                // The offset is measured now, and the scroll is posted so it runs after this
                // binding pass. It moves the item to 20dp below the list top over 500 ms.
                int[] locationView = new int[2];
                UIUtils.getLocationInUpView(mHolder.listview, relatedClickItem, locationView, false);
                final int topMagin = locationView[1];
                final ListView listView = mHolder.listview;
                if (listView != null) {
                    listView.post(new Runnable() {
                        @Override
                        public void run() {
                            listView.smoothScrollBy((int) (topMagin - UIUtils.dip2Px(mContext, 20)), 500);

                        }
                    });
                }
            }
        }

        mHolder.commentAdapter.setArticle(mArticle);
        if (videoExtendLink != null && !TextUtils.isEmpty(videoExtendLink.url)) {

            if (isOpenShareStrongTest) {
                if(AppData.inst().getAbSettings().isShowOptimizedShare()){
                   mHolder.videoContentHolder.mShareBtn.setVisibility(View.VISIBLE);
                }else {
                   mHolder.videoContentHolder.mShareBtn.setVisibility(View.GONE);
                }
                mHolder.videoContentHolder.setShareVisiable(false);
            } else {
                if(AppData.inst().getAbSettings().isShowOptimizedShare()){
                    mHolder.videoContentHolder.mShareBtn.setVisibility(View.VISIBLE);
                }else {
                    mHolder.videoContentHolder.mShareBtn.setVisibility(View.GONE);
                }
                mHolder.videoContentHolder.mShareListContainer.setVisibility(View.GONE);
            }

            // Opens the link in a new page or inline, then logs the click with the link id.
            View.OnClickListener onClick = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(videoExtendLink.openNewPage){
                        AdsAppItem.AppItemEventConfigure configure = new AdsAppItem.AppItemEventConfigure(getActivity(), new BaseAdEventModel(videoExtendLink.id, mLogExtra, null), "detail_landingpage", "click_landingpage");
                        AdsAppItem.handleWebItemAd(mContext,"",videoExtendLink.url,videoExtendLink.wapTitle,0,true, configure);
                    } else{
                        showWebExtendView(videoExtendLink);
                    }
                    sendExtendWebViewLog("click_landingpage", videoExtendLink.id);
                }
            };

            mHolder.videoContentHolder.videoExtendLinkTextView.setText(videoExtendLink.name);
            if (isOpenShareStrongTest) {
                mHolder.videoContentHolder.mLinkedTextContainer.setVisibility(View.VISIBLE);
                mHolder.videoContentHolder.mLinkedTextContainer.setOnClickListener(onClick);
            } else {
                mHolder.videoContentHolder.videoExtendLinkTextView.setVisibility(View.VISIBLE);
                mHolder.videoContentHolder.videoExtendLinkTextView.setOnClickListener(onClick);
            }

            // openDirect opens the link at once on load, without a click. With openNewPage it goes
            // to BrowserActivity with swipe-back; otherwise app settings choose full screen or
            // inline.
            if (videoExtendLink.openDirect) {//直接跳转
                if (videoExtendLink.openNewPage) {
                    Intent intent = new Intent(mContext, BrowserActivity.class);
                    intent.setData(Uri.parse(videoExtendLink.url));//url
                    if (!TextUtils.isEmpty(videoExtendLink.wapTitle)) {
                        intent.putExtra("title", videoExtendLink.wapTitle);//传递网页标题
                    }
                    intent.putExtra("use_swipe", true);
                    mContext.startActivity(intent);

                } else {
                    if(mAppData.getAppSettings().isFullScreenVideoLink())
                    {    //全屏模式
                        // Created once and reused for later loads.
                        if (mWebviewAdHelper == null) {
                            mWebviewAdHelper =new  VideoWebviewAdHelper(this,mRootView,mLogExtra,mIsAutoRePlay);
                        }
                        int height= 0;
                        // The height passed is mVideoHeight alone, since height is 0.
                        mWebviewAdHelper.showFullScreenWebview(videoExtendLink,height+mVideoHeight);
                    }
                    else{
                        showWebExtendView(videoExtendLink);
                    }

                }
            }

            if (isOpenShareStrongTest) {
                mHolder.videoContentHolder.setShareVisiable(false);
            }

        } else{
            if (isOpenShareStrongTest) {
                mHolder.videoContentHolder.mLinkedTextContainer.setVisibility(View.GONE);
            } else {
                mHolder.videoContentHolder.videoExtendLinkTextView.setVisibility(View.GONE);
            }
            mHolder.videoContentHolder.updateShareLayout();
        }


        //显示个人信息， 分割线， 关注按钮
        if (isSelfAd && hasAuthorInfo(mArticle, info)) {
            // Author info needs isSelfAd and either a PGC user from info or a UGC user from the
            // article.
            videoDetailUserFollowLayout.bind(mArticle,info);
            if (mHolder != null && mHolder.mUserInfoHolder != null) {
                mHolder.mUserInfoHolder.setData(mArticle, info);
            }
            // Header padding is 4 when the follow layout is visible after binding, else 12.
            if (UIUtils.isViewVisible(videoDetailUserFollowLayout)) {
                updateHeaderPadding(4);
            } else {
                updateHeaderPadding(12);
            }
            mIsShowUserInfo = true;
        } else {
            updateHeaderPadding(12);
            videoDetailUserFollowLayout.setVisibility(View.GONE);
            if (mHolder != null && mHolder.mUserInfoHolder != null) {
                mHolder.mUserInfoHolder.setVisible(false);
            }
        }

        switchDidiverVisible(mHolder.listview);//显示分割线
        renderCommentsIfNeed();
        // Reset so later loads do not repeat the related-item scroll.
        mVideoDetailFrom = 0;
        getDetailActivity().getDetailParams();
        // The reward is requested only for visits from APN to non-ad articles, where mAdId is not
        // positive.
        if(mFromApn && mArticleAwardHelper != null && article != null && mArticle.mAdId <= 0){
            mArticleAwardHelper.notifyReward(article.getGroupId(), mFromApn, "");
        }
    }

    /** 判断是否有作者信息 */
    private boolean hasAuthorInfo(Article article, ArticleInfo info) {
        // Returns false when both users are null. The PGC user comes from info and the UGC user
        // from the article.
        PgcUser pgcUser = info != null ? info.mPgcUser : null;
        UgcUser ugcUser = article != null ? article.mUgcUser : null;
        return pgcUser != null || ugcUser != null;
    }


    public void checkAlbum(ArticleInfo articleInfo) {
        if (PatchProxy.isSupport(
                new Object[]{articleInfo}, this, changeQuickRedirect, false, 37052,
                new Class[]{ArticleInfo.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{articleInfo}, this, changeQuickRedirect,
                    false, 37052, new Class[]{ArticleInfo.class}, void.class);
            return;
        }
        if (articleInfo == null) {
            return;
        }
        // size() is read outside the try block, so newRelatedVideoList must be non-null here.
        int relateVideoSize = articleInfo.newRelatedVideoList.size();

        if (relateVideoSize > 0) {
            // Any exception while choosing the next article is swallowed. mNextArticle and the
            // show-next flag keep whatever was set before the failure, and the album and
            // previous-article checks below still run.
            try {
                // With one entry, it becomes the next article only for type 0 or type 1. Type 0
                // shows the next control and type 1 hides it. Any other type leaves mNextArticle
                // and both flags unchanged.
                if (relateVideoSize == 1) {
                    if (articleInfo.newRelatedVideoList.get(0).type == 0) {
                        mNextArticle = articleInfo.newRelatedVideoList.get(0).article;
                        mHasRelatedVideos = true;
                        mVideoController.setIsShowNext(true);
                    }
                    if (articleInfo.newRelatedVideoList.get(0).type == 1) {
                        mNextArticle = articleInfo.newRelatedVideoList.get(0).article;
                        mHasRelatedVideos = false;
                        mVideoController.setIsShowNext(false);
                    }
                } else if (relateVideoSize == 2) {
                    if (articleInfo.newRelatedVideoList.get(0).type != 1) {
                        int type1 = articleInfo.newRelatedVideoList.get(1).type;
                    }
                    if (articleInfo.newRelatedVideoList.get(0).type == 1) {
                        mNextArticle = articleInfo.newRelatedVideoList.get(1).article;
                    } else if (articleInfo.newRelatedVideoList.get(1).type != 1 || (articleInfo.newRelatedVideoList.get(0).type != 2 && articleInfo.newRelatedVideoList.get(0).type != 3 && articleInfo.newRelatedVideoList.get(0).type != 4)) {
                        if (articleInfo.newRelatedVideoList.get(0).type == 2 || articleInfo.newRelatedVideoList.get(0).type == 3 || articleInfo.newRelatedVideoList.get(0).type == 4) {
                            mNextArticle = articleInfo.newRelatedVideoList.get(1).article;
                        } else {
                            mNextArticle = articleInfo.newRelatedVideoList.get(0).article;
                        }
                    }
                    mHasRelatedVideos = true;
                    mVideoController.setIsShowNext(true);
                } else {
                    if (articleInfo.newRelatedVideoList.get(0).type != 1) {
                        int type1 = articleInfo.newRelatedVideoList.get(1).type;
                    }
                    if (articleInfo.newRelatedVideoList.get(0).type == 1) {
                        mNextArticle = articleInfo.newRelatedVideoList.get(1).article;
                    } else if (articleInfo.newRelatedVideoList.get(1).type == 1 && (articleInfo.newRelatedVideoList.get(0).type == 2 || articleInfo.newRelatedVideoList.get(0).type == 3 || articleInfo.newRelatedVideoList.get(0).type == 4)) {
                        mNextArticle = articleInfo.newRelatedVideoList.get(2).article;
                    } else if (articleInfo.newRelatedVideoList.get(0).type == 2 || articleInfo.newRelatedVideoList.get(0).type == 3 || articleInfo.newRelatedVideoList.get(0).type == 4) {
                        mNextArticle = articleInfo.newRelatedVideoList.get(1).article;
                    } else {
                        mNextArticle = articleInfo.newRelatedVideoList.get(0).article;
                    }
                    mHasRelatedVideos = true;
                    mVideoController.setIsShowNext(true);
                }
            } catch (Exception e) {
            }

            // In album mode the album's end check overrides the show-next flag set above.
            if (mIsOpenAlbumFragment && videoAlbumFragment != null &&
                    mVideoController != null) {
                mVideoController.setIsShowNext(!videoAlbumFragment.isEndArticleInAlbum(mArticle));
            }

            // 如果不止一次观看视频，就把上一个显示出来
            if (mArticleLastStack.size() > 1 && mVideoController != null) {
                mVideoController.setIsShowLast(true);
            }
        } else {
            if (mVideoController != null) {
                mVideoController.setIsShowNext(false);
            }
        }
    }

    private void switchDidiverVisible(ListView list) {
        if (PatchProxy.isSupport(new Object[]{list},
                this, changeQuickRedirect, false, 37053, new Class[]{ListView.class},
                void.class)) {
            PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false,
                    37053, new Class[]{ListView.class}, void.class);
            return;
        }
        if (videoFollowDivider == null) {
            return;
        }
        // The divider shows only while the follow layout is visible and the list is not at its
        // very top. At position 0 with the first child's top at 0 it is hidden, and it is always
        // hidden when the follow layout is not visible.
        int visibility = View.VISIBLE;
        if (UIUtils.isViewVisible(videoDetailUserFollowLayout)) {
            if (list != null && list.getFirstVisiblePosition() == 0) {
                View firstChildView = list.getChildAt(0);
                if (firstChildView != null && firstChildView.getTop() == 0) {
                    visibility = View.GONE;
                }
            }
        } else {
            visibility = View.GONE;
        }

        // Nothing is posted when the divider already has the wanted visibility. The value is
        // copied to a final local for the posted runnable.
        if (videoFollowDivider.getVisibility() != visibility) {
            final int toVisible = visibility;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0],
                            this, changeQuickRedirect, false, 37110, new Class[0],
                            void.class)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,
                                false, 37110, new Class[0], void.class);
                        return;
                    }
                    UIUtils.setViewVisibility(videoFollowDivider, toVisible);
                }
            });
        }
    }

    private void updateHeaderPadding(int paddingDp) {
        if (PatchProxy.isSupport(new Object[]{paddingDp},
                this, changeQuickRedirect, false, 37054, new Class[]{int.class},
                void.class)) {
            PatchProxy.accessDispatch(new Object[]{paddingDp}, this, changeQuickRedirect,
                    false, 37054, new Class[]{int.class}, void.class);
            return;
        }
        if (mHolder != null && mHolder.videoContentHolder != null
                && mHolder.videoContentHolder.headerLayout != null) {
            View headerContainer = mHolder.videoContentHolder.headerLayout;
            // Only the top padding changes, converted from dp to pixels; the other sides are kept.
            // At density 2.0, a paddingDp of 12 gives 24 px.
            headerContainer.setPadding(headerContainer.getPaddingLeft(),
                    (int) UIUtils.dip2Px(mContext, paddingDp), headerContainer.getPaddingRight(),
                    headerContainer.getPaddingBottom());
        }
    }

    private void tryJumpToComment() {
        if (PatchProxy.isSupport(new Object[0],
                this, changeQuickRedirect, false, 37055, new Class[0],
                void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    37055, new Class[0], void.class);
            return;
        }
        // The jump runs from a posted message. The flag is cleared before toggling, so one request
        // causes at most one jump even if this is called several times first.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0],
                        this, changeQuickRedirect, false, 37111, new Class[0],
                        void.class)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,
                            false, 37111, new Class[0], void.class);
                    return;
                }
                if (mIsJumpComment) {
                    mIsJumpComment = false;
                    mEventEnterCommentSource = 3;
                    toggleInfo(true, 4, true, false);
                }
            }
        });
    }

    private void tryShowWriteCommentDialog() {
        if (PatchProxy.isSupport(new Object[0],
                this, changeQuickRedirect, false, 37056, new Class[0],
                void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    37056, new Class[0], void.class);
            return;
        }
        if (mShowWriteCommentDialog) {
            // The flag is cleared before the dialog is requested, so each request opens it once.
            mShowWriteCommentDialog = false;
            handleWriteComment(false);
        }
    }

    private void sendEnterEvent() {
        if (PatchProxy.isSupport(new Object[0],
                this, changeQuickRedirect, false, 37057, new Class[0],
                void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    37057, new Class[0], void.class);
            return;
        }
        // The enter event is sent at most once while mIsEnterEventSent stays true.
        if (mIsEnterEventSent) {
            return;
        }
        onEvent("enter");
        mIsEnterEventSent = true;
    }

    @Override
    public int getVideoHeight() {
        // Reports the minimum video height kept in mMinVideoHeight.
        return mMinVideoHeight;
    }

    @Override
    public int getReadPct() {
        int pct = 0;
        if (PatchProxy.isSupport(new Object[0],
                this, changeQuickRedirect, false, 37058, new Class[0],
                int.class)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,
                    false, 37058, new Class[0], int.class);
        }
        // Returns 0 when there is no controller or the video is not visible.
        if (mVideoController != null && mVideoController.isVideoVisible()) {
            pct = mVideoController.getPct();
        }
        return pct;
    }

    @Override
    public long getStaytime() {
        if (PatchProxy.isSupport(new Object[0],
                this, changeQuickRedirect, false, 37059, new Class[0],
                long.class)) {
            return (Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,
                    false, 37059, new Class[0], long.class);
        }
        // A start time of 0 or less means no stay is being timed, and -1 is returned. Otherwise
        // the result is wall-clock milliseconds since the start: a start of 1000 read at 4500
        // gives 3500.
        if (mStartStayPageTime <= 0) {
            return -1L;
        }
        return System.currentTimeMillis() - mStartStayPageTime;
    }

    private void doDeleteCommentFromDetail(long commentId) {
        if (PatchProxy.isSupport(new Object[]{commentId},
                this, changeQuickRedirect, false, 37060, new Class[]{long.class},
                void.class)) {
            PatchProxy.accessDispatch(new Object[]{commentId}, this, changeQuickRedirect,
                    false, 37060, new Class[]{long.class}, void.class);
            return;
        }
        if (mHolder == null) {
            return;
        }
        // Everything below runs only when removeComment returns true, so the article's comment
        // count drops once per successful removal.
        if (mHolder.commentInfo.removeComment(1, commentId)) {
            // The adapter is pointed at the active tab's list before it is notified.
            mHolder.commentAdapter.setList(
                    mHolder.commentInfo.mTabCommentList[mHolder.commentInfo.mTabIndex].mList);
            mHolder.commentAdapter.notifyDataSetChanged();
            mArticle.mCommentCount--;
            reloadArticle(mArticle);
            doShowComments(mHolder, mHolder.commentInfo);
        }
    }

    boolean isPlayerZoomEnabled() {
        if (PatchProxy.isSupport(new Object[0],
                this, changeQuickRedirect, false, 37061, new Class[0],
                boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,
                    false, 37061, new Class[0], boolean.class);
        }
        // The setting is re-read on every call, so the field always holds the latest value read
        // rather than one cached at setup.
        mPlayerZoomEnabled = AppData.inst().getAbSettings().isEnableVideoDrag();
        return mPlayerZoomEnabled;
    }

    private void initVideoPlayerScale() {
        if (PatchProxy.isSupport(new Object[0],
                this, changeQuickRedirect, false, 37062, new Class[0],
                void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    37062, new Class[0], void.class);
            return;
        }
        // With zoom off, the motion callbacks are cleared on both the list and the video holder,
        // so neither keeps one from an earlier setup. mHolder and mVideoHolder must already exist.
        if (!isPlayerZoomEnabled()) {
            mMotionCallback = null;
            mHolder.listview.setMotionCallback(null, null);
            mVideoHolder.setMotionCallback(null, null);
            return;
        }
        // The weak-reference callback lets CallbackCenter hold it without pinning this fragment.
        scaleVideoCallback = new ScaleVideoCallback(this);
        MotionDirectionHelper.item = mArticle;
        CallbackCenter.addCallback(DetailHelper.SCALE_VIDEO_WHEN_DIALOG_SHOW, scaleVideoCallback);
        mScaleScroller = new OverScroller(mContext,
                AnimationUtils.loadInterpolator(mContext, android.R.interpolator.decelerate_quint));
        mMotionCallback = new MotionDirectionHelperCallback();
        mHolder.listview.setMotionCallback(mMotionCallback, mScaleScroller);
        mVideoHolder.setMotionCallback(mMotionCallback, mScaleScroller);
        mHolder.listview.setOnOverScrolledListener(new OnOverScrolledListener<MyListViewV9>() {
            @Override
            public void onOverScrolled(MyListViewV9 l, int delta, boolean isEnd, int position, int fromTopOfLast) {

            }

            @Override
            public void fling(int velocityY, boolean isEnd) {
                if (PatchProxy.isSupport(new Object[]{velocityY, new Byte(isEnd ? (byte) 1 : (byte) 0)},
                        this, changeQuickRedirect, false, 37113, new Class[]{int.class, boolean.class},
                        void.class)) {
                    PatchProxy.accessDispatch(new Object[]{velocityY, new Byte(isEnd ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect,
                            false, 37113, new Class[]{int.class, boolean.class}, void.class);
                    return;
                }
                // Only a fling that did not reach the list end becomes a scale scroll, and only
                // while scaling is allowed and the list exists.
                if (!isEnd && canDoScaleScroll() && mHolder != null && mHolder.listview != null) {
                    mHolder.listview.smoothScrollToBottomEdge(-velocityY);
                    onPlayerScaleAnimationStart();
                }
            }

            @Override
            public void fling(int velocityY) {

            }
        });
    }

    private boolean canDoScaleScroll() {
        if (PatchProxy.isSupport(new Object[0],
                this, changeQuickRedirect, false, 37063, new Class[0],
                boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,
                    false, 37063, new Class[0], boolean.class);
        }
        IVideoController controller = getVideoController();
        // Scaling needs zoom enabled and a valid view. A missing controller does not block it, but
        // full screen does.
        return isPlayerZoomEnabled() && isViewValid() && (controller == null
                || !controller.isFullScreen());
    }

    private void onPlayerScaleAnimationStart() {
        if (PatchProxy.isSupport(new Object[0],
                this, changeQuickRedirect, false, 37064, new Class[0],
                void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    37064, new Class[0], void.class);
            return;
        }
        if (!isViewValid() || mHolder == null || mHolder.listview == null) {
            return;
        }
        // A synthetic ACTION_CANCEL ends the list's current touch sequence, so the list stops
        // tracking the gesture while the scale animation runs.
        mHolder.listview.dispatchTouchEvent(MotionEvent
                .obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 0, 0, 0));
    }

    private boolean onReplay() {
        if (PatchProxy.isSupport(new Object[0],
                this, changeQuickRedirect, false, 37065, new Class[0],
                boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,
                    false, 37065, new Class[0], boolean.class);
        }
        // The status is synced first so the check below sees the current state. Returns true when
        // there is no controller or the status was switched to 1, and false when it already was 1.
        syncCurrentVideoStatus();
        if (getVideoController() == null) {
            return true;
        }
        // Skip-reset is set on the controller only once per fragment; mHasSetSkipNeedReset keeps
        // later replays from repeating it.
        if (!mHasSetSkipNeedReset) {
            mVideoController.setSkipNeedReset(true);
            mHasSetSkipNeedReset = true;
        }
        if (mCurrVideoStatus != 1) {
            switchVideoPlayStatus(1, mHolder);
            return true;
        }

        return false;
    }

    public void setReplyComment(CommentCell commentCell) {
        if (PatchProxy.isSupport(new Object[]{commentCell},
                this, changeQuickRedirect, false, 37066, new Class[]{CommentCell.class},
                void.class)) {
            PatchProxy.accessDispatch(new Object[]{commentCell}, this, changeQuickRedirect,
                    false, 37066, new Class[]{CommentCell.class}, void.class);
            return;
        }
        this.replyComment = commentCell;
        // A cell carrying a comment shows the reply hint with that user's name. A null cell, or
        // one without a comment, restores the default write-comment hint.
        if (replyComment != null && replyComment.comment != null && mDetailToolbar != null) {
            mDetailToolbar
                    .setCommentText(String.format(this.getResources().getString(R.string.fmt_update_comment_reply_hint), replyComment.comment.mUserName));
        } else {
            mDetailToolbar.setCommentText(AppData.inst().getWriteCommentHint());
        }
    }

    public void onDiggUpdate() {
        if (PatchProxy.isSupport(new Object[0],
                this, changeQuickRedirect, false, 37067, new Class[0],
                void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    37067, new Class[0], void.class);
            return;
        }
        if (mHolder != null && mHolder.videoContentHolder != null && mArticle != null) {
            mHolder.videoContentHolder.refreshDiggBury(true);
        }

        // The market feedback dialog is offered only when the digg layout is not selected, the
        // video is not playing and the article is marked as digged by the user.
        if (!mHolder.videoContentHolder.diggLayout.isSelected() && !mVideoController.isVideoPlaying() && mArticle.isUserDigg()) {
            IMarketFeedbackDialogDepend marketFeedbackService = ModuleManager.getModule(IMarketFeedbackDialogDepend.class);
            if (marketFeedbackService != null) {
                marketFeedbackService.tryShowMarketFeedbackDialog(getActivity(), 1);
            }
        }
    }

    @Subscriber
    public void handleWapCallback(MobileFlowChangeEvent event) {
        if (PatchProxy.isSupport(new Object[]{event},
                this, changeQuickRedirect, false, 37068, new Class[]{MobileFlowChangeEvent.class},
                void.class)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false,
                    37068, new Class[]{MobileFlowChangeEvent.class}, void.class);
            return;
        }
        // Only type 0 events are forwarded, and only when the controller is the detail variant.
        if (mVideoController != null && mVideoController instanceof IDetailVideoController && event.getType() == 0) {
            IDetailVideoController detailVideoController = (IDetailVideoController) mVideoController;
            detailVideoController.handleWapCallback();
        }
    }

    /**
     * Routes the player's share buttons to the fragment's share flow, tagging each event with the
     * button's position and screen mode.
     */
    private static class VideoShareListener implements IVideoController.IShareListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        private WeakReference<NewVideoDetailFragment> fragment;

        public VideoShareListener(NewVideoDetailFragment fragment2) {
            this.fragment = new WeakReference<>(fragment2);
        }

        @Override
        public void onTopMoreClick() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37146, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37146, new Class[0], Void.TYPE);
                return;
            }
            NewVideoDetailFragment fragment2 = null;
            WeakReference<NewVideoDetailFragment> weakReference = this.fragment;
            if (weakReference != null) {
                fragment2 = weakReference.get();
            }
            if (fragment2 != null) {
                JSONObject extJson = new JSONObject();
                try {
                    // A JSONException is dropped, which leaves extJson with whatever keys were put
                    // before it.
                    extJson.put("source_type", "video");
                    extJson.put("section", "player_more");
                    // Only this button reports "notfullscreen". The two full-screen handlers below
                    // build identical payloads.
                    extJson.put("fullscreen", "notfullscreen");
                    extJson.put("icon_seat", "inside");
                } catch (JSONException e) {
                }
                // Settings go onto the share helper first so they are in place when shareArticle
                // runs.
                fragment2.setShareSettings("detail", extJson);
                fragment2.shareArticle(true);
            }
        }

        @Override
        public void onFullScreenShareClick() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37145, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37145, new Class[0], Void.TYPE);
                return;
            }
            NewVideoDetailFragment fragment2 = null;
            WeakReference<NewVideoDetailFragment> weakReference = this.fragment;
            if (weakReference != null) {
                fragment2 = weakReference.get();
            }
            if (fragment2 != null) {
                JSONObject extJson = new JSONObject();
                try {
                    extJson.put("source_type", "video");
                    extJson.put("section", "player_more");
                    extJson.put("fullscreen", "fullscreen");
                    extJson.put("icon_seat", "inside");
                } catch (JSONException e) {
                }
                fragment2.setShareSettings("detail", extJson);
                fragment2.shareArticle(true);
            }
        }

        @Override
        public void onFullScreenMoreClick() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37144, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37144, new Class[0], Void.TYPE);
                return;
            }
            NewVideoDetailFragment fragment2 = null;
            WeakReference<NewVideoDetailFragment> weakReference = this.fragment;
            if (weakReference != null) {
                fragment2 = weakReference.get();
            }
            if (fragment2 != null) {
                JSONObject extJson = new JSONObject();
                try {
                    extJson.put("source_type", "video");
                    extJson.put("section", "player_more");
                    extJson.put("fullscreen", "fullscreen");
                    extJson.put("icon_seat", "inside");
                } catch (JSONException e) {
                }
                fragment2.setShareSettings("detail", extJson);
                fragment2.shareArticle(true);
            }
        }
    }

    private static class VideoPlayCompleteListener implements IVideoController.IPlayCompleteListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        private WeakReference<NewVideoDetailFragment> fragment;

        public VideoPlayCompleteListener(NewVideoDetailFragment fragment2) {
            this.fragment = new WeakReference<>(fragment2);
        }

        @Override
        public boolean onReplay() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37142, new Class[0], Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37142, new Class[0], Boolean.TYPE)).booleanValue();
            }
            WeakReference<NewVideoDetailFragment> weakReference = this.fragment;
            // If the fragment has been collected, no replay is handled and false is returned.
            if (weakReference == null || weakReference.get() == null) {
                return false;
            }
            return this.fragment.get().onReplay();
        }

        @Override
        public void onShare(int sharePlatform, boolean isFullScreen) {
            if (PatchProxy.isSupport(new Object[]{Integer.valueOf(sharePlatform), Byte.valueOf(isFullScreen ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 37143, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{Integer.valueOf(sharePlatform), Byte.valueOf(isFullScreen ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 37143, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE);
                return;
            }
            WeakReference<NewVideoDetailFragment> weakReference = this.fragment;
            if (weakReference != null && weakReference.get() != null) {
                // A platform with no known share type falls back to shareArticle(false). Otherwise
                // the article is shared straight to that platform, under a position string that
                // distinguishes full-screen from inline.
                ShareType.Share share = ShareSortUtils.getInstance().getVideoControllerShareType(sharePlatform);
                if (share == null) {
                    this.fragment.get().shareArticle(false);
                } else if (isFullScreen) {
                    this.fragment.get().shareArticleDirect(share, "share_position_detail_fullscreen_exposed");
                } else {
                    this.fragment.get().shareArticleDirect(share, "detail_video_over_exposed");
                }
            }
        }
    }

    private static final class UpdateItemClient implements UpdateItemMgr.IUpdateItemClient {
        public static ChangeQuickRedirect changeQuickRedirect;
        private CommentItem commentItem;
        private WeakReference<NewVideoDetailFragment> fragmentWapper;

        /**
         * Each call replaces both the weak fragment reference and the comment item.
         */
        public void setCommentItem(NewVideoDetailFragment fragment, CommentItem commentItem2) {
            if (PatchProxy.isSupport(new Object[]{fragment, commentItem2}, this, changeQuickRedirect, false, 37138, new Class[]{NewVideoDetailFragment.class, CommentItem.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{fragment, commentItem2}, this, changeQuickRedirect, false, 37138, new Class[]{NewVideoDetailFragment.class, CommentItem.class}, Void.TYPE);
                return;
            }
            this.fragmentWapper = new WeakReference<>(fragment);
            this.commentItem = commentItem2;
        }

        @Override
        public void onUpdateItemRefreshed(long updateId) {
        }

        @Override
        public void onUpdateItemLoaded(final long updateId, UpdateItemRef<UpdateItem> updateItemRef) {
            // When Robust has a patch installed for this method, PatchProxy runs it instead and
            // the original body is skipped. The same pattern repeats in each callback below.
            if (PatchProxy.isSupport(new Object[]{updateId, updateItemRef}, this, changeQuickRedirect, false, 37139,
                    new Class[]{long.class, UpdateItemRef.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{updateId, updateItemRef}, this, changeQuickRedirect, false,
                        37139, new Class[]{long.class, UpdateItemRef.class}, void.class);
                return;
            }

            // Captured as final so the dialog callbacks can compare against it after this method
            // returns.
            final long commentId = commentItem.mId;
            // Loads arrive for any update id. Only the load for this client's comment, with a
            // non-null item, goes on.
            if (commentId != updateId || updateItemRef == null || updateItemRef.item == null) {
                return;
            }

            // The fragment or its activity may already be gone when the load finishes. The dialog
            // needs both.
            final NewVideoDetailFragment fragment = fragmentWapper.get();
            final Activity activity = fragment == null ? null : fragment.getActivity();

            if (fragment == null || activity == null) {
                return;
            }

            if (!fragment.commentForPerson) {
                return;
            }

            // A positive lastClickId marks the one update whose click is pending, and loads for
            // other ids are dropped. Zero or -1 lets any matching load through.
            if (fragment.lastClickId > 0 && updateId != fragment.lastClickId) {
                return;
            }

            MobClickCombiner.onEvent(AbsApplication.getInst(), "update_detail", "comment");

            final UpdateItem updateItem = updateItemRef.item;
            if (!CommentHelper.checkComment(fragment.mSpipe, updateItem)) {
                // Resetting to -1 clears the pending click, so a later click is not blocked by
                // this one.
                fragment.lastClickId = -1;
                return;
            }

            UpdateCommentDialog commentDialog = new UpdateCommentDialog(activity);

            UpdateActionData currentAction = new UpdateActionData(1);
            currentAction.setUpdateId(updateItem.getId());
            currentAction.setCommentId(updateItem.getId());
            if (updateItem.user != null) {
                currentAction.mReplyUserName = updateItem.user.name;
            }
            currentAction.mCommentToArticle = CommentHelper.getForwardArticleCommentContent(null, updateItem);
            // Set only when the comment carries a non-empty mMediaId.
            currentAction.setReplayZZComment(!TextUtils.isEmpty(commentItem.mMediaId));
            commentDialog.banFace(updateItem != null && updateItem.banFace);
            // Group and item ids fall back to 0 when the update has no group.
            commentDialog.setGroupId(updateItem != null && updateItem.group != null ?
                    updateItem.group.groupId : 0);
            commentDialog.setItemId(updateItem != null && updateItem.group != null ?
                    updateItem.group.itemId : 0);
            commentDialog.setSourceFrom(0);
            commentDialog.setDismissListener(new UpdateCommentDialog.DismissListener() {
                public static ChangeQuickRedirect changeQuickRedirect;
                @Override
                public void onDismiss() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37140, new Class[0],
                            void.class)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37140,
                                new Class[0], void.class);
                        return;
                    }
                    // Dismissing the dialog clears the pending click for the same reason.
                    fragment.lastClickId = -1;
                }
            });

            final WeakHandler.IHandler innerHandler = new WeakHandler.IHandler() {
                public static ChangeQuickRedirect changeQuickRedirect;
                @Override
                public void handleMsg(Message m) {
                    if (m.what == 1009 && m.obj instanceof CommentItem
                            && updateItem != null && updateItem.group != null) {
                        CommentItem commentItem = (CommentItem) m.obj;
                        UpdateGroup ugc = updateItem.group;
                    }
                }
            };

            commentDialog.setPostCallback(new UpdateCommentDialog.PostCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;
                @Override
                public void onCommentPostSuccess(UpdateActionData actionData) {
                    if (PatchProxy.isSupport(new Object[]{actionData}, this, changeQuickRedirect, false, 37141,
                            new Class[]{UpdateActionData.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{actionData}, this, changeQuickRedirect, false, 37141,
                                new Class[]{UpdateActionData.class}, void.class);
                        return;
                    }
                    // 如果是关闭状态，则不更新UI
                    if (!fragment.isViewValid()) {
                        return;
                    }

                    if (actionData == null || actionData.mResultComment == null) {
                        return;
                    }

                    // 更新item
                    updateItem.addComment(actionData.mResultComment);

                    // 如果Cache中有这个动态，更新其缓存状态
                    if (AppData.inst().mCommentItemStatusCache.get(updateItem.getId()) != null) {
                        if (activity instanceof IUpdateDetailActivity
                                && ((IUpdateDetailActivity) activity).isFromU11()) {
                            AppData.inst().checkIfUpdate(updateItem.getId(),
                                    updateItem.userDigg, updateItem.diggCount, updateItem.commentCount);
                        }
                    }

                    // 转发时，同时向文章发表评论
                    if (actionData.mForward == 1 &&
                            commentId > 0 && updateItem != null && updateItem.group != null) {
                        long articleId = updateItem.group.groupId;
                        Article article = AppData.inst().getArticleFromCache(articleId);
                        if (article != null) {
                            // For a reply the thread gets 0 instead of commentId as its last
                            // argument.
                            boolean isReply = actionData.mReplyUserId > 0;
                            final PostMessageThread thread = new PostMessageThread(
                                    activity, new WeakHandler(innerHandler), null,
                                    actionData.mCommentToArticle, article, fragment.mAdId, "share", 0,
                                    isReply ? 0 : commentId);
                            thread.setUpdateCommentId(actionData.mResultComment.id);
                            thread.setIsReplyCommentList(isReply);
                            thread.setRecommendToFans(true);

                            // Items are appended in order: reply text, the replied comment's
                            // reference, the update itself, then its referenced comment. This
                            // order sets the order of the segments in the generated full content.
                            List<RichItem> itemList = new ArrayList<RichItem>();
                            // Reply segments are added only when the reply targets a comment other
                            // than the update itself.
                            if (!StringUtils.isEmpty(actionData.mReplyContent) &&
                                    actionData.mReplyCommentId != updateItem.id) {
                                RichItem item0 = new RichItem();
                                item0.content = actionData.mReplyContent;
                                item0.user_id = actionData.mReplyUserId;
                                item0.user_name = actionData.mReplyUserName;
                                itemList.add(item0);

                                if (updateItem.listFields != null && updateItem.listFields.commentList != null) {
                                    for (UpdateComment comment : updateItem.listFields.commentList) {
                                        if (comment.id == actionData.mReplyCommentId &&
                                                comment.mReferenceInfo != null) {
                                            RichItem item2 = new RichItem();
                                            item2.content = comment.mReferenceInfo.mText;
                                            item2.user_id = comment.mReferenceInfo.mUserId;
                                            item2.user_name = comment.mReferenceInfo.mUserName;
                                            itemList.add(item2);
                                        }
                                    }
                                }
                            }

                            RichItem item1 = new RichItem();
                            item1.content = updateItem.getContent();
                            item1.user_name = updateItem.getUserName();
                            item1.user_id = updateItem.user.userId;
                            itemList.add(item1);

                            if (updateItem.mRefComment != null) {
                                RichItem item3 = new RichItem();
                                item3.content = updateItem.mRefComment.mText;
                                item3.user_name = updateItem.mRefComment.mUserName;
                                item3.user_id = updateItem.mRefComment.mUserId;
                                itemList.add(item3);
                            }

                            android.support.v4.util.Pair<String, String> fullContentAndRichSpan =
                                    RichContentUtils.generateContentRichSpan(
                                    itemList, actionData.mResultComment.content);
                            String richSpan = fullContentAndRichSpan.second;

                            // Offset of the annotation spans: the posted comment length, plus the
                            // update author's name and 4 more characters when the update has
                            // content. Example: comment of 5 chars, name "Amy": 5 + 3 + 3 + 1 =
                            // 12.
                            int length = actionData.mResultComment.content.length();
                            if (!StringUtils.isEmpty(updateItem.getContent())) {
                                length += updateItem.getUserName().length() + 3 + 1;
                            }
                            RichContent annotationRichContent = null;
                            if (!StringUtils.isEmpty(updateItem.content_rich_span)) {
                                annotationRichContent = GsonDependManager.inst().fromJson(updateItem.content_rich_span,
                                        RichContent.class);
                                // The shift happens before the update content length is added,
                                // because these spans index into the update content, which starts
                                // right after the name prefix.
                                RichContentUtils.adjustRichContentByOffset(annotationRichContent, length);
                            }

                            // From here the running length moves past the update content, then
                            // past the referenced comment's name plus 4, to give the reference
                            // spans' offset. Continuing the example with 10 chars of content and
                            // ref name "Bo": 12 + 10 = 22, then 22 + 2 + 4 = 28.
                            if (!StringUtils.isEmpty(updateItem.getContent())) {
                                length += updateItem.getContent().length();
                            }

                            if (updateItem.mRefComment != null) {
                                length += updateItem.mRefComment.mUserName.length() + 3 + 1;
                            }

                            RichContent refContent = null;
                            if (updateItem.mRefComment != null &&
                                    !StringUtils.isEmpty(updateItem.mRefComment.mContentRichSpan)) {
                                refContent = GsonDependManager.inst().fromJson(
                                        updateItem.mRefComment.mContentRichSpan,
                                        RichContent.class);
                                RichContentUtils.adjustRichContentByOffset(refContent, length);
                            }

                            // Either input may be null when its span JSON was empty. When the
                            // result is null, the annotation JSON stays "" for the merge below.
                            RichContent mergedAnnoContent = RichContentUtils.mergeRichContent(
                                    annotationRichContent, refContent);
                            String contentRichSpanAnnoJson = "";
                            if (mergedAnnoContent != null) {
                                Gson gson = new GsonBuilder().disableHtmlEscaping().create();
                                contentRichSpanAnnoJson = gson.toJson(mergedAnnoContent);
                            }

                            //contentRichSpan补全
                            if (fullContentAndRichSpan.second != null &&
                                    actionData.mCommentRichSpanRelated != null &&
                                    actionData.mCommentRichSpanRelated.text_rich_span != null) {
                                richSpan = RichContentUtils.mergeContentRichSpan(fullContentAndRichSpan.second,
                                        actionData.mCommentRichSpanRelated.text_rich_span);
                            }

                            // This merge runs after the related-span merge, so the final span
                            // carries the comment's own spans, the related spans and the shifted
                            // annotation spans.
                            richSpan = RichContentUtils.mergeContentRichSpan(contentRichSpanAnnoJson, richSpan);

                            thread.setContent(fullContentAndRichSpan.first);
                            thread.setRichSpan(richSpan);
                            thread.setCommentRichSpanRelated(actionData.mCommentRichSpanRelated);
                            thread.start();
                        }
                    }

                    // 更新缓存
                    UpdateItemMgr.getInstance(AbsApplication.getInst()).trySaveItem(updateItem);
                    // Listeners are told the new comment count only for a positive comment id.
                    if (commentId > 0) {
                        CallbackCenter.notifyCallback(BaseAppData.TYPE_COMMENT_EXTRA_INFO_CHANGED,
                                BaseAppData.TYPE_COMMENT_EXTRA_INFO_CHANGED,
                                commentId, updateItem.commentCount, -1, true);
                    }
                    if (actionData.mReplayZZComment) {
                        MobClickCombiner.onEvent(AbsApplication.getInst(), "update_detail",
                                "reply_media_comment",
                                commentId, 0);
                    }

                    //把回复的评论放入Params中
                    ParamsTransHelper.getInstance().putParams(
                            "update_comment_before_verify", actionData.mResultComment);

                    // Runs for both plain comments and forwards, before the forward-only step
                    // below.
                    fragment.getCommentAdapter().onCommentItemRootViewClick(commentItem, 3, "");

                    // Plain comments stop here. Only a forward goes on to publish its resulting
                    // update.
                    if (actionData.mForward == 0) {
                        return;
                    }

                    // The resulting update is published only when the server returned one with a
                    // positive id.
                    if (actionData.mResultUpdateItem != null && actionData.mResultUpdateItem.id > 0) {
                        UpdateItemMgr.getUpdateListManager(AbsApplication.getInst())
                                .onUpdateItemPublish(actionData.mResultUpdateItem);
                    }

                }
            });
            commentDialog.show(currentAction, true);
        }

        @Override
        public void onUpdateCommentDeleted(long updateId, long commentId) {
        }
    }

    /**
     * Drives drag-to-resize of the video player between mMinVideoHeight (the top edge) and
     * mMaxVideoHeight (the bottom edge). Every scroll entry point first checks canDoScaleScroll.
     */
    private class MotionDirectionHelperCallback extends MotionDirectionHelper.Callback {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Applies a new player height and returns true only when the cover was updated.
         */
        private boolean updateVideoPlayerHeight(int height) {
            if (PatchProxy.isSupport(new Object[]{Integer.valueOf(height)}, this, changeQuickRedirect, false, 37130, new Class[]{Integer.TYPE}, Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(height)}, this, changeQuickRedirect, false, 37130, new Class[]{Integer.TYPE}, Boolean.TYPE)).booleanValue();
            } else if (height > getBottomEdge() || height < getTopEdge()) {
                return false;
            } else {
                // With no controller, mediaLayout stays null and only the cover is resized below.
                // A controller that has no media layout refuses the change instead.
                IMediaLayout mediaLayout = null;
                IVideoController controller = NewVideoDetailFragment.this.getVideoController();
                if (controller != null) {
                    mediaLayout = controller.getMediaViewLayout();
                    if (mediaLayout == null) {
                        return false;
                    }
                }
                // While an album fragment is attached, a player already at the minimum height
                // stays there.
                if (NewVideoDetailFragment.this.videoAlbumFragment != null) {
                    if (getCurY() == NewVideoDetailFragment.this.mMinVideoHeight) {
                        return false;
                    }
                }
                // The same lock applies while the comment fragment is visible.
                if (NewVideoDetailFragment.this.videoDetailCommentFragment != null && NewVideoDetailFragment.this.videoDetailCommentFragment.isVisible() && getCurY() == NewVideoDetailFragment.this.mMinVideoHeight) {
                    return false;
                }
                // The container and surface are only updated when the height actually differs, so
                // repeated calls with the same value skip that work.
                if (!(mediaLayout == null || mediaLayout.getContainerHeight() == height)) {
                    mediaLayout.setContainerSize(-1, height);
                    mediaLayout.setPlayerSurfaceViewSize(true);
                }
                NewVideoDetailFragment.this.setupVideoCover(NewVideoDetailFragment.this.mHolder, height);
                return true;
            }
        }

        @Override
        public boolean onDirectionChanged(View sender, int direction, boolean isTouchEvent) {
            if (PatchProxy.isSupport(new Object[]{sender, Integer.valueOf(direction), Byte.valueOf(isTouchEvent ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 37131, new Class[]{View.class, Integer.TYPE, Boolean.TYPE}, Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[]{sender, Integer.valueOf(direction), Byte.valueOf(isTouchEvent ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 37131, new Class[]{View.class, Integer.TYPE, Boolean.TYPE}, Boolean.TYPE)).booleanValue();
            } else if (!NewVideoDetailFragment.this.canDoScaleScroll()) {
                return false;
            } else {
                // While the list is not scrolled to its top, drags on it are left to the list
                // instead of resizing the player.
                if (NewVideoDetailFragment.this.mHolder != null && sender == NewVideoDetailFragment.this.mHolder.listview && !ViewUtils.isInListViewTop(NewVideoDetailFragment.this.mHolder.listview)) {
                    return false;
                }
                IVideoController controller = NewVideoDetailFragment.this.getVideoController();
                // A controller without a media layout cannot be resized, so the drag is not taken.
                if (controller != null && controller.getMediaViewLayout() == null) {
                    return false;
                }
                int curY = getCurY();
                // Already at an edge: ignore further movement in that edge's direction
                return (curY != getBottomEdge() || direction != 2) && (curY != getTopEdge() || direction != 1);
            }
        }

        @Override
        public boolean onScrollOffset(int offsetY) {
            if (PatchProxy.isSupport(new Object[]{Integer.valueOf(offsetY)}, this, changeQuickRedirect, false, 37132, new Class[]{Integer.TYPE}, Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(offsetY)}, this, changeQuickRedirect, false, 37132, new Class[]{Integer.TYPE}, Boolean.TYPE)).booleanValue();
            } else if (!NewVideoDetailFragment.this.canDoScaleScroll()) {
                return false;
            } else {
                // A zero offset is reported as consumed without touching the player.
                if (offsetY == 0) {
                    return true;
                }
                int offsetResult = getCurY() + offsetY;
                // Clamps the target height into the range from the top edge to the bottom edge.
                // With edges 200 and 600, curY 550 and offsetY 80 give offsetResult 630, which is
                // clamped to 600.
                int anotherOffsetResult = Math.min(Math.max(offsetResult, getTopEdge()), getBottomEdge());
                // The player is flagged as being dragged, and its auto-play end cover is stopped,
                // before the height changes.
                if (NewVideoDetailFragment.this.mVideoController != null && NewVideoDetailFragment.this.mVideoController.getMediaViewLayout() != null) {
                    NewVideoDetailFragment.this.mVideoController.getMediaViewLayout().setDragPlayer(true);
                    NewVideoDetailFragment.this.mVideoController.getMediaViewLayout().stopAutoPlayEndCover();
                }
                // The boolean result is ignored. The return value depends only on the clamp, even
                // when the resize itself was refused.
                updateVideoPlayerHeight(anotherOffsetResult);
                // Overshooting the bottom edge still counts as consumed, so 630 clamped to 600
                // returns true. Overshooting the top edge falls through and returns false.
                if (offsetResult > anotherOffsetResult && anotherOffsetResult == getBottomEdge()) {
                    return true;
                }
                // Any other clamping means part of the offset went unused, so it is reported as
                // not consumed. A move that stays in range returns true.
                if (anotherOffsetResult != offsetResult) {
                    return false;
                }
                return true;
            }
        }

        @Override
        public void onScrollTo(int y) {
            if (PatchProxy.isSupport(new Object[]{Integer.valueOf(y)}, this, changeQuickRedirect, false, 37133, new Class[]{Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{Integer.valueOf(y)}, this, changeQuickRedirect, false, 37133, new Class[]{Integer.TYPE}, Void.TYPE);
            } else if (NewVideoDetailFragment.this.canDoScaleScroll()) {
                // Jumps straight to height y, subject to the same range and fragment locks as a
                // drag.
                updateVideoPlayerHeight(y);
            }
        }

        @Override
        public int getBottomEdge() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37134, new Class[0], Integer.TYPE)) {
                return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37134, new Class[0], Integer.TYPE)).intValue();
            }
            return NewVideoDetailFragment.this.mMaxVideoHeight;
        }

        @Override
        public int getTopEdge() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37135, new Class[0], Integer.TYPE)) {
                return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37135, new Class[0], Integer.TYPE)).intValue();
            }
            return NewVideoDetailFragment.this.mMinVideoHeight;
        }

        @Override
        public int getCurY() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37136, new Class[0], Integer.TYPE)) {
                return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37136, new Class[0], Integer.TYPE)).intValue();
            }
            // The current height is the controller's container height, or 0 when there is no
            // controller.
            IVideoController controller = NewVideoDetailFragment.this.getVideoController();
            if (controller != null) {
                return controller.getContainerHeight();
            }
            return 0;
        }
    }

    /**
     * Does nothing when there is no share helper. The position and extra JSON are only applied to
     * an existing helper.
     */
    public void setShareSettings(String position, JSONObject extJson) {
        if (PatchProxy.isSupport(new Object[]{position, extJson}, this, changeQuickRedirect, false, 37069, new Class[]{String.class, JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{position, extJson}, this, changeQuickRedirect, false, 37069, new Class[]{String.class, JSONObject.class}, Void.TYPE);
            return;
        }
        if (this.mArticleShareHelper != null) {
            this.mArticleShareHelper.setSharePosition(position);
            this.mArticleShareHelper.addEventExtJson(extJson);
        }
    }

    @Override
    public boolean isStreamTab() {
        return false;
    }

    /**
     * Always true in this fragment.
     */
    private boolean isVideoArticle() {
        return true;
    }

    /**
     * This callback and the ones below are no-ops in this fragment.
     */
    @Override
    public void onWapContentLoaded(String url, long loadTime, HttpResponseData responseData) {
    }

    @Override
    public void onDetailRefreshed(Article article, ArticleDetail detail) {
    }

    @Override
    public void handleMoreBtnClicked() {
    }

    @Override
    public void handleWxShareBtnClicked(String position, JSONObject shareExtJson) {
    }

    @Override
    public void handleMomentShareBtnClicked(String position, JSONObject shareExtJson) {
    }

    @Override
    public void handleQQShareBtnClicked(String position, JSONObject shareExtJson) {
    }

    @Override
    public void handleCloseAllWebpageBtnClicked() {
    }
    private interface VideoPlayStatus {
        int UNKNOW = -1;
        int PLAYING = 1;
        int PAUSE = 2;
        int RESUME = 3;
        int STOP = 4;
    }

}
