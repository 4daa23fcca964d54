/*
 * Switches a text view's background and text colour between a selected look and an unselected
 * look, animating the switch on each tap. A tap passes through the wrapper installed by
 * setOnClickListener, which flips isSelected at once and starts a fade-and-shrink set. That set's
 * end listener applies the other look, swaps the start/end pairs and starts a fade-and-grow set,
 * whose own end listener clears isInAnimation. The ...Day fields keep the IDs given to
 * setResource, tryRefreshTheme turns them through ThemeR into the IDs drawn, and initRes picks the
 * current and next pair for a selection. setSelected changes the look directly and is ignored
 * while an animation runs.
 */
package com.ss.android.article.base.ui;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.theme.ThemeR;

public class AnimationTextView extends TextView {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * IDs in use after the ThemeR lookup; the ...Day fields keep the values passed to setResource
     * so a later theme change can look them up again.
     */
    public int selectedBg;
    public int unselectedBg;
    public int selectedBgDay;
    public int unselectedBgDay;

    /**
     * Colour resource IDs; a value of 0 or less means no colour is applied.
     */
    public int selectedColor;
    public int unselectedColor;
    public int selectedColorDay;
    public int unselectedColorDay;

    /**
     * Background and colour shown now (start) and after the next flip (end); the fade-out listener
     * swaps each pair.
     */
    public int startBg;
    public int endBg;

    public int startColor;
    public int endColor;

    AlphaAnimation alphaAnimation1 = new AlphaAnimation(1.0f, 0.0f);
    AlphaAnimation alphaAnimation2 = new AlphaAnimation(0.0f, 1.0f);

