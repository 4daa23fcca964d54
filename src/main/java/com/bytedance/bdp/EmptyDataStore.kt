/*
 * Supplies API parameters straight from a wrapped ParamMap2. getData hands back the map itself,
 * and getValue returns whatever is stored under the key.
 */
package com.bytedance.bdp

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class EmptyDataStore(private val data: ParamMap2) : ApiParamSource {
    override fun getData(): ParamMap2 {
        return data
    }

    override fun getValue(key: String, expectClass: Class<*>): Any? {
        if (PatchProxy.isSupport(arrayOf<Any>(key, expectClass), this, changeQuickRedirect, false, 5509, arrayOf<Class<*>>(
                String::class.java, Class::class.java), Any::class.java)) {
            return PatchProxy.accessDispatch(arrayOf<Any>(key, expectClass), this, changeQuickRedirect, false, 5509, arrayOf<Class<*>>(
                String::class.java, Class::class.java), Any::class.java)
        }
        // expectClass is neither checked nor used for conversion, so callers must cast the
        // returned value themselves.
        return data[key]
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        /**
         * This is a shared instance over an empty ParamMap2, for callers that have no parameters
         * to supply.
         */
        @JvmField
        val EMPTY = EmptyDataStore(ParamMap2())
    }

}
