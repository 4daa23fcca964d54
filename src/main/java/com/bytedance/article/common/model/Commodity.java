/*
 * Holds one product shown as a timed tag, filled from JSON by two static parsers. Prices are
 * integers in hundredths of a yuan, as the division by 100 shows, and are formatted as one-decimal
 * yuan strings. mInsertTime plus mDisplayDuration define the display window that isValidTime and
 * isHideTime test. Most methods first ask PatchProxy whether a registered replacement exists and
 * return its result if so.
 */
package com.bytedance.article.common.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品
 */
public class Commodity implements Serializable {

    public static ChangeQuickRedirect changeQuickRedirect;
    private static final long serialVersionUID = -6052831661225238655L;

    public String mSource;
    public int mSourceType;
    public String mChargeUrl;
    public String mCommodityId;
    public long mInsertTime;
    public String mTitle;
    public String mImageUrl;
    public int mPrice;
    public long mDisplayDuration;
    public boolean mHasShowed = false;
    //是否是优惠券类型，若是，则使用优惠券后价格，原价则用本bean中的mPrice字段
    public boolean mIsCouponType;
    public int mCouponAfterPrice;

    // 商品小标签是否正在显示
    public boolean mIsShowing = false;

    /**
     * Refills the caller's list in place and returns that same list. A null or empty array, or a
     * null list, instead yields a new empty ArrayList while the passed list is left untouched.
     */
    public static List<Commodity> extractFromJson(JSONArray itemJson, List<Commodity> list) {
        if (PatchProxy.isSupport(new Object[]{itemJson, list}, null, changeQuickRedirect, true, 1073, new Class[]{JSONArray.class, List.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{itemJson, list}, null, changeQuickRedirect, true, 1073, new Class[]{JSONArray.class, List.class}, List.class);
        } else if (itemJson == null || itemJson.length() == 0 || list == null) {
            return new ArrayList();
        } else {
            if (list.size() > 0) {
                // Clearing first means entries from earlier calls never mix with the new ones.
                list.clear();
            }
            int count = itemJson.length();
            JSONObject jo;
            Commodity cdt;
            if (count > 0) {
                for (int i = 0; i < count; i++) {
                    try {
                        // getJSONObject throws when element i is not an object, so that element is
                        // skipped by the catch below and the loop moves on.
                        jo = itemJson.getJSONObject(i);
                        cdt = new Commodity();
                        // Missing keys give empty strings and zero numbers through the opt
                        // getters, so no field is ever null.
                        cdt.mSource = jo.optString("source");
                        cdt.mSourceType = jo.optInt("source_type");
                        cdt.mChargeUrl = jo.optString("charge_url");
                        cdt.mCommodityId = jo.optString("commodity_id");
                        cdt.mInsertTime = jo.optLong("insert_time");
                        cdt.mTitle = jo.optString("title");
                        cdt.mImageUrl = jo.optString("image_url");
                        cdt.mPrice = jo.optInt("price");
                        cdt.mDisplayDuration = jo.optLong("display_duration");
                        cdt.mIsCouponType = jo.optInt("coupon_type") == 1;
                        cdt.mCouponAfterPrice = jo.optInt("coupon_after_price");

                        list.add(cdt);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            return list;
        }
    }

    /**
     * Builds one Commodity from a single JSON object; a null argument throws NullPointerException.
     * Coupon keys are not read here, so mIsCouponType stays false and mCouponAfterPrice stays 0.
     */
    public static Commodity parseCommodityStatic(JSONObject comodityJson) {
        if (PatchProxy.isSupport(new Object[]{comodityJson}, null, changeQuickRedirect, true, 1074, new Class[]{JSONObject.class}, Commodity.class)) {
            return (Commodity) PatchProxy.accessDispatch(new Object[]{comodityJson}, null, changeQuickRedirect, true, 1074, new Class[]{JSONObject.class}, Commodity.class);
        }
        Commodity cdt = new Commodity();
        cdt.mSource = comodityJson.optString("source");
        cdt.mSourceType = comodityJson.optInt("source_type");
        cdt.mChargeUrl = comodityJson.optString("charge_url");
        cdt.mCommodityId = comodityJson.optString("commodity_id");
        cdt.mInsertTime = comodityJson.optLong("insert_time");
        cdt.mTitle = comodityJson.optString("title");
        cdt.mImageUrl = comodityJson.optString("image_url");
        cdt.mPrice = comodityJson.optInt("price");
        cdt.mDisplayDuration = comodityJson.optLong("display_duration");

        return cdt;
    }

    // 以元为单位的价格 格式化
    public String getFormatPrice() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1075, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1075, new Class[0], String.class);
        }
        // Example: mPrice 1234 becomes 12.34f, which the "0.0" pattern formats as "12.3".
        float price = mPrice / 100.f;
        return new DecimalFormat("0.0").format(price);
    }

    //以元为单位的优惠券后的价格 格式化
    public String getFormatCouponAfterPrice() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1076, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1076, new Class[0], String.class);
        }
        // Same conversion as getFormatPrice; for example, mCouponAfterPrice 990 becomes 9.9f and
        // is formatted as "9.9".
        float price = mCouponAfterPrice / 100.f;
        return new DecimalFormat("0.0").format(price);
    }

    // 目标时间 是否命中时间段
    public boolean isValidTime(long currentTime) {
        // Half-open window: with insert time 1000 and duration 500, times 1000 to 1499 are valid
        // and 1500 is not.
        return currentTime >= mInsertTime && currentTime < (mInsertTime + mDisplayDuration);
    }

    // 目标时间 是否应该隐藏了
    public boolean isHideTime(long currentTime) {
        // Exactly the times after the window in isValidTime. Times before mInsertTime are neither
        // valid nor hidden.
        return currentTime >= (mInsertTime + mDisplayDuration);
    }

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1077, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1077, new Class[0], String.class);
        }
        return "Commodity{" +
                "mSource='" + mSource + '\'' +
                ", mSourceType=" + mSourceType +
                ", mChargeUrl='" + mChargeUrl + '\'' +
                ", mCommodityId='" + mCommodityId + '\'' +
                ", mInsertTime=" + mInsertTime +
                ", mTitle='" + mTitle + '\'' +
                ", mImageUrl='" + mImageUrl + '\'' +
                ", mPrice=" + mPrice +
                ", mDisplayDuration=" + mDisplayDuration +
                ", mHasShowed=" + mHasShowed +
                '}';
    }
}
