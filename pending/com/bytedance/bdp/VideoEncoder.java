/*
 * Configures a video MediaCodec encoder that takes frames through an input Surface instead of
 * input buffers. The format comes from the VideoEncodeConfig stored by the constructor. The
 * overridden hooks create the codec's input surface and release it before the base encoder's own
 * release. getInputSurface works only after createInputSurface has run and before release.
 */
package com.bytedance.bdp;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.view.Surface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.miniapphost.AppBrandLogger;

import java.util.Objects;

public class VideoEncoder extends BaseEncoder {
    /**
     * Patch hook read by PatchProxy.isSupport at the top of each method. When that check succeeds,
     * the method returns through accessDispatch under its numeric id and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set by createInputSurface and reset to null by release, and getInputSurface refuses the null
     * state.
     */
    private Surface inputSurface;
    private VideoEncodeConfig config;

    @Override
    public MediaFormat createMediaFormat() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4262, new Class[0], MediaFormat.class)) {
            return (MediaFormat) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4262, new Class[0], MediaFormat.class);
        }
        VideoEncodeConfig config = this.config;
        MediaFormat mediaFormat = MediaFormat.createVideoFormat(config.mimeType, config.width, config.height);
        // Surface input color format
        mediaFormat.setInteger("color-format", 2130708361);
        mediaFormat.setInteger("bitrate", config.bitrate);
        mediaFormat.setInteger("frame-rate", config.framerate);
        mediaFormat.setInteger("i-frame-interval", config.iframeInterval);
        MediaCodecInfo.CodecProfileLevel profileLevel = config.codecProfileLevel;
        if (profileLevel != null) {
            int profile = profileLevel.profile;
            if (profile != 0 && profileLevel.level != 0) {
                mediaFormat.setInteger("profile", profile);
                mediaFormat.setInteger("level", config.codecProfileLevel.level);
            }
        }
        return mediaFormat;
    }

    @Override
    public void createInputSurface(MediaCodec codec) {
        if (PatchProxy.isSupport(new Object[]{codec}, this, changeQuickRedirect, false, 4261, new Class[]{MediaCodec.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{codec}, this, changeQuickRedirect, false, 4261, new Class[]{MediaCodec.class}, Void.TYPE);
            return;
        }
        // MediaCodec allows this call only after configure and before start, so the codec must
        // already hold the format built above.
        this.inputSurface = codec.createInputSurface();
        AppBrandLogger.d("tma_VideoEncoder", "VideoEncoder create input surface: " + this.inputSurface);
    }

    @Override
    public void release() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4264, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4264, new Class[0], Void.TYPE);
            return;
        }
        // The null check lets release run twice, or run before any surface exists, without
        // touching a released surface. Clearing the field makes a later getInputSurface throw
        // instead of handing back a released surface.
        if (this.inputSurface != null) {
            this.inputSurface.release();
            this.inputSurface = null;
        }
        super.release();
    }

    Surface getInputSurface() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4263, new Class[0], Surface.class)) {
            return (Surface) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4263, new Class[0], Surface.class);
        }
        // Throws NullPointerException with the message "doesn't prepare()" before
        // createInputSurface has run or after release.
        return (Surface) Objects.requireNonNull(this.inputSurface, "doesn't prepare()");
    }

    VideoEncoder(VideoEncodeConfig config) {
        // The base class receives only the codec name. Every other format value is read from the
        // stored config when createMediaFormat runs.
        super(config.codecName);
        this.config = config;
    }
}
