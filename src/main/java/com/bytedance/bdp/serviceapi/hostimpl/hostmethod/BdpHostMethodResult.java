package com.bytedance.bdp.serviceapi.hostimpl.hostmethod;

import org.json.JSONObject;

/** What a host method answers: errCode 0 with its data, or a non-zero code with a message. */
public class BdpHostMethodResult {
    public final int errCode;
    public final String errMsg;
    public final JSONObject data;

    private BdpHostMethodResult(int errCode, String errMsg, JSONObject data) {
        this.errCode = errCode;
        this.errMsg = errMsg;
        this.data = data;
    }

    public static class Builder {
        private final int errCode;
        private final String errMsg;

        private Builder(int errCode, String errMsg) {
            this.errCode = errCode;
            this.errMsg = errMsg;
        }

        public static Builder createSuccess() {
            return new Builder(0, null);
        }

        public static Builder createFail(String errMsg) {
            return new Builder(1, errMsg);
        }

        public BdpHostMethodResult build() {
            return new BdpHostMethodResult(errCode, errMsg, null);
        }
    }
}
