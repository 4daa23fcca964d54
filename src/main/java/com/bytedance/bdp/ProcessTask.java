package com.bytedance.bdp;

/**
 * The launch of this mini-app process: which kind of process it is (1 or 2), and whether its launch
 * option is enabled and in debug (HostLaunchInfo.getLaunchMode reads them). Until a launch sets
 * them, the process is of no kind and neither is on.
 */
public class ProcessTask {
    private static final ProcessTask INSTANCE = new ProcessTask();

    private volatile int processType;
    private volatile boolean enabled;
    private volatile boolean debug;

    public static ProcessTask getInstance() {
        return INSTANCE;
    }

    public int getProcessType() {
        return processType;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isDebug() {
        return debug;
    }
}
