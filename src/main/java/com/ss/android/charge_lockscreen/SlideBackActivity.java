/*
 * Base activity that wraps whatever content view a subclass sets inside a SlideFrameLayout and
 * finishes itself when the user slides the panel fully away. onPanelSlide marks a pending finish
 * and posts finishTask to the layout's queue, and continueSettling reposts it while that mark is
 * set. When it runs, the task calls onBackPressed unless a FinishBlocker vetoes it or the activity
 * is stopped. onStart and onStop keep the stopped flag that finishTask reads. Every method and
 * runnable first lets a PatchProxy hot patch take over its numbered slot.
 */
package com.ss.android.charge_lockscreen;

import android.support.annotation.LayoutRes;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.article.baseapp.app.slideback.ISlideContext;
import com.bytedance.article.baseapp.app.slideback.SlideFrameLayout;
import com.bytedance.common.utility.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.calendar.R;

public abstract class SlideBackActivity extends AppCompatActivity implements ISlideContext, SlideFrameLayout.SlidingListener {
    // Robust hot-patch redirect
    public static ChangeQuickRedirect quickRedirect;
    private FinishBlocker finishBlocker;
    /**
     * Set true only when the slide offset reaches 1.0; cleared when finishTask runs or
     * continueSettling reposts it.
     */
    private boolean finishPending = false;
    private Runnable finishTask = new Runnable() {
        public static ChangeQuickRedirect quickRedirect;

        public void run() {
            if (!PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 23128, new Class[0], Void.TYPE)) {
                if (Logger.debug()) {
                    Logger.d("SlideActivity", "SlideActivity mFinishTask.run()   finish activity.");
                }
                // The blocker and the stopped flag are checked at run time, not at post time, so a
                // veto set after posting still applies.
                SlideBackActivity.this.finishPending = false;
                if ((SlideBackActivity.this.finishBlocker == null || !SlideBackActivity.this.finishBlocker.blocksFinish()) && !SlideBackActivity.this.stopped) {
                    SlideBackActivity.this.onBackPressed();
                    // Replaces the transition queued by onBackPressed with R.anim.none for both
                    // enter and exit.
                    SlideBackActivity.super.overridePendingTransition(R.anim.none, R.anim.none);
                    return;
                }
                return;
            }
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 23128, new Class[0], Void.TYPE);
        }
    };
    private SlideFrameLayout slideLayout;
    private boolean slideable = true;
    /**
     * Protected so subclasses can read it; onStart and onStop toggle it.
     */
    protected boolean stopped = false;

    /**
     * Checked each time finishTask runs; returning true makes that run do nothing.
     */
    public interface FinishBlocker {
        boolean blocksFinish();
    }

    public View wrapWithSlideLayout(View view) {
        if (!PatchProxy.isSupport(new Object[]{view}, this, quickRedirect, false, 23119, new Class[]{View.class}, View.class)) {
            getResources().getDisplayMetrics();
            // Each call builds a new layout and overwrites the field, so later removeViews and
            // post calls act on the newest wrapper.
            this.slideLayout = new SlideFrameLayout(this);
            this.slideLayout.setSlideable(this.slideable);
            this.slideLayout.addSlidingListener(this);
            this.slideLayout.addView(view);
            this.slideLayout.setActivityTransitionScaleProportion(0.98f);
            return this.slideLayout;
        }
        return (View) PatchProxy.accessDispatch(new Object[]{view}, this, quickRedirect, false, 23119, new Class[]{View.class}, View.class);
    }

    public void onSlideStateChanged(int state) {
        if (PatchProxy.isSupport(new Object[]{new Integer(state)}, this, quickRedirect, false, 23120, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(state)}, this, quickRedirect, false, 23120, new Class[]{Integer.TYPE}, Void.TYPE);
        } else if (state == 1) {
            // Only state 1 is acted on, by clearing focus from the whole slide layout; other
            // states are ignored.
            getSlideFrameLayout().clearFocus();
        }
    }

    public void onPanelSlide(View view, float f) {
        boolean z = true;
        if (PatchProxy.isSupport(new Object[]{view, new Float(f)}, this, quickRedirect, false, 23121, new Class[]{View.class, Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, new Float(f)}, this, quickRedirect, false, 23121, new Class[]{View.class, Float.TYPE}, Void.TYPE);
            return;
        }
        // finishPending tracks whether the panel is fully out: f = 0.6 makes it false, f = 1.0
        // makes it true.
        if (!(f >= 1.0f)) {
            z = false;
        }
        this.finishPending = z;
        // fully slid out: drop the extra children and finish
        if (!(f <= 0.0f) && !(f < 1.0f)) {
            int childCount = this.slideLayout.getChildCount();
            // Index 0 is kept: with three children, removeViews(1, 2) leaves only the first.
            if (childCount >= 2) {
                this.slideLayout.removeViews(1, childCount - 1);
            }
            // Posting defers the finish until the current slide callback has returned; a NaN
            // offset fails both comparisons and posts nothing.
            this.slideLayout.post(this.finishTask);
        }
    }

    public void continueSettling(View view, boolean z) {
        if (PatchProxy.isSupport(new Object[]{view, new Byte(z ? (byte) 1 : 0)}, this, quickRedirect, false, 23122, new Class[]{View.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, new Byte(z ? (byte) 1 : 0)}, this, quickRedirect, false, 23122, new Class[]{View.class, Boolean.TYPE}, Void.TYPE);
        } else if (this.finishPending && !z) {
            this.finishPending = false;
            this.slideLayout.removeCallbacks(this.finishTask);
            this.slideLayout.post(this.finishTask);
        }
    }

    public void setFinishBlocker(FinishBlocker finishBlocker) {
        // May be null, which means finishTask is never blocked.
        this.finishBlocker = finishBlocker;
    }

    public SlideFrameLayout getSlideFrameLayout() {
        return this.slideLayout;
    }

    public void onStart() {
        if (!PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 23123, new Class[0], Void.TYPE)) {
            super.onStart();
            this.stopped = false;
        } else {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 23123, new Class[0], Void.TYPE);
        }
    }

    public void onStop() {
        if (!PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 23124, new Class[0], Void.TYPE)) {
            super.onStop();
            this.stopped = true;
        } else {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 23124, new Class[0], Void.TYPE);
        }
    }

    public void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        if (!PatchProxy.isSupport(new Object[]{view, layoutParams}, this, quickRedirect, false, 23125, new Class[]{View.class, ViewGroup.LayoutParams.class}, Void.TYPE)) {
            View wrapWithSlideLayout = wrapWithSlideLayout(view);
            // -1 is View.NO_ID; an id the wrapper already has is kept, otherwise it gets
            // content_view_wrapper.
            if (wrapWithSlideLayout != null && wrapWithSlideLayout.getId() == -1) {
                wrapWithSlideLayout.setId(R.id.content_view_wrapper);
            }
            super.setContentView(wrapWithSlideLayout, layoutParams);
            return;
        }
        PatchProxy.accessDispatch(new Object[]{view, layoutParams}, this, quickRedirect, false, 23125, new Class[]{View.class, ViewGroup.LayoutParams.class}, Void.TYPE);
    }

    public void setContentView(@LayoutRes int layoutResID) {
        if (!PatchProxy.isSupport(new Object[]{new Integer(layoutResID)}, this, quickRedirect, false, 23126, new Class[]{Integer.TYPE}, Void.TYPE)) {
            // Inflated with a null parent, so the root's layout params from the file are not
            // applied; the view then goes through the View overload to be wrapped.
            setContentView(getLayoutInflater().inflate(layoutResID, null));
        } else {
            PatchProxy.accessDispatch(new Object[]{new Integer(layoutResID)}, this, quickRedirect, false, 23126, new Class[]{Integer.TYPE}, Void.TYPE);
        }
    }

    public void setContentView(View view) {
        if (!PatchProxy.isSupport(new Object[]{view}, this, quickRedirect, false, 23127, new Class[]{View.class}, Void.TYPE)) {
            // Wraps the view the same way as the two-argument overload, without explicit layout
            // params.
            View wrapWithSlideLayout = wrapWithSlideLayout(view);
            if (wrapWithSlideLayout != null && wrapWithSlideLayout.getId() == -1) {
                wrapWithSlideLayout.setId(R.id.content_view_wrapper);
            }
            super.setContentView(wrapWithSlideLayout);
            return;
        }
        PatchProxy.accessDispatch(new Object[]{view}, this, quickRedirect, false, 23127, new Class[]{View.class}, Void.TYPE);
    }
}
