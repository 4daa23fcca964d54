package com.bytedance.bdp;

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult;

/**
 * Base of setTabBarItem: checks index (required) and reads text, iconPath and selectedIconPath
 * (optional strings). On a bad index the error goes to callback and handle is not called.
 */
public abstract class SetTabBarItemApiBase extends ApiHandlerBase {

    public abstract void handle(ParamParser paramParser, ApiInvokeInfo apiInvokeInfo);

    public SetTabBarItemApiBase(SandboxAppApiRuntime apiRuntime, ApiInfoEntity apiInfoEntity) {
        super(apiRuntime, apiInfoEntity);
    }

    public final class ParamParser {
        private ApiResult result;
        public final Integer index;
        /** The item's text. */
        public final String params;
        /** The item's icon path. */
        public final String resId;
        /** The item's icon path when selected. */
        public final String templateType;

        public ParamParser(ApiInvokeInfo apiInvokeInfo) {
            String apiName = apiInvokeInfo.getApiName();
            Object indexValue = apiInvokeInfo.getParam("index", Integer.class);
            if (indexValue instanceof Integer) {
                this.index = (Integer) indexValue;
            } else {
                this.result = indexValue == null ? ApiParamErrors.DEFAULT.missingParam(apiName, "index") : ApiParamErrors.DEFAULT.typeMismatch(apiName, "index", "Integer");
                this.index = null;
            }
            this.params = optString(apiInvokeInfo, "text");
            this.resId = optString(apiInvokeInfo, "iconPath");
            this.templateType = optString(apiInvokeInfo, "selectedIconPath");
        }

        private String optString(ApiInvokeInfo apiInvokeInfo, String name) {
            Object value = apiInvokeInfo.getParam(name, String.class);
            return value instanceof String ? (String) value : null;
        }
    }

    @Override
    public final void handle(ApiInvokeInfo apiInvokeInfo) {
        ParamParser paramParser = new ParamParser(apiInvokeInfo);
        if (paramParser.result != null) {
            callback(paramParser.result);
        } else {
            handle(paramParser, apiInvokeInfo);
        }
    }
}
