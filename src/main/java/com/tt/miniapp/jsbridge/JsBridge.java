package com.tt.miniapp.jsbridge;

import com.bytedance.bdp.ApiCallback4;

/** The JS side's calls of the runtime's bridge APIs. */
public final class JsBridge {
    private JsBridge() {
    }

    /** One call from JS: the API's name, its JSON arguments, and where its answer goes. */
    public static final class ApiRequest {
        public final String apiName;
        public final String params;
        public final int callbackId;
        public final ApiCallback4 apiHost;

        public ApiRequest(String apiName, String params, int callbackId, ApiCallback4 apiHost) {
            this.apiName = apiName;
            this.params = params;
            this.callbackId = callbackId;
            this.apiHost = apiHost;
        }
    }
}
