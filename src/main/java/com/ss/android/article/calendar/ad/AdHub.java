/*
 * Process-wide registry for reward video ads, created lazily through a holder class.
 * loadRewardVideo builds a OneAd from JSON, stores it in a concurrent map under the ad's id and
 * starts loading it with the listener. showRewardVideo later looks an ad up by slot, shows it and
 * drops it from the map. Each method first lets a registered PatchProxy patch replace it.
 */
package com.ss.android.article.calendar.ad;

import android.app.Activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class AdHub {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * A ConcurrentHashMap, so it does not accept null keys; a null id from getId makes put throw
     * NullPointerException.
     */
    Map<String, OneAd> mAds;

    public interface AdStatusListener {
        void onEvent(String str, int i, JSONObject jSONObject);
    }

    private static class Holder {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Set up on the first inst() call, when Holder is first used; class initialization
         * guarantees a single instance across threads.
         */
        private static AdHub INSTANCE = new AdHub();

        private Holder() {
        }
    }

    private AdHub() {
        this.mAds = new ConcurrentHashMap();
    }

    public OneAd loadRewardVideo(JSONObject data, AdStatusListener l) {
        if (PatchProxy.isSupport(new Object[]{data, l}, this, changeQuickRedirect, false, 42241, new Class[]{JSONObject.class, AdStatusListener.class}, OneAd.class)) {
            return (OneAd) PatchProxy.accessDispatch(new Object[]{data, l}, this, changeQuickRedirect, false, 42241, new Class[]{JSONObject.class, AdStatusListener.class}, OneAd.class);
        }
        // A null from create means nothing is stored and null is returned; loading again with the
        // same id replaces the earlier entry.
        OneAd oneAd = OneAd.create(data);
        if (oneAd != null) {
            this.mAds.put(oneAd.getId(), oneAd);
            oneAd.loadRewardVideo(l);
            return oneAd;
        }
        return null;
    }

    public void showRewardVideo(Activity a, String slot, String id, String adId) {
        if (!PatchProxy.isSupport(new Object[]{a, slot, id, adId}, this, changeQuickRedirect, false, 42242, new Class[]{Activity.class, String.class, String.class, String.class}, Void.TYPE)) {
            // An unknown slot is ignored; a found ad is removed after showing, so a second call
            // with the same slot does nothing.
            OneAd oneAd = this.mAds.get(slot);
            if (oneAd != null) {
                oneAd.showRewardVideo(a, id, adId);
                this.mAds.remove(slot);
                return;
            }
            return;
        }
        PatchProxy.accessDispatch(new Object[]{a, slot, id, adId}, this, changeQuickRedirect, false, 42242, new Class[]{Activity.class, String.class, String.class, String.class}, Void.TYPE);
    }

    public static AdHub inst() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 42243, new Class[0], AdHub.class)) {
            return (AdHub) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 42243, new Class[0], AdHub.class);
        }
        return Holder.INSTANCE;
    }
}
