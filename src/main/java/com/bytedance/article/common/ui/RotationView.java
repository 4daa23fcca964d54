/*
 * A ViewFlipper that rotates through its children and lets the user swipe left or right to step
 * forward or back. It reports the shown index to registered listeners after each showNext or
 * showPrevious. The in and out animations last set as non-null are remembered, and
 * setDisplayedChild reapplies them, so a jump without animation does not lose them.
 * onInterceptTouchEvent takes the gesture from children once a horizontal drag passes the paging
 * slop. onTouchEvent pauses flipping while dragging and, on release, picks the direction, the
 * animations and the next child; both handlers share startX, the x of the last press.
 */
package com.bytedance.article.common.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.ViewConfigurationCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ViewFlipper;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.R;

import java.util.ArrayList;
import java.util.List;

public class RotationView extends ViewFlipper {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * HORIZONTAL is the default for the roll_direction attribute, and only that value installs the
     * left-in and left-out animations in the constructor.
     */
    private final int HORIZONTAL = 1;
    private final int VERTICAL = 2;
    private int mRollDirction;
    private Animation mLeftInAnimation;
    private Animation mLeftOutAnimation;
    private Animation mRightInAnimation;
    /**
     * mInAnimation and mOutAnimation hold the last non-null animations that were set, so
     * setDisplayedChild can restore them.
     */
    private Animation mRightOutAnimation, mOutAnimation, mInAnimation;
    private float startX;
    /**
     * This is the paging touch slop from ViewConfiguration: a drag must move farther than this in
     * x to count as a swipe.
     */
    private float mTouchSlop;
    private boolean mSlideEnable = true;//是否支持左右滑动

    /**
     * Listeners are called in the order they were added; null is rejected but duplicates are kept,
     * so a listener added twice hears each change twice.
     */
    private List<OnPositionListener> mlisteners = new ArrayList<OnPositionListener>();

    public RotationView(Context context) {
        this(context, null);
    }

