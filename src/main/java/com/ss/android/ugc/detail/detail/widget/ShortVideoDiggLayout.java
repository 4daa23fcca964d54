/*
 * Draws a floating like image at a touch point. showLikeView takes a pooled ImageView or creates
 * one, sizes it to 35 dp, and positions it by margins so its bottom centre sits on the point. It
 * then starts a randomised animation: a quick shrink into place, then a rise with growth, drift
 * and fade. When the animation ends, the view is removed and, while fewer than three are kept,
 * queued for the next call; the drawable is loaded once into a static field and shared by every
 * instance.
 */
package com.ss.android.ugc.detail.detail.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.ugc.detail.R;

import java.util.LinkedList;
import java.util.Queue;
import java.util.Random;

public class ShortVideoDiggLayout extends FrameLayout {
    private static final int QUEUE_LIMIT = 3;
    private static final String TAG = "LikeLayout";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Static, so the first instance's context loads it, and every later ImageView, in any
     * instance, shows the same Drawable object.
     */
    private static Drawable mSrcDrawable;
    /**
     * Detached views waiting for reuse; filled only by the animation-end handler and drained by
     * showLikeView.
     */
    Queue<ImageView> mLikeViews;
    private Context mContext;
    Random mRandom;
    int mSlop;
    int mLikeViewHeight;
    int mLikeViewWidth;

    public ShortVideoDiggLayout(Context context) {
        this(context, (AttributeSet) null, 0);
    }

