package com.bytedance.bdp.appbase.service.protocol.request.entity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A socket task to open: its url, extra headers, subprotocols and socket type ("tradition" or "ttnet").
 */
public final class SocketTaskRequest {
    public final String url;
    public final JSONObject header;
    public final JSONArray protocols;
    public final String type;

    public SocketTaskRequest(String url, JSONObject header, JSONArray protocols, String type) {
        this.url = url;
        this.header = header;
        this.protocols = protocols;
        this.type = type;
    }
}
