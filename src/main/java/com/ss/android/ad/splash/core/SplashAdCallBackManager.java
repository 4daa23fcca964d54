/*
 * Marks a splash ad as called back, by its id, both in the stored JSON ad data and in the
 * in-memory list of SplashAd objects, so that the display check in SplashAdDisplayManager rejects
 * it later. The class is a lazily created singleton. callBackSplashAd runs one pass over the JSON
 * string from SplashAdRepertory and one pass over SplashAdCacheManager's list. Each pass matches
 * the id against every top-level ad and every ad nested under it, and the two results are ORed.
 * The JSON pass writes the array back only when something matched.
 */
package com.ss.android.ad.splash.core;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.ad.splash.core.model.SplashAd;
import com.ss.android.ad.splash.utils.ListUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class SplashAdCallBackManager {

    /**
     * Passed to every PatchProxy.isSupport check in this class. When that check accepts a method,
     * PatchProxy.accessDispatch produces the method's result and the body below it is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance to other threads.
     */
    private static volatile SplashAdCallBackManager sInstance;

    public static SplashAdCallBackManager getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 33124, new Class[0], SplashAdCallBackManager.class)) {
            return (SplashAdCallBackManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 33124, new Class[0], SplashAdCallBackManager.class);
        }
        // The unsynchronized check keeps the lock off the common path once the instance exists.
        if (sInstance == null) {
            synchronized (SplashAdCallBackManager.class) {
                // This second check runs under the class lock, so two threads that both saw null
                // still create only one instance.
                if (sInstance == null) {
                    sInstance = new SplashAdCallBackManager();
                }
            }
        }

        return sInstance;
    }

    private SplashAdCallBackManager() {
    }

    /**
     * Returns true when the id was found in either store.
     */
    boolean callBackSplashAd(long id) {
        if (PatchProxy.isSupport(new Object[]{new Long(id)}, this, changeQuickRedirect, false, 33125, new Class[]{Long.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Long(id)}, this, changeQuickRedirect, false, 33125, new Class[]{Long.TYPE}, Boolean.TYPE)).booleanValue();
        }
        // Both passes always run, so the in-memory list is updated whether or not the stored JSON
        // had a match.
        return callbackSplashAdFromSp(id) | callBackSplashAdFromMemory(id);
    }

    /**
     * @param id splash ad id.
     * @return see {@link #callBackSplashAdFromMemory(long)} return.
     */
    private boolean callbackSplashAdFromSp(long id) {
        if (PatchProxy.isSupport(new Object[]{new Long(id)}, this, changeQuickRedirect, false, 33126, new Class[]{Long.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Long(id)}, this, changeQuickRedirect, false, 33126, new Class[]{Long.TYPE}, Boolean.TYPE)).booleanValue();
        }
        // If this string does not parse as a JSON array, the constructor throws, the catch prints
        // it, and the method returns false without saving.
        String localData = SplashAdRepertory.getInstance().getSplashAdData();
        boolean successCallback = false;

        try {
            JSONArray jsonArray = new JSONArray(localData);
            int len = jsonArray.length();
            JSONObject tempObj;
            // The loop does not stop at the first match, so every entry carrying the id gets the
            // flag.
            for (int i = 0; i < len; i++) {
                tempObj = jsonArray.optJSONObject(i);

                if (tempObj == null) {
                    continue;
                }

                // optLong reads a missing or non-numeric id as 0, so an id of 0 matches such
                // entries.
                if (tempObj.optLong("id") == id) {
                    tempObj.put("has_callback", true);
                    successCallback = true;
                }

                // Nested interval_creative entries are checked whether or not their parent
                // matched.
                JSONArray timeGap = tempObj.optJSONArray("interval_creative");

                if (timeGap == null) {
                    continue;
                }

                int timeGapLen = timeGap.length();
                JSONObject subObj;
                for (int j = 0; j < timeGapLen; j++) {
                    subObj = timeGap.optJSONObject(j);

                    if (subObj == null) {
                        continue;
                    }

                    if (subObj.optLong("id") == id) {
                        subObj.put("has_callback", true);
                        successCallback = true;
                    }
                }
            }

            // The whole array, with the has_callback flags added, is serialized and saved only
            // when at least one entry changed.
            if (successCallback) {
                SplashAdRepertory.getInstance().saveSplashAdData(jsonArray.toString()).apply();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return successCallback;
    }

    /**
     * @param id splash ad id.
     * @return true if successfully callback, false otherwise.
     */
    private boolean callBackSplashAdFromMemory(long id) {
        if (PatchProxy.isSupport(new Object[]{new Long(id)}, this, changeQuickRedirect, false, 33127, new Class[]{Long.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Long(id)}, this, changeQuickRedirect, false, 33127, new Class[]{Long.TYPE}, Boolean.TYPE)).booleanValue();
        }
        boolean successCallback = false;
        // The SplashAd objects in the cached list are marked directly, so any holder of the same
        // objects sees hasCallBack() become true.
        List<SplashAd> splashAds = SplashAdCacheManager.getInstance().getSplashAdList();
        // A null or empty list leaves the result false.
        if (!ListUtils.isEmpty(splashAds)) {
            for (SplashAd splashAd : splashAds) {
                if (splashAd.getId() == id) {
                    splashAd.setHasCallBack();
                    successCallback = true;
                }

                // Ads without nested time-gap ads skip the inner loop.
                if (ListUtils.isEmpty(splashAd.getTimeGapSplash())) {
                    continue;
                }

                for (SplashAd gapSplash : splashAd.getTimeGapSplash()) {
                    if (gapSplash == null) {
                        continue;
                    }

                    if (gapSplash.getId() == id) {
                        gapSplash.setHasCallBack();
                        successCallback = true;
                    }
                }
            }
        }
        return successCallback;
    }
}
