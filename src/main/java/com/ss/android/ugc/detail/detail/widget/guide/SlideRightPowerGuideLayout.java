/*
 * Plays a two-pass "swipe" hint: an arrow image slides left and fades while a bound ViewPager is
 * scrolled a little right and back, so the page seems to peek. The pager comes either from
 * bindViewPager or from the viewpager_id attribute, which is looked up lazily in the host activity
 * by ensureViewPagerExist. showPowerGuide rebuilds one AnimatorSet of eight timed ObjectAnimators
 * via initAnimatorSet and starts it, and the two cancel methods stop it. Before cancelling they
 * set cancelCode, which the child end callbacks read to decide whether to snap the pager back.
 * Start, cancel and end of the whole set are reported to the optional PowerAnimationListener.
 */
package com.ss.android.ugc.detail.detail.widget.guide;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.ViewPager;
import android.support.v4.view.animation.PathInterpolatorCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.utils.ViewUtils;
import com.ss.android.ugc.detail.R;

public class SlideRightPowerGuideLayout extends RelativeLayout {

    public static ChangeQuickRedirect changeQuickRedirect;
    private ViewPager mViewPager;
    /**
     * Holds one of the CODE_* values and is shared by the cancel methods and the end callbacks. It
     * starts as CODE_CANCEL and is reset to CODE_NORMAL when a set is built and again when it
     * starts.
     */
    private int cancelCode = 1;
    /**
     * Replaced by a fresh set on every initAnimatorSet call, so listeners from an earlier run
     * never pile up on the one that plays.
     */
    private AnimatorSet animatorSet = new AnimatorSet();
    private ImageView iv_powerguide;
    /**
     * CODE_CANCEL_VIEWPAGER is the only value the end callbacks test: with it they leave the
     * pager's scroll alone, with the other two they restore it.
     */
    public static final int CODE_NORMAL = 0;
    public static final int CODE_CANCEL = 1;
    public static final int CODE_CANCEL_VIEWPAGER = 2;
    /**
     * Both are cubic Bezier curves whose control points lie above the diagonal, so motion starts
     * fast and slows down; the first drives the appear-and-slide steps, the second the
     * return-and-fade steps.
     */
    public static final Interpolator inInterpolator = PathInterpolatorCompat.create(0.39f, 0.575f, 0.565f, 1f);
    public static final Interpolator outInterpolator = PathInterpolatorCompat.create(0.4f, 0.8f, 0.74f, 1f);
    private PowerAnimationListener listener;
    /**
     * -1 means no pager id is known; it is also forced back to -1 once the host activity is gone,
     * which stops further lookups.
     */
    private int viewPagerId = -1;

    public SlideRightPowerGuideLayout(Context context) {
        this(context, null);
    }

