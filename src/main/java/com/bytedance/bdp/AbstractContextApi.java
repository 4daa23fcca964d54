/*
 * Shared base for synchronous calls that take a required dirPath string. handleInvoke is final: it
 * first builds a DirPathArgs, which prepares the invocation and validates the parameter, then
 * either returns that object's error or hands the checked value to the subclass's handle. The two
 * remaining helpers build error results for subclasses, permission denied with code 21101 and
 * native exception with code 21104, both named after this API.
 */
package com.bytedance.bdp;

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Synchronous API base: invoke reads the "dirPath" parameter, then returns whatever handle
 * produces as the call's result; handle runs only when dirPath is a String.
 */
public abstract class AbstractContextApi extends SyncApiHandlerBase {
    /**
     * Static patch hook checked through PatchProxy at the start of each patchable method in this
     * class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Called only after validation, so dirPathArgs.dirPath is never null here.
     */
    public abstract ApiResult handle(DirPathArgs dirPathArgs, ApiInvokeInfo apiInvokeInfo);

    public AbstractContextApi(AppApiRuntime appApiRuntime, ApiInfoEntity apiInfoEntity) {
        super(appApiRuntime, apiInfoEntity);
    }

    @Override
    public final ApiResult handleInvoke(ApiInvokeInfo apiInvokeInfo) {
        // If a patch claims this method, its result replaces the validation below.
        if (PatchProxy.isSupport(new Object[]{apiInvokeInfo}, this, changeQuickRedirect, false, 5903, new Class[]{ApiInvokeInfo.class}, ApiResult.class)) {
            return (ApiResult) PatchProxy.accessDispatch(new Object[]{apiInvokeInfo}, this, changeQuickRedirect, false, 5903, new Class[]{ApiInvokeInfo.class}, ApiResult.class);
        }
        DirPathArgs dirPathArgs = new DirPathArgs(apiInvokeInfo);
        if (dirPathArgs.result != null) {
            return dirPathArgs.result;
        }
        return handle(dirPathArgs, apiInvokeInfo);
    }

    public final class DirPathArgs {
        public static ChangeQuickRedirect changeQuickRedirect;
        public final String dirPath;
        private ApiResult result;

        public DirPathArgs(ApiInvokeInfo apiInvokeInfo) {
            apiInvokeInfo.prepare();
            Object value = apiInvokeInfo.getParam("dirPath", String.class);
            // A missing or non-string dirPath sets the error that handleInvoke returns instead of
            // calling handle.
            this.dirPath = value instanceof String ? (String) value : null;
            if (!(value instanceof String)) {
                // For example a null value gives paramMissing for dirPath, while an Integer gives
                // paramTypeInvalid naming String as the expected type.
                this.result = value == null ? ErrorFactory.paramMissing(apiInvokeInfo.getApiName(), "dirPath") : ErrorFactory.paramTypeInvalid(apiInvokeInfo.getApiName(), "dirPath", "String");
            }
        }
    }

    public final ApiResult permissionDenied(String str, String str2) {
        if (PatchProxy.isSupport(new Object[]{str, str2}, this, changeQuickRedirect, false, 5904, new Class[]{String.class, String.class}, ApiResult.class)) {
            return (ApiResult) PatchProxy.accessDispatch(new Object[]{str, str2}, this, changeQuickRedirect, false, 5904, new Class[]{String.class, String.class}, ApiResult.class);
        }
        // The two arguments are joined with no separator, so ("read ", "/a") gives "permission
        // denied, read /a".
        return ApiResult.ErrorCodes.ErrorBuilder.create(getApiName(), String.format("permission denied, %s%s", str, str2), 21101).build();
    }

    public final ApiResult nativeExceptionResult(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, 5905, new Class[]{String.class}, ApiResult.class)) {
            return (ApiResult) PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, 5905, new Class[]{String.class}, ApiResult.class);
        }
        // Uses 21104, whereas the same helper in AbstractStatApi uses 21103.
        return ApiResult.ErrorCodes.ErrorBuilder.create(getApiName(), String.format("native exception stack: %s", str), 21104).build();
    }
}
