package com.ss.android.ugc.detail.event;

import android.app.Activity;

/**
 * The result of a share started from a short-video page: type 1 shares the video, 2 shares it
 * from the profile; platform names the channel.
 */
public class ShareResultEvent {
    public Activity mFromActivity;
    public boolean sucess;
    public int type;
    public String platform;

    public ShareResultEvent(Activity fromActivity, boolean sucess, int type, String platform) {
        this.mFromActivity = fromActivity;
        this.sucess = sucess;
        this.type = type;
        this.platform = platform;
    }
}
