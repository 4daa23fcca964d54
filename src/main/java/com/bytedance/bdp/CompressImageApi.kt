/*
 * Implements the compressImage API. handle takes the parsed source path and quality, asks the app
 * context's AbstractMediaService to compress the image, and gets its answer through a
 * MediaCallback. On success the returned path becomes the tempFilePath of an image result. On
 * failure the service's error code becomes an API error with its own code and message. Every
 * method, including both methods of the anonymous callback, first lets PatchProxy run in its place
 * through the shared changeQuickRedirect field.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class CompressImageApi(sandboxAppApiRuntime: SandboxAppApiRuntime, apiInfoEntity: ApiInfoEntity) : ImageSourceApiHandler(sandboxAppApiRuntime, apiInfoEntity) {
    override fun handle(paramParser: ImageSourceApiHandler.ImageParamParser, apiInvokeInfo: ApiInvokeInfo) {
        // When PatchProxy.isSupport accepts this call, accessDispatch runs with the same arguments
        // and the body below is skipped; the same guard opens every method in these files.
        if (PatchProxy.isSupport(arrayOf(paramParser, apiInvokeInfo), this, changeQuickRedirect, false, 5724, arrayOf(ImageSourceApiHandler.ImageParamParser::class.java, ApiInvokeInfo::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(paramParser, apiInvokeInfo), this, changeQuickRedirect, false, 5724, arrayOf(ImageSourceApiHandler.ImageParamParser::class.java, ApiInvokeInfo::class.java), Void.TYPE)
            return
        }
        val mediaService = getAppContext().getService2(AbstractMediaService::class.java)
        // The answer arrives on the callback rather than from this call, so handle sends nothing
        // itself; quality is passed through toInt().
        mediaService.compressImage(paramParser.src, paramParser.quality.toInt(), object : AbstractMediaService.MediaCallback<String?> {
            override fun onSuccess(result: String?) {
                if (PatchProxy.isSupport(arrayOf(result), this, changeQuickRedirect, false, 5725, arrayOf(Any::class.java), Void.TYPE)) {
                    PatchProxy.accessDispatch(arrayOf(result), this, changeQuickRedirect, false, 5725, arrayOf(Any::class.java), Void.TYPE)
                    return
                }
                // A null result is not treated as a failure: it goes on as a null temp file path
                // inside a success result.
                val tempFilePath = result as String?
                callbackData(ImageSourceApiHandler.ImageResultBuilder.create().setTempFilePath(tempFilePath).build())
            }

            override fun onFailed(errorCode: Int, extraMsg: String?) {
                if (PatchProxy.isSupport(arrayOf(errorCode, extraMsg), this, changeQuickRedirect, false, 5726, arrayOf(Integer.TYPE, String::class.java), Void.TYPE)) {
                    PatchProxy.accessDispatch(arrayOf(errorCode, extraMsg), this, changeQuickRedirect, false, 5726, arrayOf(Integer.TYPE, String::class.java), Void.TYPE)
                    return
                }
                // 1: file not found, 4: image decode failure, 2: permission denied
                when (errorCode) {
                    // For example, errorCode 1 with extraMsg "a.png" gives "no such file or
                    // directory a.png" with code 21101. Code 4 drops extraMsg. Code 2 puts "read"
                    // before it, as in "permission denied, read a.png" with 21103. Any other code
                    // goes to callbackUnknownError with the text compressImage.
                    1 -> callbackData(ApiResult.ErrorBuilder.create(getApiName(), String.format("no such file or directory %s", extraMsg), 21101).build())
                    4 -> callbackData(ApiResult.ErrorBuilder.create(getApiName(), String.format("decode image fail"), 21102).build())
                    2 -> callbackData(ApiResult.ErrorBuilder.create(getApiName(), String.format("permission denied, %s %s", "read", extraMsg), 21103).build())
                    else -> callbackUnknownError("compressImage")
                }
            }
        })
    }

    companion object {
        /**
         * This is a single static field read by the guards in handle and in both callback methods,
         * since the anonymous callback has no field of its own.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
