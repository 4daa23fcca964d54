package com.tt.miniapp.audio.background

import com.tt.miniapphost.entity.ParseResult
import org.json.JSONException
import org.json.JSONObject

/**
 * The background audio the mini app set (setBgAudioState) and where its playback stands; times in
 * milliseconds, buffered and volume in percent.
 */
class BgAudioModel {
    var src: String? = null
    var startTime = 0
    var title: String? = null
    var singer: String? = null
    var coverImgUrl: String? = null
    var autoplay = false
    var loop = false
    var paused = true
    var currentTime = 0
    var duration = 0
    var buffered = 0
    var volume = 100

    companion object {
        /** The model the JSON state names; null (the reason in result) when it is no JSON object. */
        @JvmStatic
        fun parse(json: String, result: ParseResult): BgAudioModel? {
            val state = try {
                JSONObject(json)
            } catch (e: JSONException) {
                result.errMsg = e.message
                return null
            }
            return BgAudioModel().apply {
                src = state.optString("src", "")
                startTime = state.optInt("startTime")
                title = state.optString("title", null)
                singer = state.optString("singer", null)
                coverImgUrl = state.optString("coverImgUrl", null)
                autoplay = state.optBoolean("autoplay")
                loop = state.optBoolean("loop")
            }
        }
    }
}
