/*
 * Loads sub-packages while keeping at most five decodes running at once. createLoadTask resolves a
 * page path to a sub-package root through matchRoot and builds a numbered task for the matching
 * package config. startLoadTask either starts decoding the task or queues it when five roots are
 * busy. PkgLoadCallback forwards progress, errors and success to the task's callback. On error or
 * success, onPkgTaskFinished frees the root and starts the next queued task. runningPkgs and
 * pendingTasks are changed only inside synchronized(this).
 */
package com.bytedance.bdp

import android.os.SystemClock
import com.tt.miniapp.AppbrandApplicationImpl
import com.tt.miniapphost.AppBrandLogger
import java.io.File
import java.util.HashSet
import java.util.LinkedList
import java.util.concurrent.atomic.AtomicInteger

internal class SubPackageLoaderImpl(context: BaseTask) : SubPackageLoader(context) {

    /**
     * Each created task takes the next number counting up from 0, even when tasks are created from
     * several threads.
     */
    private val nextTaskId = AtomicInteger(0)
    private val pendingTasks = LinkedList<SubPackageLoader.SubPkgLoadTask>()
    /**
     * Keyed by package root. Two running tasks with the same root count as one entry, and the
     * first of them to finish removes it.
     */
    private var runningPkgs = HashSet<String>()

    override fun createLoadTask(name: String, callback: SubPackageLoader.LoadCallback): SubPackageLoader.SubPkgLoadTask? {
        AppBrandLogger.i("SubPackageServiceImpl", "createPkgTask", name)
        val matchRoot = matchRoot(name)
        if (matchRoot == null) {
            return null
        }
        // Returns null when there is no meta info or when no package config has the matched root.
        return context.createTask().metaInfo?.packageConfigs?.firstOrNull { it.root == matchRoot }?.let { config ->
            SubPackageLoader.SubPkgLoadTask(
                    name = name,
                    taskId = nextTaskId.getAndIncrement(),
                    pkgConfig = config,
                    callback = callback
            )
        }
    }

    private fun matchRoot(path: String): String? {
        AppBrandLogger.d("SubPackageServiceImpl", "matchRootRaw", path)
        if (path.isEmpty()) {
            return null
        }
        val roots = AppbrandApplicationImpl.getInst().appConfig?.subPackageRoots ?: return null
        // 独立分包，路径先严格匹配
        roots.firstOrNull { it.key == path }?.run {
            return root
        }
        // Otherwise the path is compared to each root both as given and with a trailing slash, so
        // "pages/a" matches the root "pages/a/".
        val r = if (path.endsWith("/")) {
            path
        } else {
            "$path/"
        }
        roots.firstOrNull {
            path == it.root || r == it.root
        }?.run {
            return root
        }
        return null
    }

    private fun onPkgTaskFinished(finishedTask: SubPackageLoader.SubPkgLoadTask) {
        var tmp: SubPackageLoader.SubPkgLoadTask? = null
        AppBrandLogger.i("SubPackageServiceImpl", "loadPkgTask", finishedTask.name)
        synchronized(this) {
            runningPkgs.remove(finishedTask.pkgConfig.root)

            if (pendingTasks.isEmpty()) {
                return@synchronized
            }
            // The next queued task takes the freed slot inside the same lock, so the running count
            // cannot pass five between the removal and the start.
            tmp = pendingTasks.pop()
            // Queued tasks start in arrival order, since offer appends to the tail and pop takes
            // the head.
            runningPkgs.add(tmp!!.pkgConfig.root)
        }
        tmp?.let { pkgLoadTask ->
            context.getService(AbstractFileManager::class.java).getStatistics().startDecode(
                    pkgLoadTask.pkgConfig.root,
                    TriggerType.cp_preload,
                    PkgLoadCallback(pkgLoadTask)
            )
        }

    }

    override fun startLoadTask(newTask: SubPackageLoader.SubPkgLoadTask) {
        var tmp: SubPackageLoader.SubPkgLoadTask? = null
        AppBrandLogger.i("SubPackageServiceImpl", "loadPkgTask", newTask.name)
        synchronized(this) {
            // At most five packages load at once; the rest wait until one finishes.
            if (runningPkgs.size >= 5) {
                pendingTasks.offer(newTask)
                return@synchronized
            }
            runningPkgs.add(newTask.pkgConfig.root)
            tmp = newTask
        }
        tmp?.let { pkgLoadTask ->
            AppBrandLogger.i("SubPackageServiceImpl", "loadNewPkgTask: " + runningPkgs.size, pkgLoadTask.pkgConfig)
            context.getService(AbstractFileManager::class.java).getStatistics().startDecode(
                    pkgLoadTask.pkgConfig.root,
                    TriggerType.cp_preload,
                    PkgLoadCallback(pkgLoadTask)
            )
        }
    }

    private inner class PkgLoadCallback : DecodeListener {

        private val pkgLoadTask: SubPackageLoader.SubPkgLoadTask
        private var lastCallbackTime = 0L

        constructor(pkgLoadTask: SubPackageLoader.SubPkgLoadTask) {
            this.pkgLoadTask = pkgLoadTask
        }

        override fun onLoadProgress(packageConfig: AppPackageInfo.PackageConfig, numbers: Int, count: Long, all: Long) {
            SystemClock.elapsedRealtime().let { now ->
                // Throttle progress reports to one per 500 ms.
                if (now - lastCallbackTime < 500) {
                    return
                }

                lastCallbackTime = now
            }

            // The argument order is all before count.
            pkgLoadTask.callback.onProgress(pkgLoadTask.taskId, numbers, all, count)
        }

        /**
         * Header and start events are ignored.
         */
        override fun onLoadHeader(packageConfig: AppPackageInfo.PackageConfig, headerInfo: PkgInfo) {

        }

        /**
         * Only onLoadError and onLoadSuccess release the slot. onLoadRetry leaves it taken.
         */
        override fun onLoadError(packageConfig: AppPackageInfo.PackageConfig?, isHeaderFetchSuccess: Boolean, pkgFilePath: String?, errCode: ErrorCode, errMsg: String?) {
            // A null error message is reported as an empty string.
            pkgLoadTask.callback.onError(pkgLoadTask.taskId, errMsg ?: "")
            onPkgTaskFinished(pkgLoadTask)
        }

        override fun onLoadRetry(packageConfig: AppPackageInfo.PackageConfig, errorCode: ErrorCode, errorStr: String?, statusCode: String?, nextUrl: String?) {

        }

        override fun onLoadSuccess(packageConfig: AppPackageInfo.PackageConfig, pkgFile: File, isHeaderFetchSuccess: Boolean, statusCode: String?, cost: Long) {
            // Success is reported to the task's callback as a status change.
            pkgLoadTask.callback.onStatusChanged(pkgLoadTask.taskId)
            onPkgTaskFinished(pkgLoadTask)
        }

        override fun onLoadStart(packageConfig: AppPackageInfo.PackageConfig, isVerifyPass: Boolean, pkgFile: File, verifyFailCode: String?) {
        }
    }

}
