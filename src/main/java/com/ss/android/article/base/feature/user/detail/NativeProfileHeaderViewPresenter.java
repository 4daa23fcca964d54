/*
 * Drives the header of a native user profile screen. It inflates the header layout into a given
 * container, looks up its views, fills them from a ProfileInfoModel, and routes clicks and
 * follow-button callbacks to a NativeProfileActionPresenter. bindHeaderView must run before
 * anything else, since it sets up the fragment, the TitleBarPresenter and the view fields that
 * bindData, the scroll callbacks and the night-mode handler use without null checks. The scroll
 * container reports progress, finish and stop events here; these move the header, pass ratios to
 * the title bar presenter and replay the verification badge animation. A global layout listener
 * keeps the container's maximum offset equal to the header's measured height, and a recommendation
 * panel's height is animated between 0 and 242dp.
 */
package com.ss.android.article.base.feature.user.detail;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.support.v4.view.animation.PathInterpolatorCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.article.common.impression.ImpressionRelativeLayout;
import com.bytedance.article.common.ui.follow_button.FollowButton;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.SpipeData;
import com.ss.android.account.model.BaseUser;
import com.ss.android.account.model.SpipeUser;
import com.ss.android.account.utils.AnimationUtils;
import com.ss.android.account.utils.DebouncingOnClickListener;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.user.detail.model.ProfileInfoModel;
import com.ss.android.article.base.feature.user.detail.view.DescriptionTextView;
import com.ss.android.article.base.utils.ViewUtils;
import com.ss.android.article.common.NightModeAsyncImageView;
import com.ss.android.article.common.helper.UserAuthInfoHelper;
import com.ss.android.article.common.view.ProfileScrollDownLayout;
import com.ss.android.mine.R;

import java.text.DecimalFormat;

import org.json.JSONObject;

