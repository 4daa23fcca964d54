/*
 * Sets the navigation bar foreground and background colors from parsed parameters. Both strings go
 * through Color.parseColor. NavigationBarService.onStateChanged then receives the two ints and a
 * callback that reports success or maps failures: error code 2 goes to sendError and any other
 * code to callbackFail.
 */
package com.bytedance.bdp

import android.graphics.Color
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo

class SetNavigationBarColorApiHandler(sandboxAppApiRuntime: SandboxAppApiRuntime,
                                      apiInfoEntity: ApiInfoEntity)
    : AbstractNavigationCpApi(sandboxAppApiRuntime,
        apiInfoEntity) {
    override fun handle(paramParser: AbstractNavigationCpApi.NavigationBarParams,
                        apiInvokeInfo: ApiInvokeInfo) {
        try {
            val foregroundColor = Color.parseColor(paramParser.frontColor)
            val color = Color.parseColor(paramParser.backgroundColor)
            runtime.getService(NavigationBarService::class.java)
                    .onStateChanged(foregroundColor, color, object : ServiceCallback {
                        override fun onSuccess() {
                            notifySuccess()
                        }

                        override fun onFailed(errorCode: Int, extraMsg: String) {
                            when (errorCode) {
                                2 -> sendError(extraMsg)
                                else -> callbackFail(extraMsg)
                            }
                        }
                    })
        } catch (e: Throwable) {
            // Any Throwable in the try block yields this message, not only a parseColor rejection
            // of input such as "blue-ish".
            sendError("frontColor should pass #ffffff or #000000 string")
        }
    }
}
