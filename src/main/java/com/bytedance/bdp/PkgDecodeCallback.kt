package com.bytedance.bdp

/** What TtPkgDecoder reports while it reads a package: header, each file, progress, finish or failure. */
interface PkgDecodeCallback {
    fun onDecodeProgress(decoder: TtPkgDecoder, progress: Int, current: Long, total: Long)

    fun onDecodeHeader(decoder: TtPkgDecoder, index: Int, info: PkgInfo)

    fun onDecodeFile(decoder: TtPkgDecoder, file: PackageFile)

    fun onDecodeFileData(decoder: TtPkgDecoder, file: PackageFile, data: ByteArray)

    fun onDecodeFileBytes(decoder: TtPkgDecoder, file: PackageFile, bytes: ByteArray, len: Int, offset: Int)

    fun onDecodeFinished(decoder: TtPkgDecoder, info: PkgInfo)

    fun onDecodeFailed(decoder: TtPkgDecoder, errorCode: ErrorCode, errMsg: String)
}
