/*
 * Stand-in for the maker's push SDK (not served by any registry), written from the app's
 * callers: the app's depend object and the push service URLs (on the app's API host).
 */
package com.ss.android.pushmanager;

import com.ss.android.common.util.CommonConstants;

public class MessageConstants {
    private static volatile IMessageDepend sMessageDepend;

    public static void setIMessageDepend(IMessageDepend depend) {
        sMessageDepend = depend;
    }

    public static IMessageDepend getIMessageDepend() {
        return sMessageDepend;
    }

    public static String getSendNotifyEnableUrl() {
        return CommonConstants.srv("/service/1/app_notice_status/");
    }

    public static String getPushRegisterResultUrl() {
        return CommonConstants.srv("/service/1/update_token/");
    }
}
