package com.bytedance.bdp

/** Outcome of a save-file request (BaseSaveFileHandler): done, or failed with a message. */
interface ApiEventListener {
    fun onSuccess()

    fun onFailed(errMsg: String)
}
