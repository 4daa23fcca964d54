/*
 * Wraps an activity's content in a SlideFrameLayout so a horizontal drag can dismiss the activity
 * while the previous one shows beneath it. onCreateContentView builds the layout and registers
 * this class as its sliding listener. onPanelSlide turns each slide offset into a translation for
 * the previous activity's content view and, at full offset, posts mFinishTask; continueSettling
 * posts it again once settling stops. The previous activity is looked up lazily from ActivityStack
 * and cached in mPreviousActivity. A LifeCycleMonitor on it triggers a fresh lookup when it is
 * destroyed, or disables sliding if none is found, and release drops the reference on destroy.
 */
package com.ss.android.newmedia.activity;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v4.util.Pair;
import android.view.View;

import com.bytedance.article.baseapp.app.slideback.ActivityStack;
import com.bytedance.article.baseapp.app.slideback.ISlideContext;
import com.bytedance.article.baseapp.app.slideback.SlideFrameLayout;
import com.bytedance.common.utility.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.R;
import com.ss.android.common.app.AbsActivity;
import com.ss.android.common.app.LifeCycleInvoker;
import com.ss.android.common.app.LifeCycleMonitor;

/**
 * 可实现滑动返回效果的Activity基类。
 *
 * 1. 继承此类后, 此Activity在滑动过程中可看到{@link ActivityStack}中记录的上一个Activity预览效果;
 *    注: 子类如果需要在滑动返回时动态更新 上一个Activity 的 预览内容, 请实现 {@link OnSlideDrawListener} 回调
 *
 * 2. 调用{@link #isSlideable()}来判断是否可以打开滑动返回；调用{@link #setSlideable(boolean)}修改滑动返回效果。
 *    当{@link ActivityStack}中存在可用的 PreviousActivity 时, 可支持滑动返回.
 */
