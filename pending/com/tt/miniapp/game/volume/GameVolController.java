/*
 * Keeps an in-memory copy of the music and voice-call stream volumes, changes them from key
 * directions or slider values, and writes the result to AudioManager. Each stream's state lives in
 * a VolHolder, and every change clamps its current value to that holder's min and max. Key changes
 * go through adjustVolume and show the panel. Slider values go through setVolume, which snaps to
 * the step and only redraws the panel. The UI manager is built last, on an overlay added over the
 * activity content, and hears of every change; on focus gain the held values are re-read from the
 * system.
 */
package com.tt.miniapp.game.volume;

import appbrand.core.logging.Logger2;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.he.Helium;

public class GameVolController implements IVolController {

    public static final String TAG = "_Volume_Ctrl.G";

    public final AudioManager mAudioManager;
    public final VolHolder mSysMusic;
    public final VolHolder mSysCall;
    public final GameVolUIManager mUIManager;

    public GameVolController(@NonNull Activity activity, @NonNull AudioManager audioManager) {
        mAudioManager = audioManager;

        int max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int sysMin;
        // getStreamMinVolume exists only from API 28, so older releases fall back to 0 for music
        // here and 1 for the call stream below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            sysMin = mAudioManager.getStreamMinVolume(AudioManager.STREAM_MUSIC);
        } else {
            sysMin = 0;
        }
        int current = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int step = 1;
        // 3841: 音乐音量类型
        mSysMusic = new VolHolder(sysMin, max, current, 1, 3841);

