package com.bytedance.bdp;

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;

import org.json.JSONException;

/** Base of a context API that takes the call in handleInvoke and answers through the call's callback. */
public abstract class HideInteractionBarApiBase extends ApiHandlerBase {
    public HideInteractionBarApiBase(AppApiRuntime apiRuntime, ApiInfoEntity apiInfoEntity) {
        super(apiRuntime, apiInfoEntity);
    }

    @Override
    public abstract void handleInvoke(ApiInvokeInfo apiInvokeInfo) throws JSONException;
}
