/*
 * Handles an API call by turning on the AbstractToggleApi service from the context and then
 * reporting success. It reads no parameters.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo

open class SimpleWriteFileApi(sandboxAppApiRuntime: SandboxAppApiRuntime, apiInfoEntity: ApiInfoEntity) :
    BaseApiHandler(sandboxAppApiRuntime, apiInfoEntity) {
    override fun handleInvoke(apiInvokeInfo: ApiInvokeInfo) {
        context.getService(AbstractToggleApi::class.java).setEnabled(true)
        callbackOk()
    }
}
