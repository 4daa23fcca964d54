/*
 * Reads the game-recording mark configuration from the app settings, keeps it in a MarkSettings,
 * and reports the mark's size to the JavaScript side. The constructor loads the settings at once
 * through getMarkSettings. That method caches a parsed result and, when the mark is open, posts a
 * main-thread preload of its image. updateMark later reuses the cached object and sends an
 * "onGameRecordStateChange" call with state "_mark" and the configured width and height. Each
 * method first asks PatchProxy whether a Robust patch takes over that method ID, and if so returns
 * the patched result instead.
 */
package com.bytedance.bdp;

import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.graphics.RectF;
import android.text.TextUtils;

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.frontendapiinterface.JsBridge;
import com.tt.miniapp.AppbrandApplicationImpl;
import com.tt.miniapp.util.ImageLoadHelper;
import com.tt.miniapphost.AppBrandLogger;
import com.tt.miniapphost.AppbrandContext;
import com.tt.miniapphost.util.ResourceUtils;

import org.json.JSONObject;

public class GameRecordMarkHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set in the constructor and replaced only when getMarkSettings parses settings successfully;
     * a default closed object is returned without being stored here.
     */
    private MarkSettings markSettings;

    /**
     * Parsed mark configuration: whether it is shown, the image URL, and its position and size in
     * dp.
     */
    private static final class MarkSettings {
        public static ChangeQuickRedirect changeQuickRedirect;

        float height;
        String imgUrl;
        boolean isOpen;

        float width;

        float left;

        float top;

        /**
         * Fallback used when settings are absent: closed, no image, all sizes 0.
         */
        MarkSettings() {
            this.isOpen = false;
            this.imgUrl = "";
            // With width and height still 0, this builds an empty rectangle at the origin.
            toRect(0.0f, 0.0f);
        }

        MarkSettings(JSONObject jSONObject) {
            boolean z = false;
            // Only an integer 1 opens the mark; a missing key, 0 or any other number leaves it
            // closed.
            if (1 == jSONObject.optInt("is_open", 0)) {
                z = true;
            }
            this.isOpen = z;

            this.imgUrl = jSONObject.optString("img_url", "");
            // A mark without an image cannot be shown, so an empty or missing img_url forces
            // isOpen to false even when is_open is 1.
            if (TextUtils.isEmpty(this.imgUrl)) {
                this.isOpen = false;
            }

            this.top = (float) jSONObject.optDouble("top", 0.0d);
            this.left = (float) jSONObject.optDouble("left", 0.0d);
            this.width = (float) jSONObject.optDouble("width", 0.0d);
            this.height = (float) jSONObject.optDouble("height", 0.0d);
            toRect(this.left, this.top);

            // Any failure while parsing txt_color is swallowed, so a malformed color string does
            // not abort construction.
            try {
                Color.parseColor(jSONObject.optString("txt_color", "#FF000000"));
            } catch (Throwable unused) {
            }

            jSONObject.optDouble("txt_size", 0.0d);
            jSONObject.optInt("txt_len", 0);
            jSONObject.optDouble("txt_top", 0.0d);
            jSONObject.optDouble("txt_left", 0.0d);

        }

        /**
         * Converts a dp box to pixels. Left and top come from the arguments, and right and bottom
         * add width and height before converting. For example, left 10, top 20, width 100 and
         * height 50 give corners from dip2Px of 10, 20, 110 and 70.
         */
        RectF toRect(float f, float f2) {
            if (PatchProxy.isSupport(new Object[]{new Float(f), new Float(f2)}, this, changeQuickRedirect, false, 7016, new Class[]{Float.TYPE, Float.TYPE}, RectF.class)) {
                return (RectF) PatchProxy.accessDispatch(new Object[]{new Float(f), new Float(f2)}, this, changeQuickRedirect, false, 7016, new Class[]{Float.TYPE, Float.TYPE}, RectF.class);
            }
            Application applicationContext = AppbrandContext.getInst().getApplicationContext();
            float rectLeft = ResourceUtils.dip2Px(applicationContext, f);
            float rectTop = ResourceUtils.dip2Px(applicationContext, f2);
            float rectRight = ResourceUtils.dip2Px(applicationContext, f + this.width);
            return new RectF(rectLeft, rectTop, rectRight, ResourceUtils.dip2Px(applicationContext, f2 + this.height));
        }
    }

    public GameRecordMarkHelper() {
        markSettings = getMarkSettings();
    }

    /**
     * Synchronized so the cache check and store happen under one lock. Missing settings, or
     * settings without is_open, give a fresh closed default that is not cached, so the next call
     * reads the settings again.
     */
    private synchronized MarkSettings getMarkSettings() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7013, new Class[0], MarkSettings.class)) {
            return (MarkSettings) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7013, new Class[0], MarkSettings.class);
        } else if (this.markSettings != null) {
            return this.markSettings;
        } else {
            Context context = AppbrandApplicationImpl.getInst().getMiniAppContext().getContext();
            JSONObject jsonObject = SettingsDao.getJsonObject(context, new Enum[]{ConfigKey.BDP_GAME_RECORD_MARK});
            if (jsonObject == null || !jsonObject.has("is_open")) {
                AppBrandLogger.d("MarkHelper", "error settings");
                return new MarkSettings();
            }
            AppBrandLogger.d("MarkHelper", String.valueOf(jsonObject));
            final MarkSettings markSettings2 = new MarkSettings(jsonObject);
            // Only an open mark triggers the image preload, which runs on the main thread with the
            // context captured above.
            if (markSettings2.isOpen) {
                ThreadUtils.postOnMain(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7015, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7015, new Class[0], Void.TYPE);
                        } else {
                            ImageLoadHelper.load(context, markSettings2.imgUrl, null);
                        }
                    }
                }, true);
            }
            // Cached only after a successful parse, whether the result is open or closed.
            this.markSettings = markSettings2;
            return markSettings2;
        }
    }

    public void updateMark() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7014, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7014, new Class[0], Void.TYPE);
            return;
        }
        JsBridge jsBridge = AppbrandApplicationImpl.getInst().getJsBridge();
        MarkSettings markSettings2 = getMarkSettings();
        // Sends nothing unless a JsBridge exists and the mark is open. Width and height go out as
        // the raw settings values, not as the pixel rectangle from toRect.
        if (jsBridge != null && markSettings2 != null && markSettings2.isOpen) {
            jsBridge.getJSCoreApiRuntime().handleApiInvoke(ApiInvokeInfo.Builder.Companion.create(((BaseSandboxApiImpl) AppbrandApplicationImpl.getInst().getMiniAppContext().getService(BaseSandboxApi.class)).getSandboxApiRuntime(), "onGameRecordStateChange", SizeResultBuilder.create().setState("_mark").setWidth(Float.valueOf(markSettings2.width)).setHeight(Float.valueOf(markSettings2.height)).build()).build());
        }
    }
}
