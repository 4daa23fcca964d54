package com.bytedance.bdp

import com.bytedance.bdp.appbase.service.protocol.api.entity.ApiErrorEntity

/**
 * Receives the answer of a service API call (the caller's callback).
 */
fun interface ApiCallbackListener {
    fun onApiResult(apiCallbackData: ApiErrorEntity)
}
