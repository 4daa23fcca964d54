package com.bytedance.bdp.appbase.service.protocol.media.entity

/**
 * One player's request for audio focus (AudioFocusManager queues it): the focus it wants, whether
 * it plays alone, what it plays, and the listener told of each focus change.
 */
class AudioFocusRequest(
    val focusState: FocusState,
    val scope: FocusScope,
    val usage: AudioUsage,
    val listener: FocusListener
) {
    enum class FocusState {
        FOCUS_NONE, GAIN, GAIN_TRANSIENT, GAIN_TRANSIENT_MAY_DUCK, GAIN_TRANSIENT_EXCLUSIVE,
        LOSS, LOSS_TRANSIENT, FOCUS_LOSS_TRANSIENT_CAN_DUCK
    }

    enum class FocusResult { FOCUS_REQUEST_GRANTED, FOCUS_REQUEST_DELAYED, FOCUS_REQUEST_FAILED }

    /** SELF_ONLY: the others lose focus while this request holds it. */
    enum class FocusScope { SELF_ONLY, SHARED }

    enum class AudioUsage { USAGE_MEDIA, USAGE_ALARM }

    interface FocusListener {
        fun onFocusStateChanged(state: FocusState)
    }
}
