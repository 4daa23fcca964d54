/*
 * Defines the player contract in the style of the Android MediaPlayer API: data sources, playback
 * control, surfaces, volume and listener registration. It also adds extension calls for socket
 * buffering, pre-close, quiet play, download size, version, log text, integer options and a type
 * code. Each nested listener interface receives the player itself as its first argument, so one
 * listener object can tell apart the players it serves.
 */
package com.ss.android.video.core.legacy.videoengine.player.base;

import android.content.Context;
import android.net.Uri;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.Map;

public interface ITTMediaPlayer {


    /**
     * Receives the new width and height plus the two integers sarNum and sarDen, which
     * TTAndroidAbstractMediaPlayer.notifyOnVideoSizeChanged passes through unchanged.
     */
    interface OnVideoSizeChangedListener{
        void onVideoSizeChanged(ITTMediaPlayer mp, int width, int height, int sarNum, int sarDen);
    }

    interface OnSeekCompleteListener{
        void onSeekComplete(ITTMediaPlayer mp);
    }

    /**
     * The shown dispatch code forwards percent exactly as given and does not check its range.
     */
    interface OnBufferingUpdateListener{
        void onBufferingUpdate(ITTMediaPlayer mp, int percent);
    }

    interface OnCompletionListener {
        void onCompletion(ITTMediaPlayer mp);
    }

    interface OnPreparedListener {
        void onPrepared(ITTMediaPlayer mp);
    }

    /**
     * The return value reports whether the error was handled; notifyOnError returns false when no
     * listener is registered.
     */
    interface OnErrorListener {
        boolean onError(ITTMediaPlayer mp, int what, int extra);
    }

    /**
     * Same contract as onError: notifyOnInfo passes this boolean back, or false if no listener is
     * set.
     */
    interface OnInfoListener {
        boolean onInfo(ITTMediaPlayer mp, int what, int extra);
    }

    interface OnLogInfoListener {
        void onLogInfo(ITTMediaPlayer mp, String logInfo);
    }

    void setOnLogInfoListener(OnLogInfoListener listener);

    public void        setOnPreparedListener(ITTMediaPlayer.OnPreparedListener listener);

    public void        setOnCompletionListener(ITTMediaPlayer.OnCompletionListener listener);

    public void        setOnBufferingUpdateListener(ITTMediaPlayer.OnBufferingUpdateListener listener);

    public void        setOnSeekCompleteListener(ITTMediaPlayer.OnSeekCompleteListener listener);

    public void        setOnVideoSizeChangedListener(ITTMediaPlayer.OnVideoSizeChangedListener listener);

    public void        setOnErrorListener(ITTMediaPlayer.OnErrorListener listener);

    public void        setOnInfoListener(ITTMediaPlayer.OnInfoListener listener);

    public String       getDataSource();

    public void         setDataSource(String path)
            throws IOException, IllegalArgumentException, SecurityException, IllegalStateException;

    public void         setDataSource(Context context, Uri uri)
            throws IOException, IllegalArgumentException, SecurityException, IllegalStateException;

    public void         setDataSource(Context context, Uri uri, Map<String, String> headers)
            throws IOException, IllegalArgumentException, SecurityException, IllegalStateException;

    @Deprecated
    public boolean     isPlayable();

    public void         prepareAsync() throws IllegalStateException;

    public void         start() throws IllegalStateException;

    public void         stop() throws IllegalStateException;

    public void         pause() throws IllegalStateException;

    public void         setScreenOnWhilePlaying(boolean screenOn);

    public int          getVideoWidth();

    public int          getVideoHeight();

    public boolean     isPlaying();

    /**
     * Takes the target position as a long in milliseconds, matching the long return types of
     * getCurrentPosition and getDuration.
     */
    public void         seekTo(long msec) throws IllegalStateException;

    public long         getCurrentPosition();

    public long         getDuration();

    public int          getVideoSarNum();

    public int          getVideoSarDen();

    public void        setLooping(boolean looping);

    public boolean     isLooping();

    public void         release();

    public void         reset();

    public void         setDataSource(FileDescriptor fd)
            throws IOException, IllegalArgumentException, IllegalStateException;

    public void         setSurface(Surface surface);

    public void     setDisplay(SurfaceHolder sh);

    public void         setVolume(float leftVolume, float rightVolume);

    public void         setAudioStreamType(int streamtype);

    @Deprecated
    public void         setKeepInBackground(boolean bKeepInBg);

    @Deprecated
    public void         setWakeMode(Context context, int mode);

    @Deprecated
    public void         setLogEnabled(boolean enable);

    public int          getAudioSessionId();

    /**
     * The methods from here on extend the Android-style API. TTAndroidAbstractMediaPlayer gives
     * all of them except type() defaults that do nothing or return "0", 0 or an empty string.
     */
    public void setSocketBuffer(int byteSize);

    public void prevClose();
    
    public void setQuietPlay(boolean isQuiet);

    public long getDownloadSize();

    public String getPlayerVersion();

    public String getPlayerLog();

    public void setIntOption(int key, int value);

    /**
     * Identifies the implementation: the wrappers shown return 1 for IjkMediaPlayer and 2 for
     * TTMediaPlayer.
     */
    public int type();
}
