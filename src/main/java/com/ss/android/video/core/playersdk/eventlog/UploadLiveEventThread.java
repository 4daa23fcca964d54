/*
 * Runs as a background API thread that writes a JSON object of live events to the debug log under
 * the tag "live", one "key:value" line per entry. run calls the base run first and then formats
 * the object held since construction; nothing else is done with the events.
 */
package com.ss.android.video.core.playersdk.eventlog;

import android.content.Context;

import com.bytedance.common.utility.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.AbsApiThread;

import java.util.Iterator;

import org.json.JSONObject;

public class UploadLiveEventThread extends AbsApiThread {
    public static ChangeQuickRedirect changeQuickRedirect;
    private JSONObject mLiveEvents;
    private Context mContext;
    private final String LOG_TYPE = "live_sdk_log";

    public UploadLiveEventThread(Context context, JSONObject liveEvents) {
        mContext = context;
        mLiveEvents = liveEvents;
    }

    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 55989, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 55989, new Class[0], Void.TYPE);
            return;
        }
        super.run();
        // Guards against a null events object passed to the constructor.
        if (mLiveEvents != null) {
            logPrint(mLiveEvents);
        }
    }

    private void logPrint(JSONObject jsonObject) {
        if (PatchProxy.isSupport(new Object[]{jsonObject}, this, changeQuickRedirect, false, 55990, new Class[]{JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{jsonObject}, this, changeQuickRedirect, false, 55990, new Class[]{JSONObject.class}, Void.TYPE);
            return;
        }
        if (jsonObject == null) {
            return;
        }
        // Lines follow the JSONObject's key iteration order; for example {"a":1,"b":"x"} becomes
        // "a:1\nb:x\n".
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
            // Any exception while reading values discards the whole dump, so nothing is logged
            // rather than a partial listing.
            sb = null;
        }
        if (sb != null) {
            Logger.d("live", "video statistics: \n" + sb.toString());
        }
    }
}
