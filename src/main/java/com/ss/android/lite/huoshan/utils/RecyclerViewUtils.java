/*
 * Collects static helpers for the staggered list's RecyclerViews. They resolve a child's view
 * holder, scroll an item into a content window, read the current fling speed, test whether the
 * list is at its top, and scroll so a position is fully or first shown. The helpers keep no state:
 * each takes the view as an argument, and does nothing or returns a neutral value when that view
 * is null. Both ensure methods cast the layout manager to StaggeredGridLayoutManager, so they need
 * a list laid out by one.
 */
package com.ss.android.lite.huoshan.utils;

import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ScrollerCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.handmark.pulltorefresh.library.recyclerview.ExtendRecyclerView;
import com.handmark.pulltorefresh.library.recyclerview.MotionRecyclerView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.bytedance.common.utility.reflect.Reflect;

public class RecyclerViewUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Get the view holder of the given child view
     * Return null if not found
     */
    public static RecyclerView.ViewHolder getChildViewHolder(RecyclerView recyclerView, View view) {
        if (PatchProxy.isSupport(new Object[]{recyclerView, view}, null, changeQuickRedirect, true, 48107, new Class[]{RecyclerView.class, View.class}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{recyclerView, view}, null, changeQuickRedirect, true, 48107, new Class[]{RecyclerView.class, View.class}, RecyclerView.ViewHolder.class);
        }
        RecyclerView.ViewHolder holder = null;
        // Any Throwable from getChildViewHolder, for example when the view is not a direct child
        // of this list, is swallowed and null is returned.
        if (recyclerView != null && view != null) {
            try {
                holder = recyclerView.getChildViewHolder(view);
            } catch (Throwable t) {

            }
        }
        return holder;
    }

    /**
     * 自动顶部吸顶或底部吸底
     * top edge to contnet top
     * bottom edge to content bottom
     *
     * @param currentPosition if no this position, do nothing
     */
    public static void suctionTopOrBottom(RecyclerView contentView, int currentPosition, boolean isAnim, int contentTop) {
        if (PatchProxy.isSupport(new Object[]{contentView, new Integer(currentPosition), new Byte(isAnim ? (byte) 1 : (byte) 0), new Integer(contentTop)}, null, changeQuickRedirect, true, 48108, new Class[]{RecyclerView.class, Integer.TYPE, Boolean.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{contentView, new Integer(currentPosition), new Byte(isAnim ? (byte) 1 : (byte) 0), new Integer(contentTop)}, null, changeQuickRedirect, true, 48108, new Class[]{RecyclerView.class, Integer.TYPE, Boolean.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        if (contentView == null) {
            return;
        }
        RecyclerView.ViewHolder holder = null;
        // Only a holder that is currently laid out counts. A position without one returns null,
        // and nothing scrolls.
        holder = contentView.findViewHolderForAdapterPosition(currentPosition);
        if (holder == null) {
            return;
        }
        int viewHeight = contentView.getHeight();
        int targetTop = holder.itemView.getTop();
        int targetBottom = holder.itemView.getBottom();
        int dy = 0;
        // The top check wins. An item above contentTop scrolls by a negative dy that brings its
        // top to contentTop. Otherwise, an item past the view's height scrolls by a positive dy
        // that brings its bottom to that height. For example, contentTop 100 and item top 40 give
        // dy -60, and height 1000 with item bottom 1150 gives dy 150.
        if (targetTop < contentTop) {
            dy = targetTop - contentTop;
        } else if (targetBottom > viewHeight) {
            dy = targetBottom - viewHeight;
        }
        if (dy == 0) {
            return;
        }
        // smoothScrollBy animates the same distance that scrollBy applies at once.
        if (isAnim) {
            contentView.smoothScrollBy(0, dy);
        } else {
            contentView.scrollBy(0, dy);
        }
    }

    /**
     * 获取Fling现在的速度, 返回负值表示用户的手指在往上滑, 正值表示用户的手指在往下滑
     */
    public static float getCurrVelocity(RecyclerView recyclerView) {
        if (PatchProxy.isSupport(new Object[]{recyclerView}, null, changeQuickRedirect, true, 48109, new Class[]{RecyclerView.class}, Float.TYPE)) {
            return ((Float) PatchProxy.accessDispatch(new Object[]{recyclerView}, null, changeQuickRedirect, true, 48109, new Class[]{RecyclerView.class}, Float.TYPE)).floatValue();
        }
        if (recyclerView == null) {
            return 0f;
        }
        //使用反射读取mScroller中保存的速度和scroller的finalY
        try {
            // Reads RecyclerView's private mViewFlinger and its mScroller by reflection. A missing
            // value gives 0, and so does any failure to read or cast them.
            Object mViewFlinger = Reflect.on(recyclerView).get("mViewFlinger");
            if (mViewFlinger == null) {
                return 0f;
            }
            ScrollerCompat scroller = (ScrollerCompat) Reflect.on(mViewFlinger).get("mScroller", ScrollerCompat.class);
            if (scroller == null) {
                return 0f;
            }
            float fling = scroller.getCurrVelocity();
            // The sign comes from comparing current Y with the fling's final Y. The result is
            // negative only while current Y is greater than final Y, so a scroller already at its
            // final Y yields a positive or zero value.
            int direction = scroller.getCurrY() > scroller.getFinalY() ? -1 : 1;
            return fling * direction;
        } catch (Throwable e) {
            return 0f;
        }
    }

    public static boolean isInRecyclerViewTop(ExtendRecyclerView mMotionRecyclerView) {
        if (PatchProxy.isSupport(new Object[]{mMotionRecyclerView}, null, changeQuickRedirect, true, 48110, new Class[]{ExtendRecyclerView.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{mMotionRecyclerView}, null, changeQuickRedirect, true, 48110, new Class[]{ExtendRecyclerView.class}, Boolean.TYPE)).booleanValue();
        }
        // A null or empty list counts as at the top. Otherwise the list is at the top only when
        // its first visible position is 0 or less and it cannot scroll further upward.
        if (mMotionRecyclerView != null && mMotionRecyclerView.getChildCount() > 0) {
            if (mMotionRecyclerView.getFirstVisiblePosition() <= 0) {
                return !ViewCompat.canScrollVertically(mMotionRecyclerView, -1);
            }
            return false;
        }
        return true;
    }

    public static void ensurePositionCompletelyShown(int currentShowIndex, RecyclerView mMotionRecyclerView) {
        if (PatchProxy.isSupport(new Object[]{new Integer(currentShowIndex), mMotionRecyclerView}, null, changeQuickRedirect, true, 48111, new Class[]{Integer.TYPE, RecyclerView.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(currentShowIndex), mMotionRecyclerView}, null, changeQuickRedirect, true, 48111, new Class[]{Integer.TYPE, RecyclerView.class}, Void.TYPE);
            return;
        }
        if (mMotionRecyclerView == null) {
            return;
        }
        if (mMotionRecyclerView.getLayoutManager() == null) {
            return;
        }
        // The cast throws ClassCastException if the list uses any other layout manager.
        StaggeredGridLayoutManager lm = (StaggeredGridLayoutManager) mMotionRecyclerView.getLayoutManager();
        View targetChild = lm.findViewByPosition(currentShowIndex);
        // A position with no attached view is scrolled to directly, with its top at the list's
        // top.
        if (targetChild == null) {
            lm.scrollToPositionWithOffset(currentShowIndex, 0);
            return;
        }
        StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) targetChild.getLayoutParams();
        int spanIndex = lp.getSpanIndex();
        // Completely visible positions are looked up per span, and only the target's own column is
        // checked. Partly shown items in the other column therefore never cause a scroll.
        int firstCompletelyVisibleItemPosition = lm.findFirstCompletelyVisibleItemPositions(null)[spanIndex];
        int lastCompletelyVisibleItemPosition = lm.findLastCompletelyVisibleItemPositions(null)[spanIndex];
        // The list scrolls only when the target lies outside its column's completely visible
        // range.
        if (currentShowIndex < firstCompletelyVisibleItemPosition
                || currentShowIndex > lastCompletelyVisibleItemPosition) {
            lm.scrollToPositionWithOffset(currentShowIndex, 0);
        }

    }

    public static void ensureFirstPositionCompletelyShown(int currentShowIndex, MotionRecyclerView mMotionRecyclerView, int dataIndexOffset) {
        if (PatchProxy.isSupport(new Object[]{new Integer(currentShowIndex), mMotionRecyclerView, new Integer(dataIndexOffset)}, null, changeQuickRedirect, true, 48112, new Class[]{Integer.TYPE, MotionRecyclerView.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(currentShowIndex), mMotionRecyclerView, new Integer(dataIndexOffset)}, null, changeQuickRedirect, true, 48112, new Class[]{Integer.TYPE, MotionRecyclerView.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        if (mMotionRecyclerView == null) {
            return;
        }
        if (mMotionRecyclerView.getLayoutManager() == null) {
            return;
        }
        StaggeredGridLayoutManager lm = (StaggeredGridLayoutManager) mMotionRecyclerView.getLayoutManager();
        View targetChild = lm.findViewByPosition(currentShowIndex);
        if (targetChild == null) {
            int firstVisibleDataIndex = 0;
            // A dataIndexOffset of -1 takes the first data index from the header count; otherwise
            // the first data index is the offset plus one.
            if (dataIndexOffset == -1) {
                firstVisibleDataIndex = mMotionRecyclerView.getHeaderViewsCount();
            } else {
                firstVisibleDataIndex = dataIndexOffset + 1;
            }
            // The target is rounded down to a multiple of the span count, counted from the first
            // data index. For example, with 1 header, 2 spans and currentShowIndex 6, deltaIndex
            // is 5, 5 / 2 * 2 is 4, and the list scrolls to 5. A negative delta rounds toward
            // zero.
            int deltaIndex = (currentShowIndex - firstVisibleDataIndex);
            int count = lm.getSpanCount();
            int targetFirstPostion = firstVisibleDataIndex + (deltaIndex / count * count);
            lm.scrollToPositionWithOffset(targetFirstPostion, 0);
            return;
        }
        StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) targetChild.getLayoutParams();
        int spanIndex = lp.getSpanIndex();
        int firstCompletelyVisibleItemPosition = lm.findFirstCompletelyVisibleItemPositions(null)[spanIndex];
        // Any target that is not exactly the first completely visible item of its column is
        // scrolled to the top, even if it is already fully shown lower down.
        if (currentShowIndex != firstCompletelyVisibleItemPosition) {
            lm.scrollToPositionWithOffset(currentShowIndex, 0);
        }
    }
}
