package com.tt.miniapphost.process;

import com.tt.miniapphost.process.base.HostCrossProcessCall;

/**
 * The mini-app process's link to the host process. The host binds its call when it connects; this
 * build runs in one process and no host binds one, so callers take the "host unavailable" path.
 */
public final class HostProcessBridge {
    private static final HostProcessBridge INSTANCE = new HostProcessBridge();
    private volatile HostCrossProcessCall hostCall;

    private HostProcessBridge() {
    }

    public static HostProcessBridge getInstance() {
        return INSTANCE;
    }

    /** The host's call, or null while no host is bound. */
    public HostCrossProcessCall getHostCrossProcessCall() {
        return hostCall;
    }
}
