/*
 * Adapts android.media.MediaPlayer to the TTAndroidAbstractMediaPlayer contract. Control and query
 * calls go to one internal MediaPlayer created in the constructor, and its seven callback types
 * pass through a single inner listener object into the base class's notify methods. The position,
 * duration and playing queries return 0 or false on IllegalStateException instead of throwing.
 * reset() and release() both clear the base listeners and then re-attach the internal listener
 * object, so it stays registered on the MediaPlayer; only release() sets the flag that turns
 * setDisplay into a no-op. A method that opens with PatchProxy.isSupport runs accessDispatch
 * instead of its own body when that check succeeds.
 */
package com.ss.android.video.core.legacy.videoengine.player;

import android.content.Context;
import android.media.MediaDataSource;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.video.core.legacy.videoengine.player.base.TTAndroidAbstractMediaPlayer;

import java.io.FileDescriptor;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Map;

public class TTAndroidMediaPlayer extends TTAndroidAbstractMediaPlayer {
    /**
     * Static handle passed to every PatchProxy.isSupport check in this class. When a check
     * succeeds, the method returns the accessDispatch result and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds the last path given to setDataSource(String). The Context/Uri and FileDescriptor
     * overloads leave it unchanged, and neither reset nor release clears it.
     */
    private String mDataSource;
    /**
     * Closed and set back to null by releaseMediaDataSource, which runs during both reset and
     * release.
     */
    private MediaDataSource mMediaDataSource;
    /**
     * Held while the internal player is created, and while setDisplay checks mIsReleased and
     * passes the holder on.
     */
    private final Object mInitLock = new Object();
    private final AndroidMediaPlayerListenerHolder mInternalListenerAdapter;
    /**
     * Created once in the constructor and kept for the object's whole life. reset reuses it,
     * release ends it, and no method creates a replacement.
     */
    private final MediaPlayer mInternalMediaPlayer;
    /**
     * Set only by release and never cleared. Once it is true, setDisplay stops forwarding; the
     * other forwarding methods do not read it.
     */
    private boolean mIsReleased;

    /**
     * One object implements all seven MediaPlayer listener interfaces, so attachInternalListeners
     * can register it for every callback. Each handler drops the event when the weak reference has
     * been cleared; otherwise it calls the matching notify method of the enclosing player.
     */
    private class AndroidMediaPlayerListenerHolder implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnVideoSizeChangedListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        public final WeakReference<TTAndroidMediaPlayer> mWeakMediaPlayer;

        public AndroidMediaPlayerListenerHolder(TTAndroidMediaPlayer mp) {
            this.mWeakMediaPlayer = new WeakReference<>(mp);
        }

