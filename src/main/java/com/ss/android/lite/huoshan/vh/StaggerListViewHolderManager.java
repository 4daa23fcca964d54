/*
 * Maps feed cells to staggered-list view types and builds the matching StaggerBaseViewHolder.
 * getItemViewType reads a CellRef's cell type and payload to pick a type code, and
 * createViewHolder turns that code into a concrete holder, using EmptyViewHolder for any code it
 * does not list. canEnterShortVideoDetailPage reuses the same classification to decide which cells
 * may open a detail page. sRecyclerViewHeight is static state that the holders read when they
 * build image URL JSON.
 */
package com.ss.android.lite.huoshan.vh;

import android.app.Activity;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.feature.feed.model.aweme.UGCVideoEntity;
import com.ss.android.article.base.feature.feedcontainer.FeedListContext;
import com.ss.android.article.base.feature.impression.FeedImpressionManager;
import com.ss.android.article.base.feature.model.CellRef;

public abstract class StaggerListViewHolderManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final int TYPE_UNKOWN = 0;
    private static final int TYPE_AD_UGC = 4;
    private static final int TYPE_HUOSHAN_VIDEO = 3;
    private static final int TYPE_HUOSHAN_WANGMENG_AD = 10011;

    /**
     * Shared list height read by StaggerBaseViewHolder.getImageUrlJsonString; a value of -1 means
     * it has not been assigned yet.
     */
    public static int sRecyclerViewHeight = -1;


    public static StaggerBaseViewHolder createViewHolder(Activity context, ViewGroup viewGroup, int type, FeedListContext feedListContext, FeedImpressionManager feedImpressionManager) {
        if (PatchProxy.isSupport(new Object[]{context, viewGroup, Integer.valueOf(type), feedListContext, feedImpressionManager}, null, changeQuickRedirect, true, 48192, new Class[]{Activity.class, ViewGroup.class, Integer.TYPE, FeedListContext.class, FeedImpressionManager.class}, StaggerBaseViewHolder.class)) {
            return (StaggerBaseViewHolder) PatchProxy.accessDispatch(new Object[]{context, viewGroup, Integer.valueOf(type), feedListContext, feedImpressionManager}, null, changeQuickRedirect, true, 48192, new Class[]{Activity.class, ViewGroup.class, Integer.TYPE, FeedListContext.class, FeedImpressionManager.class}, StaggerBaseViewHolder.class);
        }
        // Without an activity, no holder is built and the caller gets null.
        if (context == null) {
            return null;
        }
        StaggerBaseViewHolder holder;
        switch (type) {
            case TYPE_HUOSHAN_VIDEO:
                holder = new HuoshanTabViewHolder(viewGroup, context, feedListContext);
                break;

            case TYPE_AD_UGC:
                holder = new HuoShanAdViewHolder(viewGroup, context, feedListContext);
                break;

            case TYPE_HUOSHAN_WANGMENG_AD:
                holder = new HuoshanWangMengAdViewHolder(viewGroup, context, feedListContext);
                break;

            // Type 0, the 1 returned for cell type 0, the post type 8 and any other code all get
            // an EmptyViewHolder.
            case TYPE_UNKOWN:
            default:
                holder = new EmptyViewHolder(viewGroup, context, feedListContext);
                break;
        }
        return holder;
    }

    public static int getItemViewType(CellRef cellRef) {
        if (cellRef == null) {
            return TYPE_UNKOWN;
        } else if (cellRef.cellType == 49) {
            if (cellRef.ugcVideoEntity != null &&
                    cellRef.ugcVideoEntity.raw_data != null) {
                UGCVideoEntity.UGCVideo video = cellRef.ugcVideoEntity.raw_data;
                if (video.app_download != null && video.app_download.flag > 0) {
                    return TYPE_AD_UGC;
                }
            }
            return TYPE_HUOSHAN_VIDEO;
        } else if (cellRef.cellType == 69) {
            // Cell type 69 becomes the Wangmeng ad type only when a TT feed ad is attached;
            // otherwise it is the ad UGC type.
            if (cellRef.mTTFeedAd != null) {
                return TYPE_HUOSHAN_WANGMENG_AD;
            }
            return TYPE_AD_UGC;
        } else if (cellRef.cellType == 0) {
            // Returned as the literal 1, which matches no case in createViewHolder.
            return 1;
        } else {
            return TYPE_UNKOWN;
        }
    }


    /**
     * Fixed type code 8. createViewHolder has no case for it, so it also yields an
     * EmptyViewHolder.
     */
    public static int getPostItemViewType() {
        return 8;
    }

    public static boolean canEnterShortVideoDetailPage(CellRef cellRef) {
        if (PatchProxy.isSupport(new Object[]{cellRef}, null, changeQuickRedirect, true, 48193, new Class[]{CellRef.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{cellRef}, null, changeQuickRedirect, true, 48193, new Class[]{CellRef.class}, Boolean.TYPE);
        }
        // The result is true exactly for types 3 and 4. That covers every cell of type 49 and any
        // type-69 cell without a TT feed ad; a null cell, or any other cell, returns false.
        int viewTye = getItemViewType(cellRef);
        if (viewTye == TYPE_HUOSHAN_VIDEO || viewTye == TYPE_AD_UGC) {
            return true;
        }
        return false;
    }
}
