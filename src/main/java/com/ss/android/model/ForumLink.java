/*
 * Builds a link model from a JSON object, copying its "url" value into scheme and its "text" value
 * into text through a static factory.
 */
package com.ss.android.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public class ForumLink {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String scheme;
    public String text;

    public static ForumLink extractFromJson(JSONObject data) {
        // When a Robust patch is installed for this method, the patched method's result is
        // returned instead of the body below.
        if (PatchProxy.isSupport(new Object[]{data}, null, changeQuickRedirect, true, 48922, new Class[]{JSONObject.class}, ForumLink.class)) {
            return (ForumLink) PatchProxy.accessDispatch(new Object[]{data}, null, changeQuickRedirect, true, 48922, new Class[]{JSONObject.class}, ForumLink.class);
        } else if (data == null) {
            return null;
        } else {
            ForumLink forumLink = new ForumLink();
            forumLink.scheme = data.optString("url", "");
            forumLink.text = data.optString("text", "");
            return forumLink;
        }
    }
}
