package com.bytedance.bdp

/** Decodes a sub-package that lies on disk already (RandomAccessFileSource): only its header is read. */
class SubPkgFileLoadTask internal constructor(private val mLoader: SubPkgLoader, private val source: DataInputSource) : Runnable {
    override fun run() {
        SubPkgLoader.getDecoder(mLoader)?.startDecode(source, mLoader.DefaultDecodeCallback())
    }
}
