/*
 * Answers an image-info request by looking up the request's src through the context's
 * AbstractMediaService and replying with the image's height, width, path and type. handle gets the
 * parsed src from the PreviewImageHandler base, starts the lookup and returns. The reply is sent
 * later from the anonymous MediaCallback. Failures are mapped by error code to a native exception
 * result, one of two fixed failure messages, or an unknown-error reply. Every method here first
 * defers to an installed Robust patch.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult.ErrorCodes
import com.bytedance.bdp.appbase.service.protocol.media.entity.MediaResult
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class GetImageInfoApi(sandboxAppApiRuntime: SandboxAppApiRuntime, apiInfoEntity: ApiInfoEntity) :
    PreviewImageHandler(sandboxAppApiRuntime, apiInfoEntity) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Only paramParser.src drives the lookup; apiInvokeInfo is used only in the patch check.
     */
    override fun handle(paramParser: PreviewImageHandler.ImageSrcParams, apiInvokeInfo: ApiInvokeInfo) {
        if (PatchProxy.isSupport(
                arrayOf<Any?>(paramParser, apiInvokeInfo),
                this,
                changeQuickRedirect,
                false,
                5940,
                arrayOf(PreviewImageHandler.ImageSrcParams::class.java, ApiInvokeInfo::class.java),
                Void.TYPE
            )
        ) {
            PatchProxy.accessDispatch(
                arrayOf<Any?>(paramParser, apiInvokeInfo),
                this,
                changeQuickRedirect,
                false,
                5940,
                arrayOf(PreviewImageHandler.ImageSrcParams::class.java, ApiInvokeInfo::class.java),
                Void.TYPE
            )
            return
        }
        val mediaService = getContext().getService(AbstractMediaService::class.java)
        val src: String = paramParser.src
        // Within this callback, this is the callback object, and that object is what the patch
        // checks below receive.
        mediaService.getMediaInfo(src, object : AbstractMediaService.MediaCallback<MediaResult> {
            override fun onSuccess(o: MediaResult?) {
                // The patch check declares the single parameter's type as Any rather than
                // MediaResult.
                if (PatchProxy.isSupport(
                        arrayOf(o),
                        this,
                        changeQuickRedirect,
                        false,
                        5941,
                        arrayOf<Class<*>>(Any::class.java),
                        Void.TYPE
                    )
                ) {
                    PatchProxy.accessDispatch(
                        arrayOf(o),
                        this,
                        changeQuickRedirect,
                        false,
                        5941,
                        arrayOf<Class<*>>(Any::class.java),
                        Void.TYPE
                    )
                    return
                }
                // The cast throws if o is null, so a null success result never reaches
                // callbackData.
                val mediaResult = o as MediaResult
                callbackData(
                    PreviewImageHandler.PreviewImageBuilder.create().setHeight(mediaResult.height)
                        .setWidth(mediaResult.width)
                        .setPath(mediaResult.path).setType(mediaResult.type)
                        .build()
                )
            }

            override fun onFailed(errorCode: Int, extraMsg: String?) {
                if (PatchProxy.isSupport(
                        arrayOf(errorCode, extraMsg),
                        this,
                        changeQuickRedirect,
                        false,
                        5942,
                        arrayOf<Class<*>>(Integer.TYPE, String::class.java),
                        Void.TYPE
                    )
                ) {
                    PatchProxy.accessDispatch(
                        arrayOf(errorCode, extraMsg),
                        this,
                        changeQuickRedirect,
                        false,
                        5942,
                        arrayOf<Class<*>>(Integer.TYPE, String::class.java),
                        Void.TYPE
                    )
                    return
                }
                // Example with src "a.png": code 1 replies "no such file or directory a.png" with
                // 21101. Code 2 replies "permission denied, read a.png" with 21102. Code 3 passes
                // extraMsg to nativeExceptionResult. Any other code, such as 0, gives the
                // unknown-error reply for "getImageInfo".
                when (errorCode) {
                    3 -> nativeExceptionResult(
                        extraMsg
                    )
                    // The message uses the src as requested, not any path reported by the failure.
                    1 -> callbackData(
                        ErrorCodes.ErrorBuilder.createFail(
                            getApiName(),
                            String.format(
                                "no such file or directory %s",
                                paramParser.src
                            ),
                            21101
                        ).build()
                    )
                    2 -> callbackData(
                        ErrorCodes.ErrorBuilder.createFail(
                            getApiName(),
                            String.format(
                                "permission denied, %s %s",
                                "read",
                                paramParser.src
                            ),
                            21102
                        ).build()
                    )
                    else -> callbackUnknownError("getImageInfo")
                }
            }
        })
    }
}
