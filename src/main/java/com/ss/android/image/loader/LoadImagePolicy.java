package com.ss.android.image.loader;

/**
 * Whether a loader may fetch images from the network (ALWAYS) or shows only those already on disk
 * (NEVER).
 */
public enum LoadImagePolicy {
    ALWAYS,
    NEVER
}
