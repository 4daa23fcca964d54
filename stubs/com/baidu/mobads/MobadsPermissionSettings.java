/* Stand-in for an ad network SDK (outside code, not served): it loads no ad. */
package com.baidu.mobads;

public class MobadsPermissionSettings {
    private static boolean sReadDeviceId;

    public static void setPermissionReadDeviceID(boolean allowed) {
        sReadDeviceId = allowed;
    }
}
