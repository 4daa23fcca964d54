/*
 * Stores string values in a SharedPreferences file fetched lazily through BdpManager's
 * SharedPrefsProvider, pairing each key with a companion "<key>__type__" entry that holds its
 * type. put admits a value only within a per-item byte limit and a total byte limit measured by
 * getTotalSize. Writes go through commit, so each Boolean result reports whether the change was
 * persisted.
 */
package com.bytedance.bdp

import android.content.SharedPreferences
import com.bytedance.bdp.bdpbase.manager.BdpManager
import org.json.JSONArray

open class SharedPrefsStore(
    private var context: BaseAppContext,
    private val spFieName: String,
    private var totalSizeLimit: Long,
    private var itemSizeLimit: Long
) {

    /**
     * Resolved once, on first access, so the context and file name are read only at that moment.
     */
    private val preferencesLazy: Lazy<SharedPreferences> = lazy {
        BdpManager.getInst().getService(SharedPrefsProvider::class.java).getSharedPreferences(context.applicationContext, spFieName)
    }

    private fun getPrefs() = preferencesLazy.value

    fun getType(key: String): String? {
        return getPrefs().getString("${key}__type__", null)
    }

    operator fun get(key: String): String? {
        return getPrefs().getString(key, null)
    }

    fun getAllKeys(): JSONArray {
        return JSONArray().apply {
            getPrefs().all.keys
                .filterNot { it.endsWith("__type__") }
                .forEach { key -> put(key) }
        }
    }

    fun put(key: String, value: String, type: String?): Boolean {
        val valueByteSize = value.toByteArray().size.toLong()
        if (valueByteSize > itemSizeLimit) {
            return false
        }

        // Only UTF-8 byte counts of values are compared, and the old value is subtracted first:
        // with a total of 900, a limit of 1000, an old value of 50 bytes and a new one of 120, 900
        // - 50 + 120 = 970 passes.
        val oldByteSize = getPrefs().getString(key, null)?.toByteArray()?.size?.toLong() ?: 0L
        if (getTotalSize() - oldByteSize + valueByteSize > totalSizeLimit) {
            return false
        }

        return getPrefs().edit()
            .putString(key, value)
            .putString("${key}__type__", type ?: "")
            .commit()
    }

    fun remove(key: String): Boolean {
        return getPrefs()
            .edit()
            .remove(key)
            .remove("${key}__type__")
            .commit()
    }

    fun clear(): Boolean {
        return getPrefs()
            .edit()
            .clear()
            .commit()
    }

    fun getTotalSize(): Long {
        var size = 0L
        // Counts value bytes only, not keys or type entries, matching the arithmetic in put.
        getPrefs().all.keys.forEachIndexed { index, key ->
            if (index == 0 && key.startsWith("__") && key.endsWith("__")) {
                // A leading key wrapped in "__" is internal and not counted
                return@forEachIndexed
            }

            if (key.endsWith("__type__")) {
                return@forEachIndexed
            }

            getPrefs().getString(key, null)?.let {
                size += it.toByteArray().size
            }
        }
        return size
    }

    fun getTotalSizeLimit(): Long {
        return totalSizeLimit
    }
}
