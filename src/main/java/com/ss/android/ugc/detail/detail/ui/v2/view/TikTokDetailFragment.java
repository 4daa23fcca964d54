/*
 * Shows the detail page of one short video inside TikTokDetailActivity and keeps its views in step
 * with the presenter's DetailParams. bindViews calls initBaseData to load the Media named by the
 * arguments, wires the views for the chosen layout style, and then calls initData. initViews
 * either asks the presenter to query the detail or, when a playable Media is already cached,
 * schedules the comment and user-info layers to be built during idle time. Presenter callbacks,
 * bottom-bar and title-bar clicks, night-mode changes and swipe/scale gestures all update the same
 * DetailParams and views. onDestroyView unregisters listeners, cancels pending work and clears the
 * params.
 */
package com.ss.android.ugc.detail.detail.ui.v2.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.MessageQueue;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.article.baseapp.app.SSMvpFragment;
import com.bytedance.article.common.impression.ImpressionView;
import com.bytedance.article.common.monitor.stack.ExceptionMonitor;
import com.bytedance.article.dex.impl.GsonDependManager;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.framwork.core.monitor.MonitorUtils;
import com.bytedance.ugc.medialib.tt.helper.ConcaveScreenUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.SpipeData;
import com.ss.android.account.model.SpipeUser;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.feed.model.aweme.UGCVideoEntity;
import com.ss.android.article.base.ui.DiggAnimationView;
import com.ss.android.article.base.utils.link.TouchableSpan;
import com.ss.android.common.app.AbsApplication;
import com.ss.android.common.dialog.AlertDialog;
import com.ss.android.common.util.ToastUtils;
import com.ss.android.image.AsyncImageView;
import com.ss.android.messagebus.BusProvider;
import com.ss.android.newmedia.util.AppUtil;
import com.ss.android.night.NightModeManager;
import com.ss.android.ugc.detail.DetailHelper;
import com.ss.android.ugc.detail.R;
import com.ss.android.ugc.detail.comment.adapter.DiggUtils;
import com.ss.android.ugc.detail.detail.CommentDraftConfig;
import com.ss.android.ugc.detail.detail.DetailManager;
import com.ss.android.ugc.detail.detail.adapter.TikTokDetailViewHolder;
import com.ss.android.ugc.detail.detail.event.DetailEvent;
import com.ss.android.ugc.detail.detail.event.OnInternalDetailEventListener;
import com.ss.android.ugc.detail.detail.model.DetailAction;
import com.ss.android.ugc.detail.detail.model.DetailInitDataEntity;
import com.ss.android.ugc.detail.detail.model.Media;
import com.ss.android.ugc.detail.detail.model.MediaItemStats;
import com.ss.android.ugc.detail.detail.model.ScreenCoordinateModel;
import com.ss.android.ugc.detail.detail.model.TTCoverInfo;
import com.ss.android.ugc.detail.detail.presenter.IDetailView;
import com.ss.android.ugc.detail.detail.ui.BottomBar;
import com.ss.android.ugc.detail.detail.ui.DetailParams;
import com.ss.android.ugc.detail.detail.ui.ShortVideoSettings;
import com.ss.android.ugc.detail.detail.ui.ShortVideoTitleBar;
import com.ss.android.ugc.detail.detail.ui.ToolBarCallback;
import com.ss.android.ugc.detail.detail.ui.v2.TikTokCommentViewHolder;
import com.ss.android.ugc.detail.detail.ui.v2.TikTokUserInfoViewHolder;
import com.ss.android.ugc.detail.detail.ui.v2.presenter.TikTokDetailFragmentPresenter;
import com.ss.android.ugc.detail.detail.utils.DetailDataTransferManager;
import com.ss.android.ugc.detail.detail.widget.MarqueeView;
import com.ss.android.ugc.detail.detail.widget.SwipeFlingScaleLayout;
import com.ss.android.ugc.detail.event.CloseStaticEvent;
import com.ss.android.ugc.detail.event.SyncLikeNumEvent;
import com.ss.android.ugc.detail.util.DetailEventUtil;
import com.ss.android.ugc.detail.util.FrescoHelper;
import com.ss.android.ugc.detail.util.VideoPlayController;
import com.ss.android.ugc.detail.video.PlayerManager;

import org.json.JSONObject;

/**
 * Several callback roles run through this one class: title bar, bottom bar, night mode, internal
 * detail events, presenter view and swipe-scale layout. All of them read and write the single
 * DetailParams that the presenter owns, reached through getPresenter().getMDetailParams() or
 * getDetailParams().
 */
