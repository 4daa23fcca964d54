/*
 * Records crash-time markers and later turns them into upload requests for log files kept in a
 * configured directory. When a crash is reported, tryUploadAlog flushes the observer's buffered
 * log data and writes a small properties file named after the crash type and uuid. On a later
 * pass, collectUploadAlog reads such a marker back, lets the upload strategy pick the log files
 * for that crash time, writes an upload record and uploads it, either inline or on the shared
 * handler thread. The directory, observer and strategy are shared volatile state that
 * setUploadContextInfo must set first; until then collection returns early.
 */
package com.bytedance.crash.alog;

import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.crash.Constants;
import com.bytedance.crash.CrashType;
import com.bytedance.crash.Ensure;
import com.bytedance.crash.ICrashCallback;
import com.bytedance.crash.Npth;
import com.bytedance.crash.NpthBus;
import com.bytedance.crash.entity.UploadRequest;
import com.bytedance.crash.event.Event;
import com.bytedance.crash.event.EventFactory;
import com.bytedance.crash.event.EventMonitor;
import com.bytedance.crash.runtime.CrashFileCollector;
import com.bytedance.crash.runtime.NpthHandlerThread;
import com.bytedance.crash.runtime.RuntimeContext;
import com.bytedance.crash.upload.CrashUploadManager;
import com.bytedance.crash.util.App;
import com.bytedance.crash.util.FileUtils;
import com.bytedance.crash.util.IoUtil;
import com.bytedance.crash.util.LogPath;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Process-wide singleton; it is also registered as a crash callback, so crash reporting can reach
 * the same instance.
 */
