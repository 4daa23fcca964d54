/*
 * Handles the call by requiring the UcManager holder's singleton to be non-null, throwing
 * NullPointerException otherwise, and then reporting success without reading the parsed
 * parameters.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo

class InitUcApi(sandboxAppApiRuntime: AppApiRuntime, apiInfoEntity: ApiInfoEntity) : AbsCodeResultApi(sandboxAppApiRuntime, apiInfoEntity) {
    override fun handleResult(paramParser: AbsCodeResultApi.ErrorHolder, apiInvokeInfo: ApiInvokeInfo) {
        val ucManager: UcManager = UcManager.Holder.INSTANCE
        if (ucManager == null) {
            throw NullPointerException()
        }
        callbackOk()
    }
}
