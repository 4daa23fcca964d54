package com.bytedance.bdp;

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ContextFlags;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ContextQueryResult;

/**
 * The one-card request-task APIs (OneCardApiHandlers): a card's requests, created and operated like
 * request tasks, go through the card's request service, which sends them by way of the verify
 * service when the card asks for it.
 */
public final class VerifyTaskType {
    public static final ApiInfoEntity CREATE = new ApiInfoEntity("createVerifyRequestTask", "frontEndEnv", false, ContextQueryResult.EMPTY, ContextFlags.DENIED);
    public static final ApiInfoEntity OPERATE = new ApiInfoEntity("operateVerifyRequestTask", "frontEndEnv", false, ContextQueryResult.EMPTY, ContextFlags.DENIED);

    private VerifyTaskType() {
    }
}
