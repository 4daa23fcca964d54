/*
 * Answers a call with an ok result that wraps the launch query held by the runtime's ApiBase2
 * service. The query is packed through LaunchQueryBuilder, and the invocation info passed in is
 * never read.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult

class GetCurrentPageApi(sandboxAppApiRuntime: AppApiRuntime, apiInfoEntity: ApiInfoEntity) : AbstractLaunchHandler(sandboxAppApiRuntime, apiInfoEntity) {
    override fun handleInvoke(apiInvokeInfo: ApiInvokeInfo): ApiResult {
        return makeOkResult(
            AbstractLaunchHandler.LaunchQueryBuilder.create()
                .setLaunchQuery(
                    getApiRuntime().getService(
                        ApiBase2::class.java
                    ).getLaunchQuery()
                )
                .build()
        )
    }
}
