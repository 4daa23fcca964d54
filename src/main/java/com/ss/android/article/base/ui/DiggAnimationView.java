/*
 * An ImageView that plays a short pop animation just above a target view and then hides itself.
 * Phase one scales it from 0 to 1 about its centre with an overshoot over 300 ms; phase two scales
 * it to 1.5 while fading it out over 100 ms. The phases are chained by listeners set up in init,
 * so showAnimation only has to position the view and start phase one. ensureDiggAnimationView
 * finds or creates a FrameLayout overlay in the activity's content view and keeps one instance
 * inside it, which addDiggAnimationView creates, measures and attaches. The measured size is kept
 * in static fields shared by every instance.
 */
package com.ss.android.article.base.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.R;
import com.ss.android.theme.ThemeConfig;
import com.ss.android.theme.ThemeR;

public class DiggAnimationView extends ImageView {

    /**
     * Read by the PatchProxy checks at the top of the methods below; when a check reports a
     * redirect, the call is dispatched there and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Day-theme drawable resource; tryRefreshTheme passes it with the night-mode flag to
     * ThemeR.getId to pick the resource actually displayed.
     */
    int imageResIdDay = R.drawable.add_all_dynamic;
    /**
     * Phase one: grows from nothing to full size around the view's centre.
     */
    ScaleAnimation scaleAnimation1 = new ScaleAnimation(0, 1,
            0, 1, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
    /**
     * Phase two: grows from full size to 1.5 times, also around the centre, while the alpha
     * animation fades it.
     */
    ScaleAnimation scaleAnimation2 = new ScaleAnimation(1, 1.5F,
            1, 1.5F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
    AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
    /**
     * With false, each child keeps its own interpolator, so the scale stays linear while both
     * children run together.
     */
    AnimationSet animationSet = new AnimationSet(false);
    /**
     * Filled from the default display in init and used by showAnimation to convert dp offsets to
     * pixels.
     */
    DisplayMetrics metrics = new DisplayMetrics();

    /**
     * Static, so each addDiggAnimationView call overwrites the size, and showAnimation on any
     * instance centres with the size measured most recently.
     */
    private static int imageWidth;
    private static int imageHeight;

    /**
     * A tension of 2.0 makes phase one pass beyond full size before settling, giving the bounce.
     */
    private OvershootInterpolator overshootInterpolator = new OvershootInterpolator(2.0F);
    private LinearInterpolator interpolator =  new LinearInterpolator();

    /**
     * DURATION1 is phase one; DURATION2 is used for both parts of phase two, so one full play
     * takes 400 ms.
     */
    public static final int DURATION1 = 300;
    public static final int DURATION2 = 100;

    /**
     * Returns null, adding nothing, when the container is not one of the three layout types
     * isValidViewGroup accepts.
     */
    public static DiggAnimationView addDiggAnimationView(ViewGroup container) {
        if (PatchProxy.isSupport(new Object[]{container}, null, changeQuickRedirect, true, 41356, new Class[]{ViewGroup.class}, DiggAnimationView.class)) {
            return (DiggAnimationView) PatchProxy.accessDispatch(new Object[]{container}, null, changeQuickRedirect, true, 41356, new Class[]{ViewGroup.class}, DiggAnimationView.class);
        }

        if (!isValidViewGroup(container)) {
            return null;
        }

        DiggAnimationView diggAnimationView = new DiggAnimationView(container.getContext());
        diggAnimationView.setId(R.id.digg_animation_view);

        // In a LinearLayout a GONE child takes no slot among its siblings; in the other containers
        // the view starts INVISIBLE instead.
        diggAnimationView.setVisibility(container instanceof LinearLayout ? View.GONE : View.INVISIBLE);
        // Measuring with UNSPECIFIED specs lets the drawable's own size decide the view's size,
        // which then becomes its fixed layout size.
        diggAnimationView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        imageWidth = diggAnimationView.getMeasuredWidth();
        imageHeight = diggAnimationView.getMeasuredHeight();
        // The accepted containers convert these plain params into their own margin-capable params
        // when the view is added, which showAnimation depends on.
        container.addView(diggAnimationView, new ViewGroup.LayoutParams(imageWidth, imageHeight));
        return diggAnimationView;
    }

    public static DiggAnimationView ensureDiggAnimationView(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, null, changeQuickRedirect, true, 41357, new Class[]{Activity.class}, DiggAnimationView.class)) {
            return (DiggAnimationView) PatchProxy.accessDispatch(new Object[]{activity}, null, changeQuickRedirect, true, 41357, new Class[]{Activity.class}, DiggAnimationView.class);
        }

        // A missing or finishing activity yields null and no overlay is created.
        if (activity == null || activity.isFinishing()) {
            return null;
        }

        ViewGroup deocrView = (ViewGroup) activity.findViewById(android.R.id.content);
        // The overlay is added once and found again by id on later calls; the instanceof check
        // keeps an unrelated view with that id from being reused.
        final View oldFlashView = deocrView.findViewById(R.id.floating_decor);
        FloatingDecorView floatingDecorView = null;
        if (oldFlashView instanceof FloatingDecorView) {
            floatingDecorView = (FloatingDecorView) oldFlashView;
        } else {
            floatingDecorView = new FloatingDecorView(activity);
            floatingDecorView.setId(R.id.floating_decor);
            deocrView.addView(floatingDecorView);
        }

        // The instance is looked up by a second id, different from the one addDiggAnimationView
        // assigns, so it is renamed right after creation at the next step and found on the next
        // call.
        DiggAnimationView diggAnimationView = (DiggAnimationView) floatingDecorView.findViewById(R.id.digg_animation_view_new);
        if (diggAnimationView != null) {
            return diggAnimationView;
        } else {
            // The overlay is a FrameLayout, so the container check passes here.
            diggAnimationView = addDiggAnimationView(floatingDecorView);
            if (diggAnimationView != null) {
                diggAnimationView.setId(R.id.digg_animation_view_new);
            }
            return diggAnimationView;
        }
    }

