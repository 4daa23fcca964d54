/*
 * Base for API handlers that need an integer index. handleApi builds IndexParams. If index is
 * missing or not an Integer, it replies with the matching error and does not call handleRequest.
 * Otherwise the subclass's handleRequest receives the parsed index along with the original call
 * info.
 */
package com.bytedance.bdp;

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class IndexedApiHandler extends ApiHandlerBase
{
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public final void handleApi(final ApiInvokeInfo apiInvokeInfo) {
        if (PatchProxy.isSupport(new Object[]{apiInvokeInfo}, this, changeQuickRedirect, false, 3374,
                new Class[]{ApiInvokeInfo.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{apiInvokeInfo}, this, changeQuickRedirect, false, 3374,
                    new Class[]{ApiInvokeInfo.class}, void.class);
            return;
        }
        final IndexParams indexParams = new IndexParams(apiInvokeInfo);
        if (indexParams.error != null) {
            this.sendResult(indexParams.error);
            return;
        }
        // Reached only when error is null, which means index holds an Integer.
        this.handleRequest(indexParams, apiInvokeInfo);
    }
    
    public IndexedApiHandler(final AppApiRuntime appApiRuntime, final ApiInfoEntity apiInfoEntity) {
        super(appApiRuntime, apiInfoEntity);
    }
    
    /**
     * The index passed here is never null, because every path that leaves it null also sets error.
     */
    public abstract void handleRequest(final IndexParams p0, final ApiInvokeInfo p1);
    
    public final class IndexParams
    {
        public static ChangeQuickRedirect changeQuickRedirect;
        public final Integer index;
        private ApiResult error;
        
        public IndexParams(final ApiInvokeInfo apiInvokeInfo) {
            final String apiName = apiInvokeInfo.getApiName();
            final Object param = apiInvokeInfo.getParam("index", Integer.class);
            Integer value;
            if (param instanceof Integer) {
                value = (Integer) param;
            }
            else {
                // A null from getParam is reported as a missing parameter. Any other non-Integer
                // value is reported as a wrong type, with Integer as the expected type.
                if (param == null) {
                    this.error = ApiErrorHelper.ErrorFactory.missingParam(apiName, "index");
                }
                else {
                    this.error = ApiErrorHelper.ErrorFactory.wrongParamType(apiName, "index", "Integer");
                }
                value = null;
            }
            this.index = value;
        }
    }
}
