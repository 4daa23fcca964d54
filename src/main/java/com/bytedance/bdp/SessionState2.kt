package com.bytedance.bdp

class SessionState2 {
    var index = 0
    var page: OneCardUriEntity? = null

    companion object {
        /**
         * Setting index to 0 matches the default value, and page stays null until it is set.
         */
        fun create(): SessionState2 {
            val state = SessionState2()
            state.index = 0
            return state
        }
    }
}
