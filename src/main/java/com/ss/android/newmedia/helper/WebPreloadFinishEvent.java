package com.ss.android.newmedia.helper;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.messagebus.BusProvider;

/**
 * Bus event for the end of a full preload. mSuccess is false when nothing was fetched, or the
 * response was not a non-empty 200.
 */
public class WebPreloadFinishEvent {
    public static ChangeQuickRedirect changeQuickRedirect;
    public boolean mSuccess;
    public String mUrl;

    /**
     * Posts one new event per call. url is passed through as given, null included.
     */
    public static void notifyWebLoadFinishEvent(String url, boolean success) {
        if (PatchProxy.isSupport(new Object[]{url, Byte.valueOf(success ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 49905, new Class[]{String.class, Boolean.TYPE}, Void.TYPE)) {
            Object[] objArr = new Object[]{url, Byte.valueOf(success ? (byte) 1 : (byte) 0)};
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, 49905, new Class[]{String.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        WebPreloadFinishEvent e = new WebPreloadFinishEvent();
        e.mUrl = url;
        e.mSuccess = success;
        BusProvider.post(e);
    }
}
