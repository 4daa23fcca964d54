/*
 * Binds the bottom action bar of a short-video detail screen: it looks up the comment, like and
 * share views under a root view, attaches one debounced click listener to the clickable ones, and
 * forwards clicks to a ToolBarCallback supplied later. The constructor runs bindView, which also
 * hides the share views when the app setting disables sharing, optionally applies fake bold text,
 * and widens touch areas. The like control is a DiggLayout whose state can be set directly or
 * animated through its own click path. Visibility, reset and the like icon's screen position are
 * exposed through the BottomBar interface.
 */
package com.ss.android.ugc.detail.detail.ui.v2.view;

import android.animation.TimeInterpolator;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.support.v4.view.animation.PathInterpolatorCompat;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.account.utils.DebouncingOnClickListener;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.app.setting.ConstantAppData;
import com.ss.android.article.base.ui.DiggAnimationView;
import com.ss.android.article.base.ui.DiggLayout;
import com.ss.android.article.base.utils.TouchDelegateHelper;
import com.ss.android.common.app.AbsApplication;
import com.ss.android.ugc.detail.R;
import com.ss.android.ugc.detail.detail.model.ScreenCoordinateModel;
import com.ss.android.ugc.detail.detail.ui.BottomBar;
import com.ss.android.ugc.detail.detail.ui.ToolBarCallback;

public class TikTokBottomBar implements BottomBar {
    private static final String TAG = "ShortVideoToolBar";

    private static final long sDuration = 450;

    private View mRootView;

    private View mCommentWrapper;
    private View mSocalWrapper;
    private TextView mWriteCommentTx;
    private ImageView mCommentIcon;
    private TextView mCommentNum;
    private TextView mShareMsg;
    DiggLayout mLikeIcon;
    private ImageView mShareArrow;

    private ToolBarCallback mCallback;

    private DiggAnimationView mDiggAnimationView;

    /**
     * Read once when the class is loaded, so the application instance must already exist by then.
     */
    private static final int sTimeLineMarginRight = AbsApplication.getInst().getResources().getDimensionPixelOffset(
            R.dimen.tool_bar_timeline_margin_right);
    private boolean enableFakeBoldText = true;

    private static final TimeInterpolator sInterpolator = PathInterpolatorCompat.create(0.22f, 1f, 0.36f, 1f);

    public TikTokBottomBar(View rootView) {
        this(rootView, true);
    }

    public TikTokBottomBar(View rootView, boolean enableFakeBoldText) {
        mRootView = rootView;
        this.enableFakeBoldText = enableFakeBoldText;
        init(rootView);
    }

    private void init(View parentView) {
        bindView(parentView);
    }

    /**
     * Installs a TouchDelegateHelper on the view's parent with a padding of 20 in the second and
     * fourth delegate arguments and zero in the other two; nothing happens when the parent is not
     * a View.
     */
    private void delegateViewClick(final View view) {
        ViewParent viewParent = view.getParent();
        View parentView = null;
        if (viewParent instanceof View) {
            parentView = (View) viewParent;
        }
        if (parentView != null && view != null) {
            TouchDelegateHelper touchDelegateHelper = TouchDelegateHelper.getInstance(view, parentView);
            float padding = 20;
            touchDelegateHelper.delegate(0f, padding, 0f, padding);
        }
    }

    /**
     * The root's touch delegate is cleared first so the five delegates below are installed afresh;
     * reset() calls this as well.
     */
    private void resetDelegate() {
        mRootView.setTouchDelegate(null);
        delegateViewClick(mWriteCommentTx);
        delegateViewClick(mCommentIcon);
        delegateViewClick(mCommentNum);
        delegateViewClick(mLikeIcon);
        delegateViewClick(mShareArrow);
    }

    public void setToolBarCallback(ToolBarCallback callback) {
        mCallback = callback;
    }

    /**
     * The view is kept in a field and also handed to the like layout, if that layout is already
     * bound.
     */
    public void setDiggAnimationView(DiggAnimationView diggAnimationView) {
        mDiggAnimationView = diggAnimationView;
        if (mLikeIcon != null) {
            mLikeIcon.setDiggAnimationView(diggAnimationView);
        }
    }

