package com.ss.android.common.util;

import android.content.Context;

import com.ss.android.article.common.flow.MobileFlowMonitor;

/**
 * Network state of a screen: MobileFlowMonitor under the name the screens use. It registers for
 * connectivity changes at once; onPause and onDestroy unregister, onResume registers again.
 */
public class NetworkStatusMonitor extends MobileFlowMonitor {

    public NetworkStatusMonitor(Context context) {
        super(context);
    }
}
