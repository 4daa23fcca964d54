/*
 * Builds property animators that fade or slide a View, plus a short horizontal shake, and returns
 * them without starting them, so the caller decides when to call start(). The fade helpers all
 * route into animateAlpha with fixed endpoints or the view's current alpha, using DEFAULT_DURATION
 * unless a duration is passed. animateAlpha, animateTransX and animateTransY keep one
 * ObjectAnimator per property on the view itself under a keyed tag, so a repeat call reuses it: a
 * running run is cancelled, old listeners are cleared, and values, interpolator, delay and
 * duration are set again. isAnimating and cancelAnimation instead read the view's plain tag.
 */
package com.ss.android.account.utils;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.CycleInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.R;

public class AnimationUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Milliseconds used by the fade helpers and the three-argument translation overloads;
     * animateShake uses its own 600.
     */
    public static final long DEFAULT_DURATION = 260L;

    private AnimationUtils() { /* cannot be instantiated */
    }

    // ////////////////////////////////////////////////////////////////////////
    // #region 公共接口
    // ////////////////////////////////////////////////////////////////////////
    /**
     * 淡入 (Alpha 0 to 1) 动画<br>
     * 如果当前属性有其他动画，取消其他动画<br>
     */
    public static Animator animateFadeIn(View target) {
        // Same PatchProxy gate as every method in this class: when it applies, the patched result
        // is returned and the body is skipped.
        if (PatchProxy.isSupport(new Object[]{target}, null, changeQuickRedirect, true, 32618, new Class[]{View.class}, Animator.class)) {
            return (Animator) PatchProxy.accessDispatch(new Object[]{target}, null, changeQuickRedirect, true, 32618, new Class[]{View.class}, Animator.class);
        } else {
            // Goes through the listener overload with no listener, so this is 0 to 1 over
            // DEFAULT_DURATION.
            return animateFadeIn(target, (Animator.AnimatorListener) null);
        }
    }

    /**
     * 淡入 (Alpha 0 to 1) 动画<br>
     * 如果当前属性有其他动画，取消其他动画<br>
     */
    public static Animator animateFadeIn(View target, long duration) {
        if (PatchProxy.isSupport(new Object[]{target, new Long(duration)}, null, changeQuickRedirect, true, 32619, new Class[]{View.class, Long.TYPE}, Animator.class)) {
            return (Animator) PatchProxy.accessDispatch(new Object[]{target, new Long(duration)}, null, changeQuickRedirect, true, 32619, new Class[]{View.class, Long.TYPE}, Animator.class);
        } else {
            // No listener is attached, and any listener left by an earlier call on this view is
            // removed inside animateAlpha.
            return animateAlpha(target, 0, 1, duration, null);
        }
    }

    /**
     * 淡入 (Alpha 0 to 1) 动画<br>
     * 如果当前属性有其他动画，取消其他动画<br>
     * NOTE: 默认动画时间为 {@link #DEFAULT_DURATION}
     */
    public static Animator animateFadeIn(View target, Animator.AnimatorListener listener) {
        if (PatchProxy.isSupport(new Object[]{target, listener}, null, changeQuickRedirect, true, 32620, new Class[]{View.class, Animator.AnimatorListener.class}, Animator.class)) {
            return (Animator) PatchProxy.accessDispatch(new Object[]{target, listener}, null, changeQuickRedirect, true, 32620, new Class[]{View.class, Animator.AnimatorListener.class}, Animator.class);
        } else {
            return animateAlpha(target, 0, 1, DEFAULT_DURATION, listener);
        }
    }

    /**
     * 从当前 alpha 往 1 淡入<br>
     * 如果当前属性有其他动画，取消其他动画<br>
     * NOTE: 默认动画时间为 {@link #DEFAULT_DURATION}
     */
    public static Animator animateFadeInFromCurrent(View target) {
        if (PatchProxy.isSupport(new Object[]{target}, null, changeQuickRedirect, true, 32621, new Class[]{View.class}, Animator.class)) {
            return (Animator) PatchProxy.accessDispatch(new Object[]{target}, null, changeQuickRedirect, true, 32621, new Class[]{View.class}, Animator.class);
        } else {
            // Starting from the current alpha lets a view caught mid-fade carry on without
            // jumping; at alpha 0.4 the animator runs 0.4 to 1. The alpha is read before
            // animateAlpha cancels the cached animator, and cancel leaves the view where it
            // stopped.
            return animateAlpha(target, target.getAlpha(), 1, DEFAULT_DURATION, null);
        }
    }

    /**
     * 淡出 (Alpha 1 to 0) 动画<br>
     * 如果当前属性有其他动画，取消其他动画<br>
     * NOTE: 默认动画时间为 {@link #DEFAULT_DURATION}
     */
    public static Animator animateFadeOut(View target) {
        if (PatchProxy.isSupport(new Object[]{target}, null, changeQuickRedirect, true, 32622, new Class[]{View.class}, Animator.class)) {
            return (Animator) PatchProxy.accessDispatch(new Object[]{target}, null, changeQuickRedirect, true, 32622, new Class[]{View.class}, Animator.class);
        } else {
            return animateFadeOut(target, (Animator.AnimatorListener) null);
        }
    }

    /**
     * 淡出 (Alpha 1 to 0) 动画<br>
     * 如果当前属性有其他动画，取消其他动画<br>
     */
    public static Animator animateFadeOut(View target, long duration) {
        if (PatchProxy.isSupport(new Object[]{target, new Long(duration)}, null, changeQuickRedirect, true, 32623, new Class[]{View.class, Long.TYPE}, Animator.class)) {
            return (Animator) PatchProxy.accessDispatch(new Object[]{target, new Long(duration)}, null, changeQuickRedirect, true, 32623, new Class[]{View.class, Long.TYPE}, Animator.class);
        } else {
            // The timed fade-in with its endpoints swapped.
            return animateAlpha(target, 1, 0, duration, null);
        }
    }

    /**
     * 淡出 (Alpha 1 to 0) 动画<br>
     * 如果当前属性有其他动画，取消其他动画<br>
     * NOTE: 默认动画时间为 {@link #DEFAULT_DURATION}
     */
    public static Animator animateFadeOut(View target, Animator.AnimatorListener listener) {
        if (PatchProxy.isSupport(new Object[]{target, listener}, null, changeQuickRedirect, true, 32624, new Class[]{View.class, Animator.AnimatorListener.class}, Animator.class)) {
            return (Animator) PatchProxy.accessDispatch(new Object[]{target, listener}, null, changeQuickRedirect, true, 32624, new Class[]{View.class, Animator.AnimatorListener.class}, Animator.class);
        } else {
            return animateAlpha(target, 1, 0, DEFAULT_DURATION, listener);
        }
    }

    /**
     * 从当前 alpha 往 0 淡出<br>
     * 如果当前属性有其他动画，取消其他动画<br>
     * NOTE: 默认动画时间为 {@link #DEFAULT_DURATION}
     */
    public static Animator animateFadeOutFromCurrent(View target) {
        if (PatchProxy.isSupport(new Object[]{target}, null, changeQuickRedirect, true, 32625, new Class[]{View.class}, Animator.class)) {
            return (Animator) PatchProxy.accessDispatch(new Object[]{target}, null, changeQuickRedirect, true, 32625, new Class[]{View.class}, Animator.class);
        } else {
            // Counterpart of animateFadeInFromCurrent: at alpha 0.7 the animator runs 0.7 to 0.
            return animateAlpha(target, target.getAlpha(), 0, DEFAULT_DURATION, null);
        }
    }

    // ////////////////////////////////////////////////////////////////////////
    // #endregion

    // ////////////////////////////////////////////////////////////////////////
    // #region Business Operations
    // ////////////////////////////////////////////////////////////////////////
    /**
     * Alpha
     */
    public static Animator animateAlpha(final View target, final float from, final float to, final long duration, final Animator.AnimatorListener listener) {
        if (PatchProxy.isSupport(new Object[]{target, new Float(from), new Float(to), new Long(duration), listener}, null, changeQuickRedirect, true, 32626, new Class[]{View.class, Float.TYPE, Float.TYPE, Long.TYPE, Animator.AnimatorListener.class}, Animator.class)) {
            return (Animator) PatchProxy.accessDispatch(new Object[]{target, new Float(from), new Float(to), new Long(duration), listener}, null, changeQuickRedirect, true, 32626, new Class[]{View.class, Float.TYPE, Float.TYPE, Long.TYPE, Animator.AnimatorListener.class}, Animator.class);
        } else {
            // The alpha animator sits under its own tag id, apart from the translation ones, so
            // fading and sliding the same view do not cancel each other.
            ObjectAnimator objectAnimator = (ObjectAnimator) target.getTag(R.id.view_animation_alpha_tag);
            if (objectAnimator == null) {
                objectAnimator = ObjectAnimator.ofFloat(target, "alpha", from, to);
                target.setTag(R.id.view_animation_alpha_tag, objectAnimator);
            } else {
                // A reused animator may still carry a start delay a caller set on it earlier;
                // resetting it makes each call start immediately unless the caller sets a delay
                // again.
                objectAnimator.setStartDelay(0L);
            }
            // Clearing listeners first and attaching the new one only after the cancel means
            // neither the old nor the new listener hears about the interrupted run; only the next
            // start reaches the new listener.
            objectAnimator.removeAllListeners();
            if (objectAnimator.isRunning()) {
                objectAnimator.cancel();
            }
            if (listener != null) {
                objectAnimator.addListener(listener);
            }
            // Needed on the reused path, where the animator still holds the endpoints of its first
            // call; on a fresh animator it repeats what ofFloat set.
            objectAnimator.setFloatValues(from, to);
            // Interpolator and duration are applied again each time because a caller may have
            // changed them on the returned, shared animator.
            objectAnimator.setInterpolator(sInterpolator);
            objectAnimator.setDuration(duration);
            // The same instance comes back on every call for this view, so anything the caller
            // sets on it lasts until the next call resets it.
            return objectAnimator;
        }
    }

    /**
     * Slides horizontally over DEFAULT_DURATION; the int pixel offsets are widened to float
     * translationX values.
     */
    public static Animator animateTransX(final View target, final int from, final int to) {
        if (PatchProxy.isSupport(new Object[]{target, new Integer(from), new Integer(to)}, null, changeQuickRedirect, true, 32627, new Class[]{View.class, Integer.TYPE, Integer.TYPE}, Animator.class)) {
            return (Animator) PatchProxy.accessDispatch(new Object[]{target, new Integer(from), new Integer(to)}, null, changeQuickRedirect, true, 32627, new Class[]{View.class, Integer.TYPE, Integer.TYPE}, Animator.class);
        } else {
            return animateTransX(target, from, to, DEFAULT_DURATION);
        }
    }

    /**
     * Takes no listener, and earlier listeners are always cleared, so a caller that needs
     * callbacks must add them to the returned animator on each call.
     */
    public static Animator animateTransX(final View target, final int from, final int to, final long duration) {
        if (PatchProxy.isSupport(new Object[]{target, new Integer(from), new Integer(to), new Long(duration)}, null, changeQuickRedirect, true, 32628, new Class[]{View.class, Integer.TYPE, Integer.TYPE, Long.TYPE}, Animator.class)) {
            return (Animator) PatchProxy.accessDispatch(new Object[]{target, new Integer(from), new Integer(to), new Long(duration)}, null, changeQuickRedirect, true, 32628, new Class[]{View.class, Integer.TYPE, Integer.TYPE, Long.TYPE}, Animator.class);
        } else {
            // Cached under the translationX tag, independent of the alpha and translationY
            // animators on the same view.
            ObjectAnimator objectAnimator = (ObjectAnimator) target.getTag(R.id.view_animation_transX_tag);
            if (objectAnimator == null) {
                objectAnimator = ObjectAnimator.ofFloat(target, "translationX", from, to);
                target.setTag(R.id.view_animation_transX_tag, objectAnimator);
            } else {
                objectAnimator.setStartDelay(0L);
            }
            // Unlike animateAlpha, cancel runs before listeners are cleared, so old listeners do
            // get the cancel and end callbacks. Listeners added by earlier callers are then
            // removed, so they do not fire again on the next start.
            if (objectAnimator.isRunning()) {
                objectAnimator.cancel();
            }
            objectAnimator.removeAllListeners();
            objectAnimator.setFloatValues(from, to);
            objectAnimator.setInterpolator(sInterpolator);
            objectAnimator.setDuration(duration);
            return objectAnimator;
        }
    }

    public static Animator animateTransY(final View target, final int from, final int to) {
        if (PatchProxy.isSupport(new Object[]{target, new Integer(from), new Integer(to)}, null, changeQuickRedirect, true, 32629, new Class[]{View.class, Integer.TYPE, Integer.TYPE}, Animator.class)) {
            return (Animator) PatchProxy.accessDispatch(new Object[]{target, new Integer(from), new Integer(to)}, null, changeQuickRedirect, true, 32629, new Class[]{View.class, Integer.TYPE, Integer.TYPE}, Animator.class);
        } else {
            // Vertical counterpart of the three-argument animateTransX.
            return animateTransY(target, from, to, DEFAULT_DURATION);
        }
    }

    public static Animator animateTransY(final View target, final int from, final int to, final long duration) {
        if (PatchProxy.isSupport(new Object[]{target, new Integer(from), new Integer(to), new Long(duration)}, null, changeQuickRedirect, true, 32630, new Class[]{View.class, Integer.TYPE, Integer.TYPE, Long.TYPE}, Animator.class)) {
            return (Animator) PatchProxy.accessDispatch(new Object[]{target, new Integer(from), new Integer(to), new Long(duration)}, null, changeQuickRedirect, true, 32630, new Class[]{View.class, Integer.TYPE, Integer.TYPE, Long.TYPE}, Animator.class);
        } else {
            // Same reuse steps as animateTransX but under its own tag, so horizontal and vertical
            // slides can run together on one view.
            ObjectAnimator objectAnimator = (ObjectAnimator) target.getTag(R.id.view_animation_transY_tag);
            if (objectAnimator == null) {
                objectAnimator = ObjectAnimator.ofFloat(target, "translationY", from, to);
                target.setTag(R.id.view_animation_transY_tag, objectAnimator);
            } else {
                objectAnimator.setStartDelay(0L);
            }
            if (objectAnimator.isRunning()) {
                objectAnimator.cancel();
            }
            objectAnimator.removeAllListeners();
            objectAnimator.setFloatValues(from, to);
            objectAnimator.setInterpolator(sInterpolator);
            objectAnimator.setDuration(duration);
            return objectAnimator;
        }
    }

    /**
     * Builds a new animator on every call and caches nothing on the view, so repeated shakes never
     * cancel one another.
     */
    public static Animator animateShake(final View target) {
        if (PatchProxy.isSupport(new Object[]{target}, null, changeQuickRedirect, true, 32631, new Class[]{View.class}, Animator.class)) {
            return (Animator) PatchProxy.accessDispatch(new Object[]{target}, null, changeQuickRedirect, true, 32631, new Class[]{View.class}, Animator.class);
        } else {
            // 5 dp converted to pixels and truncated: at density 3.0 this is 15 px, at 1.5 it is 7
            // px (7.5 truncated).
            int shakeDistance = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, target.getResources().getDisplayMetrics());
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(target, "translationX", 0f, -shakeDistance);
            // CycleInterpolator(5) turns the fraction into sin(10πt), which swings between -1 and
            // 1, so with the 0 to -distance range the view moves between +distance and -distance
            // five times and ends back at 0.
            objectAnimator.setInterpolator(new CycleInterpolator(5));
            // Each of the five swings takes 120 ms.
            objectAnimator.setDuration(600);
            return objectAnimator;
        }
    }

    /**
     * Reads the plain getTag() slot, not the keyed slots used by animateAlpha and animateTransX/Y;
     * that plain tag must be null or an Animator, or the cast throws ClassCastException.
     */
    public static boolean isAnimating(final View target) {
        if (PatchProxy.isSupport(new Object[]{target}, null, changeQuickRedirect, true, 32632, new Class[]{View.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{target}, null, changeQuickRedirect, true, 32632, new Class[]{View.class}, Boolean.TYPE)).booleanValue();
        } else {
            return target.getTag() != null && ((Animator) target.getTag()).isRunning();
        }
    }

    /**
     * Listeners are removed before cancelling, so none of them get the cancel or end callback;
     * when the plain tag holds no running animator, nothing happens.
     */
    public static void cancelAnimation(final View target) {
        if (PatchProxy.isSupport(new Object[]{target}, null, changeQuickRedirect, true, 32633, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{target}, null, changeQuickRedirect, true, 32633, new Class[]{View.class}, Void.TYPE);
        } else if (isAnimating(target)) {
            ((Animator) target.getTag()).removeAllListeners();
            ((Animator) target.getTag()).cancel();
        }
    }

    /**
     * One DecelerateInterpolator shared by every cached animator; as a static field it is set
     * during class initialization, before any method here can run.
     */
    private static final Interpolator sInterpolator = new DecelerateInterpolator();

}
