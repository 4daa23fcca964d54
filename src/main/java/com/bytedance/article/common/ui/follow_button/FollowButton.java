/*
 * Renders a follow (or block) toggle for one bound user as a RelativeLayout holding a centered
 * TextView and an optional centered spinner, with colors and text delegated to
 * FollowBtnStyleHelper. A click runs FollowClickListener, which calls showProgress and then
 * followUser or blockUser to send the request through SpipeUserMgr. Results come back through
 * onUserActionDone, onUserLoaded and onRelationStatusLoaded, which fire only while the view is
 * attached and registered as a weak client; they sync mUser and repaint through hideProgress or
 * updateFollowBtnUIByState. mIsLoading is shared by these paths: it is set before a request and
 * cleared when a result arrives, and while it is set, clicks and repaints are skipped. Each method
 * first asks PatchProxy whether changeQuickRedirect supplies a replacement; if so, the call is
 * forwarded there and the method's own body is skipped.
 */
package com.bytedance.article.common.ui.follow_button;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.app.AppCompatDelegate;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.article.common.constant.SpipeUserMgrConstant;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.SpipeData;
import com.ss.android.account.app.social.SpipeUserMgr;
import com.ss.android.account.model.BaseUser;
import com.ss.android.account.model.SpipeUser;
import com.ss.android.account.utils.DebouncingOnClickListener;
import com.ss.android.account.v2.AccountManager;
import com.ss.android.article.base.R;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.common.account.IRelationStateCallback;
import com.ss.android.night.NightModeManager;

import java.lang.reflect.Field;

/**
 * Listens to three sources of state: user follow and block actions, relation-status loads, and
 * night-mode switches. All of them end in the same selected-flag repaint.
 */
