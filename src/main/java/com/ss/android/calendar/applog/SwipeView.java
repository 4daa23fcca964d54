/*
 * Scrolls its content horizontally among three positions (0, 1 and 2) and reports upward vertical
 * drags to a listener. Requested positions are clamped by getMenuPage according to mMode and
 * turned into scroll offsets by getDestScrollX; a Scroller animates the move, and computeScroll
 * drives it through pageScrolled and onPageScrolled into an internal listener that fades the
 * content's alpha. onInterceptTouchEvent records each down point and lets determineDrag decide
 * whether to claim the gesture, while onTouchEvent hands events to handleVerticalEvent, which
 * forwards drag distance and release velocity to SwipeViewVerticalListener. mCurItem, mScrolling,
 * mPageChanged and mVelocityTracker are shared by both paths, and most methods open with a
 * PatchProxy guard that can redirect the call.
 */
package com.ss.android.calendar.applog;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.VelocityTrackerCompat;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class SwipeView extends RelativeLayout {
	private static final boolean DEBUG = false;
	private static final String TAG = "SwipeViewAbove";
	private static final boolean USE_CACHE = false;

	/**
	 * Upper bound in milliseconds for every smoothScrollTo animation, and the duration used when
	 * no velocity is given.
	 */
	private static final int MAX_SETTLE_DURATION = 600; // ms
	private static final int MIN_DISTANCE_FOR_FLING = 25;
	/**
	 * Tension 1.5 makes each scroll animation pass its target slightly and then settle back onto
	 * it.
	 */
	private static final Interpolator sInterpolator = new OvershootInterpolator(1.5f);

	/**
	 * Set by cancelEvent and cleared on each ACTION_DOWN in onInterceptTouchEvent; while set, move
	 * events skip determineDrag, so the current gesture is never claimed.
	 */
	private boolean mEventCanceled = false;

	/**
	 * Starts as this view itself and is replaced by setContent; scroll targets, bounds and the
	 * alpha fade all read this view's left edge and width.
	 */
	private View mContent;
	/**
	 * 1 is the resting position; 0 and 2 are the side positions that isMenuOpen reports as open.
	 */
	private int mCurItem = 1;
	/**
	 * True from the start of a smoothScrollTo animation until completeScroll; while true,
	 * handleVerticalEvent ignores touches.
	 */
	private boolean mScrolling;

	private Scroller mScroller;

	private boolean mIsBeingDragged;
	private boolean mIsBeingDraggedVertical;
	private boolean mIsUnableToDrag;
	/**
	 * Pixel distance a finger must travel before a drag is recognised; determineDrag halves it
	 * while a side position is shown.
	 */
	private int mTouchSlop;
	/**
	 * Recorded on ACTION_DOWN in onInterceptTouchEvent; handleVerticalEvent measures the manual
	 * scroll distance and the release delta from mInitialMotionY.
	 */
	private float mInitialMotionX;
	private float mInitialMotionY;
	/**
	 * Position of the last motion event.
	 */
	private float mLastMotionX;
	private float mLastMotionY;
	/**
	 * Reference point for detecting a vertical drag; -1 marks it as unknown, and the next move
	 * event replaces it with that event's coordinates.
	 */
	private float mLastVerticalMotionX;
	private float mLastVerticalMotionY;
	/**
	 * Copy of the last x passed to scrollTo.
	 */
	private float mScrollX = 0;
	/**
	 * ID of the active pointer. This is used to retain consistency during
	 * drags/flings if multiple pointers are used.
	 */
	protected int mActivePointerId = INVALID_POINTER;
	/**
	 * Sentinel value for no current active pointer. Used by
	 * {@link #mActivePointerId}.
	 */
	private static final int INVALID_POINTER = -1;

	/**
	 * Determines speed during touch scrolling
	 */
	protected VelocityTracker mVelocityTracker;
	/**
	 * Cap, in pixels per second, applied when the release velocity is computed.
	 */
	protected int mMaximumVelocity;

	private boolean mScrollingCacheEnabled;

	/**
	 * Latch that lets onDismiss fire at most once per drag; startDrag clears it.
	 */
	boolean mScrollToEnd = false;

	/**
	 * RIGHT is 0, so a new view is in RIGHT mode until setMode is called; RIGHT permits positions
	 * 0 and 1, LEFT permits 1 and 2, LEFT_RIGHT permits all three.
	 */
	public static final int LEFT = 1;
	public static final int RIGHT = 0;
	public static final int LEFT_RIGHT = 2;

	private int mMode;

	/**
	 * isInIgnoredView tests touch points against the hit rects of the views in this list.
	 */
	private List<View> mIgnoredViews = new ArrayList<View>();

	private SwipeViewListener mInternalSwipeViewListener;

	/**
	 * When true, onInterceptTouchEvent claims the gesture; startDrag and endDrag clear it.
	 */
	private boolean mQuickReturn = false;

	private SwipeViewVerticalListener mSwipeViewVerticalListener;
	/**
	 * Set by setCurrentItemInternal and cleared by completeScroll; together with mScrolling it
	 * blocks a new drag in thisTouchAllowed.
	 */
	private boolean mPageChanged;

	/**
	 * Pointer id captured by handleVerticalEvent on its own ACTION_DOWN, kept apart from
	 * mActivePointerId, which the intercept path uses.
	 */
	private int mPointerId;

	public SwipeView(Context context) {
		this(context, null);
	}

	public SwipeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initCustomViewAbove();
	}

	/**
	 * Sets up view flags, the Scroller, the fixed touch slop, the velocity cap and the internal
	 * listener; both constructors call it.
	 */
	void initCustomViewAbove() {
		// When PatchProxy.isSupport returns true, the call is handed to accessDispatch and the
		// rest of the body is skipped; the same guard opens most methods below.
		if (com.meituan.robust.PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 43998, new Class[0], Void.TYPE)) {
			com.meituan.robust.PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 43998, new Class[0], Void.TYPE);
			return;
		}
		// The layout draws nothing itself, so its own onDraw is skipped while children are still
		// drawn.
		setWillNotDraw(true);
		// Descendants get the first chance at focus, which arrowScroll relies on when it looks for
		// the next focus target.
		setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
		setFocusable(true);
		final Context context = getContext();
		mScroller = new Scroller(context, sInterpolator);
		final ViewConfiguration configuration = ViewConfiguration.get(context);
		// A fixed 50 pixels; the ViewConfiguration is read only for the maximum fling velocity.
		mTouchSlop = 50;
		mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
		// Pointing at this view keeps width and left queries valid before setContent is ever
		// called.
		mContent = this;
		// Only onMove does any work; the remaining callbacks are empty.
		mInternalSwipeViewListener = new SwipeViewListener() {
			@Override
			public void onStartScroll(int currentPage, int toPage) {
			}

			@Override
			public void onStartDrag() {
			}

			@Override
			public void onPageChanged(int currentPage) {
			}

			@Override
			public void onOpened() {
			}

			@Override
			public void onDismiss() {
			}

			@Override
			public void onMove(float currentPercent) {
				//transition
				if (com.meituan.robust.PatchProxy.isSupport(new Object[]{new Float(currentPercent)}, this, changeQuickRedirect, false, 44035, new Class[]{float.class}, Void.TYPE)) {
					com.meituan.robust.PatchProxy.accessDispatch(new Object[]{new Float(currentPercent)}, this, changeQuickRedirect, false, 44035, new Class[]{float.class}, Void.TYPE);
					return;
				}
				// The fade reaches zero at a third of a width each way, for example 0 gives alpha
				// 1, 0.4 or -0.4 gives 1 - 0.6 = 0.4, and anything at or past about 0.667 gives 0.
				float factor = Math.max(0, Math.min(1, 1 - Math.abs(currentPercent) * 1.5f));
				mContent.setAlpha(factor);
			}
		};
	}

	/**
	 * Changes only how later positions are clamped and placed; the current scroll offset is not
	 * moved.
	 */
	public void setMode(int mode) {
		mMode = mode;
	}

	public int getMode() {
		return mMode;
	}

	/**
	 * Public entry point; it passes always = false, so asking for the current position does
	 * nothing.
	 */
	public void setCurrentItem(int item, boolean smoothScroll) {
		if (com.meituan.robust.PatchProxy.isSupport(new Object[]{new Integer(item), new Byte(smoothScroll ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 43999, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
			com.meituan.robust.PatchProxy.accessDispatch(new Object[]{new Integer(item), new Byte(smoothScroll ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 43999, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE);
			return;
		}
		setCurrentItemInternal(item, smoothScroll, false);
	}

	/**
	 * Passes velocity 0, which makes smoothScrollTo use the full MAX_SETTLE_DURATION.
	 */
	void setCurrentItemInternal(int item, boolean smoothScroll, boolean always) {
		if (com.meituan.robust.PatchProxy.isSupport(new Object[]{new Integer(item), new Byte(smoothScroll ? (byte) 1 : (byte) 0), new Byte(always ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 44000, new Class[]{Integer.TYPE, Boolean.TYPE, Boolean.TYPE}, Void.TYPE)) {
			com.meituan.robust.PatchProxy.accessDispatch(new Object[]{new Integer(item), new Byte(smoothScroll ? (byte) 1 : (byte) 0), new Byte(always ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 44000, new Class[]{Integer.TYPE, Boolean.TYPE, Boolean.TYPE}, Void.TYPE);
			return;
		}
		setCurrentItemInternal(item, smoothScroll, always, 0);
	}

	void setCurrentItemInternal(int item, boolean smoothScroll, boolean always, int velocity) {
		if (com.meituan.robust.PatchProxy.isSupport(new Object[]{new Integer(item), new Byte(smoothScroll ? (byte) 1 : (byte) 0), new Byte(always ? (byte) 1 : (byte) 0), new Integer(velocity)}, this, changeQuickRedirect, false, 44001, new Class[]{Integer.TYPE, Boolean.TYPE, Boolean.TYPE, Integer.TYPE}, Void.TYPE)) {
			com.meituan.robust.PatchProxy.accessDispatch(new Object[]{new Integer(item), new Byte(smoothScroll ? (byte) 1 : (byte) 0), new Byte(always ? (byte) 1 : (byte) 0), new Integer(velocity)}, this, changeQuickRedirect, false, 44001, new Class[]{Integer.TYPE, Boolean.TYPE, Boolean.TYPE, Integer.TYPE}, Void.TYPE);
			return;
		}
		// The equality test runs before clamping, so at position 2 a request for 5 still proceeds,
		// clamps back to 2 and leaves pageChanged false.
		if (!always && mCurItem == item) {
			setScrollingCacheEnabled(false);
			return;
		}
		item = getMenuPage(item);
		final boolean pageChanged = mCurItem != item;
		mPageChanged = pageChanged;
		mCurItem = item;
		// Computed after mCurItem is updated, so the target always matches the clamped position.
		final int dest = getDestScrollX(mCurItem);
		// Listeners hear of the new position before any animation starts.
		if (mPageChanged && mInternalSwipeViewListener != null) {
			mInternalSwipeViewListener.onPageChanged(mCurItem);
		}
		if (smoothScroll) {
			smoothScrollTo(dest, 0, velocity);
		} else {
			// Stopping the Scroller first keeps computeScroll from dragging the view back toward
			// an older animation target after the jump.
			completeScroll();
			scrollTo(dest, 0);
		}
	}

	/**
	 * Clamps any value to 0..2 and then maps positions the mode does not permit to the opposite
	 * side: RIGHT turns 2 into 0, and LEFT turns -3 (clamped to 0) into 2. An unknown mode keeps
	 * the clamped value.
	 */
	public int getMenuPage(int page) {
		if (page > 1) {
			page = 2;
		} else if (page < 1) {
			page = 0;
		}
		if (mMode == RIGHT && page > 1) {
			return 0;
		} else if (mMode == LEFT && page < 1) {
			return 2;
		}

		return page;
	}

	public void setSwipeViewVerticalListener(
			SwipeViewVerticalListener swipeViewVerticalListener) {
		mSwipeViewVerticalListener = swipeViewVerticalListener;
	}

	/**
	 * always = true forces an animated return to position 1 even when mCurItem is already 1; the
	 * alpha is restored at once, though onMove calls during the animation can change it again.
	 */
	public void reset() {
		if (com.meituan.robust.PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 44002, new Class[0], Void.TYPE)) {
			com.meituan.robust.PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 44002, new Class[0], Void.TYPE);
			return;
		}
		setCurrentItemInternal(1, true, true);
		if (mContent != null) {
			mContent.setAlpha(1);
		}
	}

	/**
	 * Maps a distance ratio from 0..1 to a small sine curve: 0 gives about -0.233, 0.5 gives 0,
	 * and 1 gives about 0.233, so longer moves get slightly more of the base distance in
	 * smoothScrollTo.
	 */
	float distanceInfluenceForSnapDuration(float f) {
		if (com.meituan.robust.PatchProxy.isSupport(new Object[]{new Float(f)}, this, changeQuickRedirect, false, 44003, new Class[]{Float.TYPE}, Float.TYPE)) {
			return (float) com.meituan.robust.PatchProxy.accessDispatch(new Object[]{new Float(f)}, this, changeQuickRedirect, false, 44003, new Class[]{Float.TYPE}, Float.TYPE);
		}
		f -= 0.5f; // center the values about 0.
		f *= 0.3f * Math.PI / 2.0f;
		return (float) Math.sin(f);
	}

	/**
	 * Position 1 scrolls to the content's left edge, positions 0 and 2 go through getMenuLeft, and
	 * any other value returns 0.
	 */
	public int getDestScrollX(int page) {
		if (com.meituan.robust.PatchProxy.isSupport(new Object[]{new Integer(page)}, this, changeQuickRedirect, false, 44004, new Class[]{Integer.TYPE}, Integer.TYPE)) {
			return (int) com.meituan.robust.PatchProxy.accessDispatch(new Object[]{new Integer(page)}, this, changeQuickRedirect, false, 44004, new Class[]{Integer.TYPE}, Integer.TYPE);
		}
		switch (page) {
			case 0:
			case 2:
				return getMenuLeft(mContent, page);
			case 1:
				return mContent.getLeft();
		}
		return 0;
	}

	/**
	 * Negative results scroll the layout so the area left of the content shows; with left 0 and
	 * width 1080 in LEFT_RIGHT mode, position 0 gives -1080 and position 2 gives 1080.
	 */
	public int getMenuLeft(View content, int page) {
		if (com.meituan.robust.PatchProxy.isSupport(new Object[]{content, new Integer(page)}, this, changeQuickRedirect, false, 44005, new Class[]{View.class, Integer.TYPE}, Integer.TYPE)) {
			return (int) com.meituan.robust.PatchProxy.accessDispatch(new Object[]{content, new Integer(page)}, this, changeQuickRedirect, false, 44005, new Class[]{View.class, Integer.TYPE}, Integer.TYPE);
		}
		if (mMode == RIGHT) {
			if (page == 0) {
				return content.getLeft() - mContent.getWidth();
			} else if (page == 2) {
				return content.getLeft();
			}
		} else if (mMode == LEFT) {
			if (page == 0) {
				return content.getLeft();
			} else if (page == 2) {
				return content.getLeft() + mContent.getWidth();
			}
		} else if (mMode == LEFT_RIGHT) {
			if (page == 0) {
				return content.getLeft() - mContent.getWidth();
			} else if (page == 2) {
				return content.getLeft() + mContent.getWidth();
			}
		}
		// Reached for an unknown mode, or for a position other than 0 or 2.
		return content.getLeft();
	}

	private int getLeftBound() {
		if (com.meituan.robust.PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 44006, new Class[0], Integer.TYPE)) {
			return (int) com.meituan.robust.PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 44006, new Class[0], Integer.TYPE);
		}
		return getAbsLeftBound(mContent);
	}

	private int getRightBound() {
		if (com.meituan.robust.PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 44007, new Class[0], Integer.TYPE)) {
			return (int) com.meituan.robust.PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 44007, new Class[0], Integer.TYPE);
		}
		return getAbsRightBound(mContent);
	}

	/**
	 * Left-most scroll position for the mode: left minus width in RIGHT and LEFT_RIGHT, left
	 * itself in LEFT, and 0 for any other mode.
	 */
	public int getAbsLeftBound(View content) {
		if (com.meituan.robust.PatchProxy.isSupport(new Object[]{content}, this, changeQuickRedirect, false, 44008, new Class[]{View.class}, Integer.TYPE)) {
			return (int) com.meituan.robust.PatchProxy.accessDispatch(new Object[]{content}, this, changeQuickRedirect, false, 44008, new Class[]{View.class}, Integer.TYPE);
		}
		if (mMode == RIGHT || mMode == LEFT_RIGHT) {
			return content.getLeft() - mContent.getWidth();
		} else if (mMode == LEFT) {
			return content.getLeft();
		}
		return 0;
	}

	/**
	 * Right-most scroll position: left itself in RIGHT, left plus width in LEFT and LEFT_RIGHT,
	 * and 0 for any other mode.
	 */
	public int getAbsRightBound(View content) {
		if (com.meituan.robust.PatchProxy.isSupport(new Object[]{content}, this, changeQuickRedirect, false, 44009, new Class[]{View.class}, Integer.TYPE)) {
			return (int) com.meituan.robust.PatchProxy.accessDispatch(new Object[]{content}, this, changeQuickRedirect, false, 44009, new Class[]{View.class}, Integer.TYPE);
		}
		if (mMode == RIGHT) {
			return content.getLeft();
		} else if (mMode == LEFT_RIGHT || mMode == LEFT) {
			return content.getLeft() + mContent.getWidth();
		}
		return 0;
	}

	/**
	 * Left edge of the content's padded area, in this layout's coordinates.
	 */
	public int getContentLeft() {
		if (com.meituan.robust.PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 44010, new Class[0], Integer.TYPE)) {
			return (int) com.meituan.robust.PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 44010, new Class[0], Integer.TYPE);
		}
		return mContent.getLeft() + mContent.getPaddingLeft();
	}

	public boolean isMenuOpen() {
		return (mCurItem == 0 || mCurItem == 2);
	}

	/**
	 * getHitRect gives each view's bounds in its parent's coordinates, so they line up with the
	 * event's coordinates when the ignored view is a direct child of this layout; an empty list
	 * always yields false.
	 */
	private boolean isInIgnoredView(MotionEvent ev) {
		if (com.meituan.robust.PatchProxy.isSupport(new Object[]{ev}, this, changeQuickRedirect, false, 44011, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
			return (boolean) com.meituan.robust.PatchProxy.accessDispatch(new Object[]{ev}, this, changeQuickRedirect, false, 44011, new Class[]{MotionEvent.class}, Boolean.TYPE);
		}
		Rect rect = new Rect();
		for (View v : mIgnoredViews) {
			v.getHitRect(rect);
			if (rect.contains((int) ev.getX(), (int) ev.getY())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Passes velocity 0, so the animation takes the full MAX_SETTLE_DURATION.
	 */
	void smoothScrollTo(int x, int y) {
		if (com.meituan.robust.PatchProxy.isSupport(new Object[]{new Integer(x), new Integer(y)}, this, changeQuickRedirect, false, 44012, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
			com.meituan.robust.PatchProxy.accessDispatch(new Object[]{new Integer(x), new Integer(y)}, this, changeQuickRedirect, false, 44012, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
			return;
		}
		smoothScrollTo(x, y, 0);
	}

	/**
	 * Duration comes from the distance and the speed. With width 1080 and dx 540, the ratio is
	 * 0.5, the influence 0 and the distance 540; velocity 0 gives 600 ms, 3000 gives 4 * 180 = 720
	 * capped to 600, and 6000 gives 360 ms.
	 */
	void smoothScrollTo(int x, int y, int velocity) {
		if (com.meituan.robust.PatchProxy.isSupport(new Object[]{new Integer(x), new Integer(y), new Integer(velocity)}, this, changeQuickRedirect, false, 44013, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
			com.meituan.robust.PatchProxy.accessDispatch(new Object[]{new Integer(x), new Integer(y), new Integer(velocity)}, this, changeQuickRedirect, false, 44013, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
			return;
		}
		int sx;

		sx = getScrollX();
		int sy = getScrollY();
		int dx = x - sx;
		int dy = y - sy;
		// Already at the target: any leftover state is cleared, and onOpened fires when the
		// current position is 1, just as at the end of an animation.
		if (dx == 0 && dy == 0) {
			completeScroll();

			if (mInternalSwipeViewListener != null && !isMenuOpen()) {
				mInternalSwipeViewListener.onOpened();
			}
			return;
		}

		setScrollingCacheEnabled(true);
		// Marks an animation as running so completeScroll does its work and handleVerticalEvent
		// ignores touches until it ends.
		mScrolling = true;

		final int width = mContent.getWidth();
		final int halfWidth = width / 2;

		// With zero width, the float division gives infinity and Math.min clamps it to 1; the half
		// width is then 0, so any nonzero velocity yields a zero duration.
		final float distanceRatio = Math.min(1f, 1.0f * Math.abs(dx) / width);
		final float distanceInfluence = distanceInfluenceForSnapDuration(distanceRatio);

		final float distance = halfWidth + halfWidth * distanceInfluence;
		int duration = MAX_SETTLE_DURATION;
		// x is reused here to hold the speed, since dx already holds the target offset.
		x = Math.abs(velocity);
		if (x > 0) {
			duration = 4 * Math.round(1000 * Math.abs(distance / x));
		}

		duration = Math.min(duration, MAX_SETTLE_DURATION);
		mScroller.startScroll(sx, sy, dx, dy, duration);
		// Invalidating schedules a draw, which calls computeScroll to step the animation.
		invalidate();
	}

	/**
	 * The new view is added as a child and becomes the reference for scroll targets, bounds and
	 * the alpha fade.
	 */
	public void setContent(View v) {
		if (com.meituan.robust.PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 44014, new Class[]{View.class}, Void.TYPE)) {
			com.meituan.robust.PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 44014, new Class[]{View.class}, Void.TYPE);
			return;
		}
		if (mContent != null)
			this.removeView(mContent);
		mContent = v;
		addView(mContent);
	}

	public View getContent() {
		return mContent;
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		if (com.meituan.robust.PatchProxy.isSupport(new Object[]{new Integer(w), new Integer(h), new Integer(oldw), new Integer(oldh)}, this, changeQuickRedirect, false, 44015, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
			com.meituan.robust.PatchProxy.accessDispatch(new Object[]{new Integer(w), new Integer(h), new Integer(oldw), new Integer(oldh)}, this, changeQuickRedirect, false, 44015, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
			return;
		}
		super.onSizeChanged(w, h, oldw, oldh);

		// Scroll targets depend on the content width, so a width change stops any animation and
		// snaps to the target for the current position.
		if (w != oldw) {
			completeScroll();
			scrollTo(getDestScrollX(mCurItem), getScrollY());
		}
	}

	/**
	 * Called during drawing; while the Scroller runs, it applies each new offset, reports it
	 * through pageScrolled and invalidates again, and once the Scroller finishes, completeScroll
	 * settles the state.
	 */
	@Override
	public void computeScroll() {
		if (com.meituan.robust.PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 44016, new Class[0], Void.TYPE)) {
			com.meituan.robust.PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 44016, new Class[0], Void.TYPE);
			return;
		}
		if (!mScroller.isFinished()) {
			if (mScroller.computeScrollOffset()) {
				int oldX = getScrollX();
				int oldY = getScrollY();
				int x = mScroller.getCurrX();
				int y = mScroller.getCurrY();

				if (oldX != x || oldY != y) {
					scrollTo(x, y);
					pageScrolled(x);
				}

				invalidate();
				return;
			}
		}

		completeScroll();
	}

	/**
	 * Splits a scroll offset into a whole width count and the remainder: with width 1080, xpos 540
	 * gives position 0 and offset 0.5; xpos -540 gives position 0, offsetPixels -540 and offset
	 * -0.5, since Java division truncates toward zero.
	 */
	private void pageScrolled(int xpos) {
		if (com.meituan.robust.PatchProxy.isSupport(new Object[]{new Integer(xpos)}, this, changeQuickRedirect, false, 44017, new Class[]{Integer.TYPE}, Void.TYPE)) {
			com.meituan.robust.PatchProxy.accessDispatch(new Object[]{new Integer(xpos)}, this, changeQuickRedirect, false, 44017, new Class[]{Integer.TYPE}, Void.TYPE);
			return;
		}
		final int widthWithMargin = getWidth();
		final int position = xpos / widthWithMargin;
		final int offsetPixels = xpos % widthWithMargin;
		final float offset = (float) offsetPixels / widthWithMargin;

		onPageScrolled(position, offset, offsetPixels);
	}

	public void onPageScrolled(int position, float offset, int offsetPixels) {
		if (com.meituan.robust.PatchProxy.isSupport(new Object[]{new Integer(position), new Float(offset), new Integer(offsetPixels)}, this, changeQuickRedirect, false, 44018, new Class[]{Integer.TYPE, Float.TYPE, Integer.TYPE}, Void.TYPE)) {
			com.meituan.robust.PatchProxy.accessDispatch(new Object[]{new Integer(position), new Float(offset), new Integer(offsetPixels)}, this, changeQuickRedirect, false, 44018, new Class[]{Integer.TYPE, Float.TYPE, Integer.TYPE}, Void.TYPE);
			return;
		}
		// Position 0 covers any offset smaller than one width in either direction; the offset is
		// recomputed against the content width, so xpos -540 leads to onMove(-0.5) and an alpha of
		// 0.25.
		if (position == 0) {
			offset = (float) offsetPixels / mContent.getWidth();
			if (mInternalSwipeViewListener != null) {
				mInternalSwipeViewListener.onMove(offset);
			}
		} else {
			// A full width or more: onDismiss fires once per drag, and only when a side position
			// is current.
			if (!mScrollToEnd) {
				mScrollToEnd = true;
				if (mInternalSwipeViewListener != null && isMenuOpen()) {
					mInternalSwipeViewListener.onDismiss();
				}
			}
		}
	}

	/**
	 * Only when an animation was running does it jump the Scroller to its end, apply that
	 * position, report the final offset through onMove and fire onOpened when the position is 1;
	 * both flags are cleared in every case.
	 */
	private void completeScroll() {
		if (com.meituan.robust.PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 44019, new Class[0], Void.TYPE)) {
			com.meituan.robust.PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 44019, new Class[0], Void.TYPE);
			return;
		}
		boolean needPopulate = mScrolling;
		if (needPopulate) {
			// Done with scroll, no longer want to cache view drawing.
			setScrollingCacheEnabled(false);
			// abortAnimation moves the Scroller's current position to its final one, so getCurrX
			// below is the destination.
			mScroller.abortAnimation();
			int oldX = getScrollX();
			int oldY = getScrollY();
			int x = mScroller.getCurrX();
			int y = mScroller.getCurrY();
			if (oldX != x || oldY != y) {
				scrollTo(x, y);

				float offset = (float) x / mContent.getWidth();
				if (mInternalSwipeViewListener != null) {
					mInternalSwipeViewListener.onMove(offset);
				}
			}
			if (mInternalSwipeViewListener != null && !isMenuOpen()) {
				mInternalSwipeViewListener.onOpened();
			}
		}
		mPageChanged = false;
		mScrolling = false;
	}

	/**
	 * False only while an animation started by a real position change is still running.
	 */
	private boolean thisTouchAllowed(MotionEvent ev) {
		return !mPageChanged || !mScrolling;
	}

	/**
	 * Returns -1 when the id is not in the event, and in that case also resets mActivePointerId,
	 * whichever id was passed.
	 */
	private int getPointerIndex(MotionEvent ev, int id) {
		if (com.meituan.robust.PatchProxy.isSupport(new Object[]{ev, new Integer(id)}, this, changeQuickRedirect, false, 44020, new Class[]{MotionEvent.class, Integer.TYPE}, Integer.TYPE)) {
			return (int) com.meituan.robust.PatchProxy.accessDispatch(new Object[]{ev, new Integer(id)}, this, changeQuickRedirect, false, 44020, new Class[]{MotionEvent.class, Integer.TYPE}, Integer.TYPE);
		}
		int activePointerIndex = MotionEventCompat.findPointerIndex(ev, id);
		if (activePointerIndex == -1)
			mActivePointerId = INVALID_POINTER;
		return activePointerIndex;
	}

	/**
	 * Takes effect until the next ACTION_DOWN reaches onInterceptTouchEvent.
	 */
	public void cancelEvent() {
		mEventCanceled = true;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (com.meituan.robust.PatchProxy.isSupport(new Object[]{ev}, this, changeQuickRedirect, false, 44021, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
			return (boolean) com.meituan.robust.PatchProxy.accessDispatch(new Object[]{ev}, this, changeQuickRedirect, false, 44021, new Class[]{MotionEvent.class}, Boolean.TYPE);
		}
		// Masking removes the pointer-index bits, so multi-touch variants of an action share one
		// case.
		final int action = ev.getAction() & MotionEvent.ACTION_MASK;
		
		switch (action) {
			case MotionEvent.ACTION_MOVE:

				if (!mEventCanceled) {
					determineDrag(ev);
				}

				break;
			case MotionEvent.ACTION_DOWN:
				// Each new gesture starts uncancelled and from a fresh reference point.
				mEventCanceled = false;
			
				final int index = MotionEventCompat.getActionIndex(ev);
				mActivePointerId = MotionEventCompat.getPointerId(ev, index);
				if (mActivePointerId == INVALID_POINTER)
					break;

				mLastMotionX = mInitialMotionX = MotionEventCompat.getX(ev, index);
				mLastMotionY = mInitialMotionY = MotionEventCompat.getY(ev, index);
				mLastVerticalMotionY = mInitialMotionY;
				mLastVerticalMotionX = mLastMotionX;
				// A down arriving while a position-changing animation runs is marked unable to
				// drag.
				if (thisTouchAllowed(ev)) {
					mIsBeingDragged = false;
					mIsUnableToDrag = false;
				} else {
					mIsUnableToDrag = true;
				}
			
				break;
		}

		// The tracker is created lazily here and fed until a drag starts; handleVerticalEvent
		// returns false while it is null.
		if (!mIsBeingDragged) {
			if (mVelocityTracker == null) {
				mVelocityTracker = VelocityTracker.obtain();
			}
			mVelocityTracker.addMovement(ev);
		}
		// Once this returns true, the rest of the gesture is delivered to onTouchEvent instead of
		// the children.
		return mIsBeingDragged || mQuickReturn;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (com.meituan.robust.PatchProxy.isSupport(new Object[]{ev}, this, changeQuickRedirect, false, 44022, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
			return (boolean) com.meituan.robust.PatchProxy.accessDispatch(new Object[]{ev}, this, changeQuickRedirect, false, 44022, new Class[]{MotionEvent.class}, Boolean.TYPE);
		}

		// Every event goes through the vertical handler as a real event, so each is added to the
		// velocity tracker.
		return handleVerticalEvent(ev, false);
	}

	/**
	 * Detects an upward drag and reports its distance while moving and its velocity on release; it
	 * returns false during an animation or without a tracker, which leaves the event unconsumed,
	 * and true otherwise.
	 */
	private boolean handleVerticalEvent(MotionEvent ev, boolean synthetic) {
		if (com.meituan.robust.PatchProxy.isSupport(new Object[]{ev, new Byte(synthetic ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 44023, new Class[]{MotionEvent.class, Boolean.TYPE}, Boolean.TYPE)) {
			return (boolean) com.meituan.robust.PatchProxy.accessDispatch(new Object[]{ev, new Byte(synthetic ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 44023, new Class[]{MotionEvent.class, Boolean.TYPE}, Boolean.TYPE);
		}
		if(mScrolling ||mVelocityTracker == null){
			return false;
		}
		if (!synthetic) {
			mVelocityTracker.addMovement(ev);
		}
	
		final int action = ev.getAction();
		switch (action & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				final int index = MotionEventCompat.getActionIndex(ev);
				
				// Captured separately from the intercept path's pointer so the vertical gesture
				// follows its own finger.
				mPointerId = MotionEventCompat.getPointerId(ev, index);
				if (mPointerId == INVALID_POINTER)
					break;
				try {
					mLastVerticalMotionY = MotionEventCompat.getY(ev, mPointerId);
					mLastVerticalMotionX = MotionEventCompat.getX(ev, mPointerId);
				} catch (Throwable tr) {
					
					// -1 marks the reference point as unknown; the first move event fills it in.
					mLastVerticalMotionY = -1;
					mLastVerticalMotionX = -1;
				}
				mIsBeingDraggedVertical = false;
				
				break;
			case MotionEvent.ACTION_MOVE:

				final int pointerId = mPointerId;
				// getPointerIndex can also reset mActivePointerId as a side effect.
				final int pointerIndex = getPointerIndex(ev, pointerId);
				if (pointerId == INVALID_POINTER || pointerIndex == INVALID_POINTER)
					return false;
				final float y = MotionEventCompat.getY(ev, pointerIndex);
				final float x = MotionEventCompat.getX(ev, pointerIndex);

				if (mLastVerticalMotionY == -1) {
					mLastVerticalMotionY = y;
				}
				if (mLastVerticalMotionX == -1) {
					mLastVerticalMotionX = x;
				}

							
						if (!mIsBeingDraggedVertical) {
							final float yDiff = y - mLastVerticalMotionY;
							final float xDiff = Math.abs(x - mLastVerticalMotionX);
							final float yDiffAbs = Math.abs(yDiff);
							// Only upward movement past the slop that is at least half as vertical
							// as horizontal qualifies: from y 800 to 740 with 30 px of sideways
							// drift, yDiff is -60, 60 > 50 and 60 >= 15, so the drag starts;
							// downward moves never do.
							if (yDiff < 0 && yDiffAbs > mTouchSlop && yDiffAbs >= xDiff * 0.5) {
							
								mIsBeingDraggedVertical = true;
								mLastVerticalMotionX = x;
								mLastVerticalMotionY = y;
								// Keeps ancestors from taking the rest of the gesture once a
								// vertical drag is claimed.
								getParent().requestDisallowInterceptTouchEvent(true);								
							}
						}

						if (mIsBeingDraggedVertical) {// start drag vertical
							mLastVerticalMotionX = x;
							mLastVerticalMotionY = y;
						}
						// Inside this branch mIsBeingDraggedVertical is true, so the third
						// argument is always false; the distance mInitialMotionY - y is positive
						// for upward movement.
						if (mIsBeingDraggedVertical && getScrollY() == 0 && mSwipeViewVerticalListener != null) {
							if (getScrollX() == 0) {
								mSwipeViewVerticalListener.scrollToByManual(true, (int)(mInitialMotionY - y), !mIsBeingDraggedVertical);
							}else{
								//当水平滚动时停止垂直滚动
								mSwipeViewVerticalListener.scrollToByManual(false, 0, !mIsBeingDraggedVertical);
							}
							
						}
				break;
			case MotionEvent.ACTION_POINTER_UP:
			// Lifting any pointer, as well as cancel, ends the vertical gesture.
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				System.out.println("SwipeView Action_Up_cancel misBeingDraggedVertical " + mIsBeingDraggedVertical);
				if (mIsBeingDraggedVertical) {					
					final VelocityTracker velocityTracker = mVelocityTracker;
					// Velocity is in pixels per second; a negative y value means the finger moved
					// up.
					velocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
					int initialVelocity = (int) VelocityTrackerCompat.getYVelocity(velocityTracker, mPointerId);
					final int upIndex = getPointerIndex(ev, mPointerId);
					if (upIndex != INVALID_POINTER) {
						final float upY = MotionEventCompat.getY(ev, upIndex);
						final float deltaY = upY - mInitialMotionY;
						boolean isMovingUp = (initialVelocity < 0) ? true : false;

						// Speeds above 600 px/s count as a fling, so -1200 reports
						// scrollToWhenTouchUp(true, true, deltaY, false), where deltaY is negative
						// if the finger ended above its down point.
						if (Math.abs(initialVelocity) > 600) {
							if (mSwipeViewVerticalListener != null && getScrollX() == 0) {
								if (getScrollX() == 0) {
										mSwipeViewVerticalListener.scrollToWhenTouchUp(true, isMovingUp, deltaY, false);
									} else {
										mSwipeViewVerticalListener.scrollToByManual(false, 0, false);
									}
								
							}
						} else {
							if (mSwipeViewVerticalListener != null){
								if (getScrollX() == 0) {
									mSwipeViewVerticalListener.scrollToWhenTouchUp(false, isMovingUp, deltaY, false);
								} else {
									mSwipeViewVerticalListener.scrollToByManual(false, 0, false);
								}
								
							}
						}
					}
				}
				// Runs after every up or cancel, dragging or not, so the shared velocity tracker
				// is released at the end of each gesture.
				endVerticalDrag();				
				break;
		}
		return true;
	}

	/**
	 * Compares movement since the down point against the slop: with no side position shown it
	 * needs more than 50 px and dy at least half of dx; with one shown the threshold is 50 / 2 =
	 * 25, so dy 30 and dx 40 start a drag only then. Past the slop but too sideways, as with dy 60
	 * and dx 200, it marks the gesture unable to drag.
	 */
	private void determineDrag(MotionEvent ev) {
		if (com.meituan.robust.PatchProxy.isSupport(new Object[]{ev}, this, changeQuickRedirect, false, 44024, new Class[]{MotionEvent.class}, Void.TYPE)) {
			com.meituan.robust.PatchProxy.accessDispatch(new Object[]{ev}, this, changeQuickRedirect, false, 44024, new Class[]{MotionEvent.class}, Void.TYPE);
			return;
		}
		final int activePointerId = mActivePointerId;
		final int pointerIndex = getPointerIndex(ev, activePointerId);
		if (activePointerId == INVALID_POINTER || pointerIndex == INVALID_POINTER)
			return;
		final float x = MotionEventCompat.getX(ev, pointerIndex);
		final float dx = x - mLastMotionX;
		final float xDiff = Math.abs(dx);
		final float y = MotionEventCompat.getY(ev, pointerIndex);
		final float dy = y - mLastMotionY;
		final float yDiff = Math.abs(dy);				
		if(!isMenuOpen()){
			if (yDiff > mTouchSlop && yDiff>=xDiff*0.5) {
				startDrag();
				mLastMotionX = x;
				mLastMotionY = y;
				setScrollingCacheEnabled(true);
			} else if (yDiff > mTouchSlop) {
				mIsUnableToDrag = true;
			}
		}else{
			if(yDiff > (mTouchSlop / 2)  && yDiff>=xDiff*0.5){
				startDrag();
				mLastMotionX = x;
				mLastMotionY = y;
				setScrollingCacheEnabled(true);
			} else if (yDiff > mTouchSlop) {
				mIsUnableToDrag = true;
			}
		}

	}

	@Override
	public void scrollTo(int x, int y) {
		if (com.meituan.robust.PatchProxy.isSupport(new Object[]{new Integer(x), new Integer(y)}, this, changeQuickRedirect, false, 44025, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
			com.meituan.robust.PatchProxy.accessDispatch(new Object[]{new Integer(x), new Integer(y)}, this, changeQuickRedirect, false, 44025, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
			return;
		}
		super.scrollTo(x, y);
		mScrollX = x;
	}

	/**
	 * Claims the gesture, re-arms the onDismiss latch, stops ancestors from intercepting, and
	 * fires onStartDrag when the position is 1.
	 */
	private void startDrag() {
		if (com.meituan.robust.PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 44026, new Class[0], Void.TYPE)) {
			com.meituan.robust.PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 44026, new Class[0], Void.TYPE);
			return;
		}
		mIsBeingDragged = true;
		mQuickReturn = false;
		mScrollToEnd = false;
		getParent().requestDisallowInterceptTouchEvent(true);
		if (mInternalSwipeViewListener != null && !isMenuOpen()) {
			mInternalSwipeViewListener.onStartDrag();
		}
	}

	/**
	 * Also releases the velocity tracker shared with the intercept path, so the next down creates
	 * a new one.
	 */
	private void endVerticalDrag() {
		if (com.meituan.robust.PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 44027, new Class[0], Void.TYPE)) {
			com.meituan.robust.PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 44027, new Class[0], Void.TYPE);
			return;
		}
		mIsBeingDraggedVertical = false;
		getParent().requestDisallowInterceptTouchEvent(false);
		if(mVelocityTracker!=null){
			mVelocityTracker.recycle();
			mVelocityTracker = null;
		}
		
	}
	
	/**
	 * Resets every horizontal drag flag and the active pointer, lets ancestors intercept again and
	 * releases the tracker.
	 */
	private void endDrag() {
		if (com.meituan.robust.PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 44028, new Class[0], Void.TYPE)) {
			com.meituan.robust.PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 44028, new Class[0], Void.TYPE);
			return;
		}
		mQuickReturn = false;
		mIsBeingDragged = false;
		mIsUnableToDrag = false;
		mActivePointerId = INVALID_POINTER;
		getParent().requestDisallowInterceptTouchEvent(false);
		if(mVelocityTracker!=null){
			mVelocityTracker.recycle();
			mVelocityTracker = null;
		}		
		
	}


	/**
	 * Only records the flag; no drawing cache is changed.
	 */
	private void setScrollingCacheEnabled(boolean enabled) {
		if (mScrollingCacheEnabled != enabled) {
			mScrollingCacheEnabled = enabled;
		}
	}

	/**
	 * Walks children from topmost to bottom, converting the point into each child's coordinates by
	 * adding this view's scroll and subtracting the child's left and top; it returns true if any
	 * view under the point can scroll horizontally against dx. checkV false leaves the starting
	 * view itself out of the test.
	 */
	public boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
		if (com.meituan.robust.PatchProxy.isSupport(new Object[]{v, new Byte(checkV ? (byte) 1 : (byte) 0), new Integer(dx), new Integer(x), new Integer(y)}, this, changeQuickRedirect, false, 44029, new Class[]{View.class, Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Boolean.TYPE)) {
			return (boolean) com.meituan.robust.PatchProxy.accessDispatch(new Object[]{v, new Byte(checkV ? (byte) 1 : (byte) 0), new Integer(dx), new Integer(x), new Integer(y)}, this, changeQuickRedirect, false, 44029, new Class[]{View.class, Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Boolean.TYPE);
		}
		if (v instanceof ViewGroup) {
			final ViewGroup group = (ViewGroup) v;
			final int scrollX = v.getScrollX();
			final int scrollY = v.getScrollY();
			final int count = group.getChildCount();
			for (int i = count - 1; i >= 0; i--) {
				final View child = group.getChildAt(i);
				if (x + scrollX >= child.getLeft() && x + scrollX < child.getRight() && y + scrollY >= child.getTop() && y + scrollY < child.getBottom() && canScroll(child, true, dx, x + scrollX - child.getLeft(), y + scrollY - child.getTop())) {
					return true;
				}
			}
		}

		return checkV && ViewCompat.canScrollHorizontally(v, -dx);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (com.meituan.robust.PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 44030, new Class[]{KeyEvent.class}, Boolean.TYPE)) {
			return (boolean) com.meituan.robust.PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 44030, new Class[]{KeyEvent.class}, Boolean.TYPE);
		}
		// Let the focused view and/or our descendants get the key first
		return super.dispatchKeyEvent(event) || executeKeyEvent(event);
	}

	/**
	 * Only ACTION_DOWN is handled; Tab needs API 11, because hasNoModifiers and hasModifiers exist
	 * only from that level.
	 */
	public boolean executeKeyEvent(KeyEvent event) {
		if (com.meituan.robust.PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 44031, new Class[]{KeyEvent.class}, Boolean.TYPE)) {
			return (boolean) com.meituan.robust.PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 44031, new Class[]{KeyEvent.class}, Boolean.TYPE);
		}
		boolean handled = false;
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (event.getKeyCode()) {
				case KeyEvent.KEYCODE_DPAD_LEFT:
					handled = arrowScroll(FOCUS_LEFT);
					break;
				case KeyEvent.KEYCODE_DPAD_RIGHT:
					handled = arrowScroll(FOCUS_RIGHT);
					break;
				case KeyEvent.KEYCODE_TAB:
					if (Build.VERSION.SDK_INT >= 11) {
						if (event.hasNoModifiers()) {
							handled = arrowScroll(FOCUS_FORWARD);
						} else if (event.hasModifiers(KeyEvent.META_SHIFT_ON)) {
							handled = arrowScroll(FOCUS_BACKWARD);
						}
					}
					break;
			}
		}
		return handled;
	}

	public boolean arrowScroll(int direction) {
		if (com.meituan.robust.PatchProxy.isSupport(new Object[]{new Integer(direction)}, this, changeQuickRedirect, false, 44032, new Class[]{Integer.TYPE}, Boolean.TYPE)) {
			return (boolean) com.meituan.robust.PatchProxy.accessDispatch(new Object[]{new Integer(direction)}, this, changeQuickRedirect, false, 44032, new Class[]{Integer.TYPE}, Boolean.TYPE);
		}
		View currentFocused = findFocus();
		// When this layout itself has focus, the search starts with no current view, as if nothing
		// were focused.
		if (currentFocused == this)
			currentFocused = null;

		boolean handled = false;

		View nextFocused = FocusFinder.getInstance().findNextFocus(this, currentFocused, direction);
		// A found target for FOCUS_FORWARD or FOCUS_BACKWARD matches neither branch below, so
		// handled stays false.
		if (nextFocused != null && nextFocused != currentFocused) {
			if (direction == View.FOCUS_LEFT) {
				handled = nextFocused.requestFocus();
			} else if (direction == View.FOCUS_RIGHT) {
				// If there is nothing to the right, or this is causing us to
				// jump to the left, then what we really want to do is page
				// right.
				if (currentFocused != null && nextFocused.getLeft() <= currentFocused.getLeft()) {
					handled = pageRight();
				} else {
					handled = nextFocused.requestFocus();
				}
			}
		} else if (direction == FOCUS_LEFT || direction == FOCUS_BACKWARD) {
			// Trying to move left and nothing there; try to page.
			handled = pageLeft();
		} else if (direction == FOCUS_RIGHT || direction == FOCUS_FORWARD) {
			// Trying to move right and nothing there; try to page.
			handled = pageRight();
		}
		// The focus-direction click plays only when focus or the position actually changed.
		if (handled) {
			playSoundEffect(SoundEffectConstants.getContantForFocusDirection(direction));
		}
		return handled;
	}

	/**
	 * Works from position 1 or 2; from 1 in LEFT mode, getMenuPage turns the requested 0 into 2.
	 */
	boolean pageLeft() {
		if (com.meituan.robust.PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 44033, new Class[0], Boolean.TYPE)) {
			return (boolean) com.meituan.robust.PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 44033, new Class[0], Boolean.TYPE);
		}
		if (mCurItem > 0) {
			setCurrentItem(mCurItem - 1, true);
			return true;
		}
		return false;
	}

	/**
	 * Acts only from position 0, moving to 1; from 1 or 2 it returns false.
	 */
	boolean pageRight() {
		if (com.meituan.robust.PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 44034, new Class[0], Boolean.TYPE)) {
			return (boolean) com.meituan.robust.PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 44034, new Class[0], Boolean.TYPE);
		}
		if (mCurItem < 1) {
			setCurrentItem(mCurItem + 1, true);
			return true;
		}
		return false;
	}

	/**
	 * Static, so shared by every instance; each PatchProxy guard receives it and decides from it
	 * whether to redirect the call.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
}
