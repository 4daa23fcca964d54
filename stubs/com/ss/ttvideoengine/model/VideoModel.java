/* Stand-in for the maker's video engine (not served): what the engine plays: a video ref or a live ref. */
package com.ss.ttvideoengine.model;

public class VideoModel {
    public VideoRef videoRef;
    public LiveVideoRef liveVideoRef;
}
