/*
 * Creates the startup polling tasks and starts them on one shared Handler. The device id task is
 * added only in the main process, while the common params task is added in every process. Both
 * start with no delay and retry every 15000 ms. The manager is built with create and then execute
 * is called; each call to execute posts every task again, so repeated calls run duplicate pollers.
 */
package com.bytedance.crash.task;

import android.content.Context;
import android.os.Handler;

import com.bytedance.crash.util.App;
import com.bytedance.crash.util.NpthLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public final class ScheduleTaskManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Retry interval in milliseconds handed to each task, giving 15 seconds between polls.
     */
    private static final int INTERVAL = 15000;
    private List<BaseTask> mTasks;

    private ScheduleTaskManager(Handler handler, Context context) {
        mTasks = new ArrayList<>(3);
        //begin to collect common params
        if (App.isMainProcess(context)) {
            mTasks.add(new DeviceIdTask(handler, 0, INTERVAL));
        }
        mTasks.add(new CommonParamsTask(handler, 0, INTERVAL, context));

    }

    public static ScheduleTaskManager create(Handler handler, Context context) {
        if (PatchProxy.isSupport(new Object[]{handler, context}, null, changeQuickRedirect, true, 10387, new Class[]{Handler.class, Context.class}, ScheduleTaskManager.class)) {
            return (ScheduleTaskManager) PatchProxy.accessDispatch(new Object[]{handler, context}, null, changeQuickRedirect, true, 10387, new Class[]{Handler.class, Context.class}, ScheduleTaskManager.class);
        }
        return new ScheduleTaskManager(handler, context);
    }

    public void execute() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10388, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10388, new Class[0], Void.TYPE);
            return;
        }
        NpthLog.i("[ScheduleTaskManager] execute, task size=" + mTasks.size());
        // Tasks are posted in insertion order, so the device id task comes first when present. A
        // throw from one task is swallowed, so the tasks after it are still scheduled.
        for (BaseTask task : mTasks) {
            try {
                task.execute();
            } catch (Throwable e) {
            }
        }

    }
}
