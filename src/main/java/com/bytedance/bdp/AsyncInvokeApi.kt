/*
 * Despite the class name, it applies the tab bar's color, selected color, background color and
 * border style through TabBarService, and reports the outcome asynchronously.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo

class AsyncInvokeApi(
    sandboxAppApiRuntime: SandboxAppApiRuntime,
    apiInfoEntity: ApiInfoEntity
) : TabBarStyleApi(sandboxAppApiRuntime, apiInfoEntity) {
    override fun apply(paramParser: TabBarStyleApi.StyleParams, apiInvokeInfo: ApiInvokeInfo) {
        getContext().getService(TabBarService::class.java).setTabBarStyle(paramParser.color, paramParser.selectedColor,
                paramParser.backgroundColor, paramParser.borderStyle, object : ServiceCallback {
            override fun onSuccess() {
                callbackOk()
            }

            // Only extraMsg reaches callbackFail; the numeric code is dropped.
            override fun onFailed(code: Int, extraMsg: String) {
                callbackFail(extraMsg)
            }
        })
    }
}
