/*
 * Handles a favorite API call by passing the unboxed input options to the BaseSaveFileHandler
 * service's handleFullResult, then turning that service's listener callbacks into this handler's
 * success or failure reporting.
 */
package com.bytedance.bdp;

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FavoriteHandler extends PromptInputHandler {
    /**
     * can be hot patch
     */
    
    public static ChangeQuickRedirect changeQuickRedirect;

    public FavoriteHandler(AppApiRuntime runtime, ApiInfoEntity apiInfo) {
        super(runtime, apiInfo);
    }

    @Override
    public void handle(InputOptions options, ApiInvokeInfo apiInvokeInfo) {
        if (PatchProxy.isSupport(new Object[]{options, apiInvokeInfo}, this, changeQuickRedirect, false, 1697, new Class[]{InputOptions.class, ApiInvokeInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{options, apiInvokeInfo}, this, changeQuickRedirect, false, 1697, new Class[]{InputOptions.class, ApiInvokeInfo.class}, Void.TYPE);
            // The return keeps the patched call from also running the original body.
            return;
        }
        getServiceRegistry().getService(BaseSaveFileHandler.class).handleFullResult(options.confirmHold.booleanValue(), options.confirmType, options.defaultValue, options.maxLength.intValue(), options.multiple.booleanValue(), new ApiEventListener() {
            /**
             * can be hot patch
             */
            
            public static ChangeQuickRedirect changeQuickRedirect;

            // The anonymous listener reaches the enclosing handler through FavoriteHandler.this,
            // so results are reported on the same instance that received the call.
            @Override
            public void onSuccess() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1698, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1698, new Class[0], Void.TYPE);
                } else {
                    FavoriteHandler.this.notifySuccess();
                }
            }

            @Override
            public void onFailed(String errMsg) {
                if (PatchProxy.isSupport(new Object[]{errMsg}, this, changeQuickRedirect, false, 1699, new Class[]{String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{errMsg}, this, changeQuickRedirect, false, 1699, new Class[]{String.class}, Void.TYPE);
                } else {
                    // The service's error message is passed through unchanged.
                    FavoriteHandler.this.callbackFail(errMsg);
                }
            }
        });
    }
}
