package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo

class GetNetworkInfoApi(sandboxAppApiRuntime : AppApiRuntime, apiInfoEntity: ApiInfoEntity)
: UserParamsHandler(sandboxAppApiRuntime, apiInfoEntity) {

    override fun invoke(apiInvokeInfo: ApiInvokeInfo) {
        // 获取网络信息
        val clientInfoService = runtime.getService(ClientInfoService::class.java)
        var userInfo2 = clientInfoService.userInfo2
        // The callback carries userInfo2.type in the uid field and isConnected in the login field.
        val userInfoResult = UserParamsHandler.UserInfoBuilder.create()
                .setUid(userInfo2.type)
                .setLogin(userInfo2.isConnected)
                .build()
        callback(userInfoResult)
    }
}
