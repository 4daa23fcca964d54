/*
 * Base class for APIs that require an out_order_no string. handleApi runs OrderNoParamParser and
 * fails the call through callbackFailure when the parameter is absent or not a String. Otherwise
 * it hands the parser and the invoke info to the subclass's handle. OrderNoResultBuilder wraps an
 * Integer code in a JsonDataWrapper.
 */
package com.bytedance.bdp;

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult;

/**
 * 当前入参outOrderNo
 */
public abstract class OrderNoApiHandler extends ApiHandlerBase {
    public OrderNoApiHandler(AppApiRuntime runtime, ApiInfoEntity apiInfoEntity) {
        super(runtime, apiInfoEntity);
    }

    public final class OrderNoParamParser {
        private ApiResult parseError;
        public OrderNoParamParser(ApiInvokeInfo apiInvokeInfo) {
            String api = apiInvokeInfo.getApiName();

            Object mOutOrderNoTmp = apiInvokeInfo.getParam("out_order_no", String.class);
            // Only the presence and type of the value are checked. The parser does not keep the
            // value, so a subclass reads it from invokeInfo if it needs it.
            if (mOutOrderNoTmp instanceof String) {
                return;
            }
            // A null result counts as missing, and any other non-String value counts as a type
            // error that expects String.
            if (mOutOrderNoTmp == null) {
                parseError = ApiErrorHelper.ErrorFactory.buildParamMissing(api, "out_order_no");
            } else {
                parseError = ApiErrorHelper.ErrorFactory.buildParamTypeInvalid(api, "out_order_no", "String");
            }
        }
    }

    public static final class OrderNoResultBuilder {
        private Integer code;

        private OrderNoResultBuilder() {}

        public static OrderNoResultBuilder create() {
            return new OrderNoResultBuilder();
        }

        public OrderNoResultBuilder setCode(Integer code) {
            this.code = code;
            return this;
        }

        /**
         * The code key is written even when setCode was never called.
         */
        public JsonDataWrapper build() {
            JsonDataWrapper dataWrapper = new JsonDataWrapper();
            dataWrapper.put("code", code);
            return dataWrapper;
        }
    }

    @Override
    public final void handleApi(ApiInvokeInfo apiInvokeInfo) {
        OrderNoParamParser helper = new OrderNoParamParser(apiInvokeInfo);

        if (helper.parseError != null) {
            callbackFailure(helper.parseError);  // 回调失败
            return;
        }

        handle(helper, apiInvokeInfo);

    }

    public abstract void handle(OrderNoParamParser helper, ApiInvokeInfo invokeInfo);
}
