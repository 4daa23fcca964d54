/*
 * Sends video analytics events through MobClickCombiner, attaching the item id, aggregation type
 * and subject id as extra JSON. reset stores the event name, ids and ad id that the one-argument
 * onEvent reuses. The three-argument onEvent takes the item id directly and sends an ad id of 0.
 */
package com.ss.android.video;

import android.content.Context;

import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.model.ItemIdInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoStater {
    public static ChangeQuickRedirect changeQuickRedirect;
    private ItemIdInfo id_info;
    private long mAdid;
    private Context mContext;
    private String mEvent;
    private long mSubjectId;

    public VideoStater(Context context) {
        this.mContext = context;
    }

    /**
     * Must be called before onEvent(String), which does nothing while id_info is null. It may be
     * called again to point the same instance at another item.
     */
    public void reset(String event, ItemIdInfo idInfo, long adid, long subject_id) {
        this.mEvent = event;
        this.id_info = idInfo;
        this.mAdid = adid;
        this.mSubjectId = subject_id;
    }

    public void onEvent(String label) {
        if (PatchProxy.isSupport(new Object[]{label}, this, changeQuickRedirect, false, 55610, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{label}, this, changeQuickRedirect, false, 55610, new Class[]{String.class}, Void.TYPE);
        } else if (this.id_info != null && this.id_info.mGroupId > 0) {
            // Execution gets here only with a non-null id_info whose group id is positive; any
            // other event is dropped silently.
            JSONObject extJson = new JSONObject();
            // If a JSONException is thrown, extJson keeps the keys added before it, and the event
            // is still sent.
            try {
                extJson.put("item_id", this.id_info.mItemId);
                extJson.put("aggr_type", this.id_info.mAggrType);
                extJson.put("video_subject_id", this.mSubjectId);
            } catch (JSONException e) {
            }
            MobClickCombiner.onEvent(this.mContext, this.mEvent, label, this.id_info.mGroupId, this.mAdid, extJson);
        }
    }

    public void onEvent(String label, long mId, boolean isPlayback) {
        if (PatchProxy.isSupport(new Object[]{label, Long.valueOf(mId), Byte.valueOf(isPlayback ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 55611, new Class[]{String.class, Long.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{label, Long.valueOf(mId), Byte.valueOf(isPlayback ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 55611, new Class[]{String.class, Long.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // An empty event name is replaced with "video", and the field keeps that value, so later
        // one-argument onEvent calls also log under "video" until reset is called.
        if (StringUtils.isEmpty(this.mEvent)) {
            this.mEvent = "video";
        }
        JSONObject extJson = new JSONObject();
        try {
            extJson.put("item_id", mId);
            extJson.put("aggr_type", 0);
            extJson.put("video_subject_id", this.mSubjectId);
            // This flag is inverted relative to the parameter: isPlayback true writes 0, and false
            // writes 1.
            extJson.put("is_video_live_replay", !isPlayback ? 1 : 0);
        } catch (JSONException e) {
        }
        // Here mId serves as the group id and the ad id is always 0, unlike the reset-based
        // overload.
        MobClickCombiner.onEvent(this.mContext, this.mEvent, label, mId, 0, extJson);
    }
}
