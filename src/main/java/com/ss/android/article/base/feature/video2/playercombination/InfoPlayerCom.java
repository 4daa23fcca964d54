/*
 * Lets outside callers read a player's duration, position, type and playing state without touching
 * a player that is gone or not ready. The wrapped Iplayer is held by the base class. getDuration,
 * getCurPosition and getPlayerType read it only when it is non-null, the released flag is off and
 * the data gate is open; otherwise they return fallbacks. The gate starts closed, so the owner
 * must call setCanGetData(true) before real values appear.
 */
package com.ss.android.article.base.feature.video2.playercombination;

import android.os.Handler;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.videobase.playerCombination.PlayerCombinationBase;
import com.ss.android.videobase.playerCombination.player.Iplayer;

/**给外界提供安全的播放器操作信息
 */
public class InfoPlayerCom extends PlayerCombinationBase implements IplayerInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set by setReleaseAll; while it is true, the gated getters return fallbacks even if the
     * player is still present.
     */
    private boolean isReleaseAll = false;
    /**
     * Starts false, so the gated getters report 0 or -1 until the owner opens it.
     */
    private boolean canGetData = false;

    public InfoPlayerCom(Iplayer iplayer, Handler handler) {
        super(iplayer, handler);
    }

    public long getDuration() {
        // When a Robust patch supplies this method, its result is returned instead; each getter
        // here has the same guard.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 41166, new Class[0], Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 41166, new Class[0], Long.TYPE)).longValue();
        } else if (this.iplayer == null || this.isReleaseAll || !this.canGetData) {
            return 0;
        } else {
            return this.iplayer.getDuration();
        }
    }

    public long getCurPosition() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 41167, new Class[0], Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 41167, new Class[0], Long.TYPE)).longValue();
        } else if (this.iplayer == null || this.isReleaseAll || !this.canGetData) {
            return 0;
        } else {
            return this.iplayer.getCurPosition();
        }
    }

    public int getPlayerType() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 41168, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 41168, new Class[0], Integer.TYPE)).intValue();
        } else if (this.iplayer == null || this.isReleaseAll || !this.canGetData) {
            // -1 is the fallback type when the player is missing, released or gated.
            return -1;
        } else {
            return this.iplayer.getPlayerType();
        }
    }

    public boolean isPlaying() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 41169, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 41169, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // Checks only for a null player and ignores both flags, so it still reflects the player
        // after a release or before the gate opens.
        return (this.iplayer == null || !this.iplayer.isPlaying()) ? false : true;
    }

    public void setReleaseAll(boolean isReleaseAll) {
        this.isReleaseAll = isReleaseAll;
    }

    public void setCanGetData(boolean canGetData) {
        this.canGetData = canGetData;
    }
}
