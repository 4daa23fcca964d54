package com.ss.android.video.core.legacy.videoengine.player.base;

import android.content.Context;
import android.net.Uri;
import android.view.Surface;
import android.view.SurfaceHolder;
import java.io.FileDescriptor;
import java.io.IOException;
import java.util.Map;
import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Wraps one IMediaPlayer as an ITTMediaPlayer: calls go to the wrapped player and its events come
 * back with this wrapper as the player. Without a wrapped player every call does nothing and every
 * query gives 0, false or null. The extension calls do nothing here; subclasses that can serve
 * them override them.
 */
public abstract class TTAbstractMediaPlayer implements ITTMediaPlayer {
    protected IMediaPlayer mMediaPlayer;

    public void setOnPreparedListener(final OnPreparedListener listener) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setOnPreparedListener(listener == null ? null : mp -> listener.onPrepared(this));
        }
    }

    public void setOnCompletionListener(final OnCompletionListener listener) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setOnCompletionListener(listener == null ? null : mp -> listener.onCompletion(this));
        }
    }

    public void setOnBufferingUpdateListener(final OnBufferingUpdateListener listener) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setOnBufferingUpdateListener(listener == null ? null : (mp, percent) -> listener.onBufferingUpdate(this, percent));
        }
    }

    public void setOnSeekCompleteListener(final OnSeekCompleteListener listener) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setOnSeekCompleteListener(listener == null ? null : mp -> listener.onSeekComplete(this));
        }
    }

    public void setOnVideoSizeChangedListener(final OnVideoSizeChangedListener listener) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setOnVideoSizeChangedListener(listener == null ? null
                    : (mp, w, h, sarNum, sarDen) -> listener.onVideoSizeChanged(this, w, h, sarNum, sarDen));
        }
    }

    public void setOnErrorListener(final OnErrorListener listener) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setOnErrorListener(listener == null ? null : (mp, what, extra) -> listener.onError(this, what, extra));
        }
    }

    public void setOnInfoListener(final OnInfoListener listener) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setOnInfoListener(listener == null ? null : (mp, what, extra) -> listener.onInfo(this, what, extra));
        }
    }

    public void setOnLogInfoListener(final OnLogInfoListener listener) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setOnLogInfoListener(listener == null ? null : (mp, log) -> listener.onLogInfo(this, log));
        }
    }

    public String getDataSource() {
        return mMediaPlayer != null ? mMediaPlayer.getDataSource() : null;
    }

    public void setDataSource(String path) throws IOException {
        if (mMediaPlayer != null) {
            mMediaPlayer.setDataSource(path);
        }
    }

    public void setDataSource(Context context, Uri uri) throws IOException {
        if (mMediaPlayer != null) {
            mMediaPlayer.setDataSource(context, uri);
        }
    }

    public void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException {
        if (mMediaPlayer != null) {
            mMediaPlayer.setDataSource(context, uri, headers);
        }
    }

    public void setDataSource(FileDescriptor fd) throws IOException {
        if (mMediaPlayer != null) {
            mMediaPlayer.setDataSource(fd);
        }
    }

    public boolean isPlayable() {
        return mMediaPlayer != null && mMediaPlayer.isPlayable();
    }

    public void prepareAsync() {
        if (mMediaPlayer != null) {
            mMediaPlayer.prepareAsync();
        }
    }

    public void start() {
        if (mMediaPlayer != null) {
            mMediaPlayer.start();
        }
    }

    public void stop() {
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
        }
    }

    public void pause() {
        if (mMediaPlayer != null) {
            mMediaPlayer.pause();
        }
    }

    public void setScreenOnWhilePlaying(boolean screenOn) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setScreenOnWhilePlaying(screenOn);
        }
    }

    public int getVideoWidth() {
        return mMediaPlayer != null ? mMediaPlayer.getVideoWidth() : 0;
    }

    public int getVideoHeight() {
        return mMediaPlayer != null ? mMediaPlayer.getVideoHeight() : 0;
    }

    public boolean isPlaying() {
        return mMediaPlayer != null && mMediaPlayer.isPlaying();
    }

    public void seekTo(long msec) {
        if (mMediaPlayer != null) {
            mMediaPlayer.seekTo(msec);
        }
    }

    public long getCurrentPosition() {
        return mMediaPlayer != null ? mMediaPlayer.getCurrentPosition() : 0;
    }

    public long getDuration() {
        return mMediaPlayer != null ? mMediaPlayer.getDuration() : 0;
    }

    public int getVideoSarNum() {
        return mMediaPlayer != null ? mMediaPlayer.getVideoSarNum() : 0;
    }

    public int getVideoSarDen() {
        return mMediaPlayer != null ? mMediaPlayer.getVideoSarDen() : 0;
    }

    public void setLooping(boolean looping) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setLooping(looping);
        }
    }

    public boolean isLooping() {
        return mMediaPlayer != null && mMediaPlayer.isLooping();
    }

    public void release() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
        }
    }

    public void reset() {
        if (mMediaPlayer != null) {
            mMediaPlayer.reset();
        }
    }

    public void setSurface(Surface surface) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setSurface(surface);
        }
    }

    public void setDisplay(SurfaceHolder sh) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setDisplay(sh);
        }
    }

    public void setVolume(float leftVolume, float rightVolume) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setVolume(leftVolume, rightVolume);
        }
    }

    public void setAudioStreamType(int streamtype) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setAudioStreamType(streamtype);
        }
    }

    public void setKeepInBackground(boolean keepInBackground) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setKeepInBackground(keepInBackground);
        }
    }

    public void setWakeMode(Context context, int mode) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setWakeMode(context, mode);
        }
    }

    public void setLogEnabled(boolean enable) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setLogEnabled(enable);
        }
    }

    public int getAudioSessionId() {
        return mMediaPlayer != null ? mMediaPlayer.getAudioSessionId() : 0;
    }

    public void setSocketBuffer(int byteSize) {
    }

    public void prevClose() {
    }

    public void setQuietPlay(boolean isQuiet) {
    }

    public long getDownloadSize() {
        return 0;
    }

    public String getPlayerVersion() {
        return "";
    }

    public String getPlayerLog() {
        return "";
    }

    public void setIntOption(int key, int value) {
    }
}
