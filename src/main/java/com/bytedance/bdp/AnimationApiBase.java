/*
 * Base for asynchronous animation API handlers. execute wraps the call in AnimationParams and
 * passes it to the subclass's handleRequest. If the params hold an error, it sends that error
 * through callbackApiResult instead.
 */
package com.bytedance.bdp;

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult;

public abstract class AnimationApiBase extends ApiHandlerBase {
    public AnimationApiBase(SandboxAppApiRuntime sandboxAppApiRuntime, ApiInfoEntity entity) {
        super(sandboxAppApiRuntime, entity);
    }

    public abstract void handleRequest(AnimationParams params,ApiInvokeInfo preprocessResult);

    public final class AnimationParams{

        private ApiResult contextValue;

        public AnimationParams(ApiInvokeInfo apiInvokeInfo) {
            apiInvokeInfo.getApiName();
            Object originValue;
            // A missing or non-Boolean animation argument becomes false instead of an error.
            originValue = apiInvokeInfo.getParam("animation", Boolean.class);
            if (originValue instanceof Boolean) {
                this.animation = (Boolean) originValue;
            } else {
                this.animation = false;
            }
        }

        public final Boolean animation;
    }

    @Override
    public final void execute(final ApiInvokeInfo preprocess) {
        AnimationParams params = new AnimationParams(preprocess);
        if (params.contextValue != null) {
            callbackApiResult(params.contextValue);
            return;
        }
        handleRequest(params,preprocess);
    }
}
