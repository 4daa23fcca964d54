/*
 * Hosts one detail page (a plain article, a picture group or a video) between a title bar and a
 * tool bar, and routes bar clicks, gestures and key events either to the current detail fragment
 * or to the DetailPresenter. The static startActivity helpers pack ids into intent extras.
 * onCreate then binds and styles the views and either preloads an article fragment or asks the
 * presenter to load content. Later the presenter calls loadFragment, which attaches the matching
 * fragment or shows the retry view. The shared state is mDetailFragment: most delegating methods
 * forward only while it is non-null and visible, and otherwise fall back to the presenter, the
 * article or a neutral value such as 0 or false. handleArticleDeleted removes the fragment and
 * sets the field to null, which sends back and close actions down the doOnBackPressed path.
 */
package com.ss.android.article.base.feature.detail2.v2;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.bytedance.article.baseapp.app.slideback.SSMvpSlideBackActivity;
import com.bytedance.article.common.comment.bubble.IBottomPopupWindowView;
import com.bytedance.article.common.comment.bubble.IShowHotCommentBubbleView;
import com.bytedance.article.common.monitor.stack.ExceptionMonitor;
import com.bytedance.article.common.utils.ViewUtils;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.ss.android.account.SpipeData;
import com.ss.android.account.app.social.SpipeUserMgr;
import com.ss.android.account.model.BaseUser;
import com.ss.android.account.model.UserInfoModel;
import com.ss.android.action.comment.model.CommentItem;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.app.ArticleItemUtil;
import com.ss.android.article.base.feature.detail.model.ArticleDetail;
import com.ss.android.article.base.feature.detail.model.ArticleInfo;
import com.ss.android.article.base.feature.detail.model.CommentCell;
import com.ss.android.article.base.feature.detail.presenter.ActivityStackManager;
import com.ss.android.article.base.feature.detail2.ICompatDetailActivity;
import com.ss.android.article.base.feature.detail2.IDetailFragment;
import com.ss.android.article.base.feature.detail2.ILogEventContext;
import com.ss.android.article.base.feature.detail2.comment.NewCommentAdapter;
import com.ss.android.article.base.feature.detail2.jsbridge.DetailTTAndroidObject;
import com.ss.android.article.base.feature.detail2.picgroup.NewPicGroupDetailFragment;
import com.ss.android.article.base.feature.detail2.v2.interactor.MenuInteractor;
import com.ss.android.article.base.feature.detail2.video.NewVideoDetailFragment;
import com.ss.android.article.base.feature.detail2.view.DetailMvpView;
import com.ss.android.article.base.feature.detail2.view.NewVideoDetailActivity;
import com.ss.android.article.base.feature.detail2.widget.DeleteView;
import com.ss.android.article.base.feature.detail2.widget.DetailErrorView;
import com.ss.android.article.base.feature.detail2.widget.DetailStyle;
import com.ss.android.article.base.feature.detail2.widget.DetailTitleBar;
import com.ss.android.article.base.feature.detail2.widget.DetailToolBar;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.video.IVideoController;
import com.ss.android.article.base.feature.video.IVideoFullscreen;
import com.ss.android.article.base.ui.SwipeBackLayout;
import com.ss.android.newmedia.util.SharedPref.SharedPrefHelper;
import com.ss.android.article.common.ShareType;
import com.ss.android.article.common.module.IProfileGuideLayout;
import com.ss.android.calendar.applog.AppLogNewUtils;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.comment.DetailPageOnResumeEvent;
import com.ss.android.common.app.IComponent;
import com.ss.android.common.callback.CallbackCenter;
import com.ss.android.common.callback.SSCallback;
import com.ss.android.common.util.ImmersedStatusBarHelper;
import com.ss.android.common.util.ToastUtils;
import com.ss.android.detail.R;
import com.ss.android.messagebus.BusProvider;
import com.ss.android.model.SpipeItem;
import com.ss.android.newmedia.app.ActivityTransUtils;
import com.ss.android.newmedia.app.ISwipeBackContext;
import com.ss.android.night.NightModeManager;

import java.util.List;

import org.json.JSONObject;

/**
 * The many interfaces make this one instance the receiver for title-bar and tool-bar child clicks,
 * slide and vertical picture-drag callbacks, user-action results and the view calls the presenter
 * makes, so every UI event passes through the methods below.
 */
