/*
 * Extends AppAd with a creative type that marks either a phone-call ad ("action") or an
 * app-download ad ("app"), plus a phone number and UI type. extractFields runs the AppAd parse
 * first. It then fills package, download URL and button text from top-level keys, but only where
 * the parent left them empty. isValid rejects any other creative type, and checkHide can hide only
 * type-1 or app-download ads whose app is installed.
 */
package com.ss.android.article.base.feature.detail.model;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.ad.AdDependManager;
import com.ss.android.article.base.feature.model.AppAd;

import org.json.JSONObject;

public class NewRelatedCreativeAd extends AppAd {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int mUiType;
    /**
     * Set only by the constructor and returned as is by getAdType.
     */
    private int adType;
    /**
     * 有2种类型
     * action:电话调起广告;app：app下载广告。
     */
    private String creativeType;
    /**
     * Null when the JSON has no "phone_number" key, because it is read with a null fallback.
     */
    private String phoneNumber;

    /**
     * Creates a new Ad with the specified parameters.
     */
    public NewRelatedCreativeAd(int adType) {
        this.adType = adType;
    }

    public int getAdType() {
        return adType;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public boolean isPhoneCallAd() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34952, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34952, new Class[0], Boolean.TYPE);
        } else {
            return "action".equals(creativeType);
        }
    }

    public boolean isAppDownloadAd() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34953, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34953, new Class[0], Boolean.TYPE);
        } else {
            return "app".equals(creativeType);
        }
    }

    public boolean isCreativeAd() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34954, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34954, new Class[0], Boolean.TYPE);
        } else {
            // Matches exactly the cases of isPhoneCallAd or isAppDownloadAd. A null creative type
            // gives false.
            return "app".equals(creativeType) ||
                    "action".equals(creativeType);
        }
    }

    @Override
    public boolean isValid() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34955, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34955, new Class[0], Boolean.TYPE);
        } else {
            boolean valid = isPhoneCallAd() || isAppDownloadAd();
            // The creative type is checked first, so AppAd.isValid is never consulted for a null
            // or unknown type.
            return valid && super.isValid();
        }
    }

    @Override
    public void extractFields(JSONObject obj) {
        if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, 34956, new Class[]{JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, 34956, new Class[]{JSONObject.class}, Void.TYPE);
        } else {
            if (obj == null) {
                return;
            }
            super.extractFields(obj);
            // Because of the null fallback, a missing key leaves creativeType null, which makes
            // all three type checks false.
            creativeType = obj.optString("creative_type", null);
            phoneNumber = obj.optString("phone_number", null);
            // super.extractFields has already run here, so these top-level keys only fill values
            // the AppAd parse left empty.
            if (TextUtils.isEmpty(mPackage)) {
                mPackage = obj.optString("package");
            }
            if (TextUtils.isEmpty(mDownloadUrl)) {
                mDownloadUrl = obj.optString("download_url");
            }
            if (TextUtils.isEmpty(mButton_text)) {
                mButton_text = obj.optString("button_text");
            }
            mUiType = obj.optInt("ui_type");
        }
    }

    @Override
    public boolean checkHide(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 34957, new Class[]{Context.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 34957, new Class[]{Context.class}, Boolean.TYPE);
        } else {
            // Hiding is considered only for type 1 or app-download ads that set mHideIfExists.
            if ((isTypeOf(1) || isAppDownloadAd()) && mHideIfExists) {
                // Once the ad is clicked (mClickTimeStamp above 0), the short-circuit skips the
                // install lookup and the ad stays shown. Otherwise the ad is hidden when
                // AdDependManager, given mPackage and mOpenUrl, reports the app as installed.
                final boolean appInstalled = mClickTimeStamp <= 0 &&
                        AdDependManager.inst().isAppInstalled(context, mPackage, mOpenUrl);
                return mHideIfExists && appInstalled;
            } else {
                return false;
            }
        }
    }
}
