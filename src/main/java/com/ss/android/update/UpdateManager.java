package com.ss.android.update;

import android.content.Context;

/**
 * The update state as the checker reports it: updates are on when the server named a newer
 * version to download; startUpdate downloads and installs it.
 */
public class UpdateManager {
    private static UpdateManager sInstance;

    public static synchronized UpdateManager getInstance() {
        if (sInstance == null) {
            sInstance = new UpdateManager();
        }
        return sInstance;
    }

    public boolean isUpdateEnabled() {
        return UpdateHelper.getInstance().getDownloadUrl() != null;
    }

    /** Silent unless the new version is a forced one. */
    public boolean isSilentCheck() {
        return !UpdateHelper.getInstance().isForceUpdate();
    }

    public boolean isUpdateDialogShown() {
        return UpdateHelper.getInstance().isUpdateDialogShown();
    }

    public void startUpdate(Context context, String version, String files) {
        UpdateHelper.getInstance().startDownload(context);
    }
}
