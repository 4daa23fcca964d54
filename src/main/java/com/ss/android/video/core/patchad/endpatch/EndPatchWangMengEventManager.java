/*
 * Builds and sends analytics events for the end-of-video patch ad, with one public method per
 * stage: request, show, close, click, full-screen toggle and download. Each method first offers
 * the call to the Robust hot-patch proxy and returns early if a patch takes it. Otherwise it packs
 * its arguments into a fresh JSONObject and passes it, with a fixed event name, to
 * AppLogNewUtils.onEventV3. The class keeps no instance state, so the methods need no call order.
 * Every payload carries ad_from_feed and ad_wang_meng as 0/1 integers.
 */
package com.ss.android.video.core.patchad.endpatch;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.calendar.applog.AppLogNewUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 联盟广告结尾帧统计
 * 1. back_embeded_ad_request ad_from_feed  ad_resp_success_or_failed ad_wang_meng
 * 2. back_embeded_ad_show
 * 3. back_embeded_ad_close
 * 4. back_embeded_ad_click
 * 5. back_embeded_ad_full_screen
 * 6. back_embeded_ad_download
 */
public class EndPatchWangMengEventManager {
    /**
     * Static Robust hook checked at the top of every method; a patch installed here can replace
     * any method body before the event is built.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public void sendRequestEndPatchDataEvent(boolean isWangMeng, boolean isFromFeed, boolean isRespSuccess) {
        // Booleans are boxed as Byte 1 or 0, and ints as Integer, so the patch receives them in an
        // Object array while the Class array records the primitive signature. The argument array
        // and constant must stay identical in both calls. The early return stops the event from
        // also being logged here when a patch has handled it.
        if (PatchProxy.isSupport(new Object[]{new Byte(isWangMeng ? (byte)1 : (byte)0), new Byte(isFromFeed ? (byte)1 : (byte)0), new Byte(isRespSuccess ? (byte)1 : (byte)0)}, this, changeQuickRedirect, false, 55940, new Class[]{Boolean.TYPE, Boolean.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isWangMeng ? (byte)1 : (byte)0), new Byte(isFromFeed ? (byte)1 : (byte)0), new Byte(isRespSuccess ? (byte)1 : (byte)0)}, this, changeQuickRedirect, false, 55940, new Class[]{Boolean.TYPE, Boolean.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Flags become 0/1 ints rather than JSON booleans; for example, isFromFeed=true,
        // isRespSuccess=false and isWangMeng=true yield
        // {"ad_from_feed":1,"ad_resp_success_or_failed":0,"ad_wang_meng":1}.
        try {
            JSONObject jsonObject = new JSONObject();

            jsonObject.put("ad_from_feed", isFromFeed ? 1 : 0);
            jsonObject.put("ad_resp_success_or_failed", isRespSuccess ? 1 : 0);
            jsonObject.put("ad_wang_meng", isWangMeng ? 1 : 0);

            // A new JSONObject is built on every call, so no payload is shared or reused between
            // events.
            AppLogNewUtils.onEventV3("back_embeded_ad_request", jsonObject);
        } catch (JSONException ignored) {
            // If building the payload fails, the stack trace is printed and no event is sent; the
            // exception never reaches the caller.
            ignored.printStackTrace();
        }
    }

    /**
     * mode is logged unchanged as ad_image_mode; nothing here checks its range.
     */
    public void sendEndPatchDataShowEvent(boolean isWangMeng, boolean isFromFeed, int mode) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isWangMeng ? (byte)1 : (byte)0), new Byte(isFromFeed ? (byte)1 : (byte)0), new Integer(mode)}, this, changeQuickRedirect, false, 55941, new Class[]{Boolean.TYPE, Boolean.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isWangMeng ? (byte)1 : (byte)0), new Byte(isFromFeed ? (byte)1 : (byte)0), new Integer(mode)}, this, changeQuickRedirect, false, 55941, new Class[]{Boolean.TYPE, Boolean.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();

            jsonObject.put("ad_from_feed", isFromFeed ? 1 : 0);
            jsonObject.put("ad_image_mode", mode);
            jsonObject.put("ad_wang_meng", isWangMeng ? 1 : 0);

            AppLogNewUtils.onEventV3("back_embeded_ad_show", jsonObject);
        } catch (JSONException ignored) {
            ignored.printStackTrace();
        }
    }

    /**
     * showTime is copied as given into ad_show_time; this class neither measures nor validates it.
     */
    public void sendEndPatchDataCloseEvent(boolean isWangMeng, boolean isFromFeed, int mode, int showTime) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isWangMeng ? (byte)1 : (byte)0), new Byte(isFromFeed ? (byte)1 : (byte)0), new Integer(mode), new Integer(showTime)}, this, changeQuickRedirect, false, 55942, new Class[]{Boolean.TYPE, Boolean.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isWangMeng ? (byte)1 : (byte)0), new Byte(isFromFeed ? (byte)1 : (byte)0), new Integer(mode), new Integer(showTime)}, this, changeQuickRedirect, false, 55942, new Class[]{Boolean.TYPE, Boolean.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();

            jsonObject.put("ad_from_feed", isFromFeed ? 1 : 0);
            jsonObject.put("ad_image_mode", mode);
            jsonObject.put("ad_show_time", showTime);
            jsonObject.put("ad_wang_meng", isWangMeng ? 1 : 0);

            AppLogNewUtils.onEventV3("back_embeded_ad_close", jsonObject);
        } catch (JSONException ignored) {
            ignored.printStackTrace();
        }
    }

    public void sendEndPatchClickEvent(boolean isWangMeng, boolean isFromFeed, int mode, int showTime, boolean isButton) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isWangMeng ? (byte)1 : (byte)0), new Byte(isFromFeed ? (byte)1 : (byte)0), new Integer(mode), new Integer(showTime), new Byte(isButton ? (byte)1 : (byte)0)}, this, changeQuickRedirect, false, 55943, new Class[]{Boolean.TYPE, Boolean.TYPE, Integer.TYPE, Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isWangMeng ? (byte)1 : (byte)0), new Byte(isFromFeed ? (byte)1 : (byte)0), new Integer(mode), new Integer(showTime), new Byte(isButton ? (byte)1 : (byte)0)}, this, changeQuickRedirect, false, 55943, new Class[]{Boolean.TYPE, Boolean.TYPE, Integer.TYPE, Integer.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();

            jsonObject.put("ad_from_feed", isFromFeed ? 1 : 0);
            jsonObject.put("ad_image_mode", mode);
            jsonObject.put("ad_show_time", showTime);
            // Unlike the 0/1 flags, the click source is a string: true gives "button" and false
            // gives "other".
            jsonObject.put("ad_click_source", isButton ? "button" : "other");
            jsonObject.put("ad_wang_meng", isWangMeng ? 1 : 0);

            AppLogNewUtils.onEventV3("back_embeded_ad_click", jsonObject);
        } catch (JSONException ignored) {
            ignored.printStackTrace();
        }
    }

    public void sendEndPatchClickFullScreenEvent(boolean isWangMeng, boolean isFromFeed, int mode, int showTime, boolean isFull) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isWangMeng ? (byte)1 : (byte)0), new Byte(isFromFeed ? (byte)1 : (byte)0), new Integer(mode), new Integer(showTime), new Byte(isFull ? (byte)1 : (byte)0)}, this, changeQuickRedirect, false, 55944, new Class[]{Boolean.TYPE, Boolean.TYPE, Integer.TYPE, Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isWangMeng ? (byte)1 : (byte)0), new Byte(isFromFeed ? (byte)1 : (byte)0), new Integer(mode), new Integer(showTime), new Byte(isFull ? (byte)1 : (byte)0)}, this, changeQuickRedirect, false, 55944, new Class[]{Boolean.TYPE, Boolean.TYPE, Integer.TYPE, Integer.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();

            jsonObject.put("ad_from_feed", isFromFeed ? 1 : 0);
            jsonObject.put("ad_image_mode", mode);
            jsonObject.put("ad_show_time", showTime);
            // true logs "full_screen" and false logs "resize_screen", so both values name a screen
            // state instead of a 0/1 flag.
            jsonObject.put("ad_click_full_screen", isFull ? "full_screen" : "resize_screen");
            jsonObject.put("ad_wang_meng", isWangMeng ? 1 : 0);

            AppLogNewUtils.onEventV3("back_embeded_ad_full_screen", jsonObject);
        } catch (JSONException ignored) {
            ignored.printStackTrace();
        }
    }

    /**
     * downloadAdType is handed to the patch as is and stored under download_type. With org.json,
     * putting a null value removes the key, so a null type yields a payload without download_type
     * rather than an error.
     */
    public void sendEndPatchDownloadEvent(boolean isWangMeng, boolean isFromFeed, int mode, int showTime, String downloadAdType) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isWangMeng ? (byte)1 : (byte)0), new Byte(isFromFeed ? (byte)1 : (byte)0), new Integer(mode), new Integer(showTime), downloadAdType}, this, changeQuickRedirect, false, 55945, new Class[]{Boolean.TYPE, Boolean.TYPE, Integer.TYPE, Integer.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isWangMeng ? (byte)1 : (byte)0), new Byte(isFromFeed ? (byte)1 : (byte)0), new Integer(mode), new Integer(showTime), downloadAdType}, this, changeQuickRedirect, false, 55945, new Class[]{Boolean.TYPE, Boolean.TYPE, Integer.TYPE, Integer.TYPE, String.class}, Void.TYPE);
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();

            jsonObject.put("ad_from_feed", isFromFeed ? 1 : 0);
            jsonObject.put("ad_image_mode", mode);
            jsonObject.put("ad_show_time", showTime);
            jsonObject.put("download_type", downloadAdType);
            jsonObject.put("ad_wang_meng", isWangMeng ? 1 : 0);

            AppLogNewUtils.onEventV3("back_embeded_ad_download", jsonObject);
        } catch (JSONException ignored) {
            ignored.printStackTrace();
        }
    }
}
