/*
 * Base for API handlers that need a userName and a path string, plus an optional integer
 * miniprogramType. handleApi parses these into UserPathParams. If either required value is missing
 * or mistyped, it replies with the recorded error; otherwise it calls the subclass's handleRequest
 * with the parsed values.
 */
package com.bytedance.bdp;

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class UserPathApiHandler extends ApiHandlerBase
{
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public final void handleApi(final ApiInvokeInfo apiInvokeInfo) {
        if (PatchProxy.isSupport(new Object[]{apiInvokeInfo}, this, changeQuickRedirect, false, 3378,
                new Class[]{ApiInvokeInfo.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{apiInvokeInfo}, this, changeQuickRedirect, false, 3378,
                    new Class[]{ApiInvokeInfo.class}, void.class);
            return;
        }
        final UserPathParams userPathParams = new UserPathParams(apiInvokeInfo);
        // A single error result is sent and handleRequest is skipped.
        if (userPathParams.error != null) {
            this.sendResult(userPathParams.error);
            return;
        }
        this.handleRequest(userPathParams, apiInvokeInfo);
    }
    
    public UserPathApiHandler(final AppApiRuntime appApiRuntime, final ApiInfoEntity apiInfoEntity) {
        super(appApiRuntime, apiInfoEntity);
    }
    
    /**
     * userName and path are non-null here. miniprogramType is never null because it defaults to 0.
     */
    public abstract void handleRequest(final UserPathParams p0, final ApiInvokeInfo p1);
    
    public final class UserPathParams
    {
        public static ChangeQuickRedirect changeQuickRedirect;
        public final String userName;
        private ApiResult error;
        public final String path;
        public final Integer miniprogramType;
        
        /**
         * Each parameter is checked in turn and error is overwritten. If both userName and path
         * are bad, only the path error is reported.
         */
        public UserPathParams(final ApiInvokeInfo apiInvokeInfo) {
            final String apiName = apiInvokeInfo.getApiName();
            final Object userNameParam = apiInvokeInfo.getParam("userName", String.class);
            if (userNameParam instanceof String) {
                this.userName = (String) userNameParam;
            }
            else {
                // null means absent. Any other non-String value is a wrong type, with String given
                // as the expected type.
                if (userNameParam == null) {
                    this.error = ApiErrorHelper.ErrorFactory.missingParam(apiName, "userName");
                }
                else {
                    this.error = ApiErrorHelper.ErrorFactory.wrongParamType(apiName, "userName", "String");
                }
                this.userName = null;
            }
            final Object pathParam = apiInvokeInfo.getParam("path", String.class);
            if (pathParam instanceof String) {
                this.path = (String) pathParam;
            }
            else {
                // path follows the same rules as userName, and its error replaces any earlier one.
                if (pathParam == null) {
                    this.error = ApiErrorHelper.ErrorFactory.missingParam(apiName, "path");
                }
                else {
                    this.error = ApiErrorHelper.ErrorFactory.wrongParamType(apiName, "path", "String");
                }
                this.path = null;
            }
            final Object typeParam = apiInvokeInfo.getParam("miniprogramType", Integer.class);
            Integer value;
            if (typeParam instanceof Integer) {
                value = (Integer) typeParam;
            }
            else {
                // An absent or non-Integer miniprogramType becomes 0 instead of producing an
                // error.
                value = 0;
            }
            this.miniprogramType = value;
        }
    }
}
