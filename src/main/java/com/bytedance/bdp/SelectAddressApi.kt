/*
 * Implements address selection through the host app. chooseAddress fails fast through the listener
 * when there is no current activity or the host lacks the feature. Otherwise it registers a
 * LoginActivityResultCallback and opens the host address chooser. For a logged-out user it opens
 * the login screen instead and leaves the callback to continue after login.
 */
package com.bytedance.bdp

import com.tt.miniapp.manager.UserInfoManagerFlavor
import com.tt.miniapphost.AppbrandContext
import com.tt.miniapphost.host.HostDependManager
import com.tt.miniapphost.process.data.CrossProcessDataEntity
import com.bytedance.bdp.appbase.base.ApiContext

class SelectAddressApi(context: ApiContext): ChooseAddressApi(context) {

    override fun chooseAddress(
        addressId: String,
        listener: TypedOperateResultHandler<ChooseAddressEntity, LoginAddressError>
    ) {
        val current = AppbrandContext.getInst().currentActivity
        if (current == null) {
            listener.dispatchResult(OperateResult.internalError<ChooseAddressEntity, LoginAddressError>("Activity is null, can't get current activity")!!)
            return
        }
        if (!HostDependManager.getInst().isSupportChooseAddress) {
            listener.dispatchResult(OperateResult.create<ChooseAddressEntity, LoginAddressError>(OperateResultType.ERROR_FEATURE_NOT_SUPPORTED))
            return
        }
        val activityLifecycle = context.getService(
                ActivityLifecycleBase::class.java)
        // Registered before either screen is launched so that the returned activity result finds a
        // listener.
        activityLifecycle.addActivityResultListener(
                LoginActivityResultCallback(activityLifecycle,this,current,addressId,listener))
        if (isUserLoggedIn()) {
            HostDependManager.getInst().chooseAddress(current, -1, addressId)
        } else {
            HostDependManager.getInst().openLoginActivity(current, null)
        }
    }

    companion object {
        /**
         * Exposes the private login check to LoginActivityResultCallback.
         */
        fun checkLogin(api: SelectAddressApi): Boolean =
                api.isUserLoggedIn()
    }

    /**
     * Reads user info across processes; a null entity counts as logged out, and otherwise the
     * wrapped UserInfo's isLogin decides.
     */
    private fun isUserLoggedIn(): Boolean {
        val entity: CrossProcessDataEntity? = CrossProcessDataProvider2.getUserInfoData()
        var info: UserInfoManagerFlavor.UserInfo? = null
        if (entity != null) {
            info = UserInfoManagerFlavor.UserInfo(entity)
        }
        return info != null && info.isLogin
    }


}
