package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity

/**
 * operateRequestTask / operateInnerRequestTask: ParamApiHandler hands the operation ("abort") of a
 * request task to the app's request service, then the call answers ok.
 */
class OperateRequestTaskApiHandler(appRuntime: AppApiRuntime, apiInfoEntity: ApiInfoEntity) :
    ParamApiHandler(appRuntime, apiInfoEntity) {

    fun finishInvoke() {
        callbackOk()
    }
}
