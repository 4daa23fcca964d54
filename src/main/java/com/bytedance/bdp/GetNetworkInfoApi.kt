package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo

class GetNetworkInfoApi(sandboxAppApiRuntime : AppApiRuntime, apiInfoEntity: ApiInfoEntity)
: UserParamsHandler(sandboxAppApiRuntime, apiInfoEntity) {

    override fun invoke(apiInvokeInfo: ApiInvokeInfo) {
        // 获取网络信息
        val clientInfoService = runtime.getService(ClientInfoService::class.java)
        var userInfo2 = clientInfoService.getUserInfo2()
        // The callback carries the user id in the uid field and the login state in the login field.
        val userInfoResult = UserParamsHandler.UserInfoBuilder.create()
                .setUid(userInfo2.userId)
                .setLogin(userInfo2.isLogin)
                .build()
        callback(userInfoResult)
    }
}
