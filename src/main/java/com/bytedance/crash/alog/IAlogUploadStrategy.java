package com.bytedance.crash.alog;

import java.util.List;

/**
 * Picks the app-log files to upload with a crash that happened at the given time.
 */
public interface IAlogUploadStrategy {
    List<String> getUploadAlogFiles(String alogFilesDir, long crashTime);
}
