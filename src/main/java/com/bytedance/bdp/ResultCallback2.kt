package com.bytedance.bdp

/** Outcome of a service call that carries no data. */
interface ResultCallback2 {
    fun onSuccess()

    fun onFailure(extraMsg: String)
}
