package com.tt.miniapp.audio.background

/** The handlers' side of the background audio: reads what BgAudioManager plays. */
class BgAudioManagerClient private constructor() {
    /** The background audio's state; null when the mini app set none. */
    fun getBgAudioState(): BgAudioModel? = BgAudioManager.getInst().getAudioModel()

    companion object {
        private val INSTANCE = BgAudioManagerClient()

        @JvmStatic
        fun getInst(): BgAudioManagerClient = INSTANCE
    }
}
