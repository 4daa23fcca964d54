package com.bytedance.bdp;

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult;

/**
 * Base of the desktop shortcut APIs: where the shortcut can't be handled, the call answers the
 * default data, a plain ok.
 */
public abstract class BaseShortcutApi extends ApiHandlerBase {
    public BaseShortcutApi(AppApiRuntime apiRuntime, ApiInfoEntity apiInfoEntity) {
        super(apiRuntime, apiInfoEntity);
    }

    public ApiResult createDefaultCallbackData() {
        return buildOkResult();
    }
}
