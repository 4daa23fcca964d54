/*
 * Parses an image-led detail ad that can also carry dial and app-download data. extractFields adds
 * these to the DetailAd parse. isValid then needs the parent check plus a valid image, and
 * isTypeOf compares the ad type string read from "type".
 */
package com.ss.android.article.base.feature.detail.model;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.image.model.ImageInfo;

import org.json.JSONObject;

public class DetailRecomImageAd extends DetailAd {
    public static ChangeQuickRedirect changeQuickRedirect;
    public ImageInfo mImageInfo;
    public int mDisplayType;

    public String mImageAdType;
    public String mPhoneNum;
    public int mDialActionType;
    public String mAppName;
    public String mPackage;
    public String mDownloadUrl;
    public int mLinkMode;
    public int mDownloadMode;

    @Override
    public void extractFields(JSONObject obj) {
        if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, 34944, new Class[]{JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, 34944, new Class[]{JSONObject.class}, Void.TYPE);
            return;
        }
        super.extractFields(obj);

        final JSONObject imageJSON = obj.optJSONObject("image");
        if (imageJSON != null) {
            // ImageInfo.fromJson is called only when an image object is present, so otherwise
            // mImageInfo keeps its prior value.
            mImageInfo = ImageInfo.fromJson(imageJSON, true);
        }
        mDisplayType = obj.optInt("display_type");
        mImageAdType = obj.optString("type");

        mPhoneNum = obj.optString("phone_number");
        mDialActionType = obj.optInt("dial_action_type");
        mAppName = obj.optString("app_name");
        mPackage = obj.optString("package");
        mDownloadUrl = obj.optString("download_url");
        mLinkMode = obj.optInt("auto_open");
        mDownloadMode = obj.optInt("download_mode");
    }

    @Override
    public boolean isValid() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34945, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34945, new Class[0], Boolean.TYPE);
        } else if (super.isValid()) {

            // && binds tighter than ||, so this reads as (own image valid) or (list non-empty and
            // its first image valid). For example, a null mImageInfo with one valid list entry
            // passes.
            return mImageInfo != null && mImageInfo.isValid() || !mImgInfoList.isEmpty()
                    && mImgInfoList.get(0).isValid();
        } else {
            return false;
        }
    }

    public boolean isTypeOf(String type) {
        if (PatchProxy.isSupport(new Object[]{type}, this, changeQuickRedirect, false, 34946, new Class[]{String.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{type}, this, changeQuickRedirect, false, 34946, new Class[]{String.class}, Boolean.TYPE);
        } else {
            // TextUtils.equals treats two nulls as equal. After extractFields, mImageAdType is at
            // least an empty string, so for a missing key isTypeOf("") is true and isTypeOf(null)
            // is false.
            return TextUtils.equals(mImageAdType, type);
        }
    }
}
