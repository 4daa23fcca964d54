/*
 * Identifies a package fetch by its URL list and md5, and also carries a file path and a
 * completion flag. Equality and hashing use only pkgUrls and md5, so two instances that differ
 * only in filePath or complete are equal.
 */
package com.bytedance.bdp

class MetaFetchInfo(val pkgUrls: List<String>, val md5: String) {
    var filePath: String? = null
    var complete = false

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other is MetaFetchInfo) {
            return pkgUrls == other.pkgUrls && md5 == other.md5
        }
        return false
    }

    override fun hashCode(): Int {
        var result = pkgUrls.hashCode()
        // The usual 31-multiplier combination keeps hashCode consistent with equals.
        result = 31 * result + md5.hashCode()
        return result
    }

    override fun toString(): String {
        return "MetaFetchInfo(pkgUrls=$pkgUrls, md5=${md5})"
    }
}
