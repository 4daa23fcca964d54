/*
 * Answers a volume query asynchronously. handleApi returns at once after giving an anonymous
 * ResultCallback to the runtime's AsyncApiBase service, and the reply is sent later from whichever
 * callback method that service calls. onSuccess sends the returned integer as the stream type, and
 * onError turns the throwable into an error result. onFailed maps the error code to a fixed error,
 * a plain failure or a not-handled reply.
 */
package com.bytedance.bdp

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult

class GetVolumeApi(sandboxAppApiRuntime: SandboxAppApiRuntime, apiInfoEntity: ApiInfoEntity) : AbstractStreamApi(sandboxAppApiRuntime, apiInfoEntity) {
    companion object{
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
    override fun handleApi(apiInvokeInfo: ApiInvokeInfo) {
        if (PatchProxy.isSupport(arrayOf<Any?>(apiInvokeInfo), this, changeQuickRedirect, false, 8058, arrayOf<Class<*>>(ApiInvokeInfo::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any?>(apiInvokeInfo), this, changeQuickRedirect, false, 8058, arrayOf<Class<*>>(ApiInvokeInfo::class.java), Void.TYPE)
            return
        }
        // The callback object captures this API instance, so sendResult and the other reply
        // methods run on it whenever the service answers.
        getRuntime().getService(AsyncApiBase::class.java).handleCallback(object : AsyncApiBase.ResultCallback<Int> {
            override fun onSuccess(o: Int) {
                // Here changeQuickRedirect resolves to GetVolumeApi's companion field, while this
                // is the callback object, so the patch receives the callback.
                if (PatchProxy.isSupport(arrayOf<Any?>(o), this, changeQuickRedirect, false, 8059, arrayOf<Class<*>>(Any::class.java), Void.TYPE)) {
                    PatchProxy.accessDispatch(arrayOf<Any?>(o), this, changeQuickRedirect, false, 8059, arrayOf<Class<*>>(Any::class.java), Void.TYPE)
                    return
                }
                // The integer from the service is passed on unchanged as the stream type; for
                // example 3 is sent as streamType 3.
                val intValue = (o as Number).toInt()
                sendResult(AbstractStreamApi.StreamApiBuilder.create().setStreamType(intValue).build())
            }

            override fun onError(throwable: Throwable) {
                if (PatchProxy.isSupport(arrayOf<Any?>(throwable), this, changeQuickRedirect, false, 8061, arrayOf<Class<*>>(Throwable::class.java), Void.TYPE)) {
                    PatchProxy.accessDispatch(arrayOf<Any?>(throwable), this, changeQuickRedirect, false, 8061, arrayOf<Class<*>>(Throwable::class.java), Void.TYPE)
                    return
                }
                sendResult(makeErrorResult(throwable))
            }

            override fun onFailed(errorCode: Int, extraMsg: String?) {
                if (PatchProxy.isSupport(arrayOf<Any?>(errorCode, extraMsg), this, changeQuickRedirect, false, 8060, arrayOf<Class<*>>(Int::class.java, String::class.java), Void.TYPE)) {
                    PatchProxy.accessDispatch(arrayOf<Any?>(errorCode, extraMsg), this, changeQuickRedirect, false, 8060, arrayOf<Class<*>>(Int::class.java, String::class.java), Void.TYPE)
                    return
                }
                // Code 2 yields a fixed error with code 21101 and the message "null origin
                // streamType". Code 3 fails with extraMsg, which may be null. Any other code, such
                // as 1, is reported as not handled under the name getVolumeControlStream.
                when (errorCode) {
                    2 -> {
                        sendResult(
                                ApiResult.ErrorBuilder.create(
                                        getApiName(),
                                        String.format("null origin streamType"),
                                        21101
                                ).build()
                        )
                    }
                    3 -> {
                        callbackFail(extraMsg)
                    }
                    else -> {
                        notHandled("getVolumeControlStream")
                    }
                }
            }
        })
    }
}
