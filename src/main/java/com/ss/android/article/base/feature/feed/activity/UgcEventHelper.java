/*
 * Sends "new_list"-style analytics events for the feed cell currently held, attaching the group
 * id, ad id and an extra JSON payload. That payload has the category, concern id, refer value,
 * item id, aggregate type and a group type derived from the cell type. The constructor fixes the
 * context, category, concern id and refer value, and setCurrentCellRef swaps the cell so one
 * helper can report for successive cells.
 */
package com.ss.android.article.base.feature.feed.activity;

import android.content.Context;

import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.article.common.share.entry.WeixinShareEntry;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.model.ItemIdInfo;

import org.json.JSONObject;

public class UgcEventHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context mContext;
    private long mConcernId;
    private String mCategoryName;
    private CellRef mCurrentCellRef;
    public int mReferType;

    public UgcEventHelper(Context context, CellRef currentCellRef, String categoryName, long concernId, int referType) {
        mCurrentCellRef = currentCellRef;
        mContext = context;
        mCategoryName = categoryName;
        mConcernId = concernId;
        mReferType = referType;
    }

    public void setCurrentCellRef(CellRef currentCellRef) {
        mCurrentCellRef = currentCellRef;
    }

    /**
     * Uses "new_list" as the event tag and passes the given string as the label.
     */
    public void sendNewListEvent(String tag) {
        if (PatchProxy.isSupport(new Object[]{tag}, this, changeQuickRedirect, false, 38169, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag}, this, changeQuickRedirect, false, 38169, new Class[]{String.class}, Void.TYPE);
            return;
        }
        sendNewListEvent("new_list", tag);
    }

    /**
     * Sends nothing when no cell is held, when tag or label is empty, or when the cell has no
     * article.
     */
    public void sendNewListEvent(String tag, String label) {
        if (PatchProxy.isSupport(new Object[]{tag, label}, this, changeQuickRedirect, false, 38170, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag, label}, this, changeQuickRedirect, false, 38170, new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }
        if (mCurrentCellRef == null) return;
        if (StringUtils.isEmpty(tag) || StringUtils.isEmpty(label)) {
            return;
        }
        Article item = mCurrentCellRef.article;
        if (item == null) return;

        // Cell type 32 gives group type 33, cell type 0 gives 1, and any other cell type gives 0.
        int groupType = 0;
        if (mCurrentCellRef.cellType == 32) {
            groupType = 33;
        } else if (mCurrentCellRef.cellType == 0) {
            groupType = 1;
        }
        // Stores the refer value in the static WeixinShareEntry.refer field, where every reader of
        // that field sees it.
        WeixinShareEntry.refer = mReferType;
        MobClickCombiner.onEvent(mContext, tag, label, getGroupId(), mCurrentCellRef.adId,
                getExtraJson(item, mReferType, groupType));
    }

    /**
     * Returns 0 when no cell or no article is held.
     */
    public long getGroupId() {
        if (mCurrentCellRef == null) return 0;
        return mCurrentCellRef.article != null ? mCurrentCellRef.article.mGroupId : 0;
    }

    /**
     * Returns null for a null item. An exception during put is swallowed, so the JSON comes back
     * with the keys added before the failure.
     */
    public JSONObject getExtraJson(ItemIdInfo item, int refer, int groupType) {
        if (PatchProxy.isSupport(new Object[]{item, refer, groupType}, this, changeQuickRedirect, false, 38171, new Class[]{ItemIdInfo.class, int.class, int.class}, JSONObject.class)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[]{item, refer, groupType}, this, changeQuickRedirect, false, 38171, new Class[]{ItemIdInfo.class, int.class, int.class}, JSONObject.class);
        }
        if (item == null) return null;

        JSONObject json = new JSONObject();
        try {
            json.put("category_id", mCategoryName);
            json.put("concern_id", mConcernId);
            json.put("refer", refer);
            json.put("item_id", item.mItemId);
            json.put("aggr_type", item.mAggrType);
            json.put("gtype", groupType);
        } catch (Exception e) {
        }
        return json;
    }
}