public class AlogUploadManager implements ICrashCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Picks which log files to upload for a crash time; a null strategy makes collection report
     * failure so the marker is kept.
     */
    private volatile IAlogUploadStrategy mAlogUploadStrategy;
    /**
     * Directory holding the log files; empty or missing means nothing can be collected.
     */
    private volatile String mAlogFilesDir;
    private volatile IALogCrashObserver mLogCrashObserver;
    /**
     * Ensures the one-time collection job is posted only on the first setUploadContextInfo call,
     * even if the context is set again.
     */
    private volatile boolean mHasCollected = false;

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile AlogUploadManager sInstance;

    /**
     * Registration happens here, so it runs once, on the first getInstance call.
     */
    private AlogUploadManager() {
        Npth.registerCrashCallback(this, CrashType.ALL);
    }

    public static AlogUploadManager getInstance()
    {
        // When PatchProxy reports a replacement for this method, the call is handed to it and the
        // body is skipped; every method here starts with the same guard.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 9740, new Class[0], AlogUploadManager.class)) {
            return (AlogUploadManager)PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 9740, new Class[0], AlogUploadManager.class);
        }
        if (sInstance == null) {
            synchronized (AlogUploadManager.class) {
                if (sInstance == null) {
                    sInstance = new AlogUploadManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Later calls overwrite all three fields, but only the first call schedules the collection of
     * pending marker files.
     */
    public void setUploadContextInfo(String alogFilesDir, IALogCrashObserver observer, IAlogUploadStrategy strategy) {
        if (PatchProxy.isSupport(new Object[] { alogFilesDir, observer, strategy }, this, changeQuickRedirect, false, 9741, new Class[] { String.class, IALogCrashObserver.class, IAlogUploadStrategy.class }, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] { alogFilesDir, observer, strategy }, this, changeQuickRedirect, false, 9741, new Class[] { String.class, IALogCrashObserver.class, IAlogUploadStrategy.class }, Void.TYPE);
            return;
        }
        mAlogFilesDir = alogFilesDir;
        mLogCrashObserver = observer;
        mAlogUploadStrategy = strategy;
        if (!mHasCollected) {
            mHasCollected = true;
            NpthHandlerThread.getDefaultHandler().post(new Runnable() {
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9751, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9751, new Class[0], Void.TYPE);
                        return;
                    }
                    CrashFileCollector.getInst().collectALogTemFile();
                }
            });
        }
    }

    /**
     * Convenience overload that records the current process name from the application context.
     */
    public void tryUploadAlog(CrashType crashType, long time, String uuid) {
        if (PatchProxy.isSupport(new Object[] { crashType, new Long(time), uuid }, this, changeQuickRedirect, false, 9742, new Class[] { CrashType.class, Long.TYPE, String.class }, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] { crashType, new Long(time), uuid }, this, changeQuickRedirect, false, 9742, new Class[] { CrashType.class, Long.TYPE, String.class }, Void.TYPE);
            return;
        }
        tryUploadAlog(crashType, time, uuid, App.getCurProcessName(NpthBus.getApplicationContext()));
    }
    /**
     * Failures from the observer are reported through Ensure and never propagate, so callers on a
     * crash path keep running.
     */
    public void flushData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9743, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9743, new Class[0], Void.TYPE);
            return;
        }
        if (mLogCrashObserver != null) {
            try {
                mLogCrashObserver.flushAlogDataToFile();
            } catch (Throwable e) {
                Ensure.getInstance().ensureNotReachHereForce("NPTH_CATCH", e);
            }
        }
    }

    /**
     * Writes the marker file that collectUploadAlog consumes later; all failures are reported
     * through Ensure instead of thrown.
     */
    public void tryUploadAlog(CrashType crashType, long time, String uuid, String curProcessName) {
        if (PatchProxy.isSupport(new Object[] { crashType, new Long(time), uuid, curProcessName }, this, changeQuickRedirect, false, 9744, new Class[] { CrashType.class, Long.TYPE, String.class, String.class }, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] { crashType, new Long(time), uuid, curProcessName }, this, changeQuickRedirect, false, 9744, new Class[] { CrashType.class, Long.TYPE, String.class, String.class }, Void.TYPE);
            return;
        }
        try {
            File tmpFile;
            // Flushing first makes sure buffered log data is on disk before the crash is marked.
            if (mLogCrashObserver != null) {
                try {
                    mLogCrashObserver.flushAlogDataToFile();
                } catch (Throwable e) {
                    Ensure.getInstance().ensureNotReachHereForce("NPTH_CATCH", e);
                }
            }
            String path = LogPath.getALogCrashFilePath(NpthBus.getApplicationContext());
            // For example a crash type named X with uuid u1 gives the marker file X_u1.atmp.
            String atmpFileName = crashType.getName() + "_" + uuid + ".atmp";
            tmpFile = new File(path, atmpFileName);
            // An existing marker means this crash was already recorded, so a repeat call writes
            // nothing and emits no second MARK_ALOG event.
            if (tmpFile.exists()) {
                return;
            }
            tmpFile.getParentFile().mkdirs();
            Properties properties = new Properties();
            // The stored keys process_name, crash_time and alogDir are exactly the ones
            // collectUploadAlog reads back.
            properties.setProperty("process_name", curProcessName);
            properties.setProperty("crash_time", String.valueOf(time));
            if (mAlogFilesDir != null) {
                properties.setProperty("alogDir", mAlogFilesDir);
            }
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(tmpFile);
                properties.store(fos, "");
                fos.close();
            } catch (Throwable e2) {
            }
            IoUtil.close(fos);
            // The event is emitted even if writing the marker failed, because the write error is
            // swallowed above.
            Event event = EventFactory.createByCrash(crashType, Constants.EventType.MARK_ALOG, time, null);
            EventMonitor.addEventNow(event);
        } catch (Throwable e) {
            Ensure.getInstance().ensureNotReachHereForce("NPTH_CATCH", e);
        }
    }

    /**
     * Reads one marker file and hands its contents to the seven-argument collectUploadAlog; the
     * marker is deleted when that returns true or when its crash time cannot be parsed.
     */
    public void collectUploadAlog(String alogCfgFilePath) {
        if (PatchProxy.isSupport(new Object[] { alogCfgFilePath }, this, changeQuickRedirect, false, 9745, new Class[] { String.class }, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] { alogCfgFilePath }, this, changeQuickRedirect, false, 9745, new Class[] { String.class }, Void.TYPE);
            return;
        }
        // Without a configured existing directory the marker is left untouched for a later
        // attempt.
        if (TextUtils.isEmpty(mAlogFilesDir)) {
            return;
        }
        File alogFilesDirFile = new File(mAlogFilesDir);
        if (!alogFilesDirFile.exists()) {
            return;
        }

        Properties properties = new Properties();
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(alogCfgFilePath);
            properties.load(fileInputStream);
        } catch (Throwable e) {
        }
        IoUtil.close(fileInputStream);
        long time;
        // A missing or non-numeric crash_time makes Long.decode throw, so the unusable marker is
        // deleted.
        try {
            time = Long.decode(properties.getProperty("crash_time"));
        } catch (Throwable e) {
            FileUtils.deleteFile(alogCfgFilePath);
            return;
        }
        File alogFile = new File(alogCfgFilePath);
        String fileName = alogFile.getName();
        // The crash type comes from the file-name prefix, first match wins; an unmatched name
        // leaves it null, which later suppresses the event calls.
        CrashType type = null;
        if (fileName.startsWith(CrashType.LAUNCH.getName())) {
            type = CrashType.LAUNCH;
        } else if (fileName.startsWith(CrashType.JAVA.getName())) {
            type = CrashType.JAVA;
        } else if (fileName.startsWith(CrashType.ANR.getName())) {
            type = CrashType.ANR;
        } else if (fileName.startsWith(CrashType.DART.getName())) {
            type = CrashType.DART;
        } else if (fileName.startsWith(CrashType.NATIVE.getName())) {
            type = CrashType.NATIVE;
        }
        // The uuid is taken between the last underscore and the five-character .atmp suffix: for
        // X_1234.atmp that is characters 2 to 6, giving 1234.
        String processName = properties.getProperty("process_name");
        // file name is "<type>_<uuid>.atmp"
        String uuid = fileName.substring(fileName.lastIndexOf('_') + 1, fileName.length() - 5);
        // Markers written before a directory was known fall back to the current directory.
        String tmpAlogDir = properties.getProperty("alogDir");
        if (null == tmpAlogDir) {
            tmpAlogDir = mAlogFilesDir;
        }
        // A DefaultAlogUploadStrategy is rebuilt with the process name recorded in the marker
        // instead of reusing the configured instance.
        IAlogUploadStrategy strategy = mAlogUploadStrategy;
        if (strategy instanceof DefaultAlogUploadStrategy) {
            strategy = new DefaultAlogUploadStrategy(processName);
        }

        if (collectUploadAlog(tmpAlogDir, type, time, processName, uuid, alogCfgFilePath, strategy)) {
            FileUtils.deleteFile(alogCfgFilePath);
        }
    }

    /**
     * Returns false only when the directory is empty or missing or no strategy is given, so the
     * caller keeps the marker; every other outcome, including nothing to upload or a caught error,
     * returns true.
     */
    public boolean collectUploadAlog(String alogFilesDir, final CrashType crashType, final long time,
                                     final String processName, String uuid, String alogFile, final IAlogUploadStrategy strategy) {
        if (PatchProxy.isSupport(new Object[] { alogFilesDir, crashType, new Long(time), processName, uuid, alogFile, strategy }, this, changeQuickRedirect, false, 9746, new Class[] { String.class, CrashType.class, Long.TYPE, String.class, String.class, String.class, IAlogUploadStrategy.class }, Boolean.TYPE)) {
            return ((Boolean)PatchProxy.accessDispatch(new Object[] { alogFilesDir, crashType, new Long(time), processName, uuid, alogFile, strategy }, this, changeQuickRedirect, false, 9746, new Class[] { String.class, CrashType.class, Long.TYPE, String.class, String.class, String.class, IAlogUploadStrategy.class }, Boolean.TYPE)).booleanValue();
        }
        if (TextUtils.isEmpty(alogFilesDir)) {
            return false;
        }
        File alogFilesDirFile = new File(alogFilesDir);
        if (!alogFilesDirFile.exists()) {
            return false;
        }
        // Flushing again makes the newest buffered data visible before the strategy lists files.
        flushData();
        if (strategy != null) {
            List<String> alogFiles = strategy.getUploadAlogFiles(alogFilesDir, time);
            // No files or no process name counts as done, so the marker gets deleted rather than
            // retried.
            if (alogFiles == null || alogFiles.size() <= 0 || processName == null) {
                return true;
            }
            try {
                final UploadRequest uploadRequest = buildUploadRequest(alogFiles, processName);
                // The header read from RuntimeContext for this crash time is attached to the
                // COLLECT_ALOG event.
                byte[] logHeader = RuntimeContext.getInstance().read(time);
                final Event alogEvent = EventFactory.createByHeader(crashType, Constants.EventType.COLLECT_ALOG, time,
                        logHeader);
                if (null != crashType) {
                    EventMonitor.addEventNow(alogEvent);
                }
                // An incomplete request is treated as finished, not retried.
                if (!checkParamsForUploadRequest(uploadRequest)) {
                    return true;
                }
                // The request is persisted as an upload file before the marker is deleted, so the
                // work is recorded on disk before its marker goes.
                String uploadAlogFile = FileUtils.writeALogUploadFile(LogPath.getALogCrashFilePath(NpthBus.getApplicationContext()),
                        LogPath.createALogCrashFileName(), uploadRequest.getDid(), uploadRequest.getAid(),
                        uploadRequest.getProcessName(), uploadRequest.getAlogFiles());
                if (!TextUtils.isEmpty(alogFile)) {
                    FileUtils.deleteFile(alogFile);
                }
                final String finalUploadAlogFile = uploadAlogFile;
                Runnable uploadRUnnable = new Runnable() {
                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9752, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9752, new Class[0], Void.TYPE);
                            return;
                        }
                        // The upload file is deleted and the event retagged as UPLOAD_ALOG only
                        // after a successful upload; on failure the file stays.
                        boolean success = CrashUploadManager.getInstance().uploadAlogFile(uploadRequest.getAid(),
                                uploadRequest.getDid(), uploadRequest.getProcessName(), uploadRequest.getAlogFiles());
                        if (success) {
                            if (null != crashType) {
                                EventMonitor.addEventNow(alogEvent.eventType(Constants.EventType.UPLOAD_ALOG));
                            }
                            FileUtils.deleteFile(finalUploadAlogFile);
                        }
                    }
                };
                // Off the main thread the upload runs synchronously; on the main thread it is
                // posted to the handler thread to keep it off the UI thread, and a failed post is
                // ignored.
                if (Looper.getMainLooper() != Looper.myLooper()) {
                    uploadRUnnable.run();
                } else {
                    try {
                        NpthHandlerThread.getDefaultHandler().post(uploadRUnnable);
                    } catch(Throwable e) {
                    }
                }
            } catch (Throwable e) {
                Ensure.getInstance().ensureNotReachHereForce("NPTH_CATCH", e);
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * Builds a request for the current process: the aid comes from the common params map, where
     * String.valueOf turns a missing entry into the text null, and the device id comes from
     * settings.
     */
    public static UploadRequest buildUploadRequest(List<String> alogFiles) {
        if (PatchProxy.isSupport(new Object[] { alogFiles }, null, changeQuickRedirect, true, 9747, new Class[] { List.class }, UploadRequest.class)) {
            return (UploadRequest)PatchProxy.accessDispatch(new Object[] { alogFiles }, null, changeQuickRedirect, true, 9747, new Class[] { List.class }, UploadRequest.class);
        }
        UploadRequest request = new UploadRequest();
        Map<String, Object> params = NpthBus.getCommonParams().getParamsMap();
        if (params != null) {
            request.setAid(String.valueOf(params.get("aid")));
        }
        request.setDid(NpthBus.getSettingManager().getDeviceId());
        // A process name containing a colon, such as com.app:push, is kept as is; any other name,
        // such as com.app, is sent as main.
        request.setProcessName(NpthBus.getCommonParams().getProcessName().contains(":") ?
                NpthBus.getCommonParams().getProcessName() : "main");
        request.setAlogFiles(alogFiles);
        return request;
    }

    /**
     * Same as the one-argument version but uses the given process name unchanged.
     */
    public static UploadRequest buildUploadRequest(List<String> alogFiles, String processName) {
        if (PatchProxy.isSupport(new Object[] { alogFiles, processName }, null, changeQuickRedirect, true, 9748, new Class[] { List.class, String.class }, UploadRequest.class)) {
            return (UploadRequest)PatchProxy.accessDispatch(new Object[] { alogFiles, processName }, null, changeQuickRedirect, true, 9748, new Class[] { List.class, String.class }, UploadRequest.class);
        }
        UploadRequest request = new UploadRequest();
        Map<String, Object> params = NpthBus.getCommonParams().getParamsMap();
        if (params != null) {
            request.setAid(String.valueOf(params.get("aid")));
        }
        request.setDid(NpthBus.getSettingManager().getDeviceId());
        request.setProcessName(processName);
        request.setAlogFiles(alogFiles);
        return request;
    }

    /**
     * True only when aid, device id and process name are non-empty and at least one log file is
     * listed.
     */
    public static boolean checkParamsForUploadRequest(UploadRequest request) {
        if (PatchProxy.isSupport(new Object[] { request }, null, changeQuickRedirect, true, 9749, new Class[] { UploadRequest.class }, Boolean.TYPE)) {
            return (Boolean)PatchProxy.accessDispatch(new Object[] { request }, null, changeQuickRedirect, true, 9749, new Class[] { UploadRequest.class }, Boolean.TYPE);
        }
        return !(TextUtils.isEmpty(request.getAid())
                || TextUtils.isEmpty(request.getDid())
                || TextUtils.isEmpty(request.getProcessName())
                || request.getAlogFiles() == null
                || request.getAlogFiles().size() == 0);
    }

    @Override
    public void onCrash(CrashType crashType, String log, Thread thread) {
        if (PatchProxy.isSupport(new Object[] { crashType, log, thread }, this, changeQuickRedirect, false, 9750, new Class[] { CrashType.class, String.class, Thread.class }, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] { crashType, log, thread }, this, changeQuickRedirect, false, 9750, new Class[] { CrashType.class, String.class, Thread.class }, Void.TYPE);
            return;
        }
        if (crashType.equals(CrashType.NATIVE)) {
        }
    }
}
