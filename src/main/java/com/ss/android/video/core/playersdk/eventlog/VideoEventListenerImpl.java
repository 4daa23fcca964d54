/*
 * Receives callbacks from the video engine's event log and hands the pending events to a
 * background thread. Each callback, onEvent or onEventV2, takes whatever
 * VideoEventManager.popAllEvents returns. If that batch is non-empty, it starts a new
 * UploadVideoEventThread with it, so the logging and pushes run off the caller's thread. Both
 * callbacks behave the same.
 */
package com.ss.android.video.core.playersdk.eventlog;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.newmedia.NewMediaApplication;
import com.ss.ttvideoengine.log.VideoEventListener;
import com.ss.ttvideoengine.log.VideoEventManager;

import org.json.JSONArray;

public class VideoEventListenerImpl implements VideoEventListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Eager singleton, created when the class is loaded.
     */
    private static VideoEventListenerImpl instance = new VideoEventListenerImpl();

    public static VideoEventListenerImpl getInstance() {
        return instance;
    }

    @Override
    public void onEvent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 55993, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 55993, new Class[0], Void.TYPE);
        } else {
            JSONArray videoEvents = VideoEventManager.instance.popAllEvents();
            // A null or empty batch starts no thread; otherwise exactly one thread is started per
            // callback.
            if (videoEvents != null && videoEvents.length() > 0) {
                new UploadVideoEventThread(NewMediaApplication.getInst(), videoEvents).start();
            }
        }
    }

    @Override
    public void onEventV2(String path) {
        if (PatchProxy.isSupport(new Object[]{path}, this, changeQuickRedirect, false, 55994, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{path}, this, changeQuickRedirect, false, 55994, new Class[]{String.class}, Void.TYPE);
            return;
        }
        JSONArray videoEvents = VideoEventManager.instance.popAllEvents();
        if (videoEvents != null && videoEvents.length() > 0) {
            new UploadVideoEventThread(NewMediaApplication.getInst(), videoEvents).start();
        }
    }
}
