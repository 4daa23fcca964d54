/* Stand-in for an ad network SDK (outside code, not served): it loads no ad. */
package com.mintegral.msdk.out;

import android.content.Context;

import com.mintegral.msdk.MIntegralSDK;

import java.util.HashMap;
import java.util.Map;

public class MIntegralSDKFactory {
    private static final MIntegralSDK SDK = new MIntegralSDK() {
        private PLUGIN_LOAD_STATUS mStatus = PLUGIN_LOAD_STATUS.INITIAL;

        @Override
        public Map<String, String> getMTGConfigurationMap(String appId, String appKey) {
            Map<String, String> map = new HashMap<>();
            map.put("appId", appId);
            map.put("appKey", appKey);
            return map;
        }

        @Override
        public void init(Map<String, String> config, Context context) {
            mStatus = PLUGIN_LOAD_STATUS.COMPLETED;
        }

        @Override
        public PLUGIN_LOAD_STATUS getStatus() {
            return mStatus;
        }
    };

    public static MIntegralSDK getMIntegralSDK() {
        return SDK;
    }
}
