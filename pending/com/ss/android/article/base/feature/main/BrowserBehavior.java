/*
 * A CoordinatorLayout behavior for a FrameLayout header that follows the vertical translation of
 * the dependency view with id R.id.wh and turns it into fades, horizontal shrinks and a pager
 * offset. layoutDependsOn caches the child views and initializes CalendarScrollContext.
 * onDependentViewChanged measures the dependency's translation against the context's collapsed
 * translation and picks a branch from CalendarScrollContext.inst().currentStatus (1 or 2). It
 * drives the animation helpers, each of which clamps its progress to 0..1, and switches
 * currentStatus when the dependency reaches 0 or the fully scrolled offset. It also notifies a
 * scroll listener and a view-change callback, both held statically through weak references, so the
 * last ones set apply to every instance.
 */
package com.ss.android.article.base.feature.main;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.article.calendar.R;
import com.ss.android.calendar.CalendarView;
import com.ss.android.common.ui.view.ScrollControllableViewPager;
import com.ss.android.common.util.StatusBarUtils;

import java.lang.ref.WeakReference;

public class BrowserBehavior extends CoordinatorLayout.Behavior<FrameLayout> {
    private static final String TAG = "BrowserBehavior";

    /**
     * onScrollStart fires when the dependency's absolute translation enters the open range (0,
     * mTotalScrollHeight). onScrollProgress fires only when it leaves that range, and receives the
     * absolute translation, which is then 0 or at least mTotalScrollHeight.
     */
    public static interface OnScrollEventListener {
        void onScrollStart();
        void onScrollProgress(float offsetY);
    }

    /**
     * Invoked after every onDependentViewChanged call; its boolean result is not read.
     */
    public static interface ViewChangeCallback {
        boolean onViewChange();
    }

    private Context mContext;

    private final int mStatusBarHeight;
    private int mTopBarHeight;
    private final float mCategoryBottomThreshold;
    private final float mCategoryTopThreshold;
    /**
     * Ratio of the screen width minus 24dp to the screen width minus 30dp. For example, a 1080px
     * screen at density 3 gives 1008 / 990 ≈ 1.018.
     */
    private float mSearchBarRealWidthScoleMultiple;
    private final float mSearchBarRealHeightScoleMultiple;

    /**
     * Computed lazily on the first dependency change as the child height minus the status bar and
     * title box heights. It is recomputed on any later call while it is still 0 or negative.
     */
    private int mTotalScrollHeight;


    private View mTopTitleBox;
    private View mCategoryLayout;
    private View mTopSearchBox;
    private View mTopDateBox;
    private View mCalendarBox;
    private View mTopHeaderBox;
    private CalendarView mCalendarView;
    private View mWeekView;
    private View mWeekLabelView;
    private View mHuangliBox;

    private ScrollControllableViewPager mViewPager;

    /**
     * Weak references let the listener and callback be collected. Because the fields are static, a
     * new setter call replaces them for all behaviors.
     */
    private static WeakReference<OnScrollEventListener> sListenerRef;
    private static WeakReference<ViewChangeCallback> sCallbackRef;
    /**
     * Last scrolling state reported, so the listener fires only on transitions and not on every
     * frame.
     */
    boolean isScrolling = false;


    public static void setOnScrollEventListener(OnScrollEventListener listener) {
        sListenerRef = new WeakReference<>(listener);
    }

    public static void setViewChangeCallback(ViewChangeCallback callback) {
        sCallbackRef = new WeakReference<>(callback);
    }

    public BrowserBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context.getApplicationContext();
        // The status bar height is counted only when the translucent status bar is enabled;
        // otherwise it is 0 and drops out of every offset sum.
        mStatusBarHeight =  StatusBarUtils.isTranslucentStatusBarEnabled() ? StatusBarUtils.getStatusBarHeight(context,true) : 0;
        mTopBarHeight = context.getResources().getDimensionPixelOffset(R.dimen.g7);

