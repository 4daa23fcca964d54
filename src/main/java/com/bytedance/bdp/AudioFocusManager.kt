/*
 * Lets several AudioFocusRequest holders share the one system audio focus through a single lazily
 * created manager. requestFocus queues each request in pendingRequests, warns the other holders
 * when the request is SELF_ONLY, and asks AudioManager for focus only when no gain is already
 * held. One shared listener maps system focus changes into focusState and reports them to every
 * queued request. releaseFocus dequeues a request and, once the queue is empty, abandons system
 * focus and resets focusState. Every method first checks the patch redirect and, when it applies,
 * runs PatchProxy.accessDispatch instead of its own body.
 */
package com.bytedance.bdp

import android.content.Context
import android.media.AudioManager
import com.bytedance.bdp.appbase.service.protocol.media.entity.AudioFocusRequest
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import java.util.concurrent.ConcurrentLinkedDeque
import kotlin.LazyThreadSafetyMode

/**
 * The private constructor means the only way to get a manager is the companion's instance.
 */
class AudioFocusManager private constructor() {

    companion object {
        /**
         * Synchronized lazy init means concurrent first calls still create exactly one manager.
         */
        @JvmStatic
        val instance: AudioFocusManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { AudioFocusManager() }

        /**
         * When set and PatchProxy.isSupport accepts a call, each method defers to
         * PatchProxy.accessDispatch.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Holds each request that asked for focus and was not yet released. The concurrent deque lets
     * the notification loops iterate while other threads offer or remove without a
     * ConcurrentModificationException.
     */
    private val pendingRequests = ConcurrentLinkedDeque<AudioFocusRequest>()
    /**
     * Last focus reported by the system, or FOCUS_NONE before any callback and after the queue
     * empties; both writers assign it inside synchronized(pendingRequests).
     */
    private var focusState = AudioFocusRequest.FocusState.FOCUS_NONE
    /**
     * Filled by ensureAudioManager; it stays null when the system service is not an AudioManager,
     * and requestFocus then returns FOCUS_REQUEST_FAILED.
     */
    private var audioManager: AudioManager? = null
    /**
     * Created once and reused, so requestAudioFocus and abandonAudioFocus receive the same
     * listener object.
     */
    private var focusChangeListener: AudioManager.OnAudioFocusChangeListener? = null

    fun requestFocus(context: BaseTask, request: AudioFocusRequest): AudioFocusRequest.FocusResult {
        if (PatchProxy.isSupport(
                arrayOf(context, request),
                this,
                changeQuickRedirect,
                false,
                6040,
                arrayOf(BaseTask::class.java, AudioFocusRequest::class.java),
                AudioFocusRequest.FocusResult::class.java
            )
        ) {
            return (PatchProxy.accessDispatch(
                arrayOf(context, request),
                this,
                changeQuickRedirect,
                false,
                6040,
                arrayOf(BaseTask::class.java, AudioFocusRequest::class.java),
                AudioFocusRequest.FocusResult::class.java
            ) as AudioFocusRequest.FocusResult)
        }
        // An exclusive request makes every other holder lose focus
        if (request.scope == AudioFocusRequest.FocusScope.SELF_ONLY) {
            // Each other queued request gets the matching loss. For example, a
            // GAIN_TRANSIENT_MAY_DUCK request sends FOCUS_LOSS_TRANSIENT_CAN_DUCK, and a non-gain
            // state sends FOCUS_NONE.
            pendingRequests.filter { it != request }.forEach {
                it.listener.onFocusStateChanged(
                    when (request.focusState) {
                        AudioFocusRequest.FocusState.GAIN -> AudioFocusRequest.FocusState.LOSS
                        AudioFocusRequest.FocusState.GAIN_TRANSIENT -> AudioFocusRequest.FocusState.LOSS_TRANSIENT
                        AudioFocusRequest.FocusState.GAIN_TRANSIENT_MAY_DUCK -> AudioFocusRequest.FocusState.FOCUS_LOSS_TRANSIENT_CAN_DUCK
                        AudioFocusRequest.FocusState.GAIN_TRANSIENT_EXCLUSIVE -> AudioFocusRequest.FocusState.LOSS_TRANSIENT
                        else -> AudioFocusRequest.FocusState.FOCUS_NONE
                    }
                )
            }
        }
        // The contains check keeps a repeated request from being queued twice, so it is notified
        // once per broadcast.
        if (!pendingRequests.contains(request)) {
            pendingRequests.offer(request)
        }
        // While any gain is held, later requests are granted without asking the system again. For
        // example, with focusState GAIN_TRANSIENT, a new GAIN request returns
        // FOCUS_REQUEST_GRANTED at once.
        when (focusState) {
            AudioFocusRequest.FocusState.GAIN_TRANSIENT_MAY_DUCK, AudioFocusRequest.FocusState.GAIN_TRANSIENT_EXCLUSIVE,
            AudioFocusRequest.FocusState.GAIN_TRANSIENT, AudioFocusRequest.FocusState.GAIN -> return AudioFocusRequest.FocusResult.FOCUS_REQUEST_GRANTED
            else -> {
            }
        }
        ensureAudioManager(context)
        if (audioManager == null) {
            return AudioFocusRequest.FocusResult.FOCUS_REQUEST_FAILED
        }
        if (focusChangeListener == null) {
            focusChangeListener = object : AudioManager.OnAudioFocusChangeListener {
                override fun onAudioFocusChange(focusChange: Int) {
                    if (PatchProxy.isSupport(
                            arrayOf(focusChange),
                            this,
                            changeQuickRedirect,
                            false,
                            6043,
                            arrayOf(Integer.TYPE),
                            Void.TYPE
                        )
                    ) {
                        PatchProxy.accessDispatch(
                            arrayOf(focusChange),
                            this,
                            changeQuickRedirect,
                            false,
                            6043,
                            arrayOf(Integer.TYPE),
                            Void.TYPE
                        )
                    } else {
                        synchronized(pendingRequests) {
                            // Translates the system code into this module's state; any code not
                            // listed becomes FOCUS_NONE.
                            focusState = when (focusChange) {
                                AudioManager.AUDIOFOCUS_GAIN -> AudioFocusRequest.FocusState.GAIN
                                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT -> AudioFocusRequest.FocusState.GAIN_TRANSIENT
                                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK -> AudioFocusRequest.FocusState.GAIN_TRANSIENT_MAY_DUCK
                                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE -> AudioFocusRequest.FocusState.GAIN_TRANSIENT_EXCLUSIVE
                                AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> AudioFocusRequest.FocusState.LOSS_TRANSIENT
                                AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> AudioFocusRequest.FocusState.FOCUS_LOSS_TRANSIENT_CAN_DUCK
                                AudioManager.AUDIOFOCUS_LOSS -> AudioFocusRequest.FocusState.LOSS
                                else -> AudioFocusRequest.FocusState.FOCUS_NONE
                            }
                            // Every queued request is told, including the one whose call led to
                            // this change.
                            pendingRequests.forEach {
                                it.listener.onFocusStateChanged(focusState)
                            }
                        }
                    }
                }
            }
        }
        // USAGE_MEDIA uses STREAM_MUSIC and any other usage uses STREAM_ALARM. GAIN, MAY_DUCK and
        // EXCLUSIVE map to their own hints, and every other state asks for
        // AUDIOFOCUS_GAIN_TRANSIENT.
        val requestResult =
            audioManager!!.requestAudioFocus(focusChangeListener, when (request.usage) {
                AudioFocusRequest.AudioUsage.USAGE_MEDIA -> AudioManager.STREAM_MUSIC
                else -> AudioManager.STREAM_ALARM
            }, when (request.focusState) {
                AudioFocusRequest.FocusState.GAIN -> AudioManager.AUDIOFOCUS_GAIN
                AudioFocusRequest.FocusState.GAIN_TRANSIENT_MAY_DUCK -> AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK
                AudioFocusRequest.FocusState.GAIN_TRANSIENT_EXCLUSIVE -> AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE
                else -> AudioManager.AUDIOFOCUS_GAIN_TRANSIENT
            })
        // A delayed grant is passed through as FOCUS_REQUEST_DELAYED, and any other code counts as
        // failed.
        return when (requestResult) {
            AudioManager.AUDIOFOCUS_REQUEST_GRANTED -> AudioFocusRequest.FocusResult.FOCUS_REQUEST_GRANTED
            AudioManager.AUDIOFOCUS_REQUEST_DELAYED -> AudioFocusRequest.FocusResult.FOCUS_REQUEST_DELAYED
            else -> AudioFocusRequest.FocusResult.FOCUS_REQUEST_FAILED
        }
    }

    /**
     * Looks up the service through the application context only while audioManager is null, so
     * repeated calls do no further lookups.
     */
    private fun ensureAudioManager(context: BaseTask) {
        if (PatchProxy.isSupport(
                arrayOf(context),
                this,
                changeQuickRedirect,
                false,
                6039,
                arrayOf(BaseTask::class.java),
                Void.TYPE
            )
        ) {
            PatchProxy.accessDispatch(
                arrayOf(context),
                this,
                changeQuickRedirect,
                false,
                6039,
                arrayOf(BaseTask::class.java),
                Void.TYPE
            )
        } else if (audioManager == null) {
            audioManager = (context.applicationContext.getSystemService(Context.AUDIO_SERVICE) as? AudioManager)
        }
    }

    /**
     * Removes the request from the queue and gives focus back to the other holders when the
     * removed request was SELF_ONLY.
     */
    fun releaseFocus(context: BaseTask, request: AudioFocusRequest) {
        if (PatchProxy.isSupport(
                arrayOf(context, request),
                this,
                changeQuickRedirect,
                false,
                6041,
                arrayOf(BaseTask::class.java, AudioFocusRequest::class.java),
                Void.TYPE
            )
        ) {
            PatchProxy.accessDispatch(
                arrayOf(context, request),
                this,
                changeQuickRedirect,
                false,
                6041,
                arrayOf(BaseTask::class.java, AudioFocusRequest::class.java),
                Void.TYPE
            )
            // This return skips the empty-queue cleanup below on the patched path.
            return
        } else {
            // Removing a request that is not queued leaves the queue unchanged, but the SELF_ONLY
            // notice below still goes out.
            pendingRequests.remove(request)
            // The exclusive holder is gone, so the others get focus back
            if (request.scope == AudioFocusRequest.FocusScope.SELF_ONLY) {
                // The remaining holders are told GAIN no matter what the system last reported.
                pendingRequests.forEach {
                    it.listener.onFocusStateChanged(AudioFocusRequest.FocusState.GAIN)
                }
            }
        }
        // Only the last release gives system focus up. Resetting focusState makes the next
        // requestFocus call go to the system again rather than being granted from the cached
        // state.
        if (pendingRequests.size == 0) {
            ensureAudioManager(context)
            audioManager?.abandonAudioFocus(focusChangeListener)
            synchronized(pendingRequests) {
                focusState = AudioFocusRequest.FocusState.FOCUS_NONE
            }
        }

    }


}
