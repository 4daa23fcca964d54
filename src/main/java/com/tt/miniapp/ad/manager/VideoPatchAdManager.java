package com.tt.miniapp.ad.manager;

/**
 * The host's manager of ads patched into a video player, made by the host's ad service.
 */
public interface VideoPatchAdManager {
    /** What the video patch ads are made for. */
    final class VideoPatchAdManagerOptions {
    }
}
