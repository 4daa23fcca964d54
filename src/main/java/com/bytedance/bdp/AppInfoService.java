package com.bytedance.bdp;

/** The host's info for the runtime, looked up through BdpManager (AppInfoServiceImpl builds it from the host's config). */
public interface AppInfoService {
    HostInfo buildAppInfo();

    BdpSdkInfo createOptions();

    /** The host's info, built afresh on each call. */
    default HostInfo getHostInfo() {
        return buildAppInfo();
    }
}
