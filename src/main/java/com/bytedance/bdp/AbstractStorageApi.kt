/*
 * Declares the storage operations a concrete backend must supply: listing keys; reading, writing
 * and removing values by key; reporting a key's type; reporting used size and its limit; and
 * saying whether storage is enabled.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.base.ApiContext
import com.bytedance.bdp.appbase.base.ApiBase
import com.meituan.robust.ChangeQuickRedirect

import org.json.JSONArray
import org.json.JSONException

abstract class AbstractStorageApi(context: ApiContext) : ApiBase<ApiContext>(context) {
    /**
     * Building the key array may throw JSONException to the caller.
     */
    @Throws(JSONException::class)
    abstract fun getStorageKeys(): JSONArray
    abstract fun getStorageValue(key: String): String?
    abstract fun getStorageSize(): Long
    abstract fun getStorageLimit(): Long
    abstract fun removeStorageValue(key: String): Boolean
    abstract fun setStorageValue(key: String, data: String, type: String?): Boolean
    abstract fun getStorageType(key: String): String?
    abstract fun isStorageEnabled(): Boolean

    companion object {
        @JvmField var changeQuickRedirect : ChangeQuickRedirect? = null
    }
}
