/*
 * Receives the cross-process result of pre-downloading a game and logs the game name, the
 * preload_app_result flag and the failure message.
 */
package com.bytedance.bdp;

import com.tt.miniapphost.AppBrandLogger;
import com.tt.miniapphost.process.data.CrossProcessDataEntity;

public final class PreloadGameCallback extends CrossProcessDataHandler {

    final String gameName;

    PreloadGameCallback(String gameName) {
        this.gameName = gameName;
    }

    @Override
    public void handleData(CrossProcessDataEntity data) {
        // Null data is ignored, and a missing failure message is logged as an empty string.
        if (data != null) {
            AppBrandLogger.d("_MG_Util", "preDownloadGame", gameName, "result:", data.getBoolean("preload_app_result"), data.getString("preload_app_failed_message", ""));
        }
    }
}
