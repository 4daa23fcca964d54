package com.bytedance.bdp

/** What reading a file gave: its code, and on success the content (a String, or a ByteArray with no encoding). */
class ReadFileResult @JvmOverloads constructor(@JvmField val resultCode: FileResultCode, @JvmField val data: Any? = null) {
    /** The exception that ended the read, if any. */
    var error: Throwable? = null
}
