/*
 * Base for API handlers that need an integer index. dispatch checks the call by building
 * IndexParams. It then either sends the check's error back through sendResult or passes the parsed
 * index to the subclass's handle. Because error stays null only when an Integer was found, handle
 * always receives a non-null index.
 */
package com.bytedance.bdp;

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class IndexHandler extends ApiHandlerBase {
    public static ChangeQuickRedirect changeQuickRedirect;

    public abstract void handle(IndexParams indexParams, ApiInvokeInfo apiInvokeInfo);

    public IndexHandler(AppApiRuntime runtime, ApiInfoEntity infoEntity) {
        super(runtime, infoEntity);
    }

    @Override
    public final void dispatch(ApiInvokeInfo invoker) {
        if (PatchProxy.isSupport(new Object[]{invoker}, this, changeQuickRedirect, false, 4689, new Class[]{ApiInvokeInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{invoker}, this, changeQuickRedirect, false, 4689, new Class[]{ApiInvokeInfo.class}, Void.TYPE);
            return;
        }
        IndexParams indexParams = new IndexParams(invoker);
        if (indexParams.error != null) {
            sendResult(indexParams.error);
        } else {
            handle(indexParams, invoker);
        }
    }

    public final class IndexParams {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Non-null exactly when error is null.
         */
        public final Integer index;
        private ApiResult error;

        public IndexParams(ApiInvokeInfo invoker) {
            String apiName = invoker.getApiName();
            Object obj = invoker.getParam("index", Integer.class);
            // A valid Integer returns early and leaves error null. The final index must be
            // assigned on every path, which is why the failure path sets it to null explicitly.
            if (obj instanceof Integer) {
                this.index = (Integer) obj;
                return;
            }
            // An absent index gives a missing-param error. A value of another type, such as a
            // string, gives invalidParamType naming "Integer".
            if (obj == null) {
                this.error = ApiErrorHelper.ErrorFactory.missingParam(apiName, "index");
            } else {
                this.error = ApiErrorHelper.ErrorFactory.invalidParamType(apiName, "index", "Integer");
            }
            this.index = null;
        }
    }
}
