package com.bytedance.bdp;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * What a socket task connects with: url, extra headers, subprotocols and socket type.
 */
public class SocketConnectParams {
    public String url;
    public JSONObject header;
    public JSONArray protocols;
    public String type;
}
