/*
 * Hides the tab bar, optionally with animation, by asking TabBarService to set its visibility to
 * false. The handler returns at once, and the outcome is reported later from the service callback
 * as either an ok result or a failure carrying the service's message.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class HideTabBarApi(sandboxAppApiRuntime: SandboxAppApiRuntime, apiInfoEntity: ApiInfoEntity) : AnimationApiBase(sandboxAppApiRuntime, apiInfoEntity) {
    public override fun handleRequest(paramParser: AnimationApiBase.AnimationParams, apiInvokeInfo: ApiInvokeInfo) {
        if (PatchProxy.isSupport(arrayOf<Any>(paramParser, apiInvokeInfo), this, changeQuickRedirect, false, 6257, arrayOf(AnimationApiBase.AnimationParams::class.java, ApiInvokeInfo::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any>(paramParser, apiInvokeInfo), this, changeQuickRedirect, false, 6257, arrayOf(AnimationApiBase.AnimationParams::class.java, ApiInvokeInfo::class.java), Void.TYPE);
            return;
        }
        // Passing false requests hiding, and the animation value from the parsed params is passed
        // through unchanged.
        getContext().getService(TabBarService::class.java).setTabBarVisibility(false, paramParser.animation, object : ServiceCallback {
            public override fun onSuccess() {
                if (PatchProxy.isSupport(arrayOf<Any>(), this, changeQuickRedirect, false, 6258, arrayOf<Class<*>>(), Void.TYPE)) {
                    PatchProxy.accessDispatch(arrayOf<Any>(), this, changeQuickRedirect, false, 6258, arrayOf<Class<*>>(), Void.TYPE);
                    return;
                }
                callbackOk();
            }

            // Only extraMsg reaches the caller; errorCode is dropped, so callers of this API
            // cannot tell failure kinds apart by code.
            public override fun onFailed(errorCode: Int, extraMsg: String) {
                if (PatchProxy.isSupport(arrayOf<Any>(errorCode, extraMsg), this, changeQuickRedirect, false, 6259, arrayOf(Int::class.java, String::class.java), Void.TYPE)) {
                    PatchProxy.accessDispatch(arrayOf<Any>(errorCode, extraMsg), this, changeQuickRedirect, false, 6259, arrayOf(Int::class.java, String::class.java), Void.TYPE);
                    return;
                }
                callbackFailed(extraMsg);
            }

        });
    }

    companion object {
        /**
         * This static hook is read by every PatchProxy.isSupport check in this class, including
         * those in the anonymous callback. While it is null, each method runs its own body.
         */
        @JvmField
        public var changeQuickRedirect: ChangeQuickRedirect? = null;
    }
}
