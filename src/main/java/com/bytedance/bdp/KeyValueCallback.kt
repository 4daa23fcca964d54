/*
 * Adapts a nullable callback to a function that receives card configs: invoke looks up the stored
 * key in configs.cardConfigs and passes the match, or null, to the callback.
 */
package com.bytedance.bdp

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class KeyValueCallback internal constructor(private val callback: ((MiniAppLaunchInfo?) -> Unit)?, private val key: String) : kotlin.jvm.functions.Function1<CardConfigs?, Unit> {
    companion object{
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
    override fun invoke(configs: CardConfigs?) {
        if (PatchProxy.isSupport(arrayOf<Any?>(configs), this, changeQuickRedirect, false, 8055, arrayOf<Class<*>>(Any::class.java), Any::class.java)) {
            PatchProxy.accessDispatch(arrayOf<Any?>(configs), this, changeQuickRedirect, false, 8055, arrayOf<Class<*>>(Any::class.java), Any::class.java)
            return
        }
        // When the callback is null nothing is looked up; a null configs, a null map and an absent
        // key all give the callback null.
        val callback = this.callback
        if (callback != null) {
            val config = configs?.cardConfigs?.get(key)
            callback.invoke(config)
        }
    }
}
