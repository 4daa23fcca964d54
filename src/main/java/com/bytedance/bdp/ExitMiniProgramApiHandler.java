package com.bytedance.bdp;

import android.app.Activity;

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;

/**
 * exitMiniProgram: finishes the activity the app runs in; with none there is nothing to exit.
 */
public class ExitMiniProgramApiHandler extends ApiHandlerBase {
    public ExitMiniProgramApiHandler(AppApiRuntime apiRuntime, ApiInfoEntity apiInfoEntity) {
        super(apiRuntime, apiInfoEntity);
    }

    @Override
    public void invoke(ApiInvokeInfo apiInvokeInfo) {
        Activity activity = getAppApiRuntime().getAppContext().getCurrentActivity();
        if (activity == null) {
            callbackFail("no activity");
            return;
        }
        activity.finish();
        callbackOk();
    }
}
