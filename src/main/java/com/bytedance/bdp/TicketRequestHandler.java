/*
 * Checks that an API invocation carries appId and ticket as strings before handing them to the
 * subclass. invoke parses a TicketParams and either reports its recorded error through handleError
 * and stops, or calls handle with both values set. failWithMessage lets subclasses report a
 * failure with their own message under a fixed error code.
 */
package com.bytedance.bdp;

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult;

/**
 * Base API handler that requires the appId and ticket parameters before handling the call.
 */
public abstract class TicketRequestHandler extends ApiHandlerBase {

    public TicketRequestHandler(SandboxAppApiRuntime runtime, ApiInfoEntity apiInfo) {
        super(runtime, apiInfo);
    }

    public abstract void handle(TicketParams params, ApiInvokeInfo apiInvokeInfo);

    @Override
    public final void invoke(ApiInvokeInfo apiInvokeInfo) {

        TicketParams params = new TicketParams(apiInvokeInfo);
        if (params.error != null) {
            handleError(params.error);
            return;
        }
        handle(params, apiInvokeInfo);

    }

    final public class TicketParams {
        public final String appId;
        public final String ticket;
        /**
         * Holds the error from the last failed check; because the ticket check runs second, its
         * error replaces an appId error when both parameters are bad.
         */
        private ApiResult error;

        public TicketParams(ApiInvokeInfo apiInvokeInfo) {
            String apiName = apiInvokeInfo.getApiName();

            Object appIdValue = apiInvokeInfo.getParam("appId", String.class);
            if (appIdValue instanceof String) {
                appId = (String) appIdValue;
            } else {
                appId = null;
                error = appIdValue == null ?
                        ApiErrors.ErrorFactory.missingParam(apiName, "appId")
                        : ApiErrors.ErrorFactory.invalidParam(apiName, "appId", "String");
            }

            Object ticketValue = apiInvokeInfo.getParam("ticket", String.class);
            if (ticketValue instanceof String) {
                ticket = (String) ticketValue;
            } else {
                ticket = null;
                error = ticketValue == null ?
                        ApiErrors.ErrorFactory.missingParam(apiName, "ticket")
                        : ApiErrors.ErrorFactory.invalidParam(apiName, "ticket", "String");
            }
        }

    }

    /**
     * Wraps the message in an ApiResult built with the current API name and error code 21304, then
     * reports it through handleError.
     */
    public final void failWithMessage(String errMessage) {
        String apiName = getApiName();
        // Formatting with %s turns a null message into the text "null" instead of passing null on.
        String errMsg = String.format("%s", errMessage);

        handleError(
                ApiResult.ErrorCodes.ErrorBuilder
                        .create(apiName, errMsg, 21304)
                        .build());
    }
}
