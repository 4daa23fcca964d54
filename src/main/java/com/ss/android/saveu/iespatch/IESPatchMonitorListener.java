package com.ss.android.saveu.iespatch;

import com.meituan.robust.Patch;

/**
 * Told how the hot-fix patches fare: download status, the result of applying each patch, log
 * lines and the server's answer.
 */
public interface IESPatchMonitorListener {
    void onPatchDownloadResult(int status, String patchMd5);

    void onPatchResult(boolean result, Patch patch);

    void log(String msg);

    void onServerResponse(String resp);
}