        mCategoryBottomThreshold =  UIUtils.dip2Px(context, 10.0f);
        mCategoryTopThreshold = mCategoryBottomThreshold * 3;

        // Both the numerator and the denominator come from UIUtils float values, so the division
        // is floating point and not integer.
        mSearchBarRealWidthScoleMultiple = (UIUtils.getScreenWidth(context) - 2 * UIUtils.dip2Px(context, 12.0f)) / (UIUtils.getScreenWidth(context) - 2 * UIUtils.dip2Px(context, 15.0f));
        mSearchBarRealHeightScoleMultiple = (float)context.getResources().getDimensionPixelOffset(R.dimen.es)/ (float)context.getResources().getDimensionPixelOffset(R.dimen.c4);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, FrameLayout child, View dependency) {
        // Only the view with id wh is a dependency. Every call for it looks the child views up
        // again, and CalendarScrollContext is initialized only once.
        boolean isRoot = dependency != null && dependency.getId() == R.id.wh;
        if (isRoot) {
            if (!CalendarScrollContext.isInitialized()) {
                CalendarScrollContext.init(mContext, parent);
            }
            mViewPager = (ScrollControllableViewPager) dependency.findViewById(R.id.cd);

            mTopTitleBox = child.findViewById(R.id.w4);
            mTopSearchBox = child.findViewById(R.id.wc);
            mTopDateBox = child.findViewById(R.id.w7);

            mCalendarBox = child.findViewById(R.id.vs);
            mHuangliBox = child.findViewById(R.id.vw);
            mCalendarView = (CalendarView) child.findViewById(R.id.vu);
            mTopHeaderBox = child.findViewById(R.id.vr);
            mWeekView = child.findViewById(R.id.w5);

            mWeekLabelView = child.findViewById(R.id.vt);
        }
        return isRoot;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, FrameLayout child, View dependency) {
        float dependencyTranslationY = dependency.getTranslationY();
        // The offset is relative to the collapsed position. For example, with a collapsed
        // translation of -500 and a dependency at -300, translationY is 200 (below collapsed); at
        // -600 it is -100 (past collapsed).
        float translationY = dependencyTranslationY - CalendarScrollContext.inst().getCollapsedTranslationY();
        float absTranslationY = Math.abs(translationY);
        float absDependencyTranslationY = Math.abs(dependencyTranslationY);

        // The measured heights are not known when the behavior is constructed, so the total is
        // filled in here on first use.
        if (mTotalScrollHeight <= 0) {
            mTotalScrollHeight = child.getMeasuredHeight() - mStatusBarHeight -mTopTitleBox.getMeasuredHeight();
        }
        // These lookups cover the case where layoutDependsOn has not yet cached the views.
        if (mCategoryLayout == null) {
            mCategoryLayout = dependency.findViewById(R.id.wk);
        }
        if (mViewPager == null) {
            mViewPager = (ScrollControllableViewPager) dependency.findViewById(R.id.cd);
        }

        // 1.表明滑动到顶部

        Log.e(TAG, "onDependentViewChanged: CalendarScrollContext.inst().getCurrentStatus() = " + CalendarScrollContext.inst().currentStatus);
        // Status 2 is set below once the dependency reaches the fully scrolled offset. In this
        // state the week view is shown, and the branch depends on whether the dependency is past
        // the collapsed position or not.
        if(CalendarScrollContext.inst().currentStatus == 2) {
            mWeekView.setVisibility(View.VISIBLE);
            if(translationY <= 0){
                // This is the collapsed-relative distance over which the header items fade. For
                // example, a header of 900, status bar of 60, title of 120 and collapsed
                // translation of -500 give -900+60+120+500 = -220, so translationY -110 yields a
                // ratio of 0.5.
                float itemTranslateY = -mTopHeaderBox.getMeasuredHeight() + mStatusBarHeight + mTopTitleBox.getMeasuredHeight() - CalendarScrollContext.inst().getCollapsedTranslationY();
                float topAlphaRatio = Math.abs(translationY / itemTranslateY);
                animationTopTitleBox(topAlphaRatio);

                float weekAlphaRatio = Math.abs(translationY / (itemTranslateY + mWeekView.getMeasuredHeight()));
                // The calendar is kept fully faded and shrunk while the dependency is past the
                // collapsed position.
                animationCalendarBox(1);
                animationWeekLabel(weekAlphaRatio);
                animationWeekView(weekAlphaRatio);
                animationHuangLiBox(Math.abs(translationY / (itemTranslateY + mHuangliBox.getMeasuredHeight())));
                animationCategoryBar(Math.abs(translationY / itemTranslateY));

                // The calendar is pinned at the collapsed offset so it stops following the
                // dependency.
                mCalendarView.updateScrollOffset(CalendarScrollContext.inst().getCollapsedTranslationY());
                mCalendarBox.setTranslationY(CalendarScrollContext.inst().getCollapsedTranslationY());
            }else{
                // A positive translation is clamped to 0, so the calendar never moves below its
                // resting position while it follows the dependency upward.
                if(dependencyTranslationY > 0){
                    dependencyTranslationY = 0;
                }
                animationCalendarBox(0);
                mCalendarView.updateScrollOffset((int)dependencyTranslationY);
                mCalendarBox.setTranslationY(dependencyTranslationY);
            }
        }

        else if(CalendarScrollContext.inst().currentStatus == 1){
            int calendarViewHeight = mCalendarView.getMeasuredHeight();
            int huangliBoxHeight = mHuangliBox.getMeasuredHeight();

            // Nothing changes until the absolute offset passes half the huangli box height; both
            // halves use integer division. For example, a calendar height of 600 and a box height
            // of 200 give (400-100)/(600+100) ≈ 0.43 at offset 400, and a negative value below
            // offset 100 that clamps to 0.
            float progress = (absTranslationY - huangliBoxHeight / 2) / (calendarViewHeight + huangliBoxHeight / 2);

            animationTopTitleBox(progress);
            animationCalendarBox(progress);
            animationWeekLabel(progress);
            // The huangli box fades over exactly its own height.
            animationHuangLiBox(absTranslationY / (huangliBoxHeight));
            // The category bar reaches full progress after two thirds of the header height,
            // computed in integers. For example, a header of 900 gives 1800/3 = 600.
            animationCategoryBar(absTranslationY / ((mTopHeaderBox.getMeasuredHeight() << 1) / 3));
        }

        Log.e(TAG, "onDependentViewChanged: absDependencyTranslationY = " + absDependencyTranslationY +" mCalendarView = "+mCalendarView.getMeasuredHeight());
        //1.滑动的距离为0
        if(absDependencyTranslationY == 0 && mCalendarView.getMeasuredHeight() > 0){
            Log.e(TAG, "onDependentViewChanged: 滑动到最底部了");

            //隐藏周
            mWeekView.setVisibility(View.INVISIBLE);

            CalendarScrollContext.inst().currentStatus = 1;
        }
        Log.e(TAG, "onDependentViewChanged: absDependencyTranslationY = " +(mTopHeaderBox.getMeasuredHeight()  - mStatusBarHeight - mTopSearchBox.getMeasuredHeight()));
        // Status 2 requires the absolute translation to equal this integer exactly. For example, a
        // header of 900, status bar of 60 and search box of 100 need exactly 740.
        if(absDependencyTranslationY == ( mTopHeaderBox.getMeasuredHeight()  - mStatusBarHeight - mTopSearchBox.getMeasuredHeight())){
            CalendarScrollContext.inst().currentStatus = 2;
        }


        // A position strictly between 0 and the total scroll height counts as scrolling; both ends
        // count as resting.
        boolean myIsScrolling =  (absDependencyTranslationY > 0) && (absDependencyTranslationY < mTotalScrollHeight);
        if (myIsScrolling != isScrolling) {
            isScrolling = myIsScrolling;
            if (sListenerRef != null) {
                OnScrollEventListener listener = sListenerRef.get();
                if (listener != null) {
                    if (isScrolling) {
                        listener.onScrollStart();
                    } else {
                        listener.onScrollProgress(absDependencyTranslationY);
                    }
                }
            }
        }


        if (null != sCallbackRef) {
            ViewChangeCallback callback = sCallbackRef.get();
            if (null != callback) {
                callback.onViewChange();
            }
        }

        // Returning true tells CoordinatorLayout that the child was changed.
        return true;
    }

    /**
     * Cross-fades the date box out and the search box in. The search box is hidden at progress 0,
     * and the date box only at progress exactly 1.
     */
    private boolean animationTopTitleBox(float progress) {
        if (progress < 0) {
            progress = 0f;
        } else if (progress > 1f) {
            progress = 1f;
        }

        Log.e(TAG, "animationTopTitleBox: progress = " + progress);
        mTopDateBox.setAlpha(1 - progress);
        mTopSearchBox.setAlpha(progress);
        mTopSearchBox.setVisibility(progress > 0 ? View.VISIBLE : View.INVISIBLE);
        mTopDateBox.setVisibility(Float.compare(progress, 1) != 0 ? View.VISIBLE : View.INVISIBLE);

        return false;
    }

    /**
     * At progress 1 the calendar is transparent and 90% of its width; at 0 it is opaque and full
     * size.
     */
    private boolean animationCalendarBox(float progress) {
        if (progress < 0) {
            progress = 0f;
        } else if (progress > 1f) {
            progress = 1f;
        }
        mCalendarView.setAlpha(1 - progress);
        mCalendarView.setScaleX(1 - 0.1f * progress);

        return true;
    }

    /**
     * Same fade and 10% horizontal shrink as the calendar, applied to the huangli box.
     */
    private boolean animationHuangLiBox(float progress) {
        if (progress < 0) {
            progress = 0f;
        } else if (progress > 1f) {
            progress = 1f;
        }

        mHuangliBox.setAlpha(1 - progress);
        mHuangliBox.setScaleX(1 - 0.1f * progress);
        return true;
    }

    /**
     * Same fade and shrink, applied to the week view.
     */
    private boolean animationWeekView(float progress) {
        if (progress < 0) {
            progress = 0f;
        } else if (progress > 1f) {
            progress = 1f;
        }

        mWeekView.setAlpha(1 - progress);
        mWeekView.setScaleX(1 - 0.1f * progress);
        return true;
    }

    /**
     * Same fade and shrink, applied to the week label.
     */
    private boolean animationWeekLabel(float progress) {
        if (progress < 0) {
            progress = 0f;
        } else if (progress > 1f) {
            progress = 1f;
        }

        mWeekLabelView.setAlpha(1 - progress);
        mWeekLabelView.setScaleX(1 - 0.1f * progress);

        return true;
    }

    /**
     * Fades the category bar in and slides the pager from one bar height above its place down to
     * 0. For example, a bar height of 120 at progress 0.25 puts the pager at -90.
     */
    private boolean animationCategoryBar(float progress) {

        if (progress < 0) {
            progress = 0f;
        } else if (progress > 1f) {
            progress = 1f;
        }

        if(mCategoryLayout != null){
            // The category layout's measured height replaces the dimension read in the
            // constructor, once that layout is known.
            mTopBarHeight = mCategoryLayout.getMeasuredHeight();
            mCategoryLayout.setAlpha(progress);
        }

        if (mViewPager != null) {
            mViewPager.setTranslationY((int) (-(1 - progress) * mTopBarHeight));
        }

        // Paging is enabled only at exactly 1 and disabled only at exactly 0; values in between
        // keep the previous setting.
        if(progress == 1){
            mViewPager.setScroll(true);
        }else if(progress == 0){
            mViewPager.setScroll(false);
        }
        return true;
    }


}