    public SlideRightPowerGuideLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideRightPowerGuideLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The viewpager_id attribute names a ViewPager elsewhere in the activity, not a child of
        // this layout; it is only resolved later, on first use.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SlideRightPowerGuideLayout);
        try {
            viewPagerId = typedArray.getResourceId(R.styleable.SlideRightPowerGuideLayout_viewpager_id, -1);
        } finally {
            typedArray.recycle();
        }
        // Runs last so the guide image exists before any animator is built against iv_powerguide.
        init();
    }

    /**
     * With isImmediatelyExtract true the given pager always replaces the current one. Otherwise it
     * is used only when no pager is already held and none can be found through viewPagerId; a
     * lookup that succeeds here keeps the found pager and ignores the argument.
     */
    public void bindViewPager(ViewPager viewPager, boolean isImmediatelyExtract) {
        // When PatchProxy.isSupport reports a replacement for this method, the call and its
        // arguments go to PatchProxy.accessDispatch and the body below is skipped; every method
        // and callback here opens with the same guard.
        if (PatchProxy.isSupport(new Object[]{viewPager, new Byte(isImmediatelyExtract ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 54895, new Class[]{ViewPager.class, boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{viewPager, new Byte(isImmediatelyExtract ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 54895, new Class[]{ViewPager.class, boolean.class}, Void.TYPE);
            return;
        }
        if (isImmediatelyExtract || !ensureViewPagerExist()) {
            this.mViewPager = viewPager;
        }
    }

    public void bindListener(PowerAnimationListener listener) {
        this.listener = listener;
    }

    private void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54896, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54896, new Class[0], Void.TYPE);
        } else {
            // Inflates the guide layout with this view as parent and attaches it, so iv_powerguide
            // becomes a direct descendant that findViewById can reach.
            inflate(getContext(), R.layout.detial_slide_powerguide_layout, SlideRightPowerGuideLayout.this);
            iv_powerguide = (ImageView) findViewById(R.id.iv_powerguide);
        }
    }

    /**
     * Returns true when a pager is usable, caching the first successful lookup in mViewPager so
     * later calls, including those made on every animation frame, cost only a null check.
     */
    private boolean ensureViewPagerExist() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54897, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54897, new Class[0], Boolean.TYPE)).booleanValue();
        }
        if (mViewPager != null) {
            return true;
        } else if (viewPagerId == -1) {
            return false;
        } else {
            Activity activity = ViewUtils.getActivity(this);
            // A missing or finishing activity clears the id for good, so this and later calls
            // return false without searching again.
            if (activity == null || activity.isFinishing()) {
                viewPagerId = -1;
                return false;
            }
            View view = activity.findViewById(viewPagerId);
            // A view that is absent or not a ViewPager is not cached and the id is kept, so the
            // lookup is tried again on the next call.
            if (view == null || !(view instanceof ViewPager)) {
                return false;
            }
            mViewPager = (ViewPager) view;
            return true;
        }
    }

    public boolean isShow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54898, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54898, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // Just the running state of the current set; showPowerGuide and both cancel methods depend
        // on it to decide whether to act.
        return animatorSet.isRunning();
    }

    /**
     * Plain cancel: the set's cancel listener resets the image, and each child end callback still
     * snaps the pager back to its offset.
     */
    public final void cancelPowerGuide() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54899, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54899, new Class[0], Void.TYPE);
        } else if (isShow()) {
            cancelCode = CODE_CANCEL;
            animatorSet.cancel();
        }
    }

    /**
     * Cancel caused by the pager itself: with CODE_CANCEL_VIEWPAGER the child end callbacks skip
     * their scrollTo, so the pager stays where the user's own movement put it.
     */
    public final void cancelPowerGuideVPCause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54900, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54900, new Class[0], Void.TYPE);
        } else if (isShow()) {
            cancelCode = CODE_CANCEL_VIEWPAGER;
            animatorSet.cancel();
        }
    }

    /**
     * Returns false and changes nothing while a run is in progress; otherwise builds a new set and
     * starts it.
     */
    public final boolean showPowerGuide() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54901, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54901, new Class[0], Boolean.TYPE)).booleanValue();
        }
        if (isShow())
            return false;
        initAnimatorSet();
        animatorSet.start();
        return true;
    }

    /**
     * Captures the pager's scroll position at build time as the base for every scroll step, then
     * schedules two identical passes on one timeline by start delays, all under playTogether. Pass
     * one: fade in 0–150 ms, slide and scroll 350–950 ms, return and fade 1000–1280 ms. Pass two
     * repeats this at 1880, 2230 and 2880 ms and ends at 3160 ms.
     */
    public void initAnimatorSet() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54902, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54902, new Class[0], Void.TYPE);
        } else {
            animatorSet = new AnimatorSet();
            cancelCode = CODE_NORMAL;
            // With a density of 2, scrollXLength is 60 px and translationXLength is 120 px; the
            // image goes out 120 px left and comes back to -60 px while the pager moves 60 px
            // right and back.
            final float scrollXLength = UIUtils.dip2Px(getContext(), 30f);
            final float translationXLength = UIUtils.dip2Px(getContext(), 60f);
            // Without a pager the base is 0, but the scroll callbacks below also check for a
            // pager, so nothing is scrolled in that case.
            final float finalScrollX = ensureViewPagerExist() ? mViewPager.getScrollX() : 0;
            ObjectAnimator animator1 = ObjectAnimator.ofFloat(iv_powerguide, "alpha", 0f, 1f);
            ObjectAnimator animator2 = ObjectAnimator.ofFloat(iv_powerguide, "translationX", 0f, -translationXLength);
            ObjectAnimator animator3 = ObjectAnimator.ofFloat(iv_powerguide, "translationX", -translationXLength, -scrollXLength);
            ObjectAnimator animator4 = ObjectAnimator.ofFloat(iv_powerguide, "alpha", 1f, 0f);
            animator1.setInterpolator(inInterpolator);
            animator1.setDuration(150);

            animator2.setInterpolator(inInterpolator);
            animator2.setDuration(600);
            animator2.setStartDelay(350);

            // Each frame moves the pager from the base by the fraction of scrollXLength; with base
            // 1080, width 60 and fraction 0.5 it scrolls to 1110. The vertical scroll is passed
            // through unchanged.
            animator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    if (PatchProxy.isSupport(new Object[]{valueAnimator}, this, changeQuickRedirect, false, 54903, new Class[]{ValueAnimator.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{valueAnimator}, this, changeQuickRedirect, false, 54903, new Class[]{ValueAnimator.class}, Void.TYPE);
                    } else {
                        if (ensureViewPagerExist()) {
                            mViewPager.scrollTo((int) (finalScrollX + scrollXLength * valueAnimator.getAnimatedFraction()), mViewPager.getScrollY());
                        }
                    }
                }

            });
            // On end, including an end that follows a plain cancel, the pager is put at base plus
            // scrollXLength even if the last frame stopped short.
            animator2.addListener(new AnimatorListenerAdapter() {

                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 54904, new Class[]{Animator.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 54904, new Class[]{Animator.class}, Void.TYPE);
                    } else {
                        super.onAnimationEnd(animation);
                        if (!ensureViewPagerExist())
                            return;

                        if (cancelCode != CODE_CANCEL_VIEWPAGER) {
                            mViewPager.scrollTo((int) (finalScrollX + scrollXLength), mViewPager.getScrollY());
                        }
                    }
                }

            });

            // The fade-out shares the 1000 ms delay and 280 ms length of the return slide, so the
            // image vanishes as it moves back.
            animator4.setInterpolator(outInterpolator);
            animator4.setDuration(280);
            animator4.setStartDelay(1000);

            // Slides the image from -translationXLength to -scrollXLength instead of to 0; the end
            // callbacks then reset translationX to 0 while alpha is 0, so the jump is never seen.
            animator3.setInterpolator(outInterpolator);
            animator3.setDuration(280);
            animator3.setStartDelay(1000);
            animator3.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    if (PatchProxy.isSupport(new Object[]{valueAnimator}, this, changeQuickRedirect, false, 54905, new Class[]{ValueAnimator.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{valueAnimator}, this, changeQuickRedirect, false, 54905, new Class[]{ValueAnimator.class}, Void.TYPE);
                    } else {
                        if (ensureViewPagerExist()) {
                            // Mirrors the outward scroll: fraction 0 gives base plus scrollXLength
                            // and fraction 1 gives the base again; with base 1080 and width 60,
                            // fraction 0.25 scrolls to 1125.
                            mViewPager.scrollTo((int) (finalScrollX + scrollXLength
                                    - scrollXLength * valueAnimator.getAnimatedFraction()), mViewPager.getScrollY());
                        }
                    }
                }

            });
            animator3.addListener(new AnimatorListenerAdapter() {

                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 54906, new Class[]{Animator.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 54906, new Class[]{Animator.class}, Void.TYPE);
                    } else {
                        super.onAnimationEnd(animation);
                        // Resets the image after pass one so pass two starts from the same alpha
                        // and offset as pass one.
                        iv_powerguide.setAlpha(0f);
                        iv_powerguide.setTranslationX(0f);
                        if (!ensureViewPagerExist())
                            return;

                        // Restores the exact base offset unless the pager itself caused a cancel.
                        if (cancelCode != CODE_CANCEL_VIEWPAGER) {
                            mViewPager.scrollTo((int) (finalScrollX), mViewPager.getScrollY());
                        }
                    }
                }

            });


            // The second pass uses new animators with the same values, since one ObjectAnimator
            // cannot run twice inside one set.
            ObjectAnimator animator5 = ObjectAnimator.ofFloat(iv_powerguide, "alpha", 0f, 1f);
            ObjectAnimator animator6 = ObjectAnimator.ofFloat(iv_powerguide, "translationX", 0f, -translationXLength);
            ObjectAnimator animator7 = ObjectAnimator.ofFloat(iv_powerguide, "translationX", -translationXLength, -scrollXLength);
            ObjectAnimator animator8 = ObjectAnimator.ofFloat(iv_powerguide, "alpha", 1f, 0f);

            animator5.setInterpolator(inInterpolator);
            animator5.setDuration(150);
            // 1880 ms is the end of pass one's fade (1280 ms) plus a 600 ms pause.
            animator5.setStartDelay(1880);

            animator6.setInterpolator(inInterpolator);
            animator6.setDuration(600);
            // As in pass one, the slide starts 350 ms after its fade-in begins.
            animator6.setStartDelay(2230);
            animator6.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    if (PatchProxy.isSupport(new Object[]{valueAnimator}, this, changeQuickRedirect, false, 54907, new Class[]{ValueAnimator.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{valueAnimator}, this, changeQuickRedirect, false, 54907, new Class[]{ValueAnimator.class}, Void.TYPE);
                    } else {
                        if (ensureViewPagerExist()) {
                            mViewPager.scrollTo((int) (finalScrollX + scrollXLength * valueAnimator.getAnimatedFraction()), mViewPager.getScrollY());
                        }
                    }
                }

            });
            animator6.addListener(new AnimatorListenerAdapter() {

                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 54908, new Class[]{Animator.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 54908, new Class[]{Animator.class}, Void.TYPE);
                    } else {
                        super.onAnimationEnd(animation);
                        if (!ensureViewPagerExist())
                            return;

                        if (cancelCode != CODE_CANCEL_VIEWPAGER) {
                            mViewPager.scrollTo((int) (finalScrollX + scrollXLength), mViewPager.getScrollY());
                        }
                    }
                }

            });

            animator8.setInterpolator(outInterpolator);
            animator8.setDuration(280);
            // 2880 ms is 1000 ms after pass two begins, the same offset as pass one's return.
            animator8.setStartDelay(2880);

            animator7.setInterpolator(outInterpolator);
            animator7.setDuration(280);
            animator7.setStartDelay(2880);
            animator7.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    if (PatchProxy.isSupport(new Object[]{valueAnimator}, this, changeQuickRedirect, false, 54909, new Class[]{ValueAnimator.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{valueAnimator}, this, changeQuickRedirect, false, 54909, new Class[]{ValueAnimator.class}, Void.TYPE);
                    } else {
                        if (ensureViewPagerExist()) {
                            mViewPager.scrollTo((int) (finalScrollX + scrollXLength
                                    - scrollXLength * valueAnimator.getAnimatedFraction()), mViewPager.getScrollY());
                        }
                    }
                }

            });
            animator7.addListener(new AnimatorListenerAdapter() {

                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 54910, new Class[]{Animator.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 54910, new Class[]{Animator.class}, Void.TYPE);
                    } else {
                        super.onAnimationEnd(animation);
                        if (!ensureViewPagerExist())
                            return;

                        if (cancelCode != CODE_CANCEL_VIEWPAGER) {
                            mViewPager.scrollTo((int) (finalScrollX), mViewPager.getScrollY());
                        }
                    }
                }

            });
            // These callbacks cover the whole set and are the only place the listener is notified;
            // they do not touch the pager, which the child end callbacks handle.
            animatorSet.addListener(new AnimatorListenerAdapter() {

                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onAnimationStart(Animator animation) {
                    if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 54911, new Class[]{Animator.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 54911, new Class[]{Animator.class}, Void.TYPE);
                    } else {
                        super.onAnimationStart(animation);
                        // Clears any code left from an earlier run so the new run's child end
                        // callbacks restore the pager by default.
                        cancelCode = CODE_NORMAL;
                        if (listener != null) {
                            listener.animationStart();
                        }
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 54912, new Class[]{Animator.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 54912, new Class[]{Animator.class}, Void.TYPE);
                    } else {
                        super.onAnimationCancel(animation);
                        // Hides the image and removes its offset at once, since a cancel can stop
                        // it mid-slide while visible.
                        iv_powerguide.setTranslationX(0f);
                        iv_powerguide.setAlpha(0f);
                        if (listener != null) {
                            listener.animationCancel();
                        }
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 54913, new Class[]{Animator.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 54913, new Class[]{Animator.class}, Void.TYPE);
                    } else {
                        super.onAnimationEnd(animation);
                        // Repeats the cancel reset here because the set's end callback fires both
                        // after a normal finish and after a cancel.
                        iv_powerguide.setTranslationX(0f);
                        iv_powerguide.setAlpha(0f);
                        if (listener != null) {
                            listener.animationEnd();
                        }
                    }
                }

            });
            // Starting all eight together makes each one's start delay an absolute time from the
            // set's start, which yields the timeline above.
            animatorSet.playTogether(animator1, animator2, animator3, animator4, animator5, animator6, animator7, animator8);
        }
    }

    /**
     * Optional callbacks for the whole guide run; a null listener is allowed and is checked before
     * each call.
     */
    public interface PowerAnimationListener {
        void animationStart();

        void animationCancel();

        void animationEnd();
    }
}
