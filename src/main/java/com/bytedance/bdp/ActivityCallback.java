package com.bytedance.bdp;

import com.bytedance.bdp.serviceapi.hostimpl.hostmethod.BdpHostMethodResult;

/** Answer of a host method run on an activity (ActivityApiHandler.invokeWithActivity); null when the host gave none. */
public interface ActivityCallback {
    void onResult(BdpHostMethodResult result);
}
