package com.bytedance.bdp;

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.tt.frontendapiinterface.BaseApi;

/**
 * The runtime's API manager: asked by the program's registry (ApiRegistryService) for a handler
 * that one of the runtime's modules adds for its own API, when the context registry (Logger2) has
 * none for the name. No module of this build adds handlers, so such a name stays unknown (null).
 */
public final class ApiManager {
    private static final ApiManager INSTANCE = new ApiManager();

    private ApiManager() {
    }

    public static ApiManager getInst() {
        return INSTANCE;
    }

    /**
     * Called by an app context once its services are registered. No module of this build keeps
     * services of its own for the context's APIs, so there is nothing to map.
     */
    public void initServiceMap(BaseTask appContext) {
    }

    public ApiErrors2 fetchModuleSpecificApiHandler(ApiInvokeInfo invokeInfo) {
        return null;
    }

    /**
     * The bridge API that a module adds for a name as an async API (the JS bridge's registry,
     * ApiInvokeController, asks before the host's extensions); no module of this build adds one.
     */
    public BaseApi invokeAsyncApi(String apiName, String params, int callbackId, ApiCallback4 apiHost) {
        return null;
    }
}
