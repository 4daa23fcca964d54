package com.ss.android.article.common.flow;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * SIM card facts for the carrier data-package query.
 */
public class SimUtils {

    /**
     * The SIM's subscriber id (its first five digits name the carrier), or null when there is no
     * SIM or the app may not read it.
     */
    public static String getMobileImsi(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return tm == null ? null : tm.getSubscriberId();
        } catch (SecurityException e) {
            return null;
        }
    }
}
