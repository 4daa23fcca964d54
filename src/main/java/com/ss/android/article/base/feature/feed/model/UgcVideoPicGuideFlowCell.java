/*
 * Feed cell for a UGC video picture guide flow; both its group id and item id are the same id.
 * extractPicGuideFlowCell fills the top-level ids and times plus the download text, cell controls,
 * group source, click schema and cover image from "raw_data". The getters then expose these
 * values. getEventParams and putEventParams write the same id, group source and optional log_pb
 * into event JSON, so mLogPbJsonObj must be set before calling them for it to appear.
 */
package com.ss.android.article.base.feature.feed.model;

import com.bytedance.article.dex.impl.GsonDependManager;
import com.google.gson.reflect.TypeToken;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.feature.feed.model.aweme.UGCVideoEntity;
import com.ss.android.article.base.feature.model.CellRef;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UgcVideoPicGuideFlowCell extends CellRef {

    public static ChangeQuickRedirect changeQuickRedirect;

    public long id;
    public long cursor;
    public int cell_type;
    public int data_type;
    public long behot_time;
    public String rid;
    private String clickSchema;
    private String downLoadText;
    private int cellCtl;
    public final static int GROUP_SOURCE_HUOSHAN = 16;
    public final static int GROUP_SOURCE_AWEME = 19;

    private int mGroupSource;
    public JSONObject mLogPbJsonObj;

    /**
     * Holds at most one entry, the cover image, after each extraction.
     */
    public List<UGCVideoEntity.ImageUrl> thumb_image_list = new ArrayList<>();

    public UgcVideoPicGuideFlowCell(long id, int cellType, String category,
                                    long listLocalTime) {
        super(cellType, category, listLocalTime);
        this.id = id;
    }

    @Override
    public long getGroupId() {
        return id;
    }

    @Override
    public long getItemId() {
        return id;
    }

    public void extractPicGuideFlowCell(JSONObject obj) {
        if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, 38719, new Class[]{JSONObject.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, 38719, new Class[]{JSONObject.class}, void.class);
            return;
        }
        // Clearing first keeps repeated extraction from stacking cover images; the list is emptied
        // even when obj is null.
        thumb_image_list.clear();
        if (obj != null) {
            try {
                long localLong;
                int localInt;
                // Each top-level field changes only when its key is present. getLong and getInt
                // throw on non-numeric values, which aborts the rest of parsing, including
                // raw_data.
                if (obj.has("id")) {
                    localLong = obj.getLong("id");
                    id = localLong;
                }
                if (obj.has("cell_type")) {
                    localInt = obj.getInt("cell_type");
                    cell_type = localInt;
                }
                if (obj.has("data_type")) {
                    localInt = obj.getInt("data_type");
                    data_type = localInt;
                }
                if (obj.has("behot_time")) {
                    localLong = obj.getLong("behot_time");
                    behot_time = localLong;
                }
                if (obj.has("cursor")) {
                    localLong = obj.getLong("cursor");
                    cursor = localLong;
                }
                if (obj.has("rid")) {
                    rid = obj.getString("rid");
                }

                GsonDependManager gson = GsonDependManager.inst();
                JSONObject rawObj = obj.optJSONObject("raw_data");
                // Without raw_data, the download text, controls, source and schema keep their
                // earlier values. With it, missing keys default to "" or 0.
                if (rawObj != null) {
                    String localString = rawObj.optString("app_download_text");
                    downLoadText = localString;
                    localInt = rawObj.optInt("cell_ctrls");
                    cellCtl = localInt;
                    localInt = rawObj.optInt("group_source");
                    mGroupSource = localInt;
                    localString = rawObj.optString("click_schema");
                    clickSchema=localString;

                    if (rawObj.has("cover_image")) {
                        UGCVideoEntity.ImageUrl localImageUrl;
                        // The cover image JSON text is converted by Gson into a single ImageUrl; a
                        // null result adds nothing.
                        localImageUrl = (UGCVideoEntity.ImageUrl) gson.fromJson(rawObj.optString
                                ("cover_image"), new TypeToken<UGCVideoEntity.ImageUrl>(){}.getType());
                        if (localImageUrl != null) {
                            thumb_image_list.add(localImageUrl);
                        }
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public List<UGCVideoEntity.ImageUrl> getImageUrls() {
        // Returns the live list, so changes by callers affect this cell.
        return this.thumb_image_list;
    }

    public String getDownLoadText() {
        return downLoadText;
    }


    public int getStyleId() {
        return cellCtl;
    }


    public String getClickSchema() {
        return clickSchema;
    }

    /**
     * Both checks compare the group source from raw_data with the named constants; if none was
     * parsed, it is 0 and both are false.
     */
    public boolean isHuoshan() {
        return mGroupSource == GROUP_SOURCE_HUOSHAN;
    }

    public boolean isDouyin() {
        return mGroupSource == GROUP_SOURCE_AWEME;
    }

    public JSONObject getEventParams() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38720, new Class[0], JSONObject.class)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38720, new Class[0], JSONObject.class);
        }
        // Builds a fresh object on each call. A JSONException leaves the keys added so far and is
        // ignored.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("group_id", id);
            jsonObject.put("item_id", id);
            jsonObject.put("group_source", mGroupSource);
            if (mLogPbJsonObj != null) {
                jsonObject.put("log_pb", mLogPbJsonObj);
            }
        } catch (JSONException e) {
        }
        return jsonObject;
    }

    public void putEventParams(JSONObject jsonObject) {
        if (PatchProxy.isSupport(new Object[]{jsonObject}, this, changeQuickRedirect, false, 38721, new Class[]{JSONObject.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{jsonObject}, this, changeQuickRedirect, false, 38721, new Class[]{JSONObject.class}, void.class);
            return;
        }
        // A null target is ignored. Existing keys with these names are overwritten.
        if (jsonObject == null) {
            return;
        }

        try {
            jsonObject.put("group_id", id);
            jsonObject.put("item_id", id);
            jsonObject.put("group_source", mGroupSource);
            if (mLogPbJsonObj != null) {
                jsonObject.put("log_pb", mLogPbJsonObj);
            }
        } catch (JSONException e) {
        }
    }
}
