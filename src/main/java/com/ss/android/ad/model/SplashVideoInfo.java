package com.ss.android.ad.model;

/** A splash ad's video: the ad video's ids and urls, plus where its download is kept on this device. */
public class SplashVideoInfo extends VideoInfo {
    public String mVideoLocalUrl;
}
