/*
 * Handles setTabBarItem by delegating to TabBarService and turning its asynchronous result into
 * this API's success or failure callback.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo

class SetTabBarItemApi(sandboxAppApiRuntime: SandboxAppApiRuntime, apiInfoEntity: ApiInfoEntity) :
    SetTabBarItemApiBase(sandboxAppApiRuntime, apiInfoEntity) {

    /**
     * Hands the parsed arguments to the TabBarService service and turns its outcome into this
     * API's callback.
     */
    override fun handle(paramParser: SetTabBarItemApiBase.ParamParser, apiInvokeInfo: ApiInvokeInfo) {
        (getContext().getService(TabBarService::class.java)).setTabBarItem(
            paramParser.index,
            paramParser.params,
            paramParser.resId,
            paramParser.templateType,
            object : ServiceCallback {
                // Success carries no data, so the API reports a plain ok.
                override fun onSuccess() {
                    this@SetTabBarItemApi.callbackOk()
                }

                // Only extraMsg reaches the caller, and errorCode is dropped, so callers cannot
                // tell failures apart by code.
                override fun onFailed(errorCode: Int, extraMsg: String) {
                    this@SetTabBarItemApi.callbackFailed(extraMsg)
                }

            })
    }
}
