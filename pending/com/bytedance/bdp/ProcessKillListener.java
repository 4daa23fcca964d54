/*
 * When the process is killed, reports a "cancel" result with reason "process killed", plus the
 * task's app info, cost times and load type.
 */
package com.bytedance.bdp;

public class ProcessKillListener implements ProcessKillCallback {

    final ProcessTask task;

    ProcessKillListener(ProcessTask task) {
        this.task = task;
    }

    @Override
    public void onProcessKilled() {
        BdpProcessUtil.reportResult(task.getAppInfo(), "cancel", "process killed", task.getCostTime(),
                task.getTotalCostTime(), task.loadType);
    }
}
