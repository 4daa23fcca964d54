/*
 * Bound to one player and one of its requests, it pauses that request's audio when audio focus is
 * lost in any form. When focus comes back, it resumes the audio the player recorded as paused by a
 * focus loss.
 */
package com.bytedance.bdp;

import android.media.AudioManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final AudioPlayer player;
    final AudioPlayer.Request request;

    AudioFocusListener(AudioPlayer audioPlayer, AudioPlayer.Request request2) {
        this.player = audioPlayer;
        this.request = request2;
    }

    @Override
    public void onAudioFocusChange(int i) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When a patch is registered for this method, PatchProxy runs it instead and the body
        // below is skipped.
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(i)}, this, changeQuickRedirect2, false, 7147, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(i)}, this, changeQuickRedirect2, false, 7147, new Class[]{Integer.TYPE}, Void.TYPE);
        } else if (i == -3 || i == -2 || i == -1) {
            // Focus lost (can duck, transient or permanent): pause playback
            if (this.request.mediaPlayer != null) {
                this.player.pause(this.request.audioId, (AudioService.Callback) null);
            }
        } else if (i == 1) {
            // Focus regained: resume what was paused on focus loss
            if (this.player.pausedByFocus) {
                AudioPlayer audioPlayer = this.player;
                // Resumes the player's pausedAudioId, which need not be this request's audioId.
                // The flag is cleared only after play is called, so a later gain does nothing
                // until the flag is set again.
                audioPlayer.play(audioPlayer.pausedAudioId, null);
                this.player.pausedByFocus = false;
            }
        }
    }
}
