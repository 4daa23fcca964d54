package com.bytedance.bdp;

import com.tt.miniapphost.process.ProcessConstant;

/**
 * The processes the runtime can call, by name. This build runs in one process, so the only other
 * side is the host, reached through the call it binds (CrossProcessBridgeImpl); there are no
 * mini-app processes to call.
 */
public final class ProcessManager {
    private static final ProcessInfo HOST = new ProcessInfo(ProcessConstant.Identify.HOST_PROCESS, new CrossProcessBridgeImpl());

    private ProcessManager() {
    }

    /** The process of that name, or null for one that does not run. */
    public static ProcessInfo getProcessInfo(String processName) {
        return HOST.processName.equals(processName) ? HOST : null;
    }

    public static final class ProcessInfo {
        public final String processName;
        public final CrossProcessBridge crossProcessCaller;

        ProcessInfo(String processName, CrossProcessBridge crossProcessCaller) {
            this.processName = processName;
            this.crossProcessCaller = crossProcessCaller;
        }
    }
}
