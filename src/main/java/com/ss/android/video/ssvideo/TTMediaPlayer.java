/*
 * Wraps a media player created by reflection behind the AbstractMediaPlayer interface, forwarding
 * playback, surface and data-source calls to it. Events from the inner player come back through
 * one listener adapter, which forwards them to the base class notify methods. On completion, when
 * an int option reads nonzero, a crash log is also read and sent to monitoring. Most methods first
 * ask PatchProxy whether a replacement is registered for them; if so, they dispatch to it and skip
 * their own body. The usual order is: construct, set the data source and surface, prepareAsync,
 * then start; release or reset closes the wrapped data source and reattaches the adapter.
 * mSSMediaPlayer, mIsReleased and mInitLock are shared by the instance methods, and sMediaInfo is
 * shared across all instances.
 */
package com.ss.android.video.ssvideo;

import android.content.ContentResolver;
import android.content.Context;
import android.media.MediaDataSource;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.bytedance.article.common.monitor.MonitorToutiao;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.ttm.player.MediaPlayer;

import java.io.FileDescriptor;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.Map;

import org.json.JSONObject;

import tv.danmaku.ijk.media.player.AbstractMediaPlayer;
import tv.danmaku.ijk.media.player.MediaInfo;
import tv.danmaku.ijk.media.player.misc.IMediaDataSource;
import tv.danmaku.ijk.media.player.misc.ITrackInfo;
import tv.danmaku.ijk.media.player.pragma.DebugLog;

/**
 * Overrides that have an empty body or a constant return give the inner player no say in those
 * answers: audio session id 0, playable true, no track info, 1:1 sample aspect.
 */
public class TTMediaPlayer extends AbstractMediaPlayer {
    /**
     * Static hook handed to PatchProxy.isSupport in each guarded method of the outer class; the
     * nested classes declare their own.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Receives nearly every call. It stays null when the reflective create in the constructor
     * fails; setMediaMaxCacheSeconds, setIsMute, getDownLoadSize, setSocketBuffer, getLogInfo and
     * setIntOption test for null before using it.
     */
    private MediaPlayer mSSMediaPlayer;
    /**
     * Held by the constructor around the reflective create, and by setDisplay around its released
     * check and forwarded call.
     */
    private final Object mInitLock = new Object();
    /**
     * Set by release and never cleared, even by reset; setDisplay is the only reader.
     */
    private boolean mIsReleased;
    /**
     * One object implementing all eight inner callback interfaces, created only when the inner
     * player exists and registered by attachInternalListeners.
     */
    private AndroidMediaPlayerListenerHolder mInternalListenerAdapter;
    /**
     * Last non-null string given to setDataSource(String), kept as written even when a file URI
     * was reduced to a bare path before forwarding.
     */
    private String mDataSource;
    /**
     * Wrapper built by setDataSource(IMediaDataSource); releaseMediaDataSource closes and clears
     * it.
     */
    private MediaDataSource mMediaDataSource;
    /**
     * Static, so the value built lazily by getMediaInfo is shared by every instance.
     */
    private static MediaInfo sMediaInfo;
    /**
     * Kept for onCompletion, which passes it to saveErrorInfo.
     */
    private Context mContext;

    /**
     * Option key that getDownLoadSize passes to getLongOption.
     */
    private static final int AVPROPERTY_PROPERTY_INT64_DOWNLOAD_SIZE = 21;

