package com.bytedance.bdp

import android.media.MediaPlayer
import com.tt.miniapphost.entity.QueryInfo
import org.json.JSONObject

/**
 * The mini app's audio instances (createAudioInstance, setAudioState, operateAudio, getAudioState,
 * destroyAudioInstance): each id is a MediaPlayer with the state the app set on it. A failed call
 * returns false or null and leaves its reason in the QueryInfo.
 */
class AudioInstanceManager private constructor() {
    class AudioState(val src: String?, val startTime: Long, val currentTime: Long, val paused: Boolean, val duration: Long,
                     val obeyMuteSwitch: Boolean, val buffered: Int, val autoplay: Boolean, val loop: Boolean, val volume: Double)

    private class Instance {
        val player = MediaPlayer()
        var src: String? = null
        var startTime = 0L
        var autoplay = false
        var loop = false
        var obeyMuteSwitch = true
        var volume = 1.0
        var prepared = false
        var playWhenPrepared = false
        var buffered = 0
    }

    private val instances = HashMap<Int, Instance>()
    private var lastId = 0
    private val pausedAll = HashSet<Int>()

    @Synchronized
    fun createAudio(): Int {
        instances[++lastId] = Instance()
        return lastId
    }

    /** Sets what the state names (src, startTime, autoplay, loop, volume, obeyMuteSwitch); a new src is loaded at once. */
    @Synchronized
    fun setAudioState(audioId: Int, state: JSONObject, queryInfo: QueryInfo): Boolean {
        val instance = find(audioId, queryInfo) ?: return false
        instance.startTime = state.optLong("startTime", instance.startTime)
        instance.autoplay = state.optBoolean("autoplay", instance.autoplay)
        instance.loop = state.optBoolean("loop", instance.loop)
        instance.obeyMuteSwitch = state.optBoolean("obeyMuteSwitch", instance.obeyMuteSwitch)
        instance.volume = state.optDouble("volume", instance.volume)
        val player = instance.player
        player.isLooping = instance.loop
        player.setVolume(instance.volume.toFloat(), instance.volume.toFloat())
        val src = state.optString("src", "")
        if (src.isEmpty() || src == instance.src) return true
        try {
            player.reset()
            instance.src = src
            instance.prepared = false
            instance.playWhenPrepared = instance.autoplay
            player.setDataSource(src)
            player.setOnBufferingUpdateListener { _, percent -> instance.buffered = percent }
            player.setOnPreparedListener {
                synchronized(this) {
                    instance.prepared = true
                    if (instance.startTime > 0) it.seekTo(instance.startTime.toInt())
                    if (instance.playWhenPrepared) it.start()
                }
            }
            player.prepareAsync()
            return true
        } catch (e: Exception) {
            instance.src = null
            queryInfo.errMsg = "Failed to set audio src: " + e.message
            return false
        }
    }

    @Synchronized
    fun play(audioId: Int, queryInfo: QueryInfo): Boolean {
        val instance = find(audioId, queryInfo) ?: return false
        if (instance.src == null) {
            queryInfo.errMsg = "src is empty"
            return false
        }
        if (instance.prepared) instance.player.start() else instance.playWhenPrepared = true
        return true
    }

    @Synchronized
    fun pause(audioId: Int, queryInfo: QueryInfo): Boolean {
        val instance = find(audioId, queryInfo) ?: return false
        instance.playWhenPrepared = false
        if (instance.prepared && instance.player.isPlaying) instance.player.pause()
        return true
    }

    /** Stops and goes back to the start; the next play starts from the beginning. */
    @Synchronized
    fun stop(audioId: Int, queryInfo: QueryInfo): Boolean {
        val instance = find(audioId, queryInfo) ?: return false
        instance.playWhenPrepared = false
        if (instance.prepared) {
            if (instance.player.isPlaying) instance.player.pause()
            instance.player.seekTo(0)
        }
        return true
    }

    @Synchronized
    fun seek(audioId: Int, timeMs: Int, queryInfo: QueryInfo): Boolean {
        val instance = find(audioId, queryInfo) ?: return false
        if (instance.prepared) instance.player.seekTo(timeMs) else instance.startTime = timeMs.toLong()
        return true
    }

    /** The state of the instance; duration is -1 until its src is loaded. */
    @Synchronized
    fun getAudioState(audioId: Int, queryInfo: QueryInfo): AudioState? {
        val instance = find(audioId, queryInfo) ?: return null
        val player = instance.player
        val prepared = instance.prepared
        return AudioState(instance.src, instance.startTime, if (prepared) player.currentPosition.toLong() else 0L,
                !(prepared && player.isPlaying), if (prepared) player.duration.toLong() else -1L, instance.obeyMuteSwitch,
                instance.buffered, instance.autoplay, instance.loop, instance.volume)
    }

    /** Releases the instance's player; with quiet, an unknown id is no error. */
    @Synchronized
    fun destroyAudio(audioId: Int, queryInfo: QueryInfo, quiet: Boolean): Boolean {
        val instance = instances.remove(audioId)
        if (instance == null) {
            if (!quiet) queryInfo.errMsg = "audio instance $audioId not found"
            return quiet
        }
        instance.player.release()
        return true
    }

    /** Pauses every instance that plays or is about to (the game went to the background); resumeAll plays them again. */
    @Synchronized
    fun pauseAll() {
        for ((id, instance) in instances) {
            if (instance.prepared && instance.player.isPlaying) {
                instance.player.pause()
                pausedAll.add(id)
            } else if (instance.playWhenPrepared) {
                instance.playWhenPrepared = false
                pausedAll.add(id)
            }
        }
    }

    @Synchronized
    fun resumeAll() {
        for (id in pausedAll) {
            val instance = instances[id] ?: continue
            if (instance.prepared) instance.player.start() else instance.playWhenPrepared = true
        }
        pausedAll.clear()
    }

    private fun find(audioId: Int, queryInfo: QueryInfo): Instance? {
        val instance = instances[audioId]
        if (instance == null) queryInfo.errMsg = "audio instance $audioId not found"
        return instance
    }

    companion object {
        private val INSTANCE = AudioInstanceManager()

        @JvmStatic
        fun getInst(): AudioInstanceManager = INSTANCE

        @JvmStatic
        fun getInstance(): AudioInstanceManager = INSTANCE
    }
}
