/*
 * Feed cell for a card that groups several videos. It reports impressions keyed by the id of the
 * inherited huoshanCard, with empty extras and a fixed impression type.
 */
package com.ss.android.article.base.feature.feed.model.huoshan;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.feature.feed.model.aweme.UGCVideoEntity;
import com.ss.android.article.base.feature.model.CellRef;

import java.util.List;

import org.json.JSONObject;

public class HuoshanCardCell extends CellRef {


    public List<UGCVideoEntity> mVideos;

    public HuoshanCardCell(int cellType, String category, long behotTime) {
        super(cellType, category, behotTime);
    }

    public HuoshanCardCell(int cellType) {
        super(cellType);
    }

    @Override
    public String getImpressionId() {
        // If PatchProxy finds a redirect for this method on changeQuickRedirect, its result
        // replaces the body below.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38772, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38772, new Class[0], String.class);
        }
        // Returns "" instead of null when no card is attached, so the impression id is never null.
        return huoshanCard != null ? String.valueOf(huoshanCard.id) : "";
    }

    @Override
    public JSONObject getImpressionExtras() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38773, new Class[0], JSONObject.class)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38773, new Class[0], JSONObject.class);
        }
        // A new empty object on each call, so callers can add keys without touching any shared
        // state.
        return new JSONObject();
    }

    @Override
    public int getImpressionType() {
        // The same fixed type as UGCVideoCell returns, so both cell kinds report impressions under
        // one type.
        return 57;
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
