/*
 * Connects the IVideoDepend interface to the video module. It hands out feed and detail video
 * controllers and Tiktok-style players, forwards preloading and cache clearing, and reports the
 * global full-screen and playing flags. One feed controller is created lazily, kept in a field and
 * shared across getInst calls until clearInstance drops it, while the create methods build a fresh
 * controller on every call. Every method except clearInstance first asks Robust's PatchProxy
 * whether a patch handles it, and if so returns the patch's result without running its own body.
 */
package com.ss.android.video;

import android.content.Context;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.article.base.feature.video.IDetailVideoController;
import com.ss.android.article.base.feature.video.IMediaViewLayout.CtrlFlag;
import com.ss.android.article.base.feature.video.ITiktokPlayer;
import com.ss.android.article.base.feature.video.IVideoController;
import com.ss.android.article.common.module.IVideoDepend;
import com.ss.android.video.Tiktok.TikTokPlayer;
import com.ss.android.video.core.cache.VideoCacheController;
import com.ss.android.video.core.playersdk.videocontroller.TTDetailVideoController;
import com.ss.android.video.core.playersdk.videocontroller.TTFeedVideoController;

import java.util.EnumSet;

public class VideoDependAdapter implements IVideoDepend {
    /**
     * Patch hook that PatchProxy checks, together with a per-method id, before each method body
     * runs; nothing in this class assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared feed controller, created on the first getInst call. It is volatile so that a thread
     * reading it as non-null outside the lock also sees a fully constructed object.
     */
    private volatile TTFeedVideoController sNewInstInFeed;

    /**
     * Only clears the reference, so the next getInst builds a new controller, while any caller
     * still holding the old one keeps using it.
     */
    @Override
    public void clearInstance() {
        sNewInstInFeed = null;
    }

    @Override
    public IVideoController getInst() {
        // The numeric id, together with the argument and return types, tells the patch which
        // method is being called; the same guard opens each method below.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 55572, new Class[0], IVideoController.class)) {
            return (IVideoController) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 55572, new Class[0], IVideoController.class);
        }
        // Double-checked locking: the unsynchronized test avoids taking the lock once the
        // controller exists, and the second test inside the lock stops two threads that both saw
        // null from each building one. The lock is the TTFeedVideoController class object, so it
        // is shared with any other code that synchronizes on that class.
        if (sNewInstInFeed == null) {
            synchronized (TTFeedVideoController.class) {
                if (sNewInstInFeed == null) {
                    sNewInstInFeed = new TTFeedVideoController();
                }
            }
        }

        return sNewInstInFeed;
    }

    @Override
    public void tryPreLoadVideoInCell(CellRef feedCell) {
        if (PatchProxy.isSupport(new Object[]{feedCell}, this, changeQuickRedirect, false, 55573, new Class[]{CellRef.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{feedCell}, this, changeQuickRedirect, false, 55573, new Class[]{CellRef.class}, Void.TYPE);
            return;
        }
        // Preloading is handed entirely to the cache controller singleton, and this adapter keeps
        // no state for it.
        VideoCacheController.getInstance().tryPreLoadVideoInCell(feedCell);
    }

    @Override
    public IVideoController createNew(Context context, ViewGroup layout, boolean play) {
        // The boolean goes into the patch argument array as a Byte of 1 or 0, while Boolean.TYPE
        // still declares the parameter's real type.
        if (PatchProxy.isSupport(new Object[]{context, layout, Byte.valueOf(play ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 55574, new Class[]{Context.class, ViewGroup.class, Boolean.TYPE}, IVideoController.class)) {
            return (IVideoController) PatchProxy.accessDispatch(new Object[]{context, layout, Byte.valueOf(play ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 55574, new Class[]{Context.class, ViewGroup.class, Boolean.TYPE}, IVideoController.class);
        }
        // Unlike getInst, this returns a new controller bound to the given context and layout on
        // every call, and it is not stored in sNewInstInFeed.
        return new TTFeedVideoController(context, layout, play);
    }

    /**
     * Passing ctrlFlags selects a detail controller, built exactly as createDetailVideoController
     * builds it.
     */
    @Override
    public IDetailVideoController createNew(Context context, ViewGroup layout, boolean play,
            EnumSet<CtrlFlag> ctrlFlags) {
        if (PatchProxy.isSupport(new Object[]{context, layout, Byte.valueOf(play ? (byte) 1 : (byte) 0), ctrlFlags}, this, changeQuickRedirect, false, 55575, new Class[]{Context.class, ViewGroup.class, Boolean.TYPE, EnumSet.class}, IDetailVideoController.class)) {
            return (IDetailVideoController) PatchProxy.accessDispatch(new Object[]{context, layout, Byte.valueOf(play ? (byte) 1 : (byte) 0), ctrlFlags}, this, changeQuickRedirect, false, 55575, new Class[]{Context.class, ViewGroup.class, Boolean.TYPE, EnumSet.class}, IDetailVideoController.class);
        }
        return new TTDetailVideoController(context, layout, play, ctrlFlags);
    }

    @Override
    public IDetailVideoController createDetailVideoController(
            Context context, ViewGroup layout, boolean play, EnumSet<CtrlFlag> ctrlFlags) {
        if (PatchProxy.isSupport(new Object[]{context, layout, Byte.valueOf(play ? (byte) 1 : (byte) 0), ctrlFlags}, this, changeQuickRedirect, false, 55576, new Class[]{Context.class, ViewGroup.class, Boolean.TYPE, EnumSet.class}, IDetailVideoController.class)) {
            return (IDetailVideoController) PatchProxy.accessDispatch(new Object[]{context, layout, Byte.valueOf(play ? (byte) 1 : (byte) 0), ctrlFlags}, this, changeQuickRedirect, false, 55576, new Class[]{Context.class, ViewGroup.class, Boolean.TYPE, EnumSet.class}, IDetailVideoController.class);
        }
        return new TTDetailVideoController(context, layout, play, ctrlFlags);
    }

    @Override
    public void clearCache() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 55577, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 55577, new Class[0], Void.TYPE);
            return;
        }
        VideoCacheController.getInstance().clearCache();
    }

    @Override
    public ITiktokPlayer createTiktokPlayer() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 55578, new Class[0], ITiktokPlayer.class)) {
            return (ITiktokPlayer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 55578, new Class[0], ITiktokPlayer.class);
        }
        return new TikTokPlayer();
    }

    @Override
    public ITiktokPlayer createAndroidPlayer() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 55579, new Class[0], ITiktokPlayer.class)) {
            return (ITiktokPlayer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 55579, new Class[0], ITiktokPlayer.class);
        }
        // Differs from createTiktokPlayer only in passing 0 to the TikTokPlayer constructor.
        return new TikTokPlayer(0);
    }

    @Override
    public boolean isFullScreen() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 55580, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 55580, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // Reads the process-wide status singleton, so the result reflects whatever was last set
        // through VideoPlayerStatus.setFullScreen rather than any state held by this adapter.
        return VideoPlayerStatus.getInstance().isFullScreen();
    }

    @Override
    public boolean isPlaying() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 55581, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 55581, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return VideoPlayerStatus.getInstance().isPlaying();
    }
}
