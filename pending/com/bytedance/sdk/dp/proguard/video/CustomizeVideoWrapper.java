/*
 * Adapts a TTVfObject.CustomizeVideo to the VideoAdBase contract, so callers can read the video
 * URL and report playback events (pause, continue, finish, break, auto start, start error and
 * error) without touching the SDK object directly. Every method first asks PatchProxy whether a
 * patch is present. If one is, it hands the call to accessDispatch and skips its own body;
 * otherwise it forwards to the wrapped video. The wrapped object is set once in the constructor
 * and may be null, in which case the report methods do nothing.
 */
package com.bytedance.sdk.dp.proguard.video;

import com.bykv.vk.openvk.TTVfObject;
import com.bytedance.sdk.dp.proguard.ad.VideoAdBase;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CustomizeVideoWrapper extends VideoAdBase {
    // Set by the Robust hot-fix runtime when a patch for this class is loaded.
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Wrapped SDK video. The constructor does not check it for null, so every method tests it
     * before use.
     */
    private TTVfObject.CustomizeVideo video;

    public CustomizeVideoWrapper(TTVfObject.CustomizeVideo video) {
        this.video = video;
    }

    @Override
    public String getVideoUrl() {
        // isSupport and accessDispatch receive the same argument array, types and return class, so
        // changing this method's signature means updating both calls together.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24897, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24897, new Class[0], String.class);
        } else if (video != null) {
            return video.getVideoUrl();
        } else {
            // With no wrapped video, the URL comes from VideoAdBase instead of a null being
            // returned here.
            return super.getVideoUrl();
        }
    }

    @Override
    public void reportPause(long position) {
        if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, 24898, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, 24898, new Class[]{Long.TYPE}, Void.TYPE);
        } else if (video != null) {
            // position is passed through unchanged; this wrapper applies no unit conversion or
            // range check.
            video.reportVideoPause(position);
        }
    }

    @Override
    public void reportContinue(long position) {
        if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, 24899, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, 24899, new Class[]{Long.TYPE}, Void.TYPE);
        } else if (video != null) {
            video.reportVideoContinue(position);
        }
    }

    @Override
    public void reportFinish() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24900, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24900, new Class[0], Void.TYPE);
        } else if (video != null) {
            video.reportVideoFinish();
        }
    }

    @Override
    public void reportBreak(long position) {
        if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, 24901, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, 24901, new Class[]{Long.TYPE}, Void.TYPE);
        } else if (video != null) {
            video.reportVideoBreak(position);
        }
    }

    @Override
    public void reportAutoStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24902, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24902, new Class[0], Void.TYPE);
        } else if (video != null) {
            video.reportVideoAutoStart();
        }
    }

    @Override
    public void reportStartError(int errorCode, int extraCode) {
        // errorCode and extraCode go into the argument array in declaration order, matching the
        // Integer.TYPE pair in the class array.
        if (PatchProxy.isSupport(new Object[]{errorCode, extraCode}, this, changeQuickRedirect, false, 24903, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{errorCode, extraCode}, this, changeQuickRedirect, false, 24903, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
        } else if (video != null) {
            video.reportVideoStartError(errorCode, extraCode);
        }
    }

    @Override
    public void reportError(long stayTime, int errorCode, int extraCode) {
        if (PatchProxy.isSupport(new Object[]{stayTime, errorCode, extraCode}, this, changeQuickRedirect, false, 24904, new Class[]{Long.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{stayTime, errorCode, extraCode}, this, changeQuickRedirect, false, 24904, new Class[]{Long.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
        } else if (video != null) {
            // stayTime comes before the two codes, in the same order as this method's own
            // parameters.
            video.reportVideoError(stayTime, errorCode, extraCode);
        }
    }
}
