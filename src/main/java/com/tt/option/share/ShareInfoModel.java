package com.tt.option.share;

import android.text.TextUtils;

import com.bytedance.bdp.ShareAppMessageEntity;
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

    /** The share a mini app's shareAppMessage / shareVideo call asks for. */
    public static ShareInfoModel parse(ShareAppMessageEntity entity) {
        ShareInfoModel model = new ShareInfoModel();
        model.channel = entity.getChannel();
        model.title = entity.getTitle();
        model.desc = entity.getDesc();
        model.imageUrl = entity.getImageUrl();
        model.templateId = entity.getTemplateId();
        model.queryString = entity.getQuery();
        model.entryPath = entity.getEntryPath();
        model.linkTitle = entity.getLinkTitle();
        model.withShareTicket = entity.getWithShareTicket();
        if (entity.getExtra() != null) {
            model.extra = entity.getExtra().toString();
            model.isExtraContainVideoPath = entity.getExtra().has("videoPath");
        }
        return model;
    }

    public boolean isExtraContainVideoPath() {
        return isExtraContainVideoPath;
    }

    public boolean isVideoShare() {
        return TextUtils.equals(channel, "video");
    }
}
