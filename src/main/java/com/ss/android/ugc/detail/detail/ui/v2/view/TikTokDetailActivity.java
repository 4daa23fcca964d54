/*
 * Runs a full-screen, horizontally paged short-video detail screen: a ViewPager of
 * TikTokDetailFragment pages backed by a list of media ids in TikTokDetailPagerAdapter, with
 * playback, loading more, guides and floating layers coordinated here through one shared
 * DetailParams. onCreate checks the open_url extra, reads the intent, builds presenters and the
 * pager, then runs an entry zoom or a mobile-data alert before anything plays. Page callbacks stop
 * the old video, move the current index, call tryPlay and ask for more items near either end.
 * PlayerManager callbacks drive the loading view, slide guides and share channel.
 */
package com.ss.android.ugc.detail.detail.ui.v2.view;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;

import com.bytedance.article.common.monitor.stack.ExceptionMonitor;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.framwork.core.monitor.MonitorUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.app.setting.LocalSettings;
import com.ss.android.article.base.feature.feed.model.aweme.UGCVideoConstants;
import com.ss.android.article.common.HandleSchemaBackActivity;
import com.ss.android.article.common.ViewTreePool;
import com.ss.android.article.common.account.ISpipeUserClient;
import com.ss.android.article.common.bus.event.TiktokDetailEnterEvent;
import com.ss.android.common.app.AbsApplication;
import com.ss.android.common.dialog.AlertDialog;
import com.ss.android.common.util.ToastUtils;
import com.ss.android.messagebus.BusProvider;
import com.ss.android.ugc.detail.DetailHelper;
import com.ss.android.ugc.detail.R;
import com.ss.android.ugc.detail.detail.DetailManager;
import com.ss.android.ugc.detail.detail.ShortVideoShareHelper;
import com.ss.android.ugc.detail.detail.adapter.TikTokDetailPagerAdapter;
import com.ss.android.ugc.detail.detail.event.OnInternalDetailEventListener;
import com.ss.android.ugc.detail.detail.model.DesImgInfo;
import com.ss.android.ugc.detail.detail.presenter.ActionPresenter;
import com.ss.android.ugc.detail.detail.presenter.DetailLoadmorePresenter;
import com.ss.android.ugc.detail.detail.presenter.DetailProfilePresenter;
import com.ss.android.ugc.detail.detail.presenter.IActionView;
import com.ss.android.ugc.detail.detail.presenter.IExitView;
import com.ss.android.ugc.detail.detail.presenter.ILoadMoreListener;
import com.ss.android.ugc.detail.detail.presenter.TikTokMultiShortVideoPageTransPresenter;
import com.ss.android.ugc.detail.detail.repository.DetailRepository;
import com.ss.android.ugc.detail.detail.ui.DetailParams;
import com.ss.android.ugc.detail.detail.ui.GuideFlowLayout;
import com.ss.android.ugc.detail.detail.ui.MonitorHelper;
import com.ss.android.ugc.detail.detail.ui.ShortVideoDetailErrorLayout;
import com.ss.android.ugc.detail.detail.ui.v2.TikTokCommentViewHolder;
import com.ss.android.ugc.detail.detail.ui.v2.TikTokEventInteractor;
import com.ss.android.ugc.detail.detail.ui.v2.TikTokUserInfoViewHolder;
import com.ss.android.ugc.detail.detail.utils.SharedPreferencesUtil;
import com.ss.android.ugc.detail.detail.utils.TikTokPlayerManager;
import com.ss.android.ugc.detail.detail.widget.ShortVideoDiggLayout;
import com.ss.android.ugc.detail.detail.widget.ShortVideoFloatLayerWindow;
import com.ss.android.ugc.detail.detail.widget.SwipeFlingScaleLayout;
import com.ss.android.ugc.detail.detail.widget.guide.SlideGuideLayout;
import com.ss.android.ugc.detail.detail.widget.guide.SlideGuideLayoutHelper;
import com.ss.android.ugc.detail.detail.widget.guide.SlideRightGuideLayout;
import com.ss.android.ugc.detail.detail.widget.guide.SlideRightPowerGuideLayout;
import com.ss.android.ugc.detail.feed.FeedDataManager;
import com.ss.android.ugc.detail.util.DetailEventUtil;
import com.ss.android.ugc.detail.util.LoadmoreHelper;
import com.ss.android.ugc.detail.video.CustomProgressDialog;
import com.ss.android.ugc.detail.video.PlayerManager;
import org.json.JSONObject;
import com.ss.android.account.model.BaseUser;
import com.ss.android.ugc.detail.detail.model.Media;
import com.ss.android.ugc.detail.detail.model.UrlInfo;
import com.ss.android.ugc.detail.detail.utils.ActionUtils;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import com.bytedance.common.utility.NetworkUtils;
import com.bytedance.common.utility.StringUtils;
import com.ss.android.article.common.flow.MobileFlowManager;
import com.ss.android.newmedia.BaseAppData;
import com.ss.android.ugc.detail.detail.AnimHelper;
import com.ss.android.ugc.detail.util.DialogHelper;
import com.ss.android.ugc.detail.util.VideoPlayController;
import android.graphics.Color;
import android.view.MotionEvent;
import com.bytedance.common.utility.collection.CollectionUtils;
import com.ss.android.article.base.app.AppData;
import com.ss.android.ugc.detail.detail.model.TTCoverInfo;
import com.ss.android.ugc.detail.detail.utils.DetailDataTransferManager;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONException;
import android.media.MediaScannerConnection;
import android.webkit.MimeTypeMap;
import com.ss.android.ugc.detail.detail.model.VideoModel;
import com.ss.android.ugc.detail.detail.ui.ShortVideoSettings;
import com.ss.android.ugc.detail.detail.widget.guide.SlideRightGuideStrategy;
import com.ss.android.ugc.detail.feed.model.FeedItem;
import com.ss.android.ugc.detail.video.VideoManager;
import java.io.File;
import android.view.ViewConfiguration;
import com.ss.android.article.common.bus.event.TiktokDetailFinishEvent;
import com.ss.android.ugc.detail.detail.adapter.TikTokDetailViewHolder;
import com.ss.android.article.base.feature.video.ITiktokPlayer;
import com.ss.android.ugc.detail.TTDetailCallback;
import com.ss.android.ugc.detail.detail.event.DetailEvent;
import com.ss.android.ugc.detail.detail.model.DetailAction;
import android.widget.ImageView;
import com.bytedance.article.dex.impl.GsonDependManager;
import com.ss.android.account.SpipeData;
import com.ss.android.article.base.app.ParamsManager;
import com.ss.android.article.base.feature.feed.model.aweme.UGCVideoEntity;
import com.ss.android.article.base.utils.UGCVideoUtils;
import com.ss.android.common.util.UrlBuilder;
import com.ss.android.newmedia.util.AppUtil;
import com.ss.android.ugc.detail.comment.event.PublishCommentEvent;
import com.ss.android.ugc.detail.detail.CommentDraftConfig;
import com.ss.android.ugc.detail.detail.utils.MediaUtils;
import com.ss.android.ugc.detail.event.FloatLayerDimissEvent;
import com.ss.android.ugc.detail.detail.model.ScreenCoordinateModel;

/**
 * Listens on several channels at once: it is LoadmoreHelper's load-more and exit listener,
 * PlayerManager's first-play-end and play-state listener, FeedDataManager's listener for the
 * current detail type and the slide guide's animator listener. onDestroy unregisters the player,
 * feed and LoadmoreHelper ones, but only when this is still the latest detail instance or it was
 * entered from another detail screen.
 */
