/*
 * Holds the settings for a red-packet share and is built from a server JSON object by extract,
 * which fills every field except localShareImageUrl. canShareImage reports whether a remote image
 * address was supplied. isShareImageReady reports whether a local copy path has been assigned. A
 * model fresh from extract therefore always answers false to isShareImageReady until some caller
 * sets localShareImageUrl.
 */
package com.ss.android.article.base.feature.polaris;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.json.JSONObject;

public class RedPacketShareModel {
    public static final String SHARE_WAY_FRIEND = "weixin_friend";
    public static final String SHARE_WAY_MOMENT = "weixin_moment";

    public static final int SHARE_TYPE_LANDING_PAGE = 1;
    public static final int SHARE_TYPE_IMAGE = 2;
    public static final int SHARE_TYPE_IMAGE_TEXT = 3;
    public static final int SHARE_TYPE_TEXT = 4;

    public static final int WEIXIN = 0;
    public static final int MOMENT = 1;

    public static final String CHANNEL_SYSTEM = "system";

    public static final String CHANNEL_WEIXIN_SDK = "weixin";

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Source retention means this annotation is discarded at compile time and is never visible
     * through reflection at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SHARE_WAY {}
    public String text;
    public String landingUrl;
    public String imageUrl;
    public String localShareImageUrl;
    public String qrCodeUrl;
    public int type;
    public String channel;
    public boolean imageHaveQRCode;

    public static RedPacketShareModel extract(JSONObject data) {
        // The method first asks PatchProxy whether a replacement is registered for it and, if so,
        // returns that result instead of running the body below.
        if (PatchProxy.isSupport(new Object[]{data}, null, changeQuickRedirect, true, 39479, new Class[]{JSONObject.class}, RedPacketShareModel.class)) {
            return (RedPacketShareModel) PatchProxy.accessDispatch(new Object[]{data}, null, changeQuickRedirect, true, 39479, new Class[]{JSONObject.class}, RedPacketShareModel.class);
        }
        // A null payload yields a null model rather than one full of defaults, so callers must
        // null-check the result.
        if (data == null) {
            return null;
        }
        RedPacketShareModel model = new RedPacketShareModel();
        model.imageHaveQRCode = data.optBoolean("image_have_qrcode", false);
        // Missing string keys become empty strings rather than null, so a payload without
        // image_url makes canShareImage return false.
        model.text = data.optString("text", "");
        model.landingUrl = data.optString("landing_url", "");
        model.imageUrl = data.optString("image_url", "");
        model.qrCodeUrl = data.optString("qr_code_url", "");
        // An absent type falls back to a landing-page share (1), and an absent channel to the
        // system share channel.
        model.type = data.optInt("type", SHARE_TYPE_LANDING_PAGE);
        model.channel = data.optString("channel", CHANNEL_SYSTEM);
        return model;
    }

    public boolean canShareImage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39480, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39480, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return !TextUtils.isEmpty(imageUrl);
    }

    public boolean isShareImageReady() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39481, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39481, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return !TextUtils.isEmpty(localShareImageUrl);
    }
}
