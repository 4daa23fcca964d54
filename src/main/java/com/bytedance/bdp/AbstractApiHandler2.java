package com.bytedance.bdp;

import com.bytedance.bdp.appbase.base.ApiContext;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult;
import com.bytedance.bdp.appbase.service.protocol.api.entity.ApiCallInfo;
import com.bytedance.bdp.appbase.service.protocol.api.entity.ApiErrorEntity;
import com.bytedance.bdp.appbase.service.protocol.api.entity.ApiServiceResult;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Handler of one service API that computes its answer: a sync API returns it, an async one computes
 * it off the caller's thread and answers through the call's callback. The answer comes from the
 * hooks below (each hands on to the next, the last answers "feature is not supported"); a failure
 * becomes an error answer.
 */
public abstract class AbstractApiHandler2 extends ApiErrors2 {
    private static final ExecutorService ASYNC = Executors.newCachedThreadPool();

    public AbstractApiHandler2(ApiContext apiContext, ApiInfoEntity apiInfoEntity) {
        super(apiContext, apiInfoEntity);
    }

    @Override
    public ApiServiceResult handleApiCall(final ApiCallInfo apiCallInfo) {
        setCurrentCall(apiCallInfo);
        if (getApiInfoEntity().getSyncCall()) {
            return new ApiServiceResult(true, makeResult(this, apiCallInfo).build());
        }
        ASYNC.execute(() -> sendResult(makeResult(this, apiCallInfo).build()));
        return ApiServiceResult.SUCCESS;
    }

    /** The answer of one call, computed when build runs. */
    public static ResultMaker makeResult(AbstractApiHandler2 owner, ApiCallInfo apiCallInfo) {
        return new ResultMaker(owner, apiCallInfo);
    }

    public static final class ResultMaker {
        private final AbstractApiHandler2 owner;
        private final ApiCallInfo apiCallInfo;

        ResultMaker(AbstractApiHandler2 owner, ApiCallInfo apiCallInfo) {
            this.owner = owner;
            this.apiCallInfo = apiCallInfo;
        }

        public ApiErrorEntity build() {
            try {
                return owner.handleApi(apiCallInfo);
            } catch (Throwable t) {
                return owner.buildErrorResult(t);
            }
        }
    }

    public ApiErrorEntity handleApi(ApiCallInfo apiCallInfo) throws Exception {
        return handleSetStorage(apiCallInfo);
    }

    public ApiErrorEntity handleSetStorage(ApiCallInfo apiCallInfo) throws Exception {
        return handleRemoveStorage(apiCallInfo);
    }

    public ApiErrorEntity handleRemoveStorage(ApiCallInfo apiCallInfo) throws Exception {
        return ApiResult.Builder.createFail(getApiName(), "feature is not supported in app", ApiResult.FEATURE_NOT_SUPPORTED).build();
    }
}
