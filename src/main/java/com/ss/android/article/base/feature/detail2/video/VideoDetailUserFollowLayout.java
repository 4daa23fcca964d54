/*
 * Shows the author of a video detail page (avatar, name and follow button) and keeps the button in
 * step with the author models. bind picks the UGC or PGC user as the source, inflates the child
 * views on first use, fills them, then wires the FollowButton through initSubscribeBtn. The
 * article, UGC user and PGC user stored by bind are shared by the button callbacks, the avatar
 * listener, night-mode refresh and getUserId. A follow tap runs the pre-listener first, which
 * marks loading and logs the event, and onFollowActionDone later writes the result back into the
 * models and the fan count.
 */
package com.ss.android.article.base.feature.detail2.video;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.bytedance.article.common.ui.follow_button.FollowButton;
import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.SpipeData;
import com.ss.android.account.model.BaseUser;
import com.ss.android.account.model.SpipeUser;
import com.ss.android.account.model.UserInfoModel;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.detail.model.ArticleInfo;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.model.PgcUser;
import com.ss.android.article.base.feature.model.UgcUser;
import com.ss.android.article.base.feature.video.VideoFollowEventHelper;
import com.ss.android.article.base.manager.ProfileManager;
import com.ss.android.article.common.ConcernTypeConfig;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.common.view.UserAvatarView;
import com.ss.android.detail.R;

import org.json.JSONObject;

/**
 * 视频详情页 头部作者关注模块
 */
public class VideoDetailUserFollowLayout extends LinearLayout implements View.OnClickListener, FollowButton.FollowActionDoneListener {
    /**
     * Checked by PatchProxy.isSupport at the top of each guarded method; when it reports a
     * redirect, the call goes through PatchProxy.accessDispatch and the method body below is
     * skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Server source sent with follow events when haveRed is true; otherwise
     * FOLLOW_SOURCE_VIDEO_DETAIL is sent, and that value is also bound to the follow button.
     */
    private static final String RED_FOLLOW_SOURCE_VIDEO_DETAIL = "1031";
    private static final String FOLLOW_SOURCE_VIDEO_DETAIL = "31";

    /**
     * One instance serves both the avatar and the name view, so tapping either opens the same
     * profile.
     */
    private final AvatarClickListener avatarClickListener = new AvatarClickListener();
    private UserAvatarView mUserAvatarView;
    private AppCompatTextView mUserNameTv;

    /**
     * Reset to 0 by every bind that gets past its early return, then raised or lowered by one on
     * each successful follow or unfollow result.
     */
    private int mFansCount = 0;
    private IVideoDetailContext mVideoDetailContext;

    private boolean mIsShowing = false;

    private Article mArticle;
    private UgcUser mUgcUser;
    private PgcUser mPgcUser;
    private FollowButton followLayout;
    /**
     * Called from the follow pre-listener only when the button is not yet in the followed state.
     */
    private OnFollowPreAction mFollowPreAction;

    public void setFansCountNum(int number) {
    }

    public VideoDetailUserFollowLayout(Context context) {
        super(context);
    }

    public VideoDetailUserFollowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoDetailUserFollowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public VideoDetailUserFollowLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setVideoDetailContext(IVideoDetailContext mVideoDetailContext) {
        this.mVideoDetailContext = mVideoDetailContext;
    }

    public void setOnFollowPreAction(OnFollowPreAction action) {
        mFollowPreAction = action;
    }

    public void setFansCount(int fansCount) {
        mFansCount = fansCount;
    }

