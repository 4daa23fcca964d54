/*
 * Runs close and send operations on an existing socket task, picked by socketTaskId, through the
 * request handler service. handle chooses the branch from operationType, starts the asynchronous
 * call and returns; the anonymous SocketCallback later reports ok or an error result with its own
 * code. Any other operationType is answered at once with a parameter error.
 */
package com.bytedance.bdp

import com.bytedance.bdp.SocketOperationApiHandler.SocketOperationParams
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult
import com.bytedance.bdp.appbase.service.protocol.request.entity.SocketCallback
import com.bytedance.bdp.appbase.service.protocol.request.entity.SocketCloseParams
import com.bytedance.bdp.appbase.service.protocol.request.entity.SocketDataParams
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class SocketOperationApi(appApiRuntime: AppApiRuntime, apiInfoEntity: ApiInfoEntity) : SocketOperationApiHandler(appApiRuntime, apiInfoEntity) {

    override fun handle(socketOperationParams: SocketOperationParams, apiInvokeInfo: ApiInvokeInfo) {
        // A loaded Robust patch replaces the whole method through PatchProxy, skipping both
        // branches.
        if (PatchProxy.isSupport(arrayOf(socketOperationParams, apiInvokeInfo), this, changeQuickRedirect, false, 3215, arrayOf(SocketOperationParams::class.java, ApiInvokeInfo::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(socketOperationParams, apiInvokeInfo), this, changeQuickRedirect, false, 3215, arrayOf(SocketOperationParams::class.java, ApiInvokeInfo::class.java), Void.TYPE)
            return
        }
        // Close goes through handleUpdate and send through handleAction on this one service.
        val service: AbstractRequestHandler = getContext().getService2(
                AbstractRequestHandler::class.java)
        val operationType = socketOperationParams.operationType
        // Matching is exact and case-sensitive; a null or unknown operationType skips both
        // branches.
        when(operationType) {
            "close" -> {
                // Close passes the caller's code and reason unchanged in SocketCloseParams.
                service.handleUpdate(socketOperationParams.socketTaskId, SocketCloseParams(socketOperationParams.code, socketOperationParams.reason), object : SocketCallback {

                    // Patch slot for this callback object alone.
                    var changeQuickRedirect: ChangeQuickRedirect? = null

                    override fun onSuccess() {
                        if (PatchProxy.isSupport(emptyArray(), this, changeQuickRedirect, false, 3218, emptyArray<Class<*>>(), Void.TYPE)) {
                            PatchProxy.accessDispatch(emptyArray(), this, changeQuickRedirect, false, 3218, emptyArray<Class<*>>(), Void.TYPE)
                            return
                        }
                        callbackOk()
                    }

                    override fun onFail(message: String) {
                        if (PatchProxy.isSupport(arrayOf(message), this, changeQuickRedirect, false, 3219, arrayOf(String::class.java), Void.TYPE)) {
                            PatchProxy.accessDispatch(arrayOf(message), this, changeQuickRedirect, false, 3219, arrayOf(String::class.java), Void.TYPE)
                            return
                        }
                        // For the message "timeout" the reply text is "close fail:timeout", with
                        // code 21101.
                        callbackData(ApiResult.ErrorCodes.errorBuilder.create(getApiName(), String.format("close fail:%s", message), 21101).build())
                    }
                })
                // Without this return the method would fall through and also send the 21102
                // parameter error, giving the caller two replies.
                return
            }
            "send" -> {
                // Send packs the string data together with the native buffers, read by
                // BufferUtils.readBuffers, into one SocketDataParams.
                service.handleAction(socketOperationParams.socketTaskId, SocketDataParams(socketOperationParams.data, BufferUtils.readBuffers(socketOperationParams.nativeBuffers)), object : SocketCallback {

                    var changeQuickRedirect: ChangeQuickRedirect? = null

                    override fun onSuccess() {
                        if (PatchProxy.isSupport(emptyArray(), this, changeQuickRedirect, false, 3216, emptyArray<Class<*>>(), Void.TYPE)) {
                            PatchProxy.accessDispatch(emptyArray(), this, changeQuickRedirect, false, 3216, emptyArray<Class<*>>(), Void.TYPE)
                            return
                        }
                        callbackOk()
                    }

                    override fun onFail(message: String) {
                        if (PatchProxy.isSupport(arrayOf(message), this, changeQuickRedirect, false, 3217, arrayOf(String::class.java), Void.TYPE)) {
                            PatchProxy.accessDispatch(arrayOf(message), this, changeQuickRedirect, false, 3217, arrayOf(String::class.java), Void.TYPE)
                            return
                        }
                        // Send failures use code 21100, so "send fail:<message>" differs from a
                        // close failure in both text and code.
                        callbackData(ApiResult.ErrorCodes.errorBuilder.create(getApiName(), String.format("send fail:%s", message), 21100).build())
                    }
                })
                // Same early return as the close branch.
                return
            }
        }
        // Reached only when neither branch matched; the text reads "param:operationType illegal"
        // with code 21102.
        callbackData(ApiResult.ErrorCodes.errorBuilder.create(getApiName(), String.format("param:%s illegal", "operationType"), 21102).build())
    }

    companion object {

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

}
