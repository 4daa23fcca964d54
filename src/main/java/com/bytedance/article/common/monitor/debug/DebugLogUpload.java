/*
 * Drains debug log files to the monitor log channel when a config switch allows it. updateConfig
 * checks the config flags and the network, throttles per upload type through a shared static map
 * of DebugUploadInfo records, then hands the work to a background task. That task asks the
 * callback registered in DebugLogUploadManager for file paths. Each file is read line by line,
 * parsed into JSON batches by packDebugLog, sent with a cached header and then deleted, and the
 * callback is told when each file begins and ends and whether it succeeded.
 */
package com.bytedance.article.common.monitor.debug;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.frameworks.core.monitor.MonitorLogSender;
import com.bytedance.frameworks.core.thread.TTExecutor;
import com.bytedance.frameworks.core.thread.TTRunnable;
import com.bytedance.framwork.core.monitor.MonitorCommon;
import com.bytedance.framwork.core.monitor.MonitorNetUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DebugLogUpload {
    /**
     * Minimum gap between two runs for the same type: 10 * 60 * 1000 ms, which is ten minutes.
     */
    private static final long  DEFAULT_SEND_DURATION = 10 * 60 * 1000;
    private static final String MONITOR_DEFAULT_TYPE = "debug_log";
    /**
     * Static, so the throttle time and busy flag of a type are shared by every instance of this
     * class.
     */
    private static final ConcurrentHashMap<String, DebugUploadInfo> sAllDebugInfos = new ConcurrentHashMap<>();

    private Context mContext;
    /**
     * Filled lazily on the first send and reused afterwards; volatile so the background task sees
     * a header set by another thread.
     */
    private volatile JSONObject mHeaderInfo;

    public DebugLogUpload(Context context) {
        if(context != null){
            mContext = context.getApplicationContext();
        }
    }

    public void updateConfig(JSONObject config) {
        if(config == null || config.length() <= 0){
            return;
        }
        // Uploads happen only when this flag is present and non-zero; a missing key counts as off.
        int shouldSubmitDebugReal = config.optInt("should_submit_debugreal", 0);
        if(shouldSubmitDebugReal == 0){
            return;
        }
        // wifi_only defaults to true, so a config without it uploads only on Wi-Fi.
        boolean isWifiOnly = config.optBoolean("wifi_only", true);
        if(isWifiOnly) {
            if (!MonitorNetUtil.isWifi(mContext)) {
                return;
            }
        }
        if(!MonitorNetUtil.isNetworkAvailable(mContext)){
            return;
        }

        // Falls back to debug_log; the same string selects both the throttle record and the
        // registered callback.
        final String type = config.optString("upload_type", MONITOR_DEFAULT_TYPE);
        final long now = System.currentTimeMillis();
        final DebugUploadInfo debugUploadInfo = getDebugConfigForType(type);
        if (debugUploadInfo == null) {
            return;
        }
        // A run still in progress for this type blocks a new one.
        if(debugUploadInfo.mUploading){
            return;
        }
        
        // Example: with the last run at minute 0, a call at minute 5 returns here and a call at
        // minute 10 or later goes on; the first call for a type passes because its record starts
        // at time 0.
        if((now - debugUploadInfo.mLastSendTime) < DEFAULT_SEND_DURATION) {
            return;
        }
        // Both fields are set before the task is queued, so the ten-minute wait counts from the
        // start of this run even if the run later fails.
        debugUploadInfo.mUploading = true;
        debugUploadInfo.mLastSendTime = now;


        TTExecutor.getTTExecutor().executeApiTask(new TTRunnable() {
            @Override
            public void run() {
                try {
                    IDebugLogUploadCallBack uploadContent = DebugLogUploadManager.getFileUploadModuleForType(type);
                    if(uploadContent != null) {
                        List<String> fileNames = uploadContent.getUploadContentFileNameList();
                        if(fileNames != null && ! fileNames.isEmpty()) {
                            for (String fileName : fileNames){
                                // Each file is handled on its own: an exception from reading,
                                // sending or deleting one file reports false for that file and the
                                // loop moves on to the next.
                                try {
                                    uploadContent.notifyBeginUpload(fileName);
                                    uploadFileContent(fileName);
                                    uploadContent.notifyEndUpload(fileName, true);
                                } catch (Throwable e){
                                    uploadContent.notifyEndUpload(fileName, false);
                                }
                            }
                        }
                    }
                    // Clears the busy flag so the next call after the interval can start a new
                    // run.
                    debugUploadInfo.mUploading = false;
                } catch (Throwable th){
                    th.printStackTrace();
                }
            }
        });
    }

    /**
     * Skips empty paths and files that do not exist without reporting a failure; otherwise sends
     * the content and then removes the file, throwing when the delete fails so the caller reports
     * that file as failed.
     */
    private void uploadFileContent(String fileName) throws IOException, JSONException {
        if(TextUtils.isEmpty(fileName)){
            return;
        }

        File file = new File(fileName);
        if(!file.exists()){
            return;
        }
        uploadFile(file);

        //delete file
        if (file.exists()){
            if (!file.delete()) {
                throw new RuntimeException("file delete failed");
            }
        }
    }

    /**
     * Reads the file as lines and sends them in batches, so a large file does not go out as one
     * message.
     */
    private void uploadFile(File uploadFile) throws IOException, JSONException {
        if(uploadFile == null || !uploadFile.exists()){
            return;
        }

        InputStream in = null;
        try {
            final int MAX_SIZE = 100;
            LinkedList<String> contentList = new LinkedList<>();
            in = new FileInputStream(uploadFile);
            InputStreamReader reader = new InputStreamReader(in);
            BufferedReader bufferReader = new BufferedReader(reader);
            String buffer;
            int size = 0;
            while ((buffer = bufferReader.readLine()) != null){
                contentList.add(buffer);
                size = size + 1;
                // The check runs after adding, so a batch is sent once it holds 101 lines;
                // packDebugLog empties the list, which is why size restarts at 0.
                if(size > MAX_SIZE){
                    packDebugLog(contentList);
                    size = 0;
                }
            }
            // Sends whatever remains after the last full batch; an empty list sends nothing.
            packDebugLog(contentList);
        } finally {
            // The stream is closed even when reading throws, and the exception still reaches
            // uploadFileContent.
            if (in != null) {
                in.close();
            }
        }
    }

    /**
     * Consumes the list: every line is removed whether or not it parses.
     */
    private void packDebugLog(LinkedList<String> contentList) {
        try {
            JSONObject logObject = new JSONObject();

            JSONArray debugArray = new JSONArray();
            while(!contentList.isEmpty()) {
                String content = contentList.poll();
                try {
                    // Each line must be a whole JSON object; lines that fail to parse are dropped
                    // without notice.
                    JSONObject jsonObject = new JSONObject(content);
                    debugArray.put(jsonObject);
                } catch (Exception e) {
                }
            }

            if(debugArray.length() > 0){
                logObject.put("data", debugArray);
            }
            // logObject holds data only when at least one line parsed, so a batch made only of
            // unparseable lines is not sent.
            if(logObject.length() > 0){
                if(mHeaderInfo == null){
                    mHeaderInfo = MonitorCommon.getInstance().getHeaderInfo();
                }
                logObject.put("header", mHeaderInfo);
                MonitorLogSender.send(logObject.toString());
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    /**
     * Per-type throttle record kept in sAllDebugInfos; updateConfig reads and sets both fields,
     * and the background task clears mUploading.
     */
    class DebugUploadInfo {
        String mType;
        long   mLastSendTime;
        boolean mUploading;

        DebugUploadInfo(String type, long lastSendTime){
            this.mType = type;
            this.mLastSendTime = lastSendTime;
            this.mUploading = false;
        }
    }

    /**
     * Returns the record for a type, creating one with a last send time of 0 on first use; returns
     * null for an empty type, which makes updateConfig stop.
     */
    private DebugUploadInfo getDebugConfigForType(String type) {
        if(TextUtils.isEmpty(type)){
            return null;
        }

        if(sAllDebugInfos.containsKey(type)){
            return sAllDebugInfos.get(type);
        }else {
            DebugUploadInfo newDebugInfo = new DebugUploadInfo(type, 0);
            sAllDebugInfos.put(type, newDebugInfo);
            return newDebugInfo;
        }
    }
}
