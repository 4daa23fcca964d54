/*
 * Appends trace events as text lines to a small rotating set of files in the app cache directory,
 * and later reads them back, groups them by event type and hands them to MonitorLogSender. A
 * single instance holds the state: initTraceLog creates it and getTraceManager fetches it.
 * Writing, uploading, deleting and listing all synchronize on mLock, so a file is not rotated or
 * truncated while another of these calls reads or deletes it. Each stored line is an event type, a
 * colon and a JSON object; uploads split lines back at the first colon and send them in batches of
 * at most 200. Most methods first let PatchProxy dispatch the call when it reports support, and
 * otherwise run their own body.
 */
package com.bytedance.article.common.trace;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.frameworks.core.monitor.MonitorLogSender;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.common.util.ToolUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TraceManager {
    /**
     * Age in milliseconds after which checkFileExpireTime deletes a trace file: 604800000 ms is
     * seven days.
     */
    private static final long REMOVE_FILE_INTERVAL = 604800000L;
    private static final String TRACE_LOG_DIR = "ss_monitor_trace_logs";
    private static final String TRACE_LOG_END = "tt-trace.trace";
    private static final String TRACE_LOG_PRE = "ss_monitor_trace-";
    public static ChangeQuickRedirect changeQuickRedirect;
    private static volatile TraceManager sInstance;
    /**
     * Accepts only names built as TRACE_LOG_PRE + "trace_file_N" + TRACE_LOG_END, so other files
     * in the directory are never listed, uploaded or deleted by this class.
     */
    private static final FilenameFilter sMonitorTraceLog = new FilenameFilter() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public boolean accept(File dir, String name) {
            if (PatchProxy.isSupport(new Object[]{dir, name}, this, changeQuickRedirect, false, 1246, new Class[]{File.class, String.class}, Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[]{dir, name}, this, changeQuickRedirect, false, 1246, new Class[]{File.class, String.class}, Boolean.TYPE)).booleanValue();
            }
            return name != null && name.startsWith(TRACE_LOG_PRE) && name.endsWith(TRACE_LOG_END);
        }
    };
    /**
     * Bare file name, resolved inside TRACE_LOG_DIR, of the file being appended to. It is empty
     * until the first write picks either the newest existing trace file or trace_file_1.
     */
    private volatile String mCurrentFileName;
    /**
     * Holds the on-disk length at the time a file is picked plus the character length of each
     * record appended since; the rotation test itself reads File.length() directly.
     */
    private volatile long mCurrentFileSize;
    /**
     * JSON placed under "header" in every payload built by packTraceLogs and uploadCrashLog; when
     * null, no header key is sent.
     */
    private JSONObject mHeaderInfo;
    /**
     * Set on the first write, so the expiry scan of the directory runs only once per instance.
     */
    private volatile boolean mIsChecked;
    /**
     * Byte threshold above which the current file is rotated.
     */
    private volatile long mLimitedSize;
    /**
     * Lock shared by the write, upload, delete and list methods so that rotation, truncation,
     * reading and deletion do not interleave.
     */
    private Object mLock;
    private Context mContext;

    /**
     * Orders files by lastModified with the later one first, so index 0 is the newest file and the
     * last index is the oldest.
     */
    public static class FileComparator implements Comparator<File> {
        public static ChangeQuickRedirect changeQuickRedirect;

        public int compare(File f1, File f2) {
            if (PatchProxy.isSupport(new Object[]{f1, f2}, this, changeQuickRedirect, false, 1247, new Class[]{File.class, File.class}, Integer.TYPE)) {
                return ((Integer) PatchProxy.accessDispatch(new Object[]{f1, f2}, this, changeQuickRedirect, false, 1247, new Class[]{File.class, File.class}, Integer.TYPE)).intValue();
            } else if (f1.lastModified() < f2.lastModified()) {
                return 1;
            } else {
                return -1;
            }
        }
    }

    public void setHeaderInfo(JSONObject headerInfo) {
        this.mHeaderInfo = headerInfo;
    }

    /**
     * Creates the singleton with the default 204800-byte (200 KiB) limit. Double-checked locking
     * on the class together with the volatile sInstance means only the first call of either
     * overload takes effect; later calls are ignored whatever size they pass.
     */
    public static void initTraceLog(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 1229, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 1229, new Class[]{Context.class}, Void.TYPE);
        } else if (sInstance == null) {
            synchronized (TraceManager.class) {
                if (sInstance == null) {
                    sInstance = new TraceManager(context);
                }
            }
        }
    }

    /**
     * Same singleton rule as the one-argument overload, but limitedSize is given in KiB and
     * converted by the constructor.
     */
    public static void initTraceLog(Context context, long limitedSize) {
        if (PatchProxy.isSupport(new Object[]{context, new Long(limitedSize)}, null, changeQuickRedirect, true, 1230, new Class[]{Context.class, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Long(limitedSize)}, null, changeQuickRedirect, true, 1230, new Class[]{Context.class, Long.TYPE}, Void.TYPE);
        } else if (sInstance == null) {
            synchronized (TraceManager.class) {
                if (sInstance == null) {
                    sInstance = new TraceManager(context, limitedSize);
                }
            }
        }
    }

    /**
     * Returns null until one of the initTraceLog overloads has run.
     */
    public static TraceManager getTraceManager() {
        return sInstance;
    }

    private TraceManager(Context context) {
        this.mLock = new Object();
        this.mIsChecked = false;
        this.mContext = context;
        this.mLimitedSize = 204800;
    }

    private TraceManager(Context context, long limitedSize) {
        this.mLock = new Object();
        this.mIsChecked = false;
        this.mContext = context;
        // Values from 1 to 10239 are taken as KiB and multiplied by 1024, so 500 gives 512000
        // bytes. Zero, negative values and anything from 10240 up fall back to 204800.
        if (limitedSize <= 0 || limitedSize >= 10240) {
            this.mLimitedSize = 204800;
        } else {
            this.mLimitedSize = 1024 * limitedSize;
        }
    }

    /**
     * Adds network_type and timestamp to the caller's own traceData object, then stores it as one
     * line. An empty event type, null data or a JSON object with no keys is dropped silently.
     */
    public void traceLogToFile(String eventType, JSONObject traceData) throws JSONException, IOException {
        if (PatchProxy.isSupport(new Object[]{eventType, traceData}, this, changeQuickRedirect, false, 1231, new Class[]{String.class, JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{eventType, traceData}, this, changeQuickRedirect, false, 1231, new Class[]{String.class, JSONObject.class}, Void.TYPE);
        } else if (!TextUtils.isEmpty(eventType) && traceData != null && traceData.length() > 0) {
            traceData.put("network_type", NetworkUtils.getNetworkType(this.mContext.getApplicationContext()).getValue());
            traceData.put("timestamp", System.currentTimeMillis());
            // The colon is the separator packTraceLogs splits on. Because org.json's toString
            // escapes line breaks, each record stays on one line, which readLine in uploadFile
            // relies on.
            writeTraceLogToFile(eventType + ":" + traceData.toString());
        }
    }

    /**
     * Under mLock, expires old files first, then resolves the current file name, rotates if that
     * file is over the limit, and appends. Expiry has to come before resolving the name, so that a
     * deleted file is not picked as current.
     */
    private void writeTraceLogToFile(String traceData) throws IOException {
        if (PatchProxy.isSupport(new Object[]{traceData}, this, changeQuickRedirect, false, 1232, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{traceData}, this, changeQuickRedirect, false, 1232, new Class[]{String.class}, Void.TYPE);
        } else if (!TextUtils.isEmpty(traceData)) {
            synchronized (this.mLock) {
                checkFileExpireTime();
                // After a restart the field is empty, so writing resumes in the most recently
                // modified trace file instead of starting over at file 1.
                if (TextUtils.isEmpty(this.mCurrentFileName)) {
                    this.mCurrentFileName = getCurrentModifiedFile();
                    this.mCurrentFileSize = getFileSize(this.mCurrentFileName);
                }
                // No trace file exists yet, so writing starts at trace_file_1.
                if (TextUtils.isEmpty(this.mCurrentFileName)) {
                    this.mCurrentFileName = TRACE_LOG_PRE + "trace_file_1" + TRACE_LOG_END;
                    this.mCurrentFileSize = getFileSize(this.mCurrentFileName);
                }
                File dir = new File(ToolUtils.getCacheDirPath(this.mContext), TRACE_LOG_DIR);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                File logFile = new File(dir, this.mCurrentFileName);
                // When the current file is full, rotate to the next of ten files and start it empty
                if (logFile.length() > this.mLimitedSize) {
                    // Example: trace_file_3 at 204900 bytes with the default 204800 limit moves
                    // writing to trace_file_4. trace_file_10, or any name not in this chain, wraps
                    // to trace_file_1. Because the length is tested before appending, a file can
                    // end up one record above the limit.
                    if (this.mCurrentFileName.equalsIgnoreCase(TRACE_LOG_PRE + "trace_file_1" + TRACE_LOG_END)) {
                        this.mCurrentFileName = TRACE_LOG_PRE + "trace_file_2" + TRACE_LOG_END;
                    } else if (this.mCurrentFileName.equalsIgnoreCase(TRACE_LOG_PRE + "trace_file_2" + TRACE_LOG_END)) {
                        this.mCurrentFileName = TRACE_LOG_PRE + "trace_file_3" + TRACE_LOG_END;
                    } else if (this.mCurrentFileName.equalsIgnoreCase(TRACE_LOG_PRE + "trace_file_3" + TRACE_LOG_END)) {
                        this.mCurrentFileName = TRACE_LOG_PRE + "trace_file_4" + TRACE_LOG_END;
                    } else if (this.mCurrentFileName.equalsIgnoreCase(TRACE_LOG_PRE + "trace_file_4" + TRACE_LOG_END)) {
                        this.mCurrentFileName = TRACE_LOG_PRE + "trace_file_5" + TRACE_LOG_END;
                    } else if (this.mCurrentFileName.equalsIgnoreCase(TRACE_LOG_PRE + "trace_file_5" + TRACE_LOG_END)) {
                        this.mCurrentFileName = TRACE_LOG_PRE + "trace_file_6" + TRACE_LOG_END;
                    } else if (this.mCurrentFileName.equalsIgnoreCase(TRACE_LOG_PRE + "trace_file_6" + TRACE_LOG_END)) {
                        this.mCurrentFileName = TRACE_LOG_PRE + "trace_file_7" + TRACE_LOG_END;
                    } else if (this.mCurrentFileName.equalsIgnoreCase(TRACE_LOG_PRE + "trace_file_7" + TRACE_LOG_END)) {
                        this.mCurrentFileName = TRACE_LOG_PRE + "trace_file_8" + TRACE_LOG_END;
                    } else if (this.mCurrentFileName.equalsIgnoreCase(TRACE_LOG_PRE + "trace_file_8" + TRACE_LOG_END)) {
                        this.mCurrentFileName = TRACE_LOG_PRE + "trace_file_9" + TRACE_LOG_END;
                    } else if (this.mCurrentFileName.equalsIgnoreCase(TRACE_LOG_PRE + "trace_file_9" + TRACE_LOG_END)) {
                        this.mCurrentFileName = TRACE_LOG_PRE + "trace_file_10" + TRACE_LOG_END;
                    } else {
                        this.mCurrentFileName = TRACE_LOG_PRE + "trace_file_1" + TRACE_LOG_END;
                    }
                    // The new file was just truncated, so its size restarts at this record's
                    // length.
                    this.mCurrentFileSize = (long) traceData.length();
                    File writeFile = new File(dir, this.mCurrentFileName);
                    // The name being rotated to may still hold records from the previous pass
                    // through the ten names; emptying it first keeps only fresh records there.
                    removeFileContent(writeFile);
                    writeLogToFile(writeFile, traceData);
                } else {
                    // At or below the limit, the record is appended to the current file.
                    this.mCurrentFileSize += (long) traceData.length();
                    writeLogToFile(logFile, traceData);
                }
            }
        }
    }

    /**
     * Runs only on the first write of each instance and deletes trace files older than
     * REMOVE_FILE_INTERVAL.
     */
    private void checkFileExpireTime() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1233, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1233, new Class[0], Void.TYPE);
        } else if (!this.mIsChecked) {
            this.mIsChecked = true;
            File dir = new File(ToolUtils.getCacheDirPath(this.mContext), TRACE_LOG_DIR);
            if (dir.exists()) {
                File[] files = dir.listFiles(sMonitorTraceLog);
                if (files != null && files.length != 0) {
                    // Files are sorted newest first; delete expired ones starting from the oldest
                    Arrays.sort(files, new FileComparator());
                    long currenttime = System.currentTimeMillis();
                    int count = 0;
                    // Example: files sorted by age as 1, 3, 8 and 9 days old. The loop deletes the
                    // 9-day and 8-day files from the end and stops at the 3-day one, because every
                    // earlier file is newer. The count bound ends the loop when all files have
                    // expired.
                    while (count < files.length && currenttime - files[(files.length - 1) - count].lastModified() > REMOVE_FILE_INTERVAL) {
                        files[(files.length - 1) - count].delete();
                        count++;
                    }
                }
            }
        }
    }

    /**
     * Looks the name up inside the trace directory and creates the directory if it is absent. An
     * empty name gives 0, and File.length gives 0 for a file that does not exist.
     */
    private long getFileSize(String fileName) {
        if (PatchProxy.isSupport(new Object[]{fileName}, this, changeQuickRedirect, false, 1234, new Class[]{String.class}, Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[]{fileName}, this, changeQuickRedirect, false, 1234, new Class[]{String.class}, Long.TYPE)).longValue();
        }
        if (TextUtils.isEmpty(fileName)) {
            return 0;
        }
        File dir = new File(ToolUtils.getCacheDirPath(this.mContext), TRACE_LOG_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, fileName).length();
    }

    /**
     * Truncates the file by opening it in non-append mode and writing no bytes. A null or already
     * empty file is left alone, and the stream is closed in finally even if the write throws.
     */
    private void removeFileContent(File logFile) throws IOException {
        if (PatchProxy.isSupport(new Object[]{logFile}, this, changeQuickRedirect, false, 1235, new Class[]{File.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{logFile}, this, changeQuickRedirect, false, 1235, new Class[]{File.class}, Void.TYPE);
        } else if (logFile != null && logFile.length() != 0) {
            OutputStream os = null;
            try {
                os = new FileOutputStream(logFile);
                os.write("".getBytes());
            } finally {
                if (os != null) {
                    os.close();
                }
            }
        }
    }

    /**
     * Returns the name of the most recently modified trace file, or null when the directory or any
     * matching file is missing. writeTraceLogToFile uses it to resume after a restart.
     */
    private String getCurrentModifiedFile() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1236, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1236, new Class[0], String.class);
        }
        File dir = new File(ToolUtils.getCacheDirPath(this.mContext), TRACE_LOG_DIR);
        if (!dir.exists()) {
            return null;
        }
        File[] files = dir.listFiles(sMonitorTraceLog);
        if (files == null || files.length == 0) {
            return null;
        }
        Arrays.sort(files, new FileComparator());
        return files[0].getName();
    }

    /**
     * Keeps the three newest trace files and deletes the rest. With 5 files sorted newest first,
     * count takes the values 5 and 4, so indices 4 and 3 are deleted. This runs without taking
     * mLock.
     */
    private void checkFileMatchRequest() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1237, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1237, new Class[0], Void.TYPE);
            return;
        }
        File dir = new File(ToolUtils.getCacheDirPath(this.mContext), TRACE_LOG_DIR);
        if (!dir.exists()) {
            return;
        }
        File[] files = dir.listFiles(sMonitorTraceLog);
        int length = files.length;
        if (length > 3) {
            Arrays.sort(files, new FileComparator());
            for (int count = length; count > 3; count--) {
                files[count - 1].delete();
            }
        }
    }

    /**
     * Deletes every matching trace file while holding mLock. mCurrentFileName is left unchanged,
     * so the next write recreates that same file by appending to it.
     */
    public void removeAllFiles() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1238, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1238, new Class[0], Void.TYPE);
            return;
        }
        synchronized (this.mLock) {
            File dir = new File(ToolUtils.getCacheDirPath(this.mContext), TRACE_LOG_DIR);
            if (dir.exists()) {
                for (File logFile : dir.listFiles(sMonitorTraceLog)) {
                    logFile.delete();
                }
            }
        }
    }

    /**
     * Uploads and deletes files in listing order, which is not sorted. After each file it returns
     * unless the device is on Wi-Fi, so off Wi-Fi at most one file goes per call. The file
     * currently being written to may be uploaded too; the next write recreates it.
     */
    public void uploadTraceLog() throws IOException {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1239, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1239, new Class[0], Void.TYPE);
            return;
        }
        synchronized (this.mLock) {
            File dir = new File(ToolUtils.getCacheDirPath(this.mContext), TRACE_LOG_DIR);
            if (dir.exists()) {
                for (File logFile : dir.listFiles(sMonitorTraceLog)) {
                    uploadFile(logFile);
                    if (!NetworkUtils.isWifi(this.mContext.getApplicationContext())) {
                        return;
                    }
                }
            }
        }
    }

    /**
     * Drains the list completely with poll, even if packing fails partway. Each line goes by its
     * type into the count, timer or store array; any other type goes to data. A line whose JSON
     * part fails to parse is skipped. Only non-empty arrays are added, and the header is added
     * only after that, so a header alone never causes a send. Any Throwable from building or
     * sending is swallowed.
     */
    private void packTraceLogs(LinkedList<String> trackLogs) {
        if (PatchProxy.isSupport(new Object[]{trackLogs}, this, changeQuickRedirect, false, 1240, new Class[]{LinkedList.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{trackLogs}, this, changeQuickRedirect, false, 1240, new Class[]{LinkedList.class}, Void.TYPE);
            return;
        }
        try {
            JSONObject rootJObject = new JSONObject();
            JSONArray dataJArray = new JSONArray();
            JSONArray countJArray = new JSONArray();
            JSONArray timerJArray = new JSONArray();
            JSONArray storeJArray = new JSONArray();
            while (!trackLogs.isEmpty()) {
                String log = trackLogs.poll();
                // Example: "timer:{\"a\":1}" gives type "timer" and data "{\"a\":1}". Only the
                // first colon splits, so colons inside the JSON are kept.
                String eventType = log.substring(0, log.indexOf(":"));
                String eventData = log.substring(log.indexOf(":") + 1);
                try {
                    JSONObject eventJObject = new JSONObject(eventData);
                    if (eventType.equals("count")) {
                        countJArray.put(eventJObject);
                    } else if (eventType.equals("timer")) {
                        timerJArray.put(eventJObject);
                    } else if (eventType.equals("store")) {
                        storeJArray.put(eventJObject);
                    } else {
                        dataJArray.put(eventJObject);
                    }
                } catch (Exception e) {
                }
            }
            if (dataJArray.length() > 0) {
                rootJObject.put("data", dataJArray);
            }
            if (countJArray.length() > 0) {
                rootJObject.put("count", countJArray);
            }
            if (timerJArray.length() > 0) {
                rootJObject.put("timer", timerJArray);
            }
            if (storeJArray.length() > 0) {
                rootJObject.put("store", storeJArray);
            }
            if (rootJObject.length() > 0) {
                if (this.mHeaderInfo != null) {
                    rootJObject.put("header", this.mHeaderInfo);
                }
                MonitorLogSender.send(rootJObject.toString());
            }
        } catch (Throwable th) {
        }
    }

    /**
     * Public entry point that resolves a bare name inside the trace directory and uploads it under
     * mLock. Nothing happens if the directory does not exist.
     */
    public void uploadFile(String fileName) throws IOException {
        if (PatchProxy.isSupport(new Object[]{fileName}, this, changeQuickRedirect, false, 1241, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{fileName}, this, changeQuickRedirect, false, 1241, new Class[]{String.class}, Void.TYPE);
            return;
        }
        synchronized (this.mLock) {
            File dir = new File(ToolUtils.getCacheDirPath(this.mContext), TRACE_LOG_DIR);
            if (dir.exists()) {
                uploadFile(new File(dir, fileName));
            }
        }
    }

    /**
     * Reads the file line by line into batches. When a line arrives and 200 are already held,
     * those 200 are packed and sent, which empties the list, and the new line starts the next
     * batch. For example, 450 lines give batches of 200, 200 and 50. The last call sends what is
     * left, and an empty list sends nothing.
     */
    private void uploadFile(File logFile) throws IOException {
        if (PatchProxy.isSupport(new Object[]{logFile}, this, changeQuickRedirect, false, 1242, new Class[]{File.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{logFile}, this, changeQuickRedirect, false, 1242, new Class[]{File.class}, Void.TYPE);
            return;
        }
        if (logFile == null || !logFile.exists()) {
            return;
        }
        InputStream is = null;
        try {
            LinkedList<String> trackLogs = new LinkedList();
            is = new FileInputStream(logFile);
            // Uses the default charset, the same one that getBytes() uses in writeLogToFile.
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            while (true) {
                String log = reader.readLine();
                if (log == null) {
                    break;
                } else if (trackLogs.size() < 200) {
                    trackLogs.add(log);
                } else {
                    packTraceLogs(trackLogs);
                    trackLogs.add(log);
                }
            }
            packTraceLogs(trackLogs);
        } finally {
            if (is != null) {
                is.close();
            }
            // Runs in finally, so the file is deleted even when reading throws. Its lines are
            // therefore read at most once, whatever packTraceLogs did with them.
            if (logFile != null && logFile.exists()) {
                logFile.delete();
            }
        }
    }

    /**
     * Appends the record followed by "\n", creating the file if it does not exist. The stream is
     * closed in finally.
     */
    private void writeLogToFile(File logFile, String traceData) throws IOException {
        if (PatchProxy.isSupport(new Object[]{logFile, traceData}, this, changeQuickRedirect, false, 1243, new Class[]{File.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{logFile, traceData}, this, changeQuickRedirect, false, 1243, new Class[]{File.class, String.class}, Void.TYPE);
        } else if (logFile != null && !TextUtils.isEmpty(traceData)) {
            OutputStream os = null;
            try {
                os = new FileOutputStream(logFile, true);
                os.write((traceData + "\n").getBytes());
            } finally {
                if (os != null) {
                    os.close();
                }
            }
        }
    }

    /**
     * Logs every trace file name and its length at error level, newest first, while holding mLock.
     */
    public void printAllFileName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1244, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1244, new Class[0], Void.TYPE);
            return;
        }
        synchronized (this.mLock) {
            File dir = new File(ToolUtils.getCacheDirPath(this.mContext), TRACE_LOG_DIR);
            if (dir.exists()) {
                File[] files = dir.listFiles(sMonitorTraceLog);
                Arrays.sort(files, new FileComparator());
                for (File logFile : files) {
                    Log.e("tracefileName", logFile.getName() + "\nFileSize:" + String.valueOf(logFile.length()));
                }
            }
        }
    }

    /**
     * Sends logJo at once as the only element of "data", with the header when one is set. It
     * writes nothing to disk and does not take mLock.
     */
    public void uploadCrashLog(String stack, JSONObject logJo) throws JSONException {
        if (PatchProxy.isSupport(new Object[]{stack, logJo}, this, changeQuickRedirect, false, 1245, new Class[]{String.class, JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{stack, logJo}, this, changeQuickRedirect, false, 1245, new Class[]{String.class, JSONObject.class}, Void.TYPE);
            return;
        }
        JSONObject rootJObject = new JSONObject();
        JSONArray dataJArray = new JSONArray();
        dataJArray.put(logJo);
        rootJObject.put("data", dataJArray);
        if (rootJObject.length() > 0) {
            if (this.mHeaderInfo != null) {
                rootJObject.put("header", this.mHeaderInfo);
            }
            MonitorLogSender.send(rootJObject.toString());
        }
    }
}