    /**
     * The inner class is looked up by name, and its static create(Context) is invoked
     * reflectively; setAccessible lets the call through even when create is not public. Any
     * Throwable is printed and leaves mSSMediaPlayer null, and in that case no adapter is built or
     * attached. This covers a missing class or method, or a failure inside create. mContext is
     * assigned before the lookup, so it is kept even on failure.
     */
    public TTMediaPlayer(Context context) {
        super();

        synchronized (mInitLock) {
            try {
                mContext = context;
                Class ssMediaPlayerClass = Class.forName("com.ss.ttm.player.TTMediaPlayer");
                Method createMethod = ssMediaPlayerClass.getDeclaredMethod("create", Context.class);
                createMethod.setAccessible(true);
                // The receiver is null because create is static; a return value of another type
                // fails the cast and lands in the catch as ClassCastException.
                mSSMediaPlayer = (MediaPlayer) createMethod.invoke(null, context);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        // Listeners are wired only once the inner player exists, because attachInternalListeners
        // uses it without a null check.
        if(mSSMediaPlayer != null) {
            mInternalListenerAdapter = new AndroidMediaPlayerListenerHolder(this);
            attachInternalListeners();
        }
    }

    /**
     * Gives callers access to options not wrapped here; it returns null after a failed
     * construction.
     */
    public MediaPlayer getInternalMediaPlayer() {
        return mSSMediaPlayer;
    }

    @Override
    public void setDisplay(SurfaceHolder sh) {
        // When PatchProxy.isSupport reports a replacement for this method and argument list,
        // accessDispatch runs that replacement and the body is skipped. The same guard opens most
        // methods below.
        if (PatchProxy.isSupport(new Object[]{sh}, this, changeQuickRedirect, false, 56911, new Class[]{SurfaceHolder.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{sh}, this, changeQuickRedirect, false, 56911, new Class[]{SurfaceHolder.class}, Void.TYPE);
            return;
        }
        // After release, setDisplay returns without touching the inner player; the check and the
        // call share mInitLock with the constructor.
        synchronized (mInitLock) {
            if(!mIsReleased) mSSMediaPlayer.setDisplay(sh);
        }
    }

    @Override
    public void setSurface(Surface surface) {
        if (PatchProxy.isSupport(new Object[]{surface}, this, changeQuickRedirect, false, 56912, new Class[]{Surface.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{surface}, this, changeQuickRedirect, false, 56912, new Class[]{Surface.class}, Void.TYPE);
            return;
        }
        mSSMediaPlayer.setSurface(surface);
    }

    @Override
    public void setDataSource(Context context, Uri uri)
            throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        if (PatchProxy.isSupport(new Object[]{context, uri}, this, changeQuickRedirect, false, 56913, new Class[]{Context.class, Uri.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, uri}, this, changeQuickRedirect, false, 56913, new Class[]{Context.class, Uri.class}, Void.TYPE);
            return;
        }
        mSSMediaPlayer.setDataSource(context, uri);
    }

    @Override
    public void setDataSource(Context context, Uri uri, Map<String, String> headers)
            throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        if (PatchProxy.isSupport(new Object[]{context, uri, headers}, this, changeQuickRedirect, false, 56914, new Class[]{Context.class, Uri.class, Map.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, uri, headers}, this, changeQuickRedirect, false, 56914, new Class[]{Context.class, Uri.class, Map.class}, Void.TYPE);
            return;
        }
        // Headers go to the inner player unchanged. Neither Uri overload records mDataSource, so
        // getDataSource does not reflect them.
        mSSMediaPlayer.setDataSource(context, uri, headers);
    }

    @Override
    public void setDataSource(FileDescriptor fd)
            throws IOException, IllegalArgumentException, IllegalStateException {
    }

    @Override
    public void setDataSource(String path)
            throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        if (PatchProxy.isSupport(new Object[]{path}, this, changeQuickRedirect, false, 56915, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{path}, this, changeQuickRedirect, false, 56915, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // A null path is ignored and leaves mDataSource at its previous value.
        if (path == null)
            return;
        mDataSource = path;
        Uri mUri = Uri.parse(path);
        String scheme = mUri.getScheme();
        if (!TextUtils.isEmpty(scheme) && scheme.equalsIgnoreCase(ContentResolver.SCHEME_FILE)) {
            mSSMediaPlayer.setDataSource(mUri.getPath());
        } else {
            mSSMediaPlayer.setDataSource(path);
        }
    }

    @Override
    public void setDataSource(IMediaDataSource mediaDataSource) {
        if (PatchProxy.isSupport(new Object[]{mediaDataSource}, this, changeQuickRedirect, false, 56916, new Class[]{IMediaDataSource.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{mediaDataSource}, this, changeQuickRedirect, false, 56916, new Class[]{IMediaDataSource.class}, Void.TYPE);
            return;
        }
        // The previous wrapper is closed first, so at most one MediaDataSourceProxy is held. The
        // new one stays in mMediaDataSource until the next call to this method, a reset or a
        // release.
        releaseMediaDataSource();
        mMediaDataSource = new MediaDataSourceProxy(mediaDataSource);
    }

    @Override
    public String getDataSource() {
        // Returns null until setDataSource(String) has received a non-null path.
        return mDataSource;
    }

    private void releaseMediaDataSource() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56917, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56917, new Class[0], Void.TYPE);
            return;
        }
        // A close failure is printed and the field is still cleared, so a second call does
        // nothing.
        if (mMediaDataSource != null) {
            try {
                mMediaDataSource.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            mMediaDataSource = null;
        }
    }

    @Override
    public void prepareAsync()
            throws IllegalStateException {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56918, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56918, new Class[0], Void.TYPE);
            return;
        }
        // Readiness is reported later through the adapter's onPrepared, which calls
        // notifyOnPrepared.
        mSSMediaPlayer.prepareAsync();
    }

