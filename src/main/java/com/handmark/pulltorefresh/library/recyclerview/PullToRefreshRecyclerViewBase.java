/*
 * Wraps a MotionRecyclerView in the pull-to-refresh container and supplies its list-specific
 * parts: pull readiness checks, scroll and overscroll forwarding, an empty view, and an optional
 * extras loading layout added as a recycler header. handleStyledAttributes creates the extras
 * layout and needs the recycler to exist already. createLoadingLayoutProxy adds it to the header
 * proxy. onRefreshing shows it in place of the container header and scrolls the list to the top,
 * and onReset hides it again. Vertical overscroll with a negative distance is fed to
 * OverscrollHelper and then eased back to zero, and onRefreshComplete posts the base completion to
 * run later.
 */
package com.handmark.pulltorefresh.library.recyclerview;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.bytedance.common.utility.UIUtils;
import com.handmark.pulltorefresh.library.LoadingLayoutProxy;
import com.handmark.pulltorefresh.library.OverscrollHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.internal.EmptyViewMethodAccessor;
import com.handmark.pulltorefresh.library.internal.LoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.ss.android.article.calendar.R;

public abstract class PullToRefreshRecyclerViewBase<T extends MotionRecyclerView> extends PullToRefreshBase<T>
{
  /**
   * The single optional listener for the recycler's scroll callbacks; while it is null, those
   * callbacks are dropped.
   */
  private RecyclerView.OnScrollListener scrollListener;
  private PullToRefreshAdapterViewBase.OnViewScrollListener viewScrollListener;
  private View emptyView;
  private LoadingLayout extrasLayout;
  /**
   * When false, onScrollChanged counter-scrolls the empty view so it seems to stay in place while
   * the container scrolls.
   */
  private boolean scrollEmptyView = true;
  /**
   * Read from XML in handleStyledAttributes; when false, refreshing and reset fall back to the
   * base behaviour.
   */
  private boolean extrasEnabled = true;

  /**
   * When set, isFirstItemAtTop judges the top by this view's Y translation instead of the first
   * child's position.
   */
  protected View associatedScrollView;

  @Override
  protected T createRefreshableView(Context context, AttributeSet attrs)
  {
    return configureRecyclerView(context, attrs);
  }

  public PullToRefreshRecyclerViewBase(Context context) {
    super(context);
  }

