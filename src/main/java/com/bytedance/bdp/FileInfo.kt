/*
 * Holds a file's path, creation time, size and optional digest, with value equality over all four
 * fields.
 */
package com.bytedance.bdp

class FileInfo(
    val path: String,
    val createTime: Long,
    val size: Long,
    val digest: String?
) {

    override fun equals(other: Any?): Boolean {
        if ((this === other)) return true
        if ((other !is FileInfo)) return false
        if (!(path == other.path)) return false
        if (!(createTime == other.createTime)) return false
        if (!(size == other.size)) return false
        if (!(digest == other.digest)) return false
        return true
    }

    override fun hashCode(): Int {
        var result: Int = path.hashCode()
        result = result * 31 + createTime.hashCode()
        result = result * 31 + size.hashCode()
        // A null digest contributes 0 through Kotlin's nullable hashCode, so two infos that differ
        // only in having null digests hash alike and also compare equal.
        result = result * 31 + digest.hashCode()
        return result
    }

    override fun toString(): String {
        return "FileInfo(path='$path', createTime=$createTime, size=$size, digest=$digest)"
    }
}
