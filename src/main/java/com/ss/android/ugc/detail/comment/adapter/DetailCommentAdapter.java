/*
 * Backs a RecyclerView list of comments with an ordered list of items plus a set of their ids, so
 * that a comment id appears only once. Comments come in through addData, which either replaces the
 * contents on refresh or appends at the end, and through addCommentToFirst, which prepends. They
 * leave through removeItemById. Each change sends the matching RecyclerView notification, so only
 * the affected rows are rebound. Rows are inflated from item_detail_comment and filled by
 * DetailCommentViewHolder, which receives the comment listener, the media and the media owner's
 * user id. The adapter also answers StatusIndicator's emptiness query.
 */
package com.ss.android.ugc.detail.comment.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.common.utility.collection.CollectionUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.ugc.detail.R;
import com.ss.android.ugc.detail.comment.model.ItemComment;
import com.ss.android.ugc.detail.detail.event.OnInternalCommentEventListener;
import com.ss.android.ugc.detail.detail.event.OnInternalDetailEventListener;
import com.ss.android.ugc.detail.detail.model.Media;
import com.ss.android.ugc.detail.detail.ui.StatusIndicator;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DetailCommentAdapter extends RecyclerView.Adapter<DetailCommentViewHolder> implements StatusIndicator.DataCounter {
    /**
     * At the top of each method that opens with a PatchProxy check, a registered redirect is
     * consulted first. When PatchProxy reports support, the dispatched result is returned and the
     * method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Comments in display order: the row at position i shows mItems.get(i).
     */
    private final ArrayList<ItemComment> mItems = new ArrayList<>();
    /**
     * Ids of the comments added so far. Every insert checks this set first, so a comment delivered
     * twice, for example by overlapping pages, is shown once.
     */
    private final Set<Long> ids = new HashSet<>();
    private OnInternalCommentEventListener mOnInternalCommentEventListener;
    private OnInternalDetailEventListener mOnInternalDetailEventListener;
    private Media mMedia;

    public DetailCommentAdapter(OnInternalDetailEventListener l, OnInternalCommentEventListener cl, Media media) {
        mOnInternalCommentEventListener = cl;
        mOnInternalDetailEventListener = l;
        mMedia = media;
    }

    public void setMedia(Media media) {
        mMedia = media;
    }

    public void addData(List<ItemComment> list, boolean isRefresh) {
        if (PatchProxy.isSupport(new Object[]{list, new Byte(isRefresh ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 53838, new Class[]{List.class, boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{list, new Byte(isRefresh ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 53838, new Class[]{List.class, boolean.class}, Void.TYPE);
            return;
        }
        // An empty list returns here, so a refresh that brings no results leaves the current
        // comments on screen rather than clearing them.
        if (CollectionUtils.isEmpty(list)) {
            return;
        }
        // Refresh replaces the contents and redraws every row with notifyDataSetChanged.
        if (isRefresh) {
            mItems.clear();
            addAllInternal(list);
            notifyDataSetChanged();
        } else {
            // The append path records the old size first so that only the new tail is announced.
            // With 10 rows and a page of 5 where 2 are duplicates, addAllInternal adds 3 and this
            // notifies the range (10, 3). A page made only of duplicates notifies a zero-length
            // range.
            int count = getItemCount();
            addAllInternal(list);
            notifyItemRangeInserted(count, getItemCount() - count);
        }
    }

    /**
     * Appends each non-null comment whose id is not yet in ids, and registers the id as it goes.
     * Duplicates inside the same list are therefore dropped too. Returns how many comments were
     * appended.
     */
    private int addAllInternal(List<ItemComment> list) {
        if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, 53839, new Class[]{List.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, 53839, new Class[]{List.class}, Integer.TYPE)).intValue();
        }
        int count = 0;
        for (ItemComment c : list) {
            if (c != null) {
                long id = c.getId();
                if (!ids.contains(id)) {
                    ids.add(id);
                    mItems.add(c);
                    count++;
                }
            }
        }
        return count;
    }

    @Override
    public DetailCommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 53840, new Class[]{ViewGroup.class, Integer.TYPE}, DetailCommentViewHolder.class)) {
            return (DetailCommentViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 53840, new Class[]{ViewGroup.class, Integer.TYPE}, DetailCommentViewHolder.class);
        }
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_detail_comment, parent, false);
        // Uses -1 as the user id when no media is set. Each holder keeps the media and user id
        // passed here, so a later setMedia reaches only holders created after that call.
        long userId = mMedia != null ? mMedia.getUserId() : -1;
        return new DetailCommentViewHolder(v, mOnInternalCommentEventListener, userId, mMedia);
    }

    @Override
    public void onBindViewHolder(DetailCommentViewHolder holder, int position) {
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 53841, new Class[]{DetailCommentViewHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 53841, new Class[]{DetailCommentViewHolder.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // The holder receives the row position along with the comment at that position.
        holder.bind(mItems.get(position), position);
    }

    @Override
    public int getItemCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 53842, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 53842, new Class[0], Integer.TYPE)).intValue();
        }
        return mItems.size();
    }

    public void removeItemById(long id) {
        if (PatchProxy.isSupport(new Object[]{new Long(id)}, this, changeQuickRedirect, false, 53843, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(id)}, this, changeQuickRedirect, false, 53843, new Class[]{Long.TYPE}, Void.TYPE);
            return;
        }
        // An id missing from the set returns without scanning. Otherwise a linear search finds the
        // first row carrying that id.
        if (ids.contains(id)) {
            int foundPos = -1;
            final int count = getItemCount();
            for (int i = 0; i < count; i++) {
                if (id == mItems.get(i).getId()) {
                    foundPos = i;
                    break;
                }
            }
            // Removes the row and its id together, then notifies only that position so the
            // neighbouring rows keep their views.
            if (foundPos >= 0) {
                ItemComment c = mItems.remove(foundPos);
                ids.remove(c.getId());
                notifyItemRemoved(foundPos);
            }
        }
    }

    public boolean isCommentEmpty() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 53844, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 53844, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return mItems.size() == 0;
    }

    public void addCommentToFirst(ItemComment item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 53845, new Class[]{ItemComment.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 53845, new Class[]{ItemComment.class}, Void.TYPE);
            return;
        }
        // Null is ignored. A comment whose id is already present is neither inserted again nor
        // moved to the top.
        if (null == item) {
            return;
        }
        long id = item.getId();
        if (!ids.contains(id)) {
            mItems.add(0, item);
            ids.add(id);
            notifyItemInserted(0);
        }
    }

    /**
     * Satisfies StatusIndicator.DataCounter by reporting whether the adapter holds any comment
     * rows.
     */
    @Override
    public boolean isEmpty() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 53846, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 53846, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return isCommentEmpty();
    }


}
