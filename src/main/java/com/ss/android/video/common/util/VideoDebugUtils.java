/*
 * Sends video debug messages to the shared Logger at debug level under one fixed tag.
 */
package com.ss.android.video.common.util;

import com.bytedance.common.utility.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class VideoDebugUtils {


    public static ChangeQuickRedirect changeQuickRedirect;


    public static void onVideoLog(String tag, String info) {
        if (PatchProxy.isSupport(new Object[]{tag, info}, null, changeQuickRedirect, true, 55703, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag, info}, null, changeQuickRedirect, true, 55703, new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }
        // The caller's tag becomes a prefix, so ("Player", "start") logs "Player: start" under
        // VideoDebugInfo.
        Logger.d("VideoDebugInfo", tag + ": " + info);
    }


}