    /**
     * Subclasses of the three layouts also pass, since the checks use instanceof.
     */
    private static boolean isValidViewGroup(ViewGroup container) {
        if (container instanceof RelativeLayout || container instanceof LinearLayout || container instanceof FrameLayout) {
            return true;
        }
        return false;
    }

    /**
     * Replaces the day resource and redraws right away, so the new image shows even if no theme
     * change follows.
     */
    public void setResource(int imageResIdDay, boolean isNightModeToggled) {
        if (PatchProxy.isSupport(new Object[]{imageResIdDay, new Byte(isNightModeToggled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 41358, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{imageResIdDay, new Byte(isNightModeToggled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 41358, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        this.imageResIdDay = imageResIdDay;
        tryRefreshTheme(isNightModeToggled);
    }

    public void tryRefreshTheme(boolean isNightModeToggled) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isNightModeToggled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 41359, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isNightModeToggled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 41359, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Reloads the drawable on every call, so calling it after a theme switch updates the image
        // in place.
        int imageResId = ThemeR.getId(this.imageResIdDay, isNightModeToggled);
        Drawable drawable = getResources().getDrawable(imageResId);
        this.setImageDrawable(drawable);
    }

    public DiggAnimationView(Context context) {
        super(context);
        init(context);
    }

    public DiggAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 41360, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 41360, new Class[]{Context.class}, Void.TYPE);
            return;
        }

        // Display metrics must be filled here, before any showAnimation call converts dp values.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);

        tryRefreshTheme(ThemeConfig.isNightModeToggled());

        scaleAnimation1.setInterpolator(overshootInterpolator);
        scaleAnimation1.setDuration(DURATION1);

        scaleAnimation2.setInterpolator(interpolator);
        scaleAnimation2.setDuration(DURATION2);

        alphaAnimation.setDuration(DURATION2);

        // Both children last 100 ms and start together, so the grow and the fade run in parallel.
        animationSet.addAnimation(scaleAnimation2);
        animationSet.addAnimation(alphaAnimation);

        scaleAnimation1.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 41363, new Class[]{Animation.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 41363, new Class[]{Animation.class}, Void.TYPE);
                    return;
                }
                // The view is hidden while idle and becomes visible only when phase one begins.
                DiggAnimationView.this.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 41364, new Class[]{Animation.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 41364, new Class[]{Animation.class}, Void.TYPE);
                    return;
                }
                // Phase two starts only when phase one finishes.
                DiggAnimationView.this.startAnimation(animationSet);
            }
        });

        animationSet.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 41365, new Class[]{Animation.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 41365, new Class[]{Animation.class}, Void.TYPE);
                    return;
                }
                // Always GONE, so a view that started INVISIBLE in a FrameLayout or RelativeLayout
                // is GONE after its first play.
                DiggAnimationView.this.setVisibility(View.GONE);
            }
        });
    }

    public void showAnimation(View facusView, float marginTopDP) {
        if (PatchProxy.isSupport(new Object[]{facusView, new Float(marginTopDP)}, this, changeQuickRedirect, false, 41361, new Class[]{View.class, Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{facusView, new Float(marginTopDP)}, this, changeQuickRedirect, false, 41361, new Class[]{View.class, Float.TYPE}, Void.TYPE);
            return;
        }
        // Same as the three-argument form with no horizontal offset.
        showAnimation(facusView, 0.0F, marginTopDP);
    }

    public void showAnimation(View facusView, float marginStartDP, float marginTopDP) {
        if (PatchProxy.isSupport(new Object[]{facusView, new Float(marginStartDP), new Float(marginTopDP)}, this, changeQuickRedirect, false, 41362, new Class[]{View.class, Float.TYPE, Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{facusView, new Float(marginStartDP), new Float(marginTopDP)}, this, changeQuickRedirect, false, 41362, new Class[]{View.class, Float.TYPE, Float.TYPE}, Void.TYPE);
            return;
        }
        // Converts dp to pixels and truncates: 8 dp at density 2.0 gives 16 px, and 7.5 dp at 1.5
        // gives 11 px.
        int marginStart = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, marginStartDP, metrics);
        int marginTop = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, marginTopDP, metrics);

        int[] thumbLocation = new int[2];
        // The two coordinates written into thumbLocation are subtracted from the current margins
        // below.
        UIUtils.getLocationInUpView(facusView, this, thumbLocation, false);
        ViewGroup.LayoutParams lp = getLayoutParams();

        // Without margin-capable params, such as when the view has no parent yet and its params
        // are null, nothing moves and no animation starts.
        if (!(lp instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) lp;
        // Margins are added to, not set, so each call shifts from the current position; centring
        // example: location x of -100, focus width 60, image width 40 and no offset add 100 + 10 +
        // 0 = 110 px to the left margin, with the division truncating odd differences.
        marginLayoutParams.leftMargin += -thumbLocation[0] + (facusView.getWidth() - imageWidth) / 2 + marginStart;
        // Places the image above the focus view: location y of -200, image height 40, marginTop 16
        // px and top padding 4 add 200 - 40 - 16 + 4 = 148 px to the top margin.
        marginLayoutParams.topMargin += -thumbLocation[1] - imageHeight - marginTop + facusView.getPaddingTop();
        setLayoutParams(marginLayoutParams);
        // Only phase one is started here; the listeners set up in init run the rest and hide the
        // view at the end.
        startAnimation(scaleAnimation1);
    }

    /**
     * A plain FrameLayout subclass whose type marks the overlay, so ensureDiggAnimationView can
     * tell its own overlay from other views.
     */
    private static class FloatingDecorView extends FrameLayout {

        public FloatingDecorView(Context context) {
            this(context, null);
        }

        public FloatingDecorView(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public FloatingDecorView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }
    }
}
