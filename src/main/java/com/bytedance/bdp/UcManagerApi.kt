/*
 * Handles the request by making sure the UcManager singleton exists, then reporting success.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo

class UcManagerApi(sandboxAppApiRuntime: SandboxAppApiRuntime, apiInfoEntity: ApiInfoEntity) :
    ShareHandler(sandboxAppApiRuntime, apiInfoEntity) {
    override fun handleRequest(paramParser: ShareHandler.CodeArg, apiInvokeInfo: ApiInvokeInfo) {
        // Touches the singleton so that it gets created
        UcManager.getInst()
        // Reached only if getInst returns without throwing.
        callbackOk()
    }
}
