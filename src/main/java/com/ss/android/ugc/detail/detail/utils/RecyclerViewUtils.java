/*
 * Static helpers that inspect or adjust a RecyclerView's scroll position: one reports whether the
 * last adapter item is visible while the list is idle, the other scrolls a position to the top
 * when it is not fully visible. Both first offer the call to PatchProxy through the shared
 * changeQuickRedirect field, and they run their own logic only when that check declines.
 */
package com.ss.android.ugc.detail.detail.utils;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RecyclerViewUtils {
  /**
   * Both methods pass this field to PatchProxy.isSupport and accessDispatch.
   */
  public static ChangeQuickRedirect changeQuickRedirect;

  /**
   * Returns true only when at least one child is laid out, the last visible position reaches
   * itemCount - 1 and the scroll state is 0 (idle). GridLayoutManager extends LinearLayoutManager,
   * so grids take the linear branch. A null view or any other layout manager yields false.
   * Example: with itemCount 20, last visible 19 and an idle list the result is true, while last
   * visible 18 gives false.
   */
  public static boolean isBottomVisible(RecyclerView recyclerView, int itemCount) {
    boolean bottomVisible = false;
    Object[] args = new Object[]{recyclerView, Integer.valueOf(itemCount)};
    ChangeQuickRedirect redirect = changeQuickRedirect;
    boolean isStatic = true;
    Class[] paramTypes = new Class[]{RecyclerView.class, Integer.TYPE};
    Class returnType = Boolean.TYPE;
    // Route the call to a hotfix patch when one is installed
    if (PatchProxy.isSupport(args, (Object)null, redirect, isStatic, 54726, paramTypes, returnType)) {
      return ((Boolean) PatchProxy.accessDispatch(new Object[]{recyclerView, Integer.valueOf(itemCount)}, (Object)null, changeQuickRedirect, isStatic, 54726, new Class[]{RecyclerView.class, Integer.TYPE}, Boolean.TYPE)).booleanValue();
    } else if (recyclerView == null) {
      return false;
    } else {
      int lastPosition;
      if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
        StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
        // Passing null makes the manager allocate an array with one entry per span.
        int[] lastPositions = layoutManager.findLastVisibleItemPositions((int[]) null);
        lastPosition = lastPositions[0];
        int spanCount = lastPositions.length;

        // Spans end at different positions, so the largest one decides; spans ending at 17 and 19
        // give 19.
        for (int index = 0; index < spanCount; ++index) {
          int spanLastPosition = lastPositions[index];
          lastPosition = Math.max(spanLastPosition, lastPosition);
        }

        int childCount = layoutManager.getChildCount();
        int scrollState = recyclerView.getScrollState();
        // With itemCount 0 the threshold is -1, so any laid-out child passes the position test.
        if (childCount > 0 && lastPosition >= itemCount - 1 && scrollState == 0) {
          bottomVisible = true;
        }

        return bottomVisible;
      } else if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        lastPosition = linearLayoutManager.findLastVisibleItemPosition();
        int childCount = linearLayoutManager.getChildCount();
        int adapterItemCount = itemCount;
        int scrollState = recyclerView.getScrollState();
        if (childCount > 0 && lastPosition >= adapterItemCount - 1 && scrollState == 0) {
          bottomVisible = true;
        }

        return bottomVisible;
      } else {
        return false;
      }
    }
  }

  /**
   * Leaves the list untouched when position lies between the first and last completely visible
   * items; otherwise scrolls so position sits at the top with offset 0.
   */
  public static void ensurePositionCompletelyShown(int position, RecyclerView recyclerView) {
    if (PatchProxy.isSupport(new Object[]{Integer.valueOf(position), recyclerView},
        (Object) null, changeQuickRedirect, true, 54727,
        new Class[]{Integer.TYPE, RecyclerView.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{Integer.valueOf(position), recyclerView},
          (Object) null, changeQuickRedirect, true, 54727,
          new Class[]{Integer.TYPE, RecyclerView.class}, Void.TYPE);
    } else if (recyclerView != null && recyclerView.getLayoutManager() != null) {
      GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
      // A null view means the item is not laid out, so the visibility bounds are skipped and the
      // list scrolls straight to it.
      if (layoutManager.findViewByPosition(position) == null) {
        layoutManager.scrollToPositionWithOffset(position, 0);
      } else {
        int firstItem = layoutManager.findFirstCompletelyVisibleItemPosition();
        int lastItem = layoutManager.findLastCompletelyVisibleItemPosition();
        // A partly visible item falls outside these bounds and is scrolled to the top; for example
        // first 3, last 8 and position 9 peeking at the bottom.
        if (position >= firstItem && position <= lastItem) {
          return;
        }

        layoutManager.scrollToPositionWithOffset(position, 0);
      }
    }

  }
}
