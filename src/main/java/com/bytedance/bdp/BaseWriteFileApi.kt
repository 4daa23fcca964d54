/*
 * Implements a write-file API. It reads filePath, encoding and either text data or native buffers
 * from the invoke info, maps the mini app path to a real file, checks the storage quota and writes
 * the content. Each outcome is recorded as a FileResultCode and then turned into an ApiResult with
 * its own error code. handleWriteFile is final, so subclasses reuse this whole flow. The build
 * helpers only format error messages.
 */
package com.bytedance.bdp

import android.text.TextUtils
import com.bytedance.bdp.appbase.base.log.BdpLogger
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult
import com.bytedance.bdp.bdpbase.util.ThrowableUtil
import com.tt.miniapp.AppbrandApplicationImpl
import com.tt.miniapphost.AppBrandLogger
import org.json.JSONArray
import java.io.File

abstract class BaseWriteFileApi(
    apiRuntime: AppApiRuntime,
    apiInfoEntity: ApiInfoEntity
) : SyncOrAsyncApiHandler(apiRuntime, apiInfoEntity) {

    final override fun handleWriteFile(apiInvokeInfo: ApiInvokeInfo): ApiResult {
        val parser = WriteParamParser(apiInvokeInfo)
        // When the parser holds an error, that error is returned before any file work is done.
        parser.parseError?.run { return this }

        val filePath = parser.filePath

        // The path is null here, so the suffix expression gives "". The message is then
        // "permission denied, " followed by the API name, with code 20000.
        if (filePath == null) {
            return buildPermissionDenied(apiName, " ${parser.filePath}".takeUnless { TextUtils.isEmpty(parser.filePath) } ?: "")
        }

        val fileApi = context.getService(FileApiHandler::class.java)

        // Text data comes before native buffers, and an empty string counts as missing. Data of ""
        // together with buffers writes the buffers. With neither present, the content is null.
        val data = when {
            !parser.data.isNullOrEmpty() -> parser.data
            parser.nativeBuffers != null -> BufferUtils.readBuffers(parser.nativeBuffers)
            else -> null
        }
        val req = WriteFileRequest(filePath,
                data,
                parser.encoding ?: "utf-8")
        if (fileApi == null) {
            throw NullPointerException()
        }

        // Writes the request's content to the real file behind its mini app path
        val path = req.filePath
        // The FileBase service must know the path, or the write is rejected as
        // WRITE_PERMISSION_DENIED.
        val result = if (TextUtils.isEmpty(path)) {
            ResultHolder(FileResultCode.PARAM_ERROR)
        } else {
            val pathService = AppbrandApplicationImpl.getInst().miniAppContext.getService(FileBase::class.java)
            if (!pathService.hasFile(path)) {
                ResultHolder(FileResultCode.WRITE_PERMISSION_DENIED)
            } else {
                val file = File(pathService.getFilePath(path))
                val parentFile = file.parentFile
                // The parent directory must already exist and is never created, so a path into a
                // missing folder gives NO_SUCH_FILE. The file itself does not need to exist.
                if (parentFile != null && parentFile.exists()) {
                    val fileService = AppbrandApplicationImpl.getInst().miniAppContext.getService(FileApiHandler::class.java)
                    try {
                        // The quota is checked against the content's byte count before anything is
                        // written. Content of any other type, including null, reaches the else
                        // branch and reports SUCCESS without writing.
                        when (val content = req.data) {
                            is ByteArray -> when {
                                !fileService.checkQuota(content.size.toLong()) -> ResultHolder(FileResultCode.OVER_SIZE)
                                FileUtil.writeBytes(file.absolutePath, content) -> ResultHolder(FileResultCode.SUCCESS)
                                else -> ResultHolder(FileResultCode.FAIL)
                            }
                            is String -> {
                                // The quota always counts UTF-8 bytes, even when the write uses
                                // another encoding. For example, "héllo" counts as 6 bytes.
                                val bytes = content.toByteArray(Charsets.UTF_8)
                                when {
                                    !fileService.checkQuota(bytes.size.toLong()) -> ResultHolder(FileResultCode.OVER_SIZE)
                                    FileUtil.writeString(file.absolutePath, content, req.encoding ?: "utf-8") -> ResultHolder(FileResultCode.SUCCESS)
                                    else -> ResultHolder(FileResultCode.FAIL)
                                }
                            }
                            else -> ResultHolder(FileResultCode.SUCCESS)
                        }
                    } catch (e: Exception) {
                        // An exception from the quota check or the write becomes FAIL, and its
                        // throwable is kept on the holder so the native-exception branch can
                        // format it.
                        AppBrandLogger.e("CommandWriteFileHandler", e)
                        ResultHolder(FileResultCode.FAIL).apply { throwable = e }
                    }
                } else {
                    ResultHolder(FileResultCode.NO_SUCH_FILE)
                }
            }
        }

        fun fileNoExist(): ApiResult {
            // If apiName is "writeFile" and filePath is "a.txt", the message is "no such file or
            // directory, writeFile a.txt" with code 21102. An empty path drops the space as well.
            val description = String.format("no such file or directory, %s%s", apiName, " $filePath".takeUnless { filePath.isEmpty() } ?: "")
            return ApiResult.ErrorCodes.ErrorBuilder
                .newError(apiName, description, 21102)
                .build()
        }

        // Dispatches on the ordinal of the write result code
        return when (result.type.ordinal) {
            // These branches use the ordinals of FileResultCode in declaration order. Reordering or
            // inserting constants changes which branch each code takes. Ordinals not listed fall
            // to write permission denied.
            0 -> makeResult()
            1 -> {
                buildPermissionDenied(apiName, " $filePath".takeUnless { filePath.isEmpty() } ?: "")
            }
            3 -> {
                buildWritePermissionDenied(apiName, " $filePath".takeUnless { filePath.isEmpty() } ?: "")
            }
            4 -> fileNoExist()
            // This branch reports that the saved-file size limit was exceeded, with code 21103.
            6 -> {
                ApiResult.ErrorCodes.ErrorBuilder
                    .newError(apiName, String.format("user dir saved file size limit exceeded"), 21103)
                    .build()
            }
            11 -> {
                val nativeException = result.throwable
                if (nativeException != null) {
                    // The throwable is passed to logOrThrow first. It is then formatted with
                    // arguments 1 and 5 and placed into the error message.
                    BdpLogger.logOrThrow("ApiWriteFileHandler", nativeException)
                    buildNativeException(ThrowableUtil.formatThrowable(nativeException, 1, 5))
                } else {
                    buildNativeException("")
                }
            }
            else -> buildWritePermissionDenied(apiName, " $filePath".takeUnless { filePath.isEmpty() } ?: "")
        }
    }

    /**
     * The filePath argument is appended directly after the method name, so callers pass it with a
     * leading space or as "". Errors from this builder use code 20000.
     */
    fun buildPermissionDenied(methodName: String, filePath: String): ApiResult {
        return ApiResult.ErrorCodes.ErrorBuilder
            .newError(apiName, String.format("permission denied, %s%s", methodName, filePath), 20000)
            .build()
    }

    /**
     * Formats the same message as buildPermissionDenied but with error code 21101, which is the
     * one used for write-permission failures.
     */
    fun buildWritePermissionDenied(methodName: String, filePath: String): ApiResult {
        return ApiResult.ErrorCodes.ErrorBuilder
            .newError(apiName, String.format("permission denied, %s%s", methodName, filePath), 21101)
            .build()
    }

    /**
     * Builds error code 21104. Its message is the given stack text with a fixed prefix.
     */
    fun buildNativeException(stack: String): ApiResult {
        return ApiResult.ErrorCodes.ErrorBuilder
            .newError(apiName, String.format("native exception stack: %s", stack), 21104)
            .build()
    }

    /**
     * Reads every parameter once, in init, after prepare() has run on the invoke info. Each value
     * is kept only if it has the expected type and is null otherwise.
     */
    inner class WriteParamParser(apiInvokeInfo: ApiInvokeInfo) {
        /**
         * This stays null unless it is assigned somewhere outside the init block. handleWriteFile
         * returns it when it is set.
         */
        var parseError: ApiResult? = null
        val filePath: String?
        val encoding: String?
        val data: String?
        val nativeBuffers: JSONArray?

        init {
            apiInvokeInfo.prepare()
            filePath = apiInvokeInfo.getParam("filePath", String::class.java).takeIf { it is String } as String?
            encoding = apiInvokeInfo.getParam("encoding", String::class.java).takeIf { it is String } as String? ?: "utf-8"
            data = apiInvokeInfo.getParam("data", String::class.java).takeIf { it is String } as String?
            nativeBuffers = apiInvokeInfo.getParam("__nativeBuffers__", JSONArray::class.java).takeIf { it is JSONArray } as JSONArray?
        }
    }
}
