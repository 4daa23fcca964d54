/*
 * Namespaces a shared preference store by a key prefix so that several callers can share one
 * store. Every read, write, type lookup and removal rewrites the key as prefix, underscore, then
 * key. Listing keys strips that prefix again.
 */
package com.bytedance.bdp

import org.json.JSONArray

/**
 * 加了key的前缀的储存
 * @param baseContext 应用上下文
 * @param keySupplier 提供key前缀的提供函数
 */
class KeyPrefixStorage(
    baseContext: BaseAppContext,
    private val keySupplier: () -> String
) : AbstractStorageApi(baseContext) {
    private val storage = SharedPrefsStore(baseContext, "bdlynx_storage", 10485760L, 1048576L)

    override fun getStorageValue(key: String): String?
        = storage[prefixKey(key)]

    override fun isStorageEnabled(): Boolean =
        storage.clear()

    override fun getStorageSize(): Long =
        storage.getTotalSize()

    /**
     * Lists every key in the underlying store; keys that lack the current prefix are returned
     * unchanged rather than filtered out.
     */
    override fun getStorageKeys(): JSONArray {
        val keys = storage.getAllKeys()
        val len = keys.length()
        return JSONArray().apply {
            for (i in 0 until len) {
                val saveKey = keys.getString(i)
                if (saveKey != null) put(unprefixKey(saveKey))
            }
        }
    }

    override fun getStorageLimit(): Long =
        storage.getTotalSizeLimit()

    override fun setStorageValue(key: String, value: String, type: String?): Boolean =
        storage.put(
            prefixKey(key),
            value,
            type
        )

    override fun getStorageType(key: String): String? =
        storage.getType(prefixKey(key))

    override fun removeStorageValue(key: String): Boolean =
        storage.remove(prefixKey(key))

    /**
     * keySupplier runs on each call, so the prefix can change between calls; with prefix "app1",
     * key "k" is stored as "app1_k".
     */
    fun prefixKey(key: String): String
        = keySupplier() + "_" + key

    /**
     * Inverse of prefixKey: "app1_k" yields "k", while "other_k" is returned as is.
     */
    fun unprefixKey(saveKey: String): String {
        val prefix = keySupplier() + "_"
        return if (saveKey.startsWith(prefix)) {
            saveKey.substring(prefix.length)
        } else {
            saveKey
        }
    }
}