public class TikTokDetailActivity extends HandleSchemaBackActivity implements OnInternalDetailEventListener,
        IActionView, IExitView, ILoadMoreListener,
        TikTokCommentViewHolder.CommentContext, TikTokUserInfoViewHolder.UserInfoContext,
        SlideGuideLayout.SlideGuideAnimatorListener,
        FeedDataManager.OnDataChangedListener,
        PlayerManager.OnFirstPlayEndListener,
        PlayerManager.PlayerStateListener {

    private static final String TAG = "TikTokDetailActivity";
    public static final String SERVICE_NAME = "tt_short_video_plugin_check_params";
    private static final long DISSMISS_ANIMATION_DURATION = 800;
    /**
     * onActivityResult compares the request code with the literal 1, the same value, to decide
     * whether to post a PublishCommentEvent after a login screen returns.
     */
    public static final int LOGIN_ACTIVITY_CODE = 1;

    /**
     * Event and category labels; several methods below pass equal string literals such as
     * "profile", "draw_bottom" or "load_more_draw" instead of these constants, so editing a value
     * here does not change what those methods send.
     */
    public static final String PROFILE = "profile";
    public static final String DRAW_BOTTOM = "draw_bottom";
    public static final String LOAD_MORE_DRAW = "load_more_draw";
    public static final String PRE_LOAD_MORE_DRAW = "pre_load_more_draw";
    public static final String DETAIL_TOP_BAR = "detail_top_bar";
    public static final String BTN_CLOSE = "btn_close";
    public static final String DOUBLE_LIKE = "double_like";
    public static final String ANDROID_BACK_BUTTON = "android_back_button";
    public static final String CANCEL_TYPE_BUTTON = "button";

    /**
     * Values of mVideoLoadMoreOption, which playVideoFromUserInfoPage branches on with the
     * literals 1, 2 and 3: swap the current page's item, replace the whole pager list, or open the
     * chosen video's detail schema in a new activity.
     */
    public static final int VIDEO_LOAD_MORE_SEQUENCE_ORIGIN = 1;
    public static final int VIDEO_LOAD_MORE_SEQUENCE_NEW = 2;
    public static final int VIDEO_LOAD_MORE_PAGE_NEW = 3;

    /**
     * Screen size is read once when the class loads and reused by resetDiggLayout; being static
     * final it is never refreshed after a rotation or window resize.
     */
    private static final int SCREEN_WIDTH = UIUtils.getScreenWidth(AbsApplication.getInst());
    private static final int SCREEN_HEIGHT = UIUtils
            .getScreenHeight(AbsApplication.getInst());
    /**
     * Style picked by SlideRightGuideStrategy on each updateStyle call. ShowSlideGuideTask shows
     * the power guide for 2 and the cover guide for 1, then sets it back to 0, and
     * ensureSlideGuideShow refuses while it is 0, so each style shows at most once per pick.
     */
    private int curSlideRightGuideStyle;

    /**
     * Shared by handleMoreClick and onShare; its dialog state also holds back the slide guide and
     * the countdown in onFirstPlayEnd while a share dialog is open.
     */
    private ShortVideoShareHelper mShareHelper = new ShortVideoShareHelper(215);
    private ViewPager mViewPager;
    /**
     * Root detail layout found in bindViews; tryEnterAnimate zooms it up from the entry image.
     */
    ViewGroup mLayout;
    /**
     * Holds the ordered media ids shown by the pager. DetailHelper.INVALID_MEDIA_ID marks a
     * trailing placeholder page shown while more items load, and DetailHelper.INVALID_PRE_ID marks
     * leading placeholders used for type 5 so earlier items can be inserted later.
     */
    public TikTokDetailPagerAdapter mDetailPagerAdapter;
    /**
     * One mutable state object shared with the adapter, presenters, player manager and event
     * helpers: current index, media id and media, detail type, url and log info and playback flags
     * all live here, so the order in which methods below update it matters.
     */
    public final DetailParams mDetailParams = new DetailParams();
    private GestureDetector mGestureDetector;
    protected AlertDialog mDownloadDialog;
    /**
     * Tallest exit image height known so far: set from mExitImgInfo in onCreate and raised by
     * onNewImageInfo whenever a taller image arrives, never lowered.
     */
    private int mHeight;
    /**
     * Swipe-to-dismiss wrapper attached around the activity in onCreate. It is created after
     * initActivityData and bindViews, so code reached before that point sees null, which is why
     * most uses check it first.
     */
    protected SwipeFlingScaleLayout mExitLayout;
    /**
     * Inflated from its ViewStub on the first double-tap like by getShortVideoDiggLayout.
     */
    private ShortVideoDiggLayout mDiggLayout;

    /**
     * Sends stay-page, duration and detail events. It is built in initActivityData, which runs
     * before bindListeners, so bindListeners can already call its onCreate; onDestroy calls its
     * onDestroy.
     */
    private TikTokEventInteractor mEventInteractor;
    /**
     * Read by the PatchProxy.isSupport checks at the top of this class's methods; when a check
     * passes, PatchProxy.accessDispatch runs in place of the method body and the method returns
     * without running its own code.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * doLoadMore routes detail type 9 through this repository's requestList; it wraps
     * mLoadMorehelper, so results arrive through the same onLoadMoreSuccess and onLoadMoreError
     * callbacks.
     */
    private DetailRepository mDetailRepository;
    /**
     * Delivers load-more results and exit events to this activity; its callback is registered in
     * onResume and removed in onStop, and the listeners added in init are removed in onDestroy.
     */
    private LoadmoreHelper mLoadMorehelper;
    /**
     * Fragment of the current page as last read from the adapter. Page selection, touch down,
     * tryGetFragment, onBackPressed and other paths refresh it, and it can be null before the
     * pager has created that page.
     */
    private TikTokDetailFragment mCurrentFragment;
    private DetailProfilePresenter mDetailProfilePresenter;
    private MonitorHelper mMonitorHelper;
    private TikTokMultiShortVideoPageTransPresenter mMultiShortVideoPageTransPresenter;
    /**
     * Copied from the mutable_field extra and pushed back into DetailHelper on each resume, so the
     * static value follows whichever detail screen is in front.
     */
    private String mMutableField;
    private DetailLoadmorePresenter mDetailLoadmorePresenter;
    /**
     * True after a switch to a different page. startPlay asks about mobile data again only when
     * this is set, because the entry page is already covered by checkNetworkAlert.
     */
    private boolean mPageChanged;
    private ShortVideoFloatLayerWindow mFloatLayoutWindow;
    private String mPath;
    private DesImgInfo mExitImgInfo;
    /**
     * From the feedcard_enter_loadmore extra; loadMoreForFeedCardIfNeed loads more for type 5 only
     * when this is set, and then only once.
     */
    private boolean mEnterAutoLoadForFeedCard;
    /**
     * Cover geometry of the tapped image from the image_info extra. When it has a non-zero width
     * and height, onCreate plays the zoom-up entry instead of the default window transition.
     */
    private DesImgInfo mEnterImgInfo;
    private SlideRightPowerGuideLayout mSlideRightPowerGuideLayout;

    private ShortVideoDetailErrorLayout mErrorLayout;
    private boolean mFreeFlow;
    private boolean mFromNotification;
    private CustomProgressDialog mProgressDialog;
    private GuideFlowLayout mGuideFlowLayout;
    private View mLoadingView;
    private View mLoadingAndFreeFlowRoot;
    private ISpipeUserClient mFollowClient;

    /**
     * Countdown read from the download-guide AB config. onFirstPlayEnd decrements it, and page
     * selection restores it from mCurrentRepeatCountBackup, which stays -1 when the config had no
     * current_repeat_count, in which case no restore happens.
     */
    private int mCurrentRepeatCount;

    /**
     * Set by extractDataFromThread when the intent brings no video_list, or only one item under
     * types 6, 9, 10 or a non-zero decoupling strategy; the helpers run after a detail query read
     * it to start the first load and then clear it.
     */
    private boolean mNeedLoadMore = false;

    /**
     * Main-thread handler for the delayed resume, share-channel and slide-guide runnables;
     * onDestroy removes every pending callback from it unless that method returns early.
     */
    private final Handler mHandler = new Handler();

    /**
     * Page index recorded by onPageChanged. onPageScrolled waits until the pager rests exactly on
     * this page before switching playback, then resets it to -1 so the switch happens once per
     * selection.
     */
    private int mSelectedPage = -1;

    /**
     * Set at the start of onDestroy and public so other objects can tell the activity is being
     * torn down.
     */
    public boolean mDestroying = false;

    private ActionPresenter mActionPresenter;
    /**
     * Playback gates. tryPlay and startPlay do nothing while the entry animation runs or the
     * mobile-data dialog is open, and tryPlay also skips while the player manager has a prepare
     * pending. mWaitNetworkAlert starts true, so nothing plays until checkNetworkAlert, directly
     * or after the entry animation, has cleared it or its dialog has been confirmed.
     */
    private boolean mWaitAnimation = false;
    private boolean mWaitNetworkAlert = true;
    private boolean mWaitPrepare = false;
    /**
     * True when the url carried a positive video_load_more_option, which extractDataFromThread
     * treats as entry from another detail screen; it changes load-more routing, forwards results
     * through VideoPlayController, and in onDestroy skips the instance check and keeps the player
     * instead of releasing it.
     */
    private boolean mEnterFromOtherDetail = false;
    /**
     * Set when doLoadMore starts a request and cleared by processLoadMore or the non-login branch
     * of onLoadMoreError; onPageChanged shows the error layout's loading state rather than retry
     * while it is set.
     */
    private boolean mIsLoadingMore = false;
    private boolean mHasSendGoDetail = false;
    /**
     * Index of the entry page, set in initView; checkShowSlideGuide passes it with the current
     * index so the slide guide helper can judge how far the user has moved.
     */
    private int mEnterPos = 0;
    /**
     * Number of leading INVALID_PRE_ID placeholders getMediaList puts in front of type 5 feed
     * items, from the feed_card_pre_count extra.
     */
    private int mPreCount = 0;
    private int mCurrentRepeatCountBackup = -1;
    private boolean isFirstResume = true;
    private boolean mHasSetNoVideoFakeToast = false;
    /**
     * Defaults to 5 and is overwritten from app settings when extras exist; checkShowSlideGuide
     * shows the swipe-up user info guide once the per-type download start count reaches it.
     */
    private int mVideoIndexForSwipeUpGuide = 5;
    /**
     * Bookkeeping for option 1 of playVideoFromUserInfoPage: the detail type and media id that
     * were swapped out, and the index of the page waiting to get its original id back. All three
     * return to -1 in onPageScrolled once the pager rests on the next page.
     */
    private long mReplacedDetailType = -1;
    private long mReplacedMediaId = -1;
    private int mWaitingForReplaceIndex = -1;

    /**
     * Set when initActivityData throws; onCreate checks it after the views are bound and finishes
     * the activity.
     */
    private boolean isInitDataCrash = false;

    /**
     * True only while the user is dragging the pager; settling or idle clears it.
     * ensureSlideGuideShow refuses to show guides while it is set.
     */
    private boolean mIsScrolling = false;

    /**
     * Channel decoupling setting read from AB settings. Any non-zero value forces loading more
     * when the intent carries one item; in onNewImageInfo, 1 keeps the first exit image for the
     * whole session while 0 and 2 take every new one.
     */
    private int mDecouplingStrategy = 0;

    /**
     * Set on the first onNewImageInfo under strategy 1 so later images only update mFirstExitInfo
     * when they come for the same path.
     */
    private boolean mHasRecordedExitInfo = false;

    /**
     * Whether more items exist after the list end. It starts true, comes from the has_more extra
     * only for type 4, and is replaced by each load result; doLoadMore stops early and the fake
     * no-more toast is armed when it is false.
     */
    private boolean mHasMore = true;
    /**
     * Whether more items exist before the list start, only used for type 5 by tryLoadPre;
     * processLoadPre and the login branch of onLoadMoreError update it.
     */
    private boolean mHasMorePre = true;

    /**
     * Guards the go-detail event in onPageChanged. When the detail type passed there is 5 and this
     * is false, one event is skipped and this becomes true; initView sets it false when entry is
     * not at index 0, because selecting that entry page fires onPageChanged after onCreate already
     * sent the event.
     */
    private boolean firstSelected = true;
    /**
     * Set in onPageSelected when the new position is lower than the current index; onPageChanged
     * then calls tryLoadPre instead of tryLoadMore.
     */
    private boolean mScrollToPre = false;
    /**
     * Passed to TikTokPlayerManager.doPlay and replaced by what it returns;
     * playVideoFromUserInfoPage resets it to true so the chosen video is treated as a first play.
     */
    private boolean mFirstPlay = true;
    /**
     * Allows one swipe-up decision per gesture: set on the first MOVE whose vertical distance
     * passes the touch slop, cleared on UP.
     */
    private boolean mHasSetControllingFloatingLayer;
    /**
     * Raw image_info extra, default empty when extras exist and null when they do not; parsed into
     * entry and exit image info and an image path.
     */
    private String mImageJsonStr;
    /**
     * 1-based position of the page most recently left, also pushed to DetailHelper on each resume.
     */
    private int mLastPos;
    /**
     * Load-more option from the url when positive, otherwise from app settings; it decides how
     * playVideoFromUserInfoPage shows a video picked from the user info layer.
     */
    private int mVideoLoadMoreOption;
    private long mActivityCreateTime;
    /**
     * Start point of the current touch, recorded on ACTION_DOWN and compared on each MOVE in
     * dispatchTouchEvent.
     */
    float lastDownX = 0;
    float lastDownY = 0;
    /**
     * Entry log values saved in isDataOk before anything else changes the UrlInfo. onPageSelected
     * writes them back when leaving a page swapped in from the user info layer, and doLoadMore's
     * profile branch compares the category name.
     */
    private String mSyncEnterFrom;
    private String mSyncCategoryName;
    private String mSyncLineEntrance;
    private View mFreeFlowHint;
    /**
     * Index of the first real id after the leading INVALID_PRE_ID placeholders, -1 when none
     * exist. tryLoadPre measures from it and the insertPre callback moves it when items are
     * inserted in front.
     */
    private int mFirstValidIdPos = -1;
    /**
     * Created near the end of onCreate, after the pager adapter exists. pausePlay, resumePlay,
     * stopPlay and doPlay check it for null before use.
     */
    private TikTokPlayerManager mTikTokPlayerManager;
    private SlideGuideLayout mSlideGuideLayout;
    private SlideGuideLayoutHelper mSlideGuideLayoutHelper;
    private View mSlideGuideRoot;
    private SlideRightGuideLayout mSlideRightGuideLayout;
    /**
     * First exit image and its path recorded under decoupling strategy 1; the exit animation keeps
     * returning to this image whatever page is shown.
     */
    private DesImgInfo mFirstExitInfo;
    private String mFirstExitImgPath;

    /**
     * One-shot flags: each of the first loads in loadmoreForProfileIfNeed and
     * loadMoreForFeedCardIfNeed clears its flag after firing so it never runs twice;
     * playVideoFromUserInfoPage also clears the profile one.
     */
    private boolean mEnterLoadForProfile = true;
    private boolean mLoadMoreForFeedCard = true;
    private boolean mLoadMoreForUGCVideo = true;

    /**
     * Posted after a qualifying play end or a first like to show the share channel on the current
     * fragment. onPageChanged removes a pending copy so it does not fire on the next video.
     */
    private Runnable mShowShareChannel = new Runnable() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void run() {
            // When PatchProxy.isSupport accepts the call, PatchProxy.accessDispatch runs instead
            // and the body is skipped; the same guard opens most methods below.
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54594, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54594, new Class[0], Void.TYPE);
                return;
            }

            if (mCurrentFragment != null) {
                mCurrentFragment.showShareChannel();
            }
        }
    };

    /**
     * Single reusable runnable for the right-swipe guide; startMillsTask schedules it by time and
     * showSlideGuideAfterLoop runs it directly after a given loop count.
     */
    public ShowSlideGuideTask showSlideGuideTask = new ShowSlideGuideTask();

    // Locks scale and horizontal swipe of the exit layout while the power guide animates
    SlideRightPowerGuideLayout.PowerAnimationListener powerAnimationListener = new SlideRightPowerGuideLayout.PowerAnimationListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void animationStart() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54595, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54595, new Class[0], Void.TYPE);
                return;
            }
            if (mExitLayout != null) {
                mExitLayout.disableScale();
                mExitLayout.disableSwipeHorizontal();
            }
        }

        @Override
        public void animationCancel() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54596, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54596, new Class[0], Void.TYPE);
                return;
            }
            if (mExitLayout != null) {
                mExitLayout.enableScale();
                mExitLayout.enableSwipeHorizontal();
            }
        }

        @Override
        public void animationEnd() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54597, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54597, new Class[0], Void.TYPE);
                return;
            }
            if (mExitLayout != null) {
                mExitLayout.enableScale();
                mExitLayout.enableSwipeHorizontal();
            }
        }
    };

    /**
     * Setup that needs no views and runs before super.onCreate: reads intent extras, creates
     * presenters, registers player and feed listeners and starts the event interactor. Any
     * throwable is reported and recorded in isInitDataCrash instead of crashing, and onCreate
     * finishes the activity later.
     */
    private void initActivityData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54454, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54454, new Class[0], Void.TYPE);
            return;
        }
        try {
            long time = System.currentTimeMillis();

            // Marks this object as the latest detail instance; onStop and onDestroy compare this
            // static name with toString() to tell whether a newer detail screen has since taken
            // over.
            UGCVideoConstants.sDetailActivityInstanceName = toString();
            // extractDataFromThread must come before init, because init reads the detail type and
            // url info that it fills in (supportLoadMore, the action presenter key).
            extractDataFromThread();
            init();
            initListener();
            mEventInteractor = new TikTokEventInteractor(mDetailParams, this);
            PlayerManager.init(AbsApplication.getInst());
            Logger.i(TAG, "startAsyncInitData() cost " + (System.currentTimeMillis() - time) + " ms");
        } catch (Throwable throwable) {
            ExceptionMonitor.ensureNotReachHere(throwable);
            isInitDataCrash = true;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 54455, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 54455, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        // Start time for the timing logs, also used by onWindowFocusChanged and onRender to log
        // time since creation.
        mActivityCreateTime = System.currentTimeMillis();
        DetailManager.inst().updateNativePlayPath();
        // isDataOk runs first because it fills url info and media id from the open_url extra. With
        // no url or a media id of zero or less, super.onCreate is still called, which Android
        // requires even for an activity that finishes at once, and the activity closes.
        if (!isDataOk()) {
            super.onCreate(savedInstanceState);
            MonitorUtils.monitorStatusRate(SERVICE_NAME, 0, null);
            ExceptionMonitor.ensureNotReachHere("TikTokDetailActivity finish due to check data wrong");
            finish();
            return;
        }

        // Releases any player a previous detail screen left in the shared PlayerManager before
        // this instance registers its own listeners.
        PlayerManager.inst().release();
        UGCVideoConstants.sDetailActivityInstanceName = toString();
        isInitDataCrash = false;
        initActivityData();

        long start = System.currentTimeMillis();
        long superCreateTime = System.currentTimeMillis();
        // super.onCreate comes after initActivityData, so the intent data and presenters already
        // exist when the base activity sets up.
        super.onCreate(savedInstanceState);
        Logger.i(TAG, "super.onCreate() cost " + (System.currentTimeMillis() - superCreateTime) + "ms");
        // Full-screen window flag so the video page covers the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        long inflateContentViewTime = System.currentTimeMillis();
        // The content view comes from ViewTreePool for this layout; bindViews must follow
        // setContentView so findViewById can see its views.
        View contentView = ViewTreePool.getInstance().getViewTree(this, null,
                R.layout.tiktok_activity_detail, false);
        Logger.i(TAG,
                "inflate contentView cost " + (System.currentTimeMillis() - inflateContentViewTime) + " (ms)");
        setContentView(contentView);
        long bindViewTime = System.currentTimeMillis();
        bindViews();
        bindListeners();
        // Reads mobile free-flow state after the views exist; showVideoLoading only shows anything
        // when this produced true.
        extractDataFromMainThread();
        Logger.i(TAG,
                "bindView & bindListeners cost " + (System.currentTimeMillis() - bindViewTime) + "ms");

        // The exit wrapper is inflated without a parent; attachToActivity below places it around
        // the activity once initView has built the pager.
        mExitLayout = (SwipeFlingScaleLayout) LayoutInflater.from(this).inflate(
                R.layout.swipe_fling_scale_layout, null);

        Logger.i(TAG, "main thread time " + (System.currentTimeMillis() - start) + "ms");

        // A crash recorded during initActivityData ends the activity here, with a log and an
        // exception report.
        if (isInitDataCrash) {
            Log.e(TAG, "activity finish due to asyncInitData encounter crash");
            ExceptionMonitor.ensureNotReachHere("TikTokDetailActivity finish due to asyncInitData encounter crash");
            finish();
        }

        // With an entry image the default window transition is replaced by zero animations and
        // mActivityAnimType 1, since the zoom-up animation plays instead; finish makes the same
        // choice from the exit image.
        if (mEnterImgInfo != null) {
            mActivityAnimType = 1;
            superOverridePendingTransition(0, 0);
        } else {
            mActivityAnimType = 0;
        }
        long initViewTime = System.currentTimeMillis();
        initView();
        Logger.i(TAG, "init() cost " + (System.currentTimeMillis() - initViewTime) + "ms");
        long remainTime = System.currentTimeMillis();

        // Attaches the swipe-to-dismiss wrapper with the exit image and path, so a swipe or close
        // can shrink the page back onto the source image.
        mExitLayout.attachToActivity(this, mExitImgInfo, mPath);
        if (mExitImgInfo != null) {
            mHeight = mExitImgInfo.getHeight();
        }

        // The zoom entry needs a non-zero width and height; otherwise the mobile-data check runs
        // at once, and playback can begin when it returns without a dialog.
        if (mEnterImgInfo != null && mEnterImgInfo.getWidth() != 0 && mEnterImgInfo.getHeight() != 0) {
            tryEnterAnimate();
        } else {
            checkNetworkAlert();
        }

        // Sends the go-detail event for the entry media; mHasSendGoDetail stops updateCommonView
        // from sending it again after the detail query.
        if (mDetailParams.getMedia() != null) {
            DetailEventUtil.mocVideoGoDetailEvent(mDetailParams.getMedia(), mDetailParams);
            mHasSendGoDetail = true;
        }

        // Counts screen openings in preferences for the slide-right guide strategy.
        SharedPreferencesUtil.setSlideRightStartTime(SharedPreferencesUtil
                .getSlideRightStartTime() + 1);

        // Counts detail openings per detail type; checkShowSlideGuide compares this count with
        // mVideoIndexForSwipeUpGuide.
        if (mDetailParams.getMedia() != null
                && shouldShowDownloadGuide()) {
            SharedPreferencesUtil.setDownloadStartTime(mDetailParams.getDetailType(), SharedPreferencesUtil
                    .getDownloadStartTime(mDetailParams.getDetailType()) + 1);
        }

        // Subscribes to the message bus; onDestroy unsubscribes.
        BusProvider.register(this);
        Logger.i(TAG, "remainWork cost " + (System.currentTimeMillis() - remainTime) + "ms");
        // Counts this view and picks a guide style without the scroll-only counters, then
        // schedules the timed slide guide.
        updateStyle(false);
        Logger.i(TAG, "onCreate() cost " + (System.currentTimeMillis() - mActivityCreateTime) + "ms");
        // The enter event is skipped when one of the checks above has already called finish.
        if (!isFinishing()) {
            BusProvider.post(new TiktokDetailEnterEvent());
        }

        // The player manager needs the adapter, which initView has just created.
        mTikTokPlayerManager = new TikTokPlayerManager(this, mDetailParams, mDetailPagerAdapter);
        mShareHelper.setCategoryName(mDetailParams.getUrlInfo().getCategoryName());

        // Screens opened from the lock screen with the flag on start loading more at once, using
        // type 10 and forward direction.
        if (isLockScreenFrom() && LocalSettings.getHuoShanEnable()) {
            doLoadMore(true, 10L);
        }

    }

    /**
     * Must run after setContentView; the pager and root layout found here are used by initView,
     * bindListeners and tryEnterAnimate.
     */
    private void bindViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54456, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54456, new Class[0], Void.TYPE);
            return;
        }
        mViewPager = (ViewPager) findViewById(R.id.horizontal_viewpager);
        mLayout = (ViewGroup) findViewById(R.id.detail_layout);

    }

    /**
     * Lazily created helper that decides whether each slide guide may show.
     */
    private SlideGuideLayoutHelper getSlideGuideLayoutHelper() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54457, new Class[0], SlideGuideLayoutHelper.class)) {
            return (SlideGuideLayoutHelper) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54457, new Class[0], SlideGuideLayoutHelper.class);
        }
        if (mSlideGuideLayoutHelper == null) {
            mSlideGuideLayoutHelper = new SlideGuideLayoutHelper(mDetailParams);
        }
        return mSlideGuideLayoutHelper;
    }

    /**
     * Inflates the guide ViewStub only on first use; a ViewStub can be inflated once, so
     * mSlideGuideRoot being non-null is the flag. It wires this activity as the guide's animator
     * listener and the power guide to the listener that locks the exit layout while it animates.
     */
    private void ensureSlideGuide() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54458, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54458, new Class[0], Void.TYPE);
            return;
        }
        if (mSlideGuideRoot == null) {
            mSlideGuideRoot = ((ViewStub) findViewById(R.id.slide_guide_layout_view_stub)).inflate();
            mSlideGuideLayout = (SlideGuideLayout) mSlideGuideRoot.findViewById(R.id.slide_guide_layout);
            mSlideRightGuideLayout = (SlideRightGuideLayout) mSlideGuideRoot.findViewById(R.id.slide_guide_right_layout);
            mSlideRightPowerGuideLayout = (SlideRightPowerGuideLayout) mSlideGuideRoot.findViewById(R.id.slide_powerguide_right_layout);
            mSlideGuideLayout.init(mDetailParams);
            mSlideRightGuideLayout.initDetailType();
            // Needs mSlideRightGuideLayout assigned just above, since it binds the next video's
            // cover into it.
            initSlideRightGuideCoverView();
            mSlideGuideLayout.setAnimatorListener(this);
            mSlideRightPowerGuideLayout.bindListener(powerAnimationListener);
        }
    }

    /**
     * Hides any guide first so the share dialog is not covered, then shares the current media.
     */
    public void dismissAndShare() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54459, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54459, new Class[0], Void.TYPE);
            return;
        }
        dismissGuideLayout(false);
        onShare(mDetailParams.getMedia());
    }

    /**
     * Logs the more-button click, then refuses deleted media with a toast; the click event is
     * logged even when the media is deleted, and nothing happens when there is no media.
     */
    public void handleMoreClick() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54460, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54460, new Class[0], Void.TYPE);
            return;
        }
        if (mDetailParams.getMedia() == null) {
            return;
        }
        dismissGuideLayout(false);
        DetailEventUtil.mocClickMoreEvent(mDetailParams.getMedia(), mDetailParams, DETAIL_TOP_BAR);
        if (mDetailParams.getMedia().isDeleted()) {
            ToastUtils.showToast(this, R.string.media_can_not_op);
            return;
        }
        // Display mode 0 here and 1 in onShare tell DetailHelper which share entry was used.
        DetailHelper.setDisplayMode(0);
        JSONObject commonParams = DetailEventUtil.getCommonParams(mDetailParams.getMedia(), mDetailParams);
        mShareHelper.onClickMoreShare(this, mDetailParams.getMedia(), 0L, commonParams);
    }

    /**
     * Inflates the guide-flow bar on first use; its click is passed to the current fragment with
     * the bar itself.
     */
    private GuideFlowLayout getGuideFlowViewLayout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54461, new Class[0], GuideFlowLayout.class)) {
            return (GuideFlowLayout) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54461, new Class[0], GuideFlowLayout.class);
        }
        if (mGuideFlowLayout == null) {
            ViewStub stub = (ViewStub) findViewById(R.id.short_video_guide_flow_root_view_stub);
            mGuideFlowLayout = (GuideFlowLayout) stub.inflate();
            mGuideFlowLayout.setGuideFlowCallback(new GuideFlowLayout.GuideFlowCallback() {
                @Override
                public void handleGuideFlowClick() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54580, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54580, new Class[0], Void.TYPE);
                        return;
                    }
                    if (mCurrentFragment != null) {
                        mCurrentFragment.handleVideoTopTypeClick(mGuideFlowLayout);
                    }
                }
            });
        }
        return mGuideFlowLayout;
    }


    /**
     * Shows the guide-flow bar with the media's download text and group source when the current
     * media is a guide-flow video, and hides it otherwise; called on resume, in initView and after
     * each page switch.
     */
    private void onMediaChange() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54462, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54462, new Class[0], Void.TYPE);
            return;
        }
        if (mDetailParams.getMedia() != null && mDetailParams.getMedia().isGuideFlowVideo()) {
            getGuideFlowViewLayout().show(mDetailParams.getMedia().getDownloadText(), mDetailParams.getMedia().getGroupSource());
        } else {
            UIUtils.setViewVisibility(mGuideFlowLayout, View.GONE);
        }
    }


    /**
     * Starts the event interactor and wires the pager listener that drives page switches, playback
     * handover and the user-info replacement flow.
     */
    private void bindListeners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54463, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54463, new Class[0], Void.TYPE);
            return;
        }
        if (mEventInteractor != null) {
            mEventInteractor.onCreate();
        }
        // Follow-state callback: copies the user's follow state into each media of the pager list
        // and into the current media, writing each back through DetailManager.updateMedia so every
        // page shows the new state.
        mFollowClient = new ISpipeUserClient() {
            @Override
            public void onUserActionDone(int action, int platform, BaseUser baseUser) {
                if (PatchProxy.isSupport(new Object[]{new Integer(action), new Integer(platform), baseUser}, this, changeQuickRedirect, false, 54598, new Class[]{int.class, int.class, BaseUser.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(action), new Integer(platform), baseUser}, this, changeQuickRedirect, false, 54598, new Class[]{int.class, int.class, BaseUser.class}, Void.TYPE);
                    return;
                }
                if (mDetailPagerAdapter != null && mDetailPagerAdapter.getData() != null) {
                    Media media;
                    // Each id is looked up under the current detail type; ids with no cached
                    // media, such as placeholders, are skipped.
                    for (int i = 0; i < mDetailPagerAdapter.getData().size(); i++) {

                        media = DetailManager.inst().getMedia(mDetailParams.getDetailType(), mDetailPagerAdapter.getData().get(i));
                        if (media != null && mDetailParams.getMedia() != null) {
                            ActionUtils.syncFollowInfo(media, baseUser);
                            DetailManager.inst().updateMedia(mDetailParams.getDetailType(), media);
                        }

                    }
                }
                Media media = mDetailParams.getMedia();
                ActionUtils.syncFollowInfo(media, baseUser);
                DetailManager.inst().updateMedia(mDetailParams.getDetailType(), media);

            }

            @Override
            public void onUserLoaded(int platform, BaseUser baseUser) {

            }
        };

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            // Runs as soon as the pager picks a page; playback itself switches later, in
            // onPageScrolled, once the pager has settled.
            @Override
            public void onPageSelected(final int position) {
                if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 54599, new Class[]{int.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 54599, new Class[]{int.class}, Void.TYPE);
                    return;
                }
                // curIndex still holds the page being left, so this compares old and new
                // positions.
                mScrollToPre = position < mDetailParams.getCurIndex();

                // A real move, or a re-selection where the current page no longer matches
                // mDetailParams' media id, runs the full switch; re-selecting the same page only
                // refreshes mCurrentFragment.
                if (position != mDetailParams.getCurIndex() || isCurrentVideoFromDraw()) {

                    Logger.d("TikTok", "onpagechanged " + System.currentTimeMillis());
                    mPageChanged = true;

                    // The stay-page event is sent before the media changes, so it is logged for
                    // the page being left.
                    if (mEventInteractor != null) {
                        mEventInteractor.sendStayPageEvent();
                    }
                    mDetailParams.setFirstSendStayPage(false);
                    // Pushes the old page's media id and comment count to its fragment before the
                    // shared params move on.
                    syncData();
                    // Leaving a video that option 1 swapped in from the user info layer: the
                    // original detail type comes back and the user-info type is kept in
                    // mReplacedDetailType for onPageScrolled, with the feed listener moved along.
                    // Example: type 4 replaced by type 1 ends with mDetailParams at 4 and
                    // mReplacedDetailType at 1.
                    if (mReplacedDetailType > 0) {
                        mWaitingForReplaceIndex = mDetailParams.getCurIndex();
                        FeedDataManager.inst().unRegisterListener(mDetailParams.getDetailType(), TikTokDetailActivity.this);
                        long typeHolder = mDetailParams.getDetailType();
                        mDetailParams.setDetailType(mReplacedDetailType);
                        mReplacedDetailType = typeHolder;
                        // Copy the current log info to the media stored under the swapped-out detail type
                        UrlInfo urlInfo = mDetailParams.getMedia().getLogInfo();
                        DetailManager.inst().getMedia(mReplacedDetailType, mDetailParams.getMediaId()).setLogInfo(urlInfo.clone());
                        FeedDataManager.inst().registerListener(mDetailParams.getDetailType(), TikTokDetailActivity.this);
                    }

                    // The fragment for the new position becomes current; it is null if the adapter
                    // has not created it yet.
                    mCurrentFragment = (TikTokDetailFragment) mDetailPagerAdapter.getFragment(position);

                    if (mCurrentFragment != null) {
                        // The exit wrapper reports scale gestures to the new page's fragment,
                        // which also learns the possibly restored detail type.
                        setScaleListener(mCurrentFragment);
                        mCurrentFragment.setDetailType(mDetailParams.getDetailType());
                    }

                    // Media id comes from the adapter and the media from DetailManager under the
                    // current detail type; for a placeholder page the lookup gives no media and
                    // the block below is skipped.
                    mDetailParams.setMediaId(mDetailPagerAdapter.getMediaId(position));
                    mDetailParams.setMedia(DetailManager.inst().getMedia(mDetailParams.getDetailType(), mDetailParams.getMediaId()));
                    onMediaChange();

                    if (mDetailParams.getMedia() != null && mDetailParams.getUrlInfo() != null) {
                        // The user-info swap had rewritten the url info with profile values, so
                        // the saved entry values are restored and loading more is enabled.
                        if (mReplacedDetailType > 0) {
                            mDetailParams.getUrlInfo().setEnterFrom(mSyncEnterFrom);
                            mDetailParams.getUrlInfo().setCategoryName(mSyncCategoryName);
                            mDetailParams.getUrlInfo().setListEntrance(mSyncLineEntrance);
                            mDetailParams.getUrlInfo().setCanLoadmore(true);
                        }

                        if (mCurrentFragment != null) {
                            mCurrentFragment.setVideoInfoLayoutVisible(View.VISIBLE);
                        }
                        UIUtils.setViewVisibility(mErrorLayout, View.GONE);

                        // The shared url info becomes the media's log info and is then filled with
                        // this media's ids, so later events report the new page.
                        mDetailParams.getMedia().setLogInfo(mDetailParams.getUrlInfo());
                        mDetailParams.getUrlInfo().setMediaID(mDetailParams.getMedia().getId());
                        mDetailParams.getUrlInfo().setUserID(mDetailParams.getMedia().getUserId());
                        mDetailParams.getUrlInfo().setGroupID(mDetailParams.getMedia().getGroupID());
                        mDetailParams.getUrlInfo().setGroupSource(mDetailParams.getMedia().getGroupSource());
                        mDetailParams.getUrlInfo().setAppDownloadFlag(mDetailParams.getMedia().getAppDownloadFlag());

                        updateCommonViewInternal();

                    }
                    // curIndex still holds the page being left, because onPageScrolled updates it
                    // only after the pager settles, so this stores that page's 1-based position.
                    // Example: moving from index 2 to 3 stores 3.
                    mLastPos = mDetailParams.getCurIndex() + 1;
                    DetailHelper.setLastPosition(mLastPos);//看到了第多少个视频
                    // Comments published on the previous page no longer count for the new one.
                    mDetailParams.setCommentPublishNum(0);
                    dismissGuideLayout(false);

                    // Restores the download-guide countdown for the new video when the config
                    // supplied one.
                    if (mCurrentRepeatCountBackup != -1) {
                        mCurrentRepeatCount = mCurrentRepeatCountBackup;
                    }
                    if (mCurrentRepeatCountBackup != -1) {
                        mCurrentRepeatCount = mCurrentRepeatCountBackup;
                    }

                    // Counts this video toward the per-type download start count unless it is a
                    // guide-flow video.
                    if(shouldShowDownloadGuide()){
                        SharedPreferencesUtil.setDownloadStartTime(mDetailParams.getDetailType(), SharedPreferencesUtil.getDownloadStartTime(mDetailParams.getDetailType()) + 1);
                    }

                } else {
                    mCurrentFragment = (TikTokDetailFragment) mDetailPagerAdapter.getFragment(position);
                    mPageChanged = false;
                }

                // While a swap is pending, onPageChanged receives mReplacedDetailType instead of
                // the current detail type.
                if (mReplacedDetailType > 0) {
                    TikTokDetailActivity.this.onPageChanged(position, mReplacedDetailType);
                } else {
                    TikTokDetailActivity.this.onPageChanged(position, mDetailParams.getDetailType());
                }
            }

            // Playback switches here rather than in onPageSelected: only when the pager rests on
            // the page onPageChanged recorded (offset below 1e-10) does it stop the old video,
            // move curIndex, clear the pending prepare and try to play the new page.
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (PatchProxy.isSupport(new Object[]{new Integer(position), new Float(positionOffset), new Integer(positionOffsetPixels)}, this, changeQuickRedirect, false, 54600, new Class[]{int.class, float.class, int.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(position), new Float(positionOffset), new Integer(positionOffsetPixels)}, this, changeQuickRedirect, false, 54600, new Class[]{int.class, float.class, int.class}, Void.TYPE);
                    return;
                }

                if (position == mSelectedPage && positionOffset < 1.0E-10f) {
                    if (Logger.debug()) {
                        Logger.e("TikTokDetailActivity", position + " = position");
                        Logger.e("TikTokDetailActivity", mDetailParams.getCurIndex() + " = curIndex");
                    }
                    Logger.d("TikTok", "onpagesrolled " + System.currentTimeMillis());
                    // Read before setCurIndex below, so this is the id of the page being left,
                    // which stopPlay needs.
                    long mediaId2 = mDetailPagerAdapter.getMediaId(mDetailParams.getCurIndex());

                    if (mReplacedDetailType > 0) {
                        stopPlay(mediaId2, mReplacedDetailType);
                    } else {
                        stopPlay(mediaId2, mDetailParams.getDetailType());
                    }
                    mDetailParams.setPrepared(false);
                    mDetailParams.setCurIndex(position);
                    resetWaitPrepare();
                    // The new page is a placeholder with nothing to play, so the player is
                    // released instead of keeping the old video loaded.
                    if (mDetailParams.getMediaId() == DetailHelper.INVALID_MEDIA_ID) {
                        PlayerManager.inst().release();
                    }
                    tryPlay(null);
                    // Resetting to -1 ensures later scroll callbacks for the same page do not
                    // restart playback.
                    mSelectedPage = -1;

                    // Finishes a user-info swap: drops the user-info type's feed map and puts the
                    // original id back in the pager list at the page just left, in place of the
                    // swapped-in id, then clears all three swap fields.
                    if (mReplacedDetailType > 0) {
                        FeedDataManager.inst().clearMap(mReplacedDetailType);
                        mDetailPagerAdapter.replaceDataItem(mReplacedMediaId, mDetailPagerAdapter.getMediaId(mWaitingForReplaceIndex));
                        mWaitingForReplaceIndex = -1;
                        mReplacedMediaId = -1;
                        mReplacedDetailType = -1;
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (PatchProxy.isSupport(new Object[]{new Integer(state)}, this, changeQuickRedirect, false, 54601, new Class[]{int.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(state)}, this, changeQuickRedirect, false, 54601, new Class[]{int.class}, Void.TYPE);
                    return;
                }
                // Only an active drag counts as scrolling; a drag also cancels a running power
                // guide so it does not fight the user's swipe.
                mIsScrolling = (state == ViewPager.SCROLL_STATE_DRAGGING);

                if (mIsScrolling && mSlideRightPowerGuideLayout != null) {
                    mSlideRightPowerGuideLayout.cancelPowerGuideVPCause();
                }
            }
        });

    }

    /**
     * 播放进入动画，动画结束后开始播放
     */
    private void tryEnterAnimate() {
        // Without a pager nothing is animated and mWaitAnimation stays false.
        if (mViewPager == null) {
            return;
        }
        // Holds off tryPlay and startPlay until the zoom ends; the work is posted to the pager's
        // queue so it runs after onCreate returns.
        mWaitAnimation = true;
        mViewPager.post(new Runnable() {
            @Override
            public void run() {
                if (mEnterImgInfo != null && mLayout != null) {
                    AnimHelper.startZoomUpAnimImmediately(mEnterImgInfo, mLayout, new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            mWaitAnimation = false;
                            // After the zoom the mobile-data check runs; if no dialog opened, a
                            // prepared video starts at once, otherwise loading shows and
                            // preparation begins.
                            if (!checkNetworkAlert()) {
                                if (!mDetailParams.isPrepared()) {
                                    showVideoLoading(true);
                                    tryPlay(null);
                                } else {
                                    startPlay();
                                }
                            }
                            // Reports entry for the media when it is cached with log info, or
                            // failing that when DetailManager has a native play path for the id.
                            Media media = DetailManager.inst().getMedia(mDetailParams.getDetailType(),
                                    mDetailParams.getMediaId());
                            if (media != null && media.getLogInfo() != null) {
                                VideoPlayController.onEnterEnd(mDetailParams, media.getId(), 0, false,
                                        mEnterFromOtherDetail, mDetailParams.getCurIndex());
                            } else if (!TextUtils.isEmpty(DetailManager.inst()
                                    .getNativePlayPath(mDetailParams.getMediaId()))) {
                                VideoPlayController.onEnterEnd(mDetailParams, mDetailParams.getMediaId(), 0, false,
                                        mEnterFromOtherDetail, mDetailParams.getCurIndex());
                            }
                        }
                    });
                    return;
                }
                // Without entry info or a root layout the animation is skipped and playback is
                // unblocked at once.
                mWaitAnimation = false;
            }
        });
    }

    /**
     * 检查浮层接口，当浮层显示时，不能支持关闭弹层
     */
    private void onFloatLayerShown() {
        // Removes the custom toast, then locks exit scaling, horizontal swipe and the pager so
        // gestures stay with the layer; onFloatLayerHide reverses this.
        dismissCustomToast();
        if (mExitLayout != null) {
            mExitLayout.disableScale();
        }

        if (mExitLayout != null) {
            mExitLayout.disableSwipeHorizontal();
        }

        if (mViewPager != null) {
            mViewPager.setEnabled(false);
        }
        dismissGuideLayout(false);
    }

    public void onFloatLayerHide() {
        if (mExitLayout != null) {
            mExitLayout.enableScale();
        }

        // Horizontal swipe-to-exit comes back only on the first page, matching onPageChanged,
        // which enables it at position 0.
        if (mExitLayout != null && mDetailParams.getCurIndex() == 0) {
            mExitLayout.enableSwipeHorizontal();
        }

        if (mViewPager != null) {
            mViewPager.setEnabled(true);
        }
    }

    /**
     * Type 3 opens a single video; getMediaList then builds a one-item list.
     */
    private boolean isEnableVideoSlide() {
        return mDetailParams.getDetailType() != 3L;
    }

    /**
     * Brings this instance back to the front: marks it latest again, shows each created page's
     * detail view, re-registers the load-more callback and restores the static DetailHelper state
     * that another screen may have changed.
     */
    @Override
    public void onResume() {
        long start = System.currentTimeMillis();
        long superOnResumeStart = System.currentTimeMillis();
        super.onResume();
        Logger.i("TikTokDetailActivity", "super.OnResume() cost " + (System.currentTimeMillis() - superOnResumeStart) + "ms");
        long halfStart = System.currentTimeMillis();
        UGCVideoConstants.sDetailActivityInstanceName = this.toString();
        // Pages the adapter has not created yet return null and are skipped.
        int count = mDetailPagerAdapter.getCount();
        for (int i = 0; i < count; i++) {
            Fragment fragment = mDetailPagerAdapter.getFragment(i);
            if (fragment != null) {
                ((TikTokDetailFragment) fragment).setDetailViewVisible(true);
            }
        }
        mLoadMorehelper.registerCallback();

        final KeyguardManager keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        // Playback resumes 500 ms later and only if the keyguard is not restricting input, so a
        // video does not start under the lock screen.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!keyguardManager.inKeyguardRestrictedInputMode()) {
                    resumePlay();
                }
                Logger.d("TikTokDetailActivity", "inKeyguardRestrictedInputMode：" + keyguardManager.inKeyguardRestrictedInputMode());
            }
        }, 500);
        Logger.i("TikTokDetailActivity", "onResumeHalf1 cost " + (System.currentTimeMillis() - halfStart) + "ms");
        long remainStart = System.currentTimeMillis();
        // Player callbacks ignore prepare, render, buffering and error events while this is false;
        // onPause sets it false again.
        mDetailParams.setResumed(true);
        mDetailParams.setOnResumeTime(System.currentTimeMillis());

        // Restores static DetailHelper state: mutable field, 1-based current and last position,
        // and url info.
        DetailHelper.setMutableField(mMutableField);
        DetailHelper.setCurrentPosition(mDetailParams.getCurIndex() + 1);
        DetailHelper.setLastPosition(mLastPos);
        DetailHelper.setsUrlInfo(mDetailParams.getUrlInfo());

        updateCommonViewInternal();
        // The monitor gets the intent only on the first resume, to time the screen's opening.
        if (isFirstResume) {
            getMonitorHelper().onResume(getIntent());
            isFirstResume = false;
        }
        onMediaChange();
        //打开二级页认为已经看完了全屏播放教程
        LocalSettings.setLaunchDefaultShortVideoPage(true);
        Logger.i("TikTokDetailActivity", "onResumeRemainWork cost " + (System.currentTimeMillis() - remainStart) + "ms");
        Logger.i("TikTokDetailActivity", "onResume cost " + (System.currentTimeMillis() - start) + "ms");
    }

    private MonitorHelper getMonitorHelper() {
        if (mMonitorHelper == null) {
            mMonitorHelper = new MonitorHelper();
        }
        return mMonitorHelper;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        getMonitorHelper().onWindowFocusChanged(hasFocus, getIntent());
        if (hasFocus) {
            Logger.i("TikTokDetailActivity", "onWindowFocusChanged : "
                    + (System.currentTimeMillis() - mActivityCreateTime)
                    + "  ms");
        }
    }

    /**
     * Loading more is allowed when the url info says so, or for detail types 4 through 10.
     * Example: type 3 with canLoadmore false gives false, while type 5 gives true whatever the url
     * says.
     */
    private boolean supportLoadMore(long detailType) {
        return (mDetailParams.getUrlInfo() != null && mDetailParams.getUrlInfo().isCanLoadmore()) ||
                detailType == 4L ||
                detailType == 5L ||
                detailType == 9L ||
                detailType == 6L ||
                detailType == 7L ||
                detailType == 8L ||
                detailType == 10L;
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.e("TikTokDetailActivity", "onStop()");

        // Stops load-more results from reaching this stopped screen.
        mLoadMorehelper.removeCallback();
        // The static name equals this object's toString() only if no newer detail screen has
        // claimed it; an older, stopped instance returns here and leaves the shared player alone.
        boolean isTopMostInstance = UGCVideoConstants.sDetailActivityInstanceName.equals(this.toString())
                || "TikTokDetailActivity".equals(UGCVideoConstants.sDetailActivityInstanceName);
        if (!isTopMostInstance) {
            return;
        }


        mLoadMorehelper.removeCallback();

        // Pauses only when something is playing; pausePlay(false) marks the pause as not coming
        // from the pause button.
        if (PlayerManager.inst().isPlaying()) {
            pausePlay(false);
        }
    }

    /**
     * 检查流量情况.
     *
     * @return true:弹框等待用户确认
     */
    private boolean checkNetworkAlert() {
        // No dialog when offline, on Wi-Fi or already allowed; the prompt is only for mobile data.
        // Confirming stores the allowance in BaseAppData so later pages skip the prompt, and
        // cancelling finishes the activity.
        if (!NetworkUtils.isNetworkAvailable(this) ||
                NetworkUtils.isWifi(this) ||
                BaseAppData.inst().getAllowPlay()) {
            mWaitNetworkAlert = false;
            return false;
        }

        mWaitNetworkAlert = true;

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.network_alert_title));
        builder.setPositiveButton(getResources().getString(R.string.network_alert_confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mWaitNetworkAlert = false;
                BaseAppData.inst().setAllowPlay(true);
                // With a valid entry image the loading view is shown before preparing, or a
                // prepared video starts at once; otherwise tryPlay alone.
                if (mEnterImgInfo != null && mEnterImgInfo.getWidth() != 0 && mEnterImgInfo.getHeight() != 0) {
                    if (!mDetailParams.isPrepared()) {
                        showVideoLoading(true);
                        tryPlay(null);
                    } else {
                        startPlay();
                    }
                } else {
                    tryPlay(null);
                }
            }
        });

        builder.setNegativeButton(getResources().getString(R.string.network_alert_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                finish();
            }
        });
        // Not cancelable, so back or an outside tap cannot close it without a choice.
        DialogHelper.withoutSingleLine(builder.create()).setCancelable(false);

        // A video already playing is paused while the user decides.
        if (PlayerManager.inst().isPlaying()) {
            pausePlay(false);
        }

        return true;
    }

    /**
     * Parses the open_url extra into mDetailParams: url info, extracted params, media id and
     * source. Returns false and reports status 1 for an empty url, or status 2 for a media id of
     * zero or less.
     */
    private boolean isDataOk() {
        final Intent intent = getIntent();
        String openUrl = intent.getStringExtra("open_url");
        if (StringUtils.isEmpty(openUrl)) {
            MonitorUtils.monitorStatusRate("tt_short_video_plugin_check_params", 1, null);
            return false;
        }

        Uri uri = Uri.parse(openUrl);

        mDetailParams.setUrlInfo(DetailHelper.getUrlInfo(uri));
        mDetailParams.setOpenUrl(openUrl);
        mDetailParams.extractParams(uri);
        // Saved before any later change to the url info so page switches can restore the entry
        // values.
        mSyncCategoryName = mDetailParams.getUrlInfo().getCategoryName();
        mSyncEnterFrom = mDetailParams.getUrlInfo().getEnterFrom();
        mSyncLineEntrance = mDetailParams.getUrlInfo().getListEntrance();
        mDetailParams.setMediaId(mDetailParams.getUrlInfo().getMediaID());
        mDetailParams.setSource(mDetailParams.getUrlInfo().getSourceFrom());


        if (mDetailParams.getMediaId() <= 0) {
            MonitorUtils.monitorStatusRate("tt_short_video_plugin_check_params", 2, null);
            return false;
        }

        return true;
    }

    private void extractDataFromMainThread() {
        // Free-flow display needs all three: feature enabled, a flow package ordered and some flow
        // remaining.
        mFreeFlow = MobileFlowManager.isEnable() &&
                MobileFlowManager.getInstance().isOrderFlow() &&
                MobileFlowManager.getInstance().getRemainFlow() > 0;
    }

    /**
     * Runs synchronously from initActivityData during onCreate. It fills mDetailParams from the
     * extras and url, chooses the load-more option, parses image info and hands the video_list to
     * DetailDataTransferManager, deciding whether a first load is needed.
     */
    private void extractDataFromThread() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 54476, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 54476, new Class[]{}, Void.TYPE);
            return;
        }
        long startTime = System.currentTimeMillis();
        // Read from AB settings once here; autoLoadMore reads the setting again rather than this
        // field.
        mDecouplingStrategy = AppData.inst().getAbSettings().getTTHuoshanChannelDecoupleStategy();

        Intent intent = getIntent();
        ArrayList<String> dataArrayList = new ArrayList<>();
        Bundle bundle = intent.getExtras();
        // Without extras, the intent-based settings below keep their defaults and mImageJsonStr
        // stays null, so no cover info is parsed.
        if(bundle != null) {
            mDetailParams.setShowComment(bundle.getInt("show_comment", 0));
            mDetailParams.setIsOnHotsoonTab(bundle.getBoolean("is_on_hotsoon_tab"));
            // Default type 3 may be overridden below by an enter detail type carried in the url.
            mDetailParams.setDetailType(bundle.getLong("enter_detail_type", 3L));
            mDetailParams.setCategoryName(bundle.getString("category_name", "__all__"));
            mDetailParams.setIsFeedSlideable(bundle.getBoolean("is_feed_slideable"));
            mDetailParams.setMessageId(bundle.getInt("msg_id"));
            mVideoIndexForSwipeUpGuide = AppData.inst().getAppSettings().getHuoShanVideoIndexForSwipeGuide();

            // Stays -1 unless the url has a video_load_more_option; a non-numeric value throws and
            // the catch falls back to settings. Example: "2" gives option 2 and
            // mEnterFromOtherDetail true, while a missing value or "0" uses the settings value.
            int loadMoreOption = -1;
            try{
                UrlInfo urlInfo = mDetailParams.getUrlInfo();
                if(urlInfo != null) {
                    String loadMoreOptionStr = urlInfo.getVideoLoadMoreOption();
                    if(!StringUtils.isEmpty(loadMoreOptionStr)){
                        loadMoreOption = Integer.parseInt(loadMoreOptionStr);
                    }

                    // A video list entrance in the url replaces the list entrance used in logs.
                    if(!StringUtils.isEmpty(urlInfo.getVideoListEntrance())){
                        urlInfo.setListEntrance(urlInfo.getVideoListEntrance());
                    }

                    // A url enter detail type of zero or more wins over the extra.
                    if(urlInfo.getEnterDetailType() >= 0){
                        mDetailParams.setDetailType(urlInfo.getEnterDetailType());
                    }
                    mFromNotification = StringUtils.equal(urlInfo.getFromNotification(), "1");
                }
                //如果传入了loadmore参数，大于0才设置为合法值，且优先于端上设置参数
                if(loadMoreOption > 0) {
                    mVideoLoadMoreOption = loadMoreOption;
                    mEnterFromOtherDetail = true;
                } else {
                    mVideoLoadMoreOption = AppData.inst().getAppSettings().getDetailLoadMoreOption();
                }
            }catch (Exception e){
                mVideoLoadMoreOption = AppData.inst().getAppSettings().getDetailLoadMoreOption();
            }
            // Type 5 is the feed-card type, which also gets leading placeholders and backward
            // loading.
            mDetailParams.setIsFeedCard(mDetailParams.getDetailType() == 5L);

            mImageJsonStr = bundle.getString("image_info", "");

            // has_more is only honoured for type 4; other types keep mHasMore true until a load
            // result says otherwise.
            if (bundle.containsKey("has_more") && mDetailParams.getDetailType() == 4L) {
                mHasMore = bundle.getInt("has_more") == 1;
            }
            dataArrayList = bundle.getStringArrayList("video_list");

            mMutableField = bundle.getString("mutable_field");
            DetailHelper.setMutableField(mMutableField);

            mDetailParams.setSubTabName(bundle.getString("hotsoon_sub_tab", ""));

            // First-frame use is on when the AB value is 1 or more.
            DetailHelper.setUseFirstFrame(AppData.inst().getAbSettings().getHuoshanFirstFrame() >= 1 ? true : false);
            mPreCount = bundle.getInt("feed_card_pre_count");
            mEnterAutoLoadForFeedCard = bundle.getBoolean("feedcard_enter_loadmore");

            resolveJsonString();
        }

        // A parsing failure is swallowed and leaves the entry and exit images null, so onCreate
        // uses the plain transition.
        if (mImageJsonStr != null) {
            TTCoverInfo coverInfo = null;
            try {
                coverInfo = DetailDataTransferManager.Companion.inst().transferCoverInfo(mImageJsonStr);
            } catch (Exception e) {

            }
            if(coverInfo != null) {
                mEnterImgInfo = coverInfo.getEnterImageInfo();
                mExitImgInfo = coverInfo.getExitImageInfo();
                mPath = coverInfo.getImagePath();
            }
        }

        try{
            // No list means nothing to show yet: a first load is required and the method returns
            // early, skipping the transfer and the timing log.
            if (CollectionUtils.isEmpty(dataArrayList)) {
                mNeedLoadMore = true;
                return;
            } else {
                LocalSettings.setShortVideoUgcVideoModel(dataArrayList.get(0));
                //仅传入一条数据时加载更多
                if (dataArrayList.size() == 1) {
                    if (mDetailParams.getDetailType() == 6L) {
                        mNeedLoadMore = true;
                    }
                }
                //解耦不能仅仅传一条数据
                if (dataArrayList.size() == 1) {
                    if (mDecouplingStrategy != 0) {
                        mNeedLoadMore = true;
                    }
                }
                if (dataArrayList.size() == 1) {
                    if (mDetailParams.getDetailType() == 9L) {
                        mNeedLoadMore = true;
                    }
                }
                if (dataArrayList.size() == 1) {
                    if (mDetailParams.getDetailType() == 10L) {
                        mNeedLoadMore = true;
                    }
                }

                // Converts the passed list into media entries for mDetailParams; a failure is
                // printed and the screen continues with what was set before it.
                DetailDataTransferManager.Companion.inst().transferUGCVideoEntity(dataArrayList, mDetailParams);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        long endTime = System.currentTimeMillis();
        Logger.i("TikTokDetailActivity", "extractDataFromThread cost " + (endTime - startTime) + "ms");
    }

    /**
     * Reads current_repeat_count from the download-guide AB config and keeps a copy in the backup
     * so each page switch can restore the countdown; malformed JSON leaves both untouched.
     */
    private void resolveJsonString() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 54477, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 54477, new Class[]{}, Void.TYPE);
            return;
        }
        String detailGuideConfig = AppData.inst().getAbSettings().getHuoshanDetailDownloadGuideConfig();

        if (!StringUtils.isEmpty(detailGuideConfig)) {
            try {
                JSONObject jsonObject = new JSONObject(detailGuideConfig);
                if (jsonObject.has("current_repeat_count")) {
                    mCurrentRepeatCount = jsonObject.getInt("current_repeat_count");
                    mCurrentRepeatCountBackup = mCurrentRepeatCount;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds presenters and the load-more helper around the shared params; must run after the
     * intent data is read because it keys on the detail type.
     */
    private void init() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 54478, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 54478, new Class[]{}, Void.TYPE);
            return;
        }
        mDetailParams.setPrepared(false);
        mLoadMorehelper = new LoadmoreHelper(this, mDetailParams, mDetailParams.getUrlInfo());
        mDetailProfilePresenter = new DetailProfilePresenter(this);
        mActionPresenter = new ActionPresenter(this);
        // The action presenter's key follows the detail type; playVideoFromUserInfoPage resets it
        // whenever the type changes.
        mActionPresenter.setKey(mDetailParams.getDetailType());

        mMultiShortVideoPageTransPresenter = new TikTokMultiShortVideoPageTransPresenter(this);
        mDetailLoadmorePresenter = new DetailLoadmorePresenter(this, this, mDetailParams);
        // Load-more results reach this activity only for types that support it, while exit events
        // are always delivered.
        if (supportLoadMore(mDetailParams.getDetailType())) {
            mLoadMorehelper.addLoadmoreListener(this);
        }
        mLoadMorehelper.addExitListener(this);

        mDetailRepository = new DetailRepository(mLoadMorehelper);
    }

    /**
     * Builds the pager list, the adapter and the page transformer, selects the entry page and
     * hooks the gesture detector used for double-tap likes.
     */
    private void initView() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 54479, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 54479, new Class[]{}, Void.TYPE);
            return;
        }
        mDetailPagerAdapter = new TikTokDetailPagerAdapter(getSupportFragmentManager(), mViewPager, this, mDetailParams);
        //处理viewpager数据
        List<Long> data = getMediaList(mDetailParams.getMedia());
        // When more can be loaded, a trailing INVALID_MEDIA_ID page is appended so swiping past
        // the last video lands on a loading page; skipped when the entry media id is itself
        // invalid.
        if (supportLoadMore(mDetailParams.getDetailType()) && mHasMore) {
            if (mDetailParams.getMediaId() != DetailHelper.INVALID_MEDIA_ID) {
                data.add(DetailHelper.INVALID_MEDIA_ID);
            }
        }
        // The entry media is looked up under the detail type and given the url info as its log
        // info.
        mDetailParams.setMedia(DetailManager.inst().getMedia(mDetailParams.getDetailType(), mDetailParams.getMediaId()));
        if (mDetailParams.getMedia() != null) {
            mDetailParams.getMedia().setLogInfo(mDetailParams.getUrlInfo());
        }
        if (isLockScreenFrom()) {
            mDetailPagerAdapter.setData(data, true);
        } else {
            mDetailPagerAdapter.setData(data);
        }
        mViewPager.setBackgroundColor(Color.BLACK);
        // One page on each side stays alive; getCurrentDetailViewHolder only scans these live
        // children.
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.setAdapter(mDetailPagerAdapter);
        // Pages to the right of the current one are shifted 2 dp further right while scrolling,
        // and pages at or left of center have no shift.
        mViewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                if (PatchProxy.isSupport(new Object[]{page, new Float(position)}, this, changeQuickRedirect, false, 54607, new Class[]{View.class, Float.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{page, new Float(position)}, this, changeQuickRedirect, false, 54607, new Class[]{View.class, Float.TYPE}, Void.TYPE);
                    return;
                }
                if (position > 0) {
                    page.setTranslationX(UIUtils.dip2Px(TikTokDetailActivity.this, 2));
                } else {
                    page.setTranslationX(0);
                }
            }
        });
        //add list and detail position
        mDetailParams.setCurIndex(data.indexOf(mDetailParams.getMediaId()));
        // Falls back to index 0 when the entry id is not in the list. Example: list [A, B,
        // INVALID] with entry B gives 1, while entry C gives 0.
        if (mDetailParams.getCurIndex() <= -1 || mDetailParams.getCurIndex() >= data.size()) {
            mDetailParams.setCurIndex(0);
        }
        mEnterPos = mDetailParams.getCurIndex();
        DetailHelper.setCurrentPosition(mDetailParams.getCurIndex() + 1);
        // Entry beyond the first page means setCurrentItem will fire onPageChanged, and the
        // go-detail event for type 5 is then skipped once.
        if (mDetailParams.getCurIndex() != 0) {
            firstSelected = false;
        }
        mViewPager.setCurrentItem(mDetailParams.getCurIndex());
        mGestureDetector = new GestureDetector(TikTokDetailActivity.this, new GestureListener());
        // Feeds each touch to the gesture detector for double-tap likes but returns false so the
        // pager still handles swipes.
        mViewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (PatchProxy.isSupport(new Object[]{v, event}, this, changeQuickRedirect, false, 54608, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE)) {
                    return (Boolean) PatchProxy.accessDispatch(new Object[]{v, event}, this, changeQuickRedirect, false, 54608, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE);
                }
                mGestureDetector.onTouchEvent(event);
                return false;
            }
        });
        onMediaChange();
    }

    /**
     * Inflates the error layout on first use; its close button goes through onClose and retry
     * through onRetryClick.
     */
    private ShortVideoDetailErrorLayout getErrorLayout(){
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 54480, new Class[]{}, ShortVideoDetailErrorLayout.class)) {
            return (ShortVideoDetailErrorLayout) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 54480, new Class[]{}, ShortVideoDetailErrorLayout.class);
        }
        if(mErrorLayout == null){
            ViewStub errorStub = (ViewStub) findViewById(R.id.error_layout_view_stub);
            mErrorLayout = (ShortVideoDetailErrorLayout) errorStub.inflate();
            mErrorLayout.setErrorCallback(new ShortVideoDetailErrorLayout.DetailErrorCallback(){
                @Override
                public void handleErrorClose(){
                    if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 54581, new Class[]{}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 54581, new Class[]{}, Void.TYPE);
                        return;
                    }
                    onClose();
                }

                @Override
                public void handleRetry(){
                    if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 54582, new Class[]{}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 54582, new Class[]{}, Void.TYPE);
                        return;
                    }
                    onRetryClick();
                }
            });
        }
        return mErrorLayout;
    }

    private void showBottomLayout() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 54481, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 54481, new Class[]{}, Void.TYPE);
            return;
        }
        if(mCurrentFragment == null) {
            return;
        }
        mCurrentFragment.showBottomLayout();
    }

    /**
     * canDigg, supportSlideUp and shouldShowDownloadGuide share one rule: true when there is no
     * current media or it is not a guide-flow video.
     */
    private boolean canDigg(){
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 54482, new Class[]{}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 54482, new Class[]{}, Boolean.TYPE);
        }
        return mDetailParams.getMedia() == null || !mDetailParams.getMedia().isGuideFlowVideo();
    }

    private boolean supportSlideUp() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 54483, new Class[]{}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 54483, new Class[]{}, Boolean.TYPE);
        }
        return mDetailParams.getMedia() == null || !mDetailParams.getMedia().isGuideFlowVideo();
    }

    private boolean shouldShowDownloadGuide() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 54484, new Class[]{}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 54484, new Class[]{}, Boolean.TYPE);
        }
        return mDetailParams.getMedia() == null || !mDetailParams.getMedia().isGuideFlowVideo();
    }
    /**
     * Registers this activity with PlayerManager and FeedDataManager and sets the save-video
     * listener; onDestroy undoes these unless it returns early.
     */
    private void initListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54485, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54485, new Class[0], Void.TYPE);
            return;
        }
        PlayerManager.inst().registerFirstPlayEndListener(this);
        PlayerManager.inst().registerPlayStateListener(this);
        FeedDataManager.inst().registerListener(mDetailParams.getDetailType(), this);
        // show the progress and result of saving a video
        VideoManager.inst().setOnSaveVideoListener(new VideoManager.OnSaveVideoListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            // The saved file gets a .mp4 suffix by rename, and the media scanner indexes the
            // renamed path with the mp4 MIME type so other apps can see the video.
            @Override
            public void onSaveSuccess(VideoModel vm, final String path) {
                if (PatchProxy.isSupport(new Object[]{vm, path}, this, changeQuickRedirect, false, 54583, new Class[]{VideoModel.class, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{vm, path}, this, changeQuickRedirect, false, 54583, new Class[]{VideoModel.class, String.class}, Void.TYPE);
                    return;
                }
                // Ignored when the activity's views are no longer valid.
                if (!isViewValid()) {
                    return;
                }

                File from = new File(path);
                String videoPath = path + ".mp4";
                File to = new File(videoPath);
                from.renameTo(to);

                ToastUtils.showToast(TikTokDetailActivity.this, R.string.video_save_success);

                // Tell the media scanner about the new file so that it is
                // immediately available to the user.
                MediaScannerConnection.scanFile(TikTokDetailActivity.this,
                        new String[]{videoPath},
                        new String[]{
                                MimeTypeMap.getSingleton().getMimeTypeFromExtension("mp4")},
                        new MediaScannerConnection.OnScanCompletedListener() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onScanCompleted(String path, Uri uri) {
                            }
                        });

                dismissProgressDialog();
            }

            @Override
            public void onSaveFailed(VideoModel vm, int errorCode) {
                if (PatchProxy.isSupport(new Object[]{vm, new Integer(errorCode)}, this, changeQuickRedirect, false, 54584, new Class[]{VideoModel.class, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{vm, new Integer(errorCode)}, this, changeQuickRedirect, false, 54584, new Class[]{VideoModel.class, Integer.TYPE}, Void.TYPE);
                    return;
                }
                if (!isViewValid()) {
                    return;
                }

                // Failures for a video other than the current one are ignored.
                if (!isCurVideoModel(vm)) {
                    return;
                }

                int tipsResId = R.string.video_save_failed;
                // Error code 0 means no SD card, 1 not enough space, 3 a bad video url; every
                // other code shows the generic failure message.
                switch (errorCode) {
                    case 0:
                        tipsResId = R.string.sd_unavailable;
                        break;
                    case 1:
                        tipsResId = R.string.sd_space_not_enough;
                        break;
                    case 3:
                        tipsResId = R.string.video_url_error;
                        break;
                    default:
                        tipsResId = R.string.video_save_failed;
                        break;
                }
                ToastUtils.showToast(TikTokDetailActivity.this, tipsResId);

                dismissProgressDialog();
            }

            @Override
            public void onSaveCanceled(VideoModel vm) {
                if (PatchProxy.isSupport(new Object[]{vm}, this, changeQuickRedirect, false, 54585, new Class[]{VideoModel.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{vm}, this, changeQuickRedirect, false, 54585, new Class[]{VideoModel.class}, Void.TYPE);
                    return;
                }
                dismissProgressDialog();
            }

            @Override
            public void onSaveProgress(VideoModel vm, int percent) {
                if (PatchProxy.isSupport(new Object[]{vm, new Integer(percent)}, this, changeQuickRedirect, false, 54586, new Class[]{VideoModel.class, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{vm, new Integer(percent)}, this, changeQuickRedirect, false, 54586, new Class[]{VideoModel.class, Integer.TYPE}, Void.TYPE);
                    return;
                }
                // The progress dialog is created here too in case the start callback was missed.
                if (null == mProgressDialog) {
                    mProgressDialog = CustomProgressDialog.show(TikTokDetailActivity.this,
                            getResources().getString(R.string.video_downloading));
                }

                mProgressDialog.setProgress(percent);
            }

            // Called when downloading starts
            @Override
            public void onSaveStart(VideoModel vm) {
                if (PatchProxy.isSupport(new Object[]{vm}, this, changeQuickRedirect, false, 54587, new Class[]{VideoModel.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{vm}, this, changeQuickRedirect, false, 54587, new Class[]{VideoModel.class}, Void.TYPE);
                    return;
                }
                if (null == mProgressDialog) {
                    mProgressDialog = CustomProgressDialog.show(TikTokDetailActivity.this,
                            getResources().getString(R.string.video_downloading));
                }
                mProgressDialog.setProgress(0);
            }
        });
    }

    /**
     * Follow-up to each page selection; both callers pass a detail type as the second argument. It
     * records mSelectedPage for onPageScrolled, sends go-detail, reports the move, asks for more
     * items in the scroll direction and, on a placeholder page, shows loading or retry.
     */
    private void onPageChanged(int position, long mediaId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position), new Long(mediaId)}, this, changeQuickRedirect, false, 54486, new Class[]{Integer.TYPE, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position), new Long(mediaId)}, this, changeQuickRedirect, false, 54486, new Class[]{Integer.TYPE, Long.TYPE}, Void.TYPE);
            return;
        }
        updateStyle(true);
        mSelectedPage = position;
        DetailHelper.setCurrentPosition(position + 1);

        // For the type-5 value with firstSelected false, one go-detail event is skipped and the
        // flag set; every other selection sends the event.
        if (mediaId != 5L || firstSelected) {
            DetailEventUtil.mocVideoGoDetailEvent(mDetailParams.getMedia(), mDetailParams,
                    274);
        } else {
            firstSelected = true;
        }
        // For type 7 only the first page keeps the exit image; later pages close without a
        // shrink-back target.
        if (mediaId == 7L) {
            if (position > 0) {
                mExitLayout.setExitImageInfo(null, null);
            } else {
                mExitLayout.setExitImageInfo(mExitImgInfo, mPath);
            }
        }

        // curIndex still holds the previous page here, so this is the move's direction. Example:
        // from 2 to 3 gives 1; from 2 back to 1 gives -1.
        int increment = position - mDetailParams.getCurIndex();
        long actualMediaId = DetailHelper.INVALID_MEDIA_ID;
        // Id of the page being left, or INVALID_MEDIA_ID when curIndex is past the adapter's end.
        if (mDetailPagerAdapter.getCount() > mDetailParams.getCurIndex()) {
            actualMediaId = mDetailPagerAdapter.getData().get(mDetailParams.getCurIndex());
        }
        // Leaving a real page reports the move with its increment; leaving a placeholder reports 0
        // with the flag set.
        if (mDetailParams.getMedia() != null && actualMediaId != DetailHelper.INVALID_MEDIA_ID
                && mDetailParams.getMedia().getLogInfo() != null) {
            VideoPlayController.onEnterEnd(mDetailParams, mDetailParams
                    .getMediaId(), increment, false, mEnterFromOtherDetail, position);
        } else if ((mDetailParams.getMedia() != null && actualMediaId == DetailHelper.INVALID_MEDIA_ID
                && mDetailParams.getMedia().getLogInfo() != null)) {
            VideoPlayController.onEnterEnd(mDetailParams, mDetailParams
                    .getMediaId(), 0, true, mEnterFromOtherDetail, position);
        }

        if (mScrollToPre) {
            tryLoadPre(position, mediaId);
        } else {
            tryLoadMore(position, mediaId);
        }

        // The new page is a placeholder: the old video's info is hidden, loading shows while a
        // request runs and retry otherwise, and the exit image is dropped except under strategy 1.
        if (mDetailParams.getMediaId() == DetailHelper.INVALID_MEDIA_ID) {
            //Avoid showing the last video info
            if (mCurrentFragment != null) {
                mCurrentFragment.setVideoInfoLayoutVisible(View.GONE);
            }
            if (mIsLoadingMore) {
                getErrorLayout().showLoading();
            } else {
                getErrorLayout().showRetry();
            }
            if (mExitLayout != null && mDecouplingStrategy != 1) {
                mExitLayout.setExitImageInfo(null, null);
            }
        }
        if (mExitLayout != null && position == 0) {
            mExitLayout.enableSwipeHorizontal();
        }
        if (mCurrentFragment != null) {
            mCurrentFragment.resetBottomBar();
        }
        // A share channel queued for the previous video is dropped.
        mHandler.removeCallbacks(mShowShareChannel);
    }

    /**
     * Updates guide counters in preferences on each view: a scroll also resets the click count,
     * bumps today's slide count, records that the user has slid and stops today's slide guide. It
     * then picks the right-swipe guide style and schedules the timed guide.
     */
    public void updateStyle(boolean isScorllPage) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isScorllPage ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 54487, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isScorllPage ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 54487, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        SharedPreferencesUtil.clickVVPlusOne();
        SharedPreferencesUtil.setAfterGuideVVCount(SharedPreferencesUtil.getAfterGuideVVCount() + 1);
        if (isScorllPage) {
            SharedPreferencesUtil.clearClickCount();
            SharedPreferencesUtil.setCurDaySlideRightCount(SharedPreferencesUtil.getCurDaySlideRightCount() + 1);
            SharedPreferencesUtil.setHasSlid(true);
            SharedPreferencesUtil.setWillShowSlideGuideCurday(false);
        }
        curSlideRightGuideStyle = SlideRightGuideStrategy.getSlideRightGuideStyle();
        startMillsTask();
    }

    /**
     * Nulling the field makes the next save start build a fresh dialog.
     */
    private void dismissProgressDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54488, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54488, new Class[0], Void.TYPE);
            return;
        }
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    /**
     * Lock-screen entry is known only by the url info's category name "lockscreen".
     */
    private boolean isLockScreenFrom() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54489, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54489, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return TextUtils.equals(mDetailParams.getUrlInfo().getCategoryName(), "lockscreen");
    }

    /**
     * Builds the id list for the pager. Type 5 with an invalid entry id, and types 1, 2, 3 and 9,
     * get a one-item list; other types take the cached feed items, store them in FeedDataManager's
     * map and keep only their media.
     */
    private List<Long> getMediaList(Media media) {
        if (PatchProxy.isSupport(new Object[]{media}, this, changeQuickRedirect, false, 54490, new Class[]{Media.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{media}, this, changeQuickRedirect, false, 54490, new Class[]{Media.class}, List.class);
        }
        List<Long> mediaIdList = new ArrayList<>();
        if (mDetailParams.getMediaId() == DetailHelper.INVALID_MEDIA_ID && mDetailParams.getDetailType() == 5L) {
            if (media == null) {
                mediaIdList.add(mDetailParams.getMediaId());

            } else {
                mediaIdList.add(media.getId());
            }
        } else if ((mDetailParams.getDetailType() == 3L)
                || (mDetailParams.getDetailType() == 1L)
                || (mDetailParams.getDetailType() == 2L)
                || (mDetailParams.getDetailType() == 9L)
                || !isEnableVideoSlide()) {
            if (media == null) {
                mediaIdList.add(mDetailParams.getMediaId());
            } else {
                mediaIdList.add(media.getId());
            }
        } else {
            List<FeedItem> resultList = FeedDataManager.inst().getFeedItemList(mDetailParams.getDetailType());
            FeedDataManager.inst().storeToMap(mDetailParams.getDetailType(), resultList, false);

            //视频Feed流中的视频
            List<Media> medias = DetailManager.inst().filterDataFromFeedList(resultList);
            if (medias != null && !medias.isEmpty()) {
                for (Media m : medias) {
                    mediaIdList.add(m.getId());
                }
            }
            //针对热点feed流要像前翻页做增加对应数量占为id的item
            if (mDetailParams.getDetailType() == 5L &&
                    mPreCount > 0) {
                List<Long> tempList = new ArrayList<>(mPreCount);
                for (int i = 0; i < mPreCount; i++) {
                    tempList.add(DetailHelper.INVALID_PRE_ID);
                }
                mediaIdList.addAll(0, tempList);
                mFirstValidIdPos = mPreCount;
            }
        }
        return mediaIdList;
    }

    /**
     * Compares the video model's URI with that of the current page's media; false when either side
     * is missing.
     */
    private boolean isCurVideoModel(VideoModel vm) {
        if (PatchProxy.isSupport(new Object[]{vm}, this, changeQuickRedirect, false, 54491, new Class[]{VideoModel.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{vm}, this, changeQuickRedirect, false, 54491, new Class[]{VideoModel.class}, Boolean.TYPE)).booleanValue();
        }
        if (vm == null) {
            return false;
        }
        long id = mDetailPagerAdapter.getMediaId(mDetailParams.getCurIndex());
        Media media = DetailManager.inst().getMedia(mDetailParams.getDetailType(), id);
        if (media == null || media.getVideoModel() == null) {
            return false;
        }
        return StringUtils.equal(vm.getUri(), media.getVideoModel().getUri());
    }

    public void resetWaitPrepare() {
        mWaitPrepare = false;
    }

    /**
     * Asks the player manager to prepare the current video. It does nothing while a prepare is
     * pending, and while the network dialog is open it only updates the loading view. The
     * manager's answer becomes mWaitPrepare, cleared by onPrepared, onError, resetWaitPrepare or
     * page settling.
     */
    public void tryPlay(String videoUrl) {
        if (PatchProxy.isSupport(new Object[]{videoUrl}, this, changeQuickRedirect, false, 54492, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{videoUrl}, this, changeQuickRedirect, false, 54492, new Class[]{String.class}, Void.TYPE);
            return;
        }
        if (mWaitPrepare) {
            return;
        }
        // Loading shows only when neither the animation nor the network dialog is pending.
        showVideoLoading(!mWaitAnimation && !mWaitNetworkAlert);
        Logger.d("TikTokDetailActivity", "tryPlay:" + !mWaitAnimation);

        if (mWaitNetworkAlert) {
            return;
        }

        mWaitPrepare = mTikTokPlayerManager.tryPlay(videoUrl);
    }

    /**
     * Called once the video is prepared or the animation ends. On a page reached by swiping it
     * asks again about mobile data if not yet allowed; confirming goes on to checkShowSlideGuide,
     * cancelling finishes.
     */
    private void startPlay() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54493, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54493, new Class[0], Void.TYPE);
            return;
        }
        if (mWaitAnimation || mWaitNetworkAlert) {
            return;
        }

        if (mPageChanged && NetworkUtils.isNetworkAvailable(TikTokDetailActivity.this)
                && !NetworkUtils.isWifi(TikTokDetailActivity.this) && !BaseAppData.inst().getAllowPlay()) {
            AlertDialog.Builder ab = new AlertDialog.Builder(TikTokDetailActivity.this);
            ab.setTitle(getResources().getString(R.string.network_alert_title));
            ab.setPositiveButton(getResources().getString(R.string.network_alert_confirm), new DialogInterface.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 54588, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 54588, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                        return;
                    }
                    mWaitNetworkAlert = false;
                    BaseAppData.inst().setAllowPlay(true);
                    checkShowSlideGuide();
                }
            });
            ab.setNegativeButton(getResources().getString(R.string.network_alert_cancel), new DialogInterface.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 54589, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 54589, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                        return;
                    }
                    dialog.cancel();
                    finish();
                }
            });
            AlertDialog ad = ab.create();
            DialogHelper.withoutSingleLine(ad).setCancelable(false);
        } else {
            checkShowSlideGuide();
        }
    }
    /**
     * Before playing, shows at most one guide in priority order: the slide guide, the swipe-up
     * user info guide once enough videos were opened, then the lock-screen horizontal guide once.
     * Each guide pauses playback and tells the monitor to ignore render timing; onAnimationEnd
     * later calls doPlay. With no guide the video plays now.
     */
    private void checkShowSlideGuide() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54494, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54494, new Class[0], Void.TYPE);
            return;
        }
        if (getSlideGuideLayoutHelper().canShowSlideGuide(mDetailParams.getCurIndex(), mEnterPos, false, supportLoadMore(mDetailParams.getDetailType()))) {
            if (PlayerManager.inst().isPlaying()) {
                pausePlay(false);
            }
            ensureSlideGuide();
            mSlideGuideLayout.showSlideGuide(false);
            getMonitorHelper().setIgnoreRender();
        } else if (ShortVideoSettings.inst().isSwipeUpShowUserInfoEnable()
                && !getSlideGuideLayoutHelper().hasShowUserInfoSlideGuide()
                && SharedPreferencesUtil.getDownloadStartTime(mDetailParams.getDetailType()) >= mVideoIndexForSwipeUpGuide
                && supportSlideUp()) {
            if (PlayerManager.inst().isPlaying()) {
                pausePlay(false);
            }
            ensureSlideGuide();
            mSlideGuideLayout.showUserInfoSlideGuide();
            getMonitorHelper().setIgnoreRender();
        } else if (isLockScreenFrom()) {
            if (getSlideGuideLayoutHelper().canShowSlideHorizontalGuideToLockScreen() && LocalSettings.getHuoShanEnable()) {
                if (PlayerManager.inst().isPlaying()) {
                    pausePlay(false);
                }
                ensureSlideGuide();
                mSlideGuideLayout.showSlideGuide(false);
                getMonitorHelper().setIgnoreRender();
                getSlideGuideLayoutHelper().setShowSlideHorizontalGuideToLockScreen();
            } else {
                doPlay();
            }
        } else {
            doPlay();
        }
    }

    /**
     * Plays through the view holder of the current page; the manager returns the next value of
     * mFirstPlay.
     */
    private void doPlay() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54495, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54495, new Class[0], Void.TYPE);
            return;
        }
        TikTokDetailViewHolder currentViewHolder = getCurrentDetailViewHolder();
        if (mTikTokPlayerManager != null) {
            mFirstPlay = mTikTokPlayerManager.doPlay(currentViewHolder, mFirstPlay, mEnterFromOtherDetail);
        }
    }


    public void resumePlay() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54496, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54496, new Class[0], Void.TYPE);
            return;
        }
        // Resumes only when nothing plays and no network dialog is pending; loading hides only if
        // the manager reports a resume.
        if (!PlayerManager.inst().isPlaying() && !mWaitNetworkAlert && mTikTokPlayerManager != null) {
            TikTokDetailViewHolder currentViewHolder = getCurrentDetailViewHolder();
            if (mTikTokPlayerManager.resumePlay(currentViewHolder)) {
                hideLoading();
            }
        }
    }

    /**
     * isClickPauseBtn true marks the pause as user-initiated, as onPause passes; other callers
     * pass false.
     */
    private void pausePlay(boolean isClickPauseBtn) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isClickPauseBtn ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 54497, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isClickPauseBtn ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 54497, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (mTikTokPlayerManager != null) {
            mTikTokPlayerManager.pausePlay(isClickPauseBtn);
        }
    }

    /**
     * Both callers pass the media id of the page being left and a detail type; the manager also
     * gets the event interactor for its stop events.
     */
    private void stopPlay(long currentEnterTime, long menuClickTime) {
        if (PatchProxy.isSupport(new Object[]{new Long(currentEnterTime), new Long(menuClickTime)}, this, changeQuickRedirect, false, 54498, new Class[]{Long.TYPE, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(currentEnterTime), new Long(menuClickTime)}, this, changeQuickRedirect, false, 54498, new Class[]{Long.TYPE, Long.TYPE}, Void.TYPE);
            return;
        }
        if (mTikTokPlayerManager != null) {
            mTikTokPlayerManager.stopPlay(currentEnterTime, menuClickTime, mEventInteractor);
        }
    }

    @Override
    public void onPostResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54499, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54499, new Class[0], Void.TYPE);
            return;
        }
        super.onPostResume();
    }


    /**
     * 处理外部 load more toast 事件
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (PatchProxy.isSupport(new Object[]{ev}, this, changeQuickRedirect, false, 54500, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{ev}, this, changeQuickRedirect, false, 54500, new Class[]{MotionEvent.class}, Boolean.TYPE);
        }
        // Tracks gestures before the pager sees them: a leftward swipe at the list end arms a
        // no-more-videos toast, and an upward swipe can open the comment or user info layer.
        boolean canSlide;
        boolean errorOrLoadingShowing;
        switch (ev.getAction()) {
            // Records the start point and refreshes the current fragment for the checks on later
            // MOVE events.
            case MotionEvent.ACTION_DOWN:
                lastDownX = ev.getX();
                lastDownY = ev.getY();
                mCurrentFragment = (TikTokDetailFragment) mDetailPagerAdapter.getFragment(mViewPager.getCurrentItem());
                break;
            case MotionEvent.ACTION_MOVE:
                float currentX = ev.getX();
                float currentY = ev.getY();
                float slopX = currentX - lastDownX;
                float slopY = currentY - lastDownY;
                // A left swipe needs an X move of at least twice the touch slop leftward and at
                // least twice the vertical distance. Example: slop 8 px with a move of -20 px in X
                // and 6 px in Y qualifies, since -20 <= -16 and 20 >= 12.
                if (slopX <= -ViewConfiguration.get(this).getScaledTouchSlop() * 2 && ((Math.abs(slopX) >= ((Math.abs(slopY)) * 2f)) ? true : false)) {
                    //如果slopX的负数距离达到了触发判定的阈值，则触发load more的外部事件处理
                    if (mDetailParams.getCurIndex() == mDetailPagerAdapter.getCount() - 1 && supportLoadMore(mDetailParams.getDetailType()) && mHasMore == false) {
                        if (mErrorLayout != null && mErrorLayout.isErrorOrLoadingShowing()) {
                            //展示错误页或正在load则
                            return super.dispatchTouchEvent(ev);
                        }
                        //无更多情景向右滑动
                        mHasSetNoVideoFakeToast = true;
                    }
                }
                //若不开火山，则到此为止
                if (!LocalSettings.getHuoShanEnable()) {
                    // Returns true without calling super, so MOVE events are not dispatched to the
                    // views below while the flag is off.
                    return true;
                }
                // Decided once per gesture, on the first MOVE whose vertical distance passes the
                // touch slop.
                if (!mHasSetControllingFloatingLayer
                        && ShortVideoSettings.inst().isSwipeUpEnable()
                        && Math.abs(slopY) > ViewConfiguration.get(this).getScaledTouchSlop()) {
                    mHasSetControllingFloatingLayer = true;
                    // Upward if the Y move is negative and larger than twice the X distance.
                    // Example: slopY -30 with slopX 10 gives -30 < -20, so true.
                    canSlide = (slopY < -Math.abs(slopX) * 2f) ? true : false;
                    errorOrLoadingShowing = mErrorLayout != null && mErrorLayout.isRetryShowing();
                    // The comment layer wins when both layers are enabled; the user info layer
                    // also needs no retry view showing. Either one consumes the event.
                    if (canSlide && mCurrentFragment != null && supportSlideUp()) {
                        if (ShortVideoSettings.inst().isSwipeUpShowCommentEnable()) {
                            mDetailParams.setCommentSourcePlace("draw_bottom");
                            DetailEventUtil.mocNormalEvent(mDetailParams.getMedia(), mDetailParams, "enter_comment", "draw_bottom");
                            mCurrentFragment.tryShowCommentLayer();
                            return true;
                        }
                        if (ShortVideoSettings.inst().isSwipeUpShowUserInfoEnable() && !errorOrLoadingShowing) {
                            DetailEventUtil.mocNormalEvent(mDetailParams.getMedia(), mDetailParams, "draw_profile", "draw_bottom");
                            tryShowUserInfoLayer();
                            return true;
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // Clears the per-gesture flag and shows the no-more toast that a left swipe at the
                // list end armed.
                mHasSetControllingFloatingLayer = false;
                if (mHasSetNoVideoFakeToast) {
                    mHasSetNoVideoFakeToast = false;
                    ToastUtils.showToast(getApplicationContext(), "暂无更多视频");
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void ensureFloatLayoutWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54501, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54501, new Class[0], Void.TYPE);
            return;
        }
        // Built once; its show and dismiss callbacks lock and unlock gestures through
        // onFloatLayerShown and onFloatLayerHide.
        if (mFloatLayoutWindow == null) {
            mFloatLayoutWindow = new ShortVideoFloatLayerWindow(this);
            mFloatLayoutWindow.setShortVideoFloatLayoutListener(new ShortVideoFloatLayerWindow.ShortVideoFloatLayoutListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onShow() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54590, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54590, new Class[0], Void.TYPE);
                        return;
                    }
                    TikTokDetailActivity.this.onFloatLayerShown();
                }

                @Override
                public void onDismiss() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54591, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54591, new Class[0], Void.TYPE);
                        return;
                    }
                    TikTokDetailActivity.this.onFloatLayerHide();
                }
            });
        }
    }


    public void tryHideFloatLayer() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54502, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54502, new Class[0], Void.TYPE);
            return;
        }
        if (mFloatLayoutWindow != null) {
            mFloatLayoutWindow.dismiss();
        }
    }

    /**
     * Shows contentView in the float window after hiding guides; returns false for null content or
     * when a layer is already visible, leaving that layer in place.
     */
    private boolean tryShowFloatLayer(View contentView) {
        if (PatchProxy.isSupport(new Object[]{contentView}, this, changeQuickRedirect, false, 54503, new Class[]{View.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{contentView}, this, changeQuickRedirect, false, 54503, new Class[]{View.class}, Boolean.TYPE);
        }
        if (contentView == null) {
            return false;
        }
        dismissGuideLayout(false);
        ensureFloatLayoutWindow();
        if (!mFloatLayoutWindow.isVisible()) {
            mFloatLayoutWindow.setContentView(contentView);
            mFloatLayoutWindow.show();
            return true;
        }
        return false;
    }

    private boolean isFloatLayerVisible() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54504, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54504, new Class[0], Boolean.TYPE);
        }
        return mFloatLayoutWindow != null && mFloatLayoutWindow.isVisible();
    }

    /**
     * Refreshes mCurrentFragment from the pager's current item when the adapter holds a
     * TikTokDetailFragment there; otherwise returns the previous value, which may be null.
     */
    public TikTokDetailFragment tryGetFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54505, new Class[0], TikTokDetailFragment.class)) {
            return (TikTokDetailFragment) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54505, new Class[0], TikTokDetailFragment.class);
        }
        if (mDetailPagerAdapter != null && mViewPager != null) {
            Fragment fragment = mDetailPagerAdapter.getFragment(mViewPager.getCurrentItem());
            if (fragment instanceof TikTokDetailFragment) {
                mCurrentFragment = (TikTokDetailFragment) fragment;
            }
        }
        return mCurrentFragment;
    }


    /**
     * Returns whether the layer was shown, so callers can react when another layer is already up.
     */
    public boolean canShowFloatLayer(View contentView) {
        if (PatchProxy.isSupport(new Object[]{contentView}, this, changeQuickRedirect, false, 54506, new Class[]{View.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{contentView}, this, changeQuickRedirect, false, 54506, new Class[]{View.class}, Boolean.TYPE);
        }
        ensureFloatLayoutWindow();
        return tryShowFloatLayer(contentView);
    }

    private void tryShowUserInfoLayer() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54507, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54507, new Class[0], Void.TYPE);
            return;
        }
        tryGetFragment();
        if (mCurrentFragment != null) {
            ensureFloatLayoutWindow();
            tryShowFloatLayer(mCurrentFragment.getUserInfoLayerView());
        }
    }

    /**
     * Parent view to inflate layer content into, creating the float window if needed.
     */
    public ViewGroup getFloatLayerInflateParent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54508, new Class[0], ViewGroup.class)) {
            return (ViewGroup) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54508, new Class[0], ViewGroup.class);
        }
        ensureFloatLayoutWindow();
        return mFloatLayoutWindow.getLayoutParent();
    }


    /**
     * Releases the shared player, marks the video unprepared and logs the watched duration.
     */
    private void releasePlayer() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54509, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54509, new Class[0], Void.TYPE);
            return;
        }
        if (Logger.debug()) {
            Logger.e("TikTokDetailActivity", "releasePlayer");
        }
        PlayerManager.inst().release();
        mDetailParams.setPrepared(false);
        mobClickVideoDuration();
    }

    /**
     * Marks the screen not resumed so player callbacks are ignored, gives up audio focus, pauses
     * and hides guides. The stay-page event is sent once per resume, because the resume time is
     * then invalidated.
     */
    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54510, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54510, new Class[0], Void.TYPE);
            return;
        }
        super.onPause();
        Logger.e("TikTokDetailActivity", "onPause()");
        mDetailParams.setResumed(false);
        // 请求失去音频焦点
        if (mTikTokPlayerManager != null) {
            mTikTokPlayerManager.abandonAudioFocus();
        }
        pausePlay(true);
        dismissGuideLayout(true);
        if (mSlideRightGuideLayout != null) {
            mSlideRightGuideLayout.pause();
        }
        if (mDetailParams.getOnResumeTime() > 0) {
            if (mEventInteractor != null) {
                mEventInteractor.sendStayPageEvent();
            }
            mDetailParams.invalidOnResumeTime();
        }
        LocalSettings.setLaunchDefaultShortVideoPage(false);
    }

    /**
     * Pushes the current media id and comment count to the current fragment.
     */
    public void syncData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54511, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54511, new Class[0], Void.TYPE);
            return;
        }
        tryGetFragment();
        if (mCurrentFragment != null) {
            mCurrentFragment.syncData(mDetailParams.getMediaId(), mDetailParams.getCommentPublishNum());
        }
    }

    /**
     * Picks the exit animation type from the exit image before the base class finishes, then logs
     * a return to the feed when the screen came from a notification.
     */
    @Override
    public void finish() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54512, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54512, new Class[0], Void.TYPE);
            return;
        }
        if (mExitImgInfo != null) {
            mActivityAnimType = 1;
        } else {
            mActivityAnimType = 0;
        }
        super.finish();
        pageBackToFeed();
    }

    /**
     * True only for a notification entry while the main activity still exists and is not
     * finishing.
     */
    public boolean isPushBackFeed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54513, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54513, new Class[0], Boolean.TYPE);
        }
        if (mFromNotification && AppData.inst().getMainActivity() != null && AppData.inst().getMainActivity() != null) {
            return !AppData.inst().getMainActivity().isFinishing();
        }
        return false;
    }

    @Override
    public void editLaunchConfig(Intent intent) {
        if (PatchProxy.isSupport(new Object[]{intent}, this, changeQuickRedirect, false, 54514, new Class[]{Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{intent}, this, changeQuickRedirect, false, 54514, new Class[]{Intent.class}, Void.TYPE);
            return;
        }
        super.editLaunchConfig(intent);
        // Notification entries ask the launch intent to open the tab given by the push-launch AB
        // setting.
        if (mFromNotification) {
            intent.putExtra("push_launch_tiktok_tab", AppData.inst().getAbSettings().getTtHuoShanPushLaunchConfig());
        }
    }

    /**
     * Posts a finish event for feed cards and clears type 1's feed map. An older instance not
     * entered from another detail screen reports and returns early, leaving PlayerManager,
     * VideoManager, feed and bus registrations as they are.
     */
    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54515, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54515, new Class[0], Void.TYPE);
            return;
        }
        mDestroying = true;
        super.onDestroy();
        Logger.e("TikTokDetailActivity", "onDestroy()");
        if (mDetailParams.isFeedCard()) {
            BusProvider.post(new TiktokDetailFinishEvent());
        }
        if (mDetailParams.getDetailType() == 1L) {
            FeedDataManager.inst().clearMap(mDetailParams.getDetailType());
        }
        if (!UGCVideoConstants.sDetailActivityInstanceName.equals(this.toString()) && !"TikTokDetailActivity".equals(UGCVideoConstants.sDetailActivityInstanceName) && !mEnterFromOtherDetail) {
            ExceptionMonitor.ensureNotReachHere("onDestroy");
            MonitorUtils.monitorStatusRate("tt_short_video_plugin_check_params", 1001, null);
            return;
        }
        if (mEventInteractor != null) {
            mEventInteractor.onDestroy();
        }
        PlayerManager.inst().registerFirstPlayEndListener(null);
        PlayerManager.inst().unregisterPlayStateListener(this);
        VideoManager.inst().stopPlay();
        VideoManager.inst().setOnSaveVideoListener(null);
        FeedDataManager.inst().unRegisterListener(mDetailParams.getDetailType(), this);
        // Entered from another detail screen only the watched duration is logged and the player is
        // kept; otherwise the player is released.
        if (mEnterFromOtherDetail) {
            mobClickVideoDuration();
        } else {
            releasePlayer();
        }
        BusProvider.unregister(this);
        if (mMultiShortVideoPageTransPresenter != null) {
            mMultiShortVideoPageTransPresenter.onPresenterDestroy();
        }
        if (mLoadMorehelper != null) {
            mLoadMorehelper.removeLoadmoreListener(this);
            mLoadMorehelper.removeExitListener(this);
        }

        // Drops every pending runnable, including the delayed resume and guide tasks, so none runs
        // after destruction.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    public TikTokDetailFragment getCurrentFragment() {
        return mCurrentFragment;
    }

    /**
     * Scans the pager's live children for the holder whose media id matches the adapter id at
     * curIndex; null when the views are invalid or that page is not bound yet.
     */
    public TikTokDetailViewHolder getCurrentDetailViewHolder() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54516, new Class[0],
                TikTokDetailViewHolder.class)) {
            return (TikTokDetailViewHolder) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    54516, new Class[0], TikTokDetailViewHolder.class);
        }
        if (!isViewValid()) {
            return null;
        }
        for (int i = 0; i < mViewPager.getChildCount(); ++i) {
            TikTokDetailViewHolder holder = (TikTokDetailViewHolder) mViewPager.getChildAt(i).getTag();
            if (holder != null && holder.getMedia() != null && holder.getMedia().getId() == mDetailPagerAdapter
                    .getMediaId(mDetailParams.getCurIndex())) {
                return holder;
            }
        }
        return null;
    }

    /**
     * Returns the first index of mediaId in the pager list, or -1 when absent; the Long unboxes
     * for the comparison, so equal values match whatever object holds them.
     */
    public int getMediaIndex(long mediaId) {
        if (PatchProxy.isSupport(new Object[]{new Long(mediaId)}, this, changeQuickRedirect, false, 54517,
                new Class[]{long.class}, int.class)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{new Long(mediaId)}, this, changeQuickRedirect,
                    false, 54517, new Class[]{long.class}, int.class);
        }
        int pos = -1;
        List<Long> data = mDetailPagerAdapter.getData();
        for (int i = 0; i < data.size(); i++) {
            Long id = data.get(i);
            if (id == mediaId) {
                pos = i;
                break;
            }
        }
        return pos;
    }

    /**
     * True when the views are invalid. Otherwise, once the adapter's id at curIndex differs from
     * the current media id, the params are marked as from the draw list, and that mark is
     * returned.
     */
    private boolean isCurrentVideoFromDraw() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54518, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54518,
                    new Class[0], Boolean.TYPE);
        }
        if (!isViewValid()) {
            return true;
        }
        if (mDetailPagerAdapter.getMediaId(mDetailParams.getCurIndex()) != mDetailParams.getMediaId()) {
            mDetailParams.setFromDraw(true);
        }
        return mDetailParams.isFromDraw();
    }

    /**
     * Clears the pending-prepare gate first, then starts playback only while resumed; a prepare
     * finishing in the background is not started.
     */
    @Override
    public void onPrepared(ITiktokPlayer iTiktokPlayer) {
        if (PatchProxy.isSupport(new Object[]{iTiktokPlayer}, this, changeQuickRedirect, false, 54519,
                new Class[]{ITiktokPlayer.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{iTiktokPlayer}, this, changeQuickRedirect, false, 54519,
                    new Class[]{ITiktokPlayer.class}, void.class);
            return;
        }
        Logger.d("TikTokDetailActivity", "onPrepared");
        resetWaitPrepare();
        if (!mDetailParams.isResumed()) {
            return;
        }
        mDetailParams.setPrepared(true);
        startPlay();
    }

    /**
     * Hides loading on the first rendered frame for the current page, records the video start time
     * once (-1 means unset) and reports render timing.
     */
    @Override
    public void onRender() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54520, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54520, new Class[0], Void.TYPE);
            return;
        }

        if (!mDetailParams.isResumed()) {
            return;
        }

        if (getCurrentDetailViewHolder() != null) {
            hideLoading();
            if (mDetailParams.getVideoStartTime() == -1) {
                mDetailParams.setVideoStartTime(System.currentTimeMillis());
            }
        }
        getMonitorHelper().onRender(getIntent());
        Logger.i("TikTokDetailActivity", "onRender : " + (System.currentTimeMillis() - mActivityCreateTime) + "  ms");
    }

    /**
     * Shows or hides loading while buffering, only when resumed and the current page's holder
     * exists.
     */
    @Override
    public void onBuffering(boolean isBuffering) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isBuffering ? (byte) 1 : (byte) 0)}, this,
                changeQuickRedirect, false, 54521, new Class[]{boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isBuffering ? (byte) 1 : (byte) 0)}, this,
                    changeQuickRedirect, false, 54521, new Class[]{boolean.class}, void.class);
            return;
        }

        if (!mDetailParams.isResumed()) {
            return;
        }
        if (getCurrentDetailViewHolder() == null) {
            return;
        }
        showVideoLoading(isBuffering);
    }

    /**
     * Clears the prepare gate; while resumed it marks the video unprepared, logs duration, shows a
     * play-failed toast and reports the error codes, media id and first non-empty play url.
     */
    @Override
    public void onError(int what, int extra) {
        if (PatchProxy.isSupport(new Object[]{new Integer(what), new Integer(extra)}, this, changeQuickRedirect, false,
                54522, new Class[]{int.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(what), new Integer(extra)}, this, changeQuickRedirect,
                    false, 54522, new Class[]{int.class, int.class}, void.class);
            return;
        }

        resetWaitPrepare();
        if (!mDetailParams.isResumed()) {
            return;
        }
        mDetailParams.setPrepared(false);
        mobClickVideoDuration();

        Logger.e("TikTokDetailActivity", "on Error: what = " + what + " & extry = " + extra);
        long mediaId = mDetailPagerAdapter.getMediaId(mDetailParams.getCurIndex());
        Media media = DetailManager.inst().getMedia(mDetailParams.getDetailType(), mediaId);
        ToastUtils.showToast(this, R.string.video_play_failed);
        if (getCurrentDetailViewHolder() != null) {
            hideLoading();
        }

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("errorCode", what);
            jsonObject.put("errorExtra", extra);
            if (media != null) {
                jsonObject.put("mediaId", media.getId());
                if (media.getVideoModel() != null && media.getVideoModel().getUrlList() != null) {
                    // report the first non-empty play url
                    for (String url : media.getVideoModel().getUrlList()) {
                        if (!TextUtils.isEmpty(url)) {
                            jsonObject.put("playUrl", url);
                            break;
                        }
                    }
                }
            }
            ExceptionMonitor.ensureNotReachHere(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onInternalDetailEvent(DetailEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 54523,
                new Class[]{DetailEvent.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 54523,
                    new Class[]{DetailEvent.class}, void.class);
            return;
        }
        if (mEventInteractor != null) {
            mEventInteractor.onDetailEvent(event);
        }
    }

    /**
     * Logs the watched duration with -1 as the first argument and the current detail type.
     */
    private void mobClickVideoDuration() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54524, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54524, new Class[0], void.class);
            return;
        }
        if (mEventInteractor != null) {
            mEventInteractor.mobClickVideoDuration(-1L, mDetailParams.getDetailType());
        }
    }

    /**
     * Backward loading only for type 5 while more items exist before the start. It fires on the
     * first real item or three past it. Example: with mFirstValidIdPos 2 it fires at positions 2
     * and 5.
     */
    private void tryLoadPre(int curIndex, long detailType) {
        if (PatchProxy.isSupport(new Object[]{new Integer(curIndex), new Long(detailType)}, this,
                changeQuickRedirect, false, 54525, new Class[]{int.class, long.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(curIndex), new Long(detailType)}, this,
                    changeQuickRedirect, false, 54525, new Class[]{int.class, long.class}, void.class);
            return;
        }
        if (detailType != 5L) {
            return;
        } else {
            List<Long> mData = mDetailPagerAdapter.getData();
            if (mData == null || mData.isEmpty()) {
                return;
            }
            boolean loadPre = (curIndex - mFirstValidIdPos == 3 || curIndex == mFirstValidIdPos) && mHasMorePre;
            if (!loadPre) return;
            VideoPlayController.loadmoreForFeedCard(mDetailParams, false);
        }
    }

    /**
     * Loads more when exactly 4 or 1 items remain after the current one, or on the last page.
     * Example: with 10 pages it fires at index 5, at index 8 and at index 9, only the last passing
     * canForward true. Lock-screen entries always count as type 10.
     */
    private void tryLoadMore(int curIndex, long detailType) {
        if (PatchProxy.isSupport(new Object[]{new Integer(curIndex), new Long(detailType)}, this,
                changeQuickRedirect, false, 54526, new Class[]{int.class, long.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(curIndex), new Long(detailType)}, this,
                    changeQuickRedirect, false, 54526, new Class[]{int.class, long.class}, void.class);
            return;
        }
        // 如果是锁屏进入的详情页，都可以加载更多
        if (isLockScreenFrom()) {
            detailType = 10L;
        }
        if (!supportLoadMore(detailType)) {
            return;
        }

        boolean loadNext = mDetailPagerAdapter.getCount() - curIndex - 1 == 4; // 剩余4个item，就开始加载
        loadNext = loadNext || mDetailPagerAdapter.getCount() - curIndex - 1 == 1;
        boolean canForward = mDetailPagerAdapter.getCount() == curIndex + 1;
        loadNext = loadNext || canForward;
        if (!loadNext) {
            return;
        }
        doLoadMore(canForward, detailType);
    }

    /**
     * Turns a visible loading state into retry, returning whether it did.
     */
    private boolean trySafeShowRetry() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54527, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54527,
                    new Class[0], Boolean.TYPE);
        }
        if (mErrorLayout != null && mErrorLayout.isLoadingShowing()) {
            getErrorLayout().showRetry();
            return true;
        }
        return false;
    }

    /**
     * Starts one load in the given direction, routed by detail type. When offline or with nothing
     * more, a visible loading state turns into retry instead.
     */
    private void doLoadMore(boolean canForward, long detailType) {
        if (PatchProxy.isSupport(new Object[]{new Byte(canForward ? (byte) 1 : (byte) 0), new Long(detailType)},
                this, changeQuickRedirect, false, 54528, new Class[]{boolean.class, long.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(canForward ? (byte) 1 : (byte) 0), new Long(detailType)},
                    this, changeQuickRedirect, false, 54528, new Class[]{boolean.class, long.class}, void.class);
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(this)) {
            trySafeShowRetry();
            Logger.d("TikTokDetailActivity", "network is not available when load more");
            return;
        }
        if (!mHasMore) {
            trySafeShowRetry();
            Logger.d("TikTokDetailActivity", "load more do not has more");
            return;
        }
        mIsLoadingMore = true;
        // Feed-like types go through autoLoadMore, type 9 through the repository and type 6
        // through the story loaders; every other type loads only in the profile category.
        if (detailType == 4L ||
                detailType == 5L ||
                detailType == 7L ||
                detailType == 8L ||
                detailType == 10L) {
            autoLoadMore(canForward, detailType);
        } else if (detailType == 9L) {
            mDetailRepository.requestList(mDetailParams);
        } else if (detailType == 6L) {
            // Forward with no current media, type 6 loads after the last known media's id and
            // user.
            if (canForward && mDetailParams.getMedia() == null) {
                Media media = findLastMedia(detailType, null);
                if (media != null) {
                    VideoPlayController.loadmoreForTabStoryForId(media.getId(), media.getUserId(), mDetailParams);
                }
            } else {
                VideoPlayController.loadmoreForTabStory(mDetailParams);
            }
        } else {
            // Profile loading continues from the last known media. With the same category as at
            // entry and no entry from another detail it pages through VideoPlayController,
            // otherwise through the profile presenter; a group id of 0 falls back to the media id.
            if ("profile".equals(mDetailParams.getUrlInfo().getCategoryName())) {
                Media media = findLastMedia(detailType, null);
                if (media != null && media.getLogInfo() == null && mDetailParams.getUrlInfo() != null) {
                    media.setLogInfo(mDetailParams.getUrlInfo());
                }
                if (media != null && media.getLogInfo() != null) {
                    if (TextUtils.equals(this.mSyncCategoryName, media.getLogInfo().getCategoryName()) &&
                            !mEnterFromOtherDetail) {
                        VideoPlayController
                                .loadmoreForProfile(media.getLogInfo().getCategoryName(),
                                        media.getGroupID() == 0 ? media.getId() : media.getGroupID(), media.getUserId(),
                                        media.getCreateTime(), mDetailParams);
                    } else {
                        mDetailProfilePresenter.queryList(media.getGroupID() == 0 ? media.getId() : media
                                        .getGroupID(),
                                media.getUserId(),
                                media.getCreateTime());
                    }
                }
            }
        }
    }

    /**
     * Walks the pager list backward, skipping placeholders, and returns the first id with cached
     * media, or defaultMedia when none has.
     */
    private Media findLastMedia(long detailType, Media defaultMedia) {
        if (PatchProxy.isSupport(new Object[]{new Long(detailType), defaultMedia}, this, changeQuickRedirect, false,
                54529, new Class[]{long.class, Media.class}, Media.class)) {
            return (Media) PatchProxy.accessDispatch(new Object[]{new Long(detailType), defaultMedia}, this,
                    changeQuickRedirect, false, 54529, new Class[]{long.class, Media.class}, Media.class);
        }
        List<Long> data = mDetailPagerAdapter.getData();
        for (int i = data.size() - 1; i >= 0; i--) {
            long id = data.get(i);
            if (id != DetailHelper.INVALID_MEDIA_ID) {
                Media media = DetailManager.inst().getMedia(detailType, id);
                if (media != null) {
                    return media;
                }
            }
        }
        return defaultMedia;
    }

    /**
     * With decoupling on and a decoupling category name, every type loads that category through
     * the presenter; otherwise types 4, 5, 7, 8 and 10 each use their own loader. canForward picks
     * "load_more_draw" or "pre_load_more_draw" as the event action.
     */
    private void autoLoadMore(boolean canForward, long detailType) {
        if (PatchProxy.isSupport(new Object[]{new Byte(canForward ? (byte) 1 : (byte) 0), new Long(detailType)},
                this, changeQuickRedirect, false, 54530, new Class[]{boolean.class, long.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(canForward ? (byte) 1 : (byte) 0), new Long(detailType)},
                    this, changeQuickRedirect, false, 54530, new Class[]{boolean.class, long.class}, void.class);
            return;
        }
        boolean isTT = AppData.inst().getAbSettings().getTTHuoshanChannelDecoupleStategy() != 0;
        if (!isTT || mDetailParams.getUrlInfo() == null ||
                TextUtils.isEmpty(mDetailParams.getUrlInfo().getDecouplingCategoryName())) {
            if (detailType == 4L) {
                String action = canForward ? "load_more_draw" : "pre_load_more_draw";
                VideoPlayController.loadmore(action, mDetailParams);
            } else if (detailType == 5L) {
                VideoPlayController.loadmoreForFeedCard(mDetailParams);
            } else if (detailType == 7L ||
                    detailType == 8L) {
                VideoPlayController.loadmoreForUGC(canForward ? "load_more_draw" : "pre_load_more_draw", mDetailParams
                                .getUrlInfo().getCategoryName(), mDetailParams.getSubTabName()
                        , mDetailParams.isOnHotsoonTab(), mDetailParams.getDetailType());
            } else if (detailType == 10L) {
                mDetailLoadmorePresenter.queryData("hotsoon_video");
                DetailEventUtil.mocCategoryRefreshEvent(mDetailParams, mDetailParams.getUrlInfo()
                                .getDecouplingCategoryName(),
                        canForward ? "load_more_draw" : "pre_load_more_draw");
            }
        } else {
            String actionName;
            if (canForward) {
                actionName = "load_more_draw";
            } else {
                actionName = "pre_load_more_draw";
            }
            mDetailLoadmorePresenter.queryData(mDetailParams.getUrlInfo().getDecouplingCategoryName());
            DetailEventUtil.mocCategoryRefreshEvent(mDetailParams, mDetailParams.getUrlInfo()
                    .getDecouplingCategoryName(),actionName);
        }
    }


    /**
     * Ignored once the activity is inactive. Entries from another detail screen forward the new
     * items through VideoPlayController, then the result goes to backward or forward handling.
     */
    @Override
    public void onLoadMoreSuccess(List<Media> mediaList, boolean canForward, boolean hasMore, boolean hasMorePre,
                                  boolean isPreLoad) {
        if (PatchProxy.isSupport(new Object[]{mediaList, new Byte(canForward ? (byte) 1 : (byte) 0), new Byte(hasMore
                ? (byte) 1 : (byte) 0), new Byte(hasMorePre ? (byte) 1 : (byte) 0), new Byte(isPreLoad ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 54531, new Class[]{List.class,
                boolean.class, boolean.class, boolean.class, boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{mediaList, new Byte(canForward ? (byte) 1 : (byte) 0), new Byte(hasMore ? (byte) 1 : (byte) 0), new Byte(hasMorePre
                    ? (byte) 1 : (byte) 0), new Byte(isPreLoad ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 54531, new Class[]{List.class, boolean.class, boolean.class,
                    boolean.class, boolean.class}, void.class);
            return;
        }
        if (!isActive()) {
            return;
        }
        if (mEnterFromOtherDetail) {
            VideoPlayController.sendLoadMoreData(mediaList);
        }
        if (isPreLoad) {
            processLoadPre(mediaList, canForward, hasMorePre);
        } else {
            processLoadMore(mediaList, canForward, hasMore);
        }
    }

    /**
     * Records mHasMorePre even for an empty result, then inserts the ids before mFirstValidIdPos
     * for type 5; the callback reports the new first valid position.
     */
    private void processLoadPre(List<Media> mediaList, boolean canForward, boolean hasMorePre) {
        if (PatchProxy.isSupport(new Object[]{mediaList, new Byte(canForward ? (byte) 1 : (byte) 0), new
                Byte(hasMorePre ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 54532, new Class[]{List
                .class, boolean.class, boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{mediaList, new Byte(canForward ? (byte) 1 : (byte) 0), new
                    Byte(hasMorePre ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 54532, new Class[]{List
                    .class, boolean.class, boolean.class}, void.class);
            return;
        }
        mHasMorePre = hasMorePre;
        if (mediaList == null || mediaList.size() == 0 ||
                mDetailParams.getDetailType() != 5L) {
            return;
        }
        List<Long> mediaIdList = new ArrayList<>();
        for (Media media : mediaList) {
            mediaIdList.add(media.getId());
        }
        mDetailPagerAdapter.insertPre(mediaIdList, mFirstValidIdPos, new TTDetailCallback() {
            @Override
            public void callback(Object object) {
                if (PatchProxy.isSupport(new Object[]{object}, this, changeQuickRedirect, false, 54592, new Class[]{Object.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{object}, this, changeQuickRedirect, false, 54592, new Class[]{Object.class}, void.class);
                    return;
                }
                if (Integer.class.isInstance(object)){
                    mFirstValidIdPos = (int) object;
                }
            }
        });
    }

    /**
     * Applies a forward result: stores hasMore, clears the loading flag, trims the trailing
     * placeholder when nothing more exists, and either shows retry or appends the new ids, binding
     * them to already created pages that wait on placeholders.
     */
    private void processLoadMore(List<Media> list, boolean loadMore, boolean hasMore) {
        if (PatchProxy.isSupport(new Object[]{list, new Byte(loadMore ? (byte) 1 : (byte) 0), new Byte(hasMore ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 54533, new Class[]{List.class, Boolean.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{list, new Byte(loadMore ? (byte) 1 : (byte) 0), new Byte(hasMore ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 54533, new Class[]{List.class, Boolean.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        mHasMore = hasMore;
        mIsLoadingMore = false;
        // Without more items the trailing placeholder goes away, unless the user is on that
        // placeholder and the result still brought items to put there.
        if (!hasMore && mDetailParams.getMediaId() != DetailHelper.INVALID_MEDIA_ID) {
            mDetailPagerAdapter.removeInvalidId();
        } else if (!hasMore && mDetailParams.getMediaId() == DetailHelper.INVALID_MEDIA_ID) {
            if (CollectionUtils.isEmpty(list)) {
                mDetailPagerAdapter.removeInvalidId();
            }
        }

        // An empty result shows retry if loading was visible, otherwise the adapter adds retry
        // data.
        if (CollectionUtils.isEmpty(list)) {
            if (!trySafeShowRetry()) {
                mDetailPagerAdapter.addRetryData(mHasMore);
            }
        } else {
            if (mErrorLayout != null) {
                mErrorLayout.hideAll();
            }
            List<Long> ids = new ArrayList<>();
            for (Media i : list) {
                ids.add(i.getId());
            }
            // The first new item's id, or its group id when the id is 0, is what a waiting
            // placeholder page receives.
            long mediaId = (list.get(0).getId() == 0 ? list.get(0).getGroupID() : list.get(0).getId());
            // Entered with no media yet: the current fragment takes the first item and the entry
            // is reported; for type 5 the next fragment also takes the second item when it is
            // still a placeholder. When the current fragment is missing the result is dropped.
            if (mDetailParams.getMediaId() == DetailHelper.INVALID_MEDIA_ID) {//没有mediaId时第一次进入到这里
                mCurrentFragment = (TikTokDetailFragment) mDetailPagerAdapter.getFragment(mViewPager.getCurrentItem());
                if (mCurrentFragment == null) {
                    return;
                }
                mCurrentFragment.setMediaId(mediaId);

                Media media = DetailManager.inst().getMedia(mDetailParams.getDetailType(), mediaId);
                media.setLogInfo(mDetailParams.getUrlInfo());
                if (media.getLogInfo() != null) {
                    VideoPlayController.onEnterEnd(mDetailParams, mediaId, 1, false, mEnterFromOtherDetail, mDetailParams.getCurIndex());
                }

                mDetailParams.setMediaId(mediaId);
                if (mDetailParams.getDetailType() == 5L) {

                    if (mDetailPagerAdapter.getFragment(mViewPager.getCurrentItem() + 1) != null) {

                        TikTokDetailFragment fragment = (TikTokDetailFragment) mDetailPagerAdapter.getFragment(mViewPager.getCurrentItem() + 1);
                        if (fragment.getMediaId() == DetailHelper.INVALID_MEDIA_ID && list.size() > 1) {
                            fragment.setMediaId(list.get(1).getId() == 0 ? list.get(1).getGroupID() : list.get(1).getId());
                        }
                    }
                }
            } else if (mDetailParams.getCurIndex() == 0 && mDetailPagerAdapter.getFragment(1) != null && mDetailParams.getUrlInfo() != null && (TextUtils.equals("profile", mDetailParams.getUrlInfo().getCategoryName()) || isLockScreenFrom())) {
                ((TikTokDetailFragment) mDetailPagerAdapter.getFragment(1)).setMediaId(mediaId);
            } else if (mDetailParams.getCurIndex() == 1 && mDetailPagerAdapter.getFragment(2) != null && mDetailParams.getDetailType() == 5L) {
                ((TikTokDetailFragment) mDetailPagerAdapter.getFragment(2)).setMediaId(mediaId);
            }

            // DetailHelper's position is 1-based, so this checks the current page in the list.
            // Example: position 4 checks index 3; if it was a placeholder, go-detail is sent after
            // the ids are added.
            List<Long> dataList = mDetailPagerAdapter.getData();
            boolean loadNoData = false;
            if (!CollectionUtils.isEmpty(dataList) && DetailHelper.getCurrentPos() >= 1 && dataList.get(DetailHelper.getCurrentPos() - 1) == DetailHelper.INVALID_MEDIA_ID) {
                loadNoData = true;
            }

            mDetailPagerAdapter.addData(ids, mHasMore);

            if (loadNoData) {
                DetailEventUtil.mocVideoGoDetailEvent(mDetailParams.getMedia(), mDetailParams, 274);
            }
        }
    }

    public boolean isEnterFromOtherDetail() {
        return mEnterFromOtherDetail;
    }

    /**
     * When loginState is true only mHasMorePre changes, taking the isLoadMore value. Otherwise the
     * loading flag clears, hasMore is stored, and retry shows on a placeholder page or the
     * trailing placeholder goes away when nothing more exists.
     */
    @Override
    public void onLoadMoreError(Exception e, boolean hasMore, boolean loginState, boolean isLoadMore) {
        if (PatchProxy.isSupport(new Object[]{e, new Byte(hasMore ? (byte) 1 : (byte) 0), new Byte(loginState ? (byte) 1 : (byte) 0), new Byte(isLoadMore ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 54534, new Class[]{Exception.class, Boolean.TYPE, Boolean.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{e, new Byte(hasMore ? (byte) 1 : (byte) 0), new Byte(loginState ? (byte) 1 : (byte) 0), new Byte(isLoadMore ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 54534, new Class[]{Exception.class, Boolean.TYPE, Boolean.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (!isActive()) {
            return;
        }

        DetailEventUtil.mocNormalEvent(mDetailParams.getMedia(), mDetailParams, "video_draw_fail");

        if (loginState) {
            mHasMorePre = isLoadMore;
        } else {
            mIsLoadingMore = false;
            mHasMore = hasMore;
            if (mDetailParams.getMediaId() == DetailHelper.INVALID_MEDIA_ID) {
                getErrorLayout().showRetry();
            } else if (!hasMore) {
                mDetailPagerAdapter.removeInvalidId();
            }
        }
    }

    /**
     * Shows a generic error toast for two seconds while the views are valid.
     */
    @Override
    public void onActionFailed(Exception e) {
        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, 54535, new Class[]{Exception.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, 54535, new Class[]{Exception.class}, Void.TYPE);
            return;
        }
        if (!isViewValid()) {
            return;
        }
        ToastUtils.showToastWithDuration(AbsApplication.getInst(), AbsApplication.getInst().getResources().getString(R.string.ss_error_unknown), 2000);
    }

    @Override
    public void onActionSuccess(DetailAction action) {
        if (PatchProxy.isSupport(new Object[]{action}, this, changeQuickRedirect, false, 54536, new Class[]{DetailAction.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{action}, this, changeQuickRedirect, false, 54536, new Class[]{DetailAction.class}, Void.TYPE);
            return;
        }
        if (!isViewValid()) {
            return;
        }
    }

    /**
     * Updates the exit image as pages change. Strategies 0 and 2 take every new image; strategy 1
     * keeps the first one, only refreshing its info when the same path reports again. mHeight
     * grows to the tallest height seen.
     */
    @Override
    public void onNewImageInfo(DesImgInfo info, String path) {
        if (PatchProxy.isSupport(new Object[]{info, path}, this, changeQuickRedirect, false, 54537, new Class[]{DesImgInfo.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{info, path}, this, changeQuickRedirect, false, 54537, new Class[]{DesImgInfo.class, String.class}, Void.TYPE);
            return;
        }
        if (null != mExitLayout) {
            if (mDecouplingStrategy == 0) {
                mExitLayout.setExitImageInfo(info, path);
            } else if (mDecouplingStrategy == 2) {
                mExitLayout.setExitImageInfo(info, path);
            } else if (mDecouplingStrategy == 1) { // 始终使用第一个退出图
                if (!mHasRecordedExitInfo) {
                    mFirstExitInfo = info;
                    mFirstExitImgPath = path;
                    mHasRecordedExitInfo = true;
                } else if (mFirstExitImgPath.equals(path)) {
                    mFirstExitInfo = info;
                }

                if (mFirstExitInfo != null) {
                    mExitLayout.setExitImageInfo(mFirstExitInfo, mFirstExitImgPath);
                }
            }
        }

        if (!(info == null || info.getHeight() <= mHeight)) {
            mHeight = info.getHeight();
        }
    }

    /**
     * Loading shows only when requested and no native play path is cached for the current page's
     * media; otherwise it hides.
     */
    private void showVideoLoading(boolean isNewDetail) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isNewDetail ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 54538, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isNewDetail ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 54538, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        long mediaId = mDetailPagerAdapter.getMediaId(mDetailParams.getCurIndex());
        String playPath = DetailManager.inst().getNativePlayPath(mediaId);
        if (isNewDetail && TextUtils.isEmpty(playPath)) {
            Logger.d("TikTokDetailActivity", "showloading");
            showVideoLoading();
        } else {
            hideLoading();
        }
    }

    // activity back press
    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54539, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54539, new Class[0], Void.TYPE);
            return;
        }
        syncData();
        mCurrentFragment = (TikTokDetailFragment) mDetailPagerAdapter.getFragment(mViewPager.getCurrentItem());
        VideoPlayController.beforeFinish(mDetailParams);

        DetailEventUtil.mocCloseEvent(mDetailParams.getMedia(), mDetailParams, "android_back_button");
        onCloseToFinish();
    }

    private void pageBackToFeed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54540, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54540, new Class[0], Void.TYPE);
            return;
        }
        if (isPushBackFeed()) {
            DetailEventUtil.mocPageBackToFeed(mDetailParams);
        }
    }

    // request data success callback
    public void onQueryDetailSuccess() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54541, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54541, new Class[0], Void.TYPE);
            return;
        }
        loadmoreForProfileIfNeed();
        loadMoreForFeedCardIfNeed();
        updateCommonView(mDetailParams.getMediaId());
        updateCommentWhenDetailSuccess();
    }

    private void safePost(Runnable runnable) {
        if (PatchProxy.isSupport(new Object[]{runnable}, this, changeQuickRedirect, false, 54542, new Class[]{Runnable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{runnable}, this, changeQuickRedirect, false, 54542, new Class[]{Runnable.class}, Void.TYPE);
        } else {
            safePostDelay(runnable, 0);
        }
    }

    /**
     * Drops null runnables, negative delays and posts made while finishing or destroyed, so no
     * work runs on a dead screen.
     */
    private void safePostDelay(Runnable runnable, long delayMillis) {
        if (PatchProxy.isSupport(new Object[]{runnable, new Long(delayMillis)}, this, changeQuickRedirect, false, 54543, new Class[]{Runnable.class, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{runnable, new Long(delayMillis)}, this, changeQuickRedirect, false, 54543, new Class[]{Runnable.class, Long.TYPE}, Void.TYPE);
            return;
        }
        if (runnable == null || delayMillis < 0 || isFinishing() || isDestroyed()) {
            return;
        }
        mHandler.postDelayed(runnable, delayMillis);
    }

    /**
     * Profile entries not coming from another detail start one backward load 1 s after the detail
     * query, only when a first load is needed.
     */
    private void loadmoreForProfileIfNeed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54544, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54544, new Class[0], Void.TYPE);
            return;
        }
        if (!mNeedLoadMore) {
            return;
        }
        if (mDetailParams.getUrlInfo() != null && "profile".equals(mDetailParams.getUrlInfo().getCategoryName()) && mEnterLoadForProfile && !mEnterFromOtherDetail) {
            mEnterLoadForProfile = false;
            safePostDelay(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54593, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54593, new Class[0], Void.TYPE);
                        return;
                    }
                    doLoadMore(false, mDetailParams.getDetailType());
                }
            }, 1000);
        }
    }

    /**
     * Starts first loads once each: type 5 when the entry extra asked, types 7 and 8 always, types
     * 6 and 9 and decoupled categories when a first load is needed; each clears its flag.
     */
    private void loadMoreForFeedCardIfNeed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54545, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54545, new Class[0], Void.TYPE);
            return;
        }
        if (mDetailParams.getDetailType() == 5L && mLoadMoreForFeedCard && mEnterAutoLoadForFeedCard) {
            doLoadMore(true, mDetailParams.getDetailType());
            mLoadMoreForFeedCard = false;
        } else if (mDetailParams.getDetailType() == 7L && mLoadMoreForUGCVideo) {
            doLoadMore(true, mDetailParams.getDetailType());
            mLoadMoreForUGCVideo = false;
        } else if (mDetailParams.getDetailType() == 8L && mLoadMoreForUGCVideo) {
            doLoadMore(true, mDetailParams.getDetailType());
            mLoadMoreForUGCVideo = false;
        }
        if ((mDetailParams.getDetailType() == 6 || mDetailParams.getDetailType() == 9) && mNeedLoadMore) {
            doLoadMore(true, mDetailParams.getDetailType());
            mNeedLoadMore = false;
        }
        if (mNeedLoadMore && mDetailParams.getUrlInfo() != null && !StringUtils.isEmpty(mDetailParams.getUrlInfo().getDecouplingCategoryName())) {
            doLoadMore(true, mDetailParams.getDetailType());
            mNeedLoadMore = false;
        }
    }

    // request data failed callback
    public void onQueryDetailFailed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54546, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54546, new Class[0], Void.TYPE);
            return;
        }
        loadMoreForFeedCardIfNeed();
    }

    /**
     * The slide guide animation finished, so the video it held back starts.
     */
    @Override
    public void onAnimationEnd() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54547, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54547, new Class[0], Void.TYPE);
            return;
        }
        doPlay();
    }

    /**
     * Counts down the download-guide repeat count after the first play, unless a share, download
     * or comment dialog is showing or the current video is a guide-flow one.
     */
    @Override
    public void onFirstPlayEnd() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54548, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54548, new Class[0], Void.TYPE);
            return;
        }
        // 有弹框显示时不处理
        if (null != mShareHelper && mShareHelper.isDialogShowing()) {
            return;
        }
        if (null != mDownloadDialog && mDownloadDialog.isShowing()) {
            return;
        }
        if (mCurrentFragment != null && mCurrentFragment.isPublishCommentDialogShowing()) {
            return;
        }
        Logger.e("TikTokDetailActivity", "onFirstPlayEnd isFloatLayerVisible " + isFloatLayerVisible());
        if (shouldShowDownloadGuide()) {
            mCurrentRepeatCount--;
        }
    }

    // Play end callback
    @Override
    public void onPlayEnd(int auto_repeat_total_count) {
        if (PatchProxy.isSupport(new Object[]{new Integer(auto_repeat_total_count)}, this, changeQuickRedirect, false, 54549, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(auto_repeat_total_count)}, this, changeQuickRedirect, false, 54549, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // 引导提示
        showSlideGuideAfterLoop(auto_repeat_total_count);
        if (ShortVideoSettings.inst().showShareChannelAfterPlay(auto_repeat_total_count)) {
            mHandler.removeCallbacks(mShowShareChannel);
            safePost(mShowShareChannel);
        }
    }

    /**
     * Binds the next item's cover into the right-swipe guide when a next item with a video model
     * exists.
     */
    private void initSlideRightGuideCoverView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54550, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54550, new Class[0], Void.TYPE);
            return;
        }
        if (mDetailPagerAdapter != null && mDetailPagerAdapter.getData() != null && mDetailPagerAdapter.getData().size() > mDetailParams.getCurIndex() + 1) {
            Media nextMedia = DetailManager.inst().getMedia(mDetailParams.getDetailType(), mDetailPagerAdapter.getData().get(mDetailParams.getCurIndex() + 1));
            if (nextMedia != null) {
                VideoModel videoModel = nextMedia.getVideoModel();
                if (videoModel != null) {
                    mSlideRightGuideLayout.bindCover(videoModel.getCoverModel());
                }
            }
        }
    }

    /**
     * Hides the layer, logs the avatar click and opens the author's profile unless finishing; the
     * name click below does the same with its own event.
     */
    @Override
    public void handleUserInfoAvatarClick() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54551, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54551, new Class[0], Void.TYPE);
            return;
        }
        tryHideFloatLayer();
        DetailEventUtil.mocClickAvatarEvent(mDetailParams.getMedia(), mDetailParams, "draw_bottom");
        if (!isFinishing()) {
            doAuthorClick();
        }
    }

    @Override
    public void mocUserInfoFollowClick() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54552, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54552, new Class[0], Void.TYPE);
            return;
        }
        if (mEventInteractor != null) {
            mEventInteractor.mocUserInfoFollowClick();
        }
    }

    @Override
    public void handleUserInfoNameClick() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54553, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54553, new Class[0], Void.TYPE);
            return;
        }
        tryHideFloatLayer();
        DetailEventUtil.mocClickNickNameEvent(mDetailParams.getMedia(), mDetailParams, "draw_bottom");
        if (!isFinishing()) {
            doAuthorClick();
        }
    }

    @Override
    public void handleCloseComment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54554, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54554, new Class[0], Void.TYPE);
            return;
        }
        DetailEventUtil.mocCommentHideEvent(mDetailParams.getMedia(), mDetailParams, mDetailParams.getCommentSourcePlace(), "button");
        tryHideFloatLayer();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, 54555, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, 54555, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
            return;
        }
        // After the login screen returns, a logged-in user gets the pending comment published;
        // otherwise the commenting flag is cleared.
        if (requestCode == 1) {
            if (SpipeData.instance().isLogin()) {
                BusProvider.post(new PublishCommentEvent());
            } else {
                CommentDraftConfig.setIsCommenting(false);
            }
        }
    }

    /**
     * 内部更新状状态
     */
    private void updateCommonViewInternal() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54556, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54556, new Class[0], Void.TYPE);
            return;
        }
        if (mDetailParams.getMedia() == null) return;
        TTCoverInfo coverInfo = mDetailParams.getMedia().getCover();
        this.resetDiggLayout(mDetailParams.getMedia().getVideoModel(), coverInfo);
    }

    /**
     * Inflates the like overlay from its ViewStub on first use and lays it out for the current
     * media.
     */
    private ShortVideoDiggLayout getShortVideoDiggLayout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54557, new Class[0], ShortVideoDiggLayout.class)) {
            return (ShortVideoDiggLayout) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54557, new Class[0], ShortVideoDiggLayout.class);
        }
        if (mDiggLayout == null) {
            mDiggLayout = (ShortVideoDiggLayout) ((ViewStub) findViewById(R.id.digg_layout_view_stub)).inflate();
            Media media = mDetailParams.getMedia();
            if (media != null) {
                resetDiggLayout(media.getVideoModel(), media.getCover());
            }
        }
        return mDiggLayout;
    }

    /**
     * Lays out the like overlay for the screen size once a cover or a video model exists; with
     * neither, nothing changes.
     */
    private void resetDiggLayout(VideoModel videoModel, TTCoverInfo coverModel) {
        if (PatchProxy.isSupport(new Object[]{videoModel, coverModel}, this, changeQuickRedirect, false, 54558, new Class[]{VideoModel.class, TTCoverInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{videoModel, coverModel}, this, changeQuickRedirect, false, 54558, new Class[]{VideoModel.class, TTCoverInfo.class}, Void.TYPE);
            return;
        }
        if (coverModel != null) {
            UGCVideoUtils.resetBackAndDigg(mDiggLayout, SCREEN_WIDTH, SCREEN_HEIGHT);
        } else if (videoModel != null) {
            UGCVideoUtils.resetBackAndDigg(mDiggLayout, SCREEN_WIDTH, SCREEN_HEIGHT);
        }
    }

    /**
     * 播放从用户信息页选中的视频，按翻页策略替换当前条目、替换整个列表或跳转新页面
     */
    public void playVideoFromUserInfoPage(MediaUtils.MediaSelectInfo selectedItemInfo) {
        if (PatchProxy.isSupport(new Object[]{selectedItemInfo}, this, changeQuickRedirect, false, 54559, new Class[]{MediaUtils.MediaSelectInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{selectedItemInfo}, this, changeQuickRedirect, false, 54559, new Class[]{MediaUtils.MediaSelectInfo.class}, Void.TYPE);
            return;
        }
        // Asks the user info layer to close with the "video_play" reason before playing the chosen
        // video.
        if (mCurrentFragment != null) {
            BusProvider.post(new FloatLayerDimissEvent(R.id.user_info_float_layout_root, "video_play"));
        }
        if (CollectionUtils.isEmpty(selectedItemInfo.mMediaList)) return;
        mScrollToPre = false;
        dismissGuideLayout(false);

        // Option 1 swaps only the current page's item: the old page is stopped and synced, the
        // swapped-out type and id are kept for the return trip, and the page is re-keyed to type 1
        // with the chosen media.
        if (mVideoLoadMoreOption == 1) {
            if (mEventInteractor != null) {
                mEventInteractor.sendStayPageEvent();
            }
            tryHideFloatLayer();
            onFloatLayerHide();
            stopPlay(mDetailPagerAdapter.getMediaId(mDetailParams.getCurIndex()), mDetailParams.getDetailType());
            syncData();
            FeedDataManager.inst().unRegisterListener(mDetailParams.getDetailType(), this);
            // Only the first swap is recorded, so repeated picks still lead back to the original
            // item.
            if (mReplacedDetailType < 0) {
                mReplacedDetailType = mDetailParams.getDetailType();
            }
            if (mReplacedMediaId < 0) {
                mReplacedMediaId = mDetailParams.getMediaId();
            }

            mDetailParams.setPrepared(false);
            mDetailParams.setDetailType(1L);
            resetWaitPrepare();
            mEnterLoadForProfile = false;

            FeedDataManager.inst().registerListener(mDetailParams.getDetailType(), this);
            long oldMediaId = mDetailParams.getMediaId();
            mDetailParams.setMedia(selectedItemInfo.mMediaList.get(0));
            mDetailParams.setMediaId(mDetailParams.getMedia().getId());
            // The chosen id takes the place of the old id in the pager list.
            mDetailPagerAdapter.replaceDataItem(mDetailParams.getMediaId(), oldMediaId);
            if (mCurrentFragment != null) {
                setScaleListener(mCurrentFragment);
                mCurrentFragment.setDetailType(mDetailParams.getDetailType());
            }

            if (mActionPresenter != null) {
                mActionPresenter.setKey(mDetailParams.getDetailType());
            }

            // Log info is rewritten as a profile visit so events for the chosen video report it as
            // such.
            if (mDetailParams.getUrlInfo() != null) {
                mDetailParams.getUrlInfo().setEnterFrom("click_pgc");
                mDetailParams.getUrlInfo().setCategoryName("profile");
                mDetailParams.getUrlInfo().setListEntrance("draw_profile");
                mDetailParams.getMedia().setLogInfo(mDetailParams.getUrlInfo());
                mDetailParams.getUrlInfo().setMediaID(mDetailParams.getMedia().getId());
                mDetailParams.getUrlInfo().setUserID(mDetailParams.getMedia().getUserId());
                mDetailParams.getUrlInfo().setGroupID(mDetailParams.getMedia().getGroupID());
                mDetailParams.getUrlInfo().setGroupSource(mDetailParams.getMedia().getGroupSource());
                mDetailParams.getUrlInfo().setCanLoadmore(true);
                mDetailParams.setShowComment(0);
                updateCommonViewInternal();
            }

            mDetailParams.setCommentPublishNum(0);
            // The chosen video counts as a fresh first play with fresh stay and video-over events.
            mFirstPlay = true;
            mDetailParams.setFirstSendStayPage(true);
            mDetailParams.setFirstSendVideoOver(true);
        } else if (mVideoLoadMoreOption == 2) {
            if (mEventInteractor != null) {
                mEventInteractor.sendStayPageEvent();
            }
            tryHideFloatLayer();
            onFloatLayerHide();
            stopPlay(mDetailPagerAdapter.getMediaId(mDetailParams.getCurIndex()), mDetailParams.getDetailType());
            syncData();
            FeedDataManager.inst().unRegisterListener(mDetailParams.getDetailType(), this);
            mDetailParams.setCurIndex(0);
            DetailHelper.setCurrentPosition(mDetailParams.getCurIndex() + 1);
            mSelectedPage = -1;
            mDetailParams.setPrepared(false);
            long prveDetail = mDetailParams.getDetailType();
            mDetailParams.setDetailType(1L);
            resetWaitPrepare();

            mEnterLoadForProfile = false;

            FeedDataManager.inst().registerListener(mDetailParams.getDetailType(), this);

            List<Long> ids = new ArrayList<>();
            for (Media media : selectedItemInfo.mMediaList) {
                ids.add(media.getId());
            }
            // Setting the adapter again makes the pager drop its pages and build them from the new
            // list.
            mDetailPagerAdapter.setData(ids, true);
            mViewPager.setAdapter(mDetailPagerAdapter);
            mViewPager.setCurrentItem(mDetailParams.getCurIndex());
            mCurrentFragment = (TikTokDetailFragment) mDetailPagerAdapter.getFragment(0);
            mDetailParams.setMedia(selectedItemInfo.mMediaList.get(0));
            mDetailParams.setMediaId(mDetailParams.getMedia().getId());
            if (mActionPresenter != null) {
                mActionPresenter.setKey(mDetailParams.getDetailType());
            }
            if (mCurrentFragment != null) {
                setScaleListener(mCurrentFragment);
                mCurrentFragment.setDetailType(mDetailParams.getDetailType());
            }
            showBottomLayout();
            if (mExitLayout != null) {
                mExitLayout.enableSwipeHorizontal();
            }
            if (mDetailParams.getUrlInfo() != null) {
                mDetailParams.getUrlInfo().setEnterFrom("click_pgc");
                mDetailParams.getUrlInfo().setCategoryName("profile");
                mDetailParams.getUrlInfo().setListEntrance("draw_profile");
                mDetailParams.getMedia().setLogInfo(mDetailParams.getUrlInfo());
                mDetailParams.getUrlInfo().setMediaID(mDetailParams.getMedia().getId());
                mDetailParams.getUrlInfo().setUserID(mDetailParams.getMedia().getUserId());
                mDetailParams.getUrlInfo().setGroupID(mDetailParams.getMedia().getGroupID());
                mDetailParams.getUrlInfo().setGroupSource(mDetailParams.getMedia().getGroupSource());
                mDetailParams.getUrlInfo().setCanLoadmore(true);

                mDetailParams.setShowComment(0);
                updateCommonViewInternal();
            }
            mLastPos = 1;
            DetailHelper.setLastPosition(1);
            mDetailParams.setCommentPublishNum(0);
            mFirstPlay = true;
            mDetailParams.setFirstSendStayPage(true);
            mDetailParams.setFirstSendVideoOver(true);
            if (mEnterFromOtherDetail) {
                VideoPlayController.onMultiPageEnterEnd(mDetailParams.getDetailType(), mDetailParams.getMediaId(), 0);
            }
            // The previous type's feed map is cleared when the type changed.
            if (prveDetail != mDetailParams.getDetailType()) {
                FeedDataManager.inst().clearMap(prveDetail);
            }
        } else if (mVideoLoadMoreOption == 3) {
            // Option 3 opens the chosen video's detail schema in a new screen with option 2, type
            // 1 and the profile entrance; the cover image info lets that screen zoom in from the
            // tapped cover. It returns before the common tail.
            Media media = selectedItemInfo.mMediaList.get(0);
            if (media != null && !StringUtils.isEmpty(media.getDetailSchema())) {
                mDetailParams.setMultiShortVideoPage(true);
                if (mActionPresenter != null) {
                    mActionPresenter.setKey(mDetailParams.getDetailType());
                }
                ImageView imageView = null;
                if (selectedItemInfo.mCoverViewRef != null) {
                    imageView = (ImageView) selectedItemInfo.mCoverViewRef.get();
                }
                if (imageView != null) {
                    ParamsManager.inst().setImageInfo(MediaUtils.getFloatLayerImageUrlJsonString(imageView, media,
                            selectedItemInfo.mMediaItemPosition, (int) UIUtils.dip2Px(getApplicationContext(), 1)));
                    ParamsManager.inst().setViewHeight(imageView.getHeight());
                }
                UrlBuilder builder = new UrlBuilder(media.getDetailSchema());
                builder.addParam("video_load_more_option", 2);
                builder.addParam("enter_detail_type", 1L);
                builder.addParam("video_list_entrance", "draw_profile");
                AppUtil.startAdsAppActivity(this, builder.build());
            }
            return;
        }
        // Common tail for every option other than 3: try playing, count the start, stop the
        // right-swipe guide, assume more items exist and ask for more from the chosen item's
        // position.
        tryPlay(null);
        SharedPreferencesUtil.setDownloadStartTime(mDetailParams.getDetailType(), SharedPreferencesUtil.getDownloadStartTime(mDetailParams.getDetailType()) + 1);

        //是否显示滑动到右边引导
        if (SharedPreferencesUtil.getCanShowSlideRightGuide()) {
            SharedPreferencesUtil.setCanShowSlide(false);
        }
        mHasMore = true;
        if (mDetailPagerAdapter != null) {
            tryLoadMore((int) (mDetailPagerAdapter.getMediaPos(mDetailParams.getMediaId())), mDetailParams.getDetailType());
        }
        DetailEventUtil.mocVideoGoDetailEvent(mDetailParams.getMedia(), mDetailParams);
    }

    /**
     * 根据视频id更新当前视频的通用视图和日志信息
     */
    public void updateCommonView(long mediaId) {
        if (PatchProxy.isSupport(new Object[]{mediaId}, this, changeQuickRedirect, false, 54560, new Class[]{long.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{mediaId}, this, changeQuickRedirect, false, 54560, new Class[]{long.class}, Void.TYPE);
            return;
        }

        if (mCurrentFragment != null) {
            mCurrentFragment.setVideoInfoLayoutVisible(View.VISIBLE);
        }
        UIUtils.setViewVisibility(mErrorLayout, View.GONE);

        // Reloads the media for the given id; without cached media only the visibility changes
        // above take effect.
        mDetailParams.setMedia(DetailManager.inst().getMedia(mDetailParams.getDetailType(), mediaId));
        if (mDetailParams.getMedia() == null) return;
        if (mDetailParams.getMedia().getLogInfo() == null && mDetailParams.getUrlInfo() != null) {
            mDetailParams.getMedia().setLogInfo(mDetailParams.getUrlInfo());
        }

        // Fills the media's log_pb from the url info's JSON when the media has none; a parse
        // failure is printed and skipped.
        if (mDetailParams.getMedia().getLog_pb() == null && mDetailParams.getUrlInfo() != null && !StringUtils.isEmpty(mDetailParams.getUrlInfo().getLogPb())) {
            String logPbJson = mDetailParams.getUrlInfo().getLogPb();
            UGCVideoEntity.LogPb logPb = null;
            try {
                logPb = GsonDependManager.inst().fromJson(logPbJson, UGCVideoEntity.LogPb.class);
                mDetailParams.getMedia().setLog_pb(logPb);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // Sends go-detail once, for entries where onCreate had no media yet.
        if (!mHasSendGoDetail) {
            DetailEventUtil.mocVideoGoDetailEvent(mDetailParams.getMedia(), mDetailParams);
            mHasSendGoDetail = true;
        }
        updateCommonViewInternal();

    }

    public void updateCommentWhenDetailSuccess() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54561, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54561, new Class[0], Void.TYPE);
            return;
        }
        // Reloads the current media from DetailManager after the detail query.
        mDetailParams.setMedia(DetailManager.inst().getMedia(mDetailParams.getDetailType(), mDetailParams.getMediaId()));


    }

    /**
     * Handles the error layout's close: sync, log the close button, report the exit and leave.
     */
    private void onClose() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54562, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54562, new Class[0], Void.TYPE);
            return;
        }
        syncData();
        DetailEventUtil.mocCloseEvent(mDetailParams.getMedia(), mDetailParams, "btn_close");
        VideoPlayController.beforeFinish(mDetailParams);
        onCloseToFinish();
    }


    /**
     * Shrinks back onto the exit image when one exists; otherwise finishes directly.
     */
    public void onCloseToFinish() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54563, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54563, new Class[0], Void.TYPE);
            return;
        }
        if (mExitLayout != null && mExitImgInfo != null) {
            mExitLayout.scaleOut();
        } else {
            finish();
        }
    }

    /**
     * Hides every guide: the right-swipe guide only when fully visible (alpha 1), the power guide
     * when showing and all slide guide views.
     */
    public void dismissGuideLayout(boolean isScrolling) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isScrolling ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 54564, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isScrolling ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 54564, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (mSlideRightGuideLayout != null && mSlideRightGuideLayout.getSwipeRightRootView().getAlpha() == 1) {
            mSlideRightGuideLayout.exitGuide(false, isScrolling);
        }
        if (mSlideRightPowerGuideLayout != null && mSlideRightPowerGuideLayout.isShow()) {
            mSlideRightPowerGuideLayout.cancelPowerGuide();
        }
        if (mSlideGuideLayout != null) {
            mSlideGuideLayout.hideAllGuideView();
        }
    }

    public void doAuthorClick() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54565, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54565, new Class[0], Void.TYPE);
            return;
        }
        // Opens the author's profile with the media's group id.
        long userId = mDetailParams.getMedia().getUserId();
        if (mDetailParams.getDetailType() == userId) {
            ExceptionMonitor.ensureNotReachHere("TikTokDetailActivity mDetailParams.getDetailType() == userId");
            finish();
        } else {
            DetailHelper.goProfile(this, userId, mDetailParams.getMedia().getGroupID(), "detail_short_video", "ies_video");
        }
    }

    private void ensureLoadAndFreeFlowView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54566, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54566, new Class[0], Void.TYPE);
            return;
        }
        // Inflates the loading and free-flow hint views on first use.
        if (mLoadingAndFreeFlowRoot == null) {
            ViewStub viewStub = (ViewStub) findViewById(R.id.loading_and_free_flow_view_stub);
            mLoadingAndFreeFlowRoot = viewStub.inflate();
            mLoadingView = mLoadingAndFreeFlowRoot.findViewById(R.id.loading);
            mFreeFlowHint = mLoadingAndFreeFlowRoot.findViewById(R.id.free_flow_hint);
        }
    }

    public void showVideoLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54567, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54567, new Class[0], Void.TYPE);
            return;
        }
        // Loading is only shown with free flow on, together with the free-flow hint; otherwise
        // nothing changes.
        if (mFreeFlow) {
            ensureLoadAndFreeFlowView();
            UIUtils.setViewVisibility(mLoadingView, View.VISIBLE);
            UIUtils.setViewVisibility(mFreeFlowHint, View.VISIBLE);
        }

    }

    public void hideLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54568, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54568, new Class[0], Void.TYPE);
            return;
        }
        // INVISIBLE keeps the views' space in the layout.
        UIUtils.setViewVisibility(mLoadingView, View.INVISIBLE);
        UIUtils.setViewVisibility(mFreeFlowHint, View.INVISIBLE);
    }


    /**
     * Turns a double tap into a like when the current page's holder exists; returns the
     * superclass's result so the tap is not claimed.
     */
    private final class GestureListener extends GestureDetector.SimpleOnGestureListener {

        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, 54609, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
                return (Boolean) PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, 54609, new Class[]{MotionEvent.class}, Boolean.TYPE);
            }

            return super.onSingleTapConfirmed(e);
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, 54610, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
                return (Boolean) PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, 54610, new Class[]{MotionEvent.class}, Boolean.TYPE);
            }
            boolean handle = super.onDoubleTap(e);
            if (getCurrentDetailViewHolder() != null) {
                onDoubleClick(e.getX(), e.getY());
            }
            return handle;
        }
    }

    /**
     * Always returns true; the like toggles only when a current fragment exists.
     */
    private boolean toggleDigg() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54569, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54569, new Class[0], Boolean.TYPE);
        }
        if (mCurrentFragment != null) {
            mCurrentFragment.toggleDigg();
        }
        return true;
    }

    public void updateCommentView(long count) {
        if (PatchProxy.isSupport(new Object[]{new Long(count)}, this, changeQuickRedirect, false, 54570, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(count)}, this, changeQuickRedirect, false, 54570, new Class[]{Long.TYPE}, Void.TYPE);
            return;
        }

        if (mCurrentFragment != null) {
            mCurrentFragment.updateCommentView(count);
        }

    }

    /**
     * Area where double taps must not like, from the current fragment; null when no fragment
     * exists.
     */
    private ScreenCoordinateModel getDoubleClickAnchorView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54571, new Class[0], ScreenCoordinateModel.class)) {
            return (ScreenCoordinateModel) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54571, new Class[0], ScreenCoordinateModel.class);
        }
        ScreenCoordinateModel model = null;
        tryGetFragment();
        if (mCurrentFragment != null) {
            model = mCurrentFragment.getNotDoubleClickCoordinate();
        }
        return model;
    }

    /**
     * Likes the video at the tap point unless the tap falls in a protected area. Example with UI
     * type 2 and anchors x 600, y 1200, bottomY 1700: a tap at (650, 1300) or (100, 1800) is
     * ignored, as is a tap above topY. The heart shows on every accepted double tap, but the digg
     * request only goes out when the user has not liked yet.
     */
    public void onDoubleClick(float x, float y) {
        if (PatchProxy.isSupport(new Object[]{new Float(x), new Float(y)}, this, changeQuickRedirect, false, 54572, new Class[]{Float.TYPE, Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Float(x), new Float(y)}, this, changeQuickRedirect, false, 54572, new Class[]{Float.TYPE, Float.TYPE}, Void.TYPE);
            return;
        }
        if (mDetailParams.getMedia() == null || mDetailParams.getMedia().isDeleted() || !canDigg()) {
            return;
        }
        ScreenCoordinateModel coordinateModel = getDoubleClickAnchorView();
        if (coordinateModel != null) {
            boolean doNotDigg = false;

            int detailControlUIType = AppData.inst().getAbSettings().getHuoshanDetailControlUIType();
            if (detailControlUIType == 4 || detailControlUIType == 2) {
                //安全边界包括从上到下，从左到右
                if (coordinateModel.getX() > 0 && coordinateModel.getY() > 0 && coordinateModel.getBottomY() > 0) {
                    if ((x >= coordinateModel.getX()) && (y >= coordinateModel.getY())) {
                        doNotDigg = true;
                    } else if (y >= coordinateModel.getBottomY()) {
                        doNotDigg = true;
                    }
                }
            } else {
                //只检查底部边界
                if (coordinateModel.getBottomY() > 0 && (y >= coordinateModel.getBottomY())) {
                    doNotDigg = true;
                }
            }
            if (doNotDigg) {
                return;
            }

            if (coordinateModel.getTopY() > 0 && (y <= coordinateModel.getTopY())) {
                return;
            }
        }
        DetailEventUtil.mocVideoLikeEvent(mDetailParams.getMedia(),
                mDetailParams, "double_like", true);
        getShortVideoDiggLayout().showLikeView(x, y);
        if (mDetailParams.getMedia().getUserDigg() == 0) {
            if (ShortVideoSettings.inst().showShareChannelAfterLike()) {
                mHandler.removeCallbacks(mShowShareChannel);
                safePostDelay(mShowShareChannel, 800);
            }
            mActionPresenter.diggAction(mDetailParams.getMedia().getId());
            toggleDigg();
        }
    }

    public void onShare(Media media) {
        if (PatchProxy.isSupport(new Object[]{media}, this, changeQuickRedirect, false, 54573, new Class[]{Media.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{media}, this, changeQuickRedirect, false, 54573, new Class[]{Media.class}, Void.TYPE);
            return;
        }
        // Nothing happens without media or a video model; deleted media shows a toast instead.
        if (media == null || media.getVideoModel() == null) {
            return;
        }
        if (media.isDeleted()) {
            ToastUtils.showToast(this, R.string.media_can_not_op);
            return;
        }
        DetailEventUtil.mocBottomShareClickEvent(mDetailParams.getMedia(), mDetailParams);
        DetailHelper.setDisplayMode(1);
        JSONObject eventExtra = DetailEventUtil.getCommonParams(mDetailParams.getMedia(), mDetailParams);
        mShareHelper.onClickBottomShare(this, mDetailParams.getMedia(), eventExtra);
    }

    /**
     * Forwards the exit wrapper's scale events to the given listener, usually the current
     * fragment.
     */
    public void setScaleListener(SwipeFlingScaleLayout.ScaleListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 54574, new Class[]{SwipeFlingScaleLayout.ScaleListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 54574, new Class[]{SwipeFlingScaleLayout.ScaleListener.class}, Void.TYPE);
            return;
        }
        if (mExitLayout != null) {
            mExitLayout.setScaleListener(listener);
        }
    }

    /**
     * Offline, a toast shows and nothing else happens; otherwise loading shows and a forward load
     * starts.
     */
    private void onRetryClick() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54575, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54575, new Class[0], Void.TYPE);
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.showToast(this, R.string.not_network_tip);
            return;
        }

        getErrorLayout().showLoading();

        doLoadMore(true, mDetailParams.getDetailType());
        DetailEventUtil.mocNormalEvent(mDetailParams.getMedia(), mDetailParams, "video_draw_retry");
    }

    /**
     * True when mediaId is the current page's media id.
     */
    public boolean isPrimaryPage(long mediaId) {
        if (PatchProxy.isSupport(new Object[]{new Long(mediaId)}, this, changeQuickRedirect, false, 54576, new Class[]{Long.TYPE}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{new Long(mediaId)}, this, changeQuickRedirect, false, 54576, new Class[]{Long.TYPE}, Boolean.TYPE);
        }
        return mDetailParams.getMediaId() == mediaId;
    }

    /**
     * Cancels a queued guide task, then schedules it after the strategy's delay in seconds when
     * guides may show. Example: 5 posts it for 5000 ms; values of 1000000 or more schedule
     * nothing.
     */
    private void startMillsTask() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54577, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54577, new Class[0], Void.TYPE);
            return;
        }
        showSlideGuideTask.removeFromHandler();
        int sec = SlideRightGuideStrategy.getTTHuoshanSwipeStrongPrompt().showAfterDelay();
        if (ensureSlideGuideShow() && sec < 1000000) {
            safePostDelay(showSlideGuideTask, sec * 1000);
            showSlideGuideTask.isTaskInQueue = true;
        }
    }

    /**
     * When the finished loop count equals the strategy's count, a queued timed task is cancelled
     * and the guide runs now.
     */
    private void showSlideGuideAfterLoop(int loop) {
        if (PatchProxy.isSupport(new Object[]{new Integer(loop)}, this, changeQuickRedirect, false, 54578, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(loop)}, this, changeQuickRedirect, false, 54578, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        if (ensureSlideGuideShow() && SlideRightGuideStrategy.getTTHuoshanSwipeStrongPrompt().showAfterLoopCount() == loop) {
            if (showSlideGuideTask.isTaskInQueue) {
                mHandler.removeCallbacks(showSlideGuideTask);
            }
            showSlideGuideTask.run();
        }
    }

    /**
     * Runnable that shows the chosen right-swipe guide style if guides may show, resetting the
     * style and the after-guide view counter; isTaskInQueue lets removeFromHandler skip removal
     * when nothing is queued.
     */
    class ShowSlideGuideTask implements Runnable {

        boolean isTaskInQueue = false;
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54611, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54611, new Class[0], Void.TYPE);
                return;
            }
            ensureSlideGuide();
            if (ensureSlideGuideShow()) {
                switch (curSlideRightGuideStyle) {
                    case 2:
                        curSlideRightGuideStyle = 0;
                        mSlideRightPowerGuideLayout.showPowerGuide();
                        DetailEventUtil.mocDetailDrawGuideShowEvent(mDetailParams, mDetailParams.getMedia());
                        SharedPreferencesUtil.setAfterGuideVVCount(0);
                        break;
                    case 1:
                        curSlideRightGuideStyle = 0;
                        initSlideRightGuideCoverView();
                        mSlideRightGuideLayout.showGuide(false);
                        DetailEventUtil.mocDetailDrawGuideShowEvent(mDetailParams, mDetailParams.getMedia());
                        SharedPreferencesUtil.setAfterGuideVVCount(0);
                }
            }
            isTaskInQueue = false;
        }

        public void cancel() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54612, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54612, new Class[0], Void.TYPE);
                return;
            }
            if (mSlideRightPowerGuideLayout != null) {
                mSlideRightPowerGuideLayout.cancelPowerGuide();
            }
            if (mSlideRightGuideLayout != null) {
                mSlideRightGuideLayout.exitGuide(true, false);
            }
        }

        public void removeFromHandler() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54613, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54613, new Class[0], Void.TYPE);
                return;
            }
            if (showSlideGuideTask.isTaskInQueue) {
                mHandler.removeCallbacks(showSlideGuideTask);
            }
        }
    }

    /**
     * Guides may show only when not dragging, no share, download or comment dialog and no float
     * layer is up, a style is chosen and the detail type supports loading more.
     */
    public boolean ensureSlideGuideShow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54579, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54579, new Class[0], Boolean.TYPE);
        }
        if (mIsScrolling) {
            return false;
        }

        if (mShareHelper != null && mShareHelper.isDialogShowing()) {
            return false;
        }

        if (mDownloadDialog != null && mDownloadDialog.isShowing()) {
            return false;
        }

        if (mCurrentFragment != null && mCurrentFragment.isPublishCommentDialogShowing()) {
            return false;
        }

        if (curSlideRightGuideStyle == 0) {
            return false;
        }

        if (isFloatLayerVisible()) {
            return false;
        }

        if (!supportLoadMore(mDetailParams.getDetailType())) {
            return false;
        }
        return true;
    }

    @Override
    public void onDataChanged(int position, int delta, int rightCount, Object object) {
    }

    @Override
    public void onLoopPlayEnd() {
    }
}
