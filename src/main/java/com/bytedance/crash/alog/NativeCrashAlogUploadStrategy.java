/*
 * Picks, for one process, the two newest .hot log files whose timestamp is not after a given crash
 * time. It scans the directory once, keeping a running newest and second-newest by timestamp, and
 * returns their paths with the older one first.
 */
package com.bytedance.crash.alog;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class NativeCrashAlogUploadStrategy implements IAlogUploadStrategy {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Matched against file names; a colon in it is first replaced by a dash, so com.app:push
     * matches files containing com.app-push.
     */
    private String mProcessName;
    public NativeCrashAlogUploadStrategy(String processName) {
        mProcessName = processName;
    }
    @Override
    public List<String> getUploadAlogFiles(String alogFilesDir, long time) {
        if (PatchProxy.isSupport(new Object[] { alogFilesDir, new Long(time) }, this, changeQuickRedirect, false, 9754, new Class[] { String.class, Long.TYPE }, List.class)) {
            return (List)PatchProxy.accessDispatch(new Object[] { alogFilesDir, new Long(time) }, this, changeQuickRedirect, false, 9754, new Class[] { String.class, Long.TYPE }, List.class);
        }
        List<String> files = new ArrayList<>();
        if (TextUtils.isEmpty(alogFilesDir)) {
            return files;
        }
        try {
            File alogFileDirFile = new File(alogFilesDir);
            File latestTimeFile = null;
            long latestTime = 0;
            File secondLatestFile = null;
            long secondLatestTime = 0;
            if (alogFileDirFile.exists() && alogFileDirFile.listFiles() != null) {
                for (File f : alogFileDirFile.listFiles()) {
                    String fileName = f.getName();
                    if (fileName.endsWith(".hot")) {
                        String filterName = mProcessName.contains(":") ?
                                mProcessName.replace(":", "-") : mProcessName;
                        if (!fileName.contains(filterName)) {
                            continue;
                        }
                        // With four or more underscore fields the timestamp is the fourth field;
                        // with two or three it is the first; a name without an underscore is
                        // skipped.
                        String[] splits = fileName.split("_");
                        if (splits != null && splits.length >= 4) {
                            long tmpTime = Long.parseLong(splits[3]);
                            // Timestamps equal to the crash time are accepted; only values above
                            // zero can be chosen because the comparisons start from 0 and are
                            // strict.
                            if (time <= 0 || tmpTime <= time) {
                                // A new maximum pushes the old one down to second place. With time
                                // 250 and files stamped 100, 300 and 200, 300 is excluded and the
                                // result is the 100 file then the 200 file.
                                if (latestTime < tmpTime) {
                                    secondLatestTime = latestTime;
                                    latestTime = tmpTime;
                                    secondLatestFile = latestTimeFile;
                                    latestTimeFile = f;
                                } else if (secondLatestTime < tmpTime) {
                                    secondLatestFile = f;
                                    secondLatestTime = tmpTime;
                                }
                            }
                        } else if (splits != null && splits.length > 1) {
                            long tmpTime = Long.parseLong(splits[0]);
                            if (time <= 0 || tmpTime <= time) {
                                if (latestTime < tmpTime) {
                                    secondLatestTime = latestTime;
                                    latestTime = tmpTime;
                                    secondLatestFile = latestTimeFile;
                                    latestTimeFile = f;
                                } else if (secondLatestTime < tmpTime) {
                                    secondLatestFile = f;
                                    secondLatestTime = tmpTime;
                                }
                            }
                        }
                    }
                }
            }

            // Older file first, newest last; either slot may be missing, giving one or zero paths.
            if (secondLatestFile != null) {
                files.add(secondLatestFile.getAbsolutePath());
            }
            if (latestTimeFile != null) {
                files.add(latestTimeFile.getAbsolutePath());
            }
        } catch (Exception e) {
        }
        return files;
    }
}
