/*
 * Checks the index and text arguments of a call before handing them to a subclass. handle builds
 * IndexedTextParams. A recorded error is sent straight back through callback; otherwise onHandle
 * receives the typed values and must produce the response itself.
 */
package com.bytedance.bdp;

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class IndexedTextHandler extends ApiHandlerBase {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Called only when index and text both had the right type, so neither field is null here.
     */
    public abstract void onHandle(IndexedTextParams indexedTextParams, ApiInvokeInfo apiInvokeInfo);

    /**
     * index holds the Integer argument or null, and text holds the String argument or null. result
     * stays null only when both arguments had the right type.
     */
    public final class IndexedTextParams {
        public static ChangeQuickRedirect changeQuickRedirect;
        public final Integer index;
        private ApiResult result;
        public final String text;

        public IndexedTextParams(ApiInvokeInfo apiInvokeInfo) {
            String apiName = apiInvokeInfo.getApiName();
            Object indexValue = apiInvokeInfo.getParam("index", Integer.class);
            String textString = null;
            if (indexValue instanceof Integer) {
                this.index = (Integer) indexValue;
            } else {
                this.result = indexValue == null ? ApiParamErrors.DEFAULT.missingParam(apiName, "index") : ApiParamErrors.DEFAULT.typeMismatch(apiName, "index", "Integer");
                this.index = null;
            }
            Object textValue = apiInvokeInfo.getParam("text", String.class);
            if (textValue instanceof String) {
                textString = (String) textValue;
            } else {
                // The text check runs after the index check, so when both fail, the text error
                // replaces the index error.
                this.result = textValue == null ? ApiParamErrors.DEFAULT.missingParam(apiName, "text") : ApiParamErrors.DEFAULT.typeMismatch(apiName, "text", "String");
            }
            this.text = textString;
        }
    }

    public IndexedTextHandler(AppApiRuntime apiRuntime, ApiInfoEntity apiInfoEntity) {
        super(apiRuntime, apiInfoEntity);
    }

    @Override
    public final void handle(ApiInvokeInfo apiInvokeInfo) {
        if (PatchProxy.isSupport(new Object[]{apiInvokeInfo}, this, changeQuickRedirect, false, 7808, new Class[]{ApiInvokeInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{apiInvokeInfo}, this, changeQuickRedirect, false, 7808, new Class[]{ApiInvokeInfo.class}, Void.TYPE);
            return;
        }
        IndexedTextParams indexedTextParams = new IndexedTextParams(apiInvokeInfo);
        if (indexedTextParams.result != null) {
            callback(indexedTextParams.result);
        } else {
            onHandle(indexedTextParams, apiInvokeInfo);
        }
    }
}
