/*
 * Base for API handlers that take a filePath parameter. The final dispatch parses the invocation
 * into FilePathArgs, then either replies with the parse error through callback or passes the args
 * to the subclass's handle. Because dispatch is final, subclasses cannot skip this check.
 */
package com.bytedance.bdp;

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class FilePathApiBase extends ApiHandlerBase {
    public static ChangeQuickRedirect changeQuickRedirect;

    public FilePathApiBase(AppApiRuntime appApiRuntime, ApiInfoEntity apiInfoEntity) {
        super(appApiRuntime, apiInfoEntity);
    }

    @Override
    public final void dispatch(ApiInvokeInfo apiInvokeInfo) {
        if (PatchProxy.isSupport(new Object[]{apiInvokeInfo}, this, changeQuickRedirect, false, 4302, new Class[]{ApiInvokeInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{apiInvokeInfo}, this, changeQuickRedirect, false, 4302, new Class[]{ApiInvokeInfo.class}, Void.TYPE);
            return;
        }
        FilePathArgs filePathArgs = new FilePathArgs(apiInvokeInfo);
        // handle is reached only when filePath is a non-empty String.
        if (filePathArgs.error != null) {
            callback(filePathArgs.error);
        } else {
            handle(filePathArgs, apiInvokeInfo);
        }
    }

    public abstract void handle(FilePathArgs filePathArgs, ApiInvokeInfo apiInvokeInfo);

    /**
     * Result of validating filePath: a null error means filePath holds a usable non-empty string.
     */
    public static final class FilePathArgs {
        public static ChangeQuickRedirect changeQuickRedirect;
        public final String filePath;
        private ApiResult error;

        public FilePathArgs(ApiInvokeInfo apiInvokeInfo) {
            String apiName = apiInvokeInfo.getApiName();
            Object value = apiInvokeInfo.getParam("filePath", String.class);
            boolean isString = value instanceof String;
            if (isString) {
                this.filePath = (String) value;
            } else {
                // An absent value gives missingParam, and a value of another type, such as a
                // number, gives paramTypeError naming String.
                this.error = value == null ? ErrorFactory.Companion.missingParam(apiName, "filePath") : ErrorFactory.Companion.paramTypeError(apiName, "filePath", "String");
                this.filePath = null;
            }
            // An empty string passes the type check but is flagged as invalidParam, while filePath
            // keeps the value "".
            if (this.filePath != null && this.filePath.equals("")) {
                this.error = ErrorFactory.Companion.invalidParam(apiName, "filePath");
            }
        }
    }
}
