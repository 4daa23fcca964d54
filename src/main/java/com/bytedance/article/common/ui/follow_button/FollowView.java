/*
 * Builds a follow button as a RelativeLayout holding a centered TextView and, when progress is
 * enabled, a centered ProgressBar that covers the text while a follow request runs. The
 * constructor reads size, style, progress and block-mode attributes, then init() creates the text
 * view, the progress bar and a FollowBtnStyleHelper, which is handed the text view and styles it
 * for the current style, follow state, night mode and block mode. Callers, or FollowEvent messages
 * from the MessageBus, drive showProgress and hideProgress, and the mIsLoading flag blocks UI
 * refreshes between those two calls. The view registers with the MessageBus and the
 * NightModeManager only while attached to a window. Most methods first ask PatchProxy.isSupport
 * whether a redirect is set for them and, if so, run PatchProxy.accessDispatch in place of their
 * own body.
 */
package com.bytedance.article.common.ui.follow_button;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.model.BaseUser;
import com.ss.android.article.base.R;
import com.ss.android.article.base.app.AppData;
import com.ss.android.messagebus.MessageBus;
import com.ss.android.messagebus.Subscriber;
import com.ss.android.night.NightModeManager;

import java.lang.reflect.Field;

/**
 * Listens for night mode changes so the style helper and the progress drawable follow the theme.
 */
public class FollowView extends RelativeLayout implements NightModeManager.Listener {

    /**
     * Shared by all instances; each guarded method passes it to PatchProxy.isSupport together with
     * its argument array, an integer id and its parameter and return types, and runs its own body
     * only when that check is false.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = FollowView.class.getSimpleName();
    /**
     * Mirrors the last value given to setClickable, which setOnClickListener also sets to true.
     */
    public boolean mIsClickable;
    /**
     * Records which progress drawable is loaded: -1 for none yet, 1 for the drawable used by
     * FOLLOW_WITH_BG_STYLE styles, 0 for the gray one used by FOLLOW_WITHOUT_BG_STYLE styles;
     * setProgressDrawable reloads only when this category changes.
     */
    private int isGray = -1;
    private Context mContext;
    private TextView mFollowBtn;
    /**
     * Pixel sizes from layout attributes; 0 when not set, which makes the text view wrap its
     * content.
     */
    private float mFollowBtnWidth;
    private float mFollowBtnHeight;
    private float mFollowBtnTxtSize;
    private int mFollowButtonStyle;
    private float mFollowProgressWidth;
    private float mFollowProgressHeight;
    private Drawable mFollowProgressDrawable;
    private boolean mIsNightMode;
    /**
     * True from showProgress until hideProgress; while set, updateFollowBtnUIByState does nothing,
     * so the cleared text and icons are not restored mid-request.
     */
    private boolean mIsLoading;
    private ProgressBar mProgressBar;

    /**
     * Whether a progress bar is built and shown; defaults to true from attributes.
     */
    private boolean mOpenProgress;
    private boolean mBlockModeOpen;
    private FollowBtnStyleHelper mStyleHelper;
    private FollowButton.FollowBtnTextPresenter mFollowTextPresenter;
    /**
     * Last style that is not a red packet style, kept apart from mFollowButtonStyle so
     * returnToNormalStyle can go back to it.
     */
    private int mFollowBtnNormalStyle;

    public FollowView(Context context) {
        this(context, null);
    }

