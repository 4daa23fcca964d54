/*
 * Builds the bottom action bar of a short-video detail screen: it inflates its layout into itself,
 * shows like and comment counts, and routes taps on the comment, like and share views to a
 * ToolBarCallback through one debounced listener. When the bar's animation finishes, the share
 * arrow is replaced by direct share icons: both at once on screens at least 360dp wide, otherwise
 * the one picked by the last saved share channel. mStatus records whether the arrow or the channel
 * icons are showing, and resetView returns the bar to the arrow. Because icons keep changing
 * visibility and margins, the touch delegates that enlarge their tap areas are rebuilt after each
 * such change. While attached to a window the bar is registered on the message bus, so a
 * share-channel change can swap the single icon shown on narrow screens.
 */
package com.ss.android.ugc.detail.detail.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.animation.PathInterpolatorCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.utils.DebouncingOnClickListener;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.app.setting.ConstantAppData;
import com.ss.android.article.base.app.setting.LocalSettings;
import com.ss.android.article.base.ui.DiggAnimationView;
import com.ss.android.article.base.ui.DiggLayout;
import com.ss.android.article.base.utils.TouchDelegateHelper;
import com.ss.android.common.app.AbsApplication;
import com.ss.android.messagebus.BusProvider;
import com.ss.android.messagebus.Subscriber;
import com.ss.android.ugc.detail.R;
import com.ss.android.ugc.detail.detail.event.ShortVideoShareChannelChangeEvent;
import com.ss.android.ugc.detail.detail.model.ScreenCoordinateModel;
import com.ss.android.ugc.detail.event.ShareChannelShowEvent;

public class ShortVideoBottomBar extends LinearLayout implements BottomBar {

    /**
     * Every guarded method passes this field, together with a method-specific int id, to
     * PatchProxy.isSupport; when that reports true, the arguments go to PatchProxy.accessDispatch
     * and the method body below the guard is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String TAG = "ShortVideoToolBar";

    /**
     * mStatus is STATUS_ORIGIN while the share arrow shows and STATUS_CHANNEL once
     * onBarAnimationEnd has put up the direct share icons; resetView sets it back to
     * STATUS_ORIGIN.
     */
    private static final int STATUS_ORIGIN = 0;
    private static final int STATUS_SHOWING_CHANNEL = 1;
    private static final int STATUS_CHANNEL = 2;

    /**
     * Read once from application resources when the class loads, then reused by every instance. It
     * is the right margin given to the timeline icon when both share icons are shown side by side.
     */
    private static final int sTimeLineMarginRight = AbsApplication.getInst().getResources()
            .getDimensionPixelOffset(R.dimen.tool_bar_timeline_margin_right);
    /**
     * onShareChannelChange reads this to decide whether the visible icon may be swapped.
     */
    private int mStatus = STATUS_ORIGIN;

    private static final long sDuration = 450;

    private static final TimeInterpolator sInterpolator = PathInterpolatorCompat
            .create(0.22f, 1f, 0.36f, 1f);

    /**
     * Full opacity, applied to the share arrow in resetView and to the weixin icon when both
     * channels are shown.
     */
    private static float getImageViewTotallyShownAlpha() {
        return 1.0f;
    }

    private static float getImageViewHideAlpha() {
        return 0.0f;
    }

    /**
     * Always this bar itself, assigned in bindView. It is the parent that receives the touch
     * delegates and the view measured by getNotDoubleClickCoordinate.
     */
    private View mRootView;

    private TextView mWriteCommentTx;
    private ImageView mCommentIcon;
    private TextView mCommentNum;
    /**
     * Package-private rather than private, so classes in the same package can reach the like view
     * directly.
     */
    DiggLayout mLikeIcon;
    private ImageView mShareArrow;
    private ImageView mWeixinShareIcon;
    private ImageView mTimeLineShareIcon;

    private DiggAnimationView mDiggAnimationView;

    private ToolBarCallback mCallback;
    /**
     * Cancelled by resetView and cleared by the enter listener when an animation ends or is
     * cancelled.
     */
    private Animator mCurrentAnimator;

    /**
     * Each constructor calls init after super, so the layout is inflated and views are bound
     * however the bar is created, from code or from XML.
     */
    public ShortVideoBottomBar(Context context) {
        super(context);
        init();
    }

