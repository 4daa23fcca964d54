package com.bytedance.bdp;

import com.bytedance.bdp.appbase.base.ApiBase;
import com.bytedance.bdp.appbase.base.ApiContext;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ContextServiceResult;
import com.bytedance.bdp.appbase.service.protocol.api.entity.ApiCallInfo;
import com.bytedance.bdp.appbase.service.protocol.api.entity.ApiServiceResult;

/**
 * Runtime that context APIs run in: it takes API calls by name and gives the app context. A call
 * of the service protocol is run as a context call that answers to it.
 */
public interface AppApiRuntime extends ApiRuntime {
    ContextServiceResult handleApiInvoke(ApiInvokeInfo apiInvokeInfo);

    ApiContext getAppContext();

    @Override
    default ApiContext getApiContext() {
        return getAppContext();
    }

    @Override
    default ApiServiceResult execute(ApiCallInfo apiCallInfo) {
        ContextServiceResult result = handleApiInvoke(ApiInvokeInfo.of(this, apiCallInfo));
        return new ApiServiceResult(result.isSuccess(), result.getData());
    }

    /** A service of the app this runtime runs. */
    @Override
    default <T extends ApiBase<?>> T getService(Class<T> serviceClass) {
        return getAppContext().getService(serviceClass);
    }
}
