/*
 * Turns ad tracking-URL data into URL lists and builds the extra JSON for ad click events.
 * parseTrackUrlStr takes either one http URL or JSON array text and hands arrays to parseTrackUrl.
 * parseTrackUrl can also report its source text through a one-element sink array.
 * getClickExtraInfo nests click geometry, a fresh event id, the ad's last show id and location
 * data under ad_extra_data.
 */
package com.ss.android.ad.model;

import android.text.TextUtils;

import com.bytedance.common.utility.StringUtils;
import com.ss.android.ad.AdDependManager;
import com.ss.android.ad.event.BaseAdEventModel;
import com.ss.android.ad.helper.LbsAdHelper;
import com.ss.android.ad.model.lbs.AdLbsInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdEventDispatcher {
    /**
     * get track ad url
     */
    public static List<String> parseTrackUrlStr( String trackUrlExternal ) {
        if ( StringUtils.isEmpty( trackUrlExternal ) ) {
            return null;
        }
        try {
            List<String> adsUrl;
            // Text that isHttpUrl accepts is kept whole as a one-element list.
            if ( AdDependManager.inst().isHttpUrl(trackUrlExternal) ) {
                adsUrl = new ArrayList<>();
                adsUrl.add( trackUrlExternal );
            } else {
                // Other text is parsed as a JSON array; malformed text throws and ends as null,
                // and an array with no non-empty entries also gives null.
                adsUrl = parseTrackUrl( new JSONArray( trackUrlExternal ), null );
            }
            return adsUrl;
        } catch ( Exception e ) {
            return null;
        }
    }

    /**
     * merge ad click extra info and ad extra data for detailed event
     */
    private static JSONObject getClickExtraInfo( BaseAdEventModel baseAd, AdClickPosition position, AdLbsInfo adLbsInfo,String category,String label ) {
        try {
            JSONObject extraJsonObject = new JSONObject();
            //used to identify this event is ad event
            extraJsonObject.put("is_ad_event", "1");
            if (!TextUtils.isEmpty(baseAd.getLogExtra())) {
                extraJsonObject.put("log_extra", baseAd.getLogExtra());
            }
            //ad extra data
            JSONObject adExtraObject = new JSONObject();
            // Without a position, width, height and click coordinates are left out rather than
            // written as zero.
            if (position != null) {
                //width
                adExtraObject.put("width", position.getAdCellDisplayWidth());
                //height
                adExtraObject.put("height", position.getAdCellDisplayHeight());

                adExtraObject.put("click_x", position.getAdCellClickPositionX());
                //click y
                adExtraObject.put("click_y", position.getAdCellClickPositionY());
            }
            // Each call makes a new id, so building this object twice for one click gives two
            // different event ids.
            String eventId = AdEventCorrelator.generateEventInfo(baseAd.getAdId(),baseAd.getLogExtra(),category,label);
            if(!StringUtils.isEmpty(eventId)){
                try{
                    adExtraObject.putOpt("event_id",eventId);
                    // super_id links this event to the ad's latest recorded show event id; it is
                    // omitted when none was recorded.
                    String superId = AdEventCorrelator.getShowEventInfo(baseAd.getAdId());
                    if( !StringUtils.isEmpty(superId)){
                        adExtraObject.putOpt("super_id",superId);
                    }
                    // Only a label of exactly click stores the new id as the ad's click id; other
                    // labels leave the stored click id unchanged.
                    if( "click".equals(label)){
                        AdEventCorrelator.setClickEventInfo(baseAd.getAdId(),eventId);
                    }
                }catch ( JSONException e ){

                }
            }

            // lbs info
            LbsAdHelper.INSTANCE.tryAppendLbsInfo( adExtraObject, adLbsInfo );

            // ad_extra_data is stored as a JSON string, not a nested object, and is dropped when
            // nothing was added.
            if (adExtraObject.length() > 0) {
                extraJsonObject.put("ad_extra_data", adExtraObject.toString());
            }
            return extraJsonObject;
        } catch (Exception exception) {
           // Any failure, including a null baseAd, gives null rather than a partly filled object.
           return null;
        }


    }

    public static List<String> parseTrackUrl(Object value, String[] trackUrlStrSink) {
        // The sink is cleared first, so whenever this method returns null the sink holds null.
        if (trackUrlStrSink != null && trackUrlStrSink.length > 0) {
            trackUrlStrSink[0] = null;
        }
        if (value == null) {
            return null;
        }
        try {
            List<String> urls;
            if (value instanceof String) {
                urls = new ArrayList<String>();
                // A String is wrapped as is, even when empty, and echoed into the sink.
                String trackUrl = (String) value;
                urls.add(trackUrl);
                if (trackUrlStrSink != null && trackUrlStrSink.length > 0) {
                    trackUrlStrSink[0] = trackUrl;
                }
                return urls;
            }
            if (value instanceof JSONArray) {
                JSONArray array = (JSONArray) value;
                int len = array.length();
                if (len == 0) {
                    return null;
                }
                urls = new ArrayList<String>();
                for (int i = 0; i < len; i++) {
                    String trackUrl = array.getString(i);
                    // Empty entries are skipped: for the array a and empty string, the list holds
                    // one URL while the sink still gets the whole array text.
                    if (!StringUtils.isEmpty(trackUrl)) {
                        urls.add(trackUrl);
                    }
                }
                if (urls.isEmpty()) {
                    return null;
                }
                if (trackUrlStrSink != null && trackUrlStrSink.length > 0) {
                    trackUrlStrSink[0] = array.toString();
                }
                return urls;
            }
        } catch (Exception e) {
          return null;
        }
        // Values of any other type, such as a number or a JSONObject, give null.
        return null;
    }

}
