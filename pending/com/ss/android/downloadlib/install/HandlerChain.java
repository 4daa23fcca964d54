/*
 * Runs a download's info through an ordered list of handlers, one at a time, and each handler
 * decides when the next may start by calling its callback. A single shared instance, built lazily,
 * holds the list. LinkModeHandler comes first and InstallGuideHandler second, so the link mode is
 * copied onto the info before any install dialog or guide is shown. handle starts at index 0, and
 * dispatch moves forward one index per onHandled call until the caller's callback fires. A handler
 * that never calls back stops the chain there, and the caller's callback is not reached.
 */
package com.ss.android.downloadlib.install;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.socialbase.appdownloader.handler.DownloadInfoHandler;
import com.ss.android.socialbase.appdownloader.handler.HandlerCallback;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.util.ArrayList;
import java.util.List;

public class HandlerChain implements DownloadInfoHandler {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The order here is the order of execution, and it is fixed in the constructor.
     */
    private List<DownloadInfoHandler> handlers;

    private HandlerChain() {
        this.handlers = new ArrayList<>();
        this.handlers.add(new LinkModeHandler());
        this.handlers.add(new InstallGuideHandler());
    }

    /**
     * volatile lets the double-checked lock in getInstance publish a fully built chain to other
     * threads.
     */
    private static volatile HandlerChain instance;

    public static HandlerChain getInstance() {
        // When PatchProxy reports support for this call, its dispatched result replaces the body
        // below.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 46727, new Class[0], HandlerChain.class)) {
            return (HandlerChain) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 46727, new Class[0], HandlerChain.class);
        }
        if (instance == null) {
            synchronized (HandlerChain.class) {
                if (instance == null) {
                    instance = new HandlerChain();
                }
            }
        }
        return instance;
    }

    @Override
    public void handle(DownloadInfo downloadInfo, HandlerCallback callback) {
        if (PatchProxy.isSupport(new Object[]{downloadInfo, callback}, this, changeQuickRedirect, false, 46728, new Class[]{DownloadInfo.class, HandlerCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{downloadInfo, callback}, this, changeQuickRedirect, false, 46728, new Class[]{DownloadInfo.class, HandlerCallback.class}, Void.TYPE);
            return;
        }
        // A null info or an empty list skips the handlers and reports completion straight away.
        if (downloadInfo != null && this.handlers.size() != 0) {
            dispatch(downloadInfo, 0, callback);
            return;
        }
        if (callback != null) {
            callback.onHandled();
        }
    }

    // Runs the handlers one after another; each one continues the chain from its callback.
    private void dispatch(final DownloadInfo downloadInfo, final int index, final HandlerCallback callback) {
        if (PatchProxy.isSupport(new Object[]{downloadInfo, new Integer(index), callback}, this, changeQuickRedirect, false, 46729, new Class[]{DownloadInfo.class, int.class, HandlerCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{downloadInfo, new Integer(index), callback}, this, changeQuickRedirect, false, 46729, new Class[]{DownloadInfo.class, int.class, HandlerCallback.class}, Void.TYPE);
            return;
        }
        // An index equal to the size means every handler has reported. For example, with two
        // handlers, indexes 0 and 1 run and index 2 fires the final callback. The callback fires
        // only if it is non-null.
        if (index == this.handlers.size() || index < 0) {
            if (callback != null) {
                callback.onHandled();
            }
        } else {
            // The anonymous callback captures the index, so each handler's onHandled advances to
            // exactly the next one; a handler that called back twice would run the rest of the
            // chain twice.
            this.handlers.get(index).handle(downloadInfo, new HandlerCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onHandled() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 46730, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 46730, new Class[0], Void.TYPE);
                    } else {
                        dispatch(downloadInfo, index + 1, callback);
                    }

                }
            });
        }
    }
}
