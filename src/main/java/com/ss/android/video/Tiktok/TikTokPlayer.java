/*
 * Adapts an engine player created through MediaPlayerProvider to the ITiktokPlayer interface.
 * Commands and queries go forward to the single wrapped mPlayer, each behind a null check, so with
 * no engine player a command does nothing and a query answers 0, false or null. Events travel back
 * the other way: each setOn...Listener stores the caller's listener and registers this object with
 * mPlayer, and the matching on... callback then re-sends the event with this wrapper, not the
 * engine player, as its source. Every method except the constructors first asks the Robust
 * PatchProxy whether a patch takes over the call, and if so returns the patch's result without
 * running the body below it.
 */
package com.ss.android.video.Tiktok;

import android.content.Context;
import android.net.Uri;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.feature.video.ITiktokPlayer;
import com.ss.android.video.core.legacy.videoengine.player.MediaPlayerProvider;
import com.ss.android.video.core.legacy.videoengine.player.base.ITTMediaPlayer;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.Map;

/**
 * Implements the engine's listener interfaces as well as ITiktokPlayer, so one object both issues
 * commands to mPlayer and receives its events; callers only ever see this wrapper as the player in
 * the callbacks they get.
 */
public class TikTokPlayer implements ITiktokPlayer, ITTMediaPlayer.OnBufferingUpdateListener,
        ITTMediaPlayer.OnCompletionListener, ITTMediaPlayer.OnErrorListener, ITTMediaPlayer.OnInfoListener, ITTMediaPlayer.OnLogInfoListener,
        ITTMediaPlayer.OnPreparedListener, ITTMediaPlayer.OnSeekCompleteListener, ITTMediaPlayer.OnVideoSizeChangedListener {

    /**
     * Static hook that every PatchProxy.isSupport call in this class reads; while no patch is
     * installed for a method, isSupport reports false and the normal body below the check runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The engine player every call is forwarded to; it is set once by a constructor and never
     * reassigned in this class, so release() and reset() act on it but leave the field pointing at
     * the same object.
     */
    private ITTMediaPlayer mPlayer;
    /**
     * Caller-facing listeners, one per event kind; each stays null until its setter runs, and the
     * matching callback skips delivery while it is null.
     */
    private OnBufferingUpdateListener mBufferingUpdateListener;
    private OnCompletionListener mCompletionListener;
    private OnPreparedListener mPreparedListener;
    private OnSeekCompleteListener mSeekCompleteListener;
    private OnVideoSizeChangedListener mVideoSizeChangedListener;
    private OnErrorListener mErrorListener;
    private OnInfoListener mInfoListener;
    private OnLogInfoListener mLogInfoListener;


    /**
     * Builds the engine player through a provider given -1, where the other constructor passes the
     * caller's container value instead; apart from that argument the two build the player the same
     * way.
     */
    public TikTokPlayer() {
        MediaPlayerProvider provider = new MediaPlayerProvider(-1);
        mPlayer = provider.createMediaPlayer();
    }

    /**
     * The container value goes straight to the provider, which picks and creates the engine
     * player; nothing else in this class reads the value afterwards.
     */
    public TikTokPlayer(int container) {
        MediaPlayerProvider provider = new MediaPlayerProvider(container);
        mPlayer = provider.createMediaPlayer();
    }

    @Override
    public String getPlayerLog() {
        // When a patch handles this method, its result is cast to String and returned, and the
        // engine is never asked for its log.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 55517, new Class[0], String.class)) {

            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 55517, new Class[0], String.class);
        }
        // Without an engine player there is no log to read, so null is returned.
        if (mPlayer != null) {
            return mPlayer.getPlayerLog();
        }
        return null;
    }

    @Override
    public void setDisplay(SurfaceHolder sh) {
        // The holder is passed as is, and a null holder reaches the engine unchanged; the patch
        // branch returns early so the engine is not touched twice.
        if (PatchProxy.isSupport(new Object[]{sh}, this, changeQuickRedirect, false, 55518, new Class[]{SurfaceHolder.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{sh}, this, changeQuickRedirect, false, 55518, new Class[]{SurfaceHolder.class}, Void.TYPE);
            return;
        }
        if (mPlayer != null) {
            mPlayer.setDisplay(sh);
        }
    }

    @Override
    public void setDataSource(Context context, Uri uri) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        // Any IOException or other declared exception thrown by mPlayer is not caught here, so it
        // reaches the caller unchanged.
        if (PatchProxy.isSupport(new Object[]{context, uri}, this, changeQuickRedirect, false, 55519, new Class[]{Context.class, Uri.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, uri}, this, changeQuickRedirect, false, 55519, new Class[]{Context.class, Uri.class}, Void.TYPE);
            return;
        }
        if (mPlayer != null) {
            mPlayer.setDataSource(context, uri);
        }
    }

    @Override
    public void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        // The headers map is handed to the engine player as is; this overload differs from the
        // two-argument one only by that extra argument.
        if (PatchProxy.isSupport(new Object[]{context, uri, headers}, this, changeQuickRedirect, false, 55520, new Class[]{Context.class, Uri.class, Map.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, uri, headers}, this, changeQuickRedirect, false, 55520, new Class[]{Context.class, Uri.class, Map.class}, Void.TYPE);
            return;
        }
        if (mPlayer != null) {
            mPlayer.setDataSource(context, uri, headers);
        }
    }

    @Override
    public void setDataSource(FileDescriptor fd) throws IOException, IllegalArgumentException, IllegalStateException {
        // A file descriptor source; this class does not own or close the descriptor, it only hands
        // it on.
        if (PatchProxy.isSupport(new Object[]{fd}, this, changeQuickRedirect, false, 55521, new Class[]{FileDescriptor.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{fd}, this, changeQuickRedirect, false, 55521, new Class[]{FileDescriptor.class}, Void.TYPE);
            return;
        }
        if (mPlayer != null) {
            mPlayer.setDataSource(fd);
        }
    }

    @Override
    public void setDataSource(String path) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        // A path string source; whatever form of path the engine accepts is passed through
        // untouched.
        if (PatchProxy.isSupport(new Object[]{path}, this, changeQuickRedirect, false, 55522, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{path}, this, changeQuickRedirect, false, 55522, new Class[]{String.class}, Void.TYPE);
            return;
        }
        if (mPlayer != null) {
            mPlayer.setDataSource(path);
        }
    }

    @Override
    public String getDataSource() {
        // Returns what the engine reports as its current source, or null when there is no engine
        // player.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 55523, new Class[0], String.class)) {

            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 55523, new Class[0], String.class);
        }
        if (mPlayer != null) {
            return mPlayer.getDataSource();
        }
        return null;
    }

    @Override
    public void prepareAsync() throws IllegalStateException {
        // Preparation finishes asynchronously; the result comes back through onPrepared, which
        // reaches the caller only if setOnPreparedListener ran first, because that setter is what
        // registers this wrapper with mPlayer.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 55524, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 55524, new Class[0], Void.TYPE);
            return;
        }
        if (mPlayer != null) {
            mPlayer.prepareAsync();
        }
    }

    @Override
    public void start() throws IllegalStateException {
        // start, stop and pause declare IllegalStateException, which comes from mPlayer and is not
        // caught here.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 55525, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 55525, new Class[0], Void.TYPE);
            return;
        }
        if (mPlayer != null) {
            mPlayer.start();
        }
    }

    @Override
    public void stop() throws IllegalStateException {
        // Forwards stop; the stored listeners stay in place, so later events still reach the
        // caller.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 55526, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 55526, new Class[0], Void.TYPE);
            return;
        }
        if (mPlayer != null) {
            mPlayer.stop();
        }
    }

    @Override
    public void pause() throws IllegalStateException {
        // Forwards pause; the position can then be read back with getCurrentPosition.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 55527, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 55527, new Class[0], Void.TYPE);
            return;
        }
        if (mPlayer != null) {
            mPlayer.pause();
        }
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        // The boolean is packed for the dispatcher as a Byte, so true becomes 1 and false becomes
        // 0, while the declared parameter type stays Boolean.TYPE.
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(screenOn ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 55528, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(screenOn ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 55528, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (mPlayer != null) {
            mPlayer.setScreenOnWhilePlaying(screenOn);
        }
    }

    @Override
    public int getVideoWidth() {
        // The patch result arrives boxed and is unboxed with intValue(); the same shape recurs in
        // every int, long and boolean query below.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 55529, new Class[0], Integer.TYPE)) {

            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 55529, new Class[0], Integer.TYPE)).intValue();
        }
        if (mPlayer != null) {
            return mPlayer.getVideoWidth();
        }
        // Width and height both answer 0 when there is no engine player, so a caller computing an
        // aspect ratio from them must allow for a zero divisor.
        return 0;
    }

    @Override
    public int getVideoHeight() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 55530, new Class[0], Integer.TYPE)) {

            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 55530, new Class[0], Integer.TYPE)).intValue();
        }
        if (mPlayer != null) {
            return mPlayer.getVideoHeight();
        }
        return 0;
    }

    @Override
    public boolean isPlaying() {
        // Reports false with no engine player, the same answer as a player that exists but is not
        // playing.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 55531, new Class[0], Boolean.TYPE)) {

            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 55531, new Class[0], Boolean.TYPE)).booleanValue();
        }
        if (mPlayer != null) {
            return mPlayer.isPlaying();
        }
        return false;
    }

    @Override
    public void seekTo(long msec) throws IllegalStateException {
        // The long position is boxed for the dispatcher; completion of the seek comes back through
        // onSeekComplete, which reaches the caller only once setOnSeekCompleteListener has
        // registered this wrapper.
        if (PatchProxy.isSupport(new Object[]{new Long(msec)}, this, changeQuickRedirect, false, 55532, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(msec)}, this, changeQuickRedirect, false, 55532, new Class[]{Long.TYPE}, Void.TYPE);
            return;
        }
        if (mPlayer != null) {
            mPlayer.seekTo(msec);
        }
    }

    @Override
    public long getCurrentPosition() {
        // Position and duration are longs and fall back to 0 with no engine player, so a missing
        // player and the start of a clip look the same to a caller.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 55533, new Class[0], Long.TYPE)) {

            return ((Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 55533, new Class[0], Long.TYPE)).longValue();
        }
        if (mPlayer != null) {
            return mPlayer.getCurrentPosition();
        }
        return 0;
    }

    @Override
    public long getDuration() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 55534, new Class[0], Long.TYPE)) {

            return ((Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 55534, new Class[0], Long.TYPE)).longValue();
        }
        if (mPlayer != null) {
            return mPlayer.getDuration();
        }
        return 0;
    }

    @Override
    public void release() {
        // Releases the engine player, but mPlayer is not cleared, so the null checks in later
        // calls still pass and those calls reach the released engine object.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 55535, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 55535, new Class[0], Void.TYPE);
            return;
        }
        if (mPlayer != null) {
            mPlayer.release();
        }
    }

    @Override
    public void reset() {
        // Resets the engine player only; the listener fields here are kept, so callbacks
        // registered before the reset still point at the same caller listeners.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 55536, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 55536, new Class[0], Void.TYPE);
            return;
        }
        if (mPlayer != null) {
            mPlayer.reset();
        }
    }

    @Override
    public void setVolume(float left, float right) {
        // Both channel volumes are boxed as Float for the dispatcher and then forwarded in the
        // same left, right order.
        if (PatchProxy.isSupport(new Object[]{new Float(left), new Float(right)}, this, changeQuickRedirect, false, 55537, new Class[]{Float.TYPE, Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Float(left), new Float(right)}, this, changeQuickRedirect, false, 55537, new Class[]{Float.TYPE, Float.TYPE}, Void.TYPE);
            return;
        }
        if (mPlayer != null) {
            mPlayer.setVolume(left, right);
        }
    }

    @Override
    public int getAudioSessionId() {
        // Answers 0 when there is no engine player.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 55538, new Class[0], Integer.TYPE)) {

            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 55538, new Class[0], Integer.TYPE)).intValue();
        }
        if (mPlayer != null) {
            return mPlayer.getAudioSessionId();
        }
        return 0;
    }

    @Override
    public void setLogEnabled(boolean enable) {
        // Toggles the engine's logging; log lines reach the caller through onLogInfo, once
        // setOnLogInfoListener has registered this wrapper.
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 55539, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 55539, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (mPlayer != null) {
            mPlayer.setLogEnabled(enable);
        }
    }

    @Override
    public boolean isPlayable() {
        // Answers false when there is no engine player, as isPlaying does.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 55540, new Class[0], Boolean.TYPE)) {

            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 55540, new Class[0], Boolean.TYPE)).booleanValue();
        }
        if (mPlayer != null) {
            return mPlayer.isPlayable();
        }
        return false;
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        // Each listener setter follows the same order: the patch check first, then storing the
        // caller's listener, then registering this wrapper with mPlayer.
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 55541, new Class[]{OnPreparedListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 55541, new Class[]{OnPreparedListener.class}, Void.TYPE);
            return;
        }
        // The field is written even when there is no engine player, so the caller's listener is
        // still kept, though no event can arrive without an engine player.
        mPreparedListener = listener;
        if (mPlayer != null) {
            // Registers this wrapper, not the caller's listener, so onPrepared below can put this
            // in place of the engine player as the source; passing null still registers this
            // wrapper, and onPrepared then drops the event.
            mPlayer.setOnPreparedListener(this);
        }
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 55542, new Class[]{OnCompletionListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 55542, new Class[]{OnCompletionListener.class}, Void.TYPE);
            return;
        }
        // Calling the setter again replaces only the stored listener; registering this wrapper
        // again with mPlayer changes nothing for the caller.
        mCompletionListener = listener;
        if (mPlayer != null) {
            mPlayer.setOnCompletionListener(this);
        }
    }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 55543, new Class[]{OnBufferingUpdateListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 55543, new Class[]{OnBufferingUpdateListener.class}, Void.TYPE);
            return;
        }
        // Stored before registration, so an update delivered right after registration already
        // finds the new listener.
        mBufferingUpdateListener = listener;
        if (mPlayer != null) {
            mPlayer.setOnBufferingUpdateListener(this);
        }
    }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 55544, new Class[]{OnSeekCompleteListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 55544, new Class[]{OnSeekCompleteListener.class}, Void.TYPE);
            return;
        }
        // The same store-then-register order as the other setters.
        mSeekCompleteListener = listener;
        if (mPlayer != null) {
            mPlayer.setOnSeekCompleteListener(this);
        }
    }

    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 55545, new Class[]{OnVideoSizeChangedListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 55545, new Class[]{OnVideoSizeChangedListener.class}, Void.TYPE);
            return;
        }
        // Without this setter running, onVideoSizeChanged never fires here, because it is the only
        // place this wrapper is handed to the engine as that listener.
        mVideoSizeChangedListener = listener;
        if (mPlayer != null) {
            mPlayer.setOnVideoSizeChangedListener(this);
        }
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 55546, new Class[]{OnErrorListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 55546, new Class[]{OnErrorListener.class}, Void.TYPE);
            return;
        }
        // The caller's onError answer is what onError below returns to the engine, so this
        // listener decides whether an error counts as handled.
        mErrorListener = listener;
        if (mPlayer != null) {
            mPlayer.setOnErrorListener(this);
        }
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 55547, new Class[]{OnInfoListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 55547, new Class[]{OnInfoListener.class}, Void.TYPE);
            return;
        }
        // onInfo below passes the listener's boolean back to the engine, or false when none is
        // stored.
        mInfoListener = listener;
        if (mPlayer != null) {
            mPlayer.setOnInfoListener(this);
        }
    }

    @Override
    public void setOnLogInfoListener(OnLogInfoListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 55548, new Class[]{OnLogInfoListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 55548, new Class[]{OnLogInfoListener.class}, Void.TYPE);
            return;
        }
        // Log lines from the engine reach the caller only after this registration.
        mLogInfoListener = listener;
        if (mPlayer != null) {
            mPlayer.setOnLogInfoListener(this);
        }
    }

    @Override
    public void setAudioStreamType(int type) {
        // The stream type is boxed for the dispatcher and forwarded without any check of its
        // value.
        if (PatchProxy.isSupport(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, 55549, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, 55549, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        if (mPlayer != null) {
            mPlayer.setAudioStreamType(type);
        }
    }


    @Override
    public void setKeepInBackground(boolean keepInBackground) {
        // Forwarded as is; this class keeps no copy of the flag.
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(keepInBackground ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 55550, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(keepInBackground ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 55550, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (mPlayer != null) {
            mPlayer.setKeepInBackground(keepInBackground);
        }
    }

    @Override
    public int getVideoSarNum() {
        // The sample aspect ratio numerator and denominator both fall back to 0, so a ratio
        // computed from them with no engine player would divide by zero.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 55551, new Class[0], Integer.TYPE)) {

            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 55551, new Class[0], Integer.TYPE)).intValue();
        }
        if (mPlayer != null) {
            return mPlayer.getVideoSarNum();
        }
        return 0;
    }

    @Override
    public int getVideoSarDen() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 55552, new Class[0], Integer.TYPE)) {

            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 55552, new Class[0], Integer.TYPE)).intValue();
        }
        if (mPlayer != null) {
            return mPlayer.getVideoSarDen();
        }
        return 0;
    }

    @Override
    public void setWakeMode(Context context, int mode) {
        // The context and mode go to the engine unchanged; the mode int is boxed as Integer for
        // the dispatcher.
        if (PatchProxy.isSupport(new Object[]{context, new Integer(mode)}, this, changeQuickRedirect, false, 55553, new Class[]{Context.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(mode)}, this, changeQuickRedirect, false, 55553, new Class[]{Context.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        if (mPlayer != null) {
            mPlayer.setWakeMode(context, mode);
        }
    }

    @Override
    public void setLooping(boolean loop) {
        // The looping state lives only in the engine player; isLooping below reads it back from
        // there rather than from a field.
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(loop ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 55554, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(loop ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 55554, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (mPlayer != null) {
            mPlayer.setLooping(loop);
        }
    }

    @Override
    public boolean isLooping() {
        // Answers false with no engine player even if setLooping(true) was called earlier, because
        // the flag is kept only by the engine.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 55555, new Class[0], Boolean.TYPE)) {

            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 55555, new Class[0], Boolean.TYPE)).booleanValue();
        }
        if (mPlayer != null) {
            return mPlayer.isLooping();
        }
        return false;
    }


    @Override
    public void setSurface(Surface surface) {
        // An alternative to setDisplay that hands a Surface rather than a holder; both are simply
        // forwarded, and this class does not choose between them.
        if (PatchProxy.isSupport(new Object[]{surface}, this, changeQuickRedirect, false, 55556, new Class[]{Surface.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{surface}, this, changeQuickRedirect, false, 55556, new Class[]{Surface.class}, Void.TYPE);
            return;
        }
        if (mPlayer != null) {
            mPlayer.setSurface(surface);
        }
    }

    @Override
    public void setQuietPlay(boolean quietPlay) {
        // Forwarded without change; this class keeps no copy of the flag.
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(quietPlay ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 55557, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(quietPlay ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 55557, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (mPlayer != null) {
            mPlayer.setQuietPlay(quietPlay);
        }
    }

    @Override
    public long getDownloadSize() {
        // Answers 0 when there is no engine player.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 55558, new Class[0], Long.TYPE)) {

            return ((Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 55558, new Class[0], Long.TYPE)).longValue();
        }
        if (mPlayer != null) {
            return mPlayer.getDownloadSize();
        }
        return 0;
    }

    @Override
    public void setSocketBuffer(int chunkSize) {
        // The chunk size is boxed for the dispatcher and forwarded without any range check.
        if (PatchProxy.isSupport(new Object[]{new Integer(chunkSize)}, this, changeQuickRedirect, false, 55559, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(chunkSize)}, this, changeQuickRedirect, false, 55559, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        if (mPlayer != null) {
            mPlayer.setSocketBuffer(chunkSize);
        }
    }

    @Override
    public String getPlayerVersion() {
        // Null with no engine player, as in the other String queries here.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 55560, new Class[0], String.class)) {

            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 55560, new Class[0], String.class);
        }
        if (mPlayer != null) {
            return mPlayer.getPlayerVersion();
        }
        return null;
    }

    @Override
    public void prevClose() {
        // Forwarded to the engine only; nothing in this class changes state.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 55561, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 55561, new Class[0], Void.TYPE);
            return;
        }
        if (mPlayer != null) {
            mPlayer.prevClose();
        }
    }

    @Override
    public int type() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 55562, new Class[0], Integer.TYPE)) {

            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 55562, new Class[0], Integer.TYPE)).intValue();
        }
        // Maps the engine's player type onto the ITiktokPlayer type; anything else falls back to 1.
        if (mPlayer != null) {
            // The engine's type is read twice, once per branch; engine type 0 gives 1 and 2 gives
            // 3, while for example engine type 1 misses both branches and reaches the final return
            // 1.
            if (mPlayer.type() == 0) {
                return 1;
            } else if (mPlayer.type() == 2) {
                return 3;
            }
        }
        return 1;
    }

    @Override
    public void onBufferingUpdate(ITTMediaPlayer iv, int percent) {
        // The engine player passed in as iv is ignored; the caller receives this wrapper with the
        // percent unchanged, for example 40 goes on as 40.
        if (PatchProxy.isSupport(new Object[]{iv, new Integer(percent)}, this, changeQuickRedirect, false, 55563, new Class[]{ITTMediaPlayer.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{iv, new Integer(percent)}, this, changeQuickRedirect, false, 55563, new Class[]{ITTMediaPlayer.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        if (mBufferingUpdateListener != null) {
            mBufferingUpdateListener.onBufferingUpdate(this, percent);
        }
    }

    @Override
    public void onCompletion(ITTMediaPlayer iv) {
        if (PatchProxy.isSupport(new Object[]{iv}, this, changeQuickRedirect, false, 55564, new Class[]{ITTMediaPlayer.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{iv}, this, changeQuickRedirect, false, 55564, new Class[]{ITTMediaPlayer.class}, Void.TYPE);
            return;
        }
        // Delivers completion only when a listener is stored; otherwise the event is dropped here.
        if (mCompletionListener != null) {
            mCompletionListener.onCompletion(this);
        }
    }

    @Override
    public boolean onError(ITTMediaPlayer iv, int what, int extra) {
        // Both int codes are boxed for the dispatcher, and a patch's boxed Boolean is unboxed as
        // this method's answer.
        if (PatchProxy.isSupport(new Object[]{iv, new Integer(what), new Integer(extra)}, this, changeQuickRedirect, false, 55565, new Class[]{ITTMediaPlayer.class, Integer.TYPE, Integer.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{iv, new Integer(what), new Integer(extra)}, this, changeQuickRedirect, false, 55565, new Class[]{ITTMediaPlayer.class, Integer.TYPE, Integer.TYPE}, Boolean.TYPE)).booleanValue();
        }
        if (mErrorListener != null) {
            // Returns the caller's answer so the engine learns whether the error was handled; with
            // no listener the answer is false.
            return mErrorListener.onError(this, what, extra);
        }
        return false;
    }

    @Override
    public boolean onInfo(ITTMediaPlayer iv, int what, int extra) {
        if (PatchProxy.isSupport(new Object[]{iv, new Integer(what), new Integer(extra)}, this, changeQuickRedirect, false, 55566, new Class[]{ITTMediaPlayer.class, Integer.TYPE, Integer.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{iv, new Integer(what), new Integer(extra)}, this, changeQuickRedirect, false, 55566, new Class[]{ITTMediaPlayer.class, Integer.TYPE, Integer.TYPE}, Boolean.TYPE)).booleanValue();
        }
        if (mInfoListener != null) {
            // Same pattern as onError: the listener's boolean goes back to the engine, and false
            // when none is stored.
            return mInfoListener.onInfo(this, what, extra);
        }
        return false;
    }

    @Override
    public void onLogInfo(ITTMediaPlayer iv, String log) {
        if (PatchProxy.isSupport(new Object[]{iv, log}, this, changeQuickRedirect, false, 55567, new Class[]{ITTMediaPlayer.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{iv, log}, this, changeQuickRedirect, false, 55567, new Class[]{ITTMediaPlayer.class, String.class}, Void.TYPE);
            return;
        }
        // The log string is passed on unchanged, null included.
        if (mLogInfoListener != null) {
            mLogInfoListener.onLogInfo(this, log);
        }
    }

    @Override
    public void onPrepared(ITTMediaPlayer iv) {
        if (PatchProxy.isSupport(new Object[]{iv}, this, changeQuickRedirect, false, 55568, new Class[]{ITTMediaPlayer.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{iv}, this, changeQuickRedirect, false, 55568, new Class[]{ITTMediaPlayer.class}, Void.TYPE);
            return;
        }
        // This is how prepareAsync's result reaches the caller, with this wrapper in place of iv.
        if (mPreparedListener != null) {
            mPreparedListener.onPrepared(this);
        }
    }

    @Override
    public void onSeekComplete(ITTMediaPlayer iv) {
        if (PatchProxy.isSupport(new Object[]{iv}, this, changeQuickRedirect, false, 55569, new Class[]{ITTMediaPlayer.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{iv}, this, changeQuickRedirect, false, 55569, new Class[]{ITTMediaPlayer.class}, Void.TYPE);
            return;
        }
        // Reports the end of a seek started by seekTo, with this wrapper as the source.
        if (mSeekCompleteListener != null) {
            mSeekCompleteListener.onSeekComplete(this);
        }
    }

    @Override
    public void onVideoSizeChanged(ITTMediaPlayer iv, int width, int height, int sar_num, int sar_den) {
        if (PatchProxy.isSupport(new Object[]{iv, new Integer(width), new Integer(height), new Integer(sar_num), new Integer(sar_den)}, this, changeQuickRedirect, false, 55570, new Class[]{ITTMediaPlayer.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{iv, new Integer(width), new Integer(height), new Integer(sar_num), new Integer(sar_den)}, this, changeQuickRedirect, false, 55570, new Class[]{ITTMediaPlayer.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        if (mVideoSizeChangedListener != null) {
            // Width, height and the sample aspect ratio parts are passed on unchanged; for example
            // 1280, 720, 1, 1 arrive at the caller as the same four values.
            mVideoSizeChangedListener.onVideoSizeChanged(this, width, height, sar_num, sar_den);
        }
    }

    @Override
    public void setIntOption(int code, int value) {
        // Both ints are boxed for the dispatcher; the code and value are then handed to the engine
        // without any check, so their meaning is left to mPlayer.
        if (PatchProxy.isSupport(new Object[]{new Integer(code), new Integer(value)}, this, changeQuickRedirect, false, 55571, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(code), new Integer(value)}, this, changeQuickRedirect, false, 55571, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        if (mPlayer != null) {
            mPlayer.setIntOption(code, value);
        }
    }
}
