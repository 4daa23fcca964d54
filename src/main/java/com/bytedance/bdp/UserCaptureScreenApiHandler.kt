/*
 * Turns screen-capture notifications on or off for the JS side, depending on which API name this
 * handler serves. For "onUserCaptureScreen" it registers a capture observer on the system info
 * handler; for any other name it unregisters the listener. Either way it replies ok at once,
 * before any capture happens. Each later capture sends a "userCaptureScreenObserved" invoke,
 * unless the AbstractConfirmHandler service reports itself available, in which case the capture is
 * only logged.
 */
package com.bytedance.bdp

import android.text.TextUtils
import com.bytedance.bdp.appbase.base.log.BdpLogger
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class UserCaptureScreenApiHandler(sandboxAppApiRuntime: AppApiRuntime, apiInfoEntity: ApiInfoEntity) :
        ApiHandlerBase(sandboxAppApiRuntime, apiInfoEntity) {
    /**
     * Tag passed to BdpLogger when a capture is not forwarded.
     */
    val handlerName: String = "UserCaptureScreenApiHandler"
    override fun invoke(apiInvokeInfo: ApiInvokeInfo) {
        // When PatchProxy reports a patch through changeQuickRedirect, the call is dispatched
        // there and the body is skipped.
        if (PatchProxy.isSupport(arrayOf(apiInvokeInfo), this, changeQuickRedirect, false, 6433, arrayOf(ApiInvokeInfo::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(apiInvokeInfo), this, changeQuickRedirect, false, 6433, arrayOf(ApiInvokeInfo::class.java), Void.TYPE)
            return
        }
        val deviceService = getContext().getService(DeviceServiceHolder::class.java).getSystemInfoHandler()
        // The match is exact; TextUtils.equals compares the strings and also treats two nulls as
        // equal.
        if (TextUtils.equals(getApiName(), "onUserCaptureScreen")) {
            deviceService.registerListener(object : ObserverRegistry.CaptureObserver {
                // realCallbackName and totalNum are not used, so every capture produces the same
                // event with EmptyDataStore.EMPTY as its data.
                override fun onCapture(realCallbackName: String, totalNum: Long) {
                    if (PatchProxy.isSupport(arrayOf(realCallbackName, totalNum), this, changeQuickRedirect, false, 6434, arrayOf(String::class.java, java.lang.Long.TYPE), Void.TYPE)) {
                        PatchProxy.accessDispatch(arrayOf(realCallbackName, totalNum), this, changeQuickRedirect, false, 6434, arrayOf(String::class.java, java.lang.Long.TYPE), Void.TYPE)
                        return
                    }
                    // prepare runs on every capture, before the availability check.
                    apiInvokeInfo.prepare()
                    val isBackground = getContext().getService(AbstractConfirmHandler::class.java).isAvailable()
                    if (isBackground) {
                        BdpLogger.d(handlerName, "onUserCaptureScreen: isBackground = $isBackground")
                    } else {
                        apiInvokeInfo.getJsApiRuntime().handleApiInvoke(ApiInvokeInfo.Builder.create(getApiRuntime(), "userCaptureScreenObserved", EmptyDataStore.EMPTY).build())
                    }
                }
            })
        } else {
            // unregisterListener takes no argument, so the observer to remove is not named by this
            // call.
            deviceService.unregisterListener()
        }
        // The ok reply is sent on both branches, whether the listener was registered or removed.
        callbackOk()
    }

    /**
     * Static hook read by every guard in this class; it starts as null.
     */
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
