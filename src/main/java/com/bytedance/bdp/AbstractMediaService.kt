/*
 * Declares media and file operations for a BaseAppContext. Each operation reports its outcome
 * through a callback. Operations that yield data use MediaCallback typed on the payload, and the
 * others use CompletionCallback. Both failure paths carry an integer error code with an optional
 * message.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.base.ApiBase
import com.bytedance.bdp.appbase.service.protocol.media.entity.BdpMediaEntity
import com.bytedance.bdp.appbase.service.protocol.media.entity.MediaResult
import java.io.IOException

abstract class AbstractMediaService(context: BaseAppContext) : ApiBase<BaseAppContext>(context) {
    abstract fun chooseMedia(chooseMediaType: Int, chooseMediaCount: Int, chooseSource: Int, callback: MediaCallback<List<BdpMediaEntity>>)
    abstract fun getMediaInfo(tempFilePath: String?, callback: MediaCallback<MediaResult>)
    abstract fun compressImage(tempFilePath: String?, quality: Int, callback: MediaCallback<String?>)
    abstract fun uploadFiles(url: String?, header: List<String>?, timeout: Int?, filePath: String?, callback: CompletionCallback)
    abstract fun saveFile(filePath: String?, callback: CompletionCallback)
    @Throws(IOException::class)
    abstract fun readFile(path: String?, callback: MediaCallback<String?>)
    /**
     * Named companion object with no members.
     */
    companion object Params

    interface MediaCallback<T> {
        // 处理成功的回调
        fun onSuccess(data: T?)

        // 处理失败的回调
        fun onFailed(errCode: Int, errMsg: String?)
    }

    interface CompletionCallback {
        // 操作成功后的处理
        fun onSuccess()

        // 操作失败时的处理
        fun onFailed(errCode: Int, errMsg: String?)
    }
}
