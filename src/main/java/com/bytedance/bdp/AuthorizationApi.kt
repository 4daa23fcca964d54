/*
 * Declares the authorization request: implementations report either a LinkedHashMap<Int, String>
 * result or one of two failure reasons through the typed handler.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.base.ApiBase

abstract class AuthorizationApi(context: BaseAppContext) : ApiBase<BaseAppContext>(context) {
    enum class AuthFailReason {
        USER_AUTH_DENIED,
        NOT_LOGIN;
    }

    abstract fun requestAuth(callback: TypedOperateResultHandler<LinkedHashMap<Int, String>, AuthFailReason>,
                             params: HashMap<String, String>)
}
