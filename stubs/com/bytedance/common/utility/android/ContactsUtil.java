/*
 * Stand-in for the maker's utility SDK (not served by any registry), written from the app's
 * callers: the device's own phone number, when the SIM exposes it.
 */
package com.bytedance.common.utility.android;

import android.telephony.TelephonyManager;

public final class ContactsUtil {
    private ContactsUtil() {
    }

    /** The line-1 number without spaces and a leading +86, or null when unknown or not allowed. */
    public static String getLocalMobile(TelephonyManager telephonyManager) {
        if (telephonyManager == null) {
            return null;
        }
        String number;
        try {
            number = telephonyManager.getLine1Number();
        } catch (SecurityException e) {
            return null;
        }
        if (number == null) {
            return null;
        }
        number = number.replace(" ", "").replace("-", "");
        if (number.startsWith("+86")) {
            number = number.substring(3);
        }
        return number.isEmpty() ? null : number;
    }
}
