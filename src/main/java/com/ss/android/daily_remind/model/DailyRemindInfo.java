/*
 * Holds a serializable daily reminder made of hint text, a remote image URL and a local image
 * path, and it is passed between activities as an intent extra. fromJson reads "desc" and
 * "image_url" and returns null unless isValid finds both non-empty. fromJson leaves
 * localkImagePath null, and that is the field the landing page loads its background from.
 */
package com.ss.android.daily_remind.model;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;

import org.json.JSONObject;

public class DailyRemindInfo implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String imageHint;//图片文案
    public String imageUrl;//图片URL地址
    public String localkImagePath;//本地图片路径

    /**
     * Missing keys default to "", so {"desc":"Hi"} yields null because the URL is empty; a null
     * json also yields null.
     */
    public static DailyRemindInfo fromJson(JSONObject json){
        if(PatchProxy.isSupport(new Object[]{json}, null, changeQuickRedirect, true, 45670, new Class[]{JSONObject.class}, DailyRemindInfo.class)) {
            return (DailyRemindInfo)PatchProxy.accessDispatch(new Object[]{json}, null, changeQuickRedirect, true, 45670, new Class[]{JSONObject.class}, DailyRemindInfo.class);
        }
        if(json == null){
            return null;
        }
        DailyRemindInfo remindInfo = new DailyRemindInfo();
        remindInfo.imageHint = json.optString("desc", "");
        remindInfo.imageUrl = json.optString("image_url", "");
        if(isValid(remindInfo)){
            return remindInfo;
        }
        return null;
    }

    /**
     * A null info, or a null or empty hint or URL, gives false; localkImagePath is not checked.
     */
    public static boolean isValid(DailyRemindInfo remindInfo){
        if (PatchProxy.isSupport(new Object[]{remindInfo}, null, changeQuickRedirect, true, 45671, new Class[]{DailyRemindInfo.class}, Boolean.TYPE)) {
            return ((Boolean)PatchProxy.accessDispatch(new Object[]{remindInfo}, null, changeQuickRedirect, true, 45671, new Class[]{DailyRemindInfo.class}, Boolean.TYPE)).booleanValue();
        }
        if(remindInfo == null){
            return false;
        }
        if(TextUtils.isEmpty(remindInfo.imageHint) || TextUtils.isEmpty(remindInfo.imageUrl)){
            return false;
        }
        return true;
    }
}
