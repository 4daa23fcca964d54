/*
 * Serves the file read API. It checks the path with the app's FileBase service and reads local
 * paths (those FileUtil.isTtFilePath accepts) from disk, and other paths from the app package
 * through the stream loader. A usable encoding gives text, otherwise raw bytes. Every branch
 * produces a ReadFileResult. The ordinal of its result code then picks the ApiResult to return:
 * success data, permission errors, a missing-file error or a native exception result.
 */
package com.bytedance.bdp

import android.text.TextUtils
import com.bytedance.bdp.appbase.base.log.BdpLogger
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult
import com.bytedance.bdp.bdpbase.util.ThrowableUtil
import com.tt.miniapp.AppbrandApplicationImpl
import com.tt.miniapp.streamloader.StreamLoaderUtils
import com.tt.miniapp.util.FileContentUtils
import java.io.File

class ApiReadFileHandler(sandboxAppApiRuntime: AppApiRuntime, apiInfoEntity: ApiInfoEntity) :
        BasePermissionHandler(
                sandboxAppApiRuntime,
                apiInfoEntity
        ) {
    /**
     * Builds the result synchronously. A null filePath goes straight to permissionDenied below.
     */
    override fun handle(paramParser: PathParams, apiInvokeInfo: ApiInvokeInfo): ApiResult {
        val filePath = paramParser.filePath
        if (filePath != null) {
            // the read below is the file service's own implementation
            context.getService(FileApiHandler::class.java)
            // A null encoding becomes "", which selects the byte-reading branches further down.
            val encoding = paramParser.encoding ?: ""
            val readFileRequest = ReadFileRequest(filePath, encoding)
            val requestPath = readFileRequest.filePath
            val requestEncoding = readFileRequest.encoding
            val readFileHelper: ReadFileResult
            // An empty path is treated as denied rather than missing.
            if (TextUtils.isEmpty(requestPath)) {
                readFileHelper = ReadFileResult(FileResultCode.READ_PERMISSION_DENIED)
            } else {
                val pathService = AppbrandApplicationImpl.getInst().miniAppContext.getService(FileBase::class.java)
                // When FileBase.moveFileByPath returns false, the path is treated as
                // READ_PERMISSION_DENIED before any read is tried.
                if (!pathService.moveFileByPath(requestPath)) {
                    readFileHelper = ReadFileResult(FileResultCode.READ_PERMISSION_DENIED)
                } else if (FileUtil.isTtFilePath(requestPath)) {
                    // getFilePath turns the request path into the real file location on disk.
                    val file = File(pathService.getFilePath(requestPath))
                    // Text is read only when the encoding is non-empty and not the literal string
                    // "null". So "utf8" gives a String, while "" or "null" gives a ByteArray.
                    readFileHelper = if (!file.exists()) {
                        ReadFileResult(FileResultCode.NO_SUCH_FILE)
                    } else if (!TextUtils.isEmpty(requestEncoding) && "null" != requestEncoding) {
                        // A null from the encoding read is reported as FAIL, not as a missing
                        // file.
                        val content = FileContentUtils.readFileAsString(file.absolutePath, requestEncoding)
                        if (content != null) {
                            ReadFileResult(FileResultCode.SUCCESS, content)
                        } else {
                            ReadFileResult(FileResultCode.FAIL)
                        }
                    } else {
                        val bytes = FileContentUtils.readFileAsBytes(file.absolutePath)
                        if (bytes != null) {
                            ReadFileResult(FileResultCode.SUCCESS, bytes)
                        } else {
                            ReadFileResult(FileResultCode.FAIL)
                        }
                    }
                } else {
                    // files of the app package are read through the stream loader
                    val bytes = StreamLoaderUtils.loadBytes(requestPath)
                    // Null bytes and zero-length bytes from the stream loader are both reported as
                    // NO_SUCH_FILE.
                    readFileHelper = if (bytes != null && bytes.isNotEmpty()) {
                        if (!TextUtils.isEmpty(requestEncoding) && "null" != requestEncoding) {
                            val content = FileContentUtils.bytesToString(bytes, requestEncoding)
                            if (content != null) {
                                ReadFileResult(FileResultCode.SUCCESS, content)
                            } else {
                                ReadFileResult(FileResultCode.FAIL)
                            }
                        } else {
                            ReadFileResult(FileResultCode.SUCCESS, bytes)
                        }
                    } else {
                        ReadFileResult(FileResultCode.NO_SUCH_FILE)
                    }
                }
            }
            // branches follow the declaration order of FileResultCode
            return when (readFileHelper.resultCode.ordinal) {
                // Ordinal 0 carries data. A String is sent as plain data, and a ByteArray is
                // wrapped into native buffers.
                0 -> {
                    when (readFileHelper.data) {
                        is String -> {
                            makeOkResult(ResultBuilder.create().setData(readFileHelper.data as String).build())
                        }
                        is ByteArray -> {
                            makeOkResult(
                                    ResultBuilder.create().setNativeBuffers(
                                            BufferUtils.toBuffers(readFileHelper.data as ByteArray)
                                    ).build()
                            )
                        }
                        else -> {
                            // Reached only if success data is neither a String nor a ByteArray.
                            throw RuntimeException("unsupported result data type")
                        }
                    }
                }
                // For the error branches, the path is appended after a space when present, so an
                // empty path adds nothing.
                1 -> {
                    permissionDenied(
                            apiName,
                            if (!TextUtils.isEmpty(paramParser.filePath)) " " + paramParser.filePath else ""
                    )
                }
                // Ordinal 2 reports the request as unsupported, with the same path suffix as
                // ordinal 1.
                2 -> {
                    permissionDeniedUnsupported(
                            apiName,
                            if (!TextUtils.isEmpty(paramParser.filePath)) " " + paramParser.filePath else ""
                    )
                }
                // Ordinal 4 builds its message by hand with code 21102. For api name N and path p,
                // the message is "no such file or directory, N p".
                4 -> {
                    val name = apiName
                    val pathSuffix = if (!TextUtils.isEmpty(paramParser.filePath)) " " + paramParser.filePath else ""
                    ApiResult.Builder.createFail(
                            apiName,
                            String.format("no such file or directory, %s%s", name, pathSuffix),
                            21102
                    ).build()
                }
                // A recorded throwable is passed to BdpLogger.logOrThrow first. Its stack info,
                // limited by ThrowableUtil's 1 and 5 arguments, then becomes the native exception
                // result; with no throwable the message is empty.
                11 -> {
                    val error = readFileHelper.error
                    if (error != null) {
                        BdpLogger.logOrThrow(
                                "ApiReadFileHandler", error
                        )
                        nativeExceptionResult(ThrowableUtil.getStackInfo(error, 1, 5))
                    } else {
                        nativeExceptionResult("")
                    }
                }
                else -> {
                    // Any ordinal not matched above (3, 5 to 10, 12 and up) also ends as an
                    // unsupported-permission failure.
                    permissionDeniedUnsupported(
                            apiName,
                            if (!TextUtils.isEmpty(paramParser.filePath)) " " + paramParser.filePath else ""
                    )
                }
            }
        } else {
            return permissionDenied(
                    apiName,
                    if (!TextUtils.isEmpty(paramParser.filePath)) " " + paramParser.filePath else ""
            )
        }
    }
}
