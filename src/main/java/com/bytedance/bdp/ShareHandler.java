/*
 * Base for API handlers that take an integer "code" parameter. dispatch builds a CodeArg from the
 * invocation; a non-null error is sent through sendResult, otherwise the subclass's handleRequest
 * gets the args. Nothing is returned, so results travel through the base class's reporting calls
 * rather than through a return value.
 */
package com.bytedance.bdp;

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class ShareHandler extends ApiHandlerBase {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Returns nothing; the subclass has to report its own outcome.
     */
    public abstract void handleRequest(CodeArg codeArg, ApiInvokeInfo apiInvokeInfo);

    @Override
    public final void dispatch(ApiInvokeInfo apiInvokeInfo) {
        if (PatchProxy.isSupport(new Object[]{apiInvokeInfo}, this, changeQuickRedirect, false, 8472, new Class[]{ApiInvokeInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{apiInvokeInfo}, this, changeQuickRedirect, false, 8472, new Class[]{ApiInvokeInfo.class}, Void.TYPE);
            return;
        }
        // Validation runs before any subclass code, so handleRequest never sees an invocation
        // whose CodeArg holds an error.
        CodeArg codeArg = new CodeArg(apiInvokeInfo);
        if (codeArg.error != null) {
            sendResult(codeArg.error);
        } else {
            handleRequest(codeArg, apiInvokeInfo);
        }
    }

    public ShareHandler(AppApiRuntime runtime, ApiInfoEntity apiInfo) {
        super(runtime, apiInfo);
    }

    public final class CodeArg {
        public static ChangeQuickRedirect changeQuickRedirect;
        private ApiResult error;

        public CodeArg(ApiInvokeInfo apiInvokeInfo) {
            apiInvokeInfo.getApiName();
            // The parameter is asked for as an Integer; any other type fails the instanceof test.
            Object codeParam = apiInvokeInfo.getParam("code", Integer.class);
            if (codeParam instanceof Integer) {
                Integer code = (Integer) codeParam;
            }
        }
    }
}