        int callMax = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
        int callMin;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            callMin = mAudioManager.getStreamMinVolume(AudioManager.STREAM_VOICE_CALL);
        } else {
            callMin = 1;
        }
        int callCurrent = mAudioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
        // 3842: 通话音量类型
        mSysCall = new VolHolder(callMin, callMax, callCurrent, step, 3842);

        // Adds a match-parent overlay on top of the activity's content view, which is cast to
        // FrameLayout; the UI manager builds the panel inside this overlay.
        FrameLayout appView = (FrameLayout) activity.findViewById(android.R.id.content);
        FrameLayout rootLayout = new FrameLayout(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        appView.addView(rootLayout, params);

        // Both holders are already set when the UI manager receives this controller.
        mUIManager = new GameVolUIManager(this, rootLayout);
    }

    /**
     * Runs on focus gain: reads the system level for the holder's stream. Only if it differs from
     * the held value does it store it and redraw the panel, without showing it. Holders of any
     * other stream type are ignored.
     */
    private void syncSystemVolume(VolHolder vh) {
        int sysVol;
        if (vh.streamType == 3841) {
            sysVol = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        } else if (vh.streamType == 3842) {
            sysVol = mAudioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
        } else {
            return;
        }

        if (sysVol != vh.current) {
            vh.current = sysVol;
            mUIManager.refreshVolumeOnResume(vh.streamType, Helium.isRTCLoaded());
            Logger2.debug(TAG, "syncSystemVolume streamType=", vh.streamType,
                    ",vol=", vh.current);
        }
    }

    @Override
    public boolean isMicMute() {
        // Without RTC loaded the mic is reported as unmuted whatever the system state is.
        if (!Helium.isRTCLoaded()) {
            return false;
        }
        return mAudioManager.isMicrophoneMute();
    }

    @Override
    public int getMusicVolume() {
        return mSysMusic.current;
    }

    @Override
    public int getCallVolume() {
        return mSysCall.current;
    }

    @Override
    public int getMusicVolumeMin() {
        return mSysMusic.min;
    }

    @Override
    public int getMusicVolumeMax() {
        return mSysMusic.max;
    }

    @Override
    public int getCallVolumeMin() {
        return mSysCall.min;
    }

    @Override
    public int getCallVolumeMax() {
        return mSysCall.max;
    }

    /**
     * 将系统音乐音量设置为指定值
     */
    @Override
    public void setMusicVolume(int percent) {
        // The stream is written only when setVolume reports that the snapped value differs from
        // the old one.
        if (setVolume(percent, mSysMusic)) {
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mSysMusic.current, 0);
        }
    }

    @Override
    public void setCallVolume(int percent) {
        if (setVolume(percent, mSysCall)) {
            mAudioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, mSysCall.current, 0);
        }
    }

    @Override
    public void adjustMusicVolume(byte direction) {
        adjustVolume(direction, mSysMusic);
        // Writes the held value back for any direction; for an unrecognised direction adjustVolume
        // leaves current as it was.
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mSysMusic.current, 0);
    }

    @Override
    public void adjustCallVolume(byte direction) {
        // Without RTC loaded, call-volume keys act on the music stream instead.
        if (!Helium.isRTCLoaded()) {
            adjustMusicVolume(direction);
            return;
        }

        adjustVolume(direction, mSysCall);
        mAudioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, mSysCall.current, 0);
    }

    @Override
    public void adjustMicVolume(boolean keyDown) {
        if (!Helium.isRTCLoaded()) {
            return;
        }
        // keyDown is passed through as the mute flag, so true mutes the microphone.
        mAudioManager.setMicrophoneMute(keyDown);
    }

    /**
     * Raise and lower move by one step. -128 saves current into def and drops to min; 127 restores
     * def, falling back to step when def is 0 or less. With min 0 and step 1, muting at 6 gives 0
     * and unmuting gives 6 again. Any other direction returns before clamping and before the panel
     * is shown.
     */
    private void adjustVolume(byte direction, VolHolder vh) {
        if (AudioManager.ADJUST_RAISE == direction) {
            vh.current += vh.step;
        } else if (AudioManager.ADJUST_LOWER == direction) {
            vh.current -= vh.step;
        } else if (-128 == direction) {
            // 静音：记住当前音量
            vh.def = vh.current;
            vh.current = vh.min;
        } else if (127 == direction) {
            // 取消静音：恢复之前的音量
            vh.current = vh.def;
            if (vh.current <= 0) {
                vh.current = vh.step;
            }
        } else {
            return;
        }

        keepCurrentValid(vh);

        mUIManager.onVolumeChangedByKey(vh.streamType, Helium.isRTCLoaded());
    }

    /**
     * Clamps percent to min..max and snaps it to the nearest multiple of step, with ties going up.
     * It clamps again because rounding up can pass max. With max 15 and step 2, 15 gives lower 14
     * and higher 16; the tie picks 16 and the second clamp yields 15. Returns true only when the
     * result differs from the old value.
     */
    private boolean setVolume(int percent, VolHolder vh) {
        int oldVol = vh.current;

        vh.current = percent;

        keepCurrentValid(vh);

        // 按步长对齐
        if (vh.current % vh.step != 0) {
            int temp = vh.current / vh.step;
            int lower = temp * vh.step;
            int higher = lower + vh.step;
            if (Math.abs(lower - vh.current) < Math.abs(higher - vh.current)) {
                vh.current = lower;
            } else {
                vh.current = higher;
            }
        }

        keepCurrentValid(vh);

        // Reaching min also overwrites the saved unmute level, so a later 127 restores min, or
        // step when min is 0 or less.
        if (vh.current == vh.min) {
            vh.def = vh.min;
        }

        mUIManager.onVolumeChangeByKeepStep(vh.streamType, Helium.isRTCLoaded());

        return oldVol != vh.current;
    }

    /**
     * Leaves current inside min..max; if min ever exceeded max, max would win because it is
     * applied last.
     */
    private void keepCurrentValid(VolHolder vh) {
        vh.current = Math.max(vh.min, vh.current);
        vh.current = Math.min(vh.max, vh.current);
    }

    @Override
    public void onWindowFocusChanged(boolean focus) {
        if (focus) {
            // The call stream is re-read only while RTC is loaded, as the other call-stream paths
            // also depend on RTC.
            syncSystemVolume(mSysMusic);
            if (Helium.isRTCLoaded()) {
                syncSystemVolume(mSysCall);
            }
        }
    }

    @Override
    public void onAppReady() {
        Logger2.debug(TAG, "onAppReady isRTCLoaded:", Helium.isRTCLoaded());
    }

    /**
     * 尝试创建实例
     */
    public static GameVolController tryNewInst(Activity activity) {
        // Returns null for a null activity or when the audio service is missing or its lookup
        // throws; the error is logged, not rethrown.
        if (activity == null) {
            return null;
        }
        AudioManager audioManager = null;
        try {
            audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        } catch (Throwable e) {
            Logger2.error(TAG, e);
        }

        return null == audioManager ? null : new GameVolController(activity, audioManager);
    }
}
