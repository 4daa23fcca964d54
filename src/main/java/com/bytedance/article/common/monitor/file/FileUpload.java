/*
 * Uploads whole files of a given type to a report endpoint when a config enables it. handleConfig
 * checks the config flags, the network and a per-type throttle kept in a shared static map of
 * UploadFileInfo records, then starts a background task. The task gets the paths from the callback
 * registered in FileUploadManager, abandons the whole run if their combined size passes the limit,
 * and posts each file, deleting it only when the response message is success. The callback hears
 * the start and the outcome of each file, and the busy flag is cleared when the task ends.
 */
package com.bytedance.article.common.monitor.file;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.frameworks.core.thread.TTExecutor;
import com.bytedance.frameworks.core.thread.TTRunnable;
import com.bytedance.framwork.core.monitor.MonitorCommon;
import com.bytedance.framwork.core.monitor.MonitorNetUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class FileUpload {
    private static final String UPLOAD_FILE_URL = "http://upload.example/file_report/upload";
    /**
     * Default cap in bytes on the combined size of one run's files, used when the config gives no
     * limit_file_size.
     */
    private static final long LIMIT_FILE_SIZE = 61644800L;
    /**
     * Ten minutes in milliseconds between runs of the same type.
     */
    private static final long FILE_UPLOAD_INTERVAL = 10 * 60 * 1000;
    /**
     * Static, so every instance uses the context passed to the most recent constructor that
     * received a non-null context.
     */
    private static Context mContext;
    private static final ConcurrentHashMap<String, UploadFileInfo> sAllUploadFileInfo = new ConcurrentHashMap<>();

    /**
     * Throttle record for one file type; handleConfig sets both fields before the task starts and
     * the task clears mIsUploading when it ends.
     */
    class UploadFileInfo{
        String mFileType;
        public long mLastUploadTime;
        public boolean mIsUploading;

        UploadFileInfo(String fileType, long lastUploadTime, boolean isUploading){
            mFileType = fileType;
            mLastUploadTime  = lastUploadTime;
            mIsUploading = isUploading;
        }
    }

    public FileUpload(Context context){
        if(context != null){
            mContext = context.getApplicationContext();
        }
    }

    public void handleConfig(JSONObject uploadFileConfig){
        if(uploadFileConfig == null || uploadFileConfig.length() <= 0){
            return;
        }

        int shouldUploadFile = uploadFileConfig.optInt("should_upload_file", 0);
        if(shouldUploadFile == 0){
            return;
        }

        // No default type: an empty or missing type stops the call after the network checks.
        final String type = uploadFileConfig.optString("type", null);
        final long size = uploadFileConfig.optLong("limit_file_size", LIMIT_FILE_SIZE);

        boolean isWifiOnly = uploadFileConfig.optBoolean("wifi_only", true);
        if(isWifiOnly) {
            if (!MonitorNetUtil.isWifi(mContext)) {
                return;
            }
        }
        if(!MonitorNetUtil.isNetworkAvailable(mContext)){
            return;
        }

        if(TextUtils.isEmpty(type)){
            return;
        }

        final UploadFileInfo uploadFileInfo = getUploadFileInfo(type);
        if(uploadFileInfo == null){
            return;
        }
        final long lastTime = uploadFileInfo.mLastUploadTime;
        final boolean isUploading = uploadFileInfo.mIsUploading;

        final long curTime = System.currentTimeMillis();
        // Example: a last upload at minute 0 means a call at minute 9 returns and one at minute 10
        // proceeds, unless a run is still marked busy.
        if(((curTime - lastTime) < FILE_UPLOAD_INTERVAL) || isUploading){
            return;
        }

        // Set before queuing the task so a second call arriving in the meantime is turned away.
        uploadFileInfo.mIsUploading = true;
        uploadFileInfo.mLastUploadTime = curTime;

        TTExecutor.getTTExecutor().executeApiTask(new TTRunnable() {
            @Override
            public void run() {
                try {
                    IFileUploadCallBack fileUploadCallBack = FileUploadManager.getFileCallBackForType(type);
                    List<File> realUploadList = new ArrayList<>();
                    long totalSize = 0;
                    // The size check covers every listed file before any of them is sent.
                    for(String filePath : fileUploadCallBack.getUploadFileList()) {
                        File file = new File(filePath);
                        // file.length() is 0 for a path that does not exist, so such paths add
                        // nothing to the total.
                        totalSize = totalSize + file.length();
                        // nothing is uploaded when the files together exceed the limit
                        if(totalSize > size){
                            // Example: with a limit of 100 bytes and files of 60 and 50 bytes, the
                            // total reaches 110 on the second file, so neither is sent; the
                            // finally block still clears the busy flag.
                            return;
                        }
                        realUploadList.add(file);
                    }

                    File uploadFile = null;
                    for(File file : realUploadList) {
                        String path = file.getAbsolutePath();
                        try {
                            fileUploadCallBack.notifyUploadBegin(path);
                            uploadFile = file;
                            // A URL from MonitorCommon takes precedence; the built-in address is
                            // only the fallback, and common query parameters are added either way.
                            String uploadFileUrl = MonitorCommon.getInstance().getFileUploadUrl();
                            if (TextUtils.isEmpty(uploadFileUrl)) {
                                uploadFileUrl = UPLOAD_FILE_URL;
                            }
                            uploadFileUrl = MonitorCommon.getInstance().addParamsToURL(uploadFileUrl);
                            String response = MonitorNetUtil.uploadFile(uploadFileUrl, uploadFile, null, "UTF-8", true);
                            // Only a JSON response whose message equals success, ignoring case,
                            // counts; any other message, or a response that is not JSON, reports
                            // false and keeps the file.
                            JSONObject jsonObject = new JSONObject(response);
                            String message = jsonObject.optString("message");
                            boolean success = "success".equalsIgnoreCase(message);
                            if (success) {
                                uploadFile.delete();
                                fileUploadCallBack.notifyUploadEnd(path, true);
                            }else{
                                fileUploadCallBack.notifyUploadEnd(path, false);
                            }
                        } catch (Throwable th){
                            fileUploadCallBack.notifyUploadEnd(path, false);
                        }
                    }

                }catch (Throwable xx){
                    xx.printStackTrace();
                } finally {
                    // Runs on every exit path, including the early return for an oversized total,
                    // so this task does not leave the type marked busy.
                    uploadFileInfo.mIsUploading = false;
                }
            }
        });
    }

    /**
     * Returns the record for a type, creating one with time 0 and not busy on first use so its
     * first call passes the throttle; returns null for an empty type.
     */
    private UploadFileInfo getUploadFileInfo(String type) {
        if(TextUtils.isEmpty(type)){
            return null;
        }
        if(sAllUploadFileInfo.containsKey(type)){
            return sAllUploadFileInfo.get(type);
        }else{
            UploadFileInfo newUploadFileInfo = new UploadFileInfo(type, 0, false);
            sAllUploadFileInfo.put(type, newUploadFileInfo);
            return newUploadFileInfo;
        }
    }
}