public class FollowButton extends RelativeLayout
        implements SpipeUserMgr.ISpipeUserClient, IRelationStateCallback, NightModeManager.Listener {

    /**
     * Sentinel meaning no relation status has arrived for the current binding. mLoadedRelationShip
     * starts at this value, moveToRecycle resets it, and setFollowStatusLoadedListener replays a
     * stored status only when the field holds something else.
     */
    private static final int RELATION_TEMP = -2;
    /**
     * True from showProgress until hideProgress, so it marks a request started by this button. It
     * is passed as the first argument to FollowActionDoneListener, and the red-packet success path
     * clears it before the listener runs.
     */
    private boolean isFromSelf;
    /**
     * Set by bindUser and never cleared by this class. Its isFollowing and isBlocking flags drive
     * isFollowed, setStyle, followUser and blockUser, and they are updated in place by updateUser
     * and onRelationStatusLoaded.
     */
    private SpipeUser mUser;
    /**
     * Its selected flag is the painted state, meaning followed or blocking. getFollowStatus,
     * onNightModeChanged and setStyle (when no user is bound) read that flag back.
     */
    private TextView mFollowBtn;

    /**
     * Reads the bound user rather than the view, so it returns false when no user is bound. It can
     * also differ from getFollowStatus, which reports true while the user is blocked.
     */
    public boolean isFollowed() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1381, new Class[0], Boolean.TYPE) ? ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1381, new Class[0], Boolean.TYPE)).booleanValue() : this.mUser != null ? this.mUser.isFollowing() : false;
    }

    private boolean mIsFollowed;
    /**
     * Comes from the follow_progress_open attribute and defaults to true. When false, no spinner
     * is created, and showProgress only sets the loading flags while leaving the text in place.
     */
    private boolean mOpenProgress;
    private ProgressBar mProgressBar;
    /**
     * Starts as the attribute drawable. setProgressDrawable replaces it with a built-in drawable
     * whenever the current style belongs to either background style set.
     */
    private Drawable mFollowProgressDrawable;
    /**
     * While true, FollowClickListener ignores clicks and updateFollowBtnUIByState does nothing.
     * Follow-state events that arrive mid-request therefore do not repaint until hideProgress
     * clears the flag.
     */
    private boolean mIsLoading;
    /**
     * A zero width or height from the attributes makes initFollowBtn fall back to wrap-content
     * sizing.
     */
    private float mFollowBtnWidth;
    private float mFollowBtnHeight;
    private float mFollowBtnTxtSize;
    private float mFollowProgressWidth;
    private float mFollowProgressHeight;
    private boolean mIsNightMode;
    /**
     * The style currently shown, which may be a red-packet style. mFollowBtnNormalStyle below
     * holds the style to revert to once the user is followed.
     */
    private int mFollowButtonStyle;
    private FollowBtnStyleHelper mStyleHelper;
    private Context mContext;
    /**
     * Shared by every instance. Each method checks it through PatchProxy.isSupport using its own
     * index, for example 1381 for isFollowed.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private FollowActionPreListener mFollowActionPreListener;
    private FollowActionDoneListener mFollowActionCallBackListener;
    private FollowStatusLoadedListener mFollowStatusLoadedListener;
    private WithdrawFakeFollowSuccessListener mWithdrawFakeFollowSuccessListener;
    private FollowBtnTextPresenter mFollowTextPresenter;
    /**
     * Set by bindFollowPosition. The value "video_list" lets a click show the fake-follow text
     * instead of the spinner.
     */
    private String mFollowPosition;
    private int mLoadedRelationShip = RELATION_TEMP;
    /**
     * Copied into the user's mNewSource on each follow, but only when non-empty. onClickFollow
     * swaps it temporarily.
     */
    private String mFollowSource;
    /**
     * Read from the block_open attribute or set by openBlockMode. A click takes the block path
     * only if this is set and the bound user is already blocking.
     */
    private boolean mBlockModeOpen;
    /**
     * When true, every click blocks or unblocks and isBlocking always returns true, regardless of
     * mBlockModeOpen or the user.
     */
    private boolean mOnlyBlockMode;
    /**
     * Only non-red-packet styles are stored here, starting with the style from the attributes.
     * returnToNormalStyle copies it back into mFollowButtonStyle.
     */
    private int mFollowBtnNormalStyle;

    /**
     * Called on each click that is not ignored for loading, before the spinner or fake text
     * appears.
     */
    public interface FollowActionPreListener {
        void onFollowActionPre();
    }

    /**
     * Receives isFromSelf, the error code, the action type and the user. Immediate failures pass
     * -1 for both codes. On the error-1009 path, returning false stops this button from calling
     * hideProgress.
     */
    public interface FollowActionDoneListener {
        boolean onFollowActionDone(boolean z, int i, int i2, BaseUser baseUser);
    }

    /**
     * Gets the user, which may be null, the selected flag and the style. setFollowTextPresenter
     * applies the text only if it is non-empty.
     */
    public interface FollowBtnTextPresenter {
        String onGetFollowBtnText(BaseUser baseUser, boolean z, int i);
    }

    /**
     * Receives the user id and relation type from onRelationStatusLoaded, or a replay of the
     * stored values when the listener is set later.
     */
    public interface FollowStatusLoadedListener {
        void onFollowStatusLoaded(long j, int i);
    }

    /**
     * Called with the error code when fake follow is enabled and onUserActionDone receives one of
     * the codes listed in isFakeFollowFailed.
     */
    public interface WithdrawFakeFollowSuccessListener {
        void onWithdrawFakeFollowSuccess(int i);
    }

    /**
     * Debounced click handler. initFollowBtn installs one on the TextView, and bindUser installs
     * another on the whole layout.
     */
    private class FollowClickListener extends DebouncingOnClickListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        private FollowClickListener() {
        }

        @Override
        public void doClick(View v) {
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 1407, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 1407, new Class[]{View.class}, Void.TYPE);
                return;
            }
            // A click during an outstanding request is dropped entirely, including the pre-action
            // listener.
            if (!FollowButton.this.mIsLoading) {
                if (FollowButton.this.mFollowActionPreListener != null) {
                    FollowButton.this.mFollowActionPreListener.onFollowActionPre();
                }
                // Fake follow in the video list: show the followed text right away instead of a progress bar
                if (!AppData.inst().getAppSettings().isFeedVideoFakeFollowEnable() || !"video_list".equals(FollowButton.this.mFollowPosition) || FollowButton.this.isRedPacketStyle()) {
                    FollowButton.this.showProgress();
                } else {
                    FollowButton.this.mFollowBtn.setText(FollowButton.this.mContext.getResources().getString(R.string.video_detail_pgc_followed));
                    FollowButton.this.mFollowBtn.setTextColor(FollowButton.this.mContext.getResources().getColor(R.color.ssxinzi3));
                }
                // && binds tighter than ||. For example, with block mode off but mOnlyBlockMode
                // on, blockUser runs; with block mode on and the user not blocking, followUser
                // runs.
                if (FollowButton.this.mBlockModeOpen && FollowButton.this.mUser != null && FollowButton.this.mUser.isBlocking() || FollowButton.this.mOnlyBlockMode) {
                    FollowButton.this.blockUser();
                } else {
                    FollowButton.this.followUser();
                }
            }
        }
    }

    public FollowButton(Context context) {
        this(context, null);
    }

    public FollowButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reads the styled attributes and recycles the TypedArray before init, which needs these
     * values. Width and height default to 0 (wrap content), while text size and spinner size
     * default to 14dp converted to pixels.
     */
    public FollowButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.FollowButton);
        this.mFollowBtnWidth = ta.getDimension(R.styleable.FollowButton_follow_btn_width, 0.0f);
        this.mFollowBtnHeight = ta.getDimension(R.styleable.FollowButton_follow_btn_height, 0.0f);
        this.mFollowBtnTxtSize = ta.getDimension(R.styleable.FollowButton_follow_txt_size, UIUtils.dip2Px(context, 14.0f));
        this.mFollowButtonStyle = ta.getInteger(R.styleable.FollowButton_follow_btn_style, 0);
        this.mFollowProgressWidth = ta.getDimension(R.styleable.FollowButton_follow_progress_width, UIUtils.dip2Px(context, 14.0f));
        this.mFollowProgressHeight = ta.getDimension(R.styleable.FollowButton_follow_progress_height, UIUtils.dip2Px(context, 14.0f));
        this.mFollowProgressDrawable = ta.getDrawable(R.styleable.FollowButton_follow_progress_drawable);
        this.mOpenProgress = ta.getBoolean(R.styleable.FollowButton_follow_progress_open, true);
        this.mBlockModeOpen = ta.getBoolean(R.styleable.FollowButton_block_open, false);
        // The attribute style becomes the initial normal style even if it is a red-packet style.
        this.mFollowBtnNormalStyle = this.mFollowButtonStyle;
        ta.recycle();
        init();
    }

    public void setFollowActionPreListener(FollowActionPreListener listener) {
        this.mFollowActionPreListener = listener;
    }

    public void setFollowActionDoneListener(FollowActionDoneListener listener) {
        this.mFollowActionCallBackListener = listener;
    }

    public void setFollowStatusLoadedListener(FollowStatusLoadedListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 1370, new Class[]{FollowStatusLoadedListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 1370, new Class[]{FollowStatusLoadedListener.class}, Void.TYPE);
            return;
        }
        this.mFollowStatusLoadedListener = listener;
        // Lets a listener attached after the status arrived still receive it. For example, if
        // onRelationStatusLoaded stored type 1 and this is called afterwards, the listener gets
        // the user id with 1 at once.
        if (this.mLoadedRelationShip != -2 && this.mFollowStatusLoadedListener != null) {
            this.mFollowStatusLoadedListener.onFollowStatusLoaded(this.mUser.mUserId, this.mLoadedRelationShip);
        }
    }

    public void setWithdrawFakeFollowSuccessListener(WithdrawFakeFollowSuccessListener listener) {
        this.mWithdrawFakeFollowSuccessListener = listener;
    }

    public void setFollowTextPresenter(FollowBtnTextPresenter followTextPresenter) {
        if (PatchProxy.isSupport(new Object[]{followTextPresenter}, this, changeQuickRedirect, false, 1371, new Class[]{FollowBtnTextPresenter.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{followTextPresenter}, this, changeQuickRedirect, false, 1371, new Class[]{FollowBtnTextPresenter.class}, Void.TYPE);
            return;
        }
        this.mFollowTextPresenter = followTextPresenter;
        this.mStyleHelper.setTxtPresenter(this.mFollowTextPresenter);
        // The presenter is asked twice with the same arguments: once to test for empty text and
        // once to set it.
        if (!StringUtils.isEmpty(this.mFollowTextPresenter.onGetFollowBtnText(this.mUser, this.mFollowBtn.isSelected(), this.mFollowButtonStyle))) {
            this.mFollowBtn.setText(this.mFollowTextPresenter.onGetFollowBtnText(this.mUser, this.mFollowBtn.isSelected(), this.mFollowButtonStyle));
        }
    }

    public void bindFollowPosition(String pageSource) {
        this.mFollowPosition = pageSource;
    }

    public String getFollowPosition() {
        return this.mFollowPosition;
    }

    /**
     * Order matters here. The style helper wraps mFollowBtn, so the button must exist first. The
     * spinner is added after the button, so it draws on top of the button at the same centered
     * position.
     */
    private void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1372, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1372, new Class[0], Void.TYPE);
            return;
        }
        initFollowBtn();
        initProgressBar();
        initStyleHelper();
        // Initial night mode comes from AppData. Later switches arrive through onNightModeChanged.
        this.mIsNightMode = AppData.inst().isNightModeToggled();
        this.mStyleHelper.setNightMode(this.mIsNightMode);
    }

    @Override
    public void onAttachedToWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1373, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1373, new Class[0], Void.TYPE);
            return;
        }
        super.onAttachedToWindow();
        // Registering only while attached means action and load callbacks reach this button only
        // while it is on screen; onDetachedFromWindow removes it again.
        SpipeUserMgr.getInstance(this.mContext).addWeakClient(this);
    }

    private void adjustNightModeIfNeed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1374, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1374, new Class[0], Void.TYPE);
            return;
        }
        // AppCompatDelegate mode 2 is MODE_NIGHT_YES. Any other mode, including follow-system,
        // counts as day here.
        boolean isNightMode = AppCompatDelegate.getDefaultNightMode() == 2;
        if (isNightMode != this.mIsNightMode) {
            this.mIsNightMode = isNightMode;
            onNightModeChanged(this.mIsNightMode);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1375, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1375, new Class[0], Void.TYPE);
            return;
        }
        super.onDetachedFromWindow();
        SpipeUserMgr.getInstance(this.mContext).removeWeakClient(this);
    }

    private void initStyleHelper() {
        boolean z = false;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1376, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1376, new Class[0], Void.TYPE);
            return;
        }
        // When called from the constructor no user is bound yet, so z stays false and the
        // unfollowed look is painted first.
        this.mStyleHelper = new FollowBtnStyleHelper(this.mContext, this.mFollowBtn, this.mFollowBtnWidth, this.mFollowBtnHeight);
        this.mStyleHelper.setStyle(this.mFollowButtonStyle);
        this.mStyleHelper.setNormalStyle(this.mFollowBtnNormalStyle);
        this.mStyleHelper.setBlockMode(this.mBlockModeOpen);
        if (this.mUser != null && this.mUser.isFollowing()) {
            z = true;
        }
        updateFollowBtnUIByState(z);
    }

    /**
     * Swaps in an external helper and pushes the same style, normal style and block mode that
     * initStyleHelper sets, then repaints from the bound user or as unfollowed.
     */
    public void setStyleHelper(FollowBtnStyleHelper styleHelper) {
        if (PatchProxy.isSupport(new Object[]{styleHelper}, this, changeQuickRedirect, false, 1377, new Class[]{FollowBtnStyleHelper.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{styleHelper}, this, changeQuickRedirect, false, 1377, new Class[]{FollowBtnStyleHelper.class}, Void.TYPE);
            return;
        }
        this.mStyleHelper = styleHelper;
        this.mStyleHelper.attachTo(this.mFollowBtn, this.mFollowBtnWidth, this.mFollowBtnHeight);
        this.mStyleHelper.setStyle(this.mFollowButtonStyle);
        this.mStyleHelper.setNormalStyle(this.mFollowBtnNormalStyle);
        this.mStyleHelper.setBlockMode(this.mBlockModeOpen);
        updateFollowBtnUIByState(this.mUser != null && this.mUser.isFollowing());
    }

    private void initFollowBtn() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1378, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1378, new Class[0], Void.TYPE);
            return;
        }
        this.mFollowBtn = new TextView(this.mContext);
        LayoutParams btnLp = null;
        // A fixed size is used only when both dimensions are nonzero. Otherwise -2 (WRAP_CONTENT)
        // is used for both.
        if (!(this.mFollowBtnWidth == 0.0f || this.mFollowBtnHeight == 0.0f)) {
            btnLp = new LayoutParams((int) this.mFollowBtnWidth, (int) this.mFollowBtnHeight);
        }
        if (btnLp == null) {
            btnLp = new LayoutParams(-2, -2);
        }
        // Rule 13 is CENTER_IN_PARENT and gravity 17 is CENTER, so the text sits centered in the
        // layout.
        btnLp.addRule(13);
        this.mFollowBtn.setGravity(17);
        this.mFollowBtn.setLayoutParams(btnLp);
        this.mFollowBtn.setClickable(true);
        addView(this.mFollowBtn);
        // The pixel size from the attributes is converted to dp and set with unit 1 (dip), which
        // gives back the original pixel size.
        this.mFollowBtn.setTextSize(1, UIUtils.px2dip(this.mContext, this.mFollowBtnTxtSize));
        this.mFollowBtn.setOnClickListener(new FollowClickListener());
    }

    private void initProgressBar() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1379, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1379, new Class[0], Void.TYPE);
            return;
        }
        if (this.mOpenProgress) {
            this.mProgressBar = new ProgressBar(this.mContext);
            int defaultProgressSize = (int) UIUtils.dip2Px(this.mContext, 14.0f);
            LayoutParams progressLp = null;
            // The custom size applies only when both sides exceed 14dp. For example, at density 2
            // the default is 28px, so width 40 with height 20 falls back to 28x28.
            if (this.mFollowProgressWidth > ((float) defaultProgressSize) && this.mFollowProgressHeight > ((float) defaultProgressSize)) {
                progressLp = new LayoutParams((int) this.mFollowProgressWidth, (int) this.mFollowProgressHeight);
            }
            if (progressLp == null) {
                progressLp = new LayoutParams(defaultProgressSize, defaultProgressSize);
            }
            progressLp.addRule(13);
            this.mProgressBar.setLayoutParams(progressLp);
            setProgressDrawable();
            this.mProgressBar.setMinimumWidth((int) UIUtils.dip2Px(this.mContext, 14.0f));
            this.mProgressBar.setMinimumHeight((int) UIUtils.dip2Px(this.mContext, 14.0f));
            // Set the animation duration of the progress bar through reflection
            try {
                Field field = this.mProgressBar.getClass().getDeclaredField("mDuration");
                field.setAccessible(true);
                field.setInt(this.mProgressBar, 2000);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e2) {
                e2.printStackTrace();
            }
            addView(this.mProgressBar);
            // The spinner starts GONE (8), and showProgress makes it visible.
            this.mProgressBar.setVisibility(8);
        }
    }

    public int getStyle() {
        return this.mFollowButtonStyle;
    }

    /**
     * A red-packet style is kept only while the user is not followed; for a followed user it
     * reverts to the normal style straight away. Any other style also becomes the new normal
     * style. For example, setting a plain style and then a red-packet one means that following
     * later returns to that plain style.
     */
    public void setStyle(int style) {
        if (PatchProxy.isSupport(new Object[]{new Integer(style)}, this, changeQuickRedirect, false, 1380, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(style)}, this, changeQuickRedirect, false, 1380, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        this.mFollowButtonStyle = style;
        this.mStyleHelper.setStyle(style);
        if (FollowBtnConstants.FOLLOW_RED_PACKET_STYLE.contains(style) || FollowBtnConstants.FOLLOW_RED_PACKET_STYLE_NEW.contains(this.mFollowButtonStyle)) {
            if (this.mUser != null && this.mUser.isFollowing()) {
                returnToNormalStyle();
            }
        } else {
            this.mFollowBtnNormalStyle = this.mFollowButtonStyle;
            this.mStyleHelper.setNormalStyle(this.mFollowBtnNormalStyle);
        }
        // With no user bound, the current selected flag is repainted as is.
        updateFollowBtnUIByState(this.mUser == null ? this.mFollowBtn.isSelected() : this.mUser.isFollowing());
        setProgressDrawable();
    }

    /**
     * Shows selected when the user is blocking or followed, and mirrors that flag onto the
     * TextView, the layout itself, the helper's colors and the spinner. It does nothing while a
     * request is loading or before a helper exists.
     */
    private void updateFollowBtnUIByState(boolean followed) {
        if (PatchProxy.isSupport(new Object[]{new Byte(followed ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1382, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(followed ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1382, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (this.mFollowBtn != null || getVisibility() == 0) {
            if (this.mStyleHelper != null && !this.mIsLoading) {
                boolean isSelected;
                if (isBlocking() || followed) {
                    isSelected = true;
                } else {
                    isSelected = false;
                }
                this.mFollowBtn.setSelected(isSelected);
                setSelected(isSelected);
                this.mStyleHelper.updateFollowBtnUIByState(isSelected);
                updateProgressBarState(isSelected);
            }
        }
    }

    /**
     * Styles in FOLLOW_WITH_BG_STYLE and FOLLOW_WITHOUT_BG_STYLE each get their own drawable; any
     * other style keeps the current one. Copying the old indeterminate drawable's bounds keeps the
     * new drawable at the same size.
     */
    private void setProgressDrawable() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1383, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1383, new Class[0], Void.TYPE);
            return;
        }
        if (this.mProgressBar != null) {
            if (FollowBtnConstants.FOLLOW_WITH_BG_STYLE.contains(this.mFollowButtonStyle)) {
                this.mFollowProgressDrawable = getResources().getDrawable(R.drawable.follow_btn_drawable_progress);
            }
            if (FollowBtnConstants.FOLLOW_WITHOUT_BG_STYLE.contains(this.mFollowButtonStyle)) {
                this.mFollowProgressDrawable = getResources().getDrawable(R.drawable.follow_btn_gray_progress);
            }
            if (this.mProgressBar.getIndeterminateDrawable() != null) {
                Drawable d = this.mProgressBar.getIndeterminateDrawable();
                Rect myImageBounds = new Rect();
                d.copyBounds(myImageBounds);
                this.mFollowProgressDrawable.setBounds(myImageBounds);
            }
            this.mProgressBar.setIndeterminateDrawable(this.mFollowProgressDrawable);
        }
    }

    private void updateProgressBarState(boolean selected) {
        if (PatchProxy.isSupport(new Object[]{new Byte(selected ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1384, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(selected ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1384, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (this.mProgressBar != null) {
            this.mProgressBar.setSelected(selected);
        }
    }

    /**
     * The size is taken in dp (unit 1), unlike the attribute size, which is given in pixels.
     */
    public void setTextSize(int size) {
        if (PatchProxy.isSupport(new Object[]{new Integer(size)}, this, changeQuickRedirect, false, 1385, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(size)}, this, changeQuickRedirect, false, 1385, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        if (this.mFollowBtn != null) {
            this.mFollowBtn.setTextSize(1, (float) size);
        }
    }

    public String getText() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1386, new Class[0], String.class) ? (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1386, new Class[0], String.class) : this.mFollowBtn == null ? "" : this.mFollowBtn.getText().toString();
    }

    /**
     * Reflects the painted selected flag, so it also returns true for a blocking user. It returns
     * false if no button exists.
     */
    public boolean getFollowStatus() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1387, new Class[0], Boolean.TYPE) ? ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1387, new Class[0], Boolean.TYPE)).booleanValue() : this.mFollowBtn != null ? this.mFollowBtn.isSelected() : false;
    }

    /**
     * A null user is ignored and any previous binding stays. The user's follow flag is read and
     * written back unchanged before the helper gets the user and the button repaints.
     */
    public void bindUser(SpipeUser user, boolean auto) {
        if (PatchProxy.isSupport(new Object[]{user, new Byte(auto ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1388, new Class[]{SpipeUser.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{user, new Byte(auto ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1388, new Class[]{SpipeUser.class, Boolean.TYPE}, Void.TYPE);
        } else if (user != null) {
            // Hide the button for the logged-in user's own profile
            if (SpipeData.instance().getUserId() == user.mUserId) {
                // INVISIBLE (4) keeps the button's space in the layout. Nothing here makes it
                // visible again when a different user is bound.
                setVisibility(4);
            }
            this.mUser = user;
            boolean isFollowed = this.mUser.isFollowing();
            this.mUser.setIsFollowing(isFollowed);
            this.mStyleHelper.setUser(user);
            updateFollowBtnUIByState(isFollowed);
            setOnClickListener(new FollowClickListener());
        }
    }

    /**
     * Meant for reused list items. It drops the stored relation status and its listener so a later
     * listener does not receive the previous user's status, but it keeps mUser.
     */
    public void moveToRecycle() {
        this.mLoadedRelationShip = RELATION_TEMP;
        this.mFollowStatusLoadedListener = null;
    }

    public void bindFollowSource(String source) {
        this.mFollowSource = source;
    }

    public String getFollowSource() {
        return this.mFollowSource;
    }

    /**
     * Sets the loading flags even when no spinner exists. With a spinner, the text and compound
     * drawables are cleared so only the spinner shows.
     */
    public void showProgress() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1389, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1389, new Class[0], Void.TYPE);
            return;
        }
        this.isFromSelf = true;
        this.mIsLoading = true;
        if (this.mOpenProgress && this.mProgressBar != null) {
            if (this.mFollowBtn != null) {
                this.mFollowBtn.setText("");
                if (this.mFollowBtn.getCompoundDrawables().length > 0) {
                    this.mFollowBtn.setCompoundDrawables(null, null, null, null);
                }
            }
            this.mProgressBar.setVisibility(0);
        }
    }

    /**
     * The flags must be cleared before the repaint, because updateFollowBtnUIByState does nothing
     * while mIsLoading is true.
     */
    public void hideProgress(boolean followed) {
        if (PatchProxy.isSupport(new Object[]{new Byte(followed ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1390, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(followed ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1390, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        this.isFromSelf = false;
        this.mIsLoading = false;
        updateFollowBtnUIByState(followed);
        if (this.mOpenProgress && this.mProgressBar != null) {
            this.mProgressBar.setVisibility(8);
        }
    }

    /**
     * Requests the opposite of the user's current follow flag. An empty source leaves the previous
     * mNewSource in place. A false return from SpipeUserMgr is reported at once with codes -1 and
     * the UI is restored; otherwise the outcome arrives later in onUserActionDone.
     */
    private void followUser() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1391, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1391, new Class[0], Void.TYPE);
            return;
        }
        if (this.mUser != null) {
            if (!StringUtils.isEmpty(this.mFollowSource)) {
                // Red packet styles prefix the follow source with "10"
                if (FollowBtnConstants.FOLLOW_RED_PACKET_STYLE.contains(this.mFollowButtonStyle) || FollowBtnConstants.FOLLOW_RED_PACKET_STYLE_NEW.contains(this.mFollowButtonStyle)) {
                    // For example, a source of "34" becomes "1034".
                    this.mUser.mNewSource = "10" + this.mFollowSource;
                } else {
                    this.mUser.mNewSource = this.mFollowSource;
                }
            }
            if (!SpipeUserMgr.getInstance(getContext()).followUser(this.mUser, !this.mUser.isFollowing(), this.mUser.mNewSource)) {
                if (this.mFollowActionCallBackListener != null) {
                    this.mFollowActionCallBackListener.onFollowActionDone(this.isFromSelf, -1, -1, this.mUser);
                }
                hideProgress(this.mUser.isFollowing());
            }
        }
    }

    /**
     * Toggles the user's blocking flag through SpipeUserMgr. An activity context opens the login
     * screen through SpipeData; any other context goes through AccountManager.
     */
    private void blockUser() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1392, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1392, new Class[0], Void.TYPE);
            return;
        }
        if (!SpipeData.instance().isLogin()) {
            if (this.mContext instanceof Activity) {
                SpipeData.instance().gotoLoginActivity((Activity) this.mContext);
            } else {
                AccountManager.getInstance().login(this.mContext);
            }
            // The login branch restores the button right away, because no request has been sent.
            hideProgress(this.mUser != null && this.mUser.isFollowing());
        } else if (!SpipeUserMgr.getInstance(getContext()).blockUser(this.mUser, !this.mUser.isBlocking(), this.mUser.mNewSource)) {
            if (this.mFollowActionCallBackListener != null) {
                this.mFollowActionCallBackListener.onFollowActionDone(this.isFromSelf, -1, -1, this.mUser);
            }
            hideProgress(this.mUser.isFollowing());
        }
    }

    /**
     * Handles only events for the bound user id. Error 1009 copies the user's flags into mUser,
     * reverts a followed red-packet style, and lets the done listener decide whether hideProgress
     * runs. Any other error only repaints from the event user's follow flag and leaves mUser
     * unchanged.
     */
    @Override
    public void onUserActionDone(int error, int actionType, BaseUser user) {
        if (PatchProxy.isSupport(new Object[]{new Integer(error), new Integer(actionType), user}, this, changeQuickRedirect, false, 1393, new Class[]{Integer.TYPE, Integer.TYPE, BaseUser.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(error), new Integer(actionType), user}, this, changeQuickRedirect, false, 1393, new Class[]{Integer.TYPE, Integer.TYPE, BaseUser.class}, Void.TYPE);
            return;
        }
        if (user != null && this.mUser != null && user.mUserId == this.mUser.mUserId) {
            if (AppData.inst().getAppSettings().isFeedVideoFakeFollowEnable() && isFakeFollowFailed(error) && this.mWithdrawFakeFollowSuccessListener != null) {
                this.mWithdrawFakeFollowSuccessListener.onWithdrawFakeFollowSuccess(error);
            }
            if (error == 1009) {
                updateUser(user);
                if ((FollowBtnConstants.FOLLOW_RED_PACKET_STYLE.contains(this.mFollowButtonStyle) || FollowBtnConstants.FOLLOW_RED_PACKET_STYLE_NEW.contains(this.mFollowButtonStyle)) && user.isFollowing()) {
                    this.mFollowBtn.setSelected(user.isFollowing());
                    if (this.mProgressBar != null) {
                        this.mProgressBar.setSelected(user.isFollowing());
                    }
                    returnToNormalStyle();
                    // Cleared before the listener call, so after a red-packet revert the listener
                    // sees isFromSelf as false.
                    if (this.isFromSelf) {
                        this.isFromSelf = false;
                    }
                }
                if (this.mFollowActionCallBackListener != null) {
                    if (!this.mFollowActionCallBackListener.onFollowActionDone(this.isFromSelf, error, actionType, user)) {
                        return;
                    }
                }
                hideProgress(user.isFollowing());
                return;
            }
            hideProgress(user.isFollowing());
        }
    }

    /**
     * If a request is loading when this arrives, the red-packet revert still happens but the
     * repaint is skipped.
     */
    @Override
    public void onUserLoaded(int actionType, BaseUser user) {
        if (PatchProxy.isSupport(new Object[]{new Integer(actionType), user}, this, changeQuickRedirect, false, 1394, new Class[]{Integer.TYPE, BaseUser.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(actionType), user}, this, changeQuickRedirect, false, 1394, new Class[]{Integer.TYPE, BaseUser.class}, Void.TYPE);
            return;
        }
        if (user != null && this.mUser != null && user.mUserId == this.mUser.mUserId) {
            if ((FollowBtnConstants.FOLLOW_RED_PACKET_STYLE.contains(this.mFollowButtonStyle) || FollowBtnConstants.FOLLOW_RED_PACKET_STYLE_NEW.contains(this.mFollowButtonStyle)) && user.isFollowing()) {
                returnToNormalStyle();
            }
            updateFollowBtnUIByState(user.isFollowing());
        }
    }

    /**
     * Copies the four relation flags into the bound instance instead of replacing it, so the same
     * object stays shared with the style helper.
     */
    private void updateUser(BaseUser user) {
        if (PatchProxy.isSupport(new Object[]{user}, this, changeQuickRedirect, false, 1395, new Class[]{BaseUser.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{user}, this, changeQuickRedirect, false, 1395, new Class[]{BaseUser.class}, Void.TYPE);
            return;
        }
        if (this.mUser != null) {
            this.mUser.setIsFollowing(user.isFollowing());
            this.mUser.setIsFollowed(user.isFollowed());
            this.mUser.setIsBlocked(user.isBlocked());
            this.mUser.setIsBlocking(user.isBlocking());
        }
    }

    private void removeRedPacket() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1396, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1396, new Class[0], Void.TYPE);
            return;
        }
        if (this.mFollowBtn.getCompoundDrawables() != null && this.mFollowBtn.getCompoundDrawables().length > 0) {
            this.mFollowBtn.setCompoundDrawables(null, null, null, null);
        }
    }

    /**
     * Drops the red-packet icon and restores the stored normal style value used by later style
     * checks.
     */
    private void returnToNormalStyle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1397, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1397, new Class[0], Void.TYPE);
            return;
        }
        removeRedPacket();
        this.mFollowButtonStyle = this.mFollowBtnNormalStyle;
    }

    public void clearCompoundDrawable() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1398, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1398, new Class[0], Void.TYPE);
            return;
        }
        if (this.mFollowBtn != null) {
            this.mFollowBtn.setCompoundDrawables(null, null, null, null);
        }
    }

    /**
     * Stores the mode, passes it to the helper, repaints from the current selected flag, and then
     * refreshes the spinner drawable for the style.
     */
    @Override
    public void onNightModeChanged(boolean isNightMode) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isNightMode ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1399, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isNightMode ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1399, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        this.mIsNightMode = isNightMode;
        this.mStyleHelper.setNightMode(this.mIsNightMode);
        updateFollowBtnUIByState(this.mFollowBtn.isSelected());
        setProgressDrawable();
    }

    /**
     * Uses the same condition as the click handler's choice of blockUser, so a blocking user
     * always paints as selected.
     */
    private boolean isBlocking() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1400, new Class[0], Boolean.TYPE) ? ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1400, new Class[0], Boolean.TYPE)).booleanValue() : (this.mBlockModeOpen && this.mUser != null && this.mUser.isBlocking()) || this.mOnlyBlockMode;
    }

    /**
     * True for exactly seven SpipeUserMgrConstant codes, which are the ones that trigger the
     * fake-follow withdrawal callback.
     */
    private boolean isFakeFollowFailed(int error) {
        return error == SpipeUserMgrConstant.UNKNOWN_ERR || error == SpipeUserMgrConstant.SYSTEM_ERR || error == SpipeUserMgrConstant.PARAM_ERR || error == SpipeUserMgrConstant.SERVICE_UNABLE_ERR || error == SpipeUserMgrConstant.FOLLOW_FORBIDDEN || error == SpipeUserMgrConstant.HIT_FOLLOW_DAILY_MAX || error == SpipeUserMgrConstant.HIT_FOLLOW_TOTAL_MAX;
    }

    /**
     * Creates the spinner lazily on the first enable. Disabling keeps any existing spinner, but
     * showProgress no longer shows it.
     */
    public void setOpenProgressMode(boolean openProgress) {
        if (PatchProxy.isSupport(new Object[]{new Byte(openProgress ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1401, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(openProgress ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1401, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        this.mOpenProgress = openProgress;
        if (this.mOpenProgress && this.mProgressBar == null) {
            initProgressBar();
        }
    }

    /**
     * Updates the flag and the helper but does not repaint, so the change shows on the next state
     * update.
     */
    public void openBlockMode(boolean openBlockMode) {
        if (PatchProxy.isSupport(new Object[]{new Byte(openBlockMode ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1402, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(openBlockMode ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1402, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        this.mBlockModeOpen = openBlockMode;
        this.mStyleHelper.setBlockMode(openBlockMode);
    }

    /**
     * Does not touch the helper or repaint.
     */
    public void setOnlyBlockMode(boolean openBlockMode) {
        this.mOnlyBlockMode = openBlockMode;
    }

    /**
     * Follows without the debounce, the loading check, the pre-action listener or the block path,
     * and always shows the spinner instead of the fake text.
     */
    public void onClickFollow(String followSource) {
        if (PatchProxy.isSupport(new Object[]{followSource}, this, changeQuickRedirect, false, 1403, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{followSource}, this, changeQuickRedirect, false, 1403, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // Use the given source for this follow only, then restore the bound one
        String followSourceTemp = this.mFollowSource;
        this.mFollowSource = followSource;
        showProgress();
        followUser();
        this.mFollowSource = followSourceTemp;
    }

    /**
     * Relation types 0 and 1 mark the user as followed and any other type as not followed. The
     * type is stored for replay to a listener set later.
     */
    @Override
    public void onRelationStatusLoaded(long userId, int relationType) {
        if (PatchProxy.isSupport(new Object[]{new Long(userId), new Integer(relationType)}, this, changeQuickRedirect, false, 1404, new Class[]{Long.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(userId), new Integer(relationType)}, this, changeQuickRedirect, false, 1404, new Class[]{Long.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        if (this.mUser != null && this.mUser.mUserId == userId) {
            this.mLoadedRelationShip = relationType;
            if (relationType == 0 || relationType == 1) {
                this.mUser.setIsFollowing(true);
                updateFollowBtnUIByState(true);
            } else {
                this.mUser.setIsFollowing(false);
                updateFollowBtnUIByState(false);
            }
            if (this.mFollowStatusLoadedListener != null) {
                this.mFollowStatusLoadedListener.onFollowStatusLoaded(userId, relationType);
            }
        }
    }

    public void setFakeBoldText(boolean needBold) {
        if (PatchProxy.isSupport(new Object[]{new Byte(needBold ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1405, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(needBold ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1405, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (this.mFollowBtn != null) {
            this.mFollowBtn.getPaint().setFakeBoldText(needBold);
        }
    }

    /**
     * Uses the same two red-packet style sets as setStyle and followUser. FollowClickListener uses
     * it to keep the spinner for these styles instead of the fake-follow text.
     */
    private boolean isRedPacketStyle() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1406, new Class[0], Boolean.TYPE) ? ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1406, new Class[0], Boolean.TYPE)).booleanValue() : FollowBtnConstants.FOLLOW_RED_PACKET_STYLE.contains(Integer.valueOf(this.mFollowButtonStyle)) || FollowBtnConstants.FOLLOW_RED_PACKET_STYLE_NEW.contains(Integer.valueOf(this.mFollowButtonStyle));
    }
}
