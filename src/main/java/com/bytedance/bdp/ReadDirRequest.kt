/*
 * Holds the directory path for a read-directory request, and two requests are equal exactly when
 * their dirPath values match.
 */
package com.bytedance.bdp

data class ReadDirRequest(/**
     * 文件夹目录
     */
    val dirPath: String) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ReadDirRequest) return false

        if (dirPath != other.dirPath) return false

        return true
    }

    override fun toString(): String {
        return "ReadDirEntity.Request(dirPath='$dirPath')"
    }
}
