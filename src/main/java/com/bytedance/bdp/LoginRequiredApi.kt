package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult

/**
 * Base of the handlers whose work needs the host's signed-in user (showEncourageCard): the subclass
 * takes the call in invoke and ends it once, a cancel by the user with buildCancelResult.
 */
abstract class LoginRequiredApi(apiRuntime: AppApiRuntime, apiInfoEntity: ApiInfoEntity) : ApiHandlerBase(apiRuntime, apiInfoEntity) {
    fun buildCancelResult(): ApiResult = ApiResult.Builder.createFail(getApiName(), "cancel", ApiResult.CANCEL).build()
}
