/*
 * Runs a host-app login and relays its outcome to a PkgTaskBase callback. dispatch starts the
 * login with a listener that maps each login event onto the callback. When the host needs an
 * activity round trip, an activity-result listener hands the result back to UserInfoManager with
 * this same listener, so the later events still reach the callback.
 */
package com.bytedance.bdp

import android.content.Intent
import com.tt.miniapp.manager.UserInfoManager

class HostLoginApiHandler(context: BaseTask) : PkgTaskBase(context) {

    override fun dispatch(callback: PkgTaskBase.Callback2) {
        UserInfoManager.requestLoginHostClient(HostLoginCallback(callback), null, null)
    }

    inner class HostLoginCallback(private val hostAppLoginListener: PkgTaskBase.Callback2) : UserInfoManager.HostClientLoginListener {
        override fun onLoginStart() = hostAppLoginListener.onStart()
        override fun onLoginSuccess() = hostAppLoginListener.onComplete()
        /**
         * A failed login reaches the callback as the error string loginHostFail.
         */
        override fun onLoginFail() = hostAppLoginListener.onError("loginHostFail")

        override fun onLoginNeeded(errMsg: String?) {
            val activityLifecycleBase = context.getService2(ActivityLifecycleBase::class.java)
            activityLifecycleBase.addActivityResultListener(object : ActivityResultListener {
                override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
                    // The returned Boolean comes straight from handleHostClientLoginResult.
                    return UserInfoManager.handleHostClientLoginResult(requestCode, resultCode, data, this@HostLoginCallback)
                }

                // One-shot: dropped once it has heard a result.
                override fun shouldRemove(): Boolean = true
            })
        }

        override fun onLoginCancel() = hostAppLoginListener.onCancel()
    }
}
