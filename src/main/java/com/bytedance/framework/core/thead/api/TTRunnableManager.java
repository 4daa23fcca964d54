/*
 * Builds a fixed task configuration (priority, thread type, name, delay) through the nested
 * Creator and uses it to hand ITaskRun callbacks to the shared TTExecutor. run wraps the callback
 * in a TTRunnable carrying the priority and picks one route: delayed execution when the delay is
 * positive, otherwise the API or default pool chosen by thread type. storeTask instead parks the
 * wrapped task in the executor and returns its unique code, which selfExcuteTask later passes back
 * to run it. Each method first gives PatchProxy a chance to take over the call.
 */
package com.bytedance.framework.core.thead.api;

import android.text.TextUtils;

import com.bytedance.frameworks.core.thread.TTExecutor;
import com.bytedance.frameworks.core.thread.TTPriority;
import com.bytedance.frameworks.core.thread.TTRunnable;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TTRunnableManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    private TTPriority.Priority mPriority;
    private TTPriority.ThreadType mTheadType;
    private String mtaskName;
    /**
     * Any value above zero makes run take the delayed path whatever the thread type is.
     */
    private long mDelayTime;

    private TTRunnableManager(TTPriority.Priority mPriority, TTPriority.ThreadType mTheadType, String mtaskName, long mDelayTime) {
        this.mPriority = mPriority;
        this.mTheadType = mTheadType;
        this.mtaskName = mtaskName;
        this.mDelayTime = mDelayTime;
    }

    /**
     * A null callback is ignored. The delay check comes first, so a delayed task goes to
     * delayExecuteTask without its thread type being consulted. With a delay of 0 or less, only
     * API and DEFAULT are matched, and any other type falls through with nothing scheduled.
     */
    public void run(final ITaskRun iTaskRun) {
        if (PatchProxy.isSupport(new Object[]{iTaskRun}, this, changeQuickRedirect, false, 11240, new Class[]{ITaskRun.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{iTaskRun}, this, changeQuickRedirect, false, 11240, new Class[]{ITaskRun.class}, Void.TYPE);
            return;
        }
        if (iTaskRun == null) {
            return;
        }
        if (mDelayTime > 0) {
            // Each anonymous wrapper captures iTaskRun and this manager's priority; the callback
            // runs on whatever thread the executor picks.
            TTExecutor.getTTExecutor().delayExecuteTask(new TTRunnable(mPriority) {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11243, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11243, new Class[0], Void.TYPE);
                    } else {
                        iTaskRun.run();
                    }
                }
            }, mDelayTime);
            return;
        }
        // Thread types are compared by getValue() rather than by reference.
        if (mTheadType.getValue() == TTPriority.ThreadType.API.getValue()) {
            TTExecutor.getTTExecutor().executeApiTask(new TTRunnable(mPriority) {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11244, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11244, new Class[0], Void.TYPE);
                    } else {
                        iTaskRun.run();
                    }
                }
            });
            return;
        }
        if (mTheadType.getValue() == TTPriority.ThreadType.DEFAULT.getValue()) {
            TTExecutor.getTTExecutor().executeDefaultTask(new TTRunnable(mPriority) {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11245, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11245, new Class[0], Void.TYPE);
                    } else {
                        iTaskRun.run();
                    }
                }
            });
            return;
        }
    }

    /**
     * Returns null for a null callback. Otherwise it returns the wrapper's unique code, which the
     * caller must keep to trigger the task later through selfExcuteTask. The task is stored under
     * this manager's thread type, and the delay is not applied on this path.
     */
    public String storeTask(final ITaskRun itaskRun) {
        if (PatchProxy.isSupport(new Object[]{itaskRun}, this, changeQuickRedirect, false, 11241, new Class[]{ITaskRun.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{itaskRun}, this, changeQuickRedirect, false, 11241, new Class[]{ITaskRun.class}, String.class);
        } else if (itaskRun == null) {
            return null;
        } else {
            TTRunnable runnable = new TTRunnable(this.mPriority) {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11246, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11246, new Class[0], Void.TYPE);
                    } else {
                        itaskRun.run();
                    }
                }
            };
            TTExecutor.getTTExecutor().storeTask(runnable, this.mTheadType);
            return runnable.getUniqueCode();
        }
    }

    /**
     * A null or empty code returns false without reaching the executor; otherwise the result is
     * whatever selfExecuteStoredTask reports for that code.
     */
    public boolean selfExcuteTask(String uniqueCode) {
        if (PatchProxy.isSupport(new Object[]{uniqueCode}, this, changeQuickRedirect, false, 11242, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{uniqueCode}, this, changeQuickRedirect, false, 11242, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        } else if (TextUtils.isEmpty(uniqueCode)) {
            return false;
        } else {
            return TTExecutor.getTTExecutor().selfExecuteStoredTask(uniqueCode);
        }
    }

    /**
     * Mutable builder whose setters return this for chaining; fields left unset get their defaults
     * only when create is called.
     */
    public static class Creator {
        public static ChangeQuickRedirect changeQuickRedirect;
        long mDelayTime;
        TTPriority.Priority mPriority;
        String mTaskName;
        TTPriority.ThreadType mType;

        /**
         * Returns a new builder on each call, so settings from one manager never carry over to the
         * next.
         */
        public static Creator defalut() {
            if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 11247, new Class[0], Creator.class)) {
                return (Creator) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 11247, new Class[0], Creator.class);
            }
            return new Creator();
        }

        public Creator setType(TTPriority.ThreadType threadType) {
            this.mType = threadType;
            return this;
        }

        public Creator setTaskLevel(TTPriority.Priority priority) {
            this.mPriority = priority;
            return this;
        }

        public Creator setTaskName(String taskName) {
            this.mTaskName = taskName;
            return this;
        }

        /**
         * The default of 0 means no delay.
         */
        public Creator setDelayTime(long delayTime) {
            this.mDelayTime = delayTime;
            return this;
        }

        /**
         * Missing values are written into the builder itself before the manager is built: priority
         * NORMAL, type DEFAULT, and the fixed default name. For example,
         * Creator.defalut().setDelayTime(500).create() gives a NORMAL, DEFAULT manager whose run
         * always goes through delayExecuteTask.
         */
        public TTRunnableManager create() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11248, new Class[0], TTRunnableManager.class)) {
                return (TTRunnableManager) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11248, new Class[0], TTRunnableManager.class);
            }
            if (this.mPriority == null) {
                this.mPriority = TTPriority.Priority.NORMAL;
            }
            if (this.mType == null) {
                this.mType = TTPriority.ThreadType.DEFAULT;
            }
            if (TextUtils.isEmpty(this.mTaskName)) {
                this.mTaskName = "defalut-task";
            }
            return new TTRunnableManager(this.mPriority, this.mType, this.mTaskName, this.mDelayTime);
        }
    }

    /**
     * Callback supplied by the caller; this class only invokes it from inside its TTRunnable
     * wrappers.
     */
    public interface ITaskRun {
        void run();
    }
}
