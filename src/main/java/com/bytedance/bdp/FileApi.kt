/*
 * Runs a file stat request: it reads filePath from the invocation, asks the runtime's
 * FileApiHandler about that path, and turns the outcome into a success result with size and
 * createTime or into a failure result. invoke drives the whole flow and is final, so subclasses
 * keep the parse-then-query order. denyPermission supplies the shared permission-denied failure,
 * and StatsResultBuilder shapes the success payload. The concrete instance must be a FileStatApi,
 * because invoke casts itself to that type before it touches the runtime.
 */
package com.bytedance.bdp

import android.text.TextUtils
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

/**
 * 文件类型操作分为如下步骤
 *
 * 1. 解析参数（文件类型操作都是使用参数filePath，所以需要公共处理）
 * 2. 校验文件权限（需要校验文件是否允许读写，而且鉴权错误也有公共处理的code、msg）
 * 3. 使用 invoke 方法调用
 */
abstract class FileApi(apiRuntime: AppApiRuntime?, apiInfoEntity: ApiInfoEntity?) : ApiHandlerBase(apiRuntime, apiInfoEntity) {

    /**
     * Pulls filePath out of the invocation; a missing or non-String value becomes null instead of
     * an error.
     */
    class FilePathParser(apiInvokeInfo: ApiInvokeInfo) {
        val filePath: String?
        val result: ApiResult? = null
        init {
            apiInvokeInfo.getApiName()
            val obj = apiInvokeInfo.getParam("filePath", String::class.java)
            if (obj is String) {
                filePath = obj
            } else {
                filePath = null
            }
        }
        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }

    final override fun invoke(apiInvokeInfo: ApiInvokeInfo) {
        if (PatchProxy.isSupport(arrayOf<Any>(apiInvokeInfo), this, changeQuickRedirect, false, 5681, arrayOf<Class<*>>(ApiInvokeInfo::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any>(apiInvokeInfo), this, changeQuickRedirect, false, 5681, arrayOf<Class<*>>(ApiInvokeInfo::class.java), Void.TYPE)
            return
        }
        val pathNameObj = FilePathParser(apiInvokeInfo)
        if (pathNameObj.result != null) {
            callbackResult(pathNameObj.result!!)
            return
        }
        val api = this as FileStatApi
        val host = api.getApiRuntime().getService2(FileApiHandler::class.java)!!
        // A null path is sent as an empty string, so the handler, not this method, decides how an
        // absent path is reported.
        val pathName = pathNameObj.filePath ?: ""
        val fileInfo = host.createSession(GetFileInfoRequest(pathName, FileType.FILE, null))
        // Ordinal 0 yields stats. Ordinals 4 and 9 yield the fixed 'no such file' (21103) and
        // 'operation not permitted' (21102) failures. Every other ordinal falls through to
        // denyPermission (21101).
        when (fileInfo.type.ordinal) {
            0 -> {
                var fileInfoFr: FileInfo? = null
                var size: Long = 0
                var createTime: Long = 0
                val list = fileInfo.getFileInfoList()
                // Only the first entry is read; a null list or a null first entry leaves both
                // values at 0, so the caller still gets a success with size 0 and createTime 0.
                if (list != null) {
                    fileInfoFr = list[0]
                }
                if (fileInfoFr != null) {
                    size = fileInfoFr.size
                    createTime = fileInfoFr.createTime
                }
                val result = StatsResultBuilder.create()
                        .setSize(size)
                        .setCreateTime(createTime)
                        .build3()
                api.callbackOk(result)
            }

            // The suffix is a space plus the path, or nothing when the path is null or empty; with
            // api name 'x' and path 'a.txt' the message is 'no such file or directory, x a.txt'.
            4 -> api.callbackResult(ApiResult.Builder.createFail(api.getApiName(), String.format("no such file or directory, %s%s", api.getApiName(),
                    if (!TextUtils.isEmpty(pathNameObj.filePath)) " ${pathNameObj.filePath}" else ""), 21103).build())

            9 -> api.callbackResult(ApiResult.Builder.createFail(api.getApiName(), String.format("operation not permitted, %s%s", api.getApiName(),
                    if (!TextUtils.isEmpty(pathNameObj.filePath)) " ${pathNameObj.filePath}" else ""), 21102).build())

            else -> api.denyPermission(api.getApiName(), if (!TextUtils.isEmpty(pathNameObj.filePath)) " ${pathNameObj.filePath}" else "")
        }
    }
    /**
     * Builds the permission-denied failure by joining apiName and detail with no separator, so
     * callers pass detail already starting with a space; the result's own api name comes from
     * getApiName(), not from the apiName argument.
     */
    fun denyPermission(apiName: String, detail: String) {
        if (PatchProxy.isSupport(arrayOf(apiName, detail), this, changeQuickRedirect, false, 5682, arrayOf(String::class.java, String::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(apiName, detail), this, changeQuickRedirect, false, 5682, arrayOf(String::class.java, String::class.java), Void.TYPE)
            return
        }
        callbackResult(ApiResult.Builder.createFail(getApiName(), String.format("permission denied, %s%s", apiName, detail), 21101).build())
    }
    /**
     * Collects the two stat fields. Both default to null, and build3 writes both keys whether or
     * not they were set.
     */
    class StatsResultBuilder private constructor() {
        private var size: Long? = null
        private var createTime: Long? = null
        fun setSize(size: Long?): StatsResultBuilder {
            this.size = size
            return this
        }
        fun setCreateTime(createTime: Long?): StatsResultBuilder {
            this.createTime = createTime
            return this
        }
        fun build3(): JsonDataWrapper {
            if (PatchProxy.isSupport(arrayOf(), this, changeQuickRedirect, false, 5684, arrayOf(), JsonDataWrapper::class.java)) {
                return PatchProxy.accessDispatch(arrayOf(), this, changeQuickRedirect, false, 5684, arrayOf(), JsonDataWrapper::class.java) as JsonDataWrapper
            }
            val data = JsonDataWrapper()
            data.put("size", this.size)
            data.put("createTime", this.createTime)
            return data
        }
        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
            @JvmStatic
            fun create(): StatsResultBuilder {
                if (PatchProxy.isSupport(arrayOf(), null, changeQuickRedirect, true, 5683, arrayOf(), StatsResultBuilder::class.java)) {
                    return PatchProxy.accessDispatch(arrayOf(), null, changeQuickRedirect, true, 5683, arrayOf(), StatsResultBuilder::class.java) as StatsResultBuilder
                }
                return StatsResultBuilder()
            }
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
