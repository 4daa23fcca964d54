/*
 * Binds the header area of a video detail page: a rich-text title, an abstract that can be folded,
 * the watch count, the digg and bury buttons, share entry points, an author row with a follow
 * button, search tags, a third-party banner, a cover overlay and a lazily built ad info holder.
 * The constructor looks up every view under the root and attaches one shared debounced click
 * listener. bindContent and then bindInfo fill those views from an Article, an ArticleDetail and
 * an ArticleInfo, and bindInfo reads the mArticle that bindContent stored. User actions leave
 * through VideoContentCallback, CallbackCenter notifications, ItemActionHelper and analytics
 * events. Follow results come back through onFollowActionDone and onSubscribeDataChanged, which
 * update the shared pgc and ugc user objects and then redraw the author row. The recommend switch
 * animations and the follow button slide share the flags mRecommendExpand, mIsSwitchBtnShow and
 * mIsAnimating.
 */
package com.ss.android.article.base.feature.detail2.video.holder;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.FloatEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.article.common.digg.DiggUtils;
import com.bytedance.article.common.helper.ShareSortUtils;
import com.bytedance.article.common.ui.follow_button.FollowButton;
import com.bytedance.article.common.ui.richtext.TTRichTextView;
import com.bytedance.article.common.ui.richtext.model.RichContent;
import com.bytedance.article.common.ui.richtext.textwatcher.TTRichTextViewConfig;
import com.bytedance.article.common.utils.TTRichTextEventUtils;
import com.bytedance.article.common.utils.TTUtils;
import com.bytedance.article.common.utils.ViewUtils;
import com.bytedance.article.dex.impl.GsonDependManager;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.SpipeData;
import com.ss.android.account.model.BaseUser;
import com.ss.android.account.model.SpipeUser;
import com.ss.android.account.model.UserInfoModel;
import com.ss.android.account.utils.DebouncingOnClickListener;
import com.ss.android.action.ItemActionHelper;
import com.ss.android.action.comment.model.CommentItem;
import com.ss.android.ad.model.BaseAd;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.app.ArticleItemUtil;
import com.ss.android.article.base.feature.detail.model.AdVideoInfo;
import com.ss.android.article.base.feature.detail.model.ArticleDetail;
import com.ss.android.article.base.feature.detail.model.ArticleInfo;
import com.ss.android.article.base.feature.detail2.config.DetailStyleConfigUtils;
import com.ss.android.article.base.feature.detail2.v2.DetailParams;
import com.ss.android.article.base.feature.detail2.video.IVideoDetailContext;
import com.ss.android.article.base.feature.detail2.video.VideoDetailRecommendConfig;
import com.ss.android.article.base.feature.detail2.widget.DetailVideoDiggLayout;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.model.PgcUser;
import com.ss.android.article.base.feature.model.UgcUser;
import com.ss.android.article.base.feature.model.VideoDetailSearchLabel;
import com.ss.android.article.base.feature.subscribe.model.EntryItem;
import com.ss.android.article.base.feature.subscribe.model.SubscribeResult;
import com.ss.android.article.base.feature.subscribe.presenter.SubscribeManager;
import com.ss.android.article.base.feature.video.IVideoController;
import com.ss.android.article.base.feature.video.ThirdVideoPartnerData;
import com.ss.android.article.base.feature.video.VideoFollowEventHelper;
import com.ss.android.article.base.manager.ProfileManager;
import com.ss.android.article.base.ui.CenterImageSpan;
import com.ss.android.article.base.ui.DiggAnimationView;
import com.ss.android.article.base.ui.DiggLayout;
import com.ss.android.article.base.ui.DrawableButton;
import com.ss.android.article.base.ui.UserAuthView;
import com.ss.android.article.base.utils.BannerUtils;
import com.ss.android.article.base.utils.FeedHelper;
import com.ss.android.article.base.utils.TextViewUtils;
import com.ss.android.article.base.utils.link.TouchLinkMovementMehtod;
import com.ss.android.article.base.utils.link.TouchableSpan;
import com.ss.android.article.common.ConcernTypeConfig;
import com.ss.android.article.common.NightModeAsyncImageView;
import com.ss.android.article.common.ShareType;
import com.ss.android.calendar.applog.AppLogNewUtils;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.common.app.ComponentUtil;
import com.ss.android.common.callback.CallbackCenter;
import com.ss.android.common.util.ToastUtils;
import com.ss.android.common.util.ToolUtils;
import com.ss.android.detail.R;
import com.ss.android.emoji.utils.EmojiUtils;
import com.ss.android.image.AsyncImageView;
import com.ss.android.image.AvatarLoader;
import com.ss.android.image.loader.ImageLoader;
import com.ss.android.model.SpipeItem;
import com.ss.android.newmedia.BaseAppData;
import com.ss.android.newmedia.util.AppUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements three listener interfaces so that the follow button, SubscribeManager and the
 * touchable spans in the abstract can call back into the holder that owns the views they affect.
 */
public class VideoContentHolder implements FollowButton.FollowActionDoneListener, SubscribeManager.SubscribeListener, TouchableSpan.ITouchableSpanClick {
    /**
     * Most methods below start with PatchProxy.isSupport on this field and their own id. When it
     * returns true, the method returns the result of PatchProxy.accessDispatch instead of running
     * its own body. When it returns false, the normal logic runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "VideoContentHolder";
    /**
     * reportSubscribe sends this value as the server source for ordinary follows. initSubscribeBtn
     * also binds it to the follow button.
     */
    private static final String FOLLOW_SOURCE_VIDEO_DETAIL = "31";
    /**
     * reportSubscribe sends this value instead of FOLLOW_SOURCE_VIDEO_DETAIL only when isRedFollow
     * is true.
     */
    private static final String RED_FOLLOW_SOURCE_VIDEO_DETAIL = "1031";
    /**
     * Filled by updateShareLayout only when share individuation is on. The two direct-share clicks
     * read index 0 and index 1, and only when the list holds at least two entries.
     */
    private List<ShareType> mSortShareTypes;
    public View headerLayout;
    public View rootView;
    public TTRichTextView title;
    public TextView content;
    public ImageView expandBtn;
    public TextView watchCount;
    private TextView reprintPgcTxt;
    public TextView videoOriginal;
    public View videoOriginalDivider;
    public DetailVideoDiggLayout diggLayout;
    public DetailVideoDiggLayout buryLayout;
    public LinearLayout mShareBtn;
    public LinearLayout mShareListContainer;
    public LinearLayout mShareFirstContainer;
    public LinearLayout mShareSecondContainer;
    public TextView mShareFirstText;
    public TextView mShareSecondText;
    public TextView mShareBtnText;
    public NightModeAsyncImageView mShareFirst;
    public NightModeAsyncImageView mShareSecond;
    private Article mArticle;
    private PgcUser mPgcUser;
    private UgcUser mUgcUser;
    /**
     * The account the follow button acts on. bindInfo sets it from the ugc user id and lets a
     * positive article mediaUserId override that. A value of zero or below means initSubscribeBtn
     * sets up no follow button and onFollowActionDone ignores results.
     */
    private long mUserId;
    public ViewStub newPgcLayoutStub;
    public View pgcInfoTopDivider;
    public View pgcInfoBottomDivider;
    public View pgcLayout;
    private UserAuthView userAuthView;
    public AsyncImageView thirdPartyPartnerImageView;
    public ImageView recommendSwitchBtn;
    public View recommendSwitchWrapper;
    public FollowButton subscribeLayout;
    public TextView videoExtendLinkTextView;
    public FrameLayout mLinkedTextContainer;
    /**
     * 内容展开
     **/
    private boolean mContentExpended;
    public ImageView mShareBtnIcon;
    private LinearLayout mTitleArea;
    /**
     * Read once from VideoDetailRecommendConfig in the constructor. bindInfo uses it to hide the
     * recommend switch, and updateUgcFollowStatus uses it to hide the follow button on the
     * viewer's own profile row.
     */
    private boolean mUseNewSubBtnStyle;
    /**
     * Set in init from ConcernTypeConfig. It chooses between the follow and subscribe strings for
     * pgc users, both in the button text and in the result toasts.
     */
    public boolean mShowFollow = false;
    /**
     * The initializer value is replaced in the constructor by
     * VideoDetailRecommendConfig.showRecommend(). It decides whether follow results are forwarded
     * to the callback and whether the recommend switch is wired.
     */
    private boolean mShowRecommendFollow = true;
    /**
     * 推荐列表是否展开
     */
    private boolean mRecommendExpand = false;
    /**
     * True while the recommend switch is shown by showRecommendSwitchBtn. hideRecommendSwitchBtn
     * acts only while it is true, and isShowSwitchBtn returns it.
     */
    private boolean mIsSwitchBtnShow = false;
    /**
     * Set to true in the follow pre-listener only when a not-yet-followed user is about to be
     * followed. It is cleared on follow errors, on subscribe errors, on recommend errors and in
     * showRecommendSwitchBtn.
     */
    private boolean mIsLoadingData = false;
    /**
     * Chooses the layout variant. When true, no bury button is looked up, the share entries are
     * text-labelled containers plus a linked-text container, and the digg button gets a pressed or
     * normal background.
     */
    private boolean isOpenShareStrongTest = false;

