/* Stand-in for an ad network SDK (outside code, not served): it loads no ad. */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String appId) {
    }
}
