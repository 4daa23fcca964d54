/*
 * Base for handlers whose API needs a non-empty filePath string. dispatch parses the invocation
 * into FilePathParams. If parsing recorded an error, that error goes to fail and handle is not
 * called. Otherwise the subclass's handle receives the path.
 */
package com.bytedance.bdp;

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class FilePathApiHandler extends ApiHandlerBase {
    public static ChangeQuickRedirect changeQuickRedirect;

    public abstract void handle(FilePathParams filePathParams, ApiInvokeInfo apiInvokeInfo);

    public FilePathApiHandler(AppApiRuntime apiRuntime, ApiInfoEntity apiInfo) {
        super(apiRuntime, apiInfo);
    }

    @Override
    public final void dispatch(ApiInvokeInfo apiInvokeInfo) {
        if (PatchProxy.isSupport(new Object[]{apiInvokeInfo}, this, changeQuickRedirect, false, 4130, new Class[]{ApiInvokeInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{apiInvokeInfo}, this, changeQuickRedirect, false, 4130, new Class[]{ApiInvokeInfo.class}, Void.TYPE);
            return;
        }
        // The params object is built fresh for each call, so no parsed state is shared between
        // invocations.
        FilePathParams filePathParams = new FilePathParams(apiInvokeInfo);
        if (filePathParams.error != null) {
            fail(filePathParams.error);
        } else {
            handle(filePathParams, apiInvokeInfo);
        }
    }

    public final class FilePathParams {
        public static ChangeQuickRedirect changeQuickRedirect;
        public final String filePath;
        /**
         * Holds the last failed check, or stays null when filePath is a non-empty String.
         */
        private ApiResult error;

        public FilePathParams(ApiInvokeInfo invokeInfo) {
            String str;
            String apiName = invokeInfo.getApiName();
            Object filePathvalue = invokeInfo.getValue("filePath", String.class);
            if (filePathvalue instanceof String) {
                str = (String) filePathvalue;
            } else {
                // A null value, meaning absent or JSON null, reports a missing parameter; any
                // other non-String, such as the number 5, reports a wrong type that names String.
                this.error = filePathvalue == null ? ApiErrorHelper.ErrorFactory.missingParam(apiName, "filePath") : ApiErrorHelper.ErrorFactory.wrongParamType(apiName, "filePath", "String");
                str = null;
            }
            this.filePath = str;
            // The empty check runs only when a String was read, so a null path keeps the earlier
            // missing or wrong-type error; a whitespace-only path such as " " passes.
            String str2 = this.filePath;
            // An empty path is rejected as invalid.
            if (str2 != null && str2.equals("")) {
                this.error = ApiErrorHelper.ErrorFactory.invalidParam(apiName, "filePath");
            }
        }
    }
}
