package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.handmark.pulltorefresh.library.internal.DefaultLoadingLayout;
import com.handmark.pulltorefresh.library.internal.LoadingLayout;
import com.ss.android.common.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A container that lets its one refreshable view (a list, a web view...) be pulled past its start
 * (or end) to refresh. The loading layouts sit outside the container's visible area; a pull
 * scrolls the container to reveal one, at half the finger's distance. Released past the layout's
 * height the container starts refreshing and calls the refresh listener; onRefreshComplete
 * scrolls it back.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
    static final float FRICTION = 2.0f;
    static final int SMOOTH_SCROLL_DURATION_MS = 200;
    static final String STATE_STATE = "ptr_state";
    static final String STATE_MODE = "ptr_mode";
    static final String STATE_SUPER = "ptr_super";

    private static a sLoadingLayoutCreator;

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH, MANUAL_REFRESH_ONLY;

        static Mode mapIntToValue(int value) {
            switch (value) {
                case 0:
                    return DISABLED;
                case 2:
                    return PULL_FROM_END;
                case 3:
                    return BOTH;
                case 4:
                    return MANUAL_REFRESH_ONLY;
                default:
                    return PULL_FROM_START;
            }
        }

        public boolean permitsPullToRefresh() {
            return this != DISABLED && this != MANUAL_REFRESH_ONLY;
        }

        public boolean showHeaderLoadingLayout() {
            return this == PULL_FROM_START || this == BOTH;
        }

        public boolean showFooterLoadingLayout() {
            return this == PULL_FROM_END || this == BOTH || this == MANUAL_REFRESH_ONLY;
        }
    }

    public enum State {
        RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING, MANUAL_REFRESHING, OVERSCROLLING
    }

    public enum Orientation {
        VERTICAL, HORIZONTAL
    }

    /** The look of the default loading layouts: an image that turns with the pull, or flips. */
    public enum AnimationStyle {
        ROTATE, FLIP;

        static AnimationStyle mapIntToValue(int value) {
            return value == 1 ? FLIP : ROTATE;
        }

        public LoadingLayout createLoadingLayout(Context context, Mode mode, Orientation orientation, TypedArray attrs) {
            return new DefaultLoadingLayout(context, mode, orientation, attrs, this == ROTATE);
        }
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /** OnRefreshListener2 under its short name, as some screens write it. */
    public interface f<V extends View> extends OnRefreshListener2<V> {
    }

    /** Makes the loading layouts of every container (set once by the application). */
    public interface a {
        LoadingLayout createLoadingLayout(Context context, Mode mode, Orientation orientation, TypedArray attrs);
    }

    /** Told when a pull starts, when it turns into a refresh, and when it is let go short. */
    public interface j {
        void onMoveStart();

        void onStartRefreshing();

        void onCancel(float distance);
    }

    /** Told when the finger leaves a pull. */
    public interface h {
        void onTouchUpHook();
    }

    public static void setAnimationStyle(a creator) {
        sLoadingLayoutCreator = creator;
    }

    protected T mRefreshableView;
    private FrameLayout mRefreshableViewWrapper;
    private LoadingLayout mHeaderLayout;
    private LoadingLayout mFooterLayout;
    /** The header layouts shown while pulling from the start; subclasses add their own. */
    protected final List<LoadingLayout> mHeaderLayoutList = new ArrayList<>();
    private LoadingLayoutProxy mLoadingLayoutProxy;
    private Mode mMode = Mode.PULL_FROM_START;
    private Mode mCurrentMode = Mode.PULL_FROM_START;
    private State mState = State.RESET;
    private AnimationStyle mLoadingAnimationStyle = AnimationStyle.ROTATE;
    private boolean mScrollingWhileRefreshingEnabled;
    private boolean mOverScrollEnabled = true;
    private boolean mShowViewWhileRefreshing = true;
    private boolean mLayoutVisibilityChangesEnabled = true;
    private boolean mIsBeingDragged;
    private boolean mNotifyListener = true;
    private boolean mMoveStarted;
    private int mTouchSlop;
    private float mLastMotionX;
    private float mLastMotionY;
    private float mInitialMotionX;
    private float mInitialMotionY;
    private OnRefreshListener<T> mOnRefreshListener;
    private OnRefreshListener2<T> mOnRefreshListener2;
    private j mStatisticsListener;
    private h mOnTouchHook;
    private Scroller mScroller;
    private Runnable mAfterScroll;

    public PullToRefreshBase(Context context) {
        super(context);
        init(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public PullToRefreshBase(Context context, Mode mode) {
        super(context);
        mMode = mode;
        init(context, null);
    }

    public PullToRefreshBase(Context context, Mode mode, AnimationStyle animStyle) {
        super(context);
        mMode = mode;
        mLoadingAnimationStyle = animStyle;
        init(context, null);
    }

    public abstract Orientation getPullToRefreshScrollDirection();

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    private void init(Context context, AttributeSet attrs) {
        setOrientation(getPullToRefreshScrollDirection() == Orientation.HORIZONTAL ? HORIZONTAL : VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mScroller = new Scroller(context, new DecelerateInterpolator());
        TypedArray attrArray = context.obtainStyledAttributes(attrs, R.styleable.PullToRefresh);
        if (attrArray.hasValue(R.styleable.PullToRefresh_ptrMode)) {
            mMode = Mode.mapIntToValue(attrArray.getInteger(R.styleable.PullToRefresh_ptrMode, 1));
        }
        if (attrArray.hasValue(R.styleable.PullToRefresh_ptrAnimationStyle)) {
            mLoadingAnimationStyle = AnimationStyle.mapIntToValue(
                    attrArray.getInteger(R.styleable.PullToRefresh_ptrAnimationStyle, 0));
        }
        mRefreshableView = createRefreshableView(context, attrs);
        mRefreshableViewWrapper = new FrameLayout(context);
        mRefreshableViewWrapper.addView(mRefreshableView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        super.addView(mRefreshableViewWrapper, -1, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mHeaderLayout = createLoadingLayout(context, Mode.PULL_FROM_START, attrArray);
        mFooterLayout = createLoadingLayout(context, Mode.PULL_FROM_END, attrArray);
        mHeaderLayoutList.add(mHeaderLayout);
        mScrollingWhileRefreshingEnabled = attrArray.getBoolean(
                R.styleable.PullToRefresh_ptrScrollingWhileRefreshingEnabled, false);
        handleStyledAttributes(attrArray);
        mLoadingLayoutProxy = createLoadingLayoutProxy(true, true);
        attrArray.recycle();
        updateUIForMode();
    }

    /** For subclasses that read more of the container's attributes. */
    protected void handleStyledAttributes(TypedArray attrs) {
    }

    /** The proxy over the start and / or end layouts. */
    protected LoadingLayoutProxy createLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
        LoadingLayoutProxy proxy = new LoadingLayoutProxy();
        if (includeStart) {
            proxy.addLayout(mHeaderLayout);
        }
        if (includeEnd) {
            proxy.addLayout(mFooterLayout);
        }
        return proxy;
    }

    protected LoadingLayout createLoadingLayout(Context context, Mode mode, TypedArray attrs) {
        a creator = sLoadingLayoutCreator;
        LoadingLayout layout = creator != null ? creator.createLoadingLayout(context, mode, getPullToRefreshScrollDirection(), attrs)
                : mLoadingAnimationStyle.createLoadingLayout(context, mode, getPullToRefreshScrollDirection(), attrs);
        layout.setVisibility(View.INVISIBLE);
        return layout;
    }

    protected void updateUIForMode() {
        if (mHeaderLayout.getParent() == this) {
            removeView(mHeaderLayout);
        }
        if (mMode.showHeaderLoadingLayout()) {
            super.addView(mHeaderLayout, 0, loadingLayoutParams());
        }
        if (mFooterLayout.getParent() == this) {
            removeView(mFooterLayout);
        }
        if (mMode.showFooterLoadingLayout()) {
            super.addView(mFooterLayout, -1, loadingLayoutParams());
        }
        refreshLoadingViewsSize();
        mCurrentMode = mMode != Mode.BOTH ? mMode : Mode.PULL_FROM_START;
    }

    private LinearLayout.LayoutParams loadingLayoutParams() {
        return getPullToRefreshScrollDirection() == Orientation.HORIZONTAL
                ? new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
                : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /** Keeps the loading layouts just outside the visible area, and the refreshable view filling it. */
    protected final void refreshLoadingViewsSize() {
        boolean vertical = getPullToRefreshScrollDirection() == Orientation.VERTICAL;
        int header = mMode.showHeaderLoadingLayout() ? measuredSize(mHeaderLayout, vertical) : 0;
        int footer = mMode.showFooterLoadingLayout() ? measuredSize(mFooterLayout, vertical) : 0;
        if (vertical) {
            setPadding(getPaddingLeft(), -header, getPaddingRight(), -footer);
        } else {
            setPadding(-header, getPaddingTop(), -footer, getPaddingBottom());
        }
    }

    private static int measuredSize(View view, boolean vertical) {
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        view.measure(unspecified, unspecified);
        return vertical ? view.getMeasuredHeight() : view.getMeasuredWidth();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        ViewGroup.LayoutParams lp = mRefreshableViewWrapper.getLayoutParams();
        if (getPullToRefreshScrollDirection() == Orientation.VERTICAL && lp.height != h) {
            lp.height = h;
            mRefreshableViewWrapper.requestLayout();
        } else if (getPullToRefreshScrollDirection() == Orientation.HORIZONTAL && lp.width != w) {
            lp.width = w;
            mRefreshableViewWrapper.requestLayout();
        }
        post(new Runnable() {
            @Override
            public void run() {
                refreshLoadingViewsSize();
                requestLayout();
            }
        });
    }

    // ---- public surface ----

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public final Mode getMode() {
        return mMode;
    }

    public final void setMode(Mode mode) {
        if (mode != mMode) {
            mMode = mode;
            updateUIForMode();
        }
    }

    public final Mode getCurrentMode() {
        return mCurrentMode;
    }

    public final State getState() {
        return mState;
    }

    public final boolean isRefreshing() {
        return mState == State.REFRESHING || mState == State.MANUAL_REFRESHING;
    }

    public final boolean isPullToRefreshEnabled() {
        return mMode.permitsPullToRefresh();
    }

    public final boolean isPullToRefreshOverScrollEnabled() {
        return mOverScrollEnabled && OverscrollHelper.isAndroidOverScrollEnabled(mRefreshableView);
    }

    public void setPullToRefreshOverScrollEnabled(boolean enabled) {
        mOverScrollEnabled = enabled;
    }

    public final boolean isScrollingWhileRefreshingEnabled() {
        return mScrollingWhileRefreshingEnabled;
    }

    public void setScrollingWhileRefreshingEnabled(boolean enabled) {
        mScrollingWhileRefreshingEnabled = enabled;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
        mOnRefreshListener2 = null;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
        mOnRefreshListener = null;
    }

    public void setStatisticsListener(j listener) {
        mStatisticsListener = listener;
    }

    public void setOnTouchHook(h hook) {
        mOnTouchHook = hook;
    }

    public LoadingLayoutProxy getLoadingLayoutProxy() {
        return mLoadingLayoutProxy;
    }

    public LoadingLayout getHeaderLayout() {
        return mHeaderLayout;
    }

    public LoadingLayout getFooterLayout() {
        return mFooterLayout;
    }

    public List<LoadingLayout> getHeaderLayoutList() {
        return mHeaderLayoutList;
    }

    public final int getHeaderSize() {
        return mHeaderLayout.getContentSize();
    }

    public final boolean getShowViewWhileRefreshing() {
        return mShowViewWhileRefreshing;
    }

    public void setShowViewWhileRefreshing(boolean show) {
        mShowViewWhileRefreshing = show;
    }

    /** Shows or hides the extra area of the header layout. */
    public void setExtraEnabled(boolean enable) {
        mHeaderLayout.setExtraEnabled(enable);
    }

    /** Until the next reset, scrolling leaves the loading layouts' visibility alone. */
    protected final void disableLoadingLayoutVisibilityChanges() {
        mLayoutVisibilityChangesEnabled = false;
    }

    public final void setRefreshing() {
        setRefreshing(true);
    }

    /** Starts refreshing as if pulled; doScroll reveals the loading layout first. */
    public final void setRefreshing(boolean doScroll) {
        if (!isRefreshing()) {
            setState(State.MANUAL_REFRESHING, doScroll);
        }
    }

    /** Shows the refreshing state without calling the refresh listener. */
    public final void setRefreshingWithoutListener() {
        if (!isRefreshing()) {
            mNotifyListener = false;
            setState(State.MANUAL_REFRESHING, true);
        }
    }

    public void onRefreshComplete() {
        if (isRefreshing()) {
            setState(State.RESET);
        }
    }

    // ---- state ----

    final void setState(State state, boolean... params) {
        mState = state;
        switch (state) {
            case RESET:
                onReset();
                break;
            case PULL_TO_REFRESH:
                onPullToRefresh();
                break;
            case RELEASE_TO_REFRESH:
                onReleaseToRefresh();
                break;
            case REFRESHING:
            case MANUAL_REFRESHING:
                onRefreshing(params.length == 0 || params[0], true);
                break;
            default:
                break;
        }
    }

    protected void onPullToRefresh() {
        currentLayout().pullToRefresh();
    }

    protected void onReleaseToRefresh() {
        currentLayout().releaseToRefresh();
    }

    /** animate: scrolls smoothly to the loading layout, else jumps there. */
    protected void onRefreshing(boolean doScroll, boolean animate) {
        if (mMode.showHeaderLoadingLayout()) {
            mHeaderLayout.refreshing();
        }
        if (mMode.showFooterLoadingLayout()) {
            mFooterLayout.refreshing();
        }
        if (doScroll) {
            boolean end = mCurrentMode == Mode.PULL_FROM_END || mCurrentMode == Mode.MANUAL_REFRESH_ONLY;
            int size = (end ? mFooterLayout : mHeaderLayout).getContentSize();
            int target = end ? size : -size;
            if (!animate) {
                setHeaderScroll(target);
                callRefreshListener();
                return;
            }
            smoothScrollTo(target, new Runnable() {
                @Override
                public void run() {
                    callRefreshListener();
                }
            });
        } else {
            callRefreshListener();
        }
    }

    protected void onReset() {
        mNotifyListener = true; // a refresh shown without its listener ends here; the next one notifies
        mIsBeingDragged = false;
        mMoveStarted = false;
        mLayoutVisibilityChangesEnabled = true;
        mHeaderLayout.reset();
        mFooterLayout.reset();
        smoothScrollTo(0);
    }

    private LoadingLayout currentLayout() {
        return mCurrentMode == Mode.PULL_FROM_END ? mFooterLayout : mHeaderLayout;
    }

    private void callRefreshListener() {
        if (!mNotifyListener) {
            mNotifyListener = true;
            return;
        }
        if (mStatisticsListener != null) {
            mStatisticsListener.onStartRefreshing();
        }
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh(this);
        } else if (mOnRefreshListener2 != null) {
            if (mCurrentMode == Mode.PULL_FROM_END) {
                mOnRefreshListener2.onPullUpToRefresh(this);
            } else {
                mOnRefreshListener2.onPullDownToRefresh(this);
            }
        }
    }

    // ---- touch ----

    private boolean isReadyForPull() {
        switch (mMode) {
            case PULL_FROM_START:
                return isReadyForPullStart();
            case PULL_FROM_END:
                return isReadyForPullEnd();
            case BOTH:
                return isReadyForPullEnd() || isReadyForPullStart();
            default:
                return false;
        }
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        if (!isPullToRefreshEnabled()) {
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            mIsBeingDragged = false;
            return false;
        }
        if (action != MotionEvent.ACTION_DOWN && mIsBeingDragged) {
            return true;
        }
        switch (action) {
            case MotionEvent.ACTION_MOVE: {
                if (!mScrollingWhileRefreshingEnabled && isRefreshing()) {
                    return true;
                }
                if (isReadyForPull()) {
                    boolean vertical = getPullToRefreshScrollDirection() == Orientation.VERTICAL;
                    float diff = vertical ? event.getY() - mLastMotionY : event.getX() - mLastMotionX;
                    float other = vertical ? event.getX() - mLastMotionX : event.getY() - mLastMotionY;
                    if (Math.abs(diff) > mTouchSlop && Math.abs(diff) > Math.abs(other)) {
                        if (mMode.showHeaderLoadingLayout() && diff >= 1f && isReadyForPullStart()) {
                            startDrag(event, Mode.PULL_FROM_START);
                        } else if (mMode.showFooterLoadingLayout() && diff <= -1f && isReadyForPullEnd()) {
                            startDrag(event, Mode.PULL_FROM_END);
                        }
                    }
                }
                break;
            }
            case MotionEvent.ACTION_DOWN:
                if (isReadyForPull()) {
                    mLastMotionY = mInitialMotionY = event.getY();
                    mLastMotionX = mInitialMotionX = event.getX();
                    mIsBeingDragged = false;
                }
                break;
            default:
                break;
        }
        return mIsBeingDragged;
    }

    private void startDrag(MotionEvent event, Mode mode) {
        mLastMotionY = event.getY();
        mLastMotionX = event.getX();
        mIsBeingDragged = true;
        if (mMode == Mode.BOTH) {
            mCurrentMode = mode;
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (!isPullToRefreshEnabled()) {
            return false;
        }
        if (!mScrollingWhileRefreshingEnabled && isRefreshing()) {
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (mIsBeingDragged) {
                    mLastMotionY = event.getY();
                    mLastMotionX = event.getX();
                    pullEvent();
                    return true;
                }
                break;
            case MotionEvent.ACTION_DOWN:
                if (isReadyForPull()) {
                    mLastMotionY = mInitialMotionY = event.getY();
                    mLastMotionX = mInitialMotionX = event.getX();
                    return true;
                }
                return false;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    if (mOnTouchHook != null) {
                        mOnTouchHook.onTouchUpHook();
                    }
                    if (mState == State.RELEASE_TO_REFRESH
                            && (mOnRefreshListener != null || mOnRefreshListener2 != null)) {
                        setState(State.REFRESHING, true);
                        return true;
                    }
                    if (isRefreshing()) {
                        smoothScrollTo(0);
                        return true;
                    }
                    if (mStatisticsListener != null && mMoveStarted) {
                        mStatisticsListener.onCancel(Math.abs(getPullToRefreshScrollDirection() == Orientation.VERTICAL
                                ? getScrollY() : getScrollX()));
                    }
                    setState(State.RESET);
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    private void pullEvent() {
        boolean vertical = getPullToRefreshScrollDirection() == Orientation.VERTICAL;
        float initial = vertical ? mInitialMotionY : mInitialMotionX;
        float last = vertical ? mLastMotionY : mLastMotionX;
        int newScroll;
        if (mCurrentMode == Mode.PULL_FROM_END) {
            newScroll = Math.round(Math.max(initial - last, 0) / FRICTION);
        } else {
            newScroll = Math.round(Math.min(initial - last, 0) / FRICTION);
        }
        LoadingLayout layout = currentLayout();
        int size = layout.getContentSize();
        setHeaderScroll(newScroll);
        if (newScroll != 0 && !isRefreshing()) {
            if (!mMoveStarted) {
                mMoveStarted = true;
                if (mStatisticsListener != null) {
                    mStatisticsListener.onMoveStart();
                }
            }
            layout.onPull(size == 0 ? 0 : Math.abs(newScroll) / (float) size);
            if (mState != State.PULL_TO_REFRESH && size >= Math.abs(newScroll)) {
                setState(State.PULL_TO_REFRESH);
            } else if (mState == State.PULL_TO_REFRESH && size < Math.abs(newScroll)) {
                setState(State.RELEASE_TO_REFRESH);
            }
        }
    }

    /** Scrolls the container: negative reveals the header, positive the footer. */
    protected final void setHeaderScroll(int value) {
        if (mLayoutVisibilityChangesEnabled) {
            mHeaderLayout.setVisibility(value < 0 || isRefreshing() ? View.VISIBLE : View.INVISIBLE);
            mFooterLayout.setVisibility(value > 0 || isRefreshing() ? View.VISIBLE : View.INVISIBLE);
        }
        if (getPullToRefreshScrollDirection() == Orientation.VERTICAL) {
            scrollTo(0, value);
        } else {
            scrollTo(value, 0);
        }
    }

    /**
     * Moves the container by offset at once (so content that moves the other way keeps its place
     * on screen) and lets it settle back to its rest position.
     */
    public void pullOffset(int offset) {
        boolean vertical = getPullToRefreshScrollDirection() == Orientation.VERTICAL;
        setHeaderScroll((vertical ? getScrollY() : getScrollX()) + offset);
        int rest = 0;
        if (isRefreshing()) {
            boolean end = mCurrentMode == Mode.PULL_FROM_END || mCurrentMode == Mode.MANUAL_REFRESH_ONLY;
            int size = (end ? mFooterLayout : mHeaderLayout).getContentSize();
            rest = end ? size : -size;
        }
        smoothScrollTo(rest);
    }

    protected final void smoothScrollTo(int value) {
        smoothScrollTo(value, null);
    }

    private void smoothScrollTo(int value, Runnable after) {
        mScroller.forceFinished(true);
        mAfterScroll = null; // what was to follow the scroll it ends goes with it
        int current = getPullToRefreshScrollDirection() == Orientation.VERTICAL ? getScrollY() : getScrollX();
        if (current == value) {
            if (after != null) {
                after.run();
            }
            if (value == 0) {
                setHeaderScroll(0);
            }
            return;
        }
        mAfterScroll = after;
        mScroller.startScroll(0, current, 0, value - current, SMOOTH_SCROLL_DURATION_MS);
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            setHeaderScroll(mScroller.getCurrY());
            postInvalidateOnAnimation();
        } else if (mAfterScroll != null) {
            Runnable after = mAfterScroll;
            mAfterScroll = null;
            after.run();
        }
    }

    // ---- state saving ----

    protected void onPtrSaveInstanceState(Bundle saveState) {
    }

    protected void onPtrRestoreInstanceState(Bundle savedInstanceState) {
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        onPtrSaveInstanceState(bundle);
        bundle.putInt(STATE_STATE, mState.ordinal());
        bundle.putInt(STATE_MODE, mMode.ordinal());
        bundle.putParcelable(STATE_SUPER, super.onSaveInstanceState());
        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof Bundle)) {
            super.onRestoreInstanceState(state);
            return;
        }
        Bundle bundle = (Bundle) state;
        setMode(Mode.values()[bundle.getInt(STATE_MODE, Mode.PULL_FROM_START.ordinal())]);
        super.onRestoreInstanceState(bundle.getParcelable(STATE_SUPER));
        State viewState = State.values()[bundle.getInt(STATE_STATE, 0)];
        if (viewState == State.REFRESHING || viewState == State.MANUAL_REFRESHING) {
            setState(viewState, true);
        }
        onPtrRestoreInstanceState(bundle);
    }

    /** Children added from a layout go into the refreshable view when it is a ViewGroup. */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (mRefreshableView instanceof ViewGroup) {
            ((ViewGroup) mRefreshableView).addView(child, index, params);
        } else {
            throw new UnsupportedOperationException("Refreshable View is not a ViewGroup so can't addView");
        }
    }

    protected final void addViewInternal(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
    }

    protected FrameLayout getRefreshableViewWrapper() {
        return mRefreshableViewWrapper;
    }
}
