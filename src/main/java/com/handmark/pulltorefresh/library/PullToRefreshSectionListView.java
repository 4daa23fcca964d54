/*
 * Supplies a pull-to-refresh list whose inner list is a pinned-header list view. The inner list
 * returns its own overscroll result unchanged and also reports each overscroll to OverscrollHelper
 * with the outer view. Drawing stops quietly on an IndexOutOfBoundsException, and touch dispatch
 * does the same on any Throwable. The loading footer is attached once, before an adapter is set.
 * setEmptyView on the inner list is routed to the outer view, and setEmptyViewInternal reaches the
 * list's own empty-view handling.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.internal.EmptyViewMethodAccessor;
import com.ss.android.common.ui.view.PinnedHeaderListView;

public class PullToRefreshSectionListView extends PullToRefreshListView
{
  public PullToRefreshSectionListView(Context context)
  {
    super(context);
  }

  public PullToRefreshSectionListView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  protected ListView createListView(Context context, AttributeSet attrs)
  {
    // Called by the superclass to create the inner list; returning this subclass puts the
    // pinned-header list inside the container.
    return new InternalSectionListViewSDK9(context, attrs);
  }

  final class InternalSectionListViewSDK9 extends PinnedHeaderListView
    implements EmptyViewMethodAccessor
  {
    /**
     * Guards setAdapter so the footer is added at most once, however many adapters are set.
     */
    private boolean footerAdded = false;

    public InternalSectionListViewSDK9(Context context, AttributeSet attrs)
    {
      super(context, attrs);
    }

    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent)
    {
      // The helper call comes after the list's own handling and does not change the returned
      // value.
      boolean overScrolled = super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);

      OverscrollHelper.overScrollBy(PullToRefreshSectionListView.this, deltaX, scrollX, deltaY, scrollY, isTouchEvent);
      return overScrolled;
    }

    protected void dispatchDraw(Canvas canvas)
    {
      try
      {
        // If drawing throws IndexOutOfBoundsException, the trace is printed and the rest of this
        // frame's drawing is skipped.
        super.dispatchDraw(canvas);
        return;
      } catch (IndexOutOfBoundsException ex) {
        ex.printStackTrace();
      }
    }

    public boolean dispatchTouchEvent(MotionEvent event) {
      boolean handled = false;
      try {
        // Any Throwable thrown during dispatch is printed, and the event is then reported as not
        // handled.
        handled = super.dispatchTouchEvent(event);
      } catch (Throwable t) {
        t.printStackTrace();
      }
      return handled;
    }

    /**
     * The footer mFooterLoadingFrame is added before super.setAdapter, and never more than once. It is not
     * selectable. If mFooterLoadingFrame is null on the first call, a later call can still add it.
     */
    public void setAdapter(ListAdapter adapter)
    {
      if ((PullToRefreshSectionListView.this.mFooterLoadingFrame != null) && (!this.footerAdded)) {
        addFooterView(PullToRefreshSectionListView.this.mFooterLoadingFrame, null, false);
        this.footerAdded = true;
      }
      super.setAdapter(adapter);
    }

    public void setEmptyView(View emptyView)
    {
      // Sends the call to the outer container, so setting an empty view on either object takes the
      // same path.
      PullToRefreshSectionListView.this.setEmptyView(emptyView);
    }

    public void setEmptyViewInternal(View emptyView)
    {
      // Bypasses the redirect above and sets the empty view on the list itself.
      super.setEmptyView(emptyView);
    }
  }
}
