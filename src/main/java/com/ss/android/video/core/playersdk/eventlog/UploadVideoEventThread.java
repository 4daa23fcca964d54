/*
 * Processes a batch of engine play events on a background thread. Each element is printed to the
 * debug log under "VideoPlay". When the A/B setting for feedback with video logs is on, the
 * element is also wrapped in an envelope with keys "statistics", "log_source" set to "new" and, if
 * present, "video_trace". That envelope is pushed to both VideoLogManager and VideoLogCache.
 * Errors are contained per element, so one bad entry does not stop the rest of the batch.
 */
package com.ss.android.video.core.playersdk.eventlog;

import android.content.Context;

import com.bytedance.article.common.utils.VideoLogCache;
import com.bytedance.article.common.utils.VideoLogManager;
import com.bytedance.common.utility.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.app.AppData;
import com.ss.android.common.AbsApiThread;
import com.ss.android.video.core.playersdk.VideoLog;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadVideoEventThread extends AbsApiThread {
    public static ChangeQuickRedirect changeQuickRedirect;
    private JSONArray mVideoEvents;
    private Context mContext;
    public static final String LOG_TYPE = "video_playq";

    public UploadVideoEventThread(Context context, JSONArray videoEvents) {
        mContext = context;
        mVideoEvents = videoEvents;
    }

    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 55992, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 55992, new Class[0], Void.TYPE);
            return;
        }
        // A null or empty array does no work.
        if (mVideoEvents != null && mVideoEvents.length() > 0) {
            for (int i = 0; i < mVideoEvents.length(); i++) {
                try {
                    // getJSONObject throws if the element is not an object; the outer catch
                    // swallows it and the loop moves on to the next index.
                    JSONObject jsonObject = mVideoEvents.getJSONObject(i);
                    logPrint(jsonObject);
                    if (jsonObject == null) {
                        continue;
                    }
                    // The setting is read again for each element, so a change during the loop
                    // applies to the remaining elements.
                    if (AppData.inst().getAbSettings().isEnableFeedBackWithVideoLog()) {
                        JSONObject obj = new JSONObject();
                        try {
                            obj.put("statistics", jsonObject);
                            obj.put("log_source", "new");
                            // The trace list is fetched for each element, and the "video_trace"
                            // key is left out when it is null.
                            JSONArray videoTraceArray = VideoLog.getInstance().getVideoTraceList();
                            if (videoTraceArray != null) {
                                obj.put("video_trace", videoTraceArray);
                            }
                            // The same envelope object is pushed to both sinks.
                            VideoLogManager.inst().pushLog(obj);
                            VideoLogCache.getInstance().pushLog(obj);
                        } catch (JSONException e) {
                        }
                    }
                } catch (Throwable t) {
                }
            }
        }
    }

    /**
     * Static and package-visible; it formats entries exactly like the live-event logger, one
     * "key:value" line each, and logs nothing if any value read fails.
     */
    static void logPrint(JSONObject jsonObject) {
        if (PatchProxy.isSupport(new Object[]{jsonObject}, null, changeQuickRedirect, true, 55991, new Class[]{JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{jsonObject}, null, changeQuickRedirect, true, 55991, new Class[]{JSONObject.class}, Void.TYPE);
            return;
        }
        if (jsonObject == null) {
            return;
        }
        Iterator<String> it = jsonObject.keys();
        StringBuffer sb = new StringBuffer();
        try {
            for (; it.hasNext(); ) {
                String key = it.next();
                if (key != null) {
                    sb.append(key);
                    sb.append(':');
                    sb.append(String.valueOf(jsonObject.get(key)));
                    sb.append("\n");
                }
            }
        } catch (Exception e) {
            sb = null;
        }
        if (sb != null) {
            Logger.d("VideoPlay", "video statistics: \n" + sb.toString());
        }
    }
}
