/*
 * Request value holding a file path, printed by toString under the name StatFileEntity.Request.
 */
package com.bytedance.bdp

data class StatFileRequest(val path: String) {

    override fun toString(): String {
        return "StatFileEntity.Request(path='$path')"
    }
}
