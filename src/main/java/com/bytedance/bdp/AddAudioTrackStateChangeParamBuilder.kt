package com.bytedance.bdp

/** The params of an addAudioTrackStateChange event: its state and message. */
class AddAudioTrackStateChangeParamBuilder private constructor() {
    private var state: String? = null
    private var errMsg: String? = null

    fun state(value: String): AddAudioTrackStateChangeParamBuilder = apply { state = value }

    fun errMsg(value: String): AddAudioTrackStateChangeParamBuilder = apply { errMsg = value }

    fun build(): EmptyDataStore = EmptyDataStore(ParamMap2().put("state", state).put("errMsg", errMsg))

    companion object {
        @JvmStatic
        fun create(): AddAudioTrackStateChangeParamBuilder = AddAudioTrackStateChangeParamBuilder()
    }
}
