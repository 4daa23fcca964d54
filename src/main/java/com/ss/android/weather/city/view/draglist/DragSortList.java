package com.ss.android.weather.city.view.draglist;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.AttributeSet;

import java.util.Collections;
import java.util.List;

/**
 * The city list of the city manager: a vertical list whose city rows can be dragged by their sort
 * handle to change the order; the adapter's list is reordered and marked as sorted.
 */
public class DragSortList extends RecyclerView {
    private final ItemTouchHelper mTouchHelper;

    public DragSortList(Context context) {
        this(context, null);
    }

    public DragSortList(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        mTouchHelper = new ItemTouchHelper(new SortCallback());
        mTouchHelper.attachToRecyclerView(this);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter);
        if (adapter instanceof DragSortListAdapter) {
            ((DragSortListAdapter) adapter).setOnItemSortListener(new OnItemSortListener() {
                @Override
                public void onStartDrags(ViewHolder viewHolder) {
                    mTouchHelper.startDrag(viewHolder);
                }
            });
        }
    }

    private class SortCallback extends ItemTouchHelper.Callback {
        @Override
        public boolean isLongPressDragEnabled() {
            return false;
        }

        @Override
        public boolean isItemViewSwipeEnabled() {
            return false;
        }

        @Override
        public int getMovementFlags(RecyclerView recyclerView, ViewHolder viewHolder) {
            boolean sortable = viewHolder.getItemViewType() == DragSortListAdapter.TYPE_NORMAL;
            return makeMovementFlags(sortable ? ItemTouchHelper.UP | ItemTouchHelper.DOWN : 0, 0);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, ViewHolder from, ViewHolder to) {
            if (!(getAdapter() instanceof DragSortListAdapter) || to.getItemViewType() != DragSortListAdapter.TYPE_NORMAL) {
                return false;
            }
            DragSortListAdapter adapter = (DragSortListAdapter) getAdapter();
            int first = 0;
            while (first < adapter.getItemCount() && adapter.getItemViewType(first) != DragSortListAdapter.TYPE_NORMAL) {
                first++;
            }
            List<?> list = adapter.getList();
            int fromIndex = from.getAdapterPosition() - first;
            int toIndex = to.getAdapterPosition() - first;
            if (list == null || fromIndex < 0 || toIndex < 0 || fromIndex >= list.size() || toIndex >= list.size()) {
                return false;
            }
            Collections.swap(list, fromIndex, toIndex);
            adapter.notifyItemMoved(from.getAdapterPosition(), to.getAdapterPosition());
            adapter.setHasSorted(true);
            adapter.setHasChanged(true);
            return true;
        }

        @Override
        public void onSwiped(ViewHolder viewHolder, int direction) {
        }

        @Override
        public void onSelectedChanged(ViewHolder viewHolder, int actionState) {
            super.onSelectedChanged(viewHolder, actionState);
            if (actionState != ItemTouchHelper.ACTION_STATE_IDLE && viewHolder instanceof ItemTouchHelperViewHolder) {
                ((ItemTouchHelperViewHolder) viewHolder).onItemSelected();
            }
        }

        @Override
        public void clearView(RecyclerView recyclerView, ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
            if (viewHolder instanceof ItemTouchHelperViewHolder) {
                ((ItemTouchHelperViewHolder) viewHolder).onItemClear();
            }
        }
    }
}
