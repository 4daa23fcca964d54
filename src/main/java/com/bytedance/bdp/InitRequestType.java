package com.bytedance.bdp;

/**
 * How a package request was started: in the foreground, asynchronously, as a preload, or silently.
 */
public enum InitRequestType {
    normal,
    async,
    preload,
    silence
}