    public ShortVideoBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ShortVideoBottomBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public ShortVideoBottomBar(Context context, AttributeSet attrs, int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Inflation must come before bindView, because every findViewById there looks up children that
     * the inflate call adds to this bar.
     */
    private void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54269, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54269, new Class[0], Void.TYPE);
            return;
        }
        // Passing this as the root attaches the layout's views directly as children of this
        // LinearLayout.
        LayoutInflater.from(getContext()).inflate(R.layout.tiktok_bottom_action_layout, this);
        bindView();
    }

    @Override
    public void setToolBarCallback(ToolBarCallback callback) {
        mCallback = callback;
    }

    /**
     * The view is kept and also handed on to the like view, which takes care of playing the digg
     * animation.
     */
    @Override
    public void setDiggAnimationView(DiggAnimationView animView) {
        if (PatchProxy.isSupport(new Object[]{animView}, this, changeQuickRedirect, false, 54272, new Class[]{DiggAnimationView.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{animView}, this, changeQuickRedirect, false, 54272, new Class[]{DiggAnimationView.class}, Void.TYPE);
            return;
        }
        mDiggAnimationView = animView;
        if (mLikeIcon != null) {
            mLikeIcon.setDiggAnimationView(animView);
        }
    }

    /**
     * Looks up every child view, gives each one the shared click listener, and sets up the like
     * view. It ends by building the touch delegates, which need all of the fields assigned first.
     */
    private void bindView() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54273, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54273, new Class[0], Void.TYPE);
            return;
        }
        mRootView = this;
        mWriteCommentTx = findViewById(R.id.comment_video);
        mWriteCommentTx.setOnClickListener(mOnClickListener);
        mCommentIcon = findViewById(R.id.comments_icon);
        mCommentIcon.setOnClickListener(mOnClickListener);
        mCommentNum = findViewById(R.id.comments_num);
        mCommentNum.setOnClickListener(mOnClickListener);

        mLikeIcon = findViewById(R.id.iv_like_video);
        mLikeIcon.setEnableFeedbackDialog(false);
        mLikeIcon.setOnClickListener(mOnClickListener);
        // If the drawables cannot be applied, the error is only printed, so binding of the
        // remaining views still goes on.
        try {
            mLikeIcon.setResource(R.drawable.tiktok_digup_tabbar_press_svg, R.drawable.tiktok_digup_tabbar_normal_svg, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mLikeIcon.setTextColor(R.color.ssxinmian7_day, R.color.ssxinzi12_day);
        mLikeIcon.enableReclick(true);//点赞可以多次点击

        mShareArrow = findViewById(R.id.turn_video);
        mShareArrow.setOnClickListener(mOnClickListener);
        // When short-video sharing is switched off the arrow stays GONE; resetView shows it again
        // only while the same flag is true.
        if (!ConstantAppData.inst().isShortVideoShareEnable()) {
            mShareArrow.setVisibility(GONE);
        }
        mWeixinShareIcon = findViewById(R.id.weixin_share_icon);
        mWeixinShareIcon.setOnClickListener(mOnClickListener);
        mTimeLineShareIcon = findViewById(R.id.timeline_share_icon);
        mTimeLineShareIcon.setOnClickListener(mOnClickListener);

        resetDelegate();
    }

    /**
     * Widens the tap area of view inside rootView through TouchDelegateHelper.delegate(0, 20, 0,
     * 20). A null view or root is skipped, so the call does nothing for a missing view.
     */
    private void delegateViewClick(View view, View rootView) {
        if (PatchProxy.isSupport(new Object[]{view, rootView}, this, changeQuickRedirect, false, 54270, new Class[]{View.class, View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, rootView}, this, changeQuickRedirect, false, 54270, new Class[]{View.class, View.class}, Void.TYPE);
            return;
        }
        if(rootView != null && view != null) {
            TouchDelegateHelper.getInstance(view, rootView).delegate(0, 20, 0, 20);
        }
    }

    /**
     * Clearing the root's TouchDelegate first drops delegates built for an earlier layout. All
     * seven views are then delegated again, so the tap areas follow the current visibility and
     * margins of the share icons.
     */
    private void resetDelegate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54271, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54271, new Class[0], Void.TYPE);
            return;
        }
        mRootView.setTouchDelegate(null);
        delegateViewClick(mWriteCommentTx, mRootView);
        delegateViewClick(mCommentIcon, mRootView);
        delegateViewClick(mCommentNum, mRootView);
        delegateViewClick(mLikeIcon, mRootView);
        delegateViewClick(mShareArrow, mRootView);
        delegateViewClick(mWeixinShareIcon, mRootView);
        delegateViewClick(mTimeLineShareIcon, mRootView);
    }


    /**
     * Registration is paired with unregistration in onDetachedFromWindow, so onShareChannelChange
     * receives events only while the bar is in a window.
     */
    @Override
    public void onAttachedToWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54274, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54274, new Class[0], Void.TYPE);
            return;
        }
        super.onAttachedToWindow();
        BusProvider.register(this);
    }

    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54275, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54275, new Class[0], Void.TYPE);
            return;
        }
        super.onDetachedFromWindow();
        BusProvider.unregister(this);
    }


    /**
     * Negative counts are clamped, so num = -3 is shown as the display text for 0.
     */
    @Override
    public void setLikeNum(int num) {
        if (PatchProxy.isSupport(new Object[]{num}, this, changeQuickRedirect, false, 54276, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{num}, this, changeQuickRedirect, false, 54276, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        mLikeIcon.setText(UIUtils.getDisplayCount(Math.max(num, 0)));
    }

    /**
     * Without animation the selected state is set directly. With animation the like view's click
     * handling toggles it, but only when the current state differs. For example, asking for
     * selected with animation while the view is already selected does nothing, so the animation
     * never runs twice in a row.
     */
    @Override
    public void setLikeSelected(boolean isSelected, boolean needAnim) {
        if (PatchProxy.isSupport(new Object[]{isSelected ? (byte) 1 : (byte) 0, needAnim ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 54277, new Class[]{Boolean.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{isSelected ? (byte) 1 : (byte) 0, needAnim ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 54277, new Class[]{Boolean.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (!needAnim) {
            mLikeIcon.setSelected(isSelected);
        } else if (mLikeIcon.isDiggSelect() != isSelected) {
            mLikeIcon.onDiggClick();
        }
    }

    /**
     * Clamped like setLikeNum, so a negative count shows as 0.
     */
    @Override
    public void setCommentNum(int num) {
        if (PatchProxy.isSupport(new Object[]{num}, this, changeQuickRedirect, false, 54278, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{num}, this, changeQuickRedirect, false, 54278, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        mCommentNum.setText(UIUtils.getDisplayCount(Math.max(0, num)));
    }


    /**
     * Delegates are rebuilt after resetView because it hides the share icons and may show the
     * arrow again.
     */
    @Override
    public void reset() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54279, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54279, new Class[0], Void.TYPE);
            return;
        }
        resetView();
        resetDelegate();
    }

    /**
     * Cancelling comes first, so any listener callbacks that the cancel triggers run before the
     * icons are hidden and the status is reset. The bar therefore always ends up in STATUS_ORIGIN
     * with only the arrow available.
     */
    @Override
    public void resetView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54280, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54280, new Class[0], Void.TYPE);
            return;
        }
        if (mCurrentAnimator != null) {
            mCurrentAnimator.cancel();
        }
        UIUtils.setViewVisibility(mWeixinShareIcon, GONE);
        UIUtils.setViewVisibility(mTimeLineShareIcon, GONE);
        // The arrow's alpha is set back to fully opaque, so it appears at full opacity whatever
        // alpha it had before.
        if (ConstantAppData.inst().isShortVideoShareEnable()) {
            UIUtils.setViewVisibility(mShareArrow, VISIBLE);
            mShareArrow.setAlpha(getImageViewTotallyShownAlpha());
        }

        mStatus = STATUS_ORIGIN;
    }

    /**
     * Computed on every call. The result is false whenever the force-small-phone setting is on.
     * Otherwise the screen width is converted to dp and compared with 360. For example, 720 px at
     * density 2.5 gives 288 dp and so false, while 1080 px at density 3 gives 360 dp and so true.
     */
    private boolean includeTimeLine() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54281, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54281, new Class[0], Boolean.TYPE);
        }
        if (AppData.inst().getAbSettings().isForceSmallPhone()) {
            return false;
        }
        int screenWidth = UIUtils.getScreenWidth(AbsApplication.getInst());
        int dpWidth = UIUtils.px2dip(AbsApplication.getInst(), screenWidth);
        return dpWidth >= 360;
    }

    /**
     * Posts a ShareChannelShowEvent naming the platform whose icon has just been shown. A null or
     * empty platform posts nothing.
     */
    private void mocShowEvent(final String platform) {
        if (PatchProxy.isSupport(new Object[]{platform}, this, changeQuickRedirect, false, 54282, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{platform}, this, changeQuickRedirect, false, 54282, new Class[]{String.class}, Void.TYPE);
            return;
        }
        if (!TextUtils.isEmpty(platform)) {
            ShareChannelShowEvent event = new ShareChannelShowEvent();
            event.platform = platform;
            BusProvider.post(event);
        }
    }

    /**
     * Replaces the share arrow with direct share icons and marks the bar as STATUS_CHANNEL. The
     * callback is told after the icons are in place. Delegates are rebuilt last, because the
     * visibility and margins have just changed.
     */
    @Override
    public void onBarAnimationEnd() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54283, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54283, new Class[0], Void.TYPE);
            return;
        }

        UIUtils.setViewVisibility(mShareArrow, GONE);
        if (includeTimeLine()) {//两个同时显示
            UIUtils.setViewVisibility(mWeixinShareIcon, VISIBLE);
            if (mWeixinShareIcon != null) {
                mWeixinShareIcon.setAlpha(getImageViewTotallyShownAlpha());
            }
            mocShowEvent("weixin");
            UIUtils.setViewVisibility(mTimeLineShareIcon, VISIBLE);
            // Restores the gap between the two icons, since single-channel mode sets this margin
            // to 0.
            setTimeLineMarginRight(sTimeLineMarginRight);
            mocShowEvent("weixin_moments");
        } else {//每次只显示一个
            doChangeShareChannel();
        }

        mStatus = STATUS_CHANNEL;

        if (mCallback != null) {
            mCallback.onEndAnimation();
        }
        resetDelegate();
    }


    /**
     * Picks the icon from the saved share channel. A value of 1 shows only the weixin icon, and 2
     * shows only the timeline icon with no right margin. Any other value leaves both icons as they
     * were, so after resetView neither icon appears.
     */
    private void doChangeShareChannel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54284, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54284, new Class[0], Void.TYPE);
            return;
        }
        if (LocalSettings.getLastShortVideoShareChannel() == 1) {
            UIUtils.setViewVisibility(mWeixinShareIcon, VISIBLE);
            mocShowEvent("weixin");
            UIUtils.setViewVisibility(mTimeLineShareIcon, GONE);
        } else if (LocalSettings.getLastShortVideoShareChannel() == 2) {
            UIUtils.setViewVisibility(mWeixinShareIcon, GONE);
            UIUtils.setViewVisibility(mTimeLineShareIcon, VISIBLE);
            mocShowEvent("weixin_moments");
            setTimeLineMarginRight(0);
        }
    }

    /**
     * setLayoutParams, which requests a new layout, is called only when the margin actually
     * changes. The icon's layout params must be MarginLayoutParams, or the cast throws
     * ClassCastException.
     */
    private void setTimeLineMarginRight(int marginRight) {
        if (PatchProxy.isSupport(new Object[]{marginRight}, this, changeQuickRedirect, false, 54285, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{marginRight}, this, changeQuickRedirect, false, 54285, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        MarginLayoutParams lp = (MarginLayoutParams) mTimeLineShareIcon.getLayoutParams();
        if (lp.rightMargin != marginRight) {
            lp.rightMargin = marginRight;
            mTimeLineShareIcon.setLayoutParams(lp);
        }
    }

    /**
     * Returns the timeline icon's current right margin; the same MarginLayoutParams cast rule
     * applies.
     */
    private int getTimeLineMargin() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54286, new Class[0], Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54286, new Class[0], Integer.TYPE);
        }
        MarginLayoutParams lp = (MarginLayoutParams) mTimeLineShareIcon.getLayoutParams();
        return lp.rightMargin;
    }

    /**
     * A swap happens only on narrow screens that are already showing a channel icon. Wide screens
     * show both icons, and in STATUS_ORIGIN onBarAnimationEnd will read the saved channel itself
     * when it runs.
     */
    @Subscriber
    public void onShareChannelChange(ShortVideoShareChannelChangeEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 54287, new Class[]{ShortVideoShareChannelChangeEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 54287, new Class[]{ShortVideoShareChannelChangeEvent.class}, Void.TYPE);
            return;
        }
        if (!includeTimeLine() && mStatus == STATUS_CHANNEL) {
            doChangeShareChannel();
        }
    }

    @Override
    public void showDirectShareChannel() {
        int status = mStatus;
    }


    /**
     * Failures are printed and ignored, as in bindView, so a bad resource leaves the previous
     * icons in place.
     */
    @Override
    public void setLikeIcon(int pressIcon, int normalIcon) {
        if (PatchProxy.isSupport(new Object[]{pressIcon, normalIcon}, this, changeQuickRedirect, false, 54288, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{pressIcon, normalIcon}, this, changeQuickRedirect, false, 54288, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        if (mLikeIcon != null) {
            try {
                mLikeIcon.setResource(pressIcon, normalIcon, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Applies the visibility to the whole bar, including the root used by
     * getNotDoubleClickCoordinate.
     */
    @Override
    public void setVisible(int visibility) {
        if (PatchProxy.isSupport(new Object[]{visibility}, this, changeQuickRedirect, false, 54289, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{visibility}, this, changeQuickRedirect, false, 54289, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        setVisibility(visibility);
    }

    /**
     * When the root is visible, the left and top of its visible part in global coordinates are
     * copied into the model; if the bar is partly clipped, these are the visible edges. Otherwise
     * the model is returned just as it was constructed.
     */
    @Override
    public ScreenCoordinateModel getNotDoubleClickCoordinate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54290, new Class[0], ScreenCoordinateModel.class)) {
            return (ScreenCoordinateModel) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54290, new Class[0], ScreenCoordinateModel.class);
        }
        ScreenCoordinateModel screenCoordinateModel = new ScreenCoordinateModel();
        if (UIUtils.isViewVisible(mRootView)) {
            Rect r = new Rect();
            mRootView.getGlobalVisibleRect(r);
            screenCoordinateModel.setX(r.left);
            screenCoordinateModel.setY(r.top);
        }
        return screenCoordinateModel;
    }

    /**
     * Both a normal end and a cancel lead to onEnterAnimatorEnd, so an interrupted animation still
     * completes the switch to the share-channel icons.
     */
    private final Animator.AnimatorListener mAnimatorEnterListener = new AnimatorListenerAdapter() {

        // This anonymous class has its own redirect field, separate from the outer class's field,
        // and uses its own method ids.
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onAnimationEnd(Animator animation) {
            if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 54291, new Class[]{Animator.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 54291, new Class[]{Animator.class}, Void.TYPE);
            } else {
                onEnterAnimatorEnd();
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 54292, new Class[]{Animator.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 54292, new Class[]{Animator.class}, Void.TYPE);
            } else {
                onEnterAnimatorEnd();
            }
        }

        private void onEnterAnimatorEnd() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54293, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54293, new Class[0], Void.TYPE);
                return;
            }
            // The reference is cleared before onBarAnimationEnd runs, so a later resetView does
            // not cancel an animator that has already finished.
            mCurrentAnimator = null;
            onBarAnimationEnd();
        }
    };

    /**
     * Instance field initializers run right after super() and before the rest of the constructor,
     * so this listener already exists when init calls bindView and hands it to each view. Clicks
     * go to doClick after debouncing.
     */
    private DebouncingOnClickListener mOnClickListener = new DebouncingOnClickListener() {

        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void doClick(View v) {
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 54294, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 54294, new Class[]{View.class}, Void.TYPE);
                return;
            }
            // With no callback set, every tap is ignored. Otherwise the clicked view is matched by
            // reference against the bound fields.
            if (mCallback != null) {
                if (v == mWeixinShareIcon) {
                    mCallback.handleWeixinClick();
                } else if (v == mTimeLineShareIcon) {
                    mCallback.handleTimeLineClick();
                } else if (v == mWriteCommentTx) {
                    mCallback.handleWriteCommentClick(mWriteCommentTx);
                } else if (v == mLikeIcon) {
                    mCallback.handleToggleLike(mLikeIcon);
                } else if (v == mCommentIcon || v == mCommentNum) {
                    mCallback.handleViewComment(v);
                }else if( v == mShareArrow ) {
                    mCallback.handleShare(v);
                }
            }
        }
    };

}