public abstract class AbsSlideBackActivity extends AbsActivity implements
        ISlideContext, SlideFrameLayout.SlidingListener {

    /**
     * When a Robust patch is set, each method's PatchProxy check redirects the call to it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final boolean ENABLE = true;

    private static final String TAG = "SlideActivity";

    /** 滑动时, 动态位移比例, 用于全面屏下缩小Activity->模拟转场效果 */
    private static final float ACTIVITY_TRANSITION_SCALE_PROPORTION = 0.98f;

    //标识是否打开滑动返回
    private boolean mSlideable = false;
    //上一个activity内容实时跟随滑动
    private boolean mPreviousActivitySlideFollow = false;

    //滑动返回的容器布局
    private SlideFrameLayout mSlideFrameLayout;

    private OnSlideFinishListener mOnSlideFinishListener;
    /**
     * Starting translationX of the previous content: a third of the screen width, to the left. It
     * is computed in onCreateContentView.
     */
    private float mBackPreviewViewInitOffset;

    //上一个Activity ! 注意: 可能是 非自身类型 的Activity
    private Activity mPreviousActivity;
    //标识是否还要查询上一个activity，前提mPreviousActivity为null，避免多次查询
    private boolean mNeedFindActivityFlag = true;
    //标识是否滑动结束, 准备关闭当前activity
    private boolean mNeedFinishActivityFlag = false;

    /**
     * Sliding is switched off up front when no previous activity can be found, so a drag never
     * exposes an empty preview. The base content view is wrapped, and the SlideFrameLayout is
     * returned as the real content root. Example: on a 1080 px wide screen the preview starts at
     * -360 px.
     */
    @Override
    public View onCreateContentView(View rootView) {
        if (PatchProxy.isSupport(new Object[]{rootView}, this, changeQuickRedirect, false, 49203, new Class[]{View.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{rootView}, this, changeQuickRedirect, false, 49203, new Class[]{View.class}, View.class);
        }
        if (mSlideable && getPreviousActivityInfo() == null) {
            mSlideable = false;
        }
        //x轴的滑动偏移量
        mBackPreviewViewInitOffset = -1 / 3f * getResources().getDisplayMetrics().widthPixels;
        mSlideFrameLayout = new SlideFrameLayout(this);
        mSlideFrameLayout.setSlideable(mSlideable);
        mSlideFrameLayout.addSlidingListener(this);
        // The content must be child 0, because onPanelSlide later removes every child after index
        // 0.
        mSlideFrameLayout.addView(super.onCreateContentView(rootView));
        // 设置全面屏下的模拟转场缩放比例
        mSlideFrameLayout.setActivityTransitionScaleProportion(ACTIVITY_TRANSITION_SCALE_PROPORTION);
        return mSlideFrameLayout;
    }

    /**
     * State 1 is treated as the start of a drag, and focus is cleared from the whole layout at
     * that point.
     */
    @Override
    public void onSlideStateChanged(int newState) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(newState)}, this, changeQuickRedirect, false, 49204, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(newState)}, this, changeQuickRedirect, false, 49204, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // 开始拖动时，清空焦点
        if (newState == 1) {
            getSlideFrameLayout().clearFocus();
        }
    }

    /**
     * slideOffset runs from 0 at rest to 1 when fully slid away. The preview's offset shrinks
     * linearly to 0 as the slide grows: with a 1080 px screen and an offset of 0.25, translationX
     * = -360 × 0.75 = -270 px.
     */
    @Override
    public void onPanelSlide(View panel, float slideOffset) {
        if (PatchProxy.isSupport(new Object[]{panel, Float.valueOf(slideOffset)}, this, changeQuickRedirect, false, 49205, new Class[]{View.class, Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{panel, Float.valueOf(slideOffset)}, this, changeQuickRedirect, false, 49205, new Class[]{View.class, Float.TYPE}, Void.TYPE);
            return;
        }
        // Remembered so continueSettling can post the finish task again once settling stops.
        mNeedFinishActivityFlag = slideOffset >= 1f;
        if (slideOffset <= 0f) {
            //重置预览视图
            offsetPreviousSnapshot(null, 0);
            return;
        }
        if (slideOffset < 1f) {
            //更新预览视图
            offsetPreviousSnapshot(getPreviousActivityInfo(), mBackPreviewViewInitOffset * (1f - slideOffset));
        } else {
            //更新预览视图
            offsetPreviousSnapshot(getPreviousActivityInfo(), 0);
            // Keeps only the activity's own content at index 0 and drops every child the layout
            // added after it, before finishing.
            int childCount = mSlideFrameLayout.getChildCount();
            if (childCount >= 2) {
                mSlideFrameLayout.removeViews(1, childCount - 1);
            }
            // Posted rather than run directly, so finishing happens after the current slide
            // callback returns.
            mSlideFrameLayout.post(mFinishTask);//滑动结束,退出当前Activity
        }
    }

    /**
     * Because mFinishTask clears mNeedFinishActivityFlag when it runs, this path fires only while
     * the earlier post has not run yet. Removing the pending copy first leaves exactly one queued
     * after the motion ends.
     */
    @Override
    public void continueSettling(View panel, boolean isSettling) {
        if (PatchProxy.isSupport(new Object[]{panel, Byte.valueOf(isSettling ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 49206, new Class[]{View.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{panel, Byte.valueOf(isSettling ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 49206, new Class[]{View.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (mNeedFinishActivityFlag && !isSettling) { //滑动已停止
            mNeedFinishActivityFlag = false;
            mSlideFrameLayout.removeCallbacks(mFinishTask);
            mSlideFrameLayout.post(mFinishTask);
        }
    }

    /**
     * 监听 上一个Activity 的销毁, 重新查找上一个Activity.
     */
    private LifeCycleMonitor mActivityLifecycleCallbacks = new LifeCycleMonitor.Stub() {
        // Registered on the previous activity by getPreviousPreviewActivity and unregistered by
        // release.
        @Override
        public void onDestroy() {
            onPreviousActivityDestroyed();
        }
    };

    /**
     * 模拟用户点击返回键, 关闭当前Activity
     */
    private Runnable mFinishTask = new Runnable() {
        // A listener that returns true keeps the activity open, and an activity already stopped is
        // also left alone. Otherwise the task goes through onBackPressed, so back handling in
        // subclasses still applies. The exit animation is replaced by R.anim.none because the
        // slide has already carried the content away.
        @Override
        public void run() {
            if (Logger.debug()) {
                Logger.d(TAG, "SlideActivity mFinishTask.run()   finish activity.");
            }
            // Cleared first so continueSettling does not post the task again.
            mNeedFinishActivityFlag = false;
            if (mOnSlideFinishListener != null) {
                if (mOnSlideFinishListener.onFinish()) {
                    return;
                }
            }
            if (AbsSlideBackActivity.this.mStatusStopped) {
                return;
            }
            onBackPressed();
            //关闭时不使用转场动画
            AbsSlideBackActivity.super.overridePendingTransition(
                    R.anim.none,
                    R.anim.none
            );
        }
    };

    /**
     * 释放对 上一个Activity 的引用
     */
    private void release() {
        // Unregisters only when the previous activity supports lifecycle monitors, matching the
        // registration in getPreviousPreviewActivity.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49214, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49214, new Class[0], Void.TYPE);
            return;
        }
        // 上一个Activity 注销监听
        if (mPreviousActivity instanceof LifeCycleInvoker) {
            LifeCycleInvoker invoker = (LifeCycleInvoker) mPreviousActivity;
            invoker.unregisterLifeCycleMonitor(mActivityLifecycleCallbacks);
        }
        // 置空
        mPreviousActivity = null;
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49207, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49207, new Class[0], Void.TYPE);
            return;
        }
        // Unhooking the monitor here keeps a destroyed activity from being called back when the
        // previous activity dies later.
        super.onDestroy();
        //释放内存
        release();
    }

    /**
     * 当前Activity是否支持滑动返回.
     */
    public boolean isSlideable() {
        return mSlideable;
    }

    /**
     * 设置当前Activity滑动返回效果.
     */
    public void setSlideable(boolean slideable) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(slideable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 49208, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(slideable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 49208, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Before onCreateContentView the layout does not exist yet; the stored flag is applied
        // when it is built.
        mSlideable = slideable;
        if (mSlideFrameLayout != null) {
            mSlideFrameLayout.setSlideable(slideable);
        }
    }

    /**
     * 设置滑动结束时的回调, 可拦截关闭当前Activity.
     */
    public void setOnSlideFinishListener(OnSlideFinishListener onSlideFinishListener) {
        mOnSlideFinishListener = onSlideFinishListener;
    }

    @Override
    public SlideFrameLayout getSlideFrameLayout() {
        return mSlideFrameLayout;
    }

    /**
     * When false, offsetPreviousSnapshot forces translationX to 0, so the preview stays still
     * under the slide.
     */
    public void setPreviousActivitySlideFollow(boolean isFollow) {
        mPreviousActivitySlideFollow = isFollow;
    }

    public void resetSlideState() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49209, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49209, new Class[0], Void.TYPE);
            return;
        }
        if (mSlideFrameLayout != null) {
            mSlideFrameLayout.reset();
        }
    }

    /**
     * 返回上一个Activity快照.
     */
    @SuppressWarnings("unchecked")
    private Pair<View, Activity> getPreviousActivityInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49210, new Class[0], Pair.class)) {
            return (Pair<View, Activity>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49210, new Class[0], Pair.class);
        }
        Activity previousActivity = getPreviousPreviewActivity();
        if (previousActivity == null) {
            return null;
        }
        // Pairs the previous activity's android.R.id.content view with the activity itself;
        // returns null when no previous activity is found.
        return Pair.create(previousActivity.findViewById(android.R.id.content), previousActivity);
    }

    /**
     * 返回上一个Activity.
     */
    private Activity getPreviousPreviewActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49211, new Class[0], Activity.class)) {
            return (Activity) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49211, new Class[0], Activity.class);
        }
        // A cached activity that is finishing is dropped so that a live one can be looked up.
        if (mPreviousActivity != null && mPreviousActivity.isFinishing()) {
            mPreviousActivity = null;
        }
        // mNeedFindActivityFlag stops repeated ActivityStack lookups once a lookup has returned
        // null.
        if (mPreviousActivity == null && mNeedFindActivityFlag) {
            mPreviousActivity = ActivityStack.getPreviousActivity(this);
            if (mPreviousActivity == null) {
                mNeedFindActivityFlag = false;
            }
            // 上一个Activity 注册监听
            if (mPreviousActivity instanceof LifeCycleInvoker) {
                LifeCycleInvoker invoker = (LifeCycleInvoker) mPreviousActivity;
                invoker.registerLifeCycleMonitor(mActivityLifecycleCallbacks);
            }
        }
        return mPreviousActivity;
    }

    /**
     * 更新 上一个Activity 预览内容
     */
    private void offsetPreviousSnapshot(Pair<View, Activity> previousActivityInfo, float translationX) {
        if (PatchProxy.isSupport(new Object[]{previousActivityInfo, Float.valueOf(translationX)}, this, changeQuickRedirect, false, 49212, new Class[]{Pair.class, Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{previousActivityInfo, Float.valueOf(translationX)}, this, changeQuickRedirect, false, 49212, new Class[]{Pair.class, Float.TYPE}, Void.TYPE);
            return;
        }
        if (mSlideFrameLayout == null) {
            return;
        }
        // Only the translation is zeroed here; the view and background are still passed on below.
        if (!mPreviousActivitySlideFollow) {
            translationX = 0;
        }
        Activity preActivity = null;
        View topView = null;
        Drawable topViewBackgroundDrawable = null;
        if (previousActivityInfo != null) {
            topView = previousActivityInfo.first;
            preActivity = previousActivityInfo.second;
            // The previous activity can refresh its content through OnSlideDrawListener before the
            // layout draws it.
            if (topView != null && preActivity instanceof OnSlideDrawListener) {
                ((OnSlideDrawListener) preActivity).onSlideableViewDraw();
            }
            if (preActivity != null) {
                // The window background travels with the view, so the layout can draw the previous
                // activity's background behind its content.
                topViewBackgroundDrawable = preActivity.getWindow().getDecorView().getBackground();
            }
        }
        //更新前一个activity的视图
        mSlideFrameLayout.offsetPreviousSnapshot(topView, translationX, topViewBackgroundDrawable);
    }

    /**
     * 上一个Activity 销毁时释放其引用, 并重新查找上一个Activity;
     * 找不到时关闭滑动返回.
     */
    private void onPreviousActivityDestroyed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49213, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49213, new Class[0], Void.TYPE);
            return;
        }
        // Runs from the previous activity's onDestroy through mActivityLifecycleCallbacks.
        if (Logger.debug()) {
            Logger.d(TAG, "onPreviousActivityDestroyed(), previous activity destroy. Current activity = "
                    + getLocalClassName()
                    + " Previous activity = " + (mPreviousActivity != null ? mPreviousActivity.getLocalClassName() : ""));
        }
        //清理引用, 防止内存泄露
        release();
        //重新查找 上一个Activity
        mPreviousActivity = getPreviousPreviewActivity();
        if (Logger.debug()) {
            Logger.d(TAG, "try to find previous activity = "
                    + (mPreviousActivity != null ? mPreviousActivity.getLocalClassName() : "null"));
        }
        //若获取不到 上一个Activity , 关闭滑动返回
        if (mPreviousActivity == null) {
            // Together with setSlideable(false), this turns off sliding both in the flag and on
            // the layout, so no further lookups happen.
            mNeedFindActivityFlag = false;
            setSlideable(false);
        }
    }

    /**
     * Set through setOnSlideFinishListener and consulted by mFinishTask before it calls
     * onBackPressed.
     */
    public interface OnSlideFinishListener {
        /**
        * @return 是否拦截finish当前activity
        * */
        boolean onFinish();
    }
    /**
     * Implemented by the previous activity, not this one; offsetPreviousSnapshot calls it on each
     * preview update that has a content view.
     */
    public interface OnSlideDrawListener {
        /**
         * 可滑动的view绘制完成.
         */
        void onSlideableViewDraw();
    }
}