    public void showFollowProgress() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37208, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37208, new Class[0], Void.TYPE);
        } else if (followLayout != null) {
            followLayout.showProgress();
        }
    }

    private void inflateSubViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37209, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37209, new Class[0], Void.TYPE);
            return;
        }

        // Attaching to this view with inflate(..., this) makes the layout's children direct
        // children here, so the findViewById calls below can resolve them.
        inflate(getContext(), R.layout.video_detail_user_follow_layout, this);
        mUserAvatarView = (UserAvatarView) findViewById(R.id.video_detail_user_avatar);
        mUserNameTv = (AppCompatTextView) findViewById(R.id.video_detail_user_name);
        followLayout = (FollowButton) findViewById(R.id.video_user_stick_layout_follow_layout);

        mUserAvatarView.setOnClickListener(avatarClickListener);
        mUserNameTv.setOnClickListener(avatarClickListener);
    }

    /**
     * Needs at least one of articleInfo.mPgcUser or article.mUgcUser; otherwise it returns before
     * touching any stored field, so the previously bound author stays in place.
     */
    public void bind(Article article, ArticleInfo articleInfo) {
        if (PatchProxy.isSupport(new Object[]{article, articleInfo}, this, changeQuickRedirect, false, 37212, new Class[]{Article.class, ArticleInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{article, articleInfo}, this, changeQuickRedirect, false, 37212, new Class[]{Article.class, ArticleInfo.class}, Void.TYPE);
            return;
        }

        PgcUser pgcUser = articleInfo != null ? articleInfo.mPgcUser : null;
        UgcUser ugcUser = article != null ? article.mUgcUser : null;
        // The fan count restarts at 0 on each bind, even when the method then returns early.
        mFansCount = 0;

        if (pgcUser == null && ugcUser == null) {
            return;
        }

        mArticle = article;
        mUgcUser = ugcUser;
        mPgcUser = pgcUser;

        // The child views are inflated only on the first bind that has an author, and later binds
        // reuse them.
        if (mUserAvatarView == null) {
            inflateSubViews();
        }

        UgcUser articleUgcUser = article != null ? article.mUgcUser : null;
        if (articleUgcUser != null && ugcUser != null) {
            ugcUser.follow = articleUgcUser.follow;
        }

        UserInfoModel userInfoModel = null;
        // UGC or Huoshan articles with a UGC user take name and avatar from the UGC model; every
        // other case falls back to the PGC user, and userInfoModel stays null only when that user
        // is missing too.
        if (article != null && article.isUgcOrHuoshan() && ugcUser != null) {
            userInfoModel = ugcUser.userInfoModel();

        } else if (pgcUser != null) {
            userInfoModel = pgcUser.convertUserInfoModel();
            if(ugcUser != null) {
                // The PGC model gets its verification badge, auth type and auth text from the UGC
                // user whenever one exists.
                userInfoModel.setVerifiedViewVisible(!TextUtils.isEmpty(ugcUser.user_auth_info));
                userInfoModel.setUserAuthType(ugcUser.authType);
                userInfoModel.setVerifiedInfo(ugcUser.authInfo);
            }
        }

        if (userInfoModel != null) {
            // The avatar uses getUserId, so a positive article mediaUserId wins over the UGC user
            // id here too.
            mUserAvatarView.bindData(userInfoModel.getAvatarUrl(), userInfoModel.getUserAuthType(), getUserId(), null);
        }

        setFansCountNum(mFansCount);

        // An empty name leaves the text view as it was, so a rebind with no name keeps the
        // previous author's name on screen.
        if (userInfoModel != null && !TextUtils.isEmpty(userInfoModel.getName())) {
            UIUtils.setText(mUserNameTv, userInfoModel.getName());
        }

        // This branch test matches the one used for userInfoModel, so visibility is decided by the
        // same user that filled the views.
        if (article != null && article.isUgcOrHuoshan() && ugcUser != null) {
            updateUgcFollowStatus(ugcUser);
        } else {
            updatePgcSubscribeStatus(pgcUser);
        }

        initSubscribeBtn(articleInfo);
        // A negative horizontal offset left on the follow button is reset so the button shows in
        // its normal place after a rebind.
        if (followLayout != null && followLayout.getTranslationX() < 0) {
            followLayout.setTranslationX(0);
        }
    }

    /**
     * Sets up the follow button only when getUserId is positive; with an id of 0 the button keeps
     * whatever binding and listeners it already had.
     */
    private void initSubscribeBtn(ArticleInfo info) {
        if (PatchProxy.isSupport(new Object[]{info}, this, changeQuickRedirect, false, 37214, new Class[]{ArticleInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{info}, this, changeQuickRedirect, false, 37214, new Class[]{ArticleInfo.class}, Void.TYPE);
            return;
        }

        final long userId = getUserId();
        if (userId > 0) {
            SpipeUser user = new SpipeUser(userId);
            boolean follow = mUgcUser != null ? mUgcUser.follow : false;
            // A PGC subscription entry takes priority; the UGC follow flag is used only when there
            // is no PGC user or entry.
            user.setIsFollowing(mPgcUser != null && mPgcUser.entry != null ? mPgcUser.entry.isSubscribed() : follow);

            followLayout.bindUser(user, true);
            followLayout.bindFollowSource(FOLLOW_SOURCE_VIDEO_DETAIL);
            followLayout.setStyle(1);
            followLayout.setFollowActionPreListener(new FollowButton.FollowActionPreListener() {
                public static ChangeQuickRedirect changeQuickRedirect;
                @Override
                public void onFollowActionPre() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37218, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37218, new Class[0], Void.TYPE);
                        return;
                    }

                    // The state is read before the action runs, so isFollowing is the state the
                    // tap is about to change.
                    boolean follow = mUgcUser != null ? mUgcUser.follow : false;
                    boolean isFollowing = mPgcUser != null && mPgcUser.entry != null ? mPgcUser.entry.isSubscribed() : follow;
                    // Setting the loading flag first and then refreshing visibility lets the view
                    // reflect that a request is running; onFollowActionDone clears the flag on
                    // both success and error.
                    if (mUgcUser != null && mArticle != null && mArticle.isUgcOrHuoshan()) {
                        mUgcUser.isLoading = true;
                        updateUgcFollowStatus(mUgcUser);
                    } else if (mPgcUser != null && mPgcUser.entry != null) {
                        mPgcUser.entry.mIsLoading = true;
                        updatePgcSubscribeStatus(mPgcUser);
                    }

                    // haveRed is false here, so the event carries FOLLOW_SOURCE_VIDEO_DETAIL and a
                    // red-packet flag of 0.
                    reportSubscribe(isFollowing, false, getMediaId(), userId);

                    // The callback runs only when the button is not followed yet, that is, before
                    // a follow and not before an unfollow.
                    if (mFollowPreAction != null && followLayout != null && !followLayout.isFollowed()) {
                        mFollowPreAction.onFollowPre();
                    }
                }
            });
            // Supplies the button label from the user's state and from whether the author is UGC
            // or PGC.
            followLayout.setFollowTextPresenter(new FollowButton.FollowBtnTextPresenter() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public String onGetFollowBtnText(BaseUser user, boolean isFollowRequesting, int actionType) {
                    if (PatchProxy.isSupport(new Object[]{user, new Byte(isFollowRequesting ? (byte) 1 : (byte) 0), new Integer(actionType)}, this, changeQuickRedirect, false, 37219, new Class[]{BaseUser.class, Boolean.TYPE, Integer.TYPE}, String.class)) {
                        return (String) PatchProxy.accessDispatch(new Object[]{user, new Byte(isFollowRequesting ? (byte) 1 : (byte) 0), new Integer(actionType)}, this, changeQuickRedirect, false, 37219, new Class[]{BaseUser.class, Boolean.TYPE, Integer.TYPE}, String.class);
                    }

                    if (user == null) {
                        return null;
                    }

                    String followStr = getContext().getResources().getString(R.string.video_detail_pgc_follow);
                    // With a UGC user the three branches cover every state: following both ways
                    // gives the verbose followed text, following only gives the followed text, and
                    // not following gives the follow text.
                    if (mUgcUser != null) {
                        if (user.isFollowing() && user.isFollowed()) {
                            return getContext().getResources().getString(R.string.video_detail_pgc_followed_verbose);
                        } else if (user.isFollowing() && !user.isFollowed()) {
                            return getContext().getResources().getString(R.string.video_detail_pgc_followed);
                        } else if (!user.isFollowing()) {
                            return followStr;
                        }

                    } else if (mPgcUser != null && mPgcUser.entry != null) {
                        // When the architecture value is 2, PGC authors use the follow/followed
                        // wording; any other value uses the subscribe/subscribed wording.
                        boolean isTwoStyle = ConcernTypeConfig.getArchitecture() == 2;
                        if (user.isFollowing()) {
                            return getResources().getString(isTwoStyle ? R.string.video_detail_pgc_followed : R.string.video_detail_pgc_subscribed);
                        } else {
                            return isTwoStyle ? followStr : getResources().getString(R.string.video_detail_pgc_subscribe);
                        }
                    }

                    // Reached only when there is neither a UGC user nor a PGC user with an entry.
                    return null;
                }
            });
            // Results of follow requests come back to onFollowActionDone in this class.
            followLayout.setFollowActionDoneListener(this);
        }
    }

    private void reportSubscribe(boolean hasSubscribe, boolean haveRed, long mediaId, long userId) {
        if (PatchProxy.isSupport(new Object[]{new Byte(hasSubscribe ? (byte) 1 : (byte) 0), new Byte(haveRed ? (byte) 1 : (byte) 0), new Long(mediaId), new Long(userId)}, this, changeQuickRedirect, false, 37213, new Class[]{Boolean.TYPE, Boolean.TYPE, Long.TYPE, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(hasSubscribe ? (byte) 1 : (byte) 0), new Byte(haveRed ? (byte) 1 : (byte) 0), new Long(mediaId), new Long(userId)}, this, changeQuickRedirect, false, 37213, new Class[]{Boolean.TYPE, Boolean.TYPE, Long.TYPE, Long.TYPE}, Void.TYPE);
            return;
        }
        // The helper gets the negation of hasSubscribe as its first argument, and the builder
        // marks a red packet only when the author was not followed and haveRed is true.
        boolean isUnfollow = !hasSubscribe;
        VideoFollowEventHelper.onFollowEvent(isUnfollow, new VideoFollowEventHelper.VideoFollowEntityBuilder()
                .setLogPB((mVideoDetailContext != null) ? mVideoDetailContext.getLogPB() : null)
                .setCategory((mVideoDetailContext != null) ? mVideoDetailContext.getCategoryName() : "")
                .setEnterFrom((mVideoDetailContext != null) ? mVideoDetailContext.getEnterFrom() : "")
                .setFollowNum(1)
                .setNotDefaultFollowNum(0)
                .setFollowType("from_group")
                .setGroupId(mArticle != null ? mArticle.getGroupId() : 0)
                .setItemId(mArticle != null ? mArticle.getItemId() : 0)
                .setIsRedPacket(!hasSubscribe && haveRed ? 1 : 0)
                .setMediaId(mediaId)
                .setPosition("detail")
                .setToUserId(userId)
                .setSource("video")
                .setFromPage("detail_video")
                .setServerSource(haveRed ? RED_FOLLOW_SOURCE_VIDEO_DETAIL : FOLLOW_SOURCE_VIDEO_DETAIL)
                .build());
    }

    /**
     * Returns the PGC id when it is positive and 0 otherwise, so a missing or non-positive id is
     * reported as 0.
     */
    private long getMediaId() {
        return mPgcUser != null && mPgcUser.id > 0 ? mPgcUser.id : 0;
    }

    public void clickTip() {
    }

    public void onNightModeChanged(boolean nightMode) {
        if (PatchProxy.isSupport(new Object[]{new Byte(nightMode ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 37215, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(nightMode ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 37215, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Uses the same UGC-or-PGC choice as bind, so a mode switch reapplies the same visibility
        // rules.
        if (mArticle != null && mArticle.isUgcOrHuoshan() && mUgcUser != null) {
            updateUgcFollowStatus(mUgcUser);

        } else {
            updatePgcSubscribeStatus(mPgcUser);
        }

        if (mUserAvatarView != null) {
            mUserAvatarView.onNightModeChanged(nightMode);
        }
    }

    /**
     * For a UGC author, this method decides which views show.
     */
    private void updateUgcFollowStatus(UgcUser ugcUser) {
        if (PatchProxy.isSupport(new Object[]{ugcUser}, this, changeQuickRedirect, false, 37216, new Class[]{UgcUser.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{ugcUser}, this, changeQuickRedirect, false, 37216, new Class[]{UgcUser.class}, Void.TYPE);
            return;
        }

        if (ugcUser != null) {
            // 作者是当前登录用户本人时隐藏关注按钮
            final SpipeData spipeData = SpipeData.instance();
            // Hides only the follow button when the logged-in account is the author; the layout
            // itself stays visible.
            boolean isSelf = spipeData.isLogin() && (ugcUser.user_id == spipeData.getUserId());
            boolean visible = !isSelf;
            followLayout.setVisibility(visible ? VISIBLE : GONE);
            setVisibility(VISIBLE);
        } else {
            // A null UGC user hides the whole layout.
            setVisibility(GONE);
        }
    }

    private void updatePgcSubscribeStatus(PgcUser pgcUser) {
        if (PatchProxy.isSupport(new Object[]{pgcUser}, this, changeQuickRedirect, false, 37217, new Class[]{PgcUser.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{pgcUser}, this, changeQuickRedirect, false, 37217, new Class[]{PgcUser.class}, Void.TYPE);
            return;
        }

        // A PGC author always shows the follow button, and a null PGC user hides the whole layout.
        if (pgcUser != null) {
            UIUtils.setViewVisibility(followLayout, VISIBLE);
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }

    /**
     * Handles results only for the author bound here, matched by getUserId against user.mUserId,
     * and only when an article is bound; it returns true in every path.
     */
    @Override
    public boolean onFollowActionDone(boolean follow, int code, int action, BaseUser user) {
        if (PatchProxy.isSupport(new Object[]{new Byte(follow ? (byte) 1 : (byte) 0), new Integer(code), new Integer(action), user}, this, changeQuickRedirect, false, 37210, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, BaseUser.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Byte(follow ? (byte) 1 : (byte) 0), new Integer(code), new Integer(action), user}, this, changeQuickRedirect, false, 37210, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, BaseUser.class}, Boolean.TYPE)).booleanValue();
        }
        long userId = getUserId();
        if (mArticle != null && user != null && userId > 0 && user.mUserId > 0 && userId == user.mUserId) {
            // Action values other than 100 and 101 are passed over without changing any state.
            if (!(action == 100 ||
                    action == 101)) {
                return true;
            }

            // Codes 0 and 1009 both count as success; any other code only clears the loading flags
            // and refreshes the views.
            if (code == 0 || code == 1009) {
                // success status
                if (mUgcUser != null) {
                    // The button's user state becomes the truth for both models, so the UGC flag
                    // and the PGC subscription stay equal after a success.
                    mUgcUser.follow = user.isFollowing();
                    mUgcUser.isLoading = false;
                }
                if (mPgcUser != null && mPgcUser.entry != null) {
                    mPgcUser.entry.setSubscribed(user.isFollowing());
                    mPgcUser.entry.mIsLoading = false;
                }

                if (mUgcUser != null) {
                    updateUgcFollowStatus(mUgcUser);
                } else if (mPgcUser != null && mPgcUser.entry != null) {
                    updatePgcSubscribeStatus(mPgcUser);
                }

                // Example: a count of 10 becomes 11 after a successful follow and 9 after a
                // successful unfollow.
                if (user.isFollowing()) {
                    mFansCount += 1;
                } else {
                    mFansCount -= 1;
                }
                setFansCountNum(mFansCount);

            } else {
                // error status
                if (mUgcUser != null) {
                    mUgcUser.isLoading = false;
                }
                if (mPgcUser != null && mPgcUser.entry != null) {
                    mPgcUser.entry.mIsLoading = false;
                }

                if (mUgcUser != null) {
                    updateUgcFollowStatus(mUgcUser);
                } else if (mPgcUser != null && mPgcUser.entry != null) {
                    updatePgcSubscribeStatus(mPgcUser);
                }
            }
        }
        return true;
    }

    public FollowButton getFollowButton() {
        return followLayout;
    }

    public int getFansCount() {
        return mFansCount;
    }

    /**
     * 作者用户id，文章的 mediaUserId 有效时优先使用
     */
    private long getUserId() {
        // Example: a UGC user_id of 5 and an article mediaUserId of 7 give 7; with mediaUserId 0
        // the result is 5, and with no UGC user either it is 0.
        long userId = 0;
        if (mUgcUser != null) {
            userId = mUgcUser.user_id;
        }

        if (mArticle != null && mArticle.mediaUserId > 0) {
            userId = mArticle.mediaUserId;
        }

        return userId;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 37211, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 37211, new Class[]{View.class}, Void.TYPE);
            return;
        }

        // Clicks less than 300 ms (1000 × 0.3) after the last accepted one are dropped; for
        // example, a click 200 ms later returns early without updating lastClickTime.
        if (lastClickTime != 0 && System.currentTimeMillis() - lastClickTime < (1000 * 0.3f))
            return;
        lastClickTime = System.currentTimeMillis();
    }

    /**
     * Opens the author profile and logs an event, choosing UGC or PGC by the same test bind uses.
     */
    private class AvatarClickListener implements OnClickListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        private AvatarClickListener() {
        }

        @Override
        public void onClick(View v) {
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 37220, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 37220, new Class[]{View.class}, Void.TYPE);
                return;
            }

            if (mArticle != null && mArticle.isUgcOrHuoshan() && mUgcUser != null) {
                // A UGC author with a non-positive id does nothing, neither navigating nor
                // logging.
                if (mUgcUser.user_id > 0) {
                    // The profile setting controls only navigation; the analytics event below is
                    // sent even when the profile is disabled.
                    if (AppData.inst().getAppSettings().isEnableProfile()) {
                        ProfileManager.getInstance().goToProfileActivityForUgc(getContext(),
                                mUgcUser.user_id, mArticle.mItemId, "detail_video", 0, String.valueOf(mArticle.getGroupId()), mVideoDetailContext != null ? mVideoDetailContext.getCategoryName() : "");
                    }

                    JSONObject jsonObject = new JSONObject();
                    // A failure while building the extra JSON is ignored, and the event is sent
                    // with whatever fields were added.
                    try {
                        jsonObject.put("ugc", 1);
                        jsonObject.put("type", 1);
                    } catch (Throwable ignored) {
                    }

                    MobClickCombiner.onEvent(getContext(), "video", "detail_enter_profile", mArticle.mItemId, mUgcUser.user_id, jsonObject);
                }

            } else if (mPgcUser != null && mPgcUser.id > 0 && mArticle != null) {
                if (AppData.inst().getAppSettings().isEnableProfile()) {
                    ProfileManager.getInstance().goToProfileActivity(getContext(),
                            mPgcUser.id, mArticle.mItemId, "detail_video", 0, String.valueOf(mArticle.getGroupId()), mVideoDetailContext != null ? mVideoDetailContext.getCategoryName() : "");
                }
                MobClickCombiner.onEvent(getContext(), "video", "detail_enter_pgc");
            }
        }
    }

    /**
     * Set only by onClick, and used there to measure the gap between clicks.
     */
    private long lastClickTime = 0;

    /**
     * Lets the host act just before a follow request starts, as the pre-listener in
     * initSubscribeBtn does.
     */
    public interface OnFollowPreAction {
        void onFollowPre();
    }
}
