/*
 * Reports success once UcManager.getInst returns an instance. A null instance throws
 * NullPointerException before callbackOk is reached, so no callback is sent.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo

class UcPayCompleteApi(
    sandboxAppApiRuntime: SandboxAppApiRuntime,
    apiInfoEntity: ApiInfoEntity
) : ContextHandler(sandboxAppApiRuntime, apiInfoEntity) {

    override fun handle(paramParser: ContextHandler.ContextCodeParams, apiInvokeInfo: ApiInvokeInfo) {
        if (UcManager.getInst() == null) throw NullPointerException()
        callbackOk()
    }
}
