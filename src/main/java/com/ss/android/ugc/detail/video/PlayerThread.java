/*
 * Controls one looping video player and relays its events to registered listeners through
 * runOnMainThread. playerPrepare(Media) picks a source and hands it to playerPrepare(String). That
 * source is the owner's local file, replaced by a rewritten or proxied remote url when the media
 * has one. playerPrepare(String) creates or reuses the player, may swap in the Android player,
 * sets looping and starts async preparation. mPlayer and isPlayable are shared state: most
 * controls do nothing unless both show a usable player. Player callbacks reset or rebuild the
 * player on error, track first-play and buffering flags, and count completions to tell the first
 * end from later loops.
 */
package com.ss.android.ugc.detail.video;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;

import com.bytedance.article.common.monitor.stack.ExceptionMonitor;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.ss.android.account.SpipeData;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.video.ITiktokPlayer;
import com.ss.android.article.common.module.IVideoDepend;
import com.ss.android.article.common.module.manager.ModuleManager;
import com.ss.android.calendar.applog.AppLogNewUtils;
import com.ss.android.common.util.UrlBuilder;
import com.ss.android.ugc.detail.detail.DetailManager;
import com.ss.android.ugc.detail.detail.model.Media;
import com.toutiao.proxyserver.VideoProxy;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class PlayerThread extends AbsPlayerThread {
    private static final String TAG = "PlayerThread";
    /**
     * Completions since the last onPrepared; 1 marks the end of the first play, higher values
     * later loops.
     */
    private int mCount = 0;
    public PlayerThread(Handler handler) {
        super(TAG, handler);
    }
    /**
     * Returns without preparing for null media, or when there is no video model and no local path.
     * The local path is looked up only when the media's user id is positive and equals the
     * SpipeData user id. A non-empty remote url then wins over that path, so an owner's video with
     * urls plays the remote or proxied url, not the file.
     */
    public void playerPrepare(Media media) {
        if (media == null) {
            return;
        }
        String nativeVideoPath = null;
        long userId = media.getUserId();
        if (userId > 0 && userId == SpipeData.instance().getUserId()) {
            nativeVideoPath = DetailManager.inst().getNativePlayPath(media.getId());
        }
        if (media.getVideoModel() == null && TextUtils.isEmpty(nativeVideoPath)) {
            return;
        }
        String[] playUrlArray = null;
        if (media.getVideoModel() != null) {
            playUrlArray = getFinalUrls(media.getVideoModel().getUrlList());
        }
        String videoUrl = null;
        if (playUrlArray != null && playUrlArray.length > 0) {
            videoUrl = playUrlArray[0];
            // With caching allowed, the first url is replaced by what VideoProxy returns for the
            // video uri and the whole rewritten array.
            if (media.getVideoModel().isAllowCache()) {
                videoUrl = VideoProxy.getInstance().getProxyUrl(media.getVideoModel().getUri(), playUrlArray);
            }
        }
        if (!TextUtils.isEmpty(videoUrl)) {
            nativeVideoPath = videoUrl;
        }
        // If both are empty, for example an empty url list and no owner path, nothing is prepared
        // and no error is dispatched.
        if (!TextUtils.isEmpty(nativeVideoPath)) {
            playerPrepare(nativeVideoPath);
        }
    }
    @Override
    public void playerPrepare(String path) {
        // A player of any type other than 2 is released and dropped so ensurePlayer makes a fresh
        // one; a type 2 player is kept and reset below instead.
        if (mPlayer != null && mPlayer.type() != 2) {
            mPlayer.release();
            mPlayer = null;
        }
        ensurePlayer();
        // The Android-player fallback runs only when the settings allow demotion; otherwise type 2
        // players also play local files.
        if (AppData.inst().getAppSettings().canDemotionToAndroidMediaPlayer()) {
            reEnsurePlayer(path);
        }
        if (mPlayer != null) {
            if (mPlayer.type() == 2) {
                mPlayer.reset();
            }
            // onCompletion depends on this flag: a type 3 player is restarted and counted only
            // while it reports looping.
            mPlayer.setLooping(true);
            mPlayer.setIntOption(36, 1);
            try {
                if (!StringUtils.isEmpty(path)) {
                    mPlayer.setDataSource(path);
                } else {
                    ExceptionMonitor.ensureNotReachHere("PlayerThread: path is empty");
                }
                // Preparation finishes through mOnPreparedListener, which resets the per-play
                // flags before notifying listeners.
                mPlayer.prepareAsync();
            } catch (IOException e) {
                e.printStackTrace();
                // An IOException is reported to listeners with MediaPlayer's unknown-error code
                // and IO extra.
                dispatchOnError(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
            }
        }
    }
    /**
     * When isPlayable is false the reference is cleared and a new player is requested; isPlayable
     * turns true only if creation succeeds, so without the video module mPlayer stays null.
     */
    public void ensurePlayer() {
        if (!isPlayable) {
            mPlayer = null;
        }
        if (mPlayer == null) {
            trySetPlayer();
            if (mPlayer != null) {
                isPlayable = true;
            }
        }
    }
    // Falls back to the Android media player when a local file would be played by player type 2.
    private void reEnsurePlayer(String path) {
        // Nothing changes for a null player, an empty path, any player type but 2, or a path whose
        // Uri path is not an existing file.
        if (mPlayer == null || TextUtils.isEmpty(path) || mPlayer.type() != 2 || !isLocalPath(path)) {
            return;
        }
        mPlayer.release();
        mPlayer = null;
        // isPlayable stays false if the Android player cannot be created, so later controls treat
        // the player as unavailable.
        isPlayable = false;
        trySetAndroidPlayer();
        if (mPlayer != null) {
            isPlayable = true;
        }
    }
    /**
     * Parses the string as a Uri and checks its path on disk, so a plain path such as
     * /sdcard/a.mp4 and a file uri to the same file both count as local.
     */
    private boolean isLocalPath(String path) {
        Uri mUri = Uri.parse(path);
        return new File(mUri.getPath()).exists();
    }
    /**
     * Attaches the five shared listener instances; both factory methods call this after creating a
     * player so every new player reports here.
     */
    private void ensurePlayerListeners() {
        if (mPlayer == null) {
            return;
        }
        mPlayer.setOnPreparedListener(mOnPreparedListener);
        mPlayer.setOnInfoListener(mOnInfoListener);
        mPlayer.setOnErrorListener(mOnErrorListener);
        mPlayer.setOnCompletionListener(mOnCompletionListener);
        mPlayer.setOnBufferingUpdateListener(mOnBufferingUpdateListener);
    }
    @Override
    public void setSurface(Surface surface) {
        // Null or invalid surfaces are ignored, leaving whatever surface the player already had.
        if (isNotAvailable() || surface == null || !surface.isValid()) {
            return;
        }
        mPlayer.setSurface(surface);
    }
    @Override
    public void playerStart() {
        if (isNotAvailable()) {
            return;
        }
        if (!mPlayer.isPlaying()) {
            mPlayer.start();
        }
    }
    @Override
    public void playerResume(Media media) {
        // Without a usable player the media is prepared from scratch; the prepare path itself does
        // not call start.
        if (mPlayer == null || !isPlayable) {
            playerPrepare(media);
        } else {
            playerStart();
        }
    }
    @Override
    public void playerPause() {
        if (isNotAvailable()) {
            return;
        }
        if (mPlayer.isPlaying()) {
            mPlayer.pause();
        }
    }
    @Override
    public void playerStop() {
        if (isNotAvailable()) {
            return;
        }
        // stop is called only while playing, but reset follows in every available case.
        if (mPlayer.isPlaying()) {
            mPlayer.stop();
        }
        playerReset();
    }
    @Override
    public void playerReset() {
        if (isNotAvailable()) {
            return;
        }
        // Type 2 is reset in place; types 1 and 3 are released and replaced by a new module player
        // with listeners, which gets looping and a source only on the next prepare. Other types
        // are left untouched.
        if (mPlayer.type() == 2) {
            mPlayer.reset();
        } else if (mPlayer.type() == 1) {
            mPlayer.release();
            trySetPlayer();
        } else if (mPlayer.type() == 3) {
            mPlayer.release();
            trySetPlayer();
        }
    }
    @Override
    public void playerRelease() {
        if (mPlayer == null) {
            return;
        }
        // playerStop may already replace the player, so whichever player is current afterwards is
        // the one released; then every pending message and callback on mHandler is removed.
        playerStop();
        isPlayable = false;
        if (mPlayer != null) {
            mPlayer.release();
        }
        mPlayer = null;
        mHandler.removeCallbacksAndMessages(null);
    }
    public boolean isPlaying() {
        if (mPlayer == null) {
            return false;
        }
        return mPlayer.isPlaying();
    }
    public boolean isNotAvailable() {
        return mPlayer == null || !isPlayable;
    }
    private ITiktokPlayer.OnPreparedListener mOnPreparedListener = new ITiktokPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(ITiktokPlayer mp) {
            Logger.e(TAG, "onPrepared");
            // A new source starts a fresh play cycle: first-play flags are raised, buffering
            // marked false and the loop counter reset before listeners hear of it.
            isFirstPlay = true;
            isFirstPlayEnd = true;
            mHasBuffered = false;
            mCount = 0;
            dispatchOnPrepared(mp);
        }
    };
    private ITiktokPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener = new ITiktokPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(ITiktokPlayer mp, int percent) {
        }
    };
    private ITiktokPlayer.OnInfoListener mOnInfoListener = new ITiktokPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(ITiktokPlayer mp, int what, int extra) {
            Logger.d(TAG, "what = " + what + " " + mp.isPlaying());
            // what 3 clears isFirstPlay and dispatches onRender.
            if (what == 3) {
                isFirstPlay = false;
                dispatchOnRender();
            } else if (what == 701) {
                // Buffering is reported only past position 0 or before first render; a loop
                // restarting at 0 after the first frame reports nothing.
                if (mp.getCurrentPosition() != 0 || isFirstPlay) {
                    dispatchOnBuffering(true);
                }
            } else if (what == 702) {
                // what 702 clears isFirstPlay and reports buffering false; the extra state log
                // runs only on test channels.
                isFirstPlay = false;
                dispatchOnBuffering(false);
                if (!isFirstPlay) {
                    if (mPlayer != null) {
                        if (AppData.inst().isTestChannel()) {
                            Log.e(TAG, "mPlayer.isLooping() = " + mPlayer.isLooping() + " mPlayer.isPlaying() = " + mPlayer.isPlaying());
                        }
                    }
                }
            }
            return false;
        }
    };
    private ITiktokPlayer.OnErrorListener mOnErrorListener = new ITiktokPlayer.OnErrorListener() {
        @Override
        public boolean onError(ITiktokPlayer mp, int what, int extra) {
            // Type 2 is detached from its surface and reset in place; other types are released and
            // replaced by a new module player. Either way the player has no source until the next
            // prepare, and listeners get the original codes.
            if (mPlayer != null) {
                if (mPlayer.type() == 2) {
                    mPlayer.setSurface(null);
                    mPlayer.reset();
                } else {
                    mPlayer.release();
                    trySetPlayer();
                }
            }
            dispatchOnError(what, extra);
            return false;
        }
    };
    private ITiktokPlayer.OnCompletionListener mOnCompletionListener = new ITiktokPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(ITiktokPlayer mp) {
            if (Logger.debug()) {
                Logger.e(TAG, "mp.type() = " + mp.type());
            }
            // Type 3 restarts itself when looping but stopped, and counts a loop in both looping
            // cases; type 1 counts every completion; type 2 completions are not counted here.
            if (mp.type() == 3) {
                if (!mp.isPlaying() && mp.isLooping()) {
                    mp.start();
                    onLoopPlay();
                } else if (mp.isPlaying() && mp.isLooping()) {
                    onLoopPlay();
                }
            } else if (mp.type() == 1) {
                onLoopPlay();
            }
        }
    };
    /**
     * Each dispatcher checks the list before posting and again inside the runnable, because
     * listeners may be unregistered before it runs.
     */
    private void dispatchOnPrepared(final ITiktokPlayer mp) {
        if (mListeners == null || mListeners.size() == 0) {
            return;
        }
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (mListeners == null || mListeners.size() == 0) {
                    return;
                }
                for (PlayerManager.PlayerStateListener listener : mListeners) {
                    listener.onPrepared(mp);
                }
            }
        });
    }
    private void dispatchOnRender() {
        if (mListeners == null || mListeners.size() == 0) {
            return;
        }
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (mListeners == null || mListeners.size() == 0) {
                    return;
                }
                // mHasBuffered is set just before onRender, and only when at least one listener is
                // registered.
                mHasBuffered = true;
                for (PlayerManager.PlayerStateListener listener : mListeners) {
                    listener.onRender();
                }
            }
        });
    }
    private void dispatchOnBuffering(final boolean buffering) {
        if (mListeners == null || mListeners.size() == 0) {
            return;
        }
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (mListeners == null || mListeners.size() == 0) {
                    return;
                }
                for (PlayerManager.PlayerStateListener listener : mListeners) {
                    listener.onBuffering(buffering);
                }
            }
        });
    }
    private void dispatchOnError(final int what, final int extra) {
        if (mListeners == null || mListeners.size() == 0) {
            return;
        }
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (mListeners == null || mListeners.size() == 0) {
                    return;
                }
                for (PlayerManager.PlayerStateListener listener : mListeners) {
                    listener.onError(what, extra);
                }
            }
        });
    }
    /**
     * When the video module is absent mPlayer keeps its previous value; when the module returns no
     * player, mPlayer becomes null. isPlayable is not touched here.
     */
    private void trySetPlayer() {
        if (ModuleManager.getModule(IVideoDepend.class) != null) {
            mPlayer = ModuleManager.getModule(IVideoDepend.class).createTiktokPlayer();
            if (mPlayer != null) {
                ensurePlayerListeners();
            }
        }
    }
    /**
     * Same shape as trySetPlayer but uses getModuleOrNull and createAndroidPlayer.
     */
    private void trySetAndroidPlayer() {
        IVideoDepend depend = ModuleManager.getModuleOrNull(IVideoDepend.class);
        if (depend != null) {
            mPlayer = depend.createAndroidPlayer();
            if (mPlayer != null) {
                ensurePlayerListeners();
            }
        }
    }
    /**
     * mCount is read inside the runnables, so onPlayEnd gets the count at run time, which can be
     * higher if another completion arrived first. Count 1 maps to onFirstPlayEnd and each later
     * count to onLoopPlayEnd; three completions give first, loop, loop.
     */
    private void onLoopPlay() {
        mCount++;
        if (mCount == 1) {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (mFirstPlayEndListener != null) {
                        mFirstPlayEndListener.onFirstPlayEnd();
                        mFirstPlayEndListener.onPlayEnd(mCount);
                        Logger.e("jiabujia", "onFirstPlayEnd");
                    }
                }
            });
        } else {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (mFirstPlayEndListener != null) {
                        mFirstPlayEndListener.onLoopPlayEnd();
                        mFirstPlayEndListener.onPlayEnd(mCount);
                        Logger.e("jiabujia", "onLoopPlayEnd");
                    }
                }
            });
        }
    }
    /**
     * Empty entries are skipped, so the result can be shorter than the input or even empty; null
     * or empty input yields null. For example ["", "u"] yields one rewritten url.
     */
    public String[] getFinalUrls(List<String> playUrlList) {
        if (playUrlList != null && playUrlList.size() > 0) {
            List<String> playUrlArray = new ArrayList<>();
            for (int i = 0; i < playUrlList.size(); i++) {
                String playUrl = playUrlList.get(i);
                if (!TextUtils.isEmpty(playUrl)) {
                    playUrlArray.add(getFinalUrl(playUrl));
                }
            }
            return playUrlArray.toArray(new String[playUrlArray.size()]);
        }
        return null;
    }
    // Adds the common parameters and the first non-empty system DNS server to the url.
    public static String getFinalUrl(String source) {
        // SystemProperties is reached by reflection; any reflection failure is printed and the url
        // keeps the common params but gets no dns param.
        String sourceAddUrlFinderInfo = AppLogNewUtils.addCommonParams(source, false);
        UrlBuilder builder = new UrlBuilder(sourceAddUrlFinderInfo);
        try {
            Class<?> clzSystemProperties = Class.forName("android.os.SystemProperties");
            Method getMethod = clzSystemProperties.getMethod("get", String.class);
            String[] dnsProperty = {"net.dns1", "net.dns2", "net.dns3", "net.dns4"};
            String dns;
            // If all four properties are empty, no dns param is added.
            for (int i = 0; i < 4; i++) {
                dns = (String) getMethod.invoke(null, dnsProperty[i]);
                if (!TextUtils.isEmpty(dns)) {
                    builder.addParam("dns", dns);
                    break;
                }
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return builder.toString();
    }
    @Override
    public void registerPlayStateListener(PlayerManager.PlayerStateListener listener) {
        // Null and duplicate listeners are ignored; the list is created lazily, which is why every
        // dispatcher treats null as empty.
        if (listener == null) {
            return;
        }
        if (mListeners == null) {
            mListeners = new ArrayList<>();
        }
        if (mListeners.contains(listener)) {
            return;
        }
        mListeners.add(listener);
    }
    @Override
    public void unregisterPlayStateListener(PlayerManager.PlayerStateListener listener) {
        // Registration rejects duplicates, so removing one occurrence removes the listener
        // entirely.
        if (listener != null && mListeners != null) {
            if (mListeners.contains(listener)) {
                mListeners.remove(listener);
            }
        }
    }
    /**
     * True for any listener not registered, including null or before the first registration.
     */
    public boolean isNoListener(PlayerManager.PlayerStateListener listener) {
        return mListeners == null || !mListeners.contains(listener);
    }
    @Override
    public void setOnFirstPlayEndListener(PlayerManager.OnFirstPlayEndListener listener) {
        mFirstPlayEndListener = listener;
    }
    public void unregisterPlayEndListener(){
        mFirstPlayEndListener = null;
    }
}
