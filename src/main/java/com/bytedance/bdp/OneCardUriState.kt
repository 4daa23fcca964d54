/*
 * Holds a mutable index and an optional page, with a factory that starts the index at zero.
 */
package com.bytedance.bdp

class OneCardUriState {
    var index = 0
    var page: OneCardUriEntity? = null

    companion object {
        fun create(): OneCardUriState {
            val state = OneCardUriState()
            state.index = 0
            return state
        }
    }
}
