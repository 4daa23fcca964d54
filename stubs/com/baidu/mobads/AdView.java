/* Stand-in for an ad network SDK (outside code, not served): it loads no ad. */
package com.baidu.mobads;

import android.content.Context;

public class AdView {
    private static String sAppSid;

    public static void setAppSid(Context context, String appSid) {
        sAppSid = appSid;
    }
}
