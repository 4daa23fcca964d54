/*
 * Holds the path of a file to delete, with a custom toString.
 */
package com.bytedance.bdp

data class DeleteFileRequest(@JvmField val filePath: String) {
  override fun toString(): String = "DeleteFileEntity.Request(filePath='$filePath')"
}
