/*
 * Wraps either the Android system media player or the IJK player behind the Iplayer interface,
 * choosing one when the wrapper is constructed from an app setting, the requested type, whether
 * the IJK native libraries load, and a failure streak shared by all instances. Control calls go
 * straight to the wrapped player and become no-ops while it is null after release; setDisplay and
 * setDataSource recreate it on demand. Player events come back through the listener methods and
 * are forwarded to the IplayerCallBack. The static counter newPlayerFailTime rises on IJK errors
 * and returns to zero when an IJK player prepares or completes, so only consecutive failures count
 * toward the fallback.
 */
package com.ss.android.article.base.feature.video2;

import android.net.Uri;
import android.view.SurfaceHolder;

import com.bytedance.article.common.utils.TTUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.app.BaseApplication;
import com.ss.android.newmedia.NewMediaApplication;
import com.ss.android.videobase.playerCombination.player.Iplayer;
import com.ss.android.videobase.playerCombination.player.IplayerCallBack;

import tv.danmaku.ijk.media.player.AndroidMediaPlayer;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * The listener interfaces are all registered on the wrapped player in initMediaPlayer, so this
 * object receives every event that player raises.
 */
public class SSMediaPlayerWrapperNew implements Iplayer, IMediaPlayer.OnBufferingUpdateListener,
        IMediaPlayer.OnCompletionListener, IMediaPlayer.OnErrorListener, IMediaPlayer.OnInfoListener,
        IMediaPlayer.OnPreparedListener, IMediaPlayer.OnSeekCompleteListener {
    /**
     * These two values are stored in mPlayerType and returned by getPlayerType, which returns -1
     * instead when no player exists.
     */
    public static final int TYPE_PLAYER_ANDROID = 0;
    public static final int TYPE_PLAYER_IJK = 1;
    /**
     * When PatchProxy.isSupport reports a patch for a method, accessDispatch runs in its place and
     * the method's own body is skipped; every guarded method below starts this way.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Static, so it holds the type chosen by the most recently constructed wrapper. Each instance
     * keeps its own copy of its choice for counting failures, resetting the streak or preparing.
     */
    public static int mediaPlayerType;

    /**
     * The constructor reads this counter, onError and increaseNewPlayerFailTime raise it, and
     * onPrepared and onCompletion of an IJK instance set it back to zero.
     */
    public static int newPlayerFailTime;
    /**
     * Null until set; each forwarding method checks it before calling, so missing callbacks are
     * simply dropped.
     */
    private IplayerCallBack iplayerCallBack;
    /**
     * Null after release(); initMediaPlayer builds a new one of the same type the next time it is
     * needed.
     */
    private IMediaPlayer mMediaPlayer = null;
    /**
     * Set once in the constructor and never changed, so a recreated player keeps the original
     * type.
     */
    private int mPlayerType;

    /**
     * Example: with the system-player setting off, playerType 1, a streak of 2 and loaded
     * libraries, the wrapper uses IJK; with a streak of 3 it uses the system player whatever was
     * requested.
     */
    public SSMediaPlayerWrapperNew(int playerType) {
        // Defaulting to the system player first means any condition that fails below, including a
        // library that does not load, leaves the Android type in place.
        mediaPlayerType = TYPE_PLAYER_ANDROID;
        // Falls back to the system player after three IJK failures in a row.
        if (!AppData.inst().isUseSystemMediaPlayer() && newPlayerFailTime < 3 && playerType != TYPE_PLAYER_ANDROID) {
            // Loading happens before the check below; if the native libraries cannot load,
            // isLibLoaded is false and the type stays Android.
            IjkMediaPlayer.loadLibrariesOnce(NewMediaApplication.getInst());
            if (IjkMediaPlayer.isLibLoaded()) {

                mediaPlayerType = TYPE_PLAYER_IJK;

                // Any Throwable from the IPv6 preference is swallowed, so the IJK choice above
                // stands even if this call fails.
                try {
                    IjkMediaPlayer.setIPV6First(AppData.inst().isVideoPlayerAddIpv6Flag());
                } catch (Throwable throwable) {
                }
            }
        }
        // Copied before initMediaPlayer because that method decides which class to build from
        // mPlayerType.
        mPlayerType = mediaPlayerType;
        initMediaPlayer();
    }

    private void initMediaPlayer() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 41028, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 41028, new Class[0], Void.TYPE);
            return;
        }
        // Does nothing while a player exists, which lets setDisplay and setDataSource call it on
        // every use without replacing a live player.
        if (mMediaPlayer == null) {
            if (mPlayerType == TYPE_PLAYER_IJK) {
                mMediaPlayer = new IjkMediaPlayer(NewMediaApplication.getInst());
            } else {
                mMediaPlayer = new AndroidMediaPlayer();

            }

            mMediaPlayer.setOnPreparedListener(this);
            mMediaPlayer.setOnCompletionListener(this);
            mMediaPlayer.setOnErrorListener(this);
            mMediaPlayer.setOnBufferingUpdateListener(this);
            mMediaPlayer.setOnSeekCompleteListener(this);
            mMediaPlayer.setOnInfoListener(this);
            // With looping off, the end of the media raises onCompletion instead of restarting
            // playback.
            mMediaPlayer.setLooping(false);
        }
    }

    @Override
    public void start() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 41029, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 41029, new Class[0], Void.TYPE);
            return;
        }
        if (mMediaPlayer == null) {
            return;
        }
        mMediaPlayer.start();
    }

    @Override
    public void pause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 41030, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 41030, new Class[0], Void.TYPE);
            return;
        }
        if (mMediaPlayer == null) {
            return;
        }
        // pause() is sent only while playing, so calling it on a stopped or unprepared player does
        // nothing here.
        if (mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        }
    }

    @Override
    public void reset() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 41031, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 41031, new Class[0], Void.TYPE);
            return;
        }
        if (mMediaPlayer == null) {
            return;
        }
        mMediaPlayer.reset();
    }

    @Override
    public void release() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 41032, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 41032, new Class[0], Void.TYPE);
            return;
        }
        if (mMediaPlayer == null) {
            return;
        }
        // Nulling the field after release turns later control calls into no-ops and lets
        // initMediaPlayer build a fresh player.
        mMediaPlayer.release();
        mMediaPlayer = null;
    }

    @Override
    public void prepare() throws Exception {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 41033, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 41033, new Class[0], Void.TYPE);
            return;
        }
        if (mMediaPlayer == null) {
            return;
        }
        // The system player is prepared synchronously, the IJK player asynchronously.
        if (mPlayerType == TYPE_PLAYER_ANDROID) {
            ((AndroidMediaPlayer) mMediaPlayer).getInternalMediaPlayer().prepare();
        } else {
            // Returns at once; readiness is reported later through onPrepared.
            mMediaPlayer.prepareAsync();
        }
    }

    @Override
    public void stop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 41034, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 41034, new Class[0], Void.TYPE);
            return;
        }
        if (mMediaPlayer == null) {
            return;
        }
        mMediaPlayer.stop();
    }

    @Override
    public void seekTo(long time) {
        if (PatchProxy.isSupport(new Object[]{new Long(time)}, this, changeQuickRedirect, false, 41035, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(time)}, this, changeQuickRedirect, false, 41035, new Class[]{Long.TYPE}, Void.TYPE);
            return;
        }
        if (mMediaPlayer == null) {
            return;
        }
        mMediaPlayer.seekTo(time);
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
        if (PatchProxy.isSupport(new Object[]{holder}, this, changeQuickRedirect, false, 41036, new Class[]{SurfaceHolder.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder}, this, changeQuickRedirect, false, 41036, new Class[]{SurfaceHolder.class}, Void.TYPE);
            return;
        }
        // Creating the player first means setDisplay works even after release and needs no null
        // check before the two calls below.
        initMediaPlayer();
        mMediaPlayer.setDisplay(holder);
        mMediaPlayer.setScreenOnWhilePlaying(true);
    }

    @Override
    public void setDataSource(String dataSource) throws Exception {
        if (PatchProxy.isSupport(new Object[]{dataSource}, this, changeQuickRedirect, false, 41037, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dataSource}, this, changeQuickRedirect, false, 41037, new Class[]{String.class}, Void.TYPE);
            return;
        }
        initMediaPlayer();
        // HTTP URLs go in as plain strings; any other text is parsed as a Uri and opened with the
        // application context.
        if (TTUtils.isHttpUrl(dataSource)) {
            mMediaPlayer.setDataSource(dataSource);
        } else {
            Uri uri = Uri.parse(dataSource);
            mMediaPlayer.setDataSource(BaseApplication.getInst(), uri);
        }
    }

    @Override
    public long getDuration() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 41038, new Class[0], Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 41038, new Class[0], Long.TYPE)).longValue();
        }
        if (mMediaPlayer == null) {
            // Returns 0 while no player exists, the same value getCurPosition uses.
            return 0;
        }
        return mMediaPlayer.getDuration();
    }

    @Override
    public long getCurPosition() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 41039, new Class[0], Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 41039, new Class[0], Long.TYPE)).longValue();
        }
        if (mMediaPlayer == null) {
            return 0;
        }
        return mMediaPlayer.getCurrentPosition();
    }

    @Override
    public int getPlayerType() {
        // This check skips the patch dispatch and reports -1 after release even though mPlayerType
        // still holds the original type.
        if (mMediaPlayer == null) {
            return -1;
        }
        return mPlayerType;
    }

    @Override
    public boolean isPlaying() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 41040, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 41040, new Class[0], Boolean.TYPE)).booleanValue();
        }
        if (mMediaPlayer == null) {
            return false;
        }
        return mMediaPlayer.isPlaying();
    }

    @Override
    public void setIplayerCallBack(IplayerCallBack callBack) {
        iplayerCallBack = callBack;
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer mp, int percent) {
        if (PatchProxy.isSupport(new Object[]{mp, new Integer(percent)}, this, changeQuickRedirect, false, 41041, new Class[]{IMediaPlayer.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{mp, new Integer(percent)}, this, changeQuickRedirect, false, 41041, new Class[]{IMediaPlayer.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Drops events whose source is not the current player, such as one already released and
        // replaced.
        if (mMediaPlayer != mp)
            return;
        if (iplayerCallBack != null)
            iplayerCallBack.updateBuffering(percent);
    }

    /**
     * Reads the static type of the most recently constructed wrapper, not of any particular
     * instance, to decide whether the failure counts.
     */
    public static void increaseNewPlayerFailTime() {
        if (mediaPlayerType == TYPE_PLAYER_IJK) {
            newPlayerFailTime++;
        }
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        if (PatchProxy.isSupport(new Object[]{mp}, this, changeQuickRedirect, false, 41042, new Class[]{IMediaPlayer.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{mp}, this, changeQuickRedirect, false, 41042, new Class[]{IMediaPlayer.class}, Void.TYPE);
            return;
        }
        // Playing to the end counts as success and clears the streak, just as a successful prepare
        // does.
        if (mPlayerType == TYPE_PLAYER_IJK) {
            newPlayerFailTime = 0;
        }
        if (iplayerCallBack != null)
            iplayerCallBack.onCompletion();
    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        if (PatchProxy.isSupport(new Object[]{mp, new Integer(what), new Integer(extra)}, this, changeQuickRedirect, false, 41043, new Class[]{IMediaPlayer.class, Integer.TYPE, Integer.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{mp, new Integer(what), new Integer(extra)}, this, changeQuickRedirect, false, 41043, new Class[]{IMediaPlayer.class, Integer.TYPE, Integer.TYPE}, Boolean.TYPE)).booleanValue();
        }
        // The failure counts toward the IJK fallback only when this instance uses IJK. Returning
        // false reports the error as not handled.
        if (mPlayerType == TYPE_PLAYER_IJK) {
            newPlayerFailTime++;
        }
        // The callback runs whatever the player type; only the counting above depends on IJK.
        if (iplayerCallBack != null) {
            iplayerCallBack.onError(what, extra);
        }
        return false;
    }

    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        if (PatchProxy.isSupport(new Object[]{mp, new Integer(what), new Integer(extra)}, this, changeQuickRedirect, false, 41044, new Class[]{IMediaPlayer.class, Integer.TYPE, Integer.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{mp, new Integer(what), new Integer(extra)}, this, changeQuickRedirect, false, 41044, new Class[]{IMediaPlayer.class, Integer.TYPE, Integer.TYPE}, Boolean.TYPE)).booleanValue();
        }
        // Events from a player other than the current one are ignored and reported as not handled.
        if (mMediaPlayer != mp)
            return false;
        if (iplayerCallBack != null) {
            iplayerCallBack.onInfo(what, extra);
        }
        return false;
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        if (PatchProxy.isSupport(new Object[]{mp}, this, changeQuickRedirect, false, 41045, new Class[]{IMediaPlayer.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{mp}, this, changeQuickRedirect, false, 41045, new Class[]{IMediaPlayer.class}, Void.TYPE);
            return;
        }
        // Example: two IJK errors raise the streak to 2, then a successful prepare returns it to
        // 0, so a third error later brings it only to 1 and the fallback needs three failures with
        // no success between them.
        if (mPlayerType == TYPE_PLAYER_IJK) {
            newPlayerFailTime = 0;
        }
        if (iplayerCallBack != null) {
            iplayerCallBack.onPrepared();
        }
    }

    @Override
    public void onSeekComplete(IMediaPlayer mp) {
        if (PatchProxy.isSupport(new Object[]{mp}, this, changeQuickRedirect, false, 41046, new Class[]{IMediaPlayer.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{mp}, this, changeQuickRedirect, false, 41046, new Class[]{IMediaPlayer.class}, Void.TYPE);
            return;
        }
        // Unlike the buffering and info handlers, this forwards without comparing mp to the
        // current player.
        if (iplayerCallBack != null) {
            iplayerCallBack.onSeekComplete();
        }
    }

}
