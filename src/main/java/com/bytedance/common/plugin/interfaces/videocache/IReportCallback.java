package com.bytedance.common.plugin.interfaces.videocache;

/**
 * Receives the video cache's reports; handed in when its proxy server starts.
 */
public interface IReportCallback {
}
