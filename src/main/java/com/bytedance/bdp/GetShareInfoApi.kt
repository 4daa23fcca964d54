/*
 * Forwards the parsed share ticket to ShareInfoService and maps its three callback outcomes onto
 * this API's result. Returned data goes straight to complete, a thrown error is converted by
 * buildNativeExceptionResult and also passed to complete, and a plain failure message goes to
 * fail.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo

class GetShareInfoApi(apiRuntime: SandboxAppApiRuntime, apiInfoEntity: ApiInfoEntity) :
    AbstractShareTicketApi(apiRuntime, apiInfoEntity) {
    override fun handle(paramParser: AbstractShareTicketApi.ShareTicketParams, apiInvokeInfo: ApiInvokeInfo) {
        // Both the single ticket and the ticket list are passed along.
        serviceRegistry.getService2(ShareInfoService::class.java)
            .execute(paramParser.shareTicket, paramParser.shareTickets, object : ShareInfoService.Callback2 {
                override fun onSuccess2(data: ParamMap2?) {
                    complete(data)
                }

                override fun onError(throwable: Throwable?) {
                    complete(buildNativeExceptionResult(throwable))
                }
                override fun onFail(s: String?) {
                    fail(s)
                }
            })
    }
}
