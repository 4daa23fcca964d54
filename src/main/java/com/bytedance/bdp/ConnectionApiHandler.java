package com.bytedance.bdp;

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;

/**
 * Base of the connection message API: reads the optional "title" parameter (null when absent or
 * not a string) and hands it on; the subclass answers through the callback.
 */
public abstract class ConnectionApiHandler extends ApiHandlerBase {
    public ConnectionApiHandler(AppApiRuntime runtime, ApiInfoEntity apiInfoEntity) {
        super(runtime, apiInfoEntity);
    }

    public abstract void handleApi(ConnectionParams paramParser, ApiInvokeInfo apiInvokeInfo);

    @Override
    public final void handleApi(ApiInvokeInfo apiInvokeInfo) {
        handleApi(new ConnectionParams(apiInvokeInfo), apiInvokeInfo);
    }

    public static final class ConnectionParams {
        public final String title;

        public ConnectionParams(ApiInvokeInfo invokeInfo) {
            Object value = invokeInfo.getParam("title", String.class);
            title = value instanceof String ? (String) value : null;
        }
    }
}
