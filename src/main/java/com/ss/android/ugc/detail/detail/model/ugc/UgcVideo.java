/*
 * Gson-mapped video item holding author, counters, media, share data and status, which also
 * fulfils the ImpressionItem contract. Impressions are keyed by group_id as a decimal string and
 * use a fixed type code. Minimum valid duration, viewable percentage and viewable duration are all
 * 0, and no extras are supplied. The impression id lookup first offers the call to PatchProxy, the
 * same way UgcUser does in transferSpipeUser.
 */
package com.ss.android.ugc.detail.detail.model.ugc;

import com.bytedance.article.common.impression.ImpressionItem;
import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.ugc.detail.detail.model.Media;

import java.util.List;

import org.json.JSONObject;

@Deprecated
public class UgcVideo implements ImpressionItem {
    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("status")
    public Status status;

    @SerializedName("app_schema")
    public String app_schema;
    @SerializedName("music")
    public MusicInfo music;
    @SerializedName("create_time")
    public long create_time;
    @SerializedName("thumb_image_list")
    public List<ImageUrl> thumb_image_list;
    @SerializedName("action")
    public ActionData action;
    @SerializedName("user")
    public UgcUser user;
    @SerializedName("share")
    public ShareInfo share;
    @SerializedName("publish_reason")
    public Reason publish_reason;
    @SerializedName("title")
    public String title;
    @SerializedName("video")
    public VideoInfo video;
    @SerializedName("interact_label")
    public String interact_label;
    @SerializedName("group_source")
    public int group_source;
    @SerializedName("detail_schema")
    public String detail_schema;
    @SerializedName("label")
    public String label;
    @SerializedName("group_id")
    public long group_id;
    @SerializedName("first_frame_image_list")
    public List<ImageUrl> first_frame_image_list;
    @SerializedName("recommand_reason")
    public String recommand_reason;
    @SerializedName("item_id")
    public long item_id;
    @SerializedName("large_image_list")
    public List<ImageUrl> large_image_list;
    @SerializedName("app_download")
    public AppDownload app_download;
    /**
     * Gson accepts either activity or party for this field; if both appear, the one read last
     * wins.
     */
    @SerializedName(value = "activity", alternate = "party")
    public TiktokParty tiktokParty;
    @SerializedName("title_rich_span")
    public String titleRichSpan;


    public Media transfer(Media media, boolean z) {
        return media;
    }

    @Override
    public String getImpressionId() {
        // A registered PatchProxy redirect, when present, supplies the id in place of group_id.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54112, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54112, new Class[0], String.class);
        }
        // For example, group_id 123 gives the id "123", and an unset group_id gives "0".
        return String.valueOf(this.group_id);
    }

    @Override
    public int getImpressionType() {
        // Constant type code shared by every instance, independent of any field.
        return 57;
    }

    /**
     * Zero thresholds here and in the next two methods put no lower limit on time or visible area.
     */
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
        // Callers get null, not an empty object.
        return null;
    }
}
