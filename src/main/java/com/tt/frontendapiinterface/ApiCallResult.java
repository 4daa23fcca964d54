package com.tt.frontendapiinterface;

import com.bytedance.bdp.ParamMap2;
import com.bytedance.bdp.appbase.service.protocol.api.entity.ApiErrorEntity;

import org.json.JSONObject;

/**
 * The answer of a bridge API, as the JS side receives it (toString is its JSON): "<api>:ok" or
 * "<api>:fail <message>" with a code and data fields.
 */
public class ApiCallResult extends ApiErrorEntity {
    public ApiCallResult(String apiName, String errMsg, int errCode) {
        this(apiName, errMsg, errCode, false, null);
    }

    ApiCallResult(String apiName, String errMsg, int errCode, boolean ok, ParamMap2 data) {
        super(apiName, errMsg, errCode, ok, data);
    }

    /** Builds an answer: ok or failed, with a message, a code and data; toString is the answer's JSON. */
    public static final class Builder {
        private final String apiName;
        private boolean ok;
        private final StringBuilder message = new StringBuilder();
        private int code;
        private JSONObject data;

        private Builder(String apiName, boolean ok, String message, int code) {
            this.apiName = apiName;
            this.ok = ok;
            this.code = code;
            appendMessage(message);
        }

        public static Builder create(String apiName) {
            return new Builder(apiName, true, null, 0);
        }

        public static Builder createOk(String apiName) {
            return create(apiName);
        }

        public static Builder success(String apiName) {
            return create(apiName);
        }

        public static Builder createWithData(String apiName, JSONObject data) {
            return create(apiName).setData(data);
        }

        public static Builder createFail(String apiName) {
            return new Builder(apiName, false, null, 0);
        }

        public static Builder failure(String apiName) {
            return createFail(apiName);
        }

        public static Builder create(String apiName, String errMsg, int errCode) {
            return new Builder(apiName, false, errMsg, errCode);
        }

        public static Builder createFail(String apiName, String errMsg, int errCode) {
            return create(apiName, errMsg, errCode);
        }

        public static Builder createError(String apiName, String errMsg, int errCode) {
            return create(apiName, errMsg, errCode);
        }

        public static Builder errorResult(String apiName, String errMsg, int errCode) {
            return create(apiName, errMsg, errCode);
        }

        public static Builder buildFailResult(String apiName, String errMsg, int errCode) {
            return create(apiName, errMsg, errCode);
        }

        /** Adds text to the answer's message (after a space when there is one already). */
        public Builder appendMessage(String text) {
            if (text != null && !text.isEmpty()) {
                if (message.length() > 0) {
                    message.append(' ');
                }
                message.append(text);
            }
            return this;
        }

        public Builder extraInfo(String text) {
            return appendMessage(text);
        }

        public Builder message(String text) {
            return appendMessage(text);
        }

        public Builder setMessage(String text) {
            return appendMessage(text);
        }

        /** The call failed with this exception; its message goes into the answer. */
        public Builder setThrowable(Throwable throwable) {
            ok = false;
            return appendMessage(ErrorUtil.toMessage(throwable));
        }

        public Builder exception(Throwable throwable) {
            return setThrowable(throwable);
        }

        public Builder setData(JSONObject data) {
            this.data = data;
            return this;
        }

        public Builder setExtra(JSONObject data) {
            return setData(data);
        }

        public Builder data(JSONObject data) {
            return setData(data);
        }

        public ApiCallResult build() {
            return new ApiCallResult(apiName, message.toString(), code, ok, data == null ? null : new ParamMap2(data));
        }

        @Override
        public String toString() {
            return build().toString();
        }
    }
}
