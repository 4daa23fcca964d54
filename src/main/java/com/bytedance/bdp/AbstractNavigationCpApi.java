/*
 * Base for asynchronous navigation-bar APIs. invoke parses frontColor and backgroundColor; if
 * backgroundColor is missing or not a string, it sends the parse error and stops. Otherwise it
 * passes the parsed values to handle. sendError reports a caller-supplied message for this API
 * under error code 20001.
 */
package com.bytedance.bdp;

import com.bytedance.bdp.ApiErrors.ErrorFactory;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult;

public abstract class AbstractNavigationCpApi extends ApiHandlerBase {

    public AbstractNavigationCpApi(AppApiRuntime context, ApiInfoEntity entity) {
        super(context, entity);
    }

    public abstract void handle(NavigationBarParams paramParser, ApiInvokeInfo invokeInfo);

    @Override
    public final void invoke(ApiInvokeInfo invokeInfo) {
        NavigationBarParams paramParser = new NavigationBarParams(invokeInfo);
        if (paramParser.error != null) {
            sendResult(paramParser.error);
            return;
        }
        handle(paramParser, invokeInfo);
    }


    public final void sendError(String errMsg) {
        String api = getApiName();
        // Formatting with "%s" yields errMsg unchanged, except that null becomes the text "null".
        String message = String.format("%s", errMsg);
        ApiResult errorEvent = ApiResult.ErrorCodes.ErrorBuilder.create(api, message, 20001).build();
        sendResult(errorEvent);
    }


    /**
     * 解析 frontColor、backgroundColor 参数
     */
    public final class NavigationBarParams {

        private ApiResult error;

        public final String frontColor;

        public final String backgroundColor;

        public NavigationBarParams(ApiInvokeInfo invokeInfo) {
            String errType = invokeInfo.getApiName();

            // frontColor is optional: an absent value or one that is not a string becomes null,
            // and no error is reported.
            Object front = invokeInfo.getParam("frontColor", String.class);
            if (front instanceof String) {
                frontColor = (String) front;
            } else {
                frontColor = null;
            }

            Object back = invokeInfo.getParam("backgroundColor", String.class);
            if (back instanceof String) {
                backgroundColor = (String) back;
            } else {
                // backgroundColor is required. An absent value gives paramMissing, and a value of
                // another type gives paramTypeInvalid; the field is left null in both cases.
                error = (null == back) ? ErrorFactory.paramMissing(errType, "backgroundColor") :
                        ErrorFactory.paramTypeInvalid(errType, "backgroundColor", "String");
                backgroundColor = null;
            }
        }

    }

}
