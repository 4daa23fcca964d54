package com.ss.android.saveu.plugin;

import java.io.File;

/**
 * Told when a download starts and how it ends: the saved file, or an error code and message.
 */
public interface DownloadCallback {
    void onStart();

    void onSuccess(File file);

    void onFailed(int error, String errorMsg);
}
