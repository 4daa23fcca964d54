/*
 * Handles a file-info API call. It reads filePath and digestAlgorithm from the call parameters and
 * asks the app context's FileApiHandler for a session describing that file. It then reports the
 * first entry's size and digest, or maps the result status to an error callback. invoke is final,
 * so subclasses supply only the runtime and API entity. The inner parser holds the parsed
 * parameters and an error slot, and the nested builder packs size and digest into a ParamMap2 for
 * the success callback.
 */
package com.bytedance.bdp

import android.text.TextUtils
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult

abstract class AbstractFileInfoApi(runtime: AppApiRuntime, apiInfoEntity: ApiInfoEntity) : ApiHandlerBase(runtime, apiInfoEntity) {

    /**
     * Reports error 21102 under this API's name and joins apiName and msg with no separator, so
     * msg carries its own leading space, as the path built in invoke does.
     */
    fun rejectPermission(apiName: String, msg: String) {
        callbackResult(ApiResult.ErrorCodes.ErrorBuilder.create(
                getApiName(), String.format("permission denied, %s%s", apiName, msg), 21102).build())
    }

    final override fun invoke(apiInvokeInfo: ApiInvokeInfo) {
        val fileInfoParamParser = FileInfoParamParser(apiInvokeInfo)
        val parseError: ApiResult? = fileInfoParamParser.getError()
        // A parse error ends the call here with that error as the result, before any file access.
        if (parseError != null) {
            this.callbackResult(parseError)
            return
        }
        val fileHandler = (this as SandboxCallbackApi).getAppContext().getService(FileApiHandler::class.java)
        val action = (this as SandboxCallbackApi).getApiName()
        // A missing path is sent as an empty string, and a missing algorithm defaults to md5; the
        // request always asks about a plain file.
        val result = fileHandler.createSession(
                GetFileInfoRequest(fileInfoParamParser.getFilePath() ?: "",
                        FileType.FILE,
                        fileInfoParamParser.getDigestAlgorithm() ?: "md5"))
        // Leading space for the messages below: "/a.txt" becomes " /a.txt", and a null or empty
        // path adds nothing.
        val path = if (TextUtils.isEmpty(fileInfoParamParser.getFilePath())) "" else " ${fileInfoParamParser.getFilePath()}"
        // the result status is matched by its ordinal; 0 is the success case
        when (result.type.ordinal) {
            0 -> {
                // Only the first file info entry is reported; a null list or entry yields size 0
                // and an empty digest.
                val param = CallbackParamBuilder.obtain().setSize(result.getFileInfoList()?.get(0)?.size ?: 0L).setDigest(result.getFileInfoList()?.get(0)?.digest
                        ?: "").build2()
                (this as SandboxCallbackApi).callbackOk(param)
            }
            // Missing-file status maps to code 21101 with the action and path in the message.
            4 -> (this as SandboxCallbackApi).callbackResult(ApiResult.ErrorCodes.ErrorBuilder.create(
                    action, String.format("no such file or directory, %s%s", action, path), 21101).build())
            // Not-permitted status maps to code 21103.
            9 -> (this as SandboxCallbackApi).callbackResult(ApiResult.ErrorCodes.ErrorBuilder.create(
                    action, String.format("operation not permitted, %s%s", action, path), 21103).build())
            else -> {
                (this as SandboxCallbackApi).rejectPermission(action, path)
            }
        }
    }

    inner class FileInfoParamParser(apiInvokeInfo: ApiInvokeInfo) {
        private val filePath: String?
        private val digestAlgorithm: String?

        private var error: ApiResult? = null

        init {
            apiInvokeInfo.getParams()
            // A filePath value that is not a String leaves the field null, which invoke turns into
            // an empty path; digestAlgorithm is handled the same way.
            when (val originFilePath = apiInvokeInfo.getParam("filePath", String::class.java)) {
                is String -> this.filePath = originFilePath
                else -> this.filePath = null
            }

            when (val originDigestAlgorithm = apiInvokeInfo.getParam("digestAlgorithm", String::class.java)) {
                is String -> this.digestAlgorithm = originDigestAlgorithm
                else -> this.digestAlgorithm = null
            }
        }

        fun getFilePath(): String? {
            return this.filePath
        }

        fun getDigestAlgorithm(): String? {
            return this.digestAlgorithm
        }

        fun getError(): ApiResult? {
            return this.error
        }

    }

    /**
     * Each obtain call returns a fresh builder; build2 puts size and digest into the map as they
     * stand, null included.
     */
    class CallbackParamBuilder private constructor() {
        private var size: Long? = null
        private var digest: String? = null

        companion object {
            fun obtain(): CallbackParamBuilder {
                return CallbackParamBuilder()
            }
        }

        fun setSize(size: Long?): CallbackParamBuilder {
            this.size = size
            return this
        }

        fun setDigest(digest: String?): CallbackParamBuilder {
            this.digest = digest
            return this
        }

        fun build2(): ParamMap2 {
            val callbackParam = ParamMap2()
            callbackParam.put("size", size)
            callbackParam.put("digest", digest)
            return callbackParam
        }
    }
}
