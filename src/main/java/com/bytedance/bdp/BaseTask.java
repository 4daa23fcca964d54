/*
 * Base for tasks that act as an app context and produce an AppInfo through createTask.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.UUID;

public abstract class BaseTask implements BaseAppContext {
    public static ChangeQuickRedirect changeQuickRedirect;

    public BaseTask() {
        UUID.randomUUID().toString();
    }

    public abstract AppInfo createTask();
}
