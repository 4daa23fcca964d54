/*
 * Value holding a directory path and a recursive flag, with equality and hash over both fields;
 * @JvmField exposes them to Java as plain fields.
 */
package com.bytedance.bdp

data class DeleteDirRequest(@JvmField val dirPath: String, @JvmField val recursive: Boolean) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is DeleteDirRequest) return false

        if (dirPath != other.dirPath) return false
        if (recursive != other.recursive) return false

        return true
    }

    override fun hashCode(): Int {
        var result = dirPath.hashCode()
        // Example: a recursive request hashes to 31 times the path hash plus 1, a non-recursive
        // one to 31 times it plus 0.
        result = 31 * result + if (recursive) 1 else 0
        return result
    }

    override fun toString(): String {
        return "DeleteDirEntity.Request(dirPath='$dirPath', recursive=$recursive)"
    }
}
