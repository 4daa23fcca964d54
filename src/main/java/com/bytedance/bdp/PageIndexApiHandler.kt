package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo

class PageIndexApiHandler(sandboxAppApiRuntime: AppApiRuntime, apiInfoEntity: ApiInfoEntity) : IndexApiHandler(sandboxAppApiRuntime, apiInfoEntity) {
    override fun handle(paramParser: IndexParam, apiInvokeInfo: ApiInvokeInfo) {
        // Only the index comes from the parameters. The failure code is discarded and only
        // extraMsg reaches callbackFail.
        runtime.getService(TabBarService::class.java).setTabBarBadge(false, paramParser.index, "", object : ServiceCallback {
            override fun onSuccess() {
                replySuccess()
            }

            override fun onFailed(code: Int, extraMsg: String) {
                callbackFail(extraMsg)
            }
        })
    }
}
