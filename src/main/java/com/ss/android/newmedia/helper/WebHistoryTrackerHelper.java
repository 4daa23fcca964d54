/*
 * Builds a list of visited pages accepted by TTUtils.isHttpUrl, each with its encoded URL, time
 * and jump type, and sends them together as one "webview_history_tracker" event. addPagesObject
 * appends to the list, reportPagesInfo sends it and then drops it, and getPagesArray exposes the
 * live list or null.
 */
package com.ss.android.newmedia.helper;

import com.bytedance.article.common.utils.TTUtils;
import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.calendar.applog.AppLogNewUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebHistoryTrackerHelper
{
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null until the first accepted page, and null again after each report.
     */
    private JSONArray mPagesArray;

    /**
     * Rejected URLs are ignored. The timestamp is wall-clock milliseconds at the call, and a
     * JSONException drops only this page.
     */
    public void addPagesObject(String url, int jumpType)
    {
        if (PatchProxy.isSupport(new Object[] { url, new Integer(jumpType) }, this, changeQuickRedirect, false, 49903, new Class[] { String.class, Integer.TYPE }, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] { url, new Integer(jumpType) }, this, changeQuickRedirect, false, 49903, new Class[] { String.class, Integer.TYPE }, Void.TYPE);
            return;
        }

        if (!TTUtils.isHttpUrl(url)) {
            return;
        }

        if (this.mPagesArray == null) {
            this.mPagesArray = new JSONArray();
        }
        long timestamp = System.currentTimeMillis();
        try {
            JSONObject pageObject = new JSONObject();
            pageObject.put("url", StringUtils.strEncode(url));
            pageObject.put("timestamp", timestamp);
            pageObject.put("jump_type", jumpType);
            this.mPagesArray.put(pageObject);
        } catch (JSONException e) {
        }
    }

    public void reportPagesInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49904, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49904, new Class[0], Void.TYPE);
            return;
        }

        // An empty or missing list sends nothing.
        if ((this.mPagesArray == null) || (this.mPagesArray.length() <= 0)) {
            return;
        }

        try {
            JSONObject params = new JSONObject();
            params.put("pages", this.mPagesArray);
            AppLogNewUtils.onEventV3("webview_history_tracker", params);
        } catch (JSONException e) {
        }
        // The list is dropped even when building the event failed, so no page is ever sent twice.
        this.mPagesArray = null;
    }

    public JSONArray getPagesArray()
    {
        // Returns the same array, not a copy, so changes made by the caller affect the next
        // report.
        return this.mPagesArray;
    }
}
