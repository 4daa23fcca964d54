package com.tt.miniapp.audio.background

import android.media.MediaPlayer

/**
 * The mini app's one background audio (setBgAudioState, operateBgAudio): a MediaPlayer playing the
 * model last set. Each operation answers through its callback.
 */
class BgAudioManager private constructor() {
    interface OperateCallback {
        fun onSuccess()

        fun onError(errMsg: String?, errThrowable: Throwable?)
    }

    interface ObtainManagerCallback {
        fun onResult(manager: Int)
    }

    private var player: MediaPlayer? = null
    private var model: BgAudioModel? = null
    private var prepared = false
    private var playWhenPrepared = false
    private var buffered = 0

    /** The manager's id, -1 when no player could be made. */
    @Synchronized
    fun obtainManager(callback: ObtainManagerCallback) {
        callback.onResult(try {
            obtainPlayer()
            MANAGER_ID
        } catch (e: RuntimeException) {
            -1
        })
    }

    /** Takes the new model; a new src is loaded at once (and played when autoplay is set). */
    @Synchronized
    fun setAudioState(audioModel: BgAudioModel, callback: OperateCallback) {
        val current = model
        val src = audioModel.src
        if (src.isNullOrEmpty() || src == current?.src) {
            if (current == null) return callback.onError("src is empty", null)
            audioModel.src = current.src
            model = audioModel
            player?.isLooping = audioModel.loop
            return callback.onSuccess()
        }
        try {
            val player = obtainPlayer()
            player.reset()
            prepared = false
            buffered = 0
            playWhenPrepared = audioModel.autoplay
            model = audioModel
            player.isLooping = audioModel.loop
            player.setDataSource(src)
            player.prepareAsync()
            callback.onSuccess()
        } catch (e: Exception) {
            model = null
            callback.onError("Failed to set background audio src: " + e.message, e)
        }
    }

    @Synchronized
    fun play(callback: OperateCallback) {
        if (model == null) return callback.onError("src is empty", null)
        if (prepared) player?.start() else playWhenPrepared = true
        callback.onSuccess()
    }

    @Synchronized
    fun pause(callback: OperateCallback) {
        playWhenPrepared = false
        if (prepared && player?.isPlaying == true) player?.pause()
        callback.onSuccess()
    }

    /** Stops and goes back to the start. */
    @Synchronized
    fun stop(callback: OperateCallback) {
        playWhenPrepared = false
        if (prepared) {
            if (player?.isPlaying == true) player?.pause()
            player?.seekTo(0)
        }
        callback.onSuccess()
    }

    /** Seeks to the given milliseconds; before the src is loaded, playback will start there. */
    @Synchronized
    fun seek(time: Int, callback: OperateCallback) {
        val model = model ?: return callback.onError("src is empty", null)
        if (prepared) player?.seekTo(time) else model.startTime = time
        callback.onSuccess()
    }

    /** The model last set with where its playback stands; null when none was set. */
    @Synchronized
    fun getAudioModel(): BgAudioModel? {
        val model = model ?: return null
        val player = player
        val playing = prepared && player != null && player.isPlaying
        model.paused = !playing
        model.currentTime = if (prepared && player != null) player.currentPosition else model.startTime
        model.duration = if (prepared && player != null) player.duration else 0
        model.buffered = buffered
        return model
    }

    private fun obtainPlayer(): MediaPlayer = player ?: MediaPlayer().also { created ->
        created.setOnBufferingUpdateListener { _, percent -> buffered = percent }
        created.setOnPreparedListener {
            synchronized(this) {
                prepared = true
                val startTime = model?.startTime ?: 0
                if (startTime > 0) it.seekTo(startTime)
                if (playWhenPrepared) it.start()
            }
        }
        created.setOnCompletionListener { synchronized(this) { playWhenPrepared = false } }
        player = created
    }

    companion object {
        private const val MANAGER_ID = 1
        private val INSTANCE = BgAudioManager()

        @JvmStatic
        fun getInst(): BgAudioManager = INSTANCE
    }
}
