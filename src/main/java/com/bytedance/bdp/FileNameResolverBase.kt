package com.bytedance.bdp

/**
 * Maps a zip entry's name to the path it is written under; null keeps the entry's own name.
 */
interface FileNameResolverBase {
    fun resolve(name: String): String?
}
