/*
 * Answers a query for one audio instance's playback state. The handler reads the audio id from the
 * parsed parameters, fetches the live state from the AudioInstanceManager singleton and copies it
 * into an AudioStateInfo. It then maps the source through the FileBase service to a temp file path
 * and builds the success payload with VideoStateBuilder. A missing state or a negative duration
 * ends in a failure result instead.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult
import com.bytedance.bdp.appbase.service.protocol.media.entity.AudioStateInfo
import com.tt.miniapphost.AppBrandLogger
import com.tt.miniapphost.entity.QueryInfo

internal class GetAudioStateApiHandler(sandboxAppApiRuntime: SandboxAppApiRuntime, apiInfoEntity: ApiInfoEntity)
    : AudioApiHandler(sandboxAppApiRuntime, apiInfoEntity) {
    private val TAG = "GetAudioStateApiHandler"

    override fun handleRequest(paramParser: AudioApiHandler.AudioIdParam, apiInvokeInfo: ApiInvokeInfo): ApiResult {
        val commandHandler = context.getService(AbstractCommandHandler::class.java)
        val audioId = paramParser.audioId
        // The cast requires the AbstractCommandHandler service to be an AudioServiceImpl; a null
        // or different implementation throws before any state is read.
        val audioState: AudioStateInfo? = (commandHandler as AudioServiceImpl).let {
            AudioInstanceManager.getInstance().getAudioState(audioId, QueryInfo())?.let {
                AudioStateInfo(it.src, it.startTime, it.currentTime, it.paused, it.duration, it.obeyMuteSwitch,
                        it.buffered, it.autoplay, it.loop, it.volume)
            }
        }
        // A negative duration counts as no state, so a reported duration of -1 gives the same
        // failure as an unknown audio id.
        if (audioState == null || audioState.duration < 0) {
            return buildFailResponse("Failed to get audio state info.")
        }
        AppBrandLogger.d(TAG, "audioState.currentTime ", audioState.currentTime)
        val src = audioState.src
        // A null src is passed as an empty string, so the path lookup always receives a non-null
        // argument.
        val schemaUrl = context.getService(FileBase::class.java).getTempFilePath(src ?: "")
        AppBrandLogger.d(TAG, "schemaUrl ", schemaUrl, " ", src)
        return makeOkResult(AudioApiHandler.VideoStateBuilder
                .create()
                .setSrc(schemaUrl)
                .setStartTime(audioState.startTime)
                .setPaused(audioState.isPaused)
                .setCurrentTime(audioState.currentTime)
                .setDuration(audioState.duration)
                .setObeyMuteSwitch(audioState.isObeyMuteSwitch)
                .setBuffered(audioState.buffered)
                .setLoop(audioState.isLoop)
                .setAutoplay(audioState.isAutoplay)
                .setVolume(audioState.volume)
                .build())
    }
}
