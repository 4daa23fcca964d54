/*
 * Value holder for a directory-creation request, compared by path and recursive flag.
 */
package com.bytedance.bdp

class MkDirRequest(
    val dirPath: String,
    val recursive: Boolean
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MkDirRequest) return false

        if (dirPath != other.dirPath) return false
        if (recursive != other.recursive) return false

        return true
    }

    override fun hashCode(): Int {
        var result = dirPath.hashCode()
        // Combines the path hash with 1 or 0 for the flag after multiplying by 31, so equal
        // requests hash equally.
        result = 31 * result + (if (recursive) 1 else 0)
        return result
    }

    override fun toString(): String = "MkDirEntity.Request(dirPath='$dirPath', recursive=$recursive)"
}
