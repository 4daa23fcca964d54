/*
 * Looks up resource packages by key in an LruCache holding at most two entries.
 */
package com.bytedance.bdp

import android.util.LruCache

class ResourcePackageCache {
    private val maxSize = 2
    private var cache: LruCache<String, ResourcePackage> = LruCache(maxSize)


    fun getPackage(cacheKey: String): ResourcePackage? {
        // Returns null when the key is not cached.
        return cache[cacheKey]
    }
}
