/*
 * Clears launch caches and returns the bytes freed. deleteAndGetSize keeps caches whose type is at
 * most 6 and which carry a lock. From each, it sums and deletes every entry except normal-request
 * ones, then unlocks that lock. The init block points the inherited file at the launch cache
 * directory.
 */
package com.bytedance.bdp

import com.tt.miniapphost.AppbrandContext

open class PkgCacheSizeApi : AbsAppbrandPath() {

    override fun deleteAndGetSize(): Long {
        val ctx = AppbrandContext.getInst().applicationContext
        var size = 0L
        val caches = LaunchCacheManager.getLaunchCaches(ctx)
        caches.filter {
            return@filter it.type <= 6
        }.forEach {
            val launchLock = it.lock
            if (null == launchLock) {
                return@forEach
            }
            try {
                it.entries.forEach { entry ->
                    // Entries of the normal request type are kept.
                    if (entry.requestType == InitRequestType.normal) {
                        return@forEach
                    }
                    size += entry.size
                    entry.delete()
                }
            } finally {
                // The finally block releases the lock even when a delete throws.
                launchLock.unlock()
            }
        }
        return size
    }

    override fun isAvailable(): Boolean {
        return true
    }

    init {
        file = LaunchCacheManager.getCacheDir(AppbrandContext.getInst().applicationContext)
    }
}
