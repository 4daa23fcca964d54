/*
 * Backs a RecyclerView with a list of Media, all shown through one DetailVideoViewHolder layout.
 * The list lives only inside the adapter. addData either replaces it or appends media whose ids
 * are new, and updateItemRelationCount edits the stats of one item in place. The lookup methods
 * find an id's index, in either direction from a start index, or return a page of media beginning
 * at that id. isEmpty serves StatusIndicator.DataCounter.
 */
package com.ss.android.ugc.detail.detail.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.collection.CollectionUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.ugc.detail.R;
import com.ss.android.ugc.detail.detail.event.OnInternalDetailEventListener;
import com.ss.android.ugc.detail.detail.model.Media;
import com.ss.android.ugc.detail.detail.ui.StatusIndicator;
import com.ss.android.ugc.detail.util.DetailEventUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DetailUserInfoFloatAdapter extends
        RecyclerView.Adapter<DetailVideoViewHolder> implements StatusIndicator.DataCounter {

    public static ChangeQuickRedirect changeQuickRedirect;

    private Context mContext;
    /**
     * Owned by the adapter and never handed out; getData returns a copy, so callers cannot change
     * what is displayed.
     */
    private final List<Media> mItems = new ArrayList<>();
    private OnInternalDetailEventListener mOnInternalDetailEventListener;

    public DetailUserInfoFloatAdapter(OnInternalDetailEventListener listener, Context context) {
        mOnInternalDetailEventListener = listener;
        mContext = context;
    }

    public List<Media> getData() {
        // When PatchProxy.isSupport reports support for this method, the call is forwarded to
        // PatchProxy.accessDispatch and that result is returned; every method here starts with the
        // same check.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54012, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54012, new Class[0], List.class);
        }
        return new ArrayList(mItems);
    }

    public void updateItemRelationCount(long groupId, int count, String type) {
        if (PatchProxy.isSupport(new Object[]{new Long(groupId), new Integer(count), type}, this, changeQuickRedirect, false, 54013, new Class[]{Long.TYPE, Integer.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(groupId), new Integer(count), type}, this, changeQuickRedirect, false, 54013, new Class[]{Long.TYPE, Integer.TYPE, String.class}, Void.TYPE);
            return;
        }
        // A zero id, an empty list or an empty type changes nothing and sends no notification.
        if (groupId == 0 || mItems.size() == 0 || StringUtils.isEmpty(type)) {
            return;
        }
        int idx = -1;
        boolean updatedRelationCount = false;
        for (int i = 0; i < mItems.size(); i++) {
            Media item = mItems.get(i);
            if (item == null || item.getId() != groupId) {
                continue;
            }
            idx = i;
            updatedRelationCount = true;
            // Only "digg" and "comment" change a count. Any other type still marks the first
            // matching item as changed, so it is rebound with unchanged stats.
            switch (type) {
                case "digg":
                    item.getItemStats().setDiggCount(count);
                    break;
                case "comment":
                    item.getItemStats().setCommentCount(count);
                    break;
                default:
                    break;
            }
            break;
        }
        if (updatedRelationCount) {
            notifyItemChanged(idx);
        }
    }

    public void addData(List<Media> newData, boolean refresh) {
        if (PatchProxy.isSupport(new Object[]{newData, new Byte(refresh ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 54014, new Class[]{List.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{newData, new Byte(refresh ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 54014, new Class[]{List.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (CollectionUtils.isEmpty(newData)) {
            return;
        }

        // The size is taken before the edit, so the append branch can report exactly the range it
        // added.
        int oldSize = getItemCount();
        if (refresh) {
            //replace
            mItems.clear();
            mItems.addAll(newData);
        } else {
            //append
            List<Media> itemsCopy = new ArrayList<>();
            // Only ids already in the list are filtered out; duplicates inside newData itself are
            // all appended. Example: existing ids {1, 2} and new [2, 3, 3] add 3 twice.
            Set<Long> existedIds = new HashSet<>();
            for (Media media : mItems) {
                existedIds.add(media.getId());
            }
            for (Media media : newData) {
                if (!existedIds.contains(media.getId())) {
                    itemsCopy.add(media);
                }
            }
            if (!CollectionUtils.isEmpty(itemsCopy)) {
                mItems.addAll(itemsCopy);
            }
        }
        if (refresh) {
            notifyDataSetChanged();
        } else {
            // When every new media was a duplicate the inserted count is 0.
            notifyItemRangeInserted(oldSize, getItemCount() - oldSize);
        }
    }

    public long getMediaIdAtIndex(int index) {
        if (PatchProxy.isSupport(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 54015, new Class[]{Integer.TYPE}, Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 54015, new Class[]{Integer.TYPE}, Long.TYPE)).longValue();
        }
        // Out-of-range indexes and null entries both give -1.
        if (index < 0 || index >= mItems.size()) {
            return -1;
        }
        Media media = mItems.get(index);
        return media == null ? -1 : media.getId();
    }

    public int getMediaIdIndexInList(long mediaId, int startIdx, boolean searchForward) {
        if (PatchProxy.isSupport(new Object[]{new Long(mediaId), new Integer(startIdx), new Byte(searchForward ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 54016, new Class[]{Long.TYPE, Integer.TYPE, Boolean.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Long(mediaId), new Integer(startIdx), new Byte(searchForward ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 54016, new Class[]{Long.TYPE, Integer.TYPE, Boolean.TYPE}, Integer.TYPE)).intValue();
        }
        int currIdx = -1;
        // A start index outside the list gives -1 without searching. The search includes startIdx
        // itself. Example: ids [4, 7, 9, 7] with mediaId 7 give 3 from start 3 backward, and 1
        // from start 2 backward.
        if (startIdx >= 0 && startIdx < mItems.size()) {
            int index = startIdx;
            int size = mItems.size();
            boolean found = false;
            if (searchForward) {
                while (index < size) {
                    Media media = mItems.get(index);
                    if (media != null && media.getId() == mediaId) {
                        currIdx = index;
                        found = true;
                        break;
                    }
                    index++;
                }
            } else {
                while (index >= 0) {
                    Media media = mItems.get(index);
                    if (media != null && media.getId() == mediaId) {
                        currIdx = index;
                        found = true;
                        break;
                    }
                    index--;
                }
            }
            if (!found) {
                currIdx = -1;
            }
        }
        return currIdx;
    }

    public List<Media> getMediaListFromMediaIdIndex(long mediaId, int pageSize) {
        if (PatchProxy.isSupport(new Object[]{new Long(mediaId), new Integer(pageSize)}, this, changeQuickRedirect, false, 54017, new Class[]{Long.TYPE, Integer.TYPE}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{new Long(mediaId), new Integer(pageSize)}, this, changeQuickRedirect, false, 54017, new Class[]{Long.TYPE, Integer.TYPE}, List.class);
        }
        // Uses the first occurrence of the id in the whole list; returns null, not an empty list,
        // when the id is absent.
        int index = getMediaIdIndexInList(mediaId, 0, true);
        if (index < 0) {
            return null;
        }
        int totalSize = mItems.size() - index;
        List<Media> mediaList = new ArrayList<>();
        // A page size of zero or less falls back to 10. Example: 15 items with the id at index 8
        // and page size 0 return indexes 8 to 14, seven items.
        int defPageSize = pageSize > 0 ? pageSize : 10;
        for (int ii = 0; ii < totalSize && ii < defPageSize; ii++) {
            mediaList.add(mItems.get(index + ii));
        }
        return mediaList;
    }

    @Override
    public DetailVideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 54018, new Class[]{ViewGroup.class, Integer.TYPE}, DetailVideoViewHolder.class)) {
            return (DetailVideoViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 54018, new Class[]{ViewGroup.class, Integer.TYPE}, DetailVideoViewHolder.class);
        }
        // Every position uses this one layout, and viewType is not consulted.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_tt_detail_video, parent, false);
        return new DetailVideoViewHolder(parent.getContext(), view, mOnInternalDetailEventListener);
    }

    @Override
    public void onBindViewHolder(DetailVideoViewHolder holder, int position) {
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 54019, new Class[]{DetailVideoViewHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 54019, new Class[]{DetailVideoViewHolder.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // The show event is sent on every bind, including rebinds caused by notifyItemChanged.
        holder.bind(mItems.get(position));
        DetailEventUtil.mocVideoShowEvent(mItems.get(position));
    }

    @Override
    public int getItemCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54020, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54020, new Class[0], Integer.TYPE)).intValue();
        }
        return mItems.size();
    }

    @Override
    public boolean isEmpty() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54021, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54021, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return mItems.isEmpty();
    }
}
