/*
 * Fans video events out to registered handlers. The handler list is created lazily on the first
 * registration. dispatchVideoEvent offers the event to every handler and returns true if any of
 * them handled it. The player state, mute and progress callbacks of VideoEventListener2 are left
 * empty, so those notifications are ignored.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;

public class VideoEventDispatcher implements VideoEventListener2 {
    public static ChangeQuickRedirect changeQuickRedirect;
    private ArrayList<VideoEventHandler> handlers;

    public VideoEventDispatcher() {
    }

    public void registerHandler(VideoEventHandler handler) {
        if (PatchProxy.isSupport(new Object[]{handler}, this, changeQuickRedirect, false, 4158, new Class[]{VideoEventHandler.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{handler}, this, changeQuickRedirect, false, 4158, new Class[]{VideoEventHandler.class}, Void.TYPE);
            return;
        }
        // The list is created even when the handler is null. Dispatching before any registration
        // finds no list and returns false.
        if (this.handlers == null) {
            this.handlers = new ArrayList();
        }

        if (handler != null) {
            // Duplicates are kept out of the list, but onRegister still runs on every call, so
            // registering the same handler twice notifies it twice.
            if (!this.handlers.contains(handler)) {
                this.handlers.add(handler);
            }

            handler.onRegister(this);
        }

    }

    public boolean dispatchVideoEvent(ParamsHolder holder) {
        if (PatchProxy.isSupport(new Object[]{holder}, this, changeQuickRedirect, false, 4157, new Class[]{ParamsHolder.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{holder}, this, changeQuickRedirect, false, 4157, new Class[]{ParamsHolder.class}, Boolean.TYPE);
        } else if (holder == null) {
            return false;
        } else {
            boolean hasHandleEvent = false;
            if (this.handlers != null) {
                // Every handler is called even after one returns true; there is no early exit.
                for (VideoEventHandler h : this.handlers) {
                    if (h.handleVideoEvent(holder)) {
                        hasHandleEvent = true;
                    }
                }
            }

            return hasHandleEvent;
        }
    }

    @Override
    public void onPlayerState(PairResult result) {
    }

    @Override
    public void onMuteChanged(boolean mute) {
    }

    @Override
    public void onVideoProgress(int ms) {
    }
}
