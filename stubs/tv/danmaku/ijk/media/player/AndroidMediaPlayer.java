/* Stand-in for ijkplayer (tv.danmaku.ijk, not served; its native player is not rebuilt): a player that hands the work to the platform's android.media.MediaPlayer. */
package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Surface;
import android.view.SurfaceHolder;
import java.io.FileDescriptor;
import java.io.IOException;
import java.util.Map;
import tv.danmaku.ijk.media.player.misc.ITrackInfo;

public class AndroidMediaPlayer extends AbstractMediaPlayer {
    private final MediaPlayer mInternalMediaPlayer = new MediaPlayer();
    private String mDataSource;

    public AndroidMediaPlayer() {
        mInternalMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mInternalMediaPlayer.setOnPreparedListener(mp -> notifyOnPrepared());
        mInternalMediaPlayer.setOnCompletionListener(mp -> notifyOnCompletion());
        mInternalMediaPlayer.setOnBufferingUpdateListener((mp, percent) -> notifyOnBufferingUpdate(percent));
        mInternalMediaPlayer.setOnSeekCompleteListener(mp -> notifyOnSeekComplete());
        mInternalMediaPlayer.setOnVideoSizeChangedListener((mp, w, h) -> notifyOnVideoSizeChanged(w, h, 1, 1));
        mInternalMediaPlayer.setOnErrorListener((mp, what, extra) -> notifyOnError(what, extra));
        mInternalMediaPlayer.setOnInfoListener((mp, what, extra) -> notifyOnInfo(what, extra));
    }

    public MediaPlayer getInternalMediaPlayer() {
        return mInternalMediaPlayer;
    }

    public void setDisplay(SurfaceHolder sh) {
        mInternalMediaPlayer.setDisplay(sh);
    }

    public void setSurface(Surface surface) {
        mInternalMediaPlayer.setSurface(surface);
    }

    public void setDataSource(Context context, Uri uri) throws IOException {
        mDataSource = uri.toString();
        mInternalMediaPlayer.setDataSource(context, uri);
    }

    public void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException {
        mDataSource = uri.toString();
        mInternalMediaPlayer.setDataSource(context, uri, headers);
    }

    public void setDataSource(FileDescriptor fd) throws IOException {
        mInternalMediaPlayer.setDataSource(fd);
    }

    public void setDataSource(String path) throws IOException {
        mDataSource = path;
        mInternalMediaPlayer.setDataSource(path);
    }

    public String getDataSource() {
        return mDataSource;
    }

    public void prepareAsync() {
        mInternalMediaPlayer.prepareAsync();
    }

    public void start() {
        mInternalMediaPlayer.start();
    }

    public void stop() {
        mInternalMediaPlayer.stop();
    }

    public void pause() {
        mInternalMediaPlayer.pause();
    }

    public void setScreenOnWhilePlaying(boolean screenOn) {
        mInternalMediaPlayer.setScreenOnWhilePlaying(screenOn);
    }

    public int getVideoWidth() {
        return mInternalMediaPlayer.getVideoWidth();
    }

    public int getVideoHeight() {
        return mInternalMediaPlayer.getVideoHeight();
    }

    public boolean isPlaying() {
        return mInternalMediaPlayer.isPlaying();
    }

    public void seekTo(long msec) {
        mInternalMediaPlayer.seekTo((int) msec);
    }

    public long getCurrentPosition() {
        return mInternalMediaPlayer.getCurrentPosition();
    }

    public long getDuration() {
        return mInternalMediaPlayer.getDuration();
    }

    public void release() {
        mInternalMediaPlayer.release();
        resetListeners();
    }

    public void reset() {
        mInternalMediaPlayer.reset();
        mDataSource = null;
    }

    public void setVolume(float leftVolume, float rightVolume) {
        mInternalMediaPlayer.setVolume(leftVolume, rightVolume);
    }

    public int getAudioSessionId() {
        return mInternalMediaPlayer.getAudioSessionId();
    }

    public MediaInfo getMediaInfo() {
        MediaInfo info = new MediaInfo();
        info.mMediaPlayerName = "android";
        info.mVideoDecoder = "android";
        info.mVideoDecoderImpl = "HW";
        info.mAudioDecoder = "android";
        info.mAudioDecoderImpl = "HW";
        return info;
    }

    public void setLogEnabled(boolean enable) {
    }

    public boolean isPlayable() {
        return true;
    }

    public void setAudioStreamType(int streamtype) {
        mInternalMediaPlayer.setAudioStreamType(streamtype);
    }

    public void setKeepInBackground(boolean keepInBackground) {
    }

    public int getVideoSarNum() {
        return 1;
    }

    public int getVideoSarDen() {
        return 1;
    }

    public void setWakeMode(Context context, int mode) {
        mInternalMediaPlayer.setWakeMode(context, mode);
    }

    public void setLooping(boolean looping) {
        mInternalMediaPlayer.setLooping(looping);
    }

    public boolean isLooping() {
        return mInternalMediaPlayer.isLooping();
    }

    public ITrackInfo[] getTrackInfo() {
        return null;
    }
}
