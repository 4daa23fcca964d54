/*
 * Shows a small image tip as a non-focusable popup anchored under a view, growing it in with an
 * overshoot and fading it out before it closes. The static factory inflates the layout and the
 * constructor measures the image once, keeping the size that sets the scale pivot. showAsDropDown
 * adds the window and then posts a 350 ms alpha-and-scale animation. dismiss replaces this with a
 * 200 ms fade whose end closes the window through doDismiss. Both paths share mCurrentAnimator, so
 * starting either cancels the other, and isAttached, kept by an attach listener, gates the real
 * close.
 */
package com.ss.android.article.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.calendar.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Popup whose show and dismiss run custom property animations on the content view instead of a
 * window animation style.
 */
public class FeedRedPacketPopupWindow extends PopupWindow {
    /**
     * Shared hook read by every PatchProxy guard in this class; while it is null the guards fall
     * through to the normal bodies.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final int GUIDE_APPEAR_DURATION = 350;
    private static final int GUIDE_DISAPPEAR_DURATION = 200;
    private static final float PIVOT_LEFT = 10.0f;
    private static final float PIVOT_RIGHT = 1.0f;
    /**
     * True only between the content view's attach and detach callbacks; dismiss and doDismiss
     * check it so the base dismiss runs only on an attached window.
     */
    private boolean isAttached;
    /**
     * The one running show or fade animation, or null; onEnd handlers and
     * safeCancelCurrentAnimation reset it to null so a finished animator is never cancelled again.
     */
    private Animator mCurrentAnimator;
    private final Context mHostContext;
    private final ImageView mImageView;
    /**
     * Natural height of the tip image from the constructor's measure pass; it is read only through
     * getMeasuredHeight.
     */
    private final int mMeasuredHeight;
    /**
     * Natural width of the tip image, not of the whole content view; the show animation derives
     * its horizontal pivot from it.
     */
    private final int mMeasuredWidth;
    private final View mView;

