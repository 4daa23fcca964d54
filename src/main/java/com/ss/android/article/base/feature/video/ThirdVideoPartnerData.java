/*
 * Holds a third-party video partner's launch links and banner image URLs, which extractFields
 * reads from JSON and isValid then checks. extractFields overwrites each field using optString, so
 * absent keys become empty strings, while a null argument leaves the fields as they were. isValid
 * accepts either a complete app route or an H5 page that BannerUtils.isOpenH5 approves.
 */
package com.ss.android.article.base.feature.video;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.utils.BannerUtils;

import org.json.JSONObject;

public class ThirdVideoPartnerData {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String androidOpenUrl;
    public String partnerName;
    public String packageName;
    public String androidDownloadUrl;
    public String androidH5Url;

    public String belowBannerOpenImgUrl;
    public String belowBannerDownloadImgUrl;
    public String belowBannerH5ImgUrl;

    public String inBannerDownloadImgUrl;
    public String inBannerOpenImgUrl;
    public String inBannerH5ImgUrl;

    public void extractFields(JSONObject jsonObject) {
        if (PatchProxy.isSupport(new Object[]{jsonObject}, this, changeQuickRedirect, false, 40933, new Class[]{JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{jsonObject}, this, changeQuickRedirect, false, 40933, new Class[]{JSONObject.class}, Void.TYPE);
            return;
        }

        if (jsonObject == null) {
            return;
        }

        belowBannerOpenImgUrl = jsonObject.optString("below_banner_open_img_url");
        androidOpenUrl = jsonObject.optString("android_open_url");
        packageName = jsonObject.optString("package_name");
        belowBannerDownloadImgUrl = jsonObject.optString("below_banner_download_img_url");
        // The H5 image URLs have no JSON keys of their own and copy the matching open image URLs.
        belowBannerH5ImgUrl = belowBannerOpenImgUrl;
        inBannerDownloadImgUrl = jsonObject.optString("in_banner_download_img_url");
        inBannerOpenImgUrl = jsonObject.optString("in_banner_open_img_url");
        inBannerH5ImgUrl = inBannerOpenImgUrl;

        androidDownloadUrl = jsonObject.optString("android_download_url");
        androidH5Url = jsonObject.optString("h5_open_url");
        partnerName = jsonObject.optString("partner_name");
    }

    public boolean isValid() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40934, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40934, new Class[0], Boolean.TYPE);
        }
        // True if the open URL, download URL and package name are all non-empty, or if the H5 URL
        // is non-empty and passes isOpenH5. For example, an open URL and package name without a
        // download URL fail the first branch, so the result then depends only on the H5 URL.
        return (!TextUtils.isEmpty(androidOpenUrl) && !TextUtils.isEmpty(androidDownloadUrl)
                && !TextUtils.isEmpty(packageName)) || (!TextUtils.isEmpty(androidH5Url) && BannerUtils.isOpenH5(androidH5Url));
    }
}
