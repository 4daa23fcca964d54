/*
 * Pull-to-refresh header built from pull_to_refresh_header_ss, whose header image serves as the
 * progress indicator when it is a PullLoadingView. The constructor paints the background and calls
 * updateLoadingView to size the indicator and derive mTopMargin. onPullImpl turns the pull scale
 * into progress using that margin. refreshingImpl starts the indicator animation and resetImpl
 * clears it. setTheme repaints for night mode.
 */
package com.ss.android.article.base.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.UIUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.internal.LoadingLayout;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.R;
import com.ss.android.article.base.app.AppData;
import com.ss.android.theme.ThemeR;

public class SSLoadingLayout extends LoadingLayout {

    public static ChangeQuickRedirect changeQuickRedirect;

	private PullLoadingView mPullLoadingView;
	/**
	 * Stays -1 until updateLoadingView runs with a PullLoadingView; onPullImpl ignores pulls while
	 * it is not positive.
	 */
	private float mTopMargin = -1;

	public SSLoadingLayout(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.Orientation scrollDirection,
			TypedArray attrs) {
		super(context, mode, scrollDirection, attrs);
		// If the layout's header image is some other view, mPullLoadingView stays null and every
		// indicator step below is skipped.
		if (mHeaderImage instanceof PullLoadingView) {
			mPullLoadingView = (PullLoadingView) mHeaderImage;
		}
		UIUtils.setViewBackgroundWithPadding(this, getResources(), R.color.ssxinmian3);
		// Must follow the assignment above, or updateLoadingView sees a null view and leaves
		// mTopMargin at -1.
		updateLoadingView();
	}

    public void updateLoadingView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 41706, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 41706, new Class[0], Void.TYPE);
        } else if (mPullLoadingView == null) {
		} else {
            // The 14dp default top margin goes with the older style; the new style lowers it to
            // 12dp.
            int topMargin = (int) UIUtils.dip2Px(getContext(), 14);
            if (mPullLoadingView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mPullLoadingView.getLayoutParams();
                // An A/B setting picks the size: old style is a 26dp square with a 6dp bottom
                // margin, new style a 16dp square with 4dp.
                if (!AppData.inst().getAbSettings().isSSLoadingViewNewStyle()) {
                    params.height = (int) UIUtils.dip2Px(getContext(), 26);
                    params.width = (int) UIUtils.dip2Px(getContext(), 26);
                    params.bottomMargin = (int) UIUtils.dip2Px(getContext(), 6);
                } else {
                    topMargin = (int) UIUtils.dip2Px(getContext(), 12);
                    params.height = (int) UIUtils.dip2Px(getContext(), 16);
                    params.width = (int) UIUtils.dip2Px(getContext(), 16);
                    params.bottomMargin = (int) UIUtils.dip2Px(getContext(), 4);
                }
                params.topMargin = topMargin;
                mPullLoadingView.setLayoutParams(params);
            } else {
                // Sizes are left alone here, but mTopMargin is still derived below from the
                // default 14dp.
                Logger.e("SSLoadingLayout", "PullLoadingView's LayoutParams is not MarginLayoutParams.");
            }
            // Progress window is 1.2 times the top margin, e.g. 14px * 1.2 = 16.8 at density 1.
            mTopMargin = ((float) topMargin) * 1.2f;
        }
    }

	@Override
	public int getLayoutId(PullToRefreshBase.Orientation orientation) {
		return R.layout.pull_to_refresh_header_ss;
	}

	/**
	 * Left empty so the base class does not replace the custom indicator with a drawable.
	 */
	@Override
	public void onLoadingDrawableSet(Drawable imageDrawable) {
	}
	
	@Override
	public void setLoadingDrawable(Drawable imageDrawable) {
	}

	@Override
	public void onPullImpl(float scaleOfLayout) {
        if (PatchProxy.isSupport(new Object[]{new Float(scaleOfLayout)}, this, changeQuickRedirect, false, 41707, new Class[]{Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Float(scaleOfLayout)}, this, changeQuickRedirect, false, 41707, new Class[]{Float.TYPE}, Void.TYPE);
        } else if (mPullLoadingView != null && mTopMargin > 0) {
			float viewHeight = getContentSize();
			// Progress starts only once the pulled distance passes height - mTopMargin. With
			// height 200 and mTopMargin 16.8, scale 0.95 gives (190 - 183.2) / 16.8 ≈ 0.4, and
			// scale 1.0 gives 1.0. Values over 1 are not clamped.
			float progress = Math.max((scaleOfLayout * viewHeight) - (viewHeight-mTopMargin), 0f) / mTopMargin;
			mPullLoadingView.setPullProgress(progress);
		}
	}

	@Override
	public void pullToRefreshImpl() {
	}

	@Override
	public void refreshingImpl() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 41708, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 41708, new Class[0], Void.TYPE);
        } else if (mPullLoadingView != null) {
			mPullLoadingView.startAnimation(null);
		}
	}

	@Override
	public void releaseToRefreshImpl() {
	}

	@Override
	public void resetImpl() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 41709, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 41709, new Class[0], Void.TYPE);
        } else if (mPullLoadingView != null) {
			mPullLoadingView.clearAnimation();
		}
	}

    @Override
    public int getDefaultDrawableResId() {
        return R.drawable.default_ptr_rotate;
    }

	@Override
	public void setTheme(boolean night) {
        if (PatchProxy.isSupport(new Object[]{new Byte(night ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 41710, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(night ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 41710, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
		super.setTheme(night);
		if (mPullLoadingView != null) {
			mPullLoadingView.setTheme(night);
		}
		// ThemeR.getId picks the night variant of the same color used in the constructor.
		UIUtils.setViewBackgroundWithPadding(this, getResources(), ThemeR.getId(R.color.ssxinmian3, night));
	}

}
