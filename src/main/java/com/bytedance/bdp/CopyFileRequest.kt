package com.bytedance.bdp

/** A copyFile call: the file to copy and where to. */
data class CopyFileRequest(@JvmField val srcPath: String, @JvmField val destPath: String)
