/*
 * Declares an authorization service. Its single abstract method, authorize, takes JSON params and
 * reports either an AuthResult or an AuthError through a typed handler. AuthResult compares by
 * value over its two fields, and AuthError lists the failure kinds a caller may receive.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.base.ApiBase
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import org.json.JSONObject

abstract class RequestAuthService(context: BaseTask) : ApiBase<BaseTask>(context) {
    abstract fun authorize(params: JSONObject, callback: TypedOperateResultHandler<AuthResult, AuthError>)

    class AuthResult {
        private val authCode: String? = null
        private val grantPermissions: List<String>? = null

        // A result always equals itself. Otherwise it equals only another AuthResult whose
        // authCode and grantPermissions are both equal, with the list compared element by element
        // and two nulls counting as equal.
        override fun equals(other: Any?): Boolean {
            if (PatchProxy.isSupport(arrayOf<Any?>(other), this, changeQuickRedirect, false, 4507, arrayOf<Class<*>>(Any::class.java), Boolean::class.javaPrimitiveType!!)) {
                return PatchProxy.accessDispatch(arrayOf<Any?>(other), this, changeQuickRedirect, false, 4507, arrayOf<Class<*>>(Any::class.java), Boolean::class.javaPrimitiveType!!) as Boolean
            }
            if (this !== other) {
                if (other is AuthResult) {
                    if (authCode == other.authCode && grantPermissions == other.grantPermissions) {
                        return true
                    }
                }
                return false
            }
            return true
        }

        // Agrees with equals: each null field adds 0, so a result with both fields null hashes to
        // 0*31+0 = 0.
        override fun hashCode(): Int {
            return (authCode?.hashCode() ?: 0) * 31 + (grantPermissions?.hashCode() ?: 0)
        }

        override fun toString(): String {
            if (PatchProxy.isSupport(arrayOf<Any?>(), this, changeQuickRedirect, false, 4506, arrayOf<Class<*>>(), String::class.java)) {
                return PatchProxy.accessDispatch(arrayOf<Any?>(), this, changeQuickRedirect, false, 4506, arrayOf<Class<*>>(), String::class.java) as String
            }
            return "AuthResult(authCode=$authCode, grantPermissions=$grantPermissions)"
        }

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }

    enum class AuthError {
        CANCEL, LOGIN_FAIL, REQUEST_AUTH_TICKET_FAIL, REQUEST_AUTH_SCOPE_INFO_FAIL, REQUEST_NO_USAGE_SCOPE, REQUEST_AUTH_CODE_FAIL;

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
