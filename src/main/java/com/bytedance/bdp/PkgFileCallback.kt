package com.bytedance.bdp

/** PkgReader's report of one file being read: its start, then each chunk of its bytes. */
interface PkgFileCallback {
    fun onFile(file: PackageFile)

    fun onFileChunk(file: PackageFile, bts: ByteArray, i: Int, i1: Int)
}
