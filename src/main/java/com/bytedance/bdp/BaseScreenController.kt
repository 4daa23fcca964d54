package com.bytedance.bdp

import android.view.View
import com.bytedance.bdp.appbase.base.ApiBase
import com.bytedance.bdp.appbase.service.protocol.media.entity.AudioFocusRequest

/**
 * The context's screen service: full screen with an orientation, and audio focus.
 */
abstract class BaseScreenController(context: BaseTask) : ApiBase<BaseTask>(context) {
    /** In the order of ActivityInfo's LANDSCAPE, REVERSE_LANDSCAPE, PORTRAIT, REVERSE_PORTRAIT, SENSOR_LANDSCAPE, SENSOR_PORTRAIT. */
    enum class ScreenOrientation {
        LANDSCAPE, REVERSE_LANDSCAPE, PORTRAIT, REVERSE_PORTRAIT, SENSOR_LANDSCAPE, SENSOR_PORTRAIT
    }

    abstract fun enterFullScreen(view: View?, screenOrientation: ScreenOrientation)

    abstract fun exitFullScreen(view: View?)

    abstract fun requestAudioFocus(audioFocusRequest: AudioFocusRequest?): AudioFocusRequest.FocusResult

    abstract fun releaseAudioFocus(audioFocusRequest: AudioFocusRequest?)
}
