/*
 * Holds a title, a subtitle and a show-always flag and converts them to and from a JSON object
 * under the keys title, sub_title and show_always.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.miniapphost.AppBrandLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class SubscribeAuthShowConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String title;
    private String subTitle;
    private boolean showAlways;

    public SubscribeAuthShowConfig() {

    }

    /**
     * A null object leaves title and subtitle null and showAlways false; with a non-null object,
     * missing keys read as an empty string or false through the opt getters.
     */
    public SubscribeAuthShowConfig(JSONObject show) {
        if (show != null) {
            title = show.optString("title");
            subTitle = show.optString("sub_title");
            showAlways = show.optBoolean("show_always");
        }
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public boolean isShowAlways() {
        return showAlways;
    }

    public void setShowAlways(boolean showAlways) {
        this.showAlways = showAlways;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public JSONObject toJson() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7058, new Class[0], JSONObject.class)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7058,
                    new Class[0], JSONObject.class);
        }
        // Android's JSONObject.put removes the key when the value is null, so a null title or
        // subtitle is left out of the result; a JSONException is only logged and whatever was put
        // so far is returned.
        JSONObject show = new JSONObject();
        try {
            show.put("title", title);
            show.put("sub_title", subTitle);
            show.put("show_always", showAlways);
        } catch (JSONException e) {
            AppBrandLogger.e("SubscribeAuthShowConfig", "", e);
        }
        return show;
    }
}
