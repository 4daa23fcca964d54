package com.bytedance.bdp.appbase.service.protocol.media.entity

/** An audio instance's state as getAudioState answers it; times in milliseconds, volume 0..1. */
class AudioStateInfo(
    val src: String?,
    val startTime: Long,
    val currentTime: Long,
    val isPaused: Boolean,
    val duration: Long,
    val isObeyMuteSwitch: Boolean,
    val buffered: Int,
    val isAutoplay: Boolean,
    val isLoop: Boolean,
    val volume: Double
)
