/*
 * Base for APIs switched on or off, declaring a callback for success, a message or an error code.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.base.ApiBase

abstract class AbstractToggleApi(appContext: BaseAppContext) : ApiBase<BaseAppContext>(appContext) {
    interface Callback2 {
        fun onSuccess()

        fun onMessage(message: String)

        fun onError(errorCode: Int)
    }

    abstract fun setEnabled(enabled: Boolean)
}
