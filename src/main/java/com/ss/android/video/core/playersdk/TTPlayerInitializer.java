/*
 * Picks a player type for TTVideoEngine from two app settings and builds the engine with it,
 * recording the last type used in mPlayerType. createVideoEngine() asks getPlayerType() for the
 * type and hands it to the one-argument overload, which stores it and constructs the engine with
 * the application context. getCurPlayerType() reads back whatever the most recent creation stored,
 * and returns 0 before any engine has been created.
 */
package com.ss.android.video.core.playersdk;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.app.AppData;
import com.ss.android.common.app.AbsApplication;
import com.ss.ttvideoengine.TTVideoEngine;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Initial video engine.
 */
public class TTPlayerInitializer {

    /**
     * Source retention means this annotation only marks ints as player types for tools; it is
     * dropped at compile time and checks nothing at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface TTPlayerType {}

    public static ChangeQuickRedirect changeQuickRedirect;

    private final String TAG = "TTPlayerInitializer";

    /**
     * Written by both createVideoEngine overloads; stays 0 until one of them runs.
     */
    private int mPlayerType;

    public int getCurPlayerType() {
        return mPlayerType;
    }

    @TTPlayerType
    public int getPlayerType() {
        // When PatchProxy reports support for this method, its dispatched result is returned and
        // the body below is skipped.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 55975, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 55975, new Class[0], Integer.TYPE)).intValue();
        }
        @TTPlayerType int playerType = 0;
        boolean enableTTPlayer = AppData.inst().getAppSettings().isPlayerSDKEnableTTPlayer();
        boolean isSeperateProccess = AppData.inst().getAppSettings().isTtplayerUseSeparateProcess();
        // Example: TTPlayer enabled with a separate process gives 1, enabled in the same process
        // gives 0, and disabled gives 2 whatever the separate-process setting is.
        if (enableTTPlayer) {
            // 1 when the player runs in a separate process, otherwise 0
            playerType = isSeperateProccess ? 1 : 0;
        }
        else {
            playerType = 2;
        }
        return playerType;
    }

    public TTVideoEngine createVideoEngine() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 55976, new Class[0], TTVideoEngine.class)) {
            return (TTVideoEngine) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 55976, new Class[0], TTVideoEngine.class);
        }

        @TTPlayerType int playerType = getPlayerType();
        mPlayerType = playerType;
        return createVideoEngine(playerType);
    }

    public TTVideoEngine createVideoEngine(@TTPlayerType int playertype) {
        if (PatchProxy.isSupport(new Object[]{playertype}, this, changeQuickRedirect, false, 55977, new Class[]{Integer.TYPE}, TTVideoEngine.class)) {
            return (TTVideoEngine) PatchProxy.accessDispatch(new Object[]{playertype}, this, changeQuickRedirect, false, 55977, new Class[]{Integer.TYPE}, TTVideoEngine.class);
        }

        int playerType = playertype;
        mPlayerType = playertype;
        // The engine gets the application-wide context, and the type is passed through unchecked,
        // so any int reaches TTVideoEngine.
        return new TTVideoEngine(AbsApplication.getInst(), playerType);
    }

}