public class TikTokDetailFragment extends SSMvpFragment<TikTokDetailFragmentPresenter> implements NightModeManager.Listener, OnInternalDetailEventListener, IDetailView, ShortVideoTitleBar.ShortVideoTitleBarCallback, ToolBarCallback, ITikTokDetailFragmentView, SwipeFlingScaleLayout.ScaleListener {
    public static final String BACK_TYPE_BTN_CLOSE = "btn_close";
    private static final String COVER_INFO = "image_info";
    public static final String DETAIL_BOTTOM_BAR = "detail_bottom_bar";
    private static final long DISSMISS_ANIMATION_DURATION = 800;
    /**
     * The layout style values 1 to 4 come from the A/B control type in newInstance, and
     * getLayoutIdByStyle maps them to one of four fragment layouts. Style 1 also selects the
     * layout's own BottomBar instead of a TikTokBottomBar.
     */
    public static final int LAYOUT_STYLE_A = 2;
    public static final int LAYOUT_STYLE_B = 3;
    public static final int LAYOUT_STYLE_C = 4;
    public static final int LAYOUT_STYLE_DEFAULT = 1;
    /**
     * This matches the 1500 ms delay that doOnViewCreated and onQueryDetailSuccess pass when they
     * post mPreLoadRunnable.
     */
    private static final long LOAD_COMMENT_AND_USERINFO_DELAY = 1500;
    public static final String LOGO_ICON = "logo_icon";
    /**
     * This matches the 500 ms delay that tryOpenComment passes to safePostDelay for both of its
     * auto-open cases.
     */
    private static final int OPEN_COMMENT_DELAY = 500;
    private static final String TAG = "TikTokDetailFragment";
    public static final int USER_INFO_LAYER_DEFAULT_SPAN_COUNT = 3;
    /**
     * This matches the request code 0 that requestWritePermission passes and that
     * onRequestPermissionsResult checks before it starts the download.
     */
    private static final int WRITE_EXTERNAL_STORAGE_CODE = 0;
    /**
     * PatchProxy.isSupport reads this static field at the top of every method. When a redirect is
     * offered for the method's id, the method calls accessDispatch, returns that result and skips
     * its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * initBaseData sets this to true when the A/B download-logo switch is 1 or more.
     */
    private boolean isShowDownloadLogo;
    private AsyncImageView mAvatarBottomView;
    /**
     * This is read once from the detail_avatar_width dimension and passed as both the width and
     * the height when the bottom avatar image is bound.
     */
    private int mAvatarSize;
    private BottomBar mBottomBar;
    private TikTokCommentViewHolder mCommentViewHolder;
    private View mDesLayout;
    private View mDetailBottomView;
    private View mDetailView;
    private TikTokDetailViewHolder mDetailViewHolder;
    private ImageView mFollowBottomView;
    /**
     * The idle handler is kept in a field so that onDestroyView can remove it from the looper's
     * queue. Without that, a pending idle pass could still build layers after the view is gone.
     */
    private MessageQueue.IdleHandler mIdleHandler;
    protected ImpressionView mImpressionView;
    private TextView mInteractLabelView;
    private TextView mLabelView;
    /**
     * This stays null until ensureLabelView inflates the stub. It also serves as the "already
     * inflated" flag, because after inflation the stub id can no longer be found.
     */
    private View mLabelViewStub;
    private ViewGroup mLayout;
    private View mMusicLayout;
    private MarqueeView mMusicName;
    private TextView mNameBottomView;
    protected View mRootView;
    private TextView mTiktokActivityNameTxt;
    private ShortVideoTitleBar mTitleLayout;
    private View mUserInfoBottom;
    private TikTokUserInfoViewHolder mUserInfoHolder;
    private TextView mVideoDescView;
    private View mVideoInfoLayout;
    /**
     * toggleDigg adds one here for every like or unlike. syncData hands the total to the presenter
     * when the page closes.
     */
    protected int mDiggActionCount = 0;
    /**
     * Defaults to style 1. setLayoutStyle must run before getContentViewLayoutId and bindViews
     * read it, which newInstance ensures by setting it right after construction.
     */
    private int mLayoutStyle = 1;
    /**
     * This is only ever read as true for styles other than 1. bindViews and ensureLabelView then
     * draw their text views with fake bold paint.
     */
    private boolean enableFakeBoldText = false;
    /**
     * setUserVisibleHint passes this position to the presenter when it saves impressions as the
     * page becomes hidden.
     */
    private int mPosition = 0;
    /**
     * Posted on mHandler 1500 ms after a playable Media is known. It registers an idle handler so
     * that the float layers are built only when the main queue has nothing else to do.
     */
    private final Runnable mPreLoadRunnable = new Runnable() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54690, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54690, new Class[0], Void.TYPE);
                return;
            }
            // Comment layer is built on the first idle pass, the user info layer on the next one
            TikTokDetailFragment.this.mIdleHandler = new MessageQueue.IdleHandler() {
                public static ChangeQuickRedirect changeQuickRedirect;
                // The flag belongs to this handler instance. Each run of mPreLoadRunnable creates
                // a fresh handler, so the first idle pass always starts with the comment layer.
                private boolean isCommentInited = false;

                @Override
                public boolean queueIdle() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54691, new Class[0], Boolean.TYPE)) {
                        return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54691, new Class[0], Boolean.TYPE)).booleanValue();
                    } else if (!this.isCommentInited) {
                        this.isCommentInited = true;
                        TikTokDetailFragment.this.tryInitComment();
                        // Returning true keeps this handler registered, so it runs again on the
                        // next idle pass.
                        return true;
                    } else {
                        if (ShortVideoSettings.inst().isSwipeUpShowUserInfoEnable()) {
                            TikTokDetailFragment.this.tryInitUserInfo();
                        }
                        // Returning false unregisters the handler after its second pass. The
                        // user-info layer is built only when the swipe-up-user-info setting is on.
                        return false;
                    }
                }
            };
            // The runnable runs on mHandler, which is bound to the main looper, so myQueue here is
            // the main thread's message queue.
            Looper.myQueue().addIdleHandler(TikTokDetailFragment.this.mIdleHandler);
        }
    };
    /**
     * Every delayed runnable in this class goes through this main-thread handler. That lets
     * onDestroyView cancel all of them at once with removeCallbacksAndMessages(null).
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * onResume uses this flag so that tryOpenComment acts only on the first resume, not every time
     * the page comes back to the front.
     */
    private boolean isFirstResume = true;
    /**
     * handleToggleLike posts this 800 ms after a like when the share-after-like setting is on. It
     * removes any earlier pending post first, so quick repeated likes leave only one run queued.
     */
    private Runnable mShowShareChannel = new Runnable() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54692, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54692, new Class[0], Void.TYPE);
                return;
            }
            TikTokDetailFragment.this.showShareChannel();
        }
    };
    private View.OnClickListener mOnAuthorClickListener = new View.OnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onClick(View view) {
            if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 54694, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 54694, new Class[]{View.class}, Void.TYPE);
                return;
            }
            TikTokDetailFragment.this.onAuthorClick(view);
        }
    };
    /**
     * The clicked span passes mNameBottomView rather than its own view. Its id is not an avatar
     * id, so onAuthorClick records a nickname click.
     */
    private TouchableSpan.ITouchableSpanClick mNickNameClick = new TouchableSpan.ITouchableSpanClick() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onSpanClick(String text) {
            if (PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, false, 54697, new Class[]{String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, false, 54697, new Class[]{String.class}, Void.TYPE);
                return;
            }
            TikTokDetailFragment.this.onAuthorClick(TikTokDetailFragment.this.mNameBottomView);
        }
    };

    @Override
    public void bindViews(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 54614, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 54614, new Class[]{View.class}, Void.TYPE);
            return;
        }
        this.mRootView = view;
        // The padding is read before any change, so the notch offset is added on top of the
        // layout's own top padding. Left, right and bottom padding stay as they are.
        int paddingTop = this.mRootView.getPaddingTop();
        // Shift content below the notch on concave screens (Huawei devices need no extra padding)
        if (!ConcaveScreenUtils.isHWConcaveScreen(getContext())) {
            if (ConcaveScreenUtils.isOVConcaveScreen(getContext())) {
                // The offset is 27dp rounded to pixels. For example, at a density of 3.0 this adds
                // 81 px to the existing top padding.
                this.mRootView.setPadding(this.mRootView.getPaddingLeft(), paddingTop + Math.round(UIUtils.dip2Px(getContext(), 27.0f)), this.mRootView.getPaddingRight(), this.mRootView.getPaddingBottom());
            } else if (ConcaveScreenUtils.isMIUIConcaveScreen(getContext())) {
                this.mRootView.setPadding(this.mRootView.getPaddingLeft(), paddingTop + ConcaveScreenUtils.getMIUIConcaveScreenHeight(getContext()), this.mRootView.getPaddingRight(), this.mRootView.getPaddingBottom());
            } else if (ConcaveScreenUtils.isGoogleConcaveScreen(getContext())) {
                this.mRootView.setPadding(this.mRootView.getPaddingLeft(), paddingTop + ConcaveScreenUtils.getGoogleConcaveWidth(getContext()), this.mRootView.getPaddingRight(), this.mRootView.getPaddingBottom());
            }
        }
        // The cast requires the root of every style's layout to be an ImpressionView; initData and
        // the query callbacks bind impressions against it.
        this.mImpressionView = (ImpressionView) view;
        this.mDetailView = view.findViewById(R.id.detail_view);
        this.mLayout = (ViewGroup) view.findViewById(R.id.fragment_detail_layout);
        this.mVideoInfoLayout = view.findViewById(R.id.video_info_layout);
        this.mTitleLayout = (ShortVideoTitleBar) view.findViewById(R.id.title_layout);
        this.mDetailBottomView = view.findViewById(R.id.detail_bottom_layout);
        // Style 1 takes the BottomBar declared in its layout. Every other style builds a
        // TikTokBottomBar over the root view, passing along the fake-bold choice.
        if (this.mLayoutStyle == 1) {
            this.mBottomBar = (BottomBar) view.findViewById(R.id.action_layout);
        } else {
            this.mBottomBar = new TikTokBottomBar(view, this.enableFakeBoldText);
        }
        // The digg animation view is attached to mLayout before the callback is set and resetView
        // runs, so the bar can animate likes from the start.
        this.mBottomBar.setDiggAnimationView(DiggAnimationView.addDiggAnimationView(this.mLayout));
        this.mBottomBar.setToolBarCallback(this);
        this.mBottomBar.resetView();
        this.mVideoInfoLayout = view.findViewById(R.id.video_info_layout);
        this.mVideoDescView = (TextView) view.findViewById(R.id.video_desc);
        this.mDesLayout = view.findViewById(R.id.desc_layout);
        this.mMusicName = (MarqueeView) view.findViewById(R.id.music_name);
        this.mMusicLayout = view.findViewById(R.id.aweme_music_name);
        this.mDetailBottomView = view.findViewById(R.id.detail_bottom_layout);
        this.mUserInfoBottom = view.findViewById(R.id.user_info_bottom);
        this.mFollowBottomView = (ImageView) view.findViewById(R.id.follow_prompt_bottom);
        this.mAvatarBottomView = (AsyncImageView) view.findViewById(R.id.avatar_bottom);
        this.mNameBottomView = (TextView) view.findViewById(R.id.nick_name_bottom);
        this.mAvatarSize = getResources().getDimensionPixelSize(R.dimen.detail_avatar_width);
        this.mTiktokActivityNameTxt = (TextView) view.findViewById(R.id.txt_tiktok_activity_name);
        // Fake bold is applied only for non-default styles. The title bar gets it only when it is
        // the TikTokTitleBar subtype.
        if (this.enableFakeBoldText && this.mLayoutStyle != 1) {
            this.mNameBottomView.getPaint().setFakeBoldText(true);
            this.mVideoDescView.getPaint().setFakeBoldText(true);
            this.mTiktokActivityNameTxt.getPaint().setFakeBoldText(true);
            this.mMusicName.getPaint().setFakeBoldText(true);
            if (this.mTitleLayout instanceof TikTokTitleBar) {
                ((TikTokTitleBar) this.mTitleLayout).setFakeBoldText(true);
            }
        }
        // initBaseData must run first because it resolves the Media that initData binds to the
        // view holder and impressions. When initBaseData finishes the activity on bad ids,
        // initData still runs with the unchanged params.
        initBaseData();
        initData(view);
    }

    /**
     * Builds the fragment and picks its layout style from the A/B control type. The values 2, 3
     * and 4 pass straight through; any other value, such as 0 or 7, falls back to style 1 and the
     * default fragment_detail layout.
     */
    public static TikTokDetailFragment newInstance(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, null, changeQuickRedirect, true, 54615, new Class[]{Bundle.class}, TikTokDetailFragment.class)) {
            return (TikTokDetailFragment) PatchProxy.accessDispatch(new Object[]{bundle}, null, changeQuickRedirect, true, 54615, new Class[]{Bundle.class}, TikTokDetailFragment.class);
        }
        TikTokDetailFragment tikTokDetailFragment = new TikTokDetailFragment();
        tikTokDetailFragment.setArguments(bundle);
        int layoutStyle = 1;
        int huoshanDetailControlUIType = AppData.inst().getAbSettings().getHuoshanDetailControlUIType();
        if (huoshanDetailControlUIType == 2) {
            layoutStyle = 2;
        } else if (huoshanDetailControlUIType == 3) {
            layoutStyle = 3;
        } else if (huoshanDetailControlUIType == 4) {
            layoutStyle = 4;
        }
        tikTokDetailFragment.setLayoutStyle(layoutStyle);
        if (layoutStyle == 1) {
            tikTokDetailFragment.enableFakeBoldText = false;
        }
        return tikTokDetailFragment;
    }

    /**
     * When no Media with a play url is cached, the detail is queried by id. An invalid id reports
     * failure to the host, and the cast assumes that host is TikTokDetailActivity. Otherwise the
     * page is ready at once and the layer preload is scheduled.
     */
    private void doOnViewCreated() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54616, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54616, new Class[0], Void.TYPE);
        } else if (getPresenter().getMDetailParams().getMedia() == null || !getPresenter().getMDetailParams().getMedia().hasPlayUrl()) {
            if (getPresenter().getMDetailParams().getMediaId() == DetailHelper.INVALID_MEDIA_ID) {
                ((TikTokDetailActivity) getActivity()).onQueryDetailFailed();
            } else {
                getPresenter().queryDetail(getPresenter().getMDetailParams().getMediaId());
            }
        } else {
            // Only the page the user can see reports success to the activity, so pages created off
            // screen stay silent.
            if (getDetailActivity() != null && getUserVisibleHint()) {
                getDetailActivity().onQueryDetailSuccess();
            }
            // Removing before posting keeps at most one preload pending when this path and
            // onQueryDetailSuccess both run.
            this.mHandler.removeCallbacks(this.mPreLoadRunnable);
            this.mHandler.postDelayed(this.mPreLoadRunnable, 1500);
        }
    }

    @Override
    public int getContentViewLayoutId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54617, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54617, new Class[0], Integer.TYPE)).intValue();
        }
        return getLayoutIdByStyle(this.mLayoutStyle);
    }

    @Override
    public void initViews(View view, Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{view, bundle}, this, changeQuickRedirect, false, 54618, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, bundle}, this, changeQuickRedirect, false, 54618, new Class[]{View.class, Bundle.class}, Void.TYPE);
            return;
        }
        // The order matters: doOnViewCreated may start the query before initLayoutType and
        // initLabelView set up the views.
        doOnViewCreated();
        initLayoutType();
        initLabelView();
    }

    public void setLayoutStyle(int layoutStyle) {
        this.mLayoutStyle = layoutStyle;
    }

    /**
     * Maps style 2 to fragment_detail_a, 3 to fragment_detail_b and 4 to fragment_detail_c. Style
     * 1 or any unknown value gets fragment_detail.
     */
    private int getLayoutIdByStyle(int style) {
        int layoutId = R.layout.fragment_detail;
        if (style == 2) {
            layoutId = R.layout.fragment_detail_a;
        } else if (style == 3) {
            layoutId = R.layout.fragment_detail_b;
        } else if (style == 4) {
            layoutId = R.layout.fragment_detail_c;
        }
        return layoutId;
    }

    /**
     * True only when a Media is present and its group source is 16.
     */
    private boolean isHuoshanType() {
        boolean isHuoshan = false;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54619, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54619, new Class[0], Boolean.TYPE)).booleanValue();
        }
        DetailParams detailParams = getDetailParams();
        if (detailParams.getMedia() != null && detailParams.getMedia().getGroupSource() == 16) {
            isHuoshan = true;
        }
        return isHuoshan;
    }

    /**
     * True only when a Media is present and its group source is 19.
     */
    private boolean isAwemeType() {
        boolean isAweme = false;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54620, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54620, new Class[0], Boolean.TYPE)).booleanValue();
        }
        DetailParams detailParams = getDetailParams();
        if (detailParams.getMedia() != null && detailParams.getMedia().getGroupSource() == 19) {
            isAweme = true;
        }
        return isAweme;
    }

    /**
     * The music row is shown only for group source 19 and hidden in both other branches. The two
     * labels are set only when a Media exists. Each non-empty label first inflates the stub, and
     * an empty label hides its view.
     */
    private void initLabelView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54621, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54621, new Class[0], Void.TYPE);
            return;
        }
        DetailParams detailParams = getDetailParams();
        if (isAwemeType()) {
            UIUtils.setViewVisibility(this.mMusicLayout, 0);
        } else if (isHuoshanType()) {
            UIUtils.setViewVisibility(this.mMusicLayout, 8);
        } else {
            UIUtils.setViewVisibility(this.mMusicLayout, 8);
        }
        if (detailParams.getMedia() != null) {
            if (!TextUtils.isEmpty(detailParams.getMedia().getDetailLabel())) {
                ensureLabelView();
                UIUtils.setViewVisibility(this.mLabelView, 0);
                if (this.mLabelView != null) {
                    this.mLabelView.setText(detailParams.getMedia().getDetailLabel());
                }
            } else {
                UIUtils.setViewVisibility(this.mLabelView, 8);
            }
            if (!TextUtils.isEmpty(detailParams.getMedia().getInteractLabel())) {
                ensureLabelView();
                UIUtils.setViewVisibility(this.mInteractLabelView, 0);
                if (this.mInteractLabelView != null) {
                    this.mInteractLabelView.setText(detailParams.getMedia().getInteractLabel());
                }
            } else {
                UIUtils.setViewVisibility(this.mInteractLabelView, 8);
            }
        }
    }

    /**
     * Pushes the current Media into the views. onResume and onQueryDetailSuccess both call it.
     * Nothing changes while the Media is null.
     */
    private void bindViewData(DetailParams detailParams) {
        if (PatchProxy.isSupport(new Object[]{detailParams}, this, changeQuickRedirect, false, 54622, new Class[]{DetailParams.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{detailParams}, this, changeQuickRedirect, false, 54622, new Class[]{DetailParams.class}, Void.TYPE);
        } else if (detailParams.getMedia() != null) {
            // The title-bar logo and download title are set only when url info is present as well
            // as the Media.
            if (!(detailParams.getMedia() == null || detailParams.getUrlInfo() == null)) {
                if (isAwemeType()) {
                    if (this.mTitleLayout != null) {
                        this.mTitleLayout.setVideoTopTypeImage(R.drawable.new_douyin_logo);
                    }
                } else if (isHuoshanType()) {
                    if (this.mTitleLayout != null) {
                        // The huoshan logo has two drawables: style 1 uses new_huoshan_logo, and
                        // the other styles use tiktok_huoshan.
                        if (this.mLayoutStyle == 1) {
                            this.mTitleLayout.setVideoTopTypeImage(R.drawable.new_huoshan_logo);
                        } else {
                            this.mTitleLayout.setVideoTopTypeImage(R.drawable.tiktok_huoshan);
                        }
                    }
                } else if (this.mTitleLayout != null) {
                    this.mTitleLayout.showContentView(21);
                }
                if (this.mTitleLayout != null) {
                    // When the download title is wanted, the content view code matches the group
                    // source check: 19 for aweme and 16 for huoshan, with 21 for the rest.
                    // Otherwise the content view is hidden.
                    if (getPresenter().shouldShowDownloadTitle()) {
                        if (isAwemeType()) {
                            this.mTitleLayout.showContentView(19);
                        } else if (isHuoshanType()) {
                            this.mTitleLayout.showContentView(16);
                        } else {
                            this.mTitleLayout.showContentView(21);
                        }
                    } else {
                        this.mTitleLayout.hideContentView();
                    }
                }
            }
            MediaItemStats itemStats = detailParams.getMedia().getItemStats();
            if (itemStats != null) {
                // A liked item must never show a count below 1. For example, with a count of 0 and
                // userDigg 1, the stats are changed to 1 before the bar shows them.
                if (itemStats.getDiggCount() <= 0 && detailParams.getMedia().getUserDigg() == 1) {
                    itemStats.setDiggCount(1);
                }
                if (this.mBottomBar != null) {
                    this.mBottomBar.setLikeNum(itemStats.getDiggCount());
                    this.mBottomBar.setCommentNum(itemStats.getCommentCount());
                }
            }
            if (this.mBottomBar != null) {
                // The like state is restored here with false as the second argument, while
                // toggleDigg passes true for a user tap.
                this.mBottomBar.setLikeSelected(detailParams.getMedia().getUserDigg() == 1, false);
            }
            if (detailParams.getMedia().getGroupSource() == 19) {
                UGCVideoEntity.Music music = detailParams.getMedia().getMusic();
                if (music == null || StringUtils.isEmpty(music.title)) {
                    // Without a music title, the music_title string is filled with a default music
                    // label and the uploader's name. Otherwise it uses the title and author. The
                    // marquee starts only for group source 19.
                    this.mMusicName.setText(getResources().getString(R.string.music_title, new Object[]{getResources().getString(R.string.music_info_default), detailParams.getMedia().getUserName()}));
                } else {
                    this.mMusicName.setText(getResources().getString(R.string.music_title_with_music, new Object[]{music.title, music.author}));
                }
                UIUtils.setViewVisibility(this.mMusicLayout, 0);
                this.mMusicName.startScroll();
            } else if (detailParams.getMedia().getGroupSource() == 16) {
                UIUtils.setViewVisibility(this.mMusicLayout, 8);
            } else if (detailParams.getMedia().getGroupSource() == 21) {
                UIUtils.setViewVisibility(this.mMusicLayout, 8);
            }
            long userId = detailParams.getMedia().getUserId();
            // The follow prompt is hidden for a missing id (0 or below) and for the signed-in
            // user's own videos. For example, a userId of 0 gives visibility 8.
            UIUtils.setViewVisibility(this.mFollowBottomView, userId <= 0 || userId == SpipeData.instance().getUserId() ? 8 : 0);
            if (!TextUtils.isEmpty(detailParams.getMedia().getDetailLabel())) {
                ensureLabelView();
                UIUtils.setViewVisibility(this.mLabelView, 0);
                if (this.mLabelView != null) {
                    this.mLabelView.setText(detailParams.getMedia().getDetailLabel());
                }
            } else {
                UIUtils.setViewVisibility(this.mLabelView, 8);
            }
            if (!TextUtils.isEmpty(detailParams.getMedia().getInteractLabel())) {
                ensureLabelView();
                UIUtils.setViewVisibility(this.mInteractLabelView, 0);
                if (this.mInteractLabelView != null) {
                    this.mInteractLabelView.setText(detailParams.getMedia().getInteractLabel());
                }
            } else {
                UIUtils.setViewVisibility(this.mInteractLabelView, 8);
            }
            // checkTiktokActivity runs before getWithActivityTitle so the title read next reflects
            // the current Media.
            getPresenter().checkTiktokActivity();
            String withActivityTitle = getPresenter().getWithActivityTitle();
            // Style 4 builds the description from the uploader name. With both name and title, the
            // name is joined with the title; with a name only, the name-only string replaces the
            // title; with no name, the title stays as it is.
            if (this.mLayoutStyle == 4) {
                String userName = detailParams.getMedia().getUserName();
                if (TextUtils.isEmpty(withActivityTitle) || TextUtils.isEmpty(userName)) {
                    if (!TextUtils.isEmpty(userName)) {
                        withActivityTitle = getResources().getString(R.string.tiktok_detail_desc_name_only, new Object[]{userName});
                    }
                } else {
                    withActivityTitle = getResources().getString(R.string.tiktok_detail_desc, new Object[]{userName, withActivityTitle});
                }
                if (!TextUtils.isEmpty(userName)) {
                    this.mVideoDescView.getCurrentTextColor();
                    String nameOnlyDesc = getResources().getString(R.string.tiktok_detail_desc_name_only, new Object[]{userName});
                    // The view first gets the name-only text. The check below replaces it with
                    // withActivityTitle whenever that is non-blank.
                    this.mVideoDescView.setText(nameOnlyDesc);
                    nameOnlyDesc.length();
                }
            }
            String descText = null;
            if (!TextUtils.isEmpty(withActivityTitle)) {
                descText = new StringBuilder(withActivityTitle).toString();
            }
            // The description shows only when its trimmed text is non-empty. For example, a title
            // of "  " trims to "" and hides the view.
            if (!StringUtils.isEmpty(!TextUtils.isEmpty(descText) ? descText.trim() : descText)) {
                this.mVideoDescView.setText(withActivityTitle);
                this.mVideoDescView.getText();
                UIUtils.setViewVisibility(this.mVideoDescView, 0);
            } else {
                UIUtils.setViewVisibility(this.mVideoDescView, 8);
            }
            // The activity name row appears only when the Media has a party with a non-empty name.
            if (detailParams.getMedia().getTiktokParty() == null || TextUtils.isEmpty(detailParams.getMedia().getTiktokParty().name)) {
                this.mTiktokActivityNameTxt.setVisibility(8);
            } else {
                this.mTiktokActivityNameTxt.setVisibility(0);
                this.mTiktokActivityNameTxt.setText(detailParams.getMedia().getTiktokParty().name);
            }
            updateAvatarView(detailParams);
        }
    }

    /**
     * Sets the bottom name and avatar only when the uploader id is above 0. The avatar's tag holds
     * the url last bound. For example, if the tag already equals the Media's avatar url, the image
     * is not loaded again.
     */
    private void updateAvatarView(DetailParams detailParams) {
        if (PatchProxy.isSupport(new Object[]{detailParams}, this, changeQuickRedirect, false, 54623, new Class[]{DetailParams.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{detailParams}, this, changeQuickRedirect, false, 54623, new Class[]{DetailParams.class}, Void.TYPE);
        } else if (detailParams.getMedia() != null) {
            SpipeUser spipeUser = null;
            long userId = detailParams.getMedia().getUserId();
            if (userId > 0) {
                boolean isFollowing = true;
                if (detailParams.getMedia().getUserIsFollowing() != 1) {
                    isFollowing = false;
                }
                spipeUser = new SpipeUser(userId);
                // The follow flag is true only when getUserIsFollowing returns exactly 1. The
                // SpipeUser built here only gates the name and avatar update below.
                spipeUser.setIsFollowing(isFollowing);
            }
            if (spipeUser != null) {
                this.mNameBottomView.setText(detailParams.getMedia().getUserName());
                // Rebind the avatar only when its url differs from the one already loaded
                if (this.mAvatarBottomView != null && !TextUtils.isEmpty(detailParams.getMedia().getUserAvatarUrl()) && (this.mAvatarBottomView.getTag() == null || !(this.mAvatarBottomView.getTag() instanceof String) || ((this.mAvatarBottomView.getTag() instanceof String) && !detailParams.getMedia().getUserAvatarUrl().equals(this.mAvatarBottomView.getTag())))) {
                    AsyncImageView asyncImageView = this.mAvatarBottomView;
                    String userAvatarUrl = detailParams.getMedia().getUserAvatarUrl();
                    int avatarSize = this.mAvatarSize;
                    FrescoHelper.bindImage(asyncImageView, userAvatarUrl, avatarSize, avatarSize);
                    this.mAvatarBottomView.setTag(detailParams.getMedia().getUserAvatarUrl());
                }
            }
        }
    }

    /**
     * Inflates the label stub at most once and caches both label views from it. When the stub
     * cannot be found, both fields stay null, which is why callers null-check them before setText.
     */
    private void ensureLabelView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54624, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54624, new Class[0], Void.TYPE);
        } else if (this.mLabelViewStub == null) {
            ViewStub viewStub = (ViewStub) this.mRootView.findViewById(R.id.label_view_stub);
            if (viewStub != null) {
                this.mLabelViewStub = viewStub.inflate();
                this.mLabelView = (TextView) this.mLabelViewStub.findViewById(R.id.label_text);
                this.mInteractLabelView = (TextView) this.mLabelViewStub.findViewById(R.id.interact_label_text);
                if (this.enableFakeBoldText) {
                    if (this.mLabelView != null) {
                        this.mLabelView.getPaint().setFakeBoldText(true);
                    }
                    if (this.mInteractLabelView != null) {
                        this.mInteractLabelView.getPaint().setFakeBoldText(true);
                    }
                }
            }
        }
    }

    public void setVideoInfoLayoutVisible(int visibility) {
        if (PatchProxy.isSupport(new Object[]{new Integer(visibility)}, this, changeQuickRedirect, false, 54625, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(visibility)}, this, changeQuickRedirect, false, 54625, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        UIUtils.setViewVisibility(this.mVideoInfoLayout, visibility);
    }

    @Override
    public void updateCommentView(long mediaId) {
        if (PatchProxy.isSupport(new Object[]{new Long(mediaId)}, this, changeQuickRedirect, false, 54626, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(mediaId)}, this, changeQuickRedirect, false, 54626, new Class[]{Long.TYPE}, Void.TYPE);
            return;
        }
        DetailParams detailParams = getDetailParams();
        if (detailParams != null && detailParams.getMedia() != null && detailParams.getMedia().getId() == mediaId) {
            MediaItemStats itemStats = detailParams.getMedia().getItemStats();
            if (itemStats != null) {
                if (this.mBottomBar != null) {
                    this.mBottomBar.setCommentNum(itemStats.getCommentCount());
                }
            }
        }
    }

    @Override
    public void initActions(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 54627, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 54627, new Class[]{View.class}, Void.TYPE);
            return;
        }
        bindListener();
    }

    private void initLayoutType() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54628, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54628, new Class[0], Void.TYPE);
            return;
        }
        // The bottom user-info row is made visible here; the scale callbacks later hide it and
        // show it again.
        UIUtils.setViewVisibility(this.mUserInfoBottom, 0);
        if (this.mTitleLayout != null) {
            this.mTitleLayout.initLayoutType();
        }
    }

    /**
     * Reads the arguments into the presenter, parses the optional cover JSON, and rejects bad ids.
     * It then loads the Media from DetailManager and writes it back with the cover attached.
     */
    private void initBaseData() {
        boolean showDownloadLogo = false;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54629, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54629, new Class[0], Void.TYPE);
            return;
        }
        Bundle arguments = getArguments();
        if (arguments != null) {
            DetailInitDataEntity detailInitDataEntity = (DetailInitDataEntity) arguments.getSerializable(DetailInitDataEntity.Companion.getDETAIL_INIT_DATA());
            if (detailInitDataEntity != null) {
                getPresenter().bindDetailData(detailInitDataEntity);
            }
        }
        TTCoverInfo coverInfo = null;
        if (arguments != null) {
            try {
                // A missing or empty cover string skips parsing. Any parse exception is printed
                // and leaves the cover null, so bad JSON never stops the page.
                String coverJson = arguments.getString(COVER_INFO, "");
                if (!StringUtils.isEmpty(coverJson)) {
                    coverInfo = GsonDependManager.inst().fromJson(coverJson, TTCoverInfo.class);
                }
            } catch (Exception e) {
                e.printStackTrace();
                coverInfo = null;
            }
        }
        // A negative media id or detail type records status 3 and finishes the activity. For
        // example, a mediaId of -1 returns here before any Media lookup, so the Media stays null.
        if (getPresenter().getMDetailParams().getMediaId() < 0 || getPresenter().getMDetailParams().getDetailType() < 0) {
            MonitorUtils.monitorStatusRate("tt_short_video_plugin_check_params", 3, null);
            Activity activity = getActivity();
            if (activity != null) {
                activity.finish();
                return;
            }
            return;
        }
        getPresenter().getMDetailParams().setMedia(DetailManager.inst().getMedia(getPresenter().getMDetailParams().getDetailType(), getPresenter().getMDetailParams().getMediaId()));
        if (getPresenter().getMDetailParams().getMedia() != null) {
            getPresenter().getMDetailParams().getMedia().setCover(coverInfo);
        }
        // updateMedia runs even when the lookup returned null.
        DetailManager.inst().updateMedia(getPresenter().getMDetailParams().getDetailType(), getPresenter().getMDetailParams().getMedia());
        if (AppData.inst().getAbSettings().getHuoshanDetailDownloadLogoSwitch() >= 1) {
            showDownloadLogo = true;
        }
        this.isShowDownloadLogo = showDownloadLogo;
    }

    /**
     * Shows or hides the bottom area, the description and the bar together, as the presenter's
     * shouldShowBottomLayout decides.
     */
    public void showBottomLayout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54630, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54630, new Class[0], Void.TYPE);
        } else if (getPresenter().shouldShowBottomLayout()) {
            UIUtils.setViewVisibility(this.mDetailBottomView, 0);
            UIUtils.setViewVisibility(this.mDesLayout, 0);
            if (this.mBottomBar != null) {
                this.mBottomBar.setVisible(0);
            }
        } else {
            UIUtils.setViewVisibility(this.mDetailBottomView, 8);
            UIUtils.setViewVisibility(this.mDesLayout, 8);
            if (this.mBottomBar != null) {
                this.mBottomBar.setVisible(8);
            }
        }
    }

    public void showShareChannel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54631, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54631, new Class[0], Void.TYPE);
        } else if (getPresenter().shouldShowBottomLayout() && this.mBottomBar != null) {
            this.mBottomBar.showDirectShareChannel();
        }
    }

    public void resetBottomBar() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54632, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54632, new Class[0], Void.TYPE);
        } else if (this.mBottomBar != null) {
            this.mBottomBar.reset();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isVisibleToUser ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 54633, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isVisibleToUser ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 54633, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // The presenter may not exist yet when this hint arrives, so it is null-checked. Hiding
        // the page saves impressions at mPosition; showing it resumes them.
        super.setUserVisibleHint(isVisibleToUser);
        if (getPresenter() != null) {
            if (!isVisibleToUser && getPresenter().getMImpressionManager() != null) {
                getPresenter().saveImpression(this.mPosition);
            } else if (isVisibleToUser && getPresenter().getMImpressionManager() != null) {
                getPresenter().getMImpressionManager().resumeImpressions();
            }
        }
    }

    private void bindListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54634, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54634, new Class[0], Void.TYPE);
            return;
        }
        this.mAvatarBottomView.setOnClickListener(this.mOnAuthorClickListener);
        this.mNameBottomView.setOnClickListener(this.mOnAuthorClickListener);
        this.mTitleLayout.setCallback(this);
        final DetailParams detailParams = getDetailParams();
        // The listener keeps the DetailParams reference captured here and reads its Media when
        // clicked, so it sees a Media set later by a query.
        this.mTiktokActivityNameTxt.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 54693, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 54693, new Class[]{View.class}, Void.TYPE);
                } else if (detailParams.getMedia() != null && detailParams.getMedia().getTiktokParty() != null && !TextUtils.isEmpty(detailParams.getMedia().getTiktokParty().openUrl)) {
                    // The query string is built by plain concatenation. For example, openUrl
                    // "u?a=1", forumId 5 and concernId 6 become
                    // "u?a=1&forum_id=5&concern_id=6&from_page=shortvideo_detail_bottom_bar".
                    // list_entrance, enter_from and category_name are appended only when
                    // non-empty.
                    String forumUrl = detailParams.getMedia().getTiktokParty().openUrl + "&forum_id=" + detailParams.getMedia().getTiktokParty().forumId;
                    String concernUrl = forumUrl + "&concern_id=" + detailParams.getMedia().getTiktokParty().concernId;
                    String openUrl = concernUrl + "&from_page=shortvideo_detail_bottom_bar";
                    JSONObject commonParams = DetailEventUtil.getCommonParams(detailParams.getMedia(), detailParams);
                    if (commonParams != null) {
                        String listEntrance = commonParams.optString("list_entrance", "");
                        if (!TextUtils.isEmpty(listEntrance)) {
                            openUrl = openUrl + "&list_entrance=" + listEntrance;
                        }
                        String enterFrom = commonParams.optString("enter_from", "");
                        if (!TextUtils.isEmpty(enterFrom)) {
                            openUrl = openUrl + "&enter_from=" + enterFrom;
                        }
                        String categoryName = commonParams.optString("category_name", "");
                        if (!TextUtils.isEmpty(categoryName)) {
                            openUrl = openUrl + "&category_name=" + categoryName;
                        }
                    }
                    AppUtil.startAdsAppActivity(TikTokDetailFragment.this.getContext(), openUrl);
                }
            }
        });
        // Registration here is paired with unbindListener, which onDestroyView calls.
        NightModeManager.registerListener(this);
    }

    private void unbindListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54635, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54635, new Class[0], Void.TYPE);
        } else {
            NightModeManager.unregisterListener(this);
        }
    }

    /**
     * Clicks on R.id.avatar or avatar_bottom log an avatar event; any other view logs a nickname
     * event. Either way it opens the profile, but only when a Media exists.
     */
    private void onAuthorClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 54636, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 54636, new Class[]{View.class}, Void.TYPE);
            return;
        }
        DetailParams detailParams = getDetailParams();
        if (detailParams.getMedia() != null) {
            if (view.getId() == R.id.avatar || view.getId() == R.id.avatar_bottom) {
                DetailEventUtil.mocClickAvatarEvent(detailParams.getMedia(), detailParams, DETAIL_BOTTOM_BAR);
            } else {
                DetailEventUtil.mocClickNickNameEvent(detailParams.getMedia(), detailParams, DETAIL_BOTTOM_BAR);
            }
            doAuthorClick();
        }
    }

    public void doAuthorClick() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54637, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54637, new Class[0], Void.TYPE);
            return;
        }
        DetailParams detailParams = getDetailParams();
        long userId = detailParams.getMedia().getUserId();
        // A detail type equal to the uploader id is reported through ensureNotReachHere and
        // finishes the activity instead of opening the profile.
        if (detailParams.getDetailType() == userId) {
            ExceptionMonitor.ensureNotReachHere("TikTokDetailActivity mDetailParams.getDetailType() == userId");
            getActivity().finish();
            return;
        }
        DetailHelper.goProfile(getContext(), userId, detailParams.getMedia().getGroupID(), "detail_short_video", "ies_video");
    }

    @Override
    public TikTokDetailFragmentPresenter createPresenter(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 54638, new Class[]{Context.class}, TikTokDetailFragmentPresenter.class)) {
            return (TikTokDetailFragmentPresenter) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 54638, new Class[]{Context.class}, TikTokDetailFragmentPresenter.class);
        }
        return new TikTokDetailFragmentPresenter(context);
    }

    /**
     * Night-mode changes reach only the float layers that have already been built, and only while
     * attached to an activity.
     */
    @Override
    public void onNightModeChanged(boolean isNightMode) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isNightMode ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 54639, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isNightMode ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 54639, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else if (getActivity() != null) {
            if (this.mUserInfoHolder != null) {
                this.mUserInfoHolder.onUserInfoNightModeChange(isNightMode);
            }
            if (this.mCommentViewHolder != null) {
                this.mCommentViewHolder.onNightModeChanged(isNightMode);
            }
        }
    }

    /**
     * Order matters: the presenter prepares its data, the view holder binds to the same
     * DetailParams, and mutable fields are transferred. Impressions bind only when the Media,
     * manager and group all exist. The root view's tag then holds the view holder for outside
     * lookups.
     */
    private void initData(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 54640, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 54640, new Class[]{View.class}, Void.TYPE);
            return;
        }
        getPresenter().initData();
        this.mDetailViewHolder = new TikTokDetailViewHolder(this.mDetailView, this, getPresenter().getMDetailParams());
        this.mDetailViewHolder.bind();
        updateCommonView();
        if (!(getPresenter().getMDetailParams().getMedia() == null || getPresenter().getMImpressionManager() == null || getPresenter().getMImpressionGroup() == null)) {
            getPresenter().getMImpressionManager().bindImpression(getPresenter().getMImpressionGroup(), getPresenter().getMDetailParams().getMedia(), this.mImpressionView);
        }
        if (view != null) {
            view.setTag(this.mDetailViewHolder);
        }
    }

    @Override
    public TikTokDetailActivity getDetailActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54641, new Class[0], TikTokDetailActivity.class)) {
            return (TikTokDetailActivity) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54641, new Class[0], TikTokDetailActivity.class);
        } else if (getActivity() instanceof TikTokDetailActivity) {
            return (TikTokDetailActivity) getActivity();
        } else {
            return null;
        }
    }

    private DetailParams getDetailParams() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54642, new Class[0], DetailParams.class)) {
            return (DetailParams) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54642, new Class[0], DetailParams.class);
        }
        return getPresenter().getMDetailParams();
    }

    @Override
    public void onEndAnimation() {
    }

    private AlertDialog getDownloadAlertDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54643, new Class[0], AlertDialog.class)) {
            return (AlertDialog) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54643, new Class[0], AlertDialog.class);
        }
        // The cast to TikTokDetailActivity is unchecked here, unlike getDetailActivity.
        TikTokDetailActivity tikTokDetailActivity = (TikTokDetailActivity) getActivity();
        if (tikTokDetailActivity != null) {
            return tikTokDetailActivity.mDownloadDialog;
        }
        return null;
    }

    /**
     * Logs the write-comment event only when hosted by the detail activity. It then builds the
     * comment layer on demand, so the dialog can open even before the idle preload has run.
     */
    private void showPublishCommentDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54644, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54644, new Class[0], Void.TYPE);
            return;
        }
        if (getDetailActivity() != null) {
            DetailParams detailParams = getDetailParams();
            DetailEventUtil.mocNormalEvent(detailParams.getMedia(), detailParams, "comment_write_button", detailParams.getCommentSourcePlace());
        }
        tryInitComment();
        if (this.mCommentViewHolder != null) {
            this.mCommentViewHolder.showPublishCommentDialog();
        }
    }

    @Override
    public void updateCommentNumView(long mediaId) {
        if (PatchProxy.isSupport(new Object[]{new Long(mediaId)}, this, changeQuickRedirect, false, 54645, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(mediaId)}, this, changeQuickRedirect, false, 54645, new Class[]{Long.TYPE}, Void.TYPE);
        } else if (getPresenter().getMDetailParams().getMedia() != null && getPresenter().getMDetailParams().getMedia().getId() == mediaId) {
            if (this.mCommentViewHolder != null) {
                this.mCommentViewHolder.refreshCommentCount(mediaId);
            }
            if (this.mUserInfoHolder != null) {
                this.mUserInfoHolder.updateItemRelationCount(mediaId, "comment");
            }
        }
    }

    /**
     * Builds the comment layer at most once. The layout is inflated against the activity's
     * float-layer parent for its layout params but not attached; the holder owns it. Without a
     * detail activity nothing is built.
     */
    private void tryInitComment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54646, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54646, new Class[0], Void.TYPE);
        } else if (this.mCommentViewHolder == null && getDetailActivity() != null) {
            ViewGroup group = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.comment_layer_layout, getDetailActivity().getFloatLayerInflateParent(), false);
            this.mCommentViewHolder = new TikTokCommentViewHolder(group, getDetailActivity(), this, getDetailActivity(), getDetailParams());
        }
    }

    /**
     * Builds the layer if needed and returns its root. It returns null only when there is no
     * detail activity to build it with.
     */
    public View getCommentLayerView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54647, new Class[0], View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54647, new Class[0], View.class);
        }
        tryInitComment();
        if (this.mCommentViewHolder != null) {
            return this.mCommentViewHolder.getRootView();
        }
        return null;
    }

    /**
     * A showComment of 1 opens the comment list 500 ms later. A value of 2 opens the write-comment
     * dialog 500 ms later. Any other value does nothing. safePostDelay drops both posts when the
     * activity is finishing or the fragment is destroyed.
     */
    private void tryOpenComment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54648, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54648, new Class[0], Void.TYPE);
            return;
        }
        int showComment = getDetailParams().getShowComment();
        if (showComment != 1) {
            if (showComment == 2) {
                safePostDelay(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54696, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54696, new Class[0], Void.TYPE);
                            return;
                        }
                        TikTokDetailFragment.this.handleWriteCommentClick(null);
                    }
                }, 500);
            }
        } else {
            safePostDelay(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54695, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54695, new Class[0], Void.TYPE);
                        return;
                    }
                    TikTokDetailFragment.this.getDetailParams().setCommentSourcePlace("detail_bottom_bar");
                    DetailEventUtil.mocNormalEvent(TikTokDetailFragment.this.getDetailParams().getMedia(), TikTokDetailFragment.this.getDetailParams(), "enter_comment", TikTokDetailFragment.this.getDetailParams().getCommentSourcePlace());
                    if (TikTokDetailFragment.this.getDetailActivity() != null) {
                        TikTokDetailFragment.this.tryShowCommentLayer();
                    }
                }
            }, 500);
        }
    }

    /**
     * The activity's canShowFloatLayer has the final say. The list-show event is logged only when
     * it allows the layer.
     */
    public void tryShowCommentLayer() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54649, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54649, new Class[0], Void.TYPE);
            return;
        }
        View commentLayerView = getCommentLayerView();
        if (getDetailActivity() != null && getDetailActivity().canShowFloatLayer(commentLayerView)) {
            showCommentView();
            DetailParams detailParams = getDetailParams();
            DetailEventUtil.mocNormalEvent(detailParams.getMedia(), detailParams, "comment_list_show", detailParams.getCommentSourcePlace());
        }
    }

    private void showCommentView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54650, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54650, new Class[0], Void.TYPE);
        } else if (getDetailActivity() != null) {
            // Showing the layer only refreshes its count from the Media id in the params.
            updateCommentNumView(getPresenter().getMDetailParams().getMediaId());
        }
    }

    /**
     * Same pattern as tryInitComment: the user-info layer is built at most once, against the
     * float-layer parent, and never without a detail activity.
     */
    private void tryInitUserInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54651, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54651, new Class[0], Void.TYPE);
        } else if (this.mUserInfoHolder == null && getDetailActivity() != null) {
            ViewGroup group = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.user_info_float_layer_layout, getDetailActivity().getFloatLayerInflateParent(), false);
            this.mUserInfoHolder = new TikTokUserInfoViewHolder(group, getDetailActivity(), this, getDetailActivity(), getPresenter().getMDetailParams());
        }
    }

    public View getUserInfoLayerView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54652, new Class[0], View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54652, new Class[0], View.class);
        }
        tryInitUserInfo();
        if (this.mUserInfoHolder != null) {
            return this.mUserInfoHolder.getRootView();
        }
        return null;
    }

    public TikTokUserInfoViewHolder getUserInfoViewHolder() {
        return this.mUserInfoHolder;
    }

    /**
     * A failed query toasts an unknown error unless the video has a local play path. In that case
     * a bare Media of group source 21 with just the id is built and shared like a real result. The
     * preload runnable is removed and not posted again, so the layers are built only on demand.
     */
    @Override
    public void onQueryDetailFailed(Exception e) {
        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, 54653, new Class[]{Exception.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, 54653, new Class[]{Exception.class}, Void.TYPE);
            return;
        }
        if (!isViewValid()) {
            return;
        }
        if (getActivity() != null) {
            if (TextUtils.isEmpty(DetailManager.inst().getNativePlayPath(getPresenter().getMDetailParams().getMediaId()))) {
                ToastUtils.showToastWithDuration(AbsApplication.getInst(), AbsApplication.getInst().getResources().getString(R.string.ss_error_unknown), 2000);
                return;
            }
            // A locally available video can still be played without detail data
            if (getPresenter().getMDetailParams().getMedia() == null) {
                Media media = new Media();
                media.setId(getPresenter().getMDetailParams().getMediaId());
                media.setGroupSource(21);
                DetailManager.inst().updateMedia(getPresenter().getMDetailParams().getDetailType(), media);
                getPresenter().getMDetailParams().setMedia(media);
                // Posts DetailEvent code 14 with the media id, the same event the success path
                // posts, so other listeners see the new Media.
                BusProvider.post(new DetailEvent(14, Long.valueOf(media.getId())));
                if (!(getPresenter().getMDetailParams().getMedia() == null || getPresenter().getMImpressionManager() == null || getPresenter().getMImpressionGroup() == null)) {
                    getPresenter().getMImpressionManager().bindImpression(getPresenter().getMImpressionGroup(), getPresenter().getMDetailParams().getMedia(), this.mImpressionView);
                }
                this.mDetailViewHolder.updateCommonView();
                updateCommonView();
                this.mRootView.setTag(this.mDetailViewHolder);
                if (getDetailActivity() != null && getUserVisibleHint()) {
                    getDetailActivity().onQueryDetailSuccess();
                }
                this.mHandler.removeCallbacks(this.mPreLoadRunnable);
            }
        }
    }

    @Override
    public void onQueryDetailSuccess(Media media) {
        if (PatchProxy.isSupport(new Object[]{media}, this, changeQuickRedirect, false, 54654, new Class[]{Media.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{media}, this, changeQuickRedirect, false, 54654, new Class[]{Media.class}, Void.TYPE);
        } else if (getActivity() != null && isViewValid() && media != null) {
            DetailManager.inst().updateMedia(getPresenter().getMDetailParams().getDetailType(), media);
            getPresenter().getMDetailParams().setMedia(media);
            BusProvider.post(new DetailEvent(14, Long.valueOf(media.getId())));
            if (!(getPresenter().getMDetailParams().getMedia() == null || getPresenter().getMImpressionManager() == null || getPresenter().getMImpressionGroup() == null)) {
                getPresenter().getMImpressionManager().bindImpression(getPresenter().getMImpressionGroup(), getPresenter().getMDetailParams().getMedia(), this.mImpressionView);
            }
            this.mDetailViewHolder.updateCommonView();
            // bindViewData runs after the view holder update and before the mutable fields are
            // transferred, so the bottom bar shows the fresh counts.
            bindViewData(getDetailParams());
            updateCommonView();
            if (this.mRootView != null) {
                this.mRootView.setTag(this.mDetailViewHolder);
            }
            if (getDetailActivity() != null && getUserVisibleHint()) {
                getDetailActivity().onQueryDetailSuccess();
            }
            // The preload is restarted, so the layers are built 1500 ms after the detail arrives.
            this.mHandler.removeCallbacks(this.mPreLoadRunnable);
            this.mHandler.postDelayed(this.mPreLoadRunnable, 1500);
        }
    }

    @Override
    public void onInternalDetailEvent(DetailEvent detailEvent) {
        if (PatchProxy.isSupport(new Object[]{detailEvent}, this, changeQuickRedirect, false, 54655, new Class[]{DetailEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{detailEvent}, this, changeQuickRedirect, false, 54655, new Class[]{DetailEvent.class}, Void.TYPE);
            return;
        }
        getPresenter().onEvent(detailEvent);
    }

    @Override
    public void onScaleStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54656, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54656, new Class[0], Void.TYPE);
            return;
        }
        // While scaling, the bottom views become invisible (4), which keeps their space, when the
        // bottom layout is allowed, and gone (8) otherwise. The title bar is always made
        // invisible.
        if (getPresenter().shouldShowBottomLayout()) {
            if (this.mBottomBar != null) {
                this.mBottomBar.setVisible(4);
            }
            UIUtils.setViewVisibility(this.mDesLayout, 4);
            UIUtils.setViewVisibility(this.mUserInfoBottom, 4);
        } else {
            if (this.mBottomBar != null) {
                this.mBottomBar.setVisible(8);
            }
            UIUtils.setViewVisibility(this.mDesLayout, 8);
            UIUtils.setViewVisibility(this.mUserInfoBottom, 8);
        }
        UIUtils.setViewVisibility(this.mTitleLayout, 4);
    }

    @Override
    public void onScaleReset() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54657, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54657, new Class[0], Void.TYPE);
            return;
        }
        // Puts back the state onScaleStart changed: the title bar returns, and the bottom views
        // become visible (0) or gone (8) by the same presenter check.
        UIUtils.setViewVisibility(this.mTitleLayout, 0);
        if (getPresenter().shouldShowBottomLayout()) {
            if (this.mBottomBar != null) {
                this.mBottomBar.setVisible(0);
            }
            UIUtils.setViewVisibility(this.mDesLayout, 0);
            UIUtils.setViewVisibility(this.mUserInfoBottom, 0);
            return;
        }
        if (this.mBottomBar != null) {
            this.mBottomBar.setVisible(8);
        }
        UIUtils.setViewVisibility(this.mDesLayout, 8);
        UIUtils.setViewVisibility(this.mUserInfoBottom, 8);
    }

    @Override
    public void onScaleEnd(boolean animateClose) {
        if (PatchProxy.isSupport(new Object[]{new Byte(animateClose ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 54658, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(animateClose ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 54658, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else if (animateClose) {
            BusProvider.post(new CloseStaticEvent("pull", getActivity()));
        } else {
            Activity activity = getActivity();
            if (activity != null) {
                activity.finish();
            } else {
                MonitorUtils.monitorStatusRate("tt_short_video_plugin_check_params", 4, null);
            }
        }
    }

    @Override
    public void onScaleUp() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54659, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54659, new Class[0], Void.TYPE);
            return;
        }
        if (this.mDetailViewHolder != null) {
            this.mDetailViewHolder.onScaleUp();
        }
        // Scaling up forwards to the view holder and then pauses the shared player.
        PlayerManager.inst().pause();
    }

    @Override
    public void onFlingEnd() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54660, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54660, new Class[0], Void.TYPE);
            return;
        }
        // The "gesture" close event is posted before finishing. A missing activity records status
        // 5 instead.
        BusProvider.post(new CloseStaticEvent("gesture", getActivity()));
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        } else {
            MonitorUtils.monitorStatusRate("tt_short_video_plugin_check_params", 5, null);
        }
    }

    @Override
    public void saveVideoWithCheckWriteStoragePermission() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54661, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54661, new Class[0], Void.TYPE);
        } else if (getActivity() != null) {
            // A check result of 0 is PackageManager.PERMISSION_GRANTED, so the download starts at
            // once. Otherwise permission is requested with request code 0.
            if (ActivityCompat.checkSelfPermission(getActivity(), "android.permission.WRITE_EXTERNAL_STORAGE") == 0) {
                downLoadVideo();
            } else {
                requestWritePermission();
            }
        }
    }

    private void requestWritePermission() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54662, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54662, new Class[0], Void.TYPE);
        } else if (getActivity() != null) {
            requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 0);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Class[] paramTypes = {Integer.TYPE, String[].class, int[].class};
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), permissions, grantResults}, this, changeQuickRedirect, false, 54663, paramTypes, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), permissions, grantResults}, this, changeQuickRedirect, false, 54663, paramTypes, Void.TYPE);
        } else if (requestCode == 0) {
            // The download starts only when exactly one result came back and it is granted. A
            // denial does nothing. Other request codes go to the superclass.
            if (grantResults.length == 1 && grantResults[0] == 0) {
                downLoadVideo();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void downLoadVideo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54664, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54664, new Class[0], Void.TYPE);
        } else if (getDetailActivity() != null && getDetailActivity().isPrimaryPage(getPresenter().getMDetailParams().getMediaId())) {
            if (getPresenter().getMDetailParams().getMedia() == null) {
                getPresenter().getMDetailParams().setMedia(DetailManager.inst().getMedia(getPresenter().getMDetailParams().getDetailType(), getPresenter().getMDetailParams().getMediaId()));
            }
            if (getPresenter().getMDetailParams().getMedia() != null && getPresenter().getMDetailParams().getMedia().getVideoModel() != null) {
                getPresenter().downLoadVideo(getPresenter().getMDetailParams().getMedia().getVideoModel());
            }
        }
    }

    /**
     * Writes straight into the presenter's DetailParams, so the presenter must already exist when
     * this is called.
     */
    public void setDetailType(long detailType) {
        if (PatchProxy.isSupport(new Object[]{new Long(detailType)}, this, changeQuickRedirect, false, 54665, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(detailType)}, this, changeQuickRedirect, false, 54665, new Class[]{Long.TYPE}, Void.TYPE);
            return;
        }
        getPresenter().getMDetailParams().setDetailType(detailType);
    }

    public void setMediaId(long mediaId) {
        if (PatchProxy.isSupport(new Object[]{new Long(mediaId)}, this, changeQuickRedirect, false, 54666, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(mediaId)}, this, changeQuickRedirect, false, 54666, new Class[]{Long.TYPE}, Void.TYPE);
            return;
        }
        getPresenter().getMDetailParams().setMediaId(mediaId);
    }

    /**
     * Returns -1 when no presenter exists yet.
     */
    public long getMediaId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54667, new Class[0], Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54667, new Class[0], Long.TYPE)).longValue();
        } else if (getPresenter() == null) {
            return -1;
        } else {
            return getPresenter().getMDetailParams().getMediaId();
        }
    }

    private void updateCommonView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54668, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54668, new Class[0], Void.TYPE);
        } else if (getPresenter().getMDetailParams().getMedia() != null) {
            // Mutable fields are transferred only once a Media is present, keyed by the page's
            // detail type.
            DetailDataTransferManager.Companion.inst().transferMutableField(getPresenter().getMDetailParams().getDetailType(), getPresenter().getMDetailParams());
        }
    }

    public boolean isPublishCommentDialogShowing() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54669, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54669, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // False when the comment layer was never built.
        return this.mCommentViewHolder != null && this.mCommentViewHolder.isPublishCommentDialogShowing();
    }

    public void setDetailViewVisible(boolean visible) {
        if (PatchProxy.isSupport(new Object[]{new Byte(visible ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 54670, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(visible ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 54670, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else if (this.mDetailViewHolder != null) {
            this.mDetailViewHolder.setVideoViewVisible(visible);
        }
    }

    @Override
    public void handleVideoTopTypeClick(View view) {
    }

    @Override
    public TikTokUserInfoViewHolder getUserInfoHolder() {
        return this.mUserInfoHolder;
    }

    /**
     * Drops the runnable without notice when it is null, the delay is negative, the activity is
     * missing or finishing, or the fragment is destroyed. Accepted runnables go on mHandler, so
     * onDestroyView cancels them.
     */
    private void safePostDelay(Runnable runnable, long delayMillis) {
        if (PatchProxy.isSupport(new Object[]{runnable, new Long(delayMillis)}, this, changeQuickRedirect, false, 54671, new Class[]{Runnable.class, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{runnable, new Long(delayMillis)}, this, changeQuickRedirect, false, 54671, new Class[]{Runnable.class, Long.TYPE}, Void.TYPE);
        } else if (runnable != null && delayMillis >= 0 && getActivity() != null && !getActivity().isFinishing() && !isDestroyed()) {
            this.mHandler.postDelayed(runnable, delayMillis);
        }
    }

    /**
     * The digg and comment totals are synced and the close event is logged before beforeFinish
     * runs and DetailEvent 65 is posted.
     */
    @Override
    public void handleClose() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54672, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54672, new Class[0], Void.TYPE);
            return;
        }
        syncData(getDetailParams().getMediaId(), getDetailParams().getCommentPublishNum());
        DetailEventUtil.mocCloseEvent(getDetailParams().getMedia(), getDetailParams(), "btn_close");
        VideoPlayController.beforeFinish(getDetailParams());
        BusProvider.post(new DetailEvent(65));
    }

    public void syncData(long mediaId, int commentPublishNum) {
        if (PatchProxy.isSupport(new Object[]{new Long(mediaId), new Integer(commentPublishNum)}, this, changeQuickRedirect, false, 54673, new Class[]{Long.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(mediaId), new Integer(commentPublishNum)}, this, changeQuickRedirect, false, 54673, new Class[]{Long.TYPE, Integer.TYPE}, Void.TYPE);
        } else if (getPresenter() != null) {
            // Sends the like-toggle count gathered in this fragment together with the given media
            // id and comment count.
            getPresenter().syncData(this.mDiggActionCount, mediaId, commentPublishNum);
        }
    }

    public void handleReport() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54674, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54674, new Class[0], Void.TYPE);
        } else if (getContext() != null && getPresenter() != null) {
            getPresenter().handleReport(getContext());
        }
    }

    @Override
    public void handleMoreClick() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54675, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54675, new Class[0], Void.TYPE);
        } else {
            // Handled elsewhere: only DetailEvent 64 is posted, for whoever listens on the bus.
            BusProvider.post(new DetailEvent(64));
        }
    }

    @Override
    public void handleAuthClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 54676, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 54676, new Class[]{View.class}, Void.TYPE);
        } else if (view != null) {
            getPresenter().handleAuthClick(view);
        }
    }

    @Override
    public void handleTimeLineClick() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54677, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54677, new Class[0], Void.TYPE);
            return;
        }
        getDetailParams().getMedia();
    }

    @Override
    public void handleWeixinClick() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54678, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54678, new Class[0], Void.TYPE);
            return;
        }
        getDetailParams().getMedia();
    }

    @Override
    public void handleWriteCommentClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 54679, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 54679, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // The source place is set before the dialog opens, so the events logged in
        // showPublishCommentDialog carry it. DetailEvent 63 is posted with false first.
        getDetailParams().setCommentSourcePlace("detail_bottom_bar");
        BusProvider.post(new DetailEvent(63, false));
        showPublishCommentDialog();
    }

    @Override
    public void handleViewComment(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 54680, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 54680, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // Same source place and event 63 as the write path, but this opens the comment list layer
        // instead of the dialog.
        getDetailParams().setCommentSourcePlace("detail_bottom_bar");
        getPresenter().mocCommentNormalEvent();
        BusProvider.post(new DetailEvent(63, false));
        if (getDetailActivity() != null) {
            tryShowCommentLayer();
        }
    }

    @Override
    public void handleShare(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 54681, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 54681, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // Sharing is handled by whoever listens for DetailEvent 66 on the bus.
        BusProvider.post(new DetailEvent(66));
    }

    @Override
    public void handleToggleLike(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 54682, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 54682, new Class[]{View.class}, Void.TYPE);
            return;
        }
        DetailParams detailParams = getDetailParams();
        // Likes are ignored with no Media, for a deleted Media, or when the presenter's canDigg
        // refuses. The current userDigg decides between undigg and digg, and toggleDigg then
        // updates the screen at once without waiting for a presenter result.
        if (detailParams.getMedia() != null && !detailParams.getMedia().isDeleted() && getPresenter().canDigg()) {
            if (detailParams.getMedia().getUserDigg() == 1) {
                DetailEventUtil.mocVideoLikeEvent(detailParams.getMedia(), detailParams, "detail_bottom_bar", false);
                getPresenter().unDiggAction(detailParams.getMedia().getId());
            } else {
                DetailEventUtil.mocVideoLikeEvent(detailParams.getMedia(), detailParams, "detail_bottom_bar", true);
                // Only a new like, never an unlike, can schedule the share channel.
                if (ShortVideoSettings.inst().showShareChannelAfterLike()) {
                    this.mHandler.removeCallbacks(this.mShowShareChannel);
                    safePostDelay(this.mShowShareChannel, 800);
                }
                getPresenter().diggAction(detailParams.getMedia().getId());
            }
            toggleDigg();
        }
    }

    /**
     * Flips the local like state, counts the toggle, updates the stored count through
     * DiggUtils.getSafeCount with the new state, and refreshes the bar. For example, with no stats
     * and wasDigg false, the bar shows 1 and is selected. It returns false only when there is no
     * Media.
     */
    boolean toggleDigg() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54683, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54683, new Class[0], Boolean.TYPE)).booleanValue();
        }
        DetailParams detailParams = getDetailParams();
        if (detailParams.getMedia() == null) {
            return false;
        }
        boolean wasDigg = detailParams.getMedia().getUserDigg() == 1;
        detailParams.getMedia().setUserDigg(wasDigg ? 0 : 1);
        this.mDiggActionCount++;
        if (detailParams.getMedia().getItemStats() != null) {
            int safeCount = DiggUtils.getSafeCount(!wasDigg, detailParams.getMedia().getItemStats().getDiggCount());
            detailParams.getMedia().getItemStats().setDiggCount(safeCount);
            if (this.mBottomBar != null) {
                this.mBottomBar.setLikeNum(safeCount);
            }
        } else if (this.mBottomBar != null) {
            this.mBottomBar.setLikeNum(!wasDigg ? 1 : 0);
        }
        if (this.mBottomBar != null) {
            this.mBottomBar.setLikeSelected(!wasDigg, true);
        }
        // SyncLikeNumEvent carries the media id so other views of the same item can pick up the
        // new count.
        BusProvider.post(new SyncLikeNumEvent(detailParams.getMedia().getId()));
        return true;
    }

    @Override
    public void onActionFailed(Exception e) {
        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, 54684, new Class[]{Exception.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, 54684, new Class[]{Exception.class}, Void.TYPE);
        } else if (isViewValid()) {
            ToastUtils.showToastWithDuration(AbsApplication.getInst(), AbsApplication.getInst().getResources().getString(R.string.ss_error_unknown), 2000);
        }
    }

    @Override
    public void onActionSuccess(DetailAction detailAction) {
        if (PatchProxy.isSupport(new Object[]{detailAction}, this, changeQuickRedirect, false, 54685, new Class[]{DetailAction.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{detailAction}, this, changeQuickRedirect, false, 54685, new Class[]{DetailAction.class}, Void.TYPE);
            return;
        }
        if (!isViewValid()) {
            return;
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54686, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54686, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        // The comment draft is tied to this page's media id every time it resumes, and
        // onDestroyView clears the draft.
        CommentDraftConfig.setMediaId(getPresenter().getMDetailParams().getMediaId());
        bindViewData(getPresenter().getMDetailParams());
        getContext();
        // Comments are opened automatically only once per fragment, on the first resume.
        if (this.isFirstResume) {
            tryOpenComment();
            this.isFirstResume = false;
        }
        // Only the visible page registers itself as the activity's scale listener, so gestures
        // reach the current page.
        if (getDetailActivity() != null && getUserVisibleHint()) {
            getDetailActivity().setScaleListener(this);
        }
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54687, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54687, new Class[0], Void.TYPE);
            return;
        }
        super.onPause();
    }

    /**
     * Tears down in order: night mode is unregistered, the float layers are destroyed, every
     * posted runnable and the idle handler are cancelled, and the view holder is released. The
     * view holder is destroyed only while a detail activity is present. The draft, marquee and
     * params are cleared last.
     */
    @Override
    public void onDestroyView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54688, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54688, new Class[0], Void.TYPE);
            return;
        }
        super.onDestroyView();
        unbindListener();
        if (this.mCommentViewHolder != null) {
            this.mCommentViewHolder.onDestroyView();
            this.mCommentViewHolder = null;
        }
        if (this.mUserInfoHolder != null) {
            this.mUserInfoHolder.onDestroyView();
            this.mUserInfoHolder = null;
        }
        this.mHandler.removeCallbacksAndMessages(null);
        if (this.mIdleHandler != null) {
            Looper.myQueue().removeIdleHandler(this.mIdleHandler);
            this.mIdleHandler = null;
        }
        if (!(this.mDetailViewHolder == null || getDetailActivity() == null)) {
            this.mDetailViewHolder.onDestroyView(getDetailActivity().isDestroyed());
            this.mDetailViewHolder = null;
        }
        CommentDraftConfig.clearDraft();
        if (this.mMusicName != null) {
            this.mMusicName.stopScroll();
            this.mMusicName = null;
        }
        getPresenter().getMDetailParams().clear();
    }

    public void setPosition(int position) {
        this.mPosition = position;
    }

    /**
     * Returns the band in which a double tap should not count. For control type 4 or 2, the bar's
     * coordinate is the start; otherwise an empty model is. A visible description sets the bottom
     * to its top edge, and a visible title sets the top to its bottom edge. For example, a title
     * bottom of 200 and a description top of 1600 give the band 200 to 1600.
     */
    public ScreenCoordinateModel getNotDoubleClickCoordinate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54689, new Class[0], ScreenCoordinateModel.class)) {
            return (ScreenCoordinateModel) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54689, new Class[0], ScreenCoordinateModel.class);
        }
        int huoshanDetailControlUIType = AppData.inst().getAbSettings().getHuoshanDetailControlUIType();
        ScreenCoordinateModel screenCoordinateModel = new ScreenCoordinateModel();
        if (huoshanDetailControlUIType == 4 || huoshanDetailControlUIType == 2) {
            ScreenCoordinateModel notDoubleClickCoordinate = this.mBottomBar.getNotDoubleClickCoordinate();
            if (UIUtils.isViewVisible(this.mVideoDescView)) {
                Rect rect = new Rect();
                this.mVideoDescView.getGlobalVisibleRect(rect);
                notDoubleClickCoordinate.setBottomY(rect.top);
            }
            if (UIUtils.isViewVisible(this.mTitleLayout)) {
                Rect rect2 = new Rect();
                this.mTitleLayout.getGlobalVisibleRect(rect2);
                notDoubleClickCoordinate.setTopY(rect2.bottom);
            }
            return notDoubleClickCoordinate;
        }
        if (UIUtils.isViewVisible(this.mVideoDescView)) {
            Rect rect3 = new Rect();
            this.mVideoDescView.getGlobalVisibleRect(rect3);
            screenCoordinateModel.setBottomY(rect3.top);
        }
        if (UIUtils.isViewVisible(this.mTitleLayout)) {
            Rect rect4 = new Rect();
            this.mTitleLayout.getGlobalVisibleRect(rect4);
            screenCoordinateModel.setTopY(rect4.bottom);
        }
        return screenCoordinateModel;
    }

    @Override
    public void initData() {
    }
}