    public FollowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FollowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FollowButton);
        mFollowBtnWidth = typedArray.getDimension(R.styleable.FollowButton_follow_btn_width, 0);
        mFollowBtnHeight = typedArray.getDimension(R.styleable.FollowButton_follow_btn_height, 0);
        // Falls back to 14dp converted to pixels; initFollowBtn converts the pixel value back to
        // dp.
        mFollowBtnTxtSize = typedArray.getDimension(R.styleable.FollowButton_follow_txt_size, UIUtils.dip2Px(context, 14.0f));
        mFollowButtonStyle = typedArray.getInteger(R.styleable.FollowButton_follow_btn_style, 0);

        // Progress size defaults to 14dp; initProgressBar ignores values that are not larger than
        // that.
        mFollowProgressWidth = typedArray.getDimension(R.styleable.FollowButton_follow_progress_width, UIUtils.dip2Px(context, 14.0f));
        mFollowProgressHeight = typedArray.getDimension(R.styleable.FollowButton_follow_progress_height, UIUtils.dip2Px(context, 14.0f));
        mFollowProgressDrawable = typedArray.getDrawable(R.styleable.FollowButton_follow_progress_drawable);
        mOpenProgress = typedArray.getBoolean(R.styleable.FollowButton_follow_progress_open, true);
        mBlockModeOpen = typedArray.getBoolean(R.styleable.FollowButton_block_open, false);

        // The XML style starts out as the normal style; setStyle later replaces it only with
        // styles that are not red packet styles.
        mFollowBtnNormalStyle = mFollowButtonStyle;
        // Recycled only after every attribute has been read; the TypedArray must not be used
        // afterwards.
        typedArray.recycle();
        init();
    }


    /**
     * 设置FollowView显示内容的Presenter，用来计算当前内容
     *
     * @param followTextPresenter
     */
    public void setFollowTextPresenter(FollowButton.FollowBtnTextPresenter followTextPresenter) {
        if (PatchProxy.isSupport(new Object[]{followTextPresenter}, this, changeQuickRedirect, false, 1408, new Class[]{FollowButton.FollowBtnTextPresenter.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{followTextPresenter}, this, changeQuickRedirect, false, 1408, new Class[]{FollowButton.FollowBtnTextPresenter.class}, Void.TYPE);
            return;
        }
        this.mFollowTextPresenter = followTextPresenter;
        // Relies on mStyleHelper, which init() creates during construction; the helper works out
        // the button text through the presenter.
        mStyleHelper.setTxtPresenter(mFollowTextPresenter);
    }

    private void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1409, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1409, new Class[0], Void.TYPE);
            return;
        }
        // Order matters: the style helper is built around mFollowBtn, and initStyleHelper calls
        // updateFollowBtnUIByState, which reaches updateProgressBarState and setProgressDrawable,
        // so both views must exist first.
        initFollowBtn();
        initProgressBar();
        initStyleHelper(false);
        // Night mode is read once here; later changes arrive through onNightModeChanged while the
        // view is attached.
        mIsNightMode = AppData.inst().isNightModeToggled();
        mStyleHelper.setNightMode(mIsNightMode);
    }

    @Override
    public void onAttachedToWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1410, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1410, new Class[0], Void.TYPE);
            return;
        }
        super.onAttachedToWindow();
        // Paired with the unregistration in onDetachedFromWindow, so FollowEvent and night mode
        // callbacks arrive only while the view is attached to a window.
        MessageBus.getInstance().register(this);
        NightModeManager.registerListener(this);
    }

    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1411, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1411, new Class[0], Void.TYPE);
            return;
        }
        super.onDetachedFromWindow();
        MessageBus.getInstance().unregister(this);
        NightModeManager.unregisterListener(this);
    }


    /**
     * 初始化StyleHelper
     *
     * @param isFollowed
     */
    private void initStyleHelper(boolean isFollowed) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(isFollowed ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1412, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(isFollowed ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1412, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Replaces any previous helper; the new one is given this view's style, normal style and
        // block mode before its first refresh.
        mStyleHelper = new FollowBtnStyleHelper(mContext, mFollowBtn, mFollowBtnWidth, mFollowBtnHeight);
        mStyleHelper.setStyle(mFollowButtonStyle);
        mStyleHelper.setNormalStyle(mFollowBtnNormalStyle);
        mStyleHelper.setBlockMode(mBlockModeOpen);
        // The caller in init() passes false, so the button starts in the not-followed state.
        updateFollowBtnUIByState(isFollowed);
    }

    private void initFollowBtn() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1413, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1413, new Class[0], Void.TYPE);
            return;
        }

        mFollowBtn = new TextView(mContext);
        RelativeLayout.LayoutParams layoutParams;
        // Uses an exact pixel size only when both the width and height attributes are set; if
        // either is 0 the view falls back to WRAP_CONTENT.
        if (mFollowBtnWidth != 0 && mFollowBtnHeight != 0) {
            layoutParams = new RelativeLayout.LayoutParams((int) mFollowBtnWidth, (int) mFollowBtnHeight);
        } else {
            layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        }
        layoutParams.addRule(CENTER_IN_PARENT);
        mFollowBtn.setGravity(Gravity.CENTER);
        mFollowBtn.setLayoutParams(layoutParams);
        mFollowBtn.setClickable(true);
        addView(mFollowBtn);
        // mFollowBtnTxtSize is in pixels, so it is converted to dp and set with COMPLEX_UNIT_DIP;
        // with the default it ends up at 14dp.
        mFollowBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, UIUtils.px2dip(mContext, mFollowBtnTxtSize));
    }

    private void initProgressBar() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1414, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1414, new Class[0], Void.TYPE);
            return;
        }
        // With progress turned off no bar is built and mProgressBar stays null, which the progress
        // methods check.
        if (!mOpenProgress) {
            return;
        }
        mProgressBar = new ProgressBar(mContext);
        int progressSize = (int) UIUtils.dip2Px(mContext, 14.0f);
        RelativeLayout.LayoutParams layoutParams;
        // The attribute size is used only when both sides exceed 14dp: at a density of 2,
        // progressSize is 28px, so 40x40px is kept but 40x20px becomes 28x28px.
        if (mFollowProgressWidth > progressSize && mFollowProgressHeight > progressSize) {
            layoutParams = new RelativeLayout.LayoutParams((int) mFollowProgressWidth, (int) mFollowProgressHeight);
        } else {
            layoutParams = new RelativeLayout.LayoutParams(progressSize, progressSize);
        }
        layoutParams.addRule(CENTER_IN_PARENT);
        mProgressBar.setLayoutParams(layoutParams);
        // Picks the drawable for the current style before the bar is added.
        setProgressDrawable();
        mProgressBar.setMinimumWidth((int) UIUtils.dip2Px(mContext, 14.0f));
        mProgressBar.setMinimumHeight((int) UIUtils.dip2Px(mContext, 14.0f));
        try {
            // Sets the ProgressBar's private mDuration field to 2000 by reflection; if the field
            // is missing or cannot be written, the stack trace is printed and setup carries on.
            Field mDurationField = mProgressBar.getClass().getDeclaredField("mDuration");
            mDurationField.setAccessible(true);
            mDurationField.setInt(mProgressBar, 2000);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        addView(mProgressBar);
        // Starts hidden; showProgress makes it visible.
        mProgressBar.setVisibility(GONE);
    }

    @Override
    public void setClickable(boolean isClickable) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(isClickable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1415, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(isClickable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1415, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        super.setClickable(isClickable);
        // Records the flag for outside readers; the log line only traces it.
        mIsClickable = isClickable;
        Logger.d(TAG, String.valueOf(isClickable));
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        if (PatchProxy.isSupport(new Object[]{l}, this, changeQuickRedirect, false, 1416, new Class[]{OnClickListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{l}, this, changeQuickRedirect, false, 1416, new Class[]{OnClickListener.class}, Void.TYPE);
            return;
        }
        // The listener goes to the inner text view, not to this layout, so taps are handled there;
        // this layout is still marked clickable.
        setClickable(true);
        mFollowBtn.setOnClickListener(l);
    }


    /**
     * 设置是否可用，并输出日志
     *
     * @param enabled
     */
    @Override
    public void setEnabled(boolean enabled) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1417, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1417, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        super.setEnabled(enabled);
        Logger.d(TAG, "setEnabled  = " + enabled);
    }


    /**
     * @param followButtonStyle
     * @param isFollowed
     */
    public void setStyle(int followButtonStyle, boolean isFollowed) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(followButtonStyle), Byte.valueOf(isFollowed ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1418, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(followButtonStyle), Byte.valueOf(isFollowed ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1418, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        mFollowButtonStyle = followButtonStyle;
        // The requested style becomes current and goes to the helper, even when it is a red packet
        // style.
        mStyleHelper.setStyle(followButtonStyle);
        //红包样式和正常样式是分开保存的，以便能够返回到原来的样式
        if (FollowBtnConstants.FOLLOW_RED_PACKET_STYLE.contains(followButtonStyle)) {
            //已关注时去掉红包，恢复正常样式
            if (isFollowed) {
                // Clears the compound icon and puts mFollowButtonStyle back to the saved normal
                // style.
                returnToNormalStyle();
            }
        } else {
            // A style that is not a red packet style becomes the new normal style, both here and
            // in the helper.
            mFollowBtnNormalStyle = mFollowButtonStyle;
            mStyleHelper.setNormalStyle(mFollowBtnNormalStyle);
        }
        // A refresh is requested for every style change, but it is skipped while a request is
        // loading.
        updateFollowBtnUIByState(isFollowed);
    }


    /**
     * return follow button`s style
     */
    public int getStyle() {
        return mFollowButtonStyle;
    }

    /**
     * 根据关注状态刷新按钮和progress的样式
     *
     * @param isFollowed isFollowed
     */
    public void updateFollowBtnUIByState(boolean isFollowed) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(isFollowed ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1419, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(isFollowed ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1419, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // No refresh happens before the helper exists or while mIsLoading is set; hideProgress
        // clears the flag before calling here.
        if ((mFollowBtn == null && this.getVisibility() != View.VISIBLE) || mStyleHelper == null || mIsLoading) return;

        // getFollowStatus reports the text view's selection state, so it has to track the follow
        // state.
        mFollowBtn.setSelected(isFollowed);
        setSelected(isFollowed);
        mStyleHelper.updateFollowBtnUIByState(isFollowed);
        // Keeps the progress bar's selection and drawable in step with the button.
        updateProgressBarState(isFollowed);
    }


    /**
     * 根据style不同，设置mProgressBar的样式
     */
    private void setProgressDrawable() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1420, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1420, new Class[0], Void.TYPE);
            return;
        }
        if (mProgressBar == null) {
            return;
        }
        // For example, the first call with a style in FOLLOW_WITH_BG_STYLE loads
        // follow_btn_drawable_progress and sets isGray to 1, and later calls with a style in the
        // same set skip the reload. A style in neither set leaves the drawable unchanged.
        if (FollowBtnConstants.FOLLOW_WITH_BG_STYLE.contains(mFollowButtonStyle) && isGray != 1) {
            mFollowProgressDrawable = getResources().getDrawable(R.drawable.follow_btn_drawable_progress);
            isGray = 1;
            // From Lollipop on, the drawable is set as a tiled indeterminate drawable and the bar
            // is made indeterminate; older versions set it as the progress drawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mProgressBar.setIndeterminateDrawableTiled(mFollowProgressDrawable);
                mProgressBar.setIndeterminate(true);
            } else {
                mProgressBar.setProgressDrawable(mFollowProgressDrawable);
            }
        } else if (FollowBtnConstants.FOLLOW_WITHOUT_BG_STYLE.contains(mFollowButtonStyle) && isGray != 0) {
            // Gray drawable for styles without a background, cached through isGray in the same
            // way.
            mFollowProgressDrawable = getResources().getDrawable(R.drawable.follow_btn_gray_progress);
            isGray = 0;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mProgressBar.setIndeterminateDrawableTiled(mFollowProgressDrawable);
                mProgressBar.setIndeterminate(true);
            } else {
                mProgressBar.setProgressDrawable(mFollowProgressDrawable);
            }
        }
    }


    private void updateProgressBarState(boolean isFollowed) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(isFollowed ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1421, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(isFollowed ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1421, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (mProgressBar == null) {
            return;
        }
        // The bar's selected state matches the button's, then the drawable is rechecked for the
        // current style, which setStyle may have changed.
        mProgressBar.setSelected(isFollowed);
        setProgressDrawable();
    }


    /**
     * @param textSize in dp
     */
    public void setTextSize(int textSize) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(textSize)}, this, changeQuickRedirect, false, 1422, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(textSize)}, this, changeQuickRedirect, false, 1422, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        if (mFollowBtn != null) {
            // Unlike the constructor path, the value is taken as dp as given, so 12 means 12dp.
            mFollowBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        }
    }

    public String getText() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1423, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1423, new Class[0], String.class);
        }
        // Returns an empty string rather than null when the text view is missing.
        if (mFollowBtn == null) return "";
        return mFollowBtn.getText().toString();
    }

    public void setText(int strId) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(strId)}, this, changeQuickRedirect, false, 1424, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(strId)}, this, changeQuickRedirect, false, 1424, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        mFollowBtn.setText(strId);
    }

    public boolean getFollowStatus() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1425, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1425, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // The follow state is read back from the text view's selection, which
        // updateFollowBtnUIByState sets; false when the text view is missing.
        return mFollowBtn != null && mFollowBtn.isSelected();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 1426, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 1426, new Class[]{MotionEvent.class}, Boolean.TYPE)).booleanValue();
        }
        // Touch handling is left to RelativeLayout.
        return super.onTouchEvent(event);
    }


    /**
     * 显示点击后的progress动画
     */
    public void showProgress() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1427, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1427, new Class[0], Void.TYPE);
            return;
        }
        // The loading flag is set even when no progress bar is shown, so style refreshes stop
        // until hideProgress either way.
        mIsLoading = true;
        if (mOpenProgress && mProgressBar != null) {
            if (mFollowBtn != null) {
                // Text and compound icons are cleared so only the spinner shows in the middle;
                // hideProgress brings them back through the style refresh.
                mFollowBtn.setText("");
                if (mFollowBtn.getCompoundDrawables().length > 0) {
                    mFollowBtn.setCompoundDrawables(null, null, null, null);
                }
            }
            mProgressBar.setVisibility(VISIBLE);
        }
    }


    public void hideProgress(boolean isFollowed) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(isFollowed ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1428, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(isFollowed ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1428, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Cleared first; otherwise updateFollowBtnUIByState would return early and the cleared
        // text would not come back.
        mIsLoading = false;
        updateFollowBtnUIByState(isFollowed);
        if (mOpenProgress && mProgressBar != null) {
            // The bar is hidden after the refresh has restored the text.
            mProgressBar.setVisibility(GONE);
        }
    }


    /**
     * 取消小红包
     */
    private void removeRedPacket() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1429, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1429, new Class[0], Void.TYPE);
            return;
        }
        //直接清除了小红包的drawable
        if (mFollowBtn.getCompoundDrawables() != null && mFollowBtn.getCompoundDrawables().length > 0) {
            mFollowBtn.setCompoundDrawables(null, null, null, null);
        }
    }

    /**
     * 恢复至正常样式，因为红包本质上也是样式的一种，所以在这里使用两种记录来进行恢复
     */
    private void returnToNormalStyle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1430, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1430, new Class[0], Void.TYPE);
            return;
        }
        removeRedPacket();
        // Only the field is reset here; setStyle runs the UI refresh afterwards.
        mFollowButtonStyle = mFollowBtnNormalStyle;
    }


    /**
     * Central notification of a night mode change.
     *
     * @param nightMode True if night mode was enabled, false if it was turned off.
     */
    @Override
    public void onNightModeChanged(boolean nightMode) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(nightMode ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1431, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(nightMode ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1431, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        mIsNightMode = nightMode;
        // The helper gets the new mode before the refresh below uses it.
        mStyleHelper.setNightMode(nightMode);
        // The current follow state is taken from the text view's selection; the refresh is skipped
        // while loading.
        updateFollowBtnUIByState(mFollowBtn.isSelected());
        // Rechecks the progress drawable; it is reloaded only when isGray shows that the style
        // category has changed.
        setProgressDrawable();
    }

    public void setOpenProgressMode(boolean openProgress) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(openProgress ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1432, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(openProgress ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1432, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Turning progress on builds the bar lazily if it is missing; turning it off keeps any
        // existing bar, but showProgress and hideProgress then leave it alone.
        mOpenProgress = openProgress;
        if (openProgress && mProgressBar == null) {
            initProgressBar();
        }
    }

    public void openBlockMode(boolean openBlockMode) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(openBlockMode ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1433, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(openBlockMode ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1433, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        mBlockModeOpen = openBlockMode;
        // Stored here and passed to the helper; this method runs no refresh of its own.
        mStyleHelper.setBlockMode(openBlockMode);
    }

    public void setText(String text) {
        if (PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, false, 1434, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, false, 1434, new Class[]{String.class}, Void.TYPE);
            return;
        }
        mFollowBtn.setText(text);
    }

    public View getFollowView() {
        // Returns the inner text view, which is the part that takes clicks.
        return mFollowBtn;
    }


    /**
     * 根据关注事件的状态显示或隐藏progress
     */
    @Subscriber
    public void onFollowEvent(FollowEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 1435, new Class[]{FollowEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 1435, new Class[]{FollowEvent.class}, Void.TYPE);
            return;
        }
        // Status 1 starts loading and status 2 ends it with the reported follow state; other
        // values are ignored. Nothing here ties the event to this particular view.
        if (event.status == 1) {
            showProgress();
        } else if (event.status == 2) {
            hideProgress(event.isFollowed);
        }
    }

    public void toggleBackgroundDrawable() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1436, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1436, new Class[0], Void.TYPE);
            return;
        }
        // Does nothing before the helper exists.
        if (mStyleHelper != null) {
            mStyleHelper.toggleBackgroundDrawable();
        }
    }

    public interface FollowActionPreListener {
        void onFollowActionPre();
    }

    public interface FollowActionDoneListener {
        /**
         * Reports a finished follow action with its success flag, following status, follower count
         * and user, and returns a boolean whose meaning is left to implementers.
         */
        boolean onFollowActionDone(boolean success, int followingStatus, int followerCount, BaseUser user);
    }
}
