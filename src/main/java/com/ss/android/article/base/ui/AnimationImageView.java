/*
 * Shows one of two drawable resources, a selected one and an unselected one, and flips between
 * them with a two-stage animation when tapped. A tap passes through the wrapper installed by
 * setOnClickListener, which calls innerOnClick to fade and shrink the current image over 100 ms. A
 * delayed runnable then swaps in the other image and fades and grows it back over 200 ms, and a
 * second runnable clears isInAnimation and flips isSelected. startRes holds the image shown now
 * and endRes the one shown after the flip, and initRes recomputes both from a selection. Calls to
 * setSelected made mid-animation are held in mSetSelectedWhenAnimating and applied when the
 * animation ends.
 */
package com.ss.android.article.base.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.bytedance.article.common.utils.ViewUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.R;

public class AnimationImageView extends ImageView {

    /**
     * Length in milliseconds of the fade-out stage, and also the delay before animationSet1Finish
     * runs, so the image swap happens as that stage ends.
     */
    private static final int DURATION1 = 100;
    /**
     * Length of the fade-in stage and the delay before animationSet2Finish ends the sequence, so a
     * full flip takes 100 + 200 = 300 ms.
     */
    private static final int DURATION2 = 200;

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * IDs the view actually draws from; tryRefreshTheme copies them from the ...Day fields.
     */
    public int selectedRes;
    public int unselectedRes;
    public int selectedResDay;
    public int unselectedResDay;

    /**
     * startRes is the image for the current selection and endRes the one the next tap reveals;
     * animationSet1Finish swaps them mid-animation.
     */
    public int startRes;
    public int endRes;

    AlphaAnimation alphaAnimation1 = new AlphaAnimation(1.0f, 0.0f);
    AlphaAnimation alphaAnimation2 = new AlphaAnimation(0.0f, 1.0f);

