package com.bytedance.polaris.model;

import com.bytedance.polaris.depend.IPolarisFoundationDepend;
import com.bytedance.polaris.depend.Polaris;

import org.json.JSONObject;

import java.util.Locale;

/**
 * A red packet the server drew for the user. Amounts are in fen (1/100 yuan). taskStatus 1 means
 * not taken yet; 3 means taken. userId is the account it was drawn for.
 */
public class RedPacket {
    public int amount;
    public int limitTakeCashAmount;
    public int taskStatus;
    public String confirmUrl;
    public long userId;

    public static RedPacket extract(JSONObject data) {
        RedPacket redPacket = new RedPacket();
        if (data == null) {
            return redPacket;
        }
        redPacket.amount = data.optInt("amount");
        redPacket.limitTakeCashAmount = data.optInt("limit_take_cash_amount");
        redPacket.taskStatus = data.optInt("task_status");
        redPacket.confirmUrl = data.optString("confirm_url");
        IPolarisFoundationDepend depend = Polaris.getFoundationDepend();
        redPacket.userId = depend != null ? depend.getUserId() : 0;
        return redPacket;
    }

    public static RedPacket copyOf(RedPacket source) {
        if (source == null) {
            return null;
        }
        RedPacket copy = new RedPacket();
        copy.amount = source.amount;
        copy.limitTakeCashAmount = source.limitTakeCashAmount;
        copy.taskStatus = source.taskStatus;
        copy.confirmUrl = source.confirmUrl;
        copy.userId = source.userId;
        return copy;
    }

    /** Fen as yuan with two decimals: 150 gives "1.50". */
    public static String getFormatPrice(int fen) {
        return String.format(Locale.US, "%.2f", fen / 100f);
    }
}
