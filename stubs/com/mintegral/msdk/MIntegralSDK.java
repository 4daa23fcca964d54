/* Stand-in for an ad network SDK (outside code, not served): it loads no ad. */
package com.mintegral.msdk;

import android.content.Context;

import java.util.Map;

public interface MIntegralSDK {
    enum PLUGIN_LOAD_STATUS { INITIAL, COMPLETED }

    Map<String, String> getMTGConfigurationMap(String appId, String appKey);

    void init(Map<String, String> config, Context context);

    PLUGIN_LOAD_STATUS getStatus();
}
