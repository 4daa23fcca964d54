/*
 * Feeds a horizontal RecyclerView of UGC video entries inside a feed card, and treats a trailing
 * null entry as a load-more footer. setDataListRefresh installs the list together with the card
 * holder, the cell and the clicked position, and bindDataHolder later hands these to each item
 * holder; addDataList replaces the contents of that same list. getItemViewType picks the data or
 * footer type for each position, onCreateViewHolder inflates the matching one-and-a-half layout,
 * and onBindViewHolder routes to bindLoadMoreHolder or bindDataHolder. When an impression manager
 * is set, each bound data item is registered with it under one lazily created impression group.
 */
package com.ss.android.lite.huoshan.feed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.article.common.impression.ImpressionGroup;
import com.bytedance.article.common.impression.ImpressionItem;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.feature.feed.model.aweme.UGCVideoEntity;
import com.ss.android.article.base.feature.feed.model.huoshan.HuoshanCardCell;
import com.ss.android.article.base.feature.impression.TTImpressionManager;
import com.ss.android.lite.huoshan.R;
import com.ss.android.lite.huoshan.feed.vh.BaseHuoshanCardVHolder;
import com.ss.android.lite.huoshan.feed.vh.HuoshanHorizontalHolderOneAndHalf;
import com.ss.android.lite.huoshan.feed.vh.HuoshanHorizontalLoadMoreVHolder;
import com.ss.android.lite.huoshan.feed.vh.HuoshanVideoCardViewHolder;

