/*
 * Tracks whether a host view is on screen and turns that into visibility events and impression
 * callbacks for a bound Impression. The host view passes on its attach, detach, temporary-detach,
 * size and visibility callbacks. While the view is attached and shown, a view-tree scroll listener
 * rechecks visibility on every scroll. computeVisibility compares the view's global visible rect
 * with the screen and the root view, and any change of mIsVisibleToUser goes through
 * invokeListeners, which fires the impression at once, fires it after the impression's minimum
 * duration on the main-thread Handler, or reports the view hidden. A flag set by onDataRefreshed
 * delays the next detach by DELAY_CHECK_DETACH_INTERVAL, so a quick detach and reattach is not
 * reported as hidden.
 */
package com.bytedance.article.common.impression;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewTreeObserver;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ImpressionHelper {
    /**
     * Robust patch hook used by most methods here: when PatchProxy.isSupport reports a patch for
     * the method, accessDispatch runs the patched body and the code below the guard is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Delay before a deferred detach is checked; a reattach within this window cancels the check
     * in performAttach.
     */
    private static final int DELAY_CHECK_DETACH_INTERVAL = 300; // 300ms

    /**
     * Bound to the main looper, so the delayed impression and detach tasks run on the main thread
     * and can be cancelled with removeCallbacks.
     */
    private Handler mHandler;

    /**
     * Cached root view; computeVisibility clears it before each rect check so a new root after
     * re-parenting is picked up.
     */
    private View mRootView;
    /**
     * Last known visibility; computeVisibility calls the listeners only when a new result differs
     * from it.
     */
    private boolean mIsVisibleToUser;
    private View mImpressionView;

    private Impression mImpression;

    /**
     * Screen size in pixels from the display metrics, used as the outer bound of the on-screen
     * check and re-read in onSizeChanged.
     */
    private int mScreenWidth;
    private int mScreenHeight;

    /**
     * Prevents registering or removing the scroll listener twice.
     */
    private boolean mAddedOnScrollChangedListener = false;

    // Set by onDataRefreshed; the next detach is checked again after a delay instead of at once
    private boolean mTemporaryIgnoreViewDetached;

    // Mark if a delayed detach check is pending
    private boolean mIsPendingDetached;

    // Whether the view is currently attached
    private boolean mIsAttached;

    /**
     * Copied from the bound impression in bindImpression, and 0 when none is bound; visibility
     * changes only recompute at level 0, and pause and resume only act at levels 0 and 2.
     */
    private int mMonitorLevel = 0;

    /**
     * Rechecks visibility on every view-tree scroll while it is registered.
     */
    private ViewTreeObserver.OnScrollChangedListener mOnScrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onScrollChanged() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 966, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 966, new Class[0], Void.TYPE);
                return;
            }
            computeVisibility();
        }
    };

    /**
     * Posted with the impression's minimum viewable duration; it fires the impression only if
     * invokeListeners does not cancel it first.
     */
    private Runnable mPendingImpressionTask = new Runnable() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 967, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 967, new Class[0], Void.TYPE);
                return;
            }
            invokeImpressionListener();
        }
    };

    /**
     * Runs DELAY_CHECK_DETACH_INTERVAL after a deferred detach. Clearing mIsPendingDetached first
     * lets performDetach proceed, and because the refresh flag is already false it reports the
     * view hidden if it was visible.
     */
    private Runnable mPendingCheckDetachTask = new Runnable() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 968, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 968, new Class[0], Void.TYPE);
                return;
            }
            mIsPendingDetached = false;
            performDetach();
        }
    };

    // Starts or pauses duration recording of the bound impression
    private OnVisibilityChangedListener mImpressionVisibilityChangedListener = new OnVisibilityChangedListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onVisibilityChanged(boolean visible) {
            if (PatchProxy.isSupport(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 969, new Class[]{Boolean.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 969, new Class[]{Boolean.TYPE}, Void.TYPE);
                return;
            }
            // Only impressions that record duration are started or paused; with no impression
            // bound, nothing happens.
            if (mImpression != null && mImpression.needRecordDuration()) {
                if (visible) {
                    mImpression.start();
                } else {
                    mImpression.pause();
                }
            }
        }
    };

    /**
     * Screen size is read once here and again in onSizeChanged; impressionView must not be null.
     */
    public ImpressionHelper(View impressionView) {
        mImpressionView = impressionView;
        mHandler = new Handler(Looper.getMainLooper());
        mScreenWidth = mImpressionView.getResources().getDisplayMetrics().widthPixels;
        mScreenHeight = mImpressionView.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * The visible rect must overlap both the screen and the root view. When the impression sets a
     * minimum percentage, the smaller of the width and height ratios must also exceed it.
     */
    private void computeVisibility() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 948, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 948, new Class[0], Void.TYPE);
            return;
        }
        // A hidden, parentless or not-shown view returns early and leaves mIsVisibleToUser as it
        // was.
        if (mImpressionView.getVisibility() != View.VISIBLE
                || mImpressionView.getParent() == null
                || !mImpressionView.isShown()) {
            return;
        }

        // A disabled impression stops all further checks, including after invokeImpressionListener
        // disables it.
        if (!isImpressionEnabled()) {
            return;
        }

        Rect rect = new Rect();
        boolean visibilityResult = false;
        if (mImpressionView.getGlobalVisibleRect(rect)) {
            int top = rect.top;
            int bottom = rect.bottom;
            int left = rect.left;
            int right = rect.right;
            // Clearing the cache makes the getRootViewInner calls below share one fresh lookup.
            mRootView = null;

            if (bottom > 0 && bottom > getRootViewInner().getTop()
                    && top < mScreenHeight && top < getRootViewInner().getBottom()
                    && right > 0 && right > getRootViewInner().getLeft()
                    && left < mScreenWidth && left <= getRootViewInner().getRight()) {
                // Example: a 200x100 view showing a 200x40 rect gives min(1.0, 0.4) = 0.4. It
                // stays invisible with a minimum of 0.5 and counts as visible with 0.3. The test
                // is strict, so a ratio of exactly 0.5 against 0.5 fails.
                float minViewablityPercentage = mImpression != null ? mImpression.mMinViewablityPercentage : 0.0F;
                // Without a minimum percentage any on-screen part counts as visible
                if (!(minViewablityPercentage > 0.0F)
                        || Math.min((float) rect.width() / (float) mImpressionView.getWidth(),
                        (float) rect.height() / (float) mImpressionView.getHeight()) > minViewablityPercentage) {
                    visibilityResult = true;
                }
            }
        }

        // Listeners fire only on a change, so repeated scroll events while the view is visible
        // produce no duplicate impressions.
        if (mIsVisibleToUser != visibilityResult) {
            mIsVisibleToUser = visibilityResult;
            invokeListeners(visibilityResult);
        }

    }

    private boolean isImpressionEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 949, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 949, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // With no impression bound, tracking counts as enabled.
        return mImpression != null ? mImpression.isImpressionEnabled() : true;
    }

    private View getRootViewInner() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 950, new Class[0], View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 950, new Class[0], View.class);
        }
        // Fetched lazily and reused until computeVisibility clears it.
        if (mRootView == null) {
            mRootView = mImpressionView.getRootView();
        }
        return mRootView;
    }

    /**
     * The passed sizes are not used; only the screen bounds are re-read from the display metrics.
     */
    void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (PatchProxy.isSupport(new Object[]{new Integer(w), new Integer(h), new Integer(oldw), new Integer(oldh)}, this, changeQuickRedirect, false, 951, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(w), new Integer(h), new Integer(oldw), new Integer(oldh)}, this, changeQuickRedirect, false, 951, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        mScreenWidth = mImpressionView.getResources().getDisplayMetrics().widthPixels;
        mScreenHeight = mImpressionView.getResources().getDisplayMetrics().heightPixels;
    }

    private void addOnScrollChangedListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 952, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 952, new Class[0], Void.TYPE);
            return;
        }
        if (!mAddedOnScrollChangedListener) {
            mAddedOnScrollChangedListener = true;
            mImpressionView.getViewTreeObserver()
                    .addOnScrollChangedListener(mOnScrollChangedListener);
        }
    }

    private void removeOnScrollChangedListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 953, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 953, new Class[0], Void.TYPE);
            return;
        }
        if (mAddedOnScrollChangedListener) {
            mAddedOnScrollChangedListener = false;
            mImpressionView.getViewTreeObserver()
                    .removeOnScrollChangedListener(mOnScrollChangedListener);
        }
    }


    /**
     * Attach and the end of a temporary detach share one path: listen for scrolls, then
     * performAttach.
     */
    void onAttachedToWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 954, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 954, new Class[0], Void.TYPE);
            return;
        }
        addOnScrollChangedListener();
        performAttach();
    }

    /**
     * A full detach and a temporary detach both stop scroll tracking before performDetach decides
     * whether to report the view hidden now or later.
     */
    void onDetachedFromWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 955, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 955, new Class[0], Void.TYPE);
            return;
        }
        removeOnScrollChangedListener();
        performDetach();
    }

    void onStartTemporaryDetach() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 956, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 956, new Class[0], Void.TYPE);
            return;
        }
        removeOnScrollChangedListener();
        performDetach();
    }

    void onFinishTemporaryDetach() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 957, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 957, new Class[0], Void.TYPE);
            return;
        }
        addOnScrollChangedListener();
        performAttach();
    }

    /**
     * When view is attaching, to update state of pending detach.
     * At the same time, start compute visibility if needed.
     */
    private void performAttach() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 958, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 958, new Class[0], Void.TYPE);
            return;
        }
        mIsAttached = true;

        // Clear pending detached task
        mHandler.removeCallbacks(mPendingCheckDetachTask);
        // Resetting both flags limits the refresh exemption to one detach/reattach cycle. For
        // example, onDataRefreshed, a detach, then a reattach 100 ms later cancels the check,
        // keeps mIsVisibleToUser true and sends no hidden event.
        mIsPendingDetached = false;
        mTemporaryIgnoreViewDetached = false;

        // Start compute visibility if needed.
        if (!mIsVisibleToUser) {
            computeVisibility();
        }
    }

    /**
     * Marks the view detached. It then reports the view hidden at once or, after onDataRefreshed,
     * schedules a check. That one detach consumes the refresh flag.
     */
    private void performDetach() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 959, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 959, new Class[0], Void.TYPE);
            return;
        }
        mIsAttached = false;

        // Return for not to make duplicated detach
        if (mIsPendingDetached) {
            return;
        }
        // Any earlier check is cancelled before a new one may be posted, so at most one is queued.
        mHandler.removeCallbacks(mPendingCheckDetachTask);
        // If view is temporary ignored to attach and detach, post a pending check instead of detaching at once.
        if (mTemporaryIgnoreViewDetached) {
            mHandler.postDelayed(mPendingCheckDetachTask, DELAY_CHECK_DETACH_INTERVAL);
            mTemporaryIgnoreViewDetached = false;
            mIsPendingDetached = true;
        } else if (mIsVisibleToUser) {
            // Without the refresh flag, a visible view is reported hidden at once; a view that is
            // already hidden sends nothing.
            mIsVisibleToUser = false;
            invokeListeners(false);
        }
    }


    /**
     * Only level 0 reacts with a recompute or a hidden event; other levels only add or remove the
     * scroll listener. isShown also requires every ancestor to be visible.
     */
    void onVisibilityChanged(int visibility) {
        if (PatchProxy.isSupport(new Object[]{new Integer(visibility)}, this, changeQuickRedirect, false, 960, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(visibility)}, this, changeQuickRedirect, false, 960, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        if (visibility == View.VISIBLE && mImpressionView.isShown()) {
            addOnScrollChangedListener();
            if (mMonitorLevel == 0 && !mIsVisibleToUser) {
                computeVisibility();
            }
        } else {
            removeOnScrollChangedListener();
            if (mMonitorLevel == 0 && mIsVisibleToUser) {
                mIsVisibleToUser = false;
                invokeListeners(false);
            }
        }
    }

    /**
     * Routes a visibility change. Becoming visible with an impression bound goes through
     * invokeImpressionListener, either at once or after mMinViewablityDuration. Every other case
     * notifies the impression's visibility listener and the duration listener directly.
     */
    private void invokeListeners(boolean becameVisible) {
        if (PatchProxy.isSupport(new Object[]{new Byte(becameVisible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 961, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(becameVisible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 961, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (!isImpressionEnabled()) {
            return;
        }
        // Cancelling first means a view that leaves the screen before the minimum duration never
        // fires. For example, with 1000 ms, a view visible at 0 and hidden at 600 ms sends only
        // the hidden event.
        mHandler.removeCallbacks(mPendingImpressionTask);
        if (mImpression != null && becameVisible) {
            // Without a minimum viewable duration the impression fires at once
            if (mImpression.mMinViewablityDuration == 0L) {
                invokeImpressionListener();
            } else {
                mHandler.postDelayed(mPendingImpressionTask, mImpression.mMinViewablityDuration);
            }
        } else {
            // Reached for hidden events and for visible events with no impression bound; the null
            // checks cover the latter.
            if (mImpression != null && mImpression.mOnVisibilityChangedListener != null) {
                mImpression.mOnVisibilityChangedListener
                        .onVisibilityChanged(becameVisible);
            }
            if (mImpressionVisibilityChangedListener != null) {
                mImpressionVisibilityChangedListener.onVisibilityChanged(becameVisible);
            }
        }
    }

    /**
     * Sends the visible event to both listeners and calls the impression callback, passing true to
     * onImpression only on its first call for this impression object.
     */
    private void invokeImpressionListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 962, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 962, new Class[0], Void.TYPE);
            return;
        }
        if (mImpression != null) {
            if (mImpression.mOnVisibilityChangedListener != null) {
                mImpression.mOnVisibilityChangedListener
                        .onVisibilityChanged(true);
            }
            if (mImpression.mOnImpressionListener != null) {
                mImpression.mOnImpressionListener
                        .onImpression(!mImpression.mHasFirstImpressionInvoked);
                mImpression.mHasFirstImpressionInvoked = true;
            }
            if (mImpressionVisibilityChangedListener != null) {
                mImpressionVisibilityChangedListener.onVisibilityChanged(true);
            }
            // Nothing left to track: disable further impressions
            if (!mImpression.needRecordDuration()
                    && mImpression.mOnImpressionListener == null
                    && mImpression.mOnVisibilityChangedListener == null) {
                mImpression.setImpressionEnabled(false);
                // Cleared without sending a hidden event.
                mIsVisibleToUser = false;
            }
        }
    }

    /**
     * Method is for binding impression.
     * Impression info can be updated or cleared
     */
    public void bindImpression(Impression impression) {
        // If the impression changes while the view is visible, the old impression first gets false
        // and has its duration paused, since mImpressionVisibilityChangedListener still reads the
        // old mImpression. Visibility is then recomputed, even when the same impression is passed
        // again.
        if (PatchProxy.isSupport(new Object[]{impression}, this, changeQuickRedirect, false, 963, new Class[]{Impression.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{impression}, this, changeQuickRedirect, false, 963, new Class[]{Impression.class}, Void.TYPE);
            return;
        }
        if (mImpression != impression) {
            if (mIsVisibleToUser) {
                if (mImpression != null && mImpression.mOnVisibilityChangedListener != null) {
                    mImpression.mOnVisibilityChangedListener
                            .onVisibilityChanged(false);
                }
                mImpressionVisibilityChangedListener.onVisibilityChanged(false);
                mIsVisibleToUser = false;
            }
            mImpression = impression;

            // The monitor level follows the bound impression and falls back to 0 when null is
            // bound.
            mMonitorLevel = mImpression != null ? mImpression.mMonitorLevel : 0;
        }
        computeVisibility();

    }

    /**
     * Clears the impression's paused flag and, at levels 0 and 2, recomputes so a view already on
     * screen reports visible again.
     */
    public void resumeImpression() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 964, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 964, new Class[0], Void.TYPE);
            return;
        }
        if (mImpression != null) {
            mImpression.setInitiativePaused(false);
        }
        if (mMonitorLevel == 0 || mMonitorLevel == 2) {
            computeVisibility();
        }
    }

    /**
     * Reports the view hidden before marking the impression paused, so the duration listener still
     * pauses the impression's recording.
     */
    public void pauseImpression() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 965, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 965, new Class[0], Void.TYPE);
            return;
        }
        if ((mMonitorLevel == 0 || mMonitorLevel == 2) && mIsVisibleToUser) {
            invokeListeners(false);
            mIsVisibleToUser = false;
        }
        if (mImpression != null) {
            mImpression.setInitiativePaused(true);
        }
    }

    public void onDataRefreshed() {
        // Takes effect at the next performDetach and is cleared by any attach.
        mTemporaryIgnoreViewDetached = true;
    }

    /**
     * True after the last attach and false after the last detach, even while a deferred check is
     * pending.
     */
    public boolean isAttached() {
        return mIsAttached;
    }
}
