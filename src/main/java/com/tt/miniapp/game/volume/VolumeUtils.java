package com.tt.miniapp.game.volume;

import android.content.Context;
import android.media.AudioManager;

/** The device's volume as the game sees it. */
public final class VolumeUtils {
    private VolumeUtils() {
    }

    /** The media (music) stream's current volume index; 0 when there is no audio service. */
    public static int getSystemVolume(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return audioManager == null ? 0 : audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }
}
