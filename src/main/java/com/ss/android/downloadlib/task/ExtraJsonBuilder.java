/*
 * Packs four download values into a JSON string with the keys extra, notification_jump_url,
 * show_toast and business_type.
 */
package com.ss.android.downloadlib.task;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

public class ExtraJsonBuilder {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static String buildExtraJson(String extra, String notificationJumpUrl, boolean showToast, String businessType) {
        if (PatchProxy.isSupport(new Object[]{extra, notificationJumpUrl, new Byte(showToast ? (byte) 1 : (byte) 0), businessType}, null, changeQuickRedirect, true, 46766, new Class[]{String.class, String.class, boolean.class, String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{extra, notificationJumpUrl, new Byte(showToast ? (byte) 1 : (byte) 0), businessType}, null, changeQuickRedirect, true, 46766, new Class[]{String.class, String.class, boolean.class, String.class}, String.class);
        }
        JSONObject jsonObject = new JSONObject();
        try {
            // With org.json, putting a null value removes the key, so a null extra or businessType
            // leaves that key out.
            jsonObject.put("extra", extra);
            // An empty or null URL is left out; for example, ("x", "", true, "b") gives only
            // extra, show_toast and business_type.
            if (!TextUtils.isEmpty(notificationJumpUrl)) {
                jsonObject.put("notification_jump_url", notificationJumpUrl);
            }
            jsonObject.put("show_toast", showToast);
            jsonObject.put("business_type", businessType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }


}
