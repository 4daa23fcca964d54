package com.bytedance.bdp

/** Outcome of a service call that carries no data. */
interface SimpleResultCallback {
    fun onSuccess()

    fun onFailure(extraMsg: String)
}
