package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo

/**
 * Runs the host's permission request for the given indexes and names, then invokes the entity;
 * any failure is reported to the callback.
 */
class LoadTask internal constructor(val mHost: RequestPermissionApi,
                       private val mCallback: ApiHandlerBase,
                       val mIndexes: IntArray,
                       val mNames: Array<String>,
                       private val mEntity: ApiInvokeInfo) : Runnable {
    override fun run() {
        try {
            // The entity is invoked only from onComplete, after the host's permission request
            // finishes.
            RequestPermissionApi.requestPermissionsAsSuper(mHost, mCallback, mIndexes, mNames, object : RequestPermissionApi.Callback2() {
                override fun onComplete() {
                    RequestPermissionApi.invokeAsSuper(mHost, com.bytedance.bdp.Callback2(mEntity, mCallback))
                }
            })
        } catch (e: Throwable) {
            // Catches anything thrown during this call, including from onComplete when it runs
            // before the call returns.
            mCallback.onError(mCallback.buildError(e))
        }
    }
}
