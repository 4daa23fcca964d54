package com.bytedance.bdp

import com.bytedance.bdp.appbase.service.protocol.api.entity.ApiCallInfo
import com.bytedance.bdp.appbase.service.protocol.api.entity.ApiInfoEntity

/**
 * The registry's hideToast and hideLoading handler: takes away the toast that showToast or
 * showLoading put up, and answers ok.
 */
class ServiceHideToastApiHandler(context: ApiContext, apiInfo: ApiInfoEntity) : BaseApiHandler2(context, apiInfo) {
    override fun onInvoke(apiCallInfo: ApiCallInfo) {
        ToastHelper.hideToast()
        callbackOk()
    }
}
