/*
 * Sends an analytics event when a preload task finishes, combining the task's video id and
 * resolution with the ad data of the feed cell it was queued for.
 */
package com.ss.android.video.core.preload;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.newmedia.NewMediaApplication;
import com.ss.ttvideoengine.preloader.TTAVPreloaderItem;

import org.json.JSONObject;

public class TTVideoPreLoadEventManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Does nothing when either the item or the cell is missing, so a finished task with no
     * recorded cell goes unreported.
     */
    void sendTaskFinishedEvent(TTAVPreloaderItem item, CellRef ref) {
        if (PatchProxy.isSupport(new Object[]{item, ref}, this, changeQuickRedirect, false, 56321, new Class[]{TTAVPreloaderItem.class, CellRef.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item, ref}, this, changeQuickRedirect, false, 56321, new Class[]{TTAVPreloaderItem.class, CellRef.class}, Void.TYPE);
        } else if (item != null && ref != null) {
            JSONObject jsonObject = new JSONObject();
            // A failed put is swallowed and the event still goes out with whatever fields were
            // added before it.
            try {
                jsonObject.put("vid", item.mVideoID);
                jsonObject.put("resolution", item.mResolution);
                jsonObject.put("log_extra", ref.logExtra != null ? ref.logExtra : "");
                if (ref.getAdId() > 0) {
                    jsonObject.put("is_ad_event", "1");
                }
            } catch (Exception e) {
            }
            MobClickCombiner.onEvent(NewMediaApplication.getInst(), "embeded_ad", "video_pre_loaded", ref.getAdId(), 0, jsonObject);
        }
    }
}
