/*
 * Pairs a zip file path with a target path; toString prints both.
 */
package com.bytedance.bdp

data class FileRequest(val zipFilePath: String, val targetPath: String) {
    override fun toString(): String {
        return "Request(zipFilePath='$zipFilePath', targetPath='$targetPath')"
    }
}
