/*
 * Holds runnables in one shared PendingTasks queue until setSecondActivityCreated runs them on the
 * caller's thread; both methods lock on the class, and null runnables are ignored.
 */
package com.bytedance.article.common.utils;

public class VideoPauseTaskUtils {
    public static final String TAG = "VideoPauseEvent";
    private static PendingTasks sPausePendingTasks = new PendingTasks();

    public synchronized static void runAfterSecondActivityCreate(Runnable runnable){
        if (runnable == null) {
            return;
        }
        sPausePendingTasks.addOnlyTask(runnable);
    }

    public synchronized static void setSecondActivityCreated() {
        sPausePendingTasks.runAllTasksOnCurrentThread();
    }

}
