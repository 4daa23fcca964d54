/*
 * Holds an ad id and slot id parsed on top of BaseAd. It accepts the ad only when its inherited
 * type is 3 and the id is positive.
 */
package com.ss.android.article.base.feature.detail.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.ad.model.BaseAd;

import org.json.JSONObject;

public class DetailTaobaoAd extends BaseAd {
    public static ChangeQuickRedirect changeQuickRedirect;
    public long mAdId;
    public String mSlotId;

    @Override
    public boolean isValid() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34947, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34947, new Class[0], Boolean.TYPE);
        }
        // A missing "ad_id" parses to 0 and fails here. Because of the && order, super.isValid
        // runs only once both local checks pass.
        return mType == 3 && mAdId > 0 && super.isValid();
    }

    @Override
    public void extractFields(JSONObject obj) {
        if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, 34948, new Class[]{JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, 34948, new Class[]{JSONObject.class}, Void.TYPE);
            return;
        }
        // Null input returns early, leaving the parent fields untouched.
        if (obj == null) {
            return;
        }
        super.extractFields(obj);

        mAdId = obj.optLong("ad_id");
        mSlotId = obj.optString("slot_id");
    }
}
