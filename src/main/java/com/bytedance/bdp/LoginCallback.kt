package com.bytedance.bdp

import com.bytedance.bdp.serviceapi.hostimpl.account.model.BdpUserInfo

/** Hears how a login through the host's AccountService ends. */
interface LoginCallback {
    fun onSuccess(userInfo2: BdpUserInfo)

    /** The host's failure code. */
    fun onFail(code: String)
}
