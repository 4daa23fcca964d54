/*
 * Listens for activity results during address selection, continuing the flow that SelectAddressApi
 * started. If a login result leaves the user logged in, it launches the host address chooser;
 * otherwise it dispatches NOT_LOGIN. Any other result goes to the host's address-result handler.
 * An internal error is dispatched if that handler declines, and the listener then unregisters
 * itself.
 */
package com.bytedance.bdp

import android.app.Activity
import android.content.Intent
import com.tt.miniapphost.host.HostDependManager

class LoginActivityResultCallback(
        private val lifecycle: ActivityLifecycleBase,
        private val selectAddressApi: SelectAddressApi,
        private val activity: Activity,
        private val addressId: String,
        private val listener: TypedOperateResultHandler<ChooseAddressEntity, LoginAddressError>
) : ActivityResultListener {
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        if (HostDependManager.getInst().handleActivityLoginResult(requestCode, resultCode, data)) {
            if (SelectAddressApi.checkLogin(selectAddressApi)) {
                HostDependManager.getInst().chooseAddress(activity, -1, addressId)
            }else{
                listener.dispatchResult(OperateResult.customError<ChooseAddressEntity, LoginAddressError>(LoginAddressError.NOT_LOGIN)!!)
            }
        } else {
            if(!HostDependManager.getInst().handleChooseAddressResult(requestCode, resultCode, data, object : ChooseAddressResultCallback{

            })){
                listener.dispatchResult(OperateResult.internalError<ChooseAddressEntity, LoginAddressError>("valid callback")!!)
            }
            // Removal happens only here, since shouldRemove always returns false. After the login
            // branch the listener stays registered, so the chooser's later result still reaches
            // it.
            lifecycle.removeActivityResultListener(this)
        }
        return false
    }

    override fun shouldRemove(): Boolean {
        return false
    }
}