    public RotationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The attribute array is recycled right after the read, as TypedArray requires.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RotationView);
        mRollDirction = a.getInt(R.styleable.RotationView_roll_direction, HORIZONTAL);
        a.recycle();
        mLeftInAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.left_in);
        mLeftOutAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.left_out);
        mRightInAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.right_in);
        mRightOutAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.right_out);
        // For any other roll_direction no animations are set here, so children switch without
        // animation until some are set.
        if (mRollDirction == HORIZONTAL) {
            setInAnimation(mLeftInAnimation);
            setOutAnimation(mLeftOutAnimation);
        }
        final ViewConfiguration vc = ViewConfiguration.get(context);
        mTouchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(vc);
    }

    @Override
    public void showNext() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1320, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1320, new Class[0], Void.TYPE);
        } else {
            super.showNext();
            // Listeners run after the base class has moved, so they receive the child now shown,
            // which wraps from the last index back to 0.
            for (OnPositionListener l : mlisteners) {
                l.onPosition(getDisplayedChild());
            }
        }
    }

    @Override
    public void showPrevious() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1321, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1321, new Class[0], Void.TYPE);
        } else {
            super.showPrevious();
            for (OnPositionListener l : mlisteners) {
                l.onPosition(getDisplayedChild());
            }
        }
    }

    /**
     * 手动显示第一个item
     */
    public void showFirstItem() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1322, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1322, new Class[0], Void.TYPE);
        } else {
            // An empty flipper is left as it is; otherwise the jump goes through setDisplayedChild
            // with the remembered animations, and listeners are not called.
            int len = getChildCount();
            if (len>0){
                setDisplayedChild(0);
            }
        }
    }

    @Override
    public void setInAnimation(Animation inAnimation) {
        if (PatchProxy.isSupport(new Object[]{inAnimation}, this, changeQuickRedirect, false, 1323, new Class[]{Animation.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{inAnimation}, this, changeQuickRedirect, false, 1323, new Class[]{Animation.class}, Void.TYPE);
        } else {
            super.setInAnimation(inAnimation);
            // A null argument clears the base class's animation but keeps the remembered one.
            if (inAnimation != null) {
                mInAnimation = inAnimation;
            }
        }
    }

    @Override
    public void setOutAnimation(Animation outAnimation) {
        if (PatchProxy.isSupport(new Object[]{outAnimation}, this, changeQuickRedirect, false, 1324, new Class[]{Animation.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{outAnimation}, this, changeQuickRedirect, false, 1324, new Class[]{Animation.class}, Void.TYPE);
        } else {
            super.setOutAnimation(outAnimation);
            if (outAnimation != null) {
                mOutAnimation = outAnimation;
            }
        }
    }

    @Override
    public void setDisplayedChild(int whichChild) {
        if (PatchProxy.isSupport(new Object[]{new Integer(whichChild)}, this, changeQuickRedirect, false, 1325, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(whichChild)}, this, changeQuickRedirect, false, 1325, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            // Restores any animations that setDisplayedChildWithoutAimation cleared, before
            // switching.
            setInAnimation(mInAnimation);
            setOutAnimation(mOutAnimation);
            super.setDisplayedChild(whichChild);
        }
    }

    public void setDisplayedChildWithoutAimation(int whichChild) {
        if (PatchProxy.isSupport(new Object[]{new Integer(whichChild)}, this, changeQuickRedirect, false, 1326, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(whichChild)}, this, changeQuickRedirect, false, 1326, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {

            // The nulls reach only the base class, so mInAnimation and mOutAnimation survive for
            // the next animated switch.
            setInAnimation(null);
            setOutAnimation(null);
            super.setDisplayedChild(whichChild);
        }
    }

    /**
     * 手动显示最后一个item
     */
    public void showLastItem() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1327, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1327, new Class[0], Void.TYPE);
        } else {
            int len = getChildCount();
            if (len>0){
                setDisplayedChild(len-1);
            }
        }
    }

    public interface OnPositionListener {
        public void onPosition(int position);
    }

    public void addOnPositionListener(OnPositionListener l) {
        if (PatchProxy.isSupport(new Object[]{l}, this, changeQuickRedirect, false, 1328, new Class[]{OnPositionListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{l}, this, changeQuickRedirect, false, 1328, new Class[]{OnPositionListener.class}, Void.TYPE);
        } else {
            if (l != null) {
                mlisteners.add(l);
            }
        }
    }

    /**
     * 是否支持左右滑动
     *
     * @param enable
     */
    public void setSlideEnable(boolean enable) {
        // When false, both touch handlers ignore swipes, though a drag still stops automatic
        // flipping.
        this.mSlideEnable = enable;
    }

    public void removeAllListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1329, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1329, new Class[0], Void.TYPE);
        } else {
            mlisteners.clear();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (PatchProxy.isSupport(new Object[]{ev}, this, changeQuickRedirect, false, 1330, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{ev}, this, changeQuickRedirect, false, 1330, new Class[]{MotionEvent.class}, Boolean.TYPE)).booleanValue();
        } else {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    startX = ev.getX();
                    break;
                case MotionEvent.ACTION_MOVE:
                    float ev_x = ev.getX();
                    // Once the finger has moved past the slop in either direction, the gesture is
                    // taken from the children so onTouchEvent can handle the swipe.
                    if (mSlideEnable && (Math.abs(ev_x - startX) > mTouchSlop)) {
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_UP: {
                    ev_x = ev.getX();
                    // Taking a swipe's release away from the children keeps them from treating it
                    // as a tap.
                    if (mSlideEnable && (ev_x - startX > mTouchSlop)) {
                        return true;
                    }

                    if (mSlideEnable && (startX - ev_x > mTouchSlop)) {
                        return true;
                    }
                    // A release that was not a swipe resets the forward, left-side animations, so
                    // a tap does not keep the reversed animation left from a right swipe.
                    setInAnimation(mLeftInAnimation);
                    setOutAnimation(mLeftOutAnimation);
                }
                break;
            }
            return super.onInterceptTouchEvent(ev);
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (PatchProxy.isSupport(new Object[]{ev}, this, changeQuickRedirect, false, 1331, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{ev}, this, changeQuickRedirect, false, 1331, new Class[]{MotionEvent.class}, Boolean.TYPE)).booleanValue();
        } else {

            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    startX = ev.getX();
                    if (getParent() != null) {
                        // The parent is asked not to intercept, so a scrolling container cannot
                        // take over the horizontal drag.
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Any move pauses automatic flipping; startFlipping runs again only after a
                    // release that counts as a swipe.
                    stopFlipping();
                    return true;
                case MotionEvent.ACTION_CANCEL:
                    if (getParent() != null) {
                        // A cancel keeps the parent's interception disallowed, as a press does;
                        // only a release allows it again.
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                    float ev_x = ev.getX();
                    // If the finger moved right past the slop, the previous child is shown with
                    // the right-side animations. With a slop of 16 px, a press at x 100 released
                    // at 130 gives 30 > 16, so showPrevious runs; a release at 110 moves only 10,
                    // so the base handler gets the event instead.
                    if (mSlideEnable && (ev_x - startX > mTouchSlop)) {
                        setInAnimation(mRightInAnimation);
                        setOutAnimation(mRightOutAnimation);
                        showPrevious();
                        startFlipping();
                    } else if (mSlideEnable && (startX - ev_x > mTouchSlop)) {
                        // If the finger moved left past the slop, the next child is shown with the
                        // forward animations.
                        setInAnimation(mLeftInAnimation);
                        setOutAnimation(mLeftOutAnimation);
                        showNext();
                        startFlipping();
                    } else {
                        // For a short drag, or when sliding is disabled, the base class decides,
                        // and flipping stays paused if a move stopped it.
                        return super.onTouchEvent(ev);
                    }
                    break;
            }
            return super.onTouchEvent(ev);
        }

    }
}