import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class HuoshanHorizontalAdapter extends RecyclerView.Adapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = HuoshanHorizontalAdapter.class.getName();
    /**
     * TYPE_CELL_LAYOUT_* values are layout styles kept in mType, while TYPE_NORMAL through
     * TYPE_LOADMORE_ONE_HALF are view types, and getItemViewType only produces the two ONE_HALF
     * ones.
     */
    public static final int TYPE_CELL_LAYOUT_NORMAL = 11;
    public static final int TYPE_CELL_LAYOUT_ONE_HALF = 21;;

    public static final int TYPE_NORMAL = 1;
    private static final int TYPE_LOADMORE = 2;

    private static final int TYPE_NORMAL_ONE_HALF = 3;
    private static final int TYPE_LOADMORE_ONE_HALF = 4;

    private LayoutInflater mLayoutInflater;
    private List<UGCVideoEntity> mDataList;
    /**
     * Layout style passed to every holder; it is set by the constructor or setType and overwritten
     * from the first entry's cell_layout_style whenever getItemViewType runs on a non-empty list.
     */
    private int mType = TYPE_CELL_LAYOUT_NORMAL;

    /**
     * Design sizes: screen width 375 with the one-and-half width 247 and height 335 are handed to
     * the load-more holder's setSize.
     */
    private static final float DESIGN_SCREEN_WIDTH = 375;
    private static final float DESIGN_ITEM_WIDTH_NORMAL = 147;
    private static final float DESIGN_ITEM_HEIGHT_ONE_AND_HALF = 335;
    private static final float DESIGN_ITEM_WIDTH_ONE_AND_HALF = 247;

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    //外部传入
    private HuoshanVideoCardViewHolder mHolder;
    private HuoshanCardCell mCell;
    /**
     * Index passed unchanged to each data holder's setContent together with mHolder and mCell.
     */
    private int mClickPosition;


    /**
     * Starts true, so a footer bound before any setIsLoading call shows the loading state;
     * setDataListRefresh and setIsLoading overwrite it.
     */
    private boolean isLoading = true;
    private ItemClickListener mItemClickListener;
    private int mImageType;
    public HuoshanHorizontalAdapter(Context context,int type) {
        this.mLayoutInflater = LayoutInflater.from(context);
        mType = type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;

        if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 47835, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 47835, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        }
        // Only the two ONE_HALF view types are matched, and without a redirect these are the only
        // values getItemViewType returns; the footer holder also receives the design sizes.
        switch (viewType) {

            case TYPE_NORMAL_ONE_HALF:
                View ugcView = mLayoutInflater.inflate(R.layout.feed_huoshan_card_video_one_half, parent, false);
                viewHolder = new HuoshanHorizontalHolderOneAndHalf(ugcView,mType);
                break;
            case TYPE_LOADMORE_ONE_HALF:
                View loadView = mLayoutInflater.inflate(R.layout.feed_huoshan_card_video_footer_layout_one_half, parent, false);
                viewHolder = new HuoshanHorizontalLoadMoreVHolder(loadView,mType);
                ((HuoshanHorizontalLoadMoreVHolder)viewHolder).setSize(DESIGN_SCREEN_WIDTH, DESIGN_ITEM_WIDTH_ONE_AND_HALF , DESIGN_ITEM_HEIGHT_ONE_AND_HALF);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 47836, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 47836, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        BaseHuoshanCardVHolder baseHuoshanCardVHolder = (BaseHuoshanCardVHolder) holder;
        // The footer can only sit at the last position, so a null there gets the load-more
        // binding; a null at an earlier position is not bound at all.
        if (position == mDataList.size() - 1){
            //最后一条一般是footer
            if (mDataList.get(position) == null){
                bindLoadMoreHolder(baseHuoshanCardVHolder,position);
            }else {
                bindDataHolder(baseHuoshanCardVHolder,position);
            }
        }else {
            if (mDataList.get(position) != null) {
                bindDataHolder(baseHuoshanCardVHolder,position);
            }
        }

    }

    /**
     * The footer is bound only to the loading flag and the layout style, with no entity.
     */
    private void bindLoadMoreHolder(BaseHuoshanCardVHolder viewHolder, int position){
        if (PatchProxy.isSupport(new Object[]{viewHolder, new Integer(position)}, this, changeQuickRedirect, false, 47837, new Class[]{BaseHuoshanCardVHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{viewHolder, new Integer(position)}, this, changeQuickRedirect, false, 47837, new Class[]{BaseHuoshanCardVHolder.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        viewHolder.setContent(isLoading,mType);
    }

    private TTImpressionManager mImpressionManager;
    private ImpressionGroup mImpressionGroup;
    private void bindDataHolder(BaseHuoshanCardVHolder viewHolder, int position){
        if (PatchProxy.isSupport(new Object[]{viewHolder, new Integer(position)}, this, changeQuickRedirect, false, 47838, new Class[]{BaseHuoshanCardVHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{viewHolder, new Integer(position)}, this, changeQuickRedirect, false, 47838, new Class[]{BaseHuoshanCardVHolder.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // The cast holds because data positions are always created as
        // HuoshanHorizontalHolderOneAndHalf; the item's layout is registered under the shared
        // group so the manager can track its exposure.
        if (mImpressionManager != null) {
            mImpressionManager.bindImpression(getImpressionGroup(), createImpressionItem(mDataList.get(position)),
                    ((HuoshanHorizontalHolderOneAndHalf) viewHolder).getMImpressionRelativeLayout());
        }
        // mHolder, mCell and mClickPosition come from the last setDataListRefresh, so data binding
        // depends on that call having run.
        viewHolder.setContent(mDataList.get(position),mHolder,mCell, position, mClickPosition, mType,mItemClickListener);
    }

    @Override
    public int getItemCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 47839, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 47839, new Class[0], Integer.TYPE)).intValue();
        }
        // The footer null counts as an item, so a list [a, b, null] reports 3.
        return mDataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 47840, new Class[]{Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 47840, new Class[]{Integer.TYPE}, Integer.TYPE)).intValue();
        }
        // Reads the first entry's layout style on every call and replaces whatever the constructor
        // or setType set.
        if (mDataList.size() > 0){
            UGCVideoEntity ugcVideoEntity = mDataList.get(0);
            mType = ugcVideoEntity.cell_ctrls.cell_layout_style;
        }
        // Example: for [a, b, null], position 2 is last and null, so it gets
        // TYPE_LOADMORE_ONE_HALF; positions 0 and 1 get TYPE_NORMAL_ONE_HALF.
        if (mDataList.size() - 1 == position && mDataList.get(position) == null) {
            return getLoadMoreType();
        } else {
            return getDataType(position);
        }
    }

    /**
     * Returns TYPE_NORMAL_ONE_HALF for every layout style, TYPE_CELL_LAYOUT_NORMAL included.
     */
    private int getDataType(int position){

        switch (mType){
            case TYPE_CELL_LAYOUT_ONE_HALF:
                return TYPE_NORMAL_ONE_HALF;
        }
        return TYPE_NORMAL_ONE_HALF;
    }

    /**
     * Returns TYPE_LOADMORE_ONE_HALF for every layout style.
     */
    private int getLoadMoreType(){
        switch (mType){
            case TYPE_CELL_LAYOUT_ONE_HALF:
                return TYPE_LOADMORE_ONE_HALF;
        }
        return TYPE_LOADMORE_ONE_HALF;
    }


    public void setDataListRefresh(List<UGCVideoEntity> dataList, HuoshanVideoCardViewHolder holder, HuoshanCardCell cell, int clickPosition, boolean isLoading){
        if (PatchProxy.isSupport(new Object[]{dataList, holder, cell, new Integer(clickPosition), new Byte(isLoading ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 47841, new Class[]{List.class, HuoshanVideoCardViewHolder.class, HuoshanCardCell.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dataList, holder, cell, new Integer(clickPosition), new Byte(isLoading ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 47841, new Class[]{List.class, HuoshanVideoCardViewHolder.class, HuoshanCardCell.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // An empty list, a missing holder, or a holder without huoshanCard data leaves the current
        // list, flags and cell untouched.
        if (dataList == null || dataList.size() <= 0 ||  holder == null || holder.data == null || holder.data.huoshanCard == null) {
            return;
        }
        this.mCell = cell;
        this.mHolder = holder;
        this.mClickPosition = clickPosition;
        this.mImageType = holder.data.huoshanCard.prefetch_type;
        this.isLoading = isLoading;
        // Nulls are removed from the caller's list in place, because the adapter keeps that same
        // list object and the binding code reads a null as the footer.
        Iterator<UGCVideoEntity> iterator = dataList.iterator();
        while (iterator.hasNext()) {
            UGCVideoEntity videoEntity =  iterator.next();
            if (videoEntity == null) iterator.remove();
        }

        // Only a list of exactly two entries gets a footer: [a, null, b] becomes [a, b] and then
        // [a, b, null], while three or more entries get none.
        if (dataList.size() == 2){
            dataList.add(null);
        }
        this.mDataList = dataList;

        notifyDataSetChanged();
        return;
    }


    /**
     * Copies the new entries into the list that setDataListRefresh installed, so it must follow
     * that call; a null or empty argument changes nothing. Entries are not filtered, and a footer
     * appended earlier is cleared along with the rest.
     */
    public void addDataList(List<UGCVideoEntity> dataList){
        if (PatchProxy.isSupport(new Object[]{dataList}, this, changeQuickRedirect, false, 47842, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dataList}, this, changeQuickRedirect, false, 47842, new Class[]{List.class}, Void.TYPE);
            return;
        }
        if (dataList != null && !dataList.isEmpty()) {
            getDataList().clear();
            getDataList().addAll(dataList);
            notifyDataSetChanged();
        }
    }

    public Object getRawItem(long groupId) {
        if (PatchProxy.isSupport(new Object[]{new Long(groupId)}, this, changeQuickRedirect, false, 47843, new Class[]{Long.TYPE}, Object.class)) {
            return PatchProxy.accessDispatch(new Object[]{new Long(groupId)}, this, changeQuickRedirect, false, 47843, new Class[]{Long.TYPE}, Object.class);
        }
        // Holds the list's monitor during the scan, so other code that synchronizes on the same
        // list object cannot change it in between.
        synchronized (getDataList()) {
            if (getDataList() != null && getDataList().size() > 0) {
                // Linear scan by id that skips the footer null; when no id matches, the method
                // returns null.
                for (UGCVideoEntity videoEntity : getDataList()) {
                    if (videoEntity != null) {
                        if (videoEntity.id == groupId) {
                            return videoEntity;
                        }
                    }
                }
            }
        }
        return null;
    }




    /**
     * Switches the footer's state by rebinding every item.
     */
    public void setIsLoading(boolean isLoading){
        if (PatchProxy.isSupport(new Object[]{new Byte(isLoading ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 47844, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isLoading ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 47844, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        this.isLoading = isLoading;
        notifyDataSetChanged();
    }

    public boolean isLoading(){
        return isLoading;
    }

    public void setItemClickListener(ItemClickListener imageClickListener) {
        this.mItemClickListener = imageClickListener;
    }

    public List<UGCVideoEntity> getDataList() {
        return mDataList;
    }

    /**
     * The value lasts only until getItemViewType next reads a non-empty list.
     */
    public void setType(int type){
        this.mType = type;
    }

    /**
     * Until this is set, bindDataHolder skips impression binding.
     */
    public void setImpressionManager(TTImpressionManager impressionManager) {
        mImpressionManager = impressionManager;
    }
    private ImpressionGroup getImpressionGroup() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 47845, new Class[0], ImpressionGroup.class)) {
            return (ImpressionGroup) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 47845, new Class[0], ImpressionGroup.class);
        }
        // Created once and then reused, so every item of this adapter reports under key "__all__"
        // with list type 1.
        if (mImpressionGroup == null) {
            mImpressionGroup = new ImpressionGroup() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public String getKeyName() {
                    return "__all__";
                }

                @Override
                public int getListType() {
                    return 1;
                }

                @Override
                public JSONObject getExtra() {
                    return null;
                }
            };
        }
        return mImpressionGroup;
    }

    /**
     * Builds a new item on each bind; its id is the entity's id as a string, or an empty string
     * for a null entity, and every minimum duration and viewability threshold is 0.
     */
    private ImpressionItem createImpressionItem(final UGCVideoEntity ugcVideoEntity) {
        if (PatchProxy.isSupport(new Object[]{ugcVideoEntity}, this, changeQuickRedirect, false, 47846, new Class[]{UGCVideoEntity.class}, ImpressionItem.class)) {
            return (ImpressionItem) PatchProxy.accessDispatch(new Object[]{ugcVideoEntity}, this, changeQuickRedirect, false, 47846, new Class[]{UGCVideoEntity.class}, ImpressionItem.class);
        }
        return new ImpressionItem() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public String getImpressionId() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 47847, new Class[0], String.class)) {
                    return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 47847, new Class[0], String.class);
                }
                return ugcVideoEntity != null ? String.valueOf(ugcVideoEntity.id) : "";
            }

            @Override
            public int getImpressionType() {
                return 57;
            }

            @Override
            public long getMinValidDuration() {
                return 0;
            }

            @Override
            public float getMinViewabilityPercentage() {
                return 0;
            }

            @Override
            public long getMinViewablityDuration() {
                return 0;
            }

            @Override
            public JSONObject getImpressionExtras() {
                return null;
            }
        };
    }
}