    public ShortVideoDiggLayout(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public ShortVideoDiggLayout(Context context, AttributeSet attr, int defStyleAttr) {
        super(context, attr, defStyleAttr);
        this.mLikeViews = new LinkedList<>();
        this.mLikeViewHeight = -1;
        this.mLikeViewWidth = -1;
        this.init(context);
    }

    private void init(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 54789, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 54789, new Class[]{Context.class}, Void.TYPE);
        } else {
            this.mContext = context;
            this.mRandom = new Random();
            this.mLikeViewWidth = (int) UIUtils.dip2Px(context, 35.0F);
            this.mLikeViewHeight = (int) UIUtils.dip2Px(context, 35.0F);
        }
    }

    /**
     * Coordinates are in this layout's space, since they become margins. Left is x minus half the
     * width and top is y minus the full height: at 105 px per side (35 dp at density 3), a touch
     * at (500, 800) gives margins 448 and 695.
     */
    public void showLikeView(float lastX, float lastY) {
        if (PatchProxy.isSupport(new Object[]{Float.valueOf(lastX), Float.valueOf(lastY)}, this, changeQuickRedirect, false, 54790, new Class[]{Float.TYPE, Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Float.valueOf(lastX), Float.valueOf(lastY)}, this, changeQuickRedirect, false, 54790, new Class[]{Float.TYPE, Float.TYPE}, Void.TYPE);
        } else {
            ImageView view;
            if (this.mLikeViews.isEmpty()) {
                view = new ImageView(this.mContext);
                if (mSrcDrawable == null) {
                    mSrcDrawable = this.getDrawable();
                }

                view.setImageDrawable(mSrcDrawable);
            } else {
                view = this.mLikeViews.poll();
            }

            LayoutParams params = new LayoutParams(this.mLikeViewWidth, this.mLikeViewHeight);
            params.setMargins((int) (lastX - this.mLikeViewWidth / 2), (int) (lastY - this.mLikeViewHeight), 0, 0);
            view.setLayoutParams(params);
            // Pooled and fresh views both arrive without a parent, so each call adds one; the
            // check keeps an already attached view from being added twice.
            if (view.getParent() == null) {
                this.addView(view);
            }

            this.startAnimation(view);
        }
    }

    private Drawable getDrawable() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54791, new Class[0], Drawable.class) ? (Drawable) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54791, new Class[0], Drawable.class) : ContextCompat.getDrawable(this.mContext, R.drawable.big_like_press);
    }

    private void startAnimation(final ImageView view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 54792, new Class[]{ImageView.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 54792, new Class[]{ImageView.class}, Void.TYPE);
        } else {
            // Random tilt from -20 to 19 degrees, also used to angle the drift.
            float init_degree = (float) (this.mRandom.nextInt(40) - 20);
            view.setRotation(init_degree);
            // Outer set: its interpolator is not shared with children, so each child keeps its
            // own.
            AnimationSet scaleAnimationSet1 = new AnimationSet(false);
            // Pivot type 1 is RELATIVE_TO_SELF: the view shrinks from 1.6x to normal size around
            // its centre over 300 ms with an overshoot.
            ScaleAnimation scaleAnimation2 = new ScaleAnimation(1.6F, 1.0F, 1.6F, 1.0F, 1, 0.5F, 1, 0.5F);
            scaleAnimation2.setFillAfter(true);
            scaleAnimation2.setInterpolator(new OvershootInterpolator());
            scaleAnimation2.setFillBefore(true);
            scaleAnimation2.setDuration(300L);

            // The second phase shares a decelerate interpolator and, because an AnimationSet
            // duration applies to its children, runs all three over 500 ms starting 500 ms in, so
            // the whole effect lasts about one second.
            AnimationSet scaleAnimationSet2 = new AnimationSet(true);
            scaleAnimationSet2.setDuration(500L);
            scaleAnimationSet2.setStartOffset(500L);
            scaleAnimationSet2.setFillAfter(true);
            scaleAnimationSet2.setInterpolator(new DecelerateInterpolator());

            int k = this.mRandom.nextInt(10);
            // k from 0 to 9 gives an end scale of 2.0 to 2.9.
            float scale = ((float) k + 20.0F) / 10.0F;

            // Pivot at the horizontal centre and bottom edge, so growth spreads upward from the
            // touch point.
            ScaleAnimation scaleAnimation3 = new ScaleAnimation(1.6F, scale, 1.6F, scale, 1, 0.5F, 1, 1.0F);

            AlphaAnimation alpha = new AlphaAnimation(1.0F, 0.0F);

            int move_distance_press = (int) UIUtils.dip2Px(this.mContext, 50.0F);

            // Negative, so upward: a distance from d to 2d - 1 pixels, where d is 50 dp, e.g. 150
            // to 299 px at density 3.
            float yValue = (float) (-(this.mRandom.nextInt(move_distance_press) + move_distance_press));
            // Horizontal drift is the rise times the tangent of half the tilt: a 20 degree tilt
            // gives tan 10 degrees ≈ 0.176, so a rise of -200 px drifts about -35 px.
            TranslateAnimation translateAnimation = new TranslateAnimation(0.0F, (float) ((double) yValue * Math.tan((double) init_degree * Math.PI / 360.0D)), 0.0F, yValue);

            scaleAnimationSet2.addAnimation(scaleAnimation3);
            scaleAnimationSet2.addAnimation(alpha);
            scaleAnimationSet2.addAnimation(translateAnimation);

            scaleAnimationSet1.addAnimation(scaleAnimation2);
            scaleAnimationSet1.addAnimation(scaleAnimationSet2);
            view.startAnimation(scaleAnimationSet1);
            scaleAnimationSet1.setAnimationListener(new Animation.AnimationListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onAnimationStart(Animation animation) {
                }

                public void onAnimationEnd(Animation animation) {
                    if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 54793, new Class[]{Animation.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 54793, new Class[]{Animation.class}, Void.TYPE);
                    } else {
                        // onAnimationEnd is called from inside the drawing pass, so the change to
                        // the child list is posted to run afterwards.
                        ShortVideoDiggLayout.this.post(new Runnable() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            public void run() {
                                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54794, new Class[0], Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54794, new Class[0], Void.TYPE);
                                } else {
                                    // The pool holds at most three views; any extra finished view
                                    // is dropped.
                                    if (ShortVideoDiggLayout.this.mLikeViews.size() < 3) {
                                        ShortVideoDiggLayout.this.mLikeViews.offer(view);
                                    }

                                    // Clearing the fill-after animation means a reused view starts
                                    // without the faded, moved end state.
                                    view.clearAnimation();
                                    ShortVideoDiggLayout.this.removeView(view);
                                }
                            }
                        });
                    }
                }

                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
    }
}
