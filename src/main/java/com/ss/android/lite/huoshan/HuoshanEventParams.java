/*
 * Carries the category, list-entrance and enter-from values of a video event and writes them as
 * JSON keys, either into a caller's object through putParams or into a new object through
 * getEventObject. Both methods follow the same rule: a field that is null or empty is left out.
 * With the defaults only category_name "hotsoon_video" and enter_from "click_category" appear,
 * because list_entrance stays null until it is set.
 */
package com.ss.android.lite.huoshan;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class HuoshanEventParams implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String mListEntrance;
    public String mEnterFrom = "click_category";
    public String mCategoryName = "hotsoon_video";
    public String mFavCategoryName = "favorite_tab";

    public HuoshanEventParams(){

    }

    public void putParams(JSONObject json){
        // When changeQuickRedirect takes this call, PatchProxy runs the redirected version and the
        // body below is skipped; the same guard opens the other methods.
        if (PatchProxy.isSupport(new Object[]{json}, this, changeQuickRedirect, false, 47789, new Class[]{JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{json}, this, changeQuickRedirect, false, 47789, new Class[]{JSONObject.class}, Void.TYPE);
            return;
        }
        // A null target is ignored, and no new object is created in its place.
        if (json == null){
            return;
        }
        // A JSONException silently stops the remaining writes, and keys already put into the
        // object stay there.
        try {
            if (!TextUtils.isEmpty(mCategoryName)){
                json.put("category_name", mCategoryName);
            }
            if (!TextUtils.isEmpty(mListEntrance)){
                json.put("list_entrance", mListEntrance);
            }
            if (!TextUtils.isEmpty(mEnterFrom)){
                json.put("enter_from", mEnterFrom);
            }
        } catch (JSONException e) {

        }
    }

    public JSONObject getEventObject(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 47790, new Class[0], JSONObject.class)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 47790, new Class[0], JSONObject.class);
        }
        // A fresh object each call, so callers can add keys without affecting later results.
        JSONObject json = new JSONObject();
        try {
            if (!TextUtils.isEmpty(mCategoryName)){
                json.put("category_name", mCategoryName);
            }
            if (!TextUtils.isEmpty(mListEntrance)){
                json.put("list_entrance", mListEntrance);
            }
            if (!TextUtils.isEmpty(mEnterFrom)){
                json.put("enter_from", mEnterFrom);
            }

        } catch (JSONException e) {

        }
        return json;
    }
}
