package com.handmark.pulltorefresh.library.internal;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ss.android.common.R;

/**
 * The loading layout of the two built-in styles: the image turns with the pull (rotate), or
 * turns over once the pull is far enough to refresh (flip).
 */
public class DefaultLoadingLayout extends LoadingLayout {
    private final boolean mRotate;

    public DefaultLoadingLayout(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.Orientation orientation,
                                TypedArray attrs, boolean rotate) {
        super(context, mode, orientation, attrs);
        mRotate = rotate;
    }

    @Override
    public int getLayoutId(PullToRefreshBase.Orientation orientation) {
        return R.layout.pull_to_refresh_header_vertical;
    }

    @Override
    public int getDefaultDrawableResId() {
        return R.drawable.default_ptr_rotate;
    }

    @Override
    public void onLoadingDrawableSet(Drawable imageDrawable) {
    }

    @Override
    public void onPullImpl(float scaleOfLayout) {
        if (mRotate && mHeaderImage != null) {
            mHeaderImage.setRotation(scaleOfLayout * 90f);
        }
    }

    @Override
    public void pullToRefreshImpl() {
        if (!mRotate && mHeaderImage != null) {
            mHeaderImage.animate().rotation(0f).setDuration(150).start();
        }
    }

    @Override
    public void releaseToRefreshImpl() {
        if (!mRotate && mHeaderImage != null) {
            mHeaderImage.animate().rotation(180f).setDuration(150).start();
        }
    }

    @Override
    public void refreshingImpl() {
    }

    @Override
    public void resetImpl() {
        if (mHeaderImage != null) {
            mHeaderImage.animate().cancel();
            mHeaderImage.setRotation(0f);
        }
    }
}
