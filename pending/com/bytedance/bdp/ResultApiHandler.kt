package com.bytedance.bdp

import com.bytedance.bdp.appbase.service.protocol.api.entity.ApiCallInfo
import com.bytedance.bdp.appbase.service.protocol.api.entity.ApiErrorEntity
import com.bytedance.bdp.appbase.service.protocol.api.entity.ApiInfoEntity

class ResultApiHandler(sandboxAppApiRuntime: ApiContext, apiInfoEntity: ApiInfoEntity) : BaseRouteRequest(sandboxAppApiRuntime,apiInfoEntity) {

    /**
     * The answer is returned directly, not through a callback; every route field from createRunner
     * is copied one to one.
     */
    override fun handleInvoke(apiInvokeInfo: ApiCallInfo): ApiErrorEntity {
        val b= getServiceContext().getService(AbstractContextHandler2::class.java)
        val c = b.createRunner()
        return buildResponse(
                BaseRouteRequest.Builder.create()
                        .setPath(c.path)
                        .setQuery(c.query)
                        .setScene(c.scene)
                        .setSubScene(c.subScene)
                        .setShareTicket(c.shareTicket)
                        .setGroupId(c.groupId)
                        .setRefererInfo(c.refererInfo)
                        .setSticky(c.sticky).build()
        )

    }
}
