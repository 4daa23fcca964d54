/*
 * Keeps a per-day heartbeat file named by the native UUID, reads one back for a given time, and
 * prunes old day folders. update throttles writes to one every 30 seconds and overwrites the file
 * with the current wall-clock time. getCurrentFile caches its path on first use, so the day folder
 * stays fixed for the life of the process. clearIfNeed keeps only the five highest-sorting entries
 * under the track root.
 */
package com.bytedance.crash.runtime;

import com.bytedance.crash.NpthBus;
import com.bytedance.crash.util.FileUtils;
import com.bytedance.crash.util.LogPath;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

public class AppAliveTrack {
    private static final int MAX_NUM = 5;
    public static final String ALIVE_TRACK_PATH = "npth/TrackInfo/";
    /**
     * Starting at minus the interval lets the first update with a time of zero or more pass: 0 -
     * (-30000) = 30000, which is not below 30000.
     */
    private static long sLastCheckTime = -30 * 1000L;
    private static final long CHECK_INTERVAL = 30 * 1000L;

    private static File sCurrentFile;

    public static void update(long currentTime) {
        // The throttle uses the caller's time, but the value written is
        // System.currentTimeMillis().
        if (currentTime - sLastCheckTime < CHECK_INTERVAL) {
            return;
        }
        sLastCheckTime = currentTime;
        try {
            FileUtils.writeFile(getCurrentFile(), String.valueOf(System.currentTimeMillis()), false);
        } catch (IOException e) {

        }
    }

    private static File getCurrentFile() {
        if (sCurrentFile == null) {
            long currentTime = System.currentTimeMillis();
            // track files are grouped by day index since epoch
            long day = (currentTime - (currentTime % 86400000L)) / 86400000L;
            sCurrentFile = new File(LogPath.getRootDirectory(NpthBus.getApplicationContext()), ALIVE_TRACK_PATH + day + "/" + NpthBus.getNativeUUID());
        }
        return sCurrentFile;
    }

    public static String getLastAliveTime(long createTime, String dumpFileName) {
        try {
            // Day index since epoch, e.g. createTime 90000000 gives (90000000 - 3600000) /
            // 86400000 = 1.
            long day = (createTime - (createTime % 86400000L)) / 86400000L;
            return FileUtils.readFile(new File(LogPath.getRootDirectory(NpthBus.getApplicationContext()), ALIVE_TRACK_PATH + day + "/" + dumpFileName));
        } catch (Throwable e) {
            // On any failure the exception message is returned in place of the file content.
            return e.getMessage();
        }
    }

    public static void clearIfNeed() {
        File file = new File(LogPath.getRootDirectory(NpthBus.getApplicationContext()), ALIVE_TRACK_PATH);
        String[] files = file.list();
        if (files != null && files.length > MAX_NUM) {
            // Names sort as strings; the first length minus five are deleted, so seven entries
            // lose indices 0 and 1.
            Arrays.sort(files);
            for (int i = 0; i < files.length - MAX_NUM; i++) {
                FileUtils.deleteFile(new File(file, files[i]));
            }
        }
    }

}
