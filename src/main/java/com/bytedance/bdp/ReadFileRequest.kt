/*
 * Holds a file path and an optional encoding as request parameters that compare by value.
 */
package com.bytedance.bdp

/**
 *  Request params: a file path and an optional encoding
 */
class ReadFileRequest(@JvmField val filePath: String, @JvmField val encoding: String?) {
    override fun toString(): String {
        // A null encoding prints as 'null' in quotes.
        return "Request(filePath='$filePath', encoding='$encoding')"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ReadFileRequest) return false
        return filePath == other.filePath && encoding == other.encoding
    }

    override fun hashCode(): Int {
        var result = filePath.hashCode()
        // A null encoding adds 0, so two equal requests without an encoding hash alike.
        result = 31 * result + (encoding?.hashCode() ?: 0)
        return result
    }
}
