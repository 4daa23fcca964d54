/*
 * An overlay for a detail screen that switches between a loading animation and a no-network
 * message with a retry button, and hides itself when content is ready. init inflates the loading
 * view and builds the no-data view through NoDataViewFactory. showLoadingView, showRetryView and
 * dismissView then toggle which child is visible and start or stop the animation. Retry clicks
 * pass through a fixed internal listener to whatever listener setOnRetryClickListener last stored,
 * and the overlay consumes touches so content behind it is not tapped.
 */
package com.ss.android.article.base.feature.detail2.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.ui.LoadingFlashView;
import com.ss.android.article.base.ui.NoDataView;
import com.ss.android.article.base.ui.NoDataViewFactory;
import com.ss.android.detail.R;

public class DetailErrorView extends FrameLayout {

    public static ChangeQuickRedirect changeQuickRedirect;
    private LoadingFlashView mLoadingView;
    private NoDataView mNoDataView;
    /**
     * Retry callback stored by setOnRetryClickListener; it may stay null, in which case retry
     * clicks do nothing.
     */
    OnClickListener mOnClickListener;
    /**
     * Handed to the retry button once in init. Because it reads mOnClickListener at click time,
     * callers can set or replace the retry listener after construction without rebuilding the
     * button.
     */
    private OnClickListener mInternalClickListener = new OnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onClick(View v) {
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 37489, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 37489, new Class[]{View.class}, Void.TYPE);
                return;
            }
            if (mOnClickListener != null) {
                mOnClickListener.onClick(v);
            }
        }
    };

    public DetailErrorView(Context context) {
        super(context);
        init();
    }

    public DetailErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DetailErrorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public LoadingFlashView getLoadingFlashView() {
        return mLoadingView;
    }

    private void init() {
        // Same hot-patch guard as the other methods: an installed patch replaces the body and
        // returns early.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37482, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37482, new Class[0], Void.TYPE);
            return;
        }
        LayoutInflater.from(getContext()).inflate(R.layout.detail_error_view, this);
        mLoadingView = (LoadingFlashView) findViewById(R.id.loading_view);
        // Builds the image, tip text and retry button options; the button is wired to
        // mInternalClickListener rather than to any caller listener.
        NoDataViewFactory.ImgOption imgOption = NoDataViewFactory.ImgOption.build(NoDataViewFactory.ImgType.NOT_NETWORK, 0);
        NoDataViewFactory.TextOption textOption = NoDataViewFactory.TextOption.build(getContext().getString(R.string.not_network_tip));
        NoDataViewFactory.ButtonOption buttonOption = NoDataViewFactory.ButtonOption.build(
                new NoDataViewFactory.ButtonBuilder(getContext().getString(R.string.label_retry), mInternalClickListener));
        mNoDataView = NoDataViewFactory.createView(getContext(), this, imgOption, textOption, buttonOption);
        // The cast assumes the factory attached the view with FrameLayout params, since this
        // FrameLayout is its parent. The fields are then edited in place to center the view at its
        // natural size.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mNoDataView.getLayoutParams();
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
    }

    public void setOnRetryClickListener(OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    public void showLoadingView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37483, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37483, new Class[0], Void.TYPE);
            return;
        }
        // Each visibility is written only when it differs. The method ends with the animation
        // running until showRetryView or dismissView stops it.
        if (getVisibility() != VISIBLE) {
            setVisibility(VISIBLE);
        }
        if (mLoadingView.getVisibility() != VISIBLE) {
            mLoadingView.setVisibility(VISIBLE);
        }
        if (mNoDataView.getVisibility() == VISIBLE) {
            mNoDataView.setVisibility(GONE);
        }

        mLoadingView.startAnim();
    }

    public void showRetryView(boolean isNight) {
        // The boolean is boxed as a Byte of 1 or 0 to fit the patch argument array.
        if (PatchProxy.isSupport(new Object[]{new Byte(isNight ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 37484, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isNight ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 37484, new Class[]{boolean.class}, Void.TYPE);
            return;
        }
        if (getVisibility() != VISIBLE) {
            setVisibility(VISIBLE);
        }
        if (mLoadingView.getVisibility() == VISIBLE) {
            mLoadingView.setVisibility(GONE);
        }
        // Colors are applied only when the no-data view turns visible. A second call while it is
        // already shown keeps the earlier colors, even if isNight changed.
        if (mNoDataView.getVisibility() != VISIBLE) {
            mNoDataView.setVisibility(VISIBLE);
            // Night mode sets a night color state list and button drawable directly; day mode lets
            // the no-data view reapply its own theme.
            if (isNight) {
                ColorStateList csl_no_data_tv_action = getResources().getColorStateList(R.color.tv_no_data_action_night);
                mNoDataView.setBtnActionColor(csl_no_data_tv_action, R.drawable.btn_no_data_action_night);
            } else {
                mNoDataView.onDayNightModeChanged();
            }
        }
        // Stopping here keeps the loading animation from running while the retry message is shown.
        mLoadingView.stopAnim();
    }

    public void dismissView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37485, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37485, new Class[0], Void.TYPE);
            return;
        }
        // Hides the whole overlay but leaves the children's own visibility unchanged, so the next
        // show call only adjusts the child that differs.
        setVisibility(GONE);
        mLoadingView.stopAnim();
    }

    public void onDayNightModeChanged() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37486, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37486, new Class[0], Void.TYPE);
            return;
        }
        mNoDataView.onDayNightModeChanged();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 37487, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 37487, new Class[]{MotionEvent.class}, Boolean.TYPE)).booleanValue();
        }
        // The superclass still sees the event, but returning true consumes it so gestures never
        // reach the detail content behind.
        super.onTouchEvent(event);
        return true;
    }

    public void onActivityStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37488, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37488, new Class[0], Void.TYPE);
            return;
        }
        // Null if init did not build the no-data view, for instance when a patch replaced init.
        if (mNoDataView != null) {
            mNoDataView.onActivityStop();
        }
    }
}
