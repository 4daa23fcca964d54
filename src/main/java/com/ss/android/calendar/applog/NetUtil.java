package com.ss.android.calendar.applog;

import android.content.Context;

import com.bytedance.frameworks.baselib.network.http.NetworkParams;

import java.util.Map;

/**
 * Common request parameters: the network layer's own (through NetworkParams), then the ids that
 * the app's IAppParam (the Application, set in setAppParam) adds.
 */
public class NetUtil {
    private static IAppParam sAppParam;

    public static void setAppParam(IAppParam appParam) {
        sAppParam = appParam;
    }

    public static void putCommonParams(Map<String, String> params, boolean isApi) {
        if (params == null) {
            return;
        }
        NetworkParams.putCommonParams(params, isApi);
        IAppParam appParam = sAppParam;
        if (appParam instanceof Context) {
            appParam.getSSIDs((Context) appParam, params);
        }
    }
}
