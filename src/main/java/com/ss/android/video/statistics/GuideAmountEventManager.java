/*
 * Records analytics events for an app guide shown when a video finishes, tagged with direct_source
 * "video_over". setParams stores the viewing context (entry source, list or detail position,
 * category, group id) in static fields. Every event method then reads those fields, builds a
 * JSONObject and passes it with an event name to AppLogNewUtils.onEventV3. setParams must run
 * before the event methods, or their context keys are read as null. Each public method first asks
 * PatchProxy whether to dispatch the call elsewhere, and returns without running its own body if
 * so.
 */
package com.ss.android.video.statistics;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.calendar.applog.AppLogNewUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class GuideAmountEventManager {
    /**
     * Passed to every PatchProxy.isSupport check below. When the check reports support,
     * accessDispatch handles the call and the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared context for all events, set only by setParams; a later call overwrites it for every
     * later event. Until the first call all four fields are null, and org.json leaves a key out
     * when its value is null.
     */
    private static String sCategoryName;
    private static String sEnterFrom;
    private static String sGroupId;
    private static String sPosition;

    /**
     * Call before any event method so the events carry this context.
     */
    public static void setParams(String enterFrom, String categoryName, long groupId, boolean isList) {
        // The boolean is boxed as a Byte (1 for true, 0 for false) in the argument array handed to
        // the proxy.
        if (PatchProxy.isSupport(new Object[]{enterFrom, categoryName, new Long(groupId), new Byte(isList ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 56956, new Class[]{String.class, String.class, Long.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{enterFrom, categoryName, new Long(groupId), new Byte(isList ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 56956, new Class[]{String.class, String.class, Long.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        sEnterFrom = enterFrom;
        // Only two positions exist: true gives "list", false gives "detail".
        sPosition = isList ? "list" : "detail";
        sCategoryName = categoryName;
        // Stored as text, so groupId 123 becomes "123"; 0 or a negative id is kept as is.
        sGroupId = "" + groupId;
    }

    /**
     * Reports that the guide was shown, with the full context including group_id.
     */
    public static void showGuideEvent() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 56957, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 56957, new Class[0], Void.TYPE);
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("direct_source", "video_over");
            jsonObject.put("enter_from", sEnterFrom);
            jsonObject.put("position", sPosition);
            jsonObject.put("category_name", sCategoryName);
            jsonObject.put("group_id", sGroupId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppLogNewUtils.onEventV3("app_direction_icon_show", jsonObject);
    }

    /**
     * Same payload as showGuideEvent, under the click event name.
     */
    public static void clickGuideEvent() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 56958, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 56958, new Class[0], Void.TYPE);
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("direct_source", "video_over");
            jsonObject.put("enter_from", sEnterFrom);
            jsonObject.put("position", sPosition);
            jsonObject.put("category_name", sCategoryName);
            jsonObject.put("group_id", sGroupId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppLogNewUtils.onEventV3("app_direction_icon_click", jsonObject);
    }

    /**
     * Reports a failure under the shared "app_direction" event. The payload carries the caller's
     * error text in place of group_id.
     */
    public static void errorGuideEvent(String error) {
        if (PatchProxy.isSupport(new Object[]{error}, null, changeQuickRedirect, true, 56959, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{error}, null, changeQuickRedirect, true, 56959, new Class[]{String.class}, Void.TYPE);
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("direct_source", "video_over");
            jsonObject.put("enter_from", sEnterFrom);
            jsonObject.put("position", sPosition);
            jsonObject.put("category_name", sCategoryName);
            jsonObject.put("error", error);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppLogNewUtils.onEventV3("app_direction", jsonObject);
    }

    /**
     * Download events share the "app_direction" name and differ only by direct_tag. They carry the
     * package name instead of group_id.
     */
    public static void startDownloadGuideEvent(String packageName) {
        if (PatchProxy.isSupport(new Object[]{packageName}, null, changeQuickRedirect, true, 56960, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{packageName}, null, changeQuickRedirect, true, 56960, new Class[]{String.class}, Void.TYPE);
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("direct_tag", "start_download");
            jsonObject.put("direct_source", "video_over");
            jsonObject.put("enter_from", sEnterFrom);
            jsonObject.put("position", sPosition);
            jsonObject.put("category_name", sCategoryName);
            jsonObject.put("package", packageName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppLogNewUtils.onEventV3("app_direction", jsonObject);
    }

    /**
     * Same payload as startDownloadGuideEvent with direct_tag "silent_download_success".
     */
    public static void downloadSuccessEvent(String packageName) {
        if (PatchProxy.isSupport(new Object[]{packageName}, null, changeQuickRedirect, true, 56961, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{packageName}, null, changeQuickRedirect, true, 56961, new Class[]{String.class}, Void.TYPE);
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("direct_tag", "silent_download_success");
            jsonObject.put("direct_source", "video_over");
            jsonObject.put("enter_from", sEnterFrom);
            jsonObject.put("position", sPosition);
            jsonObject.put("category_name", sCategoryName);
            jsonObject.put("package", packageName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppLogNewUtils.onEventV3("app_direction", jsonObject);
    }

    /**
     * Same payload shape with direct_tag "install_success".
     */
    public static void installSuccessGuideEvent(String packageName) {
        if (PatchProxy.isSupport(new Object[]{packageName}, null, changeQuickRedirect, true, 56962, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{packageName}, null, changeQuickRedirect, true, 56962, new Class[]{String.class}, Void.TYPE);
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("direct_tag", "install_success");
            jsonObject.put("direct_source", "video_over");
            jsonObject.put("enter_from", sEnterFrom);
            jsonObject.put("position", sPosition);
            jsonObject.put("category_name", sCategoryName);
            jsonObject.put("package", packageName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppLogNewUtils.onEventV3("app_direction", jsonObject);
    }

    /**
     * Same payload shape with direct_tag "already_download".
     */
    public static void alreadyDownloadGuideEvent(String packageName) {
        if (PatchProxy.isSupport(new Object[]{packageName}, null, changeQuickRedirect, true, 56963, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{packageName}, null, changeQuickRedirect, true, 56963, new Class[]{String.class}, Void.TYPE);
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("direct_tag", "already_download");
            jsonObject.put("direct_source", "video_over");
            jsonObject.put("enter_from", sEnterFrom);
            jsonObject.put("position", sPosition);
            jsonObject.put("category_name", sCategoryName);
            jsonObject.put("package", packageName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppLogNewUtils.onEventV3("app_direction", jsonObject);
    }
}
