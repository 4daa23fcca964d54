package com.bytedance.polaris.model;

import org.json.JSONObject;

/** One total of the user's wallet (cash, gold or apprentices) as the mine page shows it. */
public class MineRedPacket {
    public String amount;
    public boolean showRedDot;
    public String redDotText;
    public String redDotPostUrl;

    public static MineRedPacket extract(JSONObject data) {
        if (data == null) {
            return null;
        }
        MineRedPacket info = new MineRedPacket();
        info.amount = data.optString("amount");
        info.showRedDot = data.optBoolean("show_red_dot");
        info.redDotText = data.optString("red_dot_text");
        info.redDotPostUrl = data.optString("red_dot_post_url");
        return info;
    }
}
