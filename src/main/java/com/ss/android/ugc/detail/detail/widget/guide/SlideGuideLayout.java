/*
 * Shows one-time gesture hints over the detail screen: a horizontal swipe hint, a vertical swipe
 * hint and a user-info swipe hint, each on a half-transparent dark layer. Each show call first
 * records in SharedPreferences that its hint was displayed. It then fades the hint area in and
 * plays a first hand's rotation, slide and fade; when that rotation ends, a second hand repeats
 * the stroke, and its end hides the layer and calls the registered SlideGuideAnimatorListener. A
 * tap while any layer is visible hides all of them at once and calls the listener early, and a
 * flag stops the still-running chain from calling it again. init(DetailParams) must run before any
 * show call, because the preference file name depends on the detail type.
 */
package com.ss.android.ugc.detail.detail.widget.guide;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v4.view.animation.PathInterpolatorCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.PathInterpolator;
import android.widget.RelativeLayout;

import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.app.AbsApplication;
import com.ss.android.ugc.detail.R;
import com.ss.android.ugc.detail.detail.ui.DetailParams;

/**
 * Nearly every method starts with a PatchProxy guard: if isSupport reports that a hot patch
 * handles the call, accessDispatch runs that patch and the local body is skipped. Any change to a
 * method's signature must be matched in the argument and type arrays of its guard.
 */
public class SlideGuideLayout extends RelativeLayout {
    /**
     * Static patch hook read by every PatchProxy guard in this class; while it is null, the guards
     * let the local code run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Prefix of the preference file name used for every detail type except 5.
     */
    private static final String TAB = "tab_";
    /**
     * Prefix used when the detail type is 5. For example, the horizontal hint then writes to the
     * file "feed_card_slide_horizontal".
     */
    private static final String FEED_CARD = "feed_card_";
    private static final String SLIDE_HORIZONTAL_SP = "slide_horizontal";
    /**
     * Both show calls store the SHOW_SLIDE_HINT key, so the vertical hint needs its own file name
     * to be tracked apart from the horizontal one.
     */
    private static final String SLIDE_VERTICAL_SP = "slide_vertical";
    private static final String SHOW_SLIDE_HINT = "has_show";
    /**
     * Dark layer for the horizontal hint. swipeLeft is used only by the horizontal flow and
     * swipeRight only by the vertical flow.
     */
    private View swipeLeft;
    private View swipeRight;

    /**
     * Horizontal hint area, which fades in, and its two hand icons, which are animated one after
     * the other.
     */
    private View newHorizontalSlideView;
    private View horizontalSlideHandOne;
    private View horizontalSlideHandTwo;

    /**
     * Vertical hint area and its two hand icons, animated in the same order as the horizontal
     * ones.
     */
    private View newVerticalSlideView;
    private View verticalSlideHandOne;
    private View verticalSlideHandTwo;

    /**
     * User-info hint area and hands. Its dark layer is mSwipeUserInfo, not this view.
     */
    private View mUserInfoGuideView;
    private View mUserInfoSlideHandOne;
    private View mUserInfoSlideHandTwo;

    /**
     * Key in the horizontal preference file that marks the user-info hint as shown.
     */
    private static final String SHOW_USER_INFO_HINT = "has_show_user_info_guide";
    /**
     * Supplies the detail type that picks the preference file prefix. It stays null until
     * init(DetailParams) is called.
     */
    private DetailParams mDetailParams;

    private View mSwipeUserInfo;
    /**
     * Ease curve shared by every hand rotation and slide. It stays null below Lollipop, and each
     * use of it is guarded by the same version check.
     */
    PathInterpolator pathInterpolator;

    /**
     * Set when a tap dismisses the guide after the listener was already notified. The end callback
     * of the second hand reads it, clears it, and skips its own notification, so the listener
     * hears about one dismissal only once.
     */
    private boolean isUserCloseSlide = false;

    /** animator结束监听器 */
    private SlideGuideAnimatorListener mAnimatorListener;

    /**
     * Callback fired once per shown hint: either when the second hand finishes or when a tap
     * dismisses the guide.
     */
    public interface SlideGuideAnimatorListener {
        void onAnimationEnd();
    }

