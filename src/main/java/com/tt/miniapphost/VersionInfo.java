package com.tt.miniapphost;

import com.bytedance.bdp.BdpSdkInfo;

/** The runtime's version, as the game-resource request reports it (tma_version). */
public final class VersionInfo {
    private VersionInfo() {
    }

    public static String getTmaVersion() {
        return String.valueOf(new BdpSdkInfo().getSdkVersionCode());
    }
}
