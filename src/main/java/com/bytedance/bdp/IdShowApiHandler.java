/*
 * Base for API handlers that take an optional string id and an optional integer show. handleApi
 * parses each call into IdShowParams. If that holds an error, it sends the error as the result;
 * otherwise it hands the parsed values to the subclass's handleRequest. handleApi is final, so
 * subclasses add behaviour only through handleRequest.
 */
package com.bytedance.bdp;

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class IdShowApiHandler extends ApiHandlerBase
{
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public final void handleApi(final ApiInvokeInfo apiInvokeInfo) {
        if (PatchProxy.isSupport(new Object[]{apiInvokeInfo}, this, changeQuickRedirect, false, 3376,
                new Class[]{ApiInvokeInfo.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{apiInvokeInfo}, this, changeQuickRedirect, false, 3376,
                    new Class[]{ApiInvokeInfo.class}, void.class);
            return;
        }
        // Parameters are parsed afresh on every invocation, and nothing is kept between calls.
        final IdShowParams idShowParams = new IdShowParams(apiInvokeInfo);
        if (idShowParams.error != null) {
            this.sendResult(idShowParams.error);
            return;
        }
        this.handleRequest(idShowParams, apiInvokeInfo);
    }
    
    public IdShowApiHandler(final AppApiRuntime appApiRuntime, final ApiInfoEntity apiInfoEntity) {
        super(appApiRuntime, apiInfoEntity);
    }
    
    /**
     * id and show may each be null here, so implementations have to check before use.
     */
    public abstract void handleRequest(final IdShowParams p0, final ApiInvokeInfo p1);
    
    /**
     * Inner class, so each instance belongs to an enclosing handler, which builds it inside
     * handleApi.
     */
    public final class IdShowParams
    {
        public static ChangeQuickRedirect changeQuickRedirect;
        private ApiResult error;
        public final String id;
        public final Integer show;
        
        public IdShowParams(final ApiInvokeInfo apiInvokeInfo) {
            apiInvokeInfo.getApiName();
            final Object idParam = apiInvokeInfo.getParam("id", String.class);
            String value;
            // A missing or non-String id becomes null, and no error is recorded for it.
            if (idParam instanceof String) {
                value = (String) idParam;
            }
            else {
                value = null;
            }
            this.id = value;
            final Object showParam = apiInvokeInfo.getParam("show", Integer.class);
            Integer value2;
            // show is treated the same way: a missing or non-Integer value becomes null without an
            // error.
            if (showParam instanceof Integer) {
                value2 = (Integer) showParam;
            }
            else {
                value2 = null;
            }
            this.show = value2;
        }
    }
}