    @Override
    public void start()
            throws IllegalStateException {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56919, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56919, new Class[0], Void.TYPE);
            return;
        }
        mSSMediaPlayer.start();
    }

    @Override
    public void stop()
            throws IllegalStateException {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56920, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56920, new Class[0], Void.TYPE);
            return;
        }
        mSSMediaPlayer.stop();
    }

    @Override
    public void pause()
            throws IllegalStateException {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56921, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56921, new Class[0], Void.TYPE);
            return;
        }
        mSSMediaPlayer.pause();
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        // The boolean is boxed as a Byte of 1 or 0 for PatchProxy while the declared type stays
        // Boolean.TYPE; setLooping and setIsMute box the same way.
        if (PatchProxy.isSupport(new Object[]{new Byte(screenOn ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 56922, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(screenOn ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 56922, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        mSSMediaPlayer.setScreenOnWhilePlaying(screenOn);
    }

    @Override
    public int getVideoWidth() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56923, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56923, new Class[0], Integer.TYPE)).intValue();
        }
        return mSSMediaPlayer.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56924, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56924, new Class[0], Integer.TYPE)).intValue();
        }
        return mSSMediaPlayer.getVideoHeight();
    }

    @Override
    public boolean isPlaying() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56925, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56925, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // An IllegalStateException from the inner player is logged and read as not playing, so
        // polling callers never see it.
        try {
            return mSSMediaPlayer.isPlaying();
        } catch (IllegalStateException e) {
            DebugLog.printStackTrace(e);
            return false;
        }
    }

    @Override
    public void seekTo(long msec)
            throws IllegalStateException {
        if (PatchProxy.isSupport(new Object[]{new Long(msec)}, this, changeQuickRedirect, false, 56926, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(msec)}, this, changeQuickRedirect, false, 56926, new Class[]{Long.TYPE}, Void.TYPE);
            return;
        }
        // The inner player takes an int, so msec is narrowed by the cast.
        mSSMediaPlayer.seekTo((int)msec);
    }

    @Override
    public long getCurrentPosition() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56927, new Class[0], Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56927, new Class[0], Long.TYPE)).longValue();
        }
        // An IllegalStateException is logged and reported as position 0; getDuration below does
        // the same for the length.
        try {
            return mSSMediaPlayer.getCurrentPosition();
        } catch (IllegalStateException e) {
            DebugLog.printStackTrace(e);
            return 0;
        }
    }

    @Override
    public long getDuration() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56928, new Class[0], Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56928, new Class[0], Long.TYPE)).longValue();
        }
        try {
            return mSSMediaPlayer.getDuration();
        } catch (IllegalStateException e) {
            DebugLog.printStackTrace(e);
            return 0;
        }
    }

    @Override
    public void release() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56929, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56929, new Class[0], Void.TYPE);
            return;
        }
        // The flag is set before the inner player is released, so setDisplay stops forwarding from
        // this point on.
        mIsReleased = true;
        mSSMediaPlayer.release();
        // After the inner player is released, the wrapped data source is closed and the base class
        // listeners are reset. attachInternalListeners then points the inner player's callbacks at
        // the adapter again.
        releaseMediaDataSource();
        resetListeners();
        attachInternalListeners();
    }

    @Override
    public void reset() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56930, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56930, new Class[0], Void.TYPE);
            return;
        }
        // A failing inner reset is logged rather than thrown, so the data-source close and
        // listener steps below still run. mIsReleased is left unchanged, so after a reset
        // setDisplay keeps forwarding.
        try {
            mSSMediaPlayer.reset();
        } catch (IllegalStateException e) {
            DebugLog.printStackTrace(e);
        }
        releaseMediaDataSource();
        resetListeners();
        attachInternalListeners();
    }

    @Override
    public void setLooping(boolean looping) {
        if (PatchProxy.isSupport(new Object[]{new Byte(looping ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 56931, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(looping ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 56931, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        mSSMediaPlayer.setLooping(looping);
    }

    @Override
    public boolean isLooping() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56932, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56932, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return mSSMediaPlayer.isLooping();
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        if (PatchProxy.isSupport(new Object[]{new Float(leftVolume), new Float(rightVolume)}, this, changeQuickRedirect, false, 56933, new Class[]{Float.TYPE, Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Float(leftVolume), new Float(rightVolume)}, this, changeQuickRedirect, false, 56933, new Class[]{Float.TYPE, Float.TYPE}, Void.TYPE);
            return;
        }
        mSSMediaPlayer.setVolume(leftVolume, rightVolume);
    }

    @Override
    public int getAudioSessionId() {
        // A fixed 0, not taken from the inner player.
        return 0;
    }

    @Override
    public MediaInfo getMediaInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56934, new Class[0], MediaInfo.class)) {
            return (MediaInfo) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56934, new Class[0], MediaInfo.class);
        }
        // Built on the first call and reused afterwards. The decoder fields are fixed strings, not
        // read from the inner player, so all instances report the same decoders.
        if (sMediaInfo == null) {
            MediaInfo mediaInfo = new MediaInfo();

            mediaInfo.mVideoDecoder = "android";
            mediaInfo.mVideoDecoderImpl = "HW";

            mediaInfo.mAudioDecoder = "android";
            mediaInfo.mAudioDecoderImpl = "HW";

            sMediaInfo = mediaInfo;
        }

        return sMediaInfo;
    }

    @Override
    public void setWakeMode(Context context, int mode) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(mode)}, this, changeQuickRedirect, false, 56935, new Class[]{Context.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(mode)}, this, changeQuickRedirect, false, 56935, new Class[]{Context.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        mSSMediaPlayer.setWakeMode(context, mode);
    }

    @Override
    public void setLogEnabled(boolean enable) {
    }

    @Override
    public boolean isPlayable() {
        // Always reports playable, whatever state the inner player is in.
        return true;
    }

    /**
     * Adapts the library's IMediaDataSource to the platform MediaDataSource by forwarding readAt,
     * getSize and close.
     */
    private static class MediaDataSourceProxy extends MediaDataSource {
        public static ChangeQuickRedirect changeQuickRedirect;
        private final IMediaDataSource mMediaDataSource;

        public MediaDataSourceProxy(IMediaDataSource mediaDataSource) {
            mMediaDataSource = mediaDataSource;
        }

        @Override
        public int readAt(long position, byte[] buffer, int offset, int size) throws IOException {
            if (PatchProxy.isSupport(new Object[]{new Long(position), buffer, new Integer(offset), new Integer(size)}, this, changeQuickRedirect, false, 56953, new Class[]{Long.TYPE, byte[].class, Integer.TYPE, Integer.TYPE}, Integer.TYPE)) {
                return ((Integer) PatchProxy.accessDispatch(new Object[]{new Long(position), buffer, new Integer(offset), new Integer(size)}, this, changeQuickRedirect, false, 56953, new Class[]{Long.TYPE, byte[].class, Integer.TYPE, Integer.TYPE}, Integer.TYPE)).intValue();
            }
            // position, buffer, offset and size pass through untouched, and the wrapped source's
            // return value is the result.
            return mMediaDataSource.readAt(position, buffer, offset, size);
        }

        @Override
        public long getSize() throws IOException {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56954, new Class[0], Long.TYPE)) {
                return ((Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56954, new Class[0], Long.TYPE)).longValue();
            }
            return mMediaDataSource.getSize();
        }

        @Override
        public void close() throws IOException {
            // This guard uses an else branch instead of an early return, with the same effect.
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56955, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56955, new Class[0], Void.TYPE);
            } else {
                mMediaDataSource.close();
            }
        }
    }

    /**
     * The same adapter is registered for all eight callback kinds, so these events all pass
     * through one object; the constructor, release and reset each call this.
     */
    private void attachInternalListeners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56936, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56936, new Class[0], Void.TYPE);
            return;
        }
        mSSMediaPlayer.setOnPreparedListener(mInternalListenerAdapter);
        mSSMediaPlayer.setOnBufferingUpdateListener(mInternalListenerAdapter);
        mSSMediaPlayer.setOnCompletionListener(mInternalListenerAdapter);
        mSSMediaPlayer.setOnSeekCompleteListener(mInternalListenerAdapter);
        mSSMediaPlayer.setOnVideoSizeChangedListener(mInternalListenerAdapter);
        mSSMediaPlayer.setOnErrorListener(mInternalListenerAdapter);
        mSSMediaPlayer.setOnInfoListener(mInternalListenerAdapter);
        mSSMediaPlayer.setOnLogListener(mInternalListenerAdapter);
    }

    /**
     * Takes callbacks from the inner player and forwards each one to the matching notify method of
     * the base class on the wrapper, reached through mWeakMediaPlayer. When get() returns null,
     * the event is dropped.
     */
    private class AndroidMediaPlayerListenerHolder implements MediaPlayer.OnPreparedListener, MediaPlayer.OnBufferingUpdateListener,
            MediaPlayer.OnCompletionListener, MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnVideoSizeChangedListener, MediaPlayer.OnErrorListener,
            MediaPlayer.OnInfoListener, MediaPlayer.OnLogListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Weak handle to the wrapper given at construction; each callback reads it once and then
         * works only with that local reference.
         */
        public final WeakReference<TTMediaPlayer> mWeakMediaPlayer;

        public AndroidMediaPlayerListenerHolder(TTMediaPlayer weakMediaPlayer) {
            mWeakMediaPlayer = new WeakReference<TTMediaPlayer>(weakMediaPlayer);
        }

        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            if (PatchProxy.isSupport(new Object[]{mp, new Integer(what), new Integer(extra)}, this, changeQuickRedirect, false, 56945, new Class[]{MediaPlayer.class, Integer.TYPE, Integer.TYPE}, Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[]{mp, new Integer(what), new Integer(extra)}, this, changeQuickRedirect, false, 56945, new Class[]{MediaPlayer.class, Integer.TYPE, Integer.TYPE}, Boolean.TYPE)).booleanValue();
            }
            TTMediaPlayer player = mWeakMediaPlayer.get();
            if (player != null) {
                // Returns true only when the base class reports the info as handled; otherwise, or
                // with no wrapper, false goes back to the inner player.
                if (player.notifyOnInfo(what, extra))
                    return true;
            }

            return false;
        }

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            if (PatchProxy.isSupport(new Object[]{mp, new Integer(what), new Integer(extra)}, this, changeQuickRedirect, false, 56946, new Class[]{MediaPlayer.class, Integer.TYPE, Integer.TYPE}, Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[]{mp, new Integer(what), new Integer(extra)}, this, changeQuickRedirect, false, 56946, new Class[]{MediaPlayer.class, Integer.TYPE, Integer.TYPE}, Boolean.TYPE)).booleanValue();
            }
            TTMediaPlayer player = mWeakMediaPlayer.get();
            if (player != null) {
                // Same pass-through as onInfo: the base class result decides whether the inner
                // player sees the error as handled.
                if (player.notifyOnError(what, extra))
                    return true;
            }

            return false;
        }

        @Override
        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
            if (PatchProxy.isSupport(new Object[]{mp, new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 56947, new Class[]{MediaPlayer.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{mp, new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 56947, new Class[]{MediaPlayer.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
                return;
            }
            TTMediaPlayer player = mWeakMediaPlayer.get();
            if (player != null) {
                // The sample aspect is passed as 1 and 1, the same constants getVideoSarNum and
                // getVideoSarDen return.
                player.notifyOnVideoSizeChanged(width, height, 1, 1);
            }
        }

        @Override
        public void onSeekComplete(MediaPlayer mp) {
            if (PatchProxy.isSupport(new Object[]{mp}, this, changeQuickRedirect, false, 56948, new Class[]{MediaPlayer.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{mp}, this, changeQuickRedirect, false, 56948, new Class[]{MediaPlayer.class}, Void.TYPE);
                return;
            }
            TTMediaPlayer player = mWeakMediaPlayer.get();
            if (player != null) {
                player.notifyOnSeekComplete();
            }
        }

        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            if (PatchProxy.isSupport(new Object[]{mp, new Integer(percent)}, this, changeQuickRedirect, false, 56949, new Class[]{MediaPlayer.class, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{mp, new Integer(percent)}, this, changeQuickRedirect, false, 56949, new Class[]{MediaPlayer.class, Integer.TYPE}, Void.TYPE);
                return;
            }
            TTMediaPlayer player = mWeakMediaPlayer.get();
            if (player != null) {
                // percent is forwarded unchanged.
                player.notifyOnBufferingUpdate(percent);
            }
        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            if (PatchProxy.isSupport(new Object[]{mp}, this, changeQuickRedirect, false, 56950, new Class[]{MediaPlayer.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{mp}, this, changeQuickRedirect, false, 56950, new Class[]{MediaPlayer.class}, Void.TYPE);
                return;
            }
            TTMediaPlayer player = mWeakMediaPlayer.get();
            if (player != null) {
                // Completion listeners are notified first. Only then is saveErrorInfo run with the
                // wrapper's context, and only when mp reads option 5000 as nonzero, with 0 as the
                // default requested.
                player.notifyOnCompletion();
                if (mp != null && mp.getIntOption(5000, 0) != 0) {
                    saveErrorInfo(TTMediaPlayer.this.mContext, mp);
                }
            }
        }

        @Override
        public void onPrepared(MediaPlayer mp) {
            if (PatchProxy.isSupport(new Object[]{mp}, this, changeQuickRedirect, false, 56951, new Class[]{MediaPlayer.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{mp}, this, changeQuickRedirect, false, 56951, new Class[]{MediaPlayer.class}, Void.TYPE);
                return;
            }
            TTMediaPlayer player = mWeakMediaPlayer.get();
            if (player != null) {
                // Callers of prepareAsync learn here that the inner player is ready.
                player.notifyOnPrepared();
            }
        }

        @Override
        public void onLogInfo(MediaPlayer mp, String content) {
            if (PatchProxy.isSupport(new Object[]{mp, content}, this, changeQuickRedirect, false, 56952, new Class[]{MediaPlayer.class, String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{mp, content}, this, changeQuickRedirect, false, 56952, new Class[]{MediaPlayer.class, String.class}, Void.TYPE);
                return;
            }
            TTMediaPlayer player = mWeakMediaPlayer.get();
            if (player != null) {
                // Log text from the inner player goes to the base class unchanged.
                player.notifyOnLogInfo(content);
            }
        }
    }

    public static void saveErrorInfo(Context context, MediaPlayer mediaPlayer) {
        // The method is static, so the guard passes null for the target and true where instance
        // methods pass false.
        if (PatchProxy.isSupport(new Object[]{context, mediaPlayer}, null, changeQuickRedirect, true, 56937, new Class[]{Context.class, MediaPlayer.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, mediaPlayer}, null, changeQuickRedirect, true, 56937, new Class[]{Context.class, MediaPlayer.class}, Void.TYPE);
            return;
        }
        if (mediaPlayer == null) {
            return;
        }

        // Any exception is swallowed, including a JSONException from put, so a failure here never
        // propagates into onCompletion.
        try {
            StringBuilder builder = new StringBuilder();

            JSONObject object = new JSONObject();
            builder = new StringBuilder();

            // The log text comes from string option 5001; the key it is filed under depends on int
            // option 26, read with 1 as the default.
            String log = mediaPlayer.getStringOption(5001);
            String key;
            // Example: a value of 1 files the text under breakpad crash, and any other value, such
            // as 0 or 2, files it under simple crash.
            if (mediaPlayer.getIntOption(26, 1) == 1) {
                key = "breakpad crash";
            } else {
                key = "simple crash";
            }
            // JSONObject.put with a null value removes the key instead of storing it, so a null
            // log sends an empty object.
            object.put(key, log);
            // The object is sent under the error_crash tag through MonitorToutiao.monitorLogSend.
            MonitorToutiao.monitorLogSend("error_crash", object);
        } catch (Exception e) {

        }
    }

    public void testCrash(int codeType) {
        if (PatchProxy.isSupport(new Object[]{new Integer(codeType)}, this, changeQuickRedirect, false, 56938, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(codeType)}, this, changeQuickRedirect, false, 56938, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            // Writes codeType to int option 22 on the inner player and does nothing else.
            mSSMediaPlayer.setIntOption(22, codeType);
        }
    }

    public void setMediaMaxCacheSeconds(int cacheSize) {
        if (PatchProxy.isSupport(new Object[]{new Integer(cacheSize)}, this, changeQuickRedirect, false, 56939, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(cacheSize)}, this, changeQuickRedirect, false, 56939, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            if (mSSMediaPlayer != null) {
                // Option 24 receives the value as given; without an inner player the call does
                // nothing.
                mSSMediaPlayer.setIntOption(24, cacheSize);
            }
        }

    }

    public void setIsMute(boolean isMute) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isMute ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 56940, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isMute ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 56940, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else {
            if (mSSMediaPlayer != null) {
                // Skipped when the inner player is missing.
                mSSMediaPlayer.setIsMute(isMute);
            }
        }
    }

    public long getDownLoadSize() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56941, new Class[0], Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56941, new Class[0], Long.TYPE)).longValue();
        } else if (mSSMediaPlayer != null) {
            // Reads long option 21 with 0 as the default; with no inner player the result is also
            // 0, so 0 covers both cases.
            return mSSMediaPlayer.getLongOption(AVPROPERTY_PROPERTY_INT64_DOWNLOAD_SIZE, 0);
        } else {
            return 0;
        }
    }

    public void setSocketBuffer(int bufferSize) {
        if (PatchProxy.isSupport(new Object[]{new Integer(bufferSize)}, this, changeQuickRedirect, false, 56942, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(bufferSize)}, this, changeQuickRedirect, false, 56942, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            if (mSSMediaPlayer != null) {
                // Option 25 receives the value as given.
                mSSMediaPlayer.setIntOption(25, bufferSize);
            }
        }
    }

    public String getLogInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56943, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56943, new Class[0], String.class);
        } else {
            if (mSSMediaPlayer != null) {
                // Reads string option 5002; without an inner player an empty string is returned
                // rather than null.
                return mSSMediaPlayer.getStringOption(5002);
            }
            return "";
        }
    }

    public void setIntOption(int opcode, int value) {
        if (PatchProxy.isSupport(new Object[]{new Integer(opcode), new Integer(value)}, this, changeQuickRedirect, false, 56944, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(opcode), new Integer(value)}, this, changeQuickRedirect, false, 56944, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
        } else {
            if (mSSMediaPlayer != null) {
                // General form of the fixed-key setters above: any opcode and value go to the
                // inner player, and without one the call does nothing.
                mSSMediaPlayer.setIntOption(opcode, value);
            }
        }
    }

    @Override
    public void setAudioStreamType(int streamtype) {
    }


    @Override
    public ITrackInfo[] getTrackInfo() {
        // Returns null rather than an empty array.
        return null;
    }

    @Override
    public int getVideoSarNum() {
        // With getVideoSarDen this gives a square sample aspect, never one taken from the inner
        // player.
        return 1;
    }

    @Override
    public int getVideoSarDen() {
        return 1;
    }

    @Override
    public void setKeepInBackground(boolean keepInBackground) {}
}
