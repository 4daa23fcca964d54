package com.bytedance.bdp

/**
 * Where the asynchronous work of a service API call runs.
 */
fun interface AsyncExecutor {
    fun post(runnable: Runnable)
}
