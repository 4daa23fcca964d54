package com.bytedance.bdp.appbase.base

/**
 * A service of a running app, registered in and looked up from its context.
 */
abstract class ApiBase<T : ApiContext>(val context: T) {
    val apiContext: T get() = context

    fun apiContext(): T = context
}
