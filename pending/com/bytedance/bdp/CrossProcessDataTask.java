/*
 * Runs as a task that stores a cross-process data entity for a process id through the
 * ProcessMessengerProxy singleton, and when removeAfter is set, removes that process's data again
 * right after saving it.
 */
package com.bytedance.bdp;

import com.tt.miniapphost.process.data.CrossProcessDataEntity;

public final class CrossProcessDataTask implements Runnable {

    final CrossProcessDataEntity entity;
    final int processId;
    final boolean removeAfter;

    CrossProcessDataTask(int processId, CrossProcessDataEntity entity, boolean removeAfter) {
        this.processId = processId;
        this.entity = entity;
        this.removeAfter = removeAfter;
    }

    @Override
    public void run() {
        ProcessMessengerProxy.getInstance().saveData(processId, entity);
        if (removeAfter) {
            ProcessMessengerProxy.getInstance().removeData(processId);
        }
    }
}
