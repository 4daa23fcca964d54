/*
 * Answers an invoke with details from the AbstractStorageApi service: its limit and current size,
 * each passed through Logger2.bytesToKb, plus its keys.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.service.protocol.api.entity.ApiCallInfo
import com.bytedance.bdp.appbase.service.protocol.api.entity.ApiErrorEntity
import com.bytedance.bdp.appbase.service.protocol.api.entity.ApiInfoEntity
import org.json.JSONException

class ErrorResultApi(
    apiRuntime: ApiContext,
    apiInfoEntity: ApiInfoEntity
) : ProtocolApi(apiRuntime, apiInfoEntity) {
    /**
     * A JSONException is not caught here and propagates to the caller.
     */
    @Throws(JSONException::class)
    public override fun handleInvoke(apiInvokeInfo: ApiCallInfo): ApiErrorEntity {
        // The service is looked up on every invoke, and all three values come from that one
        // instance.
        return getAppContext()
            .getService(AbstractStorageApi::class.java).let {
                buildResult(
                    ProtocolApi.CallbackParamsBuilder.create()
                        .limitSize(Logger2.bytesToKb(it.getStorageLimit(), true))
                        .currentSize(Logger2.bytesToKb(it.getStorageSize(), true))
                        .keys(it.getStorageKeys())
                        .build()
                )
            }
    }
}