    /**
     * Called by the FollowButton when a follow request finishes. Results for another user, and
     * results with a relation code other than 100 or 101, return true untouched. On error 0 or
     * 1009 it copies the new follow state into the ugc user and the pgc entry, notifies the
     * callback and redraws the author row. Any other error only clears the loading flags. It
     * returns !realFollow only for a user click with recommend follow on. Example: the user taps
     * follow, the request succeeds, realFollow becomes true, and it returns false.
     */
    @Override
    public boolean onFollowActionDone(boolean isFollowClick, int error, int userRelation, BaseUser baseUser) {
        // The boolean is boxed as a Byte because PatchProxy receives its arguments as an Object
        // array.
        if (PatchProxy.isSupport(new Object[]{new Byte(isFollowClick ? (byte) 1 : (byte) 0), new Integer(error), new Integer(userRelation), baseUser}, this, changeQuickRedirect, false, 37318, new Class[]{boolean.class, Integer.TYPE, Integer.TYPE, BaseUser.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Byte(isFollowClick ? (byte) 1 : (byte) 0), new Integer(error), new Integer(userRelation), baseUser}, this, changeQuickRedirect, false, 37318, new Class[]{boolean.class, Integer.TYPE, Integer.TYPE, BaseUser.class}, Boolean.TYPE)).booleanValue();
        } else if (mArticle == null || baseUser == null || mUserId <= 0 || baseUser.mUserId <= 0 || mUserId != baseUser.mUserId || (userRelation != 100 && userRelation != 101)) {
            // Reached for a null article or user, a user id of zero or below, a mismatched user
            // id, or an unhandled relation code.
            return true;
        } else {
            // Only these two error codes count as success. Every other code falls through to the
            // reset path below.
            if (error == 0 || error == 1009) {
                boolean realFollow = false;
                // The ugc user's follow flag and loading flag are updated first, and realFollow
                // takes the new value.
                if (mUgcUser != null) {
                    mUgcUser.follow = baseUser.isFollowing();
                    realFollow = mUgcUser.follow;
                    mUgcUser.isLoading = false;
                }
                // When a pgc entry also exists, its subscribed state is updated too and realFollow
                // is taken from baseUser again, so the pgc state decides the final value.
                if (mPgcUser != null && mPgcUser.entry != null) {
                    mPgcUser.entry.setSubscribed(baseUser.isFollowing());
                    realFollow = baseUser.isFollowing();
                    mPgcUser.entry.mIsLoading = false;
                }
                // Forwarded only for real clicks. The callback receives the inverse of the new
                // follow state together with the media user id.
                if (mShowRecommendFollow && mVideoContentCallback != null && mArticle != null && isFollowClick) {
                    mVideoContentCallback.onPgcSubscribe(!realFollow, mUserId);
                }
                // Reports the final follow state, for clicks and non-click updates alike, whenever
                // recommend follow is enabled.
                if (mVideoContentCallback != null && mShowRecommendFollow) {
                    mVideoContentCallback.onGetPgcSubscribeStat(realFollow);
                }
                // The ugc redraw wins over the pgc redraw when both users exist, matching the
                // order bindInfo uses.
                if (mUgcUser != null) {
                    updateUgcFollowStatus();
                } else if (!(mPgcUser == null || mPgcUser.entry == null)) {
                    updatePgcSubscribeStatus();
                }
                // Non-click results, and any result when recommend follow is off, return true.
                if (!isFollowClick || !mShowRecommendFollow) {
                    return true;
                }
                return !realFollow;
            }
            // Failure path: clears every loading flag so that the row stops showing progress, then
            // redraws the row from the unchanged follow state.
            mIsLoadingData = false;
            if (mUgcUser != null) {
                mUgcUser.isLoading = false;
            }
            if (!(mPgcUser == null || mPgcUser.entry == null)) {
                mPgcUser.entry.mIsLoading = false;
            }
            if (mUgcUser != null) {
                updateUgcFollowStatus();
            } else if (!(mPgcUser == null || mPgcUser.entry == null)) {
                updatePgcSubscribeStatus();
            }
            return true;
        }
    }

    public DiggAnimationView diggAnimationView;
    private Context mContext;
    private AppData mAppData;
    private boolean mIsNightMode;
    private ImageLoader mImageLoader;
    private AvatarLoader mAvatarLoader;
    private ItemActionHelper mActionHelper;

    /**
     * Gives the banner image press feedback by dropping alpha to 0.6 on ACTION_DOWN and restoring
     * 1.0 on ACTION_UP or ACTION_CANCEL. It returns false so the same events still reach the click
     * listener.
     */
    private View.OnTouchListener mAvatorOnTouchListener = new View.OnTouchListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (PatchProxy.isSupport(new Object[]{v, event}, this, changeQuickRedirect, false, 37371, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[]{v, event}, this, changeQuickRedirect, false, 37371, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE)).booleanValue();
            }
            int action = event.getAction();
            if (action == MotionEvent.ACTION_DOWN) {
                v.setAlpha(0.6f);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                v.setAlpha(1.0f);
            }
            return false;
        }
    };

    /**
     * Looks up all views under root and wires them. mOnClickListener is declared further down but
     * is an instance field initializer, so it has already run and is non-null by the time this
     * body attaches it. buryLayout stays null in the strong-test variant. The share containers,
     * text views and mLinkedTextContainer stay null in the other variant, so later code
     * null-checks them or branches on isOpenShareStrongTest.
     */
    public VideoContentHolder(Context context, View root, ImageLoader imageLoader, AvatarLoader avatarLoader, ItemActionHelper actionHelper, DiggAnimationView diggAnimationView, boolean isOpenShareStrongTest) {
        mContext = context;
        mAppData = AppData.inst();
        mIsNightMode = mAppData.isNightModeToggled();
        mImageLoader = imageLoader;
        mAvatarLoader = avatarLoader;
        mActionHelper = actionHelper;
        this.diggAnimationView = diggAnimationView;
        // Both recommend-follow flags are read once here and never re-read, so later config
        // changes do not reach an existing holder.
        mShowRecommendFollow = VideoDetailRecommendConfig.showRecommend();
        mUseNewSubBtnStyle = VideoDetailRecommendConfig.useNewButtonStyle();
        rootView = root;
        // The root background is applied through DetailStyleConfigUtils. tryRefreshTheme repeats
        // this call after a theme change.
        DetailStyleConfigUtils.updateBackgroundColor(1, root, mContext.getResources().getColor(R.color.ssxinmian4));
        title = root.findViewById(R.id.video_title);
        mTitleArea = root.findViewById(R.id.title_area);
        // Tapping the title folds or unfolds the abstract, the same as tapping the expand arrow.
        title.setOnClickListener(mOnClickListener);
        content = root.findViewById(R.id.video_content);
        expandBtn = root.findViewById(R.id.expand_btn);
        expandBtn.setOnClickListener(mOnClickListener);
        videoOriginal = root.findViewById(R.id.video_original);
        videoOriginalDivider = root.findViewById(R.id.video_original_divider);
        watchCount = root.findViewById(R.id.watch_count);
        mWatchCountContaioner = root.findViewById(R.id.watch_count_layout);
        reprintPgcTxt = root.findViewById(R.id.txt_reprint_pgc);
        watchCountDivider = root.findViewById(R.id.watch_count_divider);
        diggLayout = root.findViewById(R.id.digg_layout);
        diggLayout.setOnClickListener(mOnClickListener);
        diggLayout.setDiggAnimationView(diggAnimationView);
        this.isOpenShareStrongTest = isOpenShareStrongTest;
        // The bury button exists only outside the strong-test variant. That is why toggleBury,
        // bindContent and tryRefreshTheme all null-check buryLayout.
        if (!isOpenShareStrongTest) {
            buryLayout = root.findViewById(R.id.bury_layout);
            buryLayout.setOnClickListener(mOnClickListener);
            buryLayout.setResource(R.drawable.video_step_press, R.drawable.video_step, mAppData.isNightModeToggled());
            buryLayout.setDiggAnimationView(diggAnimationView);
            buryLayout.setEnableFeedbackDialog(false);
        }

        // In both variants the share button itself only forwards to onShareClick.
        // updateShareLayout decides whether it is visible.
        mShareBtn = root.findViewById(R.id.share_btn);
        mShareBtnIcon = root.findViewById(R.id.share_btn_icon);
        mShareBtn.setOnClickListener(mOnClickListener);

        mShareListContainer = root.findViewById(R.id.share_list_container);
        mShareFirst = root.findViewById(R.id.share_item_first);
        mShareSecond = root.findViewById(R.id.share_item_second);
        // The strong-test variant makes the whole container clickable and uses the text labels.
        // The other variant makes the icons themselves clickable. The click handler accepts both
        // ids.
        if (isOpenShareStrongTest) {
            mShareFirstContainer = root.findViewById(R.id.share_first_container);
            mShareSecondContainer = root.findViewById(R.id.share_second_container);
            mShareFirstContainer.setOnClickListener(mOnClickListener);
            mShareSecondContainer.setOnClickListener(mOnClickListener);
            mShareFirstText = root.findViewById(R.id.share_first_text);
            mShareSecondText = root.findViewById(R.id.share_second_text);
            mShareBtnText = root.findViewById(R.id.share_btn_text);
        } else {
            if (mShareFirst != null) {
                mShareFirst.setOnClickListener(mOnClickListener);
            }

            if (mShareSecond != null) {
                mShareSecond.setOnClickListener(mOnClickListener);
            }
        }

        // The author row, its dividers, the user auth view, the banner image and the follow button
        // are shared by the ugc, pgc and banner display modes.
        pgcInfoTopDivider = root.findViewById(R.id.pgc_info_top_divider);
        pgcInfoBottomDivider = root.findViewById(R.id.pgc_info_bottom_divider);
        pgcLayout = root.findViewById(R.id.pgc_info_layout);
        userAuthView = root.findViewById(R.id.user_auth_view);
        userAuthView.setOnClickListener(mOnClickListener);
        thirdPartyPartnerImageView = root.findViewById(R.id.third_partner_image_view);
        thirdPartyPartnerImageView.setOnClickListener(mOnClickListener);
        thirdPartyPartnerImageView.setOnTouchListener(mAvatorOnTouchListener);
        // The recommend switch and its wrapper are searched inside pgcLayout, not under the root.
        recommendSwitchBtn = pgcLayout.findViewById(R.id.recommend_subscribe_switch);
        recommendSwitchWrapper = pgcLayout.findViewById(R.id.recommend_subscribe_switch_wrapper);
        subscribeLayout = root.findViewById(R.id.subscribe_layout);
        videoExtendLinkTextView = root.findViewById(R.id.video_extend_link_text);
        // Looked up only in the strong-test variant. updateShareLayout reads it only on that path.
        if (isOpenShareStrongTest) {
            mLinkedTextContainer = root.findViewById(R.id.linked_text_container);
        }
        mVideoSearchLabel = root.findViewById(R.id.video_search_label);
        headerLayout = root.findViewById(R.id.header_layout);
        // init must run after the lookups above because it attaches a listener to
        // recommendSwitchBtn and edits recommendSwitchWrapper's layout params.
        init();
        checkShareNightTheme();
    }

    /**
     * One debounced listener shared by every clickable view the holder owns. It dispatches by view
     * id, and an id with no matching branch does nothing.
     */
    private DebouncingOnClickListener mOnClickListener = new DebouncingOnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void doClick(View v) {
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 37367, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 37367, new Class[]{View.class}, Void.TYPE);
                return;
            }
            // Sent before any branch runs, so every click first notifies CallbackCenter with
            // IVideoController.STOP_END_COVER.
            CallbackCenter.notifyCallback(IVideoController.STOP_END_COVER);
            int id = v.getId();
            // The feedback dialog on the digg button is turned off before each toggle.
            if (id == R.id.digg_layout) {
                diggLayout.setEnableFeedbackDialog(false);
                toggleDigg();
            } else if (id == R.id.bury_layout) {
                toggleBury();
            } else if (id == R.id.share_btn) {
                if (mVideoContentCallback != null) {
                    mVideoContentCallback.onShareClick();
                }
            } else if (id == R.id.share_item_second || id == R.id.share_second_container) {
                if (mVideoContentCallback != null) {
                    if (AppData.inst().getAbSettings().isShareIndividuation()) {
                        // A list shorter than two, or an entry that is not a ShareType.Share,
                        // turns the click into a no-op.
                        if (mSortShareTypes != null && mSortShareTypes.size() >= 2) {
                            ShareType shareType = mSortShareTypes.get(1);
                            if (shareType instanceof ShareType.Share) {
                                mVideoContentCallback.onDirectShareClick((ShareType.Share) shareType);
                                ShareSortUtils.getInstance().saveShare(shareType);
                            }
                        }
                    } else {
                        mVideoContentCallback.onDirectShareClick(ShareType.Share.WX);
                    }
                }
            } else if (id == R.id.expand_btn || id == R.id.video_title) {
                // The toggle works only while the expand arrow is visible, which bindContent ties
                // to a non-empty abstract. The event label is chosen from the state before the
                // toggle: a folded abstract logs "detail_unfold_content".
                if (expandBtn != null && expandBtn.getVisibility() == View.VISIBLE) {
                    onEvent(!mContentExpended ? "detail_unfold_content" : "detail_fold_content");
                    switchContentVisible(!mContentExpended);
                }
            } else if (id == R.id.share_item_first || id == R.id.share_first_container) {
                if (mVideoContentCallback != null) {
                    if (AppData.inst().getAbSettings().isShareIndividuation()) {
                        if (mSortShareTypes != null && mSortShareTypes.size() >= 2) {
                            ShareType shareType = mSortShareTypes.get(0);
                            if (shareType instanceof ShareType.Share) {
                                mVideoContentCallback.onDirectShareClick((ShareType.Share) shareType);
                                ShareSortUtils.getInstance().saveShare(shareType);
                            }
                        }
                    } else {
                        mVideoContentCallback.onDirectShareClick(ShareType.Share.WX_TIMELINE);
                    }
                }
            } else if (id == R.id.user_auth_view) {
                // Passed as the category only when no mVideoDetailContext is set.
                String category = "";
                // The ugc path runs when the article passes the same ugc check that bindInfo uses
                // and a ugc user is present. Otherwise the pgc path below is tried.
                if (mArticle != null && mArticle.isUgcOrHuoshan() && mUgcUser != null) {
                    // Users with an id of zero or below get neither navigation nor an event.
                    if (mUgcUser.user_id > 0) {
                        // The profile page opens only when the app settings enable it. The
                        // analytics event below is sent either way.
                        if (AppData.inst().getAppSettings().isEnableProfile()) {
                            ProfileManager.getInstance().goToProfileActivityForUgc(mContext,
                                    mUgcUser.user_id, mArticle.mItemId, "detail_video", 0,
                                    String.valueOf(mArticle.getGroupId()),
                                    mVideoDetailContext != null ? mVideoDetailContext.getCategoryName() : category);
                        }
                        // The extra payload marks the event with ugc = 1 and type = 1. A failing
                        // put is swallowed and the event is still sent.
                        JSONObject extra = new JSONObject();
                        try {
                            extra.put("ugc", 1);
                            extra.put("type", 1);
                        } catch (Throwable t) {
                        }
                        MobClickCombiner.onEvent(mContext, "video", "detail_enter_profile", mArticle.mItemId, mUgcUser.user_id, extra);
                    }
                } else if (mPgcUser != null && mPgcUser.id > 0 && mArticle != null) {
                    // Pgc path. It notifies the callback, opens the pgc profile if enabled, and
                    // logs "detail_enter_pgc". It needs a positive pgc id and an article.
                    if (mVideoContentCallback != null) {
                        mVideoContentCallback.onPgcAvatarClick();
                    }
                    if (AppData.inst().getAppSettings().isEnableProfile()) {
                        ProfileManager.getInstance().goToProfileActivity(mContext, mPgcUser.id, mArticle.mItemId,
                                "detail_video", 0, String.valueOf(mArticle.getGroupId()), mVideoDetailContext != null ? mVideoDetailContext.getCategoryName() : category);
                    }
                    onEvent("detail_enter_pgc");

                }
            } else if (id == R.id.cover_play_icon) {
                // The cover play and back buttons get this listener only in bindCover. Until then
                // these branches cannot fire.
                if (mVideoContentCallback != null) {
                    mVideoContentCallback.onPlayVideo();
                }
            } else if (id == R.id.cover_back_btn) {
                if (mVideoContentCallback != null) {
                    mVideoContentCallback.onBackPressed();
                }
            } else if (id == R.id.third_partner_image_view) {
                // Banner clicks are left entirely to the callback.
                if (mVideoContentCallback != null) {
                    mVideoContentCallback.onThirdPartnerClick();
                }
            }
        }

    };

    /**
     * Called once from the end of the constructor. It derives mShowFollow from the concern
     * architecture value, wires the recommend switch only when recommend follow is on, and sets
     * the share icon.
     */
    private void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37319, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37319, new Class[0], Void.TYPE);
            return;
        }
        // Only architecture value 2 switches the pgc strings from subscribe to follow.
        mShowFollow = (ConcernTypeConfig.getArchitecture() == 2) ? true : false;
        // Without recommend follow, the switch keeps no click listener, so
        // onClickRecommendSwitchBtn cannot be reached from it.
        if (mShowRecommendFollow && recommendSwitchBtn != null) {
            recommendSwitchBtn.setOnClickListener(new DebouncingOnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void doClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 37372, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 37372, new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    onClickRecommendSwitchBtn();
                }
            });
        }
        if (mShowRecommendFollow && recommendSwitchWrapper != null) {
            // The cast assumes the wrapper sits in a RelativeLayout. Any other parent would throw
            // ClassCastException here.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) recommendSwitchWrapper.getLayoutParams();
            layoutParams.rightMargin = 0;
        }
        // Sets the share icon once, at construction time.
        setShareIcon();
    }

    /**
     * Sets the repost drawable on the share icon, but only outside the strong-test variant. In the
     * strong-test variant the layout's own icon stays until tryRefreshTheme replaces it.
     */
    private void setShareIcon() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37320, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37320, new Class[0], Void.TYPE);
        } else if (mShareBtnIcon == null || mContext == null) {

        } else {
            int id = R.drawable.ic_action_repost_svg;
            if (!isOpenShareStrongTest) {
                mShareBtnIcon.setImageDrawable(mContext.getResources().getDrawable(id));
            }
        }
    }

    /**
     * Logs a follow or unfollow event. followed is the state before the tap, so the event's follow
     * flag is its inverse. The red-packet flag is 1 only for a red follow of a user not yet
     * followed, and the server source switches to the red constant whenever isRedFollow is true.
     * The only caller here passes isRedFollow as false. Missing context or article values fall
     * back to null, "" or 0.
     */
    private void reportSubscribe(boolean followed, boolean isRedFollow, long mediaId, long toUserId) {
        if (PatchProxy.isSupport(new Object[]{new Byte(followed ? (byte) 1 : (byte) 0), new Byte(isRedFollow ? (byte) 1 : (byte) 0), new Long(mediaId), new Long(toUserId)}, this, changeQuickRedirect, false, 37321, new Class[]{Boolean.TYPE, Boolean.TYPE, Long.TYPE, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(followed ? (byte) 1 : (byte) 0), new Byte(isRedFollow ? (byte) 1 : (byte) 0), new Long(mediaId), new Long(toUserId)}, this, changeQuickRedirect, false, 37321, new Class[]{Boolean.TYPE, Boolean.TYPE, Long.TYPE, Long.TYPE}, Void.TYPE);
            return;
        }
        boolean isFollow = !followed;
        VideoFollowEventHelper.onFollowEvent(isFollow, new VideoFollowEventHelper.VideoFollowEntityBuilder()
                .setLogPB(mVideoDetailContext != null ? mVideoDetailContext.getLogPB() : null)
                .setCategory(mVideoDetailContext != null ? mVideoDetailContext.getCategoryName() : "")
                .setEnterFrom(mVideoDetailContext != null ? mVideoDetailContext.getEnterFrom() : "")
                .setFollowNum(1)
                .setNotDefaultFollowNum(0)
                .setFollowType("from_group")
                .setGroupId(mArticle != null ? mArticle.getGroupId() : 0)
                .setItemId(mArticle != null ? mArticle.getItemId() : 0)
                .setIsRedPacket((isRedFollow && !followed) ? 1 : 0)
                .setMediaId(mediaId)
                .setPosition("detail")
                .setToUserId(toUserId)
                .setSource("video")
                .setFromPage("detail_video")
                .setServerSource(isRedFollow ? RED_FOLLOW_SOURCE_VIDEO_DETAIL : FOLLOW_SOURCE_VIDEO_DETAIL)
                .build());
    }

    /**
     * Returns the pgc id when it is positive, else 0.
     */
    private long getMediaId() {
        return mPgcUser != null && mPgcUser.id > 0 ? mPgcUser.id : 0;
    }

    /**
     * A positive article mediaUserId wins over the ugc user id. Example: ugc user_id 5 and
     * mediaUserId 9 give 9. With neither present the result is 0.
     */
    private long getUserId() {
        long userId = mUgcUser != null ? mUgcUser.user_id : 0;
        if (mArticle != null && mArticle.mediaUserId > 0) {
            userId = mArticle.mediaUserId;
        }
        return userId;
    }

    /**
     * Configures the follow button for mUserId. It binds the current follow state and sets the
     * source and style 1. A pre-listener marks the row as loading and logs the event. A text
     * presenter picks the label. Results come back through onFollowActionDone. Nothing is
     * configured when mUserId is zero or below. articleInfo is not read here.
     */
    private void initSubscribeBtn(ArticleInfo articleInfo) {
        if (PatchProxy.isSupport(new Object[]{articleInfo}, this, changeQuickRedirect, false, 37322, new Class[]{ArticleInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{articleInfo}, this, changeQuickRedirect, false, 37322, new Class[]{ArticleInfo.class}, Void.TYPE);
            return;
        }
        if (mUserId > 0) {
            boolean followed = false;
            // The pgc entry, when present, supplies the initial state through isLike(). Otherwise
            // the ugc follow flag is used, and without either the state is not following.
            boolean isSubsribe = mPgcUser != null && mPgcUser.entry != null;
            if (isSubsribe) {
                followed = mPgcUser.isLike();
            } else if (mUgcUser != null) {
                followed = mUgcUser.follow;
            }
            SpipeUser spipeUser = new SpipeUser(mUserId);
            spipeUser.setIsFollowing(followed);
            // Binds a new SpipeUser that carries only the id and the follow flag.
            subscribeLayout.bindUser(spipeUser, true);
            subscribeLayout.bindFollowSource(FOLLOW_SOURCE_VIDEO_DETAIL);
            subscribeLayout.setStyle(1);
            subscribeLayout.setFollowActionPreListener(new FollowButton.FollowActionPreListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onFollowActionPre() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37373, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37373, new Class[0], Void.TYPE);
                        return;
                    }
                    // Runs before the request is sent. realFollow is the state before the tap,
                    // with the pgc entry overriding the ugc flag when both exist.
                    long userId = getUserId();
                    boolean realFollow;
                    if (mUgcUser == null) {
                        realFollow = false;
                    } else {
                        realFollow = mUgcUser.follow;
                    }
                    if (mPgcUser != null && mPgcUser.entry != null) {
                        realFollow = mPgcUser.entry.isSubscribed();
                    }
                    long mediaId = getMediaId();
                    // mIsLoadingData is set only in recommend mode, and it is true only when a
                    // follow, not an unfollow, is starting.
                    if (mShowRecommendFollow) {
                        mIsLoadingData = !realFollow ? true : false;
                    }
                    // The ugc branch needs the article to pass the ugc check. Otherwise an
                    // existing pgc entry is marked as loading instead.
                    if (mUgcUser != null && mArticle != null && mArticle.isUgcOrHuoshan()) {
                        mUgcUser.isLoading = true;
                        updateUgcFollowStatus();
                    } else if (mPgcUser != null && mPgcUser.entry != null) {
                        mPgcUser.entry.mIsLoading = true;
                        updatePgcSubscribeStatus();
                    }
                    // The event is logged before the request result is known. It carries the
                    // pre-tap state and the ids resolved above.
                    reportSubscribe(realFollow, false, mediaId, userId);
                }
            });
            // Chooses the button label from baseUser's two relation flags. A ugc user shows the
            // follow string, the followed string, or the verbose followed string when both users
            // follow each other. A pgc entry picks subscribe or follow wording by mShowFollow.
            // Example: pgc, following but not followed, mShowFollow false gives
            // video_detail_pgc_subscribed.
            subscribeLayout.setFollowTextPresenter(new FollowButton.FollowBtnTextPresenter() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public String onGetFollowBtnText(BaseUser baseUser, boolean isFollowing, int style) {
                    if (PatchProxy.isSupport(new Object[]{baseUser, new Byte(isFollowing ? (byte) 1 : (byte) 0), new Integer(style)}, this, changeQuickRedirect, false, 37374, new Class[]{BaseUser.class, Boolean.TYPE, Integer.TYPE}, String.class)) {
                        return (String) PatchProxy.accessDispatch(new Object[]{baseUser, new Byte(isFollowing ? (byte) 1 : (byte) 0), new Integer(style)}, this, changeQuickRedirect, false, 37374, new Class[]{BaseUser.class, Boolean.TYPE, Integer.TYPE}, String.class);
                    } else if (baseUser == null) {
                        return null;
                    } else {
                        // The follow string is resolved up front because both the ugc and the pgc
                        // follow-mode branches return it.
                        String followStr = mContext.getResources().getString(R.string.video_detail_pgc_follow);
                        // The ugc check comes before the pgc check, so a holder with both users
                        // always gets ugc wording.
                        if (mUgcUser != null) {
                            if (baseUser.isFollowing() && baseUser.isFollowed()) {
                                return mContext.getResources().getString(R.string.video_detail_pgc_followed_verbose);
                            } else if (baseUser.isFollowing() && !baseUser.isFollowed()) {
                                return mContext.getResources().getString(R.string.video_detail_pgc_followed);
                            } else if (!baseUser.isFollowing()) {
                                return followStr;
                            }
                        } else if (mPgcUser != null && mPgcUser.entry != null) {
                            if (baseUser.isFollowing() && baseUser.isFollowed()) {
                                return mContext.getResources().getString(R.string.video_detail_pgc_followed_verbose);
                            } else if (baseUser.isFollowing() && !baseUser.isFollowed()) {
                                return mContext.getResources().getString(mShowFollow ? R.string.video_detail_pgc_followed : R.string.video_detail_pgc_subscribed);
                            } else if (!baseUser.isFollowing()) {
                                return !mShowFollow ? mContext.getResources().getString(R.string.video_detail_pgc_subscribe) : followStr;
                            }
                        }
                        // Null is returned when neither user applies, for example with no ugc user
                        // and no pgc entry.
                        return null;
                    }
                }
            });
            // Registers this holder, so results reach onFollowActionDone.
            subscribeLayout.setFollowActionDoneListener(this);
        }
    }

    /**
     * Flips the recommend list between expanded and collapsed. The callback gets the new state
     * before the field changes. When expanding, the bottom divider hides at once. When collapsing,
     * it reappears when the rotation ends. Nothing happens without a callback.
     */
    private void onClickRecommendSwitchBtn() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37323, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37323, new Class[0], Void.TYPE);
            return;
        }
        if (mVideoContentCallback != null) {
            mVideoContentCallback.onClickRecommendSwitch(!mRecommendExpand);
            mRecommendExpand = !mRecommendExpand;
            // Only the expand direction hides the divider immediately. The collapse direction
            // waits for the animation end listener.
            if (mRecommendExpand) {
                UIUtils.setViewVisibility(pgcInfoBottomDivider, View.INVISIBLE);
            }
            onFollowRecommendEvent(mRecommendExpand ? "click_arrow_down" : "click_arrow_up", false);
            // The arrow rotates over 300 ms, from 180 to 0 degrees when expanding and from 0 to
            // 180 when collapsing.
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(recommendSwitchBtn, "rotation", new float[]{mRecommendExpand ? 180.0F : 0.0F, mRecommendExpand ? 0.0F : 180.0F}).setDuration(300);
            objectAnimator.addListener(new AnimatorListenerAdapter() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 37375, new Class[]{Animator.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 37375, new Class[]{Animator.class}, Void.TYPE);
                        return;
                    }
                    // Reads mRecommendExpand when the animation ends, so a toggle made in between
                    // decides the final divider state.
                    UIUtils.setViewVisibility(VideoContentHolder.this.pgcInfoBottomDivider, mRecommendExpand ? View.INVISIBLE : View.VISIBLE);
                }
            });
            objectAnimator.start();
        }
    }

    /**
     * Appends four placeholder characters after videoSource and covers them with a centred image
     * span that has 6 dp of left padding. Example: "abc" becomes "abcicon", with the span over
     * indices 3 to 7. If the span cannot be built, the plain source text is returned. An empty
     * source returns null.
     */
    private SpannableString addOriginalSymbol(String videoSource, int resId) {
        if (PatchProxy.isSupport(new Object[]{videoSource, new Integer(resId)}, this, changeQuickRedirect, false, 37324, new Class[]{String.class, Integer.TYPE}, SpannableString.class)) {
            return (SpannableString) PatchProxy.accessDispatch(new Object[]{videoSource, new Integer(resId)}, this, changeQuickRedirect, false, 37324, new Class[]{String.class, Integer.TYPE}, SpannableString.class);
        } else if (StringUtils.isEmpty(videoSource)) {
            return null;
        } else {
            // The literal "icon" only reserves four characters for the image span. Its text is
            // covered by the span.
            SpannableString ss = new SpannableString(videoSource + "icon");
            try {
                CenterImageSpan imageSpan = new CenterImageSpan(mContext, resId);
                imageSpan.setLeftPadding((int) UIUtils.dip2Px(mContext, 6));
                ss.setSpan(imageSpan, videoSource.length(), videoSource.length() + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } catch (Exception e) {
                // Fallback without the image if CenterImageSpan throws.
                ss = new SpannableString(videoSource);
            }
            return ss;
        }
    }

    /**
     * First binding step. It stores the article and callback, hides the whole root for a null
     * article, and otherwise fills the title, watch count, repost line, abstract and digg or bury
     * counts, hides share entries for praisable articles, and binds the cover. bindInfo relies on
     * the mArticle stored here.
     */
    public void bindContent(Article article, ArticleDetail articleDetail, VideoContentCallback videoContentCallback) {
        if (PatchProxy.isSupport(new Object[]{article, articleDetail, videoContentCallback}, this, changeQuickRedirect, false, 37325, new Class[]{Article.class, ArticleDetail.class, VideoContentCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{article, articleDetail, videoContentCallback}, this, changeQuickRedirect, false, 37325, new Class[]{Article.class, ArticleDetail.class, VideoContentCallback.class}, Void.TYPE);
            return;
        }
        // mediaUserId is copied from the detail onto the shared Article object, so getUserId and
        // bindInfo see it later.
        mArticle = article;
        if (article != null && articleDetail != null && articleDetail.mMediaUserId > 0) {
            mArticle.mediaUserId = articleDetail.mMediaUserId;
        }
        mVideoContentCallback = videoContentCallback;
        // The one-line title mode hides the watch count container until the abstract is unfolded,
        // as switchContentVisible shows.
        if (AppData.inst().getAbSettings().videoDetailTitleOneline()) {
            if (title != null) {
                title.setMaxLines(1);
            }
            UIUtils.setViewVisibility(mWatchCountContaioner, View.GONE);
        }
        // The callback is stored before this early return, so it stays set even when the view is
        // hidden.
        if (mArticle == null) {
            UIUtils.setViewVisibility(rootView, View.GONE);
            return;
        }
        // The title is bound before its size and colour are applied through
        // DetailStyleConfigUtils.
        UIUtils.setViewVisibility(rootView, View.VISIBLE);
        bindRichTextTitle();
        DetailStyleConfigUtils.updateTextSize(2, title);
        DetailStyleConfigUtils.updateTextColor(2, title);
        String watchCountStr;
        // Read counts use the read_num suffix. Otherwise the watch count is formatted into a live
        // or a normal watch count template.
        if (mArticle.isVideoShowReadCount()) {
            watchCountStr = ViewUtils.getDisplayCount(mArticle.mReadCount) + mContext.getString(R.string.read_num);
        } else {
            watchCountStr = mContext.getString(mArticle.isLiveVideo() ? R.string.video_live_watch_count : R.string.video_watch_count_new,
                    ViewUtils.getDisplayCount(mArticle.mVideoWatchCount));
        }
        UIUtils.setTxtAndAdjustVisible(watchCount, watchCountStr);

        bindZzCommentInfo(mArticle.mZZCommentList);
        // An abstract that is only "..." after trimming counts as empty.
        String summary = mArticle.mAbstract;
        if (!StringUtils.isEmpty(summary) && "...".equals(summary.trim())) {
            summary = "";
        }
        // The publish date is put in front of the abstract, joined with "·". Example: the abstract
        // "..." with a positive publish time gives just the formatted date.
        if (mArticle.mPublishTime > 0) {
            String format = mContext.getString(R.string.video_publish_prefix);
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            // mPublishTime is in seconds. Multiplying by 1000L gives the milliseconds that Date
            // expects and keeps the product in long range.
            String date = sdf.format(new Date(mArticle.mPublishTime * 1000L));
            if (StringUtils.isEmpty(summary)) {
                summary = date;
            } else {
                summary = date + "·" + summary;
            }
        }
        // bindVideoAbstract may later replace this text with parsed HTML.
        content.setText(summary);
        boolean isAbstractEmpty = StringUtils.isEmpty(summary);
        // An empty summary hides the expand arrow, which also turns off folding through the click
        // handler.
        UIUtils.setViewVisibility(expandBtn, isAbstractEmpty ? View.GONE : View.VISIBLE);
        // The title gets a detail_info_padding bottom margin only when there is no abstract below
        // it. Otherwise the margin is 0.
        UIUtils.updateLayoutMargin(title, -3, -3,
                isAbstractEmpty ? mContext.getResources().getDimensionPixelOffset(R.dimen.detail_info_padding) : 0, -3);
        // The counts are set here and then set again by refreshDiggBury, which shows at least 1
        // for an item the user digged.
        diggLayout.setText(ViewUtils.getDisplayCount(mArticle.mDiggCount));
        if (buryLayout != null) {
            buryLayout.setText(ViewUtils.getDisplayCount(mArticle.mBuryCount));
        }
        // anim is false, so the button selection is set directly and not animated.
        refreshDiggBury(diggLayout, buryLayout, false);
        // Praisable articles hide the share entries: the two containers in the strong-test
        // variant, the share list container in the other.
        boolean canPraise = articleDetail != null && articleDetail.can_be_praised;
        if (isOpenShareStrongTest) {
            if (canPraise) {
                setShareVisiable(false);
            }
        } else {
            if (canPraise) {
                mShareListContainer.setVisibility(View.GONE);
            }
        }

        // bindCover does nothing until initCover has supplied the cover layout.
        bindCover(article);
    }


    /**
     * Sets the title text. With a rich span JSON, it parses emoji, deserialises the RichContent,
     * tags its events, and pre-measures a StaticLayout at the title's current measured width, so
     * the view can ellipsize on its own. Otherwise the plain title goes through the same view with
     * external link type 2. switchContentVisible calls this again after changing max lines.
     */
    private void bindRichTextTitle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37326, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37326, new Class[0], Void.TYPE);
            return;
        } else if (title == null || mArticle == null) {
            return;
        } else {
            if (!TextUtils.isEmpty(mArticle.mTitleRichSpan) && mContext != null) {
                SpannableString spannableString = EmojiUtils.parseEmoJi(mContext, mArticle.mTitle, title.getTextSize(), true);
                // The rich span JSON is parsed on every call, so each fold or unfold deserialises
                // it again.
                RichContent obj = GsonDependManager.inst().fromJson(mArticle.mTitleRichSpan, RichContent.class);
                TTRichTextEventUtils.processRichTextFromPageEvent(obj, "detail_at_video", "detail_video");
                // Uses the width from the last measure pass. The layout's line count is passed
                // along as the config's line count.
                int measuredWidth = title.getMeasuredWidth();
                StaticLayout staticLayout = TextViewUtils.getStaticLayout(spannableString, title, measuredWidth);
                TTRichTextViewConfig ttRichTextViewConfig = new TTRichTextViewConfig().setProcessRichContent(true).setStaticLayout(staticLayout)
                        .setLineCount(staticLayout.getLineCount()).setExpectedWidth(measuredWidth).setJustEllipsize(true);
                title.setText(spannableString, obj, ttRichTextViewConfig);
            } else {
                TTRichTextViewConfig ttRichTextViewConfig = new TTRichTextViewConfig().setProcessRichContent(true).setExternalLinkType(2).setJustEllipsize(true);
                //处理没有富文本标题的情况
                title.setText(mArticle.mTitle, null, ttRichTextViewConfig);
            }
        }
    }

    /**
     * Maps the two supported share constants to their label strings. Any other type returns -1.
     */
    public int getStrFromShreType(ShareType shareType) {
        if (shareType == ShareType.Share.WX_TIMELINE) {
            return R.string.video_share_to_pyq;
        } else if (shareType == ShareType.Share.WX) {
            return R.string.video_share_to_weixin;
        }
        return -1;
    }

    /**
     * Decides which share controls are visible from the variant and the AB settings. The medium
     * share setting shows the two direct-share slots and hides the share button. Their icons come
     * from the sorted list with individuation and from fixed icons without it. Without medium
     * share, the optimized-share setting alone decides whether the single share button shows. A
     * sorted list shorter than two returns early and leaves the icons as they were.
     */
    public void updateShareLayout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37327, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37327, new Class[0], Void.TYPE);
            return;
        }
        if (isOpenShareStrongTest) {
            // In the strong-test variant a visible linked-text container takes priority, so the
            // direct-share slots stay hidden.
            if (AppData.inst().getAbSettings().isNewDetailMediumShare() && !UIUtils.isViewVisible(mLinkedTextContainer)) {
                setShareVisiable(true);
                mShareBtn.setVisibility(View.GONE);
                // The sorted order is stored in mSortShareTypes, so the click handler shares to
                // the same types these icons show.
                if (AppData.inst().getAbSettings().isShareIndividuation()) {
                    mSortShareTypes = ShareSortUtils.getInstance().videoDetailSort();
                    if (mSortShareTypes == null || mSortShareTypes.size() < 2) {
                        return;
                    }
                    ShareType firstShareType = mSortShareTypes.get(0);
                    ShareType secondShareType = mSortShareTypes.get(1);
                    if (mShareFirst != null) {
                        mShareFirst.setImageResource(getDrawable(firstShareType));
                    }
                    if (mShareSecond != null) {
                        mShareSecond.setImageResource(getDrawable(secondShareType));
                    }
                    if (mShareFirstText != null) {
                        mShareFirstText.setText(getStrFromShreType(firstShareType));
                    }
                    if (mShareSecondText != null) {
                        mShareSecondText.setText(getStrFromShreType(secondShareType));
                    }
                } else {
                    // Without individuation the first slot shows the moment icon and the second
                    // the weixin icon, matching the fixed share constants in the click handler.
                    if (mShareFirst != null) {
                        mShareFirst.setImageResource(R.drawable.tt_share_icon_moment);
                    }
                    if (mShareSecond != null) {
                        mShareSecond.setImageResource(R.drawable.tt_share_icon_weixin);
                    }
                }
            } else {
                // Both outcomes hide the direct-share containers. Only the single share button's
                // visibility differs.
                if (AppData.inst().getAbSettings().isShowOptimizedShare()) {
                    setShareVisiable(false);
                    mShareBtn.setVisibility(View.VISIBLE);
                } else {
                    setShareVisiable(false);
                    mShareBtn.setVisibility(View.GONE);
                }
            }
        } else {
            // Non-strong-test variant. It uses the same settings as above but switches
            // mShareListContainer and not the separate containers.
            if (AppData.inst().getAbSettings().isNewDetailMediumShare()) {
                mShareListContainer.setVisibility(View.VISIBLE);
                mShareBtn.setVisibility(View.GONE);

                if (AppData.inst().getAbSettings().isShareIndividuation()) {
                    // A sorted list shorter than two returns before the icons are set. The
                    // container has already been made visible at that point.
                    mSortShareTypes = ShareSortUtils.getInstance().videoDetailSort();
                    if (mSortShareTypes == null || mSortShareTypes.size() < 2) {
                        return;
                    }
                    mShareFirst.setImageResource(getDrawable(mSortShareTypes.get(0)));
                    mShareSecond.setImageResource(getDrawable(mSortShareTypes.get(1)));
                } else {
                    // 微信、和微信朋友圈
                    mShareFirst.setImageResource(R.drawable.tt_share_icon_moment);
                    mShareSecond.setImageResource(R.drawable.tt_share_icon_weixin);
                }
            } else {
                // 只有分享这一个按钮的情况
                if (AppData.inst().getAbSettings().isShowOptimizedShare()) {
                    // The optimized-share setting keeps only the single share button. Without it,
                    // both share controls are hidden.
                    mShareListContainer.setVisibility(View.GONE);
                    mShareBtn.setVisibility(View.VISIBLE);
                } else {
                    mShareBtn.setVisibility(View.GONE);
                    mShareListContainer.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Icon for each supported share constant. Any other type returns -1.
     */
    private int getDrawable(ShareType shareType) {
        if (shareType == ShareType.Share.WX_TIMELINE) {
            return R.drawable.tt_share_icon_moment;
        } else if (shareType == ShareType.Share.WX) {
            return R.drawable.tt_share_icon_weixin;
        }
        return -1;
    }

    /**
     * Shows or hides both strong-test share containers together. mShareFirstContainer and
     * mShareSecondContainer are looked up only in the strong-test variant.
     */
    public void setShareVisiable(boolean isVisiable) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isVisiable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 37328, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isVisiable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 37328, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        UIUtils.setViewVisibility(mShareFirstContainer, isVisiable ? View.VISIBLE : View.GONE);
        UIUtils.setViewVisibility(mShareSecondContainer, isVisiable ? View.VISIBLE : View.GONE);
    }

    /**
     * Checks the two icon views, not their containers, so a hidden container around a visible icon
     * still counts as visible.
     */
    public boolean isShareVisiable() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37329, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37329, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // Both icons must be non-null and visible.
        return mShareFirst != null && mShareSecond != null && mShareFirst.getVisibility() == View.VISIBLE && mShareSecond.getVisibility() == View.VISIBLE;
    }

    /**
     * Set by bindInfo. updateUgcFollowStatus and updatePgcSubscribeStatus hide the whole author
     * row when it is false.
     */
    private boolean showUserLayout;

    /**
     * Second binding step, after bindContent. It resolves the pgc and ugc users and mUserId, binds
     * the user auth view, redraws the author row, optionally shows the banner and search tags, and
     * finally configures the follow button. mUserId is only raised by positive ids, so with no ugc
     * id and no mediaUserId it keeps its earlier value.
     */
    public void bindInfo(ArticleInfo articleInfo, boolean showUserLayout) {
        if (PatchProxy.isSupport(new Object[]{articleInfo, new Byte(showUserLayout ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 37330, new Class[]{ArticleInfo.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{articleInfo, new Byte(showUserLayout ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 37330, new Class[]{ArticleInfo.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        this.showUserLayout = showUserLayout;
        // A null articleInfo clears the pgc user. The ugc user always comes from the article
        // stored by bindContent.
        mPgcUser = articleInfo != null ? articleInfo.mPgcUser : null;
        mUgcUser = mArticle != null ? mArticle.mUgcUser : null;
        if (mUgcUser != null && mUgcUser.user_id > 0) {
            mUserId = mUgcUser.user_id;
        }
        // A positive mediaUserId overrides the ugc user id, matching getUserId.
        if (mArticle != null && mArticle.mediaUserId > 0) {
            mUserId = mArticle.mediaUserId;
        }
        UgcUser ugcUser = mArticle != null ? mArticle.mUgcUser : null;
        if (ugcUser != null && mUgcUser != null) {
            mUgcUser.follow = ugcUser.follow;
        }

        UserInfoModel userInfoModel = null;
        // An article that passes the ugc check takes the user model from the ugc user. Otherwise a
        // pgc user is converted.
        if (mArticle != null && mArticle.isUgcOrHuoshan() && mUgcUser != null) {
            userInfoModel = mUgcUser.userInfoModel();
            boolean isLoading = mUgcUser.follow;
        } else if (mPgcUser != null) {
            userInfoModel = mPgcUser.convertUserInfoModel();
            // The pgc model takes its verification visibility, type and text from the ugc user
            // when one exists.
            if (mUgcUser != null) {
                userInfoModel.setVerifiedViewVisible(!TextUtils.isEmpty(mUgcUser.user_auth_info));
                userInfoModel.setUserAuthType(mUgcUser.authType);
                userInfoModel.setVerifiedInfo(mUgcUser.authInfo);
            }
            boolean isLoading = mPgcUser.isLike();
        }
        if (userInfoModel != null) {
            // Verified image type 2 is applied to whichever model was built before binding.
            userInfoModel.setVerifiedImageType(2);
            userAuthView.bind(userInfoModel);
        }

        // The switch starts hidden in either recommend mode. showRecommendSwitchBtn reveals it
        // later.
        if (mUseNewSubBtnStyle || mShowRecommendFollow) {
            UIUtils.setViewVisibility(recommendSwitchBtn, View.GONE);
        }

        // Uses the same ugc check as above to choose which follow row to draw. Every other case
        // goes to the pgc path, which hides the row when there is no pgc entry.
        if (mArticle != null && mArticle.isUgcOrHuoshan() && mUgcUser != null) {
            updateUgcFollowStatus();
        } else {
            updatePgcSubscribeStatus();
        }
        // The banner runs after the row update, so its hiding of the avatar, name and follow
        // button overrides what the row update showed.
        if (articleInfo != null && articleInfo.thirdVideoPartnerData != null) {
            bindThirdPartnerGuide(articleInfo.thirdVideoPartnerData, true);
        }
        // Search tags are bound only when present. reset hides the container between articles.
        if (articleInfo != null && articleInfo.getVideoDetailSearchLabel() != null) {
            bindVideoSearchLabel(articleInfo.getVideoDetailSearchLabel());
        }

        // Runs last because it reads mUserId, mPgcUser and mUgcUser as resolved above.
        initSubscribeBtn(articleInfo);
    }

    /**
     * Puts a movie icon before the source word by reserving four leading characters for an image
     * span with 5 dp of right padding. Example: "cats" becomes "iconcats", with the span over
     * indices 0 to 4. If the span fails, the plain word is returned. An empty source returns null.
     */
    private SpannableString processSource(String source) {
        if (PatchProxy.isSupport(new Object[]{source}, this, changeQuickRedirect, false, 37331, new Class[]{String.class}, SpannableString.class)) {
            return (SpannableString) PatchProxy.accessDispatch(new Object[]{source}, this, changeQuickRedirect, false, 37331, new Class[]{String.class}, SpannableString.class);
        } else if (StringUtils.isEmpty(source)) {
            return null;
        } else {
            // The four characters of "icon" are only a placeholder for the image span.
            SpannableString ss = new SpannableString("icon" + source);
            try {
                CenterImageSpan imageSpan = new CenterImageSpan(mContext, R.drawable.movie);
                imageSpan.setRightPadding((int) UIUtils.dip2Px(mContext, 5));
                // SPAN_EXCLUSIVE_EXCLUSIVE keeps the span from spreading onto text inserted at its
                // edges.
                ss.setSpan(imageSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } catch (Exception e) {
                ss = new SpannableString(source);
            }
            return ss;
        }
    }
    //视频搜索标签

    private LinearLayout mVideoSearchLabel;

    /**
     * Fills the search tag row. A source tag, when present, is shown alone with the movie icon.
     * Otherwise up to four related tags are shown. Each tag opens its link through AppUtil and
     * logs a click, and each bind logs one show event. With neither kind of tag the row is hidden.
     */
    private void bindVideoSearchLabel(final VideoDetailSearchLabel videoSearchLabel) {
        if (PatchProxy.isSupport(new Object[]{videoSearchLabel}, this, changeQuickRedirect, false, 37332, new Class[]{VideoDetailSearchLabel.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{videoSearchLabel}, this, changeQuickRedirect, false, 37332, new Class[]{VideoDetailSearchLabel.class}, Void.TYPE);
            return;
        }
        // The row is hidden only when both tag sources are null. An empty related list passes this
        // check.
        if (videoSearchLabel == null || (videoSearchLabel.source_tag == null && videoSearchLabel.related_tags == null)) {
            UIUtils.setViewVisibility(mVideoSearchLabel, View.GONE);
            Logger.d(TAG, "video search tag is null");
            return;
        } else {
            UIUtils.setViewVisibility(mVideoSearchLabel, View.VISIBLE);
        }
        // Old tag views are cleared before adding, so rebinding does not duplicate them.
        mVideoSearchLabel.removeAllViews();
        // Each tag gets 13 dp of horizontal and 7 dp of vertical padding, converted to pixels for
        // this display.
        int hPadding = (int) UIUtils.dip2Px(mContext, 13);
        int vPadding = (int) UIUtils.dip2Px(mContext, 7);
        TextView textView;
        // A source tag wins, and related tags are ignored whenever it is present.
        if (videoSearchLabel.source_tag != null) {
            final VideoDetailSearchLabel.SearchLabel calledLabel = videoSearchLabel.source_tag;
            textView = new TextView(mContext);
            textView.setSingleLine();
            textView.setTextSize(14);
            textView.setPadding(hPadding, vPadding, hPadding, vPadding);
            textView.setText(processSource(calledLabel.word));
            textView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.video_detail_search_label));
            textView.setTextColor(getColorStateList(false));
            textView.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 37376, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 37376, new Class[]{View.class}, Void.TYPE);
                        return;
                    } else if (StringUtils.isEmpty(calledLabel.link)) {
                        Logger.d(TAG, "source link url is null");
                        return;
                    }
                    AppUtil.startAdsAppActivity(mContext, calledLabel.link);
                    MobClickCombiner.onEvent(mContext, "videotag_search", "click");
                }
            });
            mVideoSearchLabel.addView(textView);
            MobClickCombiner.onEvent(mContext, "videotag_search", "show");
        } else if (videoSearchLabel.related_tags != null) {
            // An empty list returns after the row has been made visible and cleared, which leaves
            // an empty visible row.
            List<VideoDetailSearchLabel.SearchLabel> labels = videoSearchLabel.related_tags;
            int count = 0;
            if (labels.size() <= 0) {
                Logger.d(TAG, "related tags size is zero");
                return;
            }
            // One ColorStateList is built and shared by all related tag views.
            ColorStateList stateList = getColorStateList(false);
            int tagSize;
            // At most four related tags are shown. Example: six tags give four views, two give
            // two.
            if (labels.size() >= 4) {
                tagSize = 4;
            } else {
                tagSize = labels.size();
            }
            while (count < tagSize) {
                final VideoDetailSearchLabel.SearchLabel item = labels.get(count);
                textView = new TextView(mContext);
                textView.setTextSize(14);
                textView.setTextColor(stateList);
                textView.setPadding(hPadding, vPadding, hPadding, vPadding);
                textView.setText(item.word);
                textView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.video_detail_search_label));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Only tags after the first get a 5 dp left gap, so the row starts flush.
                if (count != 0) {
                    params.leftMargin = (int) UIUtils.dip2Px(mContext, 5);
                }
                textView.setLayoutParams(params);
                textView.setOnClickListener(new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 37377, new Class[]{View.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 37377, new Class[]{View.class}, Void.TYPE);
                            return;
                        } else if (StringUtils.isEmpty(item.link)) {
                            return;
                        }
                        AppUtil.startAdsAppActivity(mContext, item.link);
                        MobClickCombiner.onEvent(mContext, "videotag_searchmore", "click");
                    }
                });
                // Each click checks its own item's link and does nothing when the link is empty.
                mVideoSearchLabel.addView(textView);
                count++;
            }
            // One show event is logged for the whole related row, not one per tag.
            MobClickCombiner.onEvent(mContext, "videotag_searchmore", "show");
        }
    }

    /**
     * Builds a two-entry colour list: a pressed colour, then a default colour for an empty state
     * set. The pressed entry must come first, because the empty set matches every state and would
     * otherwise always win. Callers here pass false, which selects the ssxinzi14 pair.
     */
    private ColorStateList getColorStateList(boolean isNightMode) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isNightMode ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 37333, new Class[]{Boolean.TYPE}, ColorStateList.class)) {
            return (ColorStateList) PatchProxy.accessDispatch(new Object[]{new Byte(isNightMode ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 37333, new Class[]{Boolean.TYPE}, ColorStateList.class);
        }
        int[][] states = new int[][]{new int[]{android.R.attr.state_pressed}, new int[]{}};
        int[] colors = new int[]{mContext.getResources().getColor(isNightMode ? R.color.ssxinzi5_press : R.color.ssxinzi14_press),
                mContext.getResources().getColor(isNightMode ? R.color.ssxinzi5 : R.color.ssxinzi14)};
        return new ColorStateList(states, colors);
    }


    /**
     * Shown by bindZzCommentInfo and recoloured by tryRefreshTheme.
     */
    private View watchCountDivider;
    /**
     * Hidden in the one-line title mode until the abstract is unfolded.
     */
    private LinearLayout mWatchCountContaioner;

    /**
     * Shows the names of media accounts that reposted the video, fitted into one line of
     * reprintPgcTxt. It waits for a global layout, because it needs the view's real width. An
     * empty or null list leaves the line and its divider as they are.
     */
    private void bindZzCommentInfo(final List<CommentItem> commentItems) {
        if (PatchProxy.isSupport(new Object[]{commentItems}, this, changeQuickRedirect, false, 37334, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{commentItems}, this, changeQuickRedirect, false, 37334, new Class[]{List.class}, Void.TYPE);
            return;
        }
        if (null == commentItems || commentItems.isEmpty()) {
            return;
        }
        watchCountDivider.setVisibility(View.VISIBLE);
        reprintPgcTxt.setVisibility(View.VISIBLE);
        final String commentSuffix = mContext.getResources().getString(R.string.zz_comment_suffix);
        // The listener removes itself on its first call, so the names are measured and logged once
        // per bind.
        reprintPgcTxt.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onGlobalLayout() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37378, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37378, new Class[0], Void.TYPE);
                    return;
                }
                // removeOnGlobalLayoutListener exists from API 16. Older versions use the
                // deprecated removeGlobalOnLayoutListener.
                if (Build.VERSION.SDK_INT >= 16) {
                    reprintPgcTxt.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    reprintPgcTxt.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                TextPaint paint = reprintPgcTxt.getPaint();
                Iterator<CommentItem> itr = commentItems.iterator();
                StringBuilder commentSb = new StringBuilder();
                StringBuilder mediaIdSb = new StringBuilder();
                // Duplicate media ids are skipped, so each account is named once, in list order.
                HashSet<Object> ids = new HashSet<>();
                while (itr.hasNext()) {
                    CommentItem item = itr.next();
                    if (ids.contains(item.mMediaId)) {
                        continue;
                    }
                    ids.add(item.mMediaId);
                    String medaiaName = item.mMediaName;
                    // The width is read again for each name. It is the view's laid-out width.
                    int maxWidth = reprintPgcTxt.getWidth();
                    // Measures the formatted suffix text with the candidate name appended after a
                    // "、" separator.
                    float prefixWidth = paint.measureText(String.format(commentSuffix, commentSb.toString() + "、" + medaiaName));
                    int suffixWidth = maxWidth;
                    // If the candidate does not fit, the loop stops at this item and no later
                    // names are tried.
                    if (prefixWidth > suffixWidth) {
                        // truncate the name
                        int nameLength = medaiaName.length();
                        // Only a first name that does not fit is truncated. Example: a long name
                        // alone on the line is cut one character at a time until it fits with
                        // "...". If earlier names already fit, the overflowing name is dropped.
                        if (commentSb.length() == 0) {
                            int availableCount = nameLength;
                            // Can reach zero characters, leaving just "..." inside the suffix
                            // template.
                            while (availableCount > 0 && paint.measureText(String.format(commentSuffix, medaiaName.substring(0, availableCount) + "...")) > suffixWidth) {
                                availableCount--;
                            }
                            commentSb.append(medaiaName.substring(0, availableCount)).append("...");
                            mediaIdSb.append(item.mMediaId);
                        }
                        break;
                    } else {
                        // append the comment
                        if (commentSb.length() > 0) {
                            // Names are joined with "、" for display, and the media ids with commas
                            // for the event.
                            commentSb.append("、");
                        }
                        commentSb.append(medaiaName);
                        if (mediaIdSb.length() > 0) {
                            mediaIdSb.append(",");
                        }
                        mediaIdSb.append(item.mMediaId);
                    }
                }
                // The shown text and the logged media ids list the same accounts, because both
                // builders are appended in step.
                reprintPgcTxt.setText(String.format(commentSuffix, commentSb.toString()));
                JSONObject extOb = new JSONObject();
                try {
                    extOb.put("media_ids", mediaIdSb.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Reads mArticle when the layout happens, so it logs whichever article is bound at
                // that moment.
                MobClickCombiner.onEvent(mContext, "video", "show_zz_comment", mArticle.mGroupId, mArticle.mItemId, extOb);
            }
        });
    }

    /**
     * Shows or hides the original label and its divider together.
     */
    public void setOriginal(boolean isOriginal) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isOriginal ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 37335, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isOriginal ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 37335, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        } else if (isOriginal) {
            videoOriginal.setVisibility(View.VISIBLE);
            videoOriginalDivider.setVisibility(View.VISIBLE);
        } else {
            videoOriginal.setVisibility(View.GONE);
            videoOriginalDivider.setVisibility(View.GONE);
        }
    }

    /**
     * Prepares the holder for a new article. It folds the abstract, hides the author row and the
     * search tags, and clears the cover bitmap. Follow state, digg state and share views are left
     * for the next bind.
     */
    public void reset() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37336, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37336, new Class[0], Void.TYPE);
            return;
        }
        // switchContentVisible(false) also sets this flag. The flag is cleared first as well.
        mContentExpended = false;
        switchContentVisible(false);
        UIUtils.setViewVisibility(pgcLayout, View.GONE);
        if (coverImage != null) {
            coverImage.setImageBitmap(null);
        }
        if (mVideoSearchLabel != null) {
            UIUtils.setViewVisibility(mVideoSearchLabel, View.GONE);
        }
    }

    /**
     * Folds or unfolds the abstract and records the state in mContentExpended. Unfolding lifts the
     * title's line limit. Folding sets it back to one line in one-line title mode, which also
     * toggles the watch count container, and to two lines otherwise. The title is rebound after
     * each change so ellipsizing follows the new limit. The arrow rotates 0 to 180 when unfolding
     * and 180 to 0 when folding, over 200 ms.
     */
    private void switchContentVisible(boolean visible) {
        if (PatchProxy.isSupport(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 37337, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 37337, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        mContentExpended = visible;
        // In one-line title mode the watch count container is shown only while the abstract is
        // unfolded.
        if (AppData.inst().getAbSettings().videoDetailTitleOneline()) {
            UIUtils.setViewVisibility(mWatchCountContaioner, visible ? View.VISIBLE : View.GONE);
            if (title != null) {
                if (visible) {
                    title.setMaxLines(Integer.MAX_VALUE);
                    bindRichTextTitle();
                } else {
                    title.setMaxLines(1);
                    bindRichTextTitle();
                }
            }
        } else {
            // Outside one-line mode the folded title keeps two lines.
            if (title != null) {
                if (visible) {
                    title.setMaxLines(Integer.MAX_VALUE);
                    bindRichTextTitle();
                } else {
                    title.setMaxLines(2);
                    bindRichTextTitle();
                }
            }
        }
        // The abstract itself is visible only while unfolded.
        UIUtils.setViewVisibility(content, visible ? View.VISIBLE : View.GONE);
        float from = visible ? 0F : 180F;
        float to = visible ? 180F : 0F;
        ObjectAnimator animator = ObjectAnimator.ofFloat(expandBtn, "rotation", new float[]{from, to});
        animator.setDuration(200);
        animator.start();
    }

    /**
     * Cover views are null until initCover runs. bindCover and tryRefreshTheme check coverLayout
     * before touching them.
     */
    public ImageView coverImage;
    public ImageView coverPlayIcon;
    public TextView coverTitle;
    public DrawableButton coverDuration;
    public TextView coverSource;
    public TextView coverBackBtn;
    public View coverLayout;

    /**
     * Created lazily by ensureVideoAdHolder the first time ad info is bound.
     */
    public AdVideoInfoHolder mAdVideoInfoHolder;

    /**
     * Must be called before bindCover can show anything. It stores the cover's child views and
     * starts the cover hidden.
     */
    public void initCover(View cover) {
        if (PatchProxy.isSupport(new Object[]{cover}, this, changeQuickRedirect, false, 37349, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{cover}, this, changeQuickRedirect, false, 37349, new Class[]{View.class}, Void.TYPE);
            return;
        }
        coverLayout = cover;
        coverTitle = cover.findViewById(R.id.cover_title);
        coverPlayIcon = cover.findViewById(R.id.cover_play_icon);
        coverDuration = cover.findViewById(R.id.cover_duration);
        coverSource = cover.findViewById(R.id.cover_source);
        coverImage = cover.findViewById(R.id.cover_image);
        coverBackBtn = cover.findViewById(R.id.cover_back_btn);
        cover.setVisibility(View.GONE);
    }

    /**
     * Fills the cover overlay with the title, duration, source and image, and wires its play and
     * back buttons to the shared listener. A null item hides the cover. A missing coverLayout,
     * meaning initCover has not run, makes this a no-op.
     */
    public void bindCover(Article item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 37350, new Class[]{Article.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 37350, new Class[]{Article.class}, Void.TYPE);
            return;
        } else if (coverLayout == null) {
            return;
        } else if (item == null) {
            UIUtils.setViewVisibility(coverLayout, View.GONE);
        } else {
            // Title and source use setTxtAndAdjustVisible, so their views follow whether the text
            // is present.
            UIUtils.setViewVisibility(coverLayout, View.VISIBLE);
            UIUtils.setTxtAndAdjustVisible(coverTitle, item.mTitle);
            String duration = FeedHelper.secondsToTimer(item.mVideoDuration);
            // A duration of 0 hides the duration badge. Any other value shows the text from
            // FeedHelper.secondsToTimer.
            if (item.mVideoDuration == 0) {
                coverDuration.setVisibility(View.GONE);
            } else {
                coverDuration.setVisibility(View.VISIBLE);
                coverDuration.setText(duration, true);
            }
            UIUtils.setTxtAndAdjustVisible(coverSource, item.mSource);
            // The click listener is attached on each bind.
            coverPlayIcon.setOnClickListener(mOnClickListener);
            coverBackBtn.setOnClickListener(mOnClickListener);
            // The image is bound through the ImageLoader passed to the constructor.
            mImageLoader.bindImage(coverImage, item.mVideoImageInfo, false);
        }
    }

    /**
     * Set on every bindContent, including a null-article bind. All callback uses null-check it.
     */
    private VideoContentCallback mVideoContentCallback;

    /**
     * Set when a slide animation starts and cleared when it ends. doAnimation starts nothing while
     * it is true.
     */
    private boolean mIsAnimating = false;

    /**
     * Reapplies colours and drawables after the night mode toggle changes. It returns early when
     * the toggle matches the mode already applied, so repeated calls are cheap. Each resource is
     * read again from the Context, and the digg, bury, cover, ad holder and root background are
     * refreshed.
     */
    public void tryRefreshTheme() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37338, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37338, new Class[0], Void.TYPE);
            return;
        }
        // Without AppData the mode is treated as day.
        boolean isNightMode = mAppData != null ? mAppData.isNightModeToggled() : false;
        if (mIsNightMode == isNightMode) {
            return;
        }
        mIsNightMode = isNightMode;
        int dividerColor = mContext.getResources().getColor(R.color.ssxinxian1);
        DetailStyleConfigUtils.updateTextColor(2, title, mContext.getResources().getColor(R.color.ssxinzi1));
        content.setTextColor(mContext.getResources().getColor(R.color.ssxinzi3));
        expandBtn.setImageDrawable(mContext.getResources().getDrawable(R.drawable.expand_triangle));
        watchCount.setTextColor(mContext.getResources().getColor(R.color.ssxinzi3));
        watchCountDivider.setBackgroundColor(mContext.getResources().getColor(R.color.ssxinzi3));

        reprintPgcTxt.setTextColor(mContext.getResources().getColor(R.color.ssxinzi3));
        pgcInfoTopDivider.setBackgroundColor(dividerColor);
        pgcInfoBottomDivider.setBackgroundColor(dividerColor);
        // Strong-test controls get the bg_share_bt backgrounds and text colours. mShareBtnText
        // exists only in this variant, which is why it is used only inside this branch.
        if (isOpenShareStrongTest) {
            if (mContext != null) {
                if (mShareFirstContainer != null && mShareSecondContainer != null) {
                    mShareFirstContainer.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_share_bt));
                    mShareSecondContainer.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_share_bt));
                }
                if (mShareBtn != null) {
                    mShareBtn.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_share_bt));
                    mShareBtnIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_action_repost_svg));
                    mShareBtnText.setTextColor(mContext.getResources().getColor(R.color.ssxinzi1));
                }
                if (mLinkedTextContainer != null) {
                    mLinkedTextContainer.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_share_bt));
                }
                if (diggLayout != null) {
                    // The digg background matches its selection: pressed when digged, normal
                    // otherwise.
                    diggLayout.setBackgroundDrawable(mContext.getResources().getDrawable(diggLayout.isDiggSelect() ? R.drawable.bg_share_bt_pressed : R.drawable.bg_share_bt));
                }
                if (mShareFirstText != null && mShareSecondText != null) {
                    mShareFirstText.setTextColor(mContext.getResources().getColorStateList(R.color.ssxinzi1));
                    mShareSecondText.setTextColor(mContext.getResources().getColorStateList(R.color.ssxinzi1));
                }
                if (videoExtendLinkTextView != null) {
                    videoExtendLinkTextView.setTextColor(mContext.getResources().getColorStateList(R.color.ssxinzi1));
                }
            }
        }

        // Each digg layout refreshes its own drawables for the new mode.
        if (diggLayout != null) {
            diggLayout.tryRefreshTheme(isNightMode);
        }
        if (buryLayout != null) {
            buryLayout.tryRefreshTheme(isNightMode);
        }

        // videoExtendLinkTextView is used without a null check here, while the strong-test block
        // above checks it.
        videoExtendLinkTextView.setCompoundDrawablesWithIntrinsicBounds(
                mContext.getResources().getDrawable(R.drawable.new_salelink_video_icon), null, null, null
        );

        // Cover views are recoloured only after initCover has supplied them.
        if (coverLayout != null) {
            coverTitle.setTextColor(mContext.getResources().getColor(R.color.article_video_cover_txt_color));
            coverSource.setTextColor(mContext.getResources().getColor(R.color.article_video_cover_txt_color));
            coverDuration.setTextColor(mContext.getResources().getColorStateList(R.color.ssxinzi12), false);
            coverDuration.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.video_time_length_bg));
            if (AppData.inst().getAbSettings().isShowPlayPauseAnim()){
                coverPlayIcon.setImageResource(R.drawable.play_movebar_textpage_new);
            } else {
                coverPlayIcon.setImageResource(R.drawable.cover_play_new_ui);
            }
            // A night colour filter darkens the cover image, and day mode removes the filter.
            coverImage.setColorFilter(isNightMode ? TTUtils.getNightColorFilter() : null);
            coverBackBtn.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.shadow_btn_back), null, null, null);
        }
        // Only an ad holder that has already been created is refreshed.
        if (mAdVideoInfoHolder != null) {
            mAdVideoInfoHolder.tryRefreshTheme();
        }
        DetailStyleConfigUtils.updateBackgroundColor(1, rootView, mContext.getResources().getColor(R.color.ssxinmian4));
        checkShareNightTheme();
    }

    public void checkShareNightTheme() {
    }

    /**
     * Receives subscribe results from SubscribeManager. Only result types 3 and 1 are handled,
     * only while the view is valid, and only for an EntryItem with the same id as this holder's
     * pgc entry. A different object with the same id has its subscribed state copied over, and an
     * unchanged state returns early. Toasts and the add or delete notification fire only when the
     * item is this holder's own entry object.
     */
    @Override
    public void onSubscribeDataChanged(SubscribeResult result) {
        if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 37339, new Class[]{SubscribeResult.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 37339, new Class[]{SubscribeResult.class}, Void.TYPE);
            return;
        }
        // Other result types and null results are ignored.
        if (result != null && (result.mType == 3 || result.mType == 1)) {
            if (!ComponentUtil.isViewValid(mContext)) {
                return;
            }
            EntryItem item = null;
            // Non-EntryItem data leaves item null, which fails the id match below.
            if (result.mData instanceof EntryItem) {
                item = (EntryItem) result.mData;
            }
            if (mPgcUser != null && mPgcUser.entry != null && item != null && item.mId == mPgcUser.entry.mId) {
                // found compares references. It is true only when the result carries the very
                // entry object this holder's pgc user holds.
                boolean found = mPgcUser.entry == item;
                if (!found) {
                    // A matching state means nothing changed, so the row is not redrawn and the
                    // callback is not called.
                    if (mPgcUser.entry.isSubscribed() == item.isSubscribed()) {
                        return;
                    }
                    mPgcUser.entry.setSubscribed(item.isSubscribed());
                }
                // A successful result forwards the subscribed state in recommend mode. A failed
                // one only clears the loading flag.
                if (mVideoContentCallback != null && mShowRecommendFollow) {
                    if (result.mError == 0) {
                        mVideoContentCallback.onGetPgcSubscribeStat(item.isSubscribed());
                    } else {
                        mIsLoadingData = false;
                    }
                }

                // Redraws the row for both found and copied results.
                updatePgcSubscribeStatus();
                // Only the holder's own entry shows a toast and posts the add or delete
                // notification with the entry id. A failure shows the generic failure toast.
                if (found) {
                    if (result.mError == 0) {
                        if (item.isSubscribed()) {
                            CallbackCenter.notifyCallback(BaseAppData.TYPE_SUBSCRIBE_PGC_ADD_OR_DELTE,
                                    BaseAppData.TYPE_SUBSCRIBE_PGC_ADD_OR_DELTE, true, item.mId);
                            ConcernTypeConfig.getArchitecture();
                            showToast(R.drawable.doneicon_popup_textpage, mShowFollow ?
                                    R.string.video_detail_pgc_follow_success : R.string.video_detail_pgc_subscribe_success);
                        } else {
                            CallbackCenter.notifyCallback(BaseAppData.TYPE_SUBSCRIBE_PGC_ADD_OR_DELTE,
                                    BaseAppData.TYPE_SUBSCRIBE_PGC_ADD_OR_DELTE, false, item.mId);
                            showToast(R.drawable.close_popup_textpage, mShowFollow ?
                                    R.string.video_detail_pgc_follow_cancel : R.string.video_detail_pgc_subscribe_cancel);
                        }
                    } else {
                        // Any non-zero error for this holder's own entry shows the failed-action
                        // toast, whatever the subscribe direction.
                        showToast(R.drawable.close_popup_textpage, R.string.social_toast_fail_action);
                    }
                }
            }
        }
    }

    /**
     * Draws the author row for a ugc user. Without a ugc user, or with showUserLayout false, it
     * hides the row and its top divider. Otherwise it shows the row, sets the bottom divider from
     * the recommend state, shows the follow button unless a request is loading, and hides the
     * button when the logged-in user is looking at their own row.
     */
    private void updateUgcFollowStatus() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37340, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37340, new Class[0], Void.TYPE);
            return;
        }
        if (mUgcUser == null || !showUserLayout) {
            UIUtils.setViewVisibility(pgcLayout, View.GONE);
            UIUtils.setViewVisibility(pgcInfoTopDivider, View.GONE);
            return;
        }
        UIUtils.setViewVisibility(pgcLayout, View.VISIBLE);
        // An expanded recommend list takes the divider's place, so the divider becomes INVISIBLE,
        // keeping its space.
        if (mShowRecommendFollow && mRecommendExpand) {
            UIUtils.setViewVisibility(pgcInfoBottomDivider, View.INVISIBLE);
        } else {
            UIUtils.setViewVisibility(pgcInfoBottomDivider, View.VISIBLE);
        }

        // While loading, the follow button's visibility is left unchanged.
        if (!mUgcUser.isLoading) {
            UIUtils.setViewVisibility(subscribeLayout, View.VISIBLE);
        }
        // A logged-out viewer skips the self check, so the follow button stays as set above.
        SpipeData spipeData = SpipeData.instance();
        if (spipeData.isLogin()) {
            long selfId = spipeData.getUserId();
            // Viewing your own content hides the follow button, both in the plain case and under
            // the recommend or new-button settings.
            if (mUgcUser.user_id == selfId) {
                if (subscribeLayout != null) {
                    UIUtils.setViewVisibility(subscribeLayout, View.GONE);
                }
                if (mShowRecommendFollow || mUseNewSubBtnStyle) {
                    UIUtils.setViewVisibility(subscribeLayout, View.GONE);
                }
            }
        }
    }

    /**
     * Draws the author row for a pgc user. The row shows only when there is a pgc entry, a bound
     * article with mShowPgcSubscibe set, and showUserLayout true. Otherwise the row and its top
     * divider are hidden. The bottom divider follows the recommend expand state, as in the ugc
     * version.
     */
    private void updatePgcSubscribeStatus() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37341, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37341, new Class[0], Void.TYPE);
            return;
        } else if (mPgcUser == null || mPgcUser.entry == null || mArticle == null || !mArticle.mShowPgcSubscibe || !showUserLayout) {
            UIUtils.setViewVisibility(pgcLayout, View.GONE);
            UIUtils.setViewVisibility(pgcInfoTopDivider, View.GONE);
            return;
        }
        // Reaching this point means every gate above passed.
        UIUtils.setViewVisibility(pgcLayout, View.VISIBLE);
        if (mShowRecommendFollow && mRecommendExpand) {
            UIUtils.setViewVisibility(pgcInfoBottomDivider, View.INVISIBLE);
        } else {
            UIUtils.setViewVisibility(pgcInfoBottomDivider, View.VISIBLE);
        }

        // The loading and like states are read from the pgc user. The follow button is made
        // visible on both branches below.
        boolean isLoading = mPgcUser.isLoading();
        boolean followed = mPgcUser.isLike();
        UIUtils.setViewVisibility(subscribeLayout, View.VISIBLE);
        if (isLoading || subscribeLayout == null) {

        } else {
            subscribeLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Toggles the user's bury on the bound article. Burying an article the user has digged is
     * refused with a hint toast, and nothing changes. Otherwise it updates the flag and count,
     * broadcasts the new state, sends item action 2 to bury or 23 to undo, logs an event, and
     * brings the bury button's text and selection in line.
     */
    private void toggleBury() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37342, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37342, new Class[0], Void.TYPE);
            return;
        } else if (mArticle == null) {
            return;
        } else {
            // userBury holds the requested new state, the inverse of the current one.
            boolean userDigg = mArticle.mUserDigg;
            boolean userBury = !mArticle.mUserBury;
            // Example: mUserDigg true and mUserBury false make userBury true, so the toast shows
            // and the method returns before any change.
            if (userDigg && userBury) {
                showToast(R.drawable.close_popup_textpage, R.string.ss_hint_digg);
                return;
            }
            int action = userBury ? 2 : 23;
            mArticle.mUserBury = userBury;
            // DiggUtils.getSafeCount adjusts the count for the new state.
            mArticle.mBuryCount = DiggUtils.getSafeCount(userBury, mArticle.mBuryCount);
            // The notification is sent after the article fields change, so it carries the new
            // state and count.
            sendDiggOrBuryNotification();
            mActionHelper.sendItemAction(action, mArticle, 0L);
            if (userBury) {
                MobClickCombiner.onEvent(mContext, "xiangping", "video_detail_bury");
            } else {
                sendDiggOrBuryEventV3("rt_unbury");
            }
            // Runs onDiggClick only when the button's selection differs, so a button that already
            // matches is not toggled back.
            if (buryLayout != null) {
                buryLayout.setText(ViewUtils.getDisplayCount(mArticle.mBuryCount));
                if (buryLayout.isDiggSelect() != userBury) {
                    buryLayout.enableReclick(true);
                    buryLayout.onDiggClick();
                }
            }
        }
    }

    /**
     * Logs a v3 event with the position, group and item ids, and the article's user id. Enter-from
     * and category are added only when the callback's DetailParams exists and has non-empty
     * values. A null article sends nothing.
     */
    private void sendDiggOrBuryEventV3(String event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 37343, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 37343, new Class[]{String.class}, Void.TYPE);
            return;
        }
        if (mArticle != null) {
            Bundle bundle = new Bundle();
            bundle.putString("position", "detail");
            bundle.putLong("group_id", mArticle.mGroupId);
            bundle.putLong("item_id", mArticle.mItemId);
            // getDetailParams is called twice, once for the null check and once for use.
            if (mVideoContentCallback != null && (mVideoContentCallback.getDetailParams() != null)) {
                DetailParams param = mVideoContentCallback.getDetailParams();
                String enterFrom = param.mEnterFrom;
                if (!TextUtils.isEmpty(enterFrom)) {
                    bundle.putString("enter_from", enterFrom);
                }
                if (!TextUtils.isEmpty(param.mCategoryName)) {
                    bundle.putString("category_name", param.mCategoryName);
                }
            }
            // The user id comes from ArticleItemUtil for the article, not from mUserId.
            bundle.putLong("user_id", ArticleItemUtil.getArticleUserId(mArticle));
            AppLogNewUtils.onEventV3Bundle(event, bundle);
        }
    }

    /**
     * Toggles the user's digg, mirroring toggleBury. Digging an article the user has buried is
     * refused with a hint toast. Otherwise it updates the flag and count, broadcasts, sends item
     * action 1 to digg or 22 to undo, logs, syncs the button, and in the strong-test variant sets
     * the pressed or normal background.
     */
    private void toggleDigg() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37344, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37344, new Class[0], Void.TYPE);
            return;
        } else if (mArticle == null) {
            return;
        } else {
            // userDigg is the requested new state.
            boolean userBury = mArticle.mUserBury;
            boolean userDigg = !mArticle.mUserDigg;
            // Digg is refused only while a bury is active and a digg is requested. Undoing a digg
            // is always allowed.
            if (userBury && userDigg) {
                showToast(R.drawable.close_popup_textpage, R.string.ss_hint_bury);
                return;
            }
            // Action codes passed to ItemActionHelper: 1 to digg, 22 to undo.
            int action = userDigg ? 1 : 22;
            mArticle.mUserDigg = userDigg;
            mArticle.mDiggCount = DiggUtils.getSafeCount(userDigg, mArticle.mDiggCount);
            sendDiggOrBuryNotification();
            mActionHelper.sendItemAction(action, mArticle, 0L);

            if (userDigg) {
                MobClickCombiner.onEvent(mContext, "xiangping", "video_detail_digg");
            } else {
                sendDiggOrBuryEventV3("rt_unlike");
            }
            if (diggLayout != null) {
                diggLayout.setText(ViewUtils.getDisplayCount(mArticle.mDiggCount));
                if (diggLayout.isDiggSelect() != userDigg) {
                    diggLayout.enableReclick(true);
                    diggLayout.onDiggClick();
                }
                // Only the strong-test variant shows digg selection through the background
                // drawable.
                if (isOpenShareStrongTest) {
                    if (userDigg) {
                        diggLayout.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_share_bt_pressed));
                    } else {
                        diggLayout.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_share_bt));
                    }
                }
            }
        }
    }

    /**
     * Broadcasts the article's current digg and bury flags, converted to 1 or 0, and both counts,
     * keyed by group id, through CallbackCenter. Nothing is sent without a bound article.
     */
    private void sendDiggOrBuryNotification() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37345, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37345, new Class[0], Void.TYPE);
            return;
        } else if (mArticle == null) {
            return;
        }
        SpipeItem.UserActionState state = new SpipeItem.UserActionState();
        state.userDigg = mArticle.mUserDigg ? 1 : 0;
        state.diggCount = mArticle.mDiggCount;
        state.userBury = mArticle.mUserBury ? 1 : 0;
        state.buryCount = mArticle.mBuryCount;
        CallbackCenter.notifyCallback(BaseAppData.TYPE_SPIPE_ITEM_STATE_CHANGED,
                BaseAppData.TYPE_SPIPE_ITEM_STATE_CHANGED,
                mArticle.mGroupId, state);
    }

    /**
     * Public entry that refreshes the holder's own digg and bury buttons from the article.
     * Animating is optional.
     */
    public void refreshDiggBury(boolean anim) {
        if (PatchProxy.isSupport(new Object[]{new Byte(anim ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 37346, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(anim ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 37346, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        refreshDiggBury(diggLayout, buryLayout, anim);
    }

    /**
     * Brings the given buttons in line with the article. The shown count is at least 1 when the
     * user has digged or buried: mUserDigg true with mDiggCount 0 shows 1. A button whose
     * selection differs is either animated through onDiggClick with reclick allowed or set
     * directly through setSelected. A null buryLayout is skipped.
     */
    private void refreshDiggBury(DiggLayout diggLayout, DiggLayout buryLayout, boolean anim) {
        if (PatchProxy.isSupport(new Object[]{diggLayout, buryLayout, new Byte(anim ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 37347, new Class[]{DiggLayout.class, DiggLayout.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{diggLayout, buryLayout, new Byte(anim ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 37347, new Class[]{DiggLayout.class, DiggLayout.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (mArticle == null) {
            return;
        }
        boolean digged = mArticle.mUserDigg;
        if (diggLayout != null) {
            // Only the shown number is raised. mDiggCount itself is not changed.
            int diggCount = mArticle.mUserDigg && mArticle.mDiggCount <= 0 ? 1 : mArticle.mDiggCount;
            diggLayout.setText(ViewUtils.getDisplayCount(diggCount));
            // Buttons that already match are left alone, so no animation replays.
            if (diggLayout.isDiggSelect() != mArticle.mUserDigg) {
                if (anim) {
                    diggLayout.enableReclick(true);
                    diggLayout.onDiggClick();
                } else {
                    diggLayout.setSelected(mArticle.mUserDigg);
                }
            }
            // Strong-test background follows the digg state, as in toggleDigg.
            if (isOpenShareStrongTest) {
                if (digged) {
                    diggLayout.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_share_bt_pressed));
                } else {
                    diggLayout.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_share_bt));
                }
            }
        }
        if (buryLayout != null) {
            // The same floor of 1 applies to the bury count.
            int buryCount = mArticle.mUserBury && mArticle.mBuryCount <= 0 ? 1 : mArticle.mBuryCount;
            buryLayout.setText(ViewUtils.getDisplayCount(buryCount));
            if (buryLayout.isDiggSelect() != mArticle.mUserBury) {
                if (anim) {
                    buryLayout.enableReclick(true);
                    buryLayout.onDiggClick();
                } else {
                    buryLayout.setSelected(mArticle.mUserBury);
                }
            }
        }
    }

    /**
     * Takes the icon first and the message second, but passes them to ToastUtils in the order
     * message, icon.
     */
    private void showToast(int resId, int stringId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(resId), new Integer(stringId)}, this, changeQuickRedirect, false, 37348, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(resId), new Integer(stringId)}, this, changeQuickRedirect, false, 37348, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
        } else {
            ToastUtils.showToast(mContext, stringId, resId);
        }
    }

    /**
     * Shows the third-party banner in the author row in place of the avatar, name and follow
     * button. Invalid data, or night mode, leaves the row untouched. The image depends on the
     * target: an H5 URL gets the H5 image, and an app package gets the open image when installed
     * and the download image when not. Show events are reported only when needAnalyse is true and
     * a callback exists.
     */
    public void bindThirdPartnerGuide(ThirdVideoPartnerData thirdVideoPartnerData, boolean needAnalyse) {
        if (PatchProxy.isSupport(new Object[]{thirdVideoPartnerData, new Byte(needAnalyse ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 37351, new Class[]{ThirdVideoPartnerData.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{thirdVideoPartnerData, new Byte(needAnalyse ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 37351, new Class[]{ThirdVideoPartnerData.class, Boolean.TYPE}, Void.TYPE);
            return;
        } else if (thirdVideoPartnerData == null || !thirdVideoPartnerData.isValid()) {
            return;
        } else {
            // In night mode the banner is not shown at all.
            if (mIsNightMode) {
                return;
            }
            // Forces the author row visible even if the follow row update hid it.
            UIUtils.setViewVisibility(pgcLayout, View.VISIBLE);
            if (userAuthView != null) {
                userAuthView.showAvatar(false);
                userAuthView.showUserName(false);
            }
            // Hides the follow button after bindInfo's row update, which may have shown it.
            if (subscribeLayout != null) {
                subscribeLayout.setVisibility(View.GONE);
            }
            // The banner replaces the layout params of both the row and the image before the URL
            // is set.
            setBannerMargin();
            // The H5 check comes first, so an H5 URL wins over any package name.
            if (BannerUtils.isOpenH5(thirdVideoPartnerData.androidH5Url)) {

                // The H5 show event is the only one reported with forAdv set to true.
                if (mVideoContentCallback != null && needAnalyse) {
                    mVideoContentCallback.onThirdPartnerShowEvent("video_banner_subscribe_show_h5page", true);
                }
                thirdPartyPartnerImageView.setUrl(thirdVideoPartnerData.belowBannerH5ImgUrl);
            } else if (BannerUtils.isHuoShan(thirdVideoPartnerData.packageName)) {
                // One package is singled out by BannerUtils and uses its own install check. Every
                // other package uses ToolUtils.isInstalledApp.
                if (BannerUtils.isInstalledHuoShan(mContext)) {
                    if (mVideoContentCallback != null && needAnalyse) {
                        mVideoContentCallback.onThirdPartnerShowEvent("subscribe_show_jump", false);
                    }
                    thirdPartyPartnerImageView.setUrl(thirdVideoPartnerData.belowBannerOpenImgUrl);
                } else {
                    if (mVideoContentCallback != null && needAnalyse) {
                        mVideoContentCallback.onThirdPartnerShowEvent("subscribe_show_download", false);
                    }
                    thirdPartyPartnerImageView.setUrl(thirdVideoPartnerData.belowBannerDownloadImgUrl);
                }
            } else {
                // Same open or download choice as above, using the generic install check.
                if (ToolUtils.isInstalledApp(mContext, thirdVideoPartnerData.packageName)) {
                    if (mVideoContentCallback != null && needAnalyse) {
                        mVideoContentCallback.onThirdPartnerShowEvent("subscribe_show_jump", false);
                    }
                    thirdPartyPartnerImageView.setUrl(thirdVideoPartnerData.belowBannerOpenImgUrl);
                } else {
                    if (mVideoContentCallback != null && needAnalyse) {
                        mVideoContentCallback.onThirdPartnerShowEvent("subscribe_show_download", false);
                    }
                    thirdPartyPartnerImageView.setUrl(thirdVideoPartnerData.belowBannerDownloadImgUrl);
                }
            }
            // Made visible after its URL has been set on every branch.
            thirdPartyPartnerImageView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Replaces the layout params of the author row and the banner with new ones. The row goes
     * below the top divider, with detail_info_padding on both sides. The banner takes full width
     * at a fixed height dimension with a bottom margin. Any rules set in XML on these params are
     * dropped.
     */
    private void setBannerMargin() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37352, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37352, new Class[0], Void.TYPE);
            return;
        }
        // New params hold only the BELOW rule and the margins.
        RelativeLayout.LayoutParams pgcLayoutlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        pgcLayoutlp.addRule(RelativeLayout.BELOW, R.id.pgc_info_top_divider);
        pgcLayoutlp.setMargins(
                mContext.getResources().getDimensionPixelOffset(R.dimen.detail_info_padding),
                0,
                mContext.getResources().getDimensionPixelOffset(R.dimen.detail_info_padding),
                0);
        pgcLayout.setLayoutParams(pgcLayoutlp);
        // The banner height comes from detail_video_content_banner_height, not from the image.
        RelativeLayout.LayoutParams thirdPartyPartnerImageViewLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                mContext.getResources().getDimensionPixelOffset(R.dimen.detail_video_content_banner_height));
        thirdPartyPartnerImageViewLp.setMargins(0, 0, 0, mContext.getResources().getDimensionPixelOffset(R.dimen.detail_video_content_banner_margin_bottom_new));
        thirdPartyPartnerImageView.setLayoutParams(thirdPartyPartnerImageViewLp);
    }

    /**
     * Logs a label under the "video" category.
     */
    void onEvent(String label) {
        if (PatchProxy.isSupport(new Object[]{label}, this, changeQuickRedirect, false, 37353, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{label}, this, changeQuickRedirect, false, 37353, new Class[]{String.class}, Void.TYPE);
            return;
        }
        MobClickCombiner.onEvent(mContext, "video", label);
    }

    /**
     * Renders an HTML abstract into textView. Every URLSpan from Html.fromHtml is swapped for a
     * TouchableSpan in normal and pressed colours that calls onSpanClick with its URL. Up to two
     * trailing newlines are trimmed, and a movement method is set so the links take touches.
     */
    private void setHtmlAbstract(TextView textView, String html) {
        if (PatchProxy.isSupport(new Object[]{textView, html}, this, changeQuickRedirect, false, 37354, new Class[]{TextView.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{textView, html}, this, changeQuickRedirect, false, 37354, new Class[]{TextView.class, String.class}, Void.TYPE);
            return;
        }
        int normalColor = mContext.getResources().getColor(R.color.ssxinzi5);
        int pressedColor = mContext.getResources().getColor(R.color.ssxinzi5_press);
        // Html.fromHtml(String) is the single-argument form, which is deprecated from API 24.
        Spanned spanned = Html.fromHtml(html);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(spanned);
        URLSpan[] urlSpans = spannableStringBuilder.getSpans(0, spanned.length(), URLSpan.class);
        // Spans are found over the whole text and replaced one by one, using each span's own
        // range.
        for (URLSpan urlSpan : urlSpans) {
            makeLinkClickable(spannableStringBuilder, urlSpan, new TouchableSpan(urlSpan.getURL(), this, normalColor, pressedColor));
        }
        // Example: text ending "\n\n" loses both characters, and text ending in one "\n" loses
        // that one.
        String content = spannableStringBuilder.toString();
        int lastPos = content.length();
        if (content.endsWith("\n\n")) {
            spannableStringBuilder.replace(lastPos - 2, lastPos, "");
        } else if (content.endsWith("\n")) {
            spannableStringBuilder.replace(lastPos - 1, lastPos, "");
        }
        textView.setText(spannableStringBuilder);
        // Without a movement method a ClickableSpan in a TextView gets no touch events.
        textView.setMovementMethod(new TouchLinkMovementMehtod());
        // Resets spacing to no extra pixels and a multiplier of 1.
        textView.setLineSpacing(0, 1);
    }

    /**
     * Puts clickableSpan over exactly the range and flags of span, then removes span, so only the
     * new span answers a tap.
     */
    private void makeLinkClickable(SpannableStringBuilder strBuilder, URLSpan span, ClickableSpan clickableSpan) {
        if (PatchProxy.isSupport(new Object[]{strBuilder, span, clickableSpan}, this, changeQuickRedirect, false, 37355, new Class[]{SpannableStringBuilder.class, URLSpan.class, ClickableSpan.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{strBuilder, span, clickableSpan}, this, changeQuickRedirect, false, 37355, new Class[]{SpannableStringBuilder.class, URLSpan.class, ClickableSpan.class}, Void.TYPE);
            return;
        }
        int start = strBuilder.getSpanStart(span);
        int end = strBuilder.getSpanEnd(span);
        int flags = strBuilder.getSpanFlags(span);
        // Reuses the original flags so the new span behaves the same at its edges.
        strBuilder.setSpan(clickableSpan, start, end, flags);
        strBuilder.removeSpan(span);
    }

    /**
     * Receives taps from the TouchableSpans made in setHtmlAbstract and passes the URL to the
     * callback, if one is set.
     */
    @Override
    public void onSpanClick(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, 37356, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, 37356, new Class[]{String.class}, Void.TYPE);
            return;
        } else if (mVideoContentCallback != null) {
            mVideoContentCallback.onAbstractUrlClick(url);
        }
    }

    /**
     * Replaces the plain abstract from bindContent with parsed HTML. An empty string keeps the
     * plain summary. A non-empty one forces the expand arrow visible and sets the title's bottom
     * margin to 0, since an abstract now exists.
     */
    public void bindVideoAbstract(String html) {
        if (PatchProxy.isSupport(new Object[]{html}, this, changeQuickRedirect, false, 37357, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{html}, this, changeQuickRedirect, false, 37357, new Class[]{String.class}, Void.TYPE);
            return;
        } else if (TextUtils.isEmpty(html)) {
            return;
        }
        // Writes into the same content view that switchContentVisible shows and hides.
        setHtmlAbstract(content, html);
        UIUtils.setViewVisibility(expandBtn, View.VISIBLE);
        UIUtils.updateLayoutMargin(title, -3, -3, 0, -3);
    }

    /**
     * Creates the ad holder on first use and binds the ad with its video info.
     */
    public void bindVideoAdInfo(BaseAd ad, AdVideoInfo info) {
        if (PatchProxy.isSupport(new Object[]{ad, info}, this, changeQuickRedirect, false, 37358, new Class[]{BaseAd.class, AdVideoInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{ad, info}, this, changeQuickRedirect, false, 37358, new Class[]{BaseAd.class, AdVideoInfo.class}, Void.TYPE);
            return;
        }
        // The holder is created here only when mContext exists. A null context skips binding.
        ensureVideoAdHolder();
        if (mAdVideoInfoHolder != null) {
            mAdVideoInfoHolder.bindData(ad, info);
        }
    }

    /**
     * Unbinds only when the holder was created earlier.
     */
    public void unbindVideoAdInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37359, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37359, new Class[0], Void.TYPE);
            return;
        }
        if (mAdVideoInfoHolder != null) {
            mAdVideoInfoHolder.unbindData();
        }
    }

    /**
     * Creates AdVideoInfoHolder once. It inflates the ad stub under the root when it is still a
     * ViewStub, then lets the holder find its views under the root. Later calls see a non-null
     * holder and do nothing.
     */
    private void ensureVideoAdHolder() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37360, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37360, new Class[0], Void.TYPE);
            return;
        } else if (mAdVideoInfoHolder == null && mContext != null) {
            // The holder is created before inflation so initViews can run right after the stub has
            // been replaced.
            mAdVideoInfoHolder = new AdVideoInfoHolder(mContext);
            // After inflation this id no longer refers to a ViewStub, so the instanceof check
            // skips a second inflate.
            View view = rootView.findViewById(R.id.detail_btn_ad_root_stub);
            if (view instanceof ViewStub) {
                ((ViewStub) view).inflate();
            }
            // initViews searches the whole root, so it must run after the stub content exists.
            mAdVideoInfoHolder.initViews(rootView);
        }
    }

    /**
     * Reveals the recommend switch next to the follow button and slides the button left to make
     * room. It marks the list as expanded and the switch as shown, restores the rotation to 0 and
     * the alpha to 1 after any hide animation, and needs both views.
     */
    public void showRecommendSwitchBtn() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37361, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37361, new Class[0], Void.TYPE);
            return;
        }
        // Cleared before the view checks, so it is reset even when the views are missing.
        mIsLoadingData = false;
        if (subscribeLayout != null && recommendSwitchBtn != null) {
            mRecommendExpand = true;
            mIsSwitchBtnShow = true;
            UIUtils.setViewVisibility(recommendSwitchBtn, View.VISIBLE);
            UIUtils.setViewVisibility(recommendSwitchWrapper, View.VISIBLE);
            recommendSwitchWrapper.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.video_detail_recommend_switch));
            // A collapsed arrow may be left at 180 degrees. It is reset so the switch appears
            // pointing in the expanded direction.
            if (recommendSwitchBtn.getRotation() != 0f) {
                recommendSwitchBtn.setRotation(0f);
            }
            // A hide animation ends with the switch at alpha 0, so it is restored here.
            recommendSwitchBtn.setAlpha(1.0f);

            // Slides left by the switch's width and margins.
            doAnimation(true);
        }
    }

    /**
     * Hides the switch and slides the follow button back. It acts only when the switch is visible
     * and was shown by showRecommendSwitchBtn, and it marks the list as collapsed.
     */
    public void hideRecommendSwitchBtn() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37362, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37362, new Class[0], Void.TYPE);
            return;
        } else if (recommendSwitchBtn != null && recommendSwitchBtn.getVisibility() == View.VISIBLE && mIsSwitchBtnShow) {
            // The flags change before the animation runs. The views are hidden in the animation's
            // end listener.
            mRecommendExpand = false;
            mIsSwitchBtnShow = false;
            doAnimation(false);
        }
    }

    /**
     * Slides the follow button horizontally by the width the recommend switch takes, and when
     * hiding, fades the switch out with it. Nothing runs while a slide is already running or when
     * any view is missing. Both paths last 300 ms and call hideProgress(isShow) on the button at
     * the end.
     */
    private void doAnimation(final boolean isShow) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isShow ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 37363, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isShow ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 37363, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // mIsAnimating stops two slides from overlapping, which would otherwise stack offsets on
        // the button's X.
        if (!mIsAnimating && subscribeLayout != null && recommendSwitchBtn != null && recommendSwitchWrapper != null) {
            float subscribeLayoutX = subscribeLayout.getX();
            int recommendSwitchBtnLeftPadding = ((RelativeLayout.LayoutParams) (recommendSwitchBtn.getLayoutParams())).leftMargin;
            int recommendSwitchWrapperMargin = ((RelativeLayout.LayoutParams) (recommendSwitchWrapper.getLayoutParams())).leftMargin;
            // Distance is the switch's left margin, plus 28 dp, plus the wrapper's left margin.
            // Example: margins of 10 px and 0 px at density 3 give 10 + 84 + 0 = 94 px.
            final float distanceX = recommendSwitchBtnLeftPadding + UIUtils.dip2Px(mContext, 28) + recommendSwitchWrapperMargin;
            AnimatorSet animatorSet = new AnimatorSet();
            ValueAnimator valueAnimator;
            // Showing moves the button left from its current X by that distance.
            if (isShow) {
                valueAnimator = ValueAnimator.ofObject(new FloatEvaluator(), subscribeLayoutX, subscribeLayoutX - distanceX);
                animatorSet.play(valueAnimator);
            } else {
                // Hiding moves it right by the same distance and fades the switch from 1 to 0 at
                // the same time.
                valueAnimator = ValueAnimator.ofObject(new FloatEvaluator(), subscribeLayoutX, subscribeLayoutX + distanceX);
                ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(recommendSwitchBtn, View.ALPHA, new float[]{1.0f, 0.0f});
                animatorSet.play(valueAnimator).with(alphaAnimator);
            }
            // The ValueAnimator is not bound to a view property, so each frame writes the value
            // into subscribeLayout.setX.
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 37368, new Class[]{ValueAnimator.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 37368, new Class[]{ValueAnimator.class}, Void.TYPE);
                        return;
                    }
                    // FloatEvaluator produces a Float, which is cast and unboxed here.
                    float animatedValue = (float) animation.getAnimatedValue();
                    subscribeLayout.setX(animatedValue);
                }
            });
            valueAnimator.addListener(new AnimatorListenerAdapter() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onAnimationStart(Animator animation) {
                    if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 37369, new Class[]{Animator.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 37369, new Class[]{Animator.class}, Void.TYPE);
                        return;
                    }
                    // Set on start and not on creation, so the guard covers only the time the
                    // animation actually runs.
                    mIsAnimating = true;
                    // When showing, the divider hides as the slide begins. When hiding, it comes
                    // back only at the end.
                    if (isShow) {
                        UIUtils.setViewVisibility(pgcInfoBottomDivider, View.INVISIBLE);
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 37370, new Class[]{Animator.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 37370, new Class[]{Animator.class}, Void.TYPE);
                        return;
                    }
                    // Cleared first, so a new slide can start as soon as this one ends.
                    mIsAnimating = false;
                    // The switch and wrapper become INVISIBLE, not GONE, so the row keeps its
                    // layout.
                    if (!isShow) {
                        UIUtils.setViewVisibility(pgcInfoBottomDivider, View.VISIBLE);
                        UIUtils.setViewVisibility(recommendSwitchBtn, View.INVISIBLE);
                        UIUtils.setViewVisibility(recommendSwitchWrapper, View.INVISIBLE);
                    }
                    // hideProgress receives true after a show and false after a hide.
                    if (subscribeLayout != null) {
                        subscribeLayout.hideProgress(isShow);
                    }
                }
            });
            // The duration is set on the set, which applies it to both the slide and the fade.
            animatorSet.setDuration(300);
            animatorSet.start();
        }
    }

    /**
     * Reports whether showRecommendSwitchBtn has run without a matching hideRecommendSwitchBtn.
     */
    public boolean isShowSwitchBtn() {
        return mIsSwitchBtnShow;
    }

    /**
     * Called when the recommend list fails to load. It clears the loading flag, redraws the row,
     * preferring ugc as onFollowActionDone does, and calls hideProgress(true) on the follow
     * button.
     */
    public void onGetRecommendError() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37364, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37364, new Class[0], Void.TYPE);
            return;
        }
        // Cleared before the row is redrawn.
        mIsLoadingData = false;
        if (mUgcUser != null) {
            updateUgcFollowStatus();
        } else if (!(mPgcUser == null || mPgcUser.entry == null)) {
            updatePgcSubscribeStatus();
        }
        // hideProgress gets true, as at the end of a show slide.
        if (subscribeLayout != null) {
            subscribeLayout.hideProgress(true);
        }
    }

    /**
     * Logs a video_detail event with source video_detail in its extra JSON. The value is the
     * article's pgc id only when followed is true and the article has a pgc user, and 0 otherwise.
     * mArticle is dereferenced only when followed is true. The caller shown passes false.
     */
    void onFollowRecommendEvent(String label, boolean followed) {
        if (PatchProxy.isSupport(new Object[]{label, new Byte(followed ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 37365, new Class[]{String.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{label, new Byte(followed ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 37365, new Class[]{String.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("source", "video_detail");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Short-circuit evaluation means mArticle is not touched when followed is false.
        MobClickCombiner.onEvent(mContext, "video_detail", label,
                followed && mArticle.mPgcUser != null ? mArticle.mPgcUser.id : 0,
                0, jsonObject);
    }

    /**
     * Lets the host set the bottom divider's visibility directly, for example while the recommend
     * list changes.
     */
    public void updatePgcBottomDiveder(int visibility) {
        if (PatchProxy.isSupport(new Object[]{new Integer(visibility)}, this, changeQuickRedirect, false, 37366, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(visibility)}, this, changeQuickRedirect, false, 37366, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        UIUtils.setViewVisibility(pgcInfoBottomDivider, visibility);
    }

    /**
     * Host-side hooks the holder calls for playback, navigation, sharing, abstract links, banner
     * events and pgc follow or recommend changes. Every call site null-checks the callback that
     * bindContent stored.
     */
    public interface VideoContentCallback {
        void onPlayVideo();

        void onPraiseClick(View view);

        DetailParams getDetailParams();

        void onShareClick();

        void onAbstractUrlClick(String url);

        void onBackPressed();

        void onThirdPartnerClick();

        void onThirdPartnerShowEvent(String eventType, boolean forAdv);

        void onClickRecommendSwitch(boolean expand);

        void onPgcSubscribe(boolean subscribed, long mediaId);

        void onGetPgcSubscribeStat(boolean subscribed);

        void onDirectShareClick(ShareType.Share share);

        void onPgcAvatarClick();
    }

    /**
     * Optional page context for analytics and profile navigation. When it is null, the category
     * and enter-from fall back to "" and the log PB to null.
     */
    private IVideoDetailContext mVideoDetailContext;

    /**
     * Can be set at any time. It is read when each event is built.
     */
    public void setVideoDetailContext(IVideoDetailContext videoDetailContext) {
        mVideoDetailContext = videoDetailContext;
    }
}
