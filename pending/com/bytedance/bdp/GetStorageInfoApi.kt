/*
 * Answers a storage-info API call by asking the runtime's OneCardApp storage service for its info.
 * The returned string is sent back as the result data.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo

class GetStorageInfoApi(sandboxAppApiRuntime: AppApiRuntime, apiInfoEntity: ApiInfoEntity) : DataApiBase(sandboxAppApiRuntime, apiInfoEntity) {
    override fun invokeGetStorageInfo(apiInvokeInfo: ApiInvokeInfo) {
        val getStorageInfoApi = this
        getRuntime().getService2(OneCardApp::class.java).getStorageService().getStorageInfo(object : ApiResultCallback<String?>(getStorageInfoApi) {
            override fun onOperateSuccess(str: String?) {
                // Only the success path is overridden here, and the string, which may be null,
                // goes into the data field unchanged.
                getStorageInfoApi.sendResult(DataApiBase.ResultBuilder.create().setData(str).build())
            }
        })
    }
}
