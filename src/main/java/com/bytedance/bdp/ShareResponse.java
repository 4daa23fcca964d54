package com.bytedance.bdp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The share server's answer for one share: err_no (0 = ok) and, in data, what the host's share carries
 * (token, ug_url, image_url, mini_image_url, schema).
 */
public class ShareResponse {
    public int errNo;
    public String token;
    public String ugUrl;
    public String imageUrl;
    public String miniImageUrl;
    public String schema;

    public static ShareResponse parse(String body) throws JSONException {
        JSONObject json = new JSONObject(body);
        ShareResponse response = new ShareResponse();
        response.errNo = json.optInt("err_no", -1);
        JSONObject data = json.optJSONObject("data");
        if (data != null) {
            response.token = data.optString("token", null);
            response.ugUrl = data.optString("ug_url", null);
            response.imageUrl = data.optString("image_url", null);
            response.miniImageUrl = data.optString("mini_image_url", null);
            response.schema = data.optString("schema", null);
        }
        return response;
    }
}
