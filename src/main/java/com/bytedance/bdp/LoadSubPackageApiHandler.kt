/*
 * Starts loading a named sub package for the JS side. It checks the name, asks the
 * SubPackageLoader service for a load task, replies at once with that task's id, and only then
 * starts the task. The anonymous LoadCallback turns each progress, status and error event into an
 * "onLoadSubPackageTaskStateChange" invoke on the JS API runtime, tagged with the requested name
 * and the task id it receives. Because the reply carrying the task id is sent before startLoadTask
 * is called, it comes before any event the started task reports.
 */
package com.bytedance.bdp

import android.text.TextUtils
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult.ErrorCodes
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class LoadSubPackageApiHandler(sandboxAppApiRuntime: AppApiRuntime, apiInfoEntity: ApiInfoEntity) : LoadSubPackageApiBase(sandboxAppApiRuntime, apiInfoEntity) {

    override fun handleApi(paramParser: LoadSubPackageApiBase.ParamParser, apiInvokeInfo: ApiInvokeInfo) {
        // When PatchProxy reports a patch for this method through changeQuickRedirect, the call is
        // dispatched to the patch and the body below is skipped; every method in this file opens
        // with the same guard.
        if (PatchProxy.isSupport(arrayOf(paramParser, apiInvokeInfo), this, changeQuickRedirect, false, 6393, arrayOf(LoadSubPackageApiBase.ParamParser::class.java, ApiInvokeInfo::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(paramParser, apiInvokeInfo), this, changeQuickRedirect, false, 6393, arrayOf(LoadSubPackageApiBase.ParamParser::class.java, ApiInvokeInfo::class.java), Void.TYPE)
            return
        }
        // TextUtils.isEmpty is true for both null and "", so either one ends the call with error
        // 20000 and no load task is created.
        if (TextUtils.isEmpty(paramParser.name)) {
            callbackData(ErrorCodes.ErrorBuilder.create(getApiName(), "params 'name' is required", 20000).build())
            return
        }
        // 加载分包
        val subPackageLoader = getContext().getService(SubPackageLoader::class.java)
        // The callback captures paramParser and apiInvokeInfo, so every event it sends carries the
        // requested name and goes to the JS runtime of this same invocation.
        val taskHandle = subPackageLoader.createLoadTask(paramParser.name, object : SubPackageLoader.LoadCallback {
            
            /**
             * 下载任务进度
             */
            override fun onProgress(subPkgId: Int, progress: Int, totalBytes: Long, currentBytes: Long) {
                if (PatchProxy.isSupport(arrayOf(subPkgId, progress, totalBytes, currentBytes), this, changeQuickRedirect, false, 6394, arrayOf(Integer.TYPE, Integer.TYPE, java.lang.Long.TYPE, java.lang.Long.TYPE), Void.TYPE)) {
                    PatchProxy.accessDispatch(arrayOf(subPkgId, progress, totalBytes, currentBytes), this, changeQuickRedirect, false, 6394, arrayOf(Integer.TYPE, Integer.TYPE, java.lang.Long.TYPE, java.lang.Long.TYPE), Void.TYPE)
                    return
                }
                // Example: onProgress(7, 40, 1000, 400) sends state "progressUpdate", progress 40,
                // totalBytesWritten 400, totalBytesExpectedToWrite 1000 and loadTaskId 7.
                // totalBytes feeds the expected field and currentBytes feeds the written one.
                val info = DownloadTaskInfoBuilder.create().setState("progressUpdate").setName(paramParser.name).setProgress(progress).setTotalBytesWritten(currentBytes).setTotalBytesExpectedToWrite(totalBytes).setLoadTaskId(subPkgId).build()
                // 上报进度消息
                apiInvokeInfo.getJsApiRuntime().handleApiInvoke(ApiInvokeInfo.Builder.create(getApiRuntime(), "onLoadSubPackageTaskStateChange", info).build())
            }

            /**
             * 下载任务状态
             */
            override fun onStatusChanged(subPkgId: Int) {
                if (PatchProxy.isSupport(arrayOf(subPkgId), this, changeQuickRedirect, false, 6396, arrayOf(Integer.TYPE), Void.TYPE)) {
                    PatchProxy.accessDispatch(arrayOf(subPkgId), this, changeQuickRedirect, false, 6396, arrayOf(Integer.TYPE), Void.TYPE)
                    return
                }
                // Every status change is reported with the state "success", and no progress or
                // byte fields are set.
                val info = DownloadTaskInfoBuilder.create().setState("success").setName(paramParser.name).setLoadTaskId(subPkgId).build()
                apiInvokeInfo.getJsApiRuntime().handleApiInvoke(ApiInvokeInfo.Builder.create(getApiRuntime(), "onLoadSubPackageTaskStateChange", info).build())
            }

            /**
             * 下载任务失败
             */
            override fun onError(subPkgId: Int, errMsg: String) {
                if (PatchProxy.isSupport(arrayOf(subPkgId, errMsg), this, changeQuickRedirect, false, 6395, arrayOf(Integer.TYPE, String::class.java), Void.TYPE)) {
                    PatchProxy.accessDispatch(arrayOf(subPkgId, errMsg), this, changeQuickRedirect, false, 6395, arrayOf(Integer.TYPE, String::class.java), Void.TYPE)
                    return
                }
                // The API call already got its reply with the task id, so a failure reaches the JS
                // side only through this "fail" event carrying the loader's errMsg.
                val info = DownloadTaskInfoBuilder.create()
                    .setState("fail")
                    .setName(paramParser.name)
                    .setLoadTaskId(subPkgId)
                    .setErrMsg(errMsg)
                    .build()
                apiInvokeInfo.getJsApiRuntime().handleApiInvoke(ApiInvokeInfo.Builder.create(getApiRuntime(), "onLoadSubPackageTaskStateChange", info).build())
            }
        })
        // A null handle means the loader created no task for the name, so the caller gets "module
        // not found" with code 20000 and nothing is started.
        if (taskHandle == null) {
            callbackData(ErrorCodes.ErrorBuilder.create(getApiName(), "module not found", 20000).build())
        } else {
            // The reply holds only the task id; the download's outcome arrives later as
            // state-change events.
            callbackData(LoadSubPackageApiBase.ApiResult.create().setLoadTaskId(taskHandle.taskId).build())
            // 提交下载任务
            subPackageLoader.startLoadTask(taskHandle)
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
