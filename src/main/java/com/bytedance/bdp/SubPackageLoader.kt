/*
 * Defines the sub-package loading contract. A subclass builds a SubPkgLoadTask for a name via
 * createLoadTask, which may return null, then runs it with startLoadTask. Status, progress and
 * errors go to the task's LoadCallback.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.base.ApiBase

abstract class SubPackageLoader(context: BaseTask) : ApiBase<BaseTask>(context) {

    interface LoadCallback {
        fun onStatusChanged(status: Int)
        fun onProgress(status: Int, percent: Int, speed: Long, progress: Long)
        fun onError(code: Int, msg: String)
    }

    class SubPkgLoadTask(
        val name: String,
        val taskId: Int,
        val pkgConfig: AppPackageInfo.PackageConfig,
        val callback: LoadCallback
    ) {
        /**
         * Equality covers all four fields including the callback, so two tasks for the same
         * package with different callbacks are distinct.
         */
        override fun equals(other: Any?): Boolean {
            if ((this === other)) return true
            if ((other !is SubPkgLoadTask)) return false
            if (!(name == other.name)) return false
            if (!(taskId == other.taskId)) return false
            if (!(pkgConfig == other.pkgConfig)) return false
            if (!(callback == other.callback)) return false
            return true
        }

        override fun hashCode(): Int {
            var result: Int = name.hashCode()
            // The Int taskId is added as its own hash; for example, id 7 gives name.hashCode() *
            // 31 + 7 at this step.
            result = result * 31 + taskId
            result = result * 31 + pkgConfig.hashCode()
            result = result * 31 + callback.hashCode()
            return result
        }

        override fun toString(): String {
            return "SubPkgLoadTask(name=$name, id=$taskId, pkgConfig=$pkgConfig, callback=$callback)"
        }
    }

    abstract fun createLoadTask(name: String, callback: LoadCallback): SubPkgLoadTask?

    abstract fun startLoadTask(task: SubPkgLoadTask)
}
