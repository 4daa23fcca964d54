/*
 * Starts or joins the loading of a SubPkgLoader for one DecodeListener. Under the task's lock it
 * replays the callbacks for stages the status shows as reached, registers the listener for the
 * rest and, only from status 0, starts loading from the local directory or the next URL. Status
 * 102 ends with an error, and status 101 is first reset to 0.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.base.log.BdpLogger
import com.meituan.robust.PatchProxy

class DecodeStartRunnable(
    private val loadTask: SubPkgLoader,
    private val listener: DecodeListener,
    private val owner: TriggerType
) : Runnable {
    companion object {
        @JvmField
        var changeQuickRedirect:com.meituan.robust.ChangeQuickRedirect?=null
    }

    override fun run() {
        if (PatchProxy.isSupport(arrayOfNulls(0), this, changeQuickRedirect, false, 4390, arrayOfNulls(0), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOfNulls(0), this, changeQuickRedirect, false, 4390, arrayOfNulls(0), Void.TYPE)
            return
        }
        // Status reads, the reset and listener registration share one block on loadTask, so code
        // that also locks loadTask cannot change the status between the replay and the add below;
        // the Locked helpers run while this lock is held.
        synchronized(loadTask) {
            if (SubPkgLoader.getStatus(loadTask) == 102) {
                BdpLogger.i("SubPkgLoader", "startDecode, released")
                listener.onLoadError(
                    loadTask.packageConfig,
                    loadTask.fromFile,
                    null,
                    ErrorCode.ErrorType.LOADTASK_ALREADY_RELEASED,
                    SubPkgLoader.getErrorMsg(loadTask)!!
                )
                return
            }
            if (SubPkgLoader.getStatus(loadTask) == 101) {
                BdpLogger.i("SubPkgLoader", "startDecode, reInit")
                // Resets status, URL index, error message and fromFile so the status-0 branch
                // below runs as for a fresh task.
                SubPkgLoader.setStatus(loadTask, 0)
                SubPkgLoader.setUrlIndex(loadTask,-1)
                SubPkgLoader.setErrorMsg(loadTask,null)
                loadTask.fromFile = false
            }
            if (SubPkgLoader.getStatus(loadTask) >= 1) {
                BdpLogger.i("SubPkgLoader", "startDecode, start loaded")
                listener.onLoadStart(loadTask.packageConfig, loadTask.fromFile, loadTask.subPkgDir, loadTask.getCurrentUrl())
            }
            if (SubPkgLoader.getStatus(loadTask) >= 2) {
                BdpLogger.i("SubPkgLoader", "startDecode, header loaded")
                val decodeListener = listener
                val packageConfig = loadTask.packageConfig
                val dataCenter = loadTask.headerInfo
                // Any status of 2 or more requires headerInfo and its pkgInfo to be set; a null
                // here throws.
                val pkgInfo = dataCenter!!.pkgInfo!!
                decodeListener.onLoadHeader(packageConfig, pkgInfo)
            }
            // Status 100 also passes both checks above, so a late listener gets onLoadStart,
            // onLoadHeader and onLoadSuccess in that order and is not registered.
            if (SubPkgLoader.getStatus(loadTask) == 100) {
                BdpLogger.i("SubPkgLoader", "startDecode, succeed")
                listener.onLoadSuccess(
                    loadTask.packageConfig,
                    loadTask.subPkgDir,
                    loadTask.fromFile,
                    loadTask.getCurrentUrl(),
                    SubPkgLoader.getTimer(loadTask).getDuration()
                )
                return
            }
            SubPkgLoader.getListeners(loadTask).add(listener)
            if (SubPkgLoader.getStatus(loadTask) == 0) {
                SubPkgLoader.setSubType(loadTask,owner)
                // An existing headerInfo is kept rather than replaced, for example after a reset
                // from 101.
                if (loadTask.headerInfo == null) {
                    loadTask.headerInfo = HeaderInfo(loadTask.appInfo, loadTask.subPkgDir)
                } else {
                    BdpLogger.i("SubPkgLoader", "startDecode, dataCenter already exist")
                }
                if (loadTask.subPkgDir.exists()) {
                    SubPkgLoader.loadWithFileLocked(loadTask)
                } else {
                    val nextUrl = loadTask.nextUrl()
                    // Both a null and an empty next URL end the load through notifyErrorLocked
                    // with INVALID_URL.
                    if (nextUrl == null || nextUrl.isEmpty()) {
                        SubPkgLoader.notifyErrorLocked(loadTask,
                            null, ErrorCode.ErrorType.INVALID_URL, "empty url"
                        )
                    } else {
                        SubPkgLoader.loadWithUrlLocked(loadTask,nextUrl)
                    }
                }
            } else {
                // Any other status still leaves the listener registered above; nothing new is
                // started here.
                BdpLogger.e("SubPkgLoader", "startDecode, unexpected status", SubPkgLoader.getStatus(loadTask))
            }
        }
    }
}
