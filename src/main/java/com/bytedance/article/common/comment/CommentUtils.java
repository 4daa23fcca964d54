/*
 * Builds background-color animations that highlight a newly added comment, and a rounded drawable
 * in the highlight color. Each animator blends two ARGB ints linearly with ArgbEvaluator over a
 * set duration and applies each frame's value in an update listener. The animator is returned
 * unstarted, so the caller must start it. One path targets a View it is given directly. The other
 * targets a list row by adapter position, finding the row through the ListView saved earlier by
 * setListViewRef, so that call has to come before the animation runs. A null view or a negative
 * index gives null instead of an animator.
 */
package com.bytedance.article.common.comment;

import android.animation.Animator;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ListView;

import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.R;

import java.lang.ref.WeakReference;

public class CommentUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Held weakly so this static field does not keep the list, or the context it holds, reachable;
     * every read must handle a cleared reference.
     */
    private static WeakReference<ListView> mListViewRef;

    public static void setListViewRef(ListView listViewRef) {
        if (PatchProxy.isSupport(new Object[]{listViewRef}, null, changeQuickRedirect, true, 792, new Class[]{ListView.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listViewRef}, null, changeQuickRedirect, true, 792, new Class[]{ListView.class}, Void.TYPE);
            return;
        }
        // Replaces any list stored before. Passing null stores a reference whose get() is null,
        // which the index-based animation treats the same as no list.
        mListViewRef = new WeakReference<>(listViewRef);
    }

    public static GradientDrawable getNewCommentAnimationDrawable(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 793, new Class[]{Context.class}, GradientDrawable.class)) {
            return (GradientDrawable) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 793, new Class[]{Context.class}, GradientDrawable.class);
        }
        // Without a context there are no resources to read, so the caller gets null and must check
        // for it.
        if (context == null) {
            return null;
        }
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(context.getResources().getColor(R.color.new_comment_highlight_bg_color));
        // The 17dp radius is cut to whole pixels before being passed as a float, so any fractional
        // pixel is dropped; shape 0 is GradientDrawable.RECTANGLE, which the radius rounds.
        drawable.setCornerRadius((float) ((int) UIUtils.dip2Px(context, 17.0f)));
        drawable.setShape(0);
        return drawable;
    }

    /**
     * Same drawable as the public overload, but it takes an explicit color and a radius already in
     * pixels.
     */
    private static GradientDrawable getNewCommentAnimationDrawable(int color, int radius) {
        if (PatchProxy.isSupport(new Object[]{new Integer(color), new Integer(radius)}, null, changeQuickRedirect, true, 794, new Class[]{Integer.TYPE, Integer.TYPE}, GradientDrawable.class)) {
            return (GradientDrawable) PatchProxy.accessDispatch(new Object[]{new Integer(color), new Integer(radius)}, null, changeQuickRedirect, true, 794, new Class[]{Integer.TYPE, Integer.TYPE}, GradientDrawable.class);
        }
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius((float) radius);
        drawable.setShape(0);
        return drawable;
    }

    /**
     * Sets a rounded drawable filled with the start color as the view's background, then returns a
     * 1000 ms linear animator that recolors that same drawable each frame. Updates only show while
     * that drawable is still the view's background.
     */
    public static Animator applyNewCommentAnimation(View view, int radius, int start, int end) {
        if (PatchProxy.isSupport(new Object[]{view, new Integer(radius), new Integer(start), new Integer(end)}, null, changeQuickRedirect, true, 795, new Class[]{View.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Animator.class)) {
            return (Animator) PatchProxy.accessDispatch(new Object[]{view, new Integer(radius), new Integer(start), new Integer(end)}, null, changeQuickRedirect, true, 795, new Class[]{View.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Animator.class);
        } else if (view == null) {
            return null;
        } else {
            GradientDrawable drawable = getNewCommentAnimationDrawable(start, radius);
            view.setBackgroundDrawable(drawable);
            // The colors are boxed as Integers so that ArgbEvaluator gets and returns Integer
            // values, which the listener unboxes.
            ValueAnimator anim = ValueAnimator.ofObject(new ArgbEvaluator(), new Object[]{Integer.valueOf(start), Integer.valueOf(end)});
            anim.setDuration(1000);
            anim.setInterpolator(new LinearInterpolator());
            // Final copies let the anonymous listener capture the drawable and the view.
            final GradientDrawable gradientDrawable = drawable;
            final View targetView = view;
            anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 802, new Class[]{ValueAnimator.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 802, new Class[]{ValueAnimator.class}, Void.TYPE);
                        return;
                    }
                    int color = ((Integer) animation.getAnimatedValue()).intValue();
                    // The drawable's color is changed in place rather than the background being
                    // replaced, so the view is invalidated to redraw it with the new color.
                    gradientDrawable.setColor(color);
                    targetView.invalidate();
                }
            });
            return anim;
        }
    }

    /**
     * Each frame goes through setBackgroundColor on the view, so the drawable and radius used by
     * applyNewCommentAnimation are not involved here.
     */
    public static Animator getBackgroundColorAnimation(View view, int start, int end, long duration) {
        if (PatchProxy.isSupport(new Object[]{view, new Integer(start), new Integer(end), new Long(duration)}, null, changeQuickRedirect, true, 796, new Class[]{View.class, Integer.TYPE, Integer.TYPE, Long.TYPE}, Animator.class)) {
            return (Animator) PatchProxy.accessDispatch(new Object[]{view, new Integer(start), new Integer(end), new Long(duration)}, null, changeQuickRedirect, true, 796, new Class[]{View.class, Integer.TYPE, Integer.TYPE, Long.TYPE}, Animator.class);
        } else if (view == null) {
            return null;
        } else {
            ValueAnimator anim = ValueAnimator.ofObject(new ArgbEvaluator(), new Object[]{Integer.valueOf(start), Integer.valueOf(end)});
            anim.setDuration(duration);
            anim.setInterpolator(new LinearInterpolator());
            final View targetView = view;
            anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 803, new Class[]{ValueAnimator.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 803, new Class[]{ValueAnimator.class}, Void.TYPE);
                        return;
                    }
                    targetView.setBackgroundColor(((Integer) animation.getAnimatedValue()).intValue());
                }
            });
            return anim;
        }
    }

    public static Animator getBackgroundColorAnimation(Context context, View view, int start, int end) {
        if (PatchProxy.isSupport(new Object[]{context, view, new Integer(start), new Integer(end)}, null, changeQuickRedirect, true, 797, new Class[]{Context.class, View.class, Integer.TYPE, Integer.TYPE}, Animator.class)) {
            return (Animator) PatchProxy.accessDispatch(new Object[]{context, view, new Integer(start), new Integer(end)}, null, changeQuickRedirect, true, 797, new Class[]{Context.class, View.class, Integer.TYPE, Integer.TYPE}, Animator.class);
        }
        // The context is not used; this just fixes the duration at 1000 ms.
        return getBackgroundColorAnimation(view, start, end, 1000);
    }

    public static Animator getNewCommentAnimation(Context context, View view) {
        if (PatchProxy.isSupport(new Object[]{context, view}, null, changeQuickRedirect, true, 798, new Class[]{Context.class, View.class}, Animator.class)) {
            return (Animator) PatchProxy.accessDispatch(new Object[]{context, view}, null, changeQuickRedirect, true, 798, new Class[]{Context.class, View.class}, Animator.class);
        }
        // Defaults the duration to 1000 ms.
        return getNewCommentAnimation(context, view, 1000);
    }

    public static Animator getNewCommentAnimation(Context context, View view, long duration) {
        if (PatchProxy.isSupport(new Object[]{context, view, new Long(duration)}, null, changeQuickRedirect, true, 799, new Class[]{Context.class, View.class, Long.TYPE}, Animator.class)) {
            return (Animator) PatchProxy.accessDispatch(new Object[]{context, view, new Long(duration)}, null, changeQuickRedirect, true, 799, new Class[]{Context.class, View.class, Long.TYPE}, Animator.class);
        }
        // Without a context, or when the new UI is off, the fixed literal color pair is used.
        // Otherwise the animation runs from new_comment_highlight_bg_color to
        // new_comment_highlight_bg_color_end.
        if (context == null || !CommentNewUiHelper.isNewUi()) {
            return getBackgroundColorAnimation(view, -1319, 16775897, duration);
        }
        return getBackgroundColorAnimation(view, context.getResources().getColor(R.color.new_comment_highlight_bg_color), context.getResources().getColor(R.color.new_comment_highlight_bg_color_end), duration);
    }

    public static Animator getNewCommentAnimation(int index, long duration) {
        if (PatchProxy.isSupport(new Object[]{new Integer(index), new Long(duration)}, null, changeQuickRedirect, true, 800, new Class[]{Integer.TYPE, Long.TYPE}, Animator.class)) {
            return (Animator) PatchProxy.accessDispatch(new Object[]{new Integer(index), new Long(duration)}, null, changeQuickRedirect, true, 800, new Class[]{Integer.TYPE, Long.TYPE}, Animator.class);
        }
        // Uses the same literal color pair as the fallback branch above, but targets a list row by
        // adapter index instead of a given view.
        return getBackgroundColorAnimation(index, -1319, 16775897, duration);
    }

    /**
     * The row view is not looked up here but on the first animation frame, so the ListView must
     * already be stored by setListViewRef when the animator runs.
     */
    public static Animator getBackgroundColorAnimation(int index, int start, int end, long duration) {
        if (PatchProxy.isSupport(new Object[]{new Integer(index), new Integer(start), new Integer(end), new Long(duration)}, null, changeQuickRedirect, true, 801, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Long.TYPE}, Animator.class)) {
            return (Animator) PatchProxy.accessDispatch(new Object[]{new Integer(index), new Integer(start), new Integer(end), new Long(duration)}, null, changeQuickRedirect, true, 801, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Long.TYPE}, Animator.class);
        } else if (index < 0) {
            return null;
        } else {
            ValueAnimator anim = ValueAnimator.ofObject(new ArgbEvaluator(), new Object[]{Integer.valueOf(start), Integer.valueOf(end)});
            anim.setDuration(duration);
            anim.setInterpolator(new LinearInterpolator());
            anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public static ChangeQuickRedirect changeQuickRedirect;
                // animatedView caches the row that was found, and hasInited makes the lookup run
                // at most once per animator, even when nothing is found.
                View animatedView;
                boolean hasInited = false;

                private void initView() {
                    ListView listView;
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 804, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 804, new Class[0], Void.TYPE);
                        return;
                    }
                    // Set before the lookup, so a lookup that finds no list or no row is not tried
                    // again on later frames.
                    this.hasInited = true;
                    // A reference that was never set and one that has been cleared are both
                    // treated as no list.
                    if (CommentUtils.mListViewRef == null || CommentUtils.mListViewRef.get() == null) {
                        listView = null;
                    } else {
                        listView = CommentUtils.mListViewRef.get();
                    }
                    // Example: with 1 header, index 5 and first visible position 3, the child
                    // index is 1 + 5 - 3 = 3. If the row is off screen, the index is out of range
                    // and getChildAt returns null.
                    if (listView != null) {
                        // Map the adapter position to the visible child, accounting for header views
                        this.animatedView = listView.getChildAt((listView.getHeaderViewsCount() + index) - listView.getFirstVisiblePosition());
                    }
                }

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 805, new Class[]{ValueAnimator.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 805, new Class[]{ValueAnimator.class}, Void.TYPE);
                        return;
                    }
                    // The row is looked up on the first frame rather than when the animator is
                    // built.
                    if (!this.hasInited) {
                        initView();
                    }
                    if (this.animatedView != null || !this.hasInited) {
                        // The row stays the view found on the first frame; if the list scrolls and
                        // reuses that view during the animation, the color still goes to that view
                        // object.
                        this.animatedView.setBackgroundColor(((Integer) animation.getAnimatedValue()).intValue());
                    }
                }
            });
            return anim;
        }
    }
}
