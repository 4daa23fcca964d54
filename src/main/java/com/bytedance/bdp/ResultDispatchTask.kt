/*
 * When run, builds the owner's result for one call and hands it back to that owner's sendResult.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.service.protocol.api.entity.ApiCallInfo

class ResultDispatchTask(val owner: AbstractApiHandler2, val invokeInfo: ApiCallInfo) : Runnable {
    override fun run() {
        val entity = AbstractApiHandler2.makeResult(owner, invokeInfo).build()!!
        owner.sendResult(entity)
    }

}
