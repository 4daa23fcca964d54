/*
 * Per-row impression record that adapters store as a view's tag. The initImpression overloads
 * chain from shortest to longest, filling defaults at each step before setting the type, key, ids,
 * values and two extension pairs. A positive i_time marks the holder as resumed, and
 * resetImpressionTime zeroes it. The ad id, ad log extra and image statistics are set through
 * their own setters and persist across re-initialisation until clearImpression wipes every field.
 */
package com.ss.android.action.impression;

import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ImpressionItemHolder {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String mAdIDForImpressionUse;
    private String mAdLogExtraForImpressionUse;
    private int mHolderCategory;
    private int mHolderImgStyle;
    /**
     * Package-private. In this class it is only ever set to zero, and isImpressionResume treats a
     * positive value as resumed.
     */
    long i_time;
    public int i_type;
    public String i_id;
    public String i_key;
    public String i_value;
    public String i_ext_name1;
    public String i_ext_name2;
    public long i_ext_value1;
    public int i_ext_value2;
    public String i_log_extra;

    /**
     * Passes empty strings for both the value and the extra.
     */
    public void initImpression(int typ, String id) {
        if (PatchProxy.isSupport(new Object[]{new Integer(typ), id}, this, changeQuickRedirect, false, 32908, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(typ), id}, this, changeQuickRedirect, false, 32908, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
            return;
        }
        initImpression(typ, id, "", "");
    }

    /**
     * Reuses id as the impression id and sets both extension pairs to null and 0.
     */
    public void initImpression(int typ, String id, String impressionValue, String impressionExtra) {
        if (PatchProxy.isSupport(new Object[]{new Integer(typ), id, impressionValue, impressionExtra}, this, changeQuickRedirect, false, 32909, new Class[]{Integer.TYPE, String.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(typ), id, impressionValue, impressionExtra}, this, changeQuickRedirect, false, 32909, new Class[]{Integer.TYPE, String.class, String.class, String.class}, Void.TYPE);
            return;
        }
        initImpression(typ, id, id, impressionValue, null, 0, null, 0, impressionExtra);
    }

    /**
     * Leaves i_time and the ad and image-stat fields untouched, so a holder re-initialised without
     * clearImpression keeps them.
     */
    public void initImpression(int typ, String id, String impressionId, String impressionValue, String impressionExtName1, long impressionExtValue1, String impressionExtName2, int impressionExtValue2, String impressionExtra) {
        if (PatchProxy.isSupport(new Object[]{new Integer(typ), id, impressionId, impressionValue, impressionExtName1, new Long(impressionExtValue1), impressionExtName2, new Integer(impressionExtValue2), impressionExtra}, this, changeQuickRedirect, false, 32910, new Class[]{Integer.TYPE, String.class, String.class, String.class, String.class, Long.TYPE, String.class, Integer.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(typ), id, impressionId, impressionValue, impressionExtName1, new Long(impressionExtValue1), impressionExtName2, new Integer(impressionExtValue2), impressionExtra}, this, changeQuickRedirect, false, 32910, new Class[]{Integer.TYPE, String.class, String.class, String.class, String.class, Long.TYPE, String.class, Integer.TYPE, String.class}, Void.TYPE);
            return;
        }
        this.i_type = typ;
        // The key joins type and id. For example, typ 3 and id "abc" give "3_abc", and a null id
        // gives "3_null" through string concatenation.
        this.i_key = typ + "_" + id;
        this.i_id = impressionId;
        this.i_value = impressionValue;
        this.i_ext_name1 = impressionExtName1;
        this.i_ext_value1 = impressionExtValue1;
        this.i_ext_name2 = impressionExtName2;
        this.i_ext_value2 = impressionExtValue2;
        this.i_log_extra = impressionExtra;
    }

    /**
     * Resets the timer along with everything else. The ad fields become empty strings rather than
     * null, and the image stats fall back to 0.
     */
    public void clearImpression() {
        this.i_time = 0;
        this.i_type = 0;
        this.i_id = null;
        this.i_key = null;
        this.i_value = null;
        this.i_ext_name1 = null;
        this.i_ext_value1 = 0;
        this.i_ext_name2 = null;
        this.i_ext_value2 = 0;
        this.i_log_extra = null;
        this.mAdIDForImpressionUse = "";
        this.mAdLogExtraForImpressionUse = "";
        this.mHolderImgStyle = 0;
        this.mHolderCategory = 0;
    }

    /**
     * Unlike clearImpression, this keeps the identity, extension and ad fields.
     */
    public void resetImpressionTime() {
        this.i_time = 0;
    }

    /**
     * Zero or any negative value counts as not resumed.
     */
    public boolean isImpressionResume() {
        return this.i_time > 0;
    }

    public final void setAdidForImpressionUse(String adId) {
        this.mAdIDForImpressionUse = adId;
    }

    public final void setAdLogExtraForImpressionUse(String adLogExtra) {
        this.mAdLogExtraForImpressionUse = adLogExtra;
    }

    public final void setHolderImgStatData(int holderCategory, int holderImgStyle) {
        this.mHolderCategory = holderCategory;
        this.mHolderImgStyle = holderImgStyle;
    }

    /**
     * Ad status depends only on the ad id, so setting just a log extra does not mark the holder as
     * an ad.
     */
    public final boolean getIsAdForImpressionUse() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 32911, new Class[0], Boolean.TYPE) ? ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 32911, new Class[0], Boolean.TYPE)).booleanValue() : !StringUtils.isEmpty(this.mAdIDForImpressionUse);
    }

    public final String getAdIDForImpressionUse() {
        return this.mAdIDForImpressionUse;
    }

    public final String getAdLogExtraForImpressionUse() {
        return this.mAdLogExtraForImpressionUse;
    }

    public int getHolderCategory() {
        return this.mHolderCategory;
    }

    public int getHolderImgStyle() {
        return this.mHolderImgStyle;
    }
}
