/*
 * Picks a delivery address through the host's AppHostCallback service, logging the user in first
 * when needed. Each precondition that fails (no current activity, no router service, feature not
 * supported) sends one error result to the listener and stops. Once the user is logged in, the
 * router's answer reaches the listener through RouterCallbackAdapter.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.base.ApiBase
import com.bytedance.bdp.appbase.base.ApiContext
import com.bytedance.bdp.bdpbase.manager.BdpManager
import com.bytedance.bdp.serviceapi.hostimpl.account.model.BdpUserInfo

open class ChooseAddressApi(context: ApiContext) : ApiBase<ApiContext>(context) {
    open fun chooseAddress(addressId: String, listener: TypedOperateResultHandler<ChooseAddressEntity, LoginAddressError>) {
        val activity = context.currentActivity
        if (null == activity) {
            listener.dispatchResult(OperateResult.internalError<ChooseAddressEntity, LoginAddressError>("Activity is null, can't get current activity")!!)
            return
        }
        val bdpRouterService =
            BdpManager.getInst().getService(AppHostCallback::class.java)
        if (bdpRouterService == null) {
            listener.dispatchResult(OperateResult.internalError<ChooseAddressEntity, LoginAddressError>("fetch bdp service error:BdpRouterService")!!)
            return
        }
        if (!bdpRouterService.isChooseAddressSupported()) {
            listener.dispatchResult(OperateResult.create<ChooseAddressEntity, LoginAddressError>(OperateResultType.ERROR_FEATURE_NOT_SUPPORTED))
            return
        }
        // 先判断当前宿主登陆状态
        val bdpAccountService = BdpManager.getInst().getService(AccountService::class.java)
        // There is no return here: with a null account service the check below is false and the
        // safe call in the else branch does nothing, so the listener gets only this internal
        // error.
        if (bdpAccountService == null) {
            listener.dispatchResult(OperateResult.internalError<ChooseAddressEntity, LoginAddressError>("fetch bdp service error:BdpAccountService")!!)
        }
        // A missing userInfo counts as not logged in.
        if (bdpAccountService != null && bdpAccountService.userInfo?.isLogin ?: false) {
            // 已登陆状态，直接去选地址
            bdpRouterService.chooseAddress(activity, addressId, RouterCallbackAdapter(listener))
        } else {
            // 没有登陆 先拉起登陆
            bdpAccountService?.login(activity, object : LoginCallback {
                override fun onSuccess(userInfo2: BdpUserInfo) {
                    bdpRouterService.chooseAddress(activity, addressId, RouterCallbackAdapter(listener))
                }

                // A failed login never opens the picker; the host's failure code becomes the
                // result.
                override fun onFail(code: String) {
                    listener.dispatchResult(ApiResultBuilder.protectFromCloudPreventError(ApiResultBuilder.hostLoginFailure(code)))
                }
            })
        }
    }
}
