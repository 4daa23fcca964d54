package com.bytedance.bdp;

import com.bytedance.bdp.appbase.base.ApiBase;
import com.bytedance.bdp.appbase.base.ApiContext;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ContextServiceResult;

/**
 * Runtime that context APIs run in: it takes API calls by name and gives the app context.
 */
public interface AppApiRuntime {
    ContextServiceResult handleApiInvoke(ApiInvokeInfo apiInvokeInfo);

    ApiContext getAppContext();

    /** A service of the app this runtime runs. */
    default <T extends ApiBase<?>> T getService(Class<T> serviceClass) {
        return getAppContext().getService(serviceClass);
    }
}