        /**
         * Returns true only when the enclosing player is still referenced and notifyOnInfo reports
         * the event as handled. Otherwise MediaPlayer is told the info went unhandled.
         */
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            if (PatchProxy.isSupport(new Object[]{mp, new Integer(what), new Integer(extra)}, this, changeQuickRedirect, false, 55817, new Class[]{MediaPlayer.class, Integer.TYPE, Integer.TYPE}, Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[]{mp, new Integer(what), new Integer(extra)}, this, changeQuickRedirect, false, 55817, new Class[]{MediaPlayer.class, Integer.TYPE, Integer.TYPE}, Boolean.TYPE)).booleanValue();
            } else if (this.mWeakMediaPlayer.get() == null || !TTAndroidMediaPlayer.this.notifyOnInfo(what, extra)) {
                return false;
            } else {
                return true;
            }
        }

        /**
         * A false result means the reference is gone or notifyOnError declined the error.
         * MediaPlayer then goes on to call its completion listener, so onCompletion below can fire
         * after an unhandled error.
         */
        public boolean onError(MediaPlayer mp, int what, int extra) {
            if (PatchProxy.isSupport(new Object[]{mp, new Integer(what), new Integer(extra)}, this, changeQuickRedirect, false, 55818, new Class[]{MediaPlayer.class, Integer.TYPE, Integer.TYPE}, Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[]{mp, new Integer(what), new Integer(extra)}, this, changeQuickRedirect, false, 55818, new Class[]{MediaPlayer.class, Integer.TYPE, Integer.TYPE}, Boolean.TYPE)).booleanValue();
            } else if (this.mWeakMediaPlayer.get() == null || !TTAndroidMediaPlayer.this.notifyOnError(what, extra)) {
                return false;
            } else {
                return true;
            }
        }

        /**
         * MediaPlayer gives no sample aspect ratio, so 1 and 1 are passed, which matches
         * getVideoSarNum and getVideoSarDen.
         */
        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
            if (PatchProxy.isSupport(new Object[]{mp, new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 55819, new Class[]{MediaPlayer.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{mp, new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 55819, new Class[]{MediaPlayer.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            } else if (this.mWeakMediaPlayer.get() == null) {
            } else {
                TTAndroidMediaPlayer.this.notifyOnVideoSizeChanged(width, height, 1, 1);
            }
        }

        /**
         * Called when a seek started through seekTo has finished.
         */
        public void onSeekComplete(MediaPlayer mp) {
            if (PatchProxy.isSupport(new Object[]{mp}, this, changeQuickRedirect, false, 55820, new Class[]{MediaPlayer.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{mp}, this, changeQuickRedirect, false, 55820, new Class[]{MediaPlayer.class}, Void.TYPE);
            } else if (this.mWeakMediaPlayer.get() == null) {
            } else {
                TTAndroidMediaPlayer.this.notifyOnSeekComplete();
            }
        }

        /**
         * The percentage is forwarded exactly as MediaPlayer reports it.
         */
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            if (PatchProxy.isSupport(new Object[]{mp, new Integer(percent)}, this, changeQuickRedirect, false, 55821, new Class[]{MediaPlayer.class, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{mp, new Integer(percent)}, this, changeQuickRedirect, false, 55821, new Class[]{MediaPlayer.class, Integer.TYPE}, Void.TYPE);
            } else if (this.mWeakMediaPlayer.get() == null) {
            } else {
                TTAndroidMediaPlayer.this.notifyOnBufferingUpdate(percent);
            }
        }

        public void onCompletion(MediaPlayer mp) {
            if (PatchProxy.isSupport(new Object[]{mp}, this, changeQuickRedirect, false, 55822, new Class[]{MediaPlayer.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{mp}, this, changeQuickRedirect, false, 55822, new Class[]{MediaPlayer.class}, Void.TYPE);
            } else if (this.mWeakMediaPlayer.get() == null) {
            } else {
                TTAndroidMediaPlayer.this.notifyOnCompletion();
            }
        }

        /**
         * Reached once prepareAsync has finished. From this point start is valid on the
         * MediaPlayer.
         */
        public void onPrepared(MediaPlayer mp) {
            if (PatchProxy.isSupport(new Object[]{mp}, this, changeQuickRedirect, false, 55823, new Class[]{MediaPlayer.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{mp}, this, changeQuickRedirect, false, 55823, new Class[]{MediaPlayer.class}, Void.TYPE);
            } else if (this.mWeakMediaPlayer.get() == null) {
            } else {
                TTAndroidMediaPlayer.this.notifyOnPrepared();
            }
        }
    }

    public int type() {
        return 0;
    }

    /**
     * Order matters here. The player must exist before the adapter is built, and the adapter must
     * be assigned before attachInternalListeners runs. That method passes mInternalListenerAdapter
     * to every setter, so calling it earlier would register null.
     */
    public TTAndroidMediaPlayer() {
        synchronized (this.mInitLock) {
            this.mInternalMediaPlayer = new MediaPlayer();
        }
        // 3 is AudioManager.STREAM_MUSIC
        this.mInternalMediaPlayer.setAudioStreamType(3);
        this.mInternalListenerAdapter = new AndroidMediaPlayerListenerHolder(this);
        attachInternalListeners();
    }

    /**
     * Exposes the wrapped player directly. A listener set on it replaces the internal adapter for
     * that callback until the next reset or release re-attaches the adapter.
     */
    public MediaPlayer getInternalMediaPlayer() {
        return this.mInternalMediaPlayer;
    }

    public void setDisplay(SurfaceHolder sh) {
        if (PatchProxy.isSupport(new Object[]{sh}, this, changeQuickRedirect, false, 55789, new Class[]{SurfaceHolder.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{sh}, this, changeQuickRedirect, false, 55789, new Class[]{SurfaceHolder.class}, Void.TYPE);
            return;
        }
        // The lock and the flag keep a holder from being set on a player that release has already
        // marked. setSurface below does not do this check.
        synchronized (this.mInitLock) {
            if (!this.mIsReleased) {
                this.mInternalMediaPlayer.setDisplay(sh);
            }
        }
    }

    public void setSurface(Surface surface) {
        if (PatchProxy.isSupport(new Object[]{surface}, this, changeQuickRedirect, false, 55790, new Class[]{Surface.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{surface}, this, changeQuickRedirect, false, 55790, new Class[]{Surface.class}, Void.TYPE);
        } else {
            this.mInternalMediaPlayer.setSurface(surface);
        }
    }

    /**
     * Unlike setDataSource(String), the Uri, header and FileDescriptor overloads do not record the
     * source, so getDataSource keeps returning its previous value.
     */
    public void setDataSource(Context context, Uri uri) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        if (PatchProxy.isSupport(new Object[]{context, uri}, this, changeQuickRedirect, false, 55791, new Class[]{Context.class, Uri.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, uri}, this, changeQuickRedirect, false, 55791, new Class[]{Context.class, Uri.class}, Void.TYPE);
        } else {
            this.mInternalMediaPlayer.setDataSource(context, uri);
        }
    }

    public void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        if (PatchProxy.isSupport(new Object[]{context, uri, headers}, this, changeQuickRedirect, false, 55792, new Class[]{Context.class, Uri.class, Map.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, uri, headers}, this, changeQuickRedirect, false, 55792, new Class[]{Context.class, Uri.class, Map.class}, Void.TYPE);
        } else {
            this.mInternalMediaPlayer.setDataSource(context, uri, headers);
        }
    }

    public void setDataSource(FileDescriptor fd) throws IOException, IllegalArgumentException, IllegalStateException {
        if (PatchProxy.isSupport(new Object[]{fd}, this, changeQuickRedirect, false, 55793, new Class[]{FileDescriptor.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{fd}, this, changeQuickRedirect, false, 55793, new Class[]{FileDescriptor.class}, Void.TYPE);
        } else {
            this.mInternalMediaPlayer.setDataSource(fd);
        }
    }

    public void setDataSource(String path) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        if (PatchProxy.isSupport(new Object[]{path}, this, changeQuickRedirect, false, 55794, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{path}, this, changeQuickRedirect, false, 55794, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // The path is recorded before the player call, so it is kept even if setDataSource then
        // throws.
        this.mDataSource = path;
        Uri uri = Uri.parse(path);
        String scheme = uri.getScheme();
        // file:// URIs are passed to the player as plain paths
        if (TextUtils.isEmpty(scheme) || !scheme.equalsIgnoreCase("file")) {
            this.mInternalMediaPlayer.setDataSource(path);
        } else {
            this.mInternalMediaPlayer.setDataSource(uri.getPath());
        }
    }

    public String getDataSource() {
        return this.mDataSource;
    }

    /**
     * Closes the custom data source if one is set, then sets the field to null so later calls do
     * nothing. A failed close is only logged, and the field is still cleared.
     */
    private void releaseMediaDataSource() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 55795, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 55795, new Class[0], Void.TYPE);
        } else if (this.mMediaDataSource != null) {
            try {
                this.mMediaDataSource.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            this.mMediaDataSource = null;
        }
    }

    /**
     * Returns at once. Success arrives later through onPrepared and failure through onError.
     */
    public void prepareAsync() throws IllegalStateException {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 55796, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 55796, new Class[0], Void.TYPE);
        } else {
            this.mInternalMediaPlayer.prepareAsync();
        }
    }

    /**
     * start, stop and pause let an IllegalStateException caused by the wrong MediaPlayer state
     * reach the caller. Only isPlaying, getCurrentPosition and getDuration catch it.
     */
    public void start() throws IllegalStateException {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 55797, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 55797, new Class[0], Void.TYPE);
        } else {
            this.mInternalMediaPlayer.start();
        }
    }

    public void stop() throws IllegalStateException {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 55798, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 55798, new Class[0], Void.TYPE);
        } else {
            this.mInternalMediaPlayer.stop();
        }
    }

    public void pause() throws IllegalStateException {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 55799, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 55799, new Class[0], Void.TYPE);
        } else {
            this.mInternalMediaPlayer.pause();
        }
    }

    public void setScreenOnWhilePlaying(boolean screenOn) {
        if (PatchProxy.isSupport(new Object[]{new Byte(screenOn ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 55800, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(screenOn ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 55800, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else {
            this.mInternalMediaPlayer.setScreenOnWhilePlaying(screenOn);
        }
    }

    /**
     * MediaPlayer returns 0 until the size is known or when there is no video track.
     * onVideoSizeChanged reports the size once it is available.
     */
    public int getVideoWidth() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 55801, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 55801, new Class[0], Integer.TYPE)).intValue();
        }
        return this.mInternalMediaPlayer.getVideoWidth();
    }

    public int getVideoHeight() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 55802, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 55802, new Class[0], Integer.TYPE)).intValue();
        }
        return this.mInternalMediaPlayer.getVideoHeight();
    }

    /**
     * A player in a state where MediaPlayer throws is reported as not playing instead of raising
     * the exception.
     */
    public boolean isPlaying() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 55803, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 55803, new Class[0], Boolean.TYPE)).booleanValue();
        }
        try {
            return this.mInternalMediaPlayer.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    /**
     * The value is narrowed to int milliseconds, so anything above Integer.MAX_VALUE wraps. For
     * example, 3000000000L becomes -1294967296.
     */
    public void seekTo(long msec) throws IllegalStateException {
        if (PatchProxy.isSupport(new Object[]{new Long(msec)}, this, changeQuickRedirect, false, 55804, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(msec)}, this, changeQuickRedirect, false, 55804, new Class[]{Long.TYPE}, Void.TYPE);
        } else {
            this.mInternalMediaPlayer.seekTo((int) msec);
        }
    }

    public long getCurrentPosition() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 55805, new Class[0], Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 55805, new Class[0], Long.TYPE)).longValue();
        }
        // Returns 0 instead of throwing when MediaPlayer raises IllegalStateException. Callers
        // cannot tell this apart from a real position of 0.
        try {
            return (long) this.mInternalMediaPlayer.getCurrentPosition();
        } catch (IllegalStateException e) {
            return 0;
        }
    }

    public long getDuration() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 55806, new Class[0], Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 55806, new Class[0], Long.TYPE)).longValue();
        }
        // Follows the same rule as getCurrentPosition, so a 0 here may mean either a failed query
        // or a genuine zero length.
        try {
            return (long) this.mInternalMediaPlayer.getDuration();
        } catch (IllegalStateException e) {
            return 0;
        }
    }

    /**
     * The flag is set first so setDisplay sees it. Then the native player is released and any data
     * source is closed. The object cannot play again afterwards, because mInternalMediaPlayer is
     * final and is never recreated.
     */
    public void release() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 55807, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 55807, new Class[0], Void.TYPE);
            return;
        }
        this.mIsReleased = true;
        this.mInternalMediaPlayer.release();
        releaseMediaDataSource();
        // resetListeners comes from the base class. Re-attaching afterwards keeps the internal
        // adapter registered as every MediaPlayer listener.
        resetListeners();
        attachInternalListeners();
    }

    public void reset() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 55808, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 55808, new Class[0], Void.TYPE);
            return;
        }
        // An IllegalStateException from reset is ignored so the cleanup below always runs.
        // mIsReleased stays false, so a new setDataSource and prepareAsync can follow on the same
        // MediaPlayer.
        try {
            this.mInternalMediaPlayer.reset();
        } catch (IllegalStateException e) {
        }
        releaseMediaDataSource();
        // Runs the same listener cleanup and re-attach as release, so base-class listeners must be
        // registered again after a reset.
        resetListeners();
        attachInternalListeners();
    }

    /**
     * Fixed at 1, as is getVideoSarDen, which gives square pixels and the same ratio
     * onVideoSizeChanged reports.
     */
    public int getVideoSarNum() {
        return 1;
    }

    public int getVideoSarDen() {
        return 1;
    }

    public void setLooping(boolean isLooping) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isLooping ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 55809, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isLooping ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 55809, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else {
            this.mInternalMediaPlayer.setLooping(isLooping);
        }
    }

    public boolean isLooping() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 55810, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 55810, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return this.mInternalMediaPlayer.isLooping();
    }

    /**
     * The values are passed straight to MediaPlayer, and a later setQuietPlay call overwrites them
     * with 0 or 1.
     */
    public void setVolume(float leftVolume, float rightVolume) {
        if (PatchProxy.isSupport(new Object[]{new Float(leftVolume), new Float(rightVolume)}, this, changeQuickRedirect, false, 55811, new Class[]{Float.TYPE, Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Float(leftVolume), new Float(rightVolume)}, this, changeQuickRedirect, false, 55811, new Class[]{Float.TYPE, Float.TYPE}, Void.TYPE);
        } else {
            this.mInternalMediaPlayer.setVolume(leftVolume, rightVolume);
        }
    }

    public int getAudioSessionId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 55812, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 55812, new Class[0], Integer.TYPE)).intValue();
        }
        return this.mInternalMediaPlayer.getAudioSessionId();
    }

    /**
     * Unmuting sets both channels to 1.0 rather than to a level chosen earlier. For example,
     * setVolume(0.5f, 0.5f) followed by quiet true and then false ends at 1.0. Any Throwable from
     * setVolume is swallowed.
     */
    public void setQuietPlay(boolean quiet) {
        if (PatchProxy.isSupport(new Object[]{new Byte(quiet ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 55813, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(quiet ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 55813, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        try {
            if (quiet) {
                this.mInternalMediaPlayer.setVolume(0.0f, 0.0f);
            } else {
                this.mInternalMediaPlayer.setVolume(1.0f, 1.0f);
            }
        } catch (Throwable th) {
        }
    }

    /**
     * Always returns true without checking any state.
     */
    public boolean isPlayable() {
        return true;
    }

    /**
     * Accepted for the interface but has no effect here.
     */
    public void setKeepInBackground(boolean keepInBackground) {
    }

    /**
     * MediaPlayer needs the WAKE_LOCK permission for the requested wake mode to take effect.
     */
    public void setWakeMode(Context context, int mode) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(mode)}, this, changeQuickRedirect, false, 55814, new Class[]{Context.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(mode)}, this, changeQuickRedirect, false, 55814, new Class[]{Context.class, Integer.TYPE}, Void.TYPE);
        } else {
            this.mInternalMediaPlayer.setWakeMode(context, mode);
        }
    }

    /**
     * Overrides the music stream set in the constructor. MediaPlayer applies it only when it is
     * called before prepare or prepareAsync.
     */
    public void setAudioStreamType(int streamType) {
        if (PatchProxy.isSupport(new Object[]{new Integer(streamType)}, this, changeQuickRedirect, false, 55815, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(streamType)}, this, changeQuickRedirect, false, 55815, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            this.mInternalMediaPlayer.setAudioStreamType(streamType);
        }
    }

    /**
     * Ignored in the same way; no MediaPlayer setting is changed.
     */
    public void setLogEnabled(boolean enable) {
    }

    /**
     * Registers the single adapter for all seven callback types and replaces whatever listener
     * each setter held. It is called from the constructor, reset and release.
     */
    private void attachInternalListeners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 55816, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 55816, new Class[0], Void.TYPE);
            return;
        }
        this.mInternalMediaPlayer.setOnPreparedListener(this.mInternalListenerAdapter);
        this.mInternalMediaPlayer.setOnBufferingUpdateListener(this.mInternalListenerAdapter);
        this.mInternalMediaPlayer.setOnCompletionListener(this.mInternalListenerAdapter);
        this.mInternalMediaPlayer.setOnSeekCompleteListener(this.mInternalListenerAdapter);
        this.mInternalMediaPlayer.setOnVideoSizeChangedListener(this.mInternalListenerAdapter);
        this.mInternalMediaPlayer.setOnErrorListener(this.mInternalListenerAdapter);
        this.mInternalMediaPlayer.setOnInfoListener(this.mInternalListenerAdapter);
    }
}
