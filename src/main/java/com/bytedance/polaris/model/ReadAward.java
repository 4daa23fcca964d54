package com.bytedance.polaris.model;

import org.json.JSONObject;

/** Gold given for reading (or sharing) one article; groupId is set by the caller. */
public class ReadAward {
    public long groupId;
    public int scoreAmount;
    public String content;

    public static ReadAward extract(JSONObject data) {
        ReadAward award = new ReadAward();
        if (data != null) {
            award.scoreAmount = data.optInt("score_amount");
            award.content = data.optString("content");
        }
        return award;
    }
}
