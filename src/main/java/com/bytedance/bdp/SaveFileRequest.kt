/*
 * Holds the two file paths of a save-file request. Equality compares both paths, and the hash
 * combines both with the usual multiplier of 31, so equal pairs match in hashed collections.
 */
package com.bytedance.bdp

class SaveFileRequest(val filePath: String, val tempFilePath: String) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is SaveFileRequest) return false

        if (filePath != other.filePath || tempFilePath != other.tempFilePath) return false

        return true
    }

    override fun hashCode(): Int {
        var result = filePath.hashCode()
        result = 31 * result + tempFilePath.hashCode()
        return result
    }

    override fun toString(): String {
        return "SaveFileEntity.Request(filePath='$filePath', tempFilePath=$tempFilePath)"
    }

}
