package com.bytedance.bdp;

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ContextServiceResult;
import com.bytedance.bdp.appbase.service.protocol.api.entity.ApiErrorEntity;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Handler of one context API that computes its answer: a sync API returns it, an async one
 * computes it off the caller's thread and answers through the call's callback. The answer comes
 * from the hooks below (each hands on to the next, the last answers "feature is not supported").
 */
public abstract class SyncOrAsyncApiHandler extends SyncApiHandlerBase {
    private static final ExecutorService ASYNC = Executors.newCachedThreadPool();

    public SyncOrAsyncApiHandler(AppApiRuntime apiRuntime, ApiInfoEntity apiInfoEntity) {
        super(apiRuntime, apiInfoEntity);
    }

    @Override
    public ContextServiceResult handleApiInvoke(final ApiInvokeInfo apiInvokeInfo) {
        if (getApiInfoEntity().getSyncCall()) {
            return super.handleApiInvoke(apiInvokeInfo);
        }
        setCurrentCall(apiInvokeInfo);
        ASYNC.execute(() -> handleResult(createInvokeCallback(this, apiInvokeInfo).execute()));
        return ContextServiceResult.SUCCESS;
    }

    /** The answer of one call, computed when execute runs; a failure becomes an error answer. */
    public static InvokeCallback createInvokeCallback(SyncOrAsyncApiHandler handler, ApiInvokeInfo apiInvokeInfo) {
        return () -> {
            try {
                return handler.handleInvoke(apiInvokeInfo);
            } catch (Throwable t) {
                return handler.makeErrorResult(t);
            }
        };
    }

    public interface InvokeCallback {
        ApiResult execute();
    }

    /** Hands an async answer to the caller. */
    public void handleResult(ApiErrorEntity apiResult) {
        callbackResult(apiResult);
    }

    @Override
    public ApiResult handleInvoke(ApiInvokeInfo apiInvokeInfo) {
        return renameFile(apiInvokeInfo);
    }

    public ApiResult renameFile(ApiInvokeInfo apiInvokeInfo) {
        return rmDir(apiInvokeInfo);
    }

    public ApiResult rmDir(ApiInvokeInfo apiInvokeInfo) {
        return handleMakeDir(apiInvokeInfo);
    }

    public ApiResult handleMakeDir(ApiInvokeInfo apiInvokeInfo) {
        return handleAccess(apiInvokeInfo);
    }

    public ApiResult handleAccess(ApiInvokeInfo apiInvokeInfo) {
        return handleSetStorage(apiInvokeInfo);
    }

    public ApiResult handleSetStorage(ApiInvokeInfo apiInvokeInfo) {
        return removeStorage(apiInvokeInfo);
    }

    public ApiResult removeStorage(ApiInvokeInfo apiInvokeInfo) {
        return handleWriteFile(apiInvokeInfo);
    }

    public ApiResult handleWriteFile(ApiInvokeInfo apiInvokeInfo) {
        return handleUnlink(apiInvokeInfo);
    }

    public ApiResult handleUnlink(ApiInvokeInfo apiInvokeInfo) {
        return handleCopyFile(apiInvokeInfo);
    }

    public ApiResult handleCopyFile(ApiInvokeInfo apiInvokeInfo) {
        return ApiResult.Builder.createFail(getApiName(), "feature is not supported in app", ApiResult.FEATURE_NOT_SUPPORTED).build();
    }
}