    /**
     * Only one listener is kept. A later call replaces the earlier one, and null turns
     * notifications off.
     */
    public void setAnimatorListener(SlideGuideAnimatorListener animatorListener) {
        mAnimatorListener = animatorListener;
    }

    /**
     * Hides all three dark layers with visibility 8 (GONE). Running animators are not cancelled,
     * so their end callbacks still fire later.
     */
    public void hideAllGuideView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54849, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54849, new Class[0], Void.TYPE);
            return;
        }
        UIUtils.setViewVisibility(this.swipeLeft, 8);
        UIUtils.setViewVisibility(this.swipeRight, 8);
        UIUtils.setViewVisibility(this.mSwipeUserInfo, 8);
    }

    /**
     * Every constructor ends in the three-argument form, so init() runs exactly once, however the
     * view is created.
     */
    public SlideGuideLayout(Context context) {
        this(context, null);
    }

    public SlideGuideLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideGuideLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Inflates the guide layout into this view and caches the views it needs. findViewById may
     * return null for an id that is missing, and the second-stage methods check their hand view
     * for that case.
     */
    private void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54850, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54850, new Class[0], Void.TYPE);
            return;
        }

        // Passing this as the root attaches the inflated layout as children, so view here is this
        // layout itself.
        View view = inflate(getContext(), R.layout.detail_slide_layout, this);
        swipeLeft = view.findViewById(R.id.swipe_left_hint_layout);
        swipeRight = view.findViewById(R.id.swipe_right_hint_layout);

        newHorizontalSlideView = view.findViewById(R.id.new_horizontal_slide_guide);
        horizontalSlideHandOne = view.findViewById(R.id.horizontal_slide_hand_one);
        horizontalSlideHandTwo = view.findViewById(R.id.horizontal_slide_hand_two);

        newVerticalSlideView = view.findViewById(R.id.new_vertical_slide_guide);
        verticalSlideHandOne = view.findViewById(R.id.vertical_slide_hand_one);
        verticalSlideHandTwo = view.findViewById(R.id.vertical_slide_hand_two);

        mSwipeUserInfo = view.findViewById(R.id.user_info_layer_guide);
        mUserInfoGuideView = view.findViewById(R.id.user_info_guide_area);
        mUserInfoSlideHandOne = view.findViewById(R.id.user_info_slide_hand_one);
        mUserInfoSlideHandTwo = view.findViewById(R.id.user_info_slide_hand_two);

        // PathInterpolatorCompat returns a framework PathInterpolator on Lollipop and later, which
        // is what makes the cast valid there. Below Lollipop the animators keep their default
        // interpolator.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            pathInterpolator = (PathInterpolator) PathInterpolatorCompat.create(0.4f, 0.8f, 0.74f, 1f);
        }
    }

    /**
     * Must be called before any show method. Otherwise mDetailParams.getDetailType() throws
     * NullPointerException.
     */
    public void init(DetailParams detailParams) {
        mDetailParams = detailParams;
    }

    /**
     * Public entry point: true plays the vertical hint and false plays the horizontal one.
     */
    public void showSlideGuide(boolean isVertical) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isVertical ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 54851, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isVertical ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 54851, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        showNewGuide(isVertical);
    }

    /**
     * Plays the upward user-info hint. It has the same two-stage shape as the vertical hint but
     * uses its own views and a different "shown" key. If there is no Context it returns before
     * anything is written or shown.
     */
    public void showUserInfoSlideGuide() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54852, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54852, new Class[0], Void.TYPE);
            return;
        }
        Context context = getContext();
        if (context == null) {
            return;
        }
        // The user-info flag goes into the horizontal file, not a file of its own. For example,
        // tab details (type other than 5) use "tab_slide_horizontal".
        SharedPreferences sp = context.getSharedPreferences((mDetailParams.getDetailType() == 5L ? FEED_CARD : TAB) + SLIDE_HORIZONTAL_SP, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(SHOW_USER_INFO_HINT, true);
        // commit writes synchronously, whereas the other two hints use apply, which writes in the
        // background.
        editor.commit();

        // #7f000000 is black at about half alpha, which dims the screen behind the hint.
        mSwipeUserInfo.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#7f000000")));
        UIUtils.setViewVisibility(mSwipeUserInfo, VISIBLE);

        // The hint area fades in over 120 ms, while the hand waits 280 ms before it starts.
        ObjectAnimator guideAlphaAnimator = ObjectAnimator.ofFloat(mUserInfoGuideView, "alpha", 0, 1);
        guideAlphaAnimator.setInterpolator(new LinearInterpolator());
        guideAlphaAnimator.setDuration(120);

        // The hand tilts from -10 to 20 degrees during its 1000 ms stroke. This animator carries
        // the listener that starts the second hand.
        ObjectAnimator handRotationAnimatorOne = ObjectAnimator.ofFloat(mUserInfoSlideHandOne, "rotation", -10, 20);
        handRotationAnimatorOne.setDuration(1000);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            handRotationAnimatorOne.setInterpolator(pathInterpolator);
        }
        // The hand is shown only when its rotation really starts, which is after the 280 ms set
        // delay. This keeps it hidden during the wait.
        handRotationAnimatorOne.addListener(new AnimatorListenerAdapter() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onAnimationStart(Animator paramAnimator) {
                if (PatchProxy.isSupport(new Object[]{paramAnimator}, this, changeQuickRedirect, false, 54863, new Class[]{Animator.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{paramAnimator}, this, changeQuickRedirect, false, 54863, new Class[]{Animator.class}, Void.TYPE);
                    return;
                }

                UIUtils.setViewVisibility(mUserInfoSlideHandOne, VISIBLE);
            }

            public void onAnimationEnd(Animator paramAnimator) {
                if (PatchProxy.isSupport(new Object[]{paramAnimator}, this, changeQuickRedirect, false, 54864, new Class[]{Animator.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{paramAnimator}, this, changeQuickRedirect, false, 54864, new Class[]{Animator.class}, Void.TYPE);
                    return;
                }
                // Hand one goes invisible before hand two starts, so only one hand is ever
                // visible.
                UIUtils.setViewVisibility(mUserInfoSlideHandOne, INVISIBLE);
                doSecondUserInfoSlideGuide();
            }
        });

        // The slide starts from the current offset and moves 80 dp up. For example, at density 2
        // and a starting offset of 0, it moves from 0 to -160 px.
        float translationY = mUserInfoSlideHandOne.getTranslationY();
        ObjectAnimator handTranslationYAnimatorOne = ObjectAnimator.ofFloat(mUserInfoSlideHandOne, "translationY", translationY, translationY - UIUtils.dip2Px(getContext(), 80));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            handTranslationYAnimatorOne.setInterpolator(pathInterpolator);
        }
        handTranslationYAnimatorOne.setDuration(1000);

        // A quick 120 ms fade-in at the start of the stroke.
        ObjectAnimator handAlphaAnimatorOne = ObjectAnimator.ofFloat(mUserInfoSlideHandOne, "alpha", 0, 1);
        handAlphaAnimatorOne.setInterpolator(new LinearInterpolator());
        handAlphaAnimatorOne.setDuration(120);

        // The fade-out starts at 880 ms and lasts 120 ms, so it ends at 1000 ms together with the
        // rotation and slide.
        ObjectAnimator handAlphaAnimatorThree = ObjectAnimator.ofFloat(mUserInfoSlideHandOne, "alpha", 1, 0);
        handAlphaAnimatorThree.setInterpolator(new LinearInterpolator());
        handAlphaAnimatorThree.setStartDelay(880);
        handAlphaAnimatorThree.setDuration(120);

        AnimatorSet handAnimatorSet = new AnimatorSet();
        // All four hand animators run together. The set delay of 280 ms puts the end of the first
        // stroke at about 1280 ms after start().
        handAnimatorSet.play(handRotationAnimatorOne).with(handTranslationYAnimatorOne).with(handAlphaAnimatorOne).with(handAlphaAnimatorThree);
        handAnimatorSet.setStartDelay(280);

        AnimatorSet guideAnimatorSet = new AnimatorSet();
        // The fade-in and the delayed hand set start together from one call.
        guideAnimatorSet.play(guideAlphaAnimator).with(handAnimatorSet);
        guideAnimatorSet.start();
    }

    /**
     * Chooses the vertical or horizontal flow. Both record their flag before any animation starts.
     */
    private void showNewGuide(boolean isVertical) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isVertical ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 54853, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isVertical ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 54853, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (!isVertical) {
            showNewSlideHorizontalGuide();
        } else {
            showNewSlideVerticalGuide();
        }
    }

    /**
     * Plays the horizontal hint: the hand sweeps right to left while tilting from 20 to -20
     * degrees, then a second hand repeats the sweep.
     */
    private void showNewSlideHorizontalGuide() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54854, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54854, new Class[0], Void.TYPE);
            return;
        }
        // The preference file name is the prefix plus "slide_horizontal". A tap that dismisses the
        // hint early still leaves it marked as shown.
        SharedPreferences sp = AbsApplication.getInst().getSharedPreferences((mDetailParams.getDetailType() == 5L ? FEED_CARD : TAB) + SLIDE_HORIZONTAL_SP, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(SHOW_SLIDE_HINT, true);
        editor.apply();

        swipeLeft.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#7f000000")));
        UIUtils.setViewVisibility(swipeLeft, VISIBLE);

        // The hint area fades in over 120 ms, before the hand appears after its 280 ms delay.
        ObjectAnimator guideAlphaAnimator = ObjectAnimator.ofFloat(newHorizontalSlideView, "alpha", 0, 1);
        guideAlphaAnimator.setInterpolator(new LinearInterpolator());
        guideAlphaAnimator.setDuration(120);

        ObjectAnimator handRotationAnimatorOne = ObjectAnimator.ofFloat(horizontalSlideHandOne, "rotation", 20, -20);
        handRotationAnimatorOne.setDuration(1000);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            handRotationAnimatorOne.setInterpolator(pathInterpolator);
        }
        // Same start and end handling as the vertical flow: the hand becomes visible when it
        // starts, and at its end it is hidden and hand two begins.
        handRotationAnimatorOne.addListener(new AnimatorListenerAdapter() {
            public static ChangeQuickRedirect changeQuickRedirect;
            public void onAnimationStart(Animator paramAnimator) {
                if (PatchProxy.isSupport(new Object[]{paramAnimator}, this, changeQuickRedirect, false, 54865, new Class[]{Animator.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{paramAnimator}, this, changeQuickRedirect, false, 54865, new Class[]{Animator.class}, Void.TYPE);
                    return;
                }
                UIUtils.setViewVisibility(horizontalSlideHandOne, VISIBLE);
            }

            public void onAnimationEnd(Animator paramAnimator) {
                if (PatchProxy.isSupport(new Object[]{paramAnimator}, this, changeQuickRedirect, false, 54866, new Class[]{Animator.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{paramAnimator}, this, changeQuickRedirect, false, 54866, new Class[]{Animator.class}, Void.TYPE);
                    return;
                }
                UIUtils.setViewVisibility(horizontalSlideHandOne, INVISIBLE);
                doSecondHorizontalSlideGuide();
            }
        });

        // The sweep is centred on the current offset, from 40 dp right of it to 40 dp left of it.
        // For example, at density 3 with offset 0, it goes from 120 px to -120 px.
        float translationX = horizontalSlideHandOne.getTranslationX();
        ObjectAnimator handTranslationXAnimatorOne = ObjectAnimator.ofFloat(horizontalSlideHandOne, "translationX", translationX + UIUtils.dip2Px(getContext(), 40), translationX - UIUtils.dip2Px(getContext(), 40));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            handTranslationXAnimatorOne.setInterpolator(pathInterpolator);
        }
        handTranslationXAnimatorOne.setDuration(1000);

        ObjectAnimator handAlphaAnimatorOne = ObjectAnimator.ofFloat(horizontalSlideHandOne, "alpha", 0, 1);
        handAlphaAnimatorOne.setInterpolator(new LinearInterpolator());
        handAlphaAnimatorOne.setDuration(120);

        // The fade-out starts at 880 ms so that it finishes with the 1000 ms sweep.
        ObjectAnimator handAlphaAnimatorThree = ObjectAnimator.ofFloat(horizontalSlideHandOne, "alpha", 1, 0);
        handAlphaAnimatorThree.setInterpolator(new LinearInterpolator());
        handAlphaAnimatorThree.setStartDelay(880);
        handAlphaAnimatorThree.setDuration(120);

        AnimatorSet handAnimatorSet = new AnimatorSet();
        // Rotation, sweep, fade-in and fade-out run together after a 280 ms delay.
        handAnimatorSet.play(handRotationAnimatorOne).with(handTranslationXAnimatorOne).with(handAlphaAnimatorOne).with(handAlphaAnimatorThree);
        handAnimatorSet.setStartDelay(280);

        AnimatorSet guideAnimatorSet = new AnimatorSet();
        guideAnimatorSet.play(guideAlphaAnimator).with(handAnimatorSet);
        guideAnimatorSet.start();
    }

    /**
     * Second horizontal stroke, started from the end callback of hand one. It has no fade-out, and
     * its end closes the horizontal layer.
     */
    private void doSecondHorizontalSlideGuide() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54855, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54855, new Class[0], Void.TYPE);
            return;
        }
        // If the layout has no second hand, the chain stops here: the layer is not hidden and the
        // listener is not called by this path.
        View view = horizontalSlideHandTwo;
        if (view == null) return;

        // Same tilt, 20 to -20 degrees over 1000 ms, as hand one.
        ObjectAnimator handRotationAnimatorTwo = ObjectAnimator.ofFloat(view, "rotation", 20, -20);
        handRotationAnimatorTwo.setDuration(1000);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            handRotationAnimatorTwo.setInterpolator(pathInterpolator);
        }
        handRotationAnimatorTwo.addListener(new AnimatorListenerAdapter() {

            public static ChangeQuickRedirect changeQuickRedirect;

            public void onAnimationStart(Animator paramAnimator) {
                if (PatchProxy.isSupport(new Object[]{paramAnimator}, this, changeQuickRedirect, false, 54867, new Class[]{Animator.class},Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{paramAnimator}, this, changeQuickRedirect, false, 54867, new Class[]{Animator.class},Void.TYPE);
                    return;
                }
                UIUtils.setViewVisibility(horizontalSlideHandTwo, VISIBLE);
            }

            public void onAnimationEnd(Animator paramAnimator) {
                if (PatchProxy.isSupport(new Object[]{paramAnimator}, this, changeQuickRedirect, false, 54868, new Class[]{Animator.class},Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{paramAnimator}, this, changeQuickRedirect, false, 54868, new Class[]{Animator.class},Void.TYPE);
                    return;
                }
                // The stroke is done, so the horizontal layer is removed. This callback fires even
                // when a tap has already hidden the layer.
                UIUtils.setViewVisibility(swipeLeft, GONE);
                if (mAnimatorListener != null) {
                    // After a tap, the listener was already notified in dispatchTouchEvent, so the
                    // flag is consumed here instead of notifying twice.
                    if (isUserCloseSlide) {
                        isUserCloseSlide = false;
                    } else {
                        mAnimatorListener.onAnimationEnd();
                    }
                }
            }
        });

        // Same 80 dp right-to-left sweep, centred on this hand's own offset.
        float translationX = horizontalSlideHandTwo.getTranslationX();
        ObjectAnimator handTranslationXAnimatorTwo = ObjectAnimator.ofFloat(horizontalSlideHandTwo, "translationX", translationX + UIUtils.dip2Px(getContext(), 40), translationX - UIUtils.dip2Px(getContext(), 40));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            handTranslationXAnimatorTwo.setInterpolator(pathInterpolator);
        }
        handTranslationXAnimatorTwo.setDuration(1000);

        ObjectAnimator handAlphaAnimatorTwo = ObjectAnimator.ofFloat(horizontalSlideHandTwo, "alpha", 0, 1);
        handAlphaAnimatorTwo.setInterpolator(new LinearInterpolator());
        handAlphaAnimatorTwo.setDuration(120);

        // The 200 ms delay leaves a short gap after hand one disappears. The whole second stroke
        // ends about 1200 ms after it is started.
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(handRotationAnimatorTwo).with(handTranslationXAnimatorTwo).with(handAlphaAnimatorTwo);
        animatorSet.setStartDelay(200);
        animatorSet.start();
    }

    /**
     * Plays the vertical hint: an upward stroke tilting from -10 to 20 degrees, then a second hand
     * repeats it, and the end closes swipeRight.
     */
    private void showNewSlideVerticalGuide() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54856, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54856, new Class[0], Void.TYPE);
            return;
        }
        // The preference file name is the prefix plus "slide_vertical", and the key is the same
        // has_show key that the horizontal hint uses.
        SharedPreferences sp = AbsApplication.getInst().getSharedPreferences((mDetailParams.getDetailType() == 5L ? FEED_CARD : TAB) + SLIDE_VERTICAL_SP, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(SHOW_SLIDE_HINT, true);
        editor.apply();

        // The vertical layer uses the same half-alpha black scrim.
        swipeRight.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#7f000000")));
        UIUtils.setViewVisibility(swipeRight, VISIBLE);

        ObjectAnimator guideAlphaAnimator = ObjectAnimator.ofFloat(newVerticalSlideView, "alpha", 0, 1);
        guideAlphaAnimator.setInterpolator(new LinearInterpolator());
        guideAlphaAnimator.setDuration(120);

        // The first hand's rotation carries the start and end callbacks that reveal it and then
        // hand off to doSecondVerticalSlideGuide.
        ObjectAnimator handRotationAnimatorOne = ObjectAnimator.ofFloat(verticalSlideHandOne, "rotation", -10, 20);
        handRotationAnimatorOne.setDuration(1000);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            handRotationAnimatorOne.setInterpolator(pathInterpolator);
        }
        handRotationAnimatorOne.addListener(new AnimatorListenerAdapter() {
            public static ChangeQuickRedirect changeQuickRedirect;
            public void onAnimationStart(Animator paramAnimator) {
                if (PatchProxy.isSupport(new Object[]{paramAnimator}, this, changeQuickRedirect, false, 54869, new Class[]{Animator.class},Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{paramAnimator}, this, changeQuickRedirect, false, 54869, new Class[]{Animator.class},Void.TYPE);
                    return;
                }
                UIUtils.setViewVisibility(verticalSlideHandOne, VISIBLE);
            }

            public void onAnimationEnd(Animator paramAnimator) {
                if (PatchProxy.isSupport(new Object[]{paramAnimator}, this, changeQuickRedirect, false, 54870, new Class[]{Animator.class},Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{paramAnimator}, this, changeQuickRedirect, false, 54870, new Class[]{Animator.class},Void.TYPE);
                    return;
                }
                UIUtils.setViewVisibility(verticalSlideHandOne, INVISIBLE);
                doSecondVerticalSlideGuide();
            }
        });

        // The stroke moves 80 dp up from the hand's current offset.
        float translationY = verticalSlideHandOne.getTranslationY();
        ObjectAnimator handTranslationYAnimatorOne = ObjectAnimator.ofFloat(verticalSlideHandOne, "translationY", translationY, translationY - UIUtils.dip2Px(getContext(), 80));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            handTranslationYAnimatorOne.setInterpolator(pathInterpolator);
        }
        handTranslationYAnimatorOne.setDuration(1000);

        ObjectAnimator handAlphaAnimatorOne = ObjectAnimator.ofFloat(verticalSlideHandOne, "alpha", 0, 1);
        handAlphaAnimatorOne.setInterpolator(new LinearInterpolator());
        handAlphaAnimatorOne.setDuration(120);

        // The fade-out is delayed to 880 ms so that the hand vanishes exactly as its 1000 ms
        // stroke ends.
        ObjectAnimator handAlphaAnimatorThree = ObjectAnimator.ofFloat(verticalSlideHandOne, "alpha", 1, 0);
        handAlphaAnimatorThree.setInterpolator(new LinearInterpolator());
        handAlphaAnimatorThree.setStartDelay(880);
        handAlphaAnimatorThree.setDuration(120);

        // The hand set waits 280 ms, so the hint area has finished its 120 ms fade-in before the
        // hand appears.
        AnimatorSet handAnimatorSet = new AnimatorSet();
        handAnimatorSet.play(handRotationAnimatorOne).with(handTranslationYAnimatorOne).with(handAlphaAnimatorOne).with(handAlphaAnimatorThree);
        handAnimatorSet.setStartDelay(280);

        AnimatorSet guideAnimatorSet = new AnimatorSet();
        guideAnimatorSet.play(guideAlphaAnimator).with(handAnimatorSet);
        guideAnimatorSet.start();
    }

    /**
     * Second user-info stroke, started when hand one's rotation ends. It closes the user-info
     * layer and notifies the listener.
     */
    private void doSecondUserInfoSlideGuide() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54857, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54857, new Class[0], Void.TYPE);
            return;
        }
        View view = mUserInfoSlideHandTwo;
        if (view == null) {
            return;
        }
        // Repeats the -10 to 20 degree tilt of the first hand.
        ObjectAnimator handRotationAnimatorTwo = ObjectAnimator.ofFloat(view, "rotation", -10, 20);
        handRotationAnimatorTwo.setDuration(1000);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            handRotationAnimatorTwo.setInterpolator(pathInterpolator);
        }
        handRotationAnimatorTwo.addListener(new AnimatorListenerAdapter() {

            public static ChangeQuickRedirect changeQuickRedirect;
            public void onAnimationStart(Animator paramAnimator) {
                if (PatchProxy.isSupport(new Object[]{paramAnimator}, this, changeQuickRedirect, false, 54871, new Class[]{Animator.class},Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{paramAnimator}, this, changeQuickRedirect, false, 54871, new Class[]{Animator.class},Void.TYPE);
                    return;
                }
                UIUtils.setViewVisibility(mUserInfoSlideHandTwo, VISIBLE);
            }

            public void onAnimationEnd(Animator paramAnimator) {
                if (PatchProxy.isSupport(new Object[]{paramAnimator}, this, changeQuickRedirect, false, 54872, new Class[]{Animator.class},Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{paramAnimator}, this, changeQuickRedirect, false, 54872, new Class[]{Animator.class},Void.TYPE);
                    return;
                }
                // Only the user-info layer is hidden here, and the swipe layers are left as they
                // are.
                UIUtils.setViewVisibility(mSwipeUserInfo, GONE);
                if (mAnimatorListener != null) {
                    if (isUserCloseSlide) {
                        isUserCloseSlide = false;
                    } else {
                        mAnimatorListener.onAnimationEnd();
                    }
                }
            }
        });

        // Moves up 80 dp from this hand's own starting offset, not from the first hand's offset.
        float translationY = mUserInfoSlideHandTwo.getTranslationY();
        ObjectAnimator handTranslationYAnimatorTwo = ObjectAnimator.ofFloat(mUserInfoSlideHandTwo, "translationY", translationY, translationY - UIUtils.dip2Px(getContext(), 80));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            handTranslationYAnimatorTwo.setInterpolator(pathInterpolator);
        }
        handTranslationYAnimatorTwo.setDuration(1000);

        ObjectAnimator handAlphaAnimatorTwo = ObjectAnimator.ofFloat(mUserInfoSlideHandTwo, "alpha", 0, 1);
        handAlphaAnimatorTwo.setInterpolator(new LinearInterpolator());
        handAlphaAnimatorTwo.setDuration(120);

        // Rotation, slide and fade-in start together 200 ms after hand one has ended.
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(handRotationAnimatorTwo).with(handTranslationYAnimatorTwo).with(handAlphaAnimatorTwo);
        animatorSet.setStartDelay(200);
        animatorSet.start();
    }

    /**
     * Second vertical stroke. If its hand view is missing, nothing closes the layer or notifies
     * the listener.
     */
    private void doSecondVerticalSlideGuide() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54858, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54858, new Class[0], Void.TYPE);
            return;
        }
        View view = verticalSlideHandTwo;
        if (view == null) return;

        ObjectAnimator handRotationAnimatorTwo = ObjectAnimator.ofFloat(view, "rotation", -10, 20);
        handRotationAnimatorTwo.setDuration(1000);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            handRotationAnimatorTwo.setInterpolator(pathInterpolator);
        }
        handRotationAnimatorTwo.addListener(new AnimatorListenerAdapter() {

            public static ChangeQuickRedirect changeQuickRedirect;

            public void onAnimationStart(Animator paramAnimator) {
                if (PatchProxy.isSupport(new Object[]{paramAnimator}, this, changeQuickRedirect, false, 54873, new Class[]{Animator.class},Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{paramAnimator}, this, changeQuickRedirect, false, 54873, new Class[]{Animator.class},Void.TYPE);
                    return;
                }
                UIUtils.setViewVisibility(verticalSlideHandTwo, VISIBLE);
            }

            public void onAnimationEnd(Animator paramAnimator) {
                if (PatchProxy.isSupport(new Object[]{paramAnimator}, this, changeQuickRedirect, false, 54874, new Class[]{Animator.class},Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{paramAnimator}, this, changeQuickRedirect, false, 54874, new Class[]{Animator.class},Void.TYPE);
                    return;
                }
                // Removes the vertical layer once the second stroke finishes.
                UIUtils.setViewVisibility(swipeRight, GONE);
                // The listener is notified only if a tap has not already notified it. Without a
                // listener, the flag is never set and is not checked.
                if (mAnimatorListener != null) {
                    if (isUserCloseSlide) {
                        isUserCloseSlide = false;
                    } else {
                        mAnimatorListener.onAnimationEnd();
                    }
                }
            }
        });

        // Upward 80 dp slide from the second hand's current offset.
        float translationY = verticalSlideHandTwo.getTranslationY();
        ObjectAnimator handTranslationYAnimatorTwo = ObjectAnimator.ofFloat(verticalSlideHandTwo, "translationY", translationY, translationY - UIUtils.dip2Px(getContext(), 80));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            handTranslationYAnimatorTwo.setInterpolator(pathInterpolator);
        }
        handTranslationYAnimatorTwo.setDuration(1000);

        ObjectAnimator handAlphaAnimatorTwo = ObjectAnimator.ofFloat(verticalSlideHandTwo, "alpha", 0, 1);
        handAlphaAnimatorTwo.setInterpolator(new LinearInterpolator());
        handAlphaAnimatorTwo.setDuration(120);

        // Runs the second stroke after a 200 ms gap and ends about 1200 ms later.
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(handRotationAnimatorTwo).with(handTranslationYAnimatorTwo).with(handAlphaAnimatorTwo);
        animatorSet.setStartDelay(200);
        animatorSet.start();
    }

    /**
     * True while either swipe layer is visible. The user-info layer is checked separately by
     * isShowUserInfoGuide.
     */
    private boolean isShowSlideGuide() {
        boolean isShow = false;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54859, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54859, new Class[0], Boolean.TYPE)).booleanValue();
        }

        if (UIUtils.isViewVisible(swipeLeft) ||
                UIUtils.isViewVisible(swipeRight)) {
            isShow = true;
        }
        return isShow;
    }

    /**
     * True while the user-info dark layer is visible.
     */
    private boolean isShowUserInfoGuide() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54860, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54860, new Class[0], Boolean.TYPE)).booleanValue();
        }

        return UIUtils.isViewVisible(mSwipeUserInfo);
    }

    /**
     * Hides only the two swipe layers. The user-info layer stays, and running animators keep going
     * until they end.
     */
    public void hideSlideGuide() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54861, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54861, new Class[0], Void.TYPE);
            return;
        }
        UIUtils.setViewVisibility(swipeLeft, GONE);
        UIUtils.setViewVisibility(swipeRight, GONE);
    }

    /**
     * A touch that lands on any visible guide layer dismisses the guide instead of reaching the
     * content below it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (PatchProxy.isSupport(new Object[]{ev}, this, changeQuickRedirect, false, 54862, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{ev}, this, changeQuickRedirect, false, 54862, new Class[]{MotionEvent.class}, Boolean.TYPE)).booleanValue();
        }

        // Only the first touch of a gesture is checked. After the layers are hidden, later events
        // go to the normal dispatch.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (isShowSlideGuide() || isShowUserInfoGuide()) {
                // The listener is called at once, and the flag marks that the pending end callback
                // must skip its own call. With no listener, the flag stays false.
                if (mAnimatorListener != null) {
                    mAnimatorListener.onAnimationEnd();
                    isUserCloseSlide = true;
                }

                // Hides every layer, including ones that were not showing, so a single tap clears
                // whichever hint was active.
                hideAllGuideView();
                // Consuming the down event keeps the dismissing tap from reaching child views.
                return true;
            }
        }
        // With no guide visible, touches pass through as usual.
        return super.dispatchTouchEvent(ev);
    }
}
