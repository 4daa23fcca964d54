/*
 * Lazily created singleton that writes video player messages at debug level under the tma_VideoLog
 * tag.
 */
package com.bytedance.bdp;

import com.tt.miniapphost.AppBrandLogger;

/**
 * Utility logger for video player event.
 */
public class VideoLogger {
  /**
   * Holder class defers creation until first getInstance.
   */
  private static class Holder {
    static VideoLogger instance = new VideoLogger();
  }

  private VideoLogger() {
  }

  public static VideoLogger getInstance() {
    return Holder.instance;
  }

  public void log(String message) {
    AppBrandLogger.d("tma_VideoLog", message);
  }
}
