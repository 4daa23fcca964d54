package com.bytedance.polaris.utils;

import org.json.JSONObject;

/** Reads the server's answer envelope: err_no 0 is success, err_tips the message. */
public class RedPacketApiUtils {
    public static boolean isApiSuccess(JSONObject response) {
        return response != null && response.optInt("err_no", -1) == 0;
    }

    public static int getErrorCode(JSONObject response) {
        if (response == null) {
            return Constants.ERROR_CODE_SERVER;
        }
        return response.optInt("err_no", Constants.ERROR_CODE_SERVER);
    }

    /** The server's own message when it gave one, else a text for the error code. */
    public static String getErrorMessage(int errorCode, JSONObject response) {
        if (response != null) {
            String tips = response.optString("err_tips");
            if (tips.length() > 0) {
                return tips;
            }
        }
        switch (errorCode) {
            case Constants.ERROR_CODE_NETWORK:
                return "网络不可用";
            case Constants.ERROR_CODE_SERVER:
                return "服务器错误";
            case Constants.ERROR_NOT_LOGIN:
                return "未登录";
            case Constants.ERROR_REFRESH_TOO_FREQUENT:
                return "请求过于频繁";
            case Constants.ERROR_CODE_FEATURE_DISABLE:
                return "功能未开启";
            case Constants.ERROR_CODE_HAS_AWARD:
            case Constants.ERROR_CODE_HAS_GET:
                return "已经领取过了";
            default:
                return "未知错误";
        }
    }
}
