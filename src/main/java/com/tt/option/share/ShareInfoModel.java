package com.tt.option.share;

import android.text.TextUtils;

import com.bytedance.bdp.ClipFeatureManager;

import com.bytedance.bdp.ShareAppMessageEntity;
import com.tt.miniapphost.entity.AppInfoEntity;

import org.json.JSONException;
import org.json.JSONObject;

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
    private ExtraInfo extraInfo;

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

    /** The share's extra (what the mini app passed), read once; edits to it (disableClip) stay with this model. */
    public ExtraInfo getExtra() {
        if (extraInfo == null) {
            JSONObject json;
            try {
                json = TextUtils.isEmpty(extra) ? new JSONObject() : new JSONObject(extra);
            } catch (JSONException e) {
                json = new JSONObject();
            }
            extraInfo = new ExtraInfo(json, isVideoShare());
        }
        return extraInfo;
    }

    /**
     * A share's extra: the video, and the edits the host would make to it (a sticker or a cut template).
     * Edits need the host's clip editor (ClipFeatureManager); where its setting is off, clipping is off.
     */
    public static class ExtraInfo {
        private final JSONObject json;
        private final boolean video;
        private boolean clipDisabled = !ClipFeatureManager.getInstance().isClipSettingEnable();

        ExtraInfo(JSONObject json, boolean video) {
            this.json = json;
            this.video = video;
        }

        public String getVideoPath() {
            return json.optString("videoPath", null);
        }

        public String getStickerId() {
            return json.optString("sticker_id", null);
        }

        /** null when the share names no cut template. */
        public String getCutTemplateId() {
            String id = json.optString("cutTemplateId", null);
            return TextUtils.isEmpty(id) ? null : id;
        }

        public String getAliasId() {
            return json.optString("alias_id", null);
        }

        public int getAutoMusic() {
            return json.optInt("auto_music");
        }

        /** The share asks the host to edit the video: a sticker or a cut template. */
        public boolean hasVideoEdit() {
            return !TextUtils.isEmpty(getStickerId()) || getCutTemplateId() != null;
        }

        public boolean isClipSettingDisabled() {
            return clipDisabled;
        }

        public void disableClip() {
            clipDisabled = true;
        }

        /** A video share with an edit needs the clip editor. */
        public boolean isNeedClip() {
            return video && hasVideoEdit();
        }

        public boolean isSlideClipSettingEnable() {
            return !clipDisabled && ClipFeatureManager.getInstance().isClipAbilityEnable();
        }

        /** The share needs the slide clip (an edit of a video) while it is off. */
        public boolean needsSlideClip() {
            return isNeedClip() && !isSlideClipSettingEnable();
        }
    }
}
