/*
 * Wraps audio focus requests for playback and forwards focus changes to a caller's callback. The
 * constructor builds one focus listener that sends each gain kind to gainAudioFocus and each loss
 * kind to lossAudioFocus. The same listener object is passed to both requestAudioFocus and
 * abandonAudioFocus, so the system can match the abandon to the request. Whenever the field is
 * null, including after each abandon, the AudioManager is looked up again from the context passed
 * in.
 */
package com.ss.android.ugc.detail.video;

import android.content.Context;
import android.media.AudioManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AudioManagerHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Kept as a field because abandoning focus needs the same listener instance that was
     * registered.
     */
    public AudioManager.OnAudioFocusChangeListener mAudioFocusChangeListener;
    private AudioManager mAudioManager;

    public AudioManagerHelper(Context context, final AudioFocusChangeListener listener) {
        // Uses the application context, so the service lookup does not keep a reference to an
        // Activity passed in.
        mAudioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        mAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAudioFocusChange(int focusChange) {
                if (PatchProxy.isSupport(new Object[]{focusChange}, this, changeQuickRedirect, false, 55076, new Class[]{Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{focusChange}, this, changeQuickRedirect, false, 55076, new Class[]{Integer.TYPE}, Void.TYPE);
                    return;
                }
                // Focus codes not listed here are ignored, and a null callback turns every change
                // into a no-op.
                switch (focusChange) {
                    case AudioManager.AUDIOFOCUS_GAIN:
                    case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
                    case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK:
                        if (null != listener) {
                            listener.gainAudioFocus();
                        }
                        break;
                    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    case AudioManager.AUDIOFOCUS_LOSS:
                        if (null != listener) {
                            listener.lossAudioFocus();
                        }
                }
            }
        };
    }

    public void requestAudioFocus(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 55074, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 55074, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        if (null == mAudioManager) {
            mAudioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        }
        if (null != mAudioManager && null != mAudioFocusChangeListener) {
            // Asks for transient focus on the music stream. The returned grant result is not
            // checked, so the outcome reaches the caller only through the listener callbacks.
            mAudioManager.requestAudioFocus(mAudioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        }
    }

    public void abandonAudioFocus(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 55075, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 55075, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        if (null == mAudioManager) {
            mAudioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        }
        if (null != mAudioManager && null != mAudioFocusChangeListener) {
            mAudioManager.abandonAudioFocus(mAudioFocusChangeListener);
        }
        // Clearing the manager makes the next request or abandon fetch it again from its context
        // argument.
        mAudioManager = null;
    }
}
