/*
 * Shows a loading spinner or a retry view over the short-video detail screen and reports taps on
 * retry or close to a registered callback. Each constructor inflates the same content into this
 * RelativeLayout and wires the two click listeners. The show and hide methods then set the
 * visibility of the container and its two children, and the query methods read that visibility
 * back. Every query also checks the container's own visibility, so hideAll alone makes all of them
 * return false. Until setErrorCallback is called, taps are ignored.
 */
package com.ss.android.ugc.detail.detail.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.utils.DebouncingOnClickListener;
import com.ss.android.ugc.detail.R;

public class ShortVideoDetailErrorLayout extends RelativeLayout {
    /**
     * May stay null; both click handlers check it before forwarding, so a tap before registration
     * does nothing.
     */
    private DetailErrorCallback mCallback;

    public void setErrorCallback(DetailErrorCallback mCallback) {
        this.mCallback = mCallback;
    }

    /**
     * handleRetry is called from the retry view's listener and handleErrorClose from the close
     * view's listener.
     */
    public interface DetailErrorCallback {
        void handleRetry();

        void handleErrorClose();
    }

    private View mErrorLayout;
    private View mRetryView;
    private View mloadingProgress;
    private View mErrorClose;
    /**
     * Every method below first asks PatchProxy.isSupport with this field; when it reports a
     * replacement, the call goes through accessDispatch and the body here is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public ShortVideoDetailErrorLayout(Context context) {
        super(context);
        init();
    }

    public ShortVideoDetailErrorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ShortVideoDetailErrorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Inflates with this as the root, so the children attach directly to this layout and
     * findViewById can find them right after. If retry_view or error_close were missing from the
     * layout, the setOnClickListener calls would throw a NullPointerException during construction.
     */
    private void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54295, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54295, new Class[0], Void.TYPE);
        } else {
            LayoutInflater.from(getContext()).inflate(R.layout.short_video_error_layout_content, this);
            mErrorLayout =  findViewById(R.id.error_layout);
            mRetryView = findViewById(R.id.retry_view);
            mloadingProgress = findViewById(R.id.loading_progress);
            mErrorClose = findViewById(R.id.error_close);
            // Taps reach doClick of DebouncingOnClickListener, not onClick, so the retry logic
            // belongs there.
            mRetryView.setOnClickListener(new DebouncingOnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void doClick(View view) {
                    if(PatchProxy.isSupport(new Object[]{view},this,changeQuickRedirect,false,54302,new Class[]{View.class},Void.TYPE)){
                        PatchProxy.accessDispatch(new Object[]{view},this,changeQuickRedirect,false,54302,new Class[]{View.class},Void.TYPE);
                        return;
                    }
                    if (mCallback != null) {
                        mCallback.handleRetry();
                    }
                }
            });
            mErrorClose.setOnClickListener(new DebouncingOnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void doClick(View view) {
                    if(PatchProxy.isSupport(new Object[]{view},this,changeQuickRedirect,false,54303,new Class[]{View.class},Void.TYPE)){
                        PatchProxy.accessDispatch(new Object[]{view},this,changeQuickRedirect,false,54303,new Class[]{View.class},Void.TYPE);
                        return;
                    }
                    if (mCallback != null) {
                        mCallback.handleErrorClose();
                    }
                }
            });
        }
    }

    /**
     * Sets the container visible, the retry view gone and the progress visible, so afterwards
     * isLoadingShowing is true and isRetryShowing is false.
     */
    public void showLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54296, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54296, new Class[0], Void.TYPE);
        } else {
            UIUtils.setViewVisibility(this, View.VISIBLE);
            UIUtils.setViewVisibility(mRetryView, View.GONE);
            UIUtils.setViewVisibility(mloadingProgress, View.VISIBLE);
        }
    }

    /**
     * Mirror of showLoading: the container and retry view become visible and the progress gone, so
     * only isRetryShowing returns true.
     */
    public void showRetry() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54297, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54297, new Class[0], Void.TYPE);
        } else{
            UIUtils.setViewVisibility(this, View.VISIBLE);
            UIUtils.setViewVisibility(mloadingProgress, View.GONE);
            UIUtils.setViewVisibility(mRetryView, View.VISIBLE);
        }
    }

    /**
     * True when either state is up; after showLoading or showRetry it returns true, and after
     * hideAll it returns false.
     */
    public boolean isErrorOrLoadingShowing() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54298, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54298, new Class[0], Boolean.TYPE);
        } else {
            return isRetryShowing() || isLoadingShowing();
        }
    }

    public boolean isRetryShowing() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54299, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54299, new Class[0], Boolean.TYPE);
        } else {
            // Both the container and the retry view must pass UIUtils.isViewVisible. If the
            // container is hidden by other means, this returns false even though the child is
            // still marked visible.
            return UIUtils.isViewVisible(this) && UIUtils.isViewVisible(mRetryView);
        }
    }

    public boolean isLoadingShowing() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54300, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54300, new Class[0], Boolean.TYPE);
        } else {
            return UIUtils.isViewVisible(this) && UIUtils.isViewVisible(mloadingProgress);
        }
    }

    /**
     * Hides the container and both children. showLoading and showRetry each set both children
     * again, so no leftover child state carries into the next show call.
     */
    public void hideAll() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54301, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54301, new Class[0], Void.TYPE);
        } else {
            UIUtils.setViewVisibility(this, View.GONE);
            UIUtils.setViewVisibility(mloadingProgress, View.GONE);
            UIUtils.setViewVisibility(mRetryView, View.GONE);
        }
    }
}
