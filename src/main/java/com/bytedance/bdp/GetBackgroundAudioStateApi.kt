/*
 * Answers a request for the background audio player's state. It copies the current state from
 * BgAudioManagerClient into a BackgroundAudioState and returns its fields as success parameters.
 * When no state is available, the call fails with a fixed message.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo
import com.bytedance.bdp.appbase.service.protocol.media.entity.BackgroundAudioState
import com.tt.miniapp.audio.background.BgAudioManagerClient

/**
 * 获取音频的播放暂停状态
 */
class GetBackgroundAudioStateApi(
    sandboxAppApiRuntime: SandboxAppApiRuntime,
    apiInfoEntity: ApiInfoEntity
) : VideoStateApiHandler(sandboxAppApiRuntime, apiInfoEntity) {

    override fun handleApi(apiInvokeInfo: ApiInvokeInfo) {
        val bgAudioCommandHandler = getContext().getService(CallbackApi::class.java) as BgAudioCommandHandler
        // getBgAudioState() may return null; the safe call then leaves audioState null, which
        // selects the failure branch below.
        val audioState: BackgroundAudioState? = BgAudioManagerClient.getInst().getBgAudioState()?.run {
            BackgroundAudioState(paused, currentTime, duration, buffered, volume)
        }
        if (audioState == null) {
            callbackFail("Failed to get background audio state.")
        } else {
            // The fields are written through VideoStateBuilder, so the parameters use the
            // builder's names for paused, currentTime, duration, buffered and volume.
            callbackOk(VideoStateApiHandler.VideoStateBuilder.create()
                    .setPaused(audioState.isPaused)
                    .setCurrentTime(audioState.currentTime)
                    .setDuration(audioState.duration)
                    .setBuffered(audioState.buffered)
                    .setVolume(audioState.volume)
                    .toParams())
        }
    }
}
