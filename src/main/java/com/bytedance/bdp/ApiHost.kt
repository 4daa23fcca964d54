package com.bytedance.bdp

/**
 * The handler that asked a media picker for a choice, as the picker's callback holds it: the
 * callback answers the call through it (outer and host are the same handler).
 */
class ApiHost(@JvmField val outer: ApiHandlerBase) {
    @JvmField
    val host: ApiHandlerBase = outer

    fun fail(errMsg: String?) = outer.callbackFail(errMsg)

    fun failWithoutMessage() = outer.callbackFail("")

    fun reportUnknownError(apiName: String) = outer.callbackUnknownError(apiName)
}
