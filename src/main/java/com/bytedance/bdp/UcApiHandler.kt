/*
 * Answers the API call at once with success code 9 after fetching the UcManager instance. The
 * order-number parameters and the invocation info are never read.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo

class UcApiHandler(sandboxAppApiRuntime: AppApiRuntime, apiInfoEntity: ApiInfoEntity) : OrderNoApiHandler(sandboxAppApiRuntime, apiInfoEntity) {
    override fun handle(paramParser: OrderNoParamParser, apiInvokeInfo: ApiInvokeInfo) {
        // Only ensures the UcManager instance exists
        val ucManager: UcManager = UcManager.getInst()
        callbackOk(OrderNoResultBuilder.create().setCode(9).build())
    }
}
