package com.bytedance.bdp.bdpplatform.provider;

/** What the runtime asks of the host app about itself. */
public interface HostInfoProvider {
    String getDeviceId();
}
