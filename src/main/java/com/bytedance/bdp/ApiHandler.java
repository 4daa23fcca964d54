package com.bytedance.bdp;

import com.bytedance.bdp.appbase.service.protocol.api.entity.ApiCallInfo;

/**
 * Gives the handler of a service API call on a runtime, or null when the name is unknown.
 */
public interface ApiHandler {
    ApiErrors2 handle(ApiContext apiContext, ApiCallInfo apiCallInfo);
}
