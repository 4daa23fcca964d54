/*
 * Base class for Wi-Fi APIs that adds no handling of its own. It only provides WifiInfoBuilder,
 * which gathers SSID, BSSID, the secure flag and signal strength through chained setters and
 * writes them into a JsonDataWrapper.
 */
package com.bytedance.bdp;

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity;

public abstract class WifiApiHandler extends ApiHandlerBase {
    public WifiApiHandler(AppApiRuntime runtime, ApiInfoEntity apiInfoEntity) {
        super(runtime, apiInfoEntity);
    }

    public static final class WifiInfoBuilder {
        private String ssid;
        private String bssid;
        private Boolean secure;
        private Integer signalStrength;

        /**
         * The constructor is private, so instances come only from create().
         */
        private WifiInfoBuilder() {}

        public static WifiInfoBuilder create() {
            return new WifiInfoBuilder();
        }

        public WifiInfoBuilder setSsid(String ssid) {
            this.ssid = ssid;
            return this;
        }

        public WifiInfoBuilder setBssid(String bssid) {
            this.bssid = bssid;
            return this;
        }

        public WifiInfoBuilder setSecure(Boolean secure) {
            this.secure = secure;
            return this;
        }

        public WifiInfoBuilder setSignalStrength(Integer signalStrength) {
            this.signalStrength = signalStrength;
            return this;
        }

        public JsonDataWrapper build() {
            JsonDataWrapper dataWrapper = new JsonDataWrapper();
            // The SSID and BSSID keys are upper case, unlike the field names. build writes all
            // four keys on every call, even those never set.
            dataWrapper.put("SSID", ssid);
            dataWrapper.put("BSSID", bssid);
            dataWrapper.put("secure", secure);
            dataWrapper.put("signalStrength", signalStrength);
            return dataWrapper;
        }
    }
}
