/*
 * Builds a related-video entry from a JSON object. It returns null when the input is null or when
 * reading it throws, for example when "middle_image" is missing.
 */
package com.ss.android.article.base.feature.video;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.image.model.ImageInfo;

import org.json.JSONObject;

public class RelatedVideoItem {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String mTitle;
    public String mOpenUrl;
    public long mGid;
    public long mItemId;
    public long mAggrType;

    public ImageInfo mImageInfo;

    public static RelatedVideoItem extractItem(JSONObject jsonObject) {
        if (PatchProxy.isSupport(new Object[]{jsonObject}, null, changeQuickRedirect, true, 40892, new Class[]{JSONObject.class}, RelatedVideoItem.class)) {
            return (RelatedVideoItem) PatchProxy.accessDispatch(new Object[]{jsonObject}, null, changeQuickRedirect, true, 40892, new Class[]{JSONObject.class}, RelatedVideoItem.class);
        }
        if (jsonObject == null) {
            return null;
        }
        try {
            RelatedVideoItem item = new RelatedVideoItem();
            item.mTitle = jsonObject.optString("title");
            // The other keys default to an empty string or 0 when absent, but getJSONObject throws
            // for a missing or non-object "middle_image", and the catch below turns that into a
            // null result.
            item.mImageInfo = ImageInfo.fromJson(jsonObject.getJSONObject("middle_image"), false);
            item.mGid = jsonObject.optLong("group_id");
            item.mItemId = jsonObject.optLong("item_id");
            item.mAggrType = jsonObject.optLong("aggr_type");
            item.mOpenUrl = jsonObject.optString("open_url");
            return item;
        } catch (Exception e) {
            return null;
        }
    }
}