public class NewDetailActivity extends SSMvpSlideBackActivity<DetailPresenter> implements
        ViewTreeObserver.OnPreDrawListener, SSMvpSlideBackActivity.OnSlideDrawListener, IBottomPopupWindowView,
        SpipeUserMgr.ISpipeUserClient, ICompatDetailActivity, ILogEventContext, DetailUserActionMvpView, DetailMvpView,
        DetailTitleBar.IDetailTitleBarChildViewClickCallback, DetailToolBar.IDetailToolBarChildViewClickCallback,
        SwipeBackLayout.OnPictureDragVerticalListener, ISwipeBackContext {

    /**
     * Tag for the Logger lines, including the timing lines for onCreate and onResume.
     */
    public static final String TAG = NewDetailActivity.class.getSimpleName();

    /**
     * Stays null until getErrorView inflates mDetailErrorViewStub, so dismissErrorView and onStop
     * check it before use.
     */
    private DetailErrorView mDetailErrorView;
    private ViewStub mDetailErrorViewStub;
    private DetailTitleBar mTitleBar;
    private DetailToolBar mToolBar;
    /**
     * Created in afterInitViews; setTitleBarVisibility, setToolBarVisibility and toggleBars all go
     * through it, so they must not be called before that point.
     */
    private ToolBarHelper mToolBarHelper;
    private ViewGroup mRootView;
    /**
     * The fragment currently shown. loadFragment sets it and handleArticleDeleted clears it.
     * preloadFragment does not set it; loadFragment adopts the preloaded instance later. A null
     * value makes back and close buttons go straight to doOnBackPressed.
     */
    private IDetailFragment mDetailFragment;
    /**
     * Built lazily on the first address-edit click and then reused for later clicks.
     */
    private AddressEditorHelper mAddressEditorHelper;

    private JSONObject mLogPb;

    /**
     * Read and then reset to false by both follow-status methods, so a value set here affects only
     * the next follow-status update.
     */
    private boolean isFromTitle;
    private String mSource;
    private SwipeBackLayout mSwipeBackLayout;
    private AppData mAppData = AppData.inst();
    private String mPosition;
    private DeleteView mDeleteView;
    /**
     * Reply target for the tool-bar hint; while it and its comment are non-null, setCommentCount
     * and setReplyComment show the reply-to hint with that user's name.
     */
    private CommentCell replyComment;
    /**
     * Set in onCreate for non-flat picture groups when swipe back is enabled; finish reads it to
     * choose the bottom exit animation.
     */
    private boolean mIsFromBottom;  // 大图贴子界面从底部进入

    private long mUserId;
    private long mGroupId;
    private long mMediaId;
    /**
     * Set by updatePgcLayout; showPgcLayout and hidePcgLayout do nothing unless it is true.
     */
    private boolean mIsAnimPgcTitle;

    /**
     * True only between onResume and onPause, so onKeyDown logs volume keys only while the page is
     * in the foreground.
     */
    private boolean isRecordingVolume = false;
    /**
     * Makes addAnimDelayMonitor register its pre-draw listener once, although both onCreate and
     * loadFragment call it.
     */
    private boolean mNeedAddAnimDelay = true;

    /**
     * Only when this is true (and isFromTitle is false) does a follow result reach showRedPacket;
     * both follow-status methods reset it afterwards.
     */
    private boolean isFromWeb=false;
    // Timestamp of the first window focus change
    private long mFirstOnWindowFocusChangeTime = 0;

    /**
     * Scale for fading the bars in moveBars: they fade out completely once the drag reaches one
     * tenth of the root height. For example, with a root height of 2000, a translation of 100
     * gives 1 - 100*10/2000 = 0.5, and a translation of 200 or more gives 0.
     */
    private final float ALPHA_LIMIT = 10.0f;

    /**
     * Redraws the comment list, but only when the current fragment exposes a comment adapter; it
     * returns null because the callback has no result.
     */
    private SSCallback mRefreshCommentListCallback = new SSCallback() {
        @Override
        public Object onCallback(Object... params) {
            if (mDetailFragment instanceof NewCommentAdapter.ICommentContext) {
                NewCommentAdapter adapter = ((NewCommentAdapter.ICommentContext) mDetailFragment).getCommentAdapter();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
            return null;
        }
    };

    /**
     * Registered under the profile-update action in onCreate and removed in onDestroy. When a user
     * is logged in, it copies the current avatar and user name onto each listed comment written by
     * that user, then redraws the list. Nothing happens when no one is logged in or when there is
     * no adapter.
     */
    private SSCallback mRefreshCommentUserInfoCallback = new SSCallback() {
        @Override
        public Object onCallback(Object... params) {
            if (mDetailFragment instanceof NewCommentAdapter.ICommentContext) {
                NewCommentAdapter adapter = ((NewCommentAdapter.ICommentContext) mDetailFragment).getCommentAdapter();
                if (adapter != null && SpipeData.instance().isLogin()) {
                    // Null cells and cells without a comment are skipped; the list is read again
                    // through getList on each pass.
                    for (int i = 0; i < adapter.getList().size(); i++) {
                        CommentCell commentCell = adapter.getList().get(i);
                        if (commentCell != null && commentCell.comment != null && commentCell.comment.mUserId == SpipeData.instance().getUserId()) {
                            commentCell.comment.mAvatar = SpipeData.instance().getAvatarUrl();
                            commentCell.comment.mUserName = SpipeData.instance().getUserName();
                        }
                    }
                    adapter.notifyDataSetChanged();
                }

            }
            return null;
        }
    };


    /**
     * Close label recorded by onSwipeBackLog. onBackPressed uses it once when no fragment is
     * attached and then clears it, so later presses fall back to "page_close_key".
     */
    private String closeEventLabel = null;



    /**
     * Opens an item with no ad id and no category.
     */
    public static void startActivity(Context context, Article item) {
        startActivity(context, item, 0, null);
    }

    /**
     * A null item is ignored. Video articles go to NewVideoDetailActivity with the same extras.
     * ad_id is added only when positive, and category only when non-empty. FLAG_ACTIVITY_NEW_TASK
     * is added when the context is not an Activity, because Android needs it to start an activity
     * from such a context.
     */
    public static void startActivity(Context context, Article item, long adId, String category) {
        if (item == null) {
            return;
        }
        Intent intent = new Intent(context, NewDetailActivity.class);
        if (ArticleItemUtil.isVideoArticle(item)) {
            intent.setClass(context, NewVideoDetailActivity.class);
        }
        intent.putExtra("view_single_id", true);
        intent.putExtra("group_id", item.mGroupId);
        intent.putExtra("item_id", item.mItemId);
        intent.putExtra("aggr_type", item.mAggrType);
        intent.putExtra("group_flags", item.mGroupFlags);
        if (adId > 0) {
            intent.putExtra("ad_id", adId);
        }
        if (!StringUtils.isEmpty(category)) {
            intent.putExtra("category", category);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Id-based variant. It always targets this class, even for video, and also carries the detail
     * source and whether to jump to the comments.
     */
    public static void startActivity(Context context, long groupId, long itemId, int aggrType, String source, boolean

            jumpComment) {
        Intent intent = new Intent(context, NewDetailActivity.class);
        intent.putExtra("view_single_id", true);
        intent.putExtra("group_id", groupId);
        intent.putExtra("item_id", itemId);
        intent.putExtra("aggr_type", aggrType);
        intent.putExtra("detail_source", source);
        intent.putExtra("is_jump_comment", jumpComment);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * The article, detail params and menu interactor all live in the presenter; these getters only
     * delegate to it.
     */
    public Article getArticle() {
        return getPresenter().getArticle();
    }

    public DetailParams getDetailParams() {
        return getPresenter().getDetailParams();
    }

    public MenuInteractor getMenuInteractor() {
        return getPresenter().getMenuInteractor();
    }

    /**
     * Negative repin types are ignored, and so is the call when there is no tool bar.
     */
    public void refreshShareBtn(int repinType) {
        if (repinType < 0) {
            return;
        }
        if (mToolBar != null) {
            mToolBar.refreshShareBtn(repinType);
        }
    }


    /**
     * Reads the last used share way from preferences (default 2). A visible fragment that is not
     * the article fragment handles sharing itself. Otherwise the presenter shares the article with
     * the top-bar position label.
     */
    @Override
    public void onShareBtnClicked() {
        int lastShareWay = SharedPrefHelper.getInstance().getInt("recent_share_way", 2);

        if (mDetailFragment != null && mDetailFragment.isVisible() && !(mDetailFragment instanceof
                NewArticleDetailFragment)) {
            mDetailFragment.handleShareBtnClicked(lastShareWay);
        } else {
            getPresenter().setSharePosition("detail_top_bar_out");
            getPresenter().handleItemShare(lastShareWay, getArticle());
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Called after super so the presenter sees the window already attached.
        getPresenter().onAttachToWindow();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // Start time for the duration logged at the end of onCreate.
        final long timeStart = System.currentTimeMillis();
        // Stays true unless the article fragment is preloaded and the presenter has pre-set the
        // web content; in that case the page slides in instead of converting from translucent.
        boolean needConvertFromTranslucent = true;
        requestDisableOptimizeViewHierarchy();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }
        if (AppData.inst().getAppSettings().isCalendarActivityFullScreen()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // Window feature requests must happen before content is added, which is why this and the
        // window flags come before super.onCreate.
        supportRequestWindowFeature(Window.FEATURE_ACTION_MODE_OVERLAY);
        super.onCreate(savedInstanceState);
        // afterInitViews uses the views bound by afterBindViews and the swipe layout bound in
        // bindViews, so it must run after both.
        afterBindViews();
        afterInitViews();
        // If the activity is already finishing, content loading and the entry animation are
        // skipped, but the status bar, registrations and stack entry below still run.
        if (!this.isFinishing()) {
            // Non-flat picture groups and videos skip the preload and load through the presenter.
            // Other articles preload the article fragment unless a setting disables the preload,
            // in which case they also use loadContent.
            boolean shouldSetPreviousView = (isPictureGroupArticle() && !isFlatPicGroup()) || isVideoArticle();
            if (!shouldSetPreviousView && !AppData.inst().getAppSettings().disableDetailFragmentPreload()) {
                addAnimDelayMonitor();
                preloadFragment();
                if (!getPresenter().isPreSetWebViewContent()) {
                    needConvertFromTranslucent = true;
                } else {
                    needConvertFromTranslucent = false;
                }
                if (!needConvertFromTranslucent) {
                    this.slideInFromRightBySlideFrameLayout(null);
                }
            } else {
                getPresenter().loadContent();
            }
            getPresenter().isShowPushTag(this);
            // For non-flat picture groups with swipe back enabled, the page enters from the
            // bottom. It uses either the new transition (type 5, with this activity listening for
            // vertical picture drags) or a fade-in, and records mIsFromBottom for the matching
            // exit in finish.
            if (AppData.inst().getAbSettings().isSwipeBackEnabled() && isPictureGroupArticle() && !isFlatPicGroup()) {
                // 大图贴子界面特殊处理，针对于从底部进入的场景
                mIsFromBottom = true;
                mIsOverrideAnimation = true;
                if (mAppData.getAppSettings().useNewTransitionAnimation()) {
                    mSwipeBackLayout.setDragVerticalListener(this);
                    ActivityTransUtils.startActivityAnim(this, 5);
                } else {
                    overridePendingTransition(R.anim.picture_fade_in, 0);
                }
            }
        }
        // Runs whether or not the page is finishing, so the status bar always matches the article
        // type.
        setStatusBarColorByType();
        if (needConvertFromTranslucent) {
            convertFromTranslucentIfNeed();
        }
        // Each registration made here is undone in onDestroy, except the activity stack entry,
        // which is not removed in this file.
        SpipeUserMgr.getInstance(this).addWeakClient(this);
        ActivityStackManager.addActivity(ActivityStackManager.Type.DETAIL_ACTIVITY, this);
        CallbackCenter.addCallback(IProfileGuideLayout.PROFILE_UPDATE_ACTION, mRefreshCommentUserInfoCallback);
        if (AppData.inst().getAbSettings().isDetailPushTipsEnable()) {
            // A page that is the task root and has a non-zero mStayTt gets the splash drawable as
            // the view shown behind it while sliding, because no earlier activity exists to show.
            if (isTaskRoot() && getDetailParams().mStayTt != 0) {
                setCustomPreviousDrawable(getResources().getDrawable(R.drawable.splash_bg));
            }
        }
        final long timeEnd = System.currentTimeMillis();
        Logger.i(TAG, "NewDetailActivity onCreate() cost " + (timeEnd - timeStart) + " ms");
    }

    /**
     * Does nothing unless the new transition animation setting is on.
     */
    private void convertFromTranslucentIfNeed() {
        if (mAppData != null && mAppData.getAppSettings().useNewTransitionAnimation()) {
            TranslucentHelper.convertActivityFromTranslucent(this);
        }
    }

    /**
     * Builds the article fragment before content is ready. The presenter first appends its
     * parameters to the intent, and the intent extras become the fragment arguments. The fragment
     * is not stored in mDetailFragment; loadFragment finds it later by container id. If the
     * container is missing, an error event is logged and the activity finishes.
     * commitAllowingStateLoss lets the commit go through even after state has been saved.
     */
    private void preloadFragment() {
        Fragment fragment = NewArticleDetailFragment.newInstance();
        Intent intent = getIntent();
        if (intent != null) {
            getPresenter().appendIntentParams(intent);
            fragment.setArguments(intent.getExtras());
        }
        if (findViewById(R.id.detail_activity_frame) == null) {
            Bundle bundle = new Bundle();
            bundle.putString("place", "preloadFragment");
            bundle.putString("error ", "findViewById(R.id.detail_activity_frame) is null");
            AppLogNewUtils.onEventV3Bundle("detail_add_fragment_error", bundle);
            finish();
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.detail_activity_frame, fragment);
        ft.commitAllowingStateLoss();
    }

    /**
     * One-shot: the flag stops a second pre-draw listener from being added by the later
     * loadFragment call.
     */
    private void addAnimDelayMonitor() {
        if (mNeedAddAnimDelay) {
            mTitleBar.getViewTreeObserver().addOnPreDrawListener(this);
            mNeedAddAnimDelay = false;
        }
    }

    /**
     * Removes itself on the first pre-draw and returns true so that frame still draws; it is a
     * single-use hook on the title bar.
     */
    @Override
    public boolean onPreDraw() {
        mTitleBar.getViewTreeObserver().removeOnPreDrawListener(this);
        return true;
    }

    @Override
    public int getContentViewLayoutId() {
        return R.layout.new_detail_activity_v2;
    }

    @Override
    public void breakInit() {
        super.breakInit();
    }

    /**
     * A ViewStub can inflate only once, and after inflation findViewById no longer finds the stub,
     * so the inflated DeleteView is cached and reused on later calls.
     */
    private void showDeleteView() {
        if (null == mDeleteView) {
            ViewStub deleteViewStub = (ViewStub) findViewById(R.id.detail_delete_view_stub);
            if (null != deleteViewStub) {
                mDeleteView = (DeleteView) deleteViewStub.inflate();
            }
        }
        UIUtils.setViewVisibility(mDeleteView, View.VISIBLE);
    }

    private void hideDeleteView() {
        UIUtils.setViewVisibility(mDeleteView, View.GONE);
    }

    @Override
    public void initViews() {
    }

    /**
     * Only the swipe layout is bound here; the other views are bound in afterBindViews, which
     * onCreate calls after super.onCreate.
     */
    @Override
    public void bindViews() {
        mSwipeBackLayout = (SwipeBackLayout) findViewById(R.id.swipe_back_layout);
    }

    private void afterBindViews() {
        mRootView = (ViewGroup) findViewById(R.id.root);
        mTitleBar = (DetailTitleBar) findViewById(R.id.title_bar);
        mToolBar = (DetailToolBar) findViewById(R.id.tool_bar);
        mDetailErrorViewStub = (ViewStub) findViewById(R.id.detail_error_view_stub);
    }

    @Override
    public void initData() {
        // Sends both the enter event and the go-detail event through sendGoDetailEvent.
        sendGoDetailEvent();
    }

    public void sendGoDetailEvent() {
        getPresenter().sendEnterEvent();
        getPresenter().sendGoDetailEvent();
    }

    /**
     * Fills the array with the tool bar's screen position; if there is no tool bar, the caller's
     * array is left unchanged.
     */
    @Override
    public void getBottomViewOnScreenLocation(int[] location) {
        if (mToolBar != null) {
            mToolBar.getLocationOnScreen(location);
        }
    }

    /**
     * Forwards the slide offset only to fragments that show the hot-comment bubble.
     */
    @Override
    public void onPanelSlide(View panel, float slideOffset) {
        super.onPanelSlide(panel, slideOffset);
        if (mDetailFragment != null && mDetailFragment instanceof IShowHotCommentBubbleView) {
            ((IShowHotCommentBubbleView) mDetailFragment).onPanelSlideOffset(panel, slideOffset);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The timestamp becomes positive on the first call, so the presenter's first-focus hook
        // runs once. Each focus change, the first included, is still forwarded to a bubble
        // fragment below.
        if (mFirstOnWindowFocusChangeTime <= 0) {
            mFirstOnWindowFocusChangeTime = System.currentTimeMillis();
            Logger.i(TAG, "onFirstWindowFocusChanged");
            getPresenter().onFirstWindowFocusChanged();
        }
        if (mDetailFragment != null && mDetailFragment instanceof IShowHotCommentBubbleView) {
            ((IShowHotCommentBubbleView) mDetailFragment).onFocusChange(hasFocus);
        }
    }

    public long getFirstOnWindowFocusChangeTime() {
        return mFirstOnWindowFocusChangeTime;
    }

    @Override
    public int getBottomViewHeight() {
        // Hidden or gone bars report 0, so callers do not reserve space for them; the width method
        // below follows the same rule.
        return mToolBar != null && mToolBar.getVisibility() == View.VISIBLE ? mToolBar.getHeight() : 0;
    }

    @Override
    public int getBottomViewWidth() {
        return mToolBar != null && mToolBar.getVisibility() == View.VISIBLE ? mToolBar.getWidth() : 0;
    }

    public void setShareBtnStyle() {
        mTitleBar.setShareBtnStyle();
    }

    /**
     * Sets per-type styling once the views exist. Non-flat picture groups get a black background,
     * title style 1 or 2 and the matching tool-bar style (native or wap), and swipe back follows
     * the A/B setting. Videos hide the tool bar. All other types disable swipe back. Without an
     * article, the more button and the tool bar are hidden. The share-change callback is added
     * only when bottom share is enabled.
     */
    private void afterInitViews() {
        mRootView.setBackgroundColor(getResources().getColor(R.color.detail_activity_bg_color));
        mTitleBar.setOnChildViewClickCallback(this);
        mToolBar.setOnChildViewClickCallback(this);
        mToolBarHelper = new ToolBarHelper(getPresenter(), mTitleBar, mToolBar);

        if (isPictureGroupArticle() && !isFlatPicGroup()) {
            mRootView.setBackgroundColor(getResources().getColor(R.color.black));
            if (isNativePictureArticle()) {
                mTitleBar.setTitleBarStyle(1);
                mToolBar.setToolBarStyle(DetailStyle.NATIVE_PICGROUP_STYLE);
            } else {
                mTitleBar.setTitleBarStyle(2);
                mToolBar.setToolBarStyle(DetailStyle.WAP_PICGROUP_STYLE);
            }
            mSwipeBackLayout.setEnabled(AppData.inst().getAbSettings().isSwipeBackEnabled());
        } else if (isVideoArticle()) {
            setToolBarVisibility(false);
            mSwipeBackLayout.setEnabled(false);
        } else {
            mSwipeBackLayout.setEnabled(false);
        }


        if (getArticle() != null) {
            setFavorIconSelected(getArticle().mUserRepin);
        } else {
            setMoreBtnVisibility(false);
            setToolBarVisibility(false);
        }
        setShareBtnStyle();
        if (AppData.inst().getAbSettings().isBottomShare()) {
            getPresenter().setShareChangedCallback(new MenuInteractor.ShareChangedCallback() {
                @Override
                public void callback(int repinType) {
                    refreshShareBtn(repinType);
                }
            });
        }
    }

    /**
     * On slide-finish, video and article fragments run their own swipe-back handling. Otherwise,
     * when no fragment is visible, "back_gesture" is stored as the close label for the next
     * onBackPressed. Each branch returns false.
     */
    @Override
    public void initActions() {
        setOnSlideFinishListener(new OnSlideFinishListener() {
            @Override
            public boolean onFinish() {
                if (mDetailFragment instanceof NewVideoDetailFragment) {
                    ((NewVideoDetailFragment) mDetailFragment).onSwipeBack();
                    return false;
                }
                if (mDetailFragment instanceof NewArticleDetailFragment) {
                    ((NewArticleDetailFragment) mDetailFragment).onSwipeBack();
                    return false;
                }
                if (mDetailFragment == null || !mDetailFragment.isVisible()) {
                    onSwipeBackLog("back_gesture");
                }
                return false;
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registrations made in onCreate.
        SpipeUserMgr.getInstance(this).removeWeakClient(this);
        CallbackCenter.removeCallback(IProfileGuideLayout.PROFILE_UPDATE_ACTION, mRefreshCommentUserInfoCallback);
    }

    @Override
    public DetailPresenter createPresenter(Context context) {
        return new DetailPresenter(context);
    }

    /**
     * The sign of the translation is ignored. The guards keep a zero root height out of the
     * division; when the root is missing or not yet laid out, alpha stays 0 and the bars become
     * fully transparent. The background alpha is applied as given, whatever the bar alpha.
     */
    public void moveBars(int translationY, int bgAlpha) {
        translationY = Math.abs(translationY);
        float alpha = 0;
        if (ExceptionMonitor.ensureNotNull(mRootView) && ExceptionMonitor.ensureTrue(mRootView.getHeight() !=  0)) {
            float ratio = 1 - translationY * ALPHA_LIMIT / mRootView.getHeight();
            alpha = Math.max(ratio, 0);
        }
        mTitleBar.setAlpha(alpha);
        mToolBar.setAlpha(alpha);
        ViewUtils.setBackgroundAlpha(mRootView, bgAlpha);
    }

    /**
     * Over 200 ms, the title bar moves up and the tool bar moves down by translationY, while a
     * ValueAnimator steps the root background alpha from the start value to the end value.
     */
    public void moveBars(int translationY, int startBgAlpha, int endBgAlpha) {
        int duration = 200;
        mTitleBar.animate().setDuration(duration).translationY(-translationY).alpha(endBgAlpha);
        mToolBar.animate().setDuration(duration).translationY(translationY).alpha(endBgAlpha);
        ValueAnimator alphaValueAnimator = ValueAnimator.ofInt(startBgAlpha, endBgAlpha);
        alphaValueAnimator.setDuration(duration)
                .addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        ViewUtils.setBackgroundAlpha(mRootView, (Integer) animation.getAnimatedValue());
                    }
                });
        alphaValueAnimator.start();
    }

    /**
     * Offsets the previous activity's snapshot view, using this window's decor background, and
     * then draws the preview at the drag offset. Nothing happens without a slide frame or when
     * there is no previous view.
     */
    public void drawPreviewSnapShot(float dragOffset, boolean forceDrawPreview) {
        if (getSlideFrameLayout() != null) {
            // draw previous view
            Pair<View, Activity> previousActivityPair = getPreviousActivityInfo();
            if (previousActivityPair != null && previousActivityPair.first != null) {
                getSlideFrameLayout().offsetPreviousSnapshot(previousActivityPair.first, 0.0f,
                        getWindow().getDecorView().getBackground());
            }
            getSlideFrameLayout().forceDrawPreviewView(dragOffset, forceDrawPreview);
        }
    }

    /**
     * Keeps only the first child of the slide frame and removes the rest; with fewer than two
     * children, nothing is removed.
     */
    public void setForceDrawLastFrame() {
        if (getSlideFrameLayout() != null) {
            if (getSlideFrameLayout().getChildCount() >= 2) {
                getSlideFrameLayout().removeViews(1, getSlideFrameLayout().getChildCount() - 1);
            }
        }
    }

    public void setForceDrawPreview(boolean forceDrawPreview) {
        if (getSlideFrameLayout() != null) {
            getSlideFrameLayout().setForceDrawPreview(forceDrawPreview);
        }
    }

    /**
     * The first call inflates the stub, which must still be present, and wires retry to the
     * presenter's retryContent; later calls return the same view.
     */
    public DetailErrorView getErrorView() {
        if (mDetailErrorView == null) {
            mDetailErrorView = (DetailErrorView) mDetailErrorViewStub.inflate();
            mDetailErrorView.setOnRetryClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getPresenter().retryContent();
                }
            });
        }
        return mDetailErrorView;
    }

    public void dismissErrorView() {
        if (mDetailErrorView != null) {
            mDetailErrorView.dismissView();
        }
    }

    /**
     * Maps the font preference to a size label: 1 gives "s", 2 gives "l", 3 gives "xl", and any
     * other value, 0 included, gives "m". A visible fragment gets both the label and the raw
     * value.
     */
    @Override
    public void onFontSizePrefChanged(int fontSize) {
        String textSize = "m";
        if (fontSize == 1) {
            textSize = "s";
        } else if (fontSize == 2) {
            textSize = "l";
        } else if (fontSize == 3) {
            textSize = "xl";
        }
        if (mDetailFragment != null && mDetailFragment.isVisible()) {
            mDetailFragment.setTextSize(textSize, fontSize);
        }
    }

    /**
     * Switches the page to the deleted state. It shows the delete view, uses title style 3 and
     * hides the tool bar. It removes the fragment and clears mDetailFragment, so back and close go
     * through doOnBackPressed. The presenter is told last.
     */
    @Override
    public void handleArticleDeleted(Article article) {
        showDeleteView();
        mTitleBar.setTitleBarStyle(3);
        mTitleBar.refreshTheme();
        setTitleBarVisibility(true);
        setToolBarVisibility(false);

        if (isPictureGroupArticle() && !isFlatPicGroup()) {
            // resize overlay image view frame
            final FrameLayout swipeOverLayFrame = (FrameLayout) findViewById(R.id.swipe_overlay_activity);
            // The rules are added to the frame's existing layout params object, placing the
            // overlay between the title bar and the tool bar.
            final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) swipeOverLayFrame.getLayoutParams();
            params.addRule(RelativeLayout.ABOVE, R.id.tool_bar);
            params.addRule(RelativeLayout.BELOW, R.id.title_bar);
        }
        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = fm.findFragmentById(R.id.detail_activity_frame);
        if (fragment != null) {
            FragmentTransaction ft = fm.beginTransaction();
            ft.remove(fragment);
            ft.commitAllowingStateLoss();
        }
        this.mDetailFragment = null;
        getPresenter().notifyArticleDeleted(article);
    }

    public ArticleDetail getArticleDetail() {
        return getPresenter().getArticleDetail();
    }

    public boolean isLocalCache() {
        return getPresenter().isLocalCache();
    }

    @Override
    public void onBackPressed() {
        // An attached fragment gets first say on back. Without one, the stored swipe label or
        // "page_close_key" is logged and then cleared.
        if (mDetailFragment != null) {
            mDetailFragment.onBackPressed();
        } else {
            doOnBackPressed(TextUtils.isEmpty(closeEventLabel) ? "page_close_key" : closeEventLabel);
            closeEventLabel = null;       // clear
        }
    }

    /**
     * Only records the label; onBackPressed logs it.
     */
    private void onSwipeBackLog(String s) {
        closeEventLabel = s;
    }

    /**
     * Picture groups log through the presenter's picture event, and other non-video articles
     * through onEvent; videos log nothing here. In every case the presenter then performs the back
     * action.
     */
    public synchronized void doOnBackPressed(String eventLabel) {
        if (isPictureGroupArticle()) {
            if (getPresenter() != null) {
                getPresenter().onPictureEvent(eventLabel);
            }
        } else if (!isVideoArticle()) {
            onEvent(eventLabel);
        }
        if (getPresenter() != null) {
            getPresenter().doBackPressed();
        }
    }

    /**
     * 获取当前的detail唤起来源的状态
     *
     * @return true 代表是外部唤起的进入详情，false代表是app内部唤起
     */
    @Override
    public boolean isDetailInvocaByOuter() {
        // A zero mStayTt means an in-app launch. Otherwise the page counts as launched from
        // outside when it is the task root or was launched from the background.
        return getDetailParams().mStayTt != 0 && (isTaskRoot() || getDetailParams()
                .isLaunchFromBackground());
    }

    @Override
    public int getReadPct() {
        // These three getters return 0 when no fragment is visible.
        return mDetailFragment != null && mDetailFragment.isVisible() ? mDetailFragment.getReadPct() : 0;
    }

    @Override
    public long getStaytime() {
        return mDetailFragment != null && mDetailFragment.isVisible() ? mDetailFragment.getStaytime() : 0;
    }

    @Override
    public int getVideoHeight() {
        return mDetailFragment != null && mDetailFragment.isVisible() ? mDetailFragment.getVideoHeight() : 0;
    }

    @Override
    public boolean tryReloadVideoPage(Article article, JSONObject videoNetStatus) {
        // Without a visible fragment, no reload is attempted and false is returned; the overload
        // below follows the same rule.
        if (mDetailFragment != null && mDetailFragment.isVisible()) {
            return mDetailFragment.tryReloadVideoPage(article, videoNetStatus);
        }
        return false;
    }

    @Override
    public boolean tryReloadVideoPage(Article article, int videoOrientation, JSONObject videoNetStatus) {
        if (mDetailFragment != null && mDetailFragment.isVisible()) {
            return mDetailFragment.tryReloadVideoPage(article, videoOrientation, videoNetStatus);
        }
        return false;
    }



    @Override
    public SpipeItem getCurrentItem() {
        // Falls back to the presenter's article, which may itself be null.
        if (mDetailFragment != null && mDetailFragment.isVisible()) {
            return mDetailFragment.getCurrentItem();
        }
        return getArticle();
    }

    @Override
    public long getCurrentAdId() {
        if (mDetailFragment != null && mDetailFragment.isVisible()) {
            return mDetailFragment.getCurrentAdId();
        }
        return 0;
    }

    @Override
    public int getCurrentDisplayType() {
        // Falls back to the article's display type, or 0 when there is no article.
        if (mDetailFragment != null && mDetailFragment.isVisible()) {
            return mDetailFragment.getCurrentDisplayType();
        }
        Article article = getArticle();
        return article == null ? 0 : article.getDisplayType();
    }

    @Override
    public void sendModeEvent() {
        if (mDetailFragment != null && mDetailFragment.isVisible()) {
            mDetailFragment.sendModeEvent();
        }
    }

    @Override
    public void onPostSuccess(String groupId, CommentItem commentItem) {
        if (mDetailFragment != null && mDetailFragment.isVisible()) {
            mDetailFragment.onPostSuccess(groupId, commentItem);
        }
    }

    /**
     * Called by the presenter when content is ready (isReload false) or on reload (true). It picks
     * the fragment by article type and attaches it to detail_activity_frame. It does nothing while
     * finishing or destroyed.
     */
    @Override
    public void loadFragment(boolean isReload) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        // A first load needs the article, its detail and non-empty content; otherwise the retry
        // view is shown and no fragment is attached. Reloads skip this check.
        if (!isReload && (getPresenter().getArticle() == null || getPresenter().getArticleDetail() == null ||
                TextUtils.isEmpty(getPresenter().getArticleDetail().mContent))) {
            getErrorView().showRetryView(isPictureGroupArticle());
            return;
        }
        dismissErrorView();
        setMoreBtnVisibility(true);
        // The tool bar stays as it is for videos; their fragment hides the title bar below
        // instead.
        if (!isVideoArticle()) {
            setToolBarVisibility(true);
        }
        Fragment fragment;

        if (isVideoArticle()) {
            fragment = new NewVideoDetailFragment();
            setTitleBarVisibility(false);
        } else if (isPictureGroupArticle() && !isFlatPicGroup()) {
            mRootView.setBackgroundColor(getResources().getColor(R.color.black));
            fragment = new NewPicGroupDetailFragment();
            FrameLayout swipeOverLayFrame = (FrameLayout) findViewById(R.id.swipe_overlay_activity);
            if (ExceptionMonitor.ensureNotNull(swipeOverLayFrame)) {
                swipeOverLayFrame.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams
                        .MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            }
            DetailStyle style = isNativePictureArticle() ? DetailStyle.NATIVE_PICGROUP_STYLE : DetailStyle
                    .WAP_PICGROUP_STYLE;
            setBarsStyle(style);
            mTitleBar.setOnUserAvatarClickListener((DetailTitleBar.OnUserAvatarClickListener) fragment);
        } else {
            // For plain articles, a fragment already in the container (the preloaded one) is
            // adopted and told to load content, and the method returns without a new transaction.
            // For example, after onCreate preloaded it, this branch ends here.
            addAnimDelayMonitor();
            getPresenter().appendArticleUrlExtraParams();
            Fragment articleFragment = getSupportFragmentManager().findFragmentById(R.id.detail_activity_frame);
            if (articleFragment instanceof NewArticleDetailFragment) {
                mDetailFragment = (IDetailFragment) articleFragment;
                ((NewArticleDetailFragment) articleFragment).loadContent();
                return;
            }
            fragment = NewArticleDetailFragment.newInstance();
        }
        setStatusBarColorByType();
        Intent intent = getIntent();
        if (intent != null) {
            getPresenter().appendIntentParams(intent);
            fragment.setArguments(intent.getExtras());
        }
        // Set before the container check and the commit, so other methods see the new fragment at
        // once, although isVisible stays false until the transaction runs.
        this.mDetailFragment = (IDetailFragment) fragment;
        if (findViewById(R.id.detail_activity_frame) == null) {
            Bundle bundle = new Bundle();
            bundle.putString("place", "loadFragment");
            bundle.putString("error ", "findViewById(R.id.detail_activity_frame) is null");
            AppLogNewUtils.onEventV3Bundle("detail_add_fragment_error", bundle);
            finish();
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.detail_activity_frame, fragment);
        ft.commitAllowingStateLoss();
    }

    @Override
    public void showRetryView() {
        // Unlike the first-load failure in loadFragment, this passes true only for non-flat
        // picture groups.
        getErrorView().showRetryView(isPictureGroupArticle() && !isFlatPicGroup());
    }

    @Override
    public void showLoadingView() {
        getErrorView().showLoadingView();
        if (isPictureGroupArticle() && isFlatPicGroup()) {
        }
    }

    public void setInfoTitle(String title) {
        mTitleBar.setInfoTitle(title);
    }

    public void setInfoTitleBarVisibility(boolean visibility) {
        mTitleBar.setInfoTitleBarVisibility(visibility);
    }

    /**
     * Non-flat picture groups and videos get a black status bar, and everything else a white one.
     * Picture groups also become slideable, without rect clipping on the slide frame.
     */
    private void setStatusBarColorByType() {
        if (isPictureGroupArticle() && !isFlatPicGroup()) {
            getImmersedStatusBarHelper().setStatusBarColorRes(R.color.status_bar_color_black);
            setSlideable(true);
            if (getSlideFrameLayout() != null) {
                getSlideFrameLayout().setNeedClipRect(false);
            }
        } else if (isVideoArticle()) {
            getImmersedStatusBarHelper().setStatusBarColorRes(R.color.status_bar_color_black);
        } else {
            getImmersedStatusBarHelper().setStatusBarColorRes(R.color.status_bar_color_white);
        }
    }

    /**
     * Only the two picture styles change the title bar (styles 1 and 2); any style is passed on to
     * the tool bar.
     */
    public void setBarsStyle(DetailStyle detailStyle) {
        switch (detailStyle) {
            case NATIVE_PICGROUP_STYLE:
                mTitleBar.setTitleBarStyle(1);
                break;
            case WAP_PICGROUP_STYLE:
                mTitleBar.setTitleBarStyle(2);
                break;
            default:
                break;
        }
        mToolBar.setToolBarStyle(detailStyle);
    }

    /**
     * After updating the count, the reply-to hint is written again whenever a reply target is set.
     */
    public void setCommentCount(int totalCount) {
        mToolBar.updateCommentCountView(totalCount);
        if (replyComment != null && replyComment.comment != null) {
            mToolBar.setCommentText(String.format(getResources().getString(R.string.fmt_update_comment_reply_hint),
                    replyComment.comment.mUserName));
        }
    }

    public int getTitleBarHeight() {
        // Hidden bars report 0, and a hidden or missing tool bar reports smiley coordinates of {0,
        // 0}, so callers can lay out without null checks.
        return mTitleBar != null && mTitleBar.getVisibility() == View.VISIBLE ? mTitleBar.getHeight() : 0;

    }

    public int getToolBarHeight() {
        return mToolBar != null && mToolBar.getVisibility() == View.VISIBLE ? mToolBar.getHeight() : 0;
    }

    public int[] getToolBarSmileFaceCor() {
        return mToolBar != null && mToolBar.getVisibility() == View.VISIBLE ? mToolBar.getToolBarSmileFaceCor()
                : new int[]{0, 0};
    }

    public void banFace(boolean hasFace) {
        if (mToolBar != null) {
            mToolBar.banFace(hasFace);
        }
    }

    public int getTitleBarVisibility() {
        return mTitleBar.getVisibility();
    }

    public void setTitleBarVisibility(boolean visible) {
        mToolBarHelper.setTitleBarVisibility(visible);
    }

    public int getToolBarVisibility() {
        return mToolBar.getVisibility();
    }

    public void setToolBarVisibility(boolean visible) {
        mToolBarHelper.setToolBarVisibility(visible);
    }

    public void setWriteCommentEnabled(boolean enabled) {
        mToolBar.setWriteCommentEnabled(enabled);
    }

    public boolean isFavorIconSelected() {
        return mToolBar.isFavorIconSelected();
    }

    @Override
    public void setFavorIconSelected(boolean isSelected) {
        mToolBar.setFavorIconSelected(isSelected);
    }

    @Override
    public void clearFavorIconAnim() {
        mToolBar.clearFavorIconAnim();
    }

    public void setMoreBtnVisibility(boolean showOrHide) {
        mTitleBar.setMoreBtnVisibility(showOrHide);
    }

    public void toggleBars(boolean show) {
        mToolBarHelper.toggleBars(show);
    }

    /**
     * A tool bar faded to zero alpha by moveBars counts as hidden even while it is VISIBLE.
     */
    public boolean isBarVisible() {
        return mToolBar.getVisibility() == View.VISIBLE && mToolBar.getAlpha() > 0;
    }

    public void hideCarLayout() {

    }

    public void showCarLayout() {

    }

    public void updateSearchLayout(View.OnClickListener onSearchClickListener) {
        mTitleBar.setSearchIconVisibility(View.VISIBLE);
        mTitleBar.setSearchClickListener(onSearchClickListener);
    }

    @Override
    public void addVideoFullListener(IVideoFullscreen videoFullScreenListener) {

    }

    /**
     * In animated mode the layout starts invisible and appears only through showPgcLayout;
     * otherwise it fades in right away. A null user model changes only visibility, not name,
     * avatar or click listener.
     */
    public void updatePgcLayout(UserInfoModel userInfoModel,
                                View.OnClickListener pgcClickListener,
                                boolean isAnimPgcTitle,
                                boolean isVerified,
                                boolean isSelfTab,
                                boolean isFanCount) {
        mIsAnimPgcTitle = isAnimPgcTitle;
        if (isAnimPgcTitle) {
            mTitleBar.setPgcLayoutVisibility(View.INVISIBLE);
        } else {
            mTitleBar.animateFadeInPgcLayout();
        }
        if (userInfoModel != null) {
            mTitleBar.setPgcName(userInfoModel.getName());
            mTitleBar.setPgcAvatar(Uri.parse(userInfoModel.getAvatarUrl()));
            mTitleBar.setPgcClickListener(pgcClickListener);
        }
    }

    public void setMediaId(long mediaId) {
        mMediaId = mediaId;
    }

    public void setLogPb(JSONObject logPb) {
        mLogPb = logPb;
    }

    /**
     * Changes the passed model's verified image type before showing its avatar in the title bar.
     */
    public void setPicGroupPgcUserInfo(UserInfoModel userInfoModel) {
        if (userInfoModel != null) {
            userInfoModel.setVerifiedImageType(1);
            mTitleBar.setUserAvatar(userInfoModel.getAvatarUrl());
        }
    }

    public void setOnPgcClickListener(View.OnClickListener pgcClickListener) {
        mTitleBar.setPgcClickListener(pgcClickListener);
    }

    public void showPgcLayout() {
        if (mIsAnimPgcTitle) {
            mTitleBar.showPgcLayout();
        }
    }

    public void hidePcgLayout() {
        if (mIsAnimPgcTitle) {
            mTitleBar.hidePgcLayout();
        }
    }

    public void setPgcUserAvatar(String avatarUrl) {
        mTitleBar.setUserAvatar(avatarUrl);
    }

    public void setUserFansCount(int userFansCount) {
    }

    public void setUserDecoration(String userDecoration) {
    }

    public void showUserVerified(boolean verified) {
        // When top share is enabled, the verified badge is hidden whatever value is passed.
        if (AppData.inst().getAbSettings().isTopShare()) {
            mTitleBar.showUserVerified(false);
        }else {
            mTitleBar.showUserVerified(verified);
        }
    }

    public void setUserFollowStatus(boolean isFollow) {
        // Ignored while finishing or without a title bar; the flags are then left unchanged.
        if (isFinishing() || mTitleBar == null) return;
        // The red packet applies only to a follow result that came from the web and not from the
        // title; any other result clears it. Both flags are reset afterwards.
        if (isFollow && !isFromTitle && isFromWeb) {
            showRedPacket();
        } else {
            clearRedPacket();
        }
        isFromTitle = false;
        isFromWeb = false;
    }

    @Override
    public void setUserFollowStatusChange(boolean isFollow) {
        // Same rule as setUserFollowStatus, for follow changes reported through the view
        // interface.
        if (isFinishing() || mTitleBar == null) return;
        if (isFollow && !isFromTitle && isFromWeb) {
            showRedPacket();
        } else {
            clearRedPacket();
        }
        isFromTitle = false;
        isFromWeb = false;
    }

    public void clearRedPacket() {
    }

    public void showRedPacket() {
    }

    /**
     * 显示隐藏gallery 顶部
     *
     * @param show
     */
    public void setPictureTitleVisibility(boolean show) {
        mTitleBar.setPictureTitleVisibility(show);
    }

    public boolean isAudioTitleVisible() {
        return false;
    }

    public void movePicturePgcLayout(int translationY) {

    }

    public boolean isShowPictureFollow() {
        return false;
    }

    public void showPushTagCount(String pushTagCount, boolean isShow) {
    }

    @Override
    public boolean isNeedCheckPreviousActivity() {
        return false;
    }

    public boolean isShowPushTagCount() {
        return false;
    }

    public void showCloseWebPageBtn() {
        mTitleBar.showCloseWebPageBtn();
    }

    @Override
    public void onBackBtnClicked() {
        // An attached fragment handles the back button; otherwise the page closes with the
        // "page_close_button" label.
        if (mDetailFragment != null) {
            mDetailFragment.handleBackBtnClicked();
        } else {
            doOnBackPressed("page_close_button");
        }
    }

    @Override
    public void onMoreBtnClicked() {

        // Only the picture-group fragment handles the more button itself; every other case opens
        // the presenter menu with true.
        if (mDetailFragment != null && mDetailFragment.isVisible() && mDetailFragment instanceof NewPicGroupDetailFragment) {
            mDetailFragment.handleMoreBtnClicked();
        } else {
            getPresenter().openMenu(true);
        }
    }

    @Override
    public void onCloseAllWebpageBtnClicked() {
        if (mDetailFragment != null && mDetailFragment.isVisible()) {
            mDetailFragment.handleCloseAllWebpageBtnClicked();
        }
    }

    @Override
    public void onAddressEditClicked(View v) {
        // The helper is built on the first click, with the presenter's detail params, and reused
        // afterwards.
        if (mAddressEditorHelper == null) {
            mAddressEditorHelper = new AddressEditorHelper(this, getPresenter().getDetailParams());
        }
        mAddressEditorHelper.showAddressEditor();
    }

    @Override
    public void onInfoBackBtnClicked() {
        if (mDetailFragment != null && mDetailFragment.isVisible()) {
            mDetailFragment.handleInfoBackBtnClicked();
        }
    }

    @Override
    public void onWeChatShareClicked() {
        // The three top-bar share buttons pass the top-bar position label and no extra log
        // parameters.
        doWechatShare("detail_top_bar_out", null);
    }

    @Override
    public void onWxTimeShareClicked() {
        doWxTimeShare("detail_top_bar_out", null);
    }

    @Override
    public void onQQShareClicked() {
        doQQShare("detail_top_bar_out", null);
    }

    /**
     * Uses the same routing as onShareBtnClicked: a visible non-article fragment shares by itself.
     * Otherwise the presenter gets the position label and the extra JSON first, so both are in
     * place when handleItemShare runs with share type 3.
     */
    private void doQQShare(String distributeStr, JSONObject logParams) {
        if (mDetailFragment != null && mDetailFragment.isVisible() && !(mDetailFragment instanceof
                NewArticleDetailFragment)) {
            mDetailFragment.handleQQShareBtnClicked(distributeStr, logParams);
        } else {
            getPresenter().setSharePosition(distributeStr);
            getPresenter().addExtJson(logParams);
            getPresenter().handleItemShare(3, getArticle());
        }
    }

    /**
     * Same routing as doQQShare, using the fragment's moment handler or presenter share type 1.
     */
    private void doWxTimeShare(String distributeStr, JSONObject logParams) {
        if (mDetailFragment != null && mDetailFragment.isVisible() && !(mDetailFragment instanceof
                NewArticleDetailFragment)) {
            mDetailFragment.handleMomentShareBtnClicked(distributeStr, logParams);
        } else {
            getPresenter().setSharePosition(distributeStr);
            getPresenter().addExtJson(logParams);
            getPresenter().handleItemShare(1, getArticle());
        }
    }

    /**
     * Same routing as doQQShare, using the fragment's wx handler or presenter share type 2.
     */
    private void doWechatShare(String distributeStr, JSONObject logParams) {
        if (mDetailFragment != null && mDetailFragment.isVisible() && !(mDetailFragment instanceof
                NewArticleDetailFragment)) {
            mDetailFragment.handleWxShareBtnClicked(distributeStr, logParams);
        } else {
            getPresenter().setSharePosition(distributeStr);
            getPresenter().addExtJson(logParams);
            getPresenter().handleItemShare(2, getArticle());
        }
    }

    @Override
    public void onWriteCommentLayClicked(boolean isSmileIcon) {
        // Without a visible fragment, a "comment loading" toast is shown instead. Smiley clicks
        // also log an emoticon event marked as opened without the keyboard.
        if (mDetailFragment != null && mDetailFragment.isVisible()) {
            mDetailFragment.handleWriteCommentClicked(isSmileIcon);
            if (isSmileIcon) {
                Bundle bundle = new Bundle();
                bundle.putString("source", "comment");
                bundle.putString("status", "no_keyboard");
                AppLogNewUtils.onEventV3Bundle("emoticon_click", bundle);
            }
        } else {
            ToastUtils.showToast(this, R.string.article_comment_loading);
        }
    }

    /**
     * A null reply target, or one without a comment, restores the default write-comment hint.
     */
    public void setReplyComment(CommentCell replyComment) {
        this.replyComment = replyComment;
        if (replyComment != null && replyComment.comment != null) {
            mToolBar.setCommentText(String.format(getResources().getString(R.string
                    .fmt_update_comment_reply_hint), replyComment.comment.mUserName));
        } else {
            mToolBar.setCommentText(AppData.inst().getWriteCommentHint());
        }
    }

    @Override
    public void onFavorBtnClicked() {
        getPresenter().handleFavorClick();
    }

    /**
     * Defaults to the article label; the video and photo labels are used only while a matching
     * fragment other than the article fragment is visible.
     */
    @Override
    public String getLoginSource() {
        String loginSource = "article_detail_favor";
        if (mDetailFragment != null && mDetailFragment.isVisible() && !(mDetailFragment instanceof
                NewArticleDetailFragment)) {
            if (mDetailFragment instanceof NewVideoDetailFragment) {
                loginSource = "video_detail_favor";
            } else if (mDetailFragment instanceof NewPicGroupDetailFragment) {
                loginSource = "photo_detail_favor";
            }
        }
        return loginSource;
    }

    @Override
    public IDetailFragment getDetailFragment() {
        return mDetailFragment;
    }

    public void setShowPgcFollowStatus(boolean showFollow) {

    }

    private void onEvent(String eventLabel) {
        getPresenter().onEvent(eventLabel);
    }

    /**
     * The article type checks all come from the presenter; the bar styles, status bar and fragment
     * choice depend on them.
     */
    private boolean isPictureGroupArticle() {
        return getPresenter().isPictureGroupArticle();
    }

    private boolean isFlatPicGroup() {
        return getPresenter().isFlatPicGroup();
    }

    private boolean isVideoArticle() {
        return getPresenter().isVideoArticle();
    }

    private boolean isNativePictureArticle() {
        return getPresenter().isNativePictureArticle();
    }

    @Override
    public void onViewCommentBtnClicked() {
        // Without a visible fragment, the loading toast is shown instead.
        if (mDetailFragment != null && mDetailFragment.isVisible()) {
            mDetailFragment.handleCommentBtnClicked();
        } else {
            ToastUtils.showToast(this, R.string.article_comment_loading);
        }
    }

    @Override
    public void onRepostBtnClicked() {
        // The share event is logged before routing, so it fires whether the fragment or the
        // presenter menu handles the repost.
        getPresenter().sendShareEvent("detail_share_button", "detail_bottom_bar", null);
        if (mDetailFragment != null && mDetailFragment.isVisible() && !(mDetailFragment instanceof
                NewArticleDetailFragment)) {
            mDetailFragment.handleRepostBtnClicked();
        } else {
            getPresenter().openMenu(false);
        }
    }

    /**
     * All arguments are ignored; this only opens the presenter menu with false.
     */
    public void onShareVideo(boolean share, boolean hasFavor, boolean download, String playListType) {
        if (getPresenter() != null) {
            getPresenter().openMenu(false);
        }
    }

    public void onDirectShare(ShareType.Share share, String extra) {
        if (getPresenter() != null) {
            getPresenter().handleDirectShare(share, extra);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // The error view, if inflated, is told about the stop. An article fragment gets a
        // "push_home" leave event when the app has gone to the background without this page
        // finishing.
        if (mDetailErrorView != null) {
            mDetailErrorView.onActivityStop();
        }
        if (mDetailFragment instanceof NewArticleDetailFragment) {
            if (!mAppData.isAppForeground() && !this.isFinishing()) {
                ((NewArticleDetailFragment) mDetailFragment).onPushTagLeaveEvent("push_home");
            }
        }
    }

    @Override
    public void onResume() {
        final long timeStart = System.currentTimeMillis();
        super.onResume();
        // Enables volume-key logging until onPause.
        isRecordingVolume = true;
        updateConfig(this, mAppData != null && mAppData.isNightModeToggled());
        mTitleBar.animateEnter();
        // The title bar stays registered on the bus only between here and onPause; the resume
        // event is posted after registration.
        BusProvider.register(mTitleBar);
        BusProvider.post(new DetailPageOnResumeEvent());
        final long timeEnd = System.currentTimeMillis();
        Logger.i(TAG, "NewDetailActivity onResume() cost " + (timeEnd - timeStart) + " ms");
    }

    @Override
    public void onPause() {
        super.onPause();
        isRecordingVolume = false;
        BusProvider.unregister(mTitleBar);
    }

    public void animateTitleBarExit() {
        mTitleBar.animateExit();
    }

    public ViewGroup getRootView() {
        return mRootView;
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return mSwipeBackLayout;
    }

    @Override
    public void finish() {
        // Animation type 4 is reset to 0 before the base finish runs.
        if (mActivityAnimType == 4) {
            mActivityAnimType = 0;
        }
        // When the page was opened from a notification as the task root, a back-to-feed event is
        // logged with the group id, the msg_id extra as rule id (-1 when absent) and "video" or
        // "article" as message type.
        if (isPushBackFeed()) {
            final Bundle params = new Bundle();
            int ruleId = getIntent().getIntExtra("msg_id", -1);
            params.putLong("group_id", getPresenter().getDetailParams().mGroupId);
            params.putInt("rule_id", ruleId);
            if (isVideoArticle()) {
                params.putString("message_type", "video");
            } else {
                params.putString("message_type", "article");
            }
            AppLogNewUtils.onEventV3Bundle("push_page_back_to_feed", params);
        }
        super.finish();
        // The exit transition is set after super.finish so it applies to this finish; it is used
        // only for pages that entered from the bottom.
        if (mIsFromBottom) {
            if (mAppData != null && mAppData.getAppSettings().useNewTransitionAnimation()) {
                ActivityTransUtils.finishActivityAnim(this, 5);
            } else {
                overridePendingTransition(0, R.anim.slide_out_bottom);
            }
        }
    }

    /**
     * Skips the overridden finish entirely: no reset of the animation type, no push event and no
     * bottom exit, and the "none" animations are used.
     */
    public void finishWithoutAnim() {
        super.finish();
        overridePendingTransition(R.anim.none, R.anim.none);
    }

    @Override
    public void startActivityForResult(final Intent intent, final int requestCode, final Bundle options) {
        // Intents the presenter marks as serial data are tagged with transition type 4.
        if (getPresenter().isSerialData(intent)) {
            intent.putExtra("activity_trans_type", 4);
        }
        super.startActivityForResult(intent, requestCode, options);
        // One second after the launch, the presenter decides from the intent whether this page
        // should finish; the delay is posted on mRootView, so that view must exist.
        mRootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                getPresenter().finishIfNeeded(intent);
            }
        }, 1000);
    }

    public void setPictureTitleText(String txt) {
        if (mTitleBar != null) {
            mTitleBar.setPictureTitleText(txt);
        }
    }

    @Override
    public void onUserLoaded(int taskKey, BaseUser user) {
    }

    /**
     * Handles only task key 1009, and only while the view is valid and the fragment has a comment
     * adapter. Each listed comment by the affected user gets its following flag updated: action
     * 100 sets it, 101 and 102 clear it, and any other action leaves it but still counts as a
     * change. The list is redrawn first and again after any match.
     */
    @Override
    public void onUserActionDone(int taskKey, int action, BaseUser user) {
        if (!isViewValid()) {
            return;
        }
        switch (taskKey) {
            case 1009:
                if (user == null || !(mDetailFragment instanceof NewCommentAdapter.ICommentContext)) {
                    return;
                }
                NewCommentAdapter commentAdapter = ((NewCommentAdapter.ICommentContext) mDetailFragment).getCommentAdapter();
                if (commentAdapter == null) {
                    return;
                }

                commentAdapter.notifyDataSetChanged();
                List<CommentCell> commentList = commentAdapter.getList();
                // A null or empty list has nothing to update after the first redraw.
                if (commentList == null || commentList.size() == 0) {
                    return;
                }

                boolean dataChanged = false;
                for (CommentCell commentCell : commentList) {
                    CommentItem commentItem = commentCell.comment;
                    if (commentItem == null || commentItem.mUserId != user.mUserId) {
                        continue;
                    }
                    switch (action) {
                        case 100:
                            commentItem.mIsFollowing = true;
                            break;
                        case 101:
                            commentItem.mIsFollowing = false;
                            break;
                        case 102:
                            commentItem.mIsFollowing = false;
                            break;
                        default:
                            break;
                    }
                    dataChanged = true;
                }
                if (dataChanged) {
                    commentAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume, mute and other keys are logged only for the video fragment while resumed, under
        // a full-screen or detail event name. The key is always passed to super, so the system
        // still changes the volume.
        if (isRecordingVolume && (keyCode == KeyEvent.KEYCODE_VOLUME_UP
                || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_MUTE)) {
            // log system volume key use on the video detail page
            if (mDetailFragment instanceof NewVideoDetailFragment) {
                IVideoController controller = ((NewVideoDetailFragment) mDetailFragment).getVideoController();
                if (controller != null && controller.isFullScreen()) {
                    MobClickCombiner.onEvent(this, "video", "fullscreen_drag_volume_system");
                } else {
                    MobClickCombiner.onEvent(this, "video", "detail_drag_volume_system");
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void disableSwipeBack() {
        // Only the article fragment supports toggling swipe back; other fragments ignore both
        // calls.
        if (mDetailFragment instanceof NewArticleDetailFragment) {
            ((NewArticleDetailFragment) mDetailFragment).disableSwipeBack();
        }
    }

    @Override
    public void enableSwipeBack() {
        if (mDetailFragment instanceof NewArticleDetailFragment) {
            ((NewArticleDetailFragment) mDetailFragment).enableSwipeBack();
        }
    }

    @Override
    public void onSlideableViewDraw() {
        // Hides the video view while the slideable view draws.
        if (mDetailFragment instanceof NewVideoDetailFragment) {
            ((NewVideoDetailFragment) mDetailFragment).hideVideoView();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On each touch down, the picture-group fragment's zoom flag is set from its current scale
        // before the event is dispatched.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            if (mDetailFragment instanceof NewPicGroupDetailFragment) {
                boolean isLarge = ((NewPicGroupDetailFragment) mDetailFragment).isPictureScaleLarge();
                ((NewPicGroupDetailFragment) mDetailFragment).setImageZoom(isLarge);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onDrag(float offset, boolean forceDraw) {
        // Vertical picture-drag callbacks, registered in onCreate for bottom-entry pages, redraw
        // the previous-page preview at the drag offset.
        Logger.d(TAG, offset + " = dragOffset");
        this.drawPreviewSnapShot(offset, forceDraw);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * Provides no article info and no JS bridge object; it also reports that the page cannot move
     * with gestures.
     */
    @Override
    public ArticleInfo getArticleInfo() {
        return null;
    }

    @Override
    public IComponent getIComponent() {
        return this;
    }

    @Override
    public String getEventName() {
        return "detail";
    }

    @Override
    public boolean canMoveWithGesture() {
        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Night mode is read before super.onConfigurationChanged and applied again afterwards.
        boolean nightMode = mAppData.isNightModeToggled();
        super.onConfigurationChanged(newConfig);
        updateConfig(this, nightMode);

        // The fullscreen flag is set again when the device returns to portrait with the fullscreen
        // setting on.
        if (AppData.inst().getAppSettings().isCalendarActivityFullScreen()
                && newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    private void updateConfig(Activity activity, boolean isNightMode) {
        NightModeManager.setNightMode(activity, isNightMode);
    }

    public boolean isPushBackFeed() {
        // True only for notification launches where this page is the task root; finish uses it to
        // log the back-to-feed event.
        return getIntent().getBooleanExtra("from_notification",false) && isTaskRoot();
    }

    @Override
    public DetailTTAndroidObject getJsObject() {
        return null;
    }

    @Override
    public ImmersedStatusBarHelper.ImmersedStatusBarConfig getImmersedStatusBarConfig() {
        ImmersedStatusBarHelper.ImmersedStatusBarConfig config = new ImmersedStatusBarHelper.ImmersedStatusBarConfig();
        // The content view gets the status-bar inset only when the page is not fullscreen.
        config.setIsSetContentViewInset(!AppData.inst().getAppSettings().isCalendarActivityFullScreen());
        return config;
    }
}
