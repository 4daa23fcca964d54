package com.bytedance.bdp.appbase.service.protocol.request.entity;

import org.json.JSONObject;

/**
 * A file download task: its id, url, extra headers and the file it is saved to (a temp file when null).
 */
public final class DownloadRequest {
    public final int taskId;
    public final String url;
    public final JSONObject header;
    public final String filePath;

    public DownloadRequest(int taskId, String url, JSONObject header, String filePath) {
        this.taskId = taskId;
        this.url = url;
        this.header = header;
        this.filePath = filePath;
    }
}
