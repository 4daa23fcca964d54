/*
 * Holds an immutable request: file path, file type and optional digest algorithm.
 */
package com.bytedance.bdp

data class GetFileInfoRequest(
    val filePath: String,
    val fileType: FileType,
    val digestAlgorithm: String?
) {
    /**
     * Custom text; a missing digestAlgorithm prints as null.
     */
    override fun toString(): String =
        "GetFileInfoEntity.Request(filePath='$filePath', fileType=$fileType, digestAlgorithm=$digestAlgorithm)"
}
