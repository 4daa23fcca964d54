/*
 * Maps integer result codes to fixed Chinese message texts by an exact-match switch that keeps no
 * state.
 */
package com.bytedance.sdk.dp.proguard.api;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * 封装错误消息
 */
public final class ErrorMessages {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String getErrorMessage(int code) {
        // Any code without a case, such as 2 or -5, falls to default and returns the unknown-error
        // text.
        switch (code) {
            case 0:
                return "成功";
            case 1:
                return "access_token验证失败";
            case 22:
                return "缺少必要参数";
            case 26:
                return "请求频繁";
            case 999:
                return "服务器错误";
            case 8000:
                return "内容定制频道异常";
            case -4:
                return "网络不可用";
            case -3:
                return "数据返回为空";
            case -2:
                return "数据解析异常";
            case -1:
                return "网络异常";
            default:
                return "未知错误";
        }
    }
}
