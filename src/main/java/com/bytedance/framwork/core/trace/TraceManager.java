/*
 * Buffers trace events as "type:json" text lines in a rotating set of ten numbered files under a
 * cache subdirectory, and later reads them back and sends them in batches. initTraceLog creates
 * one process-wide instance, and getTraceManager returns it. traceLogToFile stamps each event and
 * passes it to writeTraceLogToFile, which picks the current file, moves to the next truncated file
 * once the current one is over the size limit, and appends the line. uploadTraceLog and uploadFile
 * read files line by line, pack at most 200 lines per batch into typed JSON arrays, send each
 * batch through MonitorLogSender, and delete the file. Writing, uploading, deleting and listing
 * all synchronize on mLock.
 */
package com.bytedance.framwork.core.trace;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.frameworks.core.monitor.MonitorLogSender;
import com.bytedance.framwork.core.monitor.MonitorNetUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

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
     * Most methods first call PatchProxy.isSupport with this field. When it returns true, the
     * method returns whatever PatchProxy.accessDispatch gives and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final long REMOVE_FILE_INTERVAL = 604800000l;// 7 * 24 * 60 * 60 * 1000;
    private static final String TRACE_LOG_DIR = "ss_monitor_trace_logs";
    private static final String TRACE_LOG_PRE = "ss_monitor_trace-";
    private static final String TRACE_LOG_END = "tt-trace.trace";
    /**
     * Accepts only names that start with TRACE_LOG_PRE and end with TRACE_LOG_END. All ten
     * rotation names, such as "ss_monitor_trace-trace_file_3tt-trace.trace", pass this filter, so
     * every listing below sees exactly the trace files.
     */
    private static final FilenameFilter sMonitorTraceLog = new FilenameFilter() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public boolean accept(File dir, String name) {
            if (PatchProxy.isSupport(new Object[]{dir, name}, this, changeQuickRedirect, false, 12966, new Class[]{File.class, String.class}, Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[]{dir, name}, this, changeQuickRedirect, false, 12966, new Class[]{File.class, String.class}, Boolean.TYPE)).booleanValue();
            }
            return name != null && name.startsWith(TRACE_LOG_PRE) && name.endsWith(TRACE_LOG_END);
        }
    };
    /**
     * Attached as the "header" key to every batch built in packTraceLogs, but only if it is
     * non-null when that batch is sent.
     */
    private JSONObject mHeaderInfo;
    /**
     * Volatile so the double-checked locking in initTraceLog publishes a fully built instance. It
     * stays null until initTraceLog runs.
     */
    private static volatile TraceManager sInstance;
    private Context mContext;
    /**
     * Size threshold in bytes, compared against the on-disk length of the current file. The
     * default is 200 * 1024 = 204800.
     */
    private volatile long mLimitedSize = 200 * 1024;
    /**
     * Set on the first write, so expired files are swept at most once per instance.
     */
    private volatile boolean mIsChecked;
    private Object mLock = new Object();
    /**
     * Running count of characters written to the current file. It is reset to the entry length on
     * rotation.
     */
    private volatile long mCurrentFileSize;
    /**
     * Lazily chosen on the first write and then advanced by the rotation chain. Guarded by mLock.
     */
    private volatile String mCurrentFileName;

    private TraceManager(Context context) {
        mContext = context;
        mLimitedSize = 200 * 1024;
    }

    /**
     * limitedSize is in kilobytes and is accepted only when it lies strictly between 0 and 10240.
     * For example, 50 gives 51200 bytes, while 0, a negative value or 20000 falls back to 204800.
     */
    private TraceManager(Context context, long limitedSize) {
        mContext = context;
        if (limitedSize > 0 && limitedSize < 10 * 1024) {
            mLimitedSize = limitedSize * 1024;
        } else {
            mLimitedSize = 200 * 1024;
        }
    }

    public static TraceManager getTraceManager() {
        return sInstance;
    }

    public void setHeaderInfo(JSONObject headerInfo) {
        mHeaderInfo = headerInfo;
    }

    /**
     * Only the first successful call creates the instance. Later calls are ignored, whatever
     * context they pass.
     */
    public static void initTraceLog(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 12950, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 12950, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        if (sInstance == null) {
            synchronized (TraceManager.class) {
                if (sInstance == null) {
                    sInstance = new TraceManager(context);
                }
            }
        }
    }

    /**
     * Same single-creation rule as the one-argument form. maxSizeKb goes through the range check
     * in the two-argument constructor.
     */
    public static void initTraceLog(Context context, long maxSizeKb) {
        if (PatchProxy.isSupport(new Object[]{context, new Long(maxSizeKb)}, null, changeQuickRedirect, true, 12951, new Class[]{Context.class, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Long(maxSizeKb)}, null, changeQuickRedirect, true, 12951, new Class[]{Context.class, Long.TYPE}, Void.TYPE);
            return;
        }
        if (sInstance == null) {
            synchronized (TraceManager.class) {
                if (sInstance == null) {
                    sInstance = new TraceManager(context, maxSizeKb);
                }
            }
        }
    }

    /**
     * Skips the event when type is empty or json is null or has no keys. Otherwise it adds
     * network_type and timestamp into the caller's own object and writes one line of the form type
     * + ":" + json. packTraceLogs splits at the first colon, so a type that contains ':' would be
     * read back cut short.
     */
    public void traceLogToFile(String type, JSONObject json) throws JSONException, IOException {
        if (PatchProxy.isSupport(new Object[]{type, json}, this, changeQuickRedirect, false, 12952, new Class[]{String.class, JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{type, json}, this, changeQuickRedirect, false, 12952, new Class[]{String.class, JSONObject.class}, Void.TYPE);
            return;
        }
        if (!TextUtils.isEmpty(type) && json != null && json.length() > 0) {
            json.put("network_type", MonitorNetUtil.getNetworkType(mContext.getApplicationContext()).getValue());
            json.put("timestamp", System.currentTimeMillis());
            writeTraceLogToFile(type + ":" + json.toString());
        }
    }


    /**
     * The whole choose, rotate and append sequence runs under mLock, so concurrent callers can't
     * pick different current files or interleave partial lines.
     */
    private void writeTraceLogToFile(String logContent) throws IOException {
        if (PatchProxy.isSupport(new Object[]{logContent}, this, changeQuickRedirect, false, 12953, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{logContent}, this, changeQuickRedirect, false, 12953, new Class[]{String.class}, Void.TYPE);
            return;
        }
        if (TextUtils.isEmpty(logContent)) {
            return;
        }
        synchronized (mLock) {
            // Runs before a current file is chosen, so a week-old file is deleted rather than
            // picked as the newest.
            checkFileExpireTime();

            // On the first write, continue in the most recently modified existing trace file. This
            // way a restart appends to where logging left off.
            if (TextUtils.isEmpty(mCurrentFileName)) {
                mCurrentFileName = getCurrentModifiedFile();
                mCurrentFileSize = getFileSize(mCurrentFileName);
            }
            // Nothing exists yet, so start the cycle at file 1.
            if (TextUtils.isEmpty(mCurrentFileName)) {
                mCurrentFileName = "ss_monitor_trace-trace_file_1tt-trace.trace";
                mCurrentFileSize = getFileSize(mCurrentFileName);
            }
            File dirFile = new File(TraceToolUtils.getCacheDirPath(mContext), TRACE_LOG_DIR);
            if (!dirFile.exists()) {
                dirFile.mkdirs();
            }
            // The limit check below uses the length before this entry is written, so a file can
            // grow past the limit by one entry. For example, with a limit of 204800, a file at
            // 204700 bytes still gets a 300-character append and reaches 205001 bytes, and the
            // next write rotates.
            File logFile = new File(dirFile, mCurrentFileName);
            // rotate through ten files once the current one exceeds the size limit
            if (logFile.length() > mLimitedSize) {
                // Each name moves to the next number, 1 through 10. File 10, or any other matching
                // name, wraps to 1, so the reused file is the oldest in the cycle.
                if (mCurrentFileName.equalsIgnoreCase("ss_monitor_trace-trace_file_1tt-trace.trace")) {
                    mCurrentFileName = "ss_monitor_trace-trace_file_2tt-trace.trace";
                } else if (mCurrentFileName.equalsIgnoreCase("ss_monitor_trace-trace_file_2tt-trace.trace")) {
                    mCurrentFileName = "ss_monitor_trace-trace_file_3tt-trace.trace";
                } else if (mCurrentFileName.equalsIgnoreCase("ss_monitor_trace-trace_file_3tt-trace.trace")) {
                    mCurrentFileName = "ss_monitor_trace-trace_file_4tt-trace.trace";
                } else if (mCurrentFileName.equalsIgnoreCase("ss_monitor_trace-trace_file_4tt-trace.trace")) {
                    mCurrentFileName = "ss_monitor_trace-trace_file_5tt-trace.trace";
                } else if (mCurrentFileName.equalsIgnoreCase("ss_monitor_trace-trace_file_5tt-trace.trace")) {
                    mCurrentFileName = "ss_monitor_trace-trace_file_6tt-trace.trace";
                } else if (mCurrentFileName.equalsIgnoreCase("ss_monitor_trace-trace_file_6tt-trace.trace")) {
                    mCurrentFileName = "ss_monitor_trace-trace_file_7tt-trace.trace";
                } else if (mCurrentFileName.equalsIgnoreCase("ss_monitor_trace-trace_file_7tt-trace.trace")) {
                    mCurrentFileName = "ss_monitor_trace-trace_file_8tt-trace.trace";
                } else if (mCurrentFileName.equalsIgnoreCase("ss_monitor_trace-trace_file_8tt-trace.trace")) {
                    mCurrentFileName = "ss_monitor_trace-trace_file_9tt-trace.trace";
                } else if (mCurrentFileName.equalsIgnoreCase("ss_monitor_trace-trace_file_9tt-trace.trace")) {
                    mCurrentFileName = "ss_monitor_trace-trace_file_10tt-trace.trace";
                } else {
                    mCurrentFileName = "ss_monitor_trace-trace_file_1tt-trace.trace";
                }
                mCurrentFileSize = logContent.length();
                logFile = new File(dirFile, mCurrentFileName);
                // Clears any older content left in the reused file before the new entry is
                // appended. Without this, old and new entries would mix in one file.
                removeFileContent(logFile);
                writeLogToFile(logFile, logContent);
            } else {
                mCurrentFileSize += logContent.length();
                writeLogToFile(logFile, logContent);
            }
        }
    }

    /**
     * FileComparator sorts newest first, so the loop walks from the end of the array, oldest
     * first. It deletes each file last modified more than REMOVE_FILE_INTERVAL ago and stops at
     * the first newer one. For example, with files 10, 8 and 2 days old, the two oldest are
     * removed and the loop stops at the 2-day file.
     */
    private void checkFileExpireTime() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12954, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12954, new Class[0], Void.TYPE);
            return;
        }
        if (mIsChecked) return;

        mIsChecked = true;
        File dirFile = new File(TraceToolUtils.getCacheDirPath(mContext), TRACE_LOG_DIR);
        if (!dirFile.exists()) {
            return;
        }
        File[] files = dirFile.listFiles(sMonitorTraceLog);
        if (files == null || files.length == 0) {
            return;
        }
        Arrays.sort(files, new FileComparator());

        long currentTime = System.currentTimeMillis();
        for (int i = 0; i < files.length; i++) {
            if (currentTime - files[files.length - 1 - i].lastModified() > REMOVE_FILE_INTERVAL) {
                files[files.length - 1 - i].delete();
            } else {
                break;
            }
        }
    }

    /**
     * Returns 0 for an empty name. File.length also gives 0 for a file that doesn't exist yet. As
     * a side effect, it creates the trace directory.
     */
    private long getFileSize(String fileName) {
        if (PatchProxy.isSupport(new Object[]{fileName}, this, changeQuickRedirect, false, 12955, new Class[]{String.class}, Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[]{fileName}, this, changeQuickRedirect, false, 12955, new Class[]{String.class}, Long.TYPE)).longValue();
        }
        if (TextUtils.isEmpty(fileName)) {
            return 0;
        }
        File dirFile = new File(TraceToolUtils.getCacheDirPath(mContext), TRACE_LOG_DIR);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        File logFile = new File(dirFile, fileName);
        return logFile.length();
    }

    /**
     * A non-appending FileOutputStream truncates the file to zero length when opened. The empty
     * write only completes that open. Files that are already empty are left alone.
     */
    private void removeFileContent(File file) throws IOException {
        if (PatchProxy.isSupport(new Object[]{file}, this, changeQuickRedirect, false, 12956, new Class[]{File.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{file}, this, changeQuickRedirect, false, 12956, new Class[]{File.class}, Void.TYPE);
            return;
        }
        if (file == null || file.length() == 0) {
            return;
        }
        OutputStream os = null;
        try {
            os = new FileOutputStream(file);
            os.write(("").getBytes());
        } finally {
            if (os != null) {
                os.close();
            }
        }
    }

    /**
     * Returns the name of the most recently modified trace file, because FileComparator puts the
     * newest at index 0. It returns null when the directory or any matching file is missing.
     */
    private String getCurrentModifiedFile() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12957, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12957, new Class[0], String.class);
        }
        File dirFile = new File(TraceToolUtils.getCacheDirPath(mContext), TRACE_LOG_DIR);
        if (!dirFile.exists()) {
            return null;
        }
        File[] files = dirFile.listFiles(sMonitorTraceLog);
        if (files == null || files.length == 0) {
            return null;
        }
        Arrays.sort(files, new FileComparator());
        return files[0].getName();
    }

    /**
     * Keeps the three newest trace files and deletes the rest. Sorting newest first leaves indexes
     * 0 to 2 untouched.
     */
    private void checkFileMatchRequest() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12958, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12958, new Class[0], Void.TYPE);
            return;
        }
        File dirFile = new File(TraceToolUtils.getCacheDirPath(mContext), TRACE_LOG_DIR);
        if (!dirFile.exists()) {
            return;
        }
        File[] files = dirFile.listFiles(sMonitorTraceLog);
        int length = files.length;
        if (files.length > 3) {
            Arrays.sort(files, new FileComparator());

            for (int i = length; i > 3; i--) {
                files[i - 1].delete();
            }
        }
    }

    /**
     * Deletes every file that matches the trace filter, under mLock so no write is mid-append.
     * mCurrentFileName is not reset, so the next write recreates that same file.
     */
    public void removeAllFiles() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12959, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12959, new Class[0], Void.TYPE);
            return;
        }
        synchronized (mLock) {
            File dirFile = new File(TraceToolUtils.getCacheDirPath(mContext), TRACE_LOG_DIR);
            if (dirFile.exists()) {
                File[] files = dirFile.listFiles(sMonitorTraceLog);
                int length = files.length;
                for (int i = 0; i < length; i++) {
                    files[i].delete();
                }
            }
        }
    }

    /**
     * Uploads files in the order listFiles returns them, without sorting. After each file, the
     * loop continues only while on Wi-Fi, so off Wi-Fi at most one file is sent and deleted per
     * call.
     */
    public void uploadTraceLog() throws IOException {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12960, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12960, new Class[0], Void.TYPE);
            return;
        }
        synchronized (mLock) {
            File dirFile = new File(TraceToolUtils.getCacheDirPath(mContext), TRACE_LOG_DIR);
            if (dirFile.exists()) {
                File[] files = dirFile.listFiles(sMonitorTraceLog);
                int length = files.length;
                for (int i = 0; i < length; i++) {
                    uploadFile(files[i]);
                    if (!MonitorNetUtil.isWifi(mContext.getApplicationContext())) {
                        break;
                    }
                }
            }
        }
    }

    /**
     * Drains tasks completely through poll, which leaves the list empty for the caller to refill.
     * Each line is split at its first colon into a type and a JSON body. The types "count",
     * "timer" and "store" go to arrays of the same name, and any other type goes to "data". Lines
     * whose body is not valid JSON are skipped. Any other failure, including one from the send, is
     * swallowed by the outer catch.
     */
    private void packTraceLogs(LinkedList<String> tasks) {
        if (PatchProxy.isSupport(new Object[]{tasks}, this, changeQuickRedirect, false, 12961, new Class[]{LinkedList.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tasks}, this, changeQuickRedirect, false, 12961, new Class[]{LinkedList.class}, Void.TYPE);
            return;
        }
        try {
            JSONObject finalDevice = new JSONObject();
            JSONArray array = new JSONArray();
            JSONArray countArray = new JSONArray();
            JSONArray timerArray = new JSONArray();
            JSONArray storeArray = new JSONArray();
            String type;
            while (!tasks.isEmpty()) {
                String data = tasks.poll();
                type = data.substring(0, data.indexOf(":"));
                String content = data.substring(data.indexOf(":") + 1);
                try {
                    JSONObject json = new JSONObject(content);
                    if (type.equals("count")) {
                        countArray.put(json);
                    } else if (type.equals("timer")) {
                        timerArray.put(json);
                    } else if (type.equals("store")) {
                        storeArray.put(json);
                    } else {
                        array.put(json);
                    }
                } catch (Exception e) {
                    continue;
                }

            }
            if (array.length() > 0) {
                finalDevice.put("data", array);
            }

            if (countArray.length() > 0) {
                finalDevice.put("count", countArray);
            }
            if (timerArray.length() > 0) {
                finalDevice.put("timer", timerArray);
            }
            if (storeArray.length() > 0) {
                finalDevice.put("store", storeArray);
            }
            // finalDevice can only hold non-empty arrays at this point, so an all-empty batch is
            // neither given a header nor sent.
            if (finalDevice.length() > 0) {
                if (mHeaderInfo != null) {
                    finalDevice.put("header", mHeaderInfo);
                }
                MonitorLogSender.send(finalDevice.toString());
            }
        } catch (Throwable e) {

        }
    }

    /**
     * Resolves fileName inside the trace directory and holds mLock, so a concurrent write can't
     * append to the file while it is read and deleted.
     */
    public void uploadFile(String fileName) throws IOException {
        if (PatchProxy.isSupport(new Object[]{fileName}, this, changeQuickRedirect, false, 12962, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{fileName}, this, changeQuickRedirect, false, 12962, new Class[]{String.class}, Void.TYPE);
            return;
        }
        synchronized (mLock) {
            File dirFile = new File(TraceToolUtils.getCacheDirPath(mContext), TRACE_LOG_DIR);
            if (!dirFile.exists()) {
                return;
            }
            uploadFile(new File(dirFile, fileName));
        }
    }

    private void uploadFile(File inputFile) throws IOException {
        if (PatchProxy.isSupport(new Object[]{inputFile}, this, changeQuickRedirect, false, 12963, new Class[]{File.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{inputFile}, this, changeQuickRedirect, false, 12963, new Class[]{File.class}, Void.TYPE);
            return;
        }
        if (inputFile == null || !inputFile.exists()) {
            return;
        }
        InputStream inputStream = null;
        try {
            LinkedList<String> postLogs = new LinkedList<>();
            inputStream = new FileInputStream(inputFile);
            InputStreamReader inputReader = new InputStreamReader(inputStream);
            BufferedReader bufReader = new BufferedReader(inputReader);
            String line = "";
            while ((line = bufReader.readLine()) != null) {
                if (postLogs.size() < 200) {
                    postLogs.add(line);
                } else {
                    packTraceLogs(postLogs);
                    postLogs.add(line);
                }
            }
            packTraceLogs(postLogs);
        } finally {
            if (inputStream != null) {
                inputStream.close();
            }
            if (inputFile != null && inputFile.exists()) {
                inputFile.delete();
            }
        }
    }


    /**
     * Opens in append mode and ends each entry with a newline, so each entry is one line.
     * uploadFile relies on this when it reads back with readLine. Text is encoded with the
     * platform default charset.
     */
    private void writeLogToFile(File file, String logContent) throws IOException {
        if (PatchProxy.isSupport(new Object[]{file, logContent}, this, changeQuickRedirect, false, 12964, new Class[]{File.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{file, logContent}, this, changeQuickRedirect, false, 12964, new Class[]{File.class, String.class}, Void.TYPE);
            return;
        }
        if (file == null || TextUtils.isEmpty(logContent)) {
            return;
        }
        OutputStream os = null;
        try {
            os = new FileOutputStream(file, true);
            os.write((logContent + "\n").getBytes());
        } finally {
            if (os != null) {
                os.close();
            }
        }
    }

    /**
     * Logs each trace file's name and size at error level, newest first.
     */
    public void printAllFileName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12965, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12965, new Class[0], Void.TYPE);
            return;
        }
        synchronized (mLock) {
            File dirFile = new File(TraceToolUtils.getCacheDirPath(mContext), TRACE_LOG_DIR);
            if (dirFile.exists()) {
                File[] files = dirFile.listFiles(sMonitorTraceLog);
                Arrays.sort(files, new FileComparator());
                int length = files.length;
                for (int i = 0; i < length; i++) {
                    File f = files[i];
                    Log.e("tracefileName", f.getName() + "\n" + "FileSize:" + String.valueOf(f.length()));
                }
            }
        }
    }

    /**
     * Orders files newest first by lastModified. It never returns 0, so two files with equal times
     * are still placed in some order rather than treated as equal.
     */
    public class FileComparator implements Comparator<File> {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public int compare(File lhs, File rhs) {
            if (PatchProxy.isSupport(new Object[]{lhs, rhs}, this, changeQuickRedirect, false, 12967, new Class[]{File.class, File.class}, Integer.TYPE)) {
                return ((Integer) PatchProxy.accessDispatch(new Object[]{lhs, rhs}, this, changeQuickRedirect, false, 12967, new Class[]{File.class, File.class}, Integer.TYPE)).intValue();
            }
            return lhs.lastModified() < rhs.lastModified() ? 1 : -1;
        }
    }
}