    /**
     * Both scales pivot on the view's centre; this one grows from 60 % back to full size during
     * the fade-in.
     */
    ScaleAnimation scaleAnimation2 = new ScaleAnimation(0.6f, 1.0f, 0.6f, 1.0f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
    ScaleAnimation scaleAnimation1 = new ScaleAnimation(1.0f, 0.6f, 1.0f, 0.6f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);

    /**
     * Tension 2 makes the scale pass its target and settle back.
     */
    OvershootInterpolator overshootInterpolator = new OvershootInterpolator(2);

    /**
     * false lets each child keep its own interpolator, so only the scale overshoots.
     */
    AnimationSet animationSet1 = new AnimationSet(false);
    AnimationSet animationSet2 = new AnimationSet(false);


    /**
     * Stage lengths in milliseconds; a full flip lasts 100 + 200 = 300 ms.
     */
    int duration1 = 100;
    int duration2 = 200;

    /**
     * Flipped at the tap rather than when the animation ends, so during the fade-out it already
     * differs from the visible look.
     */
    boolean isSelected = false;
    boolean isInAnimation = false;

    private boolean isNight = false;


    public void setResource(int selectedBgDay, int unselectedBgDay, int selectedColorDay, int unselectedColorDay, boolean isNight) {
        if (PatchProxy.isSupport(new Object[]{new Integer(selectedBgDay), new Integer(unselectedBgDay), new Integer(selectedColorDay), new Integer(unselectedColorDay), new Byte(isNight ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 41285, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(selectedBgDay), new Integer(unselectedBgDay), new Integer(selectedColorDay), new Integer(unselectedColorDay), new Byte(isNight ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 41285, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        this.selectedBgDay = selectedBgDay;
        this.unselectedBgDay = unselectedBgDay;
        this.selectedColorDay = selectedColorDay;
        this.unselectedColorDay = unselectedColorDay;
        // These direct copies are replaced by the ThemeR lookups in tryRefreshTheme just below.
        this.selectedBg = selectedBgDay;
        this.unselectedBg = unselectedBgDay;
        this.selectedColor = selectedColorDay;
        this.unselectedColor = unselectedColorDay;

        tryRefreshTheme(isNight);
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (PatchProxy.isSupport(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 41286, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 41286, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        super.setEnabled(enabled);

        // Disabling shows the selected look and, through setSelected, also stores true as the
        // selection; enabling reapplies whatever isSelected then holds. Both are ignored
        // mid-animation.
        if (!enabled) {
            setSelected(true);
        } else {
            setSelected(isSelected);
        }
    }

    @Override
    public void setSelected(boolean isSelected) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isSelected ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 41287, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isSelected ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 41287, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Ignored mid-animation, so the running animation ends on the look chosen by the last tap.
        if (isInAnimation) {
            return;
        }
        this.isSelected = isSelected;
        initRes(isSelected);
        setBackgroundResource(startBg);

        // Colour is applied only for a positive ID, so 0 keeps the current text colour.
        if (startColor > 0) {
            setTextColor(res.getColor(startColor));
        }
    }

    @Override
    public boolean isSelected() {
        return isSelected;
    }

    /**
     * Resources of the constructor's context, used for every colour and drawable lookup; it is
     * assigned in init and is null before that.
     */
    Resources res;


    public AnimationTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnimationTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    /**
     * Reads no attributes, so all IDs start at 0 until setResource is called.
     */
    public void init(Context context, AttributeSet attrs, int defStyle) {
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyle)}, this, changeQuickRedirect, false, 41288, new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyle)}, this, changeQuickRedirect, false, 41288, new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        res = context.getResources();

        alphaAnimation1.setDuration(duration1);
        alphaAnimation2.setDuration(duration2);
        scaleAnimation1.setDuration(duration1);
        scaleAnimation1.setInterpolator(overshootInterpolator);
        scaleAnimation2.setDuration(duration2);
        scaleAnimation2.setInterpolator(overshootInterpolator);

        animationSet1.addAnimation(alphaAnimation1);
        animationSet1.addAnimation(scaleAnimation1);
        animationSet2.addAnimation(alphaAnimation2);
        animationSet2.addAnimation(scaleAnimation2);

        // Neither set keeps its final alpha or scale after it ends; what the view shows next comes
        // from animationSet2 or from no animation at all.
        animationSet1.setFillAfter(false);
        animationSet2.setFillAfter(false);

        animationSet1.setAnimationListener(new Animation.AnimationListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 41291, new Class[]{Animation.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 41291, new Class[]{Animation.class}, Void.TYPE);
                    return;
                }
                // The view is faded out at this point, so the switch to the other look is not
                // seen.
                setBackgroundResource(endBg);
                if (AnimationTextView.this.endColor > 0) {
                    AnimationTextView.this.setTextColor(res.getColor(endColor));
                }
                // Swapping keeps the start values equal to what is now shown, which a tap during
                // the fade-in relies on when it restarts the fade-out.
                int tmpRes = startBg;
                startBg = endBg;
                endBg = tmpRes;

                tmpRes = startColor;
                startColor = endColor;
                endColor = tmpRes;

                startAnimation(animationSet2);
            }


        });
        animationSet2.setAnimationListener(new Animation.AnimationListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Cleared only when the fade-in finishes; setSelected, the tap wrapper and
                // tryRefreshTheme all consult this flag.
                isInAnimation = false;
            }
        });


        // startBg is still 0 here, which setBackgroundResource treats as removing the background.
        setBackgroundResource(startBg);
        if (startColor > 0) {
            setTextColor(res.getColor(startColor));
        }
    }

    /**
     * For example, selected gives startBg = selectedBg and endBg = unselectedBg, and the colours
     * follow the same rule.
     */
    private void initRes(boolean isSelected) {
        startBg = isSelected ? selectedBg : unselectedBg;
        endBg = isSelected ? unselectedBg : selectedBg;

        startColor = isSelected ? selectedColor : unselectedColor;
        endColor = isSelected ? unselectedColor : selectedColor;
    }

    @Override
    public void setOnClickListener(final OnClickListener l) {
        if (PatchProxy.isSupport(new Object[]{l}, this, changeQuickRedirect, false, 41289, new Class[]{OnClickListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{l}, this, changeQuickRedirect, false, 41289, new Class[]{OnClickListener.class}, Void.TYPE);
            return;
        }
        // A null listener is ignored, leaving any earlier wrapper in place.
        if (l == null) {
            return;
        }
        super.setOnClickListener(new OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 41292, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 41292, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // A tap during the fade-out is dropped: the look has not flipped yet. One during
                // the fade-in restarts the fade-out from the current look.
                if (isInAnimation && getAnimation() == animationSet1) {
                    return;
                }
                isInAnimation = true;
                // The selection flips before the caller's listener runs, so the listener sees the
                // new value, while the look changes only after the fade-out.
                isSelected = !isSelected;
                startAnimation(animationSet1);
                l.onClick(v);
            }
        });
    }

    public void tryRefreshTheme(boolean isNight) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isNight ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 41290, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isNight ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 41290, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        this.isNight = isNight;

        // Each ID is the one ThemeR.getId returns for the stored day ID and the night flag.
        selectedBg = ThemeR.getId(selectedBgDay, isNight);
        unselectedBg = ThemeR.getId(unselectedBgDay, isNight);

        selectedColor = ThemeR.getId(selectedColorDay, isNight);
        unselectedColor = ThemeR.getId(unselectedColorDay, isNight);

        // While the fade-out runs, the old look is still shown and the selection has already flipped.
        initRes(isInAnimation && getAnimation() == animationSet1 ? !isSelected : isSelected);
        // Applies the chosen look immediately, even mid-animation.
        setBackgroundDrawable(res.getDrawable(startBg));
        if (startColor > 0) {
            setTextColor(res.getColor(startColor));
        }
    }
}
