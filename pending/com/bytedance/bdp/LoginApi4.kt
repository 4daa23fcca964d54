/*
 * Handles a login call by asking the context's BaseAudioModule service to log in and turning each
 * LifecycleCallback event into the caller's result. onComplete gives an ok result, onSuccess
 * defers to handleLoginSuccess from ApiLoginBase, and onEnd, onPauseState, onPlay and onFailure
 * give errors 21101 to 21104. handleInvoke sends no result itself, so the caller hears back only
 * when one of the callbacks runs. Every method here, including each callback, first asks
 * PatchProxy whether a redirect exists for its own method id, from 8032 to 8038, and returns early
 * if so.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class LoginApi4(sandboxAppApiRuntime: SandboxAppApiRuntime, apiInfoEntity: ApiInfoEntity) :
    ApiLoginBase(sandboxAppApiRuntime, apiInfoEntity) {
    override fun handleInvoke(apiInvokeInfo: ApiInvokeInfo) {
        // Method id 8032 belongs to handleInvoke; the callback methods use their own ids, so each
        // can be redirected separately.
        if (PatchProxy.isSupport(
                arrayOf<Any?>(apiInvokeInfo),
                this,
                changeQuickRedirect,
                false,
                8032,
                arrayOf<Class<*>>(ApiInvokeInfo::class.java),
                Void.TYPE
            )
        ) {
            PatchProxy.accessDispatch(
                arrayOf<Any?>(apiInvokeInfo),
                this,
                changeQuickRedirect,
                false,
                8032,
                arrayOf<Class<*>>(ApiInvokeInfo::class.java),
                Void.TYPE
            )
            return
        } else getContext().getService(BaseAudioModule::class.java).login(object : BaseAudioModule.LifecycleCallback {
            override fun onComplete() {
                // Inside the anonymous object, changeQuickRedirect names the object's own private
                // field, not the companion one.
                if (PatchProxy.isSupport(
                        arrayOfNulls<Any>(0),
                        this,
                        changeQuickRedirect,
                        false,
                        8037,
                        arrayOf<Class<*>>(),
                        Void.TYPE
                    )
                ) {
                    PatchProxy.accessDispatch(
                        arrayOfNulls<Any>(0),
                        this,
                        changeQuickRedirect,
                        false,
                        8037,
                        arrayOf<Class<*>>(),
                        Void.TYPE
                    )
                    return
                }
                // Completion is reported as plain success with no data.
                callbackData(buildOkResult())
            }

            override fun onSuccess() {
                if (PatchProxy.isSupport(
                        arrayOfNulls<Any>(0),
                        this,
                        changeQuickRedirect,
                        false,
                        8033,
                        arrayOf<Class<*>>(),
                        Void.TYPE
                    )
                ) {
                    PatchProxy.accessDispatch(
                        arrayOfNulls<Any>(0),
                        this,
                        changeQuickRedirect,
                        false,
                        8033,
                        arrayOf<Class<*>>(),
                        Void.TYPE
                    )
                    return
                } else handleLoginSuccess()
            }

            override fun onEnd() {
                if (PatchProxy.isSupport(
                        arrayOfNulls<Any>(0),
                        this,
                        changeQuickRedirect,
                        false,
                        8034,
                        arrayOf<Class<*>>(),
                        Void.TYPE
                    )
                ) {
                    PatchProxy.accessDispatch(
                        arrayOfNulls<Any>(0),
                        this,
                        changeQuickRedirect,
                        false,
                        8034,
                        arrayOf<Class<*>>(),
                        Void.TYPE
                    )
                    return
                }
                // onEnd is treated as a failed login and reported with code 21101; String.format
                // without arguments leaves the text unchanged.
                callbackData(
                    ApiResult.ErrorCodes.ErrorBuilder.create(
                        getApiName(),
                        String.format("login failed"),
                        21101
                    ).build()
                )
            }

            override fun onPauseState() {
                if (PatchProxy.isSupport(
                        arrayOfNulls<Any>(0),
                        this,
                        changeQuickRedirect,
                        false,
                        8035,
                        arrayOf<Class<*>>(),
                        Void.TYPE
                    )
                ) {
                    PatchProxy.accessDispatch(
                        arrayOfNulls<Any>(0),
                        this,
                        changeQuickRedirect,
                        false,
                        8035,
                        arrayOf<Class<*>>(),
                        Void.TYPE
                    )
                    return
                }
                // A paused state during login is reported as failure in the background, code
                // 21102.
                callbackData(
                    ApiResult.ErrorCodes.ErrorBuilder.create(
                        getApiName(),
                        String.format("login fail background"),
                        21102
                    ).build()
                )
            }

            override fun onPlay() {
                if (PatchProxy.isSupport(
                        arrayOfNulls<Any>(0),
                        this,
                        changeQuickRedirect,
                        false,
                        8036,
                        arrayOf<Class<*>>(),
                        Void.TYPE
                    )
                ) {
                    PatchProxy.accessDispatch(
                        arrayOfNulls<Any>(0),
                        this,
                        changeQuickRedirect,
                        false,
                        8036,
                        arrayOf<Class<*>>(),
                        Void.TYPE
                    )
                    return
                }
                // onPlay is read as login not being supported in this app and reported with code
                // 21103.
                callbackData(
                    ApiResult.ErrorCodes.ErrorBuilder.create(
                        getApiName(),
                        String.format("login is not supported in app"),
                        21103
                    ).build()
                )
            }

            override fun onFailure(msg: String) {
                if (PatchProxy.isSupport(
                        arrayOf<Any?>(msg),
                        this,
                        changeQuickRedirect,
                        false,
                        8038,
                        arrayOf<Class<*>>(String::class.java),
                        Void.TYPE
                    )
                ) {
                    PatchProxy.accessDispatch(
                        arrayOf<Any?>(msg),
                        this,
                        changeQuickRedirect,
                        false,
                        8038,
                        arrayOf<Class<*>>(String::class.java),
                        Void.TYPE
                    )
                    return
                }
                // The message is passed as an argument to "%s", so its text is used as is: msg
                // "timeout" gives the message "timeout" with code 21104, and any % signs in msg
                // are not read as format specifiers.
                callbackData(
                    ApiResult.ErrorCodes.ErrorBuilder.create(
                        getApiName(),
                        String.format("%s", msg),
                        21104
                    ).build()
                )
            }

            // Declared val with null, this field shadows the companion field for every PatchProxy
            // check in the callbacks above.
            private val changeQuickRedirect: ChangeQuickRedirect? = null
        })
    }

    companion object {
        /**
         * JvmField makes this a static field on the class; it stays null unless assigned from
         * outside.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
