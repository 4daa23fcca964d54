package com.handmark.pulltorefresh.library.internal;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ss.android.common.R;

/**
 * The loading layout of a pull-to-refresh container: an image, a progress wheel, a label and a
 * sub label (each optional in the subclass's layout), told the pull's progress and the
 * container's state changes. The label follows the state (pull, release, refreshing).
 * addFlag(1) marks a layout that shows no ad image.
 */
public abstract class LoadingLayout extends FrameLayout {
    public static final int FLAG_NO_AD = 1;

    protected final PullToRefreshBase.Mode mMode;
    protected final PullToRefreshBase.Orientation mScrollDirection;
    protected View mInnerLayout;
    protected View mHeaderImage;
    protected ProgressBar mHeaderProgress;
    protected TextView mHeaderText;
    protected TextView mSubHeaderText;
    public ImageView mHeadAdImageview;
    protected View mSearchLayout;
    protected View mExtraLayoutRoot;
    protected int mFlag;
    private CharSequence mPullLabel;
    private CharSequence mRefreshingLabel;
    private CharSequence mReleaseLabel;

    public LoadingLayout(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.Orientation scrollDirection,
             TypedArray attrs) {
        super(context);
        mMode = mode;
        mScrollDirection = scrollDirection;
        LayoutInflater.from(context).inflate(getLayoutId(scrollDirection), this);
        mInnerLayout = findViewById(R.id.fl_inner);
        mHeaderImage = findViewById(R.id.pull_to_refresh_image);
        mHeaderProgress = (ProgressBar) findViewById(R.id.pull_to_refresh_progress);
        mHeaderText = (TextView) findViewById(R.id.pull_to_refresh_text);
        mSubHeaderText = (TextView) findViewById(R.id.pull_to_refresh_sub_text);
        mHeadAdImageview = (ImageView) findViewById(R.id.pull_ad_icon);
        mSearchLayout = findViewById(R.id.pull_to_refresh_search_layout);
        mExtraLayoutRoot = findViewById(R.id.pull_to_refresh_extra_layout);
        mPullLabel = context.getString(R.string.pull_to_refresh_pull_label);
        mRefreshingLabel = context.getString(R.string.pull_to_refresh_refreshing_label);
        mReleaseLabel = context.getString(R.string.pull_to_refresh_release_label);
        int resId = getDefaultDrawableResId();
        if (resId != 0) {
            setLoadingDrawable(context.getResources().getDrawable(resId));
        }
        reset();
    }

    public abstract int getLayoutId(PullToRefreshBase.Orientation orientation);

    public abstract int getDefaultDrawableResId();

    public abstract void onLoadingDrawableSet(Drawable imageDrawable);

    public abstract void onPullImpl(float scaleOfLayout);

    public abstract void pullToRefreshImpl();

    public abstract void refreshingImpl();

    public abstract void releaseToRefreshImpl();

    public abstract void resetImpl();

    /** How far the container must be pulled to show the whole layout. */
    public int getContentSize() {
        View content = mInnerLayout != null ? mInnerLayout : this;
        return mScrollDirection == PullToRefreshBase.Orientation.HORIZONTAL ? content.getWidth() : content.getHeight();
    }

    public void addFlag(int flag) {
        mFlag |= flag;
    }

    /** Shows or hides the layout's extra area. */
    public void setExtraEnabled(boolean enable) {
        if (mExtraLayoutRoot != null) {
            mExtraLayoutRoot.setVisibility(enable ? View.VISIBLE : View.GONE);
        }
    }

    public final void onPull(float scaleOfLayout) {
        onPullImpl(scaleOfLayout);
    }

    public final void pullToRefresh() {
        setLabel(mPullLabel);
        pullToRefreshImpl();
    }

    public final void releaseToRefresh() {
        setLabel(mReleaseLabel);
        releaseToRefreshImpl();
    }

    public final void refreshing() {
        setLabel(mRefreshingLabel);
        if (mHeaderProgress != null) {
            mHeaderProgress.setVisibility(View.VISIBLE);
            if (mHeaderImage != null) {
                mHeaderImage.setVisibility(View.INVISIBLE);
            }
        }
        refreshingImpl();
    }

    public final void reset() {
        setLabel(mPullLabel);
        if (mHeaderProgress != null) {
            mHeaderProgress.setVisibility(View.GONE);
        }
        if (mHeaderImage != null) {
            mHeaderImage.setVisibility(View.VISIBLE);
        }
        resetImpl();
    }

    private void setLabel(CharSequence label) {
        if (mHeaderText != null) {
            mHeaderText.setText(label);
        }
    }

    public void hideAllViews() {
        hide(mHeaderText);
        hide(mHeaderProgress);
        hide(mHeaderImage);
        hide(mSubHeaderText);
    }

    public void showInvisibleViews() {
        show(mHeaderText);
        show(mHeaderImage);
        if (mSubHeaderText != null && !TextUtils.isEmpty(mSubHeaderText.getText())) {
            show(mSubHeaderText);
        }
    }

    private static void hide(View view) {
        if (view != null && view.getVisibility() == View.VISIBLE) {
            view.setVisibility(View.INVISIBLE);
        }
    }

    private static void show(View view) {
        if (view != null && view.getVisibility() == View.INVISIBLE) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public void setLoadingDrawable(Drawable imageDrawable) {
        if (mHeaderImage instanceof ImageView) {
            ((ImageView) mHeaderImage).setImageDrawable(imageDrawable);
        }
        onLoadingDrawableSet(imageDrawable);
    }

    public void setProgressDrawable(Drawable drawable) {
        if (mHeaderProgress != null && drawable != null) {
            mHeaderProgress.setIndeterminateDrawable(drawable);
        }
    }

    public void setPullLabel(CharSequence label) {
        mPullLabel = label;
        if (!isRefreshingLabelShown()) {
            setLabel(label);
        }
    }

    public void setRefreshingLabel(CharSequence label) {
        mRefreshingLabel = label;
    }

    public void setReleaseLabel(CharSequence label) {
        mReleaseLabel = label;
    }

    private boolean isRefreshingLabelShown() {
        return mHeaderText != null && mRefreshingLabel != null && mRefreshingLabel.equals(mHeaderText.getText());
    }

    public void setLastUpdatedLabel(CharSequence label) {
        if (mSubHeaderText != null) {
            mSubHeaderText.setText(label);
            mSubHeaderText.setVisibility(TextUtils.isEmpty(label) ? View.GONE : View.VISIBLE);
        }
    }

    public void setTextColor(ColorStateList color) {
        if (mHeaderText != null) {
            mHeaderText.setTextColor(color);
        }
        if (mSubHeaderText != null) {
            mSubHeaderText.setTextColor(color);
        }
    }

    /** Night mode dims the layout's image. */
    public void setTheme(boolean night) {
        if (mHeaderImage != null) {
            mHeaderImage.setAlpha(night ? 0.5f : 1f);
        }
    }
}
