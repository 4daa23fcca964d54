package com.tt.option.share;

import android.text.TextUtils;

import com.tt.miniapphost.entity.AppInfoEntity;

/** One share a mini app asks of the host: the channel, what is shared and where it leads back to. */
public class ShareInfoModel {
    public String channel;
    public String title;
    public String linkTitle;
    public String imageUrl;
    public String queryString;
    public String extra;
    public String anchorExtra;
    public String snapshotUrl;
    public boolean isExtraContainVideoPath;
    public AppInfoEntity appInfo;
    public String entryPath;
    public String token;
    public String miniImageUrl;
    public String ugUrl;
    public String schema;
    public boolean withShareTicket;
    public String templateId;
    public String desc;
    public String shareType;
    public int orientation;

    public boolean isExtraContainVideoPath() {
        return isExtraContainVideoPath;
    }

    public boolean isVideoShare() {
        return TextUtils.equals(channel, "video");
    }
}
