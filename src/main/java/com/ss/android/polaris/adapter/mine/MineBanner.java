/*
 * Holds a banner parsed from JSON, with an image URL, an activity URL and a destination. extract
 * fills the fields with empty-string defaults. isVaild requires both URLs to be present. The two
 * classification checks compare the destination with fixed values.
 */
package com.ss.android.polaris.adapter.mine;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public class MineBanner {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String destination;
    public String imageUrl;
    public String url;

    /**
     * Returns null only for a null object; missing keys become empty strings, so the result is
     * never null for real JSON but may still fail isVaild.
     */
    public static MineBanner extract(JSONObject json) {
        if (PatchProxy.isSupport(new Object[]{json}, null, changeQuickRedirect, true, 50856, new Class[]{JSONObject.class}, MineBanner.class)) {
            return (MineBanner) PatchProxy.accessDispatch(new Object[]{json}, null, changeQuickRedirect, true, 50856, new Class[]{JSONObject.class}, MineBanner.class);
        } else if (json == null) {
            return null;
        } else {
            MineBanner mineBanner = new MineBanner();
            mineBanner.imageUrl = json.optString("image_url", "");
            // The url field is read from the activity_url key.
            mineBanner.url = json.optString("activity_url", "");
            mineBanner.destination = json.optString("destination", "");
            return mineBanner;
        }
    }

    public boolean isVaild() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 50857, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 50857, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // Only the two URLs decide validity; the destination may be empty.
        return !TextUtils.isEmpty(this.imageUrl) && !TextUtils.isEmpty(this.url);
    }

    public boolean isInviteFriendBanner() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 50858, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 50858, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // The literal is the receiver of equals, so a null destination yields false instead of
        // throwing.
        return "invite_page".equals(this.destination);
    }

    public boolean isStageBanner() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 50859, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 50859, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // Exact, case-sensitive match against a second fixed value.
        return "invite_competition_page".equals(this.destination);
    }
}
