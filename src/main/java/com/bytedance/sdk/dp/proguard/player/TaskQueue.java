/*
 * Collects Runnables with add and runs them on demand with runAll, which drains the list in passes
 * until it is empty, so tasks added during a run still execute before runAll returns. A running
 * flag turns nested runAll calls into no-ops, and clear drops pending tasks without running them.
 */
package com.bytedance.sdk.dp.proguard.player;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class TaskQueue {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Created on the first add and null until then, which isEmpty treats as empty.
     */
    private List<Runnable> tasks;
    private boolean running;

    TaskQueue() {
    }

    public void runAll() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22634, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22634, new Class[0], Void.TYPE);
        } else {
            // A task that calls runAll returns here; the outer loop still runs whatever that task
            // added.
            if (running) {
                return;
            }
            if (isEmpty()) {
                return;
            }
            running = true;
            // Iterating a copy lets tasks call add during the run. Tasks added that way are
            // run in a following pass.
            while (!isEmpty()) {
                List<Runnable> batch = new ArrayList<>(tasks);
                tasks.clear();
                for (Runnable task : batch) {
                    task.run();
                }
            }
            // A task that throws skips this reset, leaving running true so later runAll calls
            // return at once; the rest of that batch is lost because the list was already cleared.
            running = false;
        }
    }

    public void clear() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22635, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22635, new Class[0], Void.TYPE);
        } else if (isEmpty()) {
        } else {
            tasks.clear();
        }
    }

    /**
     * Add a new task in queue.
     *
     * @param task new task
     */
    public void add(Runnable task) {
        if (PatchProxy.isSupport(new Object[]{task}, this, changeQuickRedirect, false, 22636, new Class[]{Runnable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{task}, this, changeQuickRedirect, false, 22636, new Class[]{Runnable.class}, Void.TYPE);
        } else {
            if (tasks == null) {
                tasks = new ArrayList<>();
            }
            tasks.add(task);
        }
    }

    public boolean isEmpty() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22637, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22637, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return tasks == null || tasks.isEmpty();
    }
}