    /**
     * Each id must exist under parentView, since the looked-up views are used without null checks.
     */
    private void bindView(View parentView) {

        mCommentWrapper = parentView.findViewById(R.id.comment_video_wrapper);
        mSocalWrapper = parentView.findViewById(R.id.action_layout);

        mWriteCommentTx = (TextView) parentView.findViewById(R.id.comment_video);
        mWriteCommentTx.setOnClickListener(mOnClickListener);

        mCommentIcon = (ImageView) parentView.findViewById(R.id.comments_icon);
        mCommentIcon.setOnClickListener(mOnClickListener);

        mCommentNum = (TextView) parentView.findViewById(R.id.comments_num);
        // Style 0 is Typeface.NORMAL.
        mCommentNum.getPaint().setTypeface(Typeface.create("sans-serif", 0));
        mCommentNum.setOnClickListener(mOnClickListener);

        mShareMsg = (TextView) parentView.findViewById(R.id.turn_msg);
        mShareMsg.getPaint().setTypeface(Typeface.create("sans-serif", 0));

        mLikeIcon = (DiggLayout) parentView.findViewById(R.id.iv_like_video);
        mLikeIcon.setOnClickListener(mOnClickListener);
        setLikeIcon(R.drawable.tiktok_digup_pressed_48, R.drawable.tiktok_digup_48);

        mLikeIcon.setTextColor(R.color.ssxinmian7_day, R.color.ssxinzi12_day);
        mLikeIcon.enableReclick(true);

        mShareArrow = (ImageView) parentView.findViewById(R.id.turn_video);
        mShareArrow.setOnClickListener(mOnClickListener);

        // When sharing is disabled, both the arrow and its label are hidden.
        if (!ConstantAppData.inst().isShortVideoShareEnable()) {
            mShareArrow.setVisibility(View.GONE);
            mShareMsg.setVisibility(View.GONE);
        }

        if (enableFakeBoldText) {
            makeTextBold();
        }

        // Runs last, so every view passed to delegateViewClick is already bound.
        resetDelegate();
    }

    public void setLikeIcon(int resourcePressed, int resourceNormal) {
        if (mLikeIcon != null) {
            mLikeIcon.setResource(resourcePressed, resourceNormal, false);
        }
    }

    /**
     * Negative counts are clamped, so -3 is formatted as 0.
     */
    public void setLikeNum(int num) {
        mLikeIcon.setText(UIUtils.getDisplayCount(Math.max(num, 0)));
    }

    /**
     * When not playing, the state is set directly without animation; when playing, onDiggClick
     * toggles it only if it differs, so liked=true on an already selected icon returns without
     * flipping it back.
     */
    public void setLikeSelected(boolean liked, boolean isPlaying) {
        if (!isPlaying) {
            mLikeIcon.setSelected(liked);
        } else {
            if (mLikeIcon.isDiggSelect() == liked) {
                return;
            }
            mLikeIcon.onDiggClick();
        }
    }

    /**
     * Clamped the same way as the like count before formatting.
     */
    public void setCommentNum(int num) {
        mCommentNum.setText(UIUtils.getDisplayCount(Math.max(0, num)));
    }

    @Override
    public void showDirectShareChannel() {

    }

    @Override
    public void reset() {
        resetDelegate();
    }

    /**
     * Clicks are routed by view identity; the comment icon and the comment count both open
     * comments, and with no callback set every click is ignored.
     */
    private DebouncingOnClickListener mOnClickListener = new DebouncingOnClickListener() {

        @Override
        public void doClick(View view) {
            if (mCallback != null) {
                if (view == mWriteCommentTx) {
                    mCallback.handleWriteCommentClick(mWriteCommentTx);
                } else if (view == mLikeIcon) {
                    mCallback.handleToggleLike(mLikeIcon);
                } else if (view == mCommentIcon || view == mCommentNum) {
                    mCallback.handleViewComment(view);
                } else if (view == mShareArrow) {
                    mCallback.handleShare(view);
                }
            }
        }
    };

    /**
     * The value is a View visibility constant applied to both the comment wrapper and the action
     * wrapper.
     */
    @Override
    public void setVisible(int visible) {
        UIUtils.setViewVisibility(mCommentWrapper, visible);
        UIUtils.setViewVisibility(mSocalWrapper, visible);
    }

    @Override
    public void resetView() {

    }

    @Override
    public void onBarAnimationEnd() {

    }

    /**
     * Fills the model with the top-left corner of the like icon's global visible rect only when
     * the AB setting is 2 or 4 and the icon is visible; otherwise the model is returned without
     * coordinates being set.
     */
    @Override
    public ScreenCoordinateModel getNotDoubleClickCoordinate() {
        ScreenCoordinateModel coordinateModel = new ScreenCoordinateModel();
        int mHuoshanDetailControlUIType = AppData.inst().getAbSettings().getHuoshanDetailControlUIType();
        if ((mHuoshanDetailControlUIType == 4
                || mHuoshanDetailControlUIType == 2)
                && UIUtils.isViewVisible(mLikeIcon)) {
            Rect viewRect = new Rect();
            mLikeIcon.getGlobalVisibleRect(viewRect);
            coordinateModel.setX(viewRect.left);
            coordinateModel.setY(viewRect.top);
        }
        return coordinateModel;
    }

    /**
     * Covers the comment prompt, the comment count and the share label; the like layout's text is
     * not changed here.
     */
    private void makeTextBold() {
        mWriteCommentTx.getPaint().setFakeBoldText(true);
        mCommentNum.getPaint().setFakeBoldText(true);
        mShareMsg.getPaint().setFakeBoldText(true);
    }
}