  public PullToRefreshRecyclerViewBase(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public PullToRefreshRecyclerViewBase(Context context, PullToRefreshBase.Mode mode) {
    super(context, mode);
  }

  public PullToRefreshRecyclerViewBase(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.AnimationStyle animStyle) {
    super(context, mode, animStyle);
  }

  /**
   * Final, so subclasses change only createRecyclerView; whatever that returns is given the scroll
   * forwarding and overscroll handling.
   */
  protected final T configureRecyclerView(Context context, AttributeSet attrs)
  {
    T refView = createRecyclerView(context, attrs);

    refView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        PullToRefreshRecyclerViewBase.this.dispatchOnScrolled(recyclerView, dx, dy);
      }

      public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        PullToRefreshRecyclerViewBase.this.dispatchOnScrollStateChanged(recyclerView, newState); } 
    });
    refView.setOverScrollListener(new RecyclerOverScrollListener()
    {
      // -1 marks the value as unset; the first handled overscroll sets it to minus the scaled
      // overfling distance.
      private float overscrollDistance = -1.0F;
      // The easing runnable posted last; it is removed before a new one is posted, so only one
      // easing runs at a time.
      private Runnable pendingRunnable;

      @Override
      public void overScrollHorizontallyBy(int dx) {
      }

      @Override
      public void overScrollVerticallyBy(int overscrollDistancePx) {
        // Only negative distances are handled; zero and positive overscroll are ignored, and so is
        // any overscroll while the view has no handler.
        if (overscrollDistancePx < 0) {
          final Handler h = PullToRefreshRecyclerViewBase.this.getHandler();
          if (h != null) {
            if (this.pendingRunnable != null) {
              h.removeCallbacks(this.pendingRunnable);
            }
            if (this.overscrollDistance == -1.0F) {
              this.overscrollDistance = (-ViewConfiguration.get(PullToRefreshRecyclerViewBase.this.getContext()).getScaledOverflingDistance());
            }
            // Scroll state 1 is RecyclerView.SCROLL_STATE_DRAGGING, so the overscroll counts as a
            // touch event only while the user drags.
            final boolean isTouchEvent = ((MotionRecyclerView)PullToRefreshRecyclerViewBase.this.mRefreshableView).getScrollState() == 1;

            // Eases the overscroll back to zero over 100 ms, one frame at a time.
            this.pendingRunnable = new Runnable()
            {
              private long startTime;

              public void run() {
                if (this.startTime == 0L) {
                  this.startTime = AnimationUtils.currentAnimationTimeMillis();
                }
                // Progress runs from 0 to 1 over 100 ms. With overscrollDistance -50 and 50 ms
                // elapsed, progress is 0.5 and the position is (int)(-50 * 0.5) = -25, so the
                // helper gets deltaY 1 and scrollY -26. A negative ratio jumps straight to the
                // end.
                float ratio = (float)(AnimationUtils.currentAnimationTimeMillis() - this.startTime) / 100.0F;

                float progress = ratio < 0.0F ? 1.0F : Math.min(ratio, 1.0F);

                int smoothOverscrollPosition = (int)(overscrollDistance * (1.0F - progress));
                OverscrollHelper.overScrollBy(PullToRefreshRecyclerViewBase.this, 0, 0, 1, smoothOverscrollPosition - 1, isTouchEvent);

                // Reposts itself every 16 ms until progress reaches 1; the last frame passes
                // position 0.
                if (progress < 1.0F)
                  h.postDelayed(this, 16L);
              }
            };
            h.postDelayed(this.pendingRunnable, 16L);

            // The raw distance is applied at once. The first posted frame sets the start time, so
            // it jumps to overscrollDistance before easing toward zero.
            OverscrollHelper.overScrollBy(PullToRefreshRecyclerViewBase.this, 0, 0, 1, overscrollDistancePx - 1, isTouchEvent);
          }
        }
      }
    });
    return refView;
  }

  protected void dispatchOnScrolled(RecyclerView recyclerView, int dx, int dy) {
    if (this.scrollListener != null)
      this.scrollListener.onScrolled(recyclerView, dx, dy);
  }

  protected void dispatchOnScrollStateChanged(RecyclerView recyclerView, int newState)
  {
    if (this.scrollListener != null)
      this.scrollListener.onScrollStateChanged(recyclerView, newState);
  }

  public void setAdapter(RecyclerView.Adapter adapter)
  {
    ((MotionRecyclerView)this.mRefreshableView).setAdapter(adapter);
  }

  /**
   * A non-null view is made clickable, detached from any current parent, and added through
   * addViewInternal at the recycler's index in its parent. It uses the converted layout params, or
   * match_parent on both axes. When the recycler has no parent, nothing is added, but the field is
   * still updated. A null view only clears the field and the accessor.
   */
  public final void setEmptyView(View newEmptyView)
  {
    if (null != newEmptyView) {
      newEmptyView.setClickable(true);

      int index = UIUtils.getIndexInParent(this.mRefreshableView);

      if (index >= 0) {
        ViewParent newEmptyViewParent = newEmptyView.getParent();
        if ((null != newEmptyViewParent) && ((newEmptyViewParent instanceof ViewGroup))) {
          ((ViewGroup)newEmptyViewParent).removeView(newEmptyView);
        }

        LinearLayout.LayoutParams lp = PullToRefreshAdapterViewBase.convertEmptyViewLayoutParams(newEmptyView.getLayoutParams());
        if (null != lp)
          addViewInternal(newEmptyView, index, lp);
        else {
          addViewInternal(newEmptyView, index, new LinearLayout.LayoutParams(-1, -1));
        }

      }

    }

    if ((this.mRefreshableView instanceof EmptyViewMethodAccessor)) {
      ((EmptyViewMethodAccessor)this.mRefreshableView).setEmptyViewInternal(newEmptyView);
    }

    this.emptyView = newEmptyView;
  }

  public final void setOnScrollListener(RecyclerView.OnScrollListener listener) {
    this.scrollListener = listener;
  }

  public final void setOnViewScrollListener(PullToRefreshAdapterViewBase.OnViewScrollListener listener) {
    this.viewScrollListener = listener;
  }

  public final void setScrollEmptyView(boolean doScroll) {
    this.scrollEmptyView = doScroll;
  }

  @Override
  protected boolean isReadyForPullStart()
  {
    // Pull from start is allowed only while the list is at its top.
    return isFirstItemAtTop();
  }

  public PullToRefreshBase.Orientation getPullToRefreshScrollDirection()
  {
    return PullToRefreshBase.Orientation.VERTICAL;
  }

  @Override
  protected boolean isReadyForPullEnd()
  {
    // Pull from end is allowed only once the end of the list is visible.
    return isLastItemVisible();
  }

  protected void onScrollChanged(int l, int t, int oldl, int oldt)
  {
    super.onScrollChanged(l, t, oldl, oldt);

    if ((null != this.emptyView) && (!this.scrollEmptyView)) {
      this.emptyView.scrollTo(-l, -t);
    }

    if (null != this.viewScrollListener)
      this.viewScrollListener.onViewScrollChanged(l, t, oldl, oldt);
  }

  public void setAssociatedScrollView(View view)
  {
    this.associatedScrollView = view;
  }

  /**
   * True for an absent or empty adapter. Otherwise the first visible position must be 0; the child
   * is then fetched with that position, so it is layout child 0. If an associated view is set, it
   * must have no Y translation. If not, the child's top must be at or below the recycler's top. A
   * missing child gives false.
   */
  private boolean isFirstItemAtTop()
  {
    RecyclerView.Adapter listViewAdapter = ((MotionRecyclerView)this.mRefreshableView).getAdapter();

    if ((null == listViewAdapter) || (listViewAdapter.getItemCount() == 0))
    {
      return true;
    }

    int firstVisiblePosition = getFirstVisiblePosition();

    if (firstVisiblePosition != 0)
    {
      return false;
    }

    View firstChildView = ((MotionRecyclerView)this.mRefreshableView).getLayoutManager().getChildAt(firstVisiblePosition);

    if (this.associatedScrollView != null)
    {
      return this.associatedScrollView.getTranslationY() == 0.0F;
    }
    if (null != firstChildView)
    {
      return firstChildView.getTop() >= ((MotionRecyclerView)this.mRefreshableView).getTop();
    }

    return false;
  }

  /**
   * True for an absent or empty adapter. Otherwise the last visible position must be at least
   * numItems - 2: with 10 items, 8 or 9 pass and 7 fails. The last visible child, found by
   * subtracting the first visible position, must also end at or above the recycler's bottom.
   */
  private boolean isLastItemVisible()
  {
    RecyclerView.Adapter adapter = ((MotionRecyclerView)this.mRefreshableView).getAdapter();
    int numItems = adapter != null ? adapter.getItemCount() : 0;

    if (numItems > 0) {
      int lastItemVisible = numItems - 1;
      int lastVisiblePosition = getLastVisiblePosition();

      if (lastVisiblePosition < lastItemVisible - 1)
      {
        return false;
      }

      int childIndex = lastVisiblePosition - getFirstVisiblePosition();
      View lastVisibleChild = ((MotionRecyclerView)this.mRefreshableView).getChildAt(childIndex);

      if (lastVisibleChild != null)
      {
        return lastVisibleChild.getBottom() <= ((MotionRecyclerView)this.mRefreshableView).getBottom();
      }
      return false;
    }

    return true;
  }

  @NonNull
  protected T createRecyclerView(Context context, AttributeSet attrs)
  {
    MotionRecyclerView recyclerView = new MotionRecyclerView(context);
    // Fixed size tells RecyclerView that adapter content changes do not change the recycler's own
    // size.
    recyclerView.setHasFixedSize(true);
    return (T) recyclerView;
  }

  protected int getFirstVisiblePosition()
  {
    // Both position getters return -1 when the recycler does not exist yet.
    return this.mRefreshableView != null ? ((MotionRecyclerView)this.mRefreshableView).getFirstVisiblePosition() : -1;
  }

  protected int getLastVisiblePosition()
  {
    return this.mRefreshableView != null ? ((MotionRecyclerView)this.mRefreshableView).getLastVisiblePosition() : -1;
  }

  @Override
  protected LoadingLayoutProxy createLoadingLayoutProxy(boolean header, boolean footer) {
    // The extras layout joins only the header proxy, and only when the mode shows a header, so
    // calls made on that proxy also reach it.
    LoadingLayoutProxy layouts = super.createLoadingLayoutProxy(header, footer);

    if (this.extrasEnabled) {
      PullToRefreshBase.Mode mode = getMode();

      if ((header) && (mode.showHeaderLoadingLayout())) {
        layouts.addLayout(this.extrasLayout);
      }

    }

    return layouts;
  }

  public void setExtraEnabled(boolean enable)
  {
    super.setExtraEnabled(enable);

    // The base call runs first, and the extras layout is updated only if handleStyledAttributes
    // created it.
    if (this.extrasLayout != null)
      this.extrasLayout.setExtraEnabled(enable);
  }

  @Override
  protected void handleStyledAttributes(TypedArray a)
  {
    super.handleStyledAttributes(a);
    // Defaults to true. When set, a centered-horizontal, full-width extras layout starts GONE
    // inside a FrameLayout. It is added to the header layout list and handed to the recycler. Scrolling while
    // refreshing defaults to on only if the attribute is absent.
    this.extrasEnabled = a.getBoolean(R.styleable.PullToRefresh_ptrListViewExtrasEnabled, true);

    if (this.extrasEnabled) {
      FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-1, -2, 1);

      FrameLayout frame = new FrameLayout(getContext());
      this.extrasLayout = createLoadingLayout(getContext(), PullToRefreshBase.Mode.PULL_FROM_START, a);
      this.extrasLayout.setVisibility(8);
      this.extrasLayout.addFlag(1);
      frame.addView(this.extrasLayout, lp);

      this.mHeaderLayoutList.add(this.extrasLayout);
      ((MotionRecyclerView)this.mRefreshableView).addHeaderView(frame);

      if (!a.hasValue(R.styleable.PullToRefresh_ptrScrollingWhileRefreshingEnabled))
        setScrollingWhileRefreshingEnabled(true);
    }
  }

  @Override
  protected void onRefreshing(boolean doScroll, boolean animate)
  {
    // Falls back to the base method when extras are off, the view is not to be shown while
    // refreshing, or there is no adapter. Otherwise the base runs without animation, and only
    // pull-from-start swaps the container header for the extras layout.
    RecyclerView.Adapter adapter = ((MotionRecyclerView)this.mRefreshableView).getAdapter();
    LoadingLayout scrollLayout;
    LoadingLayout listViewLoadingLayout;
    int selection;

    if ((!this.extrasEnabled) || (!getShowViewWhileRefreshing()) || (adapter == null))
    {
      super.onRefreshing(doScroll, animate);
      return;
    }

    super.onRefreshing(doScroll, false);

    switch (getCurrentMode()) {
    case MANUAL_REFRESH_ONLY:
    case PULL_FROM_END:
      listViewLoadingLayout = null;
      scrollLayout = null;
      selection = 0;
      break;
    case PULL_FROM_START:
    default:
      scrollLayout = getHeaderLayout();
      listViewLoadingLayout = this.extrasLayout;
      // The current scroll plus the header size: scrollY -120 with a 120 px header gives 0.
      selection = getScrollY() + getHeaderSize();
    }

    if ((this.extrasLayout != null) && (scrollLayout != null))
    {
      scrollLayout.reset();
      scrollLayout.hideAllViews();

      listViewLoadingLayout.setVisibility(0);
      listViewLoadingLayout.refreshing();

      // With animate, the header scroll is set first, then the list jumps to position 0 and the
      // container smooth-scrolls to 0.
      if (animate) {
        disableLoadingLayoutVisibilityChanges();
        setHeaderScroll(selection);

        ((MotionRecyclerView)this.mRefreshableView).scrollToPosition(0);
        smoothScrollTo(0);
      }
    }
  }

  /**
   * This undoes onRefreshing(). The extras layout is hidden only if it is visible. The list scrolls back only
   * when the first visible position is within 1 of 0 and the state is not MANUAL_REFRESHING.
   */
  @Override
  protected void onReset()
  {
    if (!this.extrasEnabled) {
      super.onReset();
      return;
    }

    LoadingLayout originalLoadingLayout = null;
    LoadingLayout listViewLoadingLayout = null;
    int scrollToY = 0;

    boolean doScroll = true;

    switch (getCurrentMode()) {
    case MANUAL_REFRESH_ONLY:
    case PULL_FROM_END:
      doScroll = false;
      break;
    case PULL_FROM_START:
    default:
      originalLoadingLayout = getHeaderLayout();
      listViewLoadingLayout = this.extrasLayout;
      scrollToY = -getHeaderSize();
      // Allows first visible positions 0 and 1 only; position 2 leaves the list where it is.
      doScroll = Math.abs(((MotionRecyclerView)this.mRefreshableView).getFirstVisiblePosition() - 0) <= 1;
    }

    // In MANUAL_REFRESH_ONLY and PULL_FROM_END both layouts are null, so only super.onReset() runs.
    if ((listViewLoadingLayout == null) || (originalLoadingLayout == null))
    {
      super.onReset();
      return;
    }

    // 0 is View.VISIBLE, so this runs only while the extras layout is showing, as onRefreshing
    // leaves it.
    if (listViewLoadingLayout.getVisibility() == 0) {
      originalLoadingLayout.showInvisibleViews();

      listViewLoadingLayout.setVisibility(8);

      if ((doScroll) && (getState() != PullToRefreshBase.State.MANUAL_REFRESHING)) {
        ((MotionRecyclerView)this.mRefreshableView).scrollToPosition(0);
        // scrollToY is the negated header size, for example -120 for a 120 px header.
        setHeaderScroll(scrollToY);
      }

    }

    super.onReset();
  }

  /**
   * Calls the base onRefreshComplete() directly, without the deferral.
   */
  void refreshNow()
  {
    super.onRefreshComplete();
  }

  public LoadingLayout getHeaderLoadingView() {
    // Null unless handleStyledAttributes created the layout with extras enabled.
    return this.extrasLayout;
  }

  // Defers the base implementation to the next frame, replacing any pending call.
  @Override
  public void onRefreshComplete()
  {
    // Does nothing when not refreshing; removing the runnable before posting it keeps at most one
    // completion pending.
    if (isRefreshing()) {
      removeCallbacks(this.postRefreshRunnable);
      post(this.postRefreshRunnable);
    }
  }

  /**
   * Created once per view, so removeCallbacks in onRefreshComplete matches the same instance that
   * was posted.
   */
  final Runnable postRefreshRunnable = new Runnable()
  {
    public void run()
    {
      PullToRefreshRecyclerViewBase.this.refreshNow();
    }
  };
}
