/*
 * Gate for the video animation API: dispatch wraps the invocation in AnimationParams and hands it
 * to the subclass's handleCall.
 */
package com.bytedance.bdp;

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class VideoAnimationApiBase extends ApiHandlerBase {
    public static ChangeQuickRedirect changeQuickRedirect;

    public VideoAnimationApiBase(AppApiRuntime appApiRuntime, ApiInfoEntity apiInfoEntity) {
        super(appApiRuntime, apiInfoEntity);
    }

    public abstract void handleCall(AnimationParams animationParams, ApiInvokeInfo apiInvokeInfo);

    @Override
    public final void dispatch(ApiInvokeInfo apiInvokeInfo2) {
        if (PatchProxy.isSupport(new Object[]{apiInvokeInfo2}, this, changeQuickRedirect, false, 4467, new Class[]{ApiInvokeInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{apiInvokeInfo2}, this, changeQuickRedirect, false, 4467, new Class[]{ApiInvokeInfo.class}, Void.TYPE);
            return;
        }
        AnimationParams animationParams = new AnimationParams(apiInvokeInfo2);
        if (animationParams.error != null) {
            handleError(animationParams.error);
        } else {
            handleCall(animationParams, apiInvokeInfo2);
        }
    }

    /**
     * Unlike AdOperationParams, it treats no argument as required.
     */
    public final class AnimationParams {
        public static ChangeQuickRedirect changeQuickRedirect;
        private ApiResult error;
        public final Boolean animation;

        public AnimationParams(ApiInvokeInfo apiInvokeInfo) {
            apiInvokeInfo.getApiName();
            Object param = apiInvokeInfo.getParam("animation", Boolean.class);
            // The field is never null: a missing or non-Boolean animation argument becomes false,
            // so a string "true" reads as false.
            this.animation = param instanceof Boolean ? (Boolean) param : false;
        }
    }
}
