/*
 * Describes a red-packet popup parsed from JSON: an image with its size, a pop-up flag, two URLs
 * and a destination. extract fills every field except localUri, so isValid stays false until other
 * code assigns localUri. The destination checks classify the popup the same way MineBanner does.
 */
package com.ss.android.polaris.adapter.mine;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public class RedPacketPopUpInfo {
    public static final String KEY_TAB_MINE = "my_tab";
    public static ChangeQuickRedirect changeQuickRedirect;
    public String destination;
    public int height;
    public String imageUrl;
    /**
     * Never set by extract; isValid depends on it being assigned later.
     */
    public String localUri;
    public boolean popUp;
    public String popUpPostUrl;
    public String redirectUrl;
    public int width;

    public static RedPacketPopUpInfo extract(JSONObject json) {
        if (PatchProxy.isSupport(new Object[]{json}, null, changeQuickRedirect, true, 50860, new Class[]{JSONObject.class}, RedPacketPopUpInfo.class)) {
            return (RedPacketPopUpInfo) PatchProxy.accessDispatch(new Object[]{json}, null, changeQuickRedirect, true, 50860, new Class[]{JSONObject.class}, RedPacketPopUpInfo.class);
        } else if (json == null) {
            return null;
        } else {
            RedPacketPopUpInfo redPacketPopUpInfo = new RedPacketPopUpInfo();
            // If image_data is absent, imageUrl stays null and width and height stay 0, which
            // fails isValid.
            JSONObject imageData = json.optJSONObject("image_data");
            if (imageData != null) {
                redPacketPopUpInfo.imageUrl = imageData.optString("url", "");
                // A missing width or height defaults to 0, which also fails the positive-size
                // check.
                redPacketPopUpInfo.width = imageData.optInt("width", 0);
                redPacketPopUpInfo.height = imageData.optInt("height", 0);
            }
            // Absent pop_up means false.
            redPacketPopUpInfo.popUp = json.optBoolean("pop_up", false);
            redPacketPopUpInfo.popUpPostUrl = json.optString("pop_up_post_url", "");
            redPacketPopUpInfo.redirectUrl = json.optString("redirect_url", "");
            redPacketPopUpInfo.destination = json.optString("destination", "");
            return redPacketPopUpInfo;
        }
    }

    public boolean isValid() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 50861, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 50861, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // imageUrl is not checked, only localUri and both sizes; for example, width 600 and height
        // 0 gives false.
        return !TextUtils.isEmpty(this.localUri) && this.height > 0 && this.width > 0;
    }

    public boolean isInviteFriend() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 50862, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 50862, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // The literal is on the left, so a null destination yields false.
        return "invite_page".equals(this.destination);
    }

    public boolean isStage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 50863, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 50863, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return "invite_competition_page".equals(this.destination);
    }
}
