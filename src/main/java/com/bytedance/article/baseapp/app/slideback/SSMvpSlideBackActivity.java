/*
 * Wraps an MVP activity's content in a SlideFrameLayout so that a swipe to the right finishes the
 * activity while the previous activity's content is shown underneath. onCreateContentView decides
 * whether to wrap at all. The layout then reports progress to onPanelSlide, which moves the
 * previous snapshot and, once the slide is complete, posts mFinishTask to call onBackPressed. The
 * previous activity is found lazily through ActivityStack and cached in mPreviousActivity. A
 * lifecycle monitor is registered on it, so its destruction triggers a new lookup or turns sliding
 * off.
 */
package com.bytedance.article.baseapp.app.slideback;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Interpolator;

import com.bytedance.article.baseapp.app.SSMvpActivity;
import com.bytedance.common.utility.Logger;
import com.bytedance.frameworks.base.mvp.MvpPresenter;
import com.ss.android.common.R;
import com.ss.android.common.app.LifeCycleInvoker;
import com.ss.android.common.app.LifeCycleMonitor;
import com.ss.android.newmedia.app.ActivityTransUtils;

public abstract class SSMvpSlideBackActivity<P extends MvpPresenter> extends SSMvpActivity<P>
        implements ISlideContext, SlideFrameLayout.SlidingListener {
    private static final String TAG = "SlideActivity";
    private OnSlideFinishListener mOnSlideFinishListener;
    public static final boolean ENABLE = true;
    private SlideFrameLayout mSlideFrameLayout;
    private Activity mPreviousActivity;
    /**
     * Start offset of the previous snapshot in pixels; it is negative, a third of the screen
     * width, and is set in onCreateContentView.
     */
    private float mBackPreviewViewInitOffset;
    private boolean mSlideable = true;
    /**
     * When false, offsetPreviousSnapshot forces every offset to 0, so the previous content does
     * not move with the finger.
     */
    private boolean mPreviousActivitySlideFollow = false;
    /**
     * Cleared once a lookup finds no previous activity, so ActivityStack is not queried again on
     * every slide frame.
     */
    private boolean mNeedFindActivityFlag = true;
    private Drawable mCustomPreviousDrawable;
    /**
     * True only while the last reported slide offset was at least 1; continueSettling uses it to
     * re-post the finish task.
     */
    private boolean mNeedFinishActivityFlag = false;
    /**
     * Records that sliding was disabled only because no previous activity existed, so
     * setCustomPreviousDrawable may enable it again.
     */
    private boolean mIsPreviousActivityDisableFlag = false;
    /**
     * Registered only on a previous activity that implements LifeCycleInvoker; that activity's
     * onDestroy leads to onPreviousActivityDestroyed.
     */
    private LifeCycleMonitor mActivityLifecycleCallbacks = new LifeCycleMonitor.Stub() {
        @Override
        public void onDestroy() {
            SSMvpSlideBackActivity.this.onPreviousActivityDestroyed();
        }
    };

    public boolean canMoveWithGesture() {
        return true;
    }

    /**
     * 是否会检测前一个activity，如果没有前一个acivity，那么会让不能够进行侧滑
     *
     * @return boolean
     */
    public boolean isNeedCheckPreviousActivity() {
        return true;
    }

    public boolean isSlideable() {
        return mSlideable;
    }

    @Override
    public View onCreateContentView(View contentView) {
        // 没有前一个Activity时禁止侧滑
        if (mSlideable && getPreviousActivityInfo() == null) {
            mSlideable = false;
            mIsPreviousActivityDisableFlag = true;
        }
        // If a subclass returns false from isNeedCheckPreviousActivity, the wrapper is still
        // built, just with sliding disabled.
        if (!mSlideable && isNeedCheckPreviousActivity()) {
            return super.onCreateContentView(contentView);
        }
        // For a screen 1080 px wide the snapshot starts at -360 px.
        final float x = -0.33333334f;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        {
            mBackPreviewViewInitOffset = x * metrics.widthPixels;
        }
        mSlideFrameLayout = new SlideFrameLayout(this);
        mSlideFrameLayout.setSlideable(mSlideable);
        mSlideFrameLayout.addSlidingListener(this);
        // The listener and slideable state are set before the real content is added as a child of
        // the wrapper.
        mSlideFrameLayout.addView(super.onCreateContentView(contentView));
        return mSlideFrameLayout;
    }

    public void slideInFromRightBySlideFrameLayout(SlideFrameLayout.SlideInFinishCallback finishCallback) {
        // Suppresses the system transition so only the layout's own slide-in animation is visible.
        overridePendingTransition(R.anim.none, R.anim.none);
        if (mSlideFrameLayout != null) {
            Animation animation = ActivityTransUtils.getNormalSlideInAnimation();
            Interpolator interpolator = animation.getInterpolator();
            // Falls back to an accelerate-decelerate curve when the shared animation has no
            // interpolator.
            if (interpolator == null) {
                interpolator = new AccelerateDecelerateInterpolator();
            }
            long duration = animation.getDuration();
            mSlideFrameLayout.moveToRightAndSlideIn(finishCallback, (int) duration, interpolator);
        }
    }

    @Override
    public void onPanelSlide(View panel, float slideOffset) {
        mNeedFinishActivityFlag = slideOffset >= 1;
        // At 0 the snapshot is reset; in between it moves linearly toward 0; at 1 or more the
        // activity finishes. With an init offset of -360 and a slide offset of 0.25, the snapshot
        // sits at -360 * 0.75 = -270.
        if (slideOffset <= 0) {
            offsetPreviousSnapshot(null, 0);
        } else if (slideOffset < 1) {
            // 移动场景中
            offsetPreviousSnapshot(getPreviousActivityInfo(), mBackPreviewViewInitOffset * (1 - slideOffset));
        } else {
            // 在finish之前，偏移到0
            offsetPreviousSnapshot(getPreviousActivityInfo(), 0);
            // Only the first child is kept.
            final int childCount = mSlideFrameLayout.getChildCount();
            if (childCount >= 2) {
                // 清除背景等其他影响内容
                mSlideFrameLayout.removeViews(1, childCount - 1);
            }
            // Posting makes the finish run after this slide callback has returned.
            mSlideFrameLayout.post(mFinishTask);
        }
    }

    @Override
    public void onSlideStateChanged(int newState) {
    }

    @Override
    public void continueSettling(View panel, boolean settleState) {
        // When settling ends after a full slide, any pending finish is removed and posted again,
        // so only one is queued and it runs after settling.
        if (mNeedFinishActivityFlag && !settleState) {
            mNeedFinishActivityFlag = false;
            mSlideFrameLayout.removeCallbacks(mFinishTask);
            // 切换动画结束后，回退侧滑的框架
            mSlideFrameLayout.post(mFinishTask);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the monitor from the previous activity and drops the cached reference.
        release();
    }

    /**
     * Before onCreateContentView this only changes the value read there; afterwards it is also
     * forwarded to the layout.
     */
    public void setSlideable(boolean slideable) {
        mSlideable = slideable;
        if (mSlideFrameLayout != null) {
            mSlideFrameLayout.setSlideable(slideable);
        }
    }

    public void setOnSlideFinishListener(OnSlideFinishListener slideFinishListener) {
        this.mOnSlideFinishListener = slideFinishListener;
    }

    @Override
    public SlideFrameLayout getSlideFrameLayout() {
        return mSlideFrameLayout;
    }

    public void setPreviousActivitySlideFollow(boolean slideFollow) {
        mPreviousActivitySlideFollow = slideFollow;
    }

    public void resetSlideState() {
        if (mSlideFrameLayout != null) {
            mSlideFrameLayout.reset();
        }
    }

    /**
     * Returns null when there is no previous activity; the content view inside the pair may itself
     * be null.
     */
    public Pair<View, Activity> getPreviousActivityInfo() {
        Activity previousActivity = getPreviousPreviewActivity();
        if (previousActivity != null) {
            View contentView = previousActivity.findViewById(android.R.id.content);
            return Pair.create(contentView, previousActivity);
        }
        return null;
    }

    private Activity getPreviousPreviewActivity() {
        Activity previousActivity = mPreviousActivity;
        // A finishing activity is dropped from the cache, so a fresh lookup can replace it.
        if (previousActivity != null && previousActivity.isFinishing()) {
            previousActivity = null;
            mPreviousActivity = null;
        }
        // The lookup runs only when nothing is cached and earlier lookups have not already come
        // back empty.
        if (previousActivity == null && mNeedFindActivityFlag) {
            previousActivity = ActivityStack.getPreviousActivity(this);
            mPreviousActivity = previousActivity;
            if (previousActivity == null) {
                mNeedFindActivityFlag = false;
            }
            // The monitor is registered each time a new previous activity is found.
            if (previousActivity instanceof LifeCycleInvoker) {
                ((LifeCycleInvoker) previousActivity).registerLifeCycleMonitor(mActivityLifecycleCallbacks);
            }
        }
        return previousActivity;
    }

    private void offsetPreviousSnapshot(Pair<View, Activity> previousInfo, float offset) {
        if (mSlideFrameLayout != null) {
            if (!mPreviousActivitySlideFollow) {
                offset = 0;
            }
            if (null != previousInfo) {
                Drawable background = null;
                View previousView = previousInfo.first;
                Activity previousActivity = previousInfo.second;
                // Lets the previous activity prepare its view before its background is read and
                // the snapshot is moved.
                if (previousView != null && previousActivity instanceof OnSlideDrawListener) {
                    ((OnSlideDrawListener) previousActivity).onSlideableViewDraw();
                }
                if (previousActivity != null) {
                    background = previousActivity.getWindow().getDecorView().getBackground();
                }
                mSlideFrameLayout.offsetPreviousSnapshot(previousView, offset, background);
            } else if (mCustomPreviousDrawable != null) {
                mSlideFrameLayout.offsetPreviousSnapshot(offset, mCustomPreviousDrawable);
            } else {
                mSlideFrameLayout.offsetPreviousSnapshot(null, offset, null);
            }
        }
    }

    /**
     * Finishes the activity after a completed slide.
     */
    private Runnable mFinishTask = new Runnable() {
        @Override
        public void run() {
            if (Logger.debug()) {
                Logger.d(TAG, "SlideActivity mFinishTask.run()   finish activity.");
            }
            mNeedFinishActivityFlag = false;
            // A listener that returns true takes over finishing, and onBackPressed is skipped.
            if (mOnSlideFinishListener != null && mOnSlideFinishListener.onFinish()) {
                return;
            }
            // Nothing is finished while the activity is stopped.
            if (mStatusStopped) {
                return;
            }
            SSMvpSlideBackActivity.this.onBackPressed();
            // No exit animation is played, because the slide has already moved the content off
            // screen.
            SSMvpSlideBackActivity.super.overridePendingTransition(R.anim.none, R.anim.none);
        }
    };

    public void setCustomPreviousDrawable(Drawable drawable) {
        mCustomPreviousDrawable = drawable;
        // A drawable can replace a missing previous activity, so sliding that was disabled only
        // for that reason is enabled again.
        if (mCustomPreviousDrawable != null && mIsPreviousActivityDisableFlag) {
            setSlideable(true);
        }
        if (mSlideFrameLayout != null) {
            mSlideFrameLayout.setCustomPreviewDrawable(drawable);
        }
    }

    private void onPreviousActivityDestroyed() {
        if (Logger.debug()) {
            Logger.d(TAG, "onPreviousActivityDestroyed(), previous activity destroy. Current activity = "
                    + getLocalClassName() + " Previous activity = "
                    + (mPreviousActivity != null ? mPreviousActivity.getLocalClassName() : ""));
        }
        // release clears the cache, so the lookup below asks ActivityStack again, but only if
        // mNeedFindActivityFlag is still set.
        release();
        mPreviousActivity = getPreviousPreviewActivity();
        if (Logger.debug()) {
            Logger.d(TAG, "try to find previous activity = "
                    + (mPreviousActivity != null ? mPreviousActivity.getLocalClassName() : "null"));
        }
        // With no replacement, sliding is disabled unless a custom drawable can be shown instead.
        if (mPreviousActivity == null) {
            mNeedFindActivityFlag = false;
            if (mCustomPreviousDrawable == null) {
                mIsPreviousActivityDisableFlag = true;
                setSlideable(false);
            }
        }
    }

    private void release() {
        // Unregisters only from an activity the monitor could have been registered on.
        if (mPreviousActivity instanceof LifeCycleInvoker) {
            ((LifeCycleInvoker) mPreviousActivity).unregisterLifeCycleMonitor(mActivityLifecycleCallbacks);
        }
        mPreviousActivity = null;
    }

    /**
     * Return true to handle finishing yourself; false lets the activity call onBackPressed.
     */
    public interface OnSlideFinishListener {
        boolean onFinish();
    }

    /**
     * Implemented by a previous activity; it is called before each offset of its snapshot.
     */
    public interface OnSlideDrawListener {
        public void onSlideableViewDraw();
    }

}