public class NativeProfileHeaderViewPresenter implements FollowButton.FollowActionDoneListener,
        FollowButton.FollowActionPreListener, FollowButton.FollowBtnTextPresenter {
    /**
     * Handle read by every PatchProxy.isSupport guard in this class; each guarded method passes
     * its own numeric id with its boxed arguments.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Follow source string passed to the FollowButton and to the action presenter's follow events.
     */
    private static final String PROFILE_SOURCE = "25";
    /**
     * Position string sent with every follow event reported to the action presenter.
     */
    private static final String POSITION = "avatar_right";
    /**
     * Compared with the model's media type in updateNum to pick which count branch runs.
     */
    private static final String ZHENGWU_ACCOUNT = "3";
    /**
     * Owning fragment, set once by bindHeaderView; initView and the layout listener depend on it.
     */
    protected NativeProfileFragment mDetailFragment;
    /**
     * Scroll container whose min offset is the title bar height and whose max offset tracks the
     * header height.
     */
    protected ProfileScrollDownLayout mScrollContainer;
    protected View mHeaderContainer;
    protected View mTitleBarView;
    /**
     * Latest model passed to bindData; most display and follow logic reads it, and bindHeaderView
     * alone does not set it.
     */
    ProfileInfoModel mProfileInfoModel;
    /**
     * Created on the first bindData call and reused afterwards; click and follow handlers do
     * nothing while it is null.
     */
    private NativeProfileActionPresenter mProfileActionPresenter;

    RelativeLayout mTopLayout;
    View mBottomLayout;

    LinearLayout profile_info_layout;
    TextView user_name;
    NightModeAsyncImageView user_headprotrait;
    NightModeAsyncImageView verify_v;
    NightModeAsyncImageView verify_v_wrapper;
    NightModeAsyncImageView user_gender;
    TextView fans_num;
    TextView fans_num_nat;
    TextView attention_num;
    TextView attention_num_nat;
    TextView star_list;
    DescriptionTextView description;
    LinearLayout location_layout;
    RelativeLayout attention_arrow_layout;
    RelativeLayout attention_lab;
    LinearLayout fans_layout;
    LinearLayout baseInfo_layout;
    LinearLayout profile_whole_layout;
    TextView industy;
    ViewGroup recommend_root_view;
    ViewStub recommend_layout;
    RecyclerView recommend_recycle_view;
    TextView send_private_letter;
    FollowButton followButton;
    TextView location;
    NightModeAsyncImageView recommend_arrow;
    NightModeAsyncImageView industy_tip;
    TextView self_setting;
    ImpressionRelativeLayout impressionContainer;
    TextView unblocking_tv;
    TextView attention_num_tip;
    TextView fans_num_tip;
    LinearLayout wttBrandView;
    RelativeLayout xiguaLiveLayout;
    LinearLayout xiguaLiveContentLayout;
    NightModeAsyncImageView xiguaLargeBgView;
    TextView xiguaLiveTv;
    TextView xiguaLiveWatchCount;
    SpipeData mSpipeData;
    View top_background;
    /**
     * Prefix and suffix wrapped around the star chart rank, so rank 7 shows as 明星排行榜第7名.
     */
    private static final String STARCHART = "明星排行榜第";
    private static final String STARCHART_SUFFIX = "名";
    /**
     * Returned by recommendIsShow and cleared when hideRecommendAnimt finishes.
     */
    private boolean isshow = false;
    /**
     * Cubic bezier easing with control points (0.39, 0.575) and (0.565, 1), shared by the three
     * recommendation animations.
     */
    private static final Interpolator sInterpolator = PathInterpolatorCompat.create(0.39f, 0.575f, 0.565f, 1f);
    /**
     * Reused buffer for getLocationOnScreen on the badge; index 1 holds its on-screen top y.
     */
    private int[] vIconLocation = new int[2];
    protected Activity mActivity;
    protected TitleBarPresenter mTitleBarPresenter;
    /**
     * Animatable taken from the badge's Fresco controller when the badge needs to replay.
     */
    private Animatable vIconAnimatable;
    /**
     * Set while scrolling once the badge's top goes above the title bar height; cleared after the
     * badge replays in onScrollStopped.
     */
    private boolean needFlashV;

    /**
     * Entry point that attaches the header to the screen. A null argument makes it return
     * silently, leaving every view field null. Otherwise it inflates the header, looks up its
     * views, sets the scroll minimum and registers listeners, in that order.
     */
    public void bindHeaderView(NativeProfileFragment fragment, ProfileScrollDownLayout scrollLayout, ViewGroup infoArea) {
        // When PatchProxy.isSupport reports true for this method's id, the call goes to
        // PatchProxy.accessDispatch with the same boxed arguments and the body below does not run;
        // almost every method here opens with the same guard under its own id.
        if (PatchProxy.isSupport(new Object[]{fragment, scrollLayout, infoArea}, this, changeQuickRedirect, false,
                40550, new Class[]{NativeProfileFragment.class, ProfileScrollDownLayout.class, ViewGroup.class},
                void.class)) {
            PatchProxy.accessDispatch(new Object[]{fragment, scrollLayout, infoArea}, this, changeQuickRedirect, false,
                    40550, new Class[]{NativeProfileFragment.class, ProfileScrollDownLayout.class, ViewGroup.class},
                    void.class);
            return;
        }
        if (fragment == null || scrollLayout == null || infoArea == null) {
            return;
        }
        // The fragment must be stored before initView, which builds the TitleBarPresenter from
        // this fragment's activity and binds it to the fragment.
        mDetailFragment = fragment;
        mScrollContainer = scrollLayout;
        mActivity = mDetailFragment.getActivity();
        mSpipeData = SpipeData.instance();
        // Inflated with attachToRoot false so infoArea's layout params apply, then added by hand
        // on the next line.
        View view = LayoutInflater.from(mActivity).inflate(getHeaderLayoutResId(), infoArea, false);
        infoArea.addView(view);
        // initView must come before the next line, which reads mHeaderContainer, and before
        // setViewListeners, which uses the looked-up views.
        initView(view);
        // The scroll container can never collapse past the title bar's height, so the title bar
        // stays on screen when closed.
        int min = mHeaderContainer.getResources().getDimensionPixelOffset(R.dimen.title_bar_height);
        mScrollContainer.setMinOffset(min);
        setViewListeners();
    }


    /**
     * Resolves every header view by id. The xigua views are searched under xiguaLiveLayout and the
     * rest under mHeaderContainer, so the layout from getHeaderLayoutResId must contain all of
     * these ids. If xiguaLiveLayout is missing, the lookups under it throw.
     */
    public void initView(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 40551,
                new Class[]{View.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 40551,
                    new Class[]{View.class}, void.class);
            return;
        }
        if (view == null)
            return;
        // The title bar is looked up from the inflated root, because it is outside header_layout;
        // the TitleBarPresenter shares the same root.
        mTitleBarView = view.findViewById(R.id.title_bar);
        mTitleBarPresenter = new TitleBarPresenter(mDetailFragment.getActivity());
        mTitleBarPresenter.initView(view);
        mTitleBarPresenter.bindFragment(mDetailFragment);
        mHeaderContainer = view.findViewById(R.id.header_layout);
        xiguaLiveLayout = (RelativeLayout) view.findViewById(R.id.xigua_live_enter);
        xiguaLiveContentLayout = (LinearLayout) xiguaLiveLayout.findViewById(R.id.xigua_live_content);
        xiguaLargeBgView = (NightModeAsyncImageView) xiguaLiveLayout.findViewById(R.id.large_bg_image);
        // Gives the large background image its default placeholder before any URL is set.
        ViewUtils.setImageDefaultPlaceHolder(xiguaLargeBgView);
        xiguaLiveTv = (TextView) xiguaLiveLayout.findViewById(R.id.xigua_live_title);
        xiguaLiveWatchCount = (TextView) xiguaLiveLayout.findViewById(R.id.xigua_live_watch_count);
        star_list = (TextView) mHeaderContainer.findViewById(R.id.top_starlist);
        send_private_letter = (TextView) mHeaderContainer.findViewById(R.id.profile_send_message);
        followButton = (FollowButton) mHeaderContainer.findViewById(R.id.follow_btn);
        self_setting = (TextView) mHeaderContainer.findViewById(R.id.user_setting_tv);
        user_name = (TextView) mHeaderContainer.findViewById(R.id.profile_user_name);
        location = (TextView) mHeaderContainer.findViewById(R.id.profile_user_location);
        industy = (TextView) mHeaderContainer.findViewById(R.id.profile_user_industy);
        description = (DescriptionTextView) mHeaderContainer.findViewById(R.id.profile_description_tv);
        attention_num = (TextView) mHeaderContainer.findViewById(R.id.attention_num);
        fans_num = (TextView) mHeaderContainer.findViewById(R.id.fans_num);
        attention_num_tip = (TextView) mHeaderContainer.findViewById(R.id.attention_num_tip);
        fans_num_tip = (TextView) mHeaderContainer.findViewById(R.id.fans_num_tip);
        unblocking_tv = (TextView) mHeaderContainer.findViewById(R.id.user_unblocking_tv);
        fans_num_nat = (TextView) mHeaderContainer.findViewById(R.id.fans_num_nat);
        attention_num_nat = (TextView) mHeaderContainer.findViewById(R.id.attention_num_nat);
        recommend_arrow = (NightModeAsyncImageView) mHeaderContainer.findViewById(R.id.attention_tip);
        user_headprotrait = (NightModeAsyncImageView) mHeaderContainer.findViewById(R.id.profile_headprotrait);
        verify_v = (NightModeAsyncImageView) mHeaderContainer.findViewById(R.id.profile_headprotrait_v);
        verify_v_wrapper = (NightModeAsyncImageView) mHeaderContainer.findViewById(R.id.profile_headprotrait_v_wrapper);
        top_background = mHeaderContainer.findViewById(R.id.background_stub);
        user_gender = (NightModeAsyncImageView) mHeaderContainer.findViewById(R.id.profile_user_gender);
        industy_tip = (NightModeAsyncImageView) mHeaderContainer.findViewById(R.id.profile_industy_tip_icon);
        profile_info_layout = (LinearLayout) mHeaderContainer.findViewById(R.id.profile_info_layout);
        baseInfo_layout = (LinearLayout) mHeaderContainer.findViewById(R.id.profile_user_baseinfo);
        location_layout = (LinearLayout) mHeaderContainer.findViewById(R.id.profile_location_layout);
        attention_arrow_layout = (RelativeLayout) mHeaderContainer.findViewById(R.id.attention_arrow_layout);
        attention_lab = (RelativeLayout) mHeaderContainer.findViewById(R.id.attention_lab);
        fans_layout = (LinearLayout) mHeaderContainer.findViewById(R.id.profile_fans_layout);
        profile_whole_layout = (LinearLayout) mHeaderContainer.findViewById(R.id.profile_whole_container);
        // Only the ViewStub is found here; this class never inflates it.
        recommend_layout = (ViewStub) mHeaderContainer.findViewById(R.id.recommend_import);
        wttBrandView = (LinearLayout) mHeaderContainer.findViewById(R.id.weitoutiao_brand);
    }

    /**
     * Applies a model to the header and can be called again with fresh data. The title bar gets
     * the model and a link back to this presenter, and the action presenter is created once and
     * then only given the new model. Visibility of the follow, unblock and settings controls, the
     * badge, the name, the gender and area rows, the star rank and the description is then set
     * from the model, and the counts come last through updateNum.
     */
    public void bindData(ProfileInfoModel newModel) {
        if (PatchProxy.isSupport(new Object[]{newModel}, this, changeQuickRedirect, false, 40552,
                new Class[]{ProfileInfoModel.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{newModel}, this, changeQuickRedirect, false, 40552,
                    new Class[]{ProfileInfoModel.class}, void.class);
            return;
        }
        if (newModel == null)
            return;
        mProfileInfoModel = newModel;
        mTitleBarPresenter.bindData(newModel);
        mTitleBarPresenter.bindHeaderPresenter(this);
        // Creating the action presenter here also lets the click listener start working, because
        // it ignores clicks while this field is null.
        if (mProfileActionPresenter == null) {
            mProfileActionPresenter = new NativeProfileActionPresenter(mProfileInfoModel, mDetailFragment, followButton);
        } else {
            mProfileActionPresenter.setProfileMode(mProfileInfoModel);
        }

        // The description view gets the profile's user id before any text is applied to it.
        description.setMyUserId(mProfileInfoModel.getUserId());
        user_headprotrait.setUrl(mProfileInfoModel.getAvatarUrl());

        // Loads the verification badge from the auth info JSON; a malformed string hides the badge
        // instead of failing the bind.
        setUserVInfo(mProfileInfoModel.getUserAuthInfo());
        // Binds the follow button and then calls setFollowVisiable, so the visibility block below
        // decides the final state.
        initFollowTv();

        // Any nonzero blocking flag wins, showing only the unblock text. Otherwise, if the current
        // user id equals the profile's user id, only the self-settings entry shows. For any other
        // profile, the follow button shows.
        if (mProfileInfoModel.getIsBlocking() != 0) {
            unblocking_tv.setVisibility(View.VISIBLE);
            followButton.setVisibility(View.GONE);
            self_setting.setVisibility(View.GONE);
        } else if (mProfileInfoModel.getCurrentUserId() == mProfileInfoModel.getUserId()) {
            followButton.setVisibility(View.GONE);
            unblocking_tv.setVisibility(View.GONE);
            self_setting.setVisibility(View.VISIBLE);
        } else {
            unblocking_tv.setVisibility(View.GONE);
            followButton.setVisibility(View.VISIBLE);
            self_setting.setVisibility(View.GONE);
        }

        if (mProfileInfoModel.getUgcUserMedal() != null) {
            mProfileInfoModel.getUgcUserMedal().size();
        }

        user_name.setText(mProfileInfoModel.getName());
        // Gender 1 shows the boy icon, 2 the girl icon, and any other value hides the icon.
        if (mProfileInfoModel.getGender() == 1) {
            user_gender.setVisibility(View.VISIBLE);
            user_gender.setImageResource(R.drawable.boy_icon);
        } else if (mProfileInfoModel.getGender() == 2) {
            user_gender.setVisibility(View.VISIBLE);
            user_gender.setImageResource(R.drawable.girl_icon);
        } else {
            user_gender.setVisibility(View.GONE);
        }
        if (StringUtils.isEmpty(mProfileInfoModel.getArea())) {
            location.setVisibility(View.GONE);
        } else {
            location.setVisibility(View.VISIBLE);
            location.setText(mProfileInfoModel.getArea());
        }

        if (mProfileInfoModel.getIndustry() == null) {
            industy.setVisibility(View.GONE);
            industy_tip.setVisibility(View.GONE);
        } else {
            industy.setVisibility(View.GONE);
            industy_tip.setVisibility(View.GONE);
        }

        // The rank shows only for a rate from 1 to 100 inclusive; a rate of 0, a rate of 101 or a
        // null chart hides it.
        if (mProfileInfoModel.getStarChart() != null && mProfileInfoModel.getStarChart().getRate() > 0L
                && mProfileInfoModel.getStarChart().getRate() <= 100L) {
            star_list.setVisibility(View.VISIBLE);
            long mRate = mProfileInfoModel.getStarChart().getRate();
            star_list.setText(STARCHART + mRate + STARCHART_SUFFIX);
        } else {
            star_list.setVisibility(View.GONE);
        }

        // An empty description hides the view. When the text is unchanged, the view is left alone,
        // so its current line limit is not reset to 1.
        if (StringUtils.isEmpty(mProfileInfoModel.getDescription())) {
            description.setVisibility(View.GONE);
        } else {
            // When the text is new, the line limit is set to 1 before both the real text and the
            // shown text are replaced.
            if (!mProfileInfoModel.getDescription().equals(description.getText().toString())) {
                description.setMaxLineNum(1);
                description.setRealText(mProfileInfoModel.getDescription());
                description.setText(mProfileInfoModel.getDescription());
            }
        }
        // Counts are refreshed on every bind, after all other fields.
        updateNum(mProfileInfoModel);
    }

    /**
     * Registers the layout listener that syncs the scroll range, plus one shared click listener on
     * every tappable view. It dereferences the view fields, so it needs initView to have run.
     */
    public void setViewListeners() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 40553, new Class[]{},
                void.class)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 40553, new Class[]{},
                    void.class);
            return;
        }
        // The listener stays registered, so it runs on every layout pass of the header tree and
        // reacts only when the header height changes.
        mHeaderContainer.getViewTreeObserver().addOnGlobalLayoutListener(mGlobalLayoutListener);
        star_list.setOnClickListener(mProfileClickListener);
        send_private_letter.setOnClickListener(mProfileClickListener);
        attention_arrow_layout.setOnClickListener(mProfileClickListener);
        self_setting.setOnClickListener(mProfileClickListener);
        attention_num.setOnClickListener(mProfileClickListener);
        attention_num_nat.setOnClickListener(mProfileClickListener);
        attention_num_tip.setOnClickListener(mProfileClickListener);
        fans_num.setOnClickListener(mProfileClickListener);
        fans_num_nat.setOnClickListener(mProfileClickListener);
        fans_num_tip.setOnClickListener(mProfileClickListener);
        user_headprotrait.setOnClickListener(mProfileClickListener);
        unblocking_tv.setOnClickListener(mProfileClickListener);
    }

    /**
     * Reapplies day or night styling from the global AppData toggle each time the screen resumes.
     */
    public void onResume() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 40554, new Class[]{},
                void.class)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 40554, new Class[]{},
                    void.class);
            return;
        }
        boolean inNightMode = AppData.inst().isNightModeToggled();
        // The arrow layout's background is switched only while that layout is visible.
        if (attention_arrow_layout != null && attention_arrow_layout.getVisibility() == View.VISIBLE) {
            if (inNightMode) {
                attention_arrow_layout.setBackgroundResource(R.drawable.profile_commen_night_bg);
            } else {
                attention_arrow_layout.setBackgroundResource(R.drawable.profile_commen_bg);
            }
        }
        if (user_headprotrait != null)
            user_headprotrait.onNightModeChanged(inNightMode);
        if (verify_v != null) {
            verify_v.onNightModeChanged(inNightMode);
        }
    }

    /**
     * Moves the header in step with the scroll container. The translation is (max - min) *
     * (progress - 1). With max 600 and min 150, progress 1 gives 0 and progress 0.5 gives -225.
     * The same progress then drives the title bar ratios, and the badge position is checked to see
     * whether it has scrolled under the title bar.
     */
    public void onScrollProgressChanged(float progress) {
        if (PatchProxy.isSupport(new Object[]{progress}, this, changeQuickRedirect, false, 40555,
                new Class[]{float.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{progress}, this, changeQuickRedirect, false, 40555,
                    new Class[]{float.class}, void.class);
            return;
        }
        int max = mScrollContainer.getMaxOffset();
        int min = mScrollContainer.getMinOffset();
        float offset = max - min;
        // The cast truncates toward zero, so -224.6 becomes -224.
        int currentOffset = (int) (offset * (progress - 1f));
        mHeaderContainer.setTranslationY(currentOffset);
        updateHeaderAnimation(progress);

        // When verify_v is null the buffer keeps its last reading, which is all zeros before the
        // first call.
        if (verify_v != null)
            verify_v.getLocationOnScreen(vIconLocation);
        // A badge top above the title bar's bottom edge marks the badge for replay once scrolling
        // stops.
        if (vIconLocation[1] < mTitleBarView.getHeight()) {
            needFlashV = true;
        }
    }

    /**
     * A fully CLOSED container shows the title bar container, and a fully OPENED one hides it;
     * other statuses leave it as it is.
     */
    public void onScrollFinished(ProfileScrollDownLayout.Status currentStatus) {
        if (PatchProxy.isSupport(new Object[]{currentStatus}, this, changeQuickRedirect, false, 40556,
                new Class[]{ProfileScrollDownLayout.Status.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{currentStatus}, this, changeQuickRedirect, false, 40556,
                    new Class[]{ProfileScrollDownLayout.Status.class}, void.class);
            return;
        }
        if (currentStatus.equals(ProfileScrollDownLayout.Status.CLOSED)) {
            mTitleBarPresenter.showTitleBarContainer();
        }
        if (currentStatus.equals(ProfileScrollDownLayout.Status.OPENED)) {
            mTitleBarPresenter.hideTitleBarContainer();
        }
    }

    /**
     * Replays the badge animation once after the badge was scrolled under the title bar and has
     * come back below it. The Animatable is read again from the current controller each time, so
     * an image swapped in by setUserVInfo is picked up. If verify_v is null, the dereference
     * inside the branch throws once both conditions hold.
     */
    public void onScrollStopped() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 40557, new Class[]{},
                void.class)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 40557, new Class[]{},
                    void.class);
            return;
        }
        if (verify_v != null)
            verify_v.getLocationOnScreen(vIconLocation);
        // Both conditions are needed: the badge must now be below the title bar, and needFlashV
        // must have been set during the scroll.
        if (vIconLocation[1] > mTitleBarView.getHeight() && needFlashV) {
            if (verify_v.getController() != null) {
                vIconAnimatable = verify_v.getController().getAnimatable();
            }
            if (vIconAnimatable != null) {
                vIconAnimatable.start();
            }
            // Cleared even when no animatable exists, so a static badge does not keep re-entering
            // this branch.
            needFlashV = false;
        }
    }

    /**
     * Restyles the header for a night-mode switch. The title bar is updated first, then text
     * colors are reread from resources, the description text is reapplied, and the avatar, badge
     * and background colors are refreshed. It reads mProfileInfoModel and the view fields without
     * null checks, so it needs both bindHeaderView and bindData to have run.
     */
    public void onNightModeChanged(boolean nightModeToggled) {
        // The boolean argument is boxed as a Byte, 1 for true and 0 for false, to fit the dispatch
        // signature.
        if (PatchProxy.isSupport(new Object[]{new Byte(nightModeToggled ? (byte) 1 : (byte) 0)}, this,
                changeQuickRedirect, false, 40558, new Class[]{boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(nightModeToggled ? (byte) 1 : (byte) 0)}, this,
                    changeQuickRedirect, false, 40558, new Class[]{boolean.class}, void.class);
            return;
        }
        if (mTitleBarPresenter != null)
            mTitleBarPresenter.onNightModeChanged(nightModeToggled);
        // Colors are read from resources at call time, so the views get whatever those resources
        // resolve to at that moment.
        self_setting.setTextColor(mActivity.getResources().getColor(R.color.ssxinzi6));
        description.setTextColor(mActivity.getResources().getColor(R.color.ssxinzi1));
        description.setText(mProfileInfoModel.getDescription());
        if (!nightModeToggled) {
            attention_arrow_layout.setBackgroundResource(R.drawable.profile_commen_night_bg);
        } else {
            attention_arrow_layout.setBackgroundResource(R.drawable.profile_commen_bg);
        }
        user_headprotrait.onNightModeChanged(!nightModeToggled);
        verify_v.onNightModeChanged(!nightModeToggled);
        // Parses the auth info again; a malformed string hides the badge and its wrapper.
        setVerifyContent(mProfileInfoModel);

        mHeaderContainer.setBackgroundColor(mActivity.getResources().getColor(R.color.ssxinmian4));
        // The optional layouts are recolored only when non-null, because this class never assigns
        // them.
        if (recommend_root_view != null)
            recommend_root_view.setBackgroundColor(mActivity.getResources().getColor(R.color.ssxinmian3));
        if (mTopLayout != null)
            mTopLayout.setBackgroundColor(mActivity.getResources().getColor(R.color.ssxinmian4));
        if (mBottomLayout != null)
            mBottomLayout.setBackgroundColor(mActivity.getResources().getColor(R.color.ssxinmian4));

    }

    /**
     * Toggles the recommendation panel from the arrow tap: a visible panel collapses and a hidden
     * or invisible one expands. Nothing happens while the panel is null.
     */
    private void showRecommendFromArrow() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 40559, new Class[]{},
                void.class)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 40559, new Class[]{},
                    void.class);
            return;
        }
        if (this.recommend_root_view != null) {
            if (this.recommend_root_view.getVisibility() == View.VISIBLE) {
                hideRecommendAnimtFromArrow();
            } else {
                showRecommendAnimtFromArrow();
            }
        }
    }

    /**
     * A null scroll container counts as closed, so callers get true before bindHeaderView has
     * stored one.
     */
    public boolean isScrollClosed() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 40560, new Class[]{},
                boolean.class)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 40560,
                    new Class[]{},
                    boolean.class);
        }
        // Only the CLOSED status counts as closed; any in-between status returns false.
        return (mScrollContainer == null || mScrollContainer.getCurrentStatus() == ProfileScrollDownLayout.Status.CLOSED);
    }

    /**
     * Layout that bindHeaderView inflates. Overriding it requires a layout with the same ids,
     * since initView finds every view by id.
     */
    public int getHeaderLayoutResId() {
        return R.layout.native_profile_header_normal;
    }

    /**
     * Computes two progress ratios for the title bar from the header offset. With max 600, min 150
     * and progress 0, bgOffset is -450. With a background height of 400, ratio is 450/250 = 1.8.
     * At a density where 30dp is 90px, the threshold for ratio2 is 250 + 90 = 340, and an
     * attention_lab height of 210 gives ratio2 = 110/120, about 0.92. Neither ratio is clamped to
     * 1.
     */
    public void updateHeaderAnimation(float progress) {
        if (PatchProxy.isSupport(new Object[]{progress}, this, changeQuickRedirect, false, 40561,
                new Class[]{float.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{progress}, this, changeQuickRedirect, false, 40561,
                    new Class[]{float.class},
                    void.class);
            return;
        }
        int max = mScrollContainer.getMaxOffset();
        int min = mScrollContainer.getMinOffset();
        float offset = max - min;
        float bgOffset = offset * (progress - 1f);
        // Fraction of the background's scrollable part, its height minus the title bar minimum,
        // that has been scrolled past.
        float ratio = Math.abs(bgOffset / (top_background.getHeight() - min));
        // Extra 30dp that the offset must pass beyond the background before ratio2 starts to rise.
        float lab_top = 30.0f;
        float dp = UIUtils.dip2Px(mActivity, lab_top);
        // ratio2 stays 0 until the offset passes the background plus 30dp. It then grows over
        // attention_lab's height less those 30dp.
        float ratio2 = Math.abs(bgOffset) < top_background.getHeight() - min + dp ? 0f :
                Math.abs(Math.abs(bgOffset) - (top_background.getHeight() - min + dp)) / (attention_lab.getHeight() - dp);
        // Ratios are only forwarded; without a title bar presenter they are computed and dropped.
        if (mTitleBarPresenter != null) {
            mTitleBarPresenter.updateHeaderAnimation(progress, ratio, ratio2);
        }
    }

    /**
     * Loads the verification badge. The auth_type field of the auth info JSON picks a config from
     * UserAuthInfoHelper, and that config's avatar_icon gives the image URL and size. An empty
     * string, a missing config, a missing icon or an empty URL leaves the badge untouched, and a
     * parse error hides it.
     */
    private void setUserVInfo(String userAuthInfo) {
        if (PatchProxy.isSupport(new Object[]{userAuthInfo}, this, changeQuickRedirect, false, 40562,
                new Class[]{String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{userAuthInfo}, this, changeQuickRedirect, false, 40562,
                    new Class[]{String.class}, void.class);
            return;
        }
        if (!TextUtils.isEmpty(userAuthInfo)) {
            try {
                JSONObject object = new JSONObject(userAuthInfo);
                String auth_type = object.optString("auth_type");
                JSONObject configObject = UserAuthInfoHelper.getConfigObject(auth_type);
                if (configObject != null) {
                    JSONObject icon = configObject.optJSONObject("avatar_icon");
                    if (icon != null) {
                        String url = icon.optString("icon");
                        if (!StringUtils.isEmpty(url)) {
                            // The layout params are cast to RelativeLayout.LayoutParams, so
                            // verify_v must sit inside a RelativeLayout.
                            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) verify_v.getLayoutParams();
                            int icon_width = icon.optInt("width");
                            int icon_height = icon.optInt("height");
                            // Aspect ratio height/width. A 60x40 icon gives 0.667, so a 30px-tall
                            // badge gets a width of 45px. A missing width makes the ratio
                            // infinite, or NaN if the height is also missing, and either way the
                            // cast below yields width 0.
                            float ratio = 1.0f * icon_height / icon_width;
                            // The width changes in the params object only; the new controller set
                            // below starts the image load.
                            params.width = (int) (params.height / ratio);
                            // The badge and its wrapper are shown together so that both stay in
                            // sync.
                            if (verify_v.getVisibility() != View.VISIBLE) {
                                verify_v.setVisibility(View.VISIBLE);
                                verify_v_wrapper.setVisibility(View.VISIBLE);
                            }
                            // Passing the old controller lets Fresco reuse it for the new URI
                            // instead of building from scratch.
                            PipelineDraweeControllerBuilder newRequest = Fresco.newDraweeControllerBuilder().setUri(Uri.parse(url))
                                    .setOldController(verify_v.getController());
                            AbstractDraweeController newController = newRequest.build();
                            verify_v.setController(newController);
                        }
                    }
                }
            } catch (Exception ex) {
                // Parse failures are logged, and a visible badge is hidden with its wrapper so no
                // stale icon remains.
                ex.printStackTrace();
                if (verify_v.getVisibility() == View.VISIBLE) {
                    verify_v.setVisibility(View.GONE);
                    verify_v_wrapper.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Builds a SpipeUser from the model's relationship flags and binds it to the follow button. It
     * registers this presenter as the button's text provider, pre-action listener and done
     * listener, then applies visibility. It does nothing until both the button and the model
     * exist.
     */
    private void initFollowTv() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 40563, new Class[]{},
                void.class)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 40563, new Class[]{},
                    void.class);
            return;
        }

        if (followButton != null && mProfileInfoModel != null) {
            // Here only a flag equal to 1 counts as blocking, while bindData treats any nonzero
            // value as blocking.
            SpipeUser user = new SpipeUser(mProfileInfoModel.getUserId());
            user.setIsFollowing(mProfileInfoModel.getIsFollowing());
            user.setIsFollowed(mProfileInfoModel.getIsFollowed());
            user.setIsBlocking(mProfileInfoModel.getIsBlocking() == 1);
            user.setIsBlocked(mProfileInfoModel.getIsBlocked() == 1);
            // Style 1 is set before the user is bound.
            followButton.setStyle(1);
            followButton.bindUser(user, false);
            followButton.bindFollowSource(PROFILE_SOURCE);
            // Registering this presenter routes the button's label through onGetFollowBtnText and
            // its clicks through onFollowActionPre and onFollowActionDone.
            followButton.setFollowTextPresenter(NativeProfileHeaderViewPresenter.this);
            followButton.setFollowActionPreListener(NativeProfileHeaderViewPresenter.this);
            followButton.setFollowActionDoneListener(NativeProfileHeaderViewPresenter.this);
            // Runs after binding, so the follow or unblock visibility matches the bound user.
            setFollowVisiable();
        }
    }

    /**
     * Lets the scroll container decide whether a touch may drag the header. It returns false only
     * when the point is strictly inside the recommendation panel's bounds, the container is OPENED
     * and the panel's RecyclerView field is set. Points on the panel's edges return true.
     */
    public boolean shouldSlide(float x, float y) {
        if (PatchProxy.isSupport(new Object[]{new Float(x), new Float(y)}, this, changeQuickRedirect, false, 40564,
                new Class[]{float.class, float.class}, boolean.class)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{new Float(x), new Float(y)}, this,
                    changeQuickRedirect, false, 40564, new Class[]{float.class, float.class}, boolean.class);
        }
        // The bounds come from getLeft, getRight, getTop and getBottom, which are in the panel's
        // parent coordinates, so x and y must use the same coordinate space.
        if (recommend_root_view != null && recommend_root_view.getLeft() < x && x < recommend_root_view.getRight() &&
                recommend_root_view.getTop() < y && y < recommend_root_view.getBottom()) {
            if (mScrollContainer != null && mScrollContainer.getCurrentStatus() == ProfileScrollDownLayout.Status.OPENED) {
                if (recommend_recycle_view != null)
                    return false;
            }
        }
        // Every other case allows sliding, including when the panel is null.
        return true;
    }

    /**
     * A private message option needs the server flag equal to 1, a blocking flag other than 1, and
     * a profile that is not the current user's own. A null model gives false.
     */
    private boolean shouldShowPrivateLetter() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 40565, new Class[]{},
                boolean.class)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 40565,
                    new Class[]{}, boolean.class);
        }
        return mProfileInfoModel != null && mProfileInfoModel.getShowPrivateLetter() == 1
                && mProfileInfoModel.getIsBlocking() != 1
                && mProfileInfoModel.getUserId() != mProfileInfoModel.getCurrentUserId();
    }

    /**
     * Collapses the recommendation panel from 242dp to 0. At the same time, the follow button and
     * message text are moved with AnimationUtils.animateTransX between -34dp and 0, and the arrow
     * is rotated back when it was turned. It returns early when a needed view is null or when the
     * panel and the arrow layout are both GONE.
     */
    public void hideRecommendAnimt() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 40566, new Class[]{},
                void.class)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 40566, new Class[]{},
                    void.class);
            return;
        }
        if (recommend_root_view == null || profile_info_layout == null || attention_arrow_layout == null || (recommend_root_view.getVisibility() == View.GONE && attention_arrow_layout.getVisibility() == View.GONE)) {
            return;
        }
        // All parts run together for 250ms with the shared easing curve.
        AnimatorSet animatorSet = new AnimatorSet();
        // dip2Px scales dp to pixels, so -34dp is -102px at a density of 3.
        int transDistance = (int) UIUtils.dip2Px(mActivity, -34f);

        Animator animator_follow = AnimationUtils.animateTransX(followButton, transDistance,
                0);
        Animator animator_sendprivate = AnimationUtils.animateTransX(send_private_letter, transDistance, 0);

        // The panel height animates down from 242dp to 0 through the same height animator used
        // when expanding.
        int hideDistance = (int) UIUtils.dip2Px(mActivity, 242f);
        Animator recommendAnimt = getRecommendAnimt(hideDistance, 0);

        // The rotation is added only when the arrow is turned past 0 and the panel is visible, so
        // an unturned arrow is not spun.
        ObjectAnimator arrow_rotation = null;

        if (recommend_arrow.getRotation() > 0 && recommend_root_view.getVisibility() == View.VISIBLE) {
            arrow_rotation = ObjectAnimator.ofFloat(recommend_arrow, "rotation",
                    new float[]{180.0F, 0.0F});
            animatorSet.playTogether(
                    animator_sendprivate, animator_follow, recommendAnimt, arrow_rotation
                    );

        } else {
            animatorSet.playTogether(
                    animator_sendprivate, animator_follow, recommendAnimt
                    );
        }

        // The final state is applied in onAnimationEnd, so these views keep their old visibility
        // until the 250ms run finishes.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationEnd(Animator animation) {
                if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 40580,
                        new Class[]{Animator.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 40580,
                            new Class[]{Animator.class}, void.class);
                    return;
                }
                // Rotation resets to 0 even when no rotation animator ran.
                recommend_arrow.setRotation(0);
                recommend_root_view.setVisibility(View.GONE);
                attention_arrow_layout.setVisibility(View.GONE);
                // Blocked profiles get the unblock text back in place of the follow button once
                // the panel is gone.
                if (mProfileInfoModel.getIsBlocking() != 0) {
                    followButton.setVisibility(View.GONE);
                    unblocking_tv.setVisibility(View.VISIBLE);
                }
                isshow = false;

            }
        });
        animatorSet.setDuration(250);
        animatorSet.setInterpolator(sInterpolator);
        animatorSet.start();

    }

    /**
     * Builds an integer animator from start to end pixels that writes each value into the
     * recommendation panel's layout height. It is not started here; the callers put it into their
     * AnimatorSet.
     */
    private Animator getRecommendAnimt(int start, int end) {
        if (PatchProxy.isSupport(new Object[]{new Integer(start), new Integer(end)}, this, changeQuickRedirect, false,
                40567,
                new Class[]{int.class, int.class}, Animator.class)) {
            return (Animator) PatchProxy.accessDispatch(new Object[]{new Integer(start), new Integer(end)}, this,
                    changeQuickRedirect, false, 40567,
                    new Class[]{int.class, int.class}, Animator.class);
        }
        // With start 0 and end 726 (242dp at density 3), the panel height runs through 0..726 over
        // the set's duration.
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 40581,
                        new Class[]{ValueAnimator.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 40581,
                            new Class[]{ValueAnimator.class}, void.class);
                    return;
                }
                // Each frame reads the current params, sets the height and reapplies them, so the
                // panel is laid out again at the new height.
                ViewGroup.LayoutParams params = recommend_root_view.getLayoutParams();
                int value = (int) animation.getAnimatedValue();
                params.height = value;
                recommend_root_view.setLayoutParams(params);
            }
        });
        return animator;
    }


    /**
     * Expands the recommendation panel from 0 to 242dp, rotating the arrow from 180 to 0 when it
     * is turned. It returns early if any needed view is null or the panel is already visible, so
     * repeated taps do not restart it.
     */
    private void showRecommendAnimtFromArrow() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 40568, new Class[]{},
                void.class)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 40568, new Class[]{},
                    void.class);
            return;
        }
        if (recommend_root_view == null || recommend_arrow == null || attention_arrow_layout == null || recommend_root_view.getVisibility() == View.VISIBLE) {
            return;
        }
        AnimatorSet animatorSet = new AnimatorSet();

        // The rotation always animates from 180 to 0, so it is only played when the arrow is
        // currently turned.
        ObjectAnimator arrow_rotation = ObjectAnimator.ofFloat(recommend_arrow, "rotation",
                new float[]{180.0F, 0.0F});

        int showDistance = (int) UIUtils.dip2Px(mActivity, 242f);

        Animator recommendAnimt = getRecommendAnimt(0, showDistance);

        // An unturned arrow has no rotation added, leaving it as it is.
        if (recommend_arrow.getRotation() > 0) {
            animatorSet.playTogether(recommendAnimt, arrow_rotation);
        } else {
            animatorSet.playTogether(recommendAnimt);
        }

        // Visibility is set in onAnimationStart; without it the panel would keep growing while
        // GONE.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationStart(Animator animation) {
                if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 40582,
                        new Class[]{Animator.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 40582,
                            new Class[]{Animator.class}, void.class);
                    return;
                }
                recommend_root_view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }
        });

        animatorSet.setDuration(250);
        animatorSet.setInterpolator(sInterpolator);
        animatorSet.start();

    }

    /**
     * Collapses the recommendation panel from 242dp to 0 and turns the arrow from 0 to 180 when it
     * is unturned. It returns early if any needed view is null or the panel is already GONE.
     */
    private void hideRecommendAnimtFromArrow() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 40569, new Class[]{},
                void.class)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 40569, new Class[]{},
                    void.class);
            return;
        }
        if (recommend_root_view == null || recommend_arrow == null || attention_arrow_layout == null || recommend_root_view.getVisibility() == View.GONE) {
            return;
        }
        AnimatorSet animatorSet = new AnimatorSet();

        ObjectAnimator arrow_rotation = ObjectAnimator.ofFloat(recommend_arrow, "rotation",
                new float[]{0.0F, 180.0F});

        int hideDistance = (int) UIUtils.dip2Px(mActivity, 242f);

        Animator recommendAnimt = getRecommendAnimt(hideDistance, 0);

        // Only an arrow at exactly 0 is rotated, so an arrow that is already turned is not spun
        // again.
        if (recommend_arrow.getRotation() == 0) {
            animatorSet.playTogether(recommendAnimt, arrow_rotation);
        } else {
            animatorSet.playTogether(recommendAnimt);
        }

        // GONE is applied only when the animation ends, so the shrinking panel stays visible until
        // its height reaches 0.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationEnd(Animator animation) {
                if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 40583,
                        new Class[]{Animator.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 40583,
                            new Class[]{Animator.class}, void.class);
                    return;
                }
                // Unlike hideRecommendAnimt, this leaves the arrow layout visible, so the user can
                // expand the panel again.
                recommend_root_view.setVisibility(View.GONE);
            }
        });

        animatorSet.setDuration(250);
        animatorSet.setInterpolator(sInterpolator);
        animatorSet.start();

    }

    /**
     * One listener serves every tappable header view and routes by view id. Opening the star list,
     * the self settings, the avatar, unblocking, and the following and follower lists all go to
     * the action presenter; the arrow layout toggles the panel here. The number, the unit text and
     * the tip label of each count all lead to the same action.
     */
    private DebouncingOnClickListener mProfileClickListener = new DebouncingOnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void doClick(View v) {
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 40579,
                    new Class[]{View.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 40579,
                        new Class[]{View.class}, void.class);
                return;
            }
            // Clicks before the first bindData are dropped, because the action presenter does not
            // exist yet.
            if(mProfileActionPresenter == null)
                return;
            int id = v.getId();
                if (id == R.id.top_starlist) {
                    mProfileActionPresenter.onClickStarList();
                } else if (id == R.id.attention_arrow_layout) {
                    showRecommendFromArrow();
                } else if (id == R.id.user_setting_tv) {
                    mProfileActionPresenter.onClickSelfSetting();
                } else if (id == R.id.profile_headprotrait) {
                    mProfileActionPresenter.onClickHeaderProtrait();
                } else if (id == R.id.user_unblocking_tv) {
                    mProfileActionPresenter.onClickBlockTxt();
                } else if (id == R.id.attention_num || id == R.id.attention_num_nat || id == R.id.attention_num_tip) {
                    mProfileActionPresenter.onClickFollowers();
                } else if (id == R.id.fans_num || id == R.id.fans_num_nat || id == R.id.fans_num_tip) {
                    mProfileActionPresenter.onClickFans();
                }
        }
    };

    private GlobalLayoutListener mGlobalLayoutListener = new GlobalLayoutListener();

    /**
     * Keeps the scroll container's range equal to the header's measured height and adjusts the
     * scroll position when that height changes after the first layout.
     */
    class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener{
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Header height seen on the last handled layout; 0 means no nonzero height has been
         * handled yet.
         */
        private int mHeaderLayoutHeight = 0;

        @Override
        public void onGlobalLayout() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40578, new Class[0],
                    void.class)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40578, new Class[0],
                        void.class);
                return;
            }
            // 获取header的实际高度
            int headerHeight = mHeaderContainer.getHeight();
            // Unchanged heights end here, so the work below runs only when the height changes. A
            // header still measured at 0 also matches the initial 0 and is skipped.
            if (mHeaderLayoutHeight == headerHeight) {
                return;
            }
            // The max offset equals the full header height, so the container can open to show the
            // whole header.
            mScrollContainer.setMaxOffset(headerHeight);
            //刷新viewpager height
            if (mDetailFragment != null) {
                mDetailFragment.updateViewpagerMargin();
            }
            // The top padding is reset to 0 and the bottom padding is kept.
            mScrollContainer.setPadding(0, 0, 0, mScrollContainer.getPaddingBottom());
            // Only the first handled height opens the container; later changes keep the user's
            // current position.
            if (mHeaderLayoutHeight == 0) {
                mScrollContainer.setToOpen();
            }
            // When the header grows, the scroll moves by the old height minus the new one, a
            // negative amount. Going from 500 to 600 scrolls by -100.
            if (headerHeight > mHeaderLayoutHeight && mHeaderLayoutHeight > 0) {
                mScrollContainer.scrollBy(0, mHeaderLayoutHeight - headerHeight);
            }
            // When the header shrinks, the scroll moves by the smaller of the size change and the
            // current scroll distance past 44dp. With an old height of 600, a new height of 500,
            // scrollY -300 and 44dp = 132px, deltaH is 168, so the scroll moves by min(168, 100) =
            // 100.
            if (headerHeight < mHeaderLayoutHeight && mHeaderLayoutHeight > 0) {
                int deltaH = (int) (Math.abs(mScrollContainer.getScrollY()) -
                        UIUtils.dip2Px(mActivity, 44f));
                mScrollContainer.scrollBy(0, Math.min(deltaH, mHeaderLayoutHeight - headerHeight));
            }
            // Stored last, so the comparisons above use the previous height.
            mHeaderLayoutHeight = headerHeight;
        }
    }


    /**
     * Fills the following and follower counts. A count below 10000 is shown in full with its unit
     * text hidden. A count of 10000 or more is divided by 10000 and formatted with at most one
     * decimal, with the unit text shown. So 9999 shows as 9999, 15000 as 1.5 and 12345 as 1.2. A
     * null model is ignored.
     */
    public void updateNum(ProfileInfoModel newModel) {
        if (PatchProxy.isSupport(new Object[]{newModel}, this, changeQuickRedirect, false, 40570,
                new Class[]{ProfileInfoModel.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{newModel}, this, changeQuickRedirect, false, 40570,
                    new Class[]{ProfileInfoModel.class}, void.class);
            return;
        }
        if (newModel == null)
            return;
        if (ZHENGWU_ACCOUNT.equals(newModel.getMediaType())) {
            fans_layout.setVisibility(View.GONE);
        } else {
            fans_layout.setVisibility(View.GONE);
            if (newModel.getFollowingsCount() < 10000) {
                attention_num.setText("" + newModel.getFollowingsCount());
                attention_num_nat.setVisibility(View.GONE);
            } else  {
                double followingLong = (double)newModel.getFollowingsCount();
                // The "0.#" pattern drops a trailing zero, so 20000 becomes 2, and DecimalFormat
                // rounds half-even by default.
                DecimalFormat df = new DecimalFormat("0.#");
                attention_num.setText(df.format(followingLong/10000));
                attention_num_nat.setVisibility(View.VISIBLE);
            }
            if (newModel.getFollowersCount() < 10000) {
                fans_num.setText("" + newModel.getFollowersCount());
                fans_num_nat.setVisibility(View.GONE);
            } else {
                double followingLong = (double)newModel.getFollowersCount();
                DecimalFormat df = new DecimalFormat("0.#");
                fans_num.setText(df.format(followingLong/10000));
                fans_num_nat.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Runs the auth info through getVerifyContent, whose only effect here is hiding the badge when
     * the JSON is malformed.
     */
    private void setVerifyContent(ProfileInfoModel newModel) {
        if (PatchProxy.isSupport(new Object[]{newModel}, this, changeQuickRedirect, false, 40571,
                new Class[]{ProfileInfoModel.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{newModel}, this, changeQuickRedirect, false, 40571,
                    new Class[]{ProfileInfoModel.class}, void.class);
            return;
        }
        if (newModel == null)
            return;
        if(StringUtils.isEmpty(getVerifyContent(newModel.getUserAuthInfo()))){

        }
    }

    /**
     * Returns the auth_info field of the auth info JSON. An empty input, a missing field or a
     * parse failure all give the empty string, and a parse failure also hides the badge and its
     * wrapper.
     */
    private String getVerifyContent(String userAuthInfo) {
        if (PatchProxy.isSupport(new Object[]{userAuthInfo}, this, changeQuickRedirect, false, 40572,
                new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{userAuthInfo}, this, changeQuickRedirect, false,
                    40572, new Class[]{String.class}, String.class);
        }
        if (!TextUtils.isEmpty(userAuthInfo)) {
            try {
                JSONObject object = new JSONObject(userAuthInfo);
                return object.optString("auth_info");
            } catch (Exception ex) {
                ex.printStackTrace();
                if (verify_v.getVisibility() == View.VISIBLE) {
                    verify_v.setVisibility(View.GONE);
                    verify_v_wrapper.setVisibility(View.GONE);
                }
            }
        }
        return "";
    }

    /**
     * Returns the isshow flag, which the hide animation clears.
     */
    public boolean recommendIsShow() {
        return isshow;
    }

    /**
     * Decides whether the follow button or the unblock text shows. The blocking choice applies
     * only while the recommendation panel is absent or GONE. The viewer's own profile, checked
     * against SpipeData's user id, hides both controls. An open panel collapses when the profile
     * is not followed, and the title bar gets the same update.
     */
    public void setFollowVisiable() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 40573, new Class[]{},
                void.class)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 40573, new Class[]{},
                    void.class);
            return;
        }
        if (mProfileInfoModel == null)
            return;
        // A visible panel leaves both controls as they are, because the panel's close animation
        // restores them.
        if (recommend_root_view == null || recommend_root_view.getVisibility() == View.GONE) {   //隐藏推荐界面
            if (mProfileInfoModel.getIsBlocking() != 0) {
                followButton.setVisibility(View.GONE);
                unblocking_tv.setVisibility(View.VISIBLE);
            } else {
                followButton.setVisibility(View.VISIBLE);
                unblocking_tv.setVisibility(View.GONE);
            }
        }
        // This check comes after the blocking choice so that the viewer's own profile always ends
        // with both controls hidden.
        if (mProfileInfoModel.getUserId() == SpipeData.instance().getUserId()) {
            followButton.setVisibility(View.GONE);
            unblocking_tv.setVisibility(View.GONE);
        }
        // With the panel shown and the user not followed, it is collapsed, which also resets the
        // arrow and isshow.
        if (recommendIsShow() && !mProfileInfoModel.getIsFollowing()) {
            hideRecommendAnimt();
        }
        if (mTitleBarPresenter != null) {
            mTitleBarPresenter.setFollowVisiable();
        }
    }

    /**
     * Called by the FollowButton when a follow or unfollow finishes. The user goes to the action
     * presenter, and the counts are redrawn from the current model. It always returns true.
     */
    @Override
    public boolean onFollowActionDone(boolean isFollow, int hashCode, int fromPage, BaseUser user) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isFollow ? (byte) 1 : (byte) 0), new Integer(hashCode), new Integer(fromPage), user}, this, changeQuickRedirect, false, 40574,
                new Class[]{boolean.class, int.class, int.class, BaseUser.class}, boolean.class)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{new Byte(isFollow ? (byte) 1 : (byte) 0), new Integer(hashCode), new Integer(fromPage), user}, this,
                    changeQuickRedirect, false, 40574,
                    new Class[]{boolean.class, int.class, int.class, BaseUser.class}, boolean.class);
        }
        if (mProfileActionPresenter != null) {
            mProfileActionPresenter.onFollowActionDown(user);
        }
        updateNum(mProfileInfoModel);
        return true;
    }

    /**
     * Called by the FollowButton before the follow action runs. It reports "unfollow" when the
     * model shows the profile as followed and "follow" otherwise, with the fixed position and
     * source strings.
     */
    @Override
    public void onFollowActionPre() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 40575, new Class[]{},
                void.class)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 40575, new Class[]{},
                    void.class);
            return;
        }
        if (mProfileActionPresenter != null && mProfileInfoModel != null) {
            if (mProfileInfoModel.getIsFollowing()) { //点了取消关注
                mProfileActionPresenter.onFollowActionPre("unfollow", POSITION, PROFILE_SOURCE);
            }
            // This check reads the flag again instead of using an else, so the flag as it stands
            // after the first report decides this one.
            if (!mProfileInfoModel.getIsFollowing())
                mProfileActionPresenter.onFollowActionPre("follow", POSITION, PROFILE_SOURCE);
        }

    }

    /**
     * Supplies the follow button label. Without a model, the button's current text is kept. If
     * isFollowing is true and the model shows both directions followed, the label is 互相关注; if
     * isFollowing is true otherwise, it is 已关注. If isFollowing is false, it is 关注. The button
     * style argument is not used.
     */
    @Override
    public String onGetFollowBtnText(BaseUser user, boolean isFollowing, int followbtnStyle) {
        if (PatchProxy.isSupport(new Object[]{user, new Byte(isFollowing ? (byte) 1 : (byte) 0), new Integer(followbtnStyle)}, this, changeQuickRedirect, false, 40576, new Class[]{BaseUser.class, boolean.class, int.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{user, new Byte(isFollowing ? (byte) 1 : (byte) 0), new Integer(followbtnStyle)}, this, changeQuickRedirect, false, 40576, new Class[]{BaseUser.class, boolean.class, int.class}, String.class);
        }
        String followText;

        if (mProfileInfoModel == null) {
            return followButton.getText();
        }

        if (isFollowing) {
            // The mutual case checks both the argument and the model's flags, so a stale model can
            // downgrade the label to 已关注.
            if (mProfileInfoModel.getIsFollowing() && (mProfileInfoModel.getIsFollowed())) {
                followText = "互相关注";
            } else {
                followText = "已关注";
            }
        } else {
            followText = "关注";
        }
        return followText;
    }

    /**
     * Triggers a follow from outside the header. The action presenter is told first, with an empty
     * action name and the caller's source, and then the button performs its own click with that
     * source.
     */
    public void clickFollow(String from) {
        if (PatchProxy.isSupport(new Object[]{from}, this, changeQuickRedirect, false, 40577, new Class[]{String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{from}, this, changeQuickRedirect, false, 40577, new Class[]{String.class}, void.class);
            return;
        }
        if (mProfileActionPresenter != null) {
            mProfileActionPresenter.onFollowActionPre("", POSITION, from);
        }
        if (followButton != null) {
            followButton.onClickFollow(from);
        }

    }
}