    public static FeedRedPacketPopupWindow newInstance(Context context) {
        // When PatchProxy.isSupport reports a redirect, the result comes from accessDispatch and
        // the body below is skipped; the same guard opens each method and callback here except the
        // getters and the constructor.
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 43654, new Class[]{Context.class}, FeedRedPacketPopupWindow.class)) {
            return (FeedRedPacketPopupWindow) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 43654, new Class[]{Context.class}, FeedRedPacketPopupWindow.class);
        }
        // Inflated with a null parent, so the layout's root gets no layout params from a container
        // and the popup's wrap-content size governs it.
        return new FeedRedPacketPopupWindow(LayoutInflater.from(context).inflate(R.layout.popup_window_feed_redpacket, null), context);
    }

    /**
     * The name keeps its spelling as it stands; callers and the show animation's pivot both use
     * this name.
     */
    public int getMeauredWidth() {
        return this.mMeasuredWidth;
    }

    public int getMeasuredHeight() {
        return this.mMeasuredHeight;
    }

    public Context getHostContext() {
        return this.mHostContext;
    }

    /**
     * Expects the content view to contain an ImageView with id tip_image_view; without it the cast
     * and the measure call below fail at construction.
     */
    public FeedRedPacketPopupWindow(View contentView, Context context) {
        // -2 is wrap-content for both width and height, and false leaves the popup unfocusable, so
        // touches and keys stay with the host window.
        super(contentView, -2, -2, false);
        // Registered before the fields are set; the callbacks only flip isAttached, so the order
        // does not matter for them.
        contentView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onViewAttachedToWindow(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 43659, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 43659, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                FeedRedPacketPopupWindow.this.isAttached = true;
            }

            public void onViewDetachedFromWindow(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 43660, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 43660, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                FeedRedPacketPopupWindow.this.isAttached = false;
            }
        });
        this.mView = contentView;
        this.mHostContext = context;
        this.mImageView = (ImageView) contentView.findViewById(R.id.tip_image_view);
        // A measure spec of 0 means unspecified with size 0, so the image reports its natural size
        // before the popup is shown or laid out.
        this.mImageView.measure(0, 0);
        this.mMeasuredWidth = this.mImageView.getMeasuredWidth();
        this.mMeasuredHeight = this.mImageView.getMeasuredHeight();
        // Style 0 turns off the window's own enter and exit animation, leaving the alpha and scale
        // animators below as the only visible transition.
        setAnimationStyle(0);
    }

    /**
     * Cancelling fires the running animator's onAnimationCancel, which runs its onEnd; for a
     * fade-out that closes the window, for a show that restores alpha and scale to 1.
     */
    private void safeCancelCurrentAnimation() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 43655, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 43655, new Class[0], Void.TYPE);
            return;
        }
        if (this.mCurrentAnimator != null) {
            this.mCurrentAnimator.cancel();
            // Already nulled by the cancelled animator's onEnd; repeated here so a listener-less
            // or redirected end still leaves no stale reference.
            this.mCurrentAnimator = null;
        }
    }

    /**
     * Overrides the base show so each display replays the grow-in animation; the base call must
     * come first so the window exists when the posted work runs.
     */
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        if (PatchProxy.isSupport(new Object[]{anchor, Integer.valueOf(xoff), Integer.valueOf(yoff)}, this, changeQuickRedirect, false, 43656, new Class[]{View.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{anchor, Integer.valueOf(xoff), Integer.valueOf(yoff)}, this, changeQuickRedirect, false, 43656, new Class[]{View.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Cancelled before the base show, so a running fade-out closes the window first and the
        // base show can add it again.
        safeCancelCurrentAnimation();
        super.showAsDropDown(anchor, xoff, yoff);
        // Posted so the animation starts only after the window has been added and the content view
        // can be drawn.
        getContentView().post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 43661, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 43661, new Class[0], Void.TYPE);
                    return;
                }
                // Cancelled again because another show or a dismiss may have started an animator
                // between the post and this run.
                FeedRedPacketPopupWindow.this.safeCancelCurrentAnimation();
                List<Animator> list = new ArrayList();
                // ofFloat with no target only produces values; each update listener copies the
                // current value onto the content view, skipping the update if the view is gone.
                ValueAnimator alphaAnimator = ObjectAnimator.ofFloat(new float[]{0.0f, FeedRedPacketPopupWindow.PIVOT_RIGHT});
                alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void onAnimationUpdate(ValueAnimator animation) {
                        if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 43662, new Class[]{ValueAnimator.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 43662, new Class[]{ValueAnimator.class}, Void.TYPE);
                        } else if (FeedRedPacketPopupWindow.this.getContentView() != null) {
                            FeedRedPacketPopupWindow.this.getContentView().setAlpha(((Float) animation.getAnimatedValue()).floatValue());
                        }
                    }
                });
                list.add(alphaAnimator);
                // Horizontal pivot near the right edge of the image width: an image 220 px wide
                // gives a pivot of about 200 px, so the tip widens leftward from that point.
                FeedRedPacketPopupWindow.this.getContentView().setPivotX(((float) FeedRedPacketPopupWindow.this.getMeauredWidth()) * 0.90909094f);
                ValueAnimator scaleAnimator = ObjectAnimator.ofFloat(new float[]{0.0f, FeedRedPacketPopupWindow.PIVOT_RIGHT});
                scaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void onAnimationUpdate(ValueAnimator animation) {
                        if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 43663, new Class[]{ValueAnimator.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 43663, new Class[]{ValueAnimator.class}, Void.TYPE);
                        } else if (FeedRedPacketPopupWindow.this.getContentView() != null) {
                            FeedRedPacketPopupWindow.this.getContentView().setScaleX(((Float) animation.getAnimatedValue()).floatValue());
                        }
                    }
                });
                list.add(scaleAnimator);
                // Vertical pivot at the top, so the scale on the y axis grows the tip downward
                // from the anchor edge.
                FeedRedPacketPopupWindow.this.getContentView().setPivotY(0.0f);
                ValueAnimator heightAnimator = ObjectAnimator.ofFloat(new float[]{0.0f, FeedRedPacketPopupWindow.PIVOT_RIGHT});
                heightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void onAnimationUpdate(ValueAnimator animation) {
                        if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 43664, new Class[]{ValueAnimator.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 43664, new Class[]{ValueAnimator.class}, Void.TYPE);
                        } else if (FeedRedPacketPopupWindow.this.getContentView() != null) {
                            FeedRedPacketPopupWindow.this.getContentView().setScaleY(((Float) animation.getAnimatedValue()).floatValue());
                        }
                    }
                });
                list.add(heightAnimator);
                // All three animators share one duration and interpolator through the set, so
                // alpha, width and height move in step.
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.playTogether(list);
                FeedRedPacketPopupWindow.this.mCurrentAnimator = animatorSet;
                FeedRedPacketPopupWindow.this.mCurrentAnimator.setDuration(350);
                // Tension 2 carries the values past 1 before settling, so the tip briefly scales
                // larger than its natural size.
                FeedRedPacketPopupWindow.this.mCurrentAnimator.setInterpolator(new OvershootInterpolator(2.0f));
                FeedRedPacketPopupWindow.this.mCurrentAnimator.addListener(new AnimatorListenerAdapter() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void onAnimationStart(Animator animation) {
                        if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 43665, new Class[]{Animator.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 43665, new Class[]{Animator.class}, Void.TYPE);
                            return;
                        }
                        super.onAnimationStart(animation);
                        // 0 is View.VISIBLE; the content view is shown at start because a previous
                        // fade-out leaves it with alpha 0.
                        UIUtils.setViewVisibility(FeedRedPacketPopupWindow.this.mView, 0);
                    }

                    public void onAnimationCancel(Animator animation) {
                        if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 43666, new Class[]{Animator.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 43666, new Class[]{Animator.class}, Void.TYPE);
                            return;
                        }
                        super.onAnimationCancel(animation);
                        // A cancel, for example from dismiss or a new show, still leaves the view
                        // at full alpha and scale, so a following fade starts from a normal-size
                        // tip.
                        onEnd();
                    }

                    public void onAnimationEnd(Animator animation) {
                        if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 43667, new Class[]{Animator.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 43667, new Class[]{Animator.class}, Void.TYPE);
                            return;
                        }
                        super.onAnimationEnd(animation);
                        onEnd();
                    }

                    // Shared by cancel and end so both leave the view fully opaque at scale 1 and
                    // clear the animator reference.
                    private void onEnd() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 43668, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 43668, new Class[0], Void.TYPE);
                            return;
                        }
                        FeedRedPacketPopupWindow.this.mCurrentAnimator = null;
                        if (FeedRedPacketPopupWindow.this.getContentView() != null) {
                            FeedRedPacketPopupWindow.this.getContentView().setAlpha(FeedRedPacketPopupWindow.PIVOT_RIGHT);
                            FeedRedPacketPopupWindow.this.getContentView().setScaleY(FeedRedPacketPopupWindow.PIVOT_RIGHT);
                            FeedRedPacketPopupWindow.this.getContentView().setScaleX(FeedRedPacketPopupWindow.PIVOT_RIGHT);
                        }
                    }
                });
                FeedRedPacketPopupWindow.this.mCurrentAnimator.start();
            }
        });
    }

    /**
     * Replaces the immediate close with a fade; when the content view is detached or the window is
     * not showing, nothing happens, neither animation nor base dismiss.
     */
    public void dismiss() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 43657, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 43657, new Class[0], Void.TYPE);
        } else if (this.isAttached && isShowing()) {
            // Cancelling a running show restores alpha and scale to 1 through its onEnd, so the
            // fade here runs from 1 to 0 on a full-size tip.
            safeCancelCurrentAnimation();
            ValueAnimator valueAnimator = ObjectAnimator.ofFloat(new float[]{PIVOT_RIGHT, 0.0f});
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onAnimationUpdate(ValueAnimator animation) {
                    if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 43669, new Class[]{ValueAnimator.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 43669, new Class[]{ValueAnimator.class}, Void.TYPE);
                    } else if (FeedRedPacketPopupWindow.this.getContentView() != null) {
                        FeedRedPacketPopupWindow.this.getContentView().setAlpha(((Float) animation.getAnimatedValue()).floatValue());
                    }
                }
            });
            this.mCurrentAnimator = valueAnimator;
            this.mCurrentAnimator.setDuration(200);
            // Linear timing gives an even fade over the 200 ms.
            this.mCurrentAnimator.setInterpolator(new LinearInterpolator());
            this.mCurrentAnimator.addListener(new AnimatorListenerAdapter() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onAnimationCancel(Animator animation) {
                    if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 43670, new Class[]{Animator.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 43670, new Class[]{Animator.class}, Void.TYPE);
                        return;
                    }
                    super.onAnimationCancel(animation);
                    onEnd();
                }

                public void onAnimationEnd(Animator animator) {
                    if (PatchProxy.isSupport(new Object[]{animator}, this, changeQuickRedirect, false, 43671, new Class[]{Animator.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{animator}, this, changeQuickRedirect, false, 43671, new Class[]{Animator.class}, Void.TYPE);
                        return;
                    }
                    super.onAnimationEnd(animator);
                    onEnd();
                }

                // Runs on both end and cancel, so a fade that is cut short by a new show still
                // closes the window first; showAsDropDown relies on this when it cancels before
                // the base show.
                private void onEnd() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 43672, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 43672, new Class[0], Void.TYPE);
                        return;
                    }
                    // The close happens here, after the fade, not when dismiss is called;
                    // isShowing stays true during the 200 ms.
                    FeedRedPacketPopupWindow.this.doDismiss();
                    FeedRedPacketPopupWindow.this.mCurrentAnimator = null;
                    if (FeedRedPacketPopupWindow.this.getContentView() != null) {
                        // Left at alpha 0 after closing; the next show's onAnimationStart and
                        // alpha animation bring it back from 0.
                        FeedRedPacketPopupWindow.this.getContentView().setAlpha(0.0f);
                    }
                }
            });
            this.mCurrentAnimator.start();
        }
    }

    /**
     * Called only from the fade-out's onEnd; goes straight to the base dismiss, bypassing the
     * animated override above.
     */
    private void doDismiss() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 43658, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 43658, new Class[0], Void.TYPE);
        } else if (this.isAttached) {
            super.dismiss();
        }
    }
}
