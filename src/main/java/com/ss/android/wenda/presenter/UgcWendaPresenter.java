/*
 * Builds feed rows for cells whose cellType is 36 and passes list fling, scroll and recycling
 * events on to the rows' holders. init copies the context, list, category data and network monitor
 * from a FeedConfig and works out the thumbnail size. It must run before onGetItemView or
 * onFlingChanged, which use the inflater, list and fling flag it sets. onGetItemView picks the
 * cell from the shared list, then inflates or reuses a row and binds it through getWendaItemView.
 * One AtomicBoolean fling flag is handed to every holder, so onFlingChanged changes what all rows
 * see at once.
 */
package com.ss.android.wenda.presenter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.article.common.utils.TTUtils;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.collection.CollectionUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.feed.PendingLoadImageHolder;
import com.ss.android.article.base.feature.feed.RecyclableHolder;
import com.ss.android.article.base.feature.feedcontainer.FeedConfig;
import com.ss.android.article.base.feature.feedcontainer.IFeedDocker;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.common.util.NetworkStatusMonitor;
import com.ss.android.image.loader.LoadImagePolicy;
import com.ss.android.ugc.R;
import com.ss.android.wenda.holder.UgcWendaViewHolder;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class UgcWendaPresenter implements IFeedDocker {

    static final String TAG = "UgcWendaPresenter";
    public static ChangeQuickRedirect changeQuickRedirect;
    private FeedConfig mFeedConfig;
    AtomicBoolean mFlingFlag;
    int mListType;
    Context mContext;
    LayoutInflater mInflater;
    int mImageWidth;
    int mImageHeight;
    AppData mAppData;
    NetworkStatusMonitor mNetworkMonitor;
    Resources mResources;
    String mCategoryName;
    List<CellRef> mList;
    int mCategoryType;
    long mConcernId;
    /**
     * 7 days × 24 h × 3600 s × 1000 ms = 604800000 ms.
     */
    final static long DEFAULT_INTERVAL_WEEK_MS = 604800000l;

    public UgcWendaPresenter() {
    }

    @Override
    public void init(FeedConfig feedConfig) {
        // When PatchProxy.isSupport finds a replacement registered through changeQuickRedirect,
        // accessDispatch runs it and the body below is skipped; the same guard, with its own
        // index, opens the other guarded methods.
        if (PatchProxy.isSupport(new Object[]{feedConfig}, this, changeQuickRedirect, false, 58338, new Class[]{FeedConfig.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{feedConfig}, this, changeQuickRedirect, false, 58338, new Class[]{FeedConfig.class}, Void.TYPE);
            return;
        }
        // A null config returns at once and leaves every field null or zero.
        if (feedConfig == null) {
            return;
        }
        this.mFeedConfig = feedConfig;
        this.mContext = feedConfig.mContext;
        this.mResources = this.mContext.getResources();
        this.mInflater = LayoutInflater.from(this.mContext);
        this.mAppData = AppData.inst();
        // The list is held by reference, so cells added to the FeedConfig list later are seen by
        // onGetItemView without another init.
        this.mList = feedConfig.mList;
        this.mCategoryName = feedConfig.mCategoryName;
        this.mCategoryType = feedConfig.mCategoryType;
        this.mListType = feedConfig.mListType;
        this.mConcernId = feedConfig.mConcernId;
        this.mNetworkMonitor = feedConfig.mNetworkMonitor;
        // A fresh flag that starts at false; this same instance is passed to each holder built in
        // getWendaItemView.
        this.mFlingFlag = new AtomicBoolean(false);
        int picHeight = mResources.getDimensionPixelSize(R.dimen.item_image_height);
        int picWidth = mResources.getDimensionPixelSize(R.dimen.item_image_width);
        // Three thumbnails share the screen width minus the total padding, and the height keeps
        // the picture's aspect ratio; multiplying before dividing keeps precision in integer math.
        // For example, a 1080 px screen with 90 px padding gives 330 px wide, and a 74 × 113
        // height-to-width ratio then gives 330 × 74 / 113 = 216 px high.
        this.mImageWidth = (TTUtils.getEquipmentWidth(mContext) - mResources.getDimensionPixelOffset(R.dimen.item_image_total_padding)) / 3;
        this.mImageHeight = mImageWidth * picHeight / picWidth;
    }

    @Override
    public int onGetPriority() {
        return 0;
    }

    @Override
    public boolean onPreload(CellRef cellRef) {
        return false;
    }

    @Override
    public void onListRefreshed() {

    }

    @Override
    public void onSetAsPrimaryPage(boolean b) {

    }

    @Override
    public void onEditMode(boolean b) {

    }

    @Override
    public int onGetItemViewTypeCount() {
        return 3;
    }

    @Override
    public int onGetRawItemViewType(CellRef cellRef) {
        // A cell without bit 0x80 in cellFlag is type 0 whatever its cellType. With the bit set,
        // cellType 36 maps to 16, 44 to 18, 43 to 17 and any other to 0. For example, cellFlag
        // 0x81 with cellType 44 gives 18, while cellFlag 0x01 with cellType 36 gives 0.
        return (cellRef.cellFlag & 0x80) == 0 ? 0 : cellRef.cellType == 36 ?
            16 : cellRef.cellType == 44 ? 18
            :
                cellRef.cellType == 43 ? 17 : 0;
    }


    @Override
    public View onGetItemView(int position, View convertView, ViewGroup parent, boolean isFirstLine,
                              boolean isLastLine) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position), convertView, parent, new Byte(isFirstLine ? (byte) 1 : (byte) 0), new Byte(isLastLine ? (byte) 1 : (byte)
                0)}, this, changeQuickRedirect, false, 58339, new Class[]{Integer.TYPE, View.class, ViewGroup.class, Boolean.TYPE, Boolean.TYPE}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{new Integer(position), convertView, parent, new Byte(isFirstLine ? (byte) 1 : (byte) 0), new Byte(isLastLine ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 58339, new Class[]{Integer.TYPE, View.class, ViewGroup.class, Boolean.TYPE, Boolean.TYPE}, View.class);
        }
        // An empty list or a position outside 0..size-1 yields null instead of an
        // IndexOutOfBoundsException.
        if (CollectionUtils.isEmpty(mList) || position < 0 || position >= mList.size()) {
            return null;
        }
        CellRef cellRef = mList.get(position);
        View view = null;

        // Only cellType 36 gets a row here; other cells leave view null, and null is returned.
        if (cellRef.cellType == 36) {
            view = getWendaItemView(position, cellRef, convertView, parent);
        }

        // isOkToRefresh returns true, so each built row gets item_reuse_tag set to false.
        if (view != null && isOkToRefresh()) {
            view.setTag(R.id.item_reuse_tag, false);
        }
        return view;
    }

    private View getWendaItemView(int position, CellRef cellRef, View convertView, ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position), cellRef, convertView, parent}, this, changeQuickRedirect, false, 58340, new Class[]{Integer.TYPE, CellRef.class, View.class, ViewGroup.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{new Integer(position), cellRef, convertView, parent}, this, changeQuickRedirect, false, 58340, new Class[]{Integer.TYPE, CellRef.class, View.class, ViewGroup.class}, View.class);
        }
        // A recycled view is reused only if its tag is a UgcWendaViewHolder; otherwise a fresh
        // wd_feed_item row is inflated, so a row of another layout is never rebound.
        View cView = convertView;
        Object tag = null;
        if (cView != null) {
            tag = cView.getTag();
            if (!(tag instanceof UgcWendaViewHolder)) {
                cView = null;
            }
        }

        if (cView == null) {
            cView = mInflater.inflate(R.layout.wd_feed_item, parent, false);
            UgcWendaViewHolder holder = new UgcWendaViewHolder(mContext, mFlingFlag, mImageWidth, mImageHeight);
            holder.initView(cView);
            cView.setTag(holder);
        } else {
            UgcWendaViewHolder holder = ((UgcWendaViewHolder) cView.getTag());
            if (!(holder instanceof UgcWendaViewHolder)) {
                UgcWendaViewHolder newHolder = new UgcWendaViewHolder(mContext, mFlingFlag, mImageWidth, mImageHeight);
                newHolder.reuseHolder(holder);
                cView.setTag(newHolder);
            }
        }

        // The position goes under its own tag key so that the default tag keeps holding the
        // holder.
        cView.setTag(R.id.tag_cellref_position, position);
        UgcWendaViewHolder holder = (UgcWendaViewHolder) cView.getTag();

        // A failing bind is logged through Logger.throwException and the row is still returned, so
        // one bad cell does not stop the list from drawing.
        try {
            holder.bindCellRef(cellRef, position, mList.size());
        } catch (Exception e) {
            Logger.throwException(e);
        }


        // Impressions start only when the cell carries a wenda object, keyed by its id as a
        // string.
        if (cellRef != null && cellRef.wenda != null) {
            holder.initImpression(1, String.valueOf(cellRef.wenda.id), "", cellRef.logExtra);
        }

        return cView;
    }

    private boolean isOkToRefresh() {
        return true;
    }


    @Override
    public void onUpdateImagePolicy(LoadImagePolicy loadImagePolicy) {

    }

    @Override
    public void onFlingChanged(boolean flingOrScroll) {
        if (PatchProxy.isSupport(new Object[]{new Byte(flingOrScroll ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 58343, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(flingOrScroll ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 58343, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // An unchanged state returns early.
        boolean currentFlingOrScroll = mFlingFlag.get();
        if (currentFlingOrScroll == flingOrScroll) {
            return;
        }
        // A change to false is always applied. A change to true is applied only when
        // shouldLoadImageWhenFling is off; with it on, the flag stays false during a fling, so
        // holders keep loading images. Because every holder shares this flag, one set reaches all
        // rows.
        if (!AppData.inst().getAbSettings().shouldLoadImageWhenFling() || !flingOrScroll) {
            mFlingFlag.set(flingOrScroll);
        }
    }


    @Override
    public void onFling(View itemView) {
        if (PatchProxy.isSupport(new Object[]{itemView}, this, changeQuickRedirect, false, 58342, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{itemView}, this, changeQuickRedirect, false, 58342, new Class[]{View.class}, Void.TYPE);
            return;
        }
        if (itemView == null) {
            return;
        }
        // Rows whose holder put off an image load get it loaded here, and clearing the pending
        // mark stops a second load of the same image.
        final Object obj = itemView.getTag();
        if (obj instanceof PendingLoadImageHolder) {
            PendingLoadImageHolder loadImageHolder = (PendingLoadImageHolder) obj;
            if (loadImageHolder.isImagePending()) {
                loadImageHolder.tryLoadImage();
                loadImageHolder.setImagePending(false);
            }
        }

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onListScroll(boolean isScrolling) {
    }

    @Override
    public void onMovedToScrapHeap(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 58341, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 58341, new Class[]{View.class}, Void.TYPE);
            return;
        }
        if (view == null) {
            return;
        }
        // Holders that implement RecyclableHolder are told they are going to the scrap heap; any
        // exception is logged, so the list goes on recycling other views.
        Object tag = view.getTag();
        if (tag instanceof RecyclableHolder) {
            RecyclableHolder recyclableHolder = (RecyclableHolder) tag;
            try {
                recyclableHolder.onMovedToRecycle();
            } catch (Exception e) {
                Logger.throwException(e);
            }
        }

    }

    @Override
    public void updateConfig(FeedConfig config) {
        // Only mConcernId is taken from the new config; the list, context, category fields and
        // image size stay as init set them.
        this.mConcernId = config.mConcernId;
    }

    @Override
    public void onSetRefreshNotifyViewClickListener(View.OnClickListener onClickListener) {
    }
}
