/*
 * Response whose payload is a FeedItem2, with the JSON object it came from kept alongside it
 * through setRawObject.
 */
package com.bytedance.sdk.dp.proguard.response;

import com.bytedance.sdk.dp.proguard.model.FeedItem2;
import com.meituan.robust.ChangeQuickRedirect;

import org.json.JSONObject;

/**
 * 数据对象接口响应对象
 */
public class ObjectResponse extends BaseResponse<FeedItem2> {

    public static ChangeQuickRedirect changeQuickRedirect;

    private JSONObject rawObject;

    public JSONObject getRawObject() {
        return rawObject;
    }

    public void setRawObject(JSONObject rawObject) {
        this.rawObject = rawObject;
    }
}
