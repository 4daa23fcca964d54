/*
 * Value holder for a file path whose equality and hash depend on the path alone; @JvmField exposes
 * filePath to Java as a plain field.
 */
package com.bytedance.bdp

class FileAccessRequest(
        @JvmField val filePath: String
) {
    override fun toString(): String =
            "AccessFileEntity.Request(filePath='$filePath')"

    override fun equals(other: Any?): Boolean = when {
        this === other -> true
        other !is FileAccessRequest ||
                filePath != other.filePath -> false
        else -> true
    }

    override fun hashCode(): Int =
            filePath.hashCode()
}
