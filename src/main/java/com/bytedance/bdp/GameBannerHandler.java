/*
 * Handles a game-banner operation. It posts the work to the main thread as a BannerRunnable,
 * stores the given JSON array in the MiniAppConfigManager instance, and returns a JSON object
 * holding only the banner id without waiting for the posted work.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.miniapp.component.game.GameBanner;
import com.tt.miniapphost.util.JsonBuilder;

import org.json.JSONArray;
import org.json.JSONObject;

public class GameBannerHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static JSONObject operateBanner(SandboxAppApiRuntime sandboxAppApiRuntime, SandboxAppApiRuntime sandboxAppApiRuntime2, GameBanner banner, JSONArray jSONArray, JSONObject jSONObject, BannerParams bannerParams) {
        if (PatchProxy.isSupport(new Object[]{sandboxAppApiRuntime, sandboxAppApiRuntime2, banner, jSONArray, jSONObject, bannerParams}, null, changeQuickRedirect, true, 3358, new Class[]{SandboxAppApiRuntime.class, SandboxAppApiRuntime.class, GameBanner.class, JSONArray.class, JSONObject.class, BannerParams.class}, JSONObject.class)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[]{sandboxAppApiRuntime, sandboxAppApiRuntime2, banner, jSONArray, jSONObject, bannerParams}, null, changeQuickRedirect, true, 3358, new Class[]{SandboxAppApiRuntime.class, SandboxAppApiRuntime.class, GameBanner.class, JSONArray.class, JSONObject.class, BannerParams.class}, JSONObject.class);
        }
        // The id is read once on the calling thread, so the runnable and the returned JSON carry
        // the same value.
        int bannerId = banner.getBannerId();
        ThreadUtils.postOnMain(new BannerRunnable(sandboxAppApiRuntime, sandboxAppApiRuntime2, banner, bannerId, jSONObject, bannerParams), true);
        MiniAppConfigManager.getInstance().putJsonArray(jSONArray);
        // This returns before the runnable has run, so the result confirms only which banner was
        // targeted.
        return new JsonBuilder().put("bannerId", bannerId).build();
    }
}
