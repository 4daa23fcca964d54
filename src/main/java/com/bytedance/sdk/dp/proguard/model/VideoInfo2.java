package com.bytedance.sdk.dp.proguard.model;

import org.json.JSONObject;

/**
 * A video's play info as the video-model API answers it; the raw answer is kept for the player.
 */
public class VideoInfo2 {
    private JSONObject rawJson;
    private int status;
    private String message;
    private boolean enableSsl;
    private String videoId;
    private float videoDuration;
    private String mediaType;
    private String fallbackApi;
    private String keySeed;

    public void parseFields(JSONObject json) {
        rawJson = json;
    }

    public JSONObject getRawJson() {
        return rawJson;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isEnableSsl() {
        return enableSsl;
    }

    public void setEnableSsl(boolean enableSsl) {
        this.enableSsl = enableSsl;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public float getVideoDuration() {
        return videoDuration;
    }

    public void setVideoDuration(float videoDuration) {
        this.videoDuration = videoDuration;
    }

    public String getMediaType() {
        return mediaType;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public String getFallbackApi() {
        return fallbackApi;
    }

    public void setFallbackApi(String fallbackApi) {
        this.fallbackApi = fallbackApi;
    }

    public String getKeySeed() {
        return keySeed;
    }

    public void setKeySeed(String keySeed) {
        this.keySeed = keySeed;
    }
}
