package com.ss.android.article.base.feature.video;

import android.content.Context;
import android.net.Uri;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.Map;

/**
 * The media player the short-video pages drive, in the shape of android.media.MediaPlayer, with
 * its event listeners. The video module creates it.
 */
public interface ITiktokPlayer {
    String getPlayerLog();
    void setDisplay(SurfaceHolder sh);
    void setDataSource(Context context, Uri uri) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException;
    void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException;
    void setDataSource(FileDescriptor fd) throws IOException, IllegalArgumentException, IllegalStateException;
    void setDataSource(String path) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException;
    String getDataSource();
    void prepareAsync() throws IllegalStateException;
    void start() throws IllegalStateException;
    void stop() throws IllegalStateException;
    void pause() throws IllegalStateException;
    void setScreenOnWhilePlaying(boolean screenOn);
    int getVideoWidth();
    int getVideoHeight();
    boolean isPlaying();
    void seekTo(long msec) throws IllegalStateException;
    long getCurrentPosition();
    long getDuration();
    void release();
    void reset();
    void setVolume(float left, float right);
    int getAudioSessionId();
    void setLogEnabled(boolean enable);
    boolean isPlayable();
    void setOnPreparedListener(OnPreparedListener listener);
    void setOnCompletionListener(OnCompletionListener listener);
    void setOnBufferingUpdateListener(OnBufferingUpdateListener listener);
    void setOnSeekCompleteListener(OnSeekCompleteListener listener);
    void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener);
    void setOnErrorListener(OnErrorListener listener);
    void setOnInfoListener(OnInfoListener listener);
    void setOnLogInfoListener(OnLogInfoListener listener);
    void setAudioStreamType(int type);
    void setKeepInBackground(boolean keepInBackground);
    int getVideoSarNum();
    int getVideoSarDen();
    void setWakeMode(Context context, int mode);
    void setLooping(boolean loop);
    boolean isLooping();
    void setSurface(Surface surface);
    void setQuietPlay(boolean quietPlay);
    long getDownloadSize();
    void setSocketBuffer(int chunkSize);
    String getPlayerVersion();
    void prevClose();
    int type();
    void setIntOption(int code, int value);

    interface OnPreparedListener {
        void onPrepared(ITiktokPlayer mp);
    }

    interface OnCompletionListener {
        void onCompletion(ITiktokPlayer mp);
    }

    interface OnBufferingUpdateListener {
        void onBufferingUpdate(ITiktokPlayer mp, int percent);
    }

    interface OnSeekCompleteListener {
        void onSeekComplete(ITiktokPlayer mp);
    }

    interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(ITiktokPlayer mp, int width, int height, int sarNum, int sarDen);
    }

    interface OnErrorListener {
        boolean onError(ITiktokPlayer mp, int what, int extra);
    }

    interface OnInfoListener {
        boolean onInfo(ITiktokPlayer mp, int what, int extra);
    }

    interface OnLogInfoListener {
        void onLogInfo(ITiktokPlayer mp, String log);
    }
}
