/*
 * Models a location-based deal ad on top of BaseAd. extractFields reads the base fields, then the
 * shop, price, sales, address and image keys. isValid requires a shop name, description text, both
 * prices and a valid image. The JSON keys differ from the field names, e.g. "value" feeds
 * originPrice and "description" feeds title, so renaming either side must keep this mapping.
 */
package com.ss.android.article.base.feature.model;

import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.ad.model.BaseAd;
import com.ss.android.image.model.ImageInfo;

import org.json.JSONObject;

public class LbsAd extends BaseAd{
    public static ChangeQuickRedirect changeQuickRedirect;
    public String distance;
    public String originPrice;
    public String currentPrice;
    public String soldNumber;
    public String shopName;
    public String address;
    public String appointmentTag;
    public String detailUrl;
    public String title;
    public ImageInfo imgInfo;
    /**
     * Starts at 1, and extractFields never changes it.
     */
    public int displayType = 1;

    public String mLabel;

    public String mSource;

    @Override
    public void extractFields(JSONObject obj) {
        if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, 39447, new Class[]{JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, 39447, new Class[]{JSONObject.class}, Void.TYPE);
            return;
        }
        super.extractFields(obj);
        distance = obj.optString("distance");
        originPrice = obj.optString("value");
        currentPrice = obj.optString("price");
        soldNumber = obj.optString("sales");
        shopName = obj.optString("shop");
        address = obj.optString("merchant_area");
        appointmentTag = obj.optString("appointment");
        detailUrl = obj.optString("open_url");
        title = obj.optString("description");
        mSource = obj.optString("source");
        mLabel = obj.optString("ad_label");
        // optJSONObject yields null when "image" is missing or not an object, and isValid checks
        // imgInfo for null before asking it to validate itself.
        imgInfo = ImageInfo.fromJson(obj.optJSONObject("image"), false);
    }

    @Override
    public boolean isValid() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39448, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39448, new Class[0], Boolean.TYPE);
        }
        // Does not call super.isValid, so only these fields decide; e.g. an ad with every text
        // field filled but an image that fails its own isValid is rejected.
        return !StringUtils.isEmpty(shopName) && !StringUtils.isEmpty(title)
                && !StringUtils.isEmpty(originPrice) && !StringUtils.isEmpty(currentPrice)
                && imgInfo != null && imgInfo.isValid();
    }
}
