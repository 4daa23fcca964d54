package com.bytedance.bdp.appbase.service.protocol.request.entity;

import org.json.JSONObject;

/**
 * An upload task: the file at filePath goes as the form part named name, with the extra form fields
 * and headers, by POST to url.
 */
public final class NetRequest {
    public final int taskId;
    public final String url;
    public final String filePath;
    public final String name;
    public final JSONObject header;
    public final JSONObject formData;

    public NetRequest(int taskId, String url, String filePath, String name, JSONObject header, JSONObject formData) {
        this.taskId = taskId;
        this.url = url;
        this.filePath = filePath;
        this.name = name;
        this.header = header;
        this.formData = formData;
    }
}
