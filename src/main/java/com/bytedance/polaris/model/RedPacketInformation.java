package com.bytedance.polaris.model;

import org.json.JSONObject;

/** The user's wallet: cash, gold (score) and apprentices. */
public class RedPacketInformation {
    public MineRedPacket mCashInfo;
    public MineRedPacket mScoreInfo;
    public MineRedPacket mPrenticeInfo;

    public static RedPacketInformation extract(JSONObject data) {
        RedPacketInformation information = new RedPacketInformation();
        if (data != null) {
            information.mCashInfo = MineRedPacket.extract(data.optJSONObject("cash"));
            information.mScoreInfo = MineRedPacket.extract(data.optJSONObject("score"));
            information.mPrenticeInfo = MineRedPacket.extract(data.optJSONObject("apprentice"));
        }
        return information;
    }
}
