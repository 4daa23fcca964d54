/*
 * Adds location ad fields to a JSON extra object, but skips this when there is no object, or when
 * location info is present but not valid.
 */
package com.ss.android.ad.helper

import com.ss.android.ad.model.lbs.AdLbsInfo
import org.json.JSONException
import org.json.JSONObject

object LbsAdHelper {

    fun tryAppendLbsInfo(extraObj: JSONObject?, lbsInfo: AdLbsInfo?) {
        if (extraObj == null || lbsInfo != null && !lbsInfo.isInfoValid) {
            return
        }
        try {
            // When lbsInfo is null all three values are null, and org.json removes a key when it
            // is put with a null value.
            extraObj.put("lbs_info", lbsInfo?.lbsString)
                    .put("lbs_cat", lbsInfo?.filterCount)
                    .put("lbs_dis", lbsInfo?.distanceInfo)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }
}