    /**
     * Both scales pivot on the view's centre (0.5 of its own width and height); this one grows
     * from 60 % back to full size during the fade-in.
     */
    ScaleAnimation scaleAnimation2 = new ScaleAnimation(0.6f, 1.0f, 0.6f, 1.0f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
    ScaleAnimation scaleAnimation1 = new ScaleAnimation(1.0f, 0.6f, 1.0f, 0.6f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
    /**
     * Tension 2 makes the scale run past its target before settling, for example briefly above 1.0
     * at the end of the fade-in.
     */
    OvershootInterpolator overshootInterpolator = new OvershootInterpolator(2);

    /**
     * false keeps each child's own interpolator, so the alpha stays on the default curve while
     * only the scale overshoots.
     */
    AnimationSet animationSet1 = new AnimationSet(false);
    AnimationSet animationSet2 = new AnimationSet(false);


    private boolean isSelected = false;
    private boolean isInAnimation = false;

    private boolean isNight = false;

    /**
     * Pending selection asked for through the public setSelected: -1 means none, 0 unselected, 1
     * selected. It lets a call made mid-animation win over the flip the animation would otherwise
     * apply.
     */
    private int mSetSelectedWhenAnimating = -1;

    /**
     * When true, taps skip the animation and only reach the caller's listener.
     */
    private boolean mInterruptAnimation = false;

    private Runnable animationSet1Finish;
    private Runnable animationSet2Finish;


    public void setResource(int selectedResDay, int unselectedResDay, boolean isNight) {
        // If PatchProxy reports a redirect for this method, the call is dispatched there and the
        // body is skipped; the same guard heads the methods below.
        if (PatchProxy.isSupport(new Object[]{new Integer(selectedResDay), new Integer(unselectedResDay), new Byte(isNight ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 41274, new Class[]{Integer.TYPE, Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(selectedResDay), new Integer(unselectedResDay), new Byte(isNight ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 41274, new Class[]{Integer.TYPE, Integer.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        this.selectedResDay = selectedResDay;
        this.unselectedResDay = unselectedResDay;
        // Sets the drawn IDs and refreshes the image for the current selection.
        tryRefreshTheme(isNight);
    }


    @Override
    public void setSelected(boolean isSelected) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isSelected ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 41275, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isSelected ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 41275, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else {
            // false marks a caller's request, so it is recorded as pending rather than lost if an
            // animation is running.
            setSelected(isSelected, false);
        }
    }

    private void setSelected(boolean isSelected, boolean isAnimation) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isSelected ? (byte) 1 : (byte) 0), new Byte(isAnimation ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 41276, new Class[]{Boolean.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isSelected ? (byte) 1 : (byte) 0), new Byte(isAnimation ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 41276, new Class[]{Boolean.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Only outside requests update the pending value, so the internal call at the end of an
        // animation cannot overwrite one made meanwhile.
        if (!isAnimation) {
            mSetSelectedWhenAnimating = isSelected ? 1 : 0;
        }
        // Mid-animation the request stays pending until animationSet2Finish applies it.
        if (isInAnimation) {
            return;
        }

        // Example: unselected, tap, then setSelected(false) during the 300 ms. Pending becomes 0,
        // the end runnable flips isSelected to true, and this branch sets it back to false, so the
        // view shows unselectedRes.
        if (mSetSelectedWhenAnimating != -1) {
            this.isSelected = mSetSelectedWhenAnimating == 1;
            mSetSelectedWhenAnimating = -1;
        } else {
            this.isSelected = isSelected;
        }
        initRes(this.isSelected);
        setImageResource(startRes);
    }

    @Override
    public boolean isSelected() {
        return isSelected;
    }

    public boolean isInAnimation() {
        return isInAnimation;
    }

    /**
     * Read on every tap, so a change applies from the next tap.
     */
    public void setInterruptAnimation(boolean interruptAnimation) {
        mInterruptAnimation = interruptAnimation;
    }


    public AnimationImageView(Context context) {
        this(context, null);
    }

    public AnimationImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnimationImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    public void init(Context context, AttributeSet attrs, int defStyle) {
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyle)}, this, changeQuickRedirect, false, 41277, new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyle)}, this, changeQuickRedirect, false, 41277, new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        if (null != attrs) {
            // Attributes are read only when the view is inflated from XML; missing ones give 0,
            // which tryRefreshTheme shows as no image.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AnimationImageView, defStyle, 0);
            selectedResDay = a.getResourceId(R.styleable.AnimationImageView_selectedResDay, 0);
            unselectedResDay = a.getResourceId(R.styleable.AnimationImageView_unselectedResDay, 0);
            // isNight still holds its initial false here, because field initializers run before
            // this constructor chain calls init.
            tryRefreshTheme(isNight);
            a.recycle();
        }

        alphaAnimation1.setDuration(DURATION1);
        alphaAnimation2.setDuration(DURATION2);
        scaleAnimation1.setDuration(DURATION1);
        scaleAnimation1.setInterpolator(overshootInterpolator);
        scaleAnimation2.setDuration(DURATION2);
        scaleAnimation2.setInterpolator(overshootInterpolator);

        animationSet1.addAnimation(alphaAnimation1);
        animationSet1.addAnimation(scaleAnimation1);
        animationSet2.addAnimation(alphaAnimation2);
        animationSet2.addAnimation(scaleAnimation2);

        // Runs DURATION1 after the fade-out starts, when the image is fully transparent, so the
        // resource swap is not seen.
        animationSet1Finish = new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 41282, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 41282, new Class[0], Void.TYPE);
                    return;
                }
                setImageResource(endRes);

                // Swapping keeps startRes equal to what is now on screen.
                int tmpRes = startRes;
                startRes = endRes;
                endRes = tmpRes;

                startAnimation(animationSet2);
                postDelayed(animationSet2Finish, DURATION2);
            }
        };
        // Runs DURATION2 after the fade-in starts and ends the sequence.
        animationSet2Finish = new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 41283, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 41283, new Class[0], Void.TYPE);
                    return;
                }
                // Must be cleared before the setSelected call below, which returns early while an
                // animation runs.
                isInAnimation = false;
                isSelected = !isSelected;
                setSelected(isSelected, true);
            }
        };

        setImageResource(startRes);
    }

    /**
     * Maps a selection to the image shown now and the image after a flip; for example, selected
     * gives startRes = selectedRes and endRes = unselectedRes.
     */
    private void initRes(boolean isSelected) {
        startRes = isSelected ? selectedRes : unselectedRes;
        endRes = isSelected ? unselectedRes : selectedRes;
    }

    @Override
    public void setOnClickListener(final OnClickListener l) {
        if (PatchProxy.isSupport(new Object[]{l}, this, changeQuickRedirect, false, 41278, new Class[]{OnClickListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{l}, this, changeQuickRedirect, false, 41278, new Class[]{OnClickListener.class}, Void.TYPE);
            return;
        }
        // A null listener is ignored, so any wrapper installed earlier stays in place.
        if (l == null) {
            return;
        }
        // The caller's listener is wrapped so that each tap first drives the animation.
        super.setOnClickListener(new OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 41284, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 41284, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // Taps during the 300 ms sequence are dropped and do not reach the caller's
                // listener.
                if (isInAnimation)
                    return;
                // With interruption on, no animation starts and the selection is not flipped, but
                // the listener still runs.
                if (mInterruptAnimation) {
                    isInAnimation = false;
                } else {
                    innerOnClick();
                }
                // Runs right after the animation starts, so isSelected still holds the value from
                // before the tap.
                l.onClick(v);
            }
        });
    }

    /**
     * Starts the flip sequence; isInAnimation stays true until animationSet2Finish or
     * clearAnimation resets it.
     */
    public void innerOnClick() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 41279, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 41279, new Class[0], Void.TYPE);
            return;
        }
        isInAnimation = true;
        startAnimation(animationSet1);
        postDelayed(animationSet1Finish, DURATION1);
    }


    public void tryRefreshTheme(boolean isNight) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isNight ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 41280, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isNight ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 41280, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        this.isNight = isNight;

        // The day IDs are used as they are; the night flag is only stored.
        selectedRes = this.selectedResDay;
        unselectedRes = this.unselectedResDay;

        // Recomputed from the current selection so the drawn image matches the new IDs.
        initRes(isSelected);

        // Resource ID 0 is never a valid resource, so it is shown as an empty image rather than
        // looked up.
        if (startRes == 0) {
            setImageDrawable(null);
        } else {
            setImageDrawable(ViewUtils.getDrawable(getContext().getResources(), startRes));
        }
    }

    @Override
    public void clearAnimation() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 41281, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 41281, new Class[0], Void.TYPE);
            return;
        }
        super.clearAnimation();
        // Also clears isInAnimation, so taps and setSelected take effect again at once.
        isInAnimation = false;
    }
}
