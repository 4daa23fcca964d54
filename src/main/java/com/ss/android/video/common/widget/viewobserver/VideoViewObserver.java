package com.ss.android.video.common.widget.viewobserver;

/**
 * A part of the video view that registers with a VideoViewObservable layout, so the layout can
 * hand it out as a service by its type.
 */
public interface VideoViewObserver {
}
