/*
 * Builds a media player for the player type fixed at construction and hands the creation work to a
 * new TTMediaPlayerInitializer on each call.
 */
package com.ss.android.video.core.legacy.videoengine.player;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.video.core.legacy.videoengine.TTMediaPlayerInitializer;
import com.ss.android.video.core.legacy.videoengine.player.base.ITTMediaPlayer;

public class MediaPlayerProvider {
    public static ChangeQuickRedirect changeQuickRedirect;
    private int targetPlayerType;

    public MediaPlayerProvider(int targetPlayerType) {
        this.targetPlayerType = targetPlayerType;
    }

    public ITTMediaPlayer createMediaPlayer() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 55788, new Class[0], ITTMediaPlayer.class)) {
            return (ITTMediaPlayer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 55788, new Class[0], ITTMediaPlayer.class);
        }
        // Each call creates a new initializer and a new player. Only the second element of the
        // returned pair is returned, and the first is discarded.
        return new TTMediaPlayerInitializer().createMediaPlayer(this.targetPlayerType).second;
    }
}
