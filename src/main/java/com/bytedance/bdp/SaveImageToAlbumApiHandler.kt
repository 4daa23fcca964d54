/*
 * Saves the file at the parsed filePath to the album through AbstractMediaService and turns the
 * service's completion into a reply. Success sends a plain ok. Failure codes 1, 2 and 6 become
 * errors 21101, 21102 and 21103, and any other code becomes a generic unknown error for
 * "saveImageToAlbum".
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult.ErrorCodes
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class SaveImageToAlbumApiHandler(sandboxAppApiRuntime: AppApiRuntime, apiInfoEntity: ApiInfoEntity) :
        FilePathApiHandler(sandboxAppApiRuntime, apiInfoEntity) {
    override fun handle(paramParser: FilePathApiHandler.FilePathParams, apiInvokeInfo: ApiInvokeInfo) {
        // If PatchProxy finds a patch through changeQuickRedirect, the call is dispatched to it
        // and the body is skipped; both callback methods repeat this guard.
        if (PatchProxy.isSupport(arrayOf(paramParser, apiInvokeInfo), this, changeQuickRedirect, false, 6443, arrayOf(FilePathApiHandler.FilePathParams::class.java, ApiInvokeInfo::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(paramParser, apiInvokeInfo), this, changeQuickRedirect, false, 6443, arrayOf(FilePathApiHandler.FilePathParams::class.java, ApiInvokeInfo::class.java), Void.TYPE)
            return
        }
        val mediaService = getContext().getService(AbstractMediaService::class.java)
        mediaService.saveFile(paramParser.filePath, object : AbstractMediaService.CompletionCallback {
            override fun onSuccess() {
                if (PatchProxy.isSupport(arrayOf<Any>(), this, changeQuickRedirect, false, 6444, arrayOf<Class<*>>(), Void.TYPE)) {
                    PatchProxy.accessDispatch(arrayOf<Any>(), this, changeQuickRedirect, false, 6444, arrayOf<Class<*>>(), Void.TYPE)
                    return
                }
                callbackOk()
            }

            override fun onFailed(errCode: Int, extraMsg: String?) {
                if (PatchProxy.isSupport(arrayOf(errCode, extraMsg), this, changeQuickRedirect, false, 6445, arrayOf(Integer.TYPE, String::class.java), Void.TYPE)) {
                    PatchProxy.accessDispatch(arrayOf(errCode, extraMsg), this, changeQuickRedirect, false, 6445, arrayOf(Integer.TYPE, String::class.java), Void.TYPE)
                    return
                }
                // Example: errCode 2 with filePath "a.png" sends 21102 "permission denied, read
                // a.png", and errCode 1 sends 21101 "no such file or directory a.png". extraMsg is
                // not used in any branch.
                when (errCode) {
                    1 -> callbackData(ErrorCodes.ErrorBuilder.create(getApiName(), "no such file or directory %s".format(paramParser.filePath),
                            21101).build())
                    2 -> callbackData(ErrorCodes.ErrorBuilder.create(getApiName(), "permission denied, %s %s".format("read", "${paramParser.filePath}"),
                            21102).build())
                    // Calling format() with no arguments leaves the message text unchanged.
                    6 -> callbackData(ErrorCodes.ErrorBuilder.create(getApiName(), "Can't support this format.".format(),
                            21103).build())
                    else -> callbackUnknownError("saveImageToAlbum")
                }
            }
        })
    }

    /**
     * Static hook read by the guards above; it starts as null.
     */
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
