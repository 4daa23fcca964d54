/*
 * Generic base for list adapters that keep their items in an ArrayList, leaving subclasses to
 * create and bind a ViewHolder. getView reuses a recycled row through the holder stored in that
 * row's keyed tag, and creates a fresh holder when no row is given or when the stored holder's
 * view type differs from the type at this position. setList and clear change the items and call
 * notifyDataSetChanged so the list redraws. Each concrete method except getList and getItemId
 * first lets a PatchProxy patch replace it.
 */
package com.ss.android.topic.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.ugc.R;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {
    /**
     * A keyed tag stores the holder without using the view's plain setTag slot, leaving that slot
     * free for other use.
     */
    private static final int TAG_VIEW_HOLDER = R.id.tag_view_holder;
    /**
     * Null until setList or a subclass assigns it; getCount treats null as an empty list.
     */
    protected ArrayList<T> mList;

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{
                Integer.valueOf(position), convertView, parent
        }, this, changeQuickRedirect,
                false, 53689, new Class[]{int.class, View.class, ViewGroup.class},
                View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{
                    Integer.valueOf(position), convertView, parent
            }, this, changeQuickRedirect,
                    false, 53689, new Class[]{int.class, View.class, ViewGroup.class},
                    View.class);
        }
        ViewHolder holder;

        if (convertView != null) {
            // Assumes convertView was produced by this adapter and therefore carries a holder
            // under TAG_VIEW_HOLDER.
            holder = getViewHolder(convertView);
            int viewType = getItemViewType(position);
            // For example, a recycled row built for type 0 offered at a position of type 1 is
            // dropped, and a new holder and view are created.
            if (holder.mViewType != viewType) {
                // The position is passed as onCreateViewHolder's first argument.
                holder = onCreateViewHolder(position, parent);
                holder.mViewType = viewType;
                setViewHolderTag(holder.mItemView, holder);
            }
        } else {
            holder = onCreateViewHolder(position, parent);
            holder.mViewType = getItemViewType(position);
            setViewHolderTag(holder.mItemView, holder);
        }

        onBindViewHolder(position, holder);

        return holder.mItemView;
    }

    public void setList(List<T> list) {
        if (PatchProxy.isSupport(new Object[]{list}, this,
                changeQuickRedirect, false, 53690, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{list}, this,
                    changeQuickRedirect, false, 53690,
                    new Class[]{List.class}, Void.TYPE);
            return;
        }
        // Copies the caller's list, so later edits to it do not reach the adapter; a null list
        // makes the ArrayList constructor throw.
        mList = new ArrayList<>(list);
        notifyDataSetChanged();
    }

    public ArrayList<T> getList() {
        // Returns the live internal list rather than a copy, so edits through it need
        // notifyDataSetChanged to show.
        return mList;
    }

    @Override
    public T getItem(int position) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(position)}, this,
                changeQuickRedirect, false, 53691, new Class[]{int.class},
                Object.class)) {
            return (T) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(position)}, this,
                    changeQuickRedirect, false, 53691,
                    new Class[]{int.class}, Object.class);
        }
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are simply positions, so an item's id changes whenever items shift.
        return position;
    }

    @Override
    public int getCount() {
        if (PatchProxy.isSupport(new Object[0], this,
                changeQuickRedirect, false, 53692, new Class[0],
                Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this,
                    changeQuickRedirect, false, 53692,
                    new Class[0], Integer.TYPE)).intValue();
        }
        return mList != null ? mList.size() : 0;
    }

    public abstract ViewHolder onCreateViewHolder(int type, ViewGroup parent);

    public abstract void onBindViewHolder(int position, ViewHolder holder);

    public void clear() {
        if (PatchProxy.isSupport(new Object[0], this,
                changeQuickRedirect, false, 53693, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this,
                    changeQuickRedirect, false, 53693,
                    new Class[0], Void.TYPE);
            return;
        }
        if (mList != null) {
            mList.clear();
        }
        // Notifies even when no list was ever set.
        notifyDataSetChanged();
    }

    private static void setViewHolderTag(View item, ViewHolder holder) {
        // The method is static, so the target passed is null and the static flag is true.
        if (PatchProxy.isSupport(new Object[]{item, holder}, null,
                changeQuickRedirect, true, 53694, new Class[]{View.class, ViewHolder.class},
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item, holder}, null,
                    changeQuickRedirect, true, 53694,
                    new Class[]{View.class, ViewHolder.class}, Void.TYPE);
            return;
        }
        item.setTag(TAG_VIEW_HOLDER, holder);
    }

    public static ViewHolder getViewHolder(View item) {
        if (PatchProxy.isSupport(new Object[]{item}, null,
                changeQuickRedirect, true, 53695, new Class[]{View.class},
                ViewHolder.class)) {
            return (ViewHolder) PatchProxy.accessDispatch(new Object[]{item}, null,
                    changeQuickRedirect, true, 53695,
                    new Class[]{View.class}, ViewHolder.class);
        }
        return (ViewHolder) item.getTag(TAG_VIEW_HOLDER);
    }
}
