package com.ss.android.ugc.detail.video;

/**
 * What VideoManager.play found for a video: code 0 with the local file path in data, 1 while a
 * download runs, 2 when storage is short, 3 when the model has no usable uri or url.
 */
public class PlayRes {
    public int code;
    public String data;
}
