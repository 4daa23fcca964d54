package com.bytedance.bdp;

import org.json.JSONObject;

import java.util.List;

/**
 * The host's ad tracking: sends an ad's track urls with their params; false when they were not sent.
 */
public interface AdTrackUrlsHandler {
    boolean trackUrls(List<String> urls, JSONObject params);
}
