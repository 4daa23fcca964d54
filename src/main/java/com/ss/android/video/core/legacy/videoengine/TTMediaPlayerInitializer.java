/*
 * Builds one media player per instance and reports which kind it is. createMediaPlayer first tries
 * the TTMediaPlayer engine. If its internal player is null, it falls back to ijk when tryUseIjk
 * allows it, otherwise to TTAndroidMediaPlayer, and it returns a Pair of a TYPE_PLAYER_* code and
 * the ITTMediaPlayer. The player is cached in ittMediaPlayer, so only the first call constructs
 * anything. The static errorTypeMap holds failure counts per player type that all instances share:
 * increaseNewPlayerFailTime adds one, clearNewPlayerFailTime resets to zero, and shouldUsePlayer
 * refuses a type at three failures, which tryUseIjk checks for ijk.
 */
package com.ss.android.video.core.legacy.videoengine;

import android.content.Context;
import android.util.Pair;
import android.util.SparseIntArray;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.tools.SafelyLibraryLoader;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.app.AppData;
import com.ss.android.newmedia.NewMediaApplication;
import com.ss.android.video.core.legacy.videoengine.player.TTAndroidMediaPlayer;
import com.ss.android.video.core.legacy.videoengine.player.TTIjkMediaPlayer;
import com.ss.android.video.core.legacy.videoengine.player.TTNewMediaPlayer;
import com.ss.android.video.core.legacy.videoengine.player.base.ITTMediaPlayer;
import com.ss.android.video.ssvideo.TTMediaPlayer;
import com.ss.ttm.player.MediaPlayer;
import com.ss.ttm.player.TTPlayerConfiger;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkLibLoader;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class TTMediaPlayerInitializer {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * These codes are the first element of the Pair returned by createMediaPlayer, which only
     * produces 0, 1 or 2.
     */
    public static final int TYPE_PLAYER_AUTO = -1;
    public static final int TYPE_PLAYER_ANDROID = 0;
    public static final int TYPE_PLAYER_IJK = 1;
    public static final int TYPE_PLAYER_SS = 2;

    @Retention(RetentionPolicy.SOURCE)
    public @interface PlayerType {
    }

    private static final IjkLibLoader sijkLibLoader = new IjkLibLoader() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public boolean loadLibrary(Context context, String name) throws UnsatisfiedLinkError, SecurityException {
            if (PatchProxy.isSupport(new Object[]{context, name}, this, changeQuickRedirect, false, 55787, new Class[]{Context.class, String.class}, Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[]{context, name}, this, changeQuickRedirect, false, 55787, new Class[]{Context.class, String.class}, Boolean.TYPE)).booleanValue();
            }
            // The requested library name is ignored; this always loads "com.ss.ijkplayer" through
            // SafelyLibraryLoader.
            return SafelyLibraryLoader.loadLibrary(context, "com.ss.ijkplayer");
        }
    };

    /**
     * Failure count per player type; an absent key reads as 0, and the capacity of 3 matches the
     * three concrete types.
     */
    private static final SparseIntArray errorTypeMap = new SparseIntArray(3);


    private String TAG = "TTMediaPlayerInitializer";
    /**
     * Raw engine behind ittMediaPlayer; it stays null only when building TTMediaPlayer fails,
     * which triggers the system-player fallback.
     */
    private IMediaPlayer mMediaPlayer;
    private ITTMediaPlayer ittMediaPlayer;

    private boolean tryUseIjk() {

        //使用ijk播放器内部加载so方式
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 55782, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 55782, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // Loading is attempted before isLibLoaded is checked, so the check reflects this attempt.
        IjkMediaPlayer.loadLibrariesOnce(NewMediaApplication.getInst()); //确保有so库
        // Returns false when the native libraries are unavailable or ijk has failed three or more
        // times.
        if (!IjkMediaPlayer.isLibLoaded() || !shouldUsePlayer(TYPE_PLAYER_IJK)) {
            return false;
        }

        // Configuration errors are swallowed, and ijk is still reported usable.
        try {
            IjkMediaPlayer.setIPV6First(AppData.inst().isVideoPlayerAddIpv6Flag());
            if (AppData.inst().getAbSettings().isEnableFeedBackWithVideoLog()) {
                IjkMediaPlayer.setLogLevel(IjkMediaPlayer.IJK_LOG_ERROR);

                int iTcpReadTimeOut = AppData.inst().getAbSettings().getTcpReadTimeOut();
                // Only values above 1,000,000 are passed through; for example 500000 becomes 0,
                // which the engine treats as its default.
                if (iTcpReadTimeOut > 1000000) {
                    IjkMediaPlayer.setTcpReadTimeOut(AppData.inst().getAbSettings().getTcpReadTimeOut());
                } else {
                    IjkMediaPlayer.setTcpReadTimeOut(0); //use default value
                }

                IjkMediaPlayer.setIsUploadLog(1);
            } else {
                IjkMediaPlayer.setLogLevel(IjkMediaPlayer.IJK_LOG_SILENT);
                IjkMediaPlayer.setTcpReadTimeOut(0); //use default value
                IjkMediaPlayer.setIsUploadLog(0);
            }
        } catch (Throwable t) {
        }
        return true;
    }

    public Pair<Integer, ITTMediaPlayer> createMediaPlayer(int type) {
        if (PatchProxy.isSupport(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, 55783, new Class[]{Integer.TYPE}, Pair.class)) {
            return (Pair) PatchProxy.accessDispatch(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, 55783, new Class[]{Integer.TYPE}, Pair.class);
        }
        int mediaPlayerType = TYPE_PLAYER_SS;
        // Later calls skip construction and return the cached ittMediaPlayer.
        if (ittMediaPlayer == null) {
            try {
                TTPlayerConfiger.setValue(2, false);
                TTPlayerConfiger.setValue(1, true);
                Logger.d(TAG, "TTMediaPlayerWrapper use System SSMediaplayer");
                mMediaPlayer = new TTMediaPlayer(NewMediaApplication.getInst());
                ittMediaPlayer = new TTNewMediaPlayer(mMediaPlayer);
                // A null internal player means the engine is unavailable, which selects the
                // fallback path below; the version is still set on the TTNewMediaPlayer first.
                MediaPlayer inner = ((TTMediaPlayer) mMediaPlayer).getInternalMediaPlayer();
                if (Logger.debug() && AppData.inst().isShowVideoToast())
                    UIUtils.displayToast(NewMediaApplication.getInst().getApplicationContext()
                            , "tt version:" + TTPlayerConfiger.getValue(14, ""));
                try {
                    // Read with a default of "1.0.0"; any failure while setting the version is
                    // ignored.
                    String playerVersion = TTPlayerConfiger.getValue(14, "1.0.0");
                    ((TTNewMediaPlayer) ittMediaPlayer).setPlayerVersion(playerVersion);
                } catch (Throwable t) {
                }
                Logger.d(TAG, "TTMediaPlayerWrapper use System TTMediaPlayer" + inner);
                if (inner == null) {
                    // 内部播放器不可用时退回 ijk 或系统播放器
                    if (tryUseIjk()) {
                        // Both mMediaPlayer and ittMediaPlayer are replaced, so the wrapper around
                        // the TTMediaPlayer built above is no longer returned.
                        mMediaPlayer = new IjkMediaPlayer(NewMediaApplication.getInst());
                        ittMediaPlayer = new TTIjkMediaPlayer(mMediaPlayer);
                        Logger.d(TAG, "TTMediaPlayerWrapper use ijk SSMediaplayer");
                        mediaPlayerType = TYPE_PLAYER_IJK;
                    } else {
                        // mMediaPlayer still holds the TTMediaPlayer here, so the null check after
                        // the try does not fire again.
                        ittMediaPlayer = new TTAndroidMediaPlayer();
                        Logger.d(TAG, "TTMediaPlayerWrapper use System SSMediaplayer");
                        mediaPlayerType = TYPE_PLAYER_ANDROID;
                    }
                } else if (!inner.isOSPlayer()) {
                    mediaPlayerType = TYPE_PLAYER_SS;
                } else {
                    mediaPlayerType = TYPE_PLAYER_ANDROID;
                }

            } catch (Exception e) {
            }
            // Reached with null when the TTMediaPlayer constructor throws, because the Exception
            // is swallowed before mMediaPlayer is assigned.
            if (mMediaPlayer == null) {
                ittMediaPlayer = new TTAndroidMediaPlayer();
                mediaPlayerType = TYPE_PLAYER_ANDROID;
            }

            Logger.d(TAG, "TTMediaPlayerWrapper mediaPlayerType" + mediaPlayerType);
        }

        return new Pair<>(mediaPlayerType, ittMediaPlayer);
    }


    private static boolean shouldUsePlayer(int playerType) {
        // The method is static, so null is passed in place of this.
        if (PatchProxy.isSupport(new Object[]{new Integer(playerType)}, null, changeQuickRedirect, true, 55784, new Class[]{Integer.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(playerType)}, null, changeQuickRedirect, true, 55784, new Class[]{Integer.TYPE}, Boolean.TYPE)).booleanValue();
        } else if (errorTypeMap.get(playerType) >= 3) {
            return false;
        }
        return true;
    }

    private boolean tryUseTTPlayer() {
        return true;
    }

    public static void increaseNewPlayerFailTime(int playerType) {
        if (PatchProxy.isSupport(new Object[]{new Integer(playerType)}, null, changeQuickRedirect, true, 55785, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(playerType)}, null, changeQuickRedirect, true, 55785, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // An absent key reads as 0, so the first failure stores 1.
        errorTypeMap.put(playerType, errorTypeMap.get(playerType) + 1);
    }

    public static void clearNewPlayerFailTime(int playerType) {
        if (PatchProxy.isSupport(new Object[]{new Integer(playerType)}, null, changeQuickRedirect, true, 55786, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(playerType)}, null, changeQuickRedirect, true, 55786, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            // Resetting to 0 makes the type usable again in shouldUsePlayer.
            errorTypeMap.put(playerType, 0);
        }
    }
}
