package com.ss.android.article.base.feature.video;

import android.net.Uri;
import android.text.TextUtils;

import com.ss.android.common.util.CommonConstants;

import java.util.Map;

/**
 * Builds the address from which the player fetches a video's play URLs: the video id in the path,
 * then the item, category, player type, ad and source as query parameters, then any extra
 * parameters the caller passes.
 */
public class VideoUrlDepend {
    static final String VIDEO_URL_PATH = "/video/play/";

    public static String urlWithVideoId(int videoSp, String videoId, long itemId, String category,
                                        int playerType, long adId, Map params) {
        Uri.Builder builder = Uri.parse(CommonConstants.i(VIDEO_URL_PATH + (videoId == null ? "" : videoId))).buildUpon();
        builder.appendQueryParameter("sp", String.valueOf(videoSp));
        if (itemId > 0) {
            builder.appendQueryParameter("item_id", String.valueOf(itemId));
        }
        if (!TextUtils.isEmpty(category)) {
            builder.appendQueryParameter("category", category);
        }
        builder.appendQueryParameter("player_type", String.valueOf(playerType));
        if (adId > 0) {
            builder.appendQueryParameter("ad_id", String.valueOf(adId));
        }
        if (params != null) {
            for (Object entry : params.entrySet()) {
                Map.Entry e = (Map.Entry) entry;
                if (e.getKey() != null && e.getValue() != null) {
                    builder.appendQueryParameter(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
                }
            }
        }
        return builder.build().toString();
    }
}
